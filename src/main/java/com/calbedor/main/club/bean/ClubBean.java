/*
 * Carries one feed item as plain fields that are filled by setters and read back by the views that
 * draw the card. Which fields matter depends on contentType: the image list for posts, the video
 * fields for videos and short videos, and the live fields for streams. The praise count and
 * praised state are stored only once, in praiseNumber and userIsZan. They are exposed both through
 * the class's own getters and through the IPraiseBean methods, so a change made through either
 * path is seen through both. The public isShowBelong flag is read and written directly, without
 * accessors.
 */
package com.calbedor.main.club.bean;

import java.util.List;

/**
 * 俱乐部首页动态（A版）信息流的一项：图文帖、视频帖、直播、小视频。
 * Filled by setters in ClubDynamicServant and OldTopicListAdapter; PraiseButton shows and
 * updates its praise count and state through IPraiseBean.
 * Written from this plug-in's callers.
 */
public class ClubBean implements IPraiseBean {

    /**
     * Nothing here ties the other fields to this code, so one bean can hold video and live fields
     * at the same time; readers must branch on contentType to pick what to show.
     */
    private int contentType;// 1 图文帖, 2 视频帖, 3 直播, 4 小视频
    private int userId;// 作者id
    private String userName;// 作者昵称
    private String userImage;// 作者头像
    private String publishTime;// 发布时间
    private int authType;// 认证类型
    private String authSeriesName;// 认证车系
    /**
     * Only the value 1 is named by the field comment, and the class has no helper to test it, so
     * readers compare the int directly.
     */
    private int jingType;// 精华类型，1精华
    private int classifyId;// 分类id
    private String classifyName;// 分类名称
    private String title;// 标题
    private int isTopic;// 是否话题
    /**
     * Only the value 1 counts as praised in isHaveZan and isPraised; 0 and every other value read
     * as not praised.
     */
    private int userIsZan;// 当前用户是否已赞，1已赞
    private String clubName;// 论坛名称
    private int clubId;// 论坛id
    private String clubType;// 论坛类型
    /**
     * The same field backs getLikeNumber and setLikeNumber, so the count seen through IPraiseBean
     * and through getPraiseNumber is always one value.
     */
    private int praiseNumber;// 点赞数
    private int commentNumber;// 回复数
    private String shareUrl;// 分享地址
    private String summary;// 摘要
    private int viewCount;// 浏览数
    /**
     * The five hot-reply fields are set one by one and stay at 0 and null until set; they are
     * independent of commentNumber.
     */
    private int commentUserId;// 热门回复用户id
    private String commentUserImage;// 热门回复用户头像
    private String commentUserName;// 热门回复用户昵称
    private String commentContent;// 热门回复内容
    private int commentPraiseNumber;// 热门回复点赞数
    private int topicId;// 帖子id
    private boolean haveRead;// 是否已读（浏览历史里有）
    /**
     * Stored and returned as the same list object, so later changes a caller makes to that list
     * are also seen through this bean.
     */
    private List<String> imageList;// 图片，最多三张
    private String videoId;// 视频id
    /**
     * videoTime and duration are two separate strings; neither is derived from the other here.
     */
    private String videoTime;// 视频时长
    private String duration;// 视频时长文字
    private String quality;// 视频清晰度
    private String videoUrl;// 小视频地址
    /**
     * For a video 720 wide and 1280 high the ratio is 1280 / 720, about 1.78; if never set it
     * stays 0.0.
     */
    private double ratio;// 小视频高宽比
    private int liveId;// 直播id
    /**
     * The numeric state and liveTypeStr are set separately, and this class does not keep them in
     * step.
     */
    private int liveType;// 直播状态
    private String liveTypeStr;// 直播状态文字
    private String time;// 直播时间
    private int watchNumber;// 观看人数
    private String anchorName;// 主播名
    private int anchorId;// 主播id
    private int dataType;// 数据类型（统计用）
    private String pvId;// 统计id
    private String extrajingInfo;// 精华/付费信息
    private String extraInfo;// 推荐信息
    /**
     * Kept apart from the public isShowBelong flag, so the tag and the choice to show it can
     * change independently.
     */
    private TopicEntity.BelongtagBean belongtagBean;// 所属车系标签

    public int getContentType() {
        return contentType;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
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

    public String getUserImage() {
        return userImage;
    }

    public void setUserImage(String userImage) {
        this.userImage = userImage;
    }

    public String getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(String publishTime) {
        this.publishTime = publishTime;
    }

    public int getAuthType() {
        return authType;
    }

    public void setAuthType(int authType) {
        this.authType = authType;
    }

    public String getAuthSeriesName() {
        return authSeriesName;
    }

    public void setAuthSeriesName(String authSeriesName) {
        this.authSeriesName = authSeriesName;
    }

    public int getJingType() {
        return jingType;
    }

    public void setJingType(int jingType) {
        this.jingType = jingType;
    }

    public void setClassifyId(int classifyId) {
        this.classifyId = classifyId;
    }

    public String getClassifyName() {
        return classifyName;
    }

    public void setClassifyName(String classifyName) {
        this.classifyName = classifyName;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setIsTopic(int isTopic) {
        this.isTopic = isTopic;
    }

    public void setUserIsZan(int userIsZan) {
        this.userIsZan = userIsZan;
    }

    public String getClubName() {
        return clubName;
    }

    public void setClubName(String clubName) {
        this.clubName = clubName;
    }

    public void setClubId(int clubId) {
        this.clubId = clubId;
    }

    public void setClubType(String clubType) {
        this.clubType = clubType;
    }

    public int getPraiseNumber() {
        return praiseNumber;
    }

    public void setPraiseNumber(int praiseNumber) {
        this.praiseNumber = praiseNumber;
    }

    public int getCommentNumber() {
        return commentNumber;
    }

    public void setCommentNumber(int commentNumber) {
        this.commentNumber = commentNumber;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setViewCount(int viewCount) {
        this.viewCount = viewCount;
    }

    public int getCommentUserId() {
        return commentUserId;
    }

    public void setCommentUserId(int commentUserId) {
        this.commentUserId = commentUserId;
    }

    public void setCommentUserImage(String commentUserImage) {
        this.commentUserImage = commentUserImage;
    }

    public String getCommentUserName() {
        return commentUserName;
    }

    public void setCommentUserName(String commentUserName) {
        this.commentUserName = commentUserName;
    }

    public void setCommentContent(String commentContent) {
        this.commentContent = commentContent;
    }

    public void setCommentPraiseNumber(int commentPraiseNumber) {
        this.commentPraiseNumber = commentPraiseNumber;
    }

    public int getTopicId() {
        return topicId;
    }

    public void setTopicId(int topicId) {
        this.topicId = topicId;
    }

    /**
     * False for a new bean until setHaveRead(true) is called.
     */
    public boolean isHaveRead() {
        return haveRead;
    }

    public void setHaveRead(boolean haveRead) {
        this.haveRead = haveRead;
    }

    public List<String> getImageList() {
        return imageList;
    }

    public void setImageList(List<String> imageList) {
        this.imageList = imageList;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public void setVideoTime(String videoTime) {
        this.videoTime = videoTime;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setQuality(String quality) {
        this.quality = quality;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public double getRatio() {
        return ratio;
    }

    public void setRatio(double ratio) {
        this.ratio = ratio;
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

    public String getLiveTypeStr() {
        return liveTypeStr;
    }

    public void setLiveTypeStr(String liveTypeStr) {
        this.liveTypeStr = liveTypeStr;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getWatchNumber() {
        return watchNumber;
    }

    public void setWatchNumber(int watchNumber) {
        this.watchNumber = watchNumber;
    }

    public String getAnchorName() {
        return anchorName;
    }

    public void setAnchorName(String anchorName) {
        this.anchorName = anchorName;
    }

    public void setAnchorId(int anchorId) {
        this.anchorId = anchorId;
    }

    public int getDataType() {
        return dataType;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public String getPvId() {
        return pvId;
    }

    public void setPvId(String pvId) {
        this.pvId = pvId;
    }

    public String getExtrajingInfo() {
        return extrajingInfo;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public TopicEntity.BelongtagBean getBelongtagBean() {
        return belongtagBean;
    }

    /**
     * 是否显示所属车系标签
     */
    public boolean isShowBelong;

    /**
     * 当前用户是否已赞
     */
    public boolean isHaveZan() {
        // Uses the same test as isPraised, so the two always agree.
        return userIsZan == 1;
    }

    @Override
    public void setLikeNumber(int likeNumber) {
        // The value is stored as given, including a negative value or one that overflowed in the
        // caller.
        this.praiseNumber = likeNumber;
    }

    @Override
    public int getLikeNumber() {
        return praiseNumber;
    }

    @Override
    public boolean isPraised() {
        return userIsZan == 1;
    }

    @Override
    public void setIsPraised(boolean isPraised) {
        // Writes only 1 or 0, so any other code held before is replaced; calling
        // setIsPraised(isPraised()) on a bean holding 2 leaves 0. The count is not touched and has
        // to be changed separately through setLikeNumber.
        this.userIsZan = isPraised ? 1 : 0;
    }
}
