/*
 * Keeps one item list, maps each position's item to a view type through getViewType, and passes
 * the item to the holder's onBind. Subclasses create a holder for each type, and inflate builds
 * layouts without attaching them to the parent.
 */
package com.calbedor.main.club.feature;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 按数据决定行类型的列表适配器，子类给出 getViewType 和 onCreateViewHolder。
 */
public abstract class MultiTypeAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {

    private List<T> mList = new ArrayList<>();

    public void setList(List<T> list) {
        // A null list becomes an empty one so getItemCount and get stay valid. Any other list is
        // kept by reference, so changes made to it outside show up after the next notify.
        mList = list == null ? new ArrayList<T>() : list;
        notifyDataSetChanged();
    }

    protected View inflate(ViewGroup parent, int id) {
        return LayoutInflater.from(parent.getContext()).inflate(id, parent, false);
    }

    public abstract int getViewType(T t);

    @Override
    public int getItemViewType(int position) {
        return getViewType(mList.get(position));
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // The holder is a raw type here, so each holder created for a view type must accept the
        // item of that type.
        holder.onBind(mList.get(position));
    }
}
