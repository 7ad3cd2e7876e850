package com.calbedor.commonlib.view.alert;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Stand-in for the host app's commonlib: an alert with a title, a message, an optional progress
 * bar and OK / cancel buttons; a button closes the dialog after its listener ran.
 */
public class AHCustomDialog extends Dialog {
    private final TextView mTitle;
    private final TextView mMessage;
    private final ProgressBar mProgress;
    private final Button mOk;
    private final Button mCancel;

    public AHCustomDialog(Context context) {
        super(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        mTitle = new TextView(context);
        mMessage = new TextView(context);
        mProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        mProgress.setVisibility(View.GONE);
        LinearLayout buttons = new LinearLayout(context);
        mCancel = new Button(context);
        mOk = new Button(context);
        mCancel.setVisibility(View.GONE);
        mOk.setVisibility(View.GONE);
        buttons.addView(mCancel);
        buttons.addView(mOk);
        root.addView(mTitle);
        root.addView(mMessage);
        root.addView(mProgress);
        root.addView(buttons);
        setContentView(root);
    }

    public static AHCustomDialog showOKAndCancelDialog(Context context, String title, String message, String okText,
                                                       View.OnClickListener okListener, String cancelText,
                                                       View.OnClickListener cancelListener) {
        AHCustomDialog dialog = new AHCustomDialog(context);
        dialog.setTitle(title);
        dialog.setMessage(message);
        dialog.setOkBtnOnClickListener(okText, okListener);
        dialog.setCancelBtnOnClickListener(cancelText, cancelListener);
        dialog.show();
        return dialog;
    }

    @Override
    public void setTitle(CharSequence title) {
        mTitle.setText(title);
    }

    public void setMessage(String message) {
        mMessage.setText(message);
    }

    public TextView getMessageView() {
        return mMessage;
    }

    public void showProgressView() {
        mProgress.setVisibility(View.VISIBLE);
    }

    public void setProgress(int progress) {
        mProgress.setProgress(progress);
    }

    public void setOkBtnOnClickListener(String text, View.OnClickListener listener) {
        bind(mOk, text, listener);
    }

    public void setCancelBtnOnClickListener(String text, View.OnClickListener listener) {
        bind(mCancel, text, listener);
    }

    private void bind(Button button, String text, final View.OnClickListener listener) {
        button.setText(text);
        button.setVisibility(View.VISIBLE);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v);
                }
                dismiss();
            }
        });
    }
}
