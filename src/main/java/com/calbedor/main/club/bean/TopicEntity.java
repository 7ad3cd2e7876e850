/*
 * Holds one forum topic entry as a mutable bean that extends BaseEntity, with fields for the topic
 * and its author, pictures, plain and short videos, live streams, ads, tags, recommendation flags
 * and tracking ids. Values come in through the setters and leave through the getters and toString.
 * Each setter writes only its own field and each getter reads only its own, so flags that describe
 * the same thing are never derived from one another here and can disagree. Two nested Serializable
 * holders carry the topic's tag link and its video details.
 */
package com.calbedor.main.club.bean;

import com.calbedor.operatesdk.common.bean.OperateItemBean;

import java.io.Serializable;
import java.util.List;

/**
 * Every field declared below is private except isHavePic, isJingHuaTopic and isShowBelong, which
 * outside code can read or assign directly without going through an accessor. Fields start at Java
 * defaults (0, false, null) except replyid, which starts as an empty string; the explicit false
 * and 0 initialisers elsewhere give the same values Java would.
 */
public class TopicEntity extends BaseEntity {

    /**
     * Links one topic to one tag through topicid and tagid, with tagname for display. It does not
     * override toString, so TopicEntity.toString prints it as its class name and hash code, not
     * its field values.
     */
    public static class BelongtagBean implements Serializable {

        public int getTopicid() {
            return topicid;
        }

        public void setTopicid(int topicid) {
            this.topicid = topicid;
        }

        /**
         * 帖子id
         */
        private int topicid;

        /**
         * 标签id
         */
        private int tagid;

        public int getTagid() {
            return tagid;
        }

        public void setTagid(int tagid) {
            this.tagid = tagid;
        }

        /**
         * 标签名称
         */
        private String tagname;

        public String getTagname() {
            return tagname;
        }

        public void setTagname(String tagname) {
            this.tagname = tagname;
        }
    }

    /**
     * Video details for a topic. duration is an int and durstr is a String; neither setter updates
     * the other, so a caller that changes one must also change the other to keep them in step.
     * Like BelongtagBean, it has no toString of its own and prints as class name plus hash code.
     */
    public static class videoinfo implements Serializable {

        private String videoid;
        private String videoimg;
        private int duration;

        public String getDurstr() {
            return durstr;
        }

        public void setDurstr(String durstr) {
            this.durstr = durstr;
        }

        private String durstr;

        public String getVideoid() {
            return videoid;
        }

        public void setVideoid(String videoid) {
            this.videoid = videoid;
        }

        public String getVideoimg() {
            return videoimg;
        }

        public void setVideoimg(String videoimg) {
            this.videoimg = videoimg;
        }

        public int getDuration() {
            return duration;
        }

        public void setDuration(int duration) {
            this.duration = duration;
        }
    }

    /**
     * 视频url
     */
    private String autolink;

    /**
     * Returns autolink exactly as stored. It is null until setAutolink is called, and nothing here
     * checks its form.
     */
    public String getAutolink() {
        return autolink;
    }

    public void setAutolink(String autolink) {
        this.autolink = autolink;
    }

    /**
     * 图片宽度
     * */
    private int width;

    /**
     * width and height are plain ints with no range check and both start at 0. A caller dividing
     * one by the other must handle zero: with ints, 300 / 0 throws ArithmeticException, while with
     * doubles it gives Infinity.
     */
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

    /**
     * 图片高度
     * */
    private int height;

    /**
     * The accessors are named isDianZan/setDianZan over a field also named isDianZan.
     * JavaBeans-style introspection therefore reports the property as dianZan, while a mapper that
     * reads fields directly sees isDianZan.
     */
    public boolean isDianZan() {
        return isDianZan;
    }

    public void setDianZan(boolean dianZan) {
        isDianZan = dianZan;
    }

    /**
     * 是不是点赞
     */
    private boolean isDianZan;

    /**
     * Stores and returns the same BelongtagBean reference with no copy, so changing the returned
     * bean changes what this entity holds. The value is null until set.
     */
    public BelongtagBean getBelongtagBeans() {
        return belongtagBeans;
    }

    public void setBelongtagBeans(BelongtagBean belongtagBeans) {
        this.belongtagBeans = belongtagBeans;
    }

    /**
     * Under JavaBeans rules, isIsjingFregment/setIsjingFregment map to the property
     * isjingFregment, which matches the field name.
     */
    public boolean isIsjingFregment() {
        return isjingFregment;
    }

    public void setIsjingFregment(boolean isjingFregment) {
        this.isjingFregment = isjingFregment;
    }

    /**
     * 是否精选贴
     */
    private boolean isjingFregment;

    private BelongtagBean belongtagBeans;

    /**
     * The field declared below has the same name as its nested type. Java tells the two apart by
     * context, and the qualified TopicEntity.videoinfo makes it explicit that the type is meant.
     */
    public TopicEntity.videoinfo getVideoinfo() {
        return videoinfo;
    }

    public void setVideoinfo(TopicEntity.videoinfo videoinfo) {
        this.videoinfo = videoinfo;
    }

    private videoinfo videoinfo;

    /**
     * Read by getShareUrl and written by setShareurl; the two accessor names differ in case, but
     * both use this one field.
     */
    private String shareurl;

    /**
     * ispoll and zan are ints with no range checks, so any value passed to their setters is stored
     * unchanged.
     */
    private int ispoll;

    private int zan;

    public String getShareUrl() {
        return shareurl;
    }

    public void setShareurl(String shareurl) {
        this.shareurl = shareurl;
    }

    public int getIspoll() {
        return ispoll;
    }

    public void setIspoll(int ispoll) {
        this.ispoll = ispoll;

    }

    public int getZan() {
        return zan;
    }

    public void setZan(int zan) {
        this.zan = zan;
    }

    /**
     * The short-video fields below are only stored and returned. isSmallVideo is not set from
     * whether smallVideoId or smallVideoUrl has a value, so callers must set the flag themselves.
     */
    public void setSmallVideoId(int smallVideoId) {
        this.smallVideoId = smallVideoId;
    }

    public int getSmallVideoId() {
        return this.smallVideoId;
    }

    public String getSmallVideoData() {
        return smallVideoData;
    }

    public void setSmallVideoData(String smallVideoData) {
        this.smallVideoData = smallVideoData;
    }

    public String getSmallVideoTitle() {
        return smallVideoTitle;
    }

    public void setSmallVideoTitle(String smallVideoTitle) {
        this.smallVideoTitle = smallVideoTitle;
    }

    public String getSmallVideoUserId() {
        return smallVideoUserId;
    }

    public void setSmallVideoUserId(String smallVideoUserId) {
        this.smallVideoUserId = smallVideoUserId;
    }

    public String getSmallVideoUserName() {
        return smallVideoUserName;
    }

    public void setSmallVideoUserName(String smallVideoUserName) {
        this.smallVideoUserName = smallVideoUserName;
    }

    public String getSmallVideoHeadImg() {
        return smallVideoHeadImg;
    }

    public void setSmallVideoHeadImg(String smallVideoHeadImg) {
        this.smallVideoHeadImg = smallVideoHeadImg;
    }

    public String getSmallVideoSeriesName() {
        return smallVideoSeriesName;
    }

    public void setSmallVideoSeriesName(String smallVideoSeriesName) {
        this.smallVideoSeriesName = smallVideoSeriesName;
    }

    public String getSmallVideoPublishTime() {
        return smallVideoPublishTime;
    }

    public void setSmallVideoPublishTime(String smallVideoPublishTime) {
        this.smallVideoPublishTime = smallVideoPublishTime;
    }

    /**
     * The list reference is stored and returned without a copy, so adding to or removing from the
     * returned list changes this entity's list. It is null until set.
     */
    public List<String> getSmallVideoImageList() {
        return smallVideoImageList;
    }

    public void setSmallVideoImageList(List<String> smallVideoImageList) {
        this.smallVideoImageList = smallVideoImageList;
    }

    /**
     * 播放引导字段
     */
    public String getSmallVideoUrl() {
        return smallVideoUrl;
    }

    /**
     * 设置视频播放引导页字段
     * @param smallVideoUrl
     */
    public void setSmallVideoUrl(String smallVideoUrl) {
        this.smallVideoUrl = smallVideoUrl;
    }
    /**
     * Independent of isVideo, videoinfo and videoId; setting any of them leaves this flag
     * unchanged.
     */
    public boolean isSmallVideo() {return isSmallVideo;}

    public void setSmallVideo(boolean smallVideo) {isSmallVideo = smallVideo;}


    public int getSmallVideoSort() { return smallVideoSort;}

    public void setSmallVideoSort(int smallVideoSort) {this.smallVideoSort = smallVideoSort;}

    /**
     * smallVideoSort is only a stored int; nothing in this class orders entries by it.
     */
    private int smallVideoSort;
    private boolean isSmallVideo;
    private String smallVideoData;
    private String smallVideoTitle;
    private String smallVideoUserId;
    private String smallVideoUserName;
    private String smallVideoHeadImg;
    private String smallVideoSeriesName;
    private String smallVideoPublishTime;
    private int smallVideoId;
    private List<String> smallVideoImageList;
    private String smallVideoUrl;

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    /**
     * 推荐视频sessionId
     */
    private String sessionId;


    /**
     * isPicTopic/setPicTopic here and getIsPicTopic/setIsPicTopic further down read and write the
     * same isPicTopic field, so a write through either pair is seen by both. Introspection,
     * however, exposes them as two properties, picTopic and isPicTopic.
     */
    public boolean isPicTopic() {
        return isPicTopic;

    }

    public void setPicTopic(boolean picTopic) {
        isPicTopic = picTopic;
    }

    /**
     * isVideo is an int flag kept apart from isSmallVideo and videoinfo; setting it does not fill
     * in or clear videoId or the other video fields.
     */
    private int isVideo;

    public int getIsVideo() {
        return isVideo;
    }

    public void setIsVideo(int isVideo) {
        this.isVideo = isVideo;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getVideoTime() {
        return videoTime;
    }

    public void setVideoTime(String videoTime) {
        this.videoTime = videoTime;
    }

    public String getVideoImgUrl() {
        return videoImgUrl;
    }

    public void setVideoImgUrl(String videoImgUrl) {
        this.videoImgUrl = videoImgUrl;
    }

    public String getVideoQuality() {
        return videoQuality;
    }

    public void setVideoQuality(String videoQuality) {
        this.videoQuality = videoQuality;
    }

    public int getVideoDurtion() {
        return videoDurtion;
    }

    /**
     * videoDurtion is an int and videoTime a String; neither is computed from the other, so both
     * have to be set when both are shown.
     */
    public void setVideoDurtion(int videoDurtion) {
        this.videoDurtion = videoDurtion;
    }

    private String videoId;
    private String videoTime;
    private String videoImgUrl;
    private String videoQuality;
    private int videoDurtion;
    private boolean isPicTopic;

    public int getAuthLevel() {
        return authLevel;
    }

    public void setAuthLevel(int authLevel) {
        this.authLevel = authLevel;
    }

    public int getPicType() {
        return picType;
    }

    /**
     * Writes only picType; isHavePic, hasPic and isPicTopic keep whatever they held, so those can
     * disagree with it.
     */
    public void setPicType(int picType) {
        this.picType = picType;
    }

    private int picType;//只用此字段判断是否有图就行
    private int authLevel;

    public String getBigImgUrl() {
        return bigImgUrl;
    }

    public void setBigImgUrl(String bigImgUrl) {
        this.bigImgUrl = bigImgUrl;
    }

    private String bigImgUrl;


    private String headImg;
    public String getHeadImg() {
        return headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }
    public String getAuthSeries() {
        return authSeries;
    }

    public void setAuthSeries(String authSeries) {
        this.authSeries = authSeries;
    }

    private String authSeries;

    /**
     * Second accessor pair over isPicTopic. Because a boolean getter with a get prefix is accepted
     * by introspection, the property name here is isPicTopic.
     */
    public boolean getIsPicTopic() {
        return isPicTopic;
    }

    public void setIsPicTopic(boolean isPicTopic) {
        this.isPicTopic = isPicTopic;
    }

    private String nickName;

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    private String topicInfo;

    public String getTopicInfo() {
        return topicInfo;
    }

    public void setTopicInfo(String topicInfo) {
        this.topicInfo = topicInfo;
    }

    /**
     * memberId, userId (both int) and smallVideoUserId (a String) are separate ids; nothing here
     * copies one into another.
     */
    private int memberId;

    public int getMemberId() {
        return memberId;
    }

    public void setMemberId(int memberId) {
        this.memberId = memberId;
    }

    /**
     * replyCount is a String while replyCounts further down is an int. Both are set independently,
     * so a string count is never parsed into the int one, and either may be unset while the other
     * has a value.
     */
    private String replyCount;

    public String getReplyCount() {
        return replyCount;
    }

    public void setReplyCount(String replyCount) {
        this.replyCount = replyCount;
    }


    //内容类型(1、文本帖；2、视频帖；3、文章帖；5、图文长文帖)
    public int getContetType() {
        return contetType;
    }

    /**
     * Accepts any int, including a value outside the listed types such as 4, with no check; the
     * value is stored as given.
     */
    public void setContetType(int contetType) {
        this.contetType = contetType;
    }

    private int contetType;
    //关闭
    private String closeUrl;

    public String getCloseUrl() {
        return closeUrl;
    }

    public void setCloseUrl(String closeUrl) {
        this.closeUrl = closeUrl;
    }



    public int getJumptype() {
        return jumptype;
    }

    public void setJumptype(int jumptype) {
        this.jumptype = jumptype;
    }

    private int jumptype;

    /**
     * Returns h5Url as stored, even when it is null. No closeUrl substitution happens in this
     * class, so any fallback is left to the caller.
     */
    public String getH5Url() {
        return h5Url;
    }

    public void setH5Url(String h5Url) {
        this.h5Url = h5Url;
    }

    //获取h5跳转地址 如果为null 则使用closeUrl
    private String h5Url;


    public int getFocuscount() {
        return focuscount;
    }

    public void setFocuscount(int focuscount) {
        this.focuscount = focuscount;
    }

    private int focuscount;


    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    private String subtitle;

    /**
     * The isHavePic field is also public, so code may bypass these accessors. It is an int
     * starting at 0 and is separate from the boolean hasPic and from picType.
     */
    public int getIsHavePic() {
        return isHavePic;
    }

    public void setIsHavePic(int isHavePic) {
        this.isHavePic = isHavePic;
    }

    //精华帖
    public boolean isSearchJingXuan() {
        return isSearchJingXuan;
    }

    /**
     * isSearchJingXuan, isjingxuan, isJingHuaTopic and isjingFregment are four separate flags of
     * mixed boolean and int types; none is set from another here.
     */
    public void setSearchJingXuan(boolean isSearchJingXuan) {
        this.isSearchJingXuan = isSearchJingXuan;
    }

    private boolean isSearchJingXuan;

    public int getIsCanEdit() {
        return isCanEdit;
    }

    /**
     * isCanEdit is an int and any value is stored; nothing in this class checks it before content
     * or title is changed.
     */
    public void setIsCanEdit(int isCanEdit) {
        this.isCanEdit = isCanEdit;
    }

    /**
     * 是否可编辑，后台字段
     * */
    private int isCanEdit;


    /**
     * 辅助字段
     */
    public boolean isHasPic() {
        return hasPic;
    }

    /**
     * hasPic is a boolean set only through this setter; picType and isHavePic are not consulted or
     * updated.
     */
    public void setHasPic(boolean hasPic) {
        this.hasPic = hasPic;
    }

    public boolean isSearchClub() {
        return searchClub;
    }

    public void setSearchClub(boolean searchClub) {
        this.searchClub = searchClub;
    }

    private boolean searchClub = false;
    private boolean hasPic = false;

    public int isHavePic = 0; //是否有图片缩略图
    /**
     * Has no getter or setter, so it is read and written only as a public field; toString still
     * prints it.
     */
    public int isJingHuaTopic;// 精华帖子

    /**
     * 论坛标题
     */
    private String bbsName;

    private String content;

    private String userPic;

    private int vType;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUserPic() {
        return userPic;
    }

    public void setUserPic(String userPic) {
        this.userPic = userPic;
    }

    public int getvType() {
        return vType;
    }

    /**
     * getvType/setvType keep the lower-case v, so JavaBeans introspection yields the property name
     * vType, which matches the field.
     */
    public void setvType(int vType) {
        this.vType = vType;
    }

    /**
     * posIndex is only stored; nothing here changes it when entries are moved or inserted.
     */
    private int posIndex;//用来标识 精选里面的

    public int getReplyCounts() {
        return replyCounts;
    }

    public void setReplyCounts(int replyCounts) {
        this.replyCounts = replyCounts;
    }

    private int replyCounts;//评论数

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

    public String getJhImgs() {
        return jhImgs;
    }

    public void setJhImgs(String jhImgs) {
        this.jhImgs = jhImgs;
    }

    private int userId;

    private String userName;

    private String jhImgs;

    public String getBbsName() {
        return bbsName;
    }

    public int getPosIndex() {
        return posIndex;
    }

    public void setPosIndex(int posIndex) {
        this.posIndex = posIndex;
    }

    public void setBbsName(String bbsName) {
        this.bbsName = bbsName;
    }

    /**
     * 发帖日期
     */
    private String postTopicDate;

    public String getPostTopicDate() {
        return postTopicDate;
    }

    public void setPostTopicDate(String postTopicDate) {
        this.postTopicDate = postTopicDate;
    }

    /**
     * bbsId and topicId are ints and start at 0, so a 0 read back cannot be told apart from one
     * that was never set.
     */
    private int bbsId;

    private int topicId;

    /**
     * 论坛类型
     */
    private String bbsType;

    public int getBbsId() {
        return bbsId;
    }

    public void setBbsId(int bbsId) {
        this.bbsId = bbsId;
    }

    public int getTopicId() {
        return topicId;
    }

    public void setTopicId(int topicId) {
        this.topicId = topicId;
    }

    public String getBbsType() {
        return bbsType;
    }

    public void setBbsType(String bbsType) {
        this.bbsType = bbsType;
    }

    private String title;
    /**
     * 帖子类型
     */
    private String topicType;

    private String postUserName;
    /**
     * 浏览量
     */
    private int viewCounts;

    /**
     * 最后回复时间
     */
    private String lastReplyDate;

    /**
     * 是否已读
     */
    private int isView;

    //用于区分是帖子还是回复
    private String replyid = "";

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTopicType() {
        return topicType;
    }

    public void setTopicType(String topicType) {
        this.topicType = topicType;
    }

    public String getPostUserName() {
        return postUserName;
    }

    public void setPostUserName(String postUserName) {
        this.postUserName = postUserName;
    }

    public int getViewCounts() {
        return viewCounts;
    }

    public void setViewCounts(int viewCounts) {
        this.viewCounts = viewCounts;
    }

    public String getLastReplyDate() {
        return lastReplyDate;
    }

    public void setLastReplyDate(String lastReplyDate) {
        this.lastReplyDate = lastReplyDate;
    }

    public int getIsView() {
        return isView;
    }

    public void setIsView(int isView) {
        this.isView = isView;
    }

    public String getReplyid() {
        return replyid;
    }

    /**
     * Accepts null, after which getReplyid returns null instead of the empty default, so callers
     * comparing it should guard for both.
     */
    public void setReplyid(String replyid) {
        this.replyid = replyid;
    }

    public int getFloor() {
        return floor;
    }

    public void setFloor(int floor) {
        this.floor = floor;
    }

    /**
     * floor starts at 0 and is stored as given, with no link to replyid.
     */
    private int floor = 0;


    private String redtitle;

    public String getRedtitle() {
        return redtitle;
    }

    public void setRedtitle(String redtitle) {
        this.redtitle = redtitle;
    }

    public boolean isClosed() {
        return isClosed;
    }

    public void setClosed(boolean isClosed) {
        this.isClosed = isClosed;
    }

    /**
     * isClosed only records a state; no setter here refuses changes once it is true.
     */
    private boolean isClosed = false;

    private String imgUrl;

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public boolean isHaveRead() {
        return haveRead;
    }

    public void setHaveRead(boolean haveRead) {
        this.haveRead = haveRead;
    }

    /**
     * haveRead (boolean) and isView (int) are separate read markers; setting one leaves the other
     * unchanged.
     */
    private boolean haveRead;


    /**
     * jumpTo is an int with no set of allowed values checked here; any value is kept.
     */
    private int jumpTo = 0;//跳新手帖，应该还有跳抽奖和看答案

    public int getJumpTo() {
        return jumpTo;
    }

    public void setJumpTo(int jumpTo) {
        this.jumpTo = jumpTo;
    }


    private boolean isAD = false;

    /**
     * Accessors isAD/setAD: JavaBeans decapitalisation leaves AD as AD because its first two
     * letters are upper case, so the property name is AD rather than isAD.
     */
    public boolean isAD() {
        return isAD;
    }

    public void setAD(boolean AD) {
        isAD = AD;
    }


    /**
     * isSuperTestDrive, isRecommend and isInserted start false and change only through their
     * setters; nothing here sets them when an entry is placed into a list.
     */
    private boolean isSuperTestDrive = false;

    public boolean isSuperTestDrive() {
        return isSuperTestDrive;
    }

    public void setSuperTestDrive(boolean superTestDrive) {
        isSuperTestDrive = superTestDrive;
    }

    //是合成推荐里的帖子还是已有的帖子
    private boolean isRecommend = false;

    public boolean isRecommend() {
        return isRecommend;
    }

    public void setRecommend(boolean recommend) {
        isRecommend = recommend;
    }

    private boolean isInserted = false;

    public boolean isInserted() {
        return isInserted;
    }

    public void setInserted(boolean inserted) {
        isInserted = inserted;
    }

    private String jumpUrl;

    public String getJumpUrl() {
        return jumpUrl;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }

    //精选里的搜索图片
    private String keyword;

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public int getIsask() {
        return isask;
    }

    public void setIsask(int isask) {
        this.isask = isask;
    }

    public int getIsresolve() {
        return isresolve;
    }

    public void setIsresolve(int isresolve) {
        this.isresolve = isresolve;
    }

    private int isask;
    private int isresolve;

    public int getIsopuptopic() {
        return isopuptopic;
    }

    public void setIsopuptopic(int isopuptopic) {
        this.isopuptopic = isopuptopic;
    }

    private int isopuptopic;//用来标识是 精选里面的跳转弹框


    /**
     * pvid and adpvid are separate String ids; setting one does not fill the other.
     */
    public String getPvid() {
        return pvid;
    }

    public void setPvid(String pvid) {
        this.pvid = pvid;
    }

    private String pvid;

    public boolean isShowBelong() {
        return isShowBelong;
    }

    /**
     * isShowBelong is also a public field, so it can change without this setter. Introspection
     * maps isShowBelong/setShowBelong to the property showBelong.
     */
    public void setShowBelong(boolean showBelong) {
        isShowBelong = showBelong;
    }

    /**
     * 是否是活动
     */
    private int isActivity;
    /**
     * 是否精华帖子
     */
    private int isjingxuan;
    /**
     * 精选帖子图片 用于头像显示
     */
    private String jximgs;
    public boolean isShowBelong;

    public int getIsActivity() {
        return isActivity;
    }

    public void setIsActivity(int isActivity) {
        this.isActivity = isActivity;
    }

    public int getIsjingxuan() {
        return isjingxuan;
    }

    public void setIsjingxuan(int isjingxuan) {
        this.isjingxuan = isjingxuan;
    }

    public String getJximgs() {
        return jximgs;
    }

    public void setJximgs(String jximgs) {
        this.jximgs = jximgs;
    }

    /**
     * 广点通
     */
    private String adpvid;

    public String getAdpvid() {
        return adpvid;
    }

    public void setAdpvid(String adpvid) {
        this.adpvid = adpvid;
    }

    /**
     * rd 广告
     */
    private boolean ishavead;

    public boolean getIshavead() {
        return ishavead;
    }

    /**
     * getIshavead uses a get prefix on a boolean, which introspection accepts, giving the property
     * ishavead. No link is kept to rdposturl or thirdadurl.
     */
    public void setIshavead(boolean ishavead) {
        this.ishavead = ishavead;
    }

    private String rdposturl;

    public String getRdposturl() {
        return rdposturl;
    }

    public void setRdposturl(String rdposturl) {
        this.rdposturl = rdposturl;
    }

    /**
     * 三方广告
     */
    private String thirdadurl;

    public String getThirdadurl() {
        return thirdadurl;
    }

    public void setThirdadurl(String thirdadurl) {
        this.thirdadurl = thirdadurl;
    }


    private int isTheme;

    // 是否是专题帖
    public int getTheme() {
        return isTheme;
    }

    /**
     * getTheme/setTheme are backed by the int field isTheme, so introspection reports the property
     * as theme, not isTheme.
     */
    public void setTheme(int theme) {
        isTheme = theme;
    }

    /**
     * 是否直播帖
     */
    private int isLive;
    /**
     * 直播状态（0、已结束；1、进行中；2、未开始）
     */
    private int liveStatusCode;
    /**
     * 直播ID
     */
    private int liveId;

    /**
     * 主持人名称
     */
    private String hostName;
    /**
     * 主持人id
     */

    private int hostId;
    /**
     * 主持人性别
     */
    private int hostSex;

    private String replayshowtime;

    /**
     * replayshowtime, livelookcount and liveclapcount are Strings, so callers must parse them
     * before doing any arithmetic, and must expect null when they were never set.
     */
    public String getReplayshowtime() {
        return replayshowtime;
    }

    public void setReplayshowtime(String replayshowtime) {
        this.replayshowtime = replayshowtime;
    }

    private String livelookcount;

    public String getLivelookcount() {
        return livelookcount;
    }

    public void setLivelookcount(String livelookcount) {
        this.livelookcount = livelookcount;
    }

    private String liveclapcount;

    public String getLiveclapcount() {
        return liveclapcount;
    }

    public void setLiveclapcount(String liveclapcount) {
        this.liveclapcount = liveclapcount;
    }

    /**
     * 主持人性别
     */

    public int getHostSex() {
        return hostSex;
    }

    /**
     * hostSex is an int stored unchecked; no mapping to text happens in this class.
     */
    public void setHostSex(int hostSex) {
        this.hostSex = hostSex;
    }

    public int getHostId() {
        return hostId;
    }

    public void setHostId(int hostId) {
        this.hostId = hostId;
    }

    public String getLiveIntro() {
        return liveIntro;
    }

    public void setLiveIntro(String liveIntro) {
        this.liveIntro = liveIntro;
    }

    private String liveIntro;

    /**
     * 主持人头像
     */

    public String getHostImgUrl() {
        return hostImgUrl;
    }

    /**
     * hostImgUrl is separate from headImg, userPic and smallVideoHeadImg; each image field is set
     * on its own.
     */
    public void setHostImgUrl(String hostImgUrl) {
        this.hostImgUrl = hostImgUrl;
    }

    private String hostImgUrl;

    /**
     * 直播开始时间
     */

    public String getStartTime() {
        return startTime;
    }

    /**
     * startTime, startFactTime and liveEndTime are Strings with no format check. Ordering or
     * comparing them needs parsing by the caller.
     */
    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    private String startTime;

    public String getStartFactTime() {
        return startFactTime;
    }

    public void setStartFactTime(String startFactTime) {
        this.startFactTime = startFactTime;
    }

    private String startFactTime;

    public String getLiveEndTime() {
        return liveEndTime;
    }

    public void setLiveEndTime(String liveEndTime) {
        this.liveEndTime = liveEndTime;
    }

    private String liveEndTime;

    public String getHostName() {
        return hostName;
    }

    public void setHostName(String hostName) {
        this.hostName = hostName;
    }

    /**
     * 围观人数
     */
    public String getViewerNum() {
        return viewerNum;
    }

    /**
     * viewerNum is a String count, separate from livelookcount and viewCounts.
     */
    public void setViewerNum(String viewerNum) {
        this.viewerNum = viewerNum;
    }

    private String viewerNum;

    public int getIsLive() {
        return isLive;
    }

    public void setIsLive(int isLive) {
        this.isLive = isLive;
    }

    public int getLiveStatusCode() {
        return liveStatusCode;
    }

    /**
     * Stores any int; a value such as 3, outside the documented 0 to 2, is kept as is.
     */
    public void setLiveStatusCode(int liveStatusCode) {
        this.liveStatusCode = liveStatusCode;
    }

    public int getLiveId() {
        return liveId;
    }

    public void setLiveId(int liveId) {
        this.liveId = liveId;
    }


    //rd ad曝光
    public double getRatio() {
        return ratio;
    }

    /**
     * ratio starts at 0.0. Any double, including a negative value or NaN, is stored unchecked.
     */
    public void setRatio(double ratio) {
        this.ratio = ratio;
    }

    private double ratio;

    //广告设置position 添加排序id
    public int getPosition() {
        return position;
    }

    /**
     * position is only stored; nothing here sorts entries by it or keeps values unique.
     */
    public void setPosition(int position) {
        this.position = position;
    }

    private int position;

    public String getActivityId() {
        return activityId;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    //添加实验专用字段
    private String activityId;


    public String getCategoryId() {
        return categoryId;
    }

    /**
     * activityId, categoryId, subcategoryId, pvareaId and siteId are independent Strings, each
     * null until its setter runs.
     */
    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    //添加实验专用字段
    private String categoryId;

    public String getSubcategoryId() {
        return subcategoryId;
    }

    public void setSubcategoryId(String subcategoryId) {
        this.subcategoryId = subcategoryId;
    }

    //添加实验专用字段
    private String subcategoryId;

    public String getPvareaId() {
        return pvareaId;
    }

    public void setPvareaId(String pvareaId) {
        this.pvareaId = pvareaId;
    }

    //添加实验专用字段
    private String pvareaId;


    public String getSiteId() {
        return siteId;
    }

    public void setSiteId(String siteId) {
        this.siteId = siteId;
    }

    //添加实验专用字段
    private String siteId;

    //广告设置疯传
    public int getSource() {
        return source;
    }

    /**
     * source is an int with no allowed range checked here.
     */
    public void setSource(int source) {
        this.source = source;
    }

    private int source;

    private OperateItemBean operateItemBean;

    public OperateItemBean getOperateItemBean() {
        return operateItemBean;
    }

    /**
     * Keeps the given OperateItemBean reference with no copy, so changes made through the caller's
     * reference show up here.
     */
    public void setOperateItemBean(OperateItemBean operateItemBean) {
        this.operateItemBean = operateItemBean;
    }

    /**
     * Concatenates every field declared in this class, quoting Strings and printing other fields
     * bare, so a null String prints as 'null' and cannot be told apart from the text null. It does
     * not call super.toString, so state held in BaseEntity is left out. The nested beans print
     * through Object.toString, and the field order follows this list, not the order of
     * declaration.
     */
    @Override
    public String toString() {
        return "TopicEntity{" +
                "bbsId=" + bbsId +
                ", topicId=" + topicId +
                ", bbsType='" + bbsType + '\'' +
                ", redtitle='" + redtitle + '\'' +
                ", title='" + title + '\'' +
                ", topicType='" + topicType + '\'' +
                ", postUserName='" + postUserName + '\'' +
                ", viewCounts=" + viewCounts +
                ", replyCounts=" + replyCounts +
                ", lastReplyDate='" + lastReplyDate + '\'' +
                ", postTopicDate='" + postTopicDate + '\'' +
                ", isView=" + isView +
                ", replyid='" + replyid + '\'' +
                ", isClosed=" + isClosed +
                ", floor=" + floor +
                ", imgUrl='" + imgUrl + '\'' +
                ", bbsName='" + bbsName + '\'' +
                ", autolink='" + autolink + '\'' +
                ", haveRead=" + haveRead +
                ", isCanEdit=" + isCanEdit +
                ", headImg='" + headImg + '\'' +
                ", authSeries='" + authSeries + '\'' +
                ", isPicTopic=" + isPicTopic +
                ", nickName='" + nickName + '\'' +
                ", topicInfo='" + topicInfo + '\'' +
                ", memberId=" + memberId +
                ", replyCount='" + replyCount + '\'' +
                ", isActivity=" + isActivity +
                ", userPic='" + userPic + '\'' +
                ", vType=" + vType +
                ", authLevel=" + authLevel +
                ", picType=" + picType +
                ", userId=" + userId +
                ", userName='" + userName + '\'' +
                ", jhImgs='" + jhImgs + '\'' +
                ", bigImgUrl='" + bigImgUrl + '\'' +
                ", isVideo=" + isVideo +
                ", videoId='" + videoId + '\'' +
                ", videoTime='" + videoTime + '\'' +
                ", videoImgUrl='" + videoImgUrl + '\'' +
                ", videoQuality='" + videoQuality + '\'' +
                ", videoDurtion=" + videoDurtion +
                ", sessionId='" + sessionId + '\'' +
                ", isSmallVideo=" + isSmallVideo +
                ", smallVideoSort=" + smallVideoSort +
                ", smallVideoData='" + smallVideoData + '\'' +
                ", smallVideoTitle='" + smallVideoTitle + '\'' +
                ", smallVideoUserId='" + smallVideoUserId + '\'' +
                ", smallVideoUserName='" + smallVideoUserName + '\'' +
                ", smallVideoHeadImg='" + smallVideoHeadImg + '\'' +
                ", smallVideoSeriesName='" + smallVideoSeriesName + '\'' +
                ", smallVideoPublishTime='" + smallVideoPublishTime + '\'' +
                ", smallVideoId=" + smallVideoId +
                ", smallVideoImageList=" + smallVideoImageList +
                ", smallVideoUrl='" + smallVideoUrl + '\'' +
                ", ratio=" + ratio +
                ", width=" + width +
                ", height=" + height +
                ", position=" + position +
                ", activityId='" + activityId + '\'' +
                ", categoryId='" + categoryId + '\'' +
                ", subcategoryId='" + subcategoryId + '\'' +
                ", pvareaId='" + pvareaId + '\'' +
                ", siteId='" + siteId + '\'' +
                ", source=" + source +
                ", isDianZan=" + isDianZan +
                ", isjingFregment=" + isjingFregment +
                ", belongtagBeans=" + belongtagBeans +
                ", videoinfo=" + videoinfo +
                ", shareurl='" + shareurl + '\'' +
                ", ispoll=" + ispoll +
                ", zan=" + zan +
                ", posIndex=" + posIndex +
                ", jumpTo=" + jumpTo +
                ", isAD=" + isAD +
                ", isSuperTestDrive=" + isSuperTestDrive +
                ", isRecommend=" + isRecommend +
                ", isInserted=" + isInserted +
                ", adpvid='" + adpvid + '\'' +
                ", ishavead=" + ishavead +
                ", rdposturl='" + rdposturl + '\'' +
                ", thirdadurl='" + thirdadurl + '\'' +
                ", jumpUrl='" + jumpUrl + '\'' +
                ", searchClub=" + searchClub +
                ", hasPic=" + hasPic +
                ", isSearchJingXuan=" + isSearchJingXuan +
                ", isHavePic=" + isHavePic +
                ", keyword='" + keyword + '\'' +
                ", isask=" + isask +
                ", isresolve=" + isresolve +
                ", isopuptopic=" + isopuptopic +
                ", pvid='" + pvid + '\'' +
                ", isjingxuan=" + isjingxuan +
                ", jximgs='" + jximgs + '\'' +
                ", contetType=" + contetType +
                ", closeUrl='" + closeUrl + '\'' +
                ", content='" + content + '\'' +
                ", isShowBelong=" + isShowBelong +
                ", jumptype=" + jumptype +
                ", h5Url='" + h5Url + '\'' +
                ", focuscount=" + focuscount +
                ", subtitle='" + subtitle + '\'' +
                ", isJingHuaTopic=" + isJingHuaTopic +
                ", isTheme=" + isTheme +
                ", isLive=" + isLive +
                ", liveStatusCode=" + liveStatusCode +
                ", liveId=" + liveId +
                ", hostName='" + hostName + '\'' +
                ", hostId=" + hostId +
                ", hostSex=" + hostSex +
                ", hostImgUrl='" + hostImgUrl + '\'' +
                ", viewerNum='" + viewerNum + '\'' +
                ", startTime='" + startTime + '\'' +
                ", startFactTime='" + startFactTime + '\'' +
                ", liveEndTime='" + liveEndTime + '\'' +
                ", liveIntro='" + liveIntro + '\'' +
                ", livelookcount='" + livelookcount + '\'' +
                ", liveclapcount='" + liveclapcount + '\'' +
                ", replayshowtime='" + replayshowtime + '\'' +
                ", operateItemBean=" + operateItemBean +
                '}';
    }
}
