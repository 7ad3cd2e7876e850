package com.calbedor.commontools.android.graphics;

import android.graphics.Bitmap;
import android.graphics.Matrix;

/**
 * Stand-in for the host app's bitmap factory guard: the plain Bitmap.createBitmap calls.
 */
public class AHBitmap {
    public static Bitmap createBitmap(Bitmap src) {
        return Bitmap.createBitmap(src);
    }

    public static Bitmap createBitmap(int width, int height, Bitmap.Config config) {
        return Bitmap.createBitmap(width, height, config);
    }

    public static Bitmap createBitmap(Bitmap src, int x, int y, int width, int height, Matrix m, boolean filter) {
        return Bitmap.createBitmap(src, x, y, width, height, m, filter);
    }

    public static Bitmap createBitmap(Bitmap src, int x, int y, int width, int height) {
        return Bitmap.createBitmap(src, x, y, width, height);
    }
}
