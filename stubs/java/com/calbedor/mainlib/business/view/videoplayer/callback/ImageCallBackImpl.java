/*
 * A null view or empty url returns before WAITING changes, so an earlier pending load for that
 * view may still land.
 */
package com.calbedor.mainlib.business.view.videoplayer.callback;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.ImageView;

import com.calbedor.commonlib.view.imageview.AHPictureHelper;
import com.calbedor.commonlib.view.imageview.BitmapLoadListener;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Stand-in for the host app's video player image loader: the picture is loaded through the
 * commonlib picture loader (same requests as every other, on a background thread) and shown if
 * the view still waits for that address; a failure leaves the view as it is.
 */
public class ImageCallBackImpl implements IImageCallBack {
    /** The address each view waits for, so that a late answer for an older one is dropped. */
    private static final Map<ImageView, String> WAITING = new WeakHashMap<ImageView, String>();

    @Override
    public void setImageUrl(final String url, final ImageView imageView) {
        if (imageView == null || TextUtils.isEmpty(url)) {
            return;
        }
        WAITING.put(imageView, url);
        AHPictureHelper.getInstance().loadBitmap(url, new BitmapLoadListener() {
            @Override
            public void onSuccess(String loaded, Bitmap bitmap) {
                if (bitmap != null && url.equals(WAITING.get(imageView))) {
                    imageView.setImageBitmap(bitmap);
                }
            }

            @Override
            public void onFailure(String loaded, Throwable throwable) {
            }
        });
    }
}
