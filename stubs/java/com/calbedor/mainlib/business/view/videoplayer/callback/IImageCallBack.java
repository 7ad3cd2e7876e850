package com.calbedor.mainlib.business.view.videoplayer.callback;

import android.widget.ImageView;

/**
 * Stand-in for the host app's video player: loads a picture address into an image view.
 */
public interface IImageCallBack {
    void setImageUrl(String url, ImageView imageView);
}
