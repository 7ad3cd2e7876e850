package com.calbedor.commonlib.view.navigationbar;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Stand-in for the host app's commonlib: a page's title bar, with a left icon, a centred title
 * (or a view of the caller's in its place), and on the right a text and two icons, each shown
 * once set and each with its click listener (written from this plug-in's callers).
 */
public class AHCommonNavigationBar extends RelativeLayout {
    private final ImageView mLeftIcon;
    private final TextView mTitle;
    private final FrameLayout mMiddle;
    private final LinearLayout mRight;
    private final TextView mRightText;
    private final ImageView mRightIcon1;
    private final ImageView mRightIcon2;

    public AHCommonNavigationBar(Context context) {
        this(context, null);
    }

    public AHCommonNavigationBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AHCommonNavigationBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        int pad = dp(10);
        setMinimumHeight(dp(48));

        mLeftIcon = new ImageView(context);
        mLeftIcon.setPadding(pad, pad, pad, pad);
        mLeftIcon.setVisibility(View.GONE);
        LayoutParams left = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        left.addRule(ALIGN_PARENT_LEFT);
        left.addRule(CENTER_VERTICAL);
        addView(mLeftIcon, left);

        mRight = new LinearLayout(context);
        mRight.setGravity(Gravity.CENTER_VERTICAL);
        mRightText = new TextView(context);
        mRightText.setPadding(pad, 0, pad, 0);
        mRightText.setVisibility(View.GONE);
        mRightIcon2 = new ImageView(context);
        mRightIcon2.setPadding(pad, pad, pad, pad);
        mRightIcon2.setVisibility(View.GONE);
        mRightIcon1 = new ImageView(context);
        mRightIcon1.setPadding(pad, pad, pad, pad);
        mRightIcon1.setVisibility(View.GONE);
        mRight.addView(mRightText, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        mRight.addView(mRightIcon2, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        mRight.addView(mRightIcon1, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        LayoutParams right = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        right.addRule(ALIGN_PARENT_RIGHT);
        right.addRule(CENTER_VERTICAL);
        addView(mRight, right);

        mMiddle = new FrameLayout(context);
        mTitle = new TextView(context);
        mTitle.setTextColor(Color.BLACK);
        mTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        mTitle.setSingleLine();
        mTitle.setEllipsize(TextUtils.TruncateAt.END);
        mTitle.setGravity(Gravity.CENTER);
        mMiddle.addView(mTitle, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        LayoutParams middle = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        middle.addRule(CENTER_IN_PARENT);
        addView(mMiddle, middle);
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /** Shows the bar with the items set on it. */
    public void show() {
        setVisibility(View.VISIBLE);
    }

    public void setTitleText(String title) {
        mTitle.setText(title);
    }

    public void setTitleTextColor(int color) {
        mTitle.setTextColor(color);
    }

    /** Title size in pixels. */
    public void setTitleTextSize(float px) {
        mTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, px);
    }

    /** Puts a view of the caller's in the middle, in place of the title. */
    public void setMiddleNavigationView(View view) {
        mMiddle.removeAllViews();
        if (view != null) {
            if (view.getParent() instanceof android.view.ViewGroup) {
                ((android.view.ViewGroup) view.getParent()).removeView(view);
            }
            mMiddle.addView(view, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        }
    }

    public void setLeftIcon(Drawable icon) {
        setIcon(mLeftIcon, icon);
    }

    public Drawable getLeftIcon() {
        return mLeftIcon.getDrawable();
    }

    public ImageView getLeftIconView() {
        return mLeftIcon;
    }

    public void setLeftOnClickListener(View.OnClickListener listener) {
        mLeftIcon.setOnClickListener(listener);
    }

    public void setRightIcon1(Drawable icon) {
        setIcon(mRightIcon1, icon);
    }

    public Drawable getRightIcon1() {
        return mRightIcon1.getDrawable();
    }

    public ImageView getRightIconView1() {
        return mRightIcon1;
    }

    public void setRightOnClickListener1(View.OnClickListener listener) {
        mRightIcon1.setOnClickListener(listener);
    }

    public void setRightIcon2(Drawable icon) {
        setIcon(mRightIcon2, icon);
    }

    public ImageView getRightIconView2() {
        return mRightIcon2;
    }

    public void setRightOnClickListener2(View.OnClickListener listener) {
        mRightIcon2.setOnClickListener(listener);
    }

    public void setRightText(String text) {
        mRightText.setText(text);
        mRightText.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    public void setRightTextColor(int color) {
        mRightText.setTextColor(color);
    }

    /** Right text size in pixels. */
    public void setRightTextSize(float px) {
        mRightText.setTextSize(TypedValue.COMPLEX_UNIT_PX, px);
    }

    public void setRightTextOnClickListener(View.OnClickListener listener) {
        mRightText.setOnClickListener(listener);
    }

    /** The gap in pixels between the right items and the bar's right edge. */
    public void setRightItemMargin(int px) {
        LayoutParams params = (LayoutParams) mRight.getLayoutParams();
        params.rightMargin = px;
        mRight.setLayoutParams(params);
    }

    private static void setIcon(ImageView view, Drawable icon) {
        view.setImageDrawable(icon);
        view.setVisibility(icon == null ? View.GONE : View.VISIBLE);
    }
}
