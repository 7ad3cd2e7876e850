package com.calbedor.mainlib.common.util;

import android.app.Activity;
import android.view.WindowManager;

import com.calbedor.commontools.android.ScreenUtils;

/**
 * Stand-in for the host app's partial-height screens: a screen's height is its window's height,
 * the whole screen unless set; initActivityHeight sets it to a percentage of the screen.
 */
public class ActivityHeightUtil {

    public static int getConfigHeight(Activity activity) {
        int height = activity.getWindow().getAttributes().height;
        return height > 0 ? height : ScreenUtils.getScreenHeight(activity);
    }

    public static void initActivityHeight(Activity activity, int percent) {
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.height = ScreenUtils.getScreenHeight(activity) * percent / 100;
        activity.getWindow().setAttributes(params);
    }

    /** Partial-height screens slide in; here every screen opens without that animation. */
    public static boolean showCreateAnimation(Activity activity) {
        return false;
    }

    /** The slide-out of a partial-height screen; nothing to run here. */
    public static void showFinishAnimation(Activity activity) {
    }
}
