/*
 * Builds a feed card that shows a club video with a title between a shared header and footer
 * layout, and binds one ConcernListEntity into it through an inner view holder. The holder is
 * cached in the view's tag. setVideo resets the embedded video card, picks a thumbnail, installs
 * the state layouts and listeners, and stores the list position on the video view. The inner
 * OperateListener handles play clicks: on a mobile network it may hold a click behind a
 * confirmation dialog, and on first start it passes the stored position on for single playback.
 * Static fields hold the thumbnail size and the dialog and scroll-play flags, and every card
 * shares them.
 */
package com.calbedor.main.club.cardbox;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calbedor.commontools.android.NetUtils;
import com.calbedor.commontools.android.ScreenUtils;
import com.calbedor.framework.core.PluginContext;
import com.calbedor.main.club.R;
import com.calbedor.main.club.bean.ConcernListEntity;
import com.calbedor.main.club.listener.FirstPlayStateListener;
import com.calbedor.main.club.listener.MutePlayOnScrollListener;
import com.calbedor.main.club.utils.ContinuedPlayUtils;
import com.calbedor.main.club.utils.StringUtil;
import com.calbedor.main.club.view.MuteVideoCompleteView;
import com.calbedor.main.club.view.MuteVideoErrorView;
import com.calbedor.main.club.view.MuteVideoInitialView;
import com.calbedor.main.club.view.MuteVideoLoadingView;
import com.calbedor.mainlib.business.cardbox.nonoperate.BaseCardView;
import com.calbedor.mainlib.business.cardbox.nonoperate.VideoBizCardView_V2;
import com.calbedor.mainlib.business.view.videoplayer.callback.AbsShowVideo234GAlertCallback;
import com.calbedor.mainlib.business.view.videoplayer.listener.AbstractOperateListener;
import com.calbedor.mainlib.business.view.videoplayer.model.MediaInfo;
import com.calbedor.mainlib.business.view.videoplayer.model.VideoInfo;
import com.calbedor.mainlib.business.view.videoplayer.widget.VideoPlayDialog;
import com.calbedor.mainlib.business.view.videoplayer.widget.ahvideobizview.AHVideoBizView;
import com.calbedor.mainlib.common.util.LogUtil;
import com.calbedor.videoplayer.utils.VideoDefinitionSPreferences;

public class ClubVideoCardView extends BaseCardView implements ICardViewHolder<ClubVideoCardView.ClubVideoCardViewHolder>
{
    private static final String TAG = ClubVideoCardView.class.getSimpleName();
    /**
     * Kept so each holder can hand it to the video view as its host context.
     */
    private Activity activity;

    public ClubVideoCardView(Activity context)
    {
        super(context);
        this.activity = context;
    }

    @Override
    public void initHeaderView(ViewGroup headerParent)
    {
        inflate(getContext(), R.layout.club_cardbox_common_header_view, headerParent);
    }

    @Override
    public void initBodyView(ViewGroup bodyParent)
    {
        inflate(getContext(), R.layout.club_cardbox_video, bodyParent);
    }

    @Override
    public void initFooterView(ViewGroup footerView)
    {
        inflate(getContext(), R.layout.club_cardbox_common_footer_view, footerView);
    }

    @Override
    public ClubVideoCardViewHolder getViewHolder()
    {
        // The holder lives in the view's tag, so each card view builds its holder once and reuses
        // it on every later bind.
        ClubVideoCardViewHolder holder = (ClubVideoCardViewHolder) getTag();
        if (holder == null)
        {
            holder = new ClubVideoCardViewHolder(this);
            setTag(holder);
        }
        // Recomputed on each call into static fields, so the last call sets the size for every
        // card. For example, a 1080 px wide screen with 30 dp at 3x density gives 1080 - 90 = 990
        // px wide, and 990 * 0.5625 = 556.875, which truncates to 556 px high, a 16:9 box.
        PICTURE_WIDTH = ScreenUtils.getScreenWidth(mContext) - ScreenUtils.dpToPxInt(mContext, 30);
        PICTURE_HEIGHT = (int)(PICTURE_WIDTH * 0.5625);
        return holder;
    }

    public class ClubVideoCardViewHolder extends BaseCardViewHolder
    {
        private VideoBizCardView_V2 videoCardView;

        private TextView title;

        public ClubVideoCardViewHolder(View holderView)
        {
            super(holderView);
            title = (TextView) holderView.findViewById(R.id.tv_club_cardbox_video_title);
            videoCardView = (VideoBizCardView_V2) holderView.findViewById(R.id.cardview_video);
            videoCardView.getVideoView().setHostContext(activity);
            int coverWidth = ScreenUtils.getScreenWidth(mContext);
            int coverHeight = coverWidth * 9 / 16;
            new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, coverHeight);
        }

        public TextView getTitle()
        {
            // Each call also makes the title visible, not just returns it.
            showView(title);
            return title;
        }

        public VideoBizCardView_V2 getVideoCardView()
        {
            return videoCardView;
        }

        public void setVideo(ConcernListEntity item, int index)
        {
            VideoBizCardView_V2.VideoCardViewHolder_V2 videoCardViewHolder = videoCardView.getViewHolder();
            // The card may be recycled from another item, so its old state is cleared before the
            // new item is bound.
            videoCardViewHolder.resetAllViewState();
            videoCardViewHolder.showHeader(false);
            videoCardViewHolder.showFooter(false);

            // Any status other than 1 turns off immediate play for this item and hides the
            // duration label.
            if (item.getVideoStatus() != 1) {
                item.setPlayNow(false);
                videoCardView.setShowVideoDuration(false);
            }

            videoCardView.setVideoData(new MediaInfo("", item.getVideoId(), true, 1, false, null));
            title.setText(item.getTitle());
            videoCardViewHolder.getDurationLabelView().setText(StringUtil.formatTime(item.getVideoDuration()));

            // Only the first comma-separated entry is used, so "a.jpg,b.jpg" gives "a.jpg". When
            // imgs is empty or null, no thumbnail call is made.
            String imgs = item.getImgs();
            // For channel 2 the URL goes through getPictureUrl sized to the shared picture width
            // and height. Other channels pass the raw URL unchanged.
            if (item.getChannel() == 2)
            {
                if (!TextUtils.isEmpty(imgs))
                {
                    if (imgs.contains(","))
                    {
                        videoCardView.getVideoView().setThumbImageUrl_V2(
                                getPictureUrl(imgs.split(",")[0], getVideoViewWidth(), getVideoViewHeight()),null,null);
                    }
                    else
                    {
                        videoCardView.getVideoView().setThumbImageUrl_V2(
                                getPictureUrl(imgs, getVideoViewWidth(), getVideoViewHeight()), null, null);
                    }
                }
            }
            else
            {
                if (!TextUtils.isEmpty(imgs))
                {
                    if (imgs.contains(","))
                    {
                        videoCardView.getVideoView().setThumbImageUrl_V2(imgs.split(",")[0], null, null);
                    }
                    else
                    {
                        videoCardView.getVideoView().setThumbImageUrl_V2(imgs, null, null);
                    }
                }
            }

            // Clears the progress-change listeners that a reused view may still hold before this
            // item's listeners are registered.
            videoCardView.getVideoView().unregisterProgressChangeListenerAll();
            setPlayListener(item, videoCardView, new FirstPlayStateListener(item, videoCardView) {
                @Override
                public void onChangedScreenSizeBefore(boolean bVertical) {
                    super.onChangedScreenSizeBefore(bVertical);
                }

                @Override
                public void onChangedScreenSizeAfter(boolean bVertical) {
                    super.onChangedScreenSizeAfter(bVertical);
                    if (!bVertical) {
                        // Resume from the progress recorded while playing muted in the list
                        int progress = MutePlayOnScrollListener.MutePlayManager.getInstance().getProgress(item.getVideoId());
                        LogUtil.v("qiao", "===qiao===CurrentUIState=" + getVideoCardView().getVideoView().getCurrentUIState());
                        // A recorded progress of 0 or less leaves playback as it is rather than
                        // restarting it.
                        if (progress > 0) {
                            getVideoCardView().getVideoView().startPlay(progress);
                        }
                    }
                };
            });

            videoCardView.getViewHolder().showBottomDivider(false);
            // Child views of the video card can't take focus.
            videoCardView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);

            // 设置播放背景、错误提示、加载界面
            addPlayStateLayout(videoCardView);
            // 设置非wifi拦截对象，并拦截
            set234GAlertCallback(videoCardView);
            // 开启自动音频焦点
            videoCardView.getVideoView().setAutoGainFocusEnabled(true);

            // Plays muted in the list and with sound only when the view is already full screen.
            if(videoCardView.getViewHolder().getVideoView().isFullScreen()) {
                videoCardView.getVideoView().setQuietPlayMode(false);
            } else {
                videoCardView.getVideoView().setQuietPlayMode(true);
            }
            // The list index is read back in onFirstClickStartButton as the play position.
            videoCardView.getVideoView().setTag(index);
        }

        public int getVideoViewWidth()
        {
            return PICTURE_WIDTH;
        }

        public int getVideoViewHeight()
        {
            return PICTURE_HEIGHT;
        }

        private void addPlayStateLayout(VideoBizCardView_V2 videoBizCardView) {
            if (videoBizCardView != null) {
                AHVideoBizView ahVideoBizView =videoBizCardView.getVideoView();
                Context context = ahVideoBizView.getContext();
                ahVideoBizView.setCompleteLayout(new MuteVideoCompleteView(context));
                ahVideoBizView.setLoadFailLayout(new MuteVideoErrorView(context));
                ahVideoBizView.setLoadingLayout(new MuteVideoLoadingView(context));
                ahVideoBizView.setInitialLayout(new MuteVideoInitialView(context));
            }
        }

        private void set234GAlertCallback(final VideoBizCardView_V2 videoBizCardView) {
            // Installed only once per video view. A reused view keeps its first callback, which
            // answers true to every alert request.
            if (videoBizCardView != null && videoBizCardView.getVideoView().getShowVideo234GAlertCallback() == null) {
                videoBizCardView.getVideoView().setShowVideo234GAlertCallback(new AbsShowVideo234GAlertCallback() {
                    public boolean onInterceptAlert() {
                        return true;
                    }
                });
            }
        }

        private void setPlayListener(ConcernListEntity item, VideoBizCardView_V2 videoCardView, FirstPlayStateListener listener) {
            // Both listeners are attached on every bind, replacing per-item state with the current
            // item's.
            videoCardView.getVideoView().registerPlayBizStateListener(listener);
            videoCardView.getVideoView().setVideoPlayOperateListener(new OperateListener(item, videoCardView));
        }

        /**
         * Reacts to the user's play actions for one bound item and its card.
         */
        public class OperateListener extends AbstractOperateListener
        {
            private VideoBizCardView_V2 cardView;
            private ConcernListEntity entity;

            public OperateListener(ConcernListEntity entity, VideoBizCardView_V2 videoCardView)
            {
                this.cardView = videoCardView;
                this.entity = entity;
            }

            @Override
            public boolean onClickPlay()
            {
                // A manual play click clears the shared scroll-play flag.
                ClubVideoCardView.isScrollPlay = false;
                int videoPlayType = VideoDefinitionSPreferences
                        .getVideoPlayType(mContext.getApplicationContext());
                boolean isIntercept = false;
                // The dialog is shown only when all three hold: the stored play type is not 0, the
                // device is on a mobile network, and the shared intercept flag is still set.
                if (videoPlayType != 0
                        && NetUtils.isMobileNet(mContext)
                        && intercept)
                {
                    // A new dialog replaces the card's single dialog field on each prompt, and the
                    // button handlers dismiss whichever dialog that field holds.
                    videoPlayDialog = new VideoPlayDialog(mContext);
                    videoPlayDialog.setMessage("您正在使用非wifi网络，播放将会产生流量费用");
                    videoPlayDialog.setOkBtnClickListener("确认", new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            videoPlayDialog.dismiss();
                            // intercept is static, so one confirmation stops the prompt on every
                            // card. This class never sets it back to true.
                            intercept = false;
                            cardView.getVideoView().startPlay();
                        }
                    });
                    videoPlayDialog.setCancelBtnClickListener("取消", new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            // Cancel leaves intercept set, so the next click prompts again.
                            videoPlayDialog.dismiss();
                        }
                    });
                    videoPlayDialog.show();
                    isIntercept = true;
                }
                // true means the click was held for the dialog, and playback starts only from the
                // OK button.
                return isIntercept;
            }

            @Override
            public boolean onFirstClickStartButton() {
                ClubVideoCardView.isScrollPlay = false;
                int position = -1;
                Object tag =  cardView.getViewHolder().getVideoView().getTag();
                // A missing or non-Integer tag leaves position at -1.
                if(tag != null && tag instanceof Integer) {
                    position = (int) tag;
                }
                // Hands the view and its list position to the single-play helper before the
                // default first-start handling, whose result is returned.
                ContinuedPlayUtils.singlePlay(cardView.getViewHolder().getVideoView(), position);
                return super.onFirstClickStartButton();
            }

            public void onClickClaritySwitch(VideoInfo videoInfo)
            {
                // Only logs the chosen quality and its description; playback is not otherwise
                // changed here.
                LogUtil.d("erlin", "pv Quality = " + videoInfo.getQuality() + " , Desp = "
                        + videoInfo.getDesp());
            }
        }
    }

    private boolean isAutoPlay(Context context) {
       boolean isAutoPlay = false;

        if(context != null) {
            int videoPlayType =
                    VideoDefinitionSPreferences.getVideoPlayType(context.getApplicationContext());
            if(videoPlayType != 2 &&
                    ((NetUtils.isWifiNet(PluginContext.getInstance().getContext()) && videoPlayType == 1)
                    || (NetUtils.isNetAvailable(PluginContext.getInstance().getContext()) && videoPlayType == 0))) {
                isAutoPlay = true;
            }
        }
        return isAutoPlay;
    }

    /**
     * Each card has one field holding its latest prompt dialog.
     */
    private VideoPlayDialog videoPlayDialog;
    /**
     * Shared by all cards; true means mobile-network clicks are still prompted.
     */
    public static boolean intercept = true;
    /**
     * Set in getViewHolder and read by the thumbnail sizing, shared across all instances.
     */
    private static int PICTURE_WIDTH;
    private static int PICTURE_HEIGHT;

    /**
     * Shared flag that play clicks in this class set to false.
     */
    public static boolean isScrollPlay = false;

}
