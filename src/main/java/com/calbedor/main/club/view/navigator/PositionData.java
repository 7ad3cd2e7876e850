/*
 * Plain mutable record of where one title sits, read by pager indicators such as
 * BezierPagerIndicator, which uses only its horizontal centre.
 */
package com.calbedor.main.club.view.navigator;

/**
 * Where one title sits inside the navigator after layout: its bounds and the bounds of its drawn
 * content (the same as the bounds for titles that cannot measure their content).
 */
public class PositionData {
    public int mLeft;
    public int mTop;
    public int mRight;
    public int mBottom;
    public int mContentLeft;
    public int mContentTop;
    public int mContentRight;
    public int mContentBottom;

    /**
     * Midpoint of left and right, with integer division rounding toward the left; mLeft 10 and
     * mRight 25 give 10 + 7 = 17.
     */
    public int horizontalCenter() {
        return mLeft + (mRight - mLeft) / 2;
    }
}
