/*
 * Drives drag-to-reorder for a RecyclerView through ItemTouchHelper. Only rows whose holder
 * implements ItemTouchHelperViewHolder can be picked up or dropped onto, and each step of a move
 * goes to the ItemTouchHelperAdapter as a from/to position pair. The holder and the adapter are
 * both told when a drag starts and when it ends. Because long-press drag is off, a drag starts
 * only when code calls startDrag on the owning ItemTouchHelper.
 */
package com.calbedor.main.club.helper;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

import com.calbedor.main.club.IF.ItemTouchHelperAdapter;
import com.calbedor.main.club.IF.ItemTouchHelperViewHolder;

/**
 * 编辑列表的拖拽排序：上下拖动交给 ItemTouchHelperAdapter，不滑动删除，长按不直接开始拖拽
 * （由列表行自己调用 startDrag）。
 */
public class ItemTouchHelperCallback extends ItemTouchHelper.Callback {

    private final ItemTouchHelperAdapter mAdapter;

    public ItemTouchHelperCallback(ItemTouchHelperAdapter adapter) {
        mAdapter = adapter;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return false;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // 头部和尾部不参与排序
        if (!(viewHolder instanceof ItemTouchHelperViewHolder)) {
            // Zero flags in both directions mean the helper never starts a drag for this holder.
            return makeMovementFlags(0, 0);
        }
        return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        // Refusing a target that isn't sortable keeps header and footer rows fixed, so a dragged
        // row can't be swapped past them.
        if (!(target instanceof ItemTouchHelperViewHolder)) {
            return false;
        }
        mAdapter.onItemMove(source.getAdapterPosition(), target.getAdapterPosition());
        // Returning true tells ItemTouchHelper the move was applied, so the adapter has to reorder
        // its data and notify the change inside onItemMove.
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        mAdapter.onItemDismiss(viewHolder.getAdapterPosition());
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // When a drag ends, the IDLE state arrives with a null holder, so the instanceof check
        // also guards against null; the end of a drag is handled in clearView instead.
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE && viewHolder instanceof ItemTouchHelperViewHolder) {
            ((ItemTouchHelperViewHolder) viewHolder).onItemSelected();
            mAdapter.onItemSelected(viewHolder.getAdapterPosition());
        }
        super.onSelectedChanged(viewHolder, actionState);
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        if (viewHolder instanceof ItemTouchHelperViewHolder) {
            ((ItemTouchHelperViewHolder) viewHolder).onItemClear();
        }
        // Runs for every holder the helper releases, sortable or not, and only after the
        // superclass has reset the view; getAdapterPosition can be NO_POSITION (-1) if the row was
        // removed in the meantime.
        mAdapter.onItemDroped(viewHolder.getAdapterPosition());
    }
}
