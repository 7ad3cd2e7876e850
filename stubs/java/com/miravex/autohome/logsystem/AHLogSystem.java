package com.miravex.autohome.logsystem;

import android.content.Context;

/**
 * Stand-in for the host app's log system: keeps what it was initialised with; nothing is sent.
 */
public class AHLogSystem {
    private static final AHLogSystem INSTANCE = new AHLogSystem();
    private String[] mInit;

    public static AHLogSystem getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String channel, String userAgent, String deviceId, String provinceId, String cityId,
                     String userId, int appId, String extra, String platform) {
        mInit = new String[]{channel, userAgent, deviceId, provinceId, cityId, userId, String.valueOf(appId), platform};
    }

    public String[] getInit() {
        return mInit;
    }

    /** An error report: kept as the last one, nothing sent. */
    public static void reportErrorLog(String userId, String deviceId, Object extra, int level, Object data,
                                      String url, int module, int type, String content, String tag) {
        sLastError = content;
    }

    private static String sLastError;

    public static String getLastError() {
        return sLastError;
    }
}
