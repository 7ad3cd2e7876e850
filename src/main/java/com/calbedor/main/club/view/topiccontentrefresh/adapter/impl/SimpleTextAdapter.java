/*
 * Base for the header and footer prompts: one centred TextView whose text follows the refresh
 * state. The loading text is shared, while the pull and release texts come from each subclass.
 */
package com.calbedor.main.club.view.topiccontentrefresh.adapter.impl;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.calbedor.main.club.view.topiccontentrefresh.adapter.BaseRefreshAdapter;

/**
 * 头部 / 底部共用：一行提示文字，拉动、松开、加载中各一句
 */
abstract class SimpleTextAdapter extends BaseRefreshAdapter {
    private final TextView mTextView;
    private final String mPullText;
    private final String mReleaseText;

    SimpleTextAdapter(Context context, String pullText, String releaseText) {
        mPullText = pullText;
        mReleaseText = releaseText;
        mTextView = new TextView(context);
        mTextView.setGravity(Gravity.CENTER);
        // Padding is in raw pixels, 30 above and 30 below.
        mTextView.setPadding(0, 30, 0, 30);
        // Shows the pull text from the start; this works only because the text fields are assigned
        // above it.
        onStateChanged(STATE_PULL);
    }

    @Override
    public View getView() {
        return mTextView;
    }

    @Override
    public void onStateChanged(int state) {
        // Any state other than refreshing or release, including unknown values, falls back to the
        // pull text.
        mTextView.setText(state == STATE_REFRESHING ? "正在加载..." : state == STATE_RELEASE ? mReleaseText : mPullText);
    }
}
