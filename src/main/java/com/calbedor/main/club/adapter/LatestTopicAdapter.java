/*
 * Binds TopicEntity rows into a list of forum topics: each row shows the poster's avatar and name,
 * a level badge, a title colored by read state, an optional abstract, a footer, and up to three
 * thumbnails. getView inflates or reuses a row, caches its views in ViewHolder, resets the picture
 * views, then branches on getIsLive into the live footer or the normal footer plus images. Taps on
 * the avatar or name go to the listener given to setOnUserInfoClickListener. updataView recolors
 * one visible row's title without rebinding it.
 */
package com.calbedor.main.club.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.calbedor.commonlib.view.imageview.AHPictureView;
import com.calbedor.commontools.android.ScreenUtils;
import com.calbedor.main.club.R;
import com.calbedor.main.club.bean.TopicEntity;
import com.calbedor.main.club.utils.ClubImageUtils;
import com.calbedor.main.club.utils.DataSourceUtil;
import com.calbedor.main.club.utils.NightModeHelper;
import com.calbedor.main.club.utils.StringUtil;
import com.calbedor.mainlib.business.ui.selectimg.adapter.ArrayListAdapter;
import com.calbedor.mainlib.common.util.ResUtil;

public class LatestTopicAdapter extends ArrayListAdapter<TopicEntity> {
	
	public void setOnUserInfoClickListener(
			UserInfoClickListener userInfoClickListener) {
		this.userInfoClickListener = userInfoClickListener;
	}

	private UserInfoClickListener userInfoClickListener;
	
	private int imageWidth;
	
	private int imageHeight;
	
	/**
	 * Field initializers run after super(activity) returns, so these three read whatever mContext
	 * the base constructor left; this one is 3dp in pixels, used as side padding of the live tag.
	 */
	private final int size = ScreenUtils.dpToPxInt(mContext, 3);
	
	/**
	 * Title color for topics already read; updataView applies the same resource to a row once it
	 * is read.
	 */
	private int readColor = ResUtil.getColor(mContext, "ahlib_textcolor01");
	
	private int unReadColor = ResUtil.getColor(mContext, "ahlib_textcolor06");
	
	public LatestTopicAdapter(Activity activity){
		super(activity);
		// 三张图片平分屏幕宽度减去 44dp 后的空间，高宽比 3:4
		imageWidth = (ScreenUtils.getScreenWidth(activity) - ScreenUtils.dpToPxInt(activity,44))/3;
		// Example: a 1080px screen at density 3 gives (1080 - 132) / 3 = 316px wide and 316 * 3 /
		// 4 = 237px high, the size requested for each thumbnail.
		imageHeight =  (int) ((double)(imageWidth*3)/4);
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder viewHoder;
		final TopicEntity item = mList.get(position);
		// A new row is inflated and its views are cached in the tag, so recycled rows skip every
		// findViewById call.
		if (convertView == null) {
			convertView = mContext.getLayoutInflater().inflate(R.layout.latest_topic_list_item, null);
			viewHoder = new ViewHolder();
			viewHoder.ivUseIcon = (AHPictureView) convertView.findViewById(R.id.iv_user_icon);
			viewHoder.tvPostUserName = (TextView) convertView.findViewById(R.id.tv_user_name);
			viewHoder.tvUserCar = (TextView)convertView.findViewById(R.id.tv_user_car);
			viewHoder.ivCertificateCar = (ImageView)convertView.findViewById(R.id.iv_certificate_car);
			viewHoder.tvTopicTitle = (TextView) convertView.findViewById(R.id.tv_latest_topic_item_topic_title);
			viewHoder.tvTopicContent = (TextView) convertView.findViewById(R.id.tv_latest_topic_item_topic_content);
			viewHoder.tvBbsName = (TextView) convertView.findViewById(R.id.tv_latest_topic_item_bbs_name);
			viewHoder.tvReplyCount = (TextView) convertView.findViewById(R.id.tv_latest_topic_item_reply_count);
			viewHoder.llPictureView = (LinearLayout) convertView.findViewById(R.id.ll_latest_topic_item_picture_view);
			viewHoder.ivFirstPicture = (AHPictureView) convertView.findViewById(R.id.iv_latest_topic_item_first_picture);
			viewHoder.ivSecondPicture = (AHPictureView) convertView.findViewById(R.id.iv_latest_topic_item_second_picture);
			viewHoder.ivThirdPicture = (AHPictureView) convertView.findViewById(R.id.iv_latest_topic_item_third_picture);
			convertView.setTag(viewHoder);
		} else {
			viewHoder = (ViewHolder) convertView.getTag();
		}
		
		// A null or empty URL falls back to the default picture, so a recycled row never keeps the
		// previous poster's avatar.
		if (!TextUtils.isEmpty(item.getUserPic())){
			viewHoder.ivUseIcon.setPictureUrl(item.getUserPic());
		} else {
			viewHoder.ivUseIcon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.userpic_default));
		}
		ClubImageUtils.setCircleView(mContext,viewHoder.ivUseIcon);
		viewHoder.tvPostUserName.setText(item.getUserName());
		viewHoder.tvUserCar.setText(item.getAuthSeries());
		// Recycled rows carry the last item's color, so the title color is set on every bind.
		viewHoder.tvTopicTitle.setTextColor(item.isHaveRead() ? readColor : unReadColor);
		viewHoder.tvTopicTitle.setText(item.getTitle());
		// The abstract shows only when it has text and the abstract mode is not off; otherwise it
		// is cleared and takes no space.
		if (!TextUtils.isEmpty(item.getTopicInfo()) && getForumAbstractStatus()){
			viewHoder.tvTopicContent.setVisibility(View.VISIBLE);
			viewHoder.tvTopicContent.setText(item.getTopicInfo());
		} else {
			viewHoder.tvTopicContent.setVisibility(View.GONE);
			viewHoder.tvTopicContent.setText("");
		}
		// A role outside 0 to 3 leaves the badge as the recycled row last had it.
		setUserVipItem(item.getAuthLevel(), viewHoder.ivCertificateCar);
		// All picture views are hidden before branching, so live items never show images and
		// normal items show only the slots they fill; INVISIBLE keeps each empty slot's space.
		viewHoder.llPictureView.setVisibility(View.GONE);
		viewHoder.ivFirstPicture.setVisibility(View.INVISIBLE);
		viewHoder.ivSecondPicture.setVisibility(View.INVISIBLE);
		viewHoder.ivThirdPicture.setVisibility(View.INVISIBLE);
		// 1.3333334f is 4/3, the same proportion as imageWidth to imageHeight.
		viewHoder.ivFirstPicture.setAspectRatio(1.3333334f);
		viewHoder.ivSecondPicture.setAspectRatio(1.3333334f);
		viewHoder.ivThirdPicture.setAspectRatio(1.3333334f);
		if (item.getIsLive() == 1){
			setLiveItemBottom(item, viewHoder);
		} else {
			setItemBottom(item, viewHoder);
			setNormalItemPic(item, viewHoder);
		}
		
		// Each listener captures the item for this position and is set again on every bind, so a
		// recycled row reports its current poster, with the user id passed as a string.
		viewHoder.ivUseIcon.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (userInfoClickListener != null){
					userInfoClickListener.onUserInfoClick(String.valueOf(item.getUserId()), item.getUserName());
				}
			}
		});
		
		viewHoder.tvPostUserName.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (userInfoClickListener != null){
					userInfoClickListener.onUserInfoClick(String.valueOf(item.getUserId()), item.getUserName());
				}
			}
		});
		
		return NightModeHelper.getNightView(convertView, mContext);
	}
	
	/**
	 * Maps author level 0 to a hidden badge that keeps its space, and 1, 2 or 3 to the matching
	 * level icon.
	 */
	private void setUserVipItem(int role, ImageView userVipView){
		switch (role) {
		case 0:
			userVipView.setVisibility(View.INVISIBLE);
			break;
		case 1:
			userVipView.setVisibility(View.VISIBLE);
			userVipView.setImageResource(R.drawable.icon_lv1);
			break;
		case 2:
			userVipView.setVisibility(View.VISIBLE);
			userVipView.setImageResource(R.drawable.icon_lv2);
			break;
		case 3:
			userVipView.setVisibility(View.VISIBLE);
			userVipView.setImageResource(R.drawable.icon_lv3);
			break;

		default:
			break;
		}
	}
	
	
	/**
	 * The live footer puts the live label in tvBbsName and a time in tvReplyCount: status 2 shows
	 * the replay time, status 0 the start time, both as plain 11sp text; any other status shows
	 * the start time with a 9sp tagged label and padding of size on both sides. Every branch sets
	 * color, background, size and padding, so a recycled row keeps none of its old style.
	 */
	private void setLiveItemBottom(TopicEntity item , ViewHolder viewHoder){
	    viewHoder.tvBbsName.setText(StringUtil.getLiveText(item, 0));
	    switch (item.getLiveStatusCode()) {
			case 2:
				viewHoder.tvReplyCount.setText(item.getReplayshowtime());
				viewHoder.tvBbsName.setTextColor(mContext.getResources().getColor(R.color.ahlib_color_a1));
				viewHoder.tvBbsName.setBackgroundResource(0);
				viewHoder.tvBbsName.setTextSize(11);
				viewHoder.tvBbsName.setPadding(0, 0, 0, 0);
				break;
			case 0:
				viewHoder.tvReplyCount.setText(item.getStartTime());
				viewHoder.tvBbsName.setTextColor(mContext.getResources().getColor(R.color.ahlib_color_a1));
				viewHoder.tvBbsName.setBackgroundResource(0);
				viewHoder.tvBbsName.setTextSize(11);
				viewHoder.tvBbsName.setPadding(0, 0, 0, 0);
				break;
			default:
				viewHoder.tvReplyCount.setText(item.getStartTime());
				viewHoder.tvBbsName.setTextColor(mContext.getResources().getColor(R.color.ahlib_color_b9));
				viewHoder.tvBbsName.setBackgroundResource(R.drawable.live_tag_seletor);
				viewHoder.tvBbsName.setTextSize(9);
				viewHoder.tvBbsName.setPadding(size, 0, size, 0);
				break;
		}
	}
	/**
	 * Splits the comma-separated image list and fills only indices 0 to 2; for "a,b" the first two
	 * slots show and the third stays invisible, and entries past the third are ignored.
	 */
	private void setNormalItemPic(TopicEntity item , ViewHolder holder) {
		if(item.getIsLive() !=1){
			String images = item.getJhImgs();
			if (!TextUtils.isEmpty(images)) {
				holder.llPictureView.setVisibility(View.VISIBLE);
				String[] imgs = images.split(",");
				for (int i = 0; i < imgs.length; i++) {
					if (i == 0){
						// Each slot gets the placeholder before its URL, at the size computed in
						// the constructor.
						holder.ivFirstPicture.setDisplayOptions(ClubImageUtils.getPlaceHolderOptions(mContext, R.drawable.logo_640_320));
						holder.ivFirstPicture.setPictureUrl(imgs[i],imageWidth,imageHeight);
						holder.ivFirstPicture.setVisibility(View.VISIBLE);
					}
					if (i == 1) {
						holder.ivSecondPicture.setDisplayOptions(ClubImageUtils.getPlaceHolderOptions(mContext, R.drawable.logo_640_320));
						holder.ivSecondPicture.setPictureUrl(imgs[i],imageWidth,imageHeight);
						holder.ivSecondPicture.setVisibility(View.VISIBLE);
					}
					
					if (i == 2) {
						holder.ivThirdPicture.setDisplayOptions(ClubImageUtils.getPlaceHolderOptions(mContext, R.drawable.logo_640_320));
						holder.ivThirdPicture.setPictureUrl(imgs[i],imageWidth,imageHeight);
						holder.ivThirdPicture.setVisibility(View.VISIBLE);
					}
				}
			}
		}
	}
	
	/**
	 * The normal footer shows the reply count followed by the 回帖 suffix and the forum name cut by
	 * StringUtil to 12, and clears the padding and background a live row may have left; text size
	 * is not reset here.
	 */
	private void setItemBottom(TopicEntity item , ViewHolder holder){
		holder.tvReplyCount.setText(item.getReplyCounts() + "回帖");
		holder.tvBbsName.setText(StringUtil.getLimitString(item.getBbsName(), 12));
		holder.tvBbsName.setTextColor(mContext.getResources().getColor(R.color.color19));
		holder.tvBbsName.setPadding(0, 0, 0, 0);
		holder.tvBbsName.setBackgroundResource(0);
	}
	
	static class ViewHolder {
		AHPictureView ivUseIcon;  //用户头像
		ImageView ivCertificateCar;//车主认证
		TextView tvPostUserName;  //发帖人姓名
		TextView tvUserCar; //用户车系
		TextView tvTopicTitle;  // 主题贴title
		TextView tvTopicContent; //主题贴内容
		TextView tvBbsName;  // 交流区名称
		TextView tvReplyCount; // 回帖数量
		LinearLayout llPictureView; //图片加载父布局，图片最多3张
		AHPictureView ivFirstPicture; //第一张图片
		AHPictureView ivSecondPicture; //第二张图片
		AHPictureView ivThirdPicture; //第三张图片
	}
	
	
	/**
	 * Recolors the title of one row as read without calling notifyDataSetChanged. The child index
	 * is the offset from the first visible row: with rows 5 to 9 visible, position 7 is child 2.
	 * Rows off screen are skipped, as they are rebuilt by getView.
	 */
	public void updataView(int position, ListView listView){
		// 得到第一个可显示控件的位置，
		int visiblePosition = listView.getFirstVisiblePosition();
		// 只有当要更新的view在可见的位置时才更新，不可见时，跳过不更新
		if (position >= visiblePosition && position <= listView.getLastVisiblePosition()) {
			// 得到要更新的item的view
			View view = listView.getChildAt(position - visiblePosition);
			// 从view中取得holder
			ViewHolder holder = (ViewHolder) view .getTag();
			holder.tvTopicTitle.setTextColor(ResUtil.getColor(mContext, "ahlib_textcolor01"));
		}
	}
	
	public interface UserInfoClickListener{
		void onUserInfoClick(String userId, String userName);
	}
	
	/**
	 * Any mode value other than this one turns the abstract on.
	 */
	private static final int FORUM_ABSTRACT_MODE_OFF = 0;
	
	private boolean getForumAbstractStatus() {
		int status = DataSourceUtil.getForumAbstractMode();
		return status != FORUM_ABSTRACT_MODE_OFF;
    }
}
