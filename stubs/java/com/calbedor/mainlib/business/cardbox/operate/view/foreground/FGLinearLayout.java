package com.calbedor.mainlib.business.cardbox.operate.view.foreground;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Stand-in for the host app's LinearLayout with a pressed foreground: a plain LinearLayout
 * (written from this plug-in's callers).
 */
public class FGLinearLayout extends LinearLayout {
    public FGLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
