package com.calbedor.mainlib.business.analysis;

import android.content.Context;

import com.calbedor.mainlib.common.user.UserHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Stand-in for the host app's analytics service: no report leaves the machine; each event is
 * recorded in {@link #EVENTS} ("kind:name") so that it can be looked at.
 */
public class UmsAnalytics {
    public static final List<String> EVENTS = new ArrayList<String>();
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
