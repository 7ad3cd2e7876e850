/*
 * Drag-to-reorder callback for lists where every row can move. Up and down moves go to an
 * ItemTouchAdapter as from/to positions, and once the dragged row is released an optional
 * OnDragListener is told so the new order can be saved. Swipe and long-press drag are both off, so
 * a drag starts only through a manual startDrag call. setOnDragListener returns this so it can be
 * chained after the constructor.
 */
package com.calbedor.main.club.helper;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

/**
 * 列表拖拽排序：上下拖动改变顺序，不支持滑动删除；拖动由长按手动开始，放下时通知OnDragListener
 */
public class MyItemTouchCallback extends ItemTouchHelper.Callback {

    private final ItemTouchAdapter itemTouchAdapter;
    private final Context context;
    private OnDragListener onDragListener;

    public MyItemTouchCallback(ItemTouchAdapter itemTouchAdapter, Context context) {
        this.itemTouchAdapter = itemTouchAdapter;
        this.context = context;
    }

    public MyItemTouchCallback setOnDragListener(OnDragListener onDragListener) {
        this.onDragListener = onDragListener;
        return this;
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
        // Applies to every holder, headers included, since no holder type is checked.
        return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        // The adapter is expected to swap its data for these two positions; returning true lets
        // ItemTouchHelper carry on with the move.
        itemTouchAdapter.onMove(viewHolder.getAdapterPosition(), target.getAdapterPosition());
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        // 放下时保存顺序
        if (onDragListener != null) {
            onDragListener.onFinishDrag();
        }
    }

    /**
     * 拖动时交换数据的adapter
     */
    public interface ItemTouchAdapter {
        void onMove(int fromPosition, int toPosition);
    }

    /**
     * 拖拽结束
     */
    public interface OnDragListener {
        void onFinishDrag();
    }
}
