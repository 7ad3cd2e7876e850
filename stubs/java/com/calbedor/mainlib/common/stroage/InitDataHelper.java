package com.calbedor.mainlib.common.stroage;

import java.io.File;

import com.calbedor.framework.core.PluginContext;

/**
 * Stand-in for the host app's start-up data: makes the cache folder ready.
 */
public class InitDataHelper {
    private static final InitDataHelper INSTANCE = new InitDataHelper();

    public static InitDataHelper getInstance() {
        return INSTANCE;
    }

    public void initCache() {
        new File(PluginContext.getInstance().getContext().getCacheDir(), "club").mkdirs();
    }
}
