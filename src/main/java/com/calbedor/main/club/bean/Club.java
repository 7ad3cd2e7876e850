/*
 * Plain bean for one forum's favourite or history record, with accessors over its fields.
 * getContentId falls back to the forum id when no content id is set.
 */
package com.calbedor.main.club.bean;

/**
 * 俱乐部（论坛）收藏/浏览记录的内容，整个对象用 Gson 存进 favorites/histories 表的 content 列，
 * 读回时按 "id"、"name"、"bbstype"、"count" 取值，所以字段名不能改。
 * Written from this plug-in's callers.
 */
public class Club {
    private int id;// 论坛id
    private String name;// 论坛名称
    private String bbstype;// 论坛类型 c车系 a地区 o主题
    private String timestamp;// 收藏时间
    private String time;// 浏览时间
    private String clubImg;// 论坛图片
    private String icon;// 图标
    private String yesterdayTopicNum;// 昨日帖子数
    private int count;// 浏览次数
    private String clickDate;// 最后点击日期 yyyy-MM-dd
    private String contentId;// 收藏表的contentid
    private int dataType;// 数据来源类型，4不更新点击日期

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

    /**
     * time has a setter but no getter in this class.
     */
    public void setTime(String time) {
        this.time = time;
    }

    public String getClubImg() {
        return clubImg;
    }

    public void setClubImg(String clubImg) {
        this.clubImg = clubImg;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getYesterdayTopicNum() {
        return yesterdayTopicNum;
    }

    public void setYesterdayTopicNum(String yesterdayTopicNum) {
        this.yesterdayTopicNum = yesterdayTopicNum;
    }

    /**
     * Starts at 0 until set.
     */
    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    /**
     * clickDate and dataType have getters but no setters here, so they stay null and 0 unless
     * filled some other way.
     */
    public String getClickDate() {
        return clickDate;
    }

    /**
     * 没有单独的contentid时就用论坛id
     */
    public String getContentId() {
        // Only null triggers the fallback, e.g. contentId null and id 123 gives "123"; an empty
        // contentId is returned as is.
        return contentId != null ? contentId : String.valueOf(id);
    }

    public int getDataType() {
        return dataType;
    }
}
