/*
 * Carries one video card's data (ids, names, image and share links, counts and flags) as mutable
 * fields with getters and setters, and lets Android pass it between components through Parcel.
 * writeToParcel flattens all 39 fields in one fixed order, and the Parcel constructor reads them
 * back in that same order. CREATOR is the entry point the framework calls to rebuild an instance.
 * Field declarations are spread over four blocks in the class; their placement plays no part in
 * parceling, only the order in those two methods does. No method validates or converts any value.
 */
package com.calbedor.main.club.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class VideoFragmentBean implements Parcelable {
    private int id;
    private String img; //bbs
    private String playcount;//bbs
    private int userid;
    private String username;
    private String headimg;
    private int levelid;
    private int seriesid;
    private String seriesname;
    private int cardtype;
    private String scheme;
    private String bsdata;
    private int mediatype;

    public String getBsdata() {
        return bsdata;
    }

    public void setBsdata(String bsdata) {
        this.bsdata = bsdata;
    }

    public String getPvid() {
        return pvid;
    }

    public void setPvid(String pvid) {
        this.pvid = pvid;
    }

    public int getMediatype() {
        return mediatype;
    }

    public void setMediatype(int mediatype) {
        this.mediatype = mediatype;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImgurl() {
        return imgurl;
    }

    public void setImgurl(String imgurl) {
        this.imgurl = imgurl;
    }

    public String getImgurl4x3() {
        return imgurl4x3;
    }

    public void setImgurl4x3(String imgurl4x3) {
        this.imgurl4x3 = imgurl4x3;
    }

    public int getReplycount() {
        return replycount;
    }

    public void setReplycount(int replycount) {
        this.replycount = replycount;
    }

    public int getIscurplay() {
        return iscurplay;
    }

    public void setIscurplay(int iscurplay) {
        this.iscurplay = iscurplay;
    }

    public int getIsheadline() {
        return isheadline;
    }

    public void setIsheadline(int isheadline) {
        this.isheadline = isheadline;
    }

    public String getLikecount() {
        return likecount;
    }

    public void setLikecount(String likecount) {
        this.likecount = likecount;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getNotallowcomment() {
        return notallowcomment;
    }

    public void setNotallowcomment(int notallowcomment) {
        this.notallowcomment = notallowcomment;
    }

    public String getSharetitle() {
        return sharetitle;
    }

    public void setSharetitle(String sharetitle) {
        this.sharetitle = sharetitle;
    }

    public String getShareurl() {
        return shareurl;
    }

    public void setShareurl(String shareurl) {
        this.shareurl = shareurl;
    }

    public int getSubjectid() {
        return subjectid;
    }

    public void setSubjectid(int subjectid) {
        this.subjectid = subjectid;
    }

    public String getBusinessname() {
        return businessname;
    }

    public void setBusinessname(String businessname) {
        this.businessname = businessname;
    }

    public int getCardsize() {
        return cardsize;
    }

    public void setCardsize(int cardsize) {
        this.cardsize = cardsize;
    }

    public int getVideoid() {
        return videoid;
    }

    public void setVideoid(int videoid) {
        this.videoid = videoid;
    }

    public int getVideotype() {
        return videotype;
    }

    public void setVideotype(int videotype) {
        this.videotype = videotype;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    /**
     * These fields, and type through session_id further down, are declared after the accessors
     * that use them, which Java allows. Adding a field anywhere still means adding it to both
     * writeToParcel and the Parcel constructor at matching positions.
     */
    private String pvid;
    private String content;
    private String imgurl;
    private String imgurl4x3;
    private int replycount;
    private int iscurplay;
    private int isheadline;
    /**
     * Counts are mixed in type: playcount and likecount are Strings while replycount is an int. A
     * String count therefore holds whatever text was set and may be null, whereas replycount
     * defaults to 0.
     */
    private String likecount;
    private int height;
    private int notallowcomment;
    private String sharetitle;
    private String shareurl;
    private int subjectid;
    private String businessname;
    private int cardsize;
    private int videoid;
    private int videotype;
    private int width;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getPlaycount() {
        return playcount;
    }

    public void setPlaycount(String playcount) {
        this.playcount = playcount;
    }

    public int getUserid() {
        return userid;
    }

    public void setUserid(int userid) {
        this.userid = userid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getHeadimg() {
        return headimg;
    }

    public void setHeadimg(String headimg) {
        this.headimg = headimg;
    }

    public int getLevelid() {
        return levelid;
    }

    public void setLevelid(int levelid) {
        this.levelid = levelid;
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

    public int getCardtype() {
        return cardtype;
    }

    public void setCardtype(int cardtype) {
        this.cardtype = cardtype;
    }

    public String getScheme() {
        return scheme;
    }

    public void setScheme(String scheme) {
        this.scheme = scheme;
    }

    /**
     * type is an int separate from cardtype, mediatype and videotype. Each is stored and parceled
     * on its own, and none is checked against the others.
     */
    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getMedianame() {
        return medianame;
    }

    public void setMedianame(String medianame) {
        this.medianame = medianame;
    }

    public String getThirdsource() {
        return thirdsource;
    }

    public void setThirdsource(String thirdsource) {
        this.thirdsource = thirdsource;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getUpdatetime() {
        return updatetime;
    }

    public void setUpdatetime(String updatetime) {
        this.updatetime = updatetime;
    }

    public String getCardimg() {
        return cardimg;
    }

    public void setCardimg(String cardimg) {
        this.cardimg = cardimg;
    }

    public String getPlaytime() {
        return playtime;
    }

    public void setPlaytime(String playtime) {
        this.playtime = playtime;
    }

    public String getSession_id() {
        return session_id;
    }

    public void setSession_id(String session_id) {
        this.session_id = session_id;
    }

    private int type; //bbs + tag
    private String medianame;//bbs
    private String thirdsource;//bbs
    private String time;//bbs
    private String updatetime;//bbs
    private String cardimg; //bbs

    /**
     * Returns 0 because no field is a file descriptor, so the flattened form carries no special
     * objects for the framework to track.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes every field as a raw int or string with no names or tags, so the reader can tell
     * values apart only by position. The order here differs from declaration order (headimg comes
     * before username, and playcount after userid), and the Parcel constructor mirrors it line for
     * line. Null strings come back as null. flags is ignored.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // For example, with id = 5 written first, the constructor's first readInt returns 5.
        // Swapping the first two reads on one side would make readString consume id's bytes and
        // shift every later field.
        dest.writeInt(this.id);
        dest.writeString(this.img);
        dest.writeString(this.headimg);
        dest.writeString(this.username);
        dest.writeInt(this.userid);
        dest.writeString(this.playcount);
        dest.writeInt(this.seriesid);
        dest.writeString(this.seriesname);
        dest.writeInt(this.levelid);
        dest.writeInt(this.cardtype);
        dest.writeString(this.scheme);
        dest.writeString(this.bsdata);
        dest.writeString(this.pvid);
        dest.writeInt(this.mediatype);
        dest.writeString(this.content);
        dest.writeString(this.imgurl);
        dest.writeString(this.imgurl4x3);
        dest.writeInt(this.replycount);
        dest.writeInt(this.iscurplay);
        dest.writeInt(this.isheadline);
        dest.writeString(this.likecount);
        dest.writeInt(this.height);
        dest.writeInt(this.notallowcomment);
        dest.writeString(this.sharetitle);
        dest.writeString(this.shareurl);
        dest.writeInt(this.subjectid);
        dest.writeString(this.businessname);
        dest.writeInt(this.cardsize);
        dest.writeInt(this.videoid);
        dest.writeInt(this.videotype);
        dest.writeInt(this.width);
        dest.writeInt(this.type);
        dest.writeString(this.medianame);
        dest.writeString(this.thirdsource);
        dest.writeString(this.time);
        dest.writeString(this.updatetime);
        dest.writeString(this.cardimg);
        // playtime and session_id close the sequence here and in the constructor, so a new field
        // appended after them must also be read at the end of the constructor.
        dest.writeString(this.playtime);
        dest.writeString(this.session_id);
    }

    /**
     * Leaves every int at 0 and every String null. Instances built this way are filled through the
     * setters, and parceling such an instance writes those defaults.
     */
    public VideoFragmentBean() {
    }

    /**
     * Rebuilds an instance by reading values in exactly the order writeToParcel wrote them. It
     * assumes the parcel was produced by that method and reads a fixed count of 39 values, with no
     * version or length check.
     */
    protected VideoFragmentBean(Parcel in) {
        this.id = in.readInt();
        this.img = in.readString();
        this.headimg = in.readString();
        this.username = in.readString();
        this.userid = in.readInt();
        this.playcount = in.readString();
        this.seriesid = in.readInt();
        this.seriesname = in.readString();
        this.levelid = in.readInt();
        this.cardtype = in.readInt();
        this.scheme = in.readString();
        this.bsdata = in.readString();
        this.pvid = in.readString();
        this.mediatype = in.readInt();
        this.content = in.readString();
        this.imgurl = in.readString();
        this.imgurl4x3 = in.readString();
        this.replycount = in.readInt();
        this.iscurplay = in.readInt();
        this.isheadline = in.readInt();
        this.likecount = in.readString();
        this.height = in.readInt();
        this.notallowcomment = in.readInt();
        this.sharetitle = in.readString();
        this.shareurl = in.readString();
        this.subjectid = in.readInt();
        this.businessname = in.readString();
        this.cardsize = in.readInt();
        this.videoid = in.readInt();
        this.videotype = in.readInt();
        this.width = in.readInt();
        this.type = in.readInt();
        this.medianame = in.readString();
        this.thirdsource = in.readString();
        this.time = in.readString();
        this.updatetime = in.readString();
        this.cardimg = in.readString();
        this.playtime = in.readString();
        this.session_id = in.readString();
    }

    /**
     * The framework looks up this public static field named CREATOR to rebuild objects, so
     * renaming it or making it non-static breaks unparceling.
     */
    public static final Parcelable.Creator<VideoFragmentBean> CREATOR = new Parcelable.Creator<VideoFragmentBean>() {
        @Override
        public VideoFragmentBean createFromParcel(Parcel source) {
            // Delegates to the protected constructor, which consumes the next 39 values from
            // source.
            return new VideoFragmentBean(source);
        }

        @Override
        public VideoFragmentBean[] newArray(int size) {
            // Returns an array of size slots, each null until assigned.
            return new VideoFragmentBean[size];
        }
    };

    private String playtime;//tag
    private String session_id; //帖子
}
