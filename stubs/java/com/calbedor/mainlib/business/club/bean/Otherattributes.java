package com.calbedor.mainlib.business.club.bean;

/**
 * Stand-in for the host app's card attributes: picture size, video id and kind, small-video
 * cover, bold title, link.
 */
public class Otherattributes {
    private String width;
    private String height;
    private String linkurl;
    public String _vid;
    public String _type;
    private String _img;
    private String title;

    public Otherattributes() {
    }

    public Otherattributes(int width, int height) {
        this.width = String.valueOf(width);
        this.height = String.valueOf(height);
    }

    public Otherattributes(String vid, String type) {
        this._vid = vid;
        this._type = type;
    }

    public String getWidth() {
        return width;
    }

    public void setWidth(String width) {
        this.width = width;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getLinkurl() {
        return linkurl;
    }

    public void setLinkurl(String linkurl) {
        this.linkurl = linkurl;
    }

    public String get_img() {
        return _img;
    }

    public void set_img(String _img) {
        this._img = _img;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
