package com.calbedor.advertsdk.common.adapter;

import android.util.SparseBooleanArray;

/**
 * Stand-in for the ad SDK's exposure reporter of a list: keeps which positions are visible;
 * nothing is reported (written from this plug-in's callers).
 */
public class AdvertReportInstance {
    private final SparseBooleanArray visible = new SparseBooleanArray();

    public void setVisible(int position, boolean isVisible) {
        visible.put(position, isVisible);
    }
}
