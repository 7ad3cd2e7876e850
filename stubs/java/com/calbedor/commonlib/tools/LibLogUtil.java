package com.calbedor.commonlib.tools;

import android.util.Log;

/**
 * Stand-in for the host app's commonlib log helper: writes to the Android log.
 */
public class LibLogUtil {

    public static void v(String tag, String msg) {
        Log.v(tag, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
