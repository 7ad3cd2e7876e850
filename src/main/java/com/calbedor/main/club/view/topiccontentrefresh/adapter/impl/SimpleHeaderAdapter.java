/*
 * Header version of the text prompt: pull down, then release, to load the previous page.
 */
package com.calbedor.main.club.view.topiccontentrefresh.adapter.impl;

import android.content.Context;

/**
 * 头部：一行提示文字
 */
public class SimpleHeaderAdapter extends SimpleTextAdapter {

    public SimpleHeaderAdapter(Context context) {
        super(context, "下拉加载上一页", "松开加载上一页");
    }
}
