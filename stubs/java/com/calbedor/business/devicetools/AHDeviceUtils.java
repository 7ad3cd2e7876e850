package com.calbedor.business.devicetools;

import android.content.Context;
import android.provider.Settings;

/**
 * Stand-in for the host app's device tools: the device id is the Android id.
 */
public class AHDeviceUtils {
    public static String getDeviceId(Context context) {
        String id = context == null ? null : Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }
}
