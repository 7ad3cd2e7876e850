/*
 * Shows categories as title rows and reorders them when the drag callback calls onMove. It edits
 * the list passed to the constructor in place, so the caller sees the new order.
 */
package com.calbedor.main.club.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calbedor.main.club.R;
import com.calbedor.main.club.bean.RecommentEntity;
import com.calbedor.main.club.helper.MyItemTouchCallback;

import java.util.Collections;
import java.util.List;

/**
 * 精选分类列表，可拖动排序（拖动时直接交换列表中的位置）
 */
public class JingxuanTypeAdapter extends RecyclerView.Adapter<JingxuanTypeAdapter.ViewHolder> implements MyItemTouchCallback.ItemTouchAdapter {

    /**
     * The same object the caller passed in, not a copy.
     */
    private List<RecommentEntity> list;

    public JingxuanTypeAdapter(List<RecommentEntity> list) {
        this.list = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.club_card_recommend_club_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.name.setText(list.get(position).getTitle());
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    /**
     * Adjacent swaps carry the dragged item to toPosition and shift the items between by one; e.g.
     * [A,B,C,D] moving 0 to 2 gives B,A,C,D then B,C,A,D. The list changes before notifyItemMoved,
     * so rebinding reads the new order.
     */
    @Override
    public void onMove(int fromPosition, int toPosition) {
        if (fromPosition < toPosition) {
            for (int i = fromPosition; i < toPosition; i++) {
                Collections.swap(list, i, i + 1);
            }
        } else {
            // Equal positions take this branch, run no swap and only notify.
            for (int i = fromPosition; i > toPosition; i--) {
                Collections.swap(list, i, i - 1);
            }
        }
        notifyItemMoved(fromPosition, toPosition);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView name;

        ViewHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.tv_recommend_club_item_name);
        }
    }
}
