/*
 * A horizontal row whose own click toggles every child between VISIBLE and GONE. addItem attaches
 * an item's listener and gives it the menu's current state, so items added while open appear at
 * once. hide and hide2 both close the menu the same way.
 */
package com.calbedor.main.club.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * The "more" menu of a publish item: a tap on the menu opens its row of item buttons (each with
 * its own click listener) or closes it again.
 */
public class RayMenu extends LinearLayout {

    /**
     * Starts false, so the menu is closed and items added before the first tap are hidden.
     */
    private boolean mExpanded;

    public RayMenu(Context context) {
        this(context, null);
    }

    public RayMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps on a visible item go to that item's own listener, so only taps on the menu
                // itself reach this toggle.
                setExpanded(!mExpanded);
            }
        });
    }

    public void addItem(View item, OnClickListener listener) {
        item.setOnClickListener(listener);
        item.setVisibility(mExpanded ? VISIBLE : GONE);
        addView(item);
    }

    public boolean isExpanded() {
        return mExpanded;
    }

    /** Closes the menu. */
    public void hide() {
        setExpanded(false);
    }

    /** Closes the menu at once (the picture editor opens over it). */
    public void hide2() {
        setExpanded(false);
    }

    /**
     * Applies to every child, including views added directly with addView rather than addItem.
     */
    private void setExpanded(boolean expanded) {
        mExpanded = expanded;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setVisibility(expanded ? VISIBLE : GONE);
        }
    }
}
