/*
 * Head height: first child's measured height, 0 before measuring or without children.
 */
package com.calbedor.mainlib.business.view.scrolllayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Stand-in for the host app's mainlib scrollable head layout: a vertical layout whose first child
 * is the head; it tells the head's height and how far the head has been scrolled away.
 */
public class ScrollableLayout extends LinearLayout {

    public ScrollableLayout(Context context) {
        this(context, null);
    }

    public ScrollableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public int getmHeadHeight() {
        return getChildCount() > 0 ? getChildAt(0).getMeasuredHeight() : 0;
    }

    public int getmCurY() {
        return getScrollY();
    }
}
