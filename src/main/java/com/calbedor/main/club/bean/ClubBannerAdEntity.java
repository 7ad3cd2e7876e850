/*
 * Serializable bean for one banner ad with a getter and setter per field; the strings stay null
 * and both flags false until set.
 */
package com.calbedor.main.club.bean;

import java.io.Serializable;

/**
 * 论坛横幅广告：图片、跳转地址、第三方监播地址、广告 pvid，以及是否为论坛自有的横幅。
 */
public class ClubBannerAdEntity implements Serializable {
    private String pvId;
    /**
     * isClubAd and havead are separate flags, and setting one never changes the other.
     */
    private boolean isClubAd;
    private String imgPath;
    private String url;
    private String thirdadUrl;
    private String rdpostUrl;
    private boolean havead;

    public String getPvId() {
        return pvId;
    }

    public void setPvId(String pvId) {
        this.pvId = pvId;
    }

    /**
     * The getter is named getIsClubAd, and the setter setIsClubAd, around the same field.
     */
    public boolean getIsClubAd() {
        return isClubAd;
    }

    public void setIsClubAd(boolean isClubAd) {
        this.isClubAd = isClubAd;
    }

    public String getImgPath() {
        return imgPath;
    }

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getThirdadUrl() {
        return thirdadUrl;
    }

    public void setThirdadUrl(String thirdadUrl) {
        this.thirdadUrl = thirdadUrl;
    }

    public String getRdpostUrl() {
        return rdpostUrl;
    }

    public void setRdpostUrl(String rdpostUrl) {
        this.rdpostUrl = rdpostUrl;
    }

    /**
     * Plain accessor pair for havead, independent of isClubAd.
     */
    public boolean isHavead() {
        return havead;
    }

    public void setHavead(boolean havead) {
        this.havead = havead;
    }
}
