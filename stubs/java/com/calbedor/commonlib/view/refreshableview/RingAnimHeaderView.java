package com.calbedor.commonlib.view.refreshableview;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Stand-in for the host app's commonlib: the default refresh header, here a centred text that
 * names the pull state; the progress sets its transparency (written from this plug-in's callers).
 */
public class RingAnimHeaderView extends AbsRefreshableHeaderView {
    private final TextView mText;

    public RingAnimHeaderView(Context context) {
        super(context);
        mText = new TextView(context);
        mText.setTextColor(Color.GRAY);
        addView(mText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        onState(RefreshableView.HeaderState.STATE_RESET);
    }

    @Override
    public void onState(RefreshableView.HeaderState state) {
        switch (state) {
            case STATE_PULL_TO_REFRESH:
                mText.setText("下拉刷新");
                break;
            case STATE_RELEASE_TO_REFRESH:
                mText.setText("松开刷新");
                break;
            case STATE_REFRESHING:
                mText.setText("正在刷新");
                break;
            default:
                mText.setText("");
                break;
        }
    }

    @Override
    public void setProgress(float progress) {
        mText.setAlpha(Math.max(0f, Math.min(1f, progress)));
    }
}
