/*
 * Pairs a card kind with its content. name is a free string with no validation here, so values
 * other than the two listed kinds are stored as they are, and entity stays null until set.
 */
package com.calbedor.main.club.bean;

/**
 * 回答问题的一个卡片：name 为 "image" 或 "html"，entity 为其内容。
 */
public class NewTopicAskEntity {
    private String name;
    private NewTopicAskDataEntity entity;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public NewTopicAskDataEntity getEntity() {
        return entity;
    }

    public void setEntity(NewTopicAskDataEntity entity) {
        this.entity = entity;
    }
}
