package com.calbedor.commonlib.view.alert;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Stand-in for the host app's commonlib: a small dialog with a spinner and a message, and
 * optionally a progress bar (written from this plug-in's callers).
 */
public class AHCustomProgressDialog extends Dialog {
    private final TextView mMessage;
    private final ProgressBar mProgress;

    public AHCustomProgressDialog(Context context) {
        super(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        root.setPadding(pad, pad, pad, pad);
        root.addView(new ProgressBar(context));
        mMessage = new TextView(context);
        root.addView(mMessage);
        mProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        mProgress.setMax(100);
        mProgress.setVisibility(View.GONE);
        root.addView(mProgress);
        setContentView(root);
    }

    /** Shows a new dialog with this message. */
    public static AHCustomProgressDialog show(Context context, String message) {
        AHCustomProgressDialog dialog = new AHCustomProgressDialog(context);
        dialog.setMessage(message);
        dialog.show();
        return dialog;
    }

    public void setMessage(String message) {
        mMessage.setText(message);
    }

    /** Shows or hides the progress bar (0..100). */
    public void showProgressView(boolean show) {
        mProgress.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void setProgress(int progress) {
        mProgress.setProgress(progress);
    }
}
