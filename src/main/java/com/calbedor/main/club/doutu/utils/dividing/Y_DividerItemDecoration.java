/*
 * A RecyclerView decoration that asks the subclass's getDivider for each item and reserves each
 * edge's width as item offset. It then paints a rectangle in that edge's colour into the reserved
 * strip. Offsets and drawing both use px, so the space reserved and the space painted always
 * match. getDivider runs for each item in getItemOffsets and again on every onDraw pass, so it
 * should give a stable answer for a given position.
 */
package com.calbedor.main.club.doutu.utils.dividing;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 按 getDivider 给每一项的四边留出间距并画出分割线（宽度按 dp 换算成像素）。
 */
public abstract class Y_DividerItemDecoration extends RecyclerView.ItemDecoration {

    private final Context context;
    private final Paint mPaint;

    public Y_DividerItemDecoration(Context context) {
        this.context = context;
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setStyle(Paint.Style.FILL);
    }

    public abstract Y_Divider getDivider(View itemView, RecyclerView parent, int itemPosition);

    /**
     * This converts the edge width from dp to rounded pixels, and a missing or absent edge counts
     * as 0. For example, 0.5 dp at density 3 gives 1.5 + 0.5, which is 2 pixels.
     */
    private int px(Y_SideLine line) {
        if (line == null || !line.isHave) {
            return 0;
        }
        return (int) (line.widthDp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // getChildAdapterPosition can return RecyclerView.NO_POSITION (-1) for an item being
        // removed, and getDivider receives that value unchanged.
        Y_Divider divider = getDivider(view, parent, parent.getChildAdapterPosition(view));
        if (divider == null) {
            outRect.set(0, 0, 0, 0);
            return;
        }
        outRect.set(px(divider.leftSideLine), px(divider.topSideLine), px(divider.rightSideLine), px(divider.bottomSideLine));
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            Y_Divider divider = getDivider(child, parent, parent.getChildAdapterPosition(child));
            if (divider == null) {
                continue;
            }
            // Each strip lies outside the child's bounds, in the offset space. The top and bottom
            // strips span only the child's width, so the corner squares are left unpainted.
            draw(c, divider.leftSideLine, child.getLeft() - px(divider.leftSideLine), child.getTop(), child.getLeft(), child.getBottom());
            draw(c, divider.topSideLine, child.getLeft(), child.getTop() - px(divider.topSideLine), child.getRight(), child.getTop());
            draw(c, divider.rightSideLine, child.getRight(), child.getTop(), child.getRight() + px(divider.rightSideLine), child.getBottom());
            draw(c, divider.bottomSideLine, child.getLeft(), child.getBottom(), child.getRight(), child.getBottom() + px(divider.bottomSideLine));
        }
    }

    private void draw(Canvas c, Y_SideLine line, int left, int top, int right, int bottom) {
        // This also skips zero-width strips, so an edge of 0 pixels never calls drawRect.
        if (line == null || !line.isHave || left >= right || top >= bottom) {
            return;
        }
        mPaint.setColor(line.color);
        c.drawRect(left, top, right, bottom, mPaint);
    }
}
