/*
 * Holds the three parts that make up a topic's top area, a TopicMixInfoFollowEntity, a
 * TopicMixInfoArLinkEntity and a TopicPageEntity, with plain accessors and no logic. Any part
 * stays null until it is set.
 */
package com.calbedor.main.club.bean;

/**
 * 由TopicMixInfoFollowEntity、TopicMixInfoArLinkEntity、TopicPageEntity
 * 获取整个话题的顶部的信息
 *
 */

public class TopicMixTopInfoEntity {
    private TopicMixInfoFollowEntity followEntity;
    private TopicMixInfoArLinkEntity arLinkEntity;
    private TopicPageEntity pageEntity;

    public TopicMixInfoFollowEntity getFollowEntity() {
        return followEntity;
    }

    public void setFollowEntity(TopicMixInfoFollowEntity followEntity) {
        this.followEntity = followEntity;
    }

    public TopicMixInfoArLinkEntity getArLinkEntity() {
        return arLinkEntity;
    }

    public void setArLinkEntity(TopicMixInfoArLinkEntity arLinkEntity) {
        this.arLinkEntity = arLinkEntity;
    }

    public TopicPageEntity getPageEntity() {
        return pageEntity;
    }

    public void setPageEntity(TopicPageEntity pageEntity) {
        this.pageEntity = pageEntity;
    }

    /**
     * Builds its text from each part's own toString and prints null for any part not yet set.
     */
    @Override
    public String toString() {
        return "TopicMixTopInfoEntity{" +
                "followEntity=" + followEntity +
                ", arLinkEntity=" + arLinkEntity +
                ", pageEntity=" + pageEntity +
                '}';
    }
}
