package com.calbedor.commonlib.view.floatingmenu;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

/**
 * Stand-in for the host app's floating action button: a plain ImageButton (written from this
 * plug-in's callers).
 */
public class AHFloatingButton extends ImageButton {

    public AHFloatingButton(Context context) {
        this(context, null);
    }

    public AHFloatingButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
