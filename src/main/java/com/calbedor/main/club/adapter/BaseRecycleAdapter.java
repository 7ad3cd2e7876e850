/*
 * A RecyclerView adapter base that passes view holder creation and binding on to the abstract
 * methods a subclass provides. After each bind, it sets a click listener on the item view that
 * forwards clicks to an optional OnItemClickListener.
 */
package com.calbedor.main.club.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.calbedor.main.club.adapter.viewholder.BaseViewHolder;

public abstract class BaseRecycleAdapter extends RecyclerView.Adapter<BaseViewHolder> {
    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onItemClicked(View view, int position);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public abstract BaseViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType);

    protected abstract void onBindItemViewHolder(BaseViewHolder holderHelper, int position);

    @Override
    public int getItemCount() {
        return 0;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return onCreateItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, final int position) {
        onBindItemViewHolder(holder, position);
        // The listener reads getAdapterPosition at click time, not the bound position, so it
        // reports where the item is now. It also checks for a null listener at click time, so a
        // listener set after binding still receives clicks.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClicked(holder.itemView, holder.getAdapterPosition());
                }
            }
        });
    }
}
