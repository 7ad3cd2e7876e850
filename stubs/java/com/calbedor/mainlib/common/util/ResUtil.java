package com.calbedor.mainlib.common.util;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;

/**
 * Stand-in for the host app's skin resources: the host library's named colours and drawables
 * ("ahlib_...") are looked up by name among this app's resources.
 */
public class ResUtil {
    private static int sNightMode;

    private static int id(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getColor(Context context, String name) {
        int id = id(context, name, "color");
        return id == 0 ? 0 : context.getResources().getColor(id);
    }

    public static ColorStateList getColorStateList(Context context, String name) {
        int id = id(context, name, "color");
        return id == 0 ? null : context.getResources().getColorStateList(id);
    }

    public static Drawable getDrawable(Context context, String name) {
        int id = id(context, name, "drawable");
        return id == 0 ? null : context.getResources().getDrawable(id);
    }

    public static int getLibDrawableResource(Context context, String name) {
        return id(context, name, "drawable");
    }

    public static void setNightMode(Context context, int mode) {
        sNightMode = mode;
    }

    public static int getNightMode() {
        return sNightMode;
    }
}
