/*
 * Describes one edge of a divider: whether it is present, its colour, its width, and the padding
 * at each end, all lengths in dp. Y_DividerItemDecoration turns widthDp into pixels for both
 * spacing and drawing.
 */
package com.calbedor.main.club.doutu.utils.dividing;

/**
 * 分割线的一条边：是否有、颜色、宽度（dp）和两端留白（dp）。
 */
public class Y_SideLine {

    public boolean isHave;
    public int color;
    public float widthDp;
    public float startPaddingDp;
    public float endPaddingDp;

    public Y_SideLine(boolean isHave, int color, float widthDp, float startPaddingDp, float endPaddingDp) {
        this.isHave = isHave;
        this.color = color;
        this.widthDp = widthDp;
        this.startPaddingDp = startPaddingDp;
        this.endPaddingDp = endPaddingDp;
    }
}
