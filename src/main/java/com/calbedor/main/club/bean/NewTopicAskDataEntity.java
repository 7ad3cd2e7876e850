/*
 * One content piece that fills either text or url; the enclosing card's name decides which of the
 * two is meaningful.
 */
package com.calbedor.main.club.bean;

/**
 * 回答问题的一段内容：文字或图片地址。
 */
public class NewTopicAskDataEntity {
    private String text;
    private String url;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
