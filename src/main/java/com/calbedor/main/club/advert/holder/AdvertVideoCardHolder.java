/*
 * Shows a video advert in a VideoCardView_V2 wrapped in a FrameLayout. getCustomView builds both
 * and caches the card's view holder, which the other methods use, so it must run first.
 * getVideoView loads the video from the bean's src and the thumbnail from the item bean's addata
 * image. It then tags the frame with a WrappedView that receives the list position. setAddInfoView
 * styles the ad tag and fills the comment and time views.
 */
package com.calbedor.main.club.advert.holder;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;

import com.calbedor.advertsdk.common.bean.AdvertAddInfoBean;
import com.calbedor.advertsdk.common.bean.AdvertCommonPartBean;
import com.calbedor.advertsdk.common.bean.AdvertUIBean;
import com.calbedor.advertsdk.common.view.base.AdvertItemLayoutBaseHolder;
import com.calbedor.commontools.android.LogUtils;
import com.calbedor.commontools.android.ScreenUtils;
import com.calbedor.main.club.R;
import com.calbedor.main.club.advert.util.AdvertDateUtil;
import com.calbedor.mainlib.business.cardbox.nonoperate.VideoCardView_V2;
import com.calbedor.mainlib.business.cardbox.nonoperate.view.TagView;
import com.calbedor.mainlib.business.view.advideoplayer.AHVideoViewInit;
import com.calbedor.mainlib.common.adapter.WrapperAdapter;
import com.calbedor.videoplayer.widget.adview.util.VideoADUtil;
import com.calbedor.videoplayer.widget.videoplayer.MediaInfo;

public class AdvertVideoCardHolder extends AdvertItemLayoutBaseHolder{
	/**
	 * The outer frame is what getCustomView returns and carries the WrappedView tag, while the
	 * inner card serves as the background view.
	 */
	private FrameLayout mLayout;
	private VideoCardView_V2 mVideoCardView;
	private VideoCardView_V2.VideoCardViewHolder_V2 mHolder;
	
	public AdvertVideoCardHolder(Context context) {
		super(context);
	}
	
	public void initView() {
		super.initView();
	}
	
	protected View getCustomView(){
		mLayout = new FrameLayout(mContext);
		mVideoCardView = new VideoCardView_V2(mContext);
		mLayout.addView(mVideoCardView);
		mHolder = mVideoCardView.getViewHolder();
		
		return mLayout;
	}
	
	@Override
	protected View getBackgroundView(AdvertCommonPartBean advertBackgroundBean) {
		return mVideoCardView;
	}
	
	@Override
	protected View getTitleView(AdvertCommonPartBean advertTitleBean) {
		mHolder.getTitle().setText(advertTitleBean.src);
		return mHolder.getTitle();
	}
	
	@Override
	protected View getVideoView(AdvertCommonPartBean advertVideoBean) {
		View retView = null;
		
		if (advertVideoBean != null) {
			AdvertUIBean uiBean = mAdvertItemBean.addata;
			
			// These MediaInfo arguments are fixed: an empty template id, club flag true, orientate
			// 1 and no header image; only the video id comes from the bean.
			String templateId = "";
			boolean isClub = true;
			int orientate = 1;
			boolean userHeaderImage = false;
			
			String vid = advertVideoBean.src;
			MediaInfo mediaInfo = new MediaInfo(templateId, vid, isClub,
					orientate, userHeaderImage, null);
			
			mHolder.getVideoView().setContentMediaInfo(mediaInfo);
			AHVideoViewInit.commonInit(mHolder.getVideoView());
			// The thumbnail comes from the item bean's addata img, not from the video bean.
			AdvertCommonPartBean imgBean = uiBean.img;
			mHolder.getVideoView().setThumbPic(imgBean.src);
			
			// Stored under wrap_adapter_wrapped_view_flag so setRealPosition reaches this video.
			// For any position other than -1, it calls stopVideoPlayByListView with the position
			// plus one and records the position on the video view; position 4 passes 5 and stores
			// 4.
			mLayout.setTag(R.id.wrap_adapter_wrapped_view_flag, new WrapperAdapter.WrappedView(){
				public void setRealPosition(int listPosition){
					if (-1 != listPosition){
						VideoADUtil.stopVideoPlayByListView(listPosition+1, mHolder.getVideoView());
						LogUtils.d("b364", "---->視頻廣告--->position:" + listPosition);
						
						mHolder.getVideoView().setListPosition(listPosition);
					}
				}
			});
			
			retView = mHolder.getVideoView();
		}
		
		// Null when the video bean is null, and in that case no tag is set.
		return retView;
	}
	
	@Override
	protected void setAddInfoView(AdvertAddInfoBean advertAddInfoBean) {
		// The tag is styled on every call, with no iconflag check: 13dp high, 4dp side padding,
		// 9sp color05 text on the advert_line_label background.
		TagView tagView = mHolder.getTag1().noFrameStyle();
		int h2 = (int) ScreenUtils.dpToPx(mContext, 13);
        tagView.setHeight(h2);
        tagView.setBackgroundResource(R.drawable.advert_line_label);
        tagView.setTextColor(mContext.getResources().getColor(R.color.color05));
        int padding = (int) ScreenUtils.dpToPx(mContext, 4);
		tagView.setPadding(padding, 0, padding, 0);
        tagView.setIncludeFontPadding(false);
        tagView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9);
        tagView.setText("广告");

		// A missing or empty dspname hides the comment count. A null bean stops here, while an
		// empty name still reaches setComment.
		if (advertAddInfoBean == null || TextUtils.isEmpty(advertAddInfoBean.dspname)) {
			mHolder.getCommentCount().setVisibility(View.GONE);
		}
		if (advertAddInfoBean == null) {
			return;
		}
		mHolder.setComment(advertAddInfoBean.dspname);
		
		// An empty pubtime leaves the more text unchanged.
		if (!TextUtils.isEmpty(advertAddInfoBean.pubtime)) {	
			String time = AdvertDateUtil.formateDate(advertAddInfoBean.pubtime);
			mHolder.getMore().setText(time);
		}
	}

}
