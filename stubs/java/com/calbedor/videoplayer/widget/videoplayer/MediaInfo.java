package com.calbedor.videoplayer.widget.videoplayer;

/**
 * Stand-in for the ad video player's media description: the video id and how it is played
 * (written from this plug-in's callers).
 */
public class MediaInfo {
    public final String templateId;
    public final String vid;
    public final boolean isClub;
    public final int orientate;
    public final boolean userHeaderImage;
    public final Object extra;

    public MediaInfo(String templateId, String vid, boolean isClub, int orientate,
                     boolean userHeaderImage, Object extra) {
        this.templateId = templateId;
        this.vid = vid;
        this.isClub = isClub;
        this.orientate = orientate;
        this.userHeaderImage = userHeaderImage;
        this.extra = extra;
    }
}
