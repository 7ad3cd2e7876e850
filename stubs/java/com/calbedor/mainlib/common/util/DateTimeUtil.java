package com.calbedor.mainlib.common.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Stand-in for the host app's mainlib date helper DateTimeUtil: formats a moment with a
 * SimpleDateFormat pattern (e.g. "yyyy-MM-dd HH:mm:ss") in the device's time zone
 * (written from this plug-in's callers).
 */
public class DateTimeUtil {

    /**
     * The current time formatted with the given pattern.
     */
    public static String getCurrentTime(String pattern) {
        return getCurrentTime(System.currentTimeMillis(), pattern);
    }

    /**
     * The given time (milliseconds since the epoch) formatted with the given pattern.
     */
    public static String getCurrentTime(long timeMillis, String pattern) {
        // SimpleDateFormat is not thread-safe, so a new one is made on every call.
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.getDefault());
        return format.format(new Date(timeMillis));
    }
}
