/*
 * Three plain strings, type, name and value, each with a getter and setter. Nothing is checked or
 * derived, and unset values are null.
 */
package com.calbedor.main.club.bean;

/**
 * 帖子卡片文字链接的统计参数：类型、名称、取值
 */
public class TopicContentPvEntity {
    private String type;
    private String name;
    private String value;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
