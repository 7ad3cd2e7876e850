package com.calbedor.commontools.android;

import android.util.Log;

/**
 * Stand-in for the host app's commontools log helper: writes to android.util.Log.
 */
public class LogUtils {

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
