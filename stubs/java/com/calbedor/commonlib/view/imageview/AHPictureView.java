package com.calbedor.commonlib.view.imageview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Stand-in for the host app's commonlib: an ImageView that shows a picture by its URL. The
 * picture is loaded on a background thread by {@link AHPictureHelper} (HTTP through
 * {@code AHBaseServant.redirect}, local files and content URIs directly) and shown on the main
 * thread; until then, and after a failure, the placeholder of its {@link AHDisplayOptions} stays.
 * The options also give rounding, blur and scale types; an aspect ratio sets the height from the
 * width (written from this plug-in's callers).
 */
public class AHPictureView extends ImageView {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private AHDisplayOptions mOptions;
    private float mAspectRatio;
    private Bitmap.Config mBitmapConfig;
    private LoadCallback<ImageInfo, Animatable> mLoadCallback;
    private String mUrl;
    private boolean mLoaded;
    private int mRequest;
    private final Path mClip = new Path();
    private final RectF mBounds = new RectF();

    public AHPictureView(Context context) {
        super(context);
    }

    public AHPictureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AHPictureView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setDisplayOptions(AHDisplayOptions options) {
        mOptions = options;
        if (!mLoaded) {
            showPlaceholder();
        }
        invalidate();
    }

    /** Width divided by height; the height follows the measured width. */
    public void setAspectRatio(float ratio) {
        if (ratio != mAspectRatio) {
            mAspectRatio = ratio;
            requestLayout();
        }
    }

    public void setBitmapConfig(Bitmap.Config config) {
        mBitmapConfig = config;
    }

    public void setLoadCallback(LoadCallback<ImageInfo, Animatable> callback) {
        mLoadCallback = callback;
    }

    public void setPictureUrl(String url) {
        setPictureUrl(url, 0, 0);
    }

    /** Loads the picture decoded to about width x height pixels (0 keeps its own size). */
    public void setPictureUrl(final String url, final int width, final int height) {
        if (mLoaded && url != null && url.equals(mUrl)) {
            return;
        }
        final int request = ++mRequest;
        mUrl = url;
        mLoaded = false;
        showPlaceholder();
        if (TextUtils.isEmpty(url)) {
            return;
        }
        final Uri uri = Uri.parse(url);
        if (mLoadCallback != null) {
            mLoadCallback.onStart(uri, this);
        }
        final AHDisplayOptions options = mOptions;
        final Bitmap.Config config = mBitmapConfig;
        AHPictureHelper.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                Throwable error = null;
                try {
                    bitmap = AHPictureHelper.getInstance().load(url, width, height, config);
                    if (options != null && (options.blurIterations > 0 || options.blurRadius > 0)) {
                        bitmap = blur(bitmap, Math.max(1, options.blurRadius), Math.max(1, options.blurIterations));
                    }
                } catch (Throwable t) {
                    error = t;
                }
                final Bitmap result = bitmap;
                final Throwable failure = error;
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        if (request != mRequest) {
                            return;
                        }
                        if (failure != null) {
                            if (mLoadCallback != null) {
                                mLoadCallback.onFailure(uri, AHPictureView.this, failure);
                            }
                            return;
                        }
                        mLoaded = true;
                        if (mOptions != null && mOptions.actualImageScaleType != null) {
                            setScaleType(mOptions.actualImageScaleType);
                        }
                        setImageBitmap(result);
                        if (mLoadCallback != null) {
                            mLoadCallback.onSuccess(uri, AHPictureView.this,
                                    new ImageInfo(result.getWidth(), result.getHeight()), null);
                        }
                    }
                });
            }
        });
    }

    public void setPictureURI(Uri uri) {
        setPictureUrl(uri == null ? null : uri.toString());
    }

    /** Shows a drawable resource in place of a URL's picture. */
    public void setPictureResource(int resId) {
        mRequest++;
        mUrl = null;
        mLoaded = true;
        if (mOptions != null && mOptions.actualImageScaleType != null) {
            setScaleType(mOptions.actualImageScaleType);
        }
        setImageResource(resId);
    }

    private void showPlaceholder() {
        Drawable placeholder = mOptions == null ? null : mOptions.placeholder();
        if (mOptions != null && mOptions.placeholderScaleType != null) {
            setScaleType(mOptions.placeholderScaleType);
        }
        setImageDrawable(placeholder);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (mAspectRatio > 0 && getMeasuredWidth() > 0) {
            int height = Math.round(getMeasuredWidth() / mAspectRatio);
            setMeasuredDimension(getMeasuredWidth(), height);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        AHRoundingParams rounding = mOptions == null ? null : mOptions.roundingParams;
        if (rounding == null) {
            super.onDraw(canvas);
            return;
        }
        mBounds.set(0, 0, getWidth(), getHeight());
        mClip.reset();
        if (rounding.circle) {
            mClip.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
        } else {
            float[] r = rounding.radii;
            mClip.addRoundRect(mBounds, new float[]{r[0], r[0], r[1], r[1], r[2], r[2], r[3], r[3]}, Path.Direction.CW);
        }
        int save = canvas.save();
        canvas.clipPath(mClip);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }

    /** A box blur, run on a copy scaled down to at most 200 pixels wide. */
    private static Bitmap blur(Bitmap source, int radius, int iterations) {
        int w = Math.min(200, source.getWidth());
        int h = Math.max(1, source.getHeight() * w / Math.max(1, source.getWidth()));
        Bitmap small = Bitmap.createScaledBitmap(source, w, h, true).copy(Bitmap.Config.ARGB_8888, true);
        int[] pixels = new int[w * h];
        int[] out = new int[w * h];
        small.getPixels(pixels, 0, w, 0, 0, w, h);
        int r = Math.min(radius, 25);
        for (int it = 0; it < Math.min(iterations, 30); it++) {
            boxPass(pixels, out, w, h, r, true);
            boxPass(out, pixels, w, h, r, false);
        }
        small.setPixels(pixels, 0, w, 0, 0, w, h);
        return small;
    }

    /** One pass of a box blur along rows or columns, with a running sum over the window. */
    private static void boxPass(int[] in, int[] out, int w, int h, int r, boolean horizontal) {
        int lines = horizontal ? h : w;
        int len = horizontal ? w : h;
        for (int line = 0; line < lines; line++) {
            int a = 0, red = 0, g = 0, b = 0, n = 0;
            for (int k = 0; k <= Math.min(len - 1, r); k++) {
                int p = horizontal ? in[line * w + k] : in[k * w + line];
                a += p >>> 24;
                red += (p >> 16) & 0xff;
                g += (p >> 8) & 0xff;
                b += p & 0xff;
                n++;
            }
            for (int i = 0; i < len; i++) {
                int idx = horizontal ? line * w + i : i * w + line;
                out[idx] = ((a / n) << 24) | ((red / n) << 16) | ((g / n) << 8) | (b / n);
                int add = i + r + 1;
                if (add < len) {
                    int p = horizontal ? in[line * w + add] : in[add * w + line];
                    a += p >>> 24;
                    red += (p >> 16) & 0xff;
                    g += (p >> 8) & 0xff;
                    b += p & 0xff;
                    n++;
                }
                int drop = i - r;
                if (drop >= 0) {
                    int p = horizontal ? in[line * w + drop] : in[drop * w + line];
                    a -= p >>> 24;
                    red -= (p >> 16) & 0xff;
                    g -= (p >> 8) & 0xff;
                    b -= p & 0xff;
                    n--;
                }
            }
        }
    }
}
