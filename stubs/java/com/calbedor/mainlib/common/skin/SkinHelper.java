package com.calbedor.mainlib.common.skin;

import android.content.Context;

import com.calbedor.mainlib.common.util.ResUtil;

/**
 * Stand-in for the host app's skin support: the skin starts in day mode.
 */
public class SkinHelper {
    public static void initSkinMode(Context context) {
        ResUtil.setNightMode(context, 0);
    }
}
