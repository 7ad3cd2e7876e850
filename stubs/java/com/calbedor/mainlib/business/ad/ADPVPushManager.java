package com.calbedor.mainlib.business.ad;

import com.calbedor.mainlib.business.ad.bean.AdvertPVEntity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for the host app's ad exposure sender (mainlib): exposures and third-party report
 * addresses are kept, nothing is sent; a forced push empties what was kept (written from this
 * plug-in's callers).
 */
public class ADPVPushManager {
    private static final List<String> THIRD_REPORTS = new ArrayList<String>();
    private static final List<AdvertPVEntity> PENDING = new ArrayList<AdvertPVEntity>();

    public static synchronized void sendThirdAdReport(String[] urls) {
        if (urls != null) {
            THIRD_REPORTS.addAll(Arrays.asList(urls));
        }
    }

    /** Keeps one exposure until the next push. */
    public static synchronized void addPv(AdvertPVEntity entity) {
        PENDING.add(entity);
    }

    public static synchronized List<AdvertPVEntity> getPending() {
        return new ArrayList<AdvertPVEntity>(PENDING);
    }

    public static synchronized void forcePush() {
        THIRD_REPORTS.clear();
        PENDING.clear();
    }
}
