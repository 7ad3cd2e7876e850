/*
 * Draws a two-dot indicator under the pager titles. onPositionDataProvide supplies the title
 * positions. onPageScrolled turns the scroll position into the two circle centres, the radii and
 * the paint colour, then invalidates. onDraw paints the two circles plus a filled neck between
 * them from that state. Nothing is drawn, and scroll updates are ignored, until position data
 * arrives; before the first scroll both circles sit at x 0 with radius 0.
 */
package com.calbedor.main.club.view.navigator.indicator;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

import com.calbedor.main.club.view.navigator.PositionData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Two circles near the bottom under the titles' centres, joined by a bezier neck while a scroll
 * stretches them from one title to the next. Page i is drawn in colour i (cycling through the
 * colours given); between pages the colour blends.
 */
public class BezierPagerIndicator extends View implements IPagerIndicator {

    /**
     * Replaced wholesale by onPositionDataProvide, which keeps the caller's list object itself.
     */
    private List<PositionData> mPositionDataList = new ArrayList<PositionData>();
    private List<Integer> mColors = new ArrayList<Integer>();

    /**
     * Circle state is written only by onPageScrolled and read only by onDraw.
     */
    private float mLeftCircleRadius;
    private float mLeftCircleX;
    private float mRightCircleRadius;
    private float mRightCircleX;

    private float mYOffset;
    private float mMaxCircleRadius;
    private float mMinCircleRadius;

    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Path mPath = new Path();
    private ArgbEvaluator mArgbEvaluator = new ArgbEvaluator();

    private Interpolator mStartInterpolator = new AccelerateInterpolator();
    private Interpolator mEndInterpolator = new DecelerateInterpolator();

    public BezierPagerIndicator(Context context) {
        super(context);
        mPaint.setStyle(Paint.Style.FILL);
        float density = context.getResources().getDisplayMetrics().density;
        // Radii and the bottom gap are given in dp; at density 2 the circles range from 4 to 7 px
        // and sit 3 px above the bottom.
        mMaxCircleRadius = 3.5f * density;
        mMinCircleRadius = 2.0f * density;
        mYOffset = 1.5f * density;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mPositionDataList.isEmpty()) {
            return;
        }
        // This baseline keeps the largest circle fully inside the view, with its bottom edge
        // exactly mYOffset above the view's bottom.
        float y = getHeight() - mYOffset - mMaxCircleRadius;
        canvas.drawCircle(mLeftCircleX, y, mLeftCircleRadius, mPaint);
        canvas.drawCircle(mRightCircleX, y, mRightCircleRadius, mPaint);

        // 两圆之间的贝塞尔连接
        float controlX = mLeftCircleX + (mRightCircleX - mLeftCircleX) / 2;
        mPath.reset();
        // The outline goes up the right circle's diameter, curves through the midpoint control to
        // the top of the left circle, runs down the left diameter and comes back along a mirrored
        // curve. Because both curves bend toward the centre line, the neck pinches more as the
        // circles move apart.
        mPath.moveTo(mRightCircleX, y);
        mPath.lineTo(mRightCircleX, y - mRightCircleRadius);
        mPath.quadTo(controlX, y, mLeftCircleX, y - mLeftCircleRadius);
        mPath.lineTo(mLeftCircleX, y + mLeftCircleRadius);
        mPath.quadTo(controlX, y, mRightCircleX, y + mRightCircleRadius);
        mPath.close();
        canvas.drawPath(mPath, mPaint);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (mPositionDataList.isEmpty()) {
            return;
        }
        if (!mColors.isEmpty()) {
            // Math.abs and the modulo cycle the colours so page i uses colour i % size; with three
            // colours, page 4 uses colour 1 and blends toward colour 2.
            int currentColor = mColors.get(Math.abs(position) % mColors.size());
            int nextColor = mColors.get(Math.abs(position + 1) % mColors.size());
            // ArgbEvaluator mixes each channel linearly by positionOffset, so halfway through a
            // scroll the paint is the midpoint colour.
            mPaint.setColor((Integer) mArgbEvaluator.evaluate(positionOffset, currentColor, nextColor));
        }

        int last = mPositionDataList.size() - 1;
        // Both indices are clamped into the list, so on the last page current and next are the
        // same title and the distance is zero.
        PositionData current = mPositionDataList.get(Math.max(0, Math.min(position, last)));
        PositionData next = mPositionDataList.get(Math.max(0, Math.min(position + 1, last)));
        float leftX = current.horizontalCenter();
        float distance = next.horizontalCenter() - leftX;

        // The accelerating curve lags and the decelerating curve leads, so the right circle runs
        // ahead and the left one catches up. At offset 0.5 the default AccelerateInterpolator
        // gives 0.25 and DecelerateInterpolator gives 0.75, which places the circles a quarter and
        // three quarters of the way across.
        float start = mStartInterpolator.getInterpolation(positionOffset);
        float end = mEndInterpolator.getInterpolation(positionOffset);
        mLeftCircleX = leftX + distance * start;
        mRightCircleX = leftX + distance * end;
        // At offset 0 the left circle is full size and the right one minimal; they swap sizes by
        // offset 1, so the left circle shrinks as the right one grows.
        mLeftCircleRadius = mMaxCircleRadius + (mMinCircleRadius - mMaxCircleRadius) * end;
        mRightCircleRadius = mMinCircleRadius + (mMaxCircleRadius - mMinCircleRadius) * start;
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPositionDataProvide(List<PositionData> dataList) {
        mPositionDataList = dataList;
    }

    public void setColors(Integer... colors) {
        // Arrays.asList wraps the varargs array as a fixed-size list; if called with no colours,
        // onPageScrolled leaves the paint colour untouched.
        mColors = Arrays.asList(colors);
    }
}
