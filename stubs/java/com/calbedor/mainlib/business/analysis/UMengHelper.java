package com.calbedor.mainlib.business.analysis;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the host app's UMeng counter: nothing leaves the machine; each count is recorded
 * in {@link #COUNTS} ("event:label").
 */
public class UMengHelper {
    public static final List<String> COUNTS = new ArrayList<String>();

    public static void addUMengCount(String event, String label) {
        synchronized (COUNTS) {
            COUNTS.add(event + ":" + label);
        }
    }
}
