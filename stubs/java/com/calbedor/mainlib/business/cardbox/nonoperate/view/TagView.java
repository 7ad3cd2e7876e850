package com.calbedor.mainlib.business.cardbox.nonoperate.view;

import android.content.Context;
import android.widget.TextView;

/**
 * Stand-in for the host app's card tag: a small TextView; the framed style is a plain border-less
 * text here (written from this plug-in's callers).
 */
public class TagView extends TextView {
    public TagView(Context context) {
        super(context);
        setTextSize(10);
    }

    /** The tag without a frame; gives itself for chained setters. */
    public TagView noFrameStyle() {
        setBackground(null);
        return this;
    }
}
