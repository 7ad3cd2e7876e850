/*
 * Shows a menu card by putting the entity's title into one text view; when the entity or context
 * is null nothing is set, so a recycled view keeps its old text.
 */
package com.calbedor.main.club.adapter.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.calbedor.main.club.R;
import com.calbedor.main.club.bean.TopicContentCardEntity;

public class TopicContentMenuViewHolder extends TopicContentBaseViewHolder {

    private TextView text;

    public TopicContentMenuViewHolder(Context context, View parent) {
        super(context, parent);
        text = (TextView) parent.findViewById(R.id.topic_content_b_menu_text);
    }

    public void render(final TopicContentCardEntity entity, final int position) {
        if (entity == null || context == null) {
            return;
        }
        text.setText(entity.getTitle());
    }
}
