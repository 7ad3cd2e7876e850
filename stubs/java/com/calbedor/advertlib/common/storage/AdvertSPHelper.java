package com.calbedor.advertlib.common.storage;

import android.util.DisplayMetrics;

import com.calbedor.mainlib.core.AHBaseApplication;

/**
 * Stand-in for the ad library's stored device values: the screen size as "WIDTHxHEIGHT" pixels.
 */
public class AdvertSPHelper {
    public static String getScreenSize() {
        if (AHBaseApplication.getContext() == null) {
            return "";
        }
        DisplayMetrics dm = AHBaseApplication.getContext().getResources().getDisplayMetrics();
        return dm.widthPixels + "x" + dm.heightPixels;
    }
}
