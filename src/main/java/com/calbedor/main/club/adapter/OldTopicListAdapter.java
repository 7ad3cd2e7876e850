/*
 * Binds a list of topic entities to ListView rows of four kinds: configured top topics, live
 * topics, small-video cards and normal topics. getItemViewType classifies each entity, and getView
 * uses that type to inflate or reuse a row and to pick the binding branch. Each row keeps its
 * child views in a holder stored as the view tag. The constructor precomputes colors, level icons,
 * padding sizes and thumbnail dimensions that every bind shares. Callers set the user click
 * listener and the sort mode before rows are drawn, and can later recolor a visible row's title as
 * read through updataView or updataConfigView.
 */
package com.calbedor.main.club.adapter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.calbedor.commonlib.view.imageview.AHDisplayOptions;
import com.calbedor.commonlib.view.imageview.AHPictureView;
import com.calbedor.commonlib.view.imageview.AHRoundingParams;
import com.calbedor.commontools.android.ScreenUtils;
import com.calbedor.main.club.R;
import com.calbedor.main.club.bean.ClubBean;
import com.calbedor.main.club.bean.TopicEntity;
import com.calbedor.main.club.cardbox.clubmain.BaseCardView;
import com.calbedor.main.club.constant.ClubUmsParam;
import com.calbedor.main.club.utils.NightModeHelper;
import com.calbedor.main.club.utils.PluginUtil;
import com.calbedor.main.club.utils.StringUtil;
import com.calbedor.mainlib.business.analysis.UmsAnalytics;
import com.calbedor.mainlib.business.cardbox.nonoperate.TextSimpleCardView_V2;
import com.calbedor.mainlib.business.ui.selectimg.adapter.ArrayListAdapter;

/**
 * 帖子列表adapter
 */
public class OldTopicListAdapter extends ArrayListAdapter<TopicEntity> {
    /**
     * View type ids; they must stay within 0..getViewTypeCount()-1 because the ListView uses them
     * to index its pools of recycled views.
     */
    private static final int NORMAL_TOPIC = 0;
    private static final int TOP_CONFIG_TOPIC = 1;
    private static final int TOPIC_LIVE_ITEM = 2;
    private static final int TOPIC_SMALL_VIDEO_ITEM = 3;
    /**
     * Highest position classified as a config topic so far; getItemViewType only raises it, so it
     * never shrinks when the list changes.
     */
    private int diverAreaPosition = -1;
    private Drawable mDefaultDrawable;
    /**
     * Thumbnail size in pixels for the up to three quality pictures, fixed at construction from
     * the screen width.
     */
    private int imageWidth;
    private int imageHeight;
    private UserInfoClickListener userInfoClickListener;
    /**
     * When true, normal rows show the post date instead of the last reply date.
     */
    private boolean misOrderByPubTime = false; // 判断是否是发布时间排序
    /**
     * Title colors for read and unread topics; updataView and updataConfigView reuse readColor to
     * mark a row read without rebinding it.
     */
    private int readColor;
    private int unReadColor;
    private Drawable mUserLevelDrawable1;
    private Drawable mUserLevelDrawable2;
    private Drawable mUserLevelDrawable3;
    /**
     * Padding sizes in pixels for config rows; dp705 holds 7.5dp.
     */
    private int dp15;
    private int dp18;
    private int dp705;

    private LayoutInflater mLayoutInflater;

    public OldTopicListAdapter(Activity context) {
        super(context);
        // Resources are resolved once here so getView does not look them up on every bind.
        readColor = context.getResources().getColor(R.color.color_b4);
        unReadColor = context.getResources().getColor(R.color.color_b2);
        mLayoutInflater = context.getLayoutInflater();
        mDefaultDrawable = mContext.getResources().getDrawable(R.drawable.logo_new_ratio);
        mUserLevelDrawable1 = mContext.getResources().getDrawable(R.drawable.icon_lv1);
        mUserLevelDrawable2 = mContext.getResources().getDrawable(R.drawable.icon_lv2);
        mUserLevelDrawable3 = mContext.getResources().getDrawable(R.drawable.icon_lv3);
        dp15 = ScreenUtils.dpToPxInt(context, 15);
        dp18 = ScreenUtils.dpToPxInt(context, 18);
        dp705 = ScreenUtils.dpToPxInt(context, 7.5f);
        // Three thumbnails share the screen width minus 36dp of margins, and the height keeps a
        // 4:3 ratio; for a 1080px screen at density 3, (1080 - 108) / 3 = 324px wide and 324 * 3 /
        // 4 = 243px high.
        imageWidth = (ScreenUtils.getScreenWidth(context) - ScreenUtils.dpToPxInt(context, 36)) / 3;
        imageHeight = (int) (imageWidth * 3 / 4d);
    }

    /**
     * Receives the user id and name when the head area of a normal row is clicked; if left null,
     * those clicks do nothing.
     */
    public void setOnUserInfoClickListener(UserInfoClickListener userInfoClickListener) {
        this.userInfoClickListener = userInfoClickListener;
    }

    /**
     * Takes effect on the next bind; rows already on screen keep their date until getView runs for
     * them again.
     */
    public void setIsOrderByPubTime(boolean isOrderByPubTime) {
        misOrderByPubTime = isOrderByPubTime;
    }

    @Override
    public int getViewTypeCount() {

        // Must equal the number of distinct type ids returned for valid positions, here 0 through
        // 3.
        return 4;
    }

    @Override
    public int getItemViewType(int position) {
        int type = 0;
        // Positions outside the list yield -1, which getView's neighbour checks rely on: position
        // - 1 at the top and position + 1 at the end never match a real type.
        if (position < 0 || position >= mList.size()) {
            return -1;
        }
        TopicEntity it = mList.get(position);
        // Config rows win over every other flag: a popup top topic with jump type 1, or a topic
        // whose type is "顶", is a config row even if it is also live or a small video. Otherwise
        // live is checked before small video, so a live small video renders as a live row.
        if ((it.getIsopuptopic() == 1 && it.getJumptype() == 1) || "顶".equals(it.getTopicType())) {
            type = TOP_CONFIG_TOPIC;
            if (diverAreaPosition < position) {
                diverAreaPosition = position;
            }
        } else {
            if (it.getIsLive() == 1) {
                type = TOPIC_LIVE_ITEM;
            } else {
                if (it.isSmallVideo()) {
                    type = TOPIC_SMALL_VIDEO_ITEM;
                } else {
                    type = NORMAL_TOPIC;
                }
            }

        }
        return type;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Stays null for positions past the end of the list, so such a call returns null.
        View result = null;
        if (position < mList.size()) {
            TopicEntity item = mList.get(position);
            // Only the holder matching iType gets filled; the other three stay null.
            ViewHolder viewHolder = null;
            ConfigViewHolder configViewHolder = null;
            LiveViewHolder liveViewHolder = null;
            CardViewViewHolder cardViewViewHolder = null;
            int iType = getItemViewType(position);
            // Without a recycled view, inflate or build the row for this type and keep its child
            // views in a holder set as the view tag, so later binds skip findViewById.
            if (convertView == null) {
                if (TOP_CONFIG_TOPIC == iType) {
                    convertView = mLayoutInflater.inflate(R.layout.old_club_card_topic_list_config_item, parent, false);
                    configViewHolder = new ConfigViewHolder();
                    configViewHolder.tvTopicTitle = (TextView) convertView.findViewById(R.id.tv_topic_list_config_item_title);
                    configViewHolder.contentLayout = convertView.findViewById(R.id.content_layout);
                    convertView.setTag(configViewHolder);
                } else if (TOPIC_LIVE_ITEM == iType) {
                    liveViewHolder = new LiveViewHolder();
                    convertView = mLayoutInflater.inflate(R.layout.old_club_topic_list_live_item, null);
                    liveViewHolder.ivUseIcon = (AHPictureView) convertView.findViewById(R.id.iv_user_icon);
                    liveViewHolder.tvUserName = (TextView) convertView.findViewById(R.id.tv_user_name);
                    liveViewHolder.tvUserCar = (TextView) convertView.findViewById(R.id.tv_user_car);
                    liveViewHolder.iv_certificate_car = (ImageView) convertView.findViewById(R.id.iv_certificate_car);
                    liveViewHolder.textSimpleCardView = (TextSimpleCardView_V2) convertView.findViewById(R.id.textsimplecardview);
                    convertView.setTag(liveViewHolder);
                } else if (TOPIC_SMALL_VIDEO_ITEM == iType) {
                    // Small-video rows are a BaseCardView built in code rather than inflated; the
                    // card itself is all the holder keeps.
                    BaseCardView smallView = new BaseCardView(mContext);
                    convertView = smallView;
                    cardViewViewHolder = new CardViewViewHolder();
                    cardViewViewHolder.baseCardView = smallView;
                    convertView.setTag(cardViewViewHolder);
                } else {
                    LayoutInflater inflater = mContext.getLayoutInflater();
                    convertView = inflater.inflate(R.layout.old_club_card_topic_list_item, null);
                    viewHolder = new ViewHolder();
                    viewHolder.line = convertView.findViewById(R.id.line);
                    viewHolder.headView = convertView.findViewById(R.id.head_view);
                    viewHolder.ivUseIcon = (AHPictureView) convertView.findViewById(R.id.iv_user_icon);
                    viewHolder.tvTopicTitle = (TextView) convertView.findViewById(R.id.tv_topic_title);
                    viewHolder.tvPostUserName = (TextView) convertView.findViewById(R.id.tv_user_name);
                    viewHolder.tvReplyCount = (TextView) convertView.findViewById(R.id.tv_reply_count);
                    viewHolder.tvUserCar = (TextView) convertView.findViewById(R.id.tv_user_car);
                    viewHolder.ivCertificateCar = (ImageView) convertView.findViewById(R.id.iv_certificate_car);
                    viewHolder.tvTopicLabel = (TextView) convertView.findViewById(R.id.tv_topic_label);
                    viewHolder.tvLastReplyTime = (TextView) convertView.findViewById(R.id.tv_last_reply_time);
                    viewHolder.qualityPictureLayout = (LinearLayout) convertView.findViewById(R.id.rl_quality_picture_layout);
                    viewHolder.ivQualityFirstPicture = (AHPictureView) convertView.findViewById(R.id.iv_first_topic_picture);
                    viewHolder.ivQualitySecondPicture = (AHPictureView) convertView.findViewById(R.id.iv_second_topic_picture);
                    viewHolder.ivQualityThirdPicture = (AHPictureView) convertView.findViewById(R.id.iv_third_topic_picture);
                    convertView.setTag(viewHolder);
                }
            } else {
                // The tag of a recycled view is still checked; if it holds another holder type,
                // the holder for iType stays null and each binding branch below handles that on
                // its own.
                switch (iType) {
                    case TOP_CONFIG_TOPIC:
                        if (convertView.getTag() instanceof ConfigViewHolder) {
                            configViewHolder = (ConfigViewHolder) convertView.getTag();
                        }
                        break;
                    case TOPIC_LIVE_ITEM:
                        if (convertView.getTag() instanceof LiveViewHolder) {
                            liveViewHolder = (LiveViewHolder) convertView.getTag();
                        }
                        break;
                    case TOPIC_SMALL_VIDEO_ITEM:
                        if (convertView.getTag() instanceof CardViewViewHolder) {
                            cardViewViewHolder = (CardViewViewHolder) convertView.getTag();
                        }
                        break;
                    case NORMAL_TOPIC:
                        if (convertView.getTag() instanceof ViewHolder) {
                            viewHolder = (ViewHolder) convertView.getTag();
                        }
                        break;
                    default:
                        break;
                }
            }
            // Binding sets every property each time, because a recycled row still carries the
            // previous topic's colors, text, visibility and listeners.
            if (TOP_CONFIG_TOPIC == iType) {
                if (configViewHolder != null) {
                    configViewHolder.tvTopicTitle.setTextColor(item.isHaveRead() ? readColor : unReadColor);
                    configViewHolder.tvTopicTitle.setText(item.getTitle());
                    // Padding frames a run of consecutive config rows. The first list row gets
                    // 18dp on top. The last row of a run gets 18dp at the bottom; this covers the
                    // end of the list, where the next type is -1. Rows inside the run get 7.5dp on
                    // both sides, and a run starting below position 0 gets 7.5dp on top.
                    if (position == 0) {
                        configViewHolder.contentLayout.setPadding(dp15, dp18, dp15, dp705);
                    } else if (TOP_CONFIG_TOPIC != getItemViewType(position + 1)) {
                        configViewHolder.contentLayout.setPadding(dp15, dp705, dp15, dp18);
                    } else {
                        configViewHolder.contentLayout.setPadding(dp15, dp705, dp15, dp705);
                    }
                }
            } else if (TOPIC_LIVE_ITEM == iType) {
                // A missing live holder skips binding and returns the row through NightModeHelper
                // at once.
                if (liveViewHolder == null) {
                    return NightModeHelper.getNightView(convertView, mContext);
                }
                // The user picture field may hold several comma-separated URLs; only the first is
                // shown, e.g. "a,b" loads "a". An empty field falls back to the default avatar.
                if (!TextUtils.isEmpty(item.getUserPic())) {
                    liveViewHolder.ivUseIcon.setPictureUrl(item.getUserPic().contains(",") ? item.getUserPic().split(",")[0] : item.getUserPic());
                } else {
                    liveViewHolder.ivUseIcon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.userpic_default));
                }
                // Runs on every bind and replaces the view's display options with a circular crop
                // and the default avatar as placeholder.
                setCircleView(liveViewHolder.ivUseIcon);
                liveViewHolder.tvUserName.setText(item.getUserName());
                liveViewHolder.tvUserCar.setText(item.getAuthSeries());
                TextSimpleCardView_V2.TextSimpleCardViewHolder_V2 textSimpleCardViewHolder = liveViewHolder.textSimpleCardView.getViewHolder();
                // Clears state the recycled card kept from its previous topic before the title and
                // tag are set.
                textSimpleCardViewHolder.resetAllViewState();
                textSimpleCardViewHolder.getTitle().setText(item.getTitle());
                setUserVipItem(item.getAuthLevel(), liveViewHolder.iv_certificate_car);
                // Status 0 puts the formatted start time in the more text and status 2 the replay
                // show time, both with color style 5; any other status uses style 6 and does not
                // set the more text here.
                int liveStatus = item.getLiveStatusCode();
                if (liveStatus == 0) {
                    textSimpleCardViewHolder.getTag1().setColorStyle(5);
                    textSimpleCardViewHolder.getMore().setText(StringUtil.getTime(item.getStartTime()));
                } else if (2 == liveStatus) {
                    textSimpleCardViewHolder.getTag1().setColorStyle(5);
                    textSimpleCardViewHolder.getMore().setText(TextUtils.isEmpty(item.getReplayshowtime()) ? "" : item.getReplayshowtime());
                } else {
                    textSimpleCardViewHolder.getTag1().setColorStyle(6);
                }
                // The tag text is built from the whole item by StringUtil.getLiveText for every
                // status.
                textSimpleCardViewHolder.getTag1().setText(StringUtil.getLiveText(item, 0));
            } else if (TOPIC_SMALL_VIDEO_ITEM == iType) {
                if (cardViewViewHolder != null && cardViewViewHolder.baseCardView != null) {
                    // The small-video fields are copied into a ClubBean by transform so the card
                    // can bind them.
                    cardViewViewHolder.baseCardView.bindData(transform(item));
                    // A new listener is made per bind so it carries this row's position; it
                    // replaces whatever the recycled card held and serves both content and user
                    // clicks.
                    SmallVideoClickListener videoClickListener = new SmallVideoClickListener();
                    videoClickListener.setPosition(position);
                    cardViewViewHolder.baseCardView.setBaseCardViewContentClickListener(videoClickListener);
                    cardViewViewHolder.baseCardView.setBaseCardViewUserClickListener(videoClickListener);
                }
            } else {
                if (iType == NORMAL_TOPIC) {
                    // Any exception while binding a normal row is printed and swallowed, so the
                    // row is still returned with whatever was bound before the failure.
                    try {
                        // The divider shows only when the row above is a config or normal row. At
                        // position 0 the previous type is -1, so the first row has no divider, and
                        // none shows below live or small-video rows.
                        int lastItem = getItemViewType(position - 1);
                        if (TOP_CONFIG_TOPIC == lastItem || NORMAL_TOPIC == lastItem) {
                            viewHolder.line.setVisibility(View.VISIBLE);
                        } else {
                            viewHolder.line.setVisibility(View.GONE);
                        }
                        if (!TextUtils.isEmpty(item.getUserPic())) {
                            String userPic = item.getUserPic();
                            if (userPic.contains(",")) {
                                userPic = item.getUserPic().split(",")[0];
                            }
                            viewHolder.ivUseIcon.setPictureUrl(userPic);
                        } else {
                            viewHolder.ivUseIcon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.userpic_default));
                        }
                        setCircleView(viewHolder.ivUseIcon);
                        viewHolder.tvPostUserName.setText(item.getUserName());
                        viewHolder.tvUserCar.setText(item.getAuthSeries());
                        viewHolder.tvTopicTitle.setTextColor(item.isHaveRead() ? readColor : unReadColor);
                        viewHolder.tvTopicTitle.setText(item.getTitle());
                        setUserVipItem(item.getAuthLevel(), viewHolder.ivCertificateCar);
                        setTopicLabel(item, viewHolder.tvTopicLabel);
                        // Picks the pictures to show. An isjingxuan of 1 or 2 takes getJximgs
                        // whatever the topic type, since the first two branches do the same. Only
                        // otherwise does a "精" topic type take getJhImgs. An empty source leaves
                        // qualityImg empty.
                        String qualityImg = "";
                        if ((item.getIsjingxuan() == 1 || item.getIsjingxuan() == 2) && item.getTopicType().equals("精")) {
                            if (!TextUtils.isEmpty(item.getJximgs())) {
                                qualityImg = item.getJximgs();
                            }
                        } else if (item.getIsjingxuan() == 1 || item.getIsjingxuan() == 2) {
                            if (!TextUtils.isEmpty(item.getJximgs())) {
                                qualityImg = item.getJximgs();
                            }
                        } else if (item.getTopicType().equals("精")) {
                            if (!TextUtils.isEmpty(item.getJhImgs())) {
                                qualityImg = item.getJhImgs();
                            }
                        }
                        // All picture views are reset first because the row may be recycled from a
                        // topic that had pictures.
                        viewHolder.qualityPictureLayout.setVisibility(View.GONE);
                        viewHolder.ivQualityFirstPicture.setVisibility(View.INVISIBLE);
                        viewHolder.ivQualitySecondPicture.setVisibility(View.INVISIBLE);
                        viewHolder.ivQualityThirdPicture.setVisibility(View.INVISIBLE);
                        if (!TextUtils.isEmpty(qualityImg)) {
                            viewHolder.qualityPictureLayout.setVisibility(View.VISIBLE);
                            viewHolder.ivQualityFirstPicture.setAspectRatio(4 / 3f);
                            viewHolder.ivQualitySecondPicture.setAspectRatio(4 / 3f);
                            viewHolder.ivQualityThirdPicture.setAspectRatio(4 / 3f);
                            // Only the first three comma-separated URLs are used; with fewer, the
                            // unused slots stay INVISIBLE so the shown ones keep their width. For
                            // "a,b" the first two slots load and the third stays blank.
                            String[] imgs = qualityImg.split(",");
                            // One options object, with the logo as placeholder, is shared by all
                            // three slots of this row.
                            AHDisplayOptions options = AHDisplayOptions.newInstance(mContext.getResources());
                            options.setPlaceholderImage(mDefaultDrawable);
                            for (int i = 0; i < imgs.length; i++) {
                                if (i == 0) {
                                    viewHolder.ivQualityFirstPicture.setDisplayOptions(options);
                                    viewHolder.ivQualityFirstPicture.setPictureUrl(imgs[0], imageWidth, imageHeight);
                                    viewHolder.ivQualityFirstPicture.setVisibility(View.VISIBLE);
                                }
                                if (i == 1) {
                                    viewHolder.ivQualitySecondPicture.setDisplayOptions(options);
                                    viewHolder.ivQualitySecondPicture.setPictureUrl(imgs[1], imageWidth, imageHeight);
                                    viewHolder.ivQualitySecondPicture.setVisibility(View.VISIBLE);
                                }
                                if (i == 2) {
                                    viewHolder.ivQualityThirdPicture.setDisplayOptions(options);
                                    viewHolder.ivQualityThirdPicture.setPictureUrl(imgs[2], imageWidth, imageHeight);
                                    viewHolder.ivQualityThirdPicture.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                        // Reply count text is the number followed by the suffix "回帖".
                        viewHolder.tvReplyCount.setText(item.getReplyCount() + "回帖");
                        if(misOrderByPubTime){
                            viewHolder.tvLastReplyTime.setText(item.getPostTopicDate());
                        }else{
                            viewHolder.tvLastReplyTime.setText(item.getLastReplyDate());
                        }

                        // A fresh click listener replaces the one on the recycled row and captures
                        // this row's item, so a click reports the topic shown now. It reads
                        // userInfoClickListener at click time, so a listener set later still
                        // applies.
                        viewHolder.headView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (userInfoClickListener != null) {
                                    userInfoClickListener.onUserInfoClick(String.valueOf(item.getUserId()), item.getUserName());
                                }
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            result = convertView;
        }

        return result;
    }

    /**
     * Builds the label text from flags in a fixed order: question, official, selected or essence,
     * picture. A resolved question adds "问" and an unresolved one "问•未解决". An isjingxuan of 1 or 2
     * adds "精选" whatever the topic type, and otherwise type "精" adds "精华". For ask=1, resolve=0,
     * activity=1, havePic=1 the result after trim is "问•未解决  官  图".
     */
    private void setTopicLabel(TopicEntity item, TextView tv) {
        if (item == null || tv == null) {
            return;
        }
        StringBuilder sb = new StringBuilder();
        if (item.getIsask() == 1) {
            if (item.getIsresolve() == 1) {
                sb.append("问  ");
            } else {
                sb.append("问•未解决  ");
            }
        }
        if (item.getIsActivity() == 1) {
            sb.append("官  ");
        }
        if ((item.getIsjingxuan() == 1 || item.getIsjingxuan() == 2) && item.getTopicType().equals("精")) {
            sb.append("精选 ");
        } else if (item.getIsjingxuan() == 1 || item.getIsjingxuan() == 2) {
            sb.append("精选 ");
        } else if (item.getTopicType().equals("精")) {
            sb.append("精华 ");
        }
        if (item.getIsHavePic() == 1) {
            sb.append("图");
        }
        // The label is made visible even when no flag is set, and then shows empty text; trim
        // drops the trailing spaces left by the last appended label.
        tv.setVisibility(View.VISIBLE);
        tv.setText(sb.toString().trim());
    }

    /**
     * Copies only the small-video fields into a ClubBean with content type 4. If converting the
     * user id with Integer.valueOf throws, the exception is printed and the setters after it are
     * skipped, leaving only the topic id set on the returned bean.
     */
    private ClubBean transform(TopicEntity item) {
        ClubBean model = new ClubBean();
        try {
            model.setTopicId(item.getSmallVideoId());
            model.setUserId(Integer.valueOf(item.getSmallVideoUserId()));
            model.setUserName(item.getSmallVideoUserName());
            model.setUserImage(item.getSmallVideoHeadImg());
            model.setAuthSeriesName(item.getSmallVideoSeriesName());
            model.setPublishTime(item.getSmallVideoPublishTime());
            model.setTitle(item.getSmallVideoTitle());
            model.setImageList(item.getSmallVideoImageList());
            model.setRatio(item.getRatio());
            model.setVideoUrl(item.getSmallVideoUrl());
            model.setContentType(4);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return model;
    }

    /**
     * Opens the small video and logs a list-click event on content clicks, and opens a user
     * profile on user clicks; position is the list position getView set for this bind.
     */
    private class SmallVideoClickListener implements BaseCardView.BaseCardViewContentClickListener, BaseCardView.BaseCardViewUserClickListener {
        private int position;

        public void setPosition(int position) {
            this.position = position;
        }

        @Override
        public void onContentClick(ClubBean model, boolean is2Top) {
            if (model != null) {
                PluginUtil.invokeSmallVideo(mContext, model.getTopicId(), 36, model.getVideoUrl());
                ClubUmsParam clubUmsParam = new ClubUmsParam();
                clubUmsParam.put("userid", String.valueOf(UmsAnalytics.getUserId()), 1);
                clubUmsParam.put("objectid", String.valueOf(model.getTopicId()), 2);
                clubUmsParam.put("typeid", "6", 3);
                // Logged 1-based, so list position 0 is sent as "1".
                clubUmsParam.put("position", String.valueOf((position + 1)), 4);//在列表位置
                UmsAnalytics.postEventWithParams("club_list_page", clubUmsParam);
            }
        }

        @Override
        public void onUserClick(ClubBean model, boolean isLoginUser) {
            if (model != null) {
                // When isLoginUser is true the card's own user id and name open the profile;
                // otherwise the comment user's id and name are used.
                if (isLoginUser) {
                    PluginUtil.viewUserDetailInfo(mContext, String.valueOf(model.getUserId()), model.getUserName(), "0");
                } else {
                    PluginUtil.viewUserDetailInfo(mContext, String.valueOf(model.getCommentUserId()), model.getCommentUserName(), "0");
                }
            }
        }
    }

    /**
     * Levels 1 to 3 show the matching icon loaded in the constructor, and 0 hides the view but
     * keeps its space. Any other level changes nothing, so a recycled view keeps the previous
     * row's icon and visibility.
     */
    private void setUserVipItem(int authLevel, ImageView iv) {
        if (iv != null) {
            switch (authLevel) {
                case 0:// 不显示
                    iv.setVisibility(View.INVISIBLE);
                    break;
                case 1:
                    iv.setVisibility(View.VISIBLE);
                    iv.setImageDrawable(mUserLevelDrawable1);
                    break;
                case 2:
                    iv.setVisibility(View.VISIBLE);
                    iv.setImageDrawable(mUserLevelDrawable2);
                    break;
                case 3:
                    iv.setVisibility(View.VISIBLE);
                    iv.setImageDrawable(mUserLevelDrawable3);
                    break;
            }
        }
    }

    /**
     * Recolors a visible row's title as read without rebinding; rows off screen are left alone and
     * take their color from isHaveRead when next bound.
     */
    public void updataView(int position, ListView listView) {

        int visiblePos = listView.getFirstVisiblePosition();

        int lastVisiblePos = listView.getLastVisiblePosition();

        if ((position >= visiblePos) && (position <= lastVisiblePos)) {

            // getChildAt indexes only the children on screen, so the list position is shifted by
            // the first visible position; e.g. position 12 with 10 visible first is child 2.
            View view = listView.getChildAt(position - visiblePos);
            // Small-video cards match none of these holders and keep their color.
            if (view.getTag() instanceof ConfigViewHolder) {
                ConfigViewHolder holder = (ConfigViewHolder) view.getTag();
                holder.tvTopicTitle.setTextColor(readColor);
            } else if (view.getTag() instanceof ViewHolder) {
                ViewHolder viewholder = (ViewHolder) view.getTag();
                viewholder.tvTopicTitle.setTextColor(readColor);
            } else if (view.getTag() instanceof LiveViewHolder) {
                LiveViewHolder liveviewholder = (LiveViewHolder) view.getTag();
                liveviewholder.textSimpleCardView.getViewHolder().getTitle().setTextColor(readColor);
            }
        }
    }

    /**
     * Same as updataView, except that any tag that is neither a normal nor a live holder is cast
     * to ConfigViewHolder.
     */
    public void updataConfigView(int position, ListView listView) {

        int visiblePos = listView.getFirstVisiblePosition();

        int lastVisiblePos = listView.getLastVisiblePosition();

        if ((position >= visiblePos) && (position <= lastVisiblePos)) {

            View view = listView.getChildAt(position - visiblePos);
            if (view.getTag() instanceof ViewHolder) {
                ViewHolder viewholder = (ViewHolder) view.getTag();
                viewholder.tvTopicTitle.setTextColor(readColor);
            } else if (view.getTag() instanceof LiveViewHolder) {
                LiveViewHolder liveviewholder = (LiveViewHolder) view.getTag();
                liveviewholder.textSimpleCardView.getViewHolder().getTitle().setTextColor(readColor);
            } else {
                ConfigViewHolder holder = (ConfigViewHolder) view.getTag();
                holder.tvTopicTitle.setTextColor(readColor);
            }
        }
    }

    /**
     * Creates new options on each call, with a circular crop and the default avatar as
     * placeholder, and replaces any options the view had.
     */
    private void setCircleView(AHPictureView view) {
        AHDisplayOptions options = AHDisplayOptions.newInstance(mContext.getResources());
        options.setRoundingParams(AHRoundingParams.asCircle());
        options.setPlaceholderImage(R.drawable.userpic_default);
        view.setDisplayOptions(options);
    }

    /**
     * Holder for live rows; the title, tag and more text sit inside the card's own view holder.
     */
    class LiveViewHolder {
        TextSimpleCardView_V2 textSimpleCardView;
        TextView tvUserCar;
        TextView tvUserName;
        AHPictureView ivUseIcon;
        ImageView iv_certificate_car;
    }

    /**
     * Holder for small-video rows, keeping the card that getView creates in code.
     */
    private static class CardViewViewHolder {
        BaseCardView baseCardView;
    }

    /**
     * Holder for config rows; contentLayout receives the padding that depends on the row's place
     * in its run.
     */
    static class ConfigViewHolder {
        TextView tvTopicTitle;
        View contentLayout;
    }

    /**
     * Holder for normal rows; line is the divider shown only below config or normal rows, and
     * headView is the clickable user area.
     */
    static class ViewHolder {
        View line;
        View headView;
        AHPictureView ivUseIcon;
        TextView tvTopicTitle;
        TextView tvPostUserName;
        TextView tvReplyCount;
        TextView tvUserCar;
        ImageView ivCertificateCar;
        TextView tvTopicLabel;
        TextView tvLastReplyTime;
        LinearLayout qualityPictureLayout;
        AHPictureView ivQualityFirstPicture;
        AHPictureView ivQualitySecondPicture;
        AHPictureView ivQualityThirdPicture;
    }
    /**
     * Implemented by the host to open a user's info from the head area of a normal row.
     */
    public interface UserInfoClickListener{
        void onUserInfoClick(String userId, String userName);
    }
}
