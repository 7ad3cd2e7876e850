package com.calbedor.commonlib.view.alert;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for the host app's commonlib: a tip strip laid over the page just under an anchor
 * view (a title or tab bar) for a given time; only one shows at a time (written from this
 * plug-in's callers).
 */
public class AHCustomSnackbar {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static View sShowing;
    private static final Runnable HIDE = new Runnable() {
        @Override
        public void run() {
            hide();
        }
    };

    public static void createTextTip(Context context, String text, View anchor, int duration) {
        show(context, text, 0, anchor, null, duration);
    }

    /** A tip with an icon on its right; a tap on the strip runs the action and hides it. */
    public static void createLeftTextRightActionTip(Context context, String text, int iconRes, View anchor,
                                                    View.OnClickListener action, int duration) {
        show(context, text, iconRes, anchor, action, duration);
    }

    public static void hide() {
        MAIN.removeCallbacks(HIDE);
        if (sShowing != null && sShowing.getParent() instanceof ViewGroup) {
            ((ViewGroup) sShowing.getParent()).removeView(sShowing);
        }
        sShowing = null;
    }

    private static void show(Context context, String text, int iconRes, View anchor,
                             final View.OnClickListener action, int duration) {
        hide();
        Activity activity = activityOf(context != null ? context : anchor == null ? null : anchor.getContext());
        if (activity == null) {
            return;
        }
        View content = activity.findViewById(android.R.id.content);
        if (!(content instanceof FrameLayout)) {
            return;
        }
        FrameLayout root = (FrameLayout) content;
        Context c = root.getContext();
        int pad = (int) (10 * c.getResources().getDisplayMetrics().density);
        LinearLayout strip = new LinearLayout(c);
        strip.setGravity(Gravity.CENTER_VERTICAL);
        strip.setBackgroundColor(0xe6333333);
        strip.setPadding(pad, pad, pad, pad);
        TextView tip = new TextView(c);
        tip.setTextColor(Color.WHITE);
        tip.setText(text);
        strip.addView(tip, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        if (iconRes != 0) {
            ImageView icon = new ImageView(c);
            icon.setImageResource(iconRes);
            strip.addView(icon);
        }
        if (action != null) {
            strip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hide();
                    action.onClick(v);
                }
            });
        }
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP);
        if (anchor != null) {
            int[] a = new int[2];
            int[] r = new int[2];
            anchor.getLocationInWindow(a);
            root.getLocationInWindow(r);
            params.topMargin = Math.max(0, a[1] - r[1] + anchor.getHeight());
        }
        root.addView(strip, params);
        sShowing = strip;
        MAIN.postDelayed(HIDE, duration);
    }

    private static Activity activityOf(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
