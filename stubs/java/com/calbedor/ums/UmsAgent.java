package com.calbedor.ums;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

/**
 * Stand-in for the host app's page-view statistics agent: no report leaves the machine. Each
 * page view begun or ended is recorded in {@link #EVENTS} ("pvBegin:label" / "pvEnd:label"); a
 * page view begun gets a new id, which {@link #getCurPVId} gives until the next one begins.
 */
public class UmsAgent {
    public static final List<String> EVENTS = new ArrayList<String>();
    private static String sCurPVId = "";

    public static void postPVBegin(Context context, String event, String label, String ext,
                                   HashMap<String, String> params) {
        synchronized (EVENTS) {
            EVENTS.add("pvBegin:" + label);
            sCurPVId = UUID.randomUUID().toString();
        }
    }

    public static void postPVEnd(Context context, String event, String label) {
        synchronized (EVENTS) {
            EVENTS.add("pvEnd:" + label);
        }
    }

    public static String getCurPVId(Context context) {
        synchronized (EVENTS) {
            return sCurPVId;
        }
    }
}
