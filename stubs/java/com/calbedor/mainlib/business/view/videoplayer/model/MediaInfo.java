/*
 * vid alone gives empty url, derivation allowed, play type 1, not live, null extra.
 */
package com.calbedor.mainlib.business.view.videoplayer.model;

/**
 * Stand-in for the host app's video player: what a player plays, a video address and / or the
 * video id ({@link #mVId}) the host's video service would resolve, with the options the callers
 * give (derived definitions allowed, play kind, live, extra parameters).
 */
public class MediaInfo {
    public String mUrl;
    public String mVId;
    public boolean mIsAllowCDerive;
    public int mPlayType;
    public boolean mIsLive;
    public Object mExtra;

    public MediaInfo(String vid) {
        this("", vid, true, 1, false, null);
    }

    public MediaInfo(String url, String vid, boolean isAllowCDerive, int playType, boolean isLive, Object extra) {
        mUrl = url;
        mVId = vid;
        mIsAllowCDerive = isAllowCDerive;
        mPlayType = playType;
        mIsLive = isLive;
        mExtra = extra;
    }
}
