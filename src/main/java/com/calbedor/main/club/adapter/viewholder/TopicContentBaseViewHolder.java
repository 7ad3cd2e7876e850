/*
 * Shared base for the topic content holders. It keeps the context, placeholder images, size ratios
 * and dp values converted to pixels, and offers helpers that turn card data into styled text.
 * dealLinkString builds text from a card's description words and attaches tappable spans. A tap
 * opens a scheme and may post an analytics event, or it asks TopicContentJumpClickListener to jump
 * to a child and floor. dealEmojiString swaps bracketed face tokens in a SpannableString for image
 * spans, one token per recursive call, using a face map that is static and refilled by every
 * constructor.
 */
package com.calbedor.main.club.adapter.viewholder;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;

import com.calbedor.commonlib.tools.ClickUtil;
import com.calbedor.commonlib.view.imageview.AHDisplayOptions;
import com.calbedor.commontools.android.ScreenUtils;
import com.calbedor.main.club.R;
import com.calbedor.main.club.bean.TopicContentCardDescriptionEntity;
import com.calbedor.main.club.bean.TopicContentCardEntity;
import com.calbedor.main.club.bean.TopicContentPvEntity;
import com.calbedor.main.club.constant.ClubUmsParam;
import com.calbedor.main.club.utils.NumberFormatUtil;
import com.calbedor.main.club.utils.PluginUtil;
import com.calbedor.main.club.view.CAImageSpan;
import com.calbedor.mainlib.business.analysis.UmsAnalytics;
import com.calbedor.mainlib.common.view.face.FaceBoardConfig;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * Subclasses pass their context to this constructor, so every field below is set before they look
 * up their own views.
 */
public abstract class TopicContentBaseViewHolder extends BaseViewHolder {
    /**
     * Stays null unless set, and type-1 links then do nothing when tapped.
     */
    private TopicContentJumpClickListener mTopicContentJumpClickListener;

    /**
     * Only stored here; subclasses read it.
     */
    protected int topicId; // 帖子id

    /**
     * The match is non-greedy, so "[a][b]" gives two matches, "[a]" and "[b]", rather than one
     * spanning both. At least one character must sit between the brackets.
     */
    private String EMOJI_REGEX = "\\[(.+?)\\]";

    /**
     * Set in the constructor to 3.1666667, 0.625 and 0.75; this class never reads them.
     */
    protected float MAX_RATIO; // 最大宽高比
    protected float MIN_RATIO; // 最小宽高比
    protected float DEFAULT_RATIO; // 默认宽高比

    /**
     * Pixel sizes for 20dp and 12dp, converted once per holder for the display density.
     */
    protected int DP_20;
    protected int DP_12;

    protected Context context;
    protected Drawable defaultImage;
    protected Drawable defaultUserImage;


    /**
     * Static, so all holders share it. Each constructor overwrites it with
     * FaceBoardConfig.getFaceMap(), whose values are used as drawable resource ids.
     */
    private static Map<String, Integer> mFaceMap = new LinkedHashMap<String, Integer>();

    public TopicContentBaseViewHolder(Context context, View itemView) {
        super(itemView, context);
        this.context = context;
        // The placeholders are loaded once per holder and reused on every bind.
        defaultImage = context.getResources().getDrawable(R.drawable.logo_default_big);
        defaultUserImage = context.getResources().getDrawable(R.drawable.userpic_default);
        MAX_RATIO = 3.1666667F;
        MIN_RATIO = 0.625F;
        DP_20 = ScreenUtils.dpToPxInt(context, 20);
        DP_12 = ScreenUtils.dpToPxInt(context, 12);
        DEFAULT_RATIO = 0.75F;
        mFaceMap = FaceBoardConfig.getFaceMap();
    }

    public void setTopicContentJumpClickListener(TopicContentJumpClickListener listener) {
        mTopicContentJumpClickListener = listener;
    }

    public void setTopicId(int topicId) {
        this.topicId = topicId;
    }

    // 动态初始化ClickableSpan
    public SpannableStringBuilder dealLinkString(Context context, final TopicContentCardEntity entity) {
        // A null card gives an empty builder. Otherwise each non-empty word is appended in order,
        // so each span starts at the builder length before its append.
        SpannableStringBuilder builder = new SpannableStringBuilder();
        if (entity == null) {
            return builder;
        }
        final List<TopicContentCardDescriptionEntity> entityList = entity.getCardDescriptions();
        if (entityList != null) {
            for (final TopicContentCardDescriptionEntity cardDescriptionEntity : entityList) {
                final String word = cardDescriptionEntity.getWord();
                if (!TextUtils.isEmpty(word)) {
                    // For example, after "hello" a word "xy" is appended at 5 and its span runs
                    // from 5 to 7.
                    int start = builder.length();
                    builder.append(word);

                    // A word with wordLink 1 opens its own scheme. Otherwise, if the card's
                    // urlType is 1 or 2, the word taps through to the card-level link; any other
                    // word stays plain text.
                    if (cardDescriptionEntity.getWordLink() == 1) {
                        // Inside these spans, context is the method's parameter, which shadows the
                        // holder field.
                        ClickableSpan labelClickSpan = new ClickableSpan() {
                            @Override
                            public void updateDrawState(TextPaint ds) {
                                super.updateDrawState(ds);
                                ds.setColor(context.getResources().getColor(R.color.color_0055FF));
                                ds.setUnderlineText(false);
                            }

                            @Override
                            public void onClick(View widget) {
                                if (context == null || ClickUtil.isFastDoubleClick()) {
                                    return;
                                }

                                try {
                                    // The scheme is opened before the analytics data is read, so
                                    // an error in the pv data is caught only after invokeScheme
                                    // has run.
                                    PluginUtil.invokeScheme(context, cardDescriptionEntity.getWordScheme());

                                    List<TopicContentPvEntity> pvs = cardDescriptionEntity.getPvs();

                                    // If getPvs returns null, the NullPointerException is caught
                                    // below, as is invalid JSON in a pv value.
                                    if (!pvs.isEmpty()) {
                                        for (TopicContentPvEntity pv : pvs) {
                                            if (pv.getType().equalsIgnoreCase("click")) {
                                                // 只上报第一个点击埋点
                                                String jsonString = pv.getValue();
                                                int index = 0;

                                                ClubUmsParam params = new ClubUmsParam();
                                                JSONObject jsonObject = new JSONObject(jsonString);
                                                Iterator<String> it = jsonObject.keys();
                                                while (it.hasNext()) {
                                                    String key = it.next();
                                                    String value = jsonObject.optString(key);
                                                    index++;
                                                    // Each key of the pv's JSON becomes a param with a
                                                    // 1-based position in the JSONObject's key order;
                                                    // for example, keys a then b get positions 1 and 2.
                                                    params.put(key, value, index);
                                                }
                                                UmsAnalytics.postEventWithParams(pv.getName(), params);

                                                return;

                                            }
                                        }
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        };
                        builder.setSpan(labelClickSpan, start, start + word.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                    } else if (entity.getUrlType() == 2 || entity.getUrlType() == 1) {
                        ClickableSpan labelClickSpan = new ClickableSpan() {
                            @Override
                            public void updateDrawState(TextPaint ds) {
                                super.updateDrawState(ds);
                                ds.setColor(context.getResources().getColor(R.color.color_0055FF));
                                ds.setUnderlineText(false);
                            }

                            @Override
                            public void onClick(View widget) {
                                if (context == null || ClickUtil.isFastDoubleClick()) {
                                    return;
                                }

                                // urlType and linkUrl are read from the card at tap time, not when
                                // the span is built.
                                if (entity.getUrlType() == 2) {
                                    PluginUtil.invokeScheme(context, entity.getLinkUrl());
                                } else if (entity.getUrlType() == 1) {
                                    String url = entity.getLinkUrl();

                                    // Type-1 links hold "childIndex,floor", so "3,5" jumps to
                                    // child 3, floor 5. The jump needs childIndex above 0 and
                                    // floor of at least 0, and a URL with no comma does nothing.
                                    if (url.contains(",")) {
                                        String[] arr = url.split(",");
                                        if (arr.length >= 2) {
                                            int childIndex = NumberFormatUtil.parseInt(arr[0]);
                                            int floor = NumberFormatUtil.parseInt(arr[1]);
                                            if (childIndex > 0 && floor >= 0) {
                                                if (mTopicContentJumpClickListener != null) {
                                                    mTopicContentJumpClickListener.onClick(childIndex, floor);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        };
                        builder.setSpan(labelClickSpan, start, start + word.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
            }
        }

        return builder;
    }

    /**
     * Changes the given SpannableString in place and returns that same object; only matches
     * starting at or after startIndex are replaced.
     */
    public SpannableString dealEmojiString(Context context, SpannableString spannableStrings, int startIndex, float textSize) {
        try {
            String regexEmotion = EMOJI_REGEX;
            // The pattern is compiled again on each call, including every recursive one.
            Pattern pattern_emotion = Pattern.compile(regexEmotion, Pattern.CASE_INSENSITIVE);
            Matcher matcher_emotion = pattern_emotion.matcher(spannableStrings);
            while (matcher_emotion.find()) {
                // 获取匹配到的具体字符
                String key = matcher_emotion.group();
                // Each recursive call finds the matches before startIndex again and skips them
                // here.
                if (matcher_emotion.start() >= startIndex) {
                    Integer heiht = mFaceMap.get(key);
                    // A missing key or a resource id of 0 leaves the bracket text as it is.
                    if (heiht != null && heiht != 0) {
                        // 获取对应图片资源
                        Drawable drawable = context.getResources().getDrawable(heiht);
                        // The image is a square whose side is textSize dp converted to pixels.
                        drawable.setBounds(0, 0, ScreenUtils.dpToPxInt(context, textSize), ScreenUtils.dpToPxInt(context, textSize)); // 设置图片宽高
                        CAImageSpan imageSpan = new CAImageSpan(drawable);
                        int start = matcher_emotion.start();
                        int end = start + key.length();
                        spannableStrings.setSpan(imageSpan, start, end, 1); // 用图片替换对应的emoji字符串

                        // After one replacement the method recurses from the token's end and then
                        // breaks, so each call replaces at most one token. For "[a]x[b]" with both
                        // keys known, the first call spans 0 to 3. The second call skips [a] and
                        // spans 4 to 7, and because 7 equals the length, no third call runs.
                        if (end < spannableStrings.length()) {
                            dealEmojiString(context, spannableStrings, end, textSize);
                        }
                        break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return spannableStrings;
    }

    /**
     * Builds new options, with defaultImage as the placeholder, on each call.
     */
    public AHDisplayOptions getDisplayOptions() {
        AHDisplayOptions options = AHDisplayOptions.newInstance(context.getResources());
        options.setPlaceholderImage(defaultImage);
        return options;
    }

    /**
     * Receives the child index and floor parsed from a type-1 card link; both are range-checked
     * before the call.
     */
    public interface TopicContentJumpClickListener {
        void onClick(int childIndex, int floor);
    }

}
