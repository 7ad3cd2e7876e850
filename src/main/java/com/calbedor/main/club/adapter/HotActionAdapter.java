/*
 * ListView adapter that shows each TopicEntity from the inherited list as a text-only card with a
 * title and the club name. getView inflates the card layout only when no recycled row is given and
 * keeps the card's view holder in the row tag. updataView later reads that tag to recolor one
 * visible row's title without rebinding the list.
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
import com.calbedor.mainlib.business.cardbox.nonoperate.TextSimpleCardView_V2;
import com.calbedor.mainlib.business.ui.selectimg.adapter.ArrayListAdapter;
import com.calbedor.mainlib.common.util.ResUtil;

/**
 * 
 * 帖子列表适配器类（纯文本卡片）   updataView
 * 
 * 
 */
public class HotActionAdapter extends ArrayListAdapter<TopicEntity>{

	private static final int TITLE_LENGTH = 30;// 标题最大字符
	
	public HotActionAdapter(Activity context){
		super(context);
		this.mContext=context;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View mView = convertView;
		TopicEntity topicEntity = null;
		// A negative position leaves the entity null, and every field below then falls back to an
		// empty string and the unread title color.
		if(position>=0){
			topicEntity=mList.get(position);
		}

		TextSimpleCardView_V2.TextSimpleCardViewHolder_V2 hold = null;
		if (null == mView) {
			mView = mContext.getLayoutInflater().inflate(R.layout.hot_topic_action_item, null);
			TextSimpleCardView_V2 textSimpleCardView = (TextSimpleCardView_V2) mView.findViewById(R.id.hot_topic_list_item_view);
			hold = textSimpleCardView.getViewHolder();
			mView.setTag(hold);
		} else {
			hold = (TextSimpleCardView_V2.TextSimpleCardViewHolder_V2) mView.getTag();
		}
		// Recycled rows carry the previous row's state, so the card is reset before any field is
		// set.
		hold.resetAllViewState();// 重置所有视图状态

		// The title is passed through StringUtil.getLimitString with TITLE_LENGTH, 30, as the
		// limit.
		hold.getTitle().setText(topicEntity == null || TextUtils.isEmpty(topicEntity.getTitle()) ? "" : StringUtil.getLimitString(topicEntity.getTitle(), TITLE_LENGTH));
		hold.getMore().setText(topicEntity == null ? "" : String.valueOf(topicEntity.getBbsName()));

		if(topicEntity == null ){
			hold.getTitle().setTextColor(mContext.getResources().getColor(R.color.color02));
		}else{
			// Read topics get color05 and unread topics color02, so each rebind shows the title's
			// current read state.
			hold.getTitle().setTextColor(topicEntity.isHaveRead()?mContext.getResources().getColor(R.color.color05):mContext.getResources().getColor(R.color.color02));
		}
		mView.setBackgroundResource(R.drawable.list_item_seletor);
		return mView;
	}
	/**
	 * 只更新标题颜色
	 * @param position
	 * @param listView
	 */
	public void updataView(int position, ListView listView){
		// Only on-screen rows have a child view, and child indexes count from the first visible
		// row: with first visible 10 and position 12, the view is child 2. Rows off screen are
		// skipped and get their color on the next getView.
		int start = listView.getFirstVisiblePosition();
		int end = listView.getLastVisiblePosition();
		if(position >= start && position <= end){
			View view = listView.getChildAt(position - start);
			TextSimpleCardView_V2.TextSimpleCardViewHolder_V2 holder = (TextSimpleCardView_V2.TextSimpleCardViewHolder_V2) view.getTag();
			holder.getTitle().setTextColor(ResUtil.getColor(mContext, "ahlib_textcolor01"));
		}
	}

}
