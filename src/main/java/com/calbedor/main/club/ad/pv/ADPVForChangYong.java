/*
 * Keeps one shared reference to the ad now on screen and sends a PV to ADPVPushManager only when a
 * different non-null entity begins. recordEnd and clearData drop that reference, so the next begin
 * counts again. All methods lock the class, so calls from several threads see the same reference.
 */
package com.calbedor.main.club.ad.pv;

import com.calbedor.mainlib.business.ad.ADPVPushManager;
import com.calbedor.mainlib.business.ad.bean.AdvertPVEntity;

/**
 * 常用论坛横幅广告的曝光：顶部横幅从 recordBegin 到 recordEnd 记一次曝光；列表底部的横幅在其位置进入可见范围时
 * 记一次，直到它离开可见范围。
 */
public class ADPVForChangYong {
    /**
     * Only one entity is tracked at a time. Beginning another replaces it, and the earlier one's
     * later recordEnd then changes nothing.
     */
    private static AdvertPVEntity sShowing;

    public static synchronized void recordBegin(AdvertPVEntity entity) {
        if (entity != null && sShowing != entity) {
            sShowing = entity;
            ADPVPushManager.addPv(entity);
        }
    }

    public static synchronized void recordEnd(AdvertPVEntity entity) {
        if (sShowing == entity) {
            sShowing = null;
        }
    }

    /**
     * Example: an ad at 5 with range 3..8 counts once, more scrolling inside the range adds
     * nothing, and range 6..9 ends it.
     */
    public static synchronized void verifyAdVisibility(int adPosition, AdvertPVEntity entity, int firstPosition, int lastPosition) {
        if (adPosition >= firstPosition && adPosition <= lastPosition) {
            recordBegin(entity);
        } else {
            recordEnd(entity);
        }
    }

    public static synchronized void clearData() {
        sShowing = null;
    }
}
