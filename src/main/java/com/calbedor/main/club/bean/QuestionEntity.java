/*
 * Mutable record for one question row in a Q&A list. It pairs the asker's profile and thread data
 * with the single reply shown beneath it. The reply side repeats the user fields (id, picture,
 * name, vType, series) under a reply prefix, so both people can be shown from one object. Beyond
 * storing and returning values there is no logic, and unset fields keep Java defaults of null, 0
 * or false.
 */
package com.calbedor.main.club.bean;

/**
 * 问答列表的问题：提问人、问题信息和最佳回复（GetQuestionListServant 解析）。
 */
public class QuestionEntity {
    private int topicId;
    private String title;
    private int userId;
    private String userPic;
    private String userName;
    private int uservType;
    /**
     * authLevel and uservType are separate ints for the asker, and neither is derived from the
     * other.
     */
    private int authLevel;
    private String shareurl;
    private String authSeries;
    private String replyTime;
    /**
     * replyCount is kept as text, while viewCount is an int, and nothing here converts between
     * them.
     */
    private String replyCount;
    private int viewCount;
    private String bbsType;
    private int bbsId;
    private String bbsName;
    private int brandId;
    private int seriesId;
    /**
     * confirm starts as false, so a question never passed to setConfirm reads as not confirmed.
     */
    private boolean confirm;
    /**
     * Reply fields start here, and any that are never set stay 0 or null, so a row without reply
     * data reads replyId 0 and a null replyContent.
     */
    private int replyId;
    private int replyUserId;
    private String replyUserPic;
    private String replyUserName;
    private int replyUservType;
    private String replyAuthSeries;
    private String replyContent;
    /**
     * replyPraisedCount is a String, unlike the int ids around it, so it holds whatever text was
     * set, including non-numeric values.
     */
    private String replyPraisedCount;
    /**
     * replyImgs is a single String, not a list, and this class does no splitting of it into
     * several images.
     */
    private String replyImgs;
    /**
     * The three certification fields describe the replying user only, and the asker has no
     * matching fields.
     */
    private int replyUserCertType;
    private String replyUserCertTitle;
    private String replyUserCertDesc;
    /**
     * haveRead starts as false, so every new instance reads as unread until setHaveRead(true) is
     * called.
     */
    private boolean haveRead;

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

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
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

    public int getUservType() {
        return uservType;
    }

    public void setUservType(int uservType) {
        this.uservType = uservType;
    }

    public int getAuthLevel() {
        return authLevel;
    }

    public void setAuthLevel(int authLevel) {
        this.authLevel = authLevel;
    }

    public String getShareurl() {
        return shareurl;
    }

    public void setShareurl(String shareurl) {
        this.shareurl = shareurl;
    }

    public String getAuthSeries() {
        return authSeries;
    }

    public void setAuthSeries(String authSeries) {
        this.authSeries = authSeries;
    }

    public String getReplyTime() {
        return replyTime;
    }

    public void setReplyTime(String replyTime) {
        this.replyTime = replyTime;
    }

    public String getReplyCount() {
        return replyCount;
    }

    public void setReplyCount(String replyCount) {
        this.replyCount = replyCount;
    }

    public void setViewCount(int viewCount) {
        this.viewCount = viewCount;
    }

    public String getBbsType() {
        return bbsType;
    }

    public void setBbsType(String bbsType) {
        this.bbsType = bbsType;
    }

    public int getBbsId() {
        return bbsId;
    }

    public void setBbsId(int bbsId) {
        this.bbsId = bbsId;
    }

    public void setBbsName(String bbsName) {
        this.bbsName = bbsName;
    }

    public void setBrandId(int brandId) {
        this.brandId = brandId;
    }

    public void setSeriesId(int seriesId) {
        this.seriesId = seriesId;
    }

    public boolean getConfirm() {
        return confirm;
    }

    public void setConfirm(boolean confirm) {
        this.confirm = confirm;
    }

    public void setReplyId(int replyId) {
        this.replyId = replyId;
    }

    public void setReplyUserId(int replyUserId) {
        this.replyUserId = replyUserId;
    }

    public void setReplyUserPic(String replyUserPic) {
        this.replyUserPic = replyUserPic;
    }

    public String getReplyUserName() {
        return replyUserName;
    }

    public void setReplyUserName(String replyUserName) {
        this.replyUserName = replyUserName;
    }

    public void setReplyUservType(int replyUservType) {
        this.replyUservType = replyUservType;
    }

    public void setReplyAuthSeries(String replyAuthSeries) {
        this.replyAuthSeries = replyAuthSeries;
    }

    public String getReplyContent() {
        return replyContent;
    }

    public void setReplyContent(String replyContent) {
        this.replyContent = replyContent;
    }

    public String getReplyPraisedCount() {
        return replyPraisedCount;
    }

    public void setReplyPraisedCount(String replyPraisedCount) {
        this.replyPraisedCount = replyPraisedCount;
    }

    public void setReplyImgs(String replyImgs) {
        this.replyImgs = replyImgs;
    }

    public int getReplyUserCertType() {
        return replyUserCertType;
    }

    public void setReplyUserCertType(int replyUserCertType) {
        this.replyUserCertType = replyUserCertType;
    }

    public String getReplyUserCertTitle() {
        return replyUserCertTitle;
    }

    public void setReplyUserCertTitle(String replyUserCertTitle) {
        this.replyUserCertTitle = replyUserCertTitle;
    }

    public void setReplyUserCertDesc(String replyUserCertDesc) {
        this.replyUserCertDesc = replyUserCertDesc;
    }

    public boolean getHaveRead() {
        return haveRead;
    }

    public void setHaveRead(boolean haveRead) {
        this.haveRead = haveRead;
    }
}
