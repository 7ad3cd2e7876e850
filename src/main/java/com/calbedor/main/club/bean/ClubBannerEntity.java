/*
 * A holder for one image address, with a getter and no setter.
 */
package com.calbedor.main.club.bean;

/**
 * 论坛首页焦点图的一张图
 */
public class ClubBannerEntity {
    private String imageUrl;

    public String getImageUrl() {
        return imageUrl;
    }
}
