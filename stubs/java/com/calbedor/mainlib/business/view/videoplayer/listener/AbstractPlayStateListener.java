/*
 * The state numbers reach subclasses through onChangeUiStateType.
 */
package com.calbedor.mainlib.business.view.videoplayer.listener;

/**
 * Stand-in for the host app's video player: what a player tells about its play state. Every
 * callback does nothing here; subclasses take the ones they need. UI states: 0 initial,
 * 1 loading, 2 playing, 3 paused, 4 error, 5 complete.
 */
public abstract class AbstractPlayStateListener {

    public void onPlay() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void playComplete() {
    }

    public void onChangeProgressBarProgress(int progress) {
    }

    public void onChangeUiStateType(int uiStateType) {
    }

    /** Before the player changes screen mode; the argument tells whether it was full screen. */
    public void onChangedScreenSizeBefore(boolean beforeIsFullScreen) {
    }

    /** After the player changed screen mode; the argument tells whether it is full screen now. */
    public void onChangedScreenSizeAfter(boolean afterIsFullScreen) {
    }
}
