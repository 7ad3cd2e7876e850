package com.calbedor.main.club.view.topiccontentrefresh.adapter.impl;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.calbedor.main.club.view.topiccontentrefresh.adapter.BaseRefreshAdapter;

/**
 * 头部：一行提示文字
 */
public class SimpleHeaderAdapter extends BaseRefreshAdapter {
    private final TextView mTextView;

    public SimpleHeaderAdapter(Context context) {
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
        mTextView.setText(state == STATE_REFRESHING ? "正在加载..." : state == STATE_RELEASE ? "松开加载上一页" : "下拉加载上一页");
    }
}
