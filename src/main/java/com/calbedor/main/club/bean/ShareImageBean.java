/*
 * Gathers what is needed to draw a shareable image of a post. That covers the author and publish
 * details, view, comment and prize counts, title and body text, picture bitmaps, a QR code bitmap
 * and an avatar bitmap. Each value goes in and out through a plain getter and setter, with no
 * checks or conversion.
 */
package com.calbedor.main.club.bean;

import android.graphics.Bitmap;

import java.util.List;

public class ShareImageBean {

    private String name;
    private String publishTime;
    private String clubType;
    /**
     * The counts are plain ints that stay zero until set, and no setter rejects negative values.
     */
    private int pageviews;
    private int comment;
    private int prize;
    private String topicTitle;
    private String topicBody;
    /**
     * Each entry wraps one bitmap plus a flag marking it as a default image. The list reference is
     * kept as given and is null until set.
     */
    private List<ShareImageBitmapBean> imageList;
    /**
     * The field name starts with a capital, so its accessors are getQRCodeImage and
     * setQRCodeImage.
     */
    private Bitmap QRCodeImage;
    private Bitmap userHead;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(String publishTime) {
        this.publishTime = publishTime;
    }

    public String getClubType() {
        return clubType;
    }

    public void setClubType(String clubType) {
        this.clubType = clubType;
    }

    public int getPageviews() {
        return pageviews;
    }

    public void setPageviews(int pageviews) {
        this.pageviews = pageviews;
    }

    public int getComment() {
        return comment;
    }

    public void setComment(int comment) {
        this.comment = comment;
    }

    public int getPrize() {
        return prize;
    }

    public void setPrize(int prize) {
        this.prize = prize;
    }

    public String getTopicTitle() {
        return topicTitle;
    }

    public void setTopicTitle(String topicTitle) {
        this.topicTitle = topicTitle;
    }

    public String getTopicBody() {
        return topicBody;
    }

    public void setTopicBody(String topicBody) {
        this.topicBody = topicBody;
    }

    public List<ShareImageBitmapBean> getImageList() {
        return imageList;
    }

    public void setImageList(List<ShareImageBitmapBean> imageList) {
        this.imageList = imageList;
    }

    public Bitmap getQRCodeImage() {
        return QRCodeImage;
    }

    public void setQRCodeImage(Bitmap QRCodeImage) {
        this.QRCodeImage = QRCodeImage;
    }

    public Bitmap getUserHead() {
        return userHead;
    }

    public void setUserHead(Bitmap userHead) {
        this.userHead = userHead;
    }
}
