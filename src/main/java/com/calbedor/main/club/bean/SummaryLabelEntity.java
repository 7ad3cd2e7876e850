/*
 * Record for one label tab: a display name, a numeric id and type, a schema string, a package
 * name, and the forum it belongs to. All values are stored as given through setters, with no
 * checks or defaults.
 */
package com.calbedor.main.club.bean;

/**
 * 车系论坛的标签页：名称、类型和跳转schema，所属论坛（SummaryLabelsServant 解析）。
 */
public class SummaryLabelEntity {
    private String name;
    private int id;
    private int type;
    private String schema;
    private String packageName;
    /**
     * Each of the three forum getters, placed after all the setters, returns exactly what its
     * setter stored, or 0 or null if the setter was never called.
     */
    private int bbsId;
    private String bbsType;
    private String bbsName;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getSchema() {
        return schema;
    }

    public void setSchema(String schema) {
        this.schema = schema;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setBbsId(int bbsId) {
        this.bbsId = bbsId;
    }

    public void setBbsType(String bbsType) {
        this.bbsType = bbsType;
    }

    public void setBbsName(String bbsName) {
        this.bbsName = bbsName;
    }

    public int getBbsId() {
        return bbsId;
    }

    public String getBbsType() {
        return bbsType;
    }

    public String getBbsName() {
        return bbsName;
    }
}
