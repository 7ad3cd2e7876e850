/*
 * A plain data holder whose fields are public and can be read directly. equalData compares every
 * field, and TextUtils.equals counts two null strings as equal.
 */
package com.calbedor.main.club.view.date;

/**
 * 快捷入口卡片中的一格：图标、标题、跳转协议，以及所属 tab 的类型和值
 */
public class SugerCellData {
    public String icon;
    public String title;
    public String scheam;
    public int type;
    public String value;

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getScheam() {
        return scheam;
    }

    public void setScheam(String scheam) {
        this.scheam = scheam;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setValue(String value) {
        this.value = value;
    }

    /** 两格的图标、标题、跳转协议、类型和值都相同即为同一数据 */
    public boolean equalData(SugerCellData other) {
        // Two cells with null titles and otherwise equal fields count as the same data; a null
        // other never does.
        return other != null && type == other.type && android.text.TextUtils.equals(icon, other.icon)
                && android.text.TextUtils.equals(title, other.title) && android.text.TextUtils.equals(scheam, other.scheam)
                && android.text.TextUtils.equals(value, other.value);
    }
}
