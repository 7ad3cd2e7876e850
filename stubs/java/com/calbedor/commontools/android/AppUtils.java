package com.calbedor.commontools.android;

import android.content.Context;

/** Stand-in for the host app's app info helper (written from this plug-in's callers). */
public class AppUtils {
    public static String getAppPackageName(Context context) {
        return context.getPackageName();
    }
}
