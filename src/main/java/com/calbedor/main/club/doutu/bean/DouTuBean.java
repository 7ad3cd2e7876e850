/*
 * Plain data holder: every field has a matching getter and setter, none of which validates or
 * converts, and ints read 0, strings null and multiImage false until set. Because no
 * serialVersionUID is declared, Java computes one from the class shape, so adding, removing or
 * retyping a field makes copies serialized before the change fail to load.
 */
package com.calbedor.main.club.doutu.bean;

import java.io.Serializable;

/**
 * 一张斗图（图片）：列表和详情接口的一项，也是卡片、详情页之间传递的数据。
 */
public class DouTuBean implements Serializable {
    private String authCar;
    /**
     * bizid and bizname are set independently, so nothing keeps the name consistent with the id.
     */
    private int bizid;
    private String bizname;
    /**
     * The same holds for cityid and cityname: a 0 id may sit beside a non-null name.
     */
    private int cityid;
    private String cityname;
    private int classtype;
    /**
     * commentCount, negativeCount and prizeCount are ints that start at 0, and their setters do no
     * bounds check, so decrementing from 0 stores -1.
     */
    private int commentCount;
    private String coverImg;
    /**
     * Both headimg and userImg hold image strings; they are separate fields and neither falls back
     * to the other.
     */
    private String headimg;
    /**
     * height and width are Strings, so a size ratio needs both parsed first, and a null or
     * non-numeric value must be handled before dividing; for example, a width of "1080" and a
     * height of "1920" give 1920 / 1080 ≈ 1.78.
     */
    private String height;
    /**
     * id and infoId are distinct ints with no link kept between them here; both read 0 until set.
     */
    private int id;
    private int infoId;
    /**
     * isChecked, isNegative and isPrize are ints rather than booleans, so any value, not only 0
     * and 1, can be stored.
     */
    private int isChecked;
    private int isNegative;
    private int isPrize;
    private String location;
    /**
     * The only boolean field; it reads false until set.
     */
    private boolean multiImage;
    private String name;
    private int negativeCount;
    /**
     * playCount is a String while the other counts are ints, so it can hold preformatted text and
     * cannot be incremented without parsing.
     */
    private String playCount;
    private int prizeCount;
    private int seriesid;
    private String seriesname;
    /**
     * showtime and time are both Strings, with no format enforced and no link between them.
     */
    private String showtime;
    private int source;
    /**
     * themename and themetype, like the other id and name pairs, are set separately.
     */
    private String themename;
    private int themetype;
    private String time;
    private String title;
    /**
     * type is 0 until set, so an unset bean cannot be told apart from one with type 0.
     */
    private int type;
    /**
     * userId, userImg, userLevel and userName are four loose fields; a setter on one never updates
     * the others.
     */
    private int userId;
    private String userImg;
    private int userLevel;
    private String userName;
    private String width;

    public String getAuthCar() {
        return authCar;
    }

    public void setAuthCar(String authCar) {
        this.authCar = authCar;
    }

    public int getBizid() {
        return bizid;
    }

    public void setBizid(int bizid) {
        this.bizid = bizid;
    }

    public String getBizname() {
        return bizname;
    }

    public void setBizname(String bizname) {
        this.bizname = bizname;
    }

    public int getCityid() {
        return cityid;
    }

    public void setCityid(int cityid) {
        this.cityid = cityid;
    }

    public String getCityname() {
        return cityname;
    }

    public void setCityname(String cityname) {
        this.cityname = cityname;
    }

    public int getClasstype() {
        return classtype;
    }

    public void setClasstype(int classtype) {
        this.classtype = classtype;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public String getCoverImg() {
        return coverImg;
    }

    public void setCoverImg(String coverImg) {
        this.coverImg = coverImg;
    }

    public String getHeadimg() {
        return headimg;
    }

    public void setHeadimg(String headimg) {
        this.headimg = headimg;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getInfoId() {
        return infoId;
    }

    public void setInfoId(int infoId) {
        this.infoId = infoId;
    }

    public int getIsChecked() {
        return isChecked;
    }

    public void setIsChecked(int isChecked) {
        this.isChecked = isChecked;
    }

    public int getIsNegative() {
        return isNegative;
    }

    public void setIsNegative(int isNegative) {
        this.isNegative = isNegative;
    }

    public int getIsPrize() {
        return isPrize;
    }

    public void setIsPrize(int isPrize) {
        this.isPrize = isPrize;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public boolean isMultiImage() {
        return multiImage;
    }

    public void setMultiImage(boolean multiImage) {
        this.multiImage = multiImage;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getNegativeCount() {
        return negativeCount;
    }

    public void setNegativeCount(int negativeCount) {
        this.negativeCount = negativeCount;
    }

    public String getPlayCount() {
        return playCount;
    }

    public void setPlayCount(String playCount) {
        this.playCount = playCount;
    }

    public int getPrizeCount() {
        return prizeCount;
    }

    public void setPrizeCount(int prizeCount) {
        this.prizeCount = prizeCount;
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

    public String getShowtime() {
        return showtime;
    }

    public void setShowtime(String showtime) {
        this.showtime = showtime;
    }

    public int getSource() {
        return source;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public String getThemename() {
        return themename;
    }

    public void setThemename(String themename) {
        this.themename = themename;
    }

    public int getThemetype() {
        return themetype;
    }

    public void setThemetype(int themetype) {
        this.themetype = themetype;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getUserImg() {
        return userImg;
    }

    public void setUserImg(String userImg) {
        this.userImg = userImg;
    }

    public int getUserLevel() {
        return userLevel;
    }

    public void setUserLevel(int userLevel) {
        this.userLevel = userLevel;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getWidth() {
        return width;
    }

    public void setWidth(String width) {
        this.width = width;
    }

}
