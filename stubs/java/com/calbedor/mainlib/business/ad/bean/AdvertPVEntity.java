package com.calbedor.mainlib.business.ad.bean;

/**
 * Stand-in for the host app's ad exposure bean (mainlib): the ad's PV id and whether the slot
 * holds an ad (written from this plug-in's callers).
 */
public class AdvertPVEntity {
    public final String pvid;
    public final boolean ishavead;

    public AdvertPVEntity(String pvid, boolean ishavead) {
        this.pvid = pvid;
        this.ishavead = ishavead;
    }
}
