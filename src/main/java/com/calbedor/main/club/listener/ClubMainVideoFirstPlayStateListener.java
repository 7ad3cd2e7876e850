/*
 * Sends video analytics events for one ClubBean shown in a VideoBizCardView_V2 as the player moves
 * through play, pause, stop and completion. onPlay records a start time, and onPause, onStop and
 * playComplete each report the time elapsed since then through PvAnalyticsUtil. The flags
 * isPlaying, isFinish and isPlayComplete, together with the last progress value pushed in by
 * onChangeProgressBarProgress, decide whether onPlay reports a replay, a play, or nothing.
 * playComplete also removes the saved mute-play progress for the video from
 * ClubMutePlayOnScrollListener.MutePlayManager, so the next muted play starts from the beginning.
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

public class ClubMainVideoFirstPlayStateListener extends AbstractPlayStateListener {
	/**
	 * Milliseconds taken at the latest onPlay; every duration sent from onPause, onStop and
	 * playComplete is the current time minus this value.
	 */
	private long currTime;
	private ClubBean entity;
	private Context mContext;
	/**
	 * Latest progress from the player; onPlay only treats a play as a fresh start, and clears
	 * isFinish, when this is 0.
	 */
	private int progress;
	private VideoBizCardView_V2 cardView;
	private boolean isIntelligent = false;
	/**
	 * Starts true so the first portrait onPlay can report a play event; onStop and playComplete
	 * set it back to true.
	 */
	private boolean isFinish = true;
	private boolean isPlaying = false;
	private boolean isPlayComplete;
	/**
	 * Sent as the page name of every video-time event; it stays empty until setVideoTimePVPageName
	 * is called.
	 */
	private String pvPageName = "";
	
	public ClubMainVideoFirstPlayStateListener(ClubBean entity, VideoBizCardView_V2 cardView) {
		this.entity = entity;
		this.cardView = cardView;
		this.mContext = cardView.mContext;
	}
	
	public void setVideoTimePVPageName(String pvPN){//videoTimePV pageName 赋值
		this.pvPageName = pvPN;
	}
	
	/**
	 * Reads the static flag that ClubMutePlayOnScrollListener.mutePlay sets, returning "0" for a
	 * play started by scrolling and "1" otherwise.
	 */
	private String isAutoPlay() {
		boolean playType = VideoJingxuanCardView.isScrollPlay;// 用是否滑动播放来判断是否自动播放
		String play = playType ? "0" : "1";
		return play;
	}

	@Override
	public void onPlay() {
		if (entity != null) {
			LogUtil.e("chents", "----onPlay------");
			currTime = System.currentTimeMillis();
			// The replay branch is checked first, so once a video has completed, the next onPlay
			// while not already playing reports a replay and never a play.
			if (isPlayComplete && !isPlaying) {
				isPlayComplete = false;
				PvAnalyticsUtil.createVideoRePlayPV(String.valueOf(entity.getVideoId()));
			} else if (isFinish && getScreenState() == 0 && progress == 0) {
				isFinish = false;
				PvAnalyticsUtil.createVideoPlayPV(StringUtil.getSessionId(mContext, entity.getVideoId()), String.valueOf(entity.getVideoId()), "1", String.valueOf(getScreenState()),
						isAutoPlay());
			} else if (isFinish && getScreenState() == 0) {
				PvAnalyticsUtil.createVideoPlayPV(StringUtil.getSessionId(mContext, entity.getVideoId()), String.valueOf(entity.getVideoId()), "1", String.valueOf(getScreenState()),
						isAutoPlay());
			}
			isPlaying = true;
		}
	}

	@Override
	public void onPause() {
		if (entity != null) {
			cardView.getViewHolder().getPlayNum().setTag(null);
			isPlaying = false;
			//videoStopPV
			PvAnalyticsUtil.createVideoStopPV(StringUtil.getSessionId(mContext, entity.getVideoId()), String.valueOf(entity.getVideoId()), String.valueOf(1), "" + getScreenState(),
                    isAutoPlay());
			long endTime = System.currentTimeMillis();
			long duration = endTime - currTime;
			// Content type 2 gives type "2" with an empty classId, type 4 gives "3" and "3", and
			// any other type leaves both empty.
			String type = "";
			String classId = "";
			if(entity.getContentType() == 2){
				type = "2";
				classId = "";
			}else if (entity.getContentType() == 4){
				type = "3";
				classId = "3";
}
			PvAnalyticsUtil.createVideoTimePV(pvPageName, StringUtil.getSessionId(mContext, entity.getVideoId()), String.valueOf(entity.getTopicId()), "" + duration, type, classId);
		}
	}

	@Override
	public void onStop() {
		if (entity != null) {
			LogUtil.e("chents", "----onStop------");
			cardView.getViewHolder().getPlayNum().setTag(null);
			// Lets the next portrait onPlay report a fresh play.
			isFinish = true;
			long endTime = System.currentTimeMillis();
			long duration = endTime - currTime;
			// Unlike onPause, always reports type "2" with an empty classId, whatever the content
			// type.
			PvAnalyticsUtil.createVideoTimePV(pvPageName, StringUtil.getSessionId(mContext, entity.getVideoId()), entity.getTopicId() + "", "" + duration, "2", "");
			isPlaying = false;
			// The parent's onStop runs only when an entity is set.
			super.onStop();
		}
	}

	@Override
	public void onChangeProgressBarProgress(int progress) {
		this.progress = progress;
	}

	@Override
	public void playComplete() {
		if (entity != null) {
			long endTime = System.currentTimeMillis();
			long duration = endTime - currTime;
			PvAnalyticsUtil.createVideoTimePV(pvPageName, StringUtil.getSessionId(mContext, entity.getVideoId()), entity.getTopicId() + "", "" + duration, "2", "");
			PvAnalyticsUtil.createVideoEndPV(StringUtil.getSessionId(mContext, entity.getVideoId()), String.valueOf(entity.getVideoId()), String.valueOf(1), "" + getScreenState(),
					isAutoPlay());
			// Paired with isPlaying = false below, this makes the next onPlay take the replay
			// branch.
			isPlayComplete = true;
			// Without this, a later muted play would resume from the saved position near the end
			// instead of starting over.
			ClubMutePlayOnScrollListener.MutePlayManager.getInstance().deleteProgress(String.valueOf(entity.getVideoId()));
			cardView.getViewHolder().getPlayNum().setTag(null);
			cardView.showVideoDuration(true);
			isFinish = true;
			isPlaying = false;
			cardView.getVideoView().trySwitchBigAndSmall(false);
		}
	}

	@Override
	public void onChangeUiStateType(int stateType) {
		// State 0 shows the duration label; any other state hides it.
		if (stateType == 0) {
			cardView.showVideoDuration(true);
		} else {
			cardView.showVideoDuration(false);
		}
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

	public void setIntelligent(boolean isIntelligent) {
		this.isIntelligent = isIntelligent;
	}

	/**
	 * 播放器的状态(0:竖屏播放,1:横屏播放)
	 */
	private int getScreenState() {
		// Returns 1 when the card's player is fullscreen, and 0 otherwise or when there is no card
		// view.
		return cardView != null && cardView.getViewHolder().getVideoView().isFullScreen() ? 1 : 0;
	}
}
