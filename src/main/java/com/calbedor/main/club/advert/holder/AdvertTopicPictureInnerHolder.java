/*
 * Binds a topic-picture advert from the advert_big_pic_layout1 layout, looking up the title,
 * picture and label with findView. The title is set and tinted color_b9. The picture gets a
 * default logo, the constructor's ratio and its URL. The label's visibility follows the item
 * bean's iconflag, and the add-info bean itself is never read.
 */
package com.calbedor.main.club.advert.holder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.calbedor.advertsdk.common.bean.AdvertAddInfoBean;
import com.calbedor.advertsdk.common.bean.AdvertCommonPartBean;
import com.calbedor.advertsdk.common.view.base.AdvertItemLayoutBaseHolder;
import com.calbedor.commonlib.view.imageview.AHPictureView;
import com.calbedor.main.club.R;

public class AdvertTopicPictureInnerHolder extends AdvertItemLayoutBaseHolder {
	
		/**
		 * The constructor always replaces this default with its ratio argument.
		 */
		private float mRatio = 0.5f;
	
		public AdvertTopicPictureInnerHolder(Context context, float ratio) {
			super(context);
			this.mRatio = ratio;
		}
	
		public void initView() {
			super.initView();
		}
	
		protected Integer getLayoutID() {
			return R.layout.advert_big_pic_layout1;
		}
	
		protected View getTitleView(AdvertCommonPartBean advertTitleBean) {
			TextView titleTv = (TextView) findView(R.id.advert_big_pic_ext_item_title);
			// A null bean keeps both the earlier text and the earlier color.
			if (advertTitleBean != null) {
				titleTv.setText(advertTitleBean.src);
				titleTv.setTextColor(getContext().getResources().getColor(R.color.color_b9));
			}
			return titleTv;
		}
	
		protected View getImgView(AdvertCommonPartBean advertImgBean) {
			AHPictureView imgView = (AHPictureView) findView(R.id.advert_big_pic_ext_item_pic);
			// A missing view or bean returns early, so nothing is set on the picture.
			if (imgView == null || advertImgBean == null) {
				return imgView;
			}
			imgView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.logo_default_big));
			imgView.setAspectRatio(mRatio);
			imgView.setPictureUrl(advertImgBean.src);
	
			return imgView;
		}
	
		@Override
		protected void setAddInfoView(AdvertAddInfoBean advertAddInfoBean) {
			// iconflag 1 shows the label and any other value hides it; with no item bean or no
			// label view, nothing changes.
			if(mAdvertItemBean!=null){
				View labelView = findView(R.id.advert_big_pic_ext_item_label);
				if (labelView != null){
					if (mAdvertItemBean.iconflag == 1) {
						labelView.setVisibility(View.VISIBLE);
					} else {
						labelView.setVisibility(View.GONE);
					}
				}
			}	
		}
}
