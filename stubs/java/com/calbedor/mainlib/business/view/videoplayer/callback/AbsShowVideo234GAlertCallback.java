/*
 * Subclasses implement only onInterceptAlert.
 */
package com.calbedor.mainlib.business.view.videoplayer.callback;

/**
 * Stand-in for the host app's video player: an IShowVideo234GAlertCallback whose confirm and
 * cancel do nothing.
 */
public abstract class AbsShowVideo234GAlertCallback implements IShowVideo234GAlertCallback {

    @Override
    public void confirm() {
    }

    @Override
    public void cancel() {
    }
}
