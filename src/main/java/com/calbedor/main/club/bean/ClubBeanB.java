/*
 * Holds one card of the second home-feed layout as a flat set of fields, most of them filled by
 * setters and read back by the card views. classifyType records which source list the card came
 * from, and itemType records which card layout draws it. Because of this, one object type carries
 * posts, videos, live streams, topics, ads and entry lists, and fields that a given itemType does
 * not use keep their defaults. The ad field has a getter only, while clubList and
 * recommentEntityList hold whole sub-lists for the entry cards rather than a single item.
 */
package com.calbedor.main.club.bean;

import com.calbedor.advertsdk.common.bean.AdvertItemBean;

import java.util.List;

/**
 * 俱乐部首页（B版）信息流的一项：帖子、视频、直播、活动、话题、广告、常用论坛、精选分类。
 * Filled by setters in ClubDynamicBServant (classifyType 1) and ClubBusinessServant (2 uplist,
 * 3 busineslist, 4 activitylist, 5 themes); itemType is the card type that ClubMainBAdapter maps
 * to a view holder (1 图片, 2/4 视频, 3 直播, 5 纯文本, 6 同城活动, 7 推荐, 9/10 广告, 11 赞一赞,
 * 20 顶置播放视频).
 * Written from this plug-in's callers.
 */
public class ClubBeanB {

    private int classifyType;// 数据来源：1动态 2 uplist 3 busineslist 4 activitylist 5 themes
    private int itemType;// 卡片类型，见类注释
    private String bbs;// 论坛类型
    private int bbsId;// 论坛id
    private String bbsName;// 论坛名称
    private String title;// 标题
    /**
     * For a topic card this field holds the topic id, so readers must check itemType before
     * treating it as a post id.
     */
    private int topicId;// 帖子id（话题卡片为话题id）
    private String coverImg;// 封面图
    private String targetUrl;// 点击跳转地址
    private int userId;// 作者id
    private String userName;// 作者名
    private String headImg;// 作者头像
    private String videoId;// 视频id
    private int liveId;// 直播id
    private int liveType;// 直播状态
    private String liveTypeStr;// 直播状态文字
    /**
     * liveTime and time are separate strings, and a live card may carry both.
     */
    private String liveTime;// 直播时间
    private String time;// 时间
    /**
     * width and height form an aspect pair: with width 16 and height 9 the height-to-width ratio
     * is 0.5625. Both default to 0 when unset, so any ratio taken from them has to handle a zero
     * width.
     */
    private int width;// 图片宽（比例）
    private int height;// 图片高（比例）
    private int pv;// 曝光统计类型
    private String pvId;// 统计id
    private int dataType;// 数据类型（统计用）
    private String schema;// scheme
    /**
     * What this number means depends on the card type listed in its field comment, so a label for
     * it must be chosen by itemType.
     */
    private int viewCount;// 浏览数/观看数/参与人数
    private int replyCounts;// 回复数
    private String content;// 话题描述
    private int themeType;// 话题类型
    /**
     * Only a setter exists, and the list passed in is kept by reference.
     */
    private List<String> imgs;// 话题图片
    private int jingType;// 精华类型
    private int classTypeId;// 分类id
    private String classTypeName;// 分类名称
    private String smallVideoUrl;// 小视频地址
    /**
     * Only read here; the class itself never assigns it.
     */
    private AdvertItemBean ad;// 广告
    /**
     * Stored by reference, so the entry card reads the same list object that was passed to
     * setClubList.
     */
    private List<Club> clubList;// 常用论坛入口
    private List<RecommentEntity> recommentEntityList;// 精选分类

    /**
     * Returns 0 when unset, which is outside the 1 to 5 source codes listed in the field comment.
     */
    public int getClassifyType() {
        return classifyType;
    }

    public void setClassifyType(int classifyType) {
        this.classifyType = classifyType;
    }

    /**
     * Returns 0 when unset, which is not among the card types listed for this class.
     */
    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public void setBbs(String bbs) {
        this.bbs = bbs;
    }

    public void setBbsId(int bbsId) {
        this.bbsId = bbsId;
    }

    public void setBbsName(String bbsName) {
        this.bbsName = bbsName;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getTopicId() {
        return topicId;
    }

    public void setTopicId(int topicId) {
        this.topicId = topicId;
    }

    public String getCoverImg() {
        return coverImg;
    }

    public void setCoverImg(String coverImg) {
        this.coverImg = coverImg;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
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

    public String getHeadImg() {
        return headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public int getLiveId() {
        return liveId;
    }

    public void setLiveId(int liveId) {
        this.liveId = liveId;
    }

    public int getLiveType() {
        return liveType;
    }

    public void setLiveType(int liveType) {
        this.liveType = liveType;
    }

    public void setLiveTypeStr(String liveTypeStr) {
        this.liveTypeStr = liveTypeStr;
    }

    public void setLiveTime(String liveTime) {
        this.liveTime = liveTime;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getPv() {
        return pv;
    }

    public void setPv(int pv) {
        this.pv = pv;
    }

    public String getPvId() {
        return pvId;
    }

    public void setPvId(String pvId) {
        this.pvId = pvId;
    }

    public int getDataType() {
        return dataType;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public void setSchema(String schema) {
        this.schema = schema;
    }

    public int getViewCount() {
        return viewCount;
    }

    public void setViewCount(int viewCount) {
        this.viewCount = viewCount;
    }

    public void setReplyCounts(int replyCounts) {
        this.replyCounts = replyCounts;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setThemeType(int themeType) {
        this.themeType = themeType;
    }

    public void setImgs(List<String> imgs) {
        this.imgs = imgs;
    }

    public void setJingType(int jingType) {
        this.jingType = jingType;
    }

    public void setClassTypeId(int classTypeId) {
        this.classTypeId = classTypeId;
    }

    public String getClassTypeName() {
        return classTypeName;
    }

    public void setClassTypeName(String classTypeName) {
        this.classTypeName = classTypeName;
    }

    public void setSmallVideoUrl(String smallVideoUrl) {
        this.smallVideoUrl = smallVideoUrl;
    }

    public AdvertItemBean getAd() {
        return ad;
    }

    public List<Club> getClubList() {
        return clubList;
    }

    public void setClubList(List<Club> clubList) {
        this.clubList = clubList;
    }

    public List<RecommentEntity> getRecommentEntityList() {
        return recommentEntityList;
    }

    public void setRecommentEntityList(List<RecommentEntity> recommentEntityList) {
        this.recommentEntityList = recommentEntityList;
    }
}
