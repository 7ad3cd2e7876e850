package com.calbedor.framework.core;

import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for the host app's plug-in registry: no other plug-in is installed here unless a test
 * adds its package name.
 */
public class PluginsInfo {
    private static final PluginsInfo INSTANCE = new PluginsInfo();

    public final Set<String> installed = new HashSet<String>();

    public static PluginsInfo getInstance() {
        return INSTANCE;
    }

    public boolean isPluginInstalled(String packageName) {
        return installed.contains(packageName);
    }
}
