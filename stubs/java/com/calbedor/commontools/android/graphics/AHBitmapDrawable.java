package com.calbedor.commontools.android.graphics;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

/**
 * Stand-in for the host app's guarded bitmap drawable: a plain BitmapDrawable.
 */
public class AHBitmapDrawable extends BitmapDrawable {

    public AHBitmapDrawable() {
        super();
    }

    public AHBitmapDrawable(Resources res, Bitmap bitmap) {
        super(res, bitmap);
    }
}
