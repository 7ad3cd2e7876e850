package com.calbedor.commonlib.view.tabbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Stand-in for the host app's frame around a sliding tab bar: a FrameLayout that shows the tab
 * bar it is given, filling its width (written from this plug-in's callers).
 */
public class AHExtendedSlidingTabBar extends FrameLayout {

    public AHExtendedSlidingTabBar(Context context) {
        this(context, null);
    }

    public AHExtendedSlidingTabBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSlidingTabBar(AHBaseSlidingTabBar bar) {
        removeAllViews();
        addView(bar, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }
}
