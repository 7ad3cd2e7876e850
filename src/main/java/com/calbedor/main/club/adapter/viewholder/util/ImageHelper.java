/*
 * Reports an image's pixel size by loading the full bitmap through AHPictureHelper and passing its
 * width and height to an ImageSizeCallBack.
 */
package com.calbedor.main.club.adapter.viewholder.util;

import android.graphics.Bitmap;

import com.calbedor.commonlib.view.imageview.AHPictureHelper;
import com.calbedor.commonlib.view.imageview.BitmapLoadListener;

public class ImageHelper {
    private static ImageHelper instance = null;

    public interface ImageSizeCallBack{
        void onSize(int width,int height);

        /**
         * On load failure this is called with null; the loader's throwable is not passed on.
         */
        void Failed(Exception exception);
    }

    static {
        if(instance==null){
            instance = new ImageHelper();
        }
    }
    /**
     * Static and asynchronous: the result arrives through the callback. A null callback is
     * allowed, and the result is then discarded.
     */
    public static void getSize(String imageurl, final ImageSizeCallBack imageSizeCallBack){
        AHPictureHelper.getInstance().loadBitmap(imageurl, new BitmapLoadListener() {
            public void onSuccess(String url, Bitmap bitmap) {
                if(imageSizeCallBack!=null){
                    imageSizeCallBack.onSize(bitmap.getWidth(),bitmap.getHeight());
                }
            }

            public void onFailure(String url, Throwable throwable) {
                if(imageSizeCallBack!=null){
                    imageSizeCallBack.Failed(null);
                }
            }
        });
    }
}
