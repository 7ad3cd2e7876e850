package com.calbedor.mainlib.business.view.videoplayer.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for the host app's video player: the alert asked before playing on a mobile network,
 * a message with OK and cancel buttons. A button runs its listener only; the listener closes
 * the dialog.
 */
public class VideoPlayDialog extends Dialog {
    private final TextView mMessage;
    private final Button mOk;
    private final Button mCancel;

    public VideoPlayDialog(Context context) {
        super(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        mMessage = new TextView(context);
        LinearLayout buttons = new LinearLayout(context);
        mCancel = new Button(context);
        mOk = new Button(context);
        mCancel.setVisibility(View.GONE);
        mOk.setVisibility(View.GONE);
        buttons.addView(mCancel);
        buttons.addView(mOk);
        root.addView(mMessage);
        root.addView(buttons);
        setContentView(root);
    }

    public void setMessage(String message) {
        mMessage.setText(message);
    }

    public void setOkBtnClickListener(String text, View.OnClickListener listener) {
        bind(mOk, text, listener);
    }

    public void setCancelBtnClickListener(String text, View.OnClickListener listener) {
        bind(mCancel, text, listener);
    }

    private static void bind(Button button, String text, View.OnClickListener listener) {
        button.setText(text);
        button.setVisibility(View.VISIBLE);
        button.setOnClickListener(listener);
    }
}
