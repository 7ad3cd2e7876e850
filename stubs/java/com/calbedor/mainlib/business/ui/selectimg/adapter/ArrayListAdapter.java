package com.calbedor.mainlib.business.ui.selectimg.adapter;

import android.app.Activity;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the host app's list adapter base: a BaseAdapter over an ArrayList held in
 * {@link #mList}, for the activity {@link #mContext}. Subclasses write getView.
 */
public abstract class ArrayListAdapter<T> extends BaseAdapter {
    protected Activity mContext;
    public ArrayList<T> mList = new ArrayList<T>();

    public ArrayListAdapter(Activity context) {
        mContext = context;
    }

    /**
     * Shows the given items. An ArrayList is kept as it is, so later changes the caller makes to
     * it show after notifyDataSetChanged; any other list is copied.
     */
    public void setList(List<T> list) {
        if (list == null) {
            mList = new ArrayList<T>();
        } else if (list instanceof ArrayList) {
            mList = (ArrayList<T>) list;
        } else {
            mList = new ArrayList<T>(list);
        }
        notifyDataSetChanged();
    }

    /** Shows these items in place of the ones before. */
    public void initData(List<T> list) {
        ArrayList<T> items = list == null ? new ArrayList<T>() : new ArrayList<T>(list);
        mList.clear();
        mList.addAll(items);
        notifyDataSetChanged();
    }

    /** Adds a further page of items after the ones shown. */
    public void loadMoreData(List<T> list) {
        if (list != null && !list.isEmpty()) {
            mList.addAll(new ArrayList<T>(list));
            notifyDataSetChanged();
        }
    }

    public List<T> getList() {
        return mList;
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return position >= 0 && position < getCount() ? mList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
