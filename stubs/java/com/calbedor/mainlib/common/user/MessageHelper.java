package com.calbedor.mainlib.common.user;

/**
 * Stand-in for the host app's message counts: the draft message count, raised (1) when a draft
 * is saved and lowered (2) when one is removed.
 */
public class MessageHelper {
    private static int sDraftCount;

    public static synchronized void insertDraftMessage(int action) {
        if (action == 1) {
            sDraftCount++;
        } else if (action == 2 && sDraftCount > 0) {
            sDraftCount--;
        }
    }

    public static synchronized int getDraftCount() {
        return sDraftCount;
    }
}
