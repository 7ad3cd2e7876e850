package com.calbedor.commonlib.view.alert;

import android.content.Context;
import android.widget.Toast;

/**
 * Stand-in for the host app's commonlib: a toast with a kind (0 plain, 1 success, 2 failure),
 * shown as a plain Toast.
 */
public class AHCustomToast {

    public static Toast makeText(Context context, String text, int kind) {
        return Toast.makeText(context, text, Toast.LENGTH_SHORT);
    }

    public static void makeTextShow(Context context, int kind, String text) {
        if (context != null) {
            makeText(context, text, kind).show();
        }
    }

    public static void makeTextShow(Context context, int kind, String text, int duration) {
        if (context != null) {
            Toast.makeText(context, text, duration == 0 ? Toast.LENGTH_SHORT : Toast.LENGTH_LONG).show();
        }
    }
}
