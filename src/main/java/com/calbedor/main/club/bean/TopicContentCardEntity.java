/*
 * Describes one card within a topic's content. It holds the card's id and type, text descriptions
 * and title, video fields, a link with its type, an aspect ratio, optional nested parts, inline
 * HTML data or an HTML URL, an advert item and paging numbers. TopicContentEntity keeps a list of
 * these cards. Every accessor passes its value straight through, no field is derived from another,
 * and nothing checks that the filled fields match cardType. toString joins all fields, calling
 * toString on each nested object and list.
 */
package com.calbedor.main.club.bean;

import com.calbedor.advertsdk.common.bean.AdvertItemBean;

import java.util.List;

/**
 * 话题内容卡片数据实体
 */

public class TopicContentCardEntity {

    /**
     * Defaults to zero until set, so a zero id cannot be told apart from a missing one.
     */
    private int cardId;     //cardid
    private String url;
    /**
     * This class defines no set of valid card types and accepts any int.
     */
    private int cardType;   //cardtype
    /**
     * Stored and returned by reference. No setter turns null into an empty list, so callers that
     * iterate it must handle null.
     */
    private List<TopicContentCardDescriptionEntity> cardDescriptions;
    private String title;
    private String videoId; //video id
    private String videoImg;// videoimg url
    private int videoType;
    private String linkUrl;
    private int urlType;
    /**
     * Width-to-height ratio: with 1.5 and a width of 300 pixels, a height of 300 / 1.5 = 200
     * pixels follows. It stays 0.0 when never set, so any height computed by dividing by it must
     * guard against zero.
     */
    private double ratio;   //宽高比
    private List<TopicContentRecommendTopicEntity> recommendTopicEntityList;    //推荐话题
    private TopicContentSubscribeEntity subscribeEntity;    //订阅
    private List<TopicContentSeriesEntity> seriesEntityList;   //车系
    private TopicContentHeadEntity headEntity;  //头部
    /**
     * htmlUrl and htmlData can both be set at once, and this class does not choose between them.
     */
    private String htmlUrl; //htmlurl
    private String htmlData;    //htmldata
    /**
     * Type comes from the advert SDK package. The value is stored as given and is null until set.
     */
    private AdvertItemBean advertItemBean;  //广告bean
    /**
     * pageCount and pageIndex are independent ints. Nothing keeps pageIndex below pageCount or
     * fixes whether the index starts at zero or one.
     */
    private int pageCount;
    private int pageIndex;
    /**
     * Kept separately from ratio; neither setter touches the other field.
     */
    private double realRatio;


    public int getCardId() {
        return cardId;
    }

    public void setCardId(int cardId) {
        this.cardId = cardId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getCardType() {
        return cardType;
    }

    public void setCardType(int cardType) {
        this.cardType = cardType;
    }

    public List<TopicContentCardDescriptionEntity> getCardDescriptions() {
        return cardDescriptions;
    }

    public void setCardDescriptions(List<TopicContentCardDescriptionEntity> cardDescriptions) {
        this.cardDescriptions = cardDescriptions;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getVideoImg() {
        return videoImg;
    }

    public void setVideoImg(String videoImg) {
        this.videoImg = videoImg;
    }

    public int getVideoType() {
        return videoType;
    }

    public void setVideoType(int videoType) {
        this.videoType = videoType;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public int getUrlType() {
        return urlType;
    }

    public void setUrlType(int urlType) {
        this.urlType = urlType;
    }

    public double getRatio() {
        return ratio;
    }

    public void setRatio(double ratio) {
        this.ratio = ratio;
    }

    public List<TopicContentRecommendTopicEntity> getRecommendTopicEntityList() {
        return recommendTopicEntityList;
    }

    public void setRecommendTopicEntityList(List<TopicContentRecommendTopicEntity> recommendTopicEntityList) {
        this.recommendTopicEntityList = recommendTopicEntityList;
    }

    public TopicContentSubscribeEntity getSubscribeEntity() {
        return subscribeEntity;
    }

    public void setSubscribeEntity(TopicContentSubscribeEntity subscribeEntity) {
        this.subscribeEntity = subscribeEntity;
    }

    public List<TopicContentSeriesEntity> getSeriesEntityList() {
        return seriesEntityList;
    }

    public void setSeriesEntityList(List<TopicContentSeriesEntity> seriesEntityList) {
        this.seriesEntityList = seriesEntityList;
    }

    public TopicContentHeadEntity getHeadEntity() {
        return headEntity;
    }

    public void setHeadEntity(TopicContentHeadEntity headEntity) {
        this.headEntity = headEntity;
    }

    public String getHtmlUrl() {
        return htmlUrl;
    }

    public void setHtmlUrl(String htmlUrl) {
        this.htmlUrl = htmlUrl;
    }

    public String getHtmlData() {
        return htmlData;
    }

    public void setHtmlData(String htmlData) {
        this.htmlData = htmlData;
    }

    public AdvertItemBean getAdvertItemBean() {
        return advertItemBean;
    }

    public void setAdvertItemBean(AdvertItemBean advertItemBean) {
        this.advertItemBean = advertItemBean;
    }

    public int getPageCount() {
        return pageCount;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public double getRealRatio() {
        return realRatio;
    }

    public void setRealRatio(double realRatio) {
        this.realRatio = realRatio;
    }

    @Override
    public String toString() {
        // Strings are wrapped in single quotes, and null fields print as null. Nested lists print
        // through their elements' toString, so a card with many descriptions yields a long line.
        return "TopicContentCardEntity{" +
                "cardId=" + cardId +
                ", url='" + url + '\'' +
                ", cardType=" + cardType +
                ", cardDescriptions=" + cardDescriptions +
                ", title='" + title + '\'' +
                ", videoId='" + videoId + '\'' +
                ", videoImg='" + videoImg + '\'' +
                ", videoType=" + videoType +
                ", linkUrl='" + linkUrl + '\'' +
                ", urlType=" + urlType +
                ", ratio=" + ratio +
                ", recommendTopicEntityList=" + recommendTopicEntityList +
                ", subscribeEntity=" + subscribeEntity +
                ", seriesEntityList=" + seriesEntityList +
                ", headEntity=" + headEntity +
                ", htmlUrl='" + htmlUrl + '\'' +
                ", htmlData='" + htmlData + '\'' +
                ", advertItemBean=" + advertItemBean +
                ", pageCount=" + pageCount +
                ", pageIndex=" + pageIndex +
                ", realRatio=" + realRatio +
                '}';
    }

}
