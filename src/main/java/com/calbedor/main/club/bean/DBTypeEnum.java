/*
 * Content types, each paired with a fixed int code. The codes skip 12 and 13, so YouChuang has
 * ordinal 12 but value() 14.
 */
package com.calbedor.main.club.bean;

public enum DBTypeEnum {

    NULL(0), CarSeries(1), CarSpec(2), News(3), Club(4), Topic(5), UsedCar(6), Video(7), KouBei(8), ShuoKe(9), LastedBulletin(10), Quotation(11), YouChuang(14);

    private int value;

    DBTypeEnum(int value) {
        this.value = value;
    }

    public int value() {
        return this.value;
    }
}
