/*
 * Binds recommended topic cards from the inherited mList into ArticleCardView rows, colouring
 * titles with read and unread colours resolved once by name in the constructor. getView resets and
 * refills every field on each call and returns whatever view NightModeHelper gives back.
 * updataView recolours one visible row's title as read in place, without notifying the adapter or
 * rebinding the list.
 */
package com.calbedor.main.club.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.calbedor.main.club.R;
import com.calbedor.main.club.bean.TopicEntity;
import com.calbedor.main.club.utils.NightModeHelper;
import com.calbedor.mainlib.business.cardbox.nonoperate.ArticleCardView;
import com.calbedor.mainlib.business.cardbox.nonoperate.ArticleCardView.ArticleCardViewHolder;
import com.calbedor.mainlib.business.ui.selectimg.adapter.ArrayListAdapter;
import com.calbedor.mainlib.common.util.ResUtil;

public class RecommendTopicListAdapter extends ArrayListAdapter<TopicEntity> {
	private int readColor;
	private int unreadColor;
	private String mPvPageName;
	private com.calbedor.main.club.listener.IFullScreenBackListener iFullScreenBackListener;

	public void setVideoTimePVPageName(String pageName) {
		mPvPageName = pageName;
	}

	public void setFullScreenBackListener(com.calbedor.main.club.listener.IFullScreenBackListener listener) {
		iFullScreenBackListener = listener;
	}

	public RecommendTopicListAdapter(Activity activity) {
		super(activity);
        // Colours are looked up by resource name once; the read colour matches the one updataView
        // applies.
        readColor = ResUtil.getColor(mContext, "ahlib_textcolor01");
        unreadColor =ResUtil.getColor(mContext, "ahlib_textcolor06");
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View myView = convertView;
		ArticleCardViewHolder viewHolder = null;
		if (myView == null) {
			myView = mContext.getLayoutInflater().inflate(
					R.layout.recommend_topic_list_item, null);
			ArticleCardView mArticleCardView= (ArticleCardView) myView
					.findViewById(R.id.recommend_topic_list_item_view);
			viewHolder = mArticleCardView.getViewHolder();
			myView.setTag(viewHolder);
		} else {
			viewHolder = (ArticleCardViewHolder) myView.getTag();
		}
		viewHolder.resetAllViewState();
		TopicEntity topic = mList.get(position);
		// 热点
		viewHolder.getHotLabel().setVisibility(View.GONE);
		// The more view is hidden, yet it is still given the reply count text below.
		viewHolder.getMore().setVisibility(View.GONE);
		viewHolder.setMore(topic.getReplycount().concat("回帖"));
		viewHolder.getArticleTitle().setTextColor(
				topic.isHaveRead() ? readColor : unreadColor);
		viewHolder.setArticleTitle(topic.getTitle());
		viewHolder.setComment(topic.getBbsName());
		viewHolder
				.getCommentCount()
				.setTextColor(
						mContext.getResources().getColor(R.color.color05));
		if (TextUtils.isEmpty(topic.getImgUrl())) {
			viewHolder.getThumbPic().setImageDrawable(
					mContext.getResources().getDrawable(
							R.drawable.logo_640_320));
		} else {
			viewHolder.getThumbPic().setImageUrl(
					topic.getImgUrl());
		}
		viewHolder.invalidateCardView();
		// The returned view is whatever NightModeHelper gives back, which may not be the inflated
		// one.
		myView = NightModeHelper.getNightView(myView,
				mContext);
		return myView;
	}
	

	/**
	 * 刷新指定位置position,的视图
	 * 
	 * @param position
	 */
	public void updataView(int position, ListView listView) {
		int firstVisiblePosition = listView.getFirstVisiblePosition();
		int lastVisiblePosition = listView.getLastVisiblePosition();

		// Rows off screen have no child view; they get the read colour only when getView binds
		// them again with the topic marked read.
		if (position >= firstVisiblePosition
				&& position <= lastVisiblePosition) {
			// The child index is the position minus the first visible position: position 12 with
			// first visible 10 is child 2.
			View view = listView.getChildAt(position - firstVisiblePosition);
			ArticleCardViewHolder holder = (ArticleCardViewHolder) view
					.getTag();
			holder.getArticleTitle().setTextColor(
					ResUtil.getColor(mContext, "ahlib_textcolor01"));
		}
	}

}
