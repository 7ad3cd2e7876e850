/*
 * Serializable holder for a single most-praised picture: who posted it, the picture and its
 * titles, the period and place it belongs to, and the text of a popup. Every field has a plain
 * getter and setter, and nothing is derived. Unset strings stay null and unset ints stay 0.
 */
package com.calbedor.main.club.bean;

import java.io.Serializable;

/**
 * 点赞最多的图片（斗图热门头部）：图片、作者、期数、地点和弹窗文字。
 */
public class PraisePicInfo implements Serializable {
    /**
     * Implementing Serializable without a serialVersionUID makes the JVM compute one from the
     * class shape, so adding or removing fields stops older serialized instances from being read
     * back.
     */
    private String headimage;
    private int userid;
    private String nickname;
    private int picid;
    private String picimage;
    private String title;
    /**
     * periods is text, while year and stage are separate ints, and the class never derives one
     * from the others.
     */
    private String periods;
    private String location;
    private int year;
    private int stage;
    private String pictitle;
    /**
     * wtitle and wcontent are stored apart from title and pictitle, and each is set on its own.
     */
    private String wtitle;
    private String wcontent;
    private String strategyUrl;

    public String getHeadimage() {
        return headimage;
    }

    public void setHeadimage(String headimage) {
        this.headimage = headimage;
    }

    public int getUserid() {
        return userid;
    }

    public void setUserid(int userid) {
        this.userid = userid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public int getPicid() {
        return picid;
    }

    public void setPicid(int picid) {
        this.picid = picid;
    }

    public String getPicimage() {
        return picimage;
    }

    public void setPicimage(String picimage) {
        this.picimage = picimage;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPeriods() {
        return periods;
    }

    public void setPeriods(String periods) {
        this.periods = periods;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getStage() {
        return stage;
    }

    public void setStage(int stage) {
        this.stage = stage;
    }

    public String getPictitle() {
        return pictitle;
    }

    public void setPictitle(String pictitle) {
        this.pictitle = pictitle;
    }

    public String getWtitle() {
        return wtitle;
    }

    public void setWtitle(String wtitle) {
        this.wtitle = wtitle;
    }

    public String getWcontent() {
        return wcontent;
    }

    public void setWcontent(String wcontent) {
        this.wcontent = wcontent;
    }

    public String getStrategyUrl() {
        return strategyUrl;
    }

    public void setStrategyUrl(String strategyUrl) {
        this.strategyUrl = strategyUrl;
    }

}
