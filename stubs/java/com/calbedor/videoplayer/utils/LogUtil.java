package com.calbedor.videoplayer.utils;

import android.util.Log;

/**
 * Stand-in for the host app's video player log helper: writes to android.util.Log.
 */
public class LogUtil {

    public static void v(String tag, String msg) {
        Log.v(tag, String.valueOf(msg));
    }
}
