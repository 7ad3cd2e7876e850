/*
 * Builds a list card that shows a muted inline video for one TopicEntity, with a title and footer
 * tags. The outer view inflates the body and footer layouts and caches its holder in its tag. The
 * holder's setVideo binds an item: it resets the embedded video card, sets the media id, thumbnail
 * and duration, and attaches a play-state listener and an OperateListener. Full-screen changes
 * come back through the play-state listener into the view's isFullScreen field, which chooses
 * quiet mode and is read again on the next bind. The static isScrollPlay flag is cleared whenever
 * the user clicks play or the first start button.
 */
package com.calbedor.main.club.cardbox;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calbedor.commontools.android.NetUtils;
import com.calbedor.commontools.android.ScreenUtils;
import com.calbedor.main.club.R;
import com.calbedor.main.club.bean.TopicEntity;
import com.calbedor.main.club.listener.ClubFirstPlayStateListener;
import com.calbedor.main.club.listener.IFullScreenBackListener;
import com.calbedor.main.club.utils.ClubContinuedPlayUtils;
import com.calbedor.main.club.utils.StringUtil;
import com.calbedor.main.club.view.MuteVideoCompleteView;
import com.calbedor.main.club.view.MuteVideoErrorView;
import com.calbedor.main.club.view.MuteVideoInitialView;
import com.calbedor.main.club.view.MuteVideoLoadingView;
import com.calbedor.mainlib.business.cardbox.nonoperate.BaseCardViewHolder_V2;
import com.calbedor.mainlib.business.cardbox.nonoperate.ICardViewHolder_V2;
import com.calbedor.mainlib.business.cardbox.nonoperate.VideoBizCardView_V2;
import com.calbedor.mainlib.business.view.videoplayer.callback.AbsShowVideo234GAlertCallback;
import com.calbedor.mainlib.business.view.videoplayer.listener.AbstractOperateListener;
import com.calbedor.mainlib.business.view.videoplayer.model.MediaInfo;
import com.calbedor.mainlib.business.view.videoplayer.model.VideoInfo;
import com.calbedor.mainlib.business.view.videoplayer.widget.VideoPlayDialog;
import com.calbedor.mainlib.business.view.videoplayer.widget.ahvideobizview.AHVideoBizView;
import com.calbedor.mainlib.common.util.LogUtil;
import com.calbedor.videoplayer.utils.VideoDefinitionSPreferences;

public class VideoJingxuanCardView extends com.calbedor.mainlib.business.cardbox.nonoperate.BaseCardView implements ICardViewHolder_V2<VideoJingxuanCardView.VideoJingxuanCardViewHolder> {
	private final static String TAG = VideoJingxuanCardView.class
			.getSimpleName();

	/**
	 * Static, so every card instance shares the last size computed in getViewHolder.
	 */
	private static int PICTURE_HEIGHT;
	private static int PICTURE_WIDTH;
	/**
	 * Public and static; this class only ever sets it to false, from the two click callbacks in
	 * OperateListener.
	 */
	public static boolean isScrollPlay=false;
	private VideoPlayDialog videoPlayDialog;

	/**
	 * Written by the play-state listener on each screen-size change and read by setVideo, so a
	 * rebind keeps the current full-screen mode.
	 */
	private boolean isFullScreen=false;
	public VideoJingxuanCardView(Context context) {
		super(context);
	}

	public VideoJingxuanCardView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public VideoJingxuanCardView(Context context, AttributeSet attrs, int defStyle){
		super(context, attrs, defStyle);
	}

	@Override
	public void initHeaderView(ViewGroup parent) {	
	}

	@Override
	public void initBodyView(ViewGroup parent) {
		inflate(getContext(), R.layout.club_cardbox_video, parent);
	}

	@Override
	public void initFooterView(ViewGroup parent) {
		inflate(getContext(), R.layout.club_cardbox_common_video_footer, parent);
	}

	@Override
	public VideoJingxuanCardViewHolder getViewHolder() {
		// The holder is cached in the view tag, so its findViewById lookups run only once per card
		// view.
		VideoJingxuanCardViewHolder viewHolder = (VideoJingxuanCardViewHolder) getTag();
		if (viewHolder == null) {
			viewHolder = new VideoJingxuanCardViewHolder(this);
			setTag(viewHolder);
		}
		// The size is recomputed on every call, not only when the holder is created. Example: a
		// 1080px screen at density 3 loses 90px for 30dp, giving a width of 990.
		PICTURE_WIDTH = ScreenUtils.getScreenWidth(mContext) - ScreenUtils.dpToPxInt(mContext, 30);
		// 0.5625 is 9/16, a 16:9 frame, so a 990px width gives 556px after truncation to int.
		PICTURE_HEIGHT = (int)(PICTURE_WIDTH * 0.5625);
		return viewHolder;
	}

	public class VideoJingxuanCardViewHolder extends BaseCardViewHolder_V2{
		private VideoBizCardView_V2 videoCardView;
		private TextView title;
		/**
		 * Defaults to empty until setVideoTimePVPageName is called, and is copied into each play
		 * listener when setVideo runs.
		 */
		private String pvPageName = "";
		/**
		 * Must be set before setVideo for OperateListener to see it, because that listener copies
		 * the value at bind time. The anonymous play-state listener reads this field when its
		 * callback fires.
		 */
		public IFullScreenBackListener iFullScreenBackListener;
		private TextView left_tv;
		private TextView right_tv;
		private View bottom_line;

		public VideoJingxuanCardViewHolder(View convertView) {
			super(convertView);

			title =  (TextView) convertView.findViewById(R.id.tv_club_cardbox_video_title);
			videoCardView =  (VideoBizCardView_V2) convertView.findViewById(R.id.cardview_video);
			videoCardView.getVideoView().setHostContext(VideoJingxuanCardView.this.mContext);
			left_tv = (TextView) convertView.findViewById(R.id.club_cardbox_common_footer_left_tag);
			right_tv = (TextView) convertView.findViewById(R.id.club_cardbox_common_footer_right_tag);
			bottom_line = convertView.findViewById(R.id.club_cardbox_common_footer_bottom_line);
		}

		public void setVideoTimePVPageName(String pvPageName) {
			this.pvPageName = pvPageName;
		}

		public VideoBizCardView_V2 getVideoCardView(){
			return videoCardView;
		}

		@Override
		public TextView getTitle() {
			// Makes the title visible each time it is fetched, since the base reset may have
			// hidden it.
			showView(title);
			return title;
		}

		public void setLeftText(String txt){
			if(left_tv != null){
				left_tv.setText(txt);
				left_tv.setVisibility(View.VISIBLE);
			}
		}

		public void setRightText(String txt){
			if(right_tv != null){
				right_tv.setText(txt);
				right_tv.setVisibility(View.VISIBLE);
			}
		}

		public void setBottomLineVisible(){
			if(bottom_line != null){
				bottom_line.setVisibility(View.VISIBLE);
			}
		}

		public void setBottomLineGone(){
			if(bottom_line != null){
				bottom_line.setVisibility(View.GONE);
			}
		}

		@Override
		public void resetAllViewState(){
			// The base reset runs first, then the footer tags and divider are cleared and hidden.
			// A bound item must call setLeftText or setRightText again to show them.
			super.resetAllViewState();

			if(bottom_line != null){
				bottom_line.setVisibility(View.GONE);
			}
			if(left_tv != null){
				left_tv.setText("");
				left_tv.setVisibility(View.GONE);
			}
			if(right_tv != null){
				right_tv.setText("");
				right_tv.setVisibility(View.GONE);
			}
		}

		public int getVideoViewWidth() {
			return PICTURE_WIDTH;
		}

		public int getVideoViewHeight() {
			return PICTURE_HEIGHT;
		}

		public void setVideo(TopicEntity item) {
			VideoBizCardView_V2.VideoCardViewHolder_V2 holder  = videoCardView.getViewHolder();
			// Clears state left by the previous item on this reused video card before new data
			// goes in.
			holder.resetAllViewState();
			holder.showFooter(false);
			videoCardView.setVideoData(new MediaInfo("",item.getVideoId(),true,1,false,null));
			title.setText(item.getTitle());
			holder.getDurationLabelView().setText(StringUtil.formatTime(item.getVideoDurtion()));
			String imgs = item.getVideoImgUrl();
			// An empty or null URL leaves whatever thumbnail the video view already holds.
			if (!TextUtils.isEmpty(imgs)) {
				// A comma-separated list uses only its first entry, so "a.jpg,b.jpg" shows a.jpg.
				if (imgs.contains(",")) {
					videoCardView.getVideoView().setThumbImageUrl(imgs.split(",")[0]);
				} else {
					videoCardView.getVideoView().setThumbImageUrl(imgs);
				}
			}
			// Drops progress listeners from earlier binds of this reused view so that old items
			// stop receiving updates.
			videoCardView.getVideoView().unregisterProgressChangeListenerAll();
			ClubFirstPlayStateListener playListener = new ClubFirstPlayStateListener(item, videoCardView){
				@Override
				public void onChangedScreenSizeAfter(boolean isFullScreen) {
					super.onChangedScreenSizeAfter(isFullScreen);
					LogUtil.e("videocard","------屏幕是全屏吗？------"+isFullScreen);
					// Stores the new mode on the outer view, then tells the external listener and
					// switches quiet mode: off in full screen, on inline.
					VideoJingxuanCardView.this.isFullScreen = isFullScreen;
					if(VideoJingxuanCardViewHolder.this.iFullScreenBackListener!=null){
						VideoJingxuanCardViewHolder.this.iFullScreenBackListener.isFullScreen(VideoJingxuanCardView.this.isFullScreen);
					}
					if(VideoJingxuanCardView.this.isFullScreen){
						VideoJingxuanCardViewHolder.this.videoCardView.getVideoView().setQuietPlayMode(false);
					}else{
						VideoJingxuanCardViewHolder.this.videoCardView.getVideoView().setQuietPlayMode(true);
					}
				}
			};
			// The page name must be set here, before setPlayListener registers the listener with
			// the video view.
			playListener.setVideoTimePVPageName(pvPageName);
			setPlayListener(item, videoCardView, playListener);
			videoCardView.getViewHolder().showBottomDivider(false);
			// Stops the card's child views from taking focus.
			videoCardView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
			addPlayStateLayout(videoCardView);
			set234GAlertCallback(videoCardView);

			videoCardView.getVideoView().setAutoGainFocusEnabled(true);
			LogUtil.e("videocard", "------item----isFullScreen--" + VideoJingxuanCardView.this.isFullScreen);
			// Applies the same quiet-mode rule as the screen-size callback, using the last known
			// full-screen state.
			if(VideoJingxuanCardView.this.isFullScreen){
				videoCardView.getVideoView().setQuietPlayMode(false);
			}else {
				videoCardView.getVideoView().setQuietPlayMode(true);
			}
		}
		public void setFullScreenBackListener(IFullScreenBackListener iFullScreenBackListener){
			this.iFullScreenBackListener = iFullScreenBackListener;
		}
		/**
		 * 设置当前item在列表中的位置
		 */
		public void setListPosition(int listPosition ){
			// The position is kept as the video view's tag, where onFirstClickStartButton reads it
			// back.
			if( null != videoCardView ){
				videoCardView.getVideoView().setTag(listPosition);
			}
		}
		/**
		 * 设置2,3,4g播放提示框监听（可订制或拦截）
		 */
		private void set234GAlertCallback(VideoBizCardView_V2 videoCardView){
			if(videoCardView != null){
				// Installs the callback only when none is set, so a callback already on the view
				// is kept.
				if( videoCardView.getVideoView().getShowVideo234GAlertCallback() == null ){
					videoCardView.getVideoView().setShowVideo234GAlertCallback(
							new AbsShowVideo234GAlertCallback(){
								@Override
								public boolean onInterceptAlert() {
									// This callback always answers true to onInterceptAlert.
									return true;
								}
							});
				}
			}
		}

		/**
		 * 设置视频播放业务监听
		 */
		private void setPlayListener(TopicEntity item, VideoBizCardView_V2 videoCardView, ClubFirstPlayStateListener playListener) {
			// The state listener is registered on the video view. The OperateListener built next
			// captures iFullScreenBackListener as it is at this moment.
			videoCardView.getVideoView().registerPlayBizStateListener(playListener);
			// 设置播放监听
			videoCardView.getVideoView().setVideoPlayOperateListener(new OperateListener(item, videoCardView,iFullScreenBackListener));
		}

		/**
		 * 配置播放器不同播放状态的自定义布局
		 */
		private void addPlayStateLayout(VideoBizCardView_V2 videoCardView) {
			// A null card is ignored, which leaves the video view's current state layouts in
			// place.
			if(videoCardView == null){
				return;
			}
			AHVideoBizView videoView = videoCardView.getVideoView();
			Context context =  videoView.getContext();
			// 设置播放完成状态布局
			videoView.setCompleteLayout(new MuteVideoCompleteView(context));
			// 设置播放出错状态布局
			videoView.setLoadFailLayout(new MuteVideoErrorView(context));
			// 设置播放loading状态布局
			videoView.setLoadingLayout(new MuteVideoLoadingView(context));
			// 设置播放初始状态布局
			videoView.setInitialLayout(new MuteVideoInitialView(context));

		}
	}

	/**
	 * Handles user actions on one bound video. It holds the item, the card and the full-screen
	 * back listener that existed when it was created.
	 */
	public class OperateListener extends AbstractOperateListener {
		private TopicEntity entity;
		private VideoBizCardView_V2 cardView;
		private IFullScreenBackListener iFullScreenBackListener;
		public OperateListener(TopicEntity entity,
							   VideoBizCardView_V2 cardView, IFullScreenBackListener iFullScreenBackListener) {
			this.cardView = cardView;
			this.entity = entity;
			this.iFullScreenBackListener = iFullScreenBackListener;
		}

		/**
		 * 点击播放时，会调用这个方法
		 * 非wifi，弹出网络提示框
		 */
		@Override
		public boolean onClickPlay() {


			// Clears the shared scroll-play flag because this play came from a user click.
			isScrollPlay=false;
			LogUtil.e("videocard", "----onClickPlay------");
			// 视频播放类型
			int videoPlayType = VideoDefinitionSPreferences
					.getVideoPlayType(VideoJingxuanCardView.this.mContext.getApplicationContext());

			// Any stored play type other than 0 goes on to the network check, and 0 skips the
			// dialog completely.
			if (videoPlayType != 0) {
				// The dialog shows only on a mobile network while the shared
				// ClubVideoCardView.intercept flag is still true.
				if (NetUtils.isMobileNet(VideoJingxuanCardView.this.mContext) && ClubVideoCardView.intercept) {
					videoPlayDialog = new VideoPlayDialog(VideoJingxuanCardView.this.mContext);
					videoPlayDialog.setMessage("您正在使用非wifi网络，播放将会产生流量费用");
					videoPlayDialog.setOkBtnClickListener("确认",
							new OnClickListener() {
								@Override
								public void onClick(View v) {
									videoPlayDialog.dismiss();
									// Clearing the shared flag means later clicks, on this card or
									// others that check it, skip the dialog until the flag is set
									// again. The dialog then starts playback itself.
									ClubVideoCardView.intercept = false;
									cardView.getVideoView().startPlay();
								}
							});
					videoPlayDialog.setCancelBtnClickListener("取消",
							new OnClickListener() {
								@Override
								public void onClick(View v) {
									videoPlayDialog.dismiss();
								}
							});
					videoPlayDialog.show();
					// Returns true after showing the dialog. Every other path returns false.
					return true;
				}
			}

			return false;
		}


		@Override
		public boolean onFirstClickStartButton() {
			isScrollPlay=false;
			LogUtil.e("videocard", "----onFirstClickStartButton------");
			// Defaults to -1 when setListPosition was never called or the tag holds something
			// other than an Integer.
			Integer listPosition = -1;
			Object object = cardView.getViewHolder().getVideoView().getTag();
			if(object!=null && object instanceof  Integer){
				listPosition = (Integer) object;
			}
			// The card's video view and its list position go to ClubContinuedPlayUtils.singlePlay
			// before the base handling runs.
			ClubContinuedPlayUtils.singlePlay(cardView.getViewHolder().getVideoView(),listPosition);
			return super.onFirstClickStartButton();
		}

		/**
		 * 切换清晰度
		 */
		@Override
		public void onClickClaritySwitch(VideoInfo bean) {
			// Only logs the event, so the clarity choice has no other effect here.
			LogUtil.e("videocard", "----onClickClaritySwitch------");
		}

		@Override
		public boolean onClickBack() {
			//退出全屏
			if(iFullScreenBackListener!=null){
				// Notifies the external listener before the base back handling runs, if a listener
				// was set when this object was created.
				iFullScreenBackListener.clickBack();
			}

			LogUtil.e("videocard", "----onClickBack------");
			return super.onClickBack();
		}

		@Override
		public boolean onKeyDownBack() {
			// Handles the hardware back key the same way as the on-screen back button.
			if(iFullScreenBackListener!=null){
				iFullScreenBackListener.clickBack();
			}
			LogUtil.e("videocard", "----onKeyDownBack------");
			return super.onKeyDownBack();
		}
	}

}
