/*
 * Sends playback analytics for one followed-feed video card and keeps the card's UI and a shared
 * progress cache in step with player callbacks. The flags isPlaying, isFinish and isPlayComplete,
 * together with the last reported progress, decide whether onPlay reports a replay, a play start,
 * or nothing. Pause, stop and completion each clear the play-count view's tag. Stop stores
 * progress in MutePlayOnScrollListener.MutePlayManager and completion deletes it. Every event
 * picks one of two PvAnalyticsUtil families: entity type 13 uses the video methods, and any other
 * type uses the follow-video methods.
 */
package com.calbedor.main.club.listener;

import android.content.Context;

import com.calbedor.commontools.android.NetUtils;
import com.calbedor.main.club.bean.ConcernListEntity;
import com.calbedor.main.club.cardbox.ClubVideoCardView;
import com.calbedor.main.club.utils.PvAnalyticsUtil;
import com.calbedor.mainlib.business.cardbox.nonoperate.VideoBizCardView_V2;
import com.calbedor.mainlib.business.view.videoplayer.listener.AbstractPlayStateListener;
import com.calbedor.videoplayer.utils.VideoDefinitionSPreferences;

/**
 * 视频动态卡片内部播放器回调
 * 播放1，播放2，停止，结束
 */
public class FirstPlayStateListener extends AbstractPlayStateListener {

    private VideoBizCardView_V2 cardView;
    private String vId;
    private int progress;
    private boolean isIntelligent = false;
    /**
     * Starts as true so that the first onPlay after construction can be reported as a play start.
     */
    private boolean isFinish = true;//是否当前视频处于播放完成或未播放状态
    private boolean isPlaying = false;//是否播放中
    private boolean isPlayComplete = false;//是否播放完成
    private String sessionId;


    private ConcernListEntity entity;

    /**
     * 构造
     *
     * @param cardView
     */
    public FirstPlayStateListener(ConcernListEntity entity, VideoBizCardView_V2 cardView) {
        super();
        this.entity = entity;
        this.cardView = cardView;
        vId = entity.getVideoId();
        sessionId = entity.getSessionId();
    }

    /**
     * Returns "0" when the network and the saved play type allow it: wifi with play type 1, or any
     * network with play type 0. Otherwise it returns "1". A null context also yields "0".
     */
    private String isAutoPlay(Context context) {
        String autoPlay = "0";
        if (context != null) {
            //判断当前是否允许自动播放
            int playType = VideoDefinitionSPreferences.getVideoPlayType(context.getApplicationContext());
            if ((NetUtils.isWifiNet(context) && playType == 1) || (NetUtils.isNetAvailable(context) && playType == 0)) {
                autoPlay = "0";
            } else {
                autoPlay = "1";
            }
        }
        return autoPlay;
    }

    @Override
    public void onPlay() {
        //播放完成时且非播放中
        if (isPlayComplete && !isPlaying) {
            isPlayComplete = false;

            if (entity.getType() == 13) {
                PvAnalyticsUtil.createVideoRePlayPV(entity.getVideoId());
            } else {
                PvAnalyticsUtil.createFollowVideoRePlayPV(entity.getVideoInfoId() + "");
            }

        } else if (isFinish && (getScreenState() == 1) && (progress == 0)) {
            isFinish = false;

            if (entity.getType() == 13) {
                PvAnalyticsUtil.createVideoPlayPV(sessionId, entity.getVideoId(), "2", getScreenState() + "",
                        isAutoPlay());
            } else {
                PvAnalyticsUtil.createFollowVideoPlayPV(sessionId, entity.getVideoInfoId() + "", isAutoPlay(),
                        getScreenState() + "");
            }

        } else if (isFinish && (getScreenState() == 0)) {

            if (entity.getType() == 13) {

                PvAnalyticsUtil.createVideoPlayPV(sessionId, entity.getVideoId(), "2", getScreenState() + "",
                        isAutoPlay());
            } else {
                PvAnalyticsUtil.createFollowVideoPlayPV(sessionId, entity.getVideoInfoId() + "", isAutoPlay(),
                        getScreenState() + "");
            }

        }
        // Set only after the checks, so the replay test sees the state from before this call.
        isPlaying = true;
    }

    /**
     * Reads the static ClubVideoCardView.isScrollPlay at call time. It returns "0" when the flag
     * is true and "1" otherwise.
     */
    private String isAutoPlay() {
        boolean playType = ClubVideoCardView.isScrollPlay;
        String autoPlay = "0";
        if (playType) {

            autoPlay = "0";

        } else {
            autoPlay = "1";
        }

        return autoPlay;

    }

    @Override
    public void onPause() {
        cardView.getViewHolder().getPlayNum().setTag(null);
        isPlaying = false;
        // Pause leaves isFinish as it was. A resume after a full-screen start falls through every
        // branch of onPlay.
        if (entity.getType() == 13) {
            PvAnalyticsUtil.createVideoStopPV(sessionId, entity.getVideoId(), "2", getScreenState() + "",
                    isAutoPlay());
        } else {
            PvAnalyticsUtil.createFollowVideoStopPV(sessionId, entity.getVideoInfoId() + "", isAutoPlay(),
                    getScreenState() + "");
        }
    }

    @Override
    public void onStop() {
        // Saves the last position from onChangeProgressBarProgress under this card's video id
        // before the flags are reset.
        MutePlayOnScrollListener.MutePlayManager.getInstance().addProgress(vId, progress);
        cardView.getViewHolder().getPlayNum().setTag(null);
        isFinish = true;
        isPlaying = false;
        super.onStop();
    }

    @Override
    public void onChangeProgressBarProgress(int progress) {
        // Feeds both the progress == 0 test in onPlay and the value that onStop caches.
        this.progress = progress;
    }

    @Override
    public void playComplete() {
        isPlayComplete = true;
        if (entity.getType() == 13) {
            PvAnalyticsUtil.createVideoEndPV(sessionId, entity.getVideoId(), "2", getScreenState() + "",
                    isAutoPlay());
        } else {
            PvAnalyticsUtil.createFollowVideoEndPV(sessionId, entity.getVideoInfoId() + "", isAutoPlay(),
                    getScreenState() + "");
        }
        // Completion removes this video's cached position. Stop, by contrast, keeps it.
        MutePlayOnScrollListener.MutePlayManager.getInstance().deleteProgress(vId);
        cardView.getViewHolder().getPlayNum().setTag(null);
        cardView.showVideoDuration(true);
        isFinish = true;
        isPlaying = false;
        cardView.getVideoView().trySwitchBigAndSmall(false);

    }

    @Override
    public void onChangeUiStateType(int uiState) {
        // The duration label is shown only when uiState is 0.
        cardView.showVideoDuration(uiState == 0 ? true : false);
        super.onChangeUiStateType(uiState);
    }

    @Override
    public void onChangedScreenSizeBefore(boolean isFullScreen) {
        super.onChangedScreenSizeBefore(isFullScreen);
    }

    @Override
    public void onChangedScreenSizeAfter(boolean isFullScreen) {
        super.onChangedScreenSizeAfter(isFullScreen);
    }

    public void setIntelligent(boolean isIntelligent) {
        this.isIntelligent = isIntelligent;
    }

    private int getScreenState() {
        // Returns 1 when the card's video view is full screen. It returns 0 otherwise, including
        // when cardView is null.
        return cardView != null ? cardView.getViewHolder().getVideoView().isFullScreen() ? 1 : 0 : 0;
    }
}
