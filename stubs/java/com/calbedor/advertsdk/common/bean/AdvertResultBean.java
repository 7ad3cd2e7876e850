package com.calbedor.advertsdk.common.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the ad SDK: the answer to an ad request. The stand-in SDK gives no ad, so the list
 * is always empty (written from this plug-in's callers).
 */
public class AdvertResultBean {
    public List<AdvertItemBean> list = new ArrayList<AdvertItemBean>();
}
