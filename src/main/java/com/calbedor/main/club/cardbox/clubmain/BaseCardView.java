/*
 * Renders one club post as a card and reports taps on its parts to listeners set from outside. The
 * constructors compute pixel sizes and default drawables, then inflate the layout and attach click
 * handlers to its views. bindData stores the bean in mBean. It then fills the author row and
 * builds a title with clickable label and content spans. It rebuilds the image area according to
 * the content type and shows either the club/reply footer or the live-info block. Every handler
 * created in initView and setTitle passes mBean to its listener, so a tap always reports the bean
 * most recently bound, or null before the first bind. clearData writes empty values back into the
 * text views so the card can be reused.
 */
package com.calbedor.main.club.cardbox.clubmain;

import android.content.Context;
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
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calbedor.commonlib.view.imageview.AHDisplayOptions;
import com.calbedor.commonlib.view.imageview.AHPictureView;
import com.calbedor.commonlib.view.imageview.AHRoundingParams;
import com.calbedor.commontools.android.ScreenUtils;
import com.calbedor.main.club.R;
import com.calbedor.main.club.bean.ClubBean;
import com.calbedor.main.club.bean.IPraiseBean;
import com.calbedor.main.club.view.PraiseButton;
import com.calbedor.main.club.view.ReadView;
import com.calbedor.mainlib.common.util.FontsUtil;

import java.util.List;

public class BaseCardView extends LinearLayout
{
    /**
     * Called from the clickable "#label#" span that setTitle builds, with the current mBean.
     */
    public interface BaseCardViewLabelClickListener
    {
        void onLabelClick(final ClubBean clubBean);
    }

    /**
     * Called by the content placeholder, the image container, the club-name placeholder and the
     * content span; every one of these callers passes false for haveRead.
     */
    public interface BaseCardViewContentClickListener
    {
        void onContentClick(final ClubBean clubBean, boolean haveRead);
    }

    /**
     * Called only by the publisher container set up in initView, and always with isUserPic true.
     */
    public interface BaseCardViewUserClickListener
    {
        void onUserClick(final ClubBean clubBean, boolean isUserPic);
    }

    public interface BaseCardViewClubClickListener
    {
        void onClubClick(final ClubBean clubBean);
    }

    /**
     * Called through the PraiseButton callback installed in bindData, and only when the praised
     * item is a ClubBean.
     */
    public interface BaseCardViewZanClickListener
    {
        void onZanClick(final ClubBean clubBean);
    }

    public interface BaseCardViewMessageClickListener
    {
        void onMessageClick(final ClubBean clubBean);
    }

    public interface BaseCardViewShareClickListener
    {
        void onShareClick(final ClubBean clubBean);
    }

    /**
     * Caps the thumbnail row of a regular non-featured post; the thumbnail width in
     * setContentImages is also computed for three columns.
     */
    private static final int IMAGE_SIZE = 3;
    private Context mContext;

    private LinearLayout mPublishImageContainer;
    private AHPictureView mPublishPic;
    private ImageView mLevel;
    private TextView mPublishName;
    private TextView mPublishDescription;
    private TextView mPublishContent;
    private TextView mPublishClubName;
    private PraiseButton mPublishZanContainer;
    private TextView mPublishMessageCount;
    private View mPublishReplyContainer;
    private ImageView mPublishShare;
    private View mPublishExtraContainer;

    private TextView mPublishLiveState;
    private TextView mPublishLiveExtra;
    private TextView mPublishLiveTime;
    private View mPublishLiveView;

    private BaseCardViewLabelClickListener mBaseCardViewLabelClickListener;
    private BaseCardViewContentClickListener mBaseCardViewContentClickListener;
    private BaseCardViewUserClickListener mBaseCardViewUserClickListener;
    private BaseCardViewClubClickListener mBaseCardViewClubClickListener;
    private BaseCardViewZanClickListener mBaseCardViewZanClickListener;
    private BaseCardViewMessageClickListener mBaseCardViewMessageClickListener;
    private BaseCardViewShareClickListener mBaseCardViewShareClickListener;

    private Drawable mDefaultDrawable;
    private Drawable mDefaultSmallDrawable;
    private Drawable mDefaultVideoDrawable;
    private Drawable mDefaultLiveDrawable;
    private Drawable mDefaultUserDrawable;

    /**
     * These pixel sizes are static but are rewritten by calcValue in every constructor call, so
     * all instances share the values computed from the most recently constructed view's context.
     */
    private static int WIDTH_15;
    private static int WIDTH_3;
    private static int WIDTH_200;
    private static int WIDTH_20;

    private Typeface mDefaultFont;
    /**
     * Set only by a non-null bindData call; clearData leaves it as it is, so later taps still
     * report the last bound bean.
     */
    private ClubBean mBean;

    public BaseCardView(final Context context) {
        this(context, null);
    }

    public BaseCardView(final Context context, @Nullable final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * mContext must be assigned before calcValue runs, because calcValue reads resources and
     * screen metrics through it.
     */
    public BaseCardView(final Context context, @Nullable final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        mContext = context;
        calcValue();
        initView(context);
    }

    /**
     * Converts the dp sizes to pixels once per construction and preloads the placeholder drawables
     * and the counter font that the binding methods use later.
     */
    private void calcValue() {
        WIDTH_15 = ScreenUtils.dpToPxInt(mContext, 15);
        WIDTH_3 = ScreenUtils.dpToPxInt(mContext, 3);
        WIDTH_200 = ScreenUtils.dpToPxInt(mContext, 200);
        WIDTH_20= ScreenUtils.dpToPxInt(mContext, 20);

        mDefaultDrawable = mContext.getResources().getDrawable(R.drawable.logo_640_320);
        mDefaultSmallDrawable = mContext.getResources().getDrawable(R.drawable.logo_small_video);
        mDefaultVideoDrawable = mContext.getResources().getDrawable(R.drawable.icon_club_video_label);
        mDefaultLiveDrawable = mContext.getResources().getDrawable(R.drawable.icon_club_live_label);
        mDefaultUserDrawable = mContext.getResources().getDrawable(R.drawable.userpic_default);

        mDefaultFont = FontsUtil.getCondensedBoldFont();
    }

    private void initView(final Context context) {
        // Because this view is passed as the root, the inflated children are attached to this card
        // and the returned view is the card itself, so each findViewById below searches only this
        // card.
        final View view = inflate(context, R.layout.club_base_card_layout, this);
        final View tempView = view.findViewById(R.id.club_main_card_publish_container);
        tempView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View v) {
                if (mBaseCardViewUserClickListener != null) {
                    mBaseCardViewUserClickListener.onUserClick(mBean, true);
                }
            }
        });

        mPublishPic = (AHPictureView) view.findViewById(R.id.club_main_card_publish_pic);
        mLevel = (ImageView) view.findViewById(R.id.club_main_card_publish_level);
        mPublishName = (TextView) view.findViewById(R.id.club_main_card_publish_name);
        mPublishDescription = (TextView) view.findViewById(R.id.club_main_card_publish_description);
        // The content view is a ReadView but is kept as a plain TextView, because setTitle only
        // needs TextView calls on it.
        mPublishContent = (ReadView) view.findViewById(R.id.club_main_card_publish_content);
        final View placeHolderContent = view.findViewById(R.id.club_main_card_publish_placeholder);
        // Taps on the area around the title open the post just as the title's content span does,
        // and they also pass haveRead false.
        placeHolderContent.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View v) {
                if (mBaseCardViewContentClickListener != null) {
                    mBaseCardViewContentClickListener.onContentClick(mBean, false);
                }
            }
        });

        mPublishImageContainer = (LinearLayout) view.findViewById(R.id.club_main_card_box_publish_image_container);
        mPublishImageContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View v) {
                if (mBaseCardViewContentClickListener != null) {
                    mBaseCardViewContentClickListener.onContentClick(mBean, false);
                }
            }
        });

        mPublishClubName = (TextView) view.findViewById(R.id.club_main_card_publish_club_name);
        mPublishClubName.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View v) {
                if (mBaseCardViewClubClickListener != null) {
                    mBaseCardViewClubClickListener.onClubClick(mBean);
                }
            }
        });

        // This placeholder next to the club name reports a content click, not a club click, so
        // only the name text itself opens the club.
        final View placeHolderClub = view.findViewById(R.id.club_main_card_publish_club_name_placeholder);
        placeHolderClub.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View v) {
                if (mBaseCardViewContentClickListener != null) {
                    mBaseCardViewContentClickListener.onContentClick(mBean, false);
                }
            }
        });

        mPublishExtraContainer = view.findViewById(R.id.club_main_card_publish_extra_container);
        // The praise button gets no listener here; bindData supplies the bean and the click
        // callback together through PraiseButton.setData.
        mPublishZanContainer = (PraiseButton) view.findViewById(R.id.club_main_card_publish_zan_container);

        mPublishReplyContainer = view.findViewById(R.id.club_main_card_publish_reply_container);
        mPublishReplyContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View v) {
                if (mBaseCardViewMessageClickListener != null) {
                    mBaseCardViewMessageClickListener.onMessageClick(mBean);
                }
            }
        });
        mPublishMessageCount = (TextView) view.findViewById(R.id.club_main_card_publish_reply_count);

        mPublishShare = (ImageView) view.findViewById(R.id.club_main_card_publish_share);
        mPublishShare.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View v) {
                if (mBaseCardViewShareClickListener != null) {
                    mBaseCardViewShareClickListener.onShareClick(mBean);
                }
            }
        });

        mPublishLiveView = view.findViewById(R.id.club_main_card_publish_live_info_view);
        mPublishLiveState = (TextView) view.findViewById(R.id.club_main_card_publish_live_info_state);
        mPublishLiveExtra = (TextView) view.findViewById(R.id.club_main_card_publish_live_info_extra);
        mPublishLiveTime = (TextView) view.findViewById(R.id.club_main_card_publish_live_info_time);
    }

    /**
     * Maps levels 1 to 3 to their large badge icons. Any other value, negative or above 3, keeps
     * the level-1 icon that is loaded before the switch.
     */
    public Drawable getUserLeveBigDrawable(Context mContext, int leve) {
        Drawable icon = mContext.getResources().getDrawable(R.drawable.icon_big_lv1);
        switch (leve) {
            case 1:
                icon = mContext.getResources().getDrawable(R.drawable.icon_big_lv1);
                break;
            case 2:
                icon = mContext.getResources().getDrawable(R.drawable.icon_big_lv2);
                break;
            case 3:
                icon = mContext.getResources().getDrawable(R.drawable.icon_big_lv3);
                break;
        }
        return icon;
    }

    /**
     * Fills the avatar, level badge, name and description line. Each view is written on every
     * call, so a rebind never leaves stale values from an earlier bean.
     */
    private void setAuthorInfo(final String headImage, final String name, final String publishTime, final String authorCar,
        int level) {
        if (mPublishPic != null) {
            final AHDisplayOptions options = AHDisplayOptions.newInstance(mContext.getResources());
            // The avatar is drawn as a circle and shows the default user picture until the URL
            // loads.
            options.setRoundingParams(AHRoundingParams.asCircle());
            options.setPlaceholderImage(R.drawable.userpic_default);
            mPublishPic.setDisplayOptions(options);
            mPublishPic.setPictureUrl(headImage);
            mPublishPic.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Color 0 is fully transparent, so this removes any background the layout gives the
            // avatar slot. The name and description views below do the same.
            mPublishPic.setBackgroundColor(0);
        }
        // Level 0 hides the badge; clearData relies on this by passing 0.
        if (level != 0) {
            mLevel.setVisibility(VISIBLE);
            mLevel.setImageDrawable(getUserLeveBigDrawable(mContext, level));
        } else {
            mLevel.setVisibility(GONE);
        }
        if (mPublishName != null) {
            mPublishName.setText(name);
            mPublishName.setBackgroundColor(0);
        }
        if (mPublishDescription != null && mContext != null) {
            // With both parts present, the text becomes "time / car" and only the first slash is
            // tinted. Example: "2h" and "X" give "2h / X"; indexOf returns 3, so the span covers
            // [3, 4). With one part present, that part is shown alone, and with neither the text
            // is cleared.
            if (!TextUtils.isEmpty(publishTime) && !TextUtils.isEmpty(authorCar)) {
                String info = publishTime.concat(" / ").concat(authorCar);
                int index = info.indexOf("/");
                final SpannableStringBuilder builder = new SpannableStringBuilder(info);
                ForegroundColorSpan redSpan = new ForegroundColorSpan(
                    mContext.getResources().getColor(R.color.color_b5));
                builder.setSpan(redSpan, index, index + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                mPublishDescription.setText(builder);
            } else if (!TextUtils.isEmpty(publishTime) && TextUtils.isEmpty(authorCar)) {
                mPublishDescription.setText(publishTime);
            } else if (TextUtils.isEmpty(publishTime) && !TextUtils.isEmpty(authorCar)) {
                mPublishDescription.setText(authorCar);
            } else {
                mPublishDescription.setText("");
            }
            mPublishDescription.setBackgroundColor(0);
        }
    }

    /**
     * Hides the content view when both parts are empty. Otherwise it builds "#label# content" with
     * one span for the label and one for the content, so each part sends its own callback.
     */
    private void setTitle(String label, final String content, final boolean isHaveRead) {
        if (mPublishContent != null) {
            if (TextUtils.isEmpty(label) && TextUtils.isEmpty(content)) {
                mPublishContent.setVisibility(GONE);
            } else {
                mPublishContent.setVisibility(VISIBLE);
                final SpannableStringBuilder titleBuilder = new SpannableStringBuilder();
                if (!TextUtils.isEmpty(label)) {
                    // The label is cut to 12 characters before it is appended. The span offsets
                    // below depend on the label here being the same length as the label in the
                    // text.
                    if (label.length() > 12) {
                        label = label.substring(0, 12);
                    }
                    titleBuilder.append("#").append(label).append("#");
                }
                if (!TextUtils.isEmpty(content)) {
                    // The leading space is added even when there is no label, so the text then
                    // starts with a space that the content span also covers.
                    titleBuilder.append(" ").append(content);
                }

                if (!TextUtils.isEmpty(label)) {
                    // 标签最多截取12个字。
                    if (label.length() > 12) {
                        label = label.substring(0, 12);
                    }
                    // Draws the label in color_a1 without an underline and reports a label click
                    // for the current bean.
                    final ClickableSpan labelClickSpan = new ClickableSpan() {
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
                    // The end offset label.length() + 2 includes both '#' marks. Example: label
                    // "abc" gives "#abc#", which is covered by [0, 5).
                    titleBuilder.setSpan(labelClickSpan, 0, label.length() + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }

                if (!TextUtils.isEmpty(content)) {
                    // isHaveRead is captured when the span is created: read posts draw in color_b4
                    // and unread posts in color_b3. The color changes only when the card is
                    // rebound.
                    final ClickableSpan contentClickSpan = new ClickableSpan() {
                        @Override
                        public void updateDrawState(TextPaint ds) {
                            // 是否已阅读过
                            super.updateDrawState(ds);
                            ds.setColor(mContext.getResources()
                                .getColor(isHaveRead ? R.color.color_b4 : R.color.color_b3));
                            ds.setUnderlineText(false);
                        }

                        @Override
                        public void onClick(View widget) {
                            if (mBaseCardViewContentClickListener != null) {
                                mBaseCardViewContentClickListener.onContentClick(mBean, false);
                            }
                        }
                    };
                    if (TextUtils.isEmpty(label)) {
                        titleBuilder.setSpan(contentClickSpan, 0, titleBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    } else {
                        // The content span starts right after the closing '#', so it includes the
                        // separating space. Example: "#abc# hello" gives a content span of [5,
                        // 11).
                        titleBuilder.setSpan(contentClickSpan, label.length() + 2, titleBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
                // A highlight color of 0 hides the tap flash. LinkMovementMethod is what routes
                // touches to the ClickableSpans; without it neither span's onClick would run.
                mPublishContent.setHighlightColor(0);
                mPublishContent.setMovementMethod(LinkMovementMethod.getInstance());
                mPublishContent.setText(titleBuilder);
            }
        }
    }

    /**
     * Writes the club name and the reply count. A count of zero or less shows "0"; a larger count
     * goes through formatCountNumber and is drawn in the condensed bold font loaded in calcValue.
     */
    private void setExtraInfo(final String clubName, final int zanCount, final int replyCount) {
        if (mPublishClubName != null) {
            mPublishClubName.setText(clubName);
        }
        if (mPublishMessageCount != null) {
            mPublishMessageCount.setText(replyCount <= 0 ? "0" : formatCountNumber(replyCount));
            mPublishMessageCount.setTypeface(mDefaultFont);
        }
    }

    /**
     * Counts up to 9999 are shown as plain digits. Larger counts are divided by 10000, formatted
     * with one decimal and followed by 万. Example: 12345 becomes "1.2万" and 10000 becomes "1.0万".
     * String.format uses the default locale, so the decimal separator follows the device locale.
     */
    private String formatCountNumber(final int fansNumber) {
        String fans = null;
        if (fansNumber > 9999) {
            final double number = fansNumber * 1.0 / 10000;
            fans = String.format("%.1f", number).concat("万");
        } else {
            fans = String.valueOf(fansNumber);
        }
        return fans;
    }

    private void setLiveViewVisiblity(boolean isVisible) {
        if (mPublishLiveView != null) {
            mPublishLiveView.setVisibility(isVisible ? VISIBLE : GONE);
        }
    }

    /**
     * Styles the state label by liveStatus: status 1 gets the live_status_bg background and
     * color_b9 text, and every other status gets a transparent background with color_a1 text. It
     * then fills the extra line and the time.
     */
    private void setLiveInfo(final int liveStatus, final String state, final int watchNumber, final String anchorName,
        final String time) {
        if (mPublishLiveState != null) {
            mPublishLiveState.setText(state);
            if (liveStatus == 1) {
                mPublishLiveState.setBackground(mContext.getResources().getDrawable(R.drawable.live_status_bg));
                mPublishLiveState.setTextColor(mContext.getResources().getColor(R.color.color_b9));
            } else {
                mPublishLiveState.setBackgroundColor(0);
                mPublishLiveState.setTextColor(mContext.getResources().getColor(R.color.color_a1));
            }
        }

        // Status 0 shows only the anchor name and never the viewer count.
        if (liveStatus == 0) {
            if (!TextUtils.isEmpty(anchorName)) {
                mPublishLiveExtra.setText("主播:".concat(anchorName));
            } else {
                mPublishLiveExtra.setText("");
            }
        } else {
            if (mPublishLiveExtra != null) {
                // For other statuses the anchor and the viewer count are joined, and the first
                // slash is tinted. Example: anchor "A" with 15000 viewers gives "主播:A / 1.5万位观众",
                // with the slash at index 5. A negative viewer count leaves out the count part.
                if (watchNumber >= 0 && !TextUtils.isEmpty(anchorName)) {
                    String info = "主播:".concat(anchorName).concat(" / ")
                        .concat(formatCountNumber(watchNumber)).concat("位观众");
                    int index = info.indexOf("/");
                    final SpannableStringBuilder builder = new SpannableStringBuilder(info);
                    ForegroundColorSpan redSpan = new ForegroundColorSpan(mContext.getResources().getColor(R.color.color_b5));
                    builder.setSpan(redSpan, index, index + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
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

        // The time is always written, even when it is empty, so clearData blanks it.
        if (mPublishLiveTime != null) {
            mPublishLiveTime.setText(time);
        }
    }

    /**
     * Each setter replaces the single listener held for its event. Passing null silences that
     * event, because every call site checks for null first.
     */
    public void setBaseCardViewLabelClickListener(BaseCardViewLabelClickListener baseCardViewLabelClickListener) {
        mBaseCardViewLabelClickListener = baseCardViewLabelClickListener;
    }

    public void setBaseCardViewContentClickListener(final BaseCardViewContentClickListener baseCardViewContentClickListener) {
        mBaseCardViewContentClickListener = baseCardViewContentClickListener;
    }

    public void setBaseCardViewUserClickListener(final BaseCardViewUserClickListener baseCardViewUserClickListener) {
        mBaseCardViewUserClickListener = baseCardViewUserClickListener;
    }

    public void setBaseCardViewClubClickListener(final BaseCardViewClubClickListener baseCardViewClubClickListener) {
        mBaseCardViewClubClickListener = baseCardViewClubClickListener;
    }

    public void setBaseCardViewZanClickListener(final BaseCardViewZanClickListener baseCardViewZanClickListener) {
        mBaseCardViewZanClickListener = baseCardViewZanClickListener;
    }

    public void setBaseCardViewMessageClickListener(final BaseCardViewMessageClickListener baseCardViewMessageClickListener) {
        mBaseCardViewMessageClickListener = baseCardViewMessageClickListener;
    }

    public void setBaseCardViewShareClickListener(final BaseCardViewShareClickListener baseCardViewShareClickListener) {
        mBaseCardViewShareClickListener = baseCardViewShareClickListener;
    }

    /**
     * A null bean is ignored and the card keeps whatever it showed before. mBean is assigned
     * before anything else so that handlers firing from then on report this bean.
     */
    public void bindData(final ClubBean bean) {
        if (bean != null) {
            mBean = bean;
            setAuthorInfo(bean.getUserImage(), bean.getUserName(), bean.getPublishTime(), bean.getAuthSeriesName(), bean.getAuthType());
            setTitle(bean.getClassifyName(), bean.getTitle(), bean.isHaveRead());
            setContentImages(bean);

            // The praise button is told that praising requires login. Its callback receives an
            // IPraiseBean, which is forwarded only after the ClubBean type check.
            mPublishZanContainer.setNeedLogin(true);
            mPublishZanContainer.setData(bean, new PraiseButton.ClickListener() {
                @Override
                public void onClick(IPraiseBean bean) {
                    if (mBaseCardViewZanClickListener != null && bean != null && bean instanceof ClubBean) {
                        mBaseCardViewZanClickListener.onZanClick((ClubBean) bean);
                    }
                }
            });
            // Content types 1 and 2 show the club/reply footer and hide the live block. Type 3
            // shows the live block and hides the footer, and any other type hides both.
            // setExtraInfo runs only for types 1 and 2, so the hidden footer of other types keeps
            // its earlier text.
            if (bean.getContentType() == 1 || bean.getContentType() == 2) {
                setExtraInfo(bean.getClubName(), bean.getPraiseNumber(), bean.getCommentNumber());
                mPublishExtraContainer.setVisibility(VISIBLE);
                mPublishLiveView.setVisibility(GONE);
            } else {
                if (bean.getContentType() == 3) {
                    mPublishLiveView.setVisibility(VISIBLE);
                    setLiveInfo(bean.getLiveType(), bean.getLiveTypeStr(), bean.getWatchNumber(), bean.getAnchorName(), bean.getTime());
                } else {
                    mPublishLiveView.setVisibility(GONE);
                }
                mPublishExtraContainer.setVisibility(GONE);
            }
        }
    }

    /**
     * Pushes empty strings and zeros through the same setters bindData uses: level 0 hides the
     * badge, an empty title hides the content view, and live status 0 applies the non-live style
     * before the live block is hidden.
     */
    public void clearData() {
        setAuthorInfo("", "", "", "", 0);
        setTitle("", "", false);
        setContentImages(null);
        setExtraInfo("", 0, 0);
        setLiveInfo(0, "", 0, "", "");
        setLiveViewVisiblity(false);
    }

    /**
     * Rebuilds the image area from the bean's image list and content type. When the list is
     * non-empty, old children are removed first so a rebind never stacks images. A type other than
     * 1, 3 or 4 then leaves the container visible but empty.
     */
    private void setContentImages(final ClubBean bean) {
        if (mPublishImageContainer != null && bean != null) {
            final List<String> images = bean.getImageList();
            int cardType = bean.getContentType();
            if (images != null && !images.isEmpty()) {
                final int SCREEN_WIDTH = ScreenUtils.getScreenWidth(mContext);
                mPublishImageContainer.setVisibility(VISIBLE);
                mPublishImageContainer.removeAllViews();

                final AHDisplayOptions options = AHDisplayOptions.newInstance(mContext.getResources());
                options.setPlaceholderImage(mDefaultDrawable);

                // Type 1 shows one large image when getJingType() is 1, and otherwise a row of up
                // to three square thumbnails.
                if (cardType == 1) {
                    // 普通帖子
                    if (bean.getJingType() == 1) {
                        // 精帖要展示大图
                        final int width = SCREEN_WIDTH - WIDTH_15 * 2;
                        // The large image spans the screen minus 15dp on each side, at a 9:16
                        // height ratio (0.5625). Example: a 1080px screen with WIDTH_15 = 45 gives
                        // a width of 990 and a height of 556 after truncation.
                        final int height = (int) (width * 0.5625);
                        final AHPictureView imageView = new AHPictureView(mContext);
                        final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
                        imageView.setLayoutParams(params);
                        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        imageView.setDisplayOptions(options);
                        imageView.setPictureUrl(images.get(0), width, height);
                        mPublishImageContainer.addView(imageView);
                    } else {
                        // 非精帖展示小图
                        final int width = (SCREEN_WIDTH - WIDTH_15 * 2 - WIDTH_3 * 2) / 3;
                        // Each thumbnail width is the screen minus both side margins and two 3dp
                        // gaps, divided by three. Example: 1080, 45 and 9 give (1080 - 90 - 18) /
                        // 3 = 324. A left margin on every image except the first creates the two
                        // gaps, and fewer than three images leave the rest of the row empty.
                        for (int i = 0; i < Math.min(images.size(), IMAGE_SIZE); i++) {
                            final AHPictureView imageView = new AHPictureView(mContext);
                            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                            final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, width);
                            if (i != 0) {
                                params.leftMargin = WIDTH_3;
                            }
                            imageView.setLayoutParams(params);
                            imageView.setDisplayOptions(options);
                            imageView.setPictureUrl(images.get(i));
                            mPublishImageContainer.addView(imageView);
                        }
                    }
                } else if (cardType == 4) {
                    // 视频贴
                    final int height = (int)(WIDTH_200 * bean.getRatio());
                    // Video cards are 200dp wide, and their height is that width times the bean's
                    // ratio. The wrapper adds 20dp of extra height below the frame. Example:
                    // WIDTH_200 = 600 and a ratio of 0.75 give a frame of 450; with WIDTH_20 = 60,
                    // the wrapper is 510.
                    final int wrapHeight = WIDTH_20 + height;
                    LinearLayout wrapView = new LinearLayout(mContext);
                    LinearLayout.LayoutParams wrapParams = new LinearLayout.LayoutParams(WIDTH_200, wrapHeight);
                    wrapView.setOrientation(LinearLayout.VERTICAL);
                    wrapView.setLayoutParams(wrapParams);

                    RelativeLayout container = new RelativeLayout(mContext);
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(WIDTH_200, height);
                    container.setLayoutParams(params);

                    final AHPictureView imageView = new AHPictureView(mContext);
                    imageView.setDisplayOptions(options);
                    imageView.setPictureUrl(images.get(0));
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(WIDTH_200, height);
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    imageView.setLayoutParams(layoutParams);
                    container.addView(imageView);

                    // The video label is centered over the cover image.
                    ImageView labelView = new ImageView(mContext);
                    labelView.setImageDrawable(mDefaultVideoDrawable);
                    RelativeLayout.LayoutParams labelParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    labelParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                    labelView.setLayoutParams(labelParams);
                    container.addView(labelView);

                    wrapView.addView(container);

                    mPublishImageContainer.addView(wrapView);
                } else if (cardType == 3) {
                    // Live cards use the same full-width 9:16 frame as a featured post. The cover
                    // fills the frame through MATCH_PARENT, and the live label is centered on top
                    // of it.
                    final int width = SCREEN_WIDTH - WIDTH_15 * 2;
                    final int height = (int) (width * 0.5625F);

                    RelativeLayout container = new RelativeLayout(mContext);
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
                    container.setLayoutParams(params);

                    final AHPictureView imageView = new AHPictureView(mContext);
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    imageView.setDisplayOptions(options);
                    imageView.setPictureUrl(images.get(0));
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    imageView.setLayoutParams(layoutParams);
                    container.addView(imageView);

                    ImageView labelView = new ImageView(mContext);
                    labelView.setImageDrawable(mDefaultLiveDrawable);
                    RelativeLayout.LayoutParams labelParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    labelParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                    labelView.setLayoutParams(labelParams);
                    container.addView(labelView);

                    mPublishImageContainer.addView(container);
                }
            } else {
                // With no images the old children are removed and the container is hidden, so the
                // card takes no space for pictures.
                if (mPublishImageContainer.getChildCount() > 0) {
                    mPublishImageContainer.removeAllViews();
                }
                mPublishImageContainer.setVisibility(GONE);
            }
        }
    }
}
