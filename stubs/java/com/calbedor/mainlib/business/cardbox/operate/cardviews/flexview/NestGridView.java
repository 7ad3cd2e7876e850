package com.calbedor.mainlib.business.cardbox.operate.cardviews.flexview;

import android.content.Context;
import android.widget.GridView;

/**
 * Stand-in for the host app's grid inside a scrolling card: a GridView that measures to the full
 * height of its rows; the divider switch is kept (written from this plug-in's callers).
 */
public class NestGridView extends GridView {
    private boolean mShowDivide;

    public NestGridView(Context context) {
        super(context);
    }

    public void setShowDivide(boolean showDivide) {
        mShowDivide = showDivide;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
