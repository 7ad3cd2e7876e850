/*
 * Shows a header and a content area that can be expanded or collapsed by animating the content's
 * height. At construction, it inflates the header and content layouts named by XML attributes into
 * two frames and measures the content once without limits to get its full height. show, hide and
 * the toggle animate the content area: height grows from 0 to that full height, or shrinks from
 * its current height to 0. A busy flag blocks new requests until a handler clears it after the
 * animation duration. The listener hears about each toggle before it starts and about each
 * finished animation at the end.
 */
package com.calbedor.main.club.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.calbedor.main.club.R;

public class ExpandableLayout extends RelativeLayout {

    private FrameLayout headerLayout;
    private ViewGroup contentRootLayout;
    private ViewGroup expandableLayout;
    private Handler handler;
    /**
     * Full natural height of the content, measured once in initView and used as the target of
     * every expand.
     */
    private int contentHeight;
    /**
     * Animation time in milliseconds, from attribute index 2 or the platform short animation time;
     * it stays null when initView returns early.
     */
    private Integer duration;
    private ValueAnimator openAnimator;
    private ValueAnimator closeAnimator;
    /**
     * Set when an expand or collapse starts and cleared by a delayed runnable after duration, not
     * by the animator itself.
     */
    private Boolean isAnimationRunning = false;
    private Boolean isOpened = false;
    private OnExpandableListener expandableListener;

    public ExpandableLayout(Context context) {
        this(context, null);
    }

    public ExpandableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
        initListener();
    }

    private void initView(Context context, AttributeSet attrs) {
        inflate(context, R.layout.layout_expandable, this);
        headerLayout = (FrameLayout) findViewById(R.id.view_expandable_headerlayout);

        // 属性下标：0 头部布局，1 内容布局，2 动画时长
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ExpandableLayout);
        int headerID = ta.getResourceId(0, -1);
        int contentID = ta.getResourceId(1, -1);
        contentRootLayout = (FrameLayout) findViewById(R.id.view_expandable_contentLayout);

        // Without both header and content layouts, or in the layout editor, nothing is inflated.
        // expandableLayout and duration then stay unset, so show and hide rely on both attributes.
        if (headerID == -1 || contentID == -1 || isInEditMode()) {
            return;
        }

        duration = ta.getInt(2,
                getContext().getResources().getInteger(android.R.integer.config_shortAnimTime));

        View headerView = View.inflate(context, headerID, null);
        headerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        headerLayout.addView(headerView);
        View contentViewRoot = View.inflate(context, contentID, null);
        contentViewRoot.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        contentRootLayout.addView(contentViewRoot);

        ta.recycle();

        expandableLayout = contentRootLayout;

        // UNSPECIFIED specs let the content report its full desired size, which becomes the height
        // an expand grows to.
        expandableLayout.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        contentHeight = expandableLayout.getMeasuredHeight();
    }

    private void initListener() {
    }

    private void expand(View v) {
        // The view is made visible first so the growing height can be seen; a collapse leaves it
        // GONE.
        v.setVisibility(View.VISIBLE);
        getOpenValueAnimator(v).setDuration(duration).start();
    }

    private void collapse(View v) {
        getCloseValueAnimator(v).setDuration(duration).start();
    }

    private ValueAnimator getOpenValueAnimator(final View v) {
        final int targetHeight = contentHeight;
        openAnimator = ValueAnimator.ofFloat(0, 1);
        openAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float interpolatedTime = animation.getAnimatedFraction();
                if (interpolatedTime == 1) {
                    isOpened = true;
                    if (expandableListener != null) {
                        expandableListener.onExpandable(isOpened);
                    }
                }
                // With a target of 300 px, a fraction of 0.4 gives 120 px. At the end, the height
                // switches to WRAP_CONTENT so the opened content can still resize itself later.
                v.getLayoutParams().height = interpolatedTime == 1 ? ViewGroup.LayoutParams.WRAP_CONTENT
                        : (int) (targetHeight * interpolatedTime);
                v.requestLayout();
            }
        });
        return openAnimator;
    }

    private ValueAnimator getCloseValueAnimator(final View v) {
        // Starts from the height currently laid out, not contentHeight, so a collapse begins from
        // wherever the view is.
        final int initialHeight = v.getMeasuredHeight();
        closeAnimator = ValueAnimator.ofFloat(0, 1);
        closeAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float interpolatedTime = animation.getAnimatedFraction();
                if (interpolatedTime == 1) {
                    // At the end the view is hidden instead of given height 0. Its layout height
                    // keeps the last shrunk value until the next expand resets it.
                    v.setVisibility(View.GONE);
                    isOpened = false;
                    if (expandableListener != null) {
                        expandableListener.onExpandable(isOpened);
                    }
                } else {
                    // With an initial height of 300 px, a fraction of 0.25 gives 300 - 75 = 225
                    // px.
                    v.getLayoutParams().height = initialHeight - (int) (initialHeight * interpolatedTime);
                    v.requestLayout();
                }
            }
        });
        return closeAnimator;
    }

    private Handler postDelayedAnimEnd() {
        if (handler == null) {
            // Uses the view's handler when attached, otherwise one on the main looper, so the flag
            // is always cleared on the UI thread.
            handler = getHandler() != null ? getHandler() : new Handler(Looper.getMainLooper());
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                isAnimationRunning = false;
            }
        }, duration);
        return handler;
    }

    /**
     * Does nothing while a previous expand or collapse is still within its duration; it does not
     * check whether the content is already open.
     */
    public void show() {
        if (!isAnimationRunning) {
            expand(expandableLayout);
            isAnimationRunning = true;
            postDelayedAnimEnd();
        }
    }

    public void hide() {
        if (!isAnimationRunning) {
            collapse(expandableLayout);
            isAnimationRunning = true;
            postDelayedAnimEnd();
        }
    }

    public Boolean isOpened() {
        return isOpened;
    }

    public FrameLayout getHeaderLayout() {
        return headerLayout;
    }

    public ViewGroup getExpandLayout() {
        return expandableLayout;
    }

    /**
     * Notifies the listener with the state before the toggle, then collapses if open or expands if
     * closed.
     */
    private void performExpandOrCollapse() {
        if (!isAnimationRunning) {
            if (expandableListener != null) {
                expandableListener.onWillExpandable(isOpened);
            }
            if (isOpened) {
                collapse(expandableLayout);
            } else {
                expand(expandableLayout);
            }
            isAnimationRunning = true;
            postDelayedAnimEnd();
        }
    }

    public void setOnExpandableListener(OnExpandableListener listener) {
        this.expandableListener = listener;
    }

    /**
     * onWillExpandable gets the state before a toggle; onExpandable gets the state after an
     * animation finishes.
     */
    public interface OnExpandableListener {
        void onWillExpandable(boolean isExpanded);

        void onExpandable(boolean isExpanded);

    }
}
