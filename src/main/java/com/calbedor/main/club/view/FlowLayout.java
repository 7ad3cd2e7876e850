/*
 * Measures and places children in rows that wrap at the available width, and optionally stops
 * after a maximum number of rows. onMeasure and onLayout run the same row-breaking walk over the
 * visible children. onMeasure saves the content size in mContentWidth and mContentHeight. onLayout
 * positions the children, collapses those past the row limit and, after the first layout that
 * places a child, posts that saved size once to the listener. Children need MarginLayoutParams,
 * which the overrides at the end enforce and supply.
 */
package com.calbedor.main.club.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * 流式布局：子 View 从左到右排，一行放不下就换到下一行，例如精选标签、精华分类标签。
 * Children keep their margins (callers give them LinearLayout.LayoutParams). With setMaxLine(n)
 * only the first n rows are shown; children of later rows are not drawn and take no space.
 * Written from this plug-in's callers.
 */
public class FlowLayout extends ViewGroup {

    /**
     * 布局后内容尺寸的监听
     */
    public interface OnSizeChangedListener {
        /**
         * @param w 内容宽度：最宽一行的宽度（含子 View 外边距和本布局内边距）
         * @param h 内容高度
         */
        void onSizeChanged(int w, int h);
    }

    /**
     * 最多显示的行数，小于等于 0 表示不限
     */
    private int mMaxLine = 0;

    /**
     * Held until one layout places at least one child, then cleared by onLayout, so each
     * registration is heard at most once.
     */
    private OnSizeChangedListener mOnSizeChangedListener;

    /**
     * 最近一次测量得到的内容尺寸
     */
    private int mContentWidth;
    private int mContentHeight;

    public FlowLayout(Context context) {
        super(context);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 设置最多显示的行数，小于等于 0 表示不限
     */
    public void setMaxLine(int maxLine) {
        // Only a real change triggers a new measure and layout; setting the same limit again costs
        // nothing.
        if (mMaxLine != maxLine) {
            mMaxLine = maxLine;
            requestLayout();
        }
    }

    /**
     * The listener hears the content size once, after the next layout that has children; it is
     * then dropped, so a callback that refills this layout is not called again by that refill.
     */
    public void setOnSizeChangedListener(OnSizeChangedListener listener) {
        // A relayout is requested so the new listener hears the size even when nothing else
        // changes.
        mOnSizeChangedListener = listener;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int paddingH = getPaddingLeft() + getPaddingRight();
        int paddingV = getPaddingTop() + getPaddingBottom();
        // Rows wrap at the given width; with no width limit everything stays on one row.
        int maxRowWidth = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE : widthSize - paddingH;

        // The row count, the running width and the tallest child of the current row, the widest
        // finished row and the summed height of finished rows; all widths and heights include
        // child margins.
        int rowCount = 0;
        int rowWidth = 0;
        int rowHeight = 0;
        int widest = 0;
        int totalHeight = 0;
        final int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // widthUsed and heightUsed are 0, so each child may be as wide as the whole layout
            // minus padding and its own margins, even if it then has to start a new row.
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // A new row starts for the first child or when the child would overflow a row that
            // already holds something. With 300 px available and children 120 px wide, the first
            // two share a row at 240 px and the third (360 > 300) starts row two. A child wider
            // than the row on its own stays on the current row, because rowWidth > 0 prevents an
            // empty row being closed.
            if (rowCount == 0 || (rowWidth > 0 && rowWidth + childWidth > maxRowWidth)) {
                if (rowCount > 0) {
                    widest = Math.max(widest, rowWidth);
                    totalHeight += rowHeight;
                }
                // With mMaxLine = 2 this is reached when a third row would start; the two finished
                // rows are already counted, and the zeroed running row adds nothing at the end.
                if (mMaxLine > 0 && rowCount >= mMaxLine) {
                    // rows past the limit take no space
                    rowWidth = 0;
                    rowHeight = 0;
                    break;
                }
                rowCount++;
                rowWidth = 0;
                rowHeight = 0;
            }
            rowWidth += childWidth;
            rowHeight = Math.max(rowHeight, childHeight);
        }
        // Closes the last row, which the loop never finishes itself; with no visible children both
        // stay 0 and only the padding remains.
        widest = Math.max(widest, rowWidth);
        totalHeight += rowHeight;

        // These padded values are what the listener later receives, taken from this pass rather
        // than from the final measured size.
        mContentWidth = widest + paddingH;
        mContentHeight = totalHeight + paddingV;
        // resolveSize keeps an exact size as given, caps the content size at an AT_MOST limit and
        // uses the content size when unspecified.
        int width = resolveSize(Math.max(mContentWidth, getSuggestedMinimumWidth()), widthMeasureSpec);
        int height = resolveSize(Math.max(mContentHeight, getSuggestedMinimumHeight()), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Rows wrap at the width actually assigned here, which for a bounded spec is the width
        // onMeasure broke rows at, so both passes produce the same rows.
        int maxRowWidth = r - l - getPaddingLeft() - getPaddingRight();
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int rowWidth = 0;
        int rowHeight = 0;
        int rowCount = 0;
        boolean hidden = false;
        boolean hasChild = false;
        final int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // Once hidden is set it stays set, so every later visible child falls through to the
            // collapse below instead of opening rows.
            if (!hidden && (rowCount == 0 || (rowWidth > 0 && rowWidth + childWidth > maxRowWidth))) {
                if (rowCount > 0) {
                    top += rowHeight;
                }
                if (mMaxLine > 0 && rowCount >= mMaxLine) {
                    hidden = true;
                } else {
                    rowCount++;
                    rowWidth = 0;
                    rowHeight = 0;
                }
            }
            if (hidden) {
                // beyond the last shown row: nothing to draw
                child.layout(0, 0, 0, 0);
                continue;
            }
            // Children sit side by side from the left padding. With padding 10, a row already 120
            // px wide and a left margin of 8, the child's left edge is 138.
            int childLeft = left + rowWidth + lp.leftMargin;
            int childTop = top + lp.topMargin;
            child.layout(childLeft, childTop, childLeft + child.getMeasuredWidth(), childTop + child.getMeasuredHeight());
            rowWidth += childWidth;
            rowHeight = Math.max(rowHeight, childHeight);
            hasChild = true;
        }

        // The listener is taken and cleared before posting, so a layout that runs before the
        // posted callback cannot post it a second time. A layout with no placed child keeps it for
        // later.
        if (hasChild && mOnSizeChangedListener != null) {
            final OnSizeChangedListener listener = mOnSizeChangedListener;
            mOnSizeChangedListener = null;
            final int w = mContentWidth;
            final int h = mContentHeight;
            // told after this layout pass, so the listener may change the children
            post(new Runnable() {
                @Override
                public void run() {
                    listener.onSizeChanged(w, h);
                }
            });
        }
    }

    /**
     * Any MarginLayoutParams subclass passes, including the LinearLayout.LayoutParams callers use,
     * so those are kept as they are and their margins count.
     */
    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        if (p instanceof MarginLayoutParams) {
            return new MarginLayoutParams((MarginLayoutParams) p);
        }
        // Parameters without margins are wrapped with all margins at 0.
        return new MarginLayoutParams(p);
    }
}
