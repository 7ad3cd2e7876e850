/*
 * Mutable record of one subscription card: an id, title, content text, image, link, a subscribed
 * flag and a card type, each with a plain getter and setter.
 */
package com.calbedor.main.club.bean;

/**
 * 帖子末尾的订阅号卡片
 */
public class TopicContentSubscribeEntity {
    private int subId;
    private String title;
    private String content;
    private String img;
    private String url;
    /**
     * isSub is an int, not a boolean, and starts at 0; this class attaches no meaning to its
     * values.
     */
    private int isSub;
    /**
     * cardType is likewise a bare int that starts at 0.
     */
    private int cardType;

    public int getSubId() {
        return subId;
    }

    public void setSubId(int subId) {
        this.subId = subId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getIsSub() {
        return isSub;
    }

    public void setIsSub(int isSub) {
        this.isSub = isSub;
    }

    public int getCardType() {
        return cardType;
    }

    public void setCardType(int cardType) {
        this.cardType = cardType;
    }
}
