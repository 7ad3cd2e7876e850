package com.calbedor.commonlib.tools;

import android.os.SystemClock;

/**
 * Stand-in for the host app's double-click guard: a click within the interval after the last
 * accepted click counts as a fast double click (a clock that went back, or a new application, as
 * Robolectric makes between tests, starts over). The static check uses one shared clock for the
 * whole app; an instance keeps its own.
 */
public class ClickUtil {
    private static final long DEFAULT_INTERVAL = 500L;
    private static long sLastClick = -1L;
    private static Object sApp;
    private long mLastClick = -1L;

    public static boolean isFastDoubleClick() {
        long now = SystemClock.elapsedRealtime();
        synchronized (ClickUtil.class) {
            Object app = com.calbedor.mainlib.core.AHBaseApplication.getContext();
            if (app != sApp) {
                sApp = app;
                sLastClick = -1L;
            }
            if (sLastClick >= 0 && now >= sLastClick && now - sLastClick < DEFAULT_INTERVAL) {
                return true;
            }
            sLastClick = now;
            return false;
        }
    }

    public boolean isFastDoubleClick(long interval) {
        long now = SystemClock.elapsedRealtime();
        if (mLastClick >= 0 && now - mLastClick < interval) {
            return true;
        }
        mLastClick = now;
        return false;
    }
}
