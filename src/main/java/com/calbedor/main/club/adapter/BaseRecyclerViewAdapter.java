/*
 * Base RecyclerView adapter whose item count follows a list that subclasses bind from; setData
 * swaps in a new list and redraws everything.
 */
package com.calbedor.main.club.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView 适配器基类：保存 context、inflater 和数据列表，条目数默认为数据条数。
 */
public abstract class BaseRecyclerViewAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    protected Context mContext;
    protected LayoutInflater mLayoutInflater;
    /**
     * Holds the caller's list itself, so later edits to it show in getData and getItemCount but
     * need a notify call to redraw.
     */
    private List<T> mData = new ArrayList<>();

    public BaseRecyclerViewAdapter(Context context) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
    }

    /**
     * Returns the live list, which is never null because both the initial value and setData
     * replace null with an empty list.
     */
    public List<T> getData() {
        return mData;
    }

    /**
     * 替换数据并刷新；null 当作空列表
     */
    public void setData(List<T> data) {
        mData = data == null ? new ArrayList<T>() : data;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }
}
