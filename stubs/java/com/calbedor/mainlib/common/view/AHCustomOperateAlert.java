package com.calbedor.mainlib.common.view;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the host app's operation alert (a campaign pop-up a page may show): each request
 * is kept, no campaign is ever answered, so nothing is shown (written from this plug-in's callers).
 */
public class AHCustomOperateAlert {
    private static final List<String> sRequests = new ArrayList<String>();

    public static void operate(Activity activity, int objectId, int pageType, String position) {
        sRequests.add(objectId + "," + pageType + "," + position);
    }

    public static List<String> getRequests() {
        return sRequests;
    }
}
