package com.calbedor.mainlib.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the host app's cold-start scheduler: work put off until after start runs on the
 * main thread after the given delay (written from this plug-in's callers).
 */
public class ColdStartupUtil {
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    public static void postDelayed(Runnable runnable, long delayMillis) {
        HANDLER.postDelayed(runnable, delayMillis);
    }
}
