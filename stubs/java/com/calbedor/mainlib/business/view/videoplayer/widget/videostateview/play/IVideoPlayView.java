package com.calbedor.mainlib.business.view.videoplayer.widget.videostateview.play;

import com.calbedor.mainlib.business.view.videoplayer.widget.videostateview.IVideoStateView;

/**
 * Stand-in for the host app's video player: the view a player shows over the video while it plays.
 */
public interface IVideoPlayView extends IVideoStateView {
}
