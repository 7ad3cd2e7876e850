package com.calbedor.commonlib.view.selectwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

/**
 * Stand-in for the host app's commonlib: a full-width popup shown below an anchor view; subclasses
 * fill rootContentLayout/contentLayout and call init (written from this plug-in's callers).
 */
public class AHSelectWindow extends PopupWindow {
    protected Context context;
    protected Activity parentActivity;
    protected View anchorView;
    protected View rootContentLayout;
    protected LinearLayout contentLayout;

    public AHSelectWindow(Activity activity) {
        super(activity);
        this.context = activity;
        this.parentActivity = activity;
    }

    /** Full width, wraps its content, closes on an outside tap. */
    protected void init() {
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0x80000000));
    }

    /** Shows below the anchor view, shifted by the offsets. */
    public void show(int xoff, int yoff) {
        if (parentActivity == null || parentActivity.isFinishing() || anchorView == null) {
            return;
        }
        showAsDropDown(anchorView, xoff, yoff);
    }
}
