package com.calbedor.advertlib.business.view.common;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Stand-in for the ad library's text view that limits its length: a single-line TextView ending
 * in an ellipsis (written from this plug-in's callers).
 */
public class CharLimitTextView extends TextView {
    public CharLimitTextView(Context context) {
        this(context, null);
    }

    public CharLimitTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine(true);
        setEllipsize(android.text.TextUtils.TruncateAt.END);
    }
}
