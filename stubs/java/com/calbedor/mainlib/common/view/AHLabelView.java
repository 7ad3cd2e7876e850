package com.calbedor.mainlib.common.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Stand-in for the host app's label view: a small text label on a rounded dark background (as
 * the video duration over a thumbnail); the style number sets the text size in sp.
 */
public class AHLabelView extends TextView {

    public AHLabelView(Context context) {
        this(context, null);
    }

    public AHLabelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTextColor(Color.WHITE);
        setGravity(Gravity.CENTER);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(0x99000000);
        bg.setCornerRadius(4 * context.getResources().getDisplayMetrics().density);
        setBackground(bg);
        int pad = (int) (4 * context.getResources().getDisplayMetrics().density);
        setPadding(pad, 0, pad, 0);
    }

    /** The label's style: its text size in sp. */
    public void setStyle(int style) {
        setTextSize(TypedValue.COMPLEX_UNIT_SP, style > 0 ? style * 0.75f : 12);
    }
}
