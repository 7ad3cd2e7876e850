package com.calbedor.commonlib.tools;

import android.app.Activity;
import android.os.Build;
import android.view.View;

/**
 * Stand-in for the host app's status-bar theme helper: light mode asks for dark status-bar icons
 * (written from this plug-in's callers).
 */
public class AppBarThemeHelper {
    public static void setStatusBarLightMode(Activity activity) {
        if (Build.VERSION.SDK_INT >= 23 && activity != null && activity.getWindow() != null) {
            View decor = activity.getWindow().getDecorView();
            decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }
}
