/*
 * Keeps the bitmap it was given and an accumulated rotation angle. rotateImage turns only the
 * view, and getBitmap builds a rotated copy on demand. setShowProgressBar dims the view to 50%
 * alpha while shown.
 */
package com.calbedor.main.club.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 可旋转的图片：每次 rotateImage 把显示角度累加（取 0..359），保存时由调用者按 getRotatedDegrees 旋转原图。
 */
public class RotateImageView extends ImageView {

    private Bitmap mBitmap;
    /**
     * Always kept in 0..359 by rotateImage.
     */
    private int mRotatedDegrees;
    private boolean mShowProgressBar;

    public RotateImageView(Context context) {
        super(context);
    }

    public RotateImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        mBitmap = bm;
        super.setImageBitmap(bm);
    }

    /** The picture as shown: turned by the accumulated angle. */
    public Bitmap getBitmap() {
        // With no rotation the stored bitmap itself is returned, not a copy.
        if (mBitmap == null || mRotatedDegrees == 0) {
            return mBitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(mRotatedDegrees);
        // Each call with a non-zero angle creates a new bitmap with filtering on; a 90 or 270
        // degree turn swaps width and height.
        return Bitmap.createBitmap(mBitmap, 0, 0, mBitmap.getWidth(), mBitmap.getHeight(), matrix, true);
    }

    public void rotateImage(int degrees) {
        // The double modulo keeps negative turns in range. From 0, rotating by -90 gives (-90 +
        // 360) % 360 = 270, and a further 180 gives 450 % 360 = 90.
        mRotatedDegrees = ((mRotatedDegrees + degrees) % 360 + 360) % 360;
        // Only the view is rotated on screen; mBitmap stays unrotated.
        setRotation(mRotatedDegrees);
    }

    public int getRotatedDegrees() {
        return mRotatedDegrees;
    }

    /**
     * 保存中时图片变暗，表示正在处理。
     */
    public void setShowProgressBar(boolean show) {
        mShowProgressBar = show;
        setAlpha(show ? 0.5f : 1f);
    }
}
