package com.calbedor.mainlib.business.ui.picture.bean;

import java.io.Serializable;

/**
 * Stand-in for the host app's picture bean of the big-picture viewer: the big picture's address
 * and its share address (written from this plug-in's callers).
 */
public class PictureEntity implements Serializable {

    private String bigImageUrl;
    private String shareUrl;

    public String getBigImageUrl() {
        return bigImageUrl;
    }

    public void setBigImageUrl(String bigImageUrl) {
        this.bigImageUrl = bigImageUrl;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }
}
