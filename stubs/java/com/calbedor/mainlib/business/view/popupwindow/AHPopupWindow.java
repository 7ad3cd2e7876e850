/*
 * Only the Context constructor sets both sizes to WRAP_CONTENT.
 */
package com.calbedor.mainlib.business.view.popupwindow;

import android.content.Context;
import android.view.View;
import android.widget.PopupWindow;

/**
 * Stand-in for the host app's popup window: a plain PopupWindow that wraps its content.
 */
public class AHPopupWindow extends PopupWindow {
    public AHPopupWindow(Context context) {
        super(context);
        setWidth(android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public AHPopupWindow(View contentView, int width, int height, boolean focusable) {
        super(contentView, width, height, focusable);
    }
}
