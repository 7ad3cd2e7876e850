package com.calbedor.main.club.view.topiccontentrefresh.adapter.impl;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.calbedor.main.club.view.topiccontentrefresh.adapter.BaseRefreshAdapter;

/**
 * 底部：一行提示文字
 */
public class SimpleFooterAdapter extends BaseRefreshAdapter {
    private final TextView mTextView;

    public SimpleFooterAdapter(Context context) {
        mTextView = new TextView(context);
        mTextView.setGravity(Gravity.CENTER);
        mTextView.setPadding(0, 30, 0, 30);
        onStateChanged(STATE_PULL);
    }

    @Override
    public View getView() {
        return mTextView;
    }

    @Override
    public void onStateChanged(int state) {
        mTextView.setText(state == STATE_REFRESHING ? "正在加载..." : state == STATE_RELEASE ? "松开加载下一页" : "上拉加载下一页");
    }
}
