/*
 * Describes one image of a multi-image post by address, size and ratio. ratio is stored on its own
 * and is never computed here from width and height, so setting new dimensions leaves the old ratio
 * in place. For a 1080 by 720 image, a width-to-height ratio would be 1.5.
 */
package com.calbedor.main.club.bean;

import java.io.Serializable;

/**
 * 轻社区多图中的一张：地址、宽高和宽高比。
 */
public class LightCommunityMultiImageBean implements Serializable {
    private String imgUrl;
    private int width;
    private int height;
    private float ratio;

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public float getRatio() {
        return ratio;
    }

    public void setRatio(float ratio) {
        this.ratio = ratio;
    }

}
