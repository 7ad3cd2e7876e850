package com.calbedor.advertlib.common.sdk.util;

import android.content.Context;

/**
 * Stand-in for the ad SDK: it is only marked as initialised; no ad is ever given.
 */
public class AdvertSDKUtil {
    private static boolean sInit;

    public static void initAdvertSDK(Context context) {
        sInit = true;
    }

    public static boolean isInit() {
        return sInit;
    }
}
