/*
 * Lets a view holder show and clear a selected look.
 */
package com.calbedor.main.club.IF;

public interface ItemTouchHelperViewHolder {
    /**选中状态，可改变背景色*/
    void onItemSelected();
    /**清除操作*/
    void onItemClear();
}
