/*
 * Wraps one Bitmap with a flag marking it as a default image. The one-argument constructor leaves
 * the flag false, and the two-argument one sets it explicitly.
 */
package com.calbedor.main.club.bean;

import android.graphics.Bitmap;

public class ShareImageBitmapBean {
    private Bitmap image;
    private boolean isDefault;

    public ShareImageBitmapBean(Bitmap image) {
        this.image = image;
        this.isDefault = false;
    }

    public ShareImageBitmapBean(Bitmap image, boolean isDefault) {
        this.image = image;
        this.isDefault = isDefault;
    }

    public Bitmap getImage() {
        return image;
    }

    public void setImage(Bitmap image) {
        this.image = image;
    }

    /**
     * Returns the flag as set by a constructor or by setDefault; nothing else changes it.
     */
    public boolean isDefault() {
        return isDefault;
    }

    public void setDefault(boolean aDefault) {
        isDefault = aDefault;
    }
}
