package com.calbedor.mainlib.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Stand-in for the host app's picture files: saves bitmaps as JPEG files under the publish photo
 * folder (scaled down to a width, quality lowered until under a size), reads picture sizes, and
 * tells the gallery about a new photo.
 */
public class ImageUtils {

    private static File newFile(String suffix) {
        return new File(DiskUtil.SaveDir.getSDCARDPublishPhoto(), System.nanoTime() + suffix);
    }

    private static String write(Bitmap bitmap, File file, int quality) throws IOException {
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        } finally {
            out.close();
        }
        return file.getAbsolutePath();
    }

    /** Saves the bitmap as it is; answers the file's path, or "" when it could not be written. */
    public static String saveCacheForRaw(Bitmap bitmap) {
        try {
            return write(bitmap, newFile(".jpg"), 100);
        } catch (IOException e) {
            return "";
        }
    }

    public static String saveCache(Bitmap bitmap) {
        try {
            return write(bitmap, newFile(".jpg"), 90);
        } catch (IOException e) {
            return "";
        }
    }

    /**
     * Saves the bitmap at path, at most maxWidth wide (kept in proportion) and, lowering the
     * quality step by step, at most maxBytes long where that can be reached; answers the path.
     */
    public static String saveCache(Bitmap bitmap, String path, int maxWidth, int maxBytes) throws IOException {
        Bitmap b = bitmap;
        if (maxWidth > 0 && bitmap.getWidth() > maxWidth) {
            int h = Math.max(1, bitmap.getHeight() * maxWidth / bitmap.getWidth());
            b = Bitmap.createScaledBitmap(bitmap, maxWidth, h, true);
        }
        File file = new File(path);
        int quality = 90;
        write(b, file, quality);
        while (maxBytes > 0 && file.length() > maxBytes && quality > 10) {
            quality -= 10;
            write(b, file, quality);
        }
        if (b != bitmap) {
            b.recycle();
        }
        return file.getAbsolutePath();
    }

    /** The picture's height and width, in that order (its caller reads index 1 as the width). */
    public static int[] getImgSize(String path) {
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, o);
        return new int[]{o.outHeight, o.outWidth};
    }

    public static void updatePhotoAblumDB(Context context, String path) {
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(path)));
        context.sendBroadcast(intent);
    }

    /** A new picture file name: "IMG_" and the time to the millisecond, ".jpg". */
    public static String getImageName() {
        return "IMG_" + new java.text.SimpleDateFormat("yyyyMMdd_HHmmss_SSS", java.util.Locale.ROOT).format(new java.util.Date()) + ".jpg";
    }

    /**
     * Saves the bitmap under the publish photo folder with that name; when notify is true the
     * gallery is told of it. Answers the path, or "" when it could not be written.
     */
    public static String saveBitmap(Context context, Bitmap bitmap, String name, boolean notify) {
        try {
            String path = write(bitmap, new File(DiskUtil.SaveDir.getSDCARDPublishPhoto(), name), 100);
            if (notify) {
                updatePhotoAblumDB(context, path);
            }
            return path;
        } catch (IOException e) {
            return "";
        }
    }
}
