/*
 * Builds one card in the club list that shows a post with a muted inline video: an author header,
 * a title whose topic label can be tapped, a video body and a footer with like and reply counts.
 * The card keeps one ClubMainVideoCardViewHolder in its view tag. bindData fills the text views
 * from a ClubBean, and setVideo sets up the player, its overlays and its listeners. Player events
 * go back to the card through an anonymous state listener and through OperateListener, which can
 * stop a tap on play with a mobile-data dialog. The full-screen flag is kept on the card, and the
 * scroll-play flag is static and shared by every card.
 */
package com.calbedor.main.club.cardbox;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calbedor.commonlib.view.imageview.AHPictureView;
import com.calbedor.commontools.android.NetUtils;
import com.calbedor.main.club.R;
import com.calbedor.main.club.adapter.TopicListAdapter;
import com.calbedor.main.club.bean.ClubBean;
import com.calbedor.main.club.listener.ClubListVideoFirstPlayStateListener;
import com.calbedor.main.club.listener.IFullScreenBackListener;
import com.calbedor.main.club.utils.ClubContinuedPlayUtils;
import com.calbedor.main.club.utils.ClubImageUtils;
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
import com.calbedor.mainlib.common.util.FontsUtil;
import com.calbedor.mainlib.common.util.LogUtil;
import com.calbedor.videoplayer.utils.VideoDefinitionSPreferences;

import java.util.List;

public class ClubListVideoCardView extends com.calbedor.mainlib.business.cardbox.nonoperate.BaseCardView implements
        ICardViewHolder_V2<ClubListVideoCardView.ClubMainVideoCardViewHolder> {

    private TopicListAdapter.ZanClickListener mZanClickListener;
    private Typeface mDefaultFont;
    /**
     * Created anew on each intercepted play tap, so it holds only the most recent dialog; the
     * button handlers dismiss it through this field.
     */
    private VideoPlayDialog videoPlayDialog; //视频播放提示弹框
    /**
     * Written by the holder's screen-size callback and read by setVideo, so a rebind picks sound
     * or mute from the last known screen state of this card.
     */
    private boolean isFullScreen = false;//视频全屏状态
    /**
     * Static, so one value is shared by every card; OperateListener clears it whenever the user
     * starts playback by tapping.
     */
    public static boolean isScrollPlay = false;//视频快速滑动播放

    public ClubListVideoCardView(Context context) {
        super(context);
    }

    public ClubListVideoCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Only this constructor assigns mDefaultFont, which setExtraInfo later applies to the reply
     * count; the other two constructors leave it null.
     */
    public ClubListVideoCardView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mDefaultFont = FontsUtil.getCondensedBoldFont();
    }

    public void initHeaderView(ViewGroup container) {
        inflate(getContext(), R.layout.club_main_list_card_header_layout, container);
    }

    public void initBodyView(ViewGroup container) {
        inflate(getContext(), R.layout.club_cardbox_video, container);
    }

    public void initFooterView(ViewGroup container) {
        inflate(getContext(), R.layout.club_mainlist_card_footer_layout, container);
    }

    /**
     * The holder is cached in the view's tag, so only the first call builds it and looks up its
     * child views. The cast assumes nothing else is ever stored in this tag.
     */
    @Override
    public ClubMainVideoCardViewHolder getViewHolder() {
        ClubMainVideoCardViewHolder clubMainVideoCardViewHolder = (ClubMainVideoCardViewHolder) getTag();
        if (clubMainVideoCardViewHolder == null) {
            clubMainVideoCardViewHolder = new ClubMainVideoCardViewHolder(this);
            setTag(clubMainVideoCardViewHolder);
        }
        return clubMainVideoCardViewHolder;
    }

    /**
     * Holds the child views of one card and binds a ClubBean to them. It also owns a Handler that
     * shows the belong tag after a delay.
     */
    public class ClubMainVideoCardViewHolder extends BaseCardViewHolder_V2 {
        private VideoBizCardView_V2 videoCardView;
        private TextView textviewTime;
        private ImageView mImageviewLevel;
        private View mPublishUserInfo;
        private AHPictureView mPublishPic;
        private TextView mPublishName;
        private TextView mPublishDescription;
        private TextView mPublishContent;
        private TextView mPublishClubPlay;
        private TextView mPublishClubName;
        private View mPublishReplyContainer;
        private TextView mPublishReplayCount;
        private ImageView mPublishShare;
        private View mPublishPlaceHolder;
        private ImageView mZanImage;
        private TextView textviewZanCount;
        private LinearLayout linBelong;
        private TextView textviewBelong;
        private LabelClickListener mLabelClickListener;
        private ClubBean mBean;
        /**
         * Handed to the first-play state listener in setVideo, so it must be set before setVideo
         * to take effect.
         */
        private String pvPageName = "";
        private IFullScreenBackListener iFullScreenBackListener;
        /**
         * Created with the holder, so its delayed runnables run on the looper of the thread that
         * built the card.
         */
        private final Handler mBelongHandler = new Handler();

        public void setVideoTimePVPageName(String pvPageName) {
            this.pvPageName = pvPageName;
        }


        /**
         * The card's own title view is always hidden; the post title is shown in mPublishContent
         * instead.
         */
        private ClubMainVideoCardViewHolder(View view) {
            super(view);
            TextView titleView = (TextView) view.findViewById(R.id.tv_club_cardbox_video_title);
            titleView.setVisibility(View.GONE);
            videoCardView = (VideoBizCardView_V2) view.findViewById(R.id.cardview_video);
            // Gives the video view the holder's context before any video data is set.
            videoCardView.getVideoView().setHostContext(mContext);
            textviewTime = (TextView) view.findViewById(R.id.tv_club_cardbox_time);

            mImageviewLevel = (ImageView) view.findViewById(R.id.club_main_card_publish_level);
            mPublishUserInfo = view.findViewById(R.id.club_main_card_publish_container);
            mPublishPic = (AHPictureView) view.findViewById(R.id.club_main_card_publish_pic);
            mPublishName = (TextView) view.findViewById(R.id.club_main_card_publish_name);
            mPublishDescription = (TextView) view.findViewById(R.id.club_main_card_publish_description);
            mPublishContent = (TextView) view.findViewById(R.id.club_main_card_publish_content);
            mPublishClubPlay = (TextView) view.findViewById(R.id.club_main_card_publish_pely);
            mPublishClubName = (TextView) view.findViewById(R.id.club_main_card_publish_club_name);
            mPublishReplyContainer = view.findViewById(R.id.lin_count);
            mPublishReplayCount = (TextView) view.findViewById(R.id.textview_replycounts_count);
            mPublishShare = (ImageView) view.findViewById(R.id.imageview_share);
            mPublishPlaceHolder = view.findViewById(R.id.club_main_card_publish_placeholder);
            mZanImage = (ImageView) view.findViewById(R.id.imageview_zan);
            textviewZanCount = (TextView) view.findViewById(R.id.textview_zan_count);
            linBelong = (LinearLayout) view.findViewById(R.id.lin_belong);
            textviewBelong = (TextView) view.findViewById(R.id.textview_belong);
        }

        public VideoBizCardView_V2 getVideoCardView() {
            return videoCardView;
        }

        /**
         * Each of these getters calls showView on the view before returning it, so a caller that
         * asks for a view also makes it visible.
         */
        public TextView getClubView() {
            showView(mPublishClubName);
            return mPublishClubName;
        }

        public View getZanView() {
            return mZanImage;
        }

        /**
         * When isZan is true, the shown count is parsed and raised by one, for example "7" becomes
         * "8", and empty text becomes "1". Text that is not a plain integer makes parseInt throw
         * NumberFormatException. When isZan is false, only the icon changes and the count is left
         * as it is.
         */
        public void setZanView(boolean isZan) {
            if (isZan) {
                mZanImage.setBackground(mContext.getResources().getDrawable(R.drawable.btn_good_orange));
                if (!TextUtils.isEmpty(textviewZanCount.getText().toString())) {
                    int zanCount = Integer.parseInt(textviewZanCount.getText().toString());
                    textviewZanCount.setText((++zanCount) + "");
                } else {
                    textviewZanCount.setText("1");
                }
            } else {
                mZanImage.setBackground(mContext.getResources().getDrawable(R.drawable.btn_good_black));
            }
        }

        public View getReplyView() {
            showView(mPublishReplyContainer);
            return mPublishReplyContainer;
        }

        public ImageView getShareView() {
            showView(mPublishShare);
            return mPublishShare;
        }

        public View getAuthorView() {
            showView(mPublishUserInfo);
            return mPublishUserInfo;
        }

        public View getBelongtagView() {
            return textviewBelong;
        }

        /**
         * Uses the same grey (color_b4) that setTitle gives to posts already read, so a card can
         * be marked read without rebinding it.
         */
        public void setReadTestColor() {
            if (mPublishContent != null) {
                mPublishContent.setTextColor(mContext.getResources().getColor(R.color.color_b4));
            }
        }

        public View getPublishContentView() {
            return mPublishContent;
        }

        public void setLabelClickListener(LabelClickListener labelClickListener) {
            this.mLabelClickListener = labelClickListener;
        }

        /**
         * 设置聚合主卡上发帖人的信息
         *
         * @param userImg     --发帖人的头像
         * @param authName    --发帖人的名字
         * @param publishTime --发帖时间
         * @param authCar     --发帖人认证的车系
         * @param authType    -- 用户等级
         */
        private void setAuthorInfo(String userImg, String authName, String publishTime, String authCar, int authType) {
            // The avatar changes only for a non-empty URL, so clearing with "" keeps whatever
            // picture was last shown.
            if (mPublishPic != null && !TextUtils.isEmpty(userImg)) {
                mPublishPic.setPictureUrl(userImg);
                ClubImageUtils.setCircleView(mContext, mPublishPic);
                mPublishPic.setScaleType(ImageView.ScaleType.CENTER_CROP);
            }
            // A type of 0 hides the level badge. Any other value shows it: 1 to 3 map to their own
            // icons, and every other value falls back to the level-1 icon.
            if (authType != 0) {
                mImageviewLevel.setVisibility(View.VISIBLE);
                mImageviewLevel.setImageDrawable(getUserLevelDrawable(mContext, authType));
            } else {
                mImageviewLevel.setVisibility(View.GONE);
            }
            getUserLevelDrawable(mContext, authType);
            if (mPublishName != null) {
                mPublishName.setText(authName);
            }
            if (mPublishDescription != null && mContext != null) {
                // The description combines time and car series as "time / car", for example "2h /
                // SUV X". It shows whichever one is present, or nothing.
                if (!TextUtils.isEmpty(publishTime) && !TextUtils.isEmpty(authCar)) {
                    String publishInfo = publishTime.concat(" / ").concat(authCar);
                    mPublishDescription.setText(publishInfo);
                } else if (!TextUtils.isEmpty(publishTime) && TextUtils.isEmpty(authCar)) {
                    mPublishDescription.setText(publishTime);
                } else if (TextUtils.isEmpty(publishTime) && !TextUtils.isEmpty(authCar)) {
                    mPublishDescription.setText(authCar);
                } else {
                    mPublishDescription.setText("");
                }
            }

        }

        /**
         * 设置聚合主卡上的标题，并改变标题中话题的颜色
         *
         * @param classifyName --话题标签
         * @param title        --聚合主卡上的title
         */
        private void setTitle(String classifyName, String title) {
            if (mPublishContent != null) {
                // Both parts empty hides the view without touching mBean. This lets clearData call
                // it safely when no bean is bound.
                if (TextUtils.isEmpty(classifyName) && TextUtils.isEmpty(title)) {
                    mPublishContent.setVisibility(View.GONE);
                } else {
                    mPublishContent.setVisibility(View.VISIBLE);
                    SpannableStringBuilder builder = new SpannableStringBuilder();
                    // With label "SUV" and title "Trip", the text becomes "#SUV# Trip". With no
                    // label, the text starts with a space, as in " Trip".
                    if (!TextUtils.isEmpty(classifyName)) {
                        builder.append("#").append(classifyName).append("#");
                    }
                    if (!TextUtils.isEmpty(title)) {
                        builder.append(" ").append(title);
                    }

                    if (!TextUtils.isEmpty(classifyName)) {
                        ClickableSpan labelClick = new ClickableSpan() {
                            @Override
                            public void updateDrawState(TextPaint ds) {
                                super.updateDrawState(ds);
                                ds.setColor(mContext.getResources().getColor(R.color.color_a1));
                                ds.setUnderlineText(false);
                            }

                            @Override
                            public void onClick(View widget) {
                                // The listener gets whatever bean is bound when the click happens,
                                // not the bean bound when the span was made.
                                if (mLabelClickListener != null) {
                                    mLabelClickListener.onLabelClick(mBean);
                                }
                            }
                        };
                        // The span covers the label and both '#' marks, which is length + 2. For
                        // "SUV" that is characters 0 to 5, so the title after them cannot be
                        // clicked.
                        builder.setSpan(labelClick, 0, classifyName.length() + 2,
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }

                    // ClickableSpan only receives taps when the TextView has a LinkMovementMethod,
                    // so this must be set for the label click to work.
                    mPublishContent.setMovementMethod(LinkMovementMethod.getInstance());
                    mPublishContent.setText(builder);
                    // mBean must be non-null here. This branch is reached only when there is text
                    // to show, which happens after bindData has stored a bean.
                    if (mBean.isHaveRead()) {
                        mPublishContent.setTextColor(mContext.getResources().getColor(R.color.color_b4));
                    } else {
                        mPublishContent.setTextColor(mContext.getResources().getColor(R.color.color_b2));
                    }

                }
            }
            if (mPublishPlaceHolder != null) {
            }
        }

        /**
         * 聚合主卡上的俱乐部的名字、精华信息、点赞数、回复数
         */
        public void setExtraInfo(String feeType, String recommendInfo, int replyCount, int praiseCount) {
            if (mPublishClubName != null) {
                mPublishClubName.setText(feeType);
            }
            if (mPublishClubPlay != null) {
                mPublishClubPlay.setText("" + recommendInfo);
            }
            textviewZanCount.setText("" + replyCount);
            if (mPublishReplayCount != null) {
                String count = praiseCount <= 0 ? "0" : formatCountNumber(praiseCount);
                mPublishReplayCount.setText(count);
                mPublishReplayCount.setTypeface(mDefaultFont);
            }
        }

        /**
         * Counts above 9999 are shown in units of ten thousand with one decimal and a "W" suffix.
         * For example, 12345 becomes 1.2345 and then "1.2W", while 9999 stays "9999".
         * String.format uses the default locale, so the decimal mark can differ by device.
         */
        private String formatCountNumber(int counts) {
            String formatCounts;
            if (counts > 9999) {
                double temp = counts * 1.0 / 10000;
                formatCounts = String.format("%.1f", temp).concat("W");
            } else {
                formatCounts = String.valueOf(counts);
            }
            return formatCounts;
        }

        /**
         * A null item only sets mBean to null and leaves the views as they were. resetAllViewState
         * is what clears them.
         */
        public void bindData(ClubBean item) {
            mBean = item;
            if (item != null) {
                setAuthorInfo(item.getUserImage(), item.getUserName(), item.getPublishTime(), item.getAuthSeriesName(), item.getAuthType());
                setTitle(item.getClassifyName(), item.getTitle());
                // A false flag does not hide the tag here. Hiding is left to clearData through
                // setBelongTag(false).
                if (item.isShowBelong) {
                    setBelongTag(true);
                }
                // Club name, recommend text and counts are filled only for content types 1 and 2;
                // other types keep the values from clearData.
                if (item.getContentType() == 1 || item.getContentType() == 2) {
                    // The bean's praise number goes to the like-count view and its comment number
                    // to the reply-count view.
                    setExtraInfo(item.getExtrajingInfo(), item.getExtraInfo(), item.getPraiseNumber(), item.getCommentNumber());
                }
                // Runs after the counts are written. For a liked bean, setZanView(true) adds one
                // to the like count just shown.
                setZanView(item.isHaveZan());
                textviewTime.setText(item.getDuration());
            }
        }

        /**
         * Resets every bound field to empty. Like counts become "0" and the reply count "0", and
         * the belong tag is hidden at once.
         */
        private void clearData() {
            setAuthorInfo("", "", "", "", 0);
            setTitle("", "");
            setExtraInfo("", "", 0, 0);
            setBelongTag(false);
        }

        /**
         * 判断用户属于哪个车系的标签
         *
         * @param isShowBelongTag
         */
        public void setBelongTag(boolean isShowBelongTag) {
            // Cancels any show still pending from an earlier bind, so a recycled card does not
            // later display another post's tag.
            mBelongHandler.removeCallbacksAndMessages(null);
            if (isShowBelongTag) {
                // The handler binds to the Looper of the thread that created the holder. The
                // runnable shows the tag one second later only if the same bean is still bound
                // and has a belong tag.
                final ClubBean bean = mBean;
                mBelongHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (bean == null || bean != mBean || bean.getBelongtagBean() == null) {
                            return;
                        }
                        textviewBelong.setTextColor(mContext.getResources().getColor(R.color.new_blue));
                        textviewBelong.setText(bean.getBelongtagBean().getTagname());
                        linBelong.setVisibility(View.VISIBLE);
                    }
                }, 1000);

            } else {
                // Hiding happens at once, not after a delay, so a clear is never overtaken by a
                // later show.
                linBelong.setVisibility(View.GONE);
            }
        }

        @Override
        public void resetAllViewState() {
            super.resetAllViewState();
            clearData();
        }

        public void setVideo(ClubBean item) {
            // The inner video card is reset and its footer hidden before new data is set, so no
            // state from the previous video is left.
            VideoBizCardView_V2.VideoCardViewHolder_V2 vh = videoCardView.getViewHolder();
            vh.resetAllViewState();
            vh.showFooter(false);
            // Only the video id is passed, turned into a string with + "".
            videoCardView.setVideoData(new MediaInfo("", item.getVideoId() + "", true, 1, false, null));
            title.setVisibility(View.GONE);
            vh.getDurationLabelView().setText(item.getDuration());
            List<String> imagelist = item.getImageList();
            // The first image in the list is used as both thumbnail and first frame. With a null
            // or empty list the old images are not replaced.
            if (imagelist != null && !imagelist.isEmpty()) {
                videoCardView.getVideoView().setThumbImageUrl(imagelist.get(0));
                videoCardView.getVideoView().setFirstFrame(imagelist.get(0));
            }
            // Clears progress listeners left on the reused video view by earlier binds before new
            // listeners are attached.
            videoCardView.getVideoView().unregisterProgressChangeListenerAll();
            ClubListVideoFirstPlayStateListener clubListVideoFirstPlayStateListener = new ClubListVideoFirstPlayStateListener(item, videoCardView) {
                @Override
                public void onChangedScreenSizeAfter(boolean isFullScreen) {
                    super.onChangedScreenSizeAfter(isFullScreen);
                    ClubListVideoCardView.this.isFullScreen = isFullScreen;
                    // This field is read when the event fires, so a listener set after setVideo
                    // still gets these calls.
                    if (ClubMainVideoCardViewHolder.this.iFullScreenBackListener != null) {
                        ClubMainVideoCardViewHolder.this.iFullScreenBackListener.isFullScreen(ClubListVideoCardView.this.isFullScreen);
                    }
                    if (ClubListVideoCardView.this.isFullScreen) {//如果是全屏播放视频，则不是静音播放
                        ClubMainVideoCardViewHolder.this.videoCardView.getVideoView().setQuietPlayMode(false);
                    } else {
                        ClubMainVideoCardViewHolder.this.videoCardView.getVideoView().setQuietPlayMode(true); //设置默认静音播放模式
                    }

                }

                @Override
                public void onChangeUiStateType(int uiStateType) {

                    // Any UI state other than 0 hides the card's duration label before the base
                    // listener handles the state.
                    if (uiStateType != 0) {
                        ClubMainVideoCardViewHolder.this.textviewTime.setVisibility(View.GONE);
                    }
                    super.onChangeUiStateType(uiStateType);
                }
            };
            clubListVideoFirstPlayStateListener.setVideoTimePVPageName(this.pvPageName);
            // Registers the state listener and a new OperateListener. The OperateListener copies
            // iFullScreenBackListener now, so setFullScreenBackListener must come before setVideo
            // for back events to reach it.
            setPlayListener(videoCardView, clubListVideoFirstPlayStateListener);
            videoCardView.getViewHolder().showBottomDivider(false);
            // Keeps the card's child views from taking focus.
            videoCardView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            // Creates new overlay views on every call, so each setVideo replaces the overlays of
            // the previous one.
            addPlayStateLayout(videoCardView);
            set234GAlertCallback(videoCardView); //设置234G网络的回调接口

            videoCardView.getVideoView().setAutoGainFocusEnabled(true);

            LogUtil.e("chents", "------item----isFullScreen--" + isFullScreen);

            // Picks the first play mode from the card's saved flag. It stays muted unless this
            // card last reported full screen.
            if (isFullScreen) {//如果是全屏播放视频，则不是静音播放
                videoCardView.getVideoView().setQuietPlayMode(false);
            } else {
                videoCardView.getVideoView().setQuietPlayMode(true); //设置默认静音播放模式
            }
        }


        public void setFullScreenBackListener(IFullScreenBackListener iFullScreenBackListener) {
            this.iFullScreenBackListener = iFullScreenBackListener;

        }

        /**
         * The position is stored as an Integer tag on the video view.
         * OperateListener.onFirstClickStartButton reads it back and uses -1 when it is missing.
         */
        public void setListPosition(int position) {
            if (videoCardView != null) {
                videoCardView.getVideoView().setTag(position);
            }
        }

        //拦截234G网络提示
        private void set234GAlertCallback(VideoBizCardView_V2 videoView) {
            // Installs the callback only when the video view has none, so one already set is kept.
            // This callback returns true for every alert.
            if (null != videoView && null == videoView.getVideoView().getShowVideo234GAlertCallback()) {
                videoView.getVideoView().setShowVideo234GAlertCallback(new AbsShowVideo234GAlertCallback() {
                    public boolean onInterceptAlert() {

                        return true;
                    }
                });
            }

        }

        /**
         * 设置播放监听器
         *
         * @param videoBizCardView               --视频卡片对象
         * @param clubVideoPlayerStateListener --监听器
         */
        private void setPlayListener(final VideoBizCardView_V2 videoBizCardView, ClubListVideoFirstPlayStateListener clubVideoPlayerStateListener) {
            videoBizCardView.getVideoView().registerPlayBizStateListener(clubVideoPlayerStateListener);
            videoBizCardView.getVideoView().setVideoPlayOperateListener(new OperateListener(videoBizCardView, iFullScreenBackListener));
        }


        /**
         * 设置播放界面
         *
         * @param videoBizCardView --视频卡片对象
         */
        private void addPlayStateLayout(VideoBizCardView_V2 videoBizCardView) {
            if (videoBizCardView != null) {
                AHVideoBizView videoBizView = videoBizCardView.getVideoView();
                Context context = videoBizView.getContext();
                MuteVideoCompleteView muteVideoCompleteView = new MuteVideoCompleteView(context);
                videoBizView.setCompleteLayout(muteVideoCompleteView);
                MuteVideoErrorView muteVideoErrorView = new MuteVideoErrorView(context);
                videoBizView.setLoadFailLayout(muteVideoErrorView);
                MuteVideoLoadingView muteVideoLoadingView = new MuteVideoLoadingView(context);
                videoBizView.setLoadingLayout(muteVideoLoadingView);
                MuteVideoInitialView muteVideoInitialView = new MuteVideoInitialView(context);
                videoBizView.setInitialLayout(muteVideoInitialView);
            }
        }


    }

    /**
     * Handles taps on the player. A play tap can be stopped by a mobile-data dialog, and back
     * events are passed on to the full-screen listener.
     */
    public class OperateListener extends AbstractOperateListener {
        //触发重播的View
        private VideoBizCardView_V2 cardView;
        private IFullScreenBackListener iFullScreenBackListener;

        public OperateListener(VideoBizCardView_V2 cardView, IFullScreenBackListener iFullScreenBackListener) {
            this.cardView = cardView;
            this.iFullScreenBackListener = iFullScreenBackListener;
        }

        @Override
        public boolean onClickPlay() {
            isScrollPlay = false;//当前点击播放，关闭快速滑动播放
            LogUtil.e("chents", "----onClickPlay------");
            int videoPlayType = VideoDefinitionSPreferences.getVideoPlayType(mContext.getApplicationContext());
            if (videoPlayType != 0) {
                if (NetUtils.isMobileNet(mContext)) {
                    if (ClubVideoCardView.intercept) {
                        videoPlayDialog = new VideoPlayDialog(mContext);
                        videoPlayDialog.setMessage("您正在使用非wifi网络，播放将会产生流量费用");
                        videoPlayDialog.setOkBtnClickListener("确认", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                videoPlayDialog.dismiss();
                                // Clearing the static flag stops the dialog for every card
                                // afterwards, and then this card starts playing.
                                ClubVideoCardView.intercept = false;
                                cardView.getVideoView().startPlay();
                            }
                        });
                        videoPlayDialog.setCancelBtnClickListener("取消", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                videoPlayDialog.dismiss();
                            }
                        });
                        videoPlayDialog.show();
                        return true;
                    }
                }
            }

            return false;
        }

        @Override
        public boolean onFirstClickStartButton() {
            isScrollPlay = false;//当前点击播放，关闭快速滑动播放
            Integer position = -1;
            Object posObj = cardView.getViewHolder().getVideoView().getTag();
            if ((posObj != null) && (posObj instanceof Integer)) {
                position = (Integer) posObj;
            }

            ClubContinuedPlayUtils.singlePlay(cardView.getViewHolder().getVideoView(), position);

            return super.onFirstClickStartButton();
        }

        public void onClickClaritySwitch(VideoInfo videoInfo) {
            LogUtil.e("chents", "----onClickClaritySwitch------");
        }

        @Override
        public boolean onClickBack() {
            if (iFullScreenBackListener != null) {
                iFullScreenBackListener.clickBack();
            }
            LogUtil.e("chents", "----onClickBack------");
            return super.onClickBack();

        }

        @Override
        public boolean onKeyDownBack() {

            if (iFullScreenBackListener != null) {
                iFullScreenBackListener.clickBack();
            }
            LogUtil.e("chents", "----onKeyDownBack------");

            return super.onKeyDownBack();
        }
    }


    public interface ZanClickListener {
        void onZanClick(ClubBean bean);
    }

    public interface LabelClickListener {
        void onLabelClick(ClubBean bean);
    }

    /**
     * Starts with the level-1 icon, so any level outside 1 to 3, including 0 and negative values,
     * returns that icon instead of null.
     */
    public static Drawable getUserLevelDrawable(Context mContext, int level) {
        Drawable drawable = mContext.getResources().getDrawable(R.drawable.icon_lv1);
        switch (level) {
            case 1:
                drawable = mContext.getResources().getDrawable(R.drawable.icon_lv1);
                break;

            case 2:
                drawable = mContext.getResources().getDrawable(R.drawable.icon_lv2);
                break;

            case 3:
                drawable = mContext.getResources().getDrawable(R.drawable.icon_lv3);
                break;
            default:
                break;
        }
        return drawable;
    }

}
