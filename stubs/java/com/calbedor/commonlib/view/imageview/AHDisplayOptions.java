package com.calbedor.commonlib.view.imageview;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * Stand-in for the host app's commonlib: how an {@link AHPictureView} shows its picture: the
 * placeholder and its scale type, the picture's scale type, rounding and blur (written from this
 * plug-in's callers).
 */
public class AHDisplayOptions {
    private final Resources mResources;
    private Drawable mPlaceholder;
    private int mPlaceholderRes;
    ImageView.ScaleType placeholderScaleType;
    ImageView.ScaleType actualImageScaleType;
    AHRoundingParams roundingParams;
    int blurIterations;
    int blurRadius;

    private AHDisplayOptions(Resources resources) {
        mResources = resources;
    }

    public static AHDisplayOptions newInstance(Resources resources) {
        return new AHDisplayOptions(resources);
    }

    public AHDisplayOptions setPlaceholderImage(int resId) {
        mPlaceholderRes = resId;
        mPlaceholder = null;
        return this;
    }

    public AHDisplayOptions setPlaceholderImage(Drawable drawable) {
        mPlaceholder = drawable;
        mPlaceholderRes = 0;
        return this;
    }

    public AHDisplayOptions setPlaceholderImage(int resId, ImageView.ScaleType scaleType) {
        placeholderScaleType = scaleType;
        return setPlaceholderImage(resId);
    }

    public AHDisplayOptions setPlaceholderImage(Drawable drawable, ImageView.ScaleType scaleType) {
        placeholderScaleType = scaleType;
        return setPlaceholderImage(drawable);
    }

    public AHDisplayOptions setRoundingParams(AHRoundingParams params) {
        roundingParams = params;
        return this;
    }

    public AHDisplayOptions setActualImageScaleType(ImageView.ScaleType scaleType) {
        actualImageScaleType = scaleType;
        return this;
    }

    public AHDisplayOptions setBlurIterations(int iterations) {
        blurIterations = iterations;
        return this;
    }

    public AHDisplayOptions setBlurRadius(int radius) {
        blurRadius = radius;
        return this;
    }

    /** The placeholder drawable, or null when none is set or its resource can't be read. */
    Drawable placeholder() {
        if (mPlaceholder == null && mPlaceholderRes != 0 && mResources != null) {
            try {
                mPlaceholder = mResources.getDrawable(mPlaceholderRes);
            } catch (Resources.NotFoundException e) {
                mPlaceholderRes = 0;
            }
        }
        return mPlaceholder;
    }
}
