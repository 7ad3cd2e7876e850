package com.calbedor.advertsdk.common.bean;

/**
 * Stand-in for the ad SDK: the parts an ad shows (written from this plug-in's callers).
 */
public class AdvertUIBean {
    public AdvertCommonPartBean title;
    public AdvertCommonPartBean img;
}
