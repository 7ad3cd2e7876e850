/*
 * Draws a line under each RecyclerView item. getItemOffsets reserves a bottom gap as tall as the
 * paint's stroke, and onDraw draws the line in the middle of that gap.
 */
package com.calbedor.main.club.divider;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 横向分割线：每个条目下方留出画笔宽度的间隔并画线。
 * 线宽和颜色取自 Builder 给的画笔（默认 1px 灰色）。
 */
public class HorizontalDividerItemDecoration extends RecyclerView.ItemDecoration {
    /**
     * This is the Builder's Paint object itself, not a copy, so changing it later changes the
     * divider's width and color.
     */
    private final Paint mPaint;

    private HorizontalDividerItemDecoration(Builder builder) {
        mPaint = builder.mPaint;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The cast truncates, so a stroke width of 1.5 reserves 1px while the line is drawn 1.5px
        // wide.
        int size = (int) mPaint.getStrokeWidth();
        // Every item, including the last, gets the gap.
        outRect.set(0, 0, 0, size);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // A transparent paint skips drawing, but the gap from getItemOffsets stays.
        if (mPaint.getColor() != Color.TRANSPARENT) {
            for (int i = 0; i < parent.getChildCount(); i++) {
                View child = parent.getChildAt(i);
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                // This is the centre of the gap: with bottom 100, margin 0 and width 2, y is 101,
                // so the 2px stroke covers 100 to 102.
                float y = child.getBottom() + params.bottomMargin + mPaint.getStrokeWidth() / 2;
                c.drawLine(child.getLeft(), y, child.getRight(), y, mPaint);
            }
        }
    }

    public static class Builder {
        private Paint mPaint;

        public Builder(Context context) {
            mPaint = new Paint();
            mPaint.setStrokeWidth(1);
            mPaint.setColor(Color.LTGRAY);
        }

        public Builder paint(Paint paint) {
            mPaint = paint;
            return this;
        }

        public HorizontalDividerItemDecoration build() {
            return new HorizontalDividerItemDecoration(this);
        }
    }
}
