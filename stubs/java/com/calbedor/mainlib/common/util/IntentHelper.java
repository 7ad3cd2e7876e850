package com.calbedor.mainlib.common.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

/**
 * Stand-in for the host app's plug-in router: starts an Activity for an Intent (a URI of another
 * plug-in is started as a plain ACTION_VIEW intent that nothing here answers) and sends broadcasts
 * to this app's own receivers.
 */
public class IntentHelper {

    private static Intent prepare(Context context, Intent intent) {
        if (intent.getAction() == null && intent.getData() != null && intent.getComponent() == null) {
            intent.setAction(Intent.ACTION_VIEW);
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    public static void startActivity(Context context, Intent intent) {
        if (context == null || intent == null) {
            return;
        }
        try {
            context.startActivity(prepare(context, intent));
        } catch (RuntimeException e) {
            LogUtil.e("IntentHelper", "no activity for " + intent);
        }
    }

    public static void startActivityForResult(Context context, Intent intent, int requestCode) {
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(prepare(context, intent), requestCode);
        } else {
            startActivity(context, intent);
        }
    }

    public static void startActivityForResult(Fragment fragment, Intent intent, int requestCode) {
        if (fragment != null && fragment.getActivity() != null) {
            fragment.startActivityForResult(prepare(fragment.getActivity(), intent), requestCode);
        }
    }

    public static void invokeActivity(Context context, Intent intent) {
        startActivity(context, intent);
    }

    public static void invokeActivityForResult(Context context, Intent intent, int requestCode) {
        startActivityForResult(context, intent, requestCode);
    }

    public static void sendBroadcast(Context context, Intent intent) {
        if (context == null || intent == null) {
            return;
        }
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }
}
