package com.calbedor.mainlib.business.cardbox.operate.util;

import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for the card box's router: the same as the host's
 * {@link com.calbedor.mainlib.common.util.IntentHelper#startActivity(Context, Intent)}.
 */
public class IntentHelper {

    public static void startActivity(Context context, Intent intent) {
        com.calbedor.mainlib.common.util.IntentHelper.startActivity(context, intent);
    }
}
