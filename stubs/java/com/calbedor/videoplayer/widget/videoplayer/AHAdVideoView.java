package com.calbedor.videoplayer.widget.videoplayer;

import android.content.Context;
import android.widget.FrameLayout;

import com.calbedor.commonlib.view.imageview.AHPictureView;

/**
 * Stand-in for the ad video player view: no decoder; it shows the thumbnail and keeps its media
 * info, list position and whether it plays (written from this plug-in's callers).
 */
public class AHAdVideoView extends FrameLayout {
    private final AHPictureView mThumb;
    private MediaInfo mMediaInfo;
    private int mListPosition = -1;
    private boolean mPlaying;

    public AHAdVideoView(Context context) {
        super(context);
        mThumb = new AHPictureView(context);
        mThumb.setAspectRatio(0.5625f);
        addView(mThumb, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setContentMediaInfo(MediaInfo mediaInfo) {
        mMediaInfo = mediaInfo;
    }

    public MediaInfo getContentMediaInfo() {
        return mMediaInfo;
    }

    public void setThumbPic(String url) {
        mThumb.setPictureUrl(url);
    }

    public void setListPosition(int position) {
        mListPosition = position;
    }

    public int getListPosition() {
        return mListPosition;
    }

    public void stop() {
        mPlaying = false;
    }

    public boolean isPlaying() {
        return mPlaying;
    }
}
