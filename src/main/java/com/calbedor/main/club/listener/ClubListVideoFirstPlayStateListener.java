/*
 * Reports playback analytics for a video card built from a ClubBean, using the same state machine
 * as the topic card listener. In onPlay, the isFinish, isPlaying and isPlayComplete flags and the
 * last progress value choose between a first-play event, a replay event or none, and currTime
 * gives the elapsed milliseconds reported on pause, stop and completion. The session id is not
 * stored; it is computed for each event by StringUtil.getSessionId from the context and the video
 * id. onPlay, onPause, onStop and playComplete do nothing when the entity is null.
 */
package com.calbedor.main.club.listener;

import android.content.Context;

import com.calbedor.main.club.bean.ClubBean;
import com.calbedor.main.club.cardbox.VideoJingxuanCardView;
import com.calbedor.main.club.utils.PvAnalyticsUtil;
import com.calbedor.main.club.utils.StringUtil;
import com.calbedor.mainlib.business.cardbox.nonoperate.VideoBizCardView_V2;
import com.calbedor.mainlib.business.view.videoplayer.listener.AbstractPlayStateListener;
import com.calbedor.mainlib.common.util.LogUtil;

public class ClubListVideoFirstPlayStateListener extends AbstractPlayStateListener {

    private VideoBizCardView_V2 cardView;
    private boolean isIntelligent = false; //智能播放暂时还没有处理
    private boolean isFinish = true;
    private long currTime;
    private ClubBean entity;
    private boolean isPlaying = false;
    private int progress;
    private String pvPageName = "";
    private boolean isPlayComplete;
    private Context mContext;

    public ClubListVideoFirstPlayStateListener (ClubBean entity, VideoBizCardView_V2 cardView) {
        this.entity = entity;
        this.cardView = cardView;
        // The context comes from the card, so cardView must be non-null at construction.
        mContext = cardView.mContext;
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
        // Returns "0" when the shared static scroll-play flag is on and "1" otherwise; here only
        // completion events use it.
        boolean isAutuPlay = VideoJingxuanCardView.isScrollPlay;
        String autoPlay = isAutuPlay ? "0" : "1";
        return autoPlay;
    }

    @Override
    public void onPlay() {
        // A null entity makes the callback a no-op and leaves the flags and the timer untouched.
        if (entity != null) {
            LogUtil.e("chents", "----onPlay------");
            currTime = System.currentTimeMillis();
            // A play that follows playComplete, while nothing is playing, is reported as a replay
            // and clears the completion flag.
            if (isPlayComplete && !isPlaying) {
                isPlayComplete = false;
                PvAnalyticsUtil.createVideoRePlayPV(String.valueOf(entity.getVideoId()));
            } else {
                // Only half-screen plays are reported. A start at progress 0 reports once and sets
                // isFinish false, so resumes stay silent until onStop or playComplete sets it
                // back. A start at non-zero progress reports but keeps isFinish true. Both play
                // events pass a fixed "1" as the last argument.
                if (isFinish && getScreenState() == 0
                    && progress == 0) {
                    isFinish = false;
                    PvAnalyticsUtil.createVideoPlayPV(StringUtil.getSessionId(mContext,entity.getVideoId()),
                        entity.getVideoId()+"",
                        "1", String.valueOf(getScreenState()),
                            "1");
                } else if (isFinish
                    && getScreenState() == 0) {
                    PvAnalyticsUtil.createVideoPlayPV(StringUtil.getSessionId(mContext,entity.getVideoId()), entity.getVideoId()+"",
                        "1",
                        String.valueOf(getScreenState()), "1");
                }

            }
            isPlaying = true;
        }
    }

    @Override
    public void onPause() {
        if (entity != null) {
            cardView.getViewHolder().getPlayNum().setTag(null);
            isPlaying = false;
            PvAnalyticsUtil.createVideoStopPV(StringUtil.getSessionId(mContext,entity.getVideoId()),
                entity.getVideoId()+"",
                String.valueOf(1), getScreenState()+"",
                    "1");
            long endTime = System.currentTimeMillis();
            // Wall-clock milliseconds since the last onPlay.
            long duration = endTime - currTime;

            // Content type 2 reports type "2" with an empty class id, content type 4 reports "3"
            // and "3", and any other content type sends both values empty.
            String type = "";
            String classid = "";
            if(entity.getContentType()==2){
                type = "2";
                classid = "";
            }else if (entity.getContentType()==4){
                type = "3";
                classid = "3";
            }

            PvAnalyticsUtil.createVideoTimePV(pvPageName, StringUtil.getSessionId(mContext,entity.getVideoId()), entity.getTopicId() + "",
                duration + "", type, classid);
        }

    }

    @Override
    public void onStop() {
        if (entity != null) {
            LogUtil.e("chents", "----onStop------");
            cardView.getViewHolder().getPlayNum().setTag(null);
            // Lets the next half-screen onPlay report a play again.
            isFinish = true;
            long endTime = System.currentTimeMillis();
            long duration = endTime - currTime;
            // Unlike onPause, stop always reports type "2" with an empty class id, whatever the
            // content type.
            PvAnalyticsUtil.createVideoTimePV(pvPageName, StringUtil.getSessionId(mContext,entity.getVideoId()), entity.getTopicId() + "",
                duration + "", "2", "");
            isPlaying = false;
            // super.onStop runs only when the entity is non-null.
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
            PvAnalyticsUtil.createVideoTimePV(pvPageName, StringUtil.getSessionId(mContext,entity.getVideoId()), entity.getTopicId() + "",
                duration + "", "2", "");
            PvAnalyticsUtil.createVideoEndPV(StringUtil.getSessionId(mContext,entity.getVideoId()),
                entity.getVideoId()+"",
                String.valueOf(1),
                        getScreenState()+"", isAutoPlay());
            // Together with isPlaying cleared below, this makes the next onPlay report a replay.
            isPlayComplete = true;

            // Clears the progress that the shared mute-play manager kept for this video id, using
            // the id converted to a string as the key.
            ClubMutePlayOnScrollListener.MutePlayManager.getInstance().deleteProgress(String.valueOf(entity.getVideoId()));
            cardView.getViewHolder().getPlayNum().setTag(null);
            cardView.showVideoDuration(true);
            isFinish = true;
            isPlaying = false;
            cardView.getVideoView().trySwitchBigAndSmall(false);
        }
    }

    @Override
    public void onChangeUiStateType(int uiStateType) {
        // The duration label shows only while the UI state type is 0; this runs even when the
        // entity is null.
        cardView.showVideoDuration(uiStateType == 0);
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
            // Returns 1 for full screen, and 0 for half screen or when there is no card.
            return cardView.getViewHolder().getVideoView().isFullScreen() ? 1 : 0;
        }
        return 0;
    }
}
