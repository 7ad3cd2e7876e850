/*
 * Only the two-argument postEventWithParams also stores its parameters in PARAMS, under the lock
 * on EVENTS; the other methods keep just the event string, and getUserId gives 0 when UserHelper
 * reports no login.
 */
package com.calbedor.mainlib.business.analysis;

import android.content.Context;

import com.calbedor.mainlib.common.user.UserHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the host app's analytics service: no report leaves the machine; each event is
 * recorded in {@link #EVENTS} ("kind:name") so that it can be looked at, the parameters of a click
 * in {@link #PARAMS} by its name.
 */
public class UmsAnalytics {
    public static final List<String> EVENTS = new ArrayList<String>();
    public static final Map<String, UmsParams> PARAMS = new HashMap<String, UmsParams>();
    private static boolean sDebug;

    private static void record(String kind, String name) {
        synchronized (EVENTS) {
            EVENTS.add(kind + ":" + name);
        }
    }

    public static void setDebug(boolean debug) {
        sDebug = debug;
    }

    public static int getUserId() {
        return UserHelper.isLogin() ? UserHelper.getUser().getUserId() : 0;
    }

    public static void postEvent(String event) {
        record("event", event);
    }

    public static void postEvent(Context context, String event, String label, HashMap params) {
        record("event", event);
    }

    public static void postEventWithParams(String event, UmsParams params) {
        record("click", event);
        synchronized (EVENTS) {
            PARAMS.put(event, params);
        }
    }

    public static void postEventWithParams(String event, UmsParams params, int level) {
        record("click", event);
    }

    public static void postEventWithShowParams(String event, UmsParams params) {
        record("show", event);
    }

    public static void postEventWithParamsStatus(String event, UmsParams params) {
        record("status", event);
    }

    public static void postEventWithSuccessParams(String event, UmsParams params) {
        record("success", event);
    }

    public static void postEventSelectWithParams(String event, UmsParams params) {
        record("select", event);
    }

    public static void postEventWithUserIdParams(String event) {
        record("user", event);
    }

    public static void pvBegin(String pv, UmsParams params) {
        record("pvBegin", pv);
    }

    public static void pvEnd(String pv) {
        record("pvEnd", pv);
    }
}
