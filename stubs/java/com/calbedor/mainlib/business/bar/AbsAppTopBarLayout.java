package com.calbedor.mainlib.business.bar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Stand-in for the host app's top-bar container that takes the skin (colours) the host's
 * operation config gives; here a plain FrameLayout, subclasses apply the config they are given.
 */
public abstract class AbsAppTopBarLayout extends FrameLayout {

    public AbsAppTopBarLayout(Context context) {
        super(context);
    }

    public AbsAppTopBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AbsAppTopBarLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
