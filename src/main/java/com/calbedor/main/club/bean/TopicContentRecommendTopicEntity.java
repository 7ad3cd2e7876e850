/*
 * Record of one recommended thread: its id and title plus the id and type of the forum it belongs
 * to. Values are stored and returned unchanged, and they default to 0 or null.
 */
package com.calbedor.main.club.bean;

/**
 * 帖子末尾推荐的一个帖子
 */
public class TopicContentRecommendTopicEntity {
    private int topicId;
    private String title;
    private int bbsId;
    private String bbsType;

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
}
