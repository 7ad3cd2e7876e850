/*
 * Scales a title view in step with pager scrolling, on top of the colour handling it inherits.
 * Both onEnter and onLeave call super first and then set one uniform scale on both axes.
 */
package com.calbedor.main.club.view.navigator;

import android.content.Context;

/**
 * Title that grows to full size as its page comes in and shrinks to mMinScale as it goes out.
 */
public class ScaleTransitionPagerTitleView extends SimplePagerTitleView {

    private float mMinScale = 0.75f;

    public ScaleTransitionPagerTitleView(Context context) {
        super(context);
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
        super.onEnter(index, totalCount, enterPercent, leftToRight);
        // Goes linearly from mMinScale at enterPercent 0 to 1 at enterPercent 1; with 0.75 and
        // enterPercent 0.4 the scale is 0.75 + 0.25 * 0.4 = 0.85.
        float scale = mMinScale + (1.0f - mMinScale) * enterPercent;
        setScaleX(scale);
        setScaleY(scale);
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
        super.onLeave(index, totalCount, leavePercent, leftToRight);
        // Mirror of onEnter, from 1 at leavePercent 0 down to mMinScale at 1, so 0.4 gives 1 -
        // 0.25 * 0.4 = 0.9.
        float scale = 1.0f + (mMinScale - 1.0f) * leavePercent;
        setScaleX(scale);
        setScaleY(scale);
    }
}
