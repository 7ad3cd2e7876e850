/*
 * Holds one banner for the video page head: an id, an image address and the scheme string opened
 * on click.
 */
package com.calbedor.main.club.bean;

import java.io.Serializable;

/**
 * 视频页头部焦点图。Filled by VideoFragmentHeadBannerServant from the "list" items (id, img,
 * scheme); the "scheme" value is kept as schema and opened as the intent data on click.
 */
public class VideoFragmentHeadBannerBean implements Serializable {
    /**
     * No serialVersionUID is declared, so any field change alters the derived id and breaks
     * loading of older serialized copies.
     */
    private int id;
    private String img;
    private String schema;

    public void setId(int id) {
        this.id = id;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getSchema() {
        return schema;
    }

    public void setSchema(String schema) {
        this.schema = schema;
    }
}
