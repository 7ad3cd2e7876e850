/*
 * Footer for TopAndBottomRefreshContainerView whose text prompts pulling up, then releasing, to
 * load the next page.
 */
package com.calbedor.main.club.view.topiccontentrefresh.adapter.impl;

import android.content.Context;

/**
 * 底部：一行提示文字
 */
public class SimpleFooterAdapter extends SimpleTextAdapter {

    public SimpleFooterAdapter(Context context) {
        super(context, "上拉加载下一页", "松开加载下一页");
    }
}
