/*
 * Contract for beans whose like count and liked state the UI reads and updates.
 */
package com.calbedor.main.club.bean;

/**
 * 点赞Bean接口，需要处理点赞状态的Bean实现
 */
public interface IPraiseBean {

    /**
     * 设置点赞数量，以便修改UI
     */
    void setLikeNumber(int likeNumber);

    /**
     * 获取点赞数量
     */
    int getLikeNumber();

    boolean isPraised();

    void setIsPraised(boolean isPraised);
}
