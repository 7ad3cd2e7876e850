package com.calbedor.mainlib.business.cardbox.operate.cardviews.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for the host app's separator line of operate cards: a thin line whose type "1" is a
 * plain grey line and any other type no line (written from this plug-in's callers).
 */
public class LineCardView extends View {
    public LineCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLineType(String type) {
        if ("1".equals(type)) {
            setBackgroundColor(0xFFE5E5E5);
            setVisibility(VISIBLE);
        } else {
            setVisibility(GONE);
        }
    }
}
