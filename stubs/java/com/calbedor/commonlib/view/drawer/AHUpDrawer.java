package com.calbedor.commonlib.view.drawer;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SlidingDrawer;
import android.widget.TextView;

/**
 * Stand-in for the host app's commonlib: a panel that comes up from the bottom over a dimmed
 * page. Subclasses add their views; a tap on the dimmed part or on "取消" (cancel) closes it.
 * Opening and closing tell the drawer listener (page views) and the close listener (written from
 * this plug-in's callers).
 */
public class AHUpDrawer extends FrameLayout implements View.OnClickListener {

    /** Told when the drawer opens (a page view begins) and closes (it ends). */
    public interface IUpDrawerListener {
        void endPvInDrawer();

        void beginPvInDrawer();
    }

    /** The context the drawer was made with. */
    protected Context context;
    private final LinearLayout mPanel;
    private final LinearLayout mChildren;
    private final TextView mCancel;
    private IUpDrawerListener mDrawerListener;
    private SlidingDrawer.OnDrawerCloseListener mCloseListener;

    public AHUpDrawer(Context context) {
        this(context, null);
    }

    public AHUpDrawer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AHUpDrawer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        setBackgroundColor(0x80000000);
        setOnClickListener(this);
        mPanel = new LinearLayout(context);
        mPanel.setOrientation(LinearLayout.VERTICAL);
        mPanel.setBackgroundColor(Color.WHITE);
        mPanel.setClickable(true);
        mChildren = new LinearLayout(context);
        mChildren.setOrientation(LinearLayout.VERTICAL);
        mPanel.addView(mChildren, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        mCancel = new TextView(context);
        mCancel.setText("取消");
        mCancel.setGravity(Gravity.CENTER);
        int pad = (int) (14 * context.getResources().getDisplayMetrics().density);
        mCancel.setPadding(pad, pad, pad, pad);
        mCancel.setOnClickListener(this);
        mPanel.addView(mCancel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(mPanel, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM));
        setVisibility(View.GONE);
    }

    /** Adds a view of the subclass to the panel, above the cancel button. */
    public void addDrawerChildView(View view) {
        mChildren.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setCancelButtonEnable(boolean enable) {
        mCancel.setVisibility(enable ? View.VISIBLE : View.GONE);
    }

    public void setOnDrawerListener(IUpDrawerListener listener) {
        mDrawerListener = listener;
    }

    public void setOnDrawerCloseListener(SlidingDrawer.OnDrawerCloseListener listener) {
        mCloseListener = listener;
    }

    public boolean isOpenDrawer() {
        return getVisibility() == View.VISIBLE;
    }

    public void openDrawer() {
        if (getVisibility() == View.VISIBLE) {
            return;
        }
        setVisibility(View.VISIBLE);
        bringToFront();
        if (mDrawerListener != null) {
            mDrawerListener.beginPvInDrawer();
        }
    }

    public void closeDrawer() {
        if (getVisibility() != View.VISIBLE) {
            return;
        }
        setVisibility(View.GONE);
        if (mDrawerListener != null) {
            mDrawerListener.endPvInDrawer();
        }
        if (mCloseListener != null) {
            mCloseListener.onDrawerClosed();
        }
    }

    /** A tap on the dimmed part or on cancel closes the drawer. */
    @Override
    public void onClick(View v) {
        if (v == this || v == mCancel) {
            closeDrawer();
        }
    }
}
