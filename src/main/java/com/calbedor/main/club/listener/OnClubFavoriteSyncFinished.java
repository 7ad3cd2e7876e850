package com.calbedor.main.club.listener;

/**
 * 本地收藏和服务器同步结果的监听器
 */
public interface OnClubFavoriteSyncFinished {
    /**
     * 同步结果-成功
     */
    void onSyncSuccess();

    /**
     * 同步结果-失败
     */
    void onSyncFailed();
}
