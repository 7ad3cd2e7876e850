package com.calbedor.commonlib.view.tabbar;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.LinearLayout;

/**
 * Stand-in for the host app's commonlib sliding tab bar: the base text-tab row with its tab
 * container open to subclasses, a text size for the unselected titles and an indicator colour
 * from a resource (written from this plug-in's callers).
 */
public class AHSlidingTabBar extends AHBaseSlidingTabBar {

    /** The row of tabs. */
    protected LinearLayout tabsContainer;
    private int mTextSize = 16;

    public AHSlidingTabBar(Context context) {
        this(context, null);
    }

    public AHSlidingTabBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AHSlidingTabBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        tabsContainer = (LinearLayout) getChildAt(0);
    }

    /** Text size (sp) of the titles. */
    public void setTextSize(int sizeSp) {
        mTextSize = sizeSp;
        if (tabsContainer == null) {
            return;
        }
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            getTabTitle(tabsContainer.getChildAt(i)).setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
        }
    }

    public int getTextSize() {
        return mTextSize;
    }

    /**
     * Marks the tab at position as selected, without telling the click listener, and scrolls the
     * row so that it, moved by offset pixels, is in view.
     */
    public void scrollToChild(int position, int offset) {
        if (tabsContainer == null || position < 0 || position >= tabsContainer.getChildCount()) {
            return;
        }
        selectTab(position);
        scrollTo(Math.max(0, tabsContainer.getChildAt(position).getLeft() + offset), 0);
    }

    public void setIndicatorColorResource(int resId) {
        setIndicatorColor(getResources().getColor(resId));
    }
}
