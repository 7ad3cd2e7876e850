package com.calbedor.mainlib.business.reactnative.module.event;

import java.util.List;

/**
 * Stand-in for the host app's React Native event registration: a listener and the module names it
 * listens to (written from this plug-in's callers).
 */
public class DispatcherBean {
    public IRNEventListener eventListener;
    public List<String> moduleNameList;
}
