/*
 * Holds one Y_SideLine per edge of a list item, as Y_DividerItemDecoration.getDivider returns it.
 * A null edge reserves no space and draws nothing. Y_DividerBuilder fills these public fields.
 */
package com.calbedor.main.club.doutu.utils.dividing;

/**
 * 一个列表项四边的分割线，没有设置的边为 null。
 */
public class Y_Divider {

    public Y_SideLine leftSideLine;
    public Y_SideLine topSideLine;
    public Y_SideLine rightSideLine;
    public Y_SideLine bottomSideLine;

    public Y_Divider(Y_SideLine leftSideLine, Y_SideLine topSideLine, Y_SideLine rightSideLine, Y_SideLine bottomSideLine) {
        this.leftSideLine = leftSideLine;
        this.topSideLine = topSideLine;
        this.rightSideLine = rightSideLine;
        this.bottomSideLine = bottomSideLine;
    }
}
