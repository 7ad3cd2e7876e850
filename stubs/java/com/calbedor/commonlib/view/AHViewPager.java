package com.calbedor.commonlib.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * Stand-in for the host app's commonlib: the pager of the tabbed pages, a support ViewPager
 * (written from this plug-in's callers).
 */
public class AHViewPager extends ViewPager {

    public AHViewPager(Context context) {
        super(context);
    }

    public AHViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
