package com.calbedor.mainlib.utils;

import android.os.Environment;

import com.calbedor.framework.core.PluginContext;

import java.io.File;

/**
 * Stand-in for the host app's disk helpers: the app's folders, under its files and cache dirs.
 */
public class DiskUtil {

    public static boolean sdCardHaveSpace() {
        return Environment.getExternalStorageDirectory().getFreeSpace() > 0 || getRoot().getFreeSpace() > 0;
    }

    private static File getRoot() {
        return PluginContext.getInstance().getContext().getFilesDir();
    }

    private static File dir(File parent, String name) {
        File f = new File(parent, name);
        f.mkdirs();
        return f;
    }

    public static class SaveDir {
        public static File getSDCARD() {
            return dir(getRoot(), "autohome");
        }

        public static File getSDCARDPublishPhoto() {
            return dir(getSDCARD(), "publishphoto");
        }

        /** The web view cache on the SD card; none here, so the root cache is used. */
        public static File getSDCARDVcloudCache() {
            return null;
        }

        public static File getROOTVcloudCache() {
            return dir(PluginContext.getInstance().getContext().getCacheDir(), "vcloud");
        }
    }
}
