/*
 * Holds one recommendation card: its title, subtitle, picture address and the schema string the
 * card leads to. All four are strings with plain getters and setters, null until set, and nothing
 * here checks that the schema is well formed.
 */
package com.calbedor.main.club.bean;

import java.io.Serializable;

/**
 * 轻社区推荐卡片（rcmlist 的一项）
 */
public class LightCommunityRcm implements Serializable {

    private String title;
    private String subtitle;
    private String pic;
    private String schema;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getSchema() {
        return schema;
    }

    public void setSchema(String schema) {
        this.schema = schema;
    }
}
