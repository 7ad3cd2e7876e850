package com.calbedor.mainlib.littleVideo.utils;

/**
 * Stand-in for the host app's small-video recorder pages: none are open here, so finishing them
 * only counts the call.
 */
public class LittleVideoRecordActivityStackMgr {
    private static int sFinished;

    public static void finishRecordAndEditActivityStack() {
        sFinished++;
    }

    public static int getFinishCount() {
        return sFinished;
    }
}
