/*
 * Renders one club feed card: an author header, a title line and, for content type 4 with a
 * non-empty image list, a video player sized to a third of the screen width. bindData first calls
 * clearData, then fills each part from the bean. setContent rebuilds the player on every such
 * bind, and getAHVideoBizView and setListPosition work on that newest player. Taps on the author
 * area, the title and a transparent mask over the video are passed to the two listener interfaces,
 * with the bound bean.
 */
package com.calbedor.main.club.cardbox;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calbedor.commonlib.view.imageview.AHPictureView;
import com.calbedor.commonlib.view.imageview.AHResizeOptions;
import com.calbedor.commonlib.view.imageview.ImageInfo;
import com.calbedor.commontools.android.BitmapUtils;
import com.calbedor.commontools.android.ScreenUtils;
import com.calbedor.main.club.R;
import com.calbedor.main.club.bean.ClubBean;
import com.calbedor.main.club.listener.ClubMainSmallVideoFirstPlayStateListener;
import com.calbedor.main.club.utils.ClubImageUtils;
import com.calbedor.main.club.view.ReadView;
import com.calbedor.mainlib.business.view.videoplayer.callback.AbsShowVideo234GAlertCallback;
import com.calbedor.mainlib.business.view.videoplayer.model.AHVideoViewSetting;
import com.calbedor.mainlib.business.view.videoplayer.model.MediaInfo;
import com.calbedor.mainlib.business.view.videoplayer.utils.AHVideoBizViewUtils;
import com.calbedor.mainlib.business.view.videoplayer.widget.ahvideobizview.AHVideoBizView;

import java.util.List;

public class ClubMainSmallVideoCardView extends LinearLayout {

    /**
     * Pixel sizes are static, so all cards share them, and each constructor recomputes them
     * through calcValue from its own Context.
     */
    private static int WIDTH_20;
    private static int WIDTH_15;
    private static int WIDTH_3;
    private Context mContext;
    /**
     * Set only by bindData with a non-null bean; a null bind clears the views but leaves the
     * previous bean here.
     */
    private ClubBean mBean;
    private Drawable mDefaultUserDrawable;
    private AHPictureView mPublishPic;
    private LinearLayout mPublishImageContainer;
    private TextView mPublishName;
    private TextView mPublishDescription;
    private TextView mPublishContent;
    /**
     * Player built by the latest setContent for content type 4; set to null when a non-null bean
     * has no images or another type.
     */
    private AHVideoBizView mAHVideoBizView;
    private ClubSmallVideoViewContentClickListener mBaseCardViewContentClickListener;
    private ClubSmallVideoViewUserClickListener mBaseCardViewUserClickListener;

    public ClubBean getBean() {
        return mBean;
    }

    public ClubMainSmallVideoCardView(Context context) {
        this(context, null);
    }

    public ClubMainSmallVideoCardView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * mContext is assigned before calcValue because calcValue reads it, and calcValue runs before
     * initView so the default avatar drawable exists before any bind.
     */
    public ClubMainSmallVideoCardView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        calcValue();
        initView(context);
    }

    private void calcValue() {
        WIDTH_20 = ScreenUtils.dpToPxInt(mContext, 20);
        WIDTH_15 = ScreenUtils.dpToPxInt(mContext, 15);
        WIDTH_3 = ScreenUtils.dpToPxInt(mContext, 3);
        mDefaultUserDrawable = mContext.getResources().getDrawable(R.drawable.userpic_default);
    }

    private void initView(Context context) {
        // Inflating with this card as root attaches the layout and returns the card itself, so the
        // white background applies to the whole card.
        View view = inflate(context, R.layout.club_video_base_card_layout, this);
        view.setBackgroundColor(0xffffffff);
        View publishContainer = view.findViewById(R.id.club_main_card_publish_container);
        publishContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mBaseCardViewUserClickListener != null) {
                    // Reads mBean when tapped, not at setup, so the listener sees whatever bean
                    // was bound last, or null before any non-null bind.
                    mBaseCardViewUserClickListener.onUserClick(mBean, true);
                }
            }
        });
        mPublishPic = (AHPictureView) view.findViewById(R.id.club_main_card_publish_pic);
        mPublishName = (TextView) view.findViewById(R.id.club_main_card_publish_name);
        mPublishDescription = (TextView) view.findViewById(R.id.club_main_card_publish_description);
        // The content view is a ReadView but is kept as a TextView, so only TextView methods are
        // used on it.
        mPublishContent = (ReadView) view.findViewById(R.id.club_main_card_publish_content);
        mPublishImageContainer = (LinearLayout) view.findViewById(R.id.club_video_card_box_publish_image_container);
    }

    /**
     * Tags only the current player; since setContent replaces it on each bind, call this after
     * bindData or the tag lands on a discarded view.
     */
    public void setListPosition(int position) {
        if (mAHVideoBizView != null) {
            mAHVideoBizView.setTag(position);
        }
    }

    /**
     * 作者信息
     */
    private void setAuthorInfo(String headImage, String name, String publishTime, String authorCar) {
        // Each view is null-checked, so a layout without one of these ids just skips that part.
        if (mPublishPic != null) {
            ClubImageUtils.setCircleView(mContext, mPublishPic, mDefaultUserDrawable);
            mPublishPic.setPictureUrl(headImage);
            mPublishPic.setScaleType(ImageView.ScaleType.CENTER_CROP);
            mPublishPic.setBackgroundColor(Color.TRANSPARENT);
        }

        if (mPublishName != null) {
            mPublishName.setText(name);
            mPublishName.setBackgroundColor(Color.TRANSPARENT);
        }

        if (mPublishDescription != null && mContext != null) {
            // With publishTime "10 min" and authorCar "Car X", info is "10 min / Car X"; indexOf
            // finds the first slash, and only that one character is colored with color_b5.
            if (!TextUtils.isEmpty(publishTime) && !TextUtils.isEmpty(authorCar)) {
                String info = publishTime.concat(" / ").concat(authorCar);
                int index = info.indexOf("/");
                SpannableStringBuilder builder = new SpannableStringBuilder(info);

                ForegroundColorSpan redSpan = new ForegroundColorSpan(mContext.getResources().getColor(R.color.color_b5));

                builder.setSpan(redSpan, index, index + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                mPublishDescription.setText(builder);
            } else if (!TextUtils.isEmpty(publishTime) && TextUtils.isEmpty(authorCar)) {
                mPublishDescription.setText(publishTime);
            } else if (TextUtils.isEmpty(publishTime) && !TextUtils.isEmpty(authorCar)) {
                mPublishDescription.setText(authorCar);
            } else {
                // Both parts empty, as in clearData, leaves the line blank but keeps the view
                // visible.
                mPublishDescription.setText("");
            }

            mPublishDescription.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    /**
     * 添加title
     *
     * @param content title内容
     */
    private void setTitle(final String content) {
        if (mPublishContent != null) {
            // An empty or null title hides the view, so its height drops out of the card.
            if (TextUtils.isEmpty(content)) {
                mPublishContent.setVisibility(GONE);
            } else {
                mPublishContent.setVisibility(VISIBLE);
                mPublishContent.setHighlightColor(Color.TRANSPARENT);
                mPublishContent.setText(content);
                // The listener reads mBean when tapped, matching the author-area handler.
                mPublishContent.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (mBaseCardViewContentClickListener != null) {
                            mBaseCardViewContentClickListener.onContentClick(mBean);
                        }
                    }
                });
            }
        }
    }

    /**
     * isPublish is true from the author header in this class.
     */
    public interface ClubSmallVideoViewUserClickListener {
        void onUserClick(ClubBean bean, boolean isPublish);
    }

    public interface ClubSmallVideoViewContentClickListener {
        void onContentClick(ClubBean bean);
    }

    public void setClubVideoViewContentClickListener(ClubSmallVideoViewContentClickListener baseCardViewContentClickListener) {
        this.mBaseCardViewContentClickListener = baseCardViewContentClickListener;
    }

    public void setClubVideoViewUserClickListener(ClubSmallVideoViewUserClickListener baseCardViewUserClickListener) {
        this.mBaseCardViewUserClickListener = baseCardViewUserClickListener;
    }

    /**
     * clearData runs first, so passing null leaves the card blank rather than showing the previous
     * item.
     */
    public void bindData(final ClubBean bean) {
        clearData();
        if (bean == null) {
            return;
        }

        // mBean must be set before setContent, which hands it to the play-state listener.
        this.mBean = bean;

        setAuthorInfo(bean.getUserImage(), bean.getUserName(), bean.getPublishTime(), bean.getAuthSeriesName());
        setTitle(bean.getTitle());
        setContent(bean);

    }

    public AHVideoBizView getAHVideoBizView() {
        return mAHVideoBizView;
    }

    public void clearData() {
        // Empty strings drive each helper down its blank path: empty author text, hidden title.
        setAuthorInfo("", "", "", "");
        setTitle("");
        // setContent returns at once for null, so the media container and the current player are
        // left untouched here.
        setContent(null);
    }

    /**
     * Only content type 4 (small video) builds a view here.
     */
    private void setContent(final ClubBean bean) {
        // A null container or bean is a no-op; mAHVideoBizView keeps its old value in that case.
        if (mPublishImageContainer == null || bean == null) {
            return;
        }
        List<String> images = bean.getImageList();
        int cardType = bean.getContentType();
        mAHVideoBizView = null;
        // With no images the container is emptied and hidden, even for type 4, so no player is
        // built.
        if (images == null || images.isEmpty()) {
            if (mPublishImageContainer.getChildCount() > 0) {
                mPublishImageContainer.removeAllViews();
            }
            mPublishImageContainer.setVisibility(GONE);
            return;
        }
        mPublishImageContainer.setVisibility(VISIBLE);
        // Old children are removed before any new one is added, so only this bind's content stays.
        mPublishImageContainer.removeAllViews();
        // Types 1 and 2 leave the container visible but empty.
        switch (cardType) {
            case 1: {
                break;
            }
            case 2: {
                break;
            }
            case 4: {
                // Three equal columns after 15dp side margins and two 3dp gaps: on a 1080px screen
                // at density 3, (1080 - 90 - 18) / 3 = 324px.
                final int WIDTH_200 = (ScreenUtils.getScreenWidth(mContext) - WIDTH_15 * 2 - WIDTH_3 * 2) / 3;
                // Height follows the bean's ratio and is truncated to int: 324 × 1.5 gives 486px.
                final int height = (int) (WIDTH_200 * bean.getRatio());

                // This local shadows the static field of the same name and holds the same value.
                final int WIDTH_20 = ClubMainSmallVideoCardView.WIDTH_20;

                // The wrapper is 20dp taller than the video: 486 + 60 = 546px at density 3.
                final int wrapHeight = WIDTH_20 + height;

                final RelativeLayout wrapView = new RelativeLayout(mContext);
                RelativeLayout.LayoutParams wrapParams = new RelativeLayout.LayoutParams(WIDTH_200, wrapHeight);
                wrapView.setLayoutParams(wrapParams);

                AHVideoBizView videoBizView = new AHVideoBizView(mContext);
                videoBizView.setRatio(height, WIDTH_200);
                videoBizView.setContentMediaInfo(new MediaInfo(bean.getVideoUrl(), "", true, 1, false, null));

                List<String> imageList = bean.getImageList();
                if (imageList != null && !imageList.isEmpty()) {
                    videoBizView.setFirstFrame(imageList.get(0));
                } else {
                    videoBizView.setFirstFrame(BitmapUtils.drawable2Bitmap(getResources().
                            getDrawable(R.drawable.logo_640_320)));
                }
                videoBizView.setQuietPlayMode(true);

                // Gets mBean, which bindData has just set to this same bean.
                ClubMainSmallVideoFirstPlayStateListener listener = new ClubMainSmallVideoFirstPlayStateListener(mContext, mBean, videoBizView);
                listener.setVideoTimePVPageName("club_home_page_selected_pv");
                videoBizView.registerPlayBizStateListener(listener);
                videoBizView.setShowVideo234GAlertCallback(new AbsShowVideo234GAlertCallback() {
                    @Override
                    public boolean onInterceptAlert() {
                        // 自己控制弹框时使用
                        return true;
                    }
                });

                // Shows the center start button and title, and hides the bottom controls and the
                // progress bar along the edge.
                videoBizView.initVideoViewSetting(new AHVideoViewSetting()
                        .setIsShowCenterStartButton(true)
                        .setIsShowTitleText(true).setIsShowBottomContainer(false).setIsShowAlongProgressBar(false));
                AHVideoBizViewUtils.commonInit(videoBizView);
                // The cover and first frame are decoded at the card's own pixel size in RGB_565,
                // which uses two bytes per pixel instead of four.
                if (bean.getImageList() != null && !bean.getImageList().isEmpty()) {
                    ImageInfo imageInfo = new ImageInfo(WIDTH_200, height);
                    AHResizeOptions ahResizeOptions = new AHResizeOptions(WIDTH_200, height, Bitmap.Config.RGB_565);
                    videoBizView.setThumbImageUrl_V2(bean.getImageList().get(0), imageInfo, ahResizeOptions);
                    videoBizView.setFirstFrame_V2(bean.getImageList().get(0), imageInfo, ahResizeOptions);
                }
                //下面图片区域
                View maskView = new View(mContext);
                ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(WIDTH_200, height);
                maskView.setLayoutParams(params);
                maskView.setBackgroundColor(Color.TRANSPARENT);
                //布局
                wrapView.addView(videoBizView);
                wrapView.addView(maskView);

                mPublishImageContainer.addView(wrapView);

                // Stored so getAHVideoBizView and setListPosition reach this player.
                mAHVideoBizView = videoBizView;

                maskView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (mBaseCardViewContentClickListener != null) {
                            // Uses the bean captured when this view was built, not the current
                            // mBean.
                            mBaseCardViewContentClickListener.onContentClick(bean);
                        }

                    }
                });
                break;
            }
            default:
                break;
        }

    }

}
