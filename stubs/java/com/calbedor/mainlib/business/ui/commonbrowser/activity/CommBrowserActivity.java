package com.calbedor.mainlib.business.ui.commonbrowser.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.calbedor.mainlib.common.util.IntentHelper;

/**
 * Stand-in for the host app's common browser, which is not part of this plug-in: opening a URL
 * starts a plain ACTION_VIEW intent for it.
 */
public class CommBrowserActivity {
    public static void invoke(Context context, String url) {
        if (url != null) {
            IntentHelper.startActivity(context, new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        }
    }

    /** The browser's bridge for signed requests; here it carries nothing. */
    public static class SecretImpl {
    }
}
