package com.calbedor.main.club.bean;

import java.io.Serializable;

/**
 * 精选分类/精华标签：id、名称、分类值。
 * Filled by setters in the servants (categoryid, categoryname, categoryColour, tagid...), and kept
 * in ListDataResult, which is Serializable, so this is Serializable too.
 * Written from this plug-in's callers.
 */
public class RecommentEntity implements Serializable {

    private int id;// 标签id，0表示查看全部
    private String title;// 名称
    private String subTitle;// 副标题（分类颜色）
    private String value;// 分类id，以文本保存
    private String type;// 分类类型
    private boolean selected;// 是否选中

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
