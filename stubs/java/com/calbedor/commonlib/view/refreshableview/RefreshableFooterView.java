package com.calbedor.commonlib.view.refreshableview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Stand-in for the host app's commonlib: the footer of a refreshable list, showing "load more",
 * loading, no more data or a load error; hidden it takes no height (written from this plug-in's
 * callers).
 */
public class RefreshableFooterView extends LinearLayout {
    private final LinearLayout mContent;
    private final ProgressBar mProgress;
    private final TextView mText;
    private final String mResetText = "点击加载更多";
    private String mLoadingText = "正在加载...";
    private String mNoMoreText = "没有更多了";
    private String mErrorText = "加载失败，点击重试";
    private RefreshableView.FooterState mState = RefreshableView.FooterState.STATE_LOAD_RESET;

    public RefreshableFooterView(Context context) {
        this(context, null);
    }

    public RefreshableFooterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mContent = new LinearLayout(context);
        mContent.setOrientation(HORIZONTAL);
        mContent.setGravity(Gravity.CENTER);
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                context.getResources().getDisplayMetrics());
        mContent.setPadding(pad, pad, pad, pad);
        mProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        mText = new TextView(context);
        mText.setTextColor(Color.GRAY);
        mContent.addView(mProgress);
        mContent.addView(mText);
        addView(mContent, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        onState(mState);
    }

    public void onState(RefreshableView.FooterState state) {
        mState = state;
        mContent.setVisibility(state == RefreshableView.FooterState.STATE_LOAD_HIDE ? View.GONE : View.VISIBLE);
        mProgress.setVisibility(state == RefreshableView.FooterState.STATE_LOADING ? View.VISIBLE : View.GONE);
        switch (state) {
            case STATE_LOADING:
                mText.setText(mLoadingText);
                break;
            case STATE_LOAD_NO_MORE:
                mText.setText(mNoMoreText);
                break;
            case STATE_LOAD_ERROR:
                mText.setText(mErrorText);
                break;
            default:
                mText.setText(mResetText);
                break;
        }
    }

    /** Shows a text of the caller's until the next state. */
    public void setFooterInfo(String info) {
        mText.setText(info);
    }

    public void setLoadingDataInfoText(String text) {
        mLoadingText = text;
        onState(mState);
    }

    public void setNoMoreDataInfoText(String text) {
        mNoMoreText = text;
        onState(mState);
    }

    public void setLoadErrorInfoText(String text) {
        mErrorText = text;
        onState(mState);
    }
}
