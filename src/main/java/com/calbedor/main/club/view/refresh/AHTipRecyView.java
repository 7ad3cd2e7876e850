/*
 * One-line tip banner that animates in, stays for a set time, then animates out, cycling HIDE,
 * SHOWING, SHOW, HIDING and back to HIDE. show starts the widen-and-fade-in animation only from
 * HIDE. The last frame of that animation enters SHOW and posts a delayed hide, while scroll and
 * pull callbacks can call hide sooner. The hide animation either reports an offset to a
 * TipHideListener or, without one, pulls its own top margin up. When it ends, clear drops the
 * animators, so each instance animates in at most once.
 */
package com.calbedor.main.club.view.refresh;

import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calbedor.commontools.android.ScreenUtils;
import com.calbedor.main.club.R;

public class AHTipRecyView extends TextView {
    private String TAG = AHTipRecyView.class.getSimpleName();

    private static final long sShowAnimDuration = 200;
    private static final long sHideAnimDuration = 300;

    private ValueAnimator mShowAnim;
    private ValueAnimator mHideAnim;
    private Runnable mDelayRunnable;

    /**
     * switchState is the only writer; show and hide check this to ignore calls made in the wrong
     * state.
     */
    private ViewState mState = ViewState.STATE_HIDE;

    private Context mContext;
    private TipHideListener mListener;
    /**
     * Milliseconds the tip stays in SHOW; replaced by each accepted show call.
     */
    private long duration = 2000;

    /**
     * Float.MAX_VALUE marks that no scroll position has been recorded yet.
     */
    private float mLastTop = Float.MAX_VALUE;

    enum ViewState {
        STATE_SHOWING,
        STATE_SHOW,
        STATE_HIDING,
        STATE_HIDE
    }

    public AHTipRecyView(Context context) {
        this(context, null);
    }

    public AHTipRecyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The timestamp suffix gives each instance its own log tag.
        TAG = TAG + System.currentTimeMillis();
        mContext = context;
        // Without a context no animators are built, so later show and hide calls change no state.
        if (mContext != null) {
            initView();
        }
    }

    private void initView() {
        setBackgroundColor(mContext.getResources().getColor(R.color.color20));
        setTextColor(mContext.getResources().getColor(R.color.color_b9));
        setTextSize(16f);
        int padding = ScreenUtils.dpToPxInt(mContext, 10);
        setPadding(padding, 0, padding, 0);
        setGravity(Gravity.CENTER);
        setSingleLine();
        setEllipsize(TextUtils.TruncateAt.END);

        switchState(ViewState.STATE_HIDE);
        setVisibility(View.GONE);
        initShowAnim();
        initHideAnim();
        initDelayRunnable();
    }

    private void initShowAnim() {
        final float screenWidth = ScreenUtils.getScreenWidth(mContext);
        mShowAnim = ValueAnimator.ofFloat(0.9f, 1);
        mShowAnim.setDuration(sShowAnimDuration);
        mShowAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float value = (float) valueAnimator.getAnimatedValue();
                float width = screenWidth * value;
                setWidth((int) width);
                // Maps 0.9..1 to alpha 0..255; for example, value 0.95 gives 127.5, cast to 127.
                float alpha = (value - 0.9f) * 2550;
                getBackground().setAlpha((int) alpha);

                if (null != mListener) {
                    mListener.onTipShow();
                }
                setVisibility(View.VISIBLE);
                // The final frame reports the end value 1; only then does the tip count as shown
                // and its timed hide get scheduled.
                if (value == 1) {
                    switchState(ViewState.STATE_SHOW);
                    hideDelay(duration);
                }
            }
        });
    }

    private void initHideAnim() {
        mHideAnim = ValueAnimator.ofFloat(0, 1);
        mHideAnim.setDuration(sHideAnimDuration);
        mHideAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float value = (float) valueAnimator.getAnimatedValue();
                // Offset grows from 0 to a fixed 40dp; halfway through it is 20dp in pixels.
                float topMargin = getViewHeight() * value;

                if (null != mListener) {
                    mListener.onTipHide((int) topMargin, value == 1);
                } else {
                    // This cast needs the tip to sit in a LinearLayout; the negative margin slides
                    // it up out of view.
                    LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) getLayoutParams();
                    param.topMargin = (int) -topMargin;
                    setLayoutParams(param);
                }

                // The listener receives isEnd before clear drops it, so the final offset is
                // reported first.
                if (value == 1) {
                    switchState(ViewState.STATE_HIDE);
                    clear();
                }

            }
        });
    }

    private void initDelayRunnable(){
        mDelayRunnable = new Runnable() {
            @Override
            public void run() {
                // A timed hide that arrives after an earlier hide, or after clear, finds HIDING or
                // HIDE and does nothing.
                if (ViewState.STATE_HIDING == mState || ViewState.STATE_HIDE == mState) {
                    return;
                }
                hide();
            }
        };
    }

    void show(String text, long duration) {
        // Calls made while the tip is not hidden are dropped, text included.
        if (mState == ViewState.STATE_HIDE) {
            setText(text);
            this.duration = duration;

            // After clear the animator is null, so a reused instance only updates its text and
            // duration.
            if (mShowAnim != null) {
                switchState(ViewState.STATE_SHOWING);
                mShowAnim.start();
            }


        }
    }

    void hide() {
        // Only a fully shown tip can start hiding; a call during the show animation is ignored.
        if (mState == ViewState.STATE_SHOW) {

            if (mHideAnim != null) {
                switchState(ViewState.STATE_HIDING);
                mHideAnim.start();
            }
        }
    }

    private void hideDelay(long duration) {
        // Zero or negative durations fall back to the 2000 ms default.
        if (duration <= 0) {
            duration = 2000;
        }
        if (mDelayRunnable != null) {
            // The Handler uses the calling thread's looper, which is the one running the show
            // animation.
            new Handler().postDelayed(mDelayRunnable, duration);
        }
    }

    void onScroll(RecyclerView absListView, int firstVisibleItem) {
        float y = Math.abs(firstVisibleItem);
        if (y == 0) {
            return;
        }
        // Only the first nonzero position is stored and it is never updated, so later calls
        // compare against that first value.
        if (mLastTop == Float.MAX_VALUE) {
            mLastTop = y;
        }
        // Example: a first value of 12 and a current value of 6 give a difference of 6, which is
        // over 5 and hides the tip; a current value of 8 gives 4 and does not.
        float diff = mLastTop - y;
        if (diff > 5) {
            hide();
        }
    }

    void onPullHeader(boolean isMoveOut) {
        if (isMoveOut) {
            hide();
        }
    }


    /**
     * Stops both animations and drops the animators, runnable and listener; runs when hiding ends
     * and when a container replaces this tip.
     */
    void clear() {
        if (mShowAnim != null) {
            mShowAnim.cancel();
            mShowAnim = null;
        }
        if (mHideAnim != null) {
            mHideAnim.cancel();
            mHideAnim = null;
        }
        if (mDelayRunnable != null) {
            new Handler().removeCallbacks(mDelayRunnable);
            mDelayRunnable = null;
        }
        mListener = null;
    }

    private void switchState(ViewState state) {
        mState = state;
        Log.e(TAG, "" + mState.name());
    }

    private int getViewHeight() {
        // The hide distance is a fixed 40dp, independent of the view's measured height.
        return ScreenUtils.dpToPxInt(mContext, 40);
    }

    ViewState getState() {
        return this.mState;
    }

    public void setTipHideListener(TipHideListener listener) {
        mListener = listener;
    }

    public interface TipHideListener {
        void onTipShow();

        void onTipHide(int offset, boolean isEnd);
    }
}
