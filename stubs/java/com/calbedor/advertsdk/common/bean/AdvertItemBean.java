package com.calbedor.advertsdk.common.bean;

/**
 * Stand-in for the ad SDK: one ad of a slot. The stand-in SDK gives no ad, so none is ever filled.
 */
public class AdvertItemBean {
    /** What the ad shows: title, picture, ... */
    public AdvertUIBean addata;
    /** 1: the ad shows its "ad" tag. */
    public int iconflag;
    /** The slot (area) the ad belongs to. */
    public String areaid;
    /** How the ad is drawn (small picture, big picture, video, ...). */
    public int viewstyle;
    /** 1-based place of the ad in its list. */
    public int posindex;
    /** Where a tap leads. */
    public String land;
    /** Click report addresses. */
    public java.util.List<String> links;
    /** Exposure report addresses. */
    public java.util.List<String> pvurls;
}
