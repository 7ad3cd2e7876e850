package com.calbedor.commonlib.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for the host app's page indicator: a row of small rectangles, one per page, the
 * current page (followed while swiping by the offset) drawn in the active colour.
 */
public class AHRectFlowIndicator extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mCount;
    private int mCurrent;
    private float mOffset;
    private int mActiveColor = Color.WHITE;
    private int mNormalColor = 0x80FFFFFF;
    private final int mRectWidth;
    private final int mRectHeight;
    private final int mGap;

    public AHRectFlowIndicator(Context context) {
        this(context, null);
    }

    public AHRectFlowIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        mRectWidth = (int) (8 * density);
        mRectHeight = (int) (2 * density);
        mGap = (int) (4 * density);
    }

    public int getCount() {
        return mCount;
    }

    public void setCount(int count) {
        mCount = Math.max(0, count);
        requestLayout();
        invalidate();
    }

    public int getCurrentIndex() {
        return mCurrent;
    }

    public void setCurrentIndex(int index) {
        setCurrentIndex(index, 0f);
    }

    /** The current page and how far (0..1) the swipe has moved towards the next one. */
    public void setCurrentIndex(int index, float offset) {
        mCurrent = index;
        mOffset = offset;
        invalidate();
    }

    public void setActiveColor(int color) {
        mActiveColor = color;
        invalidate();
    }

    public void setNormalColor(int color) {
        mNormalColor = color;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = mCount <= 0 ? 0 : mCount * mRectWidth + (mCount - 1) * mGap;
        setMeasuredDimension(resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(mRectHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mCount <= 0) {
            return;
        }
        int top = getPaddingTop();
        int current = ((mCurrent % mCount) + mCount) % mCount;
        mPaint.setColor(mNormalColor);
        for (int i = 0; i < mCount; i++) {
            int left = getPaddingLeft() + i * (mRectWidth + mGap);
            canvas.drawRect(left, top, left + mRectWidth, top + mRectHeight, mPaint);
        }
        mPaint.setColor(mActiveColor);
        float left = getPaddingLeft() + (current + mOffset) * (mRectWidth + mGap);
        canvas.drawRect(left, top, left + mRectWidth, top + mRectHeight, mPaint);
    }
}
