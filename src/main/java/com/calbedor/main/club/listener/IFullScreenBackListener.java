/*
 * Callback for a full-screen back press and for full-screen state changes.
 */
package com.calbedor.main.club.listener;

public interface IFullScreenBackListener {
    /**
     * 全屏下点击返回按钮
     */
    void clickBack();

    /**
     * 是否全屏里
     */
    void isFullScreen(boolean isFullScreen);
}
