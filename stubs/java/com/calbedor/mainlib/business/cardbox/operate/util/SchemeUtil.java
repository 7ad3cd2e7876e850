package com.calbedor.mainlib.business.cardbox.operate.util;

/**
 * Stand-in for the host app's operate-card scheme helper: hands the scheme back unchanged (the host
 * adds its own tracking parameters, which nothing here reads) (written from this plug-in's
 * callers).
 */
public class SchemeUtil {
    public static String handleUrl(String scheme) {
        return scheme;
    }
}
