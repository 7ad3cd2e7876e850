/*
 * Bundles one page of featured posts with its short videos. Only the post list can be read back,
 * since the video list has a setter alone, and both lists are stored as the references given.
 */
package com.calbedor.main.club.bean;

import java.util.List;

/**
 * 精选列表一页的数据：精选帖子和小视频
 */
public class JingXuanBean {
    private List<TopicEntity> topicEntityList;
    private List<SmallVideoEntity> smallVideoEntityList;

    public List<TopicEntity> getTopicEntityList() {
        return topicEntityList;
    }

    public void setTopicEntityList(List<TopicEntity> topicEntityList) {
        this.topicEntityList = topicEntityList;
    }

    public void setSmallVideoEntityList(List<SmallVideoEntity> smallVideoEntityList) {
        this.smallVideoEntityList = smallVideoEntityList;
    }
}
