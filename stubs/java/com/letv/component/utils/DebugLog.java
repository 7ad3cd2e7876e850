package com.letv.component.utils;

import android.util.Log;

/**
 * Stand-in for the video SDK's debug log: writes to the Android log.
 */
public class DebugLog {
    public static void log(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }
}
