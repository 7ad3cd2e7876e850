/*
 * Describes one extra card placed into the featured list. inserType selects the kind of card, and
 * show decides whether it appears. The remaining fields hold forum and post data, of which each
 * kind uses only part; the unused fields keep their defaults of 0 or null.
 */
package com.calbedor.main.club.bean;

/**
 * 精选列表中插入的一条数据（热帖、感兴趣的论坛、热门活动、浏览过的论坛）。
 * Written from this plug-in's callers.
 */
public class JingXuanInsertDataEntity {
    // 插入类型
    private int inserType;
    // 是否展示
    private boolean show;
    private int bbsId;
    private String bbsName;
    private String bbsType;
    private int topicId;
    private String title;
    /**
     * A count kept as a String, so it can be shown as given but must be parsed before any
     * arithmetic.
     */
    private String replayCounts;
    private String pic;
    /**
     * Unlike replayCounts, this count is an int and defaults to 0.
     */
    private int views;

    public int getInserType() {
        return inserType;
    }

    public void setInserType(int inserType) {
        this.inserType = inserType;
    }

    public boolean isShow() {
        return show;
    }

    public void setShow(boolean show) {
        this.show = show;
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

    public String getReplayCounts() {
        return replayCounts;
    }

    public void setReplayCounts(String replayCounts) {
        this.replayCounts = replayCounts;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public int getViews() {
        return views;
    }

    public void setViews(int views) {
        this.views = views;
    }
}
