/*
 * Mutable record of one saved thread, filled and read only through plain setters and getters with
 * no validation, so every value comes back exactly as it was set. Ids are ints, while counters and
 * times stay as text. Two groups of author fields sit side by side, and getUserName joins them by
 * falling back from userName to nickname.
 */
package com.calbedor.main.club.bean;

/**
 * 收藏的帖子，整个对象用 Gson 存进 favorites 表的 content 列（typeid 5）。
 * Written from this plug-in's callers.
 */
public class Posts {
    private int id;// 帖子id
    private String name;// 帖子标题
    private int bbsid;// 论坛id
    private String bbstype;// 论坛类型
    private String timestamp;// 收藏时间
    private String authseries;// 认证车系
    private String headimg;// 作者头像
    /**
     * Both reply counts are kept as text, and nothing in this class parses or compares them.
     */
    private String replycount;// 回复数
    private String historyReplyCount;// 收藏时的回复数
    private String nickname;// 作者昵称
    /**
     * memberid is an int, while the later userId field is a String, and no code here keeps the two
     * in step.
     */
    private int memberid;// 作者id
    /**
     * vtype and the later vType are separate ints with different setters (setVtype and setvType),
     * so writing one never changes the other.
     */
    private int vtype;// 0普通用户 1个人认证 2商家认证
    private int floor;// 楼层
    // 帖子详情页收藏时作者信息另存一份（userName/image/vType/authSeries/userId）
    private String userName;
    private String image;
    private int vType;
    private String authSeries;
    private String userId;
    private String publishTime;// 发帖时间

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getBbsid() {
        return bbsid;
    }

    public void setBbsid(int bbsid) {
        this.bbsid = bbsid;
    }

    public String getBbstype() {
        return bbstype;
    }

    public void setBbstype(String bbstype) {
        this.bbstype = bbstype;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getAuthseries() {
        return authseries;
    }

    public void setAuthseries(String authseries) {
        this.authseries = authseries;
    }

    public String getHeadimg() {
        return headimg;
    }

    public void setHeadimg(String headimg) {
        this.headimg = headimg;
    }

    public String getReplycount() {
        return replycount;
    }

    public void setReplycount(String replycount) {
        this.replycount = replycount;
    }

    public void setHistoryReplyCount(String historyReplyCount) {
        this.historyReplyCount = historyReplyCount;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    /**
     * 作者的用户名，没有时用昵称（服务器的收藏列表只有昵称）
     */
    public String getUserName() {
        // The only test is for null, so an empty name does not fall back: userName "" with
        // nickname "abc" gives "", while userName null gives "abc".
        return userName != null ? userName : nickname;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setvType(int vType) {
        this.vType = vType;
    }

    public void setAuthSeries(String authSeries) {
        this.authSeries = authSeries;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setPublishTime(String publishTime) {
        this.publishTime = publishTime;
    }

    public int getMemberid() {
        return memberid;
    }

    public void setMemberid(int memberid) {
        this.memberid = memberid;
    }

    public int getVtype() {
        return vtype;
    }

    public void setVtype(int vtype) {
        this.vtype = vtype;
    }

    public int getFloor() {
        return floor;
    }
}
