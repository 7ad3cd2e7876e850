/*
 * Callback fired when a pull-down passes the header threshold and is released, or when
 * headerRefreshing is called. The container is passed so the listener can call
 * onHeaderRefreshComplete on it.
 */
package com.calbedor.main.club.view.topiccontentrefresh.listener;

import com.calbedor.main.club.view.topiccontentrefresh.view.TopAndBottomRefreshContainerView;

/**
 * 下拉到头部松开后回调（加载上一页）
 */
public interface OnHeaderRefreshListener {
    void onHeaderRefresh(TopAndBottomRefreshContainerView view);
}
