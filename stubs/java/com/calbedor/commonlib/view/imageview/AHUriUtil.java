package com.calbedor.commonlib.view.imageview;

import android.net.Uri;

import java.io.File;

/**
 * Stand-in for the host app's picture URI helper: a local file as a file:// URI.
 */
public class AHUriUtil {
    public static Uri getUriForFile(File file) {
        return Uri.fromFile(file);
    }
}
