/*
 * Represents one forum as a serializable value whose identity is its bbsId alone; equals and
 * hashCode ignore the name, type, favourite state and counters. Two objects for the same forum
 * therefore collapse into one in a HashSet, and they match in List.contains and List.remove even
 * when one came from favourites and the other from browsing history.
 */
package com.calbedor.main.club.bean;

import java.io.Serializable;

/**
 * 一个俱乐部（论坛）：id、名称、类型（c车系 a地区 o主题）、图片。
 * 放进 Intent 的 "club"/"clubinfo" 里传给下一个页面，所以是 Serializable。
 * Written from this plug-in's callers.
 */
public class ClubEntity extends QuickIndexBaseEntity implements Serializable {
    /**
     * An explicit version id, so Java serialization does not derive one from the class shape;
     * adding a field keeps older serialized forms readable as long as this stays 1.
     */
    private static final long serialVersionUID = 1L;

    private int bbsId;// 论坛id
    private String bbsName;// 论坛名称
    private String bbsType;// 论坛类型
    private String imgUrl;// 论坛图片
    private String firstLetter;// 首字母
    private String timeStamp;// 收藏时间
    private boolean favorite;// 是否收藏
    private boolean addCollected;// 是否已加入收藏列表
    private int clickCount;// 浏览次数

    public int getBbsId() {
        return bbsId;
    }

    public void setBbsId(int bbsId) {
        this.bbsId = bbsId;
    }

    public String getBbsName() {
        return bbsName;
    }

    public void setBbsName(String bbsName) {
        this.bbsName = bbsName;
    }

    public String getBbsType() {
        return bbsType;
    }

    public void setBbsType(String bbsType) {
        this.bbsType = bbsType;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getFirstLetter() {
        return firstLetter;
    }

    public void setFirstLetter(String firstLetter) {
        this.firstLetter = firstLetter;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }

    public boolean isFavorite() {
        return favorite;
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }

    public void setAddCollected(boolean addCollected) {
        this.addCollected = addCollected;
    }

    public int getClickCount() {
        return clickCount;
    }

    public void setClickCount(int clickCount) {
        this.clickCount = clickCount;
    }

    /** 同一个论坛（同一 bbsId）算相等：常用论坛列表靠它把收藏过的论坛从浏览记录里去掉。 */
    @Override
    public boolean equals(Object o) {
        // Uses instanceof, so a subclass instance with the same bbsId is also equal, and a null
        // argument returns false.
        return o instanceof ClubEntity && ((ClubEntity) o).bbsId == bbsId;
    }

    @Override
    public int hashCode() {
        // Returning bbsId keeps hashCode consistent with equals, because equal ids give equal
        // hashes.
        return bbsId;
    }
}
