package com.calbedor.advertsdk.common.bean;

/**
 * Stand-in for the ad SDK: who placed an ad and when (written from this plug-in's callers).
 */
public class AdvertAddInfoBean {
    public String dspname;
    public String pubtime;
}
