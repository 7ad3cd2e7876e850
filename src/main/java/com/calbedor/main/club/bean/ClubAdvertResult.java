/*
 * Groups a banner advert, a list of topic adverts and a super-driver entry into one result.
 */
package com.calbedor.main.club.bean;

import java.util.List;

public class ClubAdvertResult {
    public ClubBannerAdvertEntity bannerAdvert;
    public List<TopicAdvertEntity> topicList;
    public SuperDriverEntity superDriver;
}
