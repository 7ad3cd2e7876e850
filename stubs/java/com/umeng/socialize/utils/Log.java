package com.umeng.socialize.utils;

/**
 * Stand-in for the UMeng share SDK's log helper: the Android log (written from this plug-in's
 * callers).
 */
public class Log {
    public static void d(String tag, String message) {
        android.util.Log.d(tag, message);
    }
}
