package com.calbedor.mainlib.business.view.videoplayer.widget.videostateview.complete;

import com.calbedor.mainlib.business.view.videoplayer.widget.videostateview.IVideoStateView;

/**
 * Stand-in for the host app's video player: the view a player shows when the video has played to its end.
 */
public interface IVideoCompleteView extends IVideoStateView {
}
