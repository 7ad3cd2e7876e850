/*
 * A horizontal RecyclerView that, when enabled, stops its ancestors from intercepting a gesture
 * that begins on it. Horizontal drags then scroll the list rather than the ViewPager around it.
 * The setting is read on every dispatched event, so it can change between gestures.
 */
package com.calbedor.main.club.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 放在ViewPager里的横向RecyclerView：setInterceptTouch(true) 时按下后不让父View（ViewPager）拦截，
 * 横向滑动只滚动自己；false 时与普通RecyclerView相同。
 */
public class ViewPagerRecyclerview extends RecyclerView {
    private boolean mInterceptTouch;

    public ViewPagerRecyclerview(Context context) {
        super(context);
    }

    public ViewPagerRecyclerview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setInterceptTouch(boolean interceptTouch) {
        mInterceptTouch = interceptTouch;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // While enabled, every event except UP and CANCEL asks the ancestors not to intercept, and
        // the gesture's end releases them again.
        if (mInterceptTouch && getParent() != null) {
            int action = ev.getActionMasked();
            getParent().requestDisallowInterceptTouchEvent(action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL);
        }
        return super.dispatchTouchEvent(ev);
    }
}
