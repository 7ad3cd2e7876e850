package com.calbedor.advertsdk.common.util;

import android.os.SystemClock;

/**
 * Stand-in for the ad SDK's tap guard: a tap within 500 ms of the last one counts as a repeat
 * (written from this plug-in's callers).
 */
public class AdvertClickUtil {
    private static long sLastClick = -1;

    public static synchronized boolean isFastDoubleClick() {
        long now = SystemClock.uptimeMillis();
        boolean fast = sLastClick >= 0 && now - sLastClick < 500;
        sLastClick = now;
        return fast;
    }
}
