package com.calbedor.mainlib.business.view.videoplayer.model;

/**
 * Stand-in for the host app's video player: one definition of a video (its quality code and the
 * text shown for it). The stand-in player offers no definition switch, so none is made here.
 */
public class VideoInfo {
    private String quality;
    private String desp;

    public String getQuality() {
        return quality;
    }

    public String getDesp() {
        return desp;
    }
}
