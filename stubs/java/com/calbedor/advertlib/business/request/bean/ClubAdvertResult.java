package com.calbedor.advertlib.business.request.bean;

import java.util.List;

/**
 * Stand-in for the ad library's club ad answer: the banner ad and the list ads; the stand-in
 * gives no ad, so both stay null (written from this plug-in's callers).
 */
public class ClubAdvertResult {
    public ClubBannerAdvertEntity bannerAdvert;
    public List<TopicAdvertEntity> topicList;
}
