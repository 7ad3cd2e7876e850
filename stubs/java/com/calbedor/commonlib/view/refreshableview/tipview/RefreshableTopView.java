package com.calbedor.commonlib.view.refreshableview.tipview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for the host app's commonlib: the strip above a list where a short tip shows for a
 * while; scrolling the list off its top hides it (written from this plug-in's callers).
 */
public class RefreshableTopView extends LinearLayout {
    private final TextView mTip;
    private final Runnable mHide = new Runnable() {
        @Override
        public void run() {
            hideTip();
        }
    };

    /** How a tip is hidden: by its margin, or by scrolling its parent. */
    public enum HideType {
        MARGIN,
        SCROLL_TO
    }

    public RefreshableTopView(Context context) {
        this(context, null);
    }

    public RefreshableTopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTip = new TextView(context);
        mTip.setGravity(Gravity.CENTER);
        mTip.setSingleLine();
        mTip.setTextColor(Color.WHITE);
        mTip.setBackgroundColor(0xff3b88f5);
        mTip.setHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 36,
                context.getResources().getDisplayMetrics()));
        mTip.setVisibility(View.GONE);
        addView(mTip, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /** A scroll away from the list's first row hides the tip. */
    public void onScroll(AbsListView view, int firstVisibleItem) {
        if (firstVisibleItem > 0) {
            hideTip();
        }
    }

    void showTip(String text, long duration) {
        removeCallbacks(mHide);
        mTip.setText(text);
        mTip.setVisibility(View.VISIBLE);
        postDelayed(mHide, duration);
    }

    void hideTip() {
        removeCallbacks(mHide);
        mTip.setVisibility(View.GONE);
    }
}
