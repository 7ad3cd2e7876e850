package com.calbedor.mainlib.business.cardbox.nonoperate;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

/**
 * Stand-in for the host app's card base: a vertical card of three parts, header, body and
 * footer, each a container the subclass fills in initHeaderView / initBodyView / initFooterView
 * when the card is made.
 */
public class BaseCardView extends LinearLayout {
    protected Context mContext;

    public BaseCardView(Context context) {
        this(context, null);
    }

    public BaseCardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseCardView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        setOrientation(VERTICAL);
        FrameLayout header = new FrameLayout(context);
        FrameLayout body = new FrameLayout(context);
        FrameLayout footer = new FrameLayout(context);
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(body, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(footer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        initHeaderView(header);
        initBodyView(body);
        initFooterView(footer);
    }

    public void initHeaderView(android.view.ViewGroup parent) {
    }

    public void initBodyView(android.view.ViewGroup parent) {
    }

    public void initFooterView(android.view.ViewGroup parent) {
    }
}
