/*
 * Builds a feed card that shows a club post with a video: an author header, a clickable topic and
 * title line, a praise button and a reply count. The card inflates its header, body and footer
 * layouts and keeps one ClubMainVideoCardViewHolder in its view tag. bindData fills the text and
 * praise parts, and setVideo sets up the embedded VideoBizCardView_V2: media id, cover, play-state
 * and operate listeners, overlay views and quiet mode. The outer isFullScreen field is written by
 * the play-state listener and read by later setVideo calls. The full-screen back listener must be
 * set before setVideo, because the OperateListener copies it when it is built.
 */
package com.calbedor.main.club.cardbox;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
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
import android.widget.TextView;

import com.calbedor.commonlib.view.imageview.AHPictureView;
import com.calbedor.commonlib.view.imageview.AHResizeOptions;
import com.calbedor.commonlib.view.imageview.ImageInfo;
import com.calbedor.commontools.android.NetUtils;
import com.calbedor.commontools.android.ScreenUtils;
import com.calbedor.main.club.R;
import com.calbedor.main.club.adapter.ClubAdapter;
import com.calbedor.main.club.bean.ClubBean;
import com.calbedor.main.club.bean.IPraiseBean;
import com.calbedor.main.club.listener.ClubMainVideoFirstPlayStateListener;
import com.calbedor.main.club.listener.IFullScreenBackListener;
import com.calbedor.main.club.utils.ClubContinuedPlayUtils;
import com.calbedor.main.club.utils.ClubImageUtils;
import com.calbedor.main.club.view.MuteVideoCompleteView;
import com.calbedor.main.club.view.MuteVideoErrorView;
import com.calbedor.main.club.view.MuteVideoInitialView;
import com.calbedor.main.club.view.MuteVideoLoadingView;
import com.calbedor.main.club.view.PraiseButton;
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

/**
 * 视频卡片ClubMainlib
 */
public class ClubMainVideoCardView extends com.calbedor.mainlib.business.cardbox.nonoperate.BaseCardView implements ICardViewHolder_V2<ClubMainVideoCardView.ClubMainVideoCardViewHolder> {

    public ClubMainVideoCardView(Context context) {
        super(context);
    }

    public ClubMainVideoCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Holds the most recent mobile-data confirmation dialog built by onClickPlay. Its button
     * handlers dismiss the dialog through this field, so each new dialog replaces the reference.
     */
    private VideoPlayDialog videoPlayDialog;
    /**
     * Shared by the holder and its listeners. The play-state listener writes it whenever the
     * screen size changes, and setVideo reads it to pick quiet mode for the next video it binds.
     */
    private boolean isFullScreen = false;
    /**
     * Set only by the three-argument constructor and passed to setTypeface for the reply count in
     * setExtraInfo; the other two constructors leave it null.
     */
    private Typeface mDefaultFont;

    public ClubMainVideoCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mDefaultFont = FontsUtil.getCondensedBoldFont();
    }

    /**
     * One static flag for every instance of the card. Both tap handlers in OperateListener set it
     * to false, and nothing in this class sets it to true.
     */
    public static boolean isScrollPlay = false;

    /**
     * The holder constructor looks up views from these inflated layouts and calls methods on the
     * title and video views without null checks, so all three inflations must run before
     * getViewHolder.
     */
    public void initHeaderView(ViewGroup headerView) {
        inflate(getContext(), R.layout.club_main_card_header_layout, headerView);
    }

    public void initBodyView(ViewGroup contentView) {
        inflate(getContext(), R.layout.club_cardbox_video, contentView);
    }

    public void initFooterView(ViewGroup footView) {
        inflate(getContext(), R.layout.club_main_card_footer_layout, footView);
    }

    /**
     * Makes the holder lazily and caches it in the view tag, so repeated calls return the same
     * instance. The cast assumes nothing else has stored an object of another type in the tag.
     */
    @Override
    public ClubMainVideoCardViewHolder getViewHolder() {
        ClubMainVideoCardViewHolder viewHolder = (ClubMainVideoCardViewHolder) getTag();
        if (viewHolder == null) {
            viewHolder = new ClubMainVideoCardViewHolder(this);
            setTag(viewHolder);
        }
        return viewHolder;
    }

    /**
     * Receives user actions from the video view. setPlayListener creates a new one on every
     * setVideo call, taking the card and the full-screen back listener as they are at that moment.
     */
    public class OperateListener extends AbstractOperateListener {

        private VideoBizCardView_V2 cardView;
        private IFullScreenBackListener iFullScreenBackListener;

        public OperateListener(VideoBizCardView_V2 cardView, IFullScreenBackListener iFullScreenBackListener) {
            this.cardView = cardView;
            this.iFullScreenBackListener = iFullScreenBackListener;
        }

        /**
         * Returns true only when it opens the confirmation dialog, and false when no prompt is
         * needed. In the prompt case, playback starts later from the confirm button's startPlay
         * call. The dialog appears only when the stored play type is not 0, the network is mobile
         * and ClubVideoCardView.intercept is true. A play type of 0 skips the prompt on any
         * network.
         */
        @Override
        public boolean onClickPlay() {
            isScrollPlay = false;
            LogUtil.e("chents", "----onClickPlay------");
            boolean isMobile = false;
            int playType = VideoDefinitionSPreferences.getVideoPlayType(mContext.getApplicationContext());
            // On mobile data, ask for confirmation before playing
            if (playType != 0 && NetUtils.isMobileNet(mContext) && ClubVideoCardView.intercept) {
                isMobile = true;
                videoPlayDialog = new VideoPlayDialog(mContext);
                videoPlayDialog.setMessage("您正在使用非wifi网络，播放将会产生流量费用");
                videoPlayDialog.setOkBtnClickListener("确认", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        videoPlayDialog.dismiss();
                        // Clearing the shared static flag means later taps skip the dialog for as
                        // long as it stays false, on this card and on any other card that reads
                        // it.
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
                return isMobile;
            }
            return isMobile;
        }

        /**
         * Reads the list position from the video view's tag, which setListPosition stores. It
         * falls back to -1 when the tag is unset or not an Integer, hands the position to
         * ClubContinuedPlayUtils.singlePlay, and then lets the base class decide the return value.
         */
        @Override
        public boolean onFirstClickStartButton() {
            isScrollPlay = false;
            Integer listPosition = -1;
            Object tag = cardView.getViewHolder().getVideoView().getTag();
            if (tag != null && tag instanceof Integer) {
                listPosition = (Integer) tag;
            }
            ClubContinuedPlayUtils.singlePlay(cardView.getViewHolder().getVideoView(), listPosition);
            return super.onFirstClickStartButton();
        }

        public void onClickClaritySwitch(VideoInfo videoInfo) {
            LogUtil.e("chents", "----onClickClaritySwitch------");
        }

        /**
         * The back button in the player and the hardware back key (onKeyDownBack below) do the
         * same thing: they notify the full-screen back listener if one was captured, then defer to
         * the base class.
         */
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

    /**
     * Finds and fills the card's child views. It keeps click listeners and the bound ClubBean,
     * which click callbacks read when a click happens rather than when the item is bound.
     */
    public class ClubMainVideoCardViewHolder extends BaseCardViewHolder_V2 {


        private VideoBizCardView_V2 videoCardView;
        private String pvPageName = "";
        private IFullScreenBackListener iFullScreenBackListener;

        private ClubMainVideoCardViewHolder(View holderView) {
            super(holderView);

            // The body's own title view is always hidden; the title text is shown in
            // mPublishContent instead.
            TextView tv_title = holderView.findViewById(R.id.tv_club_cardbox_video_title);
            tv_title.setVisibility(GONE);
            videoCardView = holderView.findViewById(R.id.cardview_video);
            // Points the video view at the outer card's context rather than the holder view's.
            videoCardView.getVideoView().setHostContext(ClubMainVideoCardView.this.mContext);
            mPublishUserInfo = holderView.findViewById(R.id.club_main_card_publish_container);
            mPublishPic = (AHPictureView) holderView.findViewById(R.id.club_main_card_publish_pic);
            mPublishName = (TextView) holderView
                    .findViewById(R.id.club_main_card_publish_name);
            mPublishDescription = (TextView) holderView
                    .findViewById(R.id.club_main_card_publish_description);
            mPublishContent = (TextView) holderView
                    .findViewById(R.id.club_main_card_publish_content);
            mPublishClubName = (TextView) holderView
                    .findViewById(R.id.club_main_card_publish_club_name);
            mPublishClubPlaceHolder = holderView.findViewById(R.id.club_main_card_publish_club_name_placeholder);
            mPublishZanContainer = (PraiseButton) holderView
                    .findViewById(R.id.club_main_card_publish_zan_container);
            mPublishReplyContainer = holderView.findViewById(R.id.club_main_card_publish_reply_container);
            mPublishReplayCount = (TextView) holderView
                    .findViewById(R.id.club_main_card_publish_reply_count);
            mPublishShare = (ImageView) holderView
                    .findViewById(R.id.club_main_card_publish_share);

            mPublishPlaceHolder = holderView.findViewById(R.id.club_main_card_publish_placeholder);
        }

        /**
         * The name is only stored here. setVideo pushes it into the play-state listener, so it
         * takes effect only if it is set before setVideo.
         */
        public void setVideoTimePVPageName(String pageName) {
            pvPageName = pageName;
        }

        public VideoBizCardView_V2 getVideoCardView() {
            return videoCardView;
        }

        private View mPublishUserInfo;
        private AHPictureView mPublishPic;
        private TextView mPublishName;
        private TextView mPublishDescription;
        private TextView mPublishContent;
        private TextView mPublishClubName;
        private PraiseButton mPublishZanContainer;
        private View mPublishReplyContainer;
        private TextView mPublishReplayCount;
        private ImageView mPublishShare;
        private ClubBean mBean;
        private View mPublishPlaceHolder;
        private View mPublishClubPlaceHolder;

        /**
         * Each of these four getters makes its view visible through showView before returning it,
         * so asking for a view also reveals it.
         */
        public TextView getClubView() {
            showView(mPublishClubName);
            return mPublishClubName;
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

        /**
         * The click listeners are read when a click happens, so they can be set before or after
         * bindData.
         */
        private LabelClickListener mLabelClickListener;

        private ContentClickListener mContentClickListener;

        private ClubAdapter.ZanClickListener mZanClickListener;

        public void setLabelClickListener(LabelClickListener labelClickListener) {
            mLabelClickListener = labelClickListener;
        }

        public void setContentClickListener(ContentClickListener contentClickListener) {
            mContentClickListener = contentClickListener;
        }

        public void setZanClickListener(ClubAdapter.ZanClickListener zanClickListener) {
            mZanClickListener = zanClickListener;
        }

        /**
         * Clears the avatar drawable before setting the new URL, so a reused card does not keep
         * the previous author's picture. The description line joins time and car: "10:20" and "A4"
         * give "10:20 / A4", a single non-empty value is shown alone, and two empty values clear
         * the text.
         */
        private void setAuthorInfo(String authorAvator, String authorName, String publishTime,
                                   String authorCar) {
            if (mPublishPic != null) {
                mPublishPic.setImageDrawable(null);
                mPublishPic.setPictureUrl(authorAvator);
                ClubImageUtils
                        .setCircleView(mContext, mPublishPic, R.drawable.userpic_default);
                mPublishPic.setScaleType(ImageView.ScaleType.CENTER_CROP);
            }
            if (mPublishName != null) {
                mPublishName.setText(authorName);
            }
            if (mPublishDescription != null && mContext != null) {
                if (!TextUtils.isEmpty(publishTime) && !TextUtils.isEmpty(authorCar)) {
                    publishTime = publishTime.concat(" / ").concat(authorCar);
                    mPublishDescription.setText(publishTime);
                } else if (!TextUtils.isEmpty(publishTime) && TextUtils.isEmpty(authorCar)) {
                    mPublishDescription.setText(publishTime);
                } else if (TextUtils.isEmpty(publishTime) && !TextUtils.isEmpty(authorCar)) {
                    mPublishDescription.setText(authorCar);
                } else {
                    mPublishDescription.setText("");
                }
            }
        }

        /**
         * Builds one spannable line from an optional "#label#" topic and an optional title. Each
         * part gets its own colour and click target. For label "Travel" and title "Road" the text
         * is "#Travel# Road": the label span covers 0 to 8 (6 + 2 for the hashes), and the title
         * span covers 8 to 13, including the leading space. With no label the text is " Road" and
         * the title span covers 0 to 5. When both are empty the view is hidden.
         */
        private void setTitle(String label, String title) {
            if (mPublishContent != null) {
                if (TextUtils.isEmpty(label) && TextUtils.isEmpty(title)) {
                    mPublishContent.setVisibility(GONE);
                } else {
                    mPublishContent.setVisibility(VISIBLE);
                    SpannableStringBuilder sb = new SpannableStringBuilder();
                    if (!TextUtils.isEmpty(label)) {
                        sb.append("#").append(label).append("#");
                    }
                    if (!TextUtils.isEmpty(title)) {
                        sb.append(" ").append(title);
                    }
                    if (!TextUtils.isEmpty(label)) {
                        ClickableSpan labelClick = new ClickableSpan() {
                            @Override
                            public void updateDrawState(TextPaint ds) {
                                super.updateDrawState(ds);
                                ds.setColor(mContext.getResources()
                                        .getColor(R.color.color_a1));
                                ds.setUnderlineText(false);
                            }

                            @Override
                            public void onClick(View widget) {
                                // 话题
                                if (mLabelClickListener != null) {
                                    mLabelClickListener.onLabelClick(mBean);
                                }
                            }
                        };
                        // The span end is label.length() + 2 because the two '#' characters wrap
                        // the label at the start of the builder.
                        sb
                                .setSpan(labelClick, 0, label.length() + 2,
                                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    if (!TextUtils.isEmpty(title)) {
                        ClickableSpan titleClick = new ClickableSpan() {
                            @Override
                            public void updateDrawState(TextPaint ds) {
                                super.updateDrawState(ds);
                                ds.setColor(mContext.getResources()
                                        .getColor(R.color.color_b3));
                                ds.setUnderlineText(false);
                            }

                            @Override
                            public void onClick(View widget) {
                                if (mContentClickListener != null) {
                                    mContentClickListener
                                            .onContentClick(mBean);
                                }
                            }
                        };
                        if (TextUtils.isEmpty(label)) {
                            sb
                                    .setSpan(titleClick, 0, sb.length(),
                                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        } else {
                            sb
                                    .setSpan(titleClick, label.length() + 2,
                                            sb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                    }
                    // Needed so that taps on the ClickableSpans reach their onClick methods;
                    // without it the spans would only be coloured.
                    mPublishContent.setMovementMethod(LinkMovementMethod.getInstance());
                    mPublishContent.setText(sb);
                }
            }
            // The placeholder listeners are replaced on every call, including from clearData. They
            // read mBean when clicked, so they always report the currently bound item.
            if (mPublishPlaceHolder != null) {
                mPublishPlaceHolder.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // 标题
                        if (mContentClickListener != null) {
                            mContentClickListener.onContentClick(mBean);
                        }
                    }
                });
            }
            if (mPublishClubPlaceHolder != null) {
                mPublishClubPlaceHolder.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mContentClickListener != null) {
                            mContentClickListener.onContentClick(mBean);
                        }
                    }
                });
            }
        }

        /**
         * Sets the club name and the reply count. The praise count is shown by the PraiseButton
         * from bindData instead.
         */
        private void setExtraInfo(String clubName, int zanCount, int replayCount) {
            if (mPublishClubName != null) {
                mPublishClubName.setText(clubName);
            }
            if (mPublishReplayCount != null) {
                // A count of zero or less, negatives included, shows "0"; any other value goes
                // through formatCountNumber.
                mPublishReplayCount
                        .setText(replayCount <= 0 ? "0" : formatCountNumber(replayCount));
                mPublishReplayCount.setTypeface(mDefaultFont);
            }
        }

        /**
         * Values above 9999 are shown in units of ten thousand with one decimal and a "W" suffix,
         * for example 12345 becomes "1.2W" and 10000 becomes "1.0W", while 9999 stays "9999".
         * String.format uses the default locale, so the decimal separator can differ between
         * devices.
         */
        private String formatCountNumber(int num) {
            String countValue = "";
            if (num > 9999) {
                double d = num * 1.0 / 10000;
                countValue = String.format("%.1f", d) + "W";
            } else {
                countValue = String.valueOf(num);
            }
            return countValue;

        }

        /**
         * Stores the bean first, so click callbacks report it even when it is null. With a null
         * item, none of the views are touched and they keep whatever was shown before.
         */
        public void bindData(ClubBean item) {
            mBean = item;
            if (item != null) {
                setAuthorInfo(item.getUserImage(), item.getUserName(), item.getPublishTime(),
                        item.getAuthSeriesName());
                setTitle(item.getClassifyName(), item.getTitle());
                // The praise button is marked as needing login, and its clicks are passed on to
                // mZanClickListener only when the praised object is a ClubBean.
                mPublishZanContainer.setNeedLogin(true);
                mPublishZanContainer.setData(item, new PraiseButton.ClickListener() {
                    @Override
                    public void onClick(IPraiseBean iPraiseBean) {
                        if (mZanClickListener != null && iPraiseBean != null && iPraiseBean instanceof ClubBean) {
                            mZanClickListener.onZanClick((ClubBean) iPraiseBean);
                        }
                    }
                });
                // Club name and reply count are filled only for content types 1 and 2. Other types
                // keep the values left by clearData or by the previous bind.
                if (item.getContentType() == 1 || item.getContentType() == 2) {
                    setExtraInfo(item.getClubName(), item.getPraiseNumber(),
                            item.getCommentNumber());
                }
            }
        }

        /**
         * Resets the text parts with empty strings and zero counts, reusing the same setters as a
         * normal bind.
         */
        private void clearData() {
            setAuthorInfo("", "", "", "");
            setTitle("", "");
            setExtraInfo("", 0, 0);
        }

        /**
         * Runs the base reset first, then clears this card's own author, title and count views.
         */
        @Override
        public void resetAllViewState() {
            super.resetAllViewState();
            clearData();
        }

        /**
         * Rebuilds the whole video setup for a reused card. The item must be non-null, because
         * getVideoId and getDuration are called on it directly. It resets the inner holder and
         * hides its footer before setting the new media.
         */
        public void setVideo(ClubBean item) {
            VideoBizCardView_V2.VideoCardViewHolder_V2 videoHolder = videoCardView.getViewHolder();
            videoHolder.resetAllViewState();
            videoHolder.showFooter(false);
            videoCardView.setVideoData(new MediaInfo("", item.getVideoId() + "", true, 1, false, null));
            title.setVisibility(GONE);

            videoHolder.getDurationLabelView().setText(item.getDuration());

            //设置封面图
            List<String> imageList = item.getImageList();
            if (imageList != null && !imageList.isEmpty()) {
                // The cover is as wide as the screen minus 30dp, at 16:9. For example, a 1080 px
                // wide screen at density 3 gives w = 1080 - 90 = 990 and h = (int)(990 * 9 / 16.0)
                // = 556. The first image in the list is used as both the thumbnail and the first
                // frame.
                int w = ScreenUtils.getScreenWidth(mContext) - ScreenUtils.dpToPxInt(mContext, 30);
                int h = (int) (w * 9 / 16.);
                ImageInfo previewImageSize = new ImageInfo(w, h);
                AHResizeOptions ahResizeOptions = new AHResizeOptions(w, h, Bitmap.Config.RGB_565);
                videoCardView.getVideoView().setThumbImageUrl_V2(imageList.get(0), previewImageSize, ahResizeOptions);
                videoCardView.getVideoView().setFirstFrame_V2(imageList.get(0), previewImageSize, ahResizeOptions);
            }
            // Removes all listeners left from earlier binds before one new play-state listener is
            // registered, so a reused card does not collect listeners from several items.
            videoCardView.getVideoView().unregisterProgressChangeListenerAll();
            // After every screen-size change, the listener records the new state on the outer
            // card, tells the full-screen back listener, and turns quiet play off in full screen
            // and on otherwise.
            ClubMainVideoFirstPlayStateListener playStateListener = new ClubMainVideoFirstPlayStateListener(item, videoCardView) {
                @Override
                public void onChangedScreenSizeAfter(boolean isFullScreen) {
                    super.onChangedScreenSizeAfter(isFullScreen);
                    ClubMainVideoCardView.this.isFullScreen = isFullScreen;

                    if (iFullScreenBackListener != null) {
                        iFullScreenBackListener.isFullScreen(ClubMainVideoCardView.this.isFullScreen);
                    }
                    if (ClubMainVideoCardView.this.isFullScreen) {
                        videoCardView.getVideoView().setQuietPlayMode(false);
                    } else {
                        videoCardView.getVideoView().setQuietPlayMode(true);
                    }
                }
            };
            // The page name must be set on the listener before it is registered; it comes from
            // setVideoTimePVPageName.
            playStateListener.setVideoTimePVPageName(pvPageName);
            setPlayListener(videoCardView, playStateListener);
            videoCardView.getViewHolder().showBottomDivider(false);
            videoCardView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            addPlayStateLayout(videoCardView);
            // The alert callback is installed only when the video view has none, and its
            // onInterceptAlert always returns true.
            set234GAlertCallback(videoCardView);
            videoCardView.getVideoView().setAutoGainFocusEnabled(true);
            LogUtil.e("chents", "------item----isFullScreen--" + isFullScreen);
            // Uses the state stored by the play-state listener, so a card bound while isFullScreen
            // is true starts with quiet play off.
            if (isFullScreen) {
                videoCardView.getVideoView().setQuietPlayMode(false);
            } else {
                videoCardView.getVideoView().setQuietPlayMode(true);
            }
        }

        public void setFullScreenBackListener(IFullScreenBackListener iFullScreenBackListener) {
            this.iFullScreenBackListener = iFullScreenBackListener;
        }

        /**
         * Stores the position in the video view's tag, where
         * OperateListener.onFirstClickStartButton reads it back as an Integer.
         */
        public void setListPosition(int listPosition) {
            if (videoCardView != null) {
                videoCardView.getVideoView().setTag(listPosition);
            }
        }

        private void set234GAlertCallback(VideoBizCardView_V2 videoViewHolder) {
            if (videoViewHolder != null && videoViewHolder.getVideoView().getShowVideo234GAlertCallback() == null) {
                videoViewHolder.getVideoView().setShowVideo234GAlertCallback(new AbsShowVideo234GAlertCallback() {
                    public boolean onInterceptAlert() {
                        return true;
                    }
                });
            }
        }

        /**
         * Registers the play-state listener and attaches a new OperateListener. The
         * OperateListener gets the value of iFullScreenBackListener at this point, so changing
         * that listener later does not reach the operate callbacks until setVideo runs again.
         */
        private void setPlayListener(VideoBizCardView_V2 videoViewHolder, ClubMainVideoFirstPlayStateListener playStateListener) {
            videoViewHolder.getVideoView().registerPlayBizStateListener(playStateListener);
            videoViewHolder.getVideoView().setVideoPlayOperateListener(new OperateListener(videoViewHolder, iFullScreenBackListener));
        }

        /**
         * Gives the video view new complete, load-fail, loading and initial overlays on every
         * bind, each built with the video view's own context.
         */
        private void addPlayStateLayout(VideoBizCardView_V2 videoViewHolder) {
            if (videoViewHolder != null) {
                AHVideoBizView videBiz = videoViewHolder.getVideoView();
                Context mContext = videBiz.getContext();
                MuteVideoCompleteView muteVideoCompleteView = new MuteVideoCompleteView(mContext);
                videBiz.setCompleteLayout(muteVideoCompleteView);

                MuteVideoErrorView muteVideoErrorView = new MuteVideoErrorView(mContext);
                videBiz.setLoadFailLayout(muteVideoErrorView);

                MuteVideoLoadingView muteVideoLoadingView = new MuteVideoLoadingView(mContext);
                videBiz.setLoadingLayout(muteVideoLoadingView);

                MuteVideoInitialView mVideoInitialView = new MuteVideoInitialView(mContext);
                videBiz.setInitialLayout(mVideoInitialView);
            }
        }

    }


    /**
     * Called with the bound bean when the "#label#" part of the title line is tapped.
     */
    public interface LabelClickListener {
        public void onLabelClick(ClubBean bean);
    }

    /**
     * Called with the bound bean when the title text or either placeholder view is tapped.
     */
    public interface ContentClickListener {
        public void onContentClick(ClubBean bean);
    }

    public interface ZanClickListener {
        public void onZanClick(ClubBean bean);
    }


}
