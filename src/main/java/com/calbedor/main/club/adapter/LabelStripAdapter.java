/*
 * Base for horizontal label rows, where subclasses supply only labelOf and onLabelClick. setData
 * copies items into the adapter's own list, and each row is a TextView built in code. Binding sets
 * the row's text and a click that passes that row's item on.
 */
package com.calbedor.main.club.adapter;

import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calbedor.main.club.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 横向标签列表：每项一个标签，点击把该项交给子类的监听（问答分类、精华分类共用）。
 */
abstract class LabelStripAdapter<T> extends RecyclerView.Adapter<LabelStripAdapter.LabelHolder> {
    private final RecyclerView mRecyclerView;
    /**
     * An own copy, so the caller's list can change without affecting rows until setData runs
     * again.
     */
    private final List<T> mData = new ArrayList<T>();

    LabelStripAdapter(RecyclerView recyclerView) {
        mRecyclerView = recyclerView;
    }

    public void setData(List<T> data) {
        mData.clear();
        if (data != null) {
            mData.addAll(data);
        }
        notifyDataSetChanged();
    }

    /** The text of the item's label. */
    abstract String labelOf(T item);

    /** Hands a tapped item to the listener, if any. */
    abstract void onLabelClick(T item);

    @Override
    public LabelHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Built from the RecyclerView's context given at construction.
        TextView label = new TextView(mRecyclerView.getContext());
        // Converts 10dp to pixels for the screen density. Vertical padding is half of it by
        // integer division, e.g. 15 px gives 7.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, parent.getResources().getDisplayMetrics());
        label.setPadding(padding, padding / 2, padding, padding / 2);
        label.setGravity(Gravity.CENTER);
        label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        label.setTextColor(parent.getResources().getColor(R.color.ahlib_color_b2));
        return new LabelHolder(label);
    }

    @Override
    public void onBindViewHolder(LabelHolder holder, int position) {
        final T item = mData.get(position);
        holder.label.setText(labelOf(item));
        // A new listener is set on every bind, so a recycled view reports the item it now shows.
        holder.label.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onLabelClick(item);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    static class LabelHolder extends RecyclerView.ViewHolder {
        final TextView label;

        LabelHolder(TextView itemView) {
            super(itemView);
            label = itemView;
        }
    }
}
