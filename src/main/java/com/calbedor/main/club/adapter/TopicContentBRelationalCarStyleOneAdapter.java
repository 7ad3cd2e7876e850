/*
 * Feeds a list of TopicContentSeriesEntity items into a RecyclerView through the hooks of
 * BaseRecycleAdapter, creating a TopicContentRelationalCarStyleOneViewHolder for each item view
 * and letting it render the entity at that position. Each item view is given a fixed width derived
 * from the screen width, and that width is reported to an optional listener every time a holder is
 * created. The listener must be set before holders are created if it is to receive the width. The
 * data list is held by reference and is never null after construction.
 */
package com.calbedor.main.club.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calbedor.commontools.android.ScreenUtils;
import com.calbedor.main.club.R;
import com.calbedor.main.club.adapter.viewholder.BaseViewHolder;
import com.calbedor.main.club.adapter.viewholder.TopicContentRelationalCarStyleOneViewHolder;
import com.calbedor.main.club.bean.TopicContentSeriesEntity;

import java.util.ArrayList;
import java.util.List;

public class TopicContentBRelationalCarStyleOneAdapter extends BaseRecycleAdapter{
    private List<TopicContentSeriesEntity> datas;

    private Context mContext;
    private LayoutInflater layoutInflater;

    public TopicContentBRelationalCarStyleOneAdapter(Context context, List<TopicContentSeriesEntity> datas){
        mContext = context;
        layoutInflater = LayoutInflater.from(context);
        setDatas(datas);
    }


    /**
     * A null argument becomes an empty list, so getItemCount and getItem never dereference null.
     * The caller's list itself is stored, and no notify method is called here.
     */
    public void setDatas(List<TopicContentSeriesEntity> datas) {
        this.datas = datas;
        if(this.datas == null){
            this.datas = new ArrayList<TopicContentSeriesEntity>();
        }
    }

    @Override
    public BaseViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
            View itemView = layoutInflater.inflate(R.layout.topic_content_b_relational_car_style_one_view,
                    parent, false);
            ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
            //单个view的宽度 = 屏幕宽度 - 将要显示下一个view的宽度 - marginLeft和marginRight
            layoutParams.width = ScreenUtils.getScreenWidth(mContext) - ScreenUtils.dpToPxInt(mContext, 35.0F);
            // This runs on every holder creation, so the listener may be called several times with
            // the same width.
            if (mTopicContentRelativeCarLayoutCarListener != null) {
                mTopicContentRelativeCarLayoutCarListener.layout(layoutParams.width);
            }

            return new TopicContentRelationalCarStyleOneViewHolder(mContext, itemView);
    }

    @Override
    public void onBindItemViewHolder(BaseViewHolder holder, int position) {
        TopicContentSeriesEntity entity = getItem(position);
        if (entity != null) {
            // The cast holds because onCreateItemViewHolder only ever creates this holder type.
            TopicContentRelationalCarStyleOneViewHolder viewHolder = (TopicContentRelationalCarStyleOneViewHolder)holder;
            viewHolder.render(entity, position);
        }
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    /**
     * Out-of-range positions, such as -1 or datas.size(), yield a new empty entity rather than
     * throwing, so callers always get a non-null value.
     */
    public TopicContentSeriesEntity getItem(int position){
        TopicContentSeriesEntity topicContentSeriesEntity = null;
        if(position < 0 || position >= datas.size()){
            topicContentSeriesEntity = new TopicContentSeriesEntity();
        } else {
            topicContentSeriesEntity = datas.get(position);
        }

        return topicContentSeriesEntity;
    }

    private TopicContentRelativeCarLayoutCarListener mTopicContentRelativeCarLayoutCarListener;

    public void setTopicContentRelativeCarLayoutCarListener(TopicContentRelativeCarLayoutCarListener topicContentRelativeCarLayoutCarListener) {
        mTopicContentRelativeCarLayoutCarListener = topicContentRelativeCarLayoutCarListener;
    }

    /**
     * Receives the item width in pixels, as computed in onCreateItemViewHolder.
     */
    public interface TopicContentRelativeCarLayoutCarListener {
        public void layout(int width);
    }

}
