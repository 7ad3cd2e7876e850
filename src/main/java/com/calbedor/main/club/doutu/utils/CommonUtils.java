/*
 * Blurs a bitmap cheaply. rsBlur shrinks it to a quarter of each side, then blurPass averages
 * along rows and then along columns, which together give a square box blur.
 */
package com.calbedor.main.club.doutu.utils;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * 斗图卡片用到的图片工具。
 */
public class CommonUtils {

    /**
     * 模糊图片（卡片背景）：对缩小后的图做横竖两遍半径为 radius 的均值模糊，返回新图，原图不变。
     */
    public static Bitmap rsBlur(Context context, Bitmap source, int radius) {
        if (source == null) {
            return null;
        }
        // For example, 1000x600 becomes 250x150; Math.max keeps a side of 1 to 3px from shrinking
        // to 0.
        int w = Math.max(1, source.getWidth() / 4);
        int h = Math.max(1, source.getHeight() / 4);
        Bitmap small = Bitmap.createScaledBitmap(source, w, h, true);
        int[] pixels = new int[w * h];
        small.getPixels(pixels, 0, w, 0, 0, w, h);
        // The radius is scaled with the image, e.g. 20 becomes 5; values under 4 would give 0 and
        // are raised to 1.
        int r = Math.max(1, radius / 4);
        pixels = blurPass(pixels, w, h, r, true);
        pixels = blurPass(pixels, w, h, r, false);
        // The result keeps the reduced size, not the source's, and is always a new bitmap.
        Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        out.setPixels(pixels, 0, w, 0, 0, w, h);
        return out;
    }

    private static int[] blurPass(int[] in, int w, int h, int r, boolean horizontal) {
        // Writing to a fresh array keeps already averaged pixels from feeding into their
        // neighbours within the same pass.
        int[] out = new int[in.length];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int a = 0, red = 0, g = 0, b = 0, n = 0;
                for (int k = -r; k <= r; k++) {
                    int xx = horizontal ? x + k : x;
                    int yy = horizontal ? y : y + k;
                    // Samples outside the image are skipped, so edges average fewer pixels; k = 0
                    // is always inside, so n is never 0.
                    if (xx < 0 || yy < 0 || xx >= w || yy >= h) {
                        continue;
                    }
                    int c = in[yy * w + xx];
                    a += c >>> 24;
                    red += (c >> 16) & 0xff;
                    g += (c >> 8) & 0xff;
                    b += c & 0xff;
                    n++;
                }
                // Each channel is averaged with integer division, e.g. 10, 20 and 31 give 61 / 3 =
                // 20.
                out[y * w + x] = ((a / n) << 24) | ((red / n) << 16) | ((g / n) << 8) | (b / n);
            }
        }
        return out;
    }
}
