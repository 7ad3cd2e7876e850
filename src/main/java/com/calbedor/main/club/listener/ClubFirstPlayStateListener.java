/*
 * Reports playback analytics for one video card built from a TopicEntity, as the player calls
 * onPlay, onPause, onStop and playComplete. The flags isFinish, isPlaying and isPlayComplete,
 * together with the last value from onChangeProgressBarProgress, decide whether onPlay reports a
 * first play, a replay or nothing. currTime marks the latest play, so pause, stop and completion
 * can each report the milliseconds elapsed since it. The video id and session id are read from the
 * entity once, in the constructor.
 */
package com.calbedor.main.club.listener;

import com.calbedor.main.club.bean.TopicEntity;
import com.calbedor.main.club.cardbox.VideoJingxuanCardView;
import com.calbedor.main.club.utils.PvAnalyticsUtil;
import com.calbedor.mainlib.business.cardbox.nonoperate.VideoBizCardView_V2;
import com.calbedor.mainlib.business.view.videoplayer.listener.AbstractPlayStateListener;
import com.calbedor.mainlib.common.util.LogUtil;

public class ClubFirstPlayStateListener extends AbstractPlayStateListener {

    private VideoBizCardView_V2 cardView;
    private boolean isIntelligent = false; //智能播放暂时还没有处理
    private boolean isFinish = true;
    private long currTime;
    private TopicEntity entity;
    private boolean isPlaying = false;
    private String sessionId = "sessionId";
    private String vId;
    private int progress;
    private String pvPageName = "";
    private boolean isPlayComplete;

    /**
     * entity must be non-null, since its ids are read here.
     */
    public ClubFirstPlayStateListener (TopicEntity entity, VideoBizCardView_V2 cardView) {
        this.entity = entity;
        this.cardView = cardView;
        vId = entity.getVideoId();
        sessionId = entity.getSessionId();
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
        // Returns "0" when scroll-triggered play is on and "1" otherwise; the flag is static, so
        // every card sees the same value.
        boolean isAutuPlay = VideoJingxuanCardView.isScrollPlay;
        String autoPlay = isAutuPlay ? "0" : "1";
        return autoPlay;
    }

    @Override
    public void onPlay() {
        LogUtil.e("chents", "----onPlay------");
        // Every onPlay restarts the timer, so a later duration covers only the time since the
        // latest play or resume.
        currTime = System.currentTimeMillis();
        // A play that follows playComplete, while nothing is playing, counts as a replay and
        // clears the completion flag.
        if (isPlayComplete && !isPlaying) {
            isPlayComplete = false;
            PvAnalyticsUtil.createVideoRePlayPV(entity.getVideoId());
        } else {
            // Only half-screen plays are reported. Example: a first play at progress 0 reports and
            // sets isFinish false, so a resume after a pause reports nothing. After onStop resets
            // isFinish, a play at progress 40 takes the second branch, which reports but leaves
            // isFinish true, so the next half-screen play reports again.
            if (isFinish && getScreenState() == 0
                && progress == 0) {
                isFinish = false;
                PvAnalyticsUtil.createVideoPlayPV(sessionId, entity.getVideoId(),
                    "1",
                    String.valueOf(getScreenState()), isAutoPlay());
            } else if (isFinish
                && getScreenState() == 0) {
                PvAnalyticsUtil.createVideoPlayPV(sessionId, entity.getVideoId(),
                    "1",
                    String.valueOf(getScreenState()), isAutoPlay());
            }
        }
        isPlaying = true;
    }

    @Override
    public void onPause() {
        // cardView must be non-null here and in the later callbacks, which do not use the null
        // check that getScreenState has.
        cardView.getViewHolder().getPlayNum().setTag(null);
        isPlaying = false;
        LogUtil.e("chents", "----onPause------");
        PvAnalyticsUtil.createVideoStopPV(sessionId, entity.getVideoId(),
            "1",
            String.valueOf(getScreenState()), isAutoPlay());
        long endTime = System.currentTimeMillis();
        // This is wall-clock time since the last onPlay: a pause 5,000 ms after a resume reports
        // 5000.
        long duration = endTime - currTime;

        PvAnalyticsUtil.createVideoTimePV(pvPageName, sessionId, entity.getTopicId() + "",
            duration + "", "2", "");
    }

    @Override
    public void onStop() {
        LogUtil.e("chents", "----onStop------");
        cardView.getViewHolder().getPlayNum().setTag(null);
        // Resetting isFinish lets the next half-screen onPlay report a play again.
        isFinish = true;
        long endTime = System.currentTimeMillis();
        long duration = endTime - currTime;
        PvAnalyticsUtil.createVideoTimePV(pvPageName, sessionId, entity.getTopicId() + "",
            duration + "", "2", "");
        isPlaying = false;
        super.onStop();
    }

    @Override
    public void onChangeProgressBarProgress(int value) {
        // The latest progress is kept only so that onPlay can tell a start at position 0 from a
        // resume.
        progress = value;
    }

    @Override
    public void playComplete() {
        long endTime = System.currentTimeMillis();
        long duration = endTime - currTime;
        PvAnalyticsUtil.createVideoTimePV(pvPageName, sessionId, entity.getTopicId() + "",
            duration + "", "2", "");
        PvAnalyticsUtil.createVideoEndPV(sessionId, entity.getVideoId(),
            "1",
            String.valueOf(getScreenState()), isAutoPlay());
        // Together with isPlaying cleared below, this makes the next onPlay take the replay
        // branch.
        isPlayComplete = true;

        LogUtil.e("chents", "----playComplete------");
        // Drops the progress that the shared mute-play manager kept under this card's video id.
        ClubMutePlayOnScrollListener.MutePlayManager.getInstance().deleteProgress(vId);
        cardView.getViewHolder().getPlayNum().setTag(null);
        cardView.showVideoDuration(true);
        isFinish = true;
        isPlaying = false;
        cardView.getVideoView().trySwitchBigAndSmall(false);
    }

    @Override
    public void onChangeUiStateType(int uiStateType) {
        // The duration label shows only while the UI state type is 0.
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
        // Returns 1 for full screen, and 0 for half screen or when there is no card.
        if (cardView != null) {
            return cardView.getViewHolder().getVideoView().isFullScreen() ? 1 : 0;
        }
        return 0;
    }
}
