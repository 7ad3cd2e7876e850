package com.calbedor.webview.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Stand-in for the host's web view library toast helper: a plain short toast (written from this
 * plug-in's callers).
 */
public class ToastUtils {
    public static void showMessage(Context context, String message) {
        if (context != null) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        }
    }
}
