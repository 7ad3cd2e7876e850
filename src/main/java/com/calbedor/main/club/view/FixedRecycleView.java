/*
 * A RecyclerView that only forwards the three standard view constructors to RecyclerView, so it
 * behaves exactly like its superclass and can be built in code or inflated from XML.
 */
package com.calbedor.main.club.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * 列表行里横向滑动的 RecyclerView
 */
public class FixedRecycleView extends RecyclerView {

    public FixedRecycleView(Context context) {
        super(context);
    }

    public FixedRecycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FixedRecycleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
