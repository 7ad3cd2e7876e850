package com.calbedor.ahshare;

/**
 * Stand-in for the host app's share SDK: what one share carries. The share drawer's click
 * interceptor may rewrite {@link #contentUrl}, {@link #intentUrl} (mini program), {@link #type}
 * and {@link #thumbImg} (an image file to share) before the share is made.
 */
public class ShareInfoBean {
    public String title;
    public String content;
    public String contentUrl;
    /** Query-form parameters for the car-friend share ("type=1&objid=..."), or null. */
    public String shareParams;
    public String imageUrl;
    public String intentUrl;
    public String thumbImg;
    public int type;

    public ShareInfoBean(String title, String content, String contentUrl, String imageUrl) {
        this(title, content, contentUrl, null, imageUrl);
    }

    public ShareInfoBean(String title, String content, String contentUrl, String shareParams, String imageUrl) {
        this.title = title;
        this.content = content;
        this.contentUrl = contentUrl;
        this.shareParams = shareParams;
        this.imageUrl = imageUrl;
    }

    public void setType(int type) {
        this.type = type;
    }
}
