/*
 * Callbacks a list adapter implements to react when items are dragged, swiped away, selected or
 * dropped.
 */
package com.calbedor.main.club.IF;

public interface ItemTouchHelperAdapter {

    /*
     * 拖拽时触发
     */
    void onItemMove(int fromPosition, int toPosition);
    /*
     * 滑动删除时触发
     */
    void onItemDismiss(int position);
    /*
     * 选中时
     */
    void onItemSelected(int position);

    /**
     * 拖拽放下时触发
     * @param position
     */
    void onItemDroped(int position);
}
