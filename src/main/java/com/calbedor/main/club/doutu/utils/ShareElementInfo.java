/*
 * Records a view's on-screen bounds as a Rect at construction and carries them through an Intent
 * as a Parcelable. The detail page reads them back with getRect as FKJShareElement's start
 * rectangle. writeToParcel and the Parcel constructor must read and write in the same order.
 */
package com.calbedor.main.club.doutu.utils;

import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

/**
 * 共享元素动画的起点：列表中被点的图片在屏幕上的位置和大小，随 Intent 传给详情页。
 */
public class ShareElementInfo implements Parcelable {

    private final Rect mRect;

    public ShareElementInfo(View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        // The view should already be laid out, or the rectangle is empty; for example, a view at
        // (20, 300) sized 100 by 80 gives Rect(20, 300, 120, 380).
        mRect = new Rect(location[0], location[1], location[0] + view.getWidth(), location[1] + view.getHeight());
    }

    protected ShareElementInfo(Parcel in) {
        // This mirrors writeParcelable in writeToParcel and uses Rect's class loader to rebuild
        // it.
        mRect = in.readParcelable(Rect.class.getClassLoader());
    }

    public Rect getRect() {
        return mRect;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(mRect, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ShareElementInfo> CREATOR = new Creator<ShareElementInfo>() {
        @Override
        public ShareElementInfo createFromParcel(Parcel in) {
            return new ShareElementInfo(in);
        }

        @Override
        public ShareElementInfo[] newArray(int size) {
            return new ShareElementInfo[size];
        }
    };
}
