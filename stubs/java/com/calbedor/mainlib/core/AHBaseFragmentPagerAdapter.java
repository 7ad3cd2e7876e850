package com.calbedor.mainlib.core;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

/**
 * Stand-in for the host app's mainlib: a FragmentPagerAdapter whose page fragments are kept
 * unless its destroy intercept allows letting one go (written from this plug-in's callers).
 */
public abstract class AHBaseFragmentPagerAdapter extends FragmentPagerAdapter {

    /** Asked before a page is let go; true lets it go. */
    public interface IDestroyIntercept {
        boolean onDestroyItem(int position);
    }

    private IDestroyIntercept mDestroyIntercept;

    public AHBaseFragmentPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public void setDestroyIntercept(IDestroyIntercept intercept) {
        mDestroyIntercept = intercept;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (mDestroyIntercept == null || mDestroyIntercept.onDestroyItem(position)) {
            super.destroyItem(container, position, object);
        }
    }
}
