/*
 * Binds hot-topic rows from its own public list, which getCount, getItem and getView read and
 * which setList only appends to. Callers clear the list when they want to replace its content.
 * Each row is inflated once and reused through a ViewHolder. Binding fills author, avatar, VIP
 * badge, series label, shortened time, title coloured by read state, optional abstract, picture
 * tag, reply count and forum name. Taps on the name or avatar go to the listener set by
 * setOnUserInfoClickListener, if one is set.
 */
package com.calbedor.main.club.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calbedor.commonlib.view.imageview.AHCircularImageView;
import com.calbedor.main.club.R;
import com.calbedor.main.club.bean.TopicEntity;
import com.calbedor.main.club.utils.DataSourceUtil;
import com.calbedor.mainlib.business.ui.selectimg.adapter.ArrayListAdapter;

import java.util.ArrayList;
import java.util.List;

public class HotclubAdapter extends ArrayListAdapter<TopicEntity> {
	/**
	 * Public so callers can clear it directly; item ids are simply positions in this list.
	 */
	public List<TopicEntity> list = new ArrayList<TopicEntity>();
	private UserInfoClickListener userInfoClickListener;

	/**
	 * 用户信息区域的点击事件监听
	 */
	public interface UserInfoClickListener {
		void onUserInfoClick(String memberID, String nickName);
	}

	public HotclubAdapter(Activity activity) {
		super(activity);
		mContext = activity;
	}
	public void setOnUserInfoClickListener(UserInfoClickListener listener) {
		this.userInfoClickListener = listener;
	}
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public void setList(List<TopicEntity> list) {
		// Appends rather than replaces, so a caller loading page 1 must clear list first, as the
		// activity does.
		this.list.addAll(list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHoder = null;
		if (convertView == null) {
			viewHoder = new ViewHolder();
			// Inflated without a parent and looked up once; the holder stored in the tag lets
			// recycled views skip the findViewById calls.
			convertView = mContext.getLayoutInflater().inflate(R.layout.hot_club_list_item, null);
			viewHoder.publisher_img_iv = (AHCircularImageView) convertView
					.findViewById(R.id.iv_user_icon);
			viewHoder.isVip = (ImageView)convertView.findViewById(R.id.iv_certificate_car);
			viewHoder.publisher_name_tv = (TextView) convertView.findViewById(R.id.tv_user_name);
			viewHoder.user_car_tv = (TextView) convertView.findViewById(R.id.tv_user_car);
			viewHoder.post_time_tv = (TextView) convertView.findViewById(R.id.tv_reply_time);
			viewHoder.topic_name_tv = (TextView) convertView.findViewById(R.id.tv_hotclub_title);
			viewHoder.post_content_tv = (TextView) convertView.findViewById(R.id.tv_hotclub_content);
			viewHoder.isHasPic_tv = convertView.findViewById(R.id.ispic_lable);
			viewHoder.post_num_tv = (TextView) convertView.findViewById(R.id.tv_reply_count);
			viewHoder.hot_topic_club_name_tv = (TextView) convertView.findViewById(R.id.tv_hot_topic_club_name);
			convertView.setBackgroundResource(R.drawable.series_item_bg);
			convertView.setTag(viewHoder);

		} else {
			viewHoder = (ViewHolder) convertView.getTag();
		}
        final TopicEntity item = list.get(position);
        viewHoder.publisher_name_tv.setText(item.getNickName());
        // An empty head image URL falls back to the default picture, so a recycled avatar does not
        // keep another user's image.
        if(TextUtils.isEmpty(item.getHeadImg())){
            viewHoder.publisher_img_iv.setImageResource(R.drawable.userpic_default);
        }else{
            viewHoder.publisher_img_iv.setImageUrl(item.getHeadImg());
        }
        if(item.isVip()){
			viewHoder.isVip.setVisibility(View.VISIBLE);
        }else{
			viewHoder.isVip.setVisibility(View.GONE);
        }

        //车系标签
        viewHoder.user_car_tv.setText(item.getAuthSeries());

        viewHoder.post_time_tv.setText(getDateString(item.getPostTopicDate()));
        viewHoder.topic_name_tv.setText(item.getTitle());
		// Read topics use color05 and unread ones color02; the flag is set by the activity's item
		// click handler.
		viewHoder.topic_name_tv.setTextColor(item.isHaveRead() ? mContext
				.getResources().getColor(R.color.color05) : mContext
				.getResources().getColor(R.color.color02));

		// The abstract shows only when the topic has text and the forum abstract mode allows it;
		// otherwise its text is also cleared so a recycled row holds no stale content.
		if (!TextUtils.isEmpty(item.getTopicInfo()) && getForumAbstractStatus()) {
			viewHoder.post_content_tv.setVisibility(View.VISIBLE);
			viewHoder.post_content_tv.setText(item.getTopicInfo());
		} else {
			viewHoder.post_content_tv.setVisibility(View.GONE);
			viewHoder.post_content_tv.setText("");
		}

        if(item.getIsPicTopic()){
            viewHoder.isHasPic_tv.setVisibility(View.VISIBLE);
        }else{
            viewHoder.isHasPic_tv.setVisibility(View.GONE);
        }
        // The reply count string is shown with 回 appended.
        viewHoder.post_num_tv.setText(item.getReplycount().concat("回"));
        viewHoder.hot_topic_club_name_tv.setText(item.getBbsName());
		// Both click listeners are rebound on every call, so a recycled row reports the member id
		// and post user name of the topic it now shows.
		viewHoder.publisher_name_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (userInfoClickListener != null) {
					userInfoClickListener.onUserInfoClick(String.valueOf(item.getMemberId()), item.getPostUserName());
				}
			}
		});
		viewHoder.publisher_img_iv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (userInfoClickListener != null) {
					userInfoClickListener.onUserInfoClick(String.valueOf(item.getMemberId()), item.getPostUserName());
				}
			}
		});
        return convertView;
    }
    /**
     * Keeps the text after the first '-' up to the last ':', so "YYYY-MM-DD hh:mm:ss" becomes
     * "MM-DD hh:mm"; with no '-', indexOf gives -1 and the whole start is kept.
     */
    private String getDateString(String date){
        String str=null;
        str = date.substring(date.indexOf("-")+1);
        str = str.substring(0, str.lastIndexOf(":"));
        return str;
    }

	//获取论坛摘要标示，0为不显示，其余显示
	public boolean getForumAbstractStatus() {
		int flag = DataSourceUtil.getForumAbstractMode();
		return flag != 0;
	}

	/**
	 * Caches a row's child views so getView can bind without repeated lookups.
	 */
	static class ViewHolder {
		private AHCircularImageView publisher_img_iv;
		private TextView publisher_name_tv;
		private TextView user_car_tv;
		private TextView post_time_tv;
		private TextView topic_name_tv;
		private TextView post_content_tv;
		private View isHasPic_tv;
		private TextView post_num_tv;
		private TextView hot_topic_club_name_tv;
		private ImageView isVip;
	}

}
