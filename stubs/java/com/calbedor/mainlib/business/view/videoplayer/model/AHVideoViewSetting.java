/*
 * Defaults show center start button, bottom bar and its play button, hiding thin progress bar and
 * title; the full-screen factory only adds the title.
 */
package com.calbedor.mainlib.business.view.videoplayer.model;

/**
 * Stand-in for the host app's video player: which controls a player shows in one screen mode
 * (small or full screen). The setters return the setting, so they can be chained.
 */
public class AHVideoViewSetting {
    private boolean mShowCenterStartButton = true;
    private boolean mShowBottomContainer = true;
    private boolean mShowBottomPlayButton = true;
    private boolean mShowAlongProgressBar = false;
    private boolean mShowTitleText = false;

    /** The full screen mode's setting: title, bottom bar and its play button, no thin progress bar. */
    public static AHVideoViewSetting createFullScreenSetting() {
        return new AHVideoViewSetting()
                .setIsShowCenterStartButton(true)
                .setIsShowTitleText(true)
                .setIsShowBottomContainer(true)
                .setIsShowBottomPlayButton(true)
                .setIsShowAlongProgressBar(false);
    }

    public boolean isShowCenterStartButton() {
        return mShowCenterStartButton;
    }

    public boolean isShowAlongProgressBar() {
        return mShowAlongProgressBar;
    }

    public AHVideoViewSetting setIsShowCenterStartButton(boolean show) {
        mShowCenterStartButton = show;
        return this;
    }

    public AHVideoViewSetting setIsShowBottomContainer(boolean show) {
        mShowBottomContainer = show;
        return this;
    }

    public AHVideoViewSetting setIsShowBottomPlayButton(boolean show) {
        mShowBottomPlayButton = show;
        return this;
    }

    public AHVideoViewSetting setIsShowAlongProgressBar(boolean show) {
        mShowAlongProgressBar = show;
        return this;
    }

    public AHVideoViewSetting setIsShowTitleText(boolean show) {
        mShowTitleText = show;
        return this;
    }
}
