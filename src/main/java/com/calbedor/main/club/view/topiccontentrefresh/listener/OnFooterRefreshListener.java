/*
 * Callback fired when a pull-up passes the footer threshold and is released, or when
 * footerRefreshing is called. The container is passed so the listener can call
 * onFooterRefreshComplete on it.
 */
package com.calbedor.main.club.view.topiccontentrefresh.listener;

import com.calbedor.main.club.view.topiccontentrefresh.view.TopAndBottomRefreshContainerView;

/**
 * 上拉到底部松开后回调（加载下一页）
 */
public interface OnFooterRefreshListener {
    void onFooterRefresh(TopAndBottomRefreshContainerView view);
}
