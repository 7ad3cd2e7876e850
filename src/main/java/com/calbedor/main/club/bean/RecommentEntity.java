/*
 * Holds one category or tag choice and carries it between screens. The no-arg constructor plus
 * setters build it, writeToParcel flattens it, and CREATOR rebuilds it through the Parcel
 * constructor. The write side and the read side must list the fields in the same order and with
 * the same kinds, because a Parcel is read back by position.
 */
package com.calbedor.main.club.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * 精选分类/精华标签：id、名称、分类值。
 * Filled by setters in the servants (categoryid, categoryname, categoryColour, tagid...), and kept
 * in ListDataResult, which is Serializable, so this is Serializable too. The essence screens pass
 * lists of them as Parcelable extras ("category_key"), so it is Parcelable as well.
 * Written from this plug-in's callers.
 */
public class RecommentEntity implements Serializable, Parcelable {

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

    public RecommentEntity() {
    }

    /**
     * Reads in exactly the order writeToParcel writes: one int, four strings, then one byte, so a
     * new field must be added at the same spot in both.
     */
    protected RecommentEntity(Parcel in) {
        id = in.readInt();
        title = in.readString();
        subTitle = in.readString();
        value = in.readString();
        type = in.readString();
        // The boolean travels as a byte, 1 for true and 0 for false, and any non-zero byte reads
        // back as true.
        selected = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(title);
        dest.writeString(subTitle);
        dest.writeString(value);
        dest.writeString(type);
        dest.writeByte((byte) (selected ? 1 : 0));
    }

    @Override
    public int describeContents() {
        // 0 means the parcel holds no special contents such as file descriptors.
        return 0;
    }

    public static final Creator<RecommentEntity> CREATOR = new Creator<RecommentEntity>() {
        @Override
        public RecommentEntity createFromParcel(Parcel in) {
            return new RecommentEntity(in);
        }

        @Override
        public RecommentEntity[] newArray(int size) {
            return new RecommentEntity[size];
        }
    };
}
