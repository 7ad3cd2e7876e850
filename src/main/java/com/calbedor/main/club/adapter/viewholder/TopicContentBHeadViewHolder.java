/*
 * Binds a card's TopicContentHeadEntity to the topic header layout. The header shows a tag badge
 * with an indented title, the author's avatar, name, car text and level icon, a follow button, a
 * view-count and time line, an optional link text, and a list of included entries with tappable
 * links. The constructor looks up each child view once, and render fills them on every bind,
 * showing or hiding each part from what the entity holds. Taps go to the three listeners stored by
 * the setters; each click handler reads its listener field when tapped, so a listener set after
 * render still gets the event. The context, DP_20 and defaultUserImage come from
 * TopicContentBaseViewHolder.
 */
package com.calbedor.main.club.adapter.viewholder;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.LeadingMarginSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calbedor.commonlib.tools.ClickUtil;
import com.calbedor.commonlib.view.imageview.AHPictureView;
import com.calbedor.commontools.android.ScreenUtils;
import com.calbedor.main.club.R;
import com.calbedor.main.club.bean.TopicContentCardEntity;
import com.calbedor.main.club.bean.TopicContentCardIncludeEntity;
import com.calbedor.main.club.bean.TopicContentCardIncludeItemEntity;
import com.calbedor.main.club.bean.TopicContentHeadEntity;
import com.calbedor.main.club.bean.TopicMixInfoArLinkEntity;
import com.calbedor.main.club.bean.TopicMixInfoFollowEntity;
import com.calbedor.main.club.utils.ClubImageUtils;
import com.calbedor.main.club.utils.PluginUtil;

import java.util.List;

/**
 * Callers bind data with render; the listeners may be set before or after it.
 */
public class TopicContentBHeadViewHolder extends TopicContentBaseViewHolder {

    private TextView titleTag, title;
    private LinearLayout userContainer;
    private AHPictureView userImg;
    private TextView userName, userCar;
    private AHPictureView carLevel;
    /**
     * description shows the view count and time, and car3d shows the title of the link entity.
     */
    private TextView description, followStatus, car3d;

    //包含词条
    private LinearLayout includedInfo;

    /**
     * These stay null until set; every click handler checks for null, so a tap with no listener
     * does nothing.
     */
    private TopicContentHeadRelationalClickListener relationalListener;
    private TopicContent3DCarClickListener car3dListener;
    private TopicContentHeadUserInfoClickListener userInfoClickListener;

    /**
     * The layout passed as itemView must hold every id looked up here, since render calls methods
     * on each view without null checks.
     */
    public TopicContentBHeadViewHolder(Context context, View itemView) {
        super(context, itemView);
        titleTag = (TextView) itemView.findViewById(R.id.topic_content_b_head_title_tag);
        title = (TextView) itemView.findViewById(R.id.topic_content_b_head_title);

        userContainer = (LinearLayout) itemView.findViewById(R.id.topic_content_b_user_container);
        userImg = (AHPictureView) itemView.findViewById(R.id.topic_content_b_user_img);
        userName = (TextView) itemView.findViewById(R.id.topic_content_b_user_name);
        userCar = (TextView) itemView.findViewById(R.id.topic_content_b_user_car);
        carLevel = (AHPictureView) itemView.findViewById(R.id.topic_content_b_car_level);
        description = (TextView) itemView.findViewById(R.id.topic_content_b_description);
        followStatus = (TextView) itemView.findViewById(R.id.topic_content_b_follow_status);
        car3d = (TextView) itemView.findViewById(R.id.topic_content_b_3d_car);
        includedInfo = (LinearLayout) itemView.findViewById(R.id.topic_content_b_include_info);
    }

    // 得到带缩进的SpannableString，内容为空时返回空串
    private SpannableString getSpannableString(String label, String str) {
        SpannableString sp;
        if (!TextUtils.isEmpty(str)) {
            sp = new SpannableString(str);
            // 根据标签字数动态设置标题缩进
            int spanSize = (int) (label.length() * context.getResources().getDimension(R.dimen.textsize03) + ScreenUtils.dpToPxInt(context, 18));
            // Standard(first, rest) indents only the first line by spanSize; wrapped lines start
            // at the left edge.
            LeadingMarginSpan lms = new LeadingMarginSpan.Standard(spanSize, 0);
            // The span covers the whole text. label must be non-null because its length is read;
            // render only passes "精" or "问".
            sp.setSpan(lms, 0, str.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        } else {
            sp = new SpannableString("");
        }
        return sp;
    }

    /**
     * 渲染数据
     *
     * @param cardEntity card数据
     * @param position   position
     */
    public void render(final TopicContentCardEntity cardEntity, int position, float txtSzie) {
        // With no head entity nothing is rebound, so the views keep whatever an earlier bind left.
        if (cardEntity == null || cardEntity.getHeadEntity() == null) {
            return;
        }

        final TopicContentHeadEntity entity = cardEntity.getHeadEntity();

        // string becomes the badge text. Tags 1, 2 and 3 set it; any other value leaves it empty
        // and the badge is hidden. Tags 2 and 3 share the text and differ only in background.
        String string = "";
        if (entity.getTitleTag() == 1) {
            // 精华帖
            string = "精";
            titleTag.setBackground(context.getResources().getDrawable(R.drawable.topic_content_title_tag_blue));
        } else if (entity.getTitleTag() == 2) {
            // 提问帖
            string = "问";
            titleTag.setBackground(context.getResources().getDrawable(R.drawable.topic_content_title_tag_red));
        } else if (entity.getTitleTag() == 3) {
            // 提问帖
            string = "问";
            titleTag.setBackground(context.getResources().getDrawable(R.drawable.topic_content_title_tag_green));
        }

        // Without a badge the title is set as plain text with no indent; an empty title leaves the
        // earlier text and visibility as they were.
        if (TextUtils.isEmpty(string)) {
            titleTag.setVisibility(View.GONE);

            if (!TextUtils.isEmpty(entity.getTitle())) {
                title.setText(entity.getTitle());
                title.setVisibility(View.VISIBLE);
            }

        } else {
            titleTag.setVisibility(View.VISIBLE);
            titleTag.setText(string);
            if (!TextUtils.isEmpty(entity.getTitle())) {
                title.setText(getSpannableString(string, entity.getTitle()));
                title.setVisibility(View.VISIBLE);
            }
            // This runs even when the title is empty; getSpannableString then returns an empty
            // string, which clears title text from an earlier bind.
            title.setText(getSpannableString(string, entity.getTitle()));
        }

        if (TextUtils.isEmpty(entity.getUserName())) {
            userName.setVisibility(View.GONE);
        } else {
            userName.setVisibility(View.VISIBLE);
            // Names longer than six chars are cut to the first six plus an ellipsis, so "abcdefgh"
            // becomes "abcdef..."; length counts UTF-16 units.
            if (entity.getUserName().length() > 6) {
                String userNameStr = entity.getUserName().substring(0, 6).concat("...");
                userName.setText(userNameStr);
            } else {
                userName.setText(entity.getUserName());
            }
        }

        userCar.setText(entity.getUserCar());

        // The placeholder options are applied before the picture URL is set, and setCircleView is
        // applied after it.
        userImg.setDisplayOptions(ClubImageUtils.getPlaceHolderOptions(context, defaultUserImage));
        userImg.setPictureUrl(entity.getUserImg());
        ClubImageUtils.setCircleView(context, userImg);

        // Only levels 1 to 3 give an icon; any other level gives null and the icon is hidden.
        Drawable drawable = getUserLevelBigDrawable(context, entity.getUserCarLevel());
        if (drawable == null) {
            carLevel.setVisibility(View.GONE);
        } else {
            carLevel.setVisibility(View.VISIBLE);
            carLevel.setImageDrawable(drawable);
        }

        // The avatar and the user container both pass the author's name and id to the same
        // listener, so both areas behave alike.
        userImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (userInfoClickListener != null) {
                    userInfoClickListener.onClick(v, entity.getUserName(), entity.getUserId());
                }
            }
        });

        userContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (userInfoClickListener != null) {
                    userInfoClickListener.onClick(v, entity.getUserName(), entity.getUserId());
                }
            }
        });

        if (entity.getFollowEntity() != null) {
            final TopicMixInfoFollowEntity followEntity = entity.getFollowEntity();
            // The button is shown only when the follow entity's target user id differs from its
            // user id; otherwise it is hidden.
            if (followEntity.getTargetUserId() != followEntity.getUserId()) {
                // Levels 0 and 2 show the follow prompt in the unfollowed style; level 1 shows
                // followed and level 3 shows mutual, both in the followed style.
                if (followEntity.getRelationLevel() == 0 || followEntity.getRelationLevel() == 2) {
                    followStatus.setText("+ 关注");
                    followStatus.setTextColor(context.getResources().getColor(R.color.color_b9));
                    followStatus.setBackground(context.getResources().getDrawable(R.drawable.topic_content_b_unfollow_status));
                    followStatus.setVisibility(View.VISIBLE);
                } else if (followEntity.getRelationLevel() == 1) {
                    followStatus.setText("已关注");
                    followStatus.setTextColor(context.getResources().getColor(R.color.color_b5));
                    followStatus.setBackground(context.getResources().getDrawable(R.drawable.topic_content_b_followed_status));
                    followStatus.setVisibility(View.VISIBLE);
                } else if (followEntity.getRelationLevel() == 3) {
                    followStatus.setText("相互关注");
                    followStatus.setTextColor(context.getResources().getColor(R.color.color_b5));
                    followStatus.setBackground(context.getResources().getDrawable(R.drawable.topic_content_b_followed_status));
                    followStatus.setVisibility(View.VISIBLE);
                }

                // The tap passes the target user id and the relation level captured at bind time.
                // This holder never changes the button after a tap; any change comes from the
                // listener or a later render.
                followStatus.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (relationalListener != null) {
                            relationalListener.onClick(v, followEntity.getTargetUserId(), followEntity.getRelationLevel());
                        }

                    }
                });
                // Made visible for every relation level once the two ids differ.
                followStatus.setVisibility(View.VISIBLE);
            } else {
                followStatus.setVisibility(View.GONE);
            }
        } else {
            followStatus.setVisibility(View.GONE);
        }

        String viewCounts = entity.getViewCount();
        String timeText = entity.getTime();
        SpannableString sp = null;
        // There are four cases: both values give "count浏览 / time" with the slash recoloured; only
        // a count gives "count浏览"; only a time gives the time alone; neither hides the line.
        if (!TextUtils.isEmpty(viewCounts) && !TextUtils.isEmpty(timeText)) {
            try {
                // The whole text is gray, and the span below recolours only the slash.
                description.setTextColor(context.getResources().getColor(R.color.gray));
                String desStr = viewCounts.concat("浏览 / ").concat(timeText);
                sp = new SpannableString(desStr);
                ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.color_b5));
                // indexOf finds the first slash. For example, "120" and "3小时前" give "120浏览 / 3小时前"
                // with the slash at index 6; a slash inside viewCounts itself would be found
                // first.
                int index = desStr.indexOf("/");
                sp.setSpan(foregroundColorSpan, index, index + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                description.setText(sp);
                description.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                e.printStackTrace();
                description.setVisibility(View.GONE);
            }
        } else if (!TextUtils.isEmpty(viewCounts) && TextUtils.isEmpty(timeText)) {
            description.setVisibility(View.VISIBLE);
            description.setText(viewCounts.concat("浏览"));
            description.setTextColor(context.getResources().getColor(R.color.gray));
        } else if (TextUtils.isEmpty(viewCounts) && !TextUtils.isEmpty(timeText)) {
            description.setVisibility(View.VISIBLE);
            description.setText(timeText);
            description.setTextColor(context.getResources().getColor(R.color.gray));
        } else {
            description.setVisibility(View.GONE);
        }

        if (entity.getArLinkEntity() != null) {
            final TopicMixInfoArLinkEntity arLinkEntity = entity.getArLinkEntity();
            if (!TextUtils.isEmpty(arLinkEntity.getTitle())) {
                car3d.setText(arLinkEntity.getTitle());
                // A negative size falls back to 18, and setTextSize reads it as sp. The reassigned
                // txtSzie is also used by the included entries below.
                txtSzie = txtSzie < 0 ? 18 : txtSzie;
                car3d.setTextSize(txtSzie);
                car3d.setVisibility(View.VISIBLE);
                // The listener gets the whole link entity, not just its title.
                car3d.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (car3dListener != null) {
                            car3dListener.onClick(v, arLinkEntity);
                        }
                    }
                });
            } else {
                car3d.setVisibility(View.GONE);
            }
        } else {
            car3d.setVisibility(View.GONE);
        }

        // A null or empty include list hides the container.
        if (entity.getInclude() != null && !entity.getInclude().isEmpty()) {
            includedInfo.setVisibility(View.VISIBLE);
            // Old children are removed first because the holder is reused across binds and render
            // only appends views.
            includedInfo.removeAllViews();
            final List<TopicContentCardIncludeEntity> list = entity.getInclude();
            int size = list.size();

            for (int i = 0; i < size; i++) {
                TextView textView = new TextView(context);
                // Only entries after the first get explicit params, with a DP_20 top margin to
                // space them apart; the first keeps the default params that addView gives it.
                if (i != 0) {
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    layoutParams.topMargin = DP_20;
                    textView.setLayoutParams(layoutParams);
                }
                // This 18 is replaced by txtSzie further down.
                textView.setTextSize(18);
                textView.setTextColor(context.getResources().getColor(R.color.color_b2));

                // ssb joins the texts of all items of one include entity, in list order.
                final SpannableStringBuilder ssb = new SpannableStringBuilder();

                List<TopicContentCardIncludeItemEntity> entityList = list.get(i).getEntityList();

                if (entityList != null && !entityList.isEmpty()) {
                    for (final TopicContentCardIncludeItemEntity includeItemEntity : entityList) {
                        final String includedText = includeItemEntity.getIncludedText();
                        // An item with empty text adds nothing and gets no span, even if it has a
                        // scheme.
                        if (!TextUtils.isEmpty(includedText)) {
                            ssb.append(includedText);

                            if (!TextUtils.isEmpty(includeItemEntity.getIncludedScheme())) {
                                ClickableSpan labelClickSpan = new ClickableSpan() {
                                    @Override
                                    public void updateDrawState(TextPaint ds) {
                                        super.updateDrawState(ds);
                                        ds.setColor(context.getResources().getColor(R.color.color_0055FF));
                                        ds.setUnderlineText(false);
                                    }

                                    @Override
                                    public void onClick(View widget) {
                                        // Quick repeat taps are dropped by
                                        // ClickUtil.isFastDoubleClick before the scheme is opened.
                                        if (context == null || ClickUtil.isFastDoubleClick()) {
                                            return;
                                        }

                                        PluginUtil.invokeScheme(context, includeItemEntity.getIncludedScheme());
                                    }
                                };
                                // The span covers only the text just appended for this item. For
                                // example, if "ab" is followed by "cde", the length becomes 5 and
                                // the span runs from 2 to 5. Items with no scheme stay plain.
                                ssb.setSpan(labelClickSpan, ssb.length() - includedText.length(), ssb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            }
                        }
                    }
                }

                // LinkMovementMethod routes taps on the text to its ClickableSpans; without it the
                // spans are drawn but never receive clicks.
                textView.setMovementMethod(LinkMovementMethod.getInstance());

                textView.setText(ssb);

                txtSzie = txtSzie < 0 ? 18 : txtSzie;
                textView.setTextSize(txtSzie);
                textView.setHintTextColor(Color.TRANSPARENT);
                // Adds 8px to each line's height, with the multiplier left at 1.
                textView.setLineSpacing(8.0F, 1.0F);

                // An entry whose items all had empty text gets no view.
                if (!TextUtils.isEmpty(textView.getText())) {
                    includedInfo.addView(textView);
                }
            }


            // If every entry was empty, no child was added and the container, shown above, is
            // hidden again.
            if (includedInfo != null && includedInfo.getChildCount() == 0) {
                includedInfo.setVisibility(View.GONE);
            }

        } else {
            includedInfo.setVisibility(View.GONE);
        }
    }

    /**
     * The setters only store a listener; the handlers built in render read these fields at tap
     * time.
     */
    public void setTopicContent3DCarClickListener(TopicContent3DCarClickListener listener) {
        car3dListener = listener;
    }

    public void setTopicContentHeadRelationalClickListener(TopicContentHeadRelationalClickListener listener) {
        relationalListener = listener;
    }

    public void setTopicContentHeadUserInfoClickListener(TopicContentHeadUserInfoClickListener listener) {
        userInfoClickListener = listener;
    }

    /**
     * Returns a drawable from resources for levels 1 to 3 and null for anything else; render uses
     * null to hide the icon.
     */
    private Drawable getUserLevelBigDrawable(Context context, int level) {
        Drawable drawable = null;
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
        }

        return drawable;
    }

    /**
     * Called from the follow button with the target user id and the relation level shown when it
     * was bound.
     */
    public interface TopicContentHeadRelationalClickListener {
        void onClick(View v, int userId, int status);
    }

    /**
     * Called from the link text with the whole link entity.
     */
    public interface TopicContent3DCarClickListener {
        void onClick(View v, TopicMixInfoArLinkEntity arLinkEntity);
    }

    /**
     * Called from the avatar or the user container with the author's name and id.
     */
    public interface TopicContentHeadUserInfoClickListener {
        void onClick(View v, String userName, int userId);
    }
}
