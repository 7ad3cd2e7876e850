package com.calbedor.main.club.adapter;

import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calbedor.main.club.R;
import com.calbedor.main.club.bean.LabelEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 问答分类的横向标签列表：每个分类一个标签，点击把该分类交给监听。
 */
public class ListAdater extends RecyclerView.Adapter<ListAdater.LabelHolder> {
    private final RecyclerView mRecyclerView;
    private final List<LabelEntity> mData = new ArrayList<LabelEntity>();
    private onItemclick mListener;

    public ListAdater(RecyclerView recyclerView) {
        mRecyclerView = recyclerView;
    }

    public void setData(List<LabelEntity> data) {
        mData.clear();
        if (data != null) {
            mData.addAll(data);
        }
        notifyDataSetChanged();
    }

    public void setonItemClickListener(onItemclick listener) {
        mListener = listener;
    }

    @Override
    public LabelHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView label = new TextView(mRecyclerView.getContext());
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, parent.getResources().getDisplayMetrics());
        label.setPadding(padding, padding / 2, padding, padding / 2);
        label.setGravity(Gravity.CENTER);
        label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        label.setTextColor(parent.getResources().getColor(R.color.ahlib_color_b2));
        return new LabelHolder(label);
    }

    @Override
    public void onBindViewHolder(LabelHolder holder, int position) {
        final LabelEntity item = mData.get(position);
        holder.label.setText(item.getCategoryName());
        holder.label.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onclick(item);
                }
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

    public interface onItemclick {
        void onclick(LabelEntity item);
    }
}
