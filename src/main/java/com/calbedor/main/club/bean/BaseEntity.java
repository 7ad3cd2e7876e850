/*
 * Base bean giving its subclasses an ad area id, a reply-count string and a V-user flag.
 */
package com.calbedor.main.club.bean;

import java.io.Serializable;

/**
 * Common parent of the list beans (TopicEntity, ImageEntity). It is Serializable so that a
 * subclass can travel as an Intent extra (TopicPageActivity reads "topicinfo" with
 * getSerializableExtra). It holds the members that list adapters read on any entity.
 */
public class BaseEntity implements Serializable {

    /**
     * 广告位id，广告条目用于统计（JingXuanFragment 上报 splashid）
     */
    public String areaid;

    /**
     * 回帖数，原样保存接口返回的字符串（TopicListServant 从 "replycounts" 读入）。Starts as "" rather
     * than null, since the adapters call concat on it without a null check.
     */
    private String replycount = "";

    /**
     * 是否加V用户
     */
    private boolean isVip;

    public String getReplycount() {
        return replycount;
    }

    /**
     * Stores null as given, which replaces the "" default.
     */
    public void setReplycount(String replycount) {
        this.replycount = replycount;
    }

    /**
     * The class has no setter for it, so it stays false unless the field is assigned elsewhere.
     */
    public boolean isVip() {
        return isVip;
    }
}
