/*
 * Holds one light-community feed item: author, text, images or video, labels, recommendations,
 * comments, like and dislike counts with the user's status, and theme and series links. The
 * constants define the allowed values for picDesLengthStatus and status. picDesLengthStatus
 * records whether the description is longer than two lines and whether it is expanded. The class
 * only stores values and has no logic apart from toString.
 */
package com.calbedor.main.club.bean;

import java.util.List;

/**
 * 轻社区
 */
public class LightCommunityBean {

    /**
     * The three DES_ values are the states of picDesLengthStatus.
     */
    public final static int DES_LONGER_THAN_VIEW_HIDE = 0;//文字比两行长,当前文字不展开
    public final static int DES_LONGER_THAN_VIEW_SHOW = 1;//文字比两行长,当前文字展开
    /**
     * Also the default for picDesLengthStatus, so a new bean counts as having a short description
     * until something sets another state.
     */
    public final static int DES_SHORTER_THAN_VIEW = 2;//文字没有两行长

    /**
     * Values for status; by the field comment, 0 means the user has done neither.
     */
    public final static int  STATUS_ALEADY_ZAN= 1;  //已经赞
    public final static int STATUS_ALEADY_TU= 2; //已经踩
    /**
     * Marks a like recorded on the device, kept separate from the value 1 of STATUS_ALEADY_ZAN.
     */
    public final static int STATUS_ALEADY_LOCAl_ZAN = 9; //本地状态记录，已赞


    private int contentType;
    private String time;
    private String videoId;
    private String duration;
    /**
     * Lists in this class stay null until they are set, and each getter returns the stored list
     * itself, so changing the returned list changes the bean.
     */
    private List<String> imageList;
    private String corverimg;
    private List<LightCommunityLabel> labels;
    private List<LightCommunityRcm> rcmlist;
    private List<LightCommunityCom> comlist;
    private String userImage;
    private String userName;
    private int userid;
    private int authlevel;
    private String showtime;
    private String authSeriesName;
    private String picDes;
    /**
     * Holds one of the DES_ constants.
     */
    private int picDesLengthStatus = DES_SHORTER_THAN_VIEW;
    /**
     * Holds 0 or one of the STATUS_ALEADY_ constants.
     */
    private int status;//0 啥也没做  1已经赞   2已经踩
    /**
     * zanNum and tuNum are the like and dislike counts displayed alongside status.
     */
    private int zanNum;
    private int tuNum;
    private String shareurl;
    private int bizid;
    private int type;
    private int prizestate;
    /**
     * prizestate and negstate are plain ints that no code in this class reads or changes.
     */
    private int negstate;
    private int themeid;
    private String themename;
    private int seriesid;
    private String seriesname;
    private int replycount;

    private String commenturl;
    private String location;
    /**
     * Kept separately from imageList, which holds plain URL strings.
     */
    private List<LightCommunityMultiImageBean> multiImageBeans;


    private int picType;
    /**
     * Defaults to 0.0f until it is set.
     */
    private float picRatio;

    private int source;
    private String pvName;


    /**
     * The prizeheadimgs field is declared after its accessors, which Java allows.
     */
    public List<String> getPrizeheadimgs() {
        return prizeheadimgs;
    }

    public void setPrizeheadimgs(List<String> prizeheadimgs) {
        this.prizeheadimgs = prizeheadimgs;
    }

    private List<String> prizeheadimgs;


    public int getContentType() {
        return contentType;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public List<String> getImageList() {
        return imageList;
    }

    public void setImageList(List<String> imageList) {
        this.imageList = imageList;
    }


    public String getUserImage() {
        return userImage;
    }

    public void setUserImage(String userImage) {
        this.userImage = userImage;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getAuthSeriesName() {
        return authSeriesName;
    }

    public void setAuthSeriesName(String authSeriesName) {
        this.authSeriesName = authSeriesName;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getZanNum() {
        return zanNum;
    }

    public void setZanNum(int zanNum) {
        this.zanNum = zanNum;
    }

    public int getTuNum() {
        return tuNum;
    }

    public void setTuNum(int tuNum) {
        this.tuNum = tuNum;
    }

    public String getPicDes() {
        return picDes;
    }

    public void setPicDes(String picDes) {
        this.picDes = picDes;
    }

    public int getPicDesLengthStatus() {
        return picDesLengthStatus;
    }

    public void setPicDesLengthStatus(int picDesLengthStatus) {
        this.picDesLengthStatus = picDesLengthStatus;
    }

    public List<LightCommunityLabel> getLabels() {
        return labels;
    }

    public void setLabels(List<LightCommunityLabel> labels) {
        this.labels = labels;
    }

    public List<LightCommunityRcm> getRcmlist() {
        return rcmlist;
    }

    public void setRcmlist(List<LightCommunityRcm> rcmlist) {
        this.rcmlist = rcmlist;
    }

    public List<LightCommunityCom> getComlist() {
        return comlist;
    }

    public void setComlist(List<LightCommunityCom> comlist) {
        this.comlist = comlist;
    }

    public String getShareurl() {
        return shareurl;
    }

    public void setShareurl(String shareurl) {
        this.shareurl = shareurl;
    }


    public int getUserid() {
        return userid;
    }

    public void setUserid(int userid) {
        this.userid = userid;
    }

    public int getAuthlevel() {
        return authlevel;
    }

    public void setAuthlevel(int authlevel) {
        this.authlevel = authlevel;
    }

    public String getShowtime() {
        return showtime;
    }

    public void setShowtime(String showtime) {
        this.showtime = showtime;
    }

    public int getBizid() {
        return bizid;
    }

    public void setBizid(int bizid) {
        this.bizid = bizid;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getPrizestate() {
        return prizestate;
    }

    public void setPrizestate(int prizestate) {
        this.prizestate = prizestate;
    }

    public int getNegstate() {
        return negstate;
    }

    public void setNegstate(int negstate) {
        this.negstate = negstate;
    }

    public int getThemeid() {
        return themeid;
    }

    public void setThemeid(int themeid) {
        this.themeid = themeid;
    }

    public String getThemename() {
        return themename;
    }

    public void setThemename(String themename) {
        this.themename = themename;
    }

    public int getSeriesid() {
        return seriesid;
    }

    public void setSeriesid(int seriesid) {
        this.seriesid = seriesid;
    }

    public String getSeriesname() {
        return seriesname;
    }

    public void setSeriesname(String seriesname) {
        this.seriesname = seriesname;
    }


    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getCorverimg() {
        return corverimg;
    }

    public void setCorverimg(String corverimg) {
        this.corverimg = corverimg;
    }

    public int getReplycount() {
        return replycount;
    }

    public void setReplycount(int replycount) {
        this.replycount = replycount;
    }

    public String getCommenturl() {
        return commenturl;
    }

    public void setCommenturl(String commenturl) {
        this.commenturl = commenturl;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }


    public int getPicType() {
        return picType;
    }

    public void setPicType(int picType) {
        this.picType = picType;
    }

    public float getPicRatio() {
        return picRatio;
    }

    public void setPicRatio(float picRatio) {
        this.picRatio = picRatio;
    }

    public List<LightCommunityMultiImageBean> getMultiImageBeans() {
        return multiImageBeans;
    }

    public void setMultiImageBeans(List<LightCommunityMultiImageBean> multiImageBeans) {
        this.multiImageBeans = multiImageBeans;
    }

    public int getSource() {
        return source;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public String getPvName() {
        return pvName;
    }

    public void setPvName(String pvName) {
        this.pvName = pvName;
    }

    /**
     * Joins the fields into one string, putting String values in single quotes; null fields print
     * as null, and the lists print through their own toString.
     */
    @Override
    public String toString() {
        // source and pvName are not in this string.
        return "LightCommunityBean{" +
                "contentType=" + contentType +
                ", time='" + time + '\'' +
                ", videoId='" + videoId + '\'' +
                ", duration='" + duration + '\'' +
                ", imageList=" + imageList +
                ", corverimg='" + corverimg + '\'' +
                ", labels=" + labels +
                ", rcmlist=" + rcmlist +
                ", comlist=" + comlist +
                ", userImage='" + userImage + '\'' +
                ", userName='" + userName + '\'' +
                ", userid=" + userid +
                ", authlevel=" + authlevel +
                ", showtime='" + showtime + '\'' +
                ", authSeriesName='" + authSeriesName + '\'' +
                ", picDes='" + picDes + '\'' +
                ", picDesLengthStatus=" + picDesLengthStatus +
                ", status=" + status +
                ", zanNum=" + zanNum +
                ", tuNum=" + tuNum +
                ", shareurl='" + shareurl + '\'' +
                ", bizid=" + bizid +
                ", type=" + type +
                ", prizestate=" + prizestate +
                ", negstate=" + negstate +
                ", themeid=" + themeid +
                ", themename='" + themename + '\'' +
                ", seriesid=" + seriesid +
                ", seriesname='" + seriesname + '\'' +
                ", replycount=" + replycount +
                ", commenturl='" + commenturl + '\'' +
                ", location='" + location + '\'' +
                ", multiImageBeans=" + multiImageBeans +
                ", picType=" + picType +
                ", picRatio=" + picRatio +
                ", prizeheadimgs=" + prizeheadimgs +
                '}';
    }
}
