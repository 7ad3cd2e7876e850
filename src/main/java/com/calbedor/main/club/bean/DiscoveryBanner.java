/*
 * Holds one banner's image address and link as plain strings. The public isHavead flag is read and
 * written directly and starts false for a new object.
 */
package com.calbedor.main.club.bean;

import java.io.Serializable;

/**
 * 常用论坛的推广横幅：图片、跳转地址，以及是否真有广告。
 */
public class DiscoveryBanner implements Serializable {
    public boolean isHavead;
    private String img;
    private String url;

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
}
