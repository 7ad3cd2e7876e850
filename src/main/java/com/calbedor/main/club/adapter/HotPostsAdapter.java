/*
 * ListView adapter for hot posts. Each row shows the poster's avatar, name, level badge and car,
 * the post time, the title, an optional summary, and a bottom line that differs between live posts
 * and ordinary posts. getView builds a ViewHolder of the row's views when it inflates a row, binds
 * the TopicEntity at that position, and returns the row through NightModeHelper.getNightView. Read
 * and unread title colors and a 3dp padding are resolved once in the constructor. Avatar and name
 * taps go to the UserInfoClickListener, and updataView recolors one visible title in place.
 */
package com.calbedor.main.club.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.calbedor.commonlib.tools.ScreenUtils;
import com.calbedor.commonlib.view.imageview.AHPictureView;
import com.calbedor.main.club.R;
import com.calbedor.main.club.bean.TopicEntity;
import com.calbedor.main.club.utils.ClubImageUtils;
import com.calbedor.main.club.utils.DataSourceUtil;
import com.calbedor.main.club.utils.NightModeHelper;
import com.calbedor.main.club.utils.StringUtil;
import com.calbedor.mainlib.business.ui.selectimg.adapter.ArrayListAdapter;
import com.calbedor.mainlib.common.util.ResUtil;

/**
 * 
 * 热帖列表适配器类   updataView
 * 
 * 
 */
public class HotPostsAdapter extends ArrayListAdapter<TopicEntity> {
	private int unReadColor;
	private int readColor;
	/**
	 * Horizontal padding of 3dp, converted to pixels, applied to the live badge in the default
	 * branch of setLiveItemBottom.
	 */
	private int size;
	public HotPostsAdapter(Activity context){
		super(context);
		size = ScreenUtils.dpToPxInt(mContext,3.0F);
		// Both title colors are looked up once here instead of on every bind.
		readColor=context.getResources().getColor(R.color.color05);
		unReadColor=context.getResources().getColor(R.color.textcolor06);
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHoder;
		if(convertView==null){
			viewHoder=new ViewHolder();
			convertView=mContext.getLayoutInflater().inflate(R.layout.hot_club_list_item, null);
			viewHoder.publisher_img_iv = (AHPictureView)convertView.findViewById(R.id.iv_user_icon);
			viewHoder.isVip = (ImageView)convertView.findViewById(R.id.iv_certificate_car);
			viewHoder.publisher_name_tv = (TextView)convertView.findViewById(R.id.tv_user_name);
			viewHoder.user_car_tv = (TextView)convertView.findViewById(R.id.tv_user_car);
			viewHoder.post_time_tv = (TextView)convertView.findViewById(R.id.tv_reply_time);

			viewHoder.topic_name_tv = (TextView)convertView.findViewById(R.id.tv_hotclub_title);
			viewHoder.post_content_tv = (TextView)convertView.findViewById(R.id.tv_hotclub_content);
			viewHoder.isHasPic_tv = (TextView)convertView.findViewById(R.id.ispic_lable);
			viewHoder.post_num_tv = (TextView)convertView.findViewById(R.id.tv_reply_count);
			viewHoder.hot_topic_club_name_tv = (TextView) convertView.findViewById(R.id.tv_hot_topic_club_name);
			// The background and tag are set only when a row is inflated; recycled rows keep them.
			convertView.setBackgroundResource(R.drawable.series_item_bg);
			convertView.setTag(viewHoder);
		}else{
			viewHoder=(ViewHolder) convertView.getTag();
		}

		final TopicEntity item = mList.get(position);
		viewHoder.publisher_name_tv.setText(item.getNickName());

		// An empty head image URL shows the default avatar drawable instead of loading a URL.
		if(TextUtils.isEmpty(item.getHeadImg())){
			viewHoder.publisher_img_iv.setPictureResource(R.drawable.userpic_default);
		}else{
			viewHoder.publisher_img_iv.setPictureUrl(item.getHeadImg());
		}
		ClubImageUtils.setCircleView(mContext, viewHoder.publisher_img_iv);
		setUserVipItem(item.getAuthLevel(),viewHoder.isVip);
		viewHoder.user_car_tv.setText(item.getAuthSeries());
		viewHoder.post_time_tv.setText(getDateString(item.getPostTopicDate()));
		
		viewHoder.topic_name_tv.setText(item.getTitle());

		// The summary shows only when the topic has text and the abstract mode is non-zero.
		// Otherwise the view is hidden and cleared, so a recycled row shows no stale summary.
		if(!(TextUtils.isEmpty(item.getTopicInfo())) && getForumAbstractStatus()){
			viewHoder.post_content_tv.setVisibility(View.VISIBLE);
			viewHoder.post_content_tv.setText(item.getTopicInfo());
		}else{
			viewHoder.post_content_tv.setVisibility(View.GONE);
			viewHoder.post_content_tv.setText("");
		}

		viewHoder.topic_name_tv.setTextColor(item.isHaveRead()? readColor:unReadColor);

		// An isLive value of 1 selects the live bottom line; any other value uses the reply count
		// and picture badge.
		if(item.getIsLive()==1){
			setLiveItemBottom(item,viewHoder);
		}else{
			setItemBottom(item,viewHoder);
		}

		viewHoder.hot_topic_club_name_tv.setText(StringUtil.getLimitString(item.getBbsName(),12));

		// Listeners are created on each bind so they capture this position's item, not the item a
		// recycled row showed before.
		viewHoder.publisher_name_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(userInfoClickListener!=null){
					userInfoClickListener.onUserInfoClick(String.valueOf(item.getMemberId()),item.getPostUserName());
				}
			}
		});

		// The avatar reports the same member id and user name as the name text.
		viewHoder.publisher_img_iv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(userInfoClickListener!=null){
					userInfoClickListener.onUserInfoClick(String.valueOf(item.getMemberId()),item.getPostUserName());
				}
			}
		});

		return NightModeHelper.getNightView(convertView,mContext);
	}

	/**
	 * 设置用户等级图片
	 * @param userType
	 * @param isVip
	 */
	private void setUserVipItem(int userType, ImageView isVip) {
		// Levels 0 to 3 are handled. Any other value leaves the badge as the recycled row last had
		// it.
		switch (userType) {
		case 0:
			isVip.setVisibility(View.INVISIBLE);
			break;
		case 1:
			isVip.setVisibility(View.VISIBLE);
			isVip.setImageResource(R.drawable.icon_lv1);
			break;
		case 2:
			isVip.setVisibility(View.VISIBLE);
			isVip.setImageResource(R.drawable.icon_lv2);

			break;
		case 3:
			isVip.setVisibility(View.VISIBLE);
			isVip.setImageResource(R.drawable.icon_lv3);
			break;
		default:
			break;
		}
	}

	private void setLiveItemBottom(TopicEntity item, ViewHolder viewHoder) {
		// Live rows always show the badge with StringUtil.getLiveText and hide the club name,
		// which setItemBottom shows again for ordinary rows.
		viewHoder.isHasPic_tv.setText(StringUtil.getLiveText(item,0));
		viewHoder.isHasPic_tv.setVisibility(View.VISIBLE);
		viewHoder.hot_topic_club_name_tv.setVisibility(View.GONE);
		// Status 2 shows the replay time and status 0 the start time, both with an 11sp badge. Any
		// other status clears the text and uses a 9sp badge with padding.
		switch (item.getLiveStatusCode()) {
		case 2:
			viewHoder.post_num_tv.setText(TextUtils.isEmpty(item.getReplayshowtime())?"":item.getReplayshowtime());
			viewHoder.isHasPic_tv.setTextColor(mContext.getResources().getColor(R.color.ahlib_color_a1));
			viewHoder.isHasPic_tv.setTextSize(11);
			break;
		case 0://直播预告状态
			viewHoder.post_num_tv.setText(TextUtils.isEmpty(item.getStartTime())?"": item.getStartTime());
			viewHoder.isHasPic_tv.setTextColor(mContext.getResources().getColor(R.color.ahlib_color_a1));
			viewHoder.isHasPic_tv.setTextSize(11);
			break;
		default:
			viewHoder.post_num_tv.setText("");
			viewHoder.isHasPic_tv.setTextColor(mContext.getResources().getColor(R.color.ahlib_color_a1));
			viewHoder.isHasPic_tv.setTextSize(9);
			viewHoder.isHasPic_tv.setPadding(size,0,size,0);
			break;
		}
	}
	
	private void setItemBottom(TopicEntity entity,ViewHolder viewHoder) {
		// The reply count is a string with the suffix appended, so "12" becomes "12回帖".
		viewHoder.post_num_tv.setText(entity.getReplyCount().concat("回帖"));
		// Live rows reuse this badge, so its text, size and color are all set again here for
		// picture posts.
		if(entity.getIsPicTopic()){
			viewHoder.isHasPic_tv.setVisibility(View.VISIBLE);
			viewHoder.isHasPic_tv.setText("图");
			viewHoder.isHasPic_tv.setTextSize(11);
			viewHoder.isHasPic_tv.setTextColor(mContext.getResources().getColor(R.color.color01));
		}else{
			viewHoder.isHasPic_tv.setVisibility(View.GONE);
		}
		
		viewHoder.hot_topic_club_name_tv.setVisibility(View.VISIBLE);
		viewHoder.post_num_tv.setVisibility(View.VISIBLE);
	}

	/**
	 * 去掉第一个“-”之前的部分和最后一个“:”之后的部分
	 * @param time
	 * @return
	 */
	private String getDateString(String time) {
		// A null or empty time is returned as is. Example: for "A-B C:D", the first '-' cuts off
		// "A-" and the last ':' cuts off ":D", leaving "B C".
		if(!TextUtils.isEmpty(time)){
			int index = time.indexOf("-");
			time = time.substring(index+1);
			index = time.lastIndexOf(":");
			return time.substring(0,index);
		}else{
			return time;
		}
	}


	public interface UserInfoClickListener{
		void onUserInfoClick(String userId,String userName);
	}

	private UserInfoClickListener userInfoClickListener;
	public void setOnUserInfoClickListener(UserInfoClickListener userInfoClickListener){
		this.userInfoClickListener = userInfoClickListener;
	}

	public boolean getForumAbstractStatus() {
		// Mode 0 turns summaries off, and any other mode value turns them on.
		int mode = DataSourceUtil.getForumAbstractMode();
		boolean is = false;

		if(mode == 0){
			is = false;
		}else{
			is = true;
		}

		return is;
	}

	/**
	 * Holds the row's child views and is stored in the row tag, so recycled rows skip
	 * findViewById.
	 */
	static class ViewHolder{
		private AHPictureView publisher_img_iv;
		private ImageView isVip;
		private TextView publisher_name_tv;
		private TextView user_car_tv;
		private TextView post_time_tv;
		private TextView topic_name_tv;
		private TextView post_content_tv;
		private TextView isHasPic_tv;
		private TextView post_num_tv;
		private TextView hot_topic_club_name_tv;
	}

	public void updataView(int position, ListView listView){
		int start = listView.getFirstVisiblePosition();
		int end = listView.getLastVisiblePosition();
		// Only visible rows are recolored. The child index is the position minus the first visible
		// position, and off-screen rows get their color on the next getView.
		if(position >= start && position <= end){
			View view = listView.getChildAt(position - start);
			ViewHolder holder = (ViewHolder) view.getTag();
			holder.topic_name_tv.setTextColor(ResUtil.getColor(mContext, "ahlib_textcolor01"));
		}
	}

}
