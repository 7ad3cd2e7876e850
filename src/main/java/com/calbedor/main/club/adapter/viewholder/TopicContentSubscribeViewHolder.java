/*
 * Binds a subscribe card showing the channel's image, title, description and subscription state.
 * render fills the views and styles the status button from the entity. Taps are forwarded to the
 * externally set TopicContentSubscribeClickListener, with a flag that tells a status-button tap
 * apart from a tap on the whole card.
 */
package com.calbedor.main.club.adapter.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calbedor.commonlib.view.imageview.AHPictureView;
import com.calbedor.main.club.R;
import com.calbedor.main.club.bean.TopicContentCardEntity;
import com.calbedor.main.club.bean.TopicContentSubscribeEntity;
import com.calbedor.main.club.utils.ClubImageUtils;

/**
 *    desc   : 话题文章详情页——订阅频道的viewholder
 */

public class TopicContentSubscribeViewHolder extends TopicContentBaseViewHolder {

    private AHPictureView mSubscribeImg;
    private TextView mSubscribeName;
    private TextView mSubscribeDes;
    private TextView mSubscribeStatus;
    private View mView;

    /**
     * The click handlers read this field when a tap happens, so the listener can be set before or
     * after render. Leaving it null makes taps do nothing.
     */
    public void setTopicContentSubscribeClickListener(TopicContentSubscribeClickListener topicContentSubscribeClickListener) {
        mTopicContentSubscribeClickListener = topicContentSubscribeClickListener;
    }

    private TopicContentSubscribeClickListener mTopicContentSubscribeClickListener;

    public TopicContentSubscribeViewHolder(final Context context, View itemView) {
        super(context, itemView);

        mView = itemView.findViewById(R.id.topic_content_b_subscribe_view_container);
        mSubscribeImg = (AHPictureView) itemView.findViewById(R.id.topic_content_b_subscribe_img);
        mSubscribeName = (TextView) itemView.findViewById(R.id.topic_content_b_subscribe_name);
        mSubscribeDes = (TextView) itemView.findViewById(R.id.topic_content_b_subscribe_des);
        mSubscribeStatus = (TextView) itemView.findViewById(R.id.topic_content_b_subscribe_status);
    }

    /**
     * Nothing is bound when the entity, its subscribe data or the context is null, so the recycled
     * views keep their previous content.
     */
    public void render(TopicContentCardEntity entity, int position) {
        if (entity != null && entity.getSubscribeEntity() != null && context != null) {
            final TopicContentSubscribeEntity subscribeEntity = entity.getSubscribeEntity();

            mSubscribeImg.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // 添加默认圆形占位图
            ClubImageUtils.setCircleView(context, mSubscribeImg, R.drawable.logo_new_ratio);
            mSubscribeImg.setPictureUrl(subscribeEntity.getImg());
            mSubscribeName.setText(subscribeEntity.getTitle());
            mSubscribeDes.setText(subscribeEntity.getContent());
            // Only the value 1 counts as subscribed; any other value shows the blue subscribe
            // style.
            if (subscribeEntity.getIsSub() == 1) {
                mSubscribeStatus.setText("已订阅");
                mSubscribeStatus.setTextColor(context.getResources().getColor(R.color.color_989CAB));
                mSubscribeStatus.setBackground(context.getResources().getDrawable(R.drawable.topic_content_subscribe_gray_bg));
            } else {
                mSubscribeStatus.setText("订阅");
                mSubscribeStatus.setTextColor(context.getResources().getColor(R.color.color_b9));
                mSubscribeStatus.setBackground(context.getResources().getDrawable(R.drawable.topic_content_subscribe_blue_bg));
            }

            mSubscribeStatus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mTopicContentSubscribeClickListener != null && subscribeEntity != null) {
                        // false marks a tap on the status button.
                        mTopicContentSubscribeClickListener.onClick(v, subscribeEntity, false);
                    }
                }
            });

            mView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mTopicContentSubscribeClickListener != null && subscribeEntity != null) {
                        // true marks a tap anywhere on the card container.
                        mTopicContentSubscribeClickListener.onClick(v, subscribeEntity, true);
                    }
                }
            });
        }
    }

    /**
     * Receives the tapped view, the subscribe data and isView, which is true for a container tap
     * and false for a status-button tap.
     */
    public interface TopicContentSubscribeClickListener {
        void onClick(View view, TopicContentSubscribeEntity topicContentSubscribeEntity, boolean isView);
    }
}
