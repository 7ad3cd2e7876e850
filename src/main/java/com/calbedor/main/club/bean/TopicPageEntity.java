/*
 * Holds the header data for one thread page and serves it to the like button through the
 * IPraiseBean methods at the end. Most fields are plain stored values. The praise pair is bridged:
 * the like count lives in the String zan, parsed on read and formatted on write, and the liked
 * state lives in the int isZan, mapped to and from a boolean. Several facts appear twice in
 * different forms, such as reply counts and the author id. No code here keeps these in step, so
 * each setter changes only its own field.
 */
package com.calbedor.main.club.bean;

import com.calbedor.main.club.utils.NumberFormatUtil;

import java.util.List;

/**
 * 帖子详情页的主贴信息：标题、论坛、楼主、页数、分享信息、点赞状态。
 * Filled by setters in TopicInfoServant, GetTopicMixTopInfoServant, TopicPageFragment and the
 * topic list share entry; the bottom bar's PraiseButtons show it through IPraiseBean, whose like
 * number is the zan count.
 * Written from this plug-in's callers.
 */
public class TopicPageEntity implements IPraiseBean {

    private int topicId;// 帖子id
    private String title;// 标题
    private int bbsId;// 论坛id
    private String bbsType;// 论坛类型
    private String bbsName;// 论坛名称
    private int isClosed;// 是否已关闭
    private String logo;// 帖子配图（分享用）
    private String summary;// 摘要
    private String viewCount;// 浏览数
    private int postUserId;// 楼主id
    private String postUserName;// 楼主昵称
    private String postUserPic;// 楼主头像
    private String postTime;// 发帖时间
    /**
     * zan is the only store of the like count, and getLikeNumber and setLikeNumber both go through
     * it, so writing it with setZan also changes what getLikeNumber returns.
     */
    private String zan;// 点赞数
    /**
     * Because isZan stays an int, any value other than 1, such as 0 or 2, reads as not praised
     * through isPraised.
     */
    private int isZan;// 当前用户是否已赞，1已赞
    /**
     * imgs keeps the list reference passed to setImgs and is returned as is; nothing here trims it
     * to three or replaces null with an empty list.
     */
    private List<String> imgs;// 帖子图片，最多三张
    private String authSeries;// 认证车系
    private int vType;// 认证类型
    /**
     * pageCount and pageSize are stored as given, and nothing here derives one from the other or
     * from a reply count.
     */
    private int pageCount;// 总页数
    private int pageSize;// 每页条数
    private String shareUrl;// 分享地址
    private int isAnswer;// 是否问答帖，0否 1是
    private boolean hasClubVideo;// 是否有俱乐部视频
    private String clubVideoId;// 俱乐部视频id
    /**
     * replyNumber, replyCounts, replyCount and historyReplyCount are four separate fields, so
     * setting one never updates the others.
     */
    private String replyNumber;// 回复数（文字）
    private int replyCounts;// 回复数
    private String lastReplyDate;// 最后回复时间
    /**
     * modify starts as false, so a page whose data never reaches setModify reads as not editable.
     */
    private boolean modify;// 是否可编辑
    private int topicType;// 主贴类型，1精华
    private String historyReplyCount;// 回复数（收藏/历史记录用）
    /**
     * postUserId, authorId and userId are separate fields, and userId is text that is never parsed
     * into either int.
     */
    private int authorId;// 作者id
    private int isCard;// 是否卡片帖
    /**
     * logo, sharePic and logoPic are three separate image fields, and each getter returns only its
     * own field, with no fallback between them.
     */
    private String sharePic;// 分享图片
    private String logoPic;// 分享用的logo图
    private String userPic;// 作者头像
    private String userName;// 作者昵称
    private String publishTime;// 发帖时间
    private String userId;// 作者id（文本）
    private int replyCount;// 回复数

    public int getTopicId() {
        return topicId;
    }

    public void setTopicId(int topicId) {
        this.topicId = topicId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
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

    public String getBbsName() {
        return bbsName;
    }

    public void setBbsName(String bbsName) {
        this.bbsName = bbsName;
    }

    public void setIsClosed(int isClosed) {
        this.isClosed = isClosed;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getViewCount() {
        return viewCount;
    }

    public void setViewCount(String viewCount) {
        this.viewCount = viewCount;
    }

    public int getPostUserId() {
        return postUserId;
    }

    public void setPostUserId(int postUserId) {
        this.postUserId = postUserId;
    }

    public String getPostUserName() {
        return postUserName;
    }

    public void setPostUserName(String postUserName) {
        this.postUserName = postUserName;
    }

    public String getPostUserPic() {
        return postUserPic;
    }

    public void setPostUserPic(String postUserPic) {
        this.postUserPic = postUserPic;
    }

    public String getPostTime() {
        return postTime;
    }

    public void setPostTime(String postTime) {
        this.postTime = postTime;
    }

    public String getZan() {
        return zan;
    }

    public void setZan(String zan) {
        this.zan = zan;
    }

    public void setIsZan(int isZan) {
        this.isZan = isZan;
    }

    public List<String> getImgs() {
        return imgs;
    }

    public void setImgs(List<String> imgs) {
        this.imgs = imgs;
    }

    public String getAuthSeries() {
        return authSeries;
    }

    public void setAuthSeries(String authSeries) {
        this.authSeries = authSeries;
    }

    public int getvType() {
        return vType;
    }

    public void setvType(int vType) {
        this.vType = vType;
    }

    public int getPageCount() {
        return pageCount;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public int getIsAnswer() {
        return isAnswer;
    }

    public void setIsAnswer(int isAnswer) {
        this.isAnswer = isAnswer;
    }

    public boolean isHasClubVideo() {
        return hasClubVideo;
    }

    public void setHasClubVideo(boolean hasClubVideo) {
        this.hasClubVideo = hasClubVideo;
    }

    public void setClubVideoId(String clubVideoId) {
        this.clubVideoId = clubVideoId;
    }

    public String getReplyNumber() {
        return replyNumber;
    }

    public void setReplyNumber(String replyNumber) {
        this.replyNumber = replyNumber;
    }

    public int getReplyCounts() {
        return replyCounts;
    }

    public void setReplyCounts(int replyCounts) {
        this.replyCounts = replyCounts;
    }

    public void setLastReplyDate(String lastReplyDate) {
        this.lastReplyDate = lastReplyDate;
    }

    public boolean isModify() {
        return modify;
    }

    public void setModify(boolean modify) {
        this.modify = modify;
    }

    public int getTopicType() {
        return topicType;
    }

    public void setTopicType(int topicType) {
        this.topicType = topicType;
    }

    public String getHistoryReplyCount() {
        return historyReplyCount;
    }

    public void setHistoryReplyCount(String historyReplyCount) {
        this.historyReplyCount = historyReplyCount;
    }

    public int getAuthorId() {
        return authorId;
    }

    public void setAuthorId(int authorId) {
        this.authorId = authorId;
    }

    public void setIsCard(int isCard) {
        this.isCard = isCard;
    }

    public String getSharePic() {
        return sharePic;
    }

    public void setSharePic(String sharePic) {
        this.sharePic = sharePic;
    }

    public String getLogoPic() {
        return logoPic;
    }

    public void setLogoPic(String logoPic) {
        this.logoPic = logoPic;
    }

    public String getUserPic() {
        return userPic;
    }

    public void setUserPic(String userPic) {
        this.userPic = userPic;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(String publishTime) {
        this.publishTime = publishTime;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getReplyCount() {
        return replyCount;
    }

    public void setReplyCount(int replyCount) {
        this.replyCount = replyCount;
    }
    @Override
    public void setLikeNumber(int likeNumber) {
        // Stores the count as decimal text: 12 becomes "12" and -1 becomes "-1". No range check is
        // made, so a negative count is kept as given.
        this.zan = String.valueOf(likeNumber);
    }

    @Override
    public int getLikeNumber() {
        // The count is never held as an int. Each call parses the current zan text through
        // NumberFormatUtil.parseInt with 0 as the second argument, so text written by setZan and
        // by setLikeNumber is read the same way.
        return NumberFormatUtil.parseInt(zan, 0);
    }

    /**
     * 已赞即 iszan 为 1
     */
    @Override
    public boolean isPraised() {
        return isZan == 1;
    }

    @Override
    public void setIsPraised(boolean isPraised) {
        // Maps true to 1 and false to 0, so after setIsPraised(false) any earlier value such as 2
        // is replaced by 0, and isPraised reads it back through its == 1 test.
        this.isZan = isPraised ? 1 : 0;
    }
}
