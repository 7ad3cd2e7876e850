/*
 * Animates a target view's width, height, x, y and scale, plus a separate view's background
 * colour, all in one ValueAnimator run. The animator runs float values from 1 to 1000, and each
 * frame divides the value by 1000 to get a fraction from 0.001 to 1. A property pair is animated
 * only when neither end is the -1 sentinel, so the setters must be called before start(). The
 * target is held weakly, and updates stop once it has been collected. A layout pass is requested
 * whenever any geometry property changed that frame.
 */
package com.calbedor.main.club.view;

import android.animation.ArgbEvaluator;
import android.animation.FloatEvaluator;
import android.animation.IntEvaluator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

import java.lang.ref.WeakReference;

public class ClubViewAnimator extends ValueAnimator {

    /**
     * A weak reference lets the animator outlive the target without keeping it in memory.
     */
    private WeakReference<View> targetRef;
    // background
    private int startColor;
    private int endColor;
    /**
     * May differ from the target and is held strongly; colour is animated only when this is
     * non-null.
     */
    private View background;
    // width
    private int startW = -1;
    private int endW = -1;
    // height
    private int startH = -1;
    private int endH = -1;
    // x
    private float startX = -1;
    private float endX = -1;
    // y 
    private float startY = -1;
    private float endY = -1;
    // scalex
    private float startScaleX = -1;
    private float endScaleX = -1;
    // scaley
    private float startScaleY = -1;
    private float endScaleY = -1;

    public ClubViewAnimator(View view) {
        targetRef = new WeakReference<View>(view);
        init();
    }

    public void setBackground(View view, int startBackgroundColor, int endBackgroundColor) {
        this.startColor = startBackgroundColor;
        this.endColor = endBackgroundColor;
        this.background = view;
    }

    public void setWidth(int startWidth, int endWidth) {
        this.startW = startWidth;
        this.endW = endWidth;
    }

    public void setHeight(int startHeight, int endHeight) {
        this.startH = startHeight;
        this.endH = endHeight;
    }

    public void setX(float startLeftMargin, float endLeftMargin) {
        this.startX = startLeftMargin;
        this.endX = endLeftMargin;
    }

    public void setY(float startTopMargin, float endTopMargin) {
        this.startY = startTopMargin;
        this.endY = endTopMargin;
    }

    public void setScaleX(float startscalex, float endscalex) {
        this.startScaleX = startscalex;
        this.endScaleX = endscalex;
    }

    public void setScaleY(float startscaley, float endscaley) {
        this.startScaleY = startscaley;
        this.endScaleY = endscaley;
    }

    @SuppressWarnings("deprecation")
    private void init() {
        // The range starts at 1, not 0, so the first frame is already 0.001 of the way along.
        this.setFloatValues(1, 1000);
        this.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            private IntEvaluator mEvaluatorInt = new IntEvaluator();
            private FloatEvaluator mFloatEvaluator = new FloatEvaluator();
            private ArgbEvaluator mArgbEvaluator = new ArgbEvaluator();
            
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                View target = targetRef.get();
                if (target == null) {
                    return;
                }
                // Cast to Float is valid because setFloatValues is used. Example: value 500 gives
                // fraction 0.5, so width 100 to 300 becomes 100 + 0.5 × 200 = 200.
                float fraction = ((Float) animation.getAnimatedValue()) / 1000;
                boolean isNeedLayout = false;
                // Width and height are written into these params, so the target needs layout
                // params before either is animated.
                ViewGroup.LayoutParams params = target.getLayoutParams();
                if (startW != -1 && endW != -1) {
                    params.width = mEvaluatorInt.evaluate(fraction, startW, endW);
                    isNeedLayout = true;
                } 
                if (startH != -1 && endH != -1) {
                    params.height = mEvaluatorInt.evaluate(fraction, startH, endH);
                    isNeedLayout = true;
                }
                if (startX != -1 && endX != -1) {
                    target.setX(mFloatEvaluator.evaluate(fraction, startX, endX));
                    isNeedLayout = true;
                }
                if (startY != -1 && endY != -1) {
                    target.setY(mFloatEvaluator.evaluate(fraction, startY, endY));
                    isNeedLayout = true;
                }
                if (startScaleX != -1 && endScaleX != -1) {
                    target.setScaleX(mFloatEvaluator.evaluate(fraction, startScaleX, endScaleX));
                    isNeedLayout = true;
                }
                if (startScaleY != -1 && endScaleY != -1) {
                    target.setScaleY(mFloatEvaluator.evaluate(fraction, startScaleY, endScaleY));
                    isNeedLayout = true;
                }
                if (background != null) {
                    // ArgbEvaluator blends each colour channel separately and returns an Object,
                    // so the result is cast back to int.
                    background.setBackgroundColor((int) mArgbEvaluator.evaluate(fraction, startColor, endColor));
                }
                if (isNeedLayout) {
                    // Without requestLayout the new params.width and params.height would not be
                    // applied on screen.
                    target.requestLayout();
                }
            }
        });
    }

}
