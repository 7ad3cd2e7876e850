/*
 * Hands out one shared ClubDbOpenHelper, created lazily on the first request with the plugin
 * context. The synchronized getter keeps concurrent first calls from creating two.
 */
package com.calbedor.main.club.storage.db;

import com.calbedor.framework.core.PluginContext;

public class ClubDb {

    private static ClubDbOpenHelper sSingleton = null;

    private ClubDb() {

    }

    public synchronized static ClubDbOpenHelper getClubDbOpenHelperInstance() {
        if (sSingleton == null) {
            sSingleton = new ClubDbOpenHelper(PluginContext.getInstance().getContext());
        }
        return sSingleton;
    }
}
