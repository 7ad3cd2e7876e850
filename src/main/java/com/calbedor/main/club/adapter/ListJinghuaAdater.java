/*
 * Label strip for RecommentEntity items, where the label is the title and taps reach an optional
 * onItemclick listener.
 */
package com.calbedor.main.club.adapter;

import android.support.v7.widget.RecyclerView;

import com.calbedor.main.club.bean.RecommentEntity;

/**
 * 精华分类的横向标签列表：每个精华标签一个标签，点击把该标签交给监听。
 */
public class ListJinghuaAdater extends LabelStripAdapter<RecommentEntity> {
    private onItemclick mListener;

    public ListJinghuaAdater(RecyclerView recyclerView) {
        super(recyclerView);
    }

    public void setonItemClickListener(onItemclick listener) {
        mListener = listener;
    }

    @Override
    String labelOf(RecommentEntity item) {
        return item.getTitle();
    }

    @Override
    void onLabelClick(RecommentEntity item) {
        // Taps are ignored while no listener is set. It is read at tap time, so a later
        // setonItemClickListener covers rows already shown.
        if (mListener != null) {
            mListener.onclick(item);
        }
    }

    public interface onItemclick {
        void onclick(RecommentEntity item);
    }
}
