package com.calbedor.commonlib.view.alert;

import android.content.Context;
import android.widget.Toast;

/**
 * Stand-in for the host app's commonlib toast helper: a toast with a kind (0 plain, 1 success,
 * 2 failure), made as a plain Toast that the caller shows.
 */
public class AHToastUtil {

    public static Toast makeText(Context context, int kind, String text) {
        return Toast.makeText(context, text, Toast.LENGTH_SHORT);
    }
}
