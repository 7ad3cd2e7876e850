/*
 * Pull-to-refresh wrapper whose single child is a LoadMoreRecyclerView created in the constructor.
 * Callers configure the list through getListView and end a refresh through onRefreshComplete.
 */
package com.calbedor.main.club.view.refresh.recycle;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;

/**
 * 可下拉刷新的列表：外层下拉刷新，里面是 LoadMoreRecyclerView
 */
public class AHRefreshableRecyclerView extends SwipeRefreshLayout {

    private LoadMoreRecyclerView listView;

    public AHRefreshableRecyclerView(Context context) {
        this(context, null);
    }

    public AHRefreshableRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        listView = new LoadMoreRecyclerView(context);
        // Both constructors reach this line, so the list is always the wrapper's only child and
        // fills it.
        addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public LoadMoreRecyclerView getListView() {
        return listView;
    }

    /** 刷新结束，收起刷新头 */
    public void onRefreshComplete() {
        setRefreshing(false);
    }
}
