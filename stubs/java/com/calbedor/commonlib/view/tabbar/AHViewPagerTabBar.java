package com.calbedor.commonlib.view.tabbar;

import android.content.Context;
import android.database.DataSetObserver;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the host app's commonlib: an {@link AHBaseSlidingTabBar} bound to a ViewPager.
 * Its tabs are the pager's page titles (unless set by setTextTabs); a tap selects the page, a tap
 * on the page shown is reported as an "out" click, and the pager's page changes move the
 * selection (written from this plug-in's callers).
 */
public class AHViewPagerTabBar extends AHBaseSlidingTabBar {

    /** Told of a tap on the tab of the page already shown. */
    public interface OnItemOutClickListener {
        void onItemOutClickListener(ViewPager viewPager, int index);
    }

    /** Told of each page the pager selects. */
    public interface OnPageSelectedCustomListener {
        void onPageSelectedCustom(int position);
    }

    private ViewPager mViewPager;
    private PagerAdapter mPagerAdapter;
    private ViewPager.OnPageChangeListener mOnPageChangeListener;
    private OnItemOutClickListener mOnItemOutClickListener;
    private OnPageSelectedCustomListener mOnPageSelectedCustomListener;
    private boolean mHasTextTabs;

    private final DataSetObserver mPagerObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            rebuildTabs();
        }
    };

    private final ViewPager.OnPageChangeListener mPageListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            if (mOnPageChangeListener != null) {
                mOnPageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageSelected(int position) {
            selectTab(position);
            if (mOnPageChangeListener != null) {
                mOnPageChangeListener.onPageSelected(position);
            }
            if (mOnPageSelectedCustomListener != null) {
                mOnPageSelectedCustomListener.onPageSelectedCustom(position);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (mOnPageChangeListener != null) {
                mOnPageChangeListener.onPageScrollStateChanged(state);
            }
        }
    };

    public AHViewPagerTabBar(Context context) {
        super(context);
    }

    public AHViewPagerTabBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AHViewPagerTabBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setViewPager(ViewPager viewPager) {
        if (mViewPager != null) {
            mViewPager.removeOnPageChangeListener(mPageListener);
        }
        if (mPagerAdapter != null) {
            mPagerAdapter.unregisterDataSetObserver(mPagerObserver);
        }
        mViewPager = viewPager;
        mPagerAdapter = viewPager == null ? null : viewPager.getAdapter();
        if (viewPager != null) {
            viewPager.addOnPageChangeListener(mPageListener);
        }
        if (mPagerAdapter != null) {
            mPagerAdapter.registerDataSetObserver(mPagerObserver);
        }
        rebuildTabs();
        if (viewPager != null) {
            selectTab(viewPager.getCurrentItem());
        }
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mOnPageChangeListener = listener;
    }

    public void setOnItemOutClickListener(OnItemOutClickListener listener) {
        mOnItemOutClickListener = listener;
    }

    public void setOnPageSelectedCustom(OnPageSelectedCustomListener listener) {
        mOnPageSelectedCustomListener = listener;
    }

    @Override
    public void setTextTabs(List<String> titles) {
        mHasTextTabs = titles != null;
        super.setTextTabs(titles);
    }

    /** Selects the tab and shows its page. */
    @Override
    public void setSelection(int index) {
        super.setSelection(index);
        if (mViewPager != null && index >= 0 && mViewPager.getAdapter() != null
                && index < mViewPager.getAdapter().getCount()) {
            mViewPager.setCurrentItem(index);
        }
    }

    @Override
    protected List<? extends CharSequence> loadTitles() {
        PagerAdapter adapter = mViewPager == null ? null : mViewPager.getAdapter();
        if (mHasTextTabs || adapter == null) {
            return super.loadTitles();
        }
        List<CharSequence> titles = new ArrayList<CharSequence>();
        for (int i = 0; i < adapter.getCount(); i++) {
            CharSequence title = adapter.getPageTitle(i);
            titles.add(title == null ? "" : title);
        }
        return titles;
    }

    @Override
    protected void onTabClick(int index, View tab) {
        if (mViewPager != null && index == mViewPager.getCurrentItem() && mOnItemOutClickListener != null) {
            mOnItemOutClickListener.onItemOutClickListener(mViewPager, index);
        }
        super.onTabClick(index, tab);
        if (mViewPager != null) {
            mViewPager.setCurrentItem(index);
        }
    }
}
