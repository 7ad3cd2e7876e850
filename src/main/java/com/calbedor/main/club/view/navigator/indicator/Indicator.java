/*
 * Container that holds exactly one navigator view and forwards the pager's scroll, selection and
 * scroll-state events to it. setNavigator swaps navigators: the old one is told it is detached and
 * is removed, then the new one is added to fill the frame and told it is attached. With no
 * navigator set, the forwarded events are dropped.
 */
package com.calbedor.main.club.view.navigator.indicator;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.calbedor.main.club.view.navigator.IPagerNavigator;

/**
 * Frame that hosts one IPagerNavigator, filling it, and passes the pager callbacks on to it.
 */
public class Indicator extends FrameLayout {

    private IPagerNavigator mNavigator;

    public Indicator(Context context) {
        super(context);
    }

    public Indicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (mNavigator != null) {
            mNavigator.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    public void onPageSelected(int position) {
        if (mNavigator != null) {
            mNavigator.onPageSelected(position);
        }
    }

    public void onPageScrollStateChanged(int state) {
        if (mNavigator != null) {
            mNavigator.onPageScrollStateChanged(state);
        }
    }

    public void setNavigator(IPagerNavigator navigator) {
        // Setting the same navigator again returns early, so it is not removed, re-added or sent
        // detach and attach calls.
        if (mNavigator == navigator) {
            return;
        }
        if (mNavigator != null) {
            mNavigator.onDetachFromMagicIndicator();
        }
        removeAllViews();
        mNavigator = navigator;
        if (mNavigator != null) {
            // The navigator must also be a View because of this cast; the attach callback runs
            // only after the view is in the hierarchy.
            addView((View) mNavigator, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            mNavigator.onAttachToMagicIndicator();
        }
    }
}
