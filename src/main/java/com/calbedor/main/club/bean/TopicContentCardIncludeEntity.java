/*
 * Wraps a list of include items, each a text paired with a scheme. toString prints the list
 * through each item's toString.
 */
package com.calbedor.main.club.bean;

import java.util.List;

public class TopicContentCardIncludeEntity {

    /**
     * Package-private, so classes in the same package can read or replace it without going through
     * the accessors.
     */
    List<TopicContentCardIncludeItemEntity> entityList;

    public List<TopicContentCardIncludeItemEntity> getEntityList() {
        return entityList;
    }

    public void setEntityList(List<TopicContentCardIncludeItemEntity> entityList) {
        this.entityList = entityList;
    }

    @Override
    public String toString() {
        return "TopicContentCardIncludeEntity{" +
                "entityList=" + entityList +
                '}';
    }
}
