package com.calbedor.commonlib.tools;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.calbedor.framework.core.PluginContext;

/**
 * Stand-in for the host app's commonlib network state helpers, through ConnectivityManager.
 */
public class NetUtil {

    private static NetworkInfo info(Context context) {
        Context c = context != null ? context : PluginContext.getInstance().getContext();
        ConnectivityManager cm = (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean CheckNetState() {
        return CheckNetState(null);
    }

    public static boolean CheckNetState(Context context) {
        NetworkInfo info = info(context);
        return info != null && info.isConnected();
    }

    public static boolean isMobile() {
        NetworkInfo info = info(null);
        return info != null && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }
}
