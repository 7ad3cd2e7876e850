package com.calbedor.main.club.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.calbedor.main.club.R;
import com.calbedor.main.club.bean.TopicEntity;
import com.calbedor.mainlib.business.cardbox.nonoperate.ArticleCardView;
import com.calbedor.mainlib.business.cardbox.nonoperate.ArticleCardView.ArticleCardViewHolder;
import com.calbedor.mainlib.business.ui.selectimg.adapter.ArrayListAdapter;

public class JingHuaAdapter extends ArrayListAdapter<TopicEntity> {
	/**
	 * Limits are in characters. getLimitString adds "..." beyond them.
	 */
	private static final int TITLE_LENGTH = 30;
	private static final int BBS_LENGTH = 12;

	public static final String TAG = "JingHuaAdapter";

	public interface OnDeleteIconClickListener {
		void onOpration(String url, int position);
	}

	public interface ClubEntranceOnClickListener {
		void onClick(String bbsName, String bbsId, String bbsType, int position);
	}

	public interface HotTopicOnClickListener {
		void onClick(TopicEntity tEntity, int type, int position);
	}

	private OnDeleteIconClickListener mOnDeleteIconClickListener;
	private ClubEntranceOnClickListener mClubEntranceOnClickListener;
	private HotTopicOnClickListener mHotTopicOnClickListener;

	public void setClubEntranceOnClickListener(ClubEntranceOnClickListener listener) {
		mClubEntranceOnClickListener = listener;
	}

	public void setHotTopicOnClickListener(HotTopicOnClickListener listener) {
		mHotTopicOnClickListener = listener;
	}

	public void setOnDeleteIconClickListener(OnDeleteIconClickListener listener) {
		mOnDeleteIconClickListener = listener;
	}

	public JingHuaAdapter(Activity activity) {
		super(activity);
		mContext = activity;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View myView = convertView;
		TopicEntity topic = null;
		// A negative position leaves topic null, and every field falls back to empty text, the
		// default image and the unread color.
		if (position >= 0) {
			topic = mList.get(position);
		}

		ArticleCardViewHolder viewHolder = null;
		if (myView == null) {
			myView = mContext.getLayoutInflater().inflate(
					R.layout.jing_hua_item, null);
			ArticleCardView mArticleCardView = (ArticleCardView) myView
					.findViewById(R.id.jinghua_topic_list_item_view);
			viewHolder = mArticleCardView.getViewHolder();
			myView.setTag(viewHolder);
		} else {
			viewHolder = (ArticleCardViewHolder) myView.getTag();
		}
		// Reset first so a recycled card keeps none of the previous row's state.
		viewHolder.resetAllViewState();
		viewHolder.getHotLabel().setVisibility(View.GONE);
		viewHolder.getCommentCount().setVisibility(View.GONE);
		// The reply count must be non-null when topic is set, because concat is called on it.
		viewHolder.setMore(null == topic ? "" : topic.getReplycount().concat(
				"回帖"));
		viewHolder
				.setArticleTitle(null == topic ? "" : ((TextUtils
						.isEmpty(topic.getTitle()) ? "" : getLimitString(
						topic.getTitle(), TITLE_LENGTH))));
		viewHolder
				.setComment((null == topic ? "" : (TextUtils.isEmpty(topic
						.getBbsName()) ? "" : getLimitString(topic.getBbsName(),
						BBS_LENGTH))));
		if (null != topic && !TextUtils.isEmpty(topic.getImgUrl())) {
			viewHolder.getThumbPic().setImageUrl(topic.getImgUrl());
		} else {
			viewHolder.getThumbPic().setImageDrawable(
					mContext.getResources().getDrawable(
							R.drawable.logo_640_320));
		}
		if (null == topic) {
			viewHolder.getArticleTitle().setTextColor(
					mContext.getResources().getColor(R.color.color02));
		} else {
			viewHolder.getArticleTitle().setTextColor(
					topic.isHaveRead() ? mContext.getResources().getColor(
							R.color.color05) : mContext.getResources()
							.getColor(R.color.color02));
		}
		final String closeUrl = null == topic ? "" : topic.getCloseUrl();
		viewHolder.getDeleteIcon().setVisibility(null != mOnDeleteIconClickListener && null != topic ? View.VISIBLE : View.GONE);
		viewHolder.getDeleteIcon().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mOnDeleteIconClickListener.onOpration(closeUrl, position);
			}
		});
		final TopicEntity clubTopic = topic;
		viewHolder.getComment().setOnClickListener(null == topic || null == mClubEntranceOnClickListener ? null : new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mClubEntranceOnClickListener.onClick(clubTopic.getBbsName(), String.valueOf(clubTopic.getBbsId()), clubTopic.getBbsType(), position);
			}
		});
		// Called after all setters so the card reflects the values just set.
		viewHolder.invalidateCardView();
		myView.setBackgroundResource(R.drawable.list_item_seletor);
		return myView;
	}

	/**
	 * 获取有限长度的字符串，标题，论坛name
	 * 
	 * @param string
	 * @param limitLength
	 */
	private String getLimitString(String string, int limitLength) {

		// Length is checked on the trimmed text but cut from the untrimmed text. With limit 30, a
		// 35-character title becomes its first 30 characters plus "...". One of exactly 30 also
		// gets "...", because the check is >=.
		if (string.trim().length() >= limitLength) {
			return string.substring(0, limitLength).concat("...");
		} else {
			return string;
		}

	}

}
