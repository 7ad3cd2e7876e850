package com.calbedor.mainlib.business.club.bean;

import com.calbedor.mainlib.business.ui.selectimg.bean.PublishEntity;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the host app's publish job: the topic and its items waiting in the upload queue,
 * with the draft it came from and where it goes (club, topic, kind of publish).
 */
public class FileUploader {
    public int isSync;
    private String draftId = "";
    private String title;
    private int source;
    private String topicId = "";
    private String bbsId;
    private int type;
    private int replyFloor;
    private String location;
    private double lat;
    private double lon;
    private String landMark;
    private CopyOnWriteArrayList<PublishEntity> imageAndTextList = new CopyOnWriteArrayList<PublishEntity>();
    private NewPublishTopic mNewPublishTopic;

    public String getDraftId() {
        return draftId;
    }

    public void setDraftId(String draftId) {
        this.draftId = draftId == null ? "" : draftId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public String getTopicId() {
        return topicId;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId == null ? "" : topicId;
    }

    public String getBbsId() {
        return bbsId;
    }

    public void setBbsId(String bbsId) {
        this.bbsId = bbsId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getReplyFloor() {
        return replyFloor;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }

    public void setLandMark(String landMark) {
        this.landMark = landMark;
    }

    public CopyOnWriteArrayList<PublishEntity> getImageAndTextList() {
        return imageAndTextList;
    }

    public void setImageAndTextList(CopyOnWriteArrayList<PublishEntity> imageAndTextList) {
        this.imageAndTextList = imageAndTextList;
    }

    public NewPublishTopic getmNewPublishTopic() {
        return mNewPublishTopic;
    }

    public void setmNewPublishTopic(NewPublishTopic newPublishTopic) {
        this.mNewPublishTopic = newPublishTopic;
    }
}
