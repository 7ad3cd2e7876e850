package com.calbedor.mainlib.business.bar;

import android.app.Activity;

/**
 * Stand-in for the host app's status-bar manager: the tint mode is recorded per Activity and
 * nothing is drawn (written from this plug-in's callers).
 */
public class AppBarManager {
    private static final AppBarManager INSTANCE = new AppBarManager();
    private Activity tintedActivity;

    public static AppBarManager getInstance() {
        return INSTANCE;
    }

    public void applySystemStatusBarTintMode(Activity activity) {
        tintedActivity = activity;
    }
}
