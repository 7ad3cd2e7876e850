/*
 * Binds a text card according to its card type. Type 2 builds link spans with dealLinkString and
 * emoji spans with dealEmojiString, applies the font size and enables link taps. Type 6 shows the
 * plain title. Any other type leaves the TextView unchanged.
 */
package com.calbedor.main.club.adapter.viewholder;

import android.content.Context;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.calbedor.main.club.R;
import com.calbedor.main.club.bean.TopicContentCardEntity;

/**
 *    desc   : 话题文章详情页——文本内容的viewholder
 */

public class TopicContentTextViewHolder extends TopicContentBaseViewHolder {

    private TextView text;

    public TopicContentTextViewHolder(Context context, View itemView) {
        super(context, itemView);

        text = (TextView) itemView.findViewById(R.id.topic_content_b_text);
    }

    /**
     * mTextSize is the requested font size. A value of 0 or less falls back to 18 sp.
     */
    public void render(TopicContentCardEntity entity, int position,float mTextSize) {
        if (entity != null && context != null) {
            if (entity.getCardType() == 2) {
                /**
                 * 添加链接，显示表情
                 */
                SpannableStringBuilder spannableStringBuilder = dealLinkString(context, entity);
                SpannableString styledText = new SpannableString(spannableStringBuilder);
                // The emoji size is taken from mTextSize as passed, before the fallback below, and
                // is two units larger than the text. For example, a size of 16 gives emojis at 18.
                styledText = dealEmojiString(context, styledText, 0,mTextSize + 2);
                if(mTextSize<=0){
                    mTextSize=18f;
                }
                text.setTextSize(mTextSize);
                text.setText(styledText);
                // Without LinkMovementMethod, clickable spans from dealLinkString would not
                // respond to taps.
                text.setMovementMethod(LinkMovementMethod.getInstance());
            } else if (entity.getCardType() == 6) {
                text.setText(entity.getTitle());
            }
        }
    }
}
