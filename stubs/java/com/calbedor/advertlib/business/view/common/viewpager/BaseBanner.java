package com.calbedor.advertlib.business.view.common.viewpager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the host app's banner base: a ViewPager of the pages the subclass builds for each
 * item of the source list, the subclass's indicator over its bottom edge, an item click listener,
 * and auto scroll (one page every {@link #getInterval()} ms while shown, back to the first page
 * after the last). Pages do not loop: the pager position is the item index.
 */
public abstract class BaseBanner<T> extends RelativeLayout {
    protected Context context;
    protected ViewPager vp;
    /** Number of items of the source. */
    protected int count;
    protected List<T> mDatas = new ArrayList<T>();

    private View mIndicatorView;
    private boolean mIndicatorShow = true;
    private boolean mScrollable = true;
    private boolean mAutoScrollEnable = true;
    private boolean mLayoutDone;
    private OnItemClickL mOnItemClickL;
    private int mBannerWidth;
    private int mBannerHeight;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mScrollTask = new Runnable() {
        @Override
        public void run() {
            if (count > 1 && vp != null) {
                setCurrentPage((vp.getCurrentItem() + 1) % count);
            }
            scheduleScroll();
        }
    };

    /** Tells which item was tapped. */
    public interface OnItemClickL {
        void onItemClick(Object model, int position);
    }

    public BaseBanner(Context context) {
        this(context, null);
    }

    public BaseBanner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseBanner(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        vp = new ViewPager(context) {
            @Override
            public boolean onInterceptTouchEvent(MotionEvent ev) {
                return mScrollable && super.onInterceptTouchEvent(ev);
            }

            @Override
            public boolean onTouchEvent(MotionEvent ev) {
                return mScrollable && super.onTouchEvent(ev);
            }
        };
        vp.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                setCurrentIndicator(position);
            }
        });
    }

    /** The page shown for one item of the source. */
    public abstract View onCreateItemView(Object data, int position);

    /** The indicator view, made again each time the source changes. */
    public abstract View onCreateIndicator();

    public abstract void setCurrentIndicator(int position);

    public void setCurrentIndicator(int position, float offset) {
    }

    public void setCurrentPage(int item) {
        if (vp != null) {
            vp.setCurrentItem(item);
        }
    }

    /** Auto scroll interval, ms. */
    public long getInterval() {
        return 5000;
    }

    public int getBarPaddingBottom() {
        return 0;
    }

    public int getBarPaddingRight() {
        return 0;
    }

    /** Height of the pager over its width. */
    public float getPageScale() {
        return 0.5f;
    }

    protected RelativeLayout.LayoutParams getBannerLayoutParams() {
        int width = context.getResources().getDisplayMetrics().widthPixels;
        return new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int) (width * getPageScale()));
    }

    /** The pager's size in px: applied now when the pager is shown, else when it is added. */
    public void setBannerWH(int width, int height) {
        mBannerWidth = width;
        mBannerHeight = height;
        if (vp.getParent() == this) {
            ViewGroup.LayoutParams params = vp.getLayoutParams();
            params.width = width;
            params.height = height;
            vp.setLayoutParams(params);
        }
    }

    public void setSource(List<T> list) {
        mDatas = list == null ? new ArrayList<T>() : new ArrayList<T>(list);
        count = mDatas.size();
        if (!mLayoutDone) {
            mLayoutDone = true;
            RelativeLayout.LayoutParams params = getBannerLayoutParams();
            if (mBannerHeight > 0) {
                params.width = mBannerWidth;
                params.height = mBannerHeight;
            }
            addView(vp, params);
        }
        vp.setAdapter(new BannerAdapter());
        // a pager laid out before (bound again while off the window) makes its pages at its next layout
        vp.requestLayout();
        if (mIndicatorView != null) {
            removeView(mIndicatorView);
        }
        mIndicatorView = onCreateIndicator();
        if (mIndicatorView != null) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.ALIGN_BOTTOM, generateVpId());
            mIndicatorView.setPadding(0, 0, getBarPaddingRight(), getBarPaddingBottom());
            mIndicatorView.setVisibility(mIndicatorShow ? View.VISIBLE : View.GONE);
            addView(mIndicatorView, params);
        }
        scheduleScroll();
    }

    /** Sets the source, with swiping and auto scroll on or off. */
    public void setSourceWithSwitch(List<T> list, boolean scrollable, boolean autoScroll) {
        mScrollable = scrollable;
        mAutoScrollEnable = autoScroll;
        setSource(list);
    }

    public List<T> getSource() {
        return mDatas;
    }

    public void addOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        vp.addOnPageChangeListener(listener);
    }

    public void setOnItemClickL(OnItemClickL listener) {
        mOnItemClickL = listener;
    }

    public int getRealCurrentItem() {
        return vp == null || count == 0 ? 0 : vp.getCurrentItem() % count;
    }

    public ViewPager getViewPager() {
        return vp;
    }

    public void setIndicatorShow(boolean show) {
        mIndicatorShow = show;
        if (mIndicatorView != null) {
            mIndicatorView.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    public void setScrollable(boolean scrollable) {
        mScrollable = scrollable;
    }

    public void setAutoScrollEnable(boolean enable) {
        mAutoScrollEnable = enable;
        scheduleScroll();
    }

    public boolean isAutoScrollEnable() {
        return mAutoScrollEnable;
    }

    protected int dp2px(float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    private int generateVpId() {
        if (vp.getId() == View.NO_ID) {
            vp.setId(View.generateViewId());
        }
        return vp.getId();
    }

    private void scheduleScroll() {
        mHandler.removeCallbacks(mScrollTask);
        if (mAutoScrollEnable && count > 1 && isAttachedToWindow()) {
            mHandler.postDelayed(mScrollTask, getInterval());
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        scheduleScroll();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mHandler.removeCallbacks(mScrollTask);
    }

    private class BannerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return count;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            final T item = mDatas.get(position);
            View view = onCreateItemView(item, position);
            if (view == null) {
                view = new View(context);
            }
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickL != null) {
                        mOnItemClickL.onItemClick(item, position);
                    }
                }
            });
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    }
}
