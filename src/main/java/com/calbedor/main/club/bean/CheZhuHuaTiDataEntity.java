/*
 * Plain data holder for a theme item: id, type, name, cover image and tag. It also has an
 * isTipItem flag that starts false and changes only through its setter.
 */
package com.calbedor.main.club.bean;

public class CheZhuHuaTiDataEntity {
    private int    themeid;
    private int    type;
    private String themename;
    private String coverimg;
    private String tag;

    private boolean isTipItem;

    public int getThemeid() {
        return themeid;
    }

    public void setThemeid(int themeid) {
        this.themeid = themeid;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getThemename() {
        return themename;
    }

    public void setThemename(String themename) {
        this.themename = themename;
    }

    public String getCoverimg() {
        return coverimg;
    }

    public void setCoverimg(String coverimg) {
        this.coverimg = coverimg;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public boolean isTipItem() {
        return isTipItem;
    }

    /**
     * The isTipItem/setTipItem pair makes the JavaBean property name tipItem, not isTipItem.
     */
    public void setTipItem(boolean tipItem) {
        isTipItem = tipItem;
    }
}
