/*
 * Plays a short tap animation by scaling a view up and back on both axes together.
 */
package com.calbedor.main.club.doutu.utils;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.view.View;

/**
 * 点赞时的放大回弹动画。
 */
public class AnimatorUtil {

    /**
     * 让点赞的按钮放大后回到原大小；页面已关闭时不做动画。
     */
    public static void handleAnimate(View view, Activity activity) {
        if (view == null || activity == null || activity.isFinishing()) {
            return;
        }
        // The key frames 1, 1.3 and 1 over 300 ms grow the view by 30% at the midpoint and end at
        // its normal size.
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, "scaleX", 1f, 1.3f, 1f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(view, "scaleY", 1f, 1.3f, 1f);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(scaleX, scaleY);
        set.setDuration(300);
        set.start();
    }
}
