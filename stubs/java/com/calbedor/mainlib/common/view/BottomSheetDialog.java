package com.calbedor.mainlib.common.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for the host app's mainlib: a dialog at the bottom of the screen holding a view of
 * the caller's above a "取消" (cancel) button; a tap on cancel tells its listener and closes the
 * dialog (written from this plug-in's callers).
 */
public class BottomSheetDialog extends Dialog implements View.OnClickListener {
    private final FrameLayout mContent;
    private final TextView mCancel;
    private View.OnClickListener mOnCancelClickListener;

    public BottomSheetDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        mContent = new FrameLayout(context);
        root.addView(mContent, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        mCancel = new TextView(context);
        mCancel.setText("取消");
        mCancel.setGravity(Gravity.CENTER);
        int pad = (int) (14 * context.getResources().getDisplayMetrics().density);
        mCancel.setPadding(pad, pad, pad, pad);
        mCancel.setOnClickListener(this);
        root.addView(mCancel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(root);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /** The view shown above the cancel button. */
    public void setCustomeView(View view) {
        mContent.removeAllViews();
        if (view != null) {
            mContent.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    /** Hides the cancel button. */
    public void disableCancelButton() {
        mCancel.setVisibility(View.GONE);
    }

    public void setOnCancelClickListener(View.OnClickListener listener) {
        mOnCancelClickListener = listener;
    }

    /** A tap on the cancel button tells its listener and closes the dialog. */
    @Override
    public void onClick(View v) {
        if (v == mCancel) {
            if (mOnCancelClickListener != null) {
                mOnCancelClickListener.onClick(v);
            }
            if (isShowing()) {
                dismiss();
            }
        }
    }
}
