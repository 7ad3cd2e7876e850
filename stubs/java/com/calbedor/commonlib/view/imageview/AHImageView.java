package com.calbedor.commonlib.view.imageview;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Stand-in for the host app's commonlib image view: loads its URL through the same requests as
 * {@link AHPictureView} on a background thread, shows the bitmap and tells the listener; a failure
 * leaves the placeholder (written from this plug-in's callers).
 */
public class AHImageView extends ImageView {
    public interface ImageLoadCompletedListener {
        void onLoadCompleted(Bitmap bm);
    }

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private ImageLoadCompletedListener mListener;
    private int mRequest;

    public AHImageView(Context context) {
        super(context);
    }

    public AHImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImageLoadCompletedListener(ImageLoadCompletedListener listener) {
        mListener = listener;
    }

    public void setImageUrl(final String url) {
        final int request = ++mRequest;
        if (TextUtils.isEmpty(url)) {
            return;
        }
        AHPictureHelper.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap;
                try {
                    bitmap = AHPictureHelper.getInstance().load(url, 0, 0, null);
                } catch (Throwable t) {
                    return;
                }
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        if (request == mRequest && bitmap != null) {
                            setImageBitmap(bitmap);
                            if (mListener != null) {
                                mListener.onLoadCompleted(bitmap);
                            }
                        }
                    }
                });
            }
        });
    }
}
