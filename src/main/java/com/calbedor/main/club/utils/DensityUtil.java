/*
 * Converts between density-independent pixels and physical pixels using the context's display
 * metrics.
 */
package com.calbedor.main.club.utils;

import android.content.Context;
import android.util.TypedValue;

public class DensityUtil {

    /**
     * 根据手机的分辨率把dp的单位转成为px(像素)
     */
    public static int dp2px(Context mContext, float dpVal) {
        // The cast truncates, so 10dp at density 2.75 gives 27.5, which becomes 27.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dpVal, mContext.getResources().getDisplayMetrics());
    }

    /**
     * 根据手机的分辨率把px(像素)的单位转成为dp
     */
    public static float px2dp(Context mContext, float pxVal) {
        final float scale = mContext.getResources().getDisplayMetrics().density;
        return (pxVal / scale);
    }
}
