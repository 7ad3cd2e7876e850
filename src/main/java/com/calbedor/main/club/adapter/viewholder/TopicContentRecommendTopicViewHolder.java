/*
 * Lays out recommended topics as single-line text views in two columns: even indices go into
 * mContainer1 and odd ones into mContainer2. Tapping an item opens that topic's detail page and
 * records a click event. Both containers are emptied on each bind so views from a recycled holder
 * do not pile up. An entity with no recommendations returns before that and leaves the previous
 * items in place.
 */
package com.calbedor.main.club.adapter.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calbedor.main.club.R;
import com.calbedor.main.club.bean.TopicContentCardEntity;
import com.calbedor.main.club.bean.TopicContentMenuEntity;
import com.calbedor.main.club.bean.TopicContentRecommendTopicEntity;
import com.calbedor.main.club.utils.PluginUtil;
import com.calbedor.main.club.utils.PvAnalyticsUtil;

import java.util.List;

public class TopicContentRecommendTopicViewHolder extends TopicContentBaseViewHolder {

    
    private LinearLayout mContainer1;
    private LinearLayout mContainer2;


    private TopicContentRecommendTopicViewItemClickListener mTopicContentRecommendTopicViewItemClickListener;

    public void setTopicContentRecommendTopicViewItemClickListener(TopicContentRecommendTopicViewItemClickListener topicContentRecommendTopicViewItemClickListener) {
        this.mTopicContentRecommendTopicViewItemClickListener = topicContentRecommendTopicViewItemClickListener;
    }

    public TopicContentRecommendTopicViewHolder(Context context, View parent) {
        super(context, parent);
        mContainer1 = (LinearLayout) parent.findViewById(R.id.topic_content_b_recommend_topic_container1);
        mContainer2 = (LinearLayout) parent.findViewById(R.id.topic_content_b_recommend_topic_container2);
    }

    public void render(final TopicContentCardEntity entity, final int position) {
        if (entity == null || entity.getRecommendTopicEntityList() == null  || entity.getRecommendTopicEntityList().isEmpty() || context == null) {
            return;
        }

        mContainer1.removeAllViews();
        mContainer2.removeAllViews();
        
        final List<TopicContentRecommendTopicEntity> recommendTopicEntities = entity.getRecommendTopicEntityList();
        int length = recommendTopicEntities.size();
        for (int i = 0; i < length; i++) {

            final TopicContentRecommendTopicEntity cardDescriptionEntity = recommendTopicEntities.get(i);
            TextView textView = new TextView(context);
            textView.setText(cardDescriptionEntity.getTitle());
            textView.setTextColor(context.getResources().getColor(com.calbedor.main.club.R.color.color_b2));
            textView.setTextSize(16.0F);
            textView.setSingleLine();
            textView.setEllipsize(TextUtils.TruncateAt.END);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // Only the first row, indices 0 and 1, has no top margin; for example, index 2 opens
            // the second row of the first column and is spaced DP_12 below index 0.
            layoutParams.topMargin = (i != 0 && i != 1)? DP_12 : 0;
            // Even items get a right margin and odd items a left margin of DP_20, which leaves a
            // gap of twice DP_20 between the columns.
            if (i % 2 == 0) {
                layoutParams.rightMargin = DP_20;
                textView.setLayoutParams(layoutParams);
                mContainer1.addView(textView);
            } else {
                layoutParams.leftMargin = DP_20;
                textView.setLayoutParams(layoutParams);
                mContainer2.addView(textView);
            }
            // The index is kept as the view's tag and read back on tap to look the topic up in the
            // list captured at bind time.
            textView.setTag(i);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    int position = (int) v.getTag();
                    TopicContentRecommendTopicEntity cardDescriptionEntity = recommendTopicEntities.get(position);
                    if (context == null || cardDescriptionEntity == null) {
                        return;
                    }

                    PluginUtil.launch2TopicDetail(context, cardDescriptionEntity.getTopicId(), cardDescriptionEntity.getTitle(), cardDescriptionEntity.getBbsId(), cardDescriptionEntity.getBbsType());
                    // The reported position is one-based, so the first item is sent as "1", along
                    // with the tapped topic's id and the holder's topicId.
                    PvAnalyticsUtil.RecordTuijianClickPV(String.valueOf(position+1), String.valueOf(cardDescriptionEntity.getTopicId()), topicId);
                }
            });
        }
    }


    public interface TopicContentRecommendTopicViewItemClickListener {
        void onItemClick(View v, int position, TopicContentMenuEntity entity);
    }
}
