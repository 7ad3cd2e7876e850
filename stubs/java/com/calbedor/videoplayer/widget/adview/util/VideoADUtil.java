package com.calbedor.videoplayer.widget.adview.util;

import com.calbedor.videoplayer.widget.videoplayer.AHAdVideoView;

/**
 * Stand-in for the ad video helper: a video that moved to another list row stops.
 */
public class VideoADUtil {
    public static void stopVideoPlayByListView(int listPosition, AHAdVideoView videoView) {
        if (videoView != null && videoView.getListPosition() + 1 != listPosition) {
            videoView.stop();
        }
    }
}
