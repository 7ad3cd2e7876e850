/*
 * Holds the publish shortcuts: a banner picture with its schema, plus two card lists in which each
 * card carries a title, schema, icon and type.
 */
package com.calbedor.main.club.bean.publish;

import java.util.List;

/**
 * 发帖快捷入口：活动图、内容发布卡片和爱车分享卡片，字段名即接口返回的名字。
 */
public class PublishShortcutBean {

    private String pic;
    private String schema;
    /**
     * Either list is null until set, so callers check before iterating.
     */
    private List<CardBean> contentlist;
    private List<CardBean> carlist;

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

    public List<CardBean> getContentlist() {
        return contentlist;
    }

    public void setContentlist(List<CardBean> contentlist) {
        this.contentlist = contentlist;
    }

    public List<CardBean> getCarlist() {
        return carlist;
    }

    public void setCarlist(List<CardBean> carlist) {
        this.carlist = carlist;
    }

    /**
     * CardBean has no setters, so its fields are filled only by writing them directly; when built
     * with new, every getter returns null or 0.
     */
    public static class CardBean {
        private String title;
        private String schema;
        private String icon;
        private int type;
        private int pushtype;

        public String getTitle() {
            return title;
        }

        public String getSchema() {
            return schema;
        }

        public String getIcon() {
            return icon;
        }

        public int getType() {
            return type;
        }
    }
}
