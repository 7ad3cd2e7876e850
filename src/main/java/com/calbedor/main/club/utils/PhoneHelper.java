/*
 * Reads device and network facts for request parameters. These are screen metrics from a given
 * context or the plug-in's context, the model, the device id, the subscriber id, the operator
 * name, and the network class as a code or as text. Telephony and connectivity lookups go through
 * two private helpers that turn runtime errors into null. The telephony and network getters turn
 * null or errors into an empty string, 0 or "none".
 */
package com.calbedor.main.club.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.calbedor.business.devicetools.AHDeviceUtils;
import com.calbedor.framework.core.PluginContext;

/**
 * 手机信息：屏幕宽度和密度、网络类型、运营商、设备号、机型。
 * Methods without a Context use the plug-in's application context.
 * Written from this plug-in's callers.
 */
public class PhoneHelper {

    // 网络类型代码（请求参数 n / netstate）：0 WiFi 或无网络，1 其他移动网络，2 2G，3 3G，4 4G，5 5G。
    // 非 0 即按流量计费的移动网络（视频播放前据此提示）。
    private static final int CODE_WIFI_OR_NONE = 0;
    private static final int CODE_MOBILE = 1;
    private static final int CODE_2G = 2;
    private static final int CODE_3G = 3;
    private static final int CODE_4G = 4;
    private static final int CODE_5G = 5;

    private static Context appContext() {
        // Used whenever a method has no Context of its own, so these helpers work outside any
        // Activity.
        return PluginContext.getInstance().getContext();
    }

    private static DisplayMetrics metrics(Context context) {
        // A null context falls back to the plug-in context.
        Context c = context != null ? context : appContext();
        return c.getResources().getDisplayMetrics();
    }

    /**
     * 屏幕密度，例如 3.0
     */
    public static float getPhoneDensity(Context context) {
        return metrics(context).density;
    }

    /**
     * 屏幕宽度（像素）
     */
    public static float getPhoneWidth(Context context) {
        // Returns the same pixel width as getPhoneScreenScale, but as a float; a 1080-pixel-wide
        // screen gives 1080.0 here and 1080 there.
        return metrics(context).widthPixels;
    }

    /**
     * 屏幕宽度（整数像素），写进 newsinfo cookie 的 screenwidth
     */
    public static int getPhoneScreenScale(Context context) {
        return metrics(context).widthPixels;
    }

    /**
     * 机型，例如 Pixel 6
     */
    public static String getDeviceMode() {
        // A null MODEL becomes an empty string, so callers can put it straight into a parameter.
        return Build.MODEL == null ? "" : Build.MODEL;
    }

    /**
     * 设备号。系统不再允许读取 IMEI，用设备 id 代替。
     */
    public static String getIMEI() {
        // The id comes from AHDeviceUtils; no telephony call is made.
        return AHDeviceUtils.getDeviceId(appContext());
    }

    /**
     * 用户识别码，无权限读取时为空串
     */
    public static String getIMSI() {
        TelephonyManager tm = telephony();
        if (tm == null) {
            return "";
        }
        // getSubscriberId throws SecurityException without phone permission. That, and any other
        // runtime error, gives an empty string.
        try {
            String imsi = tm.getSubscriberId();
            return imsi == null ? "" : imsi;
        } catch (SecurityException e) {
            return "";
        } catch (RuntimeException e) {
            return "";
        }
    }

    /**
     * 运营商名称，没有时为空串
     */
    public static String getNetProvider() {
        TelephonyManager tm = telephony();
        if (tm == null) {
            return "";
        }
        try {
            String name = tm.getNetworkOperatorName();
            // An empty network operator name falls back to the SIM operator name.
            if (name == null || name.length() == 0) {
                name = tm.getSimOperatorName();
            }
            return name == null ? "" : name;
        } catch (RuntimeException e) {
            return "";
        }
    }

    /**
     * 网络类型代码，见上面的常量
     */
    public static int getNetWorkCode() {
        NetworkInfo info = activeNetwork();
        // A missing or disconnected network returns 0, the same code as WiFi, so code 0 alone
        // cannot tell them apart; getNetWorkMode can.
        if (info == null || !info.isConnected()) {
            return CODE_WIFI_OR_NONE;
        }
        // Any connected type other than mobile counts as 0, not only WiFi.
        if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return CODE_WIFI_OR_NONE;
        }
        // Each known subtype maps to a generation, e.g. LTE gives 4 and UMTS gives 3. A subtype
        // not listed, such as NETWORK_TYPE_UNKNOWN, falls to 1.
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
            case TelephonyManager.NETWORK_TYPE_GSM:
                return CODE_2G;
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                return CODE_3G;
            case TelephonyManager.NETWORK_TYPE_LTE:
            // IWLAN is counted with LTE as 4G.
            case TelephonyManager.NETWORK_TYPE_IWLAN:
                return CODE_4G;
            case TelephonyManager.NETWORK_TYPE_NR:
                return CODE_5G;
            default:
                return CODE_MOBILE;
        }
    }

    /**
     * 网络类型文字：wifi、2g、3g、4g、5g、mobile，无网络为 none
     */
    public static String getNetWorkMode() {
        NetworkInfo info = activeNetwork();
        if (info == null || !info.isConnected()) {
            return "none";
        }
        if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return "wifi";
        }
        // Codes 0 and 1 both fall to the default here and give "mobile".
        switch (getNetWorkCode()) {
            case CODE_2G:
                return "2g";
            case CODE_3G:
                return "3g";
            case CODE_4G:
                return "4g";
            case CODE_5G:
                return "5g";
            default:
                return "mobile";
        }
    }

    private static NetworkInfo activeNetwork() {
        try {
            // A null manager or a runtime error gives null, which callers treat as no network.
            ConnectivityManager cm = (ConnectivityManager) appContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            return cm == null ? null : cm.getActiveNetworkInfo();
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static TelephonyManager telephony() {
        try {
            return (TelephonyManager) appContext().getSystemService(Context.TELEPHONY_SERVICE);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
