package com.umeng.socialize.media;

import android.content.Context;

import java.io.File;

/**
 * Stand-in for the UMeng share SDK's share picture: it keeps where the picture comes from, a
 * file, a URL or a drawable resource id (written from this plug-in's callers).
 */
public class UMImage {
    /** The File, URL String or resource id (Integer) given. */
    public final Object source;

    public UMImage(Context context, File file) {
        source = file;
    }

    public UMImage(Context context, String url) {
        source = url;
    }

    public UMImage(Context context, int resId) {
        source = resId;
    }
}
