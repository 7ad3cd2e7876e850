/*
 * Holds one complaint type: display name, id, sort value, status and type id, with nothing beyond
 * getters and setters.
 */
package com.calbedor.main.club.bean;

import java.io.Serializable;

/**
 * 吐槽（踩）的一个类型：名称、编号、排序、状态和类型编号。
 */
public class TuTabBean implements Serializable {
    /**
     * With no serialVersionUID declared, the derived one changes whenever fields change, so stored
     * serialized copies stop loading.
     */
    private String name;
    private int id;
    private int sort;
    private int status;
    private int typeid;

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

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getTypeid() {
        return typeid;
    }

    public void setTypeid(int typeid) {
        this.typeid = typeid;
    }

}
