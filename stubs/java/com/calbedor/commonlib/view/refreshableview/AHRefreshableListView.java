package com.calbedor.commonlib.view.refreshableview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * Stand-in for the host app's commonlib: a {@link RefreshableView} around a ListView. A scroll that
 * stops at the last row loads more while the footer offers it (written from this plug-in's
 * callers).
 */
public class AHRefreshableListView extends RefreshableView<ListView> {
    private AbsListView.OnScrollListener mOnScrollListener;

    public AHRefreshableListView(Context context) {
        super(context);
    }

    public AHRefreshableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createContentView(Context context, AttributeSet attrs) {
        ListView list = new ListView(context);
        list.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == SCROLL_STATE_IDLE && view.getCount() > 0
                        && view.getLastVisiblePosition() >= view.getCount() - 1) {
                    onContentEndReached();
                }
                if (mOnScrollListener != null) {
                    mOnScrollListener.onScrollStateChanged(view, scrollState);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                getRefreshableTopView().onScroll(view, firstVisibleItem);
                if (mOnScrollListener != null) {
                    mOnScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                }
            }
        });
        return list;
    }

    @Override
    protected void addFooterView(View footer) {
        mContentView.addFooterView(footer, null, false);
    }

    @Override
    protected boolean isContentAtTop() {
        ListView list = mContentView;
        if (list.getChildCount() == 0) {
            return true;
        }
        return list.getFirstVisiblePosition() == 0 && list.getChildAt(0).getTop() >= list.getPaddingTop();
    }

    public ListView getListView() {
        return mContentView;
    }

    public void setAdapter(ListAdapter adapter) {
        mContentView.setAdapter(adapter);
    }

    public void addHeaderView(View view) {
        mContentView.addHeaderView(view);
    }

    public void addHeaderView(View view, Object data, boolean isSelectable) {
        mContentView.addHeaderView(view, data, isSelectable);
    }

    public void setDivider(Drawable divider) {
        mContentView.setDivider(divider);
    }

    public void setDividerHeight(int height) {
        mContentView.setDividerHeight(height);
    }

    public void setFooterDividersEnabled(boolean enabled) {
        mContentView.setFooterDividersEnabled(enabled);
    }

    public void setOnItemClickListener(final AdapterView.OnItemClickListener listener) {
        if (listener == null) {
            mContentView.setOnItemClickListener(null);
            return;
        }
        // a tap arrives from the list under this view's id, which the callers compare with theirs
        mContentView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                int own = parent.getId();
                parent.setId(getId());
                try {
                    listener.onItemClick(parent, view, position, id);
                } finally {
                    parent.setId(own);
                }
            }
        });
    }

    public void setOnScrollListener(AbsListView.OnScrollListener listener) {
        mOnScrollListener = listener;
    }

    public void setSelection(int position) {
        mContentView.setSelection(position);
    }
}
