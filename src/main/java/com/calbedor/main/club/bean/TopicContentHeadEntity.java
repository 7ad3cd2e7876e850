/*
 * Mutable holder for everything shown above a thread's body. It carries the title and title tag,
 * the post time, and the author's id, name, avatar, car and car level. It also holds the view
 * count, a list of included cards, and two nested objects for the AR entry and the follow state.
 * The setters store references, so the list and nested objects are the very instances passed in,
 * and later changes to them show here.
 */
package com.calbedor.main.club.bean;

import java.util.List;

/**
 * 帖子头部：标题、作者、发帖时间、浏览数、关注和 AR 入口
 */
public class TopicContentHeadEntity {
    private String title;
    private int titleTag;
    private String time;
    private int userId;
    private String userName;
    private String userImg;
    private String userCar;
    private int userCarLevel;
    /**
     * viewCount is text, and no numeric parsing happens here.
     */
    private String viewCount;
    /**
     * Stays null until setInclude is called, and the getter returns that same list rather than a
     * copy, so adding to it changes this object.
     */
    private List<TopicContentCardIncludeEntity> include;
    private TopicMixInfoArLinkEntity arLinkEntity;
    /**
     * Both nested entities may be null, because nothing here creates them.
     */
    private TopicMixInfoFollowEntity followEntity;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getTitleTag() {
        return titleTag;
    }

    public void setTitleTag(int titleTag) {
        this.titleTag = titleTag;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserImg() {
        return userImg;
    }

    public void setUserImg(String userImg) {
        this.userImg = userImg;
    }

    public String getUserCar() {
        return userCar;
    }

    public void setUserCar(String userCar) {
        this.userCar = userCar;
    }

    public int getUserCarLevel() {
        return userCarLevel;
    }

    public void setUserCarLevel(int userCarLevel) {
        this.userCarLevel = userCarLevel;
    }

    public String getViewCount() {
        return viewCount;
    }

    public void setViewCount(String viewCount) {
        this.viewCount = viewCount;
    }

    public List<TopicContentCardIncludeEntity> getInclude() {
        return include;
    }

    public void setInclude(List<TopicContentCardIncludeEntity> include) {
        this.include = include;
    }

    public TopicMixInfoArLinkEntity getArLinkEntity() {
        return arLinkEntity;
    }

    public void setArLinkEntity(TopicMixInfoArLinkEntity arLinkEntity) {
        this.arLinkEntity = arLinkEntity;
    }

    public TopicMixInfoFollowEntity getFollowEntity() {
        return followEntity;
    }

    public void setFollowEntity(TopicMixInfoFollowEntity followEntity) {
        this.followEntity = followEntity;
    }
}
