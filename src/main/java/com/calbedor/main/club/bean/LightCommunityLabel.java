/*
 * Holds one image label: its display name, its numeric id and the link string it points to. It has
 * no serialVersionUID, so its stream version is computed from the class, and adding or renaming a
 * field changes it.
 */
package com.calbedor.main.club.bean;

import java.io.Serializable;

/**
 * 轻社区图片的一个标签：名称、编号和跳转协议。
 */
public class LightCommunityLabel implements Serializable {
    private String labelname;
    private int labelid;
    private String labschema;

    public String getLabelname() {
        return labelname;
    }

    public void setLabelname(String labelname) {
        this.labelname = labelname;
    }

    public int getLabelid() {
        return labelid;
    }

    public void setLabelid(int labelid) {
        this.labelid = labelid;
    }

    public String getLabschema() {
        return labschema;
    }

    public void setLabschema(String labschema) {
        this.labschema = labschema;
    }

}
