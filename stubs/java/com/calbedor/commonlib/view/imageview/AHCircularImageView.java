package com.calbedor.commonlib.view.imageview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Stand-in for the host app's round image view: an {@link AHPictureView} whose URL is loaded the
 * same way; drawn square here (written from this plug-in's callers).
 */
public class AHCircularImageView extends AHPictureView {

    public AHCircularImageView(Context context) {
        super(context);
    }

    public AHCircularImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Loads the picture at the URL; an empty one keeps what is shown. */
    public void setImageUrl(String url) {
        if (url != null && url.length() > 0) {
            setPictureUrl(url);
        }
    }
}
