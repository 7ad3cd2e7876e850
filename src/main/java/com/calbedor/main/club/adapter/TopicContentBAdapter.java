/*
 * Feeds a RecyclerView with topic content cards. Each card's type picks a view holder and layout,
 * and the holder's render call draws the card. Clicks inside holders go through small wrapper
 * listeners that forward to the adapter's own listener fields. Those fields are read at click
 * time, so a listener set after binding still receives events. Shared state: the card list, text
 * size and two reply/look-main flags are read on every bind. A one-shot flag and a per-name map
 * make sure the attach-time analytics events are posted at most once each.
 */
package com.calbedor.main.club.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calbedor.advertsdk.common.adapter.AdvertReportInstance;
import com.calbedor.main.club.R;
import com.calbedor.main.club.adapter.viewholder.TopicContentAdViewHolder;
import com.calbedor.main.club.adapter.viewholder.TopicContentBHeadViewHolder;
import com.calbedor.main.club.adapter.viewholder.TopicContentBaseViewHolder;
import com.calbedor.main.club.adapter.viewholder.TopicContentImageTextViewHolder;
import com.calbedor.main.club.adapter.viewholder.TopicContentMenuViewHolder;
import com.calbedor.main.club.adapter.viewholder.TopicContentMiddleNavViewHolder;
import com.calbedor.main.club.adapter.viewholder.TopicContentRecommendTopicViewHolder;
import com.calbedor.main.club.adapter.viewholder.TopicContentRelationalCarViewHolder;
import com.calbedor.main.club.adapter.viewholder.TopicContentReplyViewHolder;
import com.calbedor.main.club.adapter.viewholder.TopicContentSubscribeViewHolder;
import com.calbedor.main.club.adapter.viewholder.TopicContentTextViewHolder;
import com.calbedor.main.club.bean.TopicContentCardDescriptionEntity;
import com.calbedor.main.club.bean.TopicContentCardEntity;
import com.calbedor.main.club.bean.TopicContentPvEntity;
import com.calbedor.main.club.bean.TopicContentSubscribeEntity;
import com.calbedor.main.club.bean.TopicMixInfoArLinkEntity;
import com.calbedor.main.club.constant.ClubUmsParam;
import com.calbedor.main.club.utils.DataSourceUtil;
import com.calbedor.main.club.utils.PvAnalyticsUtil;
import com.calbedor.main.club.view.AHDnsWebView;
import com.calbedor.mainlib.business.analysis.UmsAnalytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class TopicContentBAdapter extends
		RecyclerView.Adapter<TopicContentBaseViewHolder> implements
		View.OnClickListener {
	private Context context;
	private LayoutInflater inflater;
	/**
	 * Starts empty and is replaced only by setList, which stores the caller's list itself, so
	 * later changes to that list are seen here without any copy.
	 */
	private List<TopicContentCardEntity> mList = new ArrayList<TopicContentCardEntity>();
	/**
	 * Starts as the value from getFontSize (18, 20 or 15) and is passed to the text and head
	 * holders on each bind.
	 */
	private float textSize;
	private OnItemClickListener onItemClickListener;
	private TopicContentBindWebViewListener mTopicContentBindWebViewListener;

	private TopicContentSubscribeClickListener mTopicContentSubscribeClickListener;
	private TopicContentHeadRelationalClickListener mTopicContentHeadRelationalClickListener;
	private TopicContentHeadUserInfoClickListener mTopicContentHeadUserInfoClickListener;
	private TopicContentLookMainClickListener mTopicContentLookMainClickListener;
	private TopicContentPageIndexClickListener mTopicContentPageIndexClickListener;
	private TopicContentPageErrorClickListener mTopicContentPageErrorClickListener;
	private TopicContentJumpClickListener mTopicContentJumpClickListener;

	private TopicContent3DCarClickListener mTopicContent3DCarClickListener;
	private AdvertReportInstance adReportInstance;
	/**
	 * This flag and isLookMain are only passed on to the middle-nav holder's render, on full binds
	 * and on payload binds alike.
	 */
	private boolean isReplyError;
	private boolean isLookMain;
	/**
	 * Position threshold for the one-time page-finish PV in onViewAttachedToWindow; 0 until
	 * setContentSize gives it a positive value.
	 */
	private int contentSize;
	/**
	 * Set once that PV has been sent and never reset, so it fires at most once per adapter.
	 */
	private boolean isRecordFinishPv;
	private int topicId;
	private String mPvId = "";
	/**
	 * Maps a show-event name to whether it has been posted yet, so each name is posted at most
	 * once for the adapter's lifetime, whichever card carries it.
	 */
	private Map<String, Boolean> pvRecord = new HashMap<String, Boolean>();
	private static final String TAG = TopicContentBAdapter.class.getSimpleName();
	private AHDnsWebView webView;

	/**
	 * The font size is read from DataSourceUtil once here; later changes reach the adapter only
	 * through setTextSize.
	 */
	public TopicContentBAdapter(Context context,
								AdvertReportInstance instance) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		textSize = getFontSize();
		this.adReportInstance = instance;
	}

	public void setTopicId(int topicId) {
		this.topicId = topicId;
	}

	public List<TopicContentCardEntity> getList() {
		return mList;
	}

	public void setTextSize(float textSize) {
		this.textSize = textSize;

	}

	public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
	}

	public void setOnBindWebViewListener(TopicContentBindWebViewListener listener) {
		mTopicContentBindWebViewListener = listener;
	}

	/**
	 * A null or empty list is ignored and the current cards stay shown; otherwise the given list
	 * becomes the backing list and every row is redrawn.
	 */
	public void setList(List<TopicContentCardEntity> list) {
		if(list == null || list.isEmpty()){
			return;
		}
		this.mList = list;
		notifyDataSetChanged();
	}

	/**
	 * Only the first positive value sticks: setContentSize(5) then setContentSize(8) leaves 5,
	 * while a value of 0 or less lets a later call set it again.
	 */
	public void setContentSize(int value) {
		if (contentSize <= 0) {
			this.contentSize = value;
		}
	}

	public void setPvId(String pvId) {
		mPvId = pvId;
	}

	/**
	 * Returns the first card, or a fresh empty entity when there are no cards, so callers never
	 * get null.
	 */
	public TopicContentCardEntity getHeader() {
		return ((mList == null) || mList.isEmpty()) ? new TopicContentCardEntity(): mList.get(0);
	}

	public void setReplyError(boolean value) {
		this.isReplyError = value;
	}

	public void setLookMain(boolean value) {
		this.isLookMain = value;
	}

	@Override
	public int getItemCount() {
		return mList.size();
	}

	/**
	 * Position must lie in 0..size-1, otherwise List.get throws.
	 */
	public TopicContentCardEntity getItem(int position) {
		return mList.get(position);
	}

	/**
	 * The view type is the card's own card type, and a null card maps to 0, which
	 * onCreateViewHolder turns into the text layout.
	 */
	@Override
	public int getItemViewType(int position) {
		TopicContentCardEntity entity = getItem(position);
		return entity != null ? entity.getCardType() : 0;
	}

	@Override
	public TopicContentBaseViewHolder onCreateViewHolder(ViewGroup parent,
			int viewType) {
		TopicContentBaseViewHolder viewHolder = null;
		View view = null;
		// Types 0 and 2, and any type not listed below, share the text layout, and types 1, 3, 4
		// and 5 share the image-text layout. Each other type has its own layout.
		switch (viewType) {
		default:
		case 0:
		case 2:
			view = inflater.inflate(R.layout.topic_content_b_text_view, parent,
					false);
			viewHolder = new TopicContentTextViewHolder(context, view);
			break;
		case 1:
		case 3:
		case 4:
		case 5:
			view = inflater.inflate(R.layout.topic_content_b_image_text_view,
					parent, false);
			viewHolder = new TopicContentImageTextViewHolder(context, view);
			break;
		case 6:
			view = inflater.inflate(R.layout.topic_content_b_menu_view, parent,
					false);
			viewHolder = new TopicContentMenuViewHolder(context, view);
			break;
		case 7:
			view = inflater.inflate(R.layout.topic_content_b_recommend_topic_view, parent, false);
			viewHolder = new TopicContentRecommendTopicViewHolder(context, view);
			break;
		case 8:
			view = inflater.inflate(R.layout.topic_content_b_subscribe_view, parent,
							false);
			viewHolder = new TopicContentSubscribeViewHolder(context, view);
			break;
		case 9:
			view = inflater.inflate(R.layout.topic_content_b_ad_view, parent,
					false);
			viewHolder = new TopicContentAdViewHolder(context, view);
			break;
        case 10:
            view = inflater.inflate(R.layout.topic_content_b_relational_car_view, parent,
                    false);
            viewHolder = new TopicContentRelationalCarViewHolder(context, view);
            break;
		case 11:
			view = inflater.inflate(R.layout.topic_content_b_middle_nav_view,
					parent, false);
			viewHolder = new TopicContentMiddleNavViewHolder(context, view);
			break;
		case 12:
			view = inflater.inflate(R.layout.topic_content_b_reply_view,
					parent, false);
			viewHolder = new TopicContentReplyViewHolder(context, view);
			break;
		case 13:
			view = inflater.inflate(R.layout.topic_content_b_head_view, parent,
					false);
			viewHolder = new TopicContentBHeadViewHolder(context, view);
			break;
		}
		return viewHolder;
	}

	@Override
	public void onBindViewHolder(TopicContentBaseViewHolder holder,
			final int position) {
		// With no card or no holder the method returns early, so the position tag and the click
		// wiring below are skipped as well.
		TopicContentCardEntity entity = getItem(position);
		if (entity == null || holder == null) {
			return;
		}
		// Dispatch goes by holder class rather than by view type. Only the text and head holders
		// take the text size; the middle-nav holder also takes the two flags.
		if (holder instanceof TopicContentTextViewHolder) {
			((TopicContentTextViewHolder) holder).render(entity, position,
					textSize);
		} else if (holder instanceof TopicContentImageTextViewHolder) {
			((TopicContentImageTextViewHolder) holder).render(entity, position);
		} else if (holder instanceof TopicContentMenuViewHolder) {
			((TopicContentMenuViewHolder) holder).render(entity, position);
		} else if (holder instanceof TopicContentRecommendTopicViewHolder) {
			((TopicContentRecommendTopicViewHolder) holder).render(entity, position);
		} else if (holder instanceof TopicContentSubscribeViewHolder){
			((TopicContentSubscribeViewHolder) holder).render(entity, position);
			((TopicContentSubscribeViewHolder) holder).setTopicContentSubscribeClickListener(new TopicContentSubscribeViewHolder.TopicContentSubscribeClickListener() {
				// The position used here is the final value captured at this bind; the listener
				// field is checked when the click happens.
				@Override
				public void onClick(View view, TopicContentSubscribeEntity entity, boolean isShowDetail) {
					if(mTopicContentSubscribeClickListener != null){
						mTopicContentSubscribeClickListener.onClick(view, entity, position, isShowDetail);
					}
				}
			});
		}  else if (holder instanceof TopicContentAdViewHolder) {
			((TopicContentAdViewHolder) holder).render(entity, position);
		} else if (holder instanceof TopicContentRelationalCarViewHolder) {
			((TopicContentRelationalCarViewHolder) holder).render(entity, position);
		} else if (holder instanceof TopicContentMiddleNavViewHolder) {
			((TopicContentMiddleNavViewHolder) holder).render(entity, position,
					isReplyError, isLookMain);
			((TopicContentMiddleNavViewHolder) holder)
					.setTopicContentLookMainClickListener(new TopicContentMiddleNavViewHolder.TopicContentLookMainClickListener() {
						@Override
						public void onClick(View view, boolean isLookMain) {
							if (mTopicContentLookMainClickListener != null) {
								mTopicContentLookMainClickListener.onClick(
										view, isLookMain);
							}
						}
					});
			((TopicContentMiddleNavViewHolder) holder)
					.setTopicContentPageIndexClickListener(new TopicContentMiddleNavViewHolder.TopicContentPageIndexClickListener() {

						@Override
						public void onClick(View view) {
							if (mTopicContentPageIndexClickListener != null) {
								mTopicContentPageIndexClickListener
										.onClick(view);
							}
						}
					});
			((TopicContentMiddleNavViewHolder) holder).setmTopicContentPageErrorClickListener(new TopicContentMiddleNavViewHolder.TopicContentPageErrorClickListener() {
				@Override
				public void onClick(View view) {
					if (mTopicContentPageErrorClickListener != null) {
						mTopicContentPageErrorClickListener.onClick(view);
					}
				}
			});
		} else if (holder instanceof TopicContentReplyViewHolder) {
			// The listener gets the reply holder's web view before render runs, and only when both
			// the listener and the view exist.
			AHDnsWebView webView = ((TopicContentReplyViewHolder) holder).getWebView();
			if(mTopicContentBindWebViewListener != null && webView != null){
				mTopicContentBindWebViewListener.onBindWebView(webView, position);
			}
			((TopicContentReplyViewHolder) holder).render(entity, position);
		} else if (holder instanceof TopicContentBHeadViewHolder) {
			((TopicContentBHeadViewHolder) holder).render(entity, position,
					textSize);
			((TopicContentBHeadViewHolder) holder)
					.setTopicContent3DCarClickListener(new TopicContentBHeadViewHolder.TopicContent3DCarClickListener() {
						@Override
						public void onClick(View view, TopicMixInfoArLinkEntity arLinkEntity) {
							if (mTopicContent3DCarClickListener != null) {
								mTopicContent3DCarClickListener.onClick(view, arLinkEntity);
							}

						}
					});
			((TopicContentBHeadViewHolder) holder)
					.setTopicContentHeadRelationalClickListener(new TopicContentBHeadViewHolder.TopicContentHeadRelationalClickListener() {
						@Override
						public void onClick(View view, int id, int type) {
							if (mTopicContentHeadRelationalClickListener != null) {
								mTopicContentHeadRelationalClickListener.onClick(view, id, type);
							}
						}
					});
			((TopicContentBHeadViewHolder) holder)
					.setTopicContentHeadUserInfoClickListener(new TopicContentBHeadViewHolder.TopicContentHeadUserInfoClickListener() {
						@Override
						public void onClick(View view, String name, int id) {
							if (mTopicContentHeadUserInfoClickListener != null) {
								mTopicContentHeadUserInfoClickListener.onClick(view, name, id);
							}
						}
					});
		} 

		// The position is stored in the row's tag so that the single shared onClick below can tell
		// which row was tapped.
		holder.itemView.setTag(R.id.view_holder_position_key, position);
		holder.itemView.setOnClickListener(this);
		// Every holder type gets the jump listener, whichever branch above ran.
		holder.setTopicContentJumpClickListener(new TopicContentBaseViewHolder.TopicContentJumpClickListener() {
			@Override
			public void onClick(int pageIndex, int floor) {
				if (mTopicContentJumpClickListener != null) {
					mTopicContentJumpClickListener.onClick(pageIndex, floor);
				}
			}
		});
	}

	/**
	 * With no payloads this does a full bind and then sets the topic id. With payloads, only the
	 * middle-nav, reply, head, subscribe and ad holders re-render from current state, without
	 * re-wiring listeners, the tag or the topic id. Any other holder is left as it is.
	 */
	@Override
	public void onBindViewHolder(TopicContentBaseViewHolder holder, int position, List<Object> payloads) {
		if (payloads.isEmpty()) {
			onBindViewHolder(holder, position);
			holder.setTopicId(topicId);
		} else {
			TopicContentCardEntity cardEntity = mList.get(position);
			if (cardEntity != null) {
				if (holder instanceof TopicContentMiddleNavViewHolder) {
					TopicContentMiddleNavViewHolder navViewHolder = (TopicContentMiddleNavViewHolder) holder;
					navViewHolder.render(cardEntity, position, isReplyError, isLookMain);
				} else if (holder instanceof TopicContentReplyViewHolder) {
					TopicContentReplyViewHolder replyViewHolder = (TopicContentReplyViewHolder) holder;
					replyViewHolder.render(cardEntity, position);
				} else if (holder instanceof TopicContentBHeadViewHolder) {
					TopicContentBHeadViewHolder headViewHolder = (TopicContentBHeadViewHolder) holder;
					headViewHolder.render(cardEntity, position, textSize);
				} else if (holder instanceof TopicContentSubscribeViewHolder) {
					TopicContentSubscribeViewHolder subscribeViewHolder = (TopicContentSubscribeViewHolder) holder;
					subscribeViewHolder.render(cardEntity, position);
				} else if (holder instanceof TopicContentAdViewHolder) {
					TopicContentAdViewHolder adViewHolder = (TopicContentAdViewHolder) holder;
					adViewHolder.render(cardEntity, position);
				}
			}
		}
	}

	/**
	 * Does nothing without an item listener; a missing or non-Integer tag is reported as position
	 * 0.
	 */
	@Override
	public void onClick(View v) {
		if (onItemClickListener != null) {
			Object object = v.getTag(R.id.view_holder_position_key);
			int position = 0;
			if (object instanceof Integer){
				position = (Integer)object;
			}
			onItemClickListener
					.onItemClicked(v, position);
		}
	}

	/**
	 * Reports the row as visible for ad tracking, may send the page-finish PV, posts each card's
	 * "show" events, and nudges relational-car rows.
	 */
	@Override
	public void onViewAttachedToWindow(TopicContentBaseViewHolder holder) {
		super.onViewAttachedToWindow(holder);
		if(adReportInstance != null){
			adReportInstance.setVisible(holder.getAdapterPosition(), true);
		}
		// Example: with contentSize 5, the first attach at position 5 or later sends the PV. While
		// contentSize is still 0, the first attach at position 0 sends it.
		if (!isRecordFinishPv && holder.getAdapterPosition() >= contentSize) {
			PvAnalyticsUtil.createPvParams4WebViewFlip(
					10,
					topicId, mPvId);
			isRecordFinishPv = true;
		}
		// Any exception below, such as a pv value that is not JSON, is printed. The rest of this
		// method is then skipped, including the scroll of a relational-car row.
		try {
			int position = holder.getAdapterPosition();
			// Rules out NO_POSITION (-1) and stale positions past the end of the list.
			if (!mList.isEmpty() && position >= 0 && position < mList.size()) {
				if (mList.get(position) != null) {
					List<TopicContentCardDescriptionEntity> cardDescriptions = mList.get(position).getCardDescriptions();
					if (null != cardDescriptions) {
						for (TopicContentCardDescriptionEntity cardDescriptionEntity : cardDescriptions) {
							// Only descriptions whose word link equals 1 carry PV entries that are
							// considered.
							if (cardDescriptionEntity.getWordLink() == 1) {
								List<TopicContentPvEntity> pvs = cardDescriptionEntity.getPvs();
								if (!pvs.isEmpty()) {
									for (TopicContentPvEntity topicContentPvEntity : pvs) {
										if (null != topicContentPvEntity) {
											// Only entries with a non-empty name and a type equal
											// to "show", ignoring case, are posted.
											if (!TextUtils.isEmpty(topicContentPvEntity.getName())
													&& (topicContentPvEntity.getType().equalsIgnoreCase("show"))) {
												// The first time a name is seen it is recorded as
												// not posted, so the lookup below never unboxes
												// null.
												if (pvRecord.get(topicContentPvEntity.getName()) == null) {
													pvRecord.put(
															topicContentPvEntity.getName(),
															false);
												}
												// The value is parsed as a JSON object. Each
												// key/value pair is added to the params with a
												// running index in iteration order:
												// {"a":"x","b":"y"} gives ("a","x",1) and
												// ("b","y",2).
												if (!pvRecord.get(topicContentPvEntity.getName())) {
													String pvValue = topicContentPvEntity.getValue();
													int i = 0;
													ClubUmsParam param = new ClubUmsParam();
													JSONObject obj = new JSONObject(pvValue);
													Iterator<String> it = obj.keys();
													while (it.hasNext()) {// 遍历JSONObject
														String key = it.next().toString();
														String value = obj.optString(key);
														i++;
														param.put(key, value, i);
													}
													UmsAnalytics.postEventWithShowParams(
															topicContentPvEntity.getName(), param);
													pvRecord.put(
															topicContentPvEntity.getName(),
															true);
													// At most one event is posted per description on
													// each attach; its other unposted entries wait for a
													// later attach. Later descriptions are still
													// processed.
													break;
												}
											}
										}
									}
								}
							}
						}
					}
				}
				// A relational-car row has its container scrolled one unit along x every time it
				// is attached.
				if (holder instanceof TopicContentRelationalCarViewHolder) {
					TopicContentRelationalCarViewHolder topicContentRelationalCarViewHolder = (TopicContentRelationalCarViewHolder) holder;
					topicContentRelationalCarViewHolder.getContainer().smoothScrollBy(1,0);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Marks the row invisible for ad tracking using its current adapter position, which may be -1
	 * if the item was removed.
	 */
	@Override
	public void onViewDetachedFromWindow(TopicContentBaseViewHolder holder) {
		super.onViewDetachedFromWindow(holder);
		if(adReportInstance != null){
			adReportInstance.setVisible(holder.getAdapterPosition(), false);
		}
	}

	public void setTopicContent3DCarClickListener(TopicContent3DCarClickListener listener) {
		mTopicContent3DCarClickListener = listener;
	}
	public void setTopicContentSubscribeClickListener(TopicContentSubscribeClickListener topicContentSubscribeClickListener) {
		mTopicContentSubscribeClickListener = topicContentSubscribeClickListener;
	}

	public void setTopicContentHeadRelationalClickListener(TopicContentHeadRelationalClickListener listener) {
		mTopicContentHeadRelationalClickListener = listener;
	}

	public void setTopicContentHeadUserInfoClickListener(TopicContentHeadUserInfoClickListener listener) {
		mTopicContentHeadUserInfoClickListener = listener;
	}

	public void setTopicContentLookMainClickListener(TopicContentLookMainClickListener listener) {
		mTopicContentLookMainClickListener = listener;
	}

	public void setTopicContentPageIndexClickListener(TopicContentPageIndexClickListener listener) {
		mTopicContentPageIndexClickListener = listener;
	}

	public void setTopicContentPageErrorClickListener(TopicContentPageErrorClickListener mTopicContentPageErrorClickListener) {
		this.mTopicContentPageErrorClickListener = mTopicContentPageErrorClickListener;
	}

	public void setTopicContentJumpClickListener(TopicContentJumpClickListener mTopicContentJumpClickListener) {
		this.mTopicContentJumpClickListener = mTopicContentJumpClickListener;
	}

	/**
	 * Maps the stored setting 0 to 18, 1 to 20 and 2 to 15; any other value keeps the default of
	 * 18.
	 */
	private float getFontSize() {
		float fontSize = 18;
		int tempFontSize = DataSourceUtil.getFontSize();
		switch (tempFontSize) {
		case 0:
			fontSize = 18;
			break;
		case 1:
			fontSize = 20;
			break;
		case 2:
			fontSize = 15;
			break;
		}
		return fontSize;
	}

	public interface OnItemClickListener {
		public void onItemClicked(View view, int position);
	}

	/**
	 * Unlike the holder's own callback, this one also carries the card position captured at bind
	 * time.
	 */
	public interface TopicContentSubscribeClickListener{
		public void onClick(View view, TopicContentSubscribeEntity entity, int position, boolean isShowDetail);
	}

	public interface TopicContent3DCarClickListener {
		public void onClick(View view, TopicMixInfoArLinkEntity arEntity);
	}

	public interface TopicContentHeadRelationalClickListener{
		public void onClick(View view, int id, int type);
	}

	public interface TopicContentHeadUserInfoClickListener{
		public void onClick(View view, String name, int id);
	}

	public interface TopicContentLookMainClickListener{
		public void onClick(View view, boolean isLookMain);
	}

	public interface TopicContentPageIndexClickListener {
		public void onClick(View view);
	}

	public interface TopicContentPageErrorClickListener {
		public void onClick(View view);
	}

	public interface TopicContentJumpClickListener {
		public void onClick(int pageIndex, int floor);
	}

	/**
	 * Receives the reply holder's web view and its position before that holder renders.
	 */
	public interface TopicContentBindWebViewListener {
		public void onBindWebView(AHDnsWebView wv , int index);
	}
}
