/*
 * Turns playback callbacks from one feed video view into analytics events. Flags record
 * completion, active playback and stop. With them, onPlay can tell a replay after completion from
 * a start after onStop, and the last progress value separates a start from zero from a resume.
 * Each event carries a session id, the bean's video id, the view's orientation and whether
 * playback was scroll-triggered.
 */
package com.calbedor.main.club.listener.main;

import android.content.Context;

import com.calbedor.main.club.bean.ClubBeanB;
import com.calbedor.main.club.utils.ClubMainPlayUtils;
import com.calbedor.main.club.utils.PvAnalyticsUtil;
import com.calbedor.main.club.utils.StringUtil;
import com.calbedor.mainlib.business.view.videoplayer.listener.AbstractPlayStateListener;
import com.calbedor.mainlib.business.view.videoplayer.widget.ahvideobizview.AHVideoBizView;

/***
 * @Description: 社区贴子列表videoView视频播放状态事件监听
 */
public class ClubMainVideoPlayStateListener extends AbstractPlayStateListener {
    private boolean isPlayComplete;   //视频播放完毕
    private boolean isPlaying;        //正在播放
    private boolean isFinish;
    private Context mContext;
    private AHVideoBizView mVideoView;
    private ClubBeanB mBean;
    /**
     * Last value from onChangeProgressBarProgress; a value of 0 marks a start after onStop as a
     * fresh one.
     */
    private int mProgress;

    public ClubMainVideoPlayStateListener(Context context, AHVideoBizView videoView) {
        mContext = context;
        mVideoView = videoView;
    }

    /**
     * 播放
     */
    @Override
    public void onPlay() {
        super.onPlay();
        // Replay: when playback is complete and not already playing, one replay event is logged
        // and the completion flag is cleared.
        if (isPlayComplete && !isPlaying) {
            isPlayComplete = false;
            PvAnalyticsUtil.createVideoRePlayPV(String.valueOf(mBean.getVideoId()));
        } else if (isFinish && getScreenState() == 0 && mProgress == 0) {
            isFinish = false;
            PvAnalyticsUtil.createVideoPlayPV(StringUtil.getSessionId(mContext, mBean.getVideoId()), String.valueOf(mBean.getVideoId()),
                    String.valueOf(2),
                    String.valueOf(getScreenState()), isAutoPlay());
        } else if (isFinish && getScreenState() == 0) {
            PvAnalyticsUtil.createVideoPlayPV(StringUtil.getSessionId(mContext, mBean.getVideoId()), String.valueOf(mBean.getVideoId()),
                    String.valueOf(2),
                    String.valueOf(getScreenState()), isAutoPlay());
        }
        isPlaying = true;
    }

    /**
     * 暂停
     */
    @Override
    public void onPause() {
        super.onPause();
        // onPlay and playComplete read mBean without this check, so setData has to run before they
        // fire.
        if (mBean != null) {
            isPlaying = false;
            PvAnalyticsUtil.createVideoStopPV(StringUtil.getSessionId(mContext, mBean.getVideoId()), String.valueOf(mBean.getVideoId()),
                    String.valueOf(2),
                    String.valueOf(getScreenState()), isAutoPlay());
        }
    }

    /**
     * 退出
     */
    @Override
    public void onStop() {
        super.onStop();
        isFinish = true;
        isPlaying = false;
    }

    /***
     * 当前播放进度
     * @param progress
     */
    @Override
    public void onChangeProgressBarProgress(int progress) {
        super.onChangeProgressBarProgress(progress);
        mProgress = progress;
    }

    /***
     * 播放结束
     */
    @Override
    public void playComplete() {
        super.playComplete();
        isPlayComplete = true;
        isPlaying = false;
        PvAnalyticsUtil.createVideoEndPV(StringUtil.getSessionId(mContext, mBean.getVideoId()), String.valueOf(mBean.getVideoId()),
                String.valueOf(2),
                String.valueOf(getScreenState()), isAutoPlay());
    }

    public void setData(ClubBeanB bean) {
        mBean = bean;
    }

    /***
     * 横竖屏：0为竖屏，1为横屏
     */
    private int getScreenState() {
        // Without a view, portrait (0) is reported.
        if (null != mVideoView) {
            boolean isFull = mVideoView.isFullScreen();
            return isFull ? 1 : 0;
        }
        return 0;
    }

    /**
     * 是否是自动播放
     *
     * @return 0表示自动播放，1表示手动点击播放
     */
    private String isAutoPlay() {
        // Scroll-triggered playback counts as automatic and gives "0"; anything else gives "1".
        boolean isAutoPlay = ClubMainPlayUtils.isScrollPlay();
        return isAutoPlay ? "0" : "1";
    }

}
