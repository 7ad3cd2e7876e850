/*
 * Serializable record of one forum: its numeric id, its type text and its display name, each with
 * a plain getter and setter and no checks.
 */
package com.calbedor.main.club.bean;

import java.io.Serializable;

/**
 * 车系论坛：品牌下的一个车系论坛（论坛id、类型、名称）
 */
public class SeriesClubEntity implements Serializable {

    private int bbsId;
    private String bbsType;
    private String bbsName;

    public int getBbsId() {
        return bbsId;
    }

    public void setBbsId(int bbsId) {
        this.bbsId = bbsId;
    }

    public String getBbsType() {
        return bbsType;
    }

    public void setBbsType(String bbsType) {
        this.bbsType = bbsType;
    }

    public String getBbsName() {
        return bbsName;
    }

    public void setBbsName(String bbsName) {
        this.bbsName = bbsName;
    }
}
