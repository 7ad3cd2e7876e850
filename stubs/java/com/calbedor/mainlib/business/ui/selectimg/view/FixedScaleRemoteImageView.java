/*
 * A positive ratio makes the measured height width times ratio, truncated: width 300 at ratio 0.75
 * gives 225.
 */
package com.calbedor.mainlib.business.ui.selectimg.view;

import android.content.Context;
import android.util.AttributeSet;

import com.calbedor.commonlib.view.imageview.AHPictureView;

/**
 * Stand-in for the host app's remote image of a fixed ratio: an {@link AHPictureView} whose
 * height is its width times the ratio (written from this plug-in's callers).
 */
public class FixedScaleRemoteImageView extends AHPictureView {
    private float mRatio;

    public FixedScaleRemoteImageView(Context context) {
        super(context);
    }

    public FixedScaleRemoteImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Height over width; 0 leaves the measured height. */
    public void setRatio(float ratio) {
        mRatio = ratio;
        requestLayout();
    }

    /** Loads the picture of the URL, as {@link #setPictureUrl(String)}. */
    public void setImageUrl(String url) {
        setPictureUrl(url);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (mRatio > 0) {
            setMeasuredDimension(getMeasuredWidth(), (int) (getMeasuredWidth() * mRatio));
        }
    }
}
