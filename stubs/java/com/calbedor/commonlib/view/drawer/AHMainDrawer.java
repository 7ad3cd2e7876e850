package com.calbedor.commonlib.view.drawer;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

/**
 * Stand-in for the host app's commonlib: a panel that comes in from the right over a dimmed page,
 * laid over the Activity's content when opened. Subclasses add their views to
 * {@link #getContentContainer()}; a tap on the dimmed part closes it. The listener is told when the
 * drawer opens (the page's view ends) and closes (it begins again) (written from this plug-in's
 * callers).
 */
public class AHMainDrawer extends FrameLayout {
    public interface IMainDrawerListener {
        void endPvInDrawer();

        void beginPvInDrawer();
    }

    private final LinearLayout content;
    private IMainDrawerListener drawerListener;

    public AHMainDrawer(Context context) {
        super(context);
        setBackgroundColor(0x99000000);
        setClickable(true);
        setVisibility(View.GONE);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                closeDrawer();
            }
        });
        content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(Color.WHITE);
        content.setClickable(true);
        LayoutParams lp = new LayoutParams(context.getResources().getDisplayMetrics().widthPixels * 4 / 5,
                ViewGroup.LayoutParams.MATCH_PARENT, Gravity.RIGHT);
        addView(content, lp);
    }

    protected LinearLayout getContentContainer() {
        return content;
    }

    public void setOnDrawerListener(IMainDrawerListener listener) {
        drawerListener = listener;
    }

    public boolean isOpen() {
        return getParent() != null && getVisibility() == View.VISIBLE;
    }

    public void openDrawer() {
        if (getParent() == null && getContext() instanceof Activity) {
            ViewGroup root = (ViewGroup) ((Activity) getContext()).findViewById(android.R.id.content);
            root.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        if (getVisibility() != View.VISIBLE) {
            setVisibility(View.VISIBLE);
            if (drawerListener != null) {
                drawerListener.endPvInDrawer();
            }
        }
    }

    public void closeDrawer() {
        if (getVisibility() == View.VISIBLE) {
            setVisibility(View.GONE);
            if (drawerListener != null) {
                drawerListener.beginPvInDrawer();
            }
        }
    }
}
