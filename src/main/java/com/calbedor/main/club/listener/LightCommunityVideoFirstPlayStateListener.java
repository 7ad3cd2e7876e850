/*
 * Sends video analytics events for one community entity as the player reports play, pause, stop
 * and completion. onPlay stores the start time in currTime, and onPause, onStop and playComplete
 * subtract it from the current time to report a watch duration. isPlayComplete, isPlaying and
 * isFinish together decide whether a play counts as a replay, a fresh play or neither, and
 * progress from onChangeProgressBarProgress picks between the two fresh-play branches.
 * playComplete also clears the saved mute-play progress for the video and calls
 * trySwitchBigAndSmall(false) on the card view. Each callback does nothing when the entity is
 * null.
 */
package com.calbedor.main.club.listener;

import android.content.Context;

import com.calbedor.main.club.bean.LightCommunityBean;
import com.calbedor.main.club.cardbox.VideoJingxuanCardView;
import com.calbedor.main.club.utils.PvAnalyticsUtil;
import com.calbedor.main.club.utils.StringUtil;
import com.calbedor.mainlib.business.view.videoplayer.listener.AbstractPlayStateListener;
import com.calbedor.mainlib.business.view.videoplayer.widget.ahvideobizview.AHVideoBizView;
import com.calbedor.mainlib.common.util.LogUtil;

public class LightCommunityVideoFirstPlayStateListener extends AbstractPlayStateListener {

    private boolean isIntelligent = false;
    private LightCommunityBean entity;
    private AHVideoBizView cardView;
    private long currTime;
    private int progress;
    private boolean isFinish = true;
    private boolean isPlayComplete;
    private Context mContext;
    private  boolean isPlaying = false;
    private String pvPageName = "club_comm_page_video_pv";


    public LightCommunityVideoFirstPlayStateListener(LightCommunityBean entity, AHVideoBizView cardView, Context context) {
        this.entity = entity;
        this.cardView = cardView;
        mContext = context;
    }

    public void setVideoTimePVPageName(String pvPageName) {
        this.pvPageName = pvPageName;
    }

    /**
     * Returns "0" when the shared static scroll-play flag on VideoJingxuanCardView is set and "1"
     * otherwise. The flag is read at call time, so the value follows whichever code last set it.
     */
    private String isAutoPlay(){
        boolean playType = VideoJingxuanCardView.isScrollPlay;
        return playType ? "0" : "1";
    }

    @Override
    public void onPlay() {
        if (entity != null) {
            LogUtil.e("chents", "----onPlay------");
            currTime = System.currentTimeMillis();
            // Replay branch: it runs only after playComplete set isPlayComplete and while nothing
            // is playing. Clearing the flag means a later resume from pause does not report
            // another replay.
            if (isPlayComplete && !isPlaying ) {
                isPlayComplete = false;
                //重播统计
                PvAnalyticsUtil.createVideoRePlayPV(String.valueOf(entity.getVideoId()));
            } else if (isFinish && getScreenState() == 0 && progress ==0) {
                // Fresh-play branch for a non-full-screen start at progress 0. Clearing isFinish
                // stops a pause and resume from reporting a second play.
                isFinish = false;
                PvAnalyticsUtil.createVideoPlayPV(StringUtil.getSessionId(mContext,entity.getVideoId()),
                        String.valueOf(entity.getVideoId()), "2", String.valueOf(getScreenState()),isAutoPlay());
            }else if (isFinish && getScreenState() == 0) {
                // When progress is already past 0 the play event is still sent, but isFinish stays
                // true. Each later resume in this state therefore reports again.
                PvAnalyticsUtil.createVideoPlayPV(StringUtil.getSessionId(mContext,entity.getVideoId()),
                        String.valueOf(entity.getVideoId()), "2", String.valueOf(getScreenState()),isAutoPlay());
            }
            // Set after the branch checks so the replay test above sees the state from before this
            // call.
            isPlaying = true;
        }
    }

    @Override
    public void onPause() {
        if (entity != null) {
            isPlaying = false;
            PvAnalyticsUtil.createVideoStopPV(StringUtil.getSessionId(mContext,entity.getVideoId()), String.valueOf(entity.getVideoId()), String.valueOf(2), getScreenState() + "",isAutoPlay());
            long endTime = System.currentTimeMillis();
            // Elapsed time since the last onPlay. For example, a play at 10000 ms and a pause at
            // 25000 ms report "15000".
            long duration = endTime - currTime;
            String classId = "";
            // Content type 4 sends class id "3"; type 2 and every other type send "".
            if (entity.getContentType()==2){
                classId = "";
            }else if (entity.getContentType()==4){
                classId = "3";
            }
            PvAnalyticsUtil.createVideoTimePV(pvPageName, StringUtil.getSessionId(mContext,entity.getVideoId()), String.valueOf(entity.getBizid()),
                    duration + "", "2",classId);
        }
    }

    @Override
    public void onStop() {
        if (entity != null) {
            LogUtil.e("chents", "----onStop------");
            // Resetting isFinish lets the next onPlay report a fresh play. isPlayComplete is left
            // untouched.
            isFinish = true;
            long endTime = System.currentTimeMillis();
            long duration = endTime - currTime;
            PvAnalyticsUtil.createVideoTimePV(pvPageName, StringUtil.getSessionId(mContext,entity.getVideoId()), entity.getBizid() + "",
                    duration + "", "2","");
            isPlaying = false;

            super.onStop();
        }


    }

    @Override
    public void onChangeProgressBarProgress(int progress) {
        // Keeps the latest progress-bar value, which onPlay only compares against 0.
        this.progress = progress;
    }

    @Override
    public void playComplete() {
        if (entity != null) {
            //一次正常播放的统计
            long endTime = System.currentTimeMillis();
            long duration = endTime - currTime;
            PvAnalyticsUtil.createVideoTimePV(pvPageName, StringUtil.getSessionId(mContext,entity.getVideoId()), entity.getBizid() + "",
                    duration + "", "2","");

            PvAnalyticsUtil.createVideoEndPV(StringUtil.getSessionId(mContext,entity.getVideoId()), String.valueOf(entity.getVideoId()), String.valueOf(2), getScreenState() + "",isAutoPlay());
            // Makes the next onPlay, with nothing playing, report a replay.
            isPlayComplete = true;
            //视频播放完，移除记录
            ClubMutePlayOnScrollListener.MutePlayManager.getInstance().deleteProgress(String.valueOf(entity.getVideoId()));
            isFinish = true;
            isPlaying = false;
            // The view switch is skipped when no view was passed to the constructor.
            if (cardView != null) {
                cardView.trySwitchBigAndSmall(false);
            }
        }
    }

    /**
     * These screen-state callbacks only pass through to the base class and add no reporting.
     */
    @Override
    public void onChangeUiStateType(int stateType) {
        super.onChangeUiStateType(stateType);
    }

    @Override
    public void onChangedScreenSizeBefore(boolean beforeIsFullScreen) {
        super.onChangedScreenSizeBefore(beforeIsFullScreen);
    }

    @Override
    public void onChangedScreenSizeAfter(boolean afterIsFullScreen) {
        super.onChangedScreenSizeAfter(afterIsFullScreen);
    }

    public void setIntelligent(boolean intelligent) {
        isIntelligent = intelligent;
    }

    /**
     * Returns 1 only when a view exists and is full screen, otherwise 0. The value is also sent as
     * the screen-state string in each event.
     */
    private int getScreenState() {
        return cardView != null && cardView.isFullScreen() ? 1 : 0;
    }

}
