/*
 * Moves a detail-page view between a start rectangle from a ShareElementInfo and its own laid-out
 * place by animating translation and scale, and fades an optional container at the same pace.
 * Callers construct it, chain convert, setInterpolator and setListener, then call
 * startEnterAnimator or startExitAnimator once the target has been measured. The target's width,
 * height and screen location set the whole transform. With no rectangle or no measured target, the
 * listener's onAnimationEnd fires at once with a null animator, so a caller waiting for the end
 * still goes on.
 */
package com.calbedor.main.club.doutu.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

/**
 * 共享元素动画：详情页的图片从列表中的位置（ShareElementInfo）移到自己的位置（进入），或反过来（退出）。
 * 没有起点信息时动画直接结束。
 */
public class FKJShareElement {

    private final ShareElementInfo mInfo;
    private final Activity mActivity;
    private final ViewGroup mContainer;
    private View mTarget;
    private TimeInterpolator mInterpolator;
    private AnimatorListenerAdapter mListener;

    public FKJShareElement(ShareElementInfo info, Activity activity, ViewGroup container) {
        mInfo = info;
        mActivity = activity;
        mContainer = container;
    }

    public FKJShareElement convert(View target) {
        mTarget = target;
        return this;
    }

    public FKJShareElement setInterpolator(TimeInterpolator interpolator) {
        mInterpolator = interpolator;
        return this;
    }

    public FKJShareElement setListener(AnimatorListenerAdapter listener) {
        mListener = listener;
        return this;
    }

    public void startEnterAnimator() {
        start(true);
    }

    public void startExitAnimator() {
        start(false);
    }

    private void start(boolean enter) {
        // A zero width or height would divide by zero in the scale factors below, so an unmeasured
        // target is treated like missing info.
        if (mInfo == null || mInfo.getRect() == null || mTarget == null || mTarget.getWidth() == 0 || mTarget.getHeight() == 0) {
            if (mListener != null) {
                mListener.onAnimationEnd(null);
            }
            return;
        }
        Rect from = mInfo.getRect();
        int[] location = new int[2];
        mTarget.getLocationOnScreen(location);
        // The scale that makes the target cover the start rectangle; for example, a 100-pixel-wide
        // rectangle over a 400-pixel-wide target gives 0.25.
        float scaleX = (float) from.width() / mTarget.getWidth();
        float scaleY = (float) from.height() / mTarget.getHeight();
        // The offset from the target's centre to the rectangle's centre; for example, a rectangle
        // centred at x 150 and a target at x 0 with width 400, centred at 200, give dx of -50.
        float dx = from.centerX() - (location[0] + mTarget.getWidth() / 2f);
        float dy = from.centerY() - (location[1] + mTarget.getHeight() / 2f);
        // s and e are start and end progress, where 0 means sitting on the start rectangle and 1
        // means the view's own place. Enter runs translation from dx to 0 and scale from scaleX to
        // 1, and exit runs the reverse.
        float s = enter ? 0f : 1f;
        float e = enter ? 1f : 0f;
        AnimatorSet set = new AnimatorSet();
        set.playTogether(
                ObjectAnimator.ofFloat(mTarget, "translationX", dx * (1 - s), dx * (1 - e)),
                ObjectAnimator.ofFloat(mTarget, "translationY", dy * (1 - s), dy * (1 - e)),
                ObjectAnimator.ofFloat(mTarget, "scaleX", scaleX + (1 - scaleX) * s, scaleX + (1 - scaleX) * e),
                ObjectAnimator.ofFloat(mTarget, "scaleY", scaleY + (1 - scaleY) * s, scaleY + (1 - scaleY) * e));
        if (mContainer != null) {
            // Container alpha uses the same progress values, so it fades in on enter and out on
            // exit alongside the move.
            set.playTogether(ObjectAnimator.ofFloat(mContainer, "alpha", s, e));
        }
        // One fixed 300 ms duration covers every animator in the set.
        set.setDuration(300);
        if (mInterpolator != null) {
            set.setInterpolator(mInterpolator);
        }
        if (mListener != null) {
            set.addListener(mListener);
        }
        set.start();
    }
}
