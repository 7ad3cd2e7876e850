package com.calbedor.commonlib.view.imageview;

import android.graphics.Bitmap;

/**
 * Stand-in for the host app's commonlib: the answer of {@link AHPictureHelper#loadBitmap},
 * given on the main thread (written from this plug-in's callers).
 */
public interface BitmapLoadListener {
    void onSuccess(String url, Bitmap bitmap);

    void onFailure(String url, Throwable throwable);
}
