/*
 * Refresh list backed by a RecyclerView built from the same attributes. The loading footer is kept
 * here rather than added as a view. It reaches the list only through setAdapter, which hands it to
 * the RefreshAdapter before installing that adapter. A footer supplied after setAdapter therefore
 * does not reach the current adapter.
 */
package com.calbedor.main.club.view.refresh;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import com.calbedor.main.club.adapter.RefreshAdapter;

public class AHRefreshableRecyView<T> extends RefreshRecyclerview<RecyclerView> {

    private View rootView;

    public AHRefreshableRecyView(Context paramContext) {
        super(paramContext);
    }

    public AHRefreshableRecyView(Context paramContext, AttributeSet paramAttributeSet) {
        super(paramContext, paramAttributeSet);
    }

    public AHRefreshableRecyView(Context paramContext, AttributeSet paramAttributeSet, int paramInt) {
        super(paramContext, paramAttributeSet, paramInt);
    }

    @Override
    protected RecyclerView createListView(Context paramContext, AttributeSet paramAttributeSet) {
        return new RecyclerView(paramContext, paramAttributeSet);
    }

    @Override
    protected void addLoadingFooterView(View footerView) {
        rootView = footerView;
    }

    @Override
    public void setAdapter(RefreshAdapter adapter) {
        if (rootView != null) {
            adapter.setFootView(rootView);
        }
        getRecyclerview().setAdapter(adapter);
    }

    @Override
    public RefreshAdapter getAdapter() {
        // The cast assumes the adapter was installed as a RefreshAdapter; any other adapter type
        // fails here with a ClassCastException.
        return (RefreshAdapter) getRecyclerview().getAdapter();
    }

    @Override
    public void setLayoutMannager(RecyclerView.LayoutManager paramLayoutManager) {
        getRecyclerview().setLayoutManager(paramLayoutManager);
    }
}
