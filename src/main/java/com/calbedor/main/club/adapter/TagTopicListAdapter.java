/*
 * Binds topic entries into list rows through a ViewHolder. Each row shows the author's avatar and
 * name, a certification badge, a title coloured by read state, an optional abstract, and either
 * live-broadcast or regular bottom info with up to three pictures. Because rows are recycled,
 * getView hides the picture area and all three slots before the live or normal branch fills them
 * again. Taps on the avatar or name go to the listener given to setOnUserInfoClickListener.
 * updataView recolours the title of one visible row without rebinding the list.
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

/**
 * 标签帖列表
 */
public class TagTopicListAdapter extends ArrayListAdapter<TopicEntity> {
	/**
	 * Abstract mode value meaning "hidden"; any other value returned by DataSourceUtil shows the
	 * abstract.
	 */
	private static final int FORUM_ABSTRACT_MODE_OFF = 0;
	/**
	 * Title colours for read and unread topics, resolved once in the constructor rather than on
	 * every bind.
	 */
	private int readColor;
	private int unReadColor;
	/**
	 * 3dp converted to pixels and used as the left and right padding of the live status tag. Field
	 * initialisers run after super(context) returns, so mContext here is whatever the
	 * ArrayListAdapter constructor set.
	 */
	private final int size = ScreenUtils.dpToPxInt(mContext, 3);

	public void setOnUserInfoClickListener(UserInfoClickListener mListener) {
		mUserInfoClickListener = mListener;
	}

	/**
	 * When this is null, taps on the avatar or name do nothing.
	 */
	private UserInfoClickListener mUserInfoClickListener;

	public interface UserInfoClickListener {
		void onUserInfoClick(String userId, String userName);
	}

	public TagTopicListAdapter(Activity context) {
		super(context);
		readColor = context.getResources().getColor(R.color.color05);
		unReadColor = context.getResources().getColor(R.color.textcolor06);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final TopicEntity item = mList.get(position);
		ViewHolder holder = null;
		// Views are looked up only when a row is first inflated and are cached in the tag. A
		// recycled row reuses that holder.
		if (convertView == null) {
			convertView = mContext.getLayoutInflater().inflate(
					R.layout.tag_topic_list_item, null);
			holder = new ViewHolder();
			holder.ivUseIcon = (AHPictureView) convertView
					.findViewById(R.id.iv_user_icon);
			holder.tvPostUserName = (TextView) convertView
					.findViewById(R.id.tv_user_name);
			holder.tvUserCar = (TextView) convertView
					.findViewById(R.id.tv_user_car);
			holder.ivCertificateCar = (ImageView) convertView
					.findViewById(R.id.iv_certificate_car);
			holder.tvTopicTitle = (TextView) convertView
					.findViewById(R.id.tv_tag_topic_item_topic_title);
			holder.tvTopicContent = (TextView) convertView
					.findViewById(R.id.tv_tag_topic_item_topic_content);
			holder.tvBbsName = (TextView) convertView
					.findViewById(R.id.tv_tag_topic_item_bbs_name);
			holder.tvReplyCount = (TextView) convertView
					.findViewById(R.id.tv_tag_topic_item_reply_count);
			holder.tagTopicPictureView = (LinearLayout) convertView
					.findViewById(R.id.ll_tag_topic_item_picture_view);
			holder.ivFirstPicture = (AHPictureView) convertView
					.findViewById(R.id.iv_tag_topic_item_first_picture);
			holder.ivSecondPicture = (AHPictureView) convertView
					.findViewById(R.id.iv_tag_topic_item_second_picture);
			holder.ivThirdPicture = (AHPictureView) convertView
					.findViewById(R.id.iv_tag_topic_item_third_picture);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// An empty picture URL falls back to the bundled default avatar. Either way the image is
		// then made circular.
		if (!TextUtils.isEmpty(item.getUserPic())) {
			holder.ivUseIcon.setPictureUrl(item.getUserPic());
		} else {
			holder.ivUseIcon.setImageDrawable(mContext.getResources()
					.getDrawable(R.drawable.userpic_default));
		}
		ClubImageUtils.setCircleView(mContext, holder.ivUseIcon);

		holder.tvPostUserName.setText(item.getUserName());
		holder.tvUserCar.setText(item.getAuthSeries());
		holder.tvTopicTitle.setTextColor(item.isHaveRead() ? readColor
				: unReadColor);
		holder.tvTopicTitle.setText(item.getTitle());
		// The abstract appears only if the topic has text and abstract mode is on. Otherwise the
		// view is collapsed and cleared, so a recycled row shows no stale text.
		if (!TextUtils.isEmpty(item.getTopicInfo()) && getForumAbstractStatus()) {
			holder.tvTopicContent.setVisibility(View.VISIBLE);
			holder.tvTopicContent.setText(item.getTopicInfo());
		} else {
			holder.tvTopicContent.setVisibility(View.GONE);
			holder.tvTopicContent.setText("");
		}

		setUserVipItem(item.getAuthLevel(), holder.ivCertificateCar);
		// Resets the picture container and all three slots first, so setNormalItemPic needs to
		// show only the slots that have URLs. A topic with two images leaves the third slot
		// INVISIBLE, and it keeps its space.
		holder.tagTopicPictureView.setVisibility(View.GONE);
		holder.ivFirstPicture.setVisibility(View.INVISIBLE);
		holder.ivSecondPicture.setVisibility(View.INVISIBLE);
		holder.ivThirdPicture.setVisibility(View.INVISIBLE);

		// An isLive value of exactly 1 selects the live layout, which shows no pictures. Every
		// other value is treated as a normal post.
		if (item.getIsLive() == 1) {
			setLiveItemBottom(item, holder); // 列表直播 底部信息
		} else {
			setItemBottom(item, holder); // 列表普通 底部信息
			setNormalItemPic(item, holder);// 列表普通 图片信息
		}
		// Both listeners are replaced on every bind and capture the final item, so a tap reports
		// the topic the row currently shows. The user id is passed on as a String.
		holder.ivUseIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mUserInfoClickListener != null) {
					mUserInfoClickListener.onUserInfoClick(
							String.valueOf(item.getUserId()), item.getUserName());
				}
			}
		});
		holder.tvPostUserName.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mUserInfoClickListener != null) {
					mUserInfoClickListener.onUserInfoClick(
							String.valueOf(item.getUserId()), item.getUserName());
				}
			}
		});
		// Returns whatever NightModeHelper gives back for the row, not necessarily convertView
		// itself.
		return NightModeHelper.getNightView(convertView, mContext);
	}

	/**
	 * Levels 1 to 3 show the matching badge and 0 hides it. Any other level changes nothing, so
	 * the view keeps its earlier state.
	 */
	private void setUserVipItem(int authLevel, ImageView ivCertificateCar) {
		switch (authLevel) {
		case 0:// 未认证
			ivCertificateCar.setVisibility(View.INVISIBLE);
			break;
		case 1:
			ivCertificateCar.setVisibility(View.VISIBLE);
			ivCertificateCar.setImageResource(R.drawable.icon_lv1);
			break;
		case 2:
			ivCertificateCar.setVisibility(View.VISIBLE);
			ivCertificateCar.setImageResource(R.drawable.icon_lv2);
			break;
		case 3:
			ivCertificateCar.setVisibility(View.VISIBLE);
			ivCertificateCar.setImageResource(R.drawable.icon_lv3);
			break;
		}
	}

	private void setNormalItemPic(TopicEntity item, ViewHolder holder) { // 普通图片
		if (item.getIsLive() == 1) {
			return; // 直播不显示图片
		}

		// The image field is a comma-separated URL list, and only the first three entries are
		// used. For "a,b,c,d", slots one to three get a, b and c, and d is dropped. Trailing empty
		// parts are removed by split, so "a," fills only the first slot.
		String imgs = item.getJhImgs();
		if (!TextUtils.isEmpty(imgs)) {
			holder.tagTopicPictureView.setVisibility(View.VISIBLE);
			String img[] = imgs.split(",");
			for (int i = 0; i < img.length; i++) {
				if (i == 0) {
					holder.ivFirstPicture.setPictureUrl(img[i]);

					holder.ivFirstPicture.setVisibility(View.VISIBLE);
					holder.ivFirstPicture
							.setDisplayOptions(ClubImageUtils
									.getPlaceHolderOptions(mContext,
											R.drawable.logo_640_320));

				}

				if (i == 1) {
					holder.ivSecondPicture.setPictureUrl(img[i]);
					holder.ivSecondPicture.setVisibility(View.VISIBLE);
					holder.ivSecondPicture
							.setDisplayOptions(ClubImageUtils
									.getPlaceHolderOptions(mContext,
											R.drawable.logo_640_320));
				}

				if (i == 2) {
					holder.ivThirdPicture.setPictureUrl(img[i]);
					holder.ivThirdPicture.setVisibility(View.VISIBLE);
					holder.ivThirdPicture
							.setDisplayOptions(ClubImageUtils
									.getPlaceHolderOptions(mContext,
											R.drawable.logo_640_320));
				}
			}
		}
	}

	/**
	 * Fills the bottom row of a live topic. The left text comes from StringUtil.getLiveText, and
	 * the right text and the left styling depend on the live status code.
	 */
	private void setLiveItemBottom(TopicEntity item, ViewHolder viewHoder) { // 底部左边-直播：
																				// 状态
		viewHoder.tvBbsName.setText(StringUtil.getLiveText(item, 0));
		// Codes 0 and 2 show plain 11sp text with no background. Code 0 shows the start time and
		// code 2 shows the replay duration. Every other code, including -2 and 1, shows the start
		// time with a 9sp tag style, a background and size-pixel side padding.
		switch (item.getLiveStatusCode()) {
		case 0: // 0=预约 开始时间;
			viewHoder.tvReplyCount
					.setText(TextUtils.isEmpty(item.getStartTime()) ? ""
							: item.getStartTime()); // 右边
			viewHoder.tvBbsName.setTextColor(mContext.getResources().getColor(
					R.color.ahlib_color_a1));
			viewHoder.tvBbsName.setBackgroundResource(0);
			viewHoder.tvBbsName.setPadding(0, 0, 0, 0);
			viewHoder.tvBbsName.setTextSize(11);
			break;
		case 2: // 回播 回播时长;
			viewHoder.tvReplyCount
					.setText(TextUtils.isEmpty(item.getReplayshowtime()) ? ""
							: item.getReplayshowtime()); // 右边
			viewHoder.tvBbsName.setTextColor(mContext.getResources().getColor(
					R.color.ahlib_color_a1));
			viewHoder.tvBbsName.setBackgroundResource(0);
			viewHoder.tvBbsName.setPadding(0, 0, 0, 0);
			viewHoder.tvBbsName.setTextSize(11);
			break;
		case -2:
		case 1:
		default:
			viewHoder.tvReplyCount
					.setText(TextUtils.isEmpty(item.getStartTime()) ? ""
							: item.getStartTime()); // 右边
			viewHoder.tvBbsName.setTextColor(mContext.getResources().getColor(
					R.color.ahlib_color_b9));
			viewHoder.tvBbsName.setBackgroundResource(R.drawable.live_tag_seletor);
			viewHoder.tvBbsName.setTextSize(9);
			viewHoder.tvBbsName.setPadding(size, 0, size, 0);
			break;
		}
	}

	/**
	 * Shows the reply count followed by "回帖" and the forum name shortened by
	 * StringUtil.getLimitString with a limit of 12. Padding and background are reset to undo
	 * live-tag styling left by a recycled row.
	 */
	private void setItemBottom(TopicEntity item, ViewHolder holder) {
		holder.tvReplyCount.setText(item.getReplyCount() + "回帖"); // 显示：回帖
		holder.tvBbsName.setText(StringUtil.getLimitString(item.getBbsName(), 12));
		holder.tvBbsName.setTextColor(mContext.getResources().getColor(
				R.color.color19));
		holder.tvBbsName.setPadding(0, 0, 0, 0);
		holder.tvBbsName.setBackgroundResource(0);
	}

	
	/**
	 * Only rows currently on screen are touched. The child index is the offset from the first
	 * visible position: with first visible 10 and changePos 12, child 2 is used. The new colour is
	 * looked up by resource name through ResUtil.
	 */
	public void updataView(int changePos, ListView lv) {
		int visiblePos = lv.getFirstVisiblePosition();
		// 只有帖子item在可见区域才更新
		if (changePos >= visiblePos
				&& changePos <= lv.getLastVisiblePosition()) {
			View view = lv.getChildAt(changePos - visiblePos);

			TagTopicListAdapter.ViewHolder holder = (TagTopicListAdapter.ViewHolder) view
					.getTag();

			holder.tvTopicTitle.setTextColor(ResUtil.getColor(mContext,
					"ahlib_textcolor01"));
		}
	}

	static class ViewHolder {
		AHPictureView ivUseIcon;//头像
		TextView tvPostUserName;//用户名称
		TextView tvUserCar;//买车信息
		ImageView ivCertificateCar;//车主认证标志
		TextView tvTopicTitle;//标题
		TextView tvTopicContent;//简介
		TextView tvBbsName;//论坛名称
		TextView tvReplyCount;//回复数量
		LinearLayout tagTopicPictureView;//图片
		AHPictureView ivFirstPicture;
		AHPictureView ivSecondPicture;
		AHPictureView ivThirdPicture;
	}

	/**
	 * The mode is read again on every bind, so a change to the setting applies to the next rows
	 * that are drawn.
	 */
	private boolean getForumAbstractStatus() {//摘要显示设置
		int status = DataSourceUtil.getForumAbstractMode();//0：不显示 1：显示 
		return status != FORUM_ABSTRACT_MODE_OFF;
	}

}
