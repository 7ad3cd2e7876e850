package com.calbedor.advertsdk.common.bean;

/**
 * Stand-in for the ad SDK: one part of an ad, its text or picture address in src (written from
 * this plug-in's callers).
 */
public class AdvertCommonPartBean {
    public String src;
}
