package com.calbedor.mainlib.business.view.videoplayer.widget.videostateview.initial;

import com.calbedor.mainlib.business.view.videoplayer.widget.videostateview.IVideoStateView;

/**
 * Stand-in for the host app's video player: the view a player shows before it plays.
 */
public interface IVideoInitialView extends IVideoStateView {
}
