package com.calbedor.mainlib.business.ui.picture.bean;

import java.io.Serializable;

/**
 * Stand-in for the host app's picture bean of the big-picture viewer: the big picture's address
 * and its share address (written from this plug-in's callers).
 */
public class PictureEntity implements Serializable {

    private String bigImageUrl;
    private String shareUrl;
    private String highPic;
    private boolean enableHD;

    /** Whether a high-definition address is set. */
    public boolean isEnableHD() {
        return enableHD;
    }

    public String getHighPic() {
        return highPic;
    }

    public void setHighPic(String highPic) {
        this.highPic = highPic;
        this.enableHD = highPic != null && highPic.length() > 0;
    }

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
