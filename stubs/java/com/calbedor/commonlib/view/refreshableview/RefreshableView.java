package com.calbedor.commonlib.view.refreshableview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.calbedor.commonlib.view.refreshableview.tipview.RefreshableTopView;
import com.calbedor.commonlib.view.refreshableview.tipview.RefreshableTopViewHolder;

/**
 * Stand-in for the host app's commonlib: a pull-to-refresh container. It holds a tip strip, a
 * header shown while refreshing, and the content view of its subclass, whose footer loads more.
 * Pulling the content down at its top past the header's height and letting go refreshes;
 * {@link #startRefreshing()} does the same from code. The callbacks are asked first; the old
 * {@link OnRefreshListener} is told when they are absent or return false (written from this
 * plug-in's callers).
 */
public abstract class RefreshableView<T extends View> extends LinearLayout implements RefreshableTopViewHolder {

    public enum HeaderState {
        STATE_RESET,
        STATE_PULL_TO_REFRESH,
        STATE_RELEASE_TO_REFRESH,
        STATE_REFRESHING
    }

    public enum FooterState {
        STATE_LOAD_RESET,
        STATE_LOADING,
        STATE_LOAD_NO_MORE,
        STATE_LOAD_ERROR,
        STATE_LOAD_HIDE
    }

    public interface OnRefreshListener {
        void onRefresh();

        void onLoadMore();
    }

    public interface PullToRefreshCallback {
        boolean onPullToRefresh(boolean isUserManual);
    }

    public interface LoadMoreCallback {
        boolean onLoadMore(boolean isUserManual);
    }

    private final RefreshableTopView mTopView;
    private final LinearLayout mHeader;
    private final TextView mHeaderText;
    private final int mHeaderHeight;
    private final int mTouchSlop;
    protected final T mContentView;
    protected final RefreshableFooterView mFooter;

    private HeaderState mHeaderState = HeaderState.STATE_RESET;
    private FooterState mFooterState = FooterState.STATE_LOAD_HIDE;
    private boolean mPullRefreshEnabled = true;
    private boolean mLoadMoreEnabled = true;
    private OnRefreshListener mOnRefreshListener;
    private PullToRefreshCallback mPullToRefreshCallback;
    private LoadMoreCallback mLoadMoreCallback;
    private float mDownY;
    private boolean mDragging;

    public RefreshableView(Context context) {
        this(context, null);
    }

    public RefreshableView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mHeaderHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60,
                context.getResources().getDisplayMetrics());
        mTopView = new RefreshableTopView(context);
        addView(mTopView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mHeader = new LinearLayout(context);
        mHeader.setGravity(Gravity.CENTER);
        mHeader.addView(new ProgressBar(context, null, android.R.attr.progressBarStyleSmall));
        mHeaderText = new TextView(context);
        mHeaderText.setTextColor(Color.GRAY);
        mHeader.addView(mHeaderText);
        LayoutParams headerParams = new LayoutParams(LayoutParams.MATCH_PARENT, mHeaderHeight);
        headerParams.topMargin = -mHeaderHeight;
        addView(mHeader, headerParams);
        mContentView = createContentView(context, attrs);
        addView(mContentView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        mFooter = new RefreshableFooterView(context);
        mFooter.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mFooterState != FooterState.STATE_LOADING && mFooterState != FooterState.STATE_LOAD_NO_MORE) {
                    startLoadMore(true);
                }
            }
        });
        addFooterView(mFooter);
        showFooter(false);
        onHeaderState(HeaderState.STATE_RESET);
    }

    /** The view that scrolls: built once, when this view is created. */
    protected abstract T createContentView(Context context, AttributeSet attrs);

    /** Puts the footer at the end of the content. */
    protected abstract void addFooterView(View footer);

    /** Whether the content shows its first row flush with its top, where a pull may start. */
    protected abstract boolean isContentAtTop();

    @Override
    public RefreshableTopView getRefreshableTopView() {
        return mTopView;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mOnRefreshListener = listener;
    }

    public void setPullToRefreshCallback(PullToRefreshCallback callback) {
        mPullToRefreshCallback = callback;
    }

    public void setLoadMoreCallback(LoadMoreCallback callback) {
        mLoadMoreCallback = callback;
    }

    public void setPullRefreshEnabled(boolean enabled) {
        mPullRefreshEnabled = enabled;
    }

    public void setLoadMoreEnabled(boolean enabled) {
        mLoadMoreEnabled = enabled;
        if (!enabled) {
            showFooter(false);
        }
    }

    public void startRefreshing() {
        startRefreshing(false);
    }

    /** Shows the header and asks for fresh data; isUserManual tells a user's pull from code. */
    public void startRefreshing(boolean isUserManual) {
        if (!mPullRefreshEnabled || mHeaderState == HeaderState.STATE_REFRESHING) {
            return;
        }
        onHeaderState(HeaderState.STATE_REFRESHING);
        setHeaderOffset(mHeaderHeight);
        if (mPullToRefreshCallback != null && mPullToRefreshCallback.onPullToRefresh(isUserManual)) {
            return;
        }
        if (mOnRefreshListener != null) {
            mOnRefreshListener.onRefresh();
        }
    }

    public void onRefreshComplete() {
        onHeaderState(HeaderState.STATE_RESET);
        setHeaderOffset(0);
    }

    /** Shows the loading footer and asks for the next page. */
    protected void startLoadMore(boolean isUserManual) {
        if (!mLoadMoreEnabled || mFooterState == FooterState.STATE_LOADING
                || mHeaderState == HeaderState.STATE_REFRESHING) {
            return;
        }
        onFooterState(FooterState.STATE_LOADING);
        if (mLoadMoreCallback != null && mLoadMoreCallback.onLoadMore(isUserManual)) {
            return;
        }
        if (mOnRefreshListener != null) {
            mOnRefreshListener.onLoadMore();
        }
    }

    /** Ends a load: the footer goes back to "load more" if it was loading. */
    public void onLoadMoreComplete() {
        if (mFooterState == FooterState.STATE_LOADING) {
            onFooterState(FooterState.STATE_LOAD_RESET);
        }
    }

    public void showFooter(boolean show) {
        onFooterState(show ? FooterState.STATE_LOAD_RESET : FooterState.STATE_LOAD_HIDE);
    }

    public void showFooterInfoNoMore() {
        onFooterState(FooterState.STATE_LOAD_NO_MORE);
    }

    /** Called by the subclass when the content scrolled to its last row. */
    protected void onContentEndReached() {
        if (mFooterState == FooterState.STATE_LOAD_RESET) {
            startLoadMore(false);
        }
    }

    private void onFooterState(FooterState state) {
        mFooterState = state;
        mFooter.onState(state);
    }

    private void onHeaderState(HeaderState state) {
        mHeaderState = state;
        switch (state) {
            case STATE_PULL_TO_REFRESH:
                mHeaderText.setText("下拉刷新");
                break;
            case STATE_RELEASE_TO_REFRESH:
                mHeaderText.setText("松开刷新");
                break;
            case STATE_REFRESHING:
                mHeaderText.setText("正在刷新...");
                break;
            default:
                mHeaderText.setText("");
                break;
        }
    }

    private void setHeaderOffset(int shown) {
        LayoutParams params = (LayoutParams) mHeader.getLayoutParams();
        params.topMargin = Math.min(shown, mHeaderHeight * 2) - mHeaderHeight;
        mHeader.setLayoutParams(params);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!mPullRefreshEnabled || mHeaderState == HeaderState.STATE_REFRESHING) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!mDragging && ev.getY() - mDownY > mTouchSlop && isContentAtTop()) {
                    mDragging = true;
                }
                break;
            default:
                break;
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mDragging) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                int pulled = (int) Math.max(0, (event.getY() - mDownY) / 2);
                onHeaderState(pulled >= mHeaderHeight ? HeaderState.STATE_RELEASE_TO_REFRESH
                        : HeaderState.STATE_PULL_TO_REFRESH);
                setHeaderOffset(pulled);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                if (mHeaderState == HeaderState.STATE_RELEASE_TO_REFRESH) {
                    startRefreshing(true);
                } else {
                    onRefreshComplete();
                }
                return true;
            default:
                return true;
        }
    }
}
