package com.calbedor.mainlib.common.constant;

import com.calbedor.mainlib.common.util.URLFormatter;

/**
 * Stand-in for the host app's client configuration: version names, and debug mode from the
 * system property {@code club.debug}.
 */
public class AHClientConfig {
    private static final AHClientConfig INSTANCE = new AHClientConfig();

    public static AHClientConfig getInstance() {
        return INSTANCE;
    }

    public boolean isDebug() {
        return Boolean.getBoolean("club.debug");
    }

    public String getAhClientVersion() {
        return URLFormatter.VERSION;
    }

    public String getVVsersion() {
        return URLFormatter.VERSION;
    }

    public String getURLVersion() {
        return URLFormatter.VERSION;
    }
}
