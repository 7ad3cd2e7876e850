package com.calbedor.commonlib.view.imageview;

import android.graphics.Bitmap;

/**
 * Stand-in for the host app's commonlib: the size and pixel format a loaded picture is decoded
 * to (written from this plug-in's callers).
 */
public class AHResizeOptions {
    final int width;
    final int height;
    final Bitmap.Config config;

    public AHResizeOptions(int width, int height, Bitmap.Config config) {
        this.width = width;
        this.height = height;
        this.config = config;
    }
}
