package com.calbedor.advertlib.common.sdk.model;

import com.calbedor.advertsdk.common.adapter.AdvertVisFuncAdapter;
import com.calbedor.mainlib.common.adapter.WrapperAdapter;

import java.util.HashMap;

/**
 * Stand-in for the ad SDK's model of the ads of a list: the ads go to the list's wrapper adapter,
 * every placed ad to the exposure adapter that wraps it (the list's adapter); requests are
 * answered as by {@link AdvertCommonModel} (no ad), tagged with the page index (written from this
 * plug-in's callers).
 */
public abstract class AdvertInfoStreamModel extends AdvertCommonModel {

    protected WrapperAdapter pAdvertAdapter;
    protected AdvertVisFuncAdapter advertVisFuncAdapter;
    private final String mTag;

    public AdvertInfoStreamModel(WrapperAdapter advertAdapter, String tag) {
        pAdvertAdapter = advertAdapter;
        advertVisFuncAdapter = new AdvertVisFuncAdapter(advertAdapter);
        mTag = tag;
    }

    /** The adapter to give the list. */
    public AdvertVisFuncAdapter getAdvertVisFuncAdapter() {
        return advertVisFuncAdapter;
    }

    protected void loadSDKAdvert(HashMap<String, String> params, int pageIndex) {
        super.loadSDKAdvert(params, Integer.valueOf(pageIndex));
    }
}
