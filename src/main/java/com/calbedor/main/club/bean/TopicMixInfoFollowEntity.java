/*
 * Holds a follow relation between userId and targetUserId as a relationLevel int. The four codes
 * are in the class comment, and nothing here checks that a stored value lies within 0 to 3.
 */
package com.calbedor.main.club.bean;

/**
 * 帖子作者的关注关系：relationLevel 0 未关注，1 已关注，2 被关注，3 相互关注
 */
public class TopicMixInfoFollowEntity {
    private int userId;
    private int relationLevel;
    private int targetUserId;

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getRelationLevel() {
        return relationLevel;
    }

    public void setRelationLevel(int relationLevel) {
        this.relationLevel = relationLevel;
    }

    public int getTargetUserId() {
        return targetUserId;
    }

    public void setTargetUserId(int targetUserId) {
        this.targetUserId = targetUserId;
    }
}
