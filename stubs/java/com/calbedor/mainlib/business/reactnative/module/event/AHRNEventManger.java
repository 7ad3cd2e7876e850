package com.calbedor.mainlib.business.reactnative.module.event;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the host app's React Native event manager: there are no React Native pages here,
 * so a message sent to them is only recorded (event, module, data) for a test to look at.
 */
public class AHRNEventManger {

    private static final AHRNEventManger INSTANCE = new AHRNEventManger();

    /** The messages sent, as {event, module, bundle}. */
    public final List<Object[]> sentMessages = new ArrayList<Object[]>();

    public static AHRNEventManger getInstance() {
        return INSTANCE;
    }

    public void sendMessage(String event, String moduleName, Bundle data) {
        sentMessages.add(new Object[]{event, moduleName, data});
    }

    /** Registrations by event name; a sent message does not reach them here (no RN pages). */
    public final java.util.Map<String, List<DispatcherBean>> registered = new java.util.HashMap<String, List<DispatcherBean>>();

    public void registerMessage(String event, DispatcherBean bean) {
        List<DispatcherBean> list = registered.get(event);
        if (list == null) {
            list = new ArrayList<DispatcherBean>();
            registered.put(event, list);
        }
        list.add(bean);
    }

    public void unRegisterMessage(String event, DispatcherBean bean) {
        List<DispatcherBean> list = registered.get(event);
        if (list != null) {
            list.remove(bean);
        }
    }
}
