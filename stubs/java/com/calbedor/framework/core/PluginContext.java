package com.calbedor.framework.core;

import android.content.Context;

import com.calbedor.mainlib.core.AHBaseApplication;

/**
 * Stand-in for the plug-in host: a plug-in's context, which is here the application's own.
 */
public class PluginContext {
    private static final PluginContext INSTANCE = new PluginContext();

    public static PluginContext getInstance() {
        return INSTANCE;
    }

    public Context getContext() {
        return AHBaseApplication.getContext();
    }
}
