package com.calbedor.mainlib.common.util;

/**
 * Stand-in for the host app's augmented-reality switch: AR is shown only when the system property
 * {@code club.ar} is "true" (written from this plug-in's callers).
 */
public class ARUtil {
    public static boolean isShowAR() {
        return "true".equals(System.getProperty("club.ar"));
    }
}
