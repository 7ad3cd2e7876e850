/*
 * Vertical layout that scrolls itself by up to the header's height before the inner list takes
 * over. onMeasure sizes it to its given height plus the header's, so once the header is scrolled
 * off, the remaining children still fill the screen. onInterceptTouchEvent decides for each
 * gesture whether to take the drag, and onTouchEvent turns finger movement into scrollTo calls.
 * scrollTo clamps the offset into 0..mHeadHeight and reports each change to the listener. The
 * helper supplies the current page's list for the top check.
 */
package com.calbedor.main.club.view.scrolllayout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

/**
 * 可收起头部的纵向容器：第一个子View是头部，其余子View（tab和列表）高度撑满本身。
 * 上滑先收起头部（最多收起头部高度），头部收起后由当前列表滚动；列表在顶部时下滑再展开头部。
 * 当前列表由 getHelper() 设置。
 */
public class ScrollableLayout extends LinearLayout {

    public interface OnScrollListener {
        void onScroll(int currentY, int maxY);
    }

    private final ScrollableHelper mHelper = new ScrollableHelper();
    private final int mTouchSlop;
    private OnScrollListener mOnScrollListener;
    private int mHeadHeight;
    /**
     * Current self-scroll in pixels: 0 with the header fully shown and mHeadHeight with it fully
     * hidden; it is changed only in scrollTo.
     */
    private int mCurY;
    private float mDownY;
    private float mLastY;
    private boolean mDragging;
    /**
     * Kept so that a new smooth scroll, or a finger going down, can cancel the one in progress.
     */
    private ValueAnimator mAnimator;

    public ScrollableLayout(Context context) {
        this(context, null);
    }

    public ScrollableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public ScrollableHelper getHelper() {
        return mHelper;
    }

    public void setOnScrollListener(OnScrollListener listener) {
        mOnScrollListener = listener;
    }

    /** 头部已收起的高度。 */
    public int getmCurY() {
        return mCurY;
    }

    public int getmHeadHeight() {
        return mHeadHeight;
    }

    public boolean isHeadTop() {
        return mCurY >= mHeadHeight;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        View head = getChildAt(0);
        if (head != null) {
            // The header is measured with unbounded height so it takes its natural height, which
            // becomes the scroll range.
            measureChildWithMargins(head, widthMeasureSpec, 0, MeasureSpec.UNSPECIFIED, 0);
            mHeadHeight = head.getMeasuredHeight();
        }
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // Asks for exactly the given height plus the header height: a 1000 px view with a 300 px
        // header lays out 1300 px of children, so after scrolling 300 px the rest still fill 1000
        // px.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height + mHeadHeight, MeasureSpec.EXACTLY));
        // If the header got shorter, the scroll is pulled back into the new range.
        if (mCurY > mHeadHeight) {
            scrollTo(0, mHeadHeight);
        }
    }

    @Override
    public void scrollTo(int x, int y) {
        // Clamps into 0..mHeadHeight, so scrollTo(0, 500) with a 300 px header stops at 300, and
        // negative values stop at 0.
        int target = Math.max(0, Math.min(y, mHeadHeight));
        super.scrollTo(x, target);
        // The listener hears only real changes, receiving the current offset and the maximum.
        if (target != mCurY) {
            mCurY = target;
            if (mOnScrollListener != null) {
                mOnScrollListener.onScroll(mCurY, mHeadHeight);
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Both anchors reset on down, and any running smooth scroll stops so the finger
                // takes control.
                mDownY = mLastY = ev.getY();
                mDragging = false;
                if (mAnimator != null) {
                    mAnimator.cancel();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Measured from the down point rather than the last move, so the slop is judged on
                // total travel.
                float dy = ev.getY() - mDownY;
                if (Math.abs(dy) > mTouchSlop) {
                    // 上滑且头部未收起，或下滑且列表在顶部、头部未完全展开
                    mDragging = (dy < 0 && mCurY < mHeadHeight) || (dy > 0 && mCurY > 0 && mHelper.isTop());
                    // Moves the anchor here so the first scroll step after taking over starts from
                    // this point instead of replaying the slop distance.
                    mLastY = ev.getY();
                }
                break;
            default:
                break;
        }
        // Once this is true the layout takes the gesture from the child; until the slop is passed
        // it stays false.
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                // A finger moving up gives a positive delta, which scrolls the layout further and
                // hides more of the header.
                int delta = (int) (mLastY - ev.getY());
                mLastY = ev.getY();
                scrollTo(0, mCurY + delta);
                return true;
            default:
                // Up, cancel and any other action end the drag, so the next gesture is judged
                // afresh.
                mDragging = false;
                return true;
        }
    }

    /** 在 duration 毫秒内收起整个头部，tab和列表滚到顶部。 */
    public void smoothScroll2Top(int duration) {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        // Animates from the current offset to the full header height; each frame goes through
        // scrollTo, so the clamp and the listener still apply.
        mAnimator = ValueAnimator.ofInt(mCurY, mHeadHeight);
        mAnimator.setDuration(duration);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                scrollTo(0, (Integer) animation.getAnimatedValue());
            }
        });
        mAnimator.start();
    }
}
