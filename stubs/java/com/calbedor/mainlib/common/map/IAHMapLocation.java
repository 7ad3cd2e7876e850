package com.calbedor.mainlib.common.map;

/**
 * Stand-in for the host app's locating client.
 */
public interface IAHMapLocation {
    void initLocation(ILocationOKListener listener);

    void setHightAccuracyMode(boolean high);

    void locationRequest();

    void locationRelease();
}
