/*
 * Holds one topic tile for the video page head, with an id, a scheme and a title, through plain
 * setters and getters.
 */
package com.calbedor.main.club.bean;

import java.io.Serializable;

/**
 * 视频页头部的话题格子（两列）。Filled by VideoFragmentHotTopicServant from the "list" items
 * (id, scheme, title). Serializable because VideoFramentHeadTopicBean holds a list of these.
 */
public class VideoFragmentHeadRecyBean implements Serializable {
    /**
     * No serialVersionUID is declared, so any field change alters the derived id and breaks
     * loading of older serialized copies.
     */
    private int id;
    private String scheme;
    private String title;

    public void setId(int id) {
        this.id = id;
    }

    public String getScheme() {
        return scheme;
    }

    public void setScheme(String scheme) {
        this.scheme = scheme;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
