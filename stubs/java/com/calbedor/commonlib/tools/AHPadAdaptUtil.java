package com.calbedor.commonlib.tools;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Stand-in for the host app's tablet / foldable check: a tablet has a smallest width of 600dp
 * or more; a foldable is a device that reports a hinge angle sensor.
 */
public class AHPadAdaptUtil {

    public static boolean isPad(Context context) {
        return context != null && context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    public static boolean isFoldable(Context context) {
        if (context == null) {
            return false;
        }
        PackageManager pm = context.getPackageManager();
        return pm != null && pm.hasSystemFeature("android.hardware.sensor.hinge_angle");
    }
}
