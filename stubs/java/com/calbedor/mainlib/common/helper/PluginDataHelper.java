package com.calbedor.mainlib.common.helper;

import android.database.Cursor;
import android.net.Uri;

import com.calbedor.framework.core.PluginContext;

/**
 * Stand-in for the plug-in host's data bridge: the text a content provider answers for the URI,
 * through getType (as this plug-in's stores answer), else the first column of the first row of its
 * query; null where no provider answers (the other plug-ins' providers are not here).
 */
public class PluginDataHelper {
    public static String getData(Uri uri) {
        try {
            String answer = PluginContext.getInstance().getContext().getContentResolver().getType(uri);
            if (answer != null) {
                return answer;
            }
        } catch (RuntimeException e) {
            // no provider: ask its query below
        }
        Cursor c = null;
        try {
            c = PluginContext.getInstance().getContext().getContentResolver().query(uri, null, null, null, null);
            return c != null && c.moveToFirst() ? c.getString(0) : null;
        } catch (RuntimeException e) {
            return null;
        } finally {
            if (c != null) {
                c.close();
            }
        }
    }
}
