/*
 * Draws a divider after every item of a RecyclerView. getItemOffsets reserves room for it, and
 * onDraw paints the drawable into that room. Both use the same size, so the divider exactly fills
 * the gap. VERTICAL puts it below each item across the padded width; any other value puts it to
 * the right across the padded height.
 */
package com.calbedor.main.club.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 列表分割线：在每行下面（VERTICAL）或右边（HORIZONTAL）画给定的 drawable。
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {
    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;

    /**
     * Loaded once in the constructor and reused for every item, with its bounds moved each time.
     */
    private final Drawable mDivider;
    private final int mOrientation;

    public DividerItemDecoration(Context context, int drawableId, int orientation) {
        mDivider = context.getResources().getDrawable(drawableId);
        mOrientation = orientation;
    }

    private int size() {
        // For example, a 2-px-high drawable gives a 2-px gap in VERTICAL mode.
        int s = mOrientation == VERTICAL ? mDivider.getIntrinsicHeight() : mDivider.getIntrinsicWidth();
        // A drawable with no intrinsic size, such as a ColorDrawable that reports -1, gets 1 px so
        // the divider stays visible.
        return s > 0 ? s : 1;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (mOrientation == VERTICAL) {
                // Starts below the child's bottom margin, so the divider sits in the offset gap
                // and not over the margin.
                int top = child.getBottom() + params.bottomMargin;
                mDivider.setBounds(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), top + size());
            } else {
                int left = child.getRight() + params.rightMargin;
                mDivider.setBounds(left, parent.getPaddingTop(), left + size(), parent.getHeight() - parent.getPaddingBottom());
            }
            mDivider.draw(c);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (mOrientation == VERTICAL) {
            // The same gap is reserved under every item, including the last one, which matches
            // onDraw.
            outRect.set(0, 0, 0, size());
        } else {
            outRect.set(0, 0, size(), 0);
        }
    }
}
