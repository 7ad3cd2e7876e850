package com.calbedor.commonlib.view.imageview;

/**
 * Stand-in for the host app's commonlib: the size of a loaded picture, given to a
 * {@link LoadCallback} and to the video views' preview (written from this plug-in's callers).
 */
public class ImageInfo {
    private final int mWidth;
    private final int mHeight;

    public ImageInfo(int width, int height) {
        mWidth = width;
        mHeight = height;
    }
}
