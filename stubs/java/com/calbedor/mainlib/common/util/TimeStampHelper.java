package com.calbedor.mainlib.common.util;

/**
 * Stand-in for the host app's mainlib: the request time stamp, in seconds.
 */
public class TimeStampHelper {
    public static String getTimeStamp() {
        return String.valueOf(System.currentTimeMillis() / 1000);
    }
}
