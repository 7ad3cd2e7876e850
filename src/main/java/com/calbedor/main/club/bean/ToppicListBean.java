/*
 * Holds one pinned entry at the head of a forum list: cover and avatar image addresses, a post id,
 * prize and total counts, and a type marker.
 */
package com.calbedor.main.club.bean;

import java.io.Serializable;

/**
 * 论坛头部置顶条目（帖子封面、发帖人头像、获奖数）；type 1/2 为列表首尾的附加项。
 */
public class ToppicListBean implements Serializable {
    /**
     * No serialVersionUID is declared, so Java derives one from the class shape; adding or
     * removing a field makes older serialized copies fail to load.
     */
    private int userId;
    private String headimg;
    private String coverimg;
    private int infoid;
    private int prizecount;
    private int totalcount;
    /**
     * Reads 0 when never set, which is distinct from the 1 and 2 markers.
     */
    private int type;

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getHeadimg() {
        return headimg;
    }

    public void setHeadimg(String headimg) {
        this.headimg = headimg;
    }

    public String getCoverimg() {
        return coverimg;
    }

    public void setCoverimg(String coverimg) {
        this.coverimg = coverimg;
    }

    public int getInfoid() {
        return infoid;
    }

    public void setInfoid(int infoid) {
        this.infoid = infoid;
    }

    public int getPrizecount() {
        return prizecount;
    }

    public void setPrizecount(int prizecount) {
        this.prizecount = prizecount;
    }

    public int getTotalcount() {
        return totalcount;
    }

    public void setTotalcount(int totalcount) {
        this.totalcount = totalcount;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
