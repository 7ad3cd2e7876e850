package com.calbedor.mainlib.business.view.videoplayer.widget.videostateview.loading;

import com.calbedor.mainlib.business.view.videoplayer.widget.videostateview.IVideoStateView;

/**
 * Stand-in for the host app's video player: the view a player shows while the video loads.
 */
public interface IVideoLoadingView extends IVideoStateView {
}
