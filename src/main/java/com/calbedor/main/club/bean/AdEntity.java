/*
 * Serializable holder pairing the ad topics placed into a list with the banner ads shown with it;
 * either list stays null until set.
 */
package com.calbedor.main.club.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 精选 / 常用论坛的广告：按位置插入列表的广告帖和顶部横幅广告。
 */
public class AdEntity implements Serializable {
    private List<TopicEntity> topicList;
    private List<ClubBannerAdEntity> bannerAdList;

    public List<TopicEntity> getTopicList() {
        return topicList;
    }

    public void setTopicList(List<TopicEntity> topicList) {
        this.topicList = topicList;
    }

    public List<ClubBannerAdEntity> getBannerAdList() {
        return bannerAdList;
    }

    public void setBannerAdList(List<ClubBannerAdEntity> bannerAdList) {
        this.bannerAdList = bannerAdList;
    }
}
