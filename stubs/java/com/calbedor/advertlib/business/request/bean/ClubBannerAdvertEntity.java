package com.calbedor.advertlib.business.request.bean;

/**
 * Stand-in for the ad library's club banner ad: its picture, link and ad source name (written from
 * this plug-in's callers).
 */
public class ClubBannerAdvertEntity {
    public boolean isHaveAd;
    public String imgPath;
    public String url;
    public String dspName;
}
