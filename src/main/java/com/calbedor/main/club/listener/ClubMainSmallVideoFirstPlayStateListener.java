/*
 * Reports playback analytics for a ClubBean video shown in an AHVideoBizView rather than in a card
 * view. onPlay chooses between a first-play event, a replay event or none, based on isFinish,
 * isPlaying, isPlayComplete and the last progress value. Pause, stop and completion report the
 * milliseconds since the latest onPlay. Session ids are computed for each event by
 * StringUtil.getSessionId from the constructor's context and the video id. Every time event passes
 * the video id where the other listeners pass a topic id, with type "3" and class id "3". onPlay,
 * onPause, onStop and playComplete do nothing when the entity is null.
 */
package com.calbedor.main.club.listener;

import android.content.Context;

import com.calbedor.main.club.bean.ClubBean;
import com.calbedor.main.club.cardbox.VideoJingxuanCardView;
import com.calbedor.main.club.utils.PvAnalyticsUtil;
import com.calbedor.main.club.utils.StringUtil;
import com.calbedor.mainlib.business.view.videoplayer.listener.AbstractPlayStateListener;
import com.calbedor.mainlib.business.view.videoplayer.widget.ahvideobizview.AHVideoBizView;
import com.calbedor.mainlib.common.util.LogUtil;

public class ClubMainSmallVideoFirstPlayStateListener extends AbstractPlayStateListener {

    private AHVideoBizView cardView;
    private boolean isIntelligent = false; //智能播放暂时还没有处理
    private boolean isFinish = true;
    private long currTime;
    private ClubBean entity;
    private boolean isPlaying = false;
    private String pvPageName = "";
    private boolean isPlayComplete;
    private int progress;
    private Context mContext;

    /**
     * The view may be null: only getScreenState and playComplete touch it, and both check it
     * first.
     */
    public ClubMainSmallVideoFirstPlayStateListener (Context mContext ,ClubBean entity, AHVideoBizView cardView) {
        this.entity = entity;
        this.cardView = cardView;
        this.mContext = mContext;
    }

    /**
     * 设置页面来源
     */
    public void setVideoTimePVPageName (String pvPageName) {
        this.pvPageName = pvPageName;
    }

    /**
     * 用于判定是否自动播放
     */
    private String isAutoPlay() {
        // Returns "0" when the shared static scroll-play flag is on and "1" otherwise.
        boolean isAutuPlay = VideoJingxuanCardView.isScrollPlay;
        String autoPlay = isAutuPlay ? "0" : "1";
        return autoPlay;
    }

    @Override
    public void onPlay() {
        if (entity != null) {
            LogUtil.e("chents", "----onPlay------");
            // Restarts the timer on every play or resume.
            currTime = System.currentTimeMillis();
            // A play that follows playComplete, while nothing is playing, is reported as a replay.
            if (isPlayComplete && !isPlaying) {
                isPlayComplete = false;
                PvAnalyticsUtil.createVideoRePlayPV(String.valueOf(entity.getVideoId()));
            } else {
                // Only half-screen plays report. A start at progress 0 reports and sets isFinish
                // false, so resumes stay silent. A start at non-zero progress after a stop reports
                // but leaves isFinish true.
                if (isFinish && getScreenState() == 0
                    && progress == 0) {
                    isFinish = false;
                    PvAnalyticsUtil.createVideoPlayPV(StringUtil.getSessionId(mContext,entity.getVideoId()),
                        entity.getVideoId()+"",
                        "1",
                        String.valueOf(getScreenState()), isAutoPlay());
                } else if (isFinish
                    && getScreenState() == 0) {
                    PvAnalyticsUtil.createVideoPlayPV(StringUtil.getSessionId(mContext,entity.getVideoId()), entity.getVideoId()+"",
                        "1",
                        String.valueOf(getScreenState()), isAutoPlay());
                }

            }
            isPlaying = true;
        }
    }

    @Override
    public void onPause() {
        if (entity != null) {
            isPlaying = false;
            PvAnalyticsUtil.createVideoStopPV(StringUtil.getSessionId(mContext,entity.getVideoId()),
                entity.getVideoId()+"",
                String.valueOf(1),
                        getScreenState()+"",
                    isAutoPlay());
            long endTime = System.currentTimeMillis();
            // Example: a resume at 12,000 ms followed by a pause at 15,500 ms reports 3500.
            long duration = endTime - currTime;

            PvAnalyticsUtil.createVideoTimePV(pvPageName, StringUtil.getSessionId(mContext,entity.getVideoId()), entity.getVideoId(),
                duration + "", "3", "3");
        }
    }

    @Override
    public void onStop() {
        if (entity != null) {
            LogUtil.e("chents", "----onStop------");
            // Resetting isFinish lets the next half-screen play report again.
            isFinish = true;
            long endTime = System.currentTimeMillis();
            long duration = endTime - currTime;
            PvAnalyticsUtil.createVideoTimePV(pvPageName, StringUtil.getSessionId(mContext,entity.getVideoId()), entity.getVideoId(),
                duration + "", "3", "3");
            isPlaying = false;
            super.onStop();
        }
    }

    @Override
    public void onChangeProgressBarProgress(int value) {
        // Kept only so that onPlay can tell a start at position 0 from a resume.
        progress = value;
    }

    @Override
    public void playComplete() {
        if (entity != null) {
            long endTime = System.currentTimeMillis();
            long duration = endTime - currTime;
            PvAnalyticsUtil.createVideoTimePV(pvPageName, StringUtil.getSessionId(mContext,entity.getVideoId()), entity.getVideoId(),
                duration + "", "3", "3");
            PvAnalyticsUtil.createVideoEndPV(StringUtil.getSessionId(mContext,entity.getVideoId()),
                entity.getVideoId()+"",
                String.valueOf(1),
                        getScreenState()+"", isAutoPlay());
            // Together with isPlaying cleared below, this makes the next onPlay report a replay.
            isPlayComplete = true;

            // Clears the progress that the shared mute-play manager kept for this video id.
            ClubMutePlayOnScrollListener.MutePlayManager.getInstance().deleteProgress(String.valueOf(entity.getVideoId()));
            isFinish = true;
            isPlaying = false;
            // The view is optional, so the size switch is skipped when there is no view.
            if (cardView != null) {
                cardView.trySwitchBigAndSmall(false);
            }
        }
    }

    @Override
    public void onChangeUiStateType(int uiStateType) {
        // No duration label is updated here; the call only reaches the base class.
        super.onChangeUiStateType(uiStateType);
    }

    @Override
    public void onChangedScreenSizeBefore(boolean fullScreenToSmall) {
        super.onChangedScreenSizeBefore(fullScreenToSmall);
    }

    @Override
    public void onChangedScreenSizeAfter(boolean smallToFullScreen) {
        super.onChangedScreenSizeAfter(smallToFullScreen);
    }

    public void setIntelligent (boolean intelligent) {
        isIntelligent = intelligent;
    }

    /**
     * 获取全屏状态 0半屏播放 1全屏播放
     */
    private int getScreenState () {
        if (cardView != null) {
            // Returns 1 for full screen, and 0 for half screen or when there is no view.
            return cardView.isFullScreen() ? 1 : 0;
        }
        return 0;
    }
}
