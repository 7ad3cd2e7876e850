package com.calbedor.advertsdk.common.bean;

/**
 * Stand-in for the ad SDK: one ad of a slot. The stand-in SDK gives no ad, so none is ever filled.
 */
public class AdvertItemBean {
    /** What the ad shows: title, picture, ... */
    public AdvertUIBean addata;
    /** 1: the ad shows its "ad" tag. */
    public int iconflag;
}
