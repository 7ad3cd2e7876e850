/*
 * Serializable record for one entry of a followed-content list. Post, article, audio, text-image,
 * video, event, series and author fields sit side by side in one flat class. Fields are plain
 * get/set pairs with no checks, and a few declarations sit below their accessors. Two entries are
 * equal when contentId, channel and contentType all match, whatever the other fields hold.
 */
package com.calbedor.main.club.bean;

import java.io.Serializable;

/**
 * Every field is a primitive, a String or a String array, so default Java serialization covers the
 * whole object without extra code.
 */
public class ConcernListEntity implements Serializable {
    private String       bbsName;
    private String       imgs;
    private String       title;
    private String       formatPostTime;
    private String       postTime;
    /**
     * Reply and praise counts are held as strings, so a caller that needs numbers must parse them.
     */
    private String       replyCount;
    private String       userPic;
    private String       userName;
    private int          bbsId;
    private String       bbsType;
    private int          uservType;
    /**
     * The only field with a non-default starting value: a new entity has isPlayNow true until
     * setPlayNow(false) is called.
     */
    private boolean isPlayNow=true;


    private String praiseCount;

    /**
     * channel, contentType and contentId form the identity that equals compares. contentId is a
     * long, so keys built from it should keep it as one.
     */
    private int    channel;
    private int    contentType;
    private  long  contentId;

    private String articleCoverImage;
    private String articleContent;

    /**
     * returnTime is a long while postTime and formatPostTime are strings; nothing in this class
     * converts between them.
     */
    private long returnTime;
    private int  resultType;

    private int authLevel;
    private String authSeries;

    private int type;

    private int circleid;

    /**
     * Event fields: applynumber and limitapplynumber are separate ints that nothing here compares,
     * and eventcost is a double.
     */
    private int eventid;
    private int applynumber;
    private int limitapplynumber;
    private String eventdatetime;
    private String eventaddress;
    private double eventcost;

    private String              sessionId;

    /**
     * The series and spec ids are ints here, each paired with a display name.
     */
    private int    seriesId;
    private String seriesName;
    private int    specId;
    private String specName;

    public int getCircleid() {
        return circleid;
    }

    public void setCircleid(int circleid) {
        this.circleid = circleid;
    }

    public int getEventid() {
        return eventid;
    }

    public void setEventid(int eventid) {
        this.eventid = eventid;
    }

    public int getApplynumber() {
        return applynumber;
    }

    public void setApplynumber(int applynumber) {
        this.applynumber = applynumber;
    }

    public int getLimitapplynumber() {
        return limitapplynumber;
    }

    public void setLimitapplynumber(int limitapplynumber) {
        this.limitapplynumber = limitapplynumber;
    }

    public String getEventdatetime() {
        return eventdatetime;
    }

    public void setEventdatetime(String eventdatetime) {
        this.eventdatetime = eventdatetime;
    }

    public String getEventaddress() {
        return eventaddress;
    }

    public void setEventaddress(String eventaddress) {
        this.eventaddress = eventaddress;
    }

    public double getEventcost() {
        return eventcost;
    }

    public void setEventcost(double eventcost) {
        this.eventcost = eventcost;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public int getAuthLevel() {
        return authLevel;
    }

    public void setAuthLevel(int authLevel) {
        this.authLevel = authLevel;
    }

    public int getResultType() {
        return resultType;
    }

    public void setResultType(int resultType) {
        this.resultType = resultType;
    }

    public long getReturnTime() {
        return returnTime;
    }

    public void setReturnTime(long returnTime) {
        this.returnTime = returnTime;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getContentId() {
        return contentId;
    }

    public void setContentId(long contentId) {
        this.contentId = contentId;
    }

    /**
     * The accessor names follow the field gContentId, so the getter reads getgContentId with a
     * lowercase g.
     */
    public long getgContentId() {
        return gContentId;
    }

    public void setgContentId(long gContentId) {
        this.gContentId = gContentId;
    }

    /**
     * Declared after its accessors; field placement does not change behavior.
     */
    private long gContentId;

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    private int    userId;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserPic() {
        return userPic;
    }

    public void setUserPic(String userPic) {
        this.userPic = userPic;
    }

    public int getUservType() {
        return uservType;
    }

    public void setUservType(int uservType) {
        this.uservType = uservType;
    }

    public String getAuthSeries() {
        return authSeries;
    }

    public void setAuthSeries(String authSeries) {
        this.authSeries = authSeries;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPostTime() {
        return postTime;
    }

    public void setPostTime(String postTime) {
        this.postTime = postTime;
    }

    public String getFormatPostTime() {
        return formatPostTime;
    }

    public void setFormatPostTime(String formatPostTime) {
        this.formatPostTime = formatPostTime;
    }

    public String getReplyCount() {
        return replyCount;
    }

    public void setReplyCount(String replyCount) {
        this.replyCount = replyCount;
    }

    public String getPraiseCount() {
        return praiseCount;
    }

    public void setPraiseCount(String praiseCount) {
        this.praiseCount = praiseCount;
    }

    public String getImgs() {
        return imgs;
    }

    public void setImgs(String imgs) {
        this.imgs = imgs;
    }

    public int getChannel() {
        return channel;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public int getContentType() {
        return contentType;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    public int getBbsId() {
        return bbsId;
    }

    public void setBbsId(int bbsId) {
        this.bbsId = bbsId;
    }

    public String getBbsName() {
        return bbsName;
    }

    public void setBbsName(String bbsName) {
        this.bbsName = bbsName;
    }

    public String getBbsType() {
        return bbsType;
    }

    public void setBbsType(String bbsType) {
        this.bbsType = bbsType;
    }


    public String getBbsContent() {
        return bbsContent;
    }

    public void setBbsContent(String bbsContent) {
        this.bbsContent = bbsContent;
    }

    private String bbsContent;

    public int getArticleInfoId() {
        return articleInfoId;
    }

    public void setArticleInfoId(int articleInfoId) {
        this.articleInfoId = articleInfoId;
    }

    public String getArticleCoverImage() {
        return articleCoverImage;
    }

    public void setArticleCoverImage(String articleCoverImage) {
        this.articleCoverImage = articleCoverImage;
    }

    public String getArticleContent() {
        return articleContent;
    }

    public void setArticleContent(String articleContent) {
        this.articleContent = articleContent;
    }

    private int articleInfoId;

    /**
     * Audio fields: audioId is a string, while the info id, duration and status are ints.
     */
    private int audioInfoId;
    private String audioId;
    private int audioDuration;
    private int audioStatus;

    public int getAudioInfoId() {
        return audioInfoId;
    }

    public void setAudioInfoId(int audioInfoId) {
        this.audioInfoId = audioInfoId;
    }

    public String getAudioId() {
        return audioId;
    }

    public void setAudioId(String audioId) {
        this.audioId = audioId;
    }

    public int getAudioDuration() {
        return audioDuration;
    }

    public void setAudioDuration(int audioDuration) {
        this.audioDuration = audioDuration;
    }

    public int getAudioStatus() {
        return audioStatus;
    }

    public void setAudioStatus(int audioStatus) {
        this.audioStatus = audioStatus;
    }

    /**
     * Text-image fields; the images are held as a String array.
     */
    private int textImageInfoId;
    private String textImageText;
    private String[] textImageImages;

    public int getTextImageInfoId() {
        return textImageInfoId;
    }

    public void setTextImageInfoId(int textImageInfoId) {
        this.textImageInfoId = textImageInfoId;
    }

    public String getTextImageText() {
        return textImageText;
    }

    public void setTextImageText(String textImageText) {
        this.textImageText = textImageText;
    }

    /**
     * Returns the stored array itself, so writing into the result changes this entity.
     */
    public String[] getTextImageImages() {
        return textImageImages;
    }

    /**
     * Keeps the caller's array reference without copying it, so later changes by the caller show
     * through the getter.
     */
    public void setTextImageImages(String[] textImageImages) {
        this.textImageImages = textImageImages;
    }

    /**
     * Video fields follow the audio layout: a string id plus int info id, duration and status.
     */
    private int videoInfoId;
    private String videoId;
    private int videoDuration;
    private int videoStatus;

    public int getVideoInfoId() {
        return videoInfoId;
    }

    public void setVideoInfoId(int videoInfoId) {
        this.videoInfoId = videoInfoId;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public int getVideoDuration() {
        return videoDuration;
    }

    public void setVideoDuration(int videoDuration) {
        this.videoDuration = videoDuration;
    }

    public int getVideoStatus() {
        return videoStatus;
    }

    public void setVideoStatus(int videoStatus) {
        this.videoStatus = videoStatus;
    }

    public boolean isPlayNow() {
        return isPlayNow;
    }

    public void setPlayNow(boolean playNow) {
        isPlayNow = playNow;
    }

    public int getSeriesId() {
        return seriesId;
    }

    public void setSeriesId(int seriesId) {
        this.seriesId = seriesId;
    }

    public String getSeriesName() {
        return seriesName;
    }

    public void setSeriesName(String seriesName) {
        this.seriesName = seriesName;
    }

    public int getSpecId() {
        return specId;
    }

    public void setSpecId(int specId) {
        this.specId = specId;
    }

    public String getSpecName() {
        return specName;
    }

    public void setSpecName(String specName) {
        this.specName = specName;
    }

    public int getConcerned() {
        return concerned;
    }

    public void setConcerned(int concerned) {
        this.concerned = concerned;
    }

    /**
     * concerned is an int, not a boolean, and nothing here limits its range.
     */
    private int concerned;

    public String getClubVideoid() {
        return clubVideoid;
    }

    public void setClubVideoid(String clubVideoid) {
        this.clubVideoid = clubVideoid;
    }

    public String getClubVideotime() {
        return clubVideotime;
    }

    public void setClubVideotime(String clubVideotime) {
        this.clubVideotime = clubVideotime;
    }

    public int getClubduration() {
        return clubduration;
    }

    public void setClubduration(int clubduration) {
        this.clubduration = clubduration;
    }

    public String getClubVideoimgs() {
        return clubVideoimgs;
    }

    public void setClubVideoimgs(String clubVideoimgs) {
        this.clubVideoimgs = clubVideoimgs;
    }

    public String getClubQuality() {
        return clubQuality;
    }

    public void setClubQuality(String clubQuality) {
        this.clubQuality = clubQuality;
    }

    /**
     * Club video fields: id, time, images and quality are strings, and the duration is an int.
     */
    private String             clubVideoid;
    private String             clubVideotime;
    private int                clubduration;
    private String             clubVideoimgs;
    private String             clubQuality;

    /**
     * True only for the same runtime class with matching contentId, channel and contentType.
     * Example: two entries with contentId 42, channel 1 and contentType 2 are equal even if their
     * titles differ, and changing one channel to 3 makes them unequal. A subclass instance never
     * equals a plain ConcernListEntity, because getClass must match.
     */
    @Override
    public boolean equals(Object obj) {
        boolean result = false;
        // A null argument returns false before any field is read.
        if (obj != null) {
            if (obj == this) {
                result = true;
            } else if (this.getClass() == obj.getClass()) {
                if (obj instanceof ConcernListEntity) {
                    ConcernListEntity temp = (ConcernListEntity) obj;
                    // The other object is read through its getters and this one through its fields
                    // directly.
                    if (temp.getContentId() == this.contentId && temp.getChannel() == this.channel && temp.getContentType() == this.contentType) {
                        result = true;
                    }
                }

            }
        }
        return result;
    }
}
