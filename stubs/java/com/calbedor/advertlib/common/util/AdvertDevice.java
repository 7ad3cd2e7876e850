package com.calbedor.advertlib.common.util;

import android.app.Activity;
import android.content.res.Configuration;

/**
 * Stand-in for the ad library's device values: the screen orientation of an ad's page, "1"
 * landscape, "0" portrait (and without a page).
 */
public class AdvertDevice {
    public static String getOri(Activity activity) {
        if (activity == null) {
            return "0";
        }
        return activity.getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_LANDSCAPE ? "1" : "0";
    }
}
