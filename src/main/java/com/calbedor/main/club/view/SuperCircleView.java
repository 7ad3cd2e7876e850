/*
 * Draws a filled circle and a thinner ring around it, centred in the view. The radius comes from
 * the shorter side, and both colours can be set; each setter redraws.
 */
package com.calbedor.main.club.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 点赞、吐槽按钮后面的波纹：一个实心圆和外面的一圈圆环，颜色可设。
 */
public class SuperCircleView extends View {

    private final Paint mCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mRingPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public SuperCircleView(Context context) {
        this(context, null);
    }

    public SuperCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mCirclePaint.setColor(Color.LTGRAY);
        mRingPaint.setColor(Color.LTGRAY);
        mRingPaint.setStyle(Paint.Style.STROKE);
        // The ring stroke is 2 dp, scaled to pixels by screen density.
        mRingPaint.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
    }

    public void setMaxCircleColor(int color) {
        mCirclePaint.setColor(color);
        // invalidate makes a colour change show on the next draw.
        invalidate();
    }

    public void setRingNormalColor(int color) {
        mRingPaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // The ring's stroke width is subtracted from the half-size. A 100x80 px view at density 2
        // has a 4 px stroke, so r = 40 - 4 = 36 and the filled circle's radius is 28.8.
        float r = Math.min(cx, cy) - mRingPaint.getStrokeWidth();
        // A view too small to leave a positive radius draws nothing.
        if (r <= 0) {
            return;
        }
        canvas.drawCircle(cx, cy, r * 0.8f, mCirclePaint);
        canvas.drawCircle(cx, cy, r, mRingPaint);
    }
}
