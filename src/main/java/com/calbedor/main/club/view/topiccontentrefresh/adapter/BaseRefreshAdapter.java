/*
 * Contract between a refresh container and its header or footer view: the container shows getView
 * and reports each pull state to onStateChanged using the three constants.
 */
package com.calbedor.main.club.view.topiccontentrefresh.adapter;

import android.view.View;

/**
 * 刷新容器头部/底部的视图：随拉动状态改变提示
 */
public abstract class BaseRefreshAdapter {
    /** 拉动中，未到松开刷新的距离 */
    public static final int STATE_PULL = 0;
    /** 已到松开刷新的距离 */
    public static final int STATE_RELEASE = 1;
    /** 刷新中 */
    public static final int STATE_REFRESHING = 2;

    public abstract View getView();

    public abstract void onStateChanged(int state);
}
