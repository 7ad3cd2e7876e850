/*
 * Drives taps on lists from tests. tap sends a down and an up touch event at a child's centre
 * through the list, then runs the main looper so posted click work finishes before it returns.
 * tapRow searches depth first for a ListView whose adapter builds a TextView row with the given
 * text, and clicks that item.
 */
package com.calbedor.main.club.activity;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

/** Taps on lists: a finger's tap at the centre of a child, or a click on the row with a text. */
final class TestTouches {
    private TestTouches() {
    }

    static void tap(ViewGroup list, View child) {
        // Child bounds are in the list's own coordinates, which is what dispatchTouchEvent on the
        // list expects.
        float x = (child.getLeft() + child.getRight()) / 2f;
        float y = (child.getTop() + child.getBottom()) / 2f;
        long t = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0);
        // Both events share the down time, which makes them one gesture; the up comes 50 ms later.
        MotionEvent up = MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0);
        list.dispatchTouchEvent(down);
        list.dispatchTouchEvent(up);
        down.recycle();
        up.recycle();
        // The list handles the click after the up event, so the main looper is idled here to run
        // that work before tap returns.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** Taps the row of the list under root whose text is the given one. */
    static boolean tapRow(View root, String text) {
        if (root instanceof ListView) {
            ListView list = (ListView) root;
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                // Rows are built fresh from the adapter with no convert view, so a matching row is
                // found even when it is off screen.
                View row = list.getAdapter().getView(i, null, list);
                if (row instanceof TextView && text.contentEquals(((TextView) row).getText())) {
                    // The position is passed as the item id too, and the result is
                    // performItemClick's, true only when a click listener was called.
                    return list.performItemClick(row, i, i);
                }
            }
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                // Stops at the first subtree that found and clicked a row; a ListView with no
                // match returns false without searching its children.
                if (tapRow(((ViewGroup) root).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
