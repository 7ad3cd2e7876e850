package com.calbedor.commonlib.tools;

import android.content.Context;
import android.os.SystemClock;

import com.calbedor.mainlib.core.AHBaseApplication;

import java.lang.ref.WeakReference;

/**
 * Stand-in for the host app's double-click guard: a click within the interval after the last
 * accepted click counts as a fast double click (a clock that went back, as Robolectric's does
 * between tests, starts over). The static check uses one shared clock for the whole app (started
 * anew with a new application); an instance keeps its own.
 */
public class ClickUtil {
    private static final long DEFAULT_INTERVAL = 500L;
    private static long sLastClick = -1L;
    private static WeakReference<Context> sApp;
    private long mLastClick = -1L;

    public static boolean isFastDoubleClick() {
        long now = SystemClock.elapsedRealtime();
        synchronized (ClickUtil.class) {
            // a new application (a new run of the app) starts with no last click
            Context app = AHBaseApplication.getContext();
            if (sApp == null || sApp.get() != app) {
                sApp = new WeakReference<Context>(app);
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
