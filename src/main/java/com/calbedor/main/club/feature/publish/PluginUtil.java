/*
 * Adds plugin package keys and a draft-opening helper to the shared plugin utility class.
 * invokeDraft builds an intent whose data is a fixed in-app drafts URI and starts the matching
 * activity through IntentHelper.
 */
package com.calbedor.main.club.feature.publish;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.calbedor.mainlib.common.util.IntentHelper;

public class PluginUtil extends com.calbedor.main.club.utils.PluginUtil {

    public static final String PLUGIN_PACKAGE_ME = "com.calbedor.main.me";
    public static final String PLUGIN_KOUBEI_URL = "com.calbedor.plugin.koubei";
    public static final String PLUGIN_ASK_URL = "com.calbedor.plugin.ask";
    public static final String PLUGIN_TOUR_URL = "com.calbedor.plugin.tour";
    public static final String PLUGIN_TUAN_URL = "com.calbedor.plugin.uchuang";

    public static void invokeDraft(Context mContext) {
        String url = "autohomeinside://user/drafts";
        // buildUpon().build() with no changes in between leaves the parsed URI as it was.
        Uri uri = Uri.parse(url).buildUpon().build();
        Intent intents = new Intent();
        intents.setData(uri);
        IntentHelper.invokeActivity(mContext, intents);
    }
}
