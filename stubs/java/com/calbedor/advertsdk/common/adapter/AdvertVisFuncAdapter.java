package com.calbedor.advertsdk.common.adapter;

import android.database.DataSetObserver;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.calbedor.advertsdk.common.bean.AdvertItemBean;

/**
 * Stand-in for the ad SDK's exposure adapter of a list: the list's adapter, showing the ad
 * adapter it wraps row for row; it keeps the placed ads by position and which of them have been
 * shown; nothing is reported (written from this plug-in's callers).
 */
public class AdvertVisFuncAdapter extends BaseAdapter {

    private final BaseAdapter mAdapter;
    private SparseArray<AdvertItemBean> mData = new SparseArray<AdvertItemBean>();
    private final SparseArray<AdvertItemBean> mShown = new SparseArray<AdvertItemBean>();

    public AdvertVisFuncAdapter(BaseAdapter adapter) {
        mAdapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onInvalidated() {
                    notifyDataSetInvalidated();
                }
            });
        }
    }

    /** Every placed ad by list position. */
    public void setData(SparseArray<AdvertItemBean> data) {
        mData = data == null ? new SparseArray<AdvertItemBean>() : data;
    }

    /** The placed ads whose rows have been shown. */
    public SparseArray<AdvertItemBean> getShownAds() {
        return mShown;
    }

    @Override
    public int getCount() {
        return mAdapter == null ? 0 : mAdapter.getCount();
    }

    @Override
    public Object getItem(int position) {
        return mAdapter.getItem(position);
    }

    @Override
    public long getItemId(int position) {
        return mAdapter.getItemId(position);
    }

    @Override
    public int getViewTypeCount() {
        return mAdapter == null ? 1 : mAdapter.getViewTypeCount();
    }

    @Override
    public int getItemViewType(int position) {
        return mAdapter.getItemViewType(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AdvertItemBean ad = mData.get(position);
        if (ad != null) {
            mShown.put(position, ad);
        }
        return mAdapter.getView(position, convertView, parent);
    }
}
