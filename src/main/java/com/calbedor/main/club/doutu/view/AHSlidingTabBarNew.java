/*
 * Sets the title text size of the tabs in an AHSlidingTabBar. updateTabTextSize walks each tab in
 * the inherited tabsContainer and digs down to its title TextView. The chosen tab gets the given
 * size, and every other title it finds falls back to the bar's own text size.
 */
package com.calbedor.main.club.doutu.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calbedor.commonlib.view.tabbar.AHSlidingTabBar;

public class AHSlidingTabBarNew extends AHSlidingTabBar {

    public AHSlidingTabBarNew(Context context) {
        super(context);
    }

    public AHSlidingTabBarNew(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AHSlidingTabBarNew(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Enlarges the tab title at the given index and resets the others to the default text size.
     */
    public void updateTabTextSize(int index, int size) {
        // Each call rewrites every title it can reach, so only the latest index keeps the custom
        // size. An index outside 0..childCount-1 matches no tab and resets them all.
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            TextView textView = null;
            View childView = tabsContainer.getChildAt(i);
            // the title TextView sits three ViewGroup levels below each tab
            if (childView instanceof ViewGroup
                    && ((ViewGroup) childView).getChildCount() > 0) {
                View view = ((ViewGroup) childView).getChildAt(0);
                if (view instanceof ViewGroup
                        && ((ViewGroup) view).getChildCount() > 0) {
                    View child = ((ViewGroup) view).getChildAt(0);
                    if (child instanceof ViewGroup
                            && ((ViewGroup) child).getChildCount() > 0) {
                        View v = ((ViewGroup) child).getChildAt(0);
                        // A tab whose layout doesn't match this nesting leaves textView null and
                        // is skipped untouched.
                        if (v instanceof TextView) {
                            textView = (TextView) v;
                        }
                    }
                }
            }

            // Both branches apply their value in sp units, so size is read as sp: for example, 18
            // gives 18sp.
            if (textView != null) {
                if (i == index) {
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
                } else {
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, getTextSize());
                }
                textView.invalidate();
            }
        }
    }
}
