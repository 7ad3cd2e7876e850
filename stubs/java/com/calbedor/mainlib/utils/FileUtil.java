package com.calbedor.mainlib.utils;

import java.io.File;

/**
 * Stand-in for the host app's file helper: the host's picture cache is not here, so no picture
 * has a cached file (written from this plug-in's callers).
 */
public class FileUtil {

    /** The cached file of the picture at this URL: none here. */
    public static File getBitmapFile(String url) {
        return null;
    }
}
