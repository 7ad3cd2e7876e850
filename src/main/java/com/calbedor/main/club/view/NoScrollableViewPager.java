/*
 * A ViewPager that neither intercepts nor handles touch events, so swipes never turn its pages.
 * Pages change only through calls from code, and touches go on to its children.
 */
package com.calbedor.main.club.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 不能左右滑动的ViewPager：只能通过标签栏切换页面
 */
public class NoScrollableViewPager extends ViewPager {

    public NoScrollableViewPager(Context context) {
        super(context);
    }

    public NoScrollableViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returning false leaves the gesture unconsumed, so it reaches views below this pager.
        return false;
    }
}
