package com.calbedor.mainlib.business.ad.storage;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the host app's stored ad values (mainlib): the ads' report addresses are kept in
 * memory, nothing is sent (written from this plug-in's callers).
 */
public class AdvertSPHelper {
    private static final List<String> SEND_URLS = new ArrayList<String>();

    public static synchronized void saveAD_SendURL(String url) {
        if (url != null && url.length() > 0) {
            SEND_URLS.add(url);
        }
    }
}
