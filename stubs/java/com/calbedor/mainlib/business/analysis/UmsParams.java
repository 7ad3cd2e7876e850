package com.calbedor.mainlib.business.analysis;

import java.util.HashMap;

/**
 * Stand-in for the host app's analytics: the parameters of one analytics event, each with the
 * level the host reports it at.
 */
public class UmsParams extends HashMap<String, String> {
    public static final int DEFAULT = 0;

    public void put(String key, String value, int level) {
        put(key, value);
    }

    /** The parameters as the map the page-view agent takes. */
    public HashMap<String, String> getHashMap() {
        return this;
    }
}
