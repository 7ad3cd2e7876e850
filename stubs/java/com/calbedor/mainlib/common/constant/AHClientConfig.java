package com.calbedor.mainlib.common.constant;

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
        return "9.9.7";
    }

    public String getVVsersion() {
        return "9.9.7";
    }

    public String getURLVersion() {
        return "9.9.7";
    }
}
