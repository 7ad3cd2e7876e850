/*
 * Shows a card's series list as a horizontal RecyclerView and reports which series card has been
 * scrolled into view. render creates a fresh TopicContentBRelationalCarStyleOneAdapter per bind.
 * Once the adapter reports the item width through its layout callback, render installs a scroll
 * listener. On each scroll-state change, the listener derives the leading card index from the
 * scroll offset, or detects the end of the list, and passes it to showPv. lastPosition and
 * isLastPosition keep the last reported state, so the same card is not reported twice in a row.
 */
package com.calbedor.main.club.adapter.viewholder;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.calbedor.main.club.R;
import com.calbedor.main.club.adapter.TopicContentBRelationalCarStyleOneAdapter;
import com.calbedor.main.club.bean.TopicContentCardEntity;
import com.calbedor.main.club.bean.TopicContentCompeteSeriesEntity;
import com.calbedor.main.club.bean.TopicContentSeriesEntity;
import com.calbedor.main.club.utils.PvAnalyticsUtil;
import com.calbedor.mainlib.common.util.LogUtil;

/**
 *    desc   : 话题文章详情页——车系图标（横向车系样式1）——横向列表的viewholder
 */

public class TopicContentRelationalCarViewHolder extends TopicContentBaseViewHolder {

    private RecyclerView mContainer;
    private LinearLayoutManager mLayoutManager;
    private RecyclerView.OnScrollListener mScrollListener;


    /**
     * Starts at -2, so the first computed index (0 or more) always differs and is reported. This
     * field and isLastPosition are not reset by render; they carry over between binds of this
     * holder.
     */
    private int lastPosition = -2;   //标记最近一次滑动的位置
    /**
     * Starts true. Reaching the end before any index has been reported therefore falls through to
     * the offset-based branch, and the end branch fires only after an offset report has set this
     * to false.
     */
    private boolean isLastPosition = true;   //标记是否在最后一页


    public TopicContentRelationalCarViewHolder(Context context, View itemView) {
        super(context, itemView);

        mContainer = (RecyclerView) itemView.findViewById(R.id.topic_content_b_relational_car_container);
        mContainer.setNestedScrollingEnabled(false);
        mLayoutManager = new LinearLayoutManager(context,LinearLayoutManager.HORIZONTAL,false);
        mContainer.setLayoutManager(mLayoutManager);
    }

    public RecyclerView getContainer(){
        return mContainer;
    }


    /**
     * A null or empty series list leaves the existing adapter and scroll listener in place.
     */
    public void render(final TopicContentCardEntity entity, final int position) {
        if (entity != null && entity.getSeriesEntityList() != null && !entity.getSeriesEntityList().isEmpty()) {
            final TopicContentBRelationalCarStyleOneAdapter adapter = new TopicContentBRelationalCarStyleOneAdapter(context, entity.getSeriesEntityList());
            adapter.setTopicContentRelativeCarLayoutCarListener(new TopicContentBRelationalCarStyleOneAdapter.TopicContentRelativeCarLayoutCarListener() {
                @Override
                public void layout(final int width) {
                    // A listener is added once the adapter reports the item width. Each callback
                    // replaces the listener added by the previous one.
                    if (mScrollListener != null) {
                        // Removes the listener added by an earlier callback, so only one listener
                        // reports at a time.
                        mContainer.removeOnScrollListener(mScrollListener);
                    }
                    mScrollListener = new RecyclerView.OnScrollListener() {
                        @Override
                        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                            super.onScrollStateChanged(recyclerView, newState);
                            try {
                                // Direction 1 means the list cannot scroll further toward its end.
                                // In that case the last item, index itemCount - 1, is reported
                                // once until an offset-based report clears the flag.
                                if (!recyclerView.canScrollHorizontally(1) && !isLastPosition) {
                                    LogUtil.e("pvevent", "can not scroll left");
                                    showPv(entity, adapter.getItemCount() - 1);
                                    isLastPosition = true;
                                } else {
                                    int scrollOffset = recyclerView.computeHorizontalScrollOffset();
                                    // Integer division gives the index of the card at the leading
                                    // edge. For example, width 300 and offset 650 give 2. A width
                                    // of 0 throws ArithmeticException, which the catch below
                                    // absorbs.
                                    int position = scrollOffset / width;

                                    if (lastPosition != position) {
                                        LogUtil.e("pvevent", "" + position);
                                        showPv(entity, position);
                                        lastPosition = position;
                                        isLastPosition = false;
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    };
                    mContainer.addOnScrollListener(mScrollListener);
                }
            });
            mContainer.setAdapter(adapter);
        }
    }

    /**
     * Sends a show PV only if the series at this index has exactly three competitors. The index
     * passed on is 1-based, so 0 becomes 1. An index outside the list throws from get and is
     * caught and printed.
     */
    private void showPv(TopicContentCardEntity entity, int position) {
        try {
            if (entity != null && entity.getSeriesEntityList() != null && !entity.getSeriesEntityList().isEmpty()) {
                TopicContentSeriesEntity topicContentSeriesEntity = entity.getSeriesEntityList().get(position);
                if (topicContentSeriesEntity != null && topicContentSeriesEntity.getCompeteSeries() != null
                        && topicContentSeriesEntity.getCompeteSeries().size() == 3) {
                    TopicContentCompeteSeriesEntity seriesEntity1 = topicContentSeriesEntity
                            .getCompeteSeries().get(0);
                    TopicContentCompeteSeriesEntity seriesEntity2 = topicContentSeriesEntity
                            .getCompeteSeries().get(1);
                    TopicContentCompeteSeriesEntity seriesEntity3 = topicContentSeriesEntity
                            .getCompeteSeries().get(2);
                    PvAnalyticsUtil.createAutoDlrIcsCommonXjShowPV(topicContentSeriesEntity.getSeriesId(),
                            seriesEntity1.getId(), seriesEntity2.getId(), seriesEntity3.getId(), position + 1);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
