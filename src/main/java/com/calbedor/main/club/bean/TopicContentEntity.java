/*
 * Holds the whole content of one topic. That covers the topic, member and forum ids, the forum
 * type and title, a location, a topic type code, lists of include groups, cards and menus, and
 * HTML data or an HTML URL with a flag marking an HTML topic. Each TopicContentCardEntity in
 * topicCards carries its own layout data, while this object keeps what belongs to the topic as a
 * whole. The accessors store and return values as given. toString prints each field and descends
 * into the lists through their elements' toString.
 */
package com.calbedor.main.club.bean;

import java.util.List;

/**
 * 话题内容实体
 */

public class TopicContentEntity {

    private int                            topicId;      //!< 话题id
    private int                            memberId;     //!< 用户id
    private int                            bbsId;        //!< 社区id
    private String                         bbsType;      //!< 社区类型
    private String                         title;        //!< 标题
    /**
     * Latitude and longitude are doubles that default to 0.0, so an unset location reads as a real
     * coordinate. Nothing here checks ranges such as -90 to 90 for latitude.
     */
    private double                         latitude;     //!< 纬度
    private double                         longitude;    //!< 经度
    private String                         postAddress;  //!< 话题地址
    private String                         landMark;     //!< 地标
    private int                            topicType;    //!< 话题类型
    /**
     * Each element is itself a wrapper around a list of include items, which makes this a list of
     * lists. Both levels are held by reference and stay null until set.
     */
    private List<TopicContentCardIncludeEntity> include;      //!< 话题包含
    private List<TopicContentCardEntity>        topicCards;   //!< 话题卡片数据
    private List<TopicContentMenuEntity>        topicMenus;   //!< 卡片菜单栏
    /**
     * Read through getHtmlType and written through setHtmlType. The flag is not derived from
     * whether htmlData or htmlUrl is filled, so callers set it apart from them.
     */
    private boolean                        isHtmlType;
    /**
     * htmlData and htmlUrl are independent: both may be set, or neither, and this class prefers
     * neither.
     */
    private String                         htmlData;     //!< 纯H5

    private String                         htmlUrl;     //!< 纯H5

    public int getTopicId() {
        return topicId;
    }

    public void setTopicId(int topicId) {
        this.topicId = topicId;
    }

    public int getMemberId() {
        return memberId;
    }

    public void setMemberId(int memberId) {
        this.memberId = memberId;
    }

    public int getBbsId() {
        return bbsId;
    }

    public void setBbsId(int bbsId) {
        this.bbsId = bbsId;
    }

    public String getBbsType() {
        return bbsType;
    }

    public void setBbsType(String bbsType) {
        this.bbsType = bbsType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getPostAddress() {
        return postAddress;
    }

    public void setPostAddress(String postAddress) {
        this.postAddress = postAddress;
    }

    public String getLandMark() {
        return landMark;
    }

    public void setLandMark(String landMark) {
        this.landMark = landMark;
    }

    public int getTopicType() {
        return topicType;
    }

    public void setTopicType(int topicType) {
        this.topicType = topicType;
    }

    public List<TopicContentCardIncludeEntity> getInclude() {
        return include;
    }

    public void setInclude(List<TopicContentCardIncludeEntity> include) {
        this.include = include;
    }

    public List<TopicContentCardEntity> getTopicCards() {
        return topicCards;
    }

    public void setTopicCards(List<TopicContentCardEntity> topicCards) {
        this.topicCards = topicCards;
    }

    public List<TopicContentMenuEntity> getTopicMenus() {
        return topicMenus;
    }

    public void setTopicMenus(List<TopicContentMenuEntity> topicMenus) {
        this.topicMenus = topicMenus;
    }

    public boolean getHtmlType() {
        return isHtmlType;
    }

    public void setHtmlType(boolean htmlType) {
        isHtmlType = htmlType;
    }

    public String getHtmlData() {
        return htmlData;
    }

    public void setHtmlData(String htmlData) {
        this.htmlData = htmlData;
    }

    public String getHtmlUrl() {
        return htmlUrl;
    }

    public void setHtmlUrl(String htmlUrl) {
        this.htmlUrl = htmlUrl;
    }

    @Override
    public String toString() {
        // Output includes the coordinates, the address and each card's full toString, so a topic
        // with many cards yields a very long string.
        return "TopicContentEntity{" +
                "topicId=" + topicId +
                ", memberId=" + memberId +
                ", bbsId=" + bbsId +
                ", bbsType='" + bbsType + '\'' +
                ", title='" + title + '\'' +
                ", latitude=" + latitude +
                ", longitude=" + longitude +
                ", postAddress='" + postAddress + '\'' +
                ", landMark='" + landMark + '\'' +
                ", topicType=" + topicType +
                ", include=" + include +
                ", topicCards=" + topicCards +
                ", topicMenus=" + topicMenus +
                ", isHtmlType=" + isHtmlType +
                ", htmlData='" + htmlData + '\'' +
                ", htmlUrl='" + htmlUrl + '\'' +
                '}';
    }
}
