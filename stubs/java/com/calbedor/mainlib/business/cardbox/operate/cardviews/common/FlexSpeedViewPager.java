package com.calbedor.mainlib.business.cardbox.operate.cardviews.common;

import android.content.Context;
import android.support.v4.view.ViewPager;

/**
 * Stand-in for the host app's pager whose page scroll can be slowed: a ViewPager keeping the
 * factor its page turns take longer by, and answering the resulting duration (written from this
 * plug-in's callers).
 */
public class FlexSpeedViewPager extends ViewPager {
    private static final int BASE_DURATION = 250;
    private double mFactor = 1;

    public FlexSpeedViewPager(Context context) {
        super(context);
    }

    public void setScrollDurationFactor(double factor) {
        mFactor = factor;
    }

    public int getDuration() {
        return (int) (BASE_DURATION * mFactor);
    }
}
