package com.calbedor.mainlib.business.ui.selectimg.bean;

/**
 * Stand-in for the host app's publish item: one card of a topic being written (type 1 picture,
 * 2 text, 4 video, 5 small video, 6 bold text, 3 a local video with its poster): its text, the
 * picture's local files (image, smallImg) and the address the server gave on upload (returnUrl),
 * size, link, video id and kind. Drafts keep it as JSON.
 */
public class PublishEntity {
    private int type;
    private long itemId;
    private String content;
    private String oldContent;
    // a text item has no picture: empty, never null (the upload compares them)
    private String image = "";
    private String smallImg = "";
    private String returnUrl = "";
    private int width;
    private int height;
    private int cardid;
    private String linkUrl;
    private String bold_title;
    private String _vid;
    private String _img;
    private String otherattribute_type;
    private String posterURL;
    private String videoDir;
    /** Compression state of the item's picture (2 once the picture is shown). */
    public int compressedStatus;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getItemId() {
        return itemId;
    }

    public void setItemId(long itemId) {
        this.itemId = itemId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setOldContent(String oldContent) {
        this.oldContent = oldContent;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getSmallImg() {
        return smallImg;
    }

    public void setSmallImg(String smallImg) {
        this.smallImg = smallImg;
    }

    public String getReturnUrl() {
        return returnUrl;
    }

    public void setReturnUrl(String returnUrl) {
        this.returnUrl = returnUrl;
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

    public int getCardid() {
        return cardid;
    }

    public void setCardid(int cardid) {
        this.cardid = cardid;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public String getBold_title() {
        return bold_title;
    }

    public void setBold_title(String bold_title) {
        this.bold_title = bold_title;
    }

    public String get_vid() {
        return _vid;
    }

    public void set_vid(String _vid) {
        this._vid = _vid;
    }

    public String get_img() {
        return _img;
    }

    public void set_img(String _img) {
        this._img = _img;
    }

    public String getOtherattribute_type() {
        return otherattribute_type;
    }

    public void setOtherattribute_type(String otherattribute_type) {
        this.otherattribute_type = otherattribute_type;
    }

    public String getPosterURL() {
        return posterURL;
    }

    public String getVideoDir() {
        return videoDir;
    }
}
