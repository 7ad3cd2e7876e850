package com.calbedor.mainlib.common.constant;

import android.os.Environment;

/**
 * Stand-in for the host app's data cache of device facts: whether external storage (the "SD
 * card") is mounted, 1 yes and 0 no, read from the system each time.
 */
public class DataCache {
    /** The host's flag of a send just made: 0 after one, set back to -1 once handled. */
    public static int isAction = -1;

    public static int getIsHaveSDCARD() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) ? 1 : 0;
    }
}
