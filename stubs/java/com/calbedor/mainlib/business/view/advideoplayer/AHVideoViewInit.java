/*
 * commonInit leaves the view unchanged.
 */
package com.calbedor.mainlib.business.view.advideoplayer;

import com.calbedor.videoplayer.widget.videoplayer.AHAdVideoView;

/**
 * Stand-in for the host app's common set-up of an ad video view: nothing to set up without a
 * decoder (written from this plug-in's callers).
 */
public class AHVideoViewInit {
    public static void commonInit(AHAdVideoView videoView) {
    }
}
