/*
 * ListView adapter that shows each TopicEntity as an image-and-text article card with title, reply
 * count, view count and thumbnail. getView inflates the card only when no recycled row is given,
 * keeps the card's view holder in the row tag, fills the fields and then calls invalidateCardView.
 * updataView reuses that tag to recolor one visible row's title.
 */
package com.calbedor.main.club.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.calbedor.main.club.R;
import com.calbedor.main.club.bean.TopicEntity;
import com.calbedor.main.club.utils.StringUtil;
import com.calbedor.mainlib.business.cardbox.nonoperate.ArticleCardView_V2;
import com.calbedor.mainlib.business.ui.selectimg.adapter.ArrayListAdapter;
import com.calbedor.mainlib.common.util.ResUtil;

/**
 * 
 * 帖子列表适配器类（图文卡片）   updataView
 * 
 * 
 */
public class HotTopicAdapter extends ArrayListAdapter<TopicEntity>{

	private static final int TITLE_LENGTH = 30;// 标题最大字符
	
	public HotTopicAdapter(Activity context){
		super(context);
		this.mContext=context;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View mView = convertView;
		TopicEntity topicEntity = null;
		// A negative position leaves the entity null. The text fields then become empty, the
		// thumbnail falls back to the logo drawable, and the title gets the unread color.
		if(position>=0){
			topicEntity=mList.get(position);
		}

		ArticleCardView_V2.ArticleCardViewHolder_V2 hold = null;
		if (null == mView) {
			mView = mContext.getLayoutInflater().inflate(R.layout.hot_topic_item, null);
			ArticleCardView_V2 mArticleCardView = (ArticleCardView_V2) mView.findViewById(R.id.hot_topic_list_item_view);
			hold = mArticleCardView.getViewHolder();
			mView.setTag(hold);
		} else {
			hold = (ArticleCardView_V2.ArticleCardViewHolder_V2) mView.getTag();
		}
		// The reset runs before the hot label and comment count are hidden, so those two stay
		// hidden whatever the reset restores.
		hold.resetAllViewState();// 重置所有视图状态
		hold.getHotLabel().setVisibility(View.GONE);//隐藏“热”icon
		hold.getCommentCount().setVisibility(View.GONE);

		// Both counts get a suffix: 12 replies show as "12回帖" and 12 views as "12阅读".
		hold.setMore(topicEntity == null ? "" : topicEntity.getReplyCount().concat("回帖"));
		hold.setArticleTitle(topicEntity == null || TextUtils.isEmpty(topicEntity.getTitle()) ? "" : StringUtil.getLimitString(topicEntity.getTitle(), TITLE_LENGTH));
		hold.setComment(topicEntity == null ? "" : String.valueOf(topicEntity.getViewCounts()).concat("阅读"));
		hold.setImageRatio((float) 0.75);
		// A missing or empty image URL shows the bundled logo drawable instead.
		if (topicEntity != null && !TextUtils.isEmpty(topicEntity.getImgUrl())) {
			hold.getThumbPic().setPictureUrl(topicEntity.getImgUrl());
		} else {
			hold.getThumbPic().setImageDrawable(mContext.getResources().getDrawable(R.drawable.logo_640_320));
		}

		if(topicEntity == null ){
			hold.getArticleTitle().setTextColor(mContext.getResources().getColor(R.color.color02));
		}else{
			// Read topics get color05 and unread topics color02.
			hold.getArticleTitle().setTextColor(topicEntity.isHaveRead()?mContext.getResources().getColor(R.color.color05):mContext.getResources().getColor(R.color.color02));
		}
		hold.invalidateCardView();
		mView.setBackgroundResource(R.drawable.list_item_seletor);
		return mView;
	}
	/**
	 * 只更新标题颜色
	 * @param position
	 * @param listView
	 */
	public void updataView(int position, ListView listView){
		int start = listView.getFirstVisiblePosition();
		int end = listView.getLastVisiblePosition();
		// Only visible rows are recolored, and child indexes count from the first visible row:
		// position 7 with first visible 5 is child 2.
		if(position >= start && position <= end){
			View view = listView.getChildAt(position - start);
			ArticleCardView_V2.ArticleCardViewHolder_V2 holder = (ArticleCardView_V2.ArticleCardViewHolder_V2) view.getTag();
			holder.getArticleTitle().setTextColor(ResUtil.getColor(mContext, "ahlib_textcolor01"));
		}
	}

}
