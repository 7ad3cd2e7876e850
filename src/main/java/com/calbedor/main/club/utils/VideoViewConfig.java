/*
 * Plain holder for what a video player view is configured with: separate settings for small and
 * full-screen modes, a callback for the mobile-network prompt, one view for each playback state,
 * and three switches for audio focus and quiet playback. All fields are public and mutable; the
 * settings, callback and views start as null.
 */
package com.calbedor.main.club.utils;

import com.calbedor.mainlib.business.view.videoplayer.callback.IShowVideo234GAlertCallback;
import com.calbedor.mainlib.business.view.videoplayer.model.AHVideoViewSetting;
import com.calbedor.mainlib.business.view.videoplayer.widget.videostateview.complete.IVideoCompleteView;
import com.calbedor.mainlib.business.view.videoplayer.widget.videostateview.error.IVideoErrorView;
import com.calbedor.mainlib.business.view.videoplayer.widget.videostateview.initial.IVideoInitialView;
import com.calbedor.mainlib.business.view.videoplayer.widget.videostateview.loading.IVideoLoadingView;
import com.calbedor.mainlib.business.view.videoplayer.widget.videostateview.play.IVideoPlayView;

public class VideoViewConfig {
    public AHVideoViewSetting normalSetting; // 小屏模式下的设置
    public AHVideoViewSetting fullScreenSetting; // 全屏模式下的设置
    public IShowVideo234GAlertCallback video234GAlertCallback; // 提示是否wifi环境观看视频
    public IVideoInitialView initialView; // 视频初始view
    public IVideoLoadingView loadingView; // 视频加载中view
    public IVideoPlayView playView; // 视频播放view
    public IVideoErrorView errorView; // 视频错误view
    public IVideoCompleteView completeView; // 视频播放完成view

    // 声音焦点是否是自动获取焦点，true自动获取->通知栏会有播放通知，false，不会获取焦点，不会有通知栏
    public boolean isAutoGainFocusEnabled = true;
    /**
     * Quiet mode starts off, as does touch interception, while audio focus starts on.
     */
    public boolean isQuietPlayMode = false; // 安静播放模式
    /**
     * Described as applying only within quiet mode, but this holder does not tie the two flags
     * together.
     */
    public boolean isInterceptTouchEvent = false; // 在安静播放模式下，完成拦截全屏事件


}
