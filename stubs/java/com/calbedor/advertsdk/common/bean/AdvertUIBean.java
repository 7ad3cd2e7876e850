package com.calbedor.advertsdk.common.bean;

/**
 * Stand-in for the ad SDK: the parts an ad shows (written from this plug-in's callers).
 */
public class AdvertUIBean {
    public AdvertCommonPartBean title;
    public AdvertCommonPartBean img;
    public AdvertCommonPartBean description;
    public AdvertCommonPartBean video;
    /** The wide picture of an ad in a topic's content list. */
    public AdvertCommonPartBean imgextend;
    public java.util.List<AdvertCommonPartBean> imgs;
    /** Who placed the ad and when. */
    public AdvertAddInfoBean info;
}
