package com.calbedor.mainlib.business.view.videoplayer.callback;

/**
 * Stand-in for the host app's video player: asked before a player starts on a mobile (2G/3G/4G)
 * network. onInterceptAlert answering true lets the play go on without the player's own alert;
 * otherwise the player asks the user and tells confirm or cancel.
 */
public interface IShowVideo234GAlertCallback {
    boolean onInterceptAlert();

    void confirm();

    void cancel();
}
