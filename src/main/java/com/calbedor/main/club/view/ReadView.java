/*
 * A TextView that only forwards the two standard constructors to TextView. It adds no behaviour
 * and can be built in code or inflated from XML.
 */
package com.calbedor.main.club.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The text of a club card's post content; callers use it as a TextView.
 */
public class ReadView extends TextView {

    public ReadView(Context context) {
        super(context);
    }

    public ReadView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
