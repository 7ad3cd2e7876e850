/*
 * Decodes, rotates and re-saves local images, mainly to prepare photos for topic publishing.
 * setImagePathForPublish queues an ImageHandleRunnable on a single-threaded executor. The runnable
 * calls getRawBitmapForPublishTopic, which decodes the file and rotates it by its EXIF
 * orientation. Unless the file is already in the publish directory, it writes a cached copy there
 * and returns that path. The runnable reports success when the returned path names an existing
 * file and failure otherwise. The other static helpers decode, rotate or recycle bitmaps for other
 * callers; the rotate helpers may recycle their input, so callers must use the returned bitmap.
 */
package com.calbedor.main.club.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.text.TextUtils;

import com.calbedor.commontools.android.ScreenUtils;
import com.calbedor.commontools.android.concurrent.AHExecutors;
import com.calbedor.commontools.android.graphics.AHBitmap;
import com.calbedor.commontools.android.graphics.AHBitmapFactory;
import com.calbedor.mainlib.utils.DiskUtil;
import com.calbedor.mainlib.utils.ImageUtils;
import com.miravex.autohome.logsystem.utils.MD5Util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.concurrent.ExecutorService;

public class ImageHandleUtil {
    /**
     * One worker thread, so queued publish images are processed one at a time in submit order.
     */
    private static ExecutorService mImageCompressExecutor = AHExecutors.newSingleThreadScheduledExecutor();

    /**
     * Decodes at full size with no sampling; a missing file, read error or OutOfMemoryError gives
     * null after the error is printed, and the stream is closed in finally.
     */
    public static Bitmap getRawBitmap(String imgUrl) {
        Bitmap bitmap = null;
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inDither = false;
        opt.inPurgeable = true;
        opt.inInputShareable = true;
        File file = new File(imgUrl);
        FileInputStream in = null;
        try {
            in = new FileInputStream(file);
            if (in != null) {
                bitmap = AHBitmapFactory.decodeFileDescriptor(in.getFD(), null, opt);
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (OutOfMemoryError oom) {
            oom.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return bitmap;
    }

    /**
     * Rotates about the bitmap's centre; degree 0 or a null bitmap returns null, unlike
     * getRotateBitmap, which returns its input, and an OutOfMemoryError returns the original
     * bitmap.
     */
    public static Bitmap rotate(int degree, Bitmap bitmap) {
        Bitmap returnBm = null;
        if (degree != 0 && bitmap != null) {

            Matrix m = new Matrix();
            m.setRotate(degree, (float) bitmap.getWidth() / 2,
                    (float) bitmap.getHeight() / 2);
            try {
                Bitmap bmp = AHBitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                        bitmap.getHeight(), m, true);
                returnBm = bmp;
                if (bitmap != null) {
                    bitmap.recycle();
                }
                if (returnBm != bitmap) {
                    bitmap.recycle();
                    System.gc();
                }
            } catch (OutOfMemoryError ex) {
                ex.printStackTrace();
                returnBm = bitmap;
            }
        }
        return returnBm;
    }

    /**
     * Returns at once; the listener is invoked later on the executor's thread, not the caller's.
     */
    public static void setImagePathForPublish(Context context, String srcImgPath, ImageCompressStatusListener listener) {
        if (mImageCompressExecutor != null) {
            mImageCompressExecutor.submit(new ImageHandleRunnable(context, srcImgPath, listener));
        }
    }

    /**
     * Returns the input path when it already lies under the publish directory, otherwise the path
     * saveCache returns for a file named by the MD5 of the original path plus ".jpgTemp"; any
     * Exception gives "". Synchronized so direct callers and the executor do not decode
     * concurrently.
     */
    synchronized static public String getRawBitmapForPublishTopic(Context context, String imgUrl) {
        Bitmap bitmap = null;
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inDither = false;
        opt.inPurgeable = true;
        opt.inInputShareable = true;
        File file = new File(imgUrl);
        FileInputStream in = null;
        try {
            in = new FileInputStream(file);
            if (in != null) {
                bitmap = AHBitmapFactory.decodeFileDescriptor(in.getFD(), null, opt);
                // EXIF orientation is read from the original file after decoding, and
                // ExifInterface throws IOException for an unreadable path, which yields "".
                int degree = checkBitmapOrientation(imgUrl);
                if (degree != 0) {
                    bitmap = ImageHandleUtil.rotate(degree, bitmap);

                }
                // Compared against the string form of the publish directory; images already stored
                // there are decoded but not saved again.
                if (!imgUrl.startsWith(String.valueOf(DiskUtil.SaveDir.getSDCARDPublishPhoto()))) {
                    imgUrl = String.valueOf(DiskUtil.SaveDir.getSDCARDPublishPhoto())
                            + File.separator + MD5Util.md5(imgUrl) + ".jpgTemp";
                    // The limits passed are the screen width and ABTestUtil.getPostTopicImgSize()
                    // * 1024, e.g. 200 gives 204800.
                    imgUrl = ImageUtils.saveCache(bitmap, imgUrl
                            , ScreenUtils.getScreenWidth(context), ABTestUtil.getPostTopicImgSize() * 1024);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            imgUrl = "";
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // The decoded or rotated bitmap is recycled on every path, including after a
            // successful save, so it must not escape this method.
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
        return imgUrl;
    }

    /**
     * True only for an existing regular file; null, empty or directory paths give false.
     */
    public static boolean isFileExistByPath(String filePath) {
        if (!TextUtils.isEmpty(filePath)) {
            File file = new File(filePath);
            if (file != null && file.exists() && file.isFile()) {
                return true;
            }
        }
        return false;
    }

    /**
     * postRotate turns the bitmap about its origin and createBitmap sizes the result to fit;
     * degree 0, null input or an OutOfMemoryError returns the input unchanged.
     */
    static public Bitmap getRotateBitmap(int degrees, Bitmap bmp) {

        if ((degrees == 0) || (bmp == null)) {
            return bmp;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        try {
            Bitmap backBitmap = AHBitmap.createBitmap(bmp, 0, 0, bmp.getWidth(),
                    bmp.getHeight(), matrix, true);
            if (bmp != backBitmap) {
                bmp.recycle();
                bmp = backBitmap;
                System.gc();
            }
        } catch (OutOfMemoryError ex) {
            ex.printStackTrace();
        }

        return bmp;
    }

    /**
     * Recycles the bitmap and requests garbage collection; null or already recycled bitmaps are
     * ignored.
     */
    static public void cacheBitmap(Bitmap bitmap) {

        if ((bitmap == null) || (bitmap.isRecycled())) {
            return;
        }
        bitmap.recycle();

        System.gc();
    }

    /**
     * Maps the EXIF orientation to clockwise degrees; a missing tag and the flipped or transposed
     * orientations give 0.
     */
    static private int checkBitmapOrientation(String url) throws IOException {
        ExifInterface exif = new ExifInterface(url);
        int degree = 0;
        int fl = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
        switch (fl) {
            case ExifInterface.ORIENTATION_NORMAL:
                degree = 0;
                break;
            case ExifInterface.ORIENTATION_ROTATE_90:
                degree = 90;
                break;
            case ExifInterface.ORIENTATION_ROTATE_180:
                degree = 180;
                break;
            case ExifInterface.ORIENTATION_ROTATE_270:
                degree = 270;
                break;
        }

        return degree;
    }

    /**
     * Runs one publish compression; exceptions and OutOfMemoryError both end in onFailure when a
     * listener is set.
     */
    private static class ImageHandleRunnable implements Runnable {
        private final Context mContext;
        private final String mImagePath;
        private final ImageCompressStatusListener mListener;
        public ImageHandleRunnable(Context context, String srcImgPath, ImageCompressStatusListener listener) {
            mContext = context;
            mImagePath = srcImgPath;
            mListener = listener;
        }

        @Override
        public void run() {
            try {

                String compressImagePath = getRawBitmapForPublishTopic(mContext, mImagePath);

                // getRawBitmapForPublishTopic returns "" on error, which fails this check and so
                // reports onFailure.
                boolean isExist = isFileExistByPath(compressImagePath);
                if (isExist) {
                    if (mListener != null) {
                        mListener.onSuccess(compressImagePath);
                    }
                } else {
                    if (mListener != null) {
                        mListener.onFailure();
                    }
                }
            } catch (Exception | OutOfMemoryError e) {
                if (mListener != null) {
                    mListener.onFailure();
                }
            }
        }
    }

    /**
     * Both callbacks run on the compression executor's thread, so UI work needs to move back to
     * the main thread.
     */
    public interface ImageCompressStatusListener {

        void onSuccess(String compressImagePath);

        void onFailure();
    }
}
