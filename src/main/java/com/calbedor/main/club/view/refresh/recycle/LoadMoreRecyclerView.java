/*
 * Fires onLoadMore once when a downward scroll brings the last visible row within one of the end
 * of the adapter. It then stays quiet until setLoadMoreComplete clears the loading flag. The
 * footer row's look comes from LoadMoreViewHolder.render, which shows a spinner while loading and
 * makes the row clickable only after an error. Linear and grid managers (through
 * LinearLayoutManager) and staggered managers report a real last row; others give -1.
 */
package com.calbedor.main.club.view.refresh.recycle;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.calbedor.main.club.R;
import com.calbedor.main.club.adapter.viewholder.BaseViewHolder;

/**
 * 滑到底部时回调加载更多的列表；底部一行由 LoadMoreViewHolder 按 LoadMoreStatus 显示
 */
public class LoadMoreRecyclerView extends RecyclerView {

    /** 底部状态：加载中、加载失败（点击重试）、没有更多 */
    public enum LoadMoreStatus {
        LOADING, ERROR, NO_MORE
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    private OnLoadMoreListener onLoadMoreListener;
    /**
     * Switched by setLoadMoreEnable; while it is false, no scroll triggers a load.
     */
    private boolean loadMoreEnable = true;
    /**
     * Set when onLoadMore fires and cleared only by setLoadMoreComplete, so a caller that never
     * calls it gets at most one load.
     */
    private boolean loading;

    public LoadMoreRecyclerView(Context context) {
        this(context, null);
    }

    public LoadMoreRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        onLoadMoreListener = listener;
    }

    public void setLoadMoreEnable(boolean enable) {
        loadMoreEnable = enable;
    }

    /** 一次加载结束后调用，之后滑到底部才会再次回调 */
    public void setLoadMoreComplete() {
        loading = false;
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        // Only a downward scroll (positive dy) can trigger, and only with no load pending, loading
        // enabled, a listener set and an adapter present.
        if (dy <= 0 || loading || !loadMoreEnable || onLoadMoreListener == null || getAdapter() == null) {
            return;
        }
        // The threshold counts the footer row: with 20 rows the load starts once position 18, the
        // one before the last, is visible.
        if (getLastVisiblePosition() >= getAdapter().getItemCount() - 2) {
            // The flag is set before the callback so that further onScrolled calls in the same
            // fling do not fire again.
            loading = true;
            onLoadMoreListener.onLoadMore();
        }
    }

    /** 最后一个可见行，没有布局管理器时为 -1 */
    public int getLastVisiblePosition() {
        LayoutManager lm = getLayoutManager();
        if (lm instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) lm).findLastVisibleItemPosition();
        } else if (lm instanceof StaggeredGridLayoutManager) {
            // Each span reports its own last visible row and the largest is taken; starting from
            // -1 means an empty array yields -1.
            int[] last = ((StaggeredGridLayoutManager) lm).findLastVisibleItemPositions(null);
            int max = -1;
            for (int p : last) {
                max = Math.max(max, p);
            }
            return max;
        }
        return -1;
    }

    /**
     * 底部一行：加载中显示进度，失败时可点击重试，没有更多时只显示文字
     */
    public static class LoadMoreViewHolder extends BaseViewHolder {
        private ProgressBar progressBar;
        private TextView textView;

        public LoadMoreViewHolder(View itemView, Context context) {
            super(itemView, context);
            progressBar = (ProgressBar) itemView.findViewById(R.id.load_more_progress);
            textView = (TextView) itemView.findViewById(R.id.load_more_text);
        }

        public void render(LoadMoreStatus status, final View.OnClickListener clickListener) {
            // The spinner shows only while loading. The click listener is attached only in ERROR
            // so that a tap retries, and it is cleared in the other states so a stale retry cannot
            // fire.
            progressBar.setVisibility(status == LoadMoreStatus.LOADING ? View.VISIBLE : View.GONE);
            if (status == LoadMoreStatus.LOADING) {
                textView.setText(R.string.load_more_loading);
                itemView.setOnClickListener(null);
            } else if (status == LoadMoreStatus.ERROR) {
                textView.setText(R.string.load_more_error);
                itemView.setOnClickListener(clickListener);
            } else {
                textView.setText(R.string.load_more_no_more);
                itemView.setOnClickListener(null);
            }
        }
    }
}
