package com.calbedor.mainlib.business.view.videoplayer.widget.videostateview.error;

import com.calbedor.mainlib.business.view.videoplayer.widget.videostateview.IVideoStateView;

/**
 * Stand-in for the host app's video player: the view a player shows when the video cannot be played.
 */
public interface IVideoErrorView extends IVideoStateView {
}
