/*
 * Binds a club feed card that plays its video inline, muted and looping, inside an AHVideoBizView.
 * The constructor wires three callbacks once per holder: a state listener that unmutes and takes
 * audio focus only while full screen, an operate listener that marks the card as user-started, and
 * a mobile-network alert callback. render then pushes each item's data, size and cover into the
 * same player and posts an auto-play check. Play state is shared across cards through static flags
 * and the current video view in ClubMainPlayUtils, so one card's clicks or confirmations affect
 * the others.
 */
package com.calbedor.main.club.adapter.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calbedor.commonlib.view.imageview.AHPictureView;
import com.calbedor.commontools.android.NetUtils;
import com.calbedor.commontools.android.ScreenUtils;
import com.calbedor.main.club.R;
import com.calbedor.main.club.bean.ClubBeanB;
import com.calbedor.main.club.listener.main.ClubMainVideoPlayOperateListener;
import com.calbedor.main.club.listener.main.ClubMainVideoPlayStateListener;
import com.calbedor.main.club.utils.ClubImageUtils;
import com.calbedor.main.club.utils.ClubMainPlayUtils;
import com.calbedor.main.club.utils.StringUtil;
import com.calbedor.main.club.view.MuteVideoCompleteView;
import com.calbedor.mainlib.business.view.videoplayer.callback.IShowVideo234GAlertCallback;
import com.calbedor.mainlib.business.view.videoplayer.callback.ImageCallBack_V2;
import com.calbedor.mainlib.business.view.videoplayer.model.AHVideoViewSetting;
import com.calbedor.mainlib.business.view.videoplayer.model.MediaInfo;
import com.calbedor.mainlib.business.view.videoplayer.widget.ahvideobizview.AHVideoBizView;
import com.calbedor.mainlib.core.AHBaseApplication;
import com.calbedor.videoplayer.utils.LogUtil;
import com.calbedor.videoplayer.utils.VideoDefinitionSPreferences;

public class ClubMainPlayVideoViewHolder extends BaseViewHolder {

    private static final String TAG = ClubMainPlayUtils.TAG;

    /**
     * Read once at class load from the application context, so a later change in screen width is
     * not reflected here.
     */
    private static final int SCREEN_WIDTH = ScreenUtils.getScreenWidth(AHBaseApplication.getContext());

    private static final int DPI1 = ScreenUtils.dpToPxInt(AHBaseApplication.getContext(), 1);

    private boolean isFullScreen;

    private AHVideoBizView mVideoView;
    private TextView title;
    private AHPictureView mUserImg;
    private TextView mUserName;
    private TextView mPlayNum;

    /**
     * Kept as a field so setVideoData can hand the listener each bound item before play starts.
     */
    private ClubMainVideoPlayStateListener mListener;

    public ClubMainPlayVideoViewHolder(View convertView, Context context) {
        super(convertView, context);
        mVideoView = (AHVideoBizView) convertView.findViewById(R.id.video_layout);
        title = (TextView) convertView.findViewById(R.id.club_main_video_item_title);
        mUserImg = (AHPictureView) convertView.findViewById(R.id.club_main_video_item_user_img);
        mUserName = (TextView) convertView.findViewById(R.id.club_main_video_item_user_name);
        mPlayNum = (TextView) convertView.findViewById(R.id.club_main_video_item_play_num);

        ClubImageUtils.setCircleView(context, mUserImg);

        int round = (int) ScreenUtils.dpToPx(context, 4);
        mVideoView.setBorderRadius(round);

        mListener = new ClubMainVideoPlayStateListener(context, mVideoView) {
            public void onChangedScreenSizeAfter(boolean isFullScreen) {
                super.onChangedScreenSizeAfter(isFullScreen);
                ClubMainPlayVideoViewHolder.this.isFullScreen = isFullScreen;
                if (ClubMainPlayVideoViewHolder.this.isFullScreen) {
//                当前是全屏，开启自动音量
                    mVideoView.setQuietPlayMode(false);
                    mVideoView.setAutoGainFocusEnabled(true);
                } else {
                    // Leaving full screen returns to the muted, no-focus state that setVideoData
                    // also sets on every bind.
                    mVideoView.setQuietPlayMode(true);
                    mVideoView.setAutoGainFocusEnabled(false);
                }
            }
        };
        mVideoView.registerPlayBizStateListener(mListener);

        mVideoView.setVideoPlayOperateListener(new ClubMainVideoPlayOperateListener() {
            // A tap on play turns off scroll-driven play in the shared state and records this
            // player as the current one, before the default handling runs.
            public boolean onClickPlay() {
                ClubMainPlayUtils.setScrollPlay(false);
                ClubMainPlayUtils.setVideoView(mVideoView);
                return super.onClickPlay();
            }

            public boolean onFirstClickStartButton() {
                ClubMainPlayUtils.setScrollPlay(false);
                return super.onFirstClickStartButton();
            }
        });

        mVideoView.setShowVideo234GAlertCallback(new IShowVideo234GAlertCallback() {
            // Returns true in two cases: the play-type preference is 0 and the device is on a
            // mobile network, or a network is up and the user has already confirmed mobile-network
            // play through confirm.
            public boolean onInterceptAlert() {
                LogUtil.v(TAG, "onInterceptAlert");
                int videoPlayType = VideoDefinitionSPreferences.getVideoPlayType(context);
                return (videoPlayType == 0 && NetUtils.isMobileNet(context)) || (NetUtils.isNetAvailable(context) && ClubMainPlayUtils.isIsUserConfirm234GPlay());
            }

            public void confirm() {
                LogUtil.v(TAG, "confirm");
                // Stored in shared static state, so after one confirmation the second clause of
                // onInterceptAlert holds for every card.
                ClubMainPlayUtils.setConfirm234GPlay(true);
            }

            public void cancel() {
                // Resets the player UI to its initial look only when nothing is playing, so a
                // running video is left alone.
                if (!ClubMainPlayUtils.isPlaying(mVideoView)) {
                    mVideoView.changeUiToInitial();
                }
            }
        });
    }


    @Override
    public void render(ClubBeanB data) {
        // A null item leaves the views showing whatever the recycled holder bound last.
        if (data != null) {
            setVideoData(mVideoView, data);
            title.setText(data.getTitle());
            if (TextUtils.isEmpty(data.getHeadImg())) {
                mUserImg.setPictureResource(R.drawable.userpic_default);
            } else {
                mUserImg.setPictureUrl(data.getHeadImg());
            }
            mUserName.setText(data.getUserName());
            // The formatted view count gets the fixed "播放" suffix appended.
            mPlayNum.setText(StringUtil.formatNumber(data.getViewCount()).concat("播放"));
        }
    }


    private void setVideoData(final AHVideoBizView videoView, final ClubBeanB videoVo) {
        if (mListener != null) {
            mListener.setData(videoVo);
        }

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) videoView.getLayoutParams();
        // The height is half the screen width minus 8dp, divided by the clamped width/height
        // ratio, and the cast assumes the parent is a RelativeLayout. For a 1080px screen at 3px
        // per dp, 1080 / 2 - 3 * 8 = 516, and a 1920x1080 video gives a ratio of about 1.778, so
        // the height is 290.
        layoutParams.height = (int) ((SCREEN_WIDTH / 2 - DPI1 * 8) / getRatio(videoVo));
        videoView.setLayoutParams(layoutParams);

        MediaInfo videoInfo = new MediaInfo(videoVo.getVideoId());
        videoView.setContentMediaInfo(videoInfo);

        // 播放视图相关设置
        videoView.initVideoViewSetting(new AHVideoViewSetting()
                .setIsShowBottomContainer(true)
                .setIsShowBottomPlayButton(false)
                .setIsShowAlongProgressBar(true));
        // 异步设置图片相关
        videoView.setImageCallBack_V2(new ImageCallBack_V2());
        // The cover image serves as both thumbnail and first frame, so the card shows it until
        // playback draws.
        videoView.setThumbImageUrl_V2(videoVo.getCoverImg(), null, null);
        videoView.setFirstFrame_V2(videoVo.getCoverImg(), null, null);

        // 播放时的一些设置，如自动获取音频焦点、开启静音播放模式、开启循环播放等
        videoView.setAutoGainFocusEnabled(false);
        // Muted with no audio focus is the in-list default, and the state listener flips both only
        // while full screen. Loop play keeps the card repeating.
        videoView.setQuietPlayMode(true);
        videoView.setLoopPlay(true);

        addPlayStateLayout(videoView);
        // The auto-play check is posted to the view's message queue, so it runs after the current
        // bind and layout pass. When it plays, this player becomes the shared current one.
        videoView.post(new Runnable() {
            @Override
            public void run() {
                if (ClubMainPlayUtils.isAutoPlay(context)) {
                    videoView.startPlay();
                    ClubMainPlayUtils.setVideoView(videoView);
                }
            }
        });
    }

    private void addPlayStateLayout(AHVideoBizView cardView) {
        // A new MuteVideoCompleteView is created for each bind.
        if (null != cardView) {
            //自定义完成View
            cardView.setCompleteLayout(new MuteVideoCompleteView(context));
        }

    }

    /**
     * Width/height of the video. A ratio above MAX_RATIO or below MIN_RATIO is clamped to that
     * bound, and anything in between is kept as it is. Height 0 with positive width gives
     * Infinity, which is clamped to MAX_RATIO. Width and height both 0 give NaN, which fails both
     * tests and yields DEFAULT_RATIO.
     */
    private float getRatio(ClubBeanB data) {
        // The 1.0f factor makes the division floating point; in int arithmetic 1920 / 1080 would
        // give 1.
        float ratio = 1.0f * data.getWidth() / data.getHeight();
        if (ratio > MAX_RATIO) {
            ratio = MAX_RATIO;
        } else if (ratio < MIN_RATIO) {
            ratio = MIN_RATIO;
        } else if (Float.isNaN(ratio)) {
            ratio = DEFAULT_RATIO;
        }
        return ratio;
    }
}
