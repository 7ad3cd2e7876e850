package com.calbedor.advertlib.common.pv;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for the ad library's exposure sender: third-party report addresses are kept, nothing
 * is sent; a forced push empties what was kept (written from this plug-in's callers).
 */
public class ADPVPushManager {
    private static final List<String> PENDING = new ArrayList<String>();

    public static synchronized void sendThirdAdReport(String[] urls) {
        if (urls != null) {
            PENDING.addAll(Arrays.asList(urls));
        }
    }

    public static synchronized void forcePush() {
        PENDING.clear();
    }
}
