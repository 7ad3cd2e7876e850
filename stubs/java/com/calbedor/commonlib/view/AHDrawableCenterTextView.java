package com.calbedor.commonlib.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Stand-in for the host app's text view that centres its text together with its drawable: a
 * centred TextView (written from this plug-in's callers).
 */
public class AHDrawableCenterTextView extends TextView {

    public AHDrawableCenterTextView(Context context) {
        this(context, null);
    }

    public AHDrawableCenterTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }
}
