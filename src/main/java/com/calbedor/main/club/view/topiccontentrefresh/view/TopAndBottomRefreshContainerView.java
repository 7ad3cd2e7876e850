/*
 * Vertical container that wraps one content child between an optional header view on top and a
 * footer view at the bottom, both supplied by BaseRefreshAdapter objects. While not refreshing,
 * onInterceptTouchEvent takes a vertical drag past the touch slop when the content cannot scroll
 * further that way. onTouchEvent then shows the header or footer and moves its adapter between the
 * pull and release states from the drag distance. Releasing past the threshold enters the
 * refreshing state and calls the listener; every touch then passes through unhandled until
 * onHeaderRefreshComplete or onFooterRefreshComplete is called.
 */
package com.calbedor.main.club.view.topiccontentrefresh.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.calbedor.main.club.view.topiccontentrefresh.adapter.BaseRefreshAdapter;
import com.calbedor.main.club.view.topiccontentrefresh.listener.OnFooterRefreshListener;
import com.calbedor.main.club.view.topiccontentrefresh.listener.OnHeaderRefreshListener;

/**
 * 上下拉刷新容器：内容（布局中的子 View）到顶时下拉露出头部，到底时上拉露出底部，
 * 拉过头部/底部的高度后松开即回调刷新；刷新完成后收起。
 */
public class TopAndBottomRefreshContainerView extends LinearLayout {
    /**
     * Each adapter is paired with the view it returned, and that view is what the container adds,
     * shows and hides.
     */
    private BaseRefreshAdapter mHeaderAdapter;
    private BaseRefreshAdapter mFooterAdapter;
    private View mHeaderView;
    private View mFooterView;
    private OnHeaderRefreshListener mOnHeaderRefreshListener;
    private OnFooterRefreshListener mOnFooterRefreshListener;
    private boolean mDisablePullDown;
    private boolean mDisablePullUp;
    private float mLastY;
    /**
     * Total drag from the last down point in raw screen pixels; resetHeadTopMargin sets it back to
     * 0.
     */
    private int mPulled;   // >0 下拉的距离，<0 上拉的距离
    /**
     * True from the moment a refresh starts until a complete call; while it is set, all touch
     * handling is skipped.
     */
    private boolean mRefreshing;

    public TopAndBottomRefreshContainerView(Context context) {
        this(context, null);
    }

    public TopAndBottomRefreshContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setBaseHeaderAdapter(BaseRefreshAdapter adapter) {
        if (mHeaderView != null) {
            removeView(mHeaderView);
        }
        mHeaderAdapter = adapter;
        // adapter must be non-null; the header is inserted at index 0 so it stays above the
        // content.
        mHeaderView = adapter.getView();
        addView(mHeaderView, 0, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Hides the header straight away, clears mPulled and hides the footer if one is present.
        resetHeadTopMargin();
    }

    public void setBaseFooterAdapter(BaseRefreshAdapter adapter) {
        if (mFooterView != null) {
            removeView(mFooterView);
        }
        mFooterAdapter = adapter;
        mFooterView = adapter.getView();
        // Hidden until a pull-up shows it, and appended after the content as the last child.
        mFooterView.setVisibility(GONE);
        addView(mFooterView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
        mOnHeaderRefreshListener = listener;
    }

    public void setOnFooterRefreshListener(OnFooterRefreshListener listener) {
        mOnFooterRefreshListener = listener;
    }

    public void setDisablePullDown(boolean disable) {
        mDisablePullDown = disable;
    }

    public void setDisablePullUp(boolean disable) {
        mDisablePullUp = disable;
    }

    /** 收起头部和底部 */
    public void resetHeadTopMargin() {
        // Both views are only hidden, not removed, so the next pull can show them again.
        mPulled = 0;
        if (mHeaderView != null) {
            mHeaderView.setVisibility(GONE);
        }
        if (mFooterView != null) {
            mFooterView.setVisibility(GONE);
        }
    }

    /** 直接进入头部刷新（不经拉动），回调头部刷新 */
    public void headerRefreshing() {
        // Does nothing without a header, so no refreshing state is entered.
        if (mHeaderView == null) {
            return;
        }
        // Set before the callback so that a listener which completes synchronously leaves the
        // container idle afterwards.
        mRefreshing = true;
        mHeaderView.setVisibility(VISIBLE);
        mHeaderAdapter.onStateChanged(BaseRefreshAdapter.STATE_REFRESHING);
        if (mOnHeaderRefreshListener != null) {
            mOnHeaderRefreshListener.onHeaderRefresh(this);
        }
    }

    /** 直接进入底部刷新（不经拉动），回调底部刷新 */
    public void footerRefreshing() {
        if (mFooterView == null) {
            return;
        }
        mRefreshing = true;
        mFooterView.setVisibility(VISIBLE);
        mFooterAdapter.onStateChanged(BaseRefreshAdapter.STATE_REFRESHING);
        if (mOnFooterRefreshListener != null) {
            mOnFooterRefreshListener.onFooterRefresh(this);
        }
    }

    /**
     * Both completion methods do the same thing: clear the flag and hide the header and footer.
     */
    public void onHeaderRefreshComplete() {
        mRefreshing = false;
        resetHeadTopMargin();
    }

    public void onFooterRefreshComplete() {
        mRefreshing = false;
        resetHeadTopMargin();
    }

    /**
     * The content is the first child that is neither header nor footer; with no such child, the
     * pull checks treat the container as being at both ends.
     */
    private View content() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != mHeaderView && child != mFooterView) {
                return child;
            }
        }
        return null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (mRefreshing) {
            return false;
        }
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // Records the down point in raw screen Y; onTouchEvent measures mPulled from this same
            // anchor.
            mLastY = ev.getRawY();
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            float dy = ev.getRawY() - mLastY;
            // The slop is looked up on every move; a drag must exceed it before the gesture is
            // taken.
            int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
            View content = content();
            // A pull down is taken only if it is enabled, a header exists and the content cannot
            // scroll toward its top.
            if (dy > slop && !mDisablePullDown && mHeaderView != null && (content == null || !content.canScrollVertically(-1))) {
                return true;
            }
            // The mirror case for pulling up: the footer must exist and the content must be unable
            // to scroll further down.
            if (dy < -slop && !mDisablePullUp && mFooterView != null && (content == null || !content.canScrollVertically(1))) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returns false while refreshing so the touch stream is not consumed.
        if (mRefreshing) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // Distance from the down point, positive downward; an 80 px drag down with a 50 px
                // header passes the threshold of 60 and shows the release text.
                mPulled = (int) (event.getRawY() - mLastY);
                if (mPulled > 0 && mHeaderView != null && !mDisablePullDown) {
                    mHeaderView.setVisibility(VISIBLE);
                    // The header state is updated on every move, so dragging back below the
                    // threshold returns it to the pull text.
                    mHeaderAdapter.onStateChanged(mPulled > threshold(mHeaderView) ? BaseRefreshAdapter.STATE_RELEASE : BaseRefreshAdapter.STATE_PULL);
                } else if (mPulled < 0 && mFooterView != null && !mDisablePullUp) {
                    mFooterView.setVisibility(VISIBLE);
                    mFooterAdapter.onStateChanged(-mPulled > threshold(mFooterView) ? BaseRefreshAdapter.STATE_RELEASE : BaseRefreshAdapter.STATE_PULL);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A release starts a refresh only past the threshold; the header stays visible in
                // the refreshing state until a complete call hides it.
                if (mPulled > 0 && mHeaderView != null && !mDisablePullDown && mPulled > threshold(mHeaderView)) {
                    mRefreshing = true;
                    mHeaderAdapter.onStateChanged(BaseRefreshAdapter.STATE_REFRESHING);
                    if (mOnHeaderRefreshListener != null) {
                        mOnHeaderRefreshListener.onHeaderRefresh(this);
                    }
                } else if (mPulled < 0 && mFooterView != null && !mDisablePullUp && -mPulled > threshold(mFooterView)) {
                    mRefreshing = true;
                    mFooterAdapter.onStateChanged(BaseRefreshAdapter.STATE_REFRESHING);
                    if (mOnFooterRefreshListener != null) {
                        mOnFooterRefreshListener.onFooterRefresh(this);
                    }
                } else {
                    // Short or disabled pulls hide both views and clear the distance.
                    resetHeadTopMargin();
                }
                return true;
            default:
                return true;
        }
    }

    /**
     * At least 60 px, so a header shorter than that, or one not laid out yet with height 0, still
     * needs a 60 px pull.
     */
    private static int threshold(View view) {
        return Math.max(view.getHeight(), 60);
    }
}
