package com.calbedor.framework.core;

import android.content.Context;

import com.calbedor.mainlib.core.AHBaseApplication;

/**
 * Stand-in for the plug-in host's framework: the host application's context.
 */
public class Optimus {
    public static Context getApplicationContext() {
        return AHBaseApplication.getContext();
    }
}
