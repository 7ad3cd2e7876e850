/*
 * writeToParcel and the Parcel constructor share the order id, name, icon; changing either alone
 * shifts the values read back.
 */
package com.calbedor.mainlib.business.view.brandlistview;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * Stand-in for the host app's brand list item: a brand's id, name and logo, parcelable so a
 * subclass can add its own fields (written from this plug-in's callers).
 */
public class BrandEntity implements Parcelable, Serializable {
    private String id;
    private String name;
    private String icon;

    public BrandEntity() {
    }

    protected BrandEntity(Parcel in) {
        id = in.readString();
        name = in.readString();
        icon = in.readString();
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(icon);
    }
}
