/*
 * Mutable record of one AR entry: the seriesIsAr flag, a title, a link, an event id and a series
 * id, each stored and returned unchanged through plain accessors.
 */
package com.calbedor.main.club.bean;

/**
 * 帖子头部的 AR 看车入口
 */
public class TopicMixInfoArLinkEntity {
    /**
     * seriesIsAr is an int, not a boolean, and starts at 0; this class gives its values no
     * meaning.
     */
    private int seriesIsAr;
    private String title;
    private String url;
    private int eventId;
    private int seriesId;

    public int getSeriesIsAr() {
        return seriesIsAr;
    }

    public void setSeriesIsAr(int seriesIsAr) {
        this.seriesIsAr = seriesIsAr;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getEventId() {
        return eventId;
    }

    public void setEventId(int eventId) {
        this.eventId = eventId;
    }

    public int getSeriesId() {
        return seriesId;
    }

    public void setSeriesId(int seriesId) {
        this.seriesId = seriesId;
    }
}
