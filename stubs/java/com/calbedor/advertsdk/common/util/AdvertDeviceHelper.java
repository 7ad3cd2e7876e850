package com.calbedor.advertsdk.common.util;

import android.os.Build;
import android.provider.Settings;

import com.calbedor.mainlib.core.AHBaseApplication;

/**
 * Stand-in for the ad SDK's device values sent with ad requests: taken from {@link Build} and the
 * display; no network provider, MAC or advertising id here (empty / "0").
 */
public class AdvertDeviceHelper {
    public static String getNetProvider() {
        return "0";
    }

    public static String getMAC() {
        return "";
    }

    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public static String getNetWorkMode() {
        return "wifi";
    }

    public static String getOS_VER() {
        return Build.VERSION.RELEASE;
    }

    public static String getDensity() {
        if (AHBaseApplication.getContext() == null) {
            return "";
        }
        return String.valueOf(AHBaseApplication.getContext().getResources().getDisplayMetrics().density);
    }

    public static String getAAID() {
        return "";
    }

    public static String getAndroid_ID() {
        if (AHBaseApplication.getContext() == null) {
            return "";
        }
        String id = Settings.Secure.getString(AHBaseApplication.getContext().getContentResolver(),
                Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }
}
