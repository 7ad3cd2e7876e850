package com.calbedor.advertlib.business.request.bean;

/**
 * Stand-in for the ad library's club banner ad (written from this plug-in's callers).
 */
public class ClubBannerAdvertEntity {
    public boolean isHaveAd;
}
