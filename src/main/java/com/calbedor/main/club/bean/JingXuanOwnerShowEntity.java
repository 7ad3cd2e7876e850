/*
 * One owner-show entry, holding an id and a cover image plus two flags.
 */
package com.calbedor.main.club.bean;

public class JingXuanOwnerShowEntity {
    private int infoid;//晒单id
    private String coverimg;//封面图
    /**
     * Checked state is held as an int, not a boolean.
     */
    private int ischecked;//是否选中
    /**
     * Starts false; the setter for it is named setTipItem.
     */
    private boolean isTipItem = false;//是否是提示项
    public int getInfoid() {
        return infoid;
    }

    public void setInfoid(int infoid) {
        this.infoid = infoid;
    }

    public String getCoverimg() {
        return coverimg;
    }

    public void setCoverimg(String coverimg) {
        this.coverimg = coverimg;
    }

    public int getIschecked() {
        return ischecked;
    }

    public void setIschecked(int ischecked) {
        this.ischecked = ischecked;
    }

    public boolean isTipItem() {
        return isTipItem;
    }

    public void setTipItem(boolean tipItem) {
        isTipItem = tipItem;
    }
}
