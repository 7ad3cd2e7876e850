/*
 * A card view for a club list. It inflates a fixed layout and fills it from a ClubBean: an author
 * header, a title with tappable tag and title spans, a media strip built at runtime, and either a
 * comment footer or a live-info block. bindData stores the bean in mBean, and each click handler
 * reads that field when it fires, so every callback reports the bean bound most recently. Each
 * listener field is checked for null before it is called. The constructors run calcValue and then
 * initView. clearData pushes empty values through the same setters that bindData uses.
 */
package com.calbedor.main.club.cardbox.clubmain;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calbedor.commonlib.view.imageview.AHDisplayOptions;
import com.calbedor.commonlib.view.imageview.AHPictureView;
import com.calbedor.commontools.android.ScreenUtils;
import com.calbedor.main.club.R;
import com.calbedor.main.club.bean.ClubBean;
import com.calbedor.main.club.bean.IPraiseBean;
import com.calbedor.main.club.utils.ClubImageUtils;
import com.calbedor.main.club.view.PraiseButton;
import com.calbedor.main.club.view.ReadView;
import com.calbedor.mainlib.common.util.FontsUtil;

import java.util.List;

/**
 * 通用卡片基类视图
 */

public class BaseListCardView extends LinearLayout {
    private Context mContext;
    /**
     * The five pixel widths are static, so all instances share them, and calcValue rewrites them
     * from the current context's density on every construction. setContentImages reads them when
     * it sizes tiles.
     */
    private static int WIDTH_15 = 0;
    private static int WIDTH_3 = 0;
    private static int WIDTH_200 = 0;
    private static int WIDTH_20 = 0;
    private static int WIDTH_162 = 0;
    /**
     * Upper bound on thumbnails in the three-column row. With two images only two tiles are added,
     * and with five images only the first three are added.
     */
    private static final int IMAGE_SIZE = 3;

    /**
     * Bean from the last bindData call. Click handlers read it at click time, so it is null until
     * the first bind, and clearData does not reset it.
     */
    private ClubBean mBean;
    /**
     * Each listener below is optional. A click whose listener is null does nothing.
     */
    private BaseCardViewLabelClickListener mBaseCardViewLabelClickListener;
    private BaseCardViewContentClickListener mBaseCardViewContentClickListener;
    private BaseCardViewUserClickListener mBaseCardViewUserClickListener;
    private BaseCardViewClubClickListener mBaseCardViewClubClickListener;
    private BaseCardViewZanClickListener mBaseCardViewZanClickListener;
    private BaseCardViewMessageClickListener mBaseCardViewMessageClickListener;
    private BaseCardViewShareClickListener mBaseCardViewShareClickListener;

    /**
     * header布局相关控件
     */
    private AHPictureView mPublishPic;
    private ImageView mLevel;
    private TextView mPublishName;
    private TextView mPublishDescription;
    //文章标题相关
    private TextView mPublishContent;
    //文章图片相关
    private LinearLayout mPublishImageContainer;
    //footer布局相关控件
    private TextView mPublishClubName;
    /**
     * Footer block that holds the club name, praise button and reply count. bindData shows it only
     * for content types 1 and 2.
     */
    private View mPublishExtraContainer;
    /**
     * bindData gives it the bean and a callback that forwards to mBaseCardViewZanClickListener.
     */
    private PraiseButton mPublishZanContainer;
    private View mPublishReplyContainer;
    private TextView mPublishMessageCount;
    private ImageView mPublishShare;

    /**
     * 直播布局相关控件
     */
    private View mPublishLiveView;
    private TextView mPublishLiveState;
    private TextView mPublishLiveExtra;
    private TextView mPublishLiveTime;

    /**
     * Placeholder and overlay drawables, loaded once per view in calcValue. mDefaultDrawable is
     * the placeholder for image and live covers, mDefaultSmallDrawable for video covers, and the
     * video and live drawables are labels centred over those covers.
     */
    private Drawable mDefaultDrawable;
    private Drawable mDefaultSmallDrawable;
    private Drawable mDefaultVideoDrawable;
    private Drawable mDefaultLiveDrawable;
    private Drawable mDefaultUserDrawable;//默认头像

    public interface BaseCardViewContentClickListener {
        /**
         * Within this class, content taps (title span, placeholders, image strip) always pass
         * isFromPraise as false, while the author header passes true to onUserClick.
         */
        void onContentClick(ClubBean clubBean, boolean isFromPraise);
    }

    public interface BaseCardViewUserClickListener {
        void onUserClick(ClubBean clubBean, boolean isFromPraise);
    }

    public interface BaseCardViewClubClickListener {
        void onClubClick(ClubBean clubBean);
    }

    public interface BaseCardViewZanClickListener {
        void onZanClick(ClubBean clubBean);
    }

    public interface BaseCardViewMessageClickListener {
        void onMessageClick(ClubBean clubBean);
    }

    public interface BaseCardViewShareClickListener {
        void onShareClick(ClubBean clubBean);
    }

    /**
     * Condensed bold font that setExtraInfo applies to the comment count.
     */
    private Typeface mDefaultFont;

    /**
     * Registers the handler for taps on the #tag# span that setTitle builds.
     */
    public void setBaseCardViewLabelClickListener(BaseCardViewLabelClickListener baseCardViewLabelClickListener) {
        this.mBaseCardViewLabelClickListener = baseCardViewLabelClickListener;
    }

    public interface BaseCardViewLabelClickListener {
        void onLabelClick(ClubBean clubBean);
    }

    public BaseListCardView(Context context) {
        this(context, null);
    }

    public BaseListCardView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * mContext must be assigned before calcValue, which reads it for density and resources.
     * initView then inflates the layout and caches the child views.
     */
    public BaseListCardView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        calcValue();
        initView(context);
    }

    /**
     * Converts the fixed dp sizes to pixels and loads the shared drawables and font once per view,
     * so binds do not repeat the lookups.
     */
    private void calcValue() {
        WIDTH_15 = ScreenUtils.dpToPxInt(mContext, 15.0f);
        WIDTH_3 = ScreenUtils.dpToPxInt(mContext, 3.0f);
        WIDTH_200 = ScreenUtils.dpToPxInt(mContext, 200.0f);
        WIDTH_20 = ScreenUtils.dpToPxInt(mContext, 20.0f);
        WIDTH_162 = ScreenUtils.dpToPxInt(mContext, 162.0f);
        mDefaultDrawable = mContext.getResources().getDrawable(R.drawable.logo_640_320);
        mDefaultSmallDrawable = mContext.getResources().getDrawable(R.drawable.logo_small_video);
        mDefaultVideoDrawable = mContext.getResources().getDrawable(R.drawable.icon_club_video_label);
        mDefaultLiveDrawable = mContext.getResources().getDrawable(R.drawable.icon_club_live_label);
        mDefaultUserDrawable = mContext.getResources().getDrawable(R.drawable.userpic_default);

        mDefaultFont = FontsUtil.getCondensedBoldFont();
    }

    private void initView(Context context) {
        // inflate with this as the root attaches the layout directly under this LinearLayout, so
        // every later findViewById searches the attached children.
        View container = inflate(context, R.layout.club_list_base_card_layout, this);
        //作者信息
        View publishContainer = container.findViewById(R.id.club_main_card_publish_container);
        // Tapping anywhere in the author header reports a user click with isFromPraise true.
        publishContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mBaseCardViewUserClickListener != null) {
                    mBaseCardViewUserClickListener.onUserClick(mBean, true);
                }
            }
        });
        mPublishPic = (AHPictureView) container.findViewById(R.id.club_main_card_publish_pic);
        mLevel = (ImageView) container.findViewById(R.id.club_main_card_publish_level);
        mPublishName = (TextView) container.findViewById(R.id.club_main_card_publish_name);
        mPublishDescription = (TextView) container.findViewById(R.id.club_main_card_publish_description);
        //文章标题
        mPublishContent = (ReadView) container.findViewById(R.id.club_main_card_publish_content);
        // The placeholder around the title behaves like a content tap, so space that is not
        // covered by text spans still opens the content.
        container.findViewById(R.id.club_main_card_publish_placeholder).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mBaseCardViewContentClickListener != null) {
                    mBaseCardViewContentClickListener.onContentClick(mBean, false);
                }
            }
        });
        //文章图片
        mPublishImageContainer = (LinearLayout) container.findViewById(R.id.club_main_card_box_publish_image_container);
        // Taps on the media strip's own area also count as content taps. Children added later by
        // setContentImages sit inside this container.
        mPublishImageContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mBaseCardViewContentClickListener != null) {
                    mBaseCardViewContentClickListener.onContentClick(mBean, false);
                }
            }
        });
        //footer不同类型数据
        mPublishClubName = (TextView) container.findViewById(R.id.club_main_card_publish_club_name);
        // Only the club name text itself reports a club click.
        mPublishClubName.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mBaseCardViewClubClickListener != null) {
                    mBaseCardViewClubClickListener.onClubClick(mBean);
                }
            }
        });
        // The area next to the club name opens the content rather than the club.
        container.findViewById(R.id.club_main_card_publish_club_name_placeholder).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mBaseCardViewContentClickListener != null) {
                    mBaseCardViewContentClickListener.onContentClick(mBean, false);
                }
            }
        });
        mPublishExtraContainer = container.findViewById(R.id.club_main_card_publish_extra_container);
        mPublishZanContainer = (PraiseButton) container.findViewById(R.id.club_main_card_publish_zan_container);
        mPublishReplyContainer = container.findViewById(R.id.club_main_card_publish_reply_container);
        // The reply area reports a message click with the current bean.
        mPublishReplyContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mBaseCardViewMessageClickListener != null) {
                    mBaseCardViewMessageClickListener.onMessageClick(mBean);
                }
            }
        });
        mPublishMessageCount = (TextView) container.findViewById(R.id.club_main_card_publish_reply_count);
        mPublishShare = (ImageView) container.findViewById(R.id.club_main_card_publish_share);
        // The share icon reports a share click with the current bean.
        mPublishShare.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mBaseCardViewShareClickListener != null) {
                    mBaseCardViewShareClickListener.onShareClick(mBean);
                }
            }
        });
        //直播信息
        mPublishLiveView = container.findViewById(R.id.club_main_card_publish_live_info_view);
        mPublishLiveState = (TextView) container.findViewById(R.id.club_main_card_publish_live_info_state);
        mPublishLiveExtra = (TextView) container.findViewById(R.id.club_main_card_publish_live_info_extra);
        mPublishLiveTime = (TextView) container.findViewById(R.id.club_main_card_publish_live_info_time);
    }

    /**
     * 获取用户等级图标
     *
     * @param level   1,2,3
     */
    public Drawable getUserLeveBigDrawable(Context context, int level) {
        // Starts from the level-1 icon, so any level outside 1 to 3 still returns a drawable. For
        // example, level 5 falls to default and gets the level-1 icon. setAuthorInfo never calls
        // this with 0, because it hides the icon instead.
        Drawable drawable = context.getResources().getDrawable(R.drawable.icon_big_lv1);
        switch (level) {
            case 1:
                drawable = context.getResources().getDrawable(R.drawable.icon_big_lv1);
                break;
            case 2:
                drawable = context.getResources().getDrawable(R.drawable.icon_big_lv2);
                break;
            case 3:
                drawable = context.getResources().getDrawable(R.drawable.icon_big_lv3);
                break;
            default:
                break;
        }
        return drawable;
    }

    /**
     * 设置作者信息
     */
    private void setAuthorInfo(String head, String name, String authorCar, String authSeriesName, int level) {
        // Fills the header. The avatar is made circular and centre-cropped, and the placeholder
        // backgrounds of the name and description are cleared to transparent.
        if (mPublishPic != null) {
            ClubImageUtils.setCircleView(mContext, mPublishPic);
            mPublishPic.setPictureUrl(head);
            mPublishPic.setScaleType(ImageView.ScaleType.CENTER_CROP);
            mPublishPic.setBackgroundColor(Color.TRANSPARENT);
        }
        // Level 0 hides the badge. Any other value shows it with the icon chosen by
        // getUserLeveBigDrawable.
        if (level != 0) {
            mLevel.setVisibility(View.VISIBLE);
            mLevel.setImageDrawable(getUserLeveBigDrawable(mContext, level));
        } else {
            mLevel.setVisibility(View.GONE);
        }
        if (mPublishName != null) {
            mPublishName.setText(name);
            mPublishName.setBackgroundColor(Color.TRANSPARENT);
        }
        if (mPublishDescription != null && mContext != null) {
            // The four branches cover every empty or non-empty pair, so the description is always
            // overwritten. When both parts exist they are joined with " / " and only the separator
            // is coloured.
            if (!TextUtils.isEmpty(authorCar) && !TextUtils.isEmpty(authSeriesName)) {
                String concatString = authorCar.concat(" / ").concat(authSeriesName);
                // indexOf returns the first slash. For "A / B" the index is 2, so only character 2
                // gets color_b5. If authorCar itself contained a slash, that earlier slash would
                // be the one coloured.
                int leftSlashIndex = concatString.indexOf("/");
                SpannableStringBuilder builder = new SpannableStringBuilder(concatString);
                ForegroundColorSpan redSpan = new ForegroundColorSpan(mContext.getResources().getColor(R.color.color_b5));
                builder.setSpan(redSpan, leftSlashIndex, leftSlashIndex + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                mPublishDescription.setText(builder);
            } else if (!TextUtils.isEmpty(authorCar) && TextUtils.isEmpty(authSeriesName)) {
                mPublishDescription.setText(authorCar);
            } else if (TextUtils.isEmpty(authorCar) && !TextUtils.isEmpty(authSeriesName)) {
                mPublishDescription.setText(authSeriesName);
            } else if (TextUtils.isEmpty(authorCar) && TextUtils.isEmpty(authSeriesName)) {
                mPublishDescription.setText("");
            }
            mPublishDescription.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    /**
     * 设置标题
     */
    private void setTitle(String classifyName, final String title, final boolean haveRead) {
        // Builds "#tag# title" as one spannable. For a tag of "SUV" and a title of "X" the text is
        // "#SUV# X". The tag span covers 0 to 5, which is the tag length plus the two hash marks.
        // The title span covers 5 to the end, including the leading space.
        if (mPublishContent != null) {
            // With both parts empty the view is hidden; clearData relies on this to blank the
            // title.
            if (TextUtils.isEmpty(classifyName) && TextUtils.isEmpty(title)) {
                mPublishContent.setVisibility(View.GONE);
            } else {
                mPublishContent.setVisibility(View.VISIBLE);
                SpannableStringBuilder builder = new SpannableStringBuilder();
                if (!TextUtils.isEmpty(classifyName)) {
                    // The tag is cut to 12 characters before it is appended. The span ranges below
                    // are computed from this truncated length, so they stay aligned with the text.
                    if (classifyName.length() > 12) {
                        classifyName = classifyName.substring(0, 12);
                    }
                    builder.append("#").append(classifyName).append("#");
                }
                if (!TextUtils.isEmpty(title)) {
                    builder.append(" ").append(title);
                }
                if (!TextUtils.isEmpty(classifyName)) {
                    if (classifyName.length() > 12) {
                        classifyName = classifyName.substring(0, 12);
                    }
                    // The tag span is drawn in color_a1 with no underline, and a tap reports a
                    // label click for the current bean.
                    ClickableSpan titleSpan = new ClickableSpan() {
                        @Override
                        public void updateDrawState(TextPaint ds) {
                            super.updateDrawState(ds);
                            ds.setColor(mContext.getResources().getColor(R.color.color_a1));
                            ds.setUnderlineText(false);
                        }

                        @Override
                        public void onClick(View widget) {
                            if (mBaseCardViewLabelClickListener != null) {
                                mBaseCardViewLabelClickListener.onLabelClick(mBean);
                            }
                        }
                    };
                    builder.setSpan(titleSpan, 0, classifyName.length() + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                if (!TextUtils.isEmpty(title)) {
                    // The title colour reflects read state: color_b4 once read, color_b3
                    // otherwise. A tap reports a content click.
                    ClickableSpan contentSpan = new ClickableSpan() {
                        @Override
                        public void updateDrawState(TextPaint ds) {
                            super.updateDrawState(ds);
                            ds.setColor(haveRead ? mContext.getResources().getColor(R.color.color_b4) : mContext.getResources().getColor(R.color.color_b3));
                            ds.setUnderlineText(false);
                        }

                        @Override
                        public void onClick(View widget) {
                            if (mBaseCardViewContentClickListener != null) {
                                mBaseCardViewContentClickListener.onContentClick(mBean, false);
                            }
                        }
                    };
                    // Without a tag the title span starts at 0. Otherwise it starts just after the
                    // closing hash, at tag length plus 2.
                    if (TextUtils.isEmpty(classifyName)) {
                        builder.setSpan(contentSpan, 0, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    } else {
                        builder.setSpan(contentSpan, classifyName.length() + 2, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
                // The transparent highlight hides the tap flash on spans. LinkMovementMethod is
                // what routes touches to the ClickableSpans; without it neither span receives
                // clicks.
                mPublishContent.setHighlightColor(Color.TRANSPARENT);
                mPublishContent.setMovementMethod(LinkMovementMethod.getInstance());
                mPublishContent.setText(builder);
            }
        }
    }

    /**
     * 设置内容图片
     */
    private void setContentImages(ClubBean clubBean) {
        // A null bean returns before the container is touched, so the clearData call with null
        // leaves the previous media in place.
        if (mPublishImageContainer == null || clubBean == null) {
            return;
        }
        List<String> list = clubBean.getImageList();
        int cardType = clubBean.getContentType();
        // An empty or missing image list hides the strip for every content type, including video
        // and live cards.
        if (list == null || list.isEmpty()) {
            if (mPublishImageContainer.getChildCount() > 0) {
                mPublishImageContainer.removeAllViews();
            }
            mPublishImageContainer.setVisibility(View.GONE);
            return;
        }
        // Full-width media is sized as the screen width minus 15dp padding on each side.
        int SCREEN_WIDTH = ScreenUtils.getScreenWidth(mContext);
        mPublishImageContainer.setVisibility(View.VISIBLE);
        // The old children are removed on each bind so that a recycled card does not stack the
        // previous bean's images.
        mPublishImageContainer.removeAllViews();

        // Type 1 is images, type 4 is video and type 3 is live. For type 2 or any other type
        // nothing is added, although the strip has already been made visible and emptied.
        if (cardType == 1) {
            AHDisplayOptions displayOptions = ClubImageUtils.getPlaceHolderOptions(mContext, mDefaultDrawable, ImageView.ScaleType.FIT_XY);
            displayOptions.setActualImageScaleType(ImageView.ScaleType.CENTER_CROP);
            // jingType 1 shows one 16:9 cover, since 0.5625 is 9/16. On a 1080 px screen at
            // density 3, WIDTH_15 is 45, so the width is 990 and the height is 990 × 0.5625 =
            // 556.875, truncated to 556.
            if (clubBean.getJingType() == 1) {
                int boardWidth = SCREEN_WIDTH - 2 * WIDTH_15;
                int boardHeight = (int) (boardWidth * 0.5625);

                AHPictureView imageView = new AHPictureView(mContext);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(boardWidth, boardHeight);
                imageView.setLayoutParams(layoutParams);
                imageView.setDisplayOptions(displayOptions);
                imageView.setPictureUrl(list.get(0));

                mPublishImageContainer.addView(imageView);
            } else {
                // Three square tiles share the width after the side padding and two 3dp gaps. At
                // 1080 px and density 3 that is (1080 − 90 − 18) / 3 = 324 px per tile.
                int boardWidth = (SCREEN_WIDTH - 2 * WIDTH_15 - 2 * WIDTH_3) / 3;
                for (int i = 0; i < Math.min(list.size(), IMAGE_SIZE); i++) {
                    AHPictureView imageView = new AHPictureView(mContext);
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(boardWidth, boardWidth);
                    // The first tile gets no left margin, so the gaps fall only between tiles and
                    // the total width matches the sum used above.
                    if (0 != i) {
                        layoutParams.leftMargin = WIDTH_3;
                    }
                    imageView.setLayoutParams(layoutParams);
                    imageView.setDisplayOptions(displayOptions);
                    imageView.setPictureUrl(list.get(i));
                    mPublishImageContainer.addView(imageView);
                }
            }
        } else if (cardType == 4) {
            int videoWidth, videoHeight;
            // A ratio below 1.0 gets a full-width 16:9 box. Otherwise the box is 162dp wide and
            // 1.6 times as tall; at density 3 that is 486 by 777 px, truncated from 777.6.
            if (clubBean.getRatio() < 1.0) {
                videoWidth = SCREEN_WIDTH - 2 * WIDTH_15;
                videoHeight = (int) (videoWidth * 0.5625);
            } else {
                videoWidth = WIDTH_162;
                videoHeight = (int) (WIDTH_162 * 1.6);
            }

            // The RelativeLayout layers the play label over the cover. The outer vertical
            // LinearLayout carries the fixed size inside the strip.
            LinearLayout videoContainer = new LinearLayout(mContext);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(videoWidth, videoHeight);
            videoContainer.setOrientation(LinearLayout.VERTICAL);
            videoContainer.setLayoutParams(layoutParams);

            RelativeLayout relativeLayout = new RelativeLayout(mContext);
            RelativeLayout.LayoutParams relativeLayoutParams = new RelativeLayout.LayoutParams(videoWidth, videoHeight);
            relativeLayout.setLayoutParams(relativeLayoutParams);

            AHPictureView imageView = new AHPictureView(mContext);
            // The video cover uses rounded-corner placeholder options built with the small
            // placeholder drawable and a corner value of 4.
            AHDisplayOptions displayOptions = ClubImageUtils.getPlaceHolderWithRoundOptions(mContext, mDefaultSmallDrawable, 4);
            displayOptions.setActualImageScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setDisplayOptions(displayOptions);
            imageView.setPictureUrl(list.get(0));
            RelativeLayout.LayoutParams imageViewParams = new RelativeLayout.LayoutParams(videoWidth, videoHeight);
            imageView.setLayoutParams(imageViewParams);
            relativeLayout.addView(imageView);

            ImageView videoLabel = new ImageView(mContext);
            videoLabel.setImageDrawable(mDefaultVideoDrawable);
            RelativeLayout.LayoutParams videoLabelParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            // The label is centred over the cover because RelativeLayout positions it by rule.
            videoLabelParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            videoLabel.setLayoutParams(videoLabelParams);
            relativeLayout.addView(videoLabel);

            videoContainer.addView(relativeLayout);
            mPublishImageContainer.addView(videoContainer);
        } else if (cardType == 3) {
            // The live cover is always full-width 16:9 whatever the bean's ratio. The image fills
            // the container and the live label is centred on top.
            int liveWidth = SCREEN_WIDTH - 2 * WIDTH_15;
            int liveHeight = (int) (liveWidth * 0.5625f);

            RelativeLayout liveContainer = new RelativeLayout(mContext);
            RelativeLayout.LayoutParams liveContainerParams = new RelativeLayout.LayoutParams(liveWidth, liveHeight);
            liveContainer.setLayoutParams(liveContainerParams);

            AHPictureView liveImageView = new AHPictureView(mContext);
            AHDisplayOptions displayOptions = ClubImageUtils.getPlaceHolderOptions(mContext, mDefaultDrawable, ImageView.ScaleType.FIT_XY);
            displayOptions.setActualImageScaleType(ImageView.ScaleType.CENTER_CROP);
            liveImageView.setDisplayOptions(displayOptions);
            liveImageView.setPictureUrl(list.get(0));
            RelativeLayout.LayoutParams liveImageViewParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            liveImageView.setLayoutParams(liveImageViewParams);
            liveContainer.addView(liveImageView);

            ImageView liveLabel = new ImageView(mContext);
            liveLabel.setImageDrawable(mDefaultLiveDrawable);
            RelativeLayout.LayoutParams liveLabelParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            liveLabelParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            liveLabel.setLayoutParams(liveLabelParams);
            liveContainer.addView(liveLabel);

            mPublishImageContainer.addView(liveContainer);
        }
    }

    /**
     * 设置额外信息
     */
    private void setExtraInfo(String name, int praiseNumber, int commentNumber) {
        // Only the club name and comment count are displayed here; praiseNumber is accepted but
        // not read.
        if (mPublishClubName != null) {
            mPublishClubName.setText(name);
        }
        if (mPublishMessageCount != null) {
            // Zero or negative counts show "0". Larger counts go through formatCountNumber.
            mPublishMessageCount.setText(commentNumber <= 0 ? "0" : formatCountNumber(commentNumber));
            mPublishMessageCount.setTypeface(mDefaultFont);
        }
    }

    /**
     * Counts above 9999 are shown in units of 万 with one decimal, and smaller counts are shown as
     * they are. 12345 becomes "1.2万", and 99999 becomes 9.9999, which rounds to "10.0万".
     */
    private String formatCountNumber(int count) {
        String countString;
        if (count > 9999) {
            countString = String.format("%.1f", Double.valueOf(count * 1.0 / 10000)).concat("万");
        } else {
            countString = String.valueOf(count);
        }
        return countString;
    }


    /**
     * 设置直播区域是否显示
     */
    private void setLiveViewVisiblity(boolean visible) {
        // Used only by clearData. bindData sets the live view's visibility directly.
        if (mPublishLiveView != null) {
            mPublishLiveView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 设置直播信息
     */
    private void setLiveInfo(int liveType, String state, int watchNumber, String anchorName, String time) {
        // liveType 1 draws the state text in color_b9 on the live status background. Any other
        // type draws it in color_a1 with no background.
        if (mPublishLiveState != null) {
            mPublishLiveState.setText(state);
            if (liveType == 1) {
                mPublishLiveState.setBackground(mContext.getResources().getDrawable(R.drawable.live_status_bg));
                mPublishLiveState.setTextColor(mContext.getResources().getColor(R.color.color_b9));
            } else {
                mPublishLiveState.setBackgroundColor(Color.TRANSPARENT);
                mPublishLiveState.setTextColor(mContext.getResources().getColor(R.color.color_a1));
            }
        }
        // For liveType 0 only the anchor name is shown, and watchNumber is ignored.
        if (liveType == 0) {
            if (!TextUtils.isEmpty(anchorName)) {
                mPublishLiveExtra.setText("主播:".concat(anchorName));
            } else {
                mPublishLiveExtra.setText("");
            }
        } else {
            if (mPublishLiveExtra != null) {
                // A negative watchNumber omits the audience part and an empty anchor omits the
                // anchor part, giving four cases. With anchor "A" and 12000 watchers the text is
                // "主播:A / 1.2万位观众", and the first slash is coloured color_b5.
                if (watchNumber >= 0 && !TextUtils.isEmpty(anchorName)) {
                    String liveContentString = "主播:".concat(anchorName).concat(" / ").concat(formatCountNumber(watchNumber)).concat("位观众");
                    int liveSlashIndex = liveContentString.indexOf("/");
                    SpannableStringBuilder builder = new SpannableStringBuilder(liveContentString);
                    ForegroundColorSpan redSpan = new ForegroundColorSpan(mContext.getResources().getColor(R.color.color_b5));
                    builder.setSpan(redSpan, liveSlashIndex, liveSlashIndex + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    mPublishLiveExtra.setText(builder);
                } else if (watchNumber >= 0 && TextUtils.isEmpty(anchorName)) {
                    mPublishLiveExtra.setText(formatCountNumber(watchNumber).concat("位观众"));
                } else if (watchNumber < 0 && !TextUtils.isEmpty(anchorName)) {
                    mPublishLiveExtra.setText("主播:".concat(anchorName));
                } else if (watchNumber < 0 && TextUtils.isEmpty(anchorName)) {
                    mPublishLiveExtra.setText("");
                }
            }
        }
        // The time text is set as given, with no formatting.
        if (mPublishLiveTime != null) {
            mPublishLiveTime.setText(time);
        }
    }

    /**
     * A null bean is ignored and leaves the previous data on screen. The bean is stored before any
     * setter runs, so the callbacks created here and the existing click handlers all see it. The
     * header description is fed with the publish time and the auth series name, and the level
     * badge is fed with getAuthType.
     */
    public void bindData(ClubBean clubBean) {
        if (clubBean != null) {
            this.mBean = clubBean;
            //作者信息
            setAuthorInfo(clubBean.getUserImage(), clubBean.getUserName(), clubBean.getPublishTime(), clubBean.getAuthSeriesName(), clubBean.getAuthType());
            //文章标题
            setTitle(clubBean.getClassifyName(), clubBean.getTitle(), clubBean.isHaveRead());
            //内容图片
            setContentImages(clubBean);
            //点赞
            mPublishZanContainer.setData(clubBean, new PraiseButton.ClickListener() {
                @Override
                public void onClick(IPraiseBean bean) {
                    // PraiseButton reports an IPraiseBean, which is forwarded only when it is a
                    // ClubBean.
                    if (mBaseCardViewZanClickListener != null && bean != null && bean instanceof ClubBean) {
                        mBaseCardViewZanClickListener.onZanClick((ClubBean) bean);
                    }
                }
            });
            // Content types 1 and 2 show the club/comment footer and hide the live view. Type 3
            // shows the live view. Every other type hides both the
            // live view and the footer.
            if (clubBean.getContentType() == 1
                    || clubBean.getContentType() == 2) {
                mPublishLiveView.setVisibility(GONE);
                // setExtraInfo runs only for footer types, so a live card keeps whatever text the
                // footer held before.
                setExtraInfo(clubBean.getClubName(), clubBean.getPraiseNumber(), clubBean.getCommentNumber());
                mPublishExtraContainer.setVisibility(VISIBLE);
            } else {
                if (clubBean.getContentType() == 3) {
                    mPublishLiveView.setVisibility(VISIBLE);
                    // The live text uses the bean's live type, its state label, watcher count,
                    // anchor name and time.
                    setLiveInfo(clubBean.getLiveType(), clubBean.getLiveTypeStr(), clubBean.getWatchNumber(), clubBean.getAnchorName(), clubBean.getTime());
                } else {
                    mPublishLiveView.setVisibility(GONE);
                }
                mPublishExtraContainer.setVisibility(GONE);
            }
        }
    }

    /**
     * Blanks the header, title, footer text and live text, and hides the level badge, the title
     * and the live view. The footer container, the praise button, the media strip and mBean are
     * left as they were.
     */
    public void clearData() {
        setAuthorInfo("", "", "", "", 0);
        setTitle("", "", false);
        setContentImages(null);
        setExtraInfo("", 0, 0);
        // liveType 0 with an empty anchor gives a transparent state background and an empty extra
        // line.
        setLiveInfo(0, "", 0, "", "");
        setLiveViewVisiblity(false);
    }
}
