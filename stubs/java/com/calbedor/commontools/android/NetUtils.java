package com.calbedor.commontools.android;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Stand-in for the host app's commontools network helpers, through ConnectivityManager.
 */
public class NetUtils {

    private static NetworkInfo info(Context context) {
        if (context == null) {
            return null;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean isNetAvailable(Context context) {
        NetworkInfo info = info(context);
        return info != null && info.isConnected();
    }

    public static boolean isWifiNet(Context context) {
        NetworkInfo info = info(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static boolean isMobileNet(Context context) {
        NetworkInfo info = info(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }
}
