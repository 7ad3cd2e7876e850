package com.calbedor.commonlib.view.imageview;

import android.net.Uri;
import android.view.View;

/**
 * Stand-in for the host app's commonlib: told, on the main thread, when an {@link AHPictureView}
 * starts loading its picture, has shown it, or failed (written from this plug-in's callers).
 */
public abstract class LoadCallback<INFO, ANIMATABLE> {

    public void onStart(Uri uri, View view) {
    }

    public void onSuccess(Uri uri, View view, INFO info, ANIMATABLE animatable) {
    }

    public void onFailure(Uri uri, View view, Throwable throwable) {
    }
}
