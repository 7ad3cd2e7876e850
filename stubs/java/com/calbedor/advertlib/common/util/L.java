package com.calbedor.advertlib.common.util;

import android.util.Log;

/**
 * Stand-in for the ad library's log helper: the Android log.
 */
public class L {
    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }
}
