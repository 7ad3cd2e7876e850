package com.calbedor.commontools.android;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Stand-in for the host app's bitmap helper: decodes a file scaled down by a power of two to about
 * the given size (written from this plug-in's callers).
 */
public class BitmapUtils {
    public static Bitmap getBitmap(String path, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        while (width > 0 && height > 0
                && (options.outWidth / (sample * 2) >= width || options.outHeight / (sample * 2) >= height)) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }
}
