/*
 * Saves a picture that the picture helper already holds for a URL into external storage and
 * registers it with the system media store, and builds display options for picture views. The save
 * path runs checkDownLoadUrl, then saveBitmap, then saveBitmap2: the cached file is decoded,
 * written as a JPEG under the SD card save directory, and then inserted as a gallery row. Each
 * step returns an empty string when it cannot finish, so callers only need to test for "". The
 * remaining methods each build a new AHDisplayOptions from the context's resources, choosing
 * rounding and a placeholder, and share no state.
 */
package com.calbedor.main.club.utils;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.Toast;

import com.calbedor.commonlib.view.imageview.AHDisplayOptions;
import com.calbedor.commonlib.view.imageview.AHPictureHelper;
import com.calbedor.commonlib.view.imageview.AHPictureView;
import com.calbedor.commonlib.view.imageview.AHRoundingParams;
import com.calbedor.commontools.android.ScreenUtils;
import com.calbedor.commontools.android.graphics.AHBitmapFactory;
import com.calbedor.main.club.R;
import com.calbedor.mainlib.common.constant.DataCache;
import com.calbedor.mainlib.utils.DiskUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class ClubImageUtils {

    /**
     * 保存网络图片
     */
    public static String checkDownLoadUrl(String imgurl, Context context) {
        String path = "";
        // The toast in the else branch also shows when the SD card flag is set but the URL is
        // empty, and the method then returns "".
        if (DataCache.getIsHaveSDCARD() == 1 && !TextUtils.isEmpty(imgurl)) {

            // Keeps the text after the last '/', so "a/b/c.jpg" becomes "c.jpg"; with no '/'
            // lastIndexOf gives -1, +1 makes 0, and the whole URL is used.
            String filename = imgurl.substring(imgurl.lastIndexOf('/') + 1);
            // Only a file the picture helper returns for this URL is saved; if it gives null or a
            // missing file, or decoding fails, the path stays "".
            File file = AHPictureHelper.getInstance().getFromCache(imgurl);
            if (file != null && file.exists()){
                Bitmap bmp = AHBitmapFactory.decodeFile(file.getAbsolutePath());
                if (bmp != null) {
                    path = saveBitmap(bmp, filename, context);
                }
            }
        } else {
            Toast.makeText(context, "未检测到SD卡", Toast.LENGTH_LONG).show();
        }
        return path;
    }

    /**
     * 保存预览图时候到相册中，这样系统相册才能显示
     */
    private static String saveBitmap(Bitmap bitmap, String filename, Context context) {
        // 保存图片
        String filepath = saveBitmap2(bitmap, filename, context);
        try {
            File file = new File(filepath);
            if (file.exists() && file.isFile()) {
                Uri STORAGE_URI = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                // Describe the saved image for the media store.
                ContentValues values = new ContentValues(7);
                values.put(MediaStore.Video.Media.TITLE, "示例图库");

                values.put(MediaStore.Video.Media.DISPLAY_NAME, "示例图库");
                values.put(MediaStore.Images.Media.DATE_TAKEN,
                        Long.valueOf(file.lastModified()));
                values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
                values.put(MediaStore.Images.ImageColumns.ORIENTATION, 0);
                // DATA holds the absolute file path, so the gallery row points at the file written
                // by saveBitmap2 rather than at a copy.
                values.put(MediaStore.Images.ImageColumns.DATA, filepath);
                values.put(MediaStore.Images.ImageColumns.SIZE, Long.valueOf(file.length()));
                ContentResolver cr = context.getContentResolver();

                // A failed or skipped insert does not clear the path; the file is still on disk
                // and its path is returned.
                if (cr != null) {
                    // Insert into database
                    cr.insert(STORAGE_URI, values);
                }
            } else {
                filepath = "";
            }
        } catch (Exception e) {
            filepath = "";
        }
        return filepath;
    }

    /**
     * 保存图片到SD卡目录
     */
    private static String saveBitmap2(Bitmap bitmap, String filename, Context con) {

        // The file name comes straight from the URL, so saving the same URL twice writes over the
        // same file.
        File file = new File(DiskUtil.SaveDir.getSDCARD(), filename);
        // When the space check fails nothing is written, yet the path is still returned below;
        // saveBitmap then relies on its existence check.
        if (DiskUtil.sdCardHaveSpace()) {
            FileOutputStream out = null;
            try {
                out = new FileOutputStream(file);
                // Quality 100 keeps the most detail; close runs here on success and again in
                // finally, which also covers the failure paths.
                if (bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)) {
                    out.flush();
                    out.close();
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (out != null) {
                    try {
                        out.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        } else {
            Toast.makeText(con, "SD卡空间不足，可能会影响使用，请清理SD卡！", Toast.LENGTH_SHORT).show();
        }
        // The bitmap is recycled on every path, so the caller must not draw or reuse it after this
        // call.
        bitmap.recycle();
        return file.getPath();
    }

    /**
     * Returns null when the context is null instead of throwing, so callers must handle a null
     * drawable.
     */
    public static Drawable getDrawable(Context context, int drawble){
        Drawable retDrawable = null;
        if(context != null) {
            retDrawable = context.getResources().getDrawable(drawble);
        }
        return retDrawable;
    }

    /**
     * Circular crop with the default user picture as placeholder; the overloads below differ only
     * in how the placeholder is given.
     */
    public static void setCircleView(Context context, AHPictureView view){
        AHDisplayOptions options = AHDisplayOptions.newInstance(context.getResources());
        options.setRoundingParams(AHRoundingParams.asCircle());
        options.setPlaceholderImage(R.drawable.userpic_default);
        view.setDisplayOptions(options);
    }


    public static void setCircleView(Context context, AHPictureView view, int placeHolderImage){
        AHDisplayOptions options = AHDisplayOptions.newInstance(context.getResources());
        options.setRoundingParams(AHRoundingParams.asCircle());
        options.setPlaceholderImage(placeHolderImage);
        view.setDisplayOptions(options);
    }

    public static void setCircleView(Context context, AHPictureView view, Drawable placeHolderDrawable){
        AHDisplayOptions options = AHDisplayOptions.newInstance(context.getResources());
        options.setRoundingParams(AHRoundingParams.asCircle());
        options.setPlaceholderImage(placeHolderDrawable);
        view.setDisplayOptions(options);
    }

    public static AHDisplayOptions getPlaceHolderOptions(Context context, Drawable drawable){
        AHDisplayOptions options = AHDisplayOptions.newInstance(context.getResources());
        options.setPlaceholderImage(drawable);
        return options;
    }

    public static AHDisplayOptions getPlaceHolderOptions(Context context, int resId){
        AHDisplayOptions options = AHDisplayOptions.newInstance(context.getResources());
        options.setPlaceholderImage(resId);
        return options;
    }

    /**
     * The corner radius is given in dp and converted with ScreenUtils.dpToPx before use.
     */
    public static AHDisplayOptions getPlaceHolderWithRoundOptions(Context context, Drawable drawable , int roundDP ){
        AHDisplayOptions options = AHDisplayOptions.newInstance(context.getResources());
        AHRoundingParams roundingParams = new AHRoundingParams();
        roundingParams.setCornersRadius(ScreenUtils.dpToPx(context, roundDP));
        options.setRoundingParams(roundingParams);
        options.setPlaceholderImage(drawable);
        return options;
    }

    /**
     * Unlike the Drawable overload, the radius is passed through unchanged as pixels, so 8 stays 8
     * pixels with no density scaling.
     */
    public static AHDisplayOptions getPlaceHolderWithRoundOptions(Context context, int resId , int roundPX ){
        AHDisplayOptions options = AHDisplayOptions.newInstance(context.getResources());
        AHRoundingParams roundingParams = new AHRoundingParams();
        roundingParams.setCornersRadius(roundPX);
        options.setRoundingParams(roundingParams);
        options.setPlaceholderImage(resId);
        return options;
    }

    /**
     * Converts the radius with dpToPxInt rather than dpToPx and applies the scale type to the
     * placeholder only.
     */
    public static AHDisplayOptions getPlaceHolderOptions(Context context, Drawable drawable, int roundDP , ImageView.ScaleType scaleType){
        AHDisplayOptions options = AHDisplayOptions.newInstance(context.getResources());
        AHRoundingParams roundingParams = new AHRoundingParams();
        roundingParams.setCornersRadius(ScreenUtils.dpToPxInt(context, roundDP));
        options.setRoundingParams(roundingParams);
        options.setPlaceholderImage(drawable, scaleType);
        return options;
    }

    /**
     * Each corner radius is converted from dp separately, in the order top-left, top-right,
     * bottom-right, bottom-left expected by setCornersRadii.
     */
    public static AHDisplayOptions getPlaceHolderOptions(Context context, Drawable drawable,
                                                float roundDPTopLeft,
                                                float roundDPTopRight,
                                                float roundDPBottomRight,
                                                float roundDPBottomLeft,  ImageView.ScaleType scaleType){
        AHDisplayOptions options = AHDisplayOptions.newInstance(context.getResources());
        AHRoundingParams roundingParams = new AHRoundingParams();
        roundingParams.setCornersRadii(ScreenUtils.dpToPx(context, roundDPTopLeft),
                ScreenUtils.dpToPx(context, roundDPTopRight),
                ScreenUtils.dpToPx(context, roundDPBottomRight),
                ScreenUtils.dpToPx(context, roundDPBottomLeft));
        options.setRoundingParams(roundingParams);
        options.setPlaceholderImage(drawable, scaleType);
        return options;
    }

    public static AHDisplayOptions getPlaceHolderOptions(Context context, int resId,
                                                float roundDPTopLeft,
                                                float roundDPTopRight,
                                                float roundDPBottomRight,
                                                float roundDPBottomLeft,  ImageView.ScaleType scaleType){
        AHDisplayOptions options = AHDisplayOptions.newInstance(context.getResources());
        AHRoundingParams roundingParams = new AHRoundingParams();
        roundingParams.setCornersRadii(ScreenUtils.dpToPx(context, roundDPTopLeft),
                ScreenUtils.dpToPx(context, roundDPTopRight),
                ScreenUtils.dpToPx(context, roundDPBottomRight),
                ScreenUtils.dpToPx(context, roundDPBottomLeft));
        options.setRoundingParams(roundingParams);
        options.setPlaceholderImage(resId, scaleType);
        return options;
    }

    /**
     * Sets only per-corner rounding; no placeholder is set, so the view shows nothing until its
     * image loads.
     */
    public static AHDisplayOptions getPlaceHolderOptions(Context context,
                                                float roundDPTopLeft,
                                                float roundDPTopRight,
                                                float roundDPBottomRight,
                                                float roundDPBottomLeft){
        AHDisplayOptions options = AHDisplayOptions.newInstance(context.getResources());
        AHRoundingParams roundingParams = new AHRoundingParams();
        roundingParams.setCornersRadii(ScreenUtils.dpToPx(context, roundDPTopLeft),
                ScreenUtils.dpToPx(context, roundDPTopRight),
                ScreenUtils.dpToPx(context, roundDPBottomRight),
                ScreenUtils.dpToPx(context, roundDPBottomLeft));
        options.setRoundingParams(roundingParams);
        return options;
    }

    public static AHDisplayOptions getPlaceHolderOptions(Context context, Drawable drawable, ImageView.ScaleType scaleType){
        AHDisplayOptions options = AHDisplayOptions.newInstance(context.getResources());
        options.setPlaceholderImage(drawable, scaleType);
        return options;
    }

    public static AHDisplayOptions getPlaceHolderOptions(Context context, int drawable, ImageView.ScaleType scaleType){
        AHDisplayOptions options = AHDisplayOptions.newInstance(context.getResources());
        options.setPlaceholderImage(drawable, scaleType);
        return options;
    }

}
