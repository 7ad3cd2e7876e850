/*
 * Subclasses override only the taps they handle; the rest keep answering false.
 */
package com.calbedor.mainlib.business.view.videoplayer.listener;

import com.calbedor.mainlib.business.view.videoplayer.model.VideoInfo;

/**
 * Stand-in for the host app's video player: the user's taps on a player's controls. A callback
 * that answers true has handled the tap itself and the player does nothing more; the base
 * answers false, so the player goes on.
 */
public abstract class AbstractOperateListener {

    /** The play button was tapped. */
    public boolean onClickPlay() {
        return false;
    }

    /** The start button was tapped for the first time on this player. */
    public boolean onFirstClickStartButton() {
        return false;
    }

    public void onClickClaritySwitch(VideoInfo videoInfo) {
    }

    /** The back control was tapped in full screen. */
    public boolean onClickBack() {
        return false;
    }

    /** The back key was pressed in full screen. */
    public boolean onKeyDownBack() {
        return false;
    }
}
