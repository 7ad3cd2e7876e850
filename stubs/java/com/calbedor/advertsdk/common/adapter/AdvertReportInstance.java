package com.calbedor.advertsdk.common.adapter;

import android.util.SparseBooleanArray;

/**
 * Stand-in for the ad SDK's exposure reporter of a list: keeps which positions are visible;
 * nothing is reported (written from this plug-in's callers).
 */
public class AdvertReportInstance {
    private final SparseBooleanArray visible = new SparseBooleanArray();
    private final android.util.SparseArray<Object> data = new android.util.SparseArray<Object>();
    private String pageName;

    public AdvertReportInstance() {
    }

    /** The page the list belongs to, as the exposure reports name it. */
    public AdvertReportInstance(String pageName) {
        this.pageName = pageName;
    }

    /** The ad shown at a list position. */
    public void setData(int position, Object ad) {
        data.put(position, ad);
    }

    public void setVisible(int position, boolean isVisible) {
        visible.put(position, isVisible);
    }
}
