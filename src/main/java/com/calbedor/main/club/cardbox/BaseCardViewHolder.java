/*
 * Base holder for a feed card. The constructor finds the shared header inside the item view:
 * publisher avatar, name, time, car, VIP mark, and follow and more buttons. It also finds the
 * footer: two right-hand counters with their images and containers, and two left-hand tags.
 * Subclasses fill these views through the getters and setters, almost all of which make their view
 * visible as a side effect. resetAllViewState returns the views to a blank default, so a card
 * shows only what was set after the reset. showView and hideView may be called from a background
 * thread, because they then post the change to the view. getPictureUrl builds sized image URLs
 * from a target width and height.
 */
package com.calbedor.main.club.cardbox;

import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.TouchDelegate;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calbedor.commonlib.view.imageview.AHPictureView;
import com.calbedor.main.club.R;
import com.calbedor.mainlib.common.user.UserHelper;

/**
 * feed卡片item的基类
 *
 */
public abstract class BaseCardViewHolder {

	protected TextView mRightFirstTv;// 第一个评论条数 或者点击
	protected TextView mRightSecondTv;// 第二个点击条数
	protected ImageView mRightFirstImg;// 第一个评论图片 或者点击
	protected ImageView mRightSecondImg;// 第二个图片
	protected TextView mLeftFirstTv;// 第4个竖线tag 不可点击
	protected TextView mLeftSecondTv;// 第5个轮播标志 不可点击
	protected View mRightFirstContainer;
	protected View mRightSecondContainer;
	protected AHPictureView mPublisherPicCiv;// 作者头像
	protected ImageView mPublisherVip;// 作者是否为vip
	protected TextView mFollowTv;// 作者是否被关注
	protected TextView mPublisherNameTv;// 作者名字
	protected TextView mPublisherCarTv;// 作者的车
	protected TextView mPublisherTimeTv;// 发表时间
	protected ImageView mMoreIv;// 更多
	
	protected View mCommonFooterView;//从下到上覆盖层
	protected View mCommonHeaderView;//从上到下覆盖层
	
	protected View mHolderView;//每个item的跟视图
	
	/**
	 * Every lookup assumes the id exists in holderView's layout. mMoreIv is dereferenced right
	 * away, so a layout without it fails here. Other missing views just stay null and are skipped
	 * by the null checks in showView, hideView, showHeader, showFooter and resetAllViewState.
	 */
	public BaseCardViewHolder(View holderView) {
		mHolderView=holderView;
		mCommonHeaderView = holderView.findViewById(R.id.club_cardbox_common_header);
		mPublisherPicCiv = (AHPictureView) holderView.findViewById(R.id.civ_club_cardbox_common_header_publisher_pic);
		mPublisherVip = (ImageView) holderView.findViewById(R.id.club_cardbox_common_header_publisher_isvip);
		mPublisherNameTv = (TextView) holderView.findViewById(R.id.club_cardbox_common_header_publisher_name);
		mPublisherTimeTv = (TextView) holderView.findViewById(R.id.club_cardbox_common_header_publisher_time);
		mPublisherCarTv = (TextView) holderView.findViewById(R.id.club_cardbox_common_header_publisher_car);
		mMoreIv = (ImageView) holderView.findViewById(R.id.iv_club_cardbox_common_header_more);
		//加大可点击区域
		 ((View) mMoreIv.getParent()).post(new Runnable() {
             public void run() {
                 Rect rect = new Rect();
                 mMoreIv.getHitRect(rect);
                 // Grows the touch area by 30 pixels on each side, e.g. a 48x48 icon at (100,20)
                 // gets a tappable rect from (70,-10) to (178,98).
                 rect.left -= 30;
                 rect.top -= 30;
                 rect.right += 30;
                 rect.bottom += 30;
                 TouchDelegate touchDelegate = new TouchDelegate(rect, mMoreIv); 
                 // A view holds one TouchDelegate, so this replaces any delegate already set on
                 // the parent.
                 if (View.class.isInstance(mMoreIv.getParent())) {
                     ((View) mMoreIv.getParent()).setTouchDelegate(touchDelegate);
                 }
             }
         });
		mFollowTv = (TextView) holderView.findViewById(R.id.tv_club_cardbox_common_header_follow);
		mCommonFooterView = holderView.findViewById(R.id.club_cardbox_common_footer);
		mRightFirstTv = (TextView) holderView.findViewById(R.id.club_cardbox_common_footer_right_first_view);
		mRightSecondTv = (TextView) holderView.findViewById(R.id.club_cardbox_common_footer_right_second_view);
		mRightFirstImg = (ImageView) holderView.findViewById(R.id.club_cardbox_common_footer_right_first_img);
		mRightSecondImg = (ImageView) holderView.findViewById(R.id.club_cardbox_common_footer_right_second_img);
		mRightFirstContainer = holderView.findViewById(R.id.club_cardbox_common_footer_right_first_container);
		mRightSecondContainer = holderView.findViewById(R.id.club_cardbox_common_footer_right_second_container);
		
		mLeftFirstTv = (TextView) holderView.findViewById(R.id.club_cardbox_common_footer_left_first_tag);
		mLeftSecondTv = (TextView) holderView.findViewById(R.id.club_cardbox_common_footer_left_second_tag);
	}

	// 设置点击的左边图片
	public void setRightFirstImg(int resid) {
		mRightFirstImg.setImageResource(resid);
		showView(mRightFirstImg);
	}

	// 设置点击的右边图片
	public void setRightSecondImg(int resid) {
		mRightSecondImg.setImageResource(resid);
		showView(mRightSecondImg);
	}

	// 获取第一个评论图片
	public ImageView getRightFirstImg() {
		// Getters show the view before returning it, so just fetching a view to fill it makes it
		// visible; a caller that wants it hidden must hide it afterwards.
		showView(mRightFirstImg);
		return mRightFirstImg;
	}

	// 获取第二个图片
	public ImageView getRightSecondImg() {
		showView(mRightSecondImg);
		return mRightSecondImg;
	}

	public View getRightSecondContainer() {
		showView(mRightSecondContainer);
		return mRightSecondContainer;
	}

	public View getRightFirstContainer() {
		showView(mRightFirstContainer);
		return mRightFirstContainer;
	}

	// 是否显示头部栏
	public void showHeader(boolean show) {
		// Header and footer may be absent from the layout; a null view turns these calls into
		// no-ops.
		if (mCommonHeaderView != null) {
			mCommonHeaderView.setVisibility(show ? View.VISIBLE: View.GONE);
		}
	}

	// 是否显示尾部部栏
	public void showFooter(boolean show) {
		if (mCommonFooterView  != null) {
			mCommonFooterView .setVisibility(show ? View.VISIBLE : View.GONE);
		}
	}

	/**
	 * 作者头像
	 * 
	 * 
	 * @return
	 */
	public ImageView getPublisherPic() {
		showView(mPublisherPicCiv);
		return mPublisherPicCiv;
	}

	/**
	 * 作者VIP标识
	 * 
	 * 
	 * @return
	 */
	public ImageView getPublishVip() {
		showView(mPublisherVip);
		return mPublisherVip;
	}

	public TextView getPublishTime() {
		showView(mPublisherTimeTv);
		return mPublisherTimeTv;
	}

	public TextView getPublisherName() {
		showView(mPublisherNameTv);
		return mPublisherNameTv;
	}

	/**
	 * 作者车系标识
	 * 
	 * 
	 * @return
	 */
	public TextView getPublisherCar() {
		showView(mPublisherCarTv);
		return mPublisherCarTv;
	}

	/**
	 * 是否被关注标识
	 * 
	 * 
	 * @return
	 */
	public TextView getFollow() {
		showView(mFollowTv);
		return mFollowTv;
	}

	/**
	 * 设置车系
	 * 
	 * @param carName
	 */
	public void setPublisheCar(String carName) {
		showView(mPublisherCarTv);
		mPublisherCarTv.setText(carName);
	}

	/**
	 * 设置作者名称
	 * 
	 * @param name
	 */
	public void setPublisherName(String name) {
		showView(mPublisherNameTv);
		mPublisherNameTv.setText(name);
	}

	// 设置发布时间
	public void setPublisherTime(String time) {
		showView(mPublisherTimeTv);
		mPublisherTimeTv.setText(time);
	}

	/**
	 * 设置VIP标识
	 * 
	 */
	public void setPublisherVip(boolean isVip) {
		// Unlike setPublisherVipImg, this only toggles visibility and keeps whatever drawable is
		// already set.
		if (isVip) {
			showView(mPublisherVip);
		} else {
			hideView(mPublisherVip);
		}
	}

	/**
	 * 设置VIP标识
	 * 
	 * @param drawable
	 */
	public void setPublisherVipImg(Drawable drawable) {
		showView(mPublisherVip);
		mPublisherVip.setImageDrawable(drawable);

	}

	// 获取更多按钮
	public ImageView getMore() {
		showView(mMoreIv);
		return mMoreIv;
	}

	/**
	 * 第一个评论数量
	 * 
	 * @return
	 */
	public TextView getRightFirstView() {
		showView(mRightFirstTv);
		return mRightFirstTv;
	}

	/**
	 * 第一个评论内容
	 * 
	 * @param text
	 */
	public void setRightFirstViewText(String text) {
		showView(mRightFirstTv);
		mRightFirstTv.setText(text);
	}

	// 第二个赞是否显示
	public void setmRightSecondContainerVisible(boolean check) {
		// These call setVisibility directly instead of going through showView, so they do not post
		// when called off the main thread, and they assume the container exists.
		mRightSecondContainer.setVisibility(check ? View.VISIBLE : View.GONE);
	}

	// 第一个赞是否显示
	public void setmRightFirstContainerVisible(boolean check) {
		mRightFirstContainer.setVisibility(check ? View.VISIBLE : View.GONE);
	}

	/**
	 * 获取第二个赞view
	 * 
	 * @return
	 */
	public TextView getRightSecondView() {
		showView(mRightSecondTv);
		return mRightSecondTv;
	}

	/**
	 * 第二个赞内容
	 * 
	 * @param text
	 */
	public void setRightSecondViewText(String text) {
		showView(mRightSecondTv);
		mRightSecondTv.setText(text);
	}

	// 第4个竖线tag 不可点击
	public void setLeftFirstViewText(String text) {
		showView(mLeftFirstTv);
		mLeftFirstTv.setText(text);
	}

	// 第4个竖线tag 不可点击字体颜色
	public void setLeftFirstViewTextColor(int colorid) {
		showView(mLeftFirstTv);
		// The int goes straight to setTextColor, which takes a packed ARGB color value, not a
		// resource id.
		mLeftFirstTv.setTextColor(colorid);
	}

	// 第4个竖线tag 是否显示
	public void setLeftFirstViewVisiblity(boolean visiblity) {
		mLeftFirstTv.setVisibility(visiblity ? View.VISIBLE : View.GONE);
	}

	// 第5个轮播 不可点击
	public void setLeftSecondViewText(String text) {
		showView(mLeftSecondTv);
		mLeftSecondTv.setText(text);
	}

	// 第5个轮播 不可点击字体颜色
	public void setLeftSecondViewTextColor(int colorid) {
		showView(mLeftSecondTv);
		mLeftSecondTv.setTextColor(colorid);
	}

	// 第5个轮播 是否显示
	public void setLeftSecondViewVisiblity(boolean visiblity) {
		mLeftSecondTv.setVisibility(visiblity ? View.VISIBLE : View.GONE);
	}

	protected void showView(final View view) {
		if (view != null) {
			// On a background thread the change is posted to the view's queue and happens later,
			// while on the main thread it applies at once. Reading the visibility back right after
			// a background call can still give the old value.
			if (Looper.getMainLooper() != Looper.myLooper()) {
				view.post(new Runnable() {

					@Override
					public void run() {
						view.setVisibility(View.VISIBLE);
					}
				});
			} else {
				view.setVisibility(View.VISIBLE);
			}

		}
	}

	/**
	 * Mirrors showView but with GONE, so hidden views take no layout space.
	 */
	protected void hideView(final View view) {
		if (view != null) {
			if (Looper.getMainLooper() != Looper.myLooper()) {
				view.post(new Runnable() {

					@Override
					public void run() {
						view.setVisibility(View.GONE);
					}
				});
			} else {
				view.setVisibility(View.GONE);
			}

		}
	}

	/**
	 * Text views are emptied and hidden. The two footer images go back to icon_feed_comment and
	 * icon_feed_good and stay VISIBLE, and the car text stays VISIBLE though empty. Containers,
	 * the more button, header and footer keep their state. It sets visibility directly and, unlike
	 * showView, does not post.
	 */
	public void resetAllViewState() {

		if (mRightFirstTv != null) {
			mRightFirstTv.setText("");
			mRightFirstTv.setVisibility(View.GONE);
		}
		if (mRightSecondTv != null) {
			mRightSecondTv.setText("");
			mRightSecondTv.setVisibility(View.GONE);
		}
		if (mRightFirstImg != null) {
			mRightFirstImg.setImageResource(R.drawable.icon_feed_comment);
			mRightFirstImg.setVisibility(View.VISIBLE);
		}
		if (mRightSecondImg != null) {
			mRightSecondImg.setImageResource(R.drawable.icon_feed_good);
			mRightSecondImg.setVisibility(View.VISIBLE);
		}
		if (mLeftFirstTv != null) {
			mLeftFirstTv.setText(null);
			mLeftFirstTv.setVisibility(View.GONE);
		}
		if (mLeftSecondTv != null) {
			mLeftSecondTv.setText(null);
			mLeftSecondTv.setVisibility(View.GONE);
		}
		if (mPublisherPicCiv != null) {
			mPublisherPicCiv.setPictureUrl(null);
			mPublisherPicCiv.setVisibility(View.GONE);
		}
		if (mPublisherNameTv != null) {
			mPublisherNameTv.setText("");
			mPublisherNameTv.setVisibility(View.GONE);
		}
		if (mPublisherCarTv != null) {
			mPublisherCarTv.setText("");
			mPublisherCarTv.setVisibility(View.VISIBLE);
		}
		
		if (mPublisherVip != null) {
			mPublisherVip.setVisibility(View.GONE);
		}
		
		if (mFollowTv != null) {
			mFollowTv.setVisibility(View.GONE);
		}
	}

	/**
	 * 设置是否显示更多或者关注标识
	 * 
	 * @param userId
	 * @param isShow
	 */
	public void setShowMoreIcon(int userId, boolean isShow) {
		// isLogin is checked first, so getUser is called only for a logged-in user. The
		// publisher's own card shows neither button; otherwise exactly one shows, e.g. viewer 42
		// on userId 42 gives both GONE, while viewer 42 on userId 7 with isShow false gives follow
		// VISIBLE and more GONE.
		if (UserHelper.isLogin() && userId == UserHelper.getUser().getUserId()) {
			mMoreIv.setVisibility(View.GONE);
			mFollowTv.setVisibility(View.GONE);
		} else {
			mMoreIv.setVisibility(isShow ? View.VISIBLE : View.GONE);
			mFollowTv.setVisibility(isShow ? View.GONE : View.VISIBLE);
		}
	}

	/**
	 * 根据相应的AHImageView的大小，动态计算吧图片大小传给后台
	 * @return
	 */
	public String getPictureUrl(String pic,  int width,int height) {
		String pictureUrl=pic;
		if(pictureUrl.startsWith("http://")){
			pictureUrl=pictureUrl.replace("http://", "http://qn");
			pictureUrl+="?imageView2/1/w/"+width+"/h/"+height;
			// trim strips only leading and trailing whitespace, and the appended query ends in a
			// digit, so only whitespace at the start of pic is removed.
			pictureUrl=pictureUrl.trim();
		}else if(pictureUrl.startsWith("https://")){
			pictureUrl=pictureUrl.replace("https://", "https://qn");
			pictureUrl+="?imageView2/1/w/"+width+"/h/"+height;
			pictureUrl=pictureUrl.trim();
		}
		return pictureUrl;
	}
}
