/*
 * Label strip for LabelEntity items, where the label is the category name and taps go to an
 * optional onItemclick listener.
 */
package com.calbedor.main.club.adapter;

import android.support.v7.widget.RecyclerView;

import com.calbedor.main.club.bean.LabelEntity;

/**
 * 问答分类的横向标签列表：每个分类一个标签，点击把该分类交给监听。
 */
public class ListAdater extends LabelStripAdapter<LabelEntity> {
    private onItemclick mListener;

    public ListAdater(RecyclerView recyclerView) {
        super(recyclerView);
    }

    public void setonItemClickListener(onItemclick listener) {
        mListener = listener;
    }

    @Override
    String labelOf(LabelEntity item) {
        return item.getCategoryName();
    }

    @Override
    void onLabelClick(LabelEntity item) {
        // A tap does nothing without a listener. The field is read at tap time, so setting it
        // later still applies.
        if (mListener != null) {
            mListener.onclick(item);
        }
    }

    public interface onItemclick {
        void onclick(LabelEntity item);
    }
}
