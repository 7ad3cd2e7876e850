/*
 * Holds a title that starts as the empty string, so it is never null unless setTitle(null) is
 * called.
 */
package com.calbedor.main.club.bean;

/**
 * 发帖编辑页的头部：帖子标题。
 */
public class TopicEditHeader {

    private String title = "";

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
