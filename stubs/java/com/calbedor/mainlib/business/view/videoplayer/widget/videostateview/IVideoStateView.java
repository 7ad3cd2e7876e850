package com.calbedor.mainlib.business.view.videoplayer.widget.videostateview;

import android.view.View;

/**
 * Stand-in for the host app's video player: a view a player shows over the video in one of its
 * states.
 */
public interface IVideoStateView {
    View getView();
}
