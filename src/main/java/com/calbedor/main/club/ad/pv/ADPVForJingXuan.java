/*
 * Maps list positions to ad entities and counts each position at most once per PV.
 * verifyAdVisibility walks every stored position, and a position inside the range that SHOWN did
 * not yet hold sends its entity to ADPVPushManager. endCurrentpv empties SHOWN so the next pass
 * counts again, and clearAD also forgets the positions.
 */
package com.calbedor.main.club.ad.pv;

import com.calbedor.mainlib.business.ad.ADPVPushManager;
import com.calbedor.mainlib.business.ad.bean.AdvertPVEntity;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * 精选日报列表的广告曝光：记下每个广告所在的列表位置；位置进入可见范围时，本次 PV 内记一次曝光交给
 * ADPVPushManager；endCurrentpv 结束本次 PV（之后再次可见会再记一次）。
 */
public class ADPVForJingXuan {
    private static final Map<Integer, AdvertPVEntity> AD_OF_POSITION = new HashMap<Integer, AdvertPVEntity>();
    /**
     * Keyed by position, not entity, so putting a new ad at an already counted position does not
     * count it in the same PV.
     */
    private static final Set<Integer> SHOWN = new HashSet<Integer>();

    public static synchronized void put(int position, AdvertPVEntity entity) {
        AD_OF_POSITION.put(position, entity);
    }

    public static synchronized void verifyAdVisibility(int firstPosition, int lastPosition) {
        for (Map.Entry<Integer, AdvertPVEntity> entry : AD_OF_POSITION.entrySet()) {
            int position = entry.getKey();
            // Example: ads at 3 and 10; range 0..5 counts 3, then range 2..12 counts only 10.
            // HashMap order decides which of several new positions goes first.
            if (position >= firstPosition && position <= lastPosition && SHOWN.add(position)) {
                ADPVPushManager.addPv(entry.getValue());
            }
        }
    }

    public static synchronized void endCurrentpv() {
        SHOWN.clear();
    }

    public static synchronized void clearAD() {
        AD_OF_POSITION.clear();
        SHOWN.clear();
    }
}
