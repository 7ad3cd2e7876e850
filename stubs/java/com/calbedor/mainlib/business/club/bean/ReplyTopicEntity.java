package com.calbedor.mainlib.business.club.bean;

/**
 * Stand-in for the host app's reply target bean: the club, topic, floor and reply a new reply
 * answers (written from this plug-in's callers).
 */
public class ReplyTopicEntity {
    private int bbsId;
    private int topicId;
    private int floor;
    private String replyid = "";

    public int getBbsId() {
        return bbsId;
    }

    public void setBbsId(int bbsId) {
        this.bbsId = bbsId;
    }

    public int getTopicId() {
        return topicId;
    }

    public void setTopicId(int topicId) {
        this.topicId = topicId;
    }

    public int getFloor() {
        return floor;
    }

    public void setFloor(int floor) {
        this.floor = floor;
    }

    public String getReplyid() {
        return replyid;
    }

    public void setReplyid(String replyid) {
        this.replyid = replyid;
    }
}
