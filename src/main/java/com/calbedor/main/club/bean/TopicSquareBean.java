/*
 * Carries one topic-square entry: its label, name, type, tag, member count and a list of image
 * items, each described by the nested Item. Nothing here computes or checks values; it only holds
 * what is set. Unlike most beans in this package it is not Serializable, so it cannot be passed as
 * a Serializable extra as it stands.
 */
package com.calbedor.main.club.bean;

import java.util.List;

/**
 * 话题广场的一个话题：标签、名称、参与人数和图片列表
 */
public class TopicSquareBean {

    private String labelId;
    private String labelName;
    private int type;
    private String tag;
    /**
     * The member count is kept as a String, so any arithmetic or sorting on it needs parsing
     * first.
     */
    private String memberCount;
    /**
     * Null until setItems is called; there is no empty-list default.
     */
    private List<Item> items;

    public String getLabelId() {
        return labelId;
    }

    public void setLabelId(String labelId) {
        this.labelId = labelId;
    }

    public String getLabelName() {
        return labelName;
    }

    public void setLabelName(String labelName) {
        this.labelName = labelName;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getMemberCount() {
        return memberCount;
    }

    public void setMemberCount(String memberCount) {
        this.memberCount = memberCount;
    }

    public List<Item> getItems() {
        return items;
    }

    public void setItems(List<Item> items) {
        this.items = items;
    }

    /**
     * 话题下的一张图片；lastTip 为 true 的是列表末尾的“更多话题”
     */
    public static class Item {
        private String infoId;
        /**
         * An int rather than a boolean, and 0 until set, so an unset value reads the same as 0.
         */
        private int isChecked;
        private String coverImg;
        private boolean lastTip;

        public String getInfoId() {
            return infoId;
        }

        public void setInfoId(String infoId) {
            this.infoId = infoId;
        }

        public int getIsChecked() {
            return isChecked;
        }

        public void setIsChecked(int isChecked) {
            this.isChecked = isChecked;
        }

        public String getCoverImg() {
            return coverImg;
        }

        public void setCoverImg(String coverImg) {
            this.coverImg = coverImg;
        }

        public boolean isLastTip() {
            return lastTip;
        }

        public void setLastTip(boolean lastTip) {
            this.lastTip = lastTip;
        }
    }
}
