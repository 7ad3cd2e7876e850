package com.calbedor.mainlib.business.view.videoplayer.callback;

/**
 * Stand-in for the host app's video player: the second image loader, which the host sizes to
 * the player; here it loads like ImageCallBackImpl.
 */
public class ImageCallBack_V2 extends ImageCallBackImpl {
}
