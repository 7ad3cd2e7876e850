/*
 * Binds a big-picture advert from the inflated advert_big_pic_layout. getLayoutID names the
 * layout. Each get…View method looks up its child with findView, fills it from an
 * AdvertCommonPartBean and returns it, even when the bean is null. The picture takes its aspect
 * ratio from the value given to the constructor, and setAddInfoView fills the date and dsp views
 * from an AdvertAddInfoBean.
 */
package com.calbedor.main.club.advert.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.calbedor.advertlib.business.view.common.CharLimitTextView;
import com.calbedor.advertsdk.common.bean.AdvertAddInfoBean;
import com.calbedor.advertsdk.common.bean.AdvertCommonPartBean;
import com.calbedor.advertsdk.common.view.base.AdvertItemLayoutBaseHolder;
import com.calbedor.commonlib.view.imageview.AHPictureView;
import com.calbedor.main.club.R;
import com.calbedor.main.club.advert.util.AdvertDateUtil;

public class AdvertBigPicExtInnerHolder extends AdvertItemLayoutBaseHolder {
	/**
	 * Aspect ratio handed to the picture view; the constructor always overwrites this 0.5 default
	 * with its argument.
	 */
	private float mRatio = 0.5f;

	public AdvertBigPicExtInnerHolder(Context context, float ratio) {
		super(context);
		this.mRatio = ratio;
	}

	public void initView() {
		super.initView();
	}

	protected Integer getLayoutID() {
		return R.layout.advert_big_pic_layout;
	}

	protected View getTitleView(AdvertCommonPartBean advertTitleBean) {
		TextView titleTv = (TextView) findView(R.id.advert_big_pic_ext_item_title);
		// A null bean leaves the title text as it was, but the view is still returned.
		if (advertTitleBean != null) {
			titleTv.setText(advertTitleBean.src);
		}
		return titleTv;
	}

	protected View getImgExtView(AdvertCommonPartBean advertImgBean) {
		AHPictureView imgView = (AHPictureView) findView(R.id.advert_big_pic_ext_item_pic);
		if (imgView == null || advertImgBean == null) {
			return imgView;
		}
		// The default big logo is set before the ratio and URL; with a missing view or bean the
		// method returns before any of this.
		imgView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.logo_default_big));
		imgView.setAspectRatio(mRatio);
		imgView.setPictureUrl(advertImgBean.src);

		return imgView;
	}

	protected View getBackgroundView(AdvertCommonPartBean advertBackgroundBean) {
		View backgroundView = findView(R.id.advert_big_pic_ext_item_root_layout);
		return backgroundView;
	}

	protected void setAddInfoView(AdvertAddInfoBean advertAddInfoBean) {
		TextView dateTv = (TextView) findView(R.id.advert_big_pic_ext_item_date);
		CharLimitTextView dspTv = (CharLimitTextView) findView(R.id.advert_big_pic_ext_item_dsp);
		if (advertAddInfoBean != null) {
			// An empty dspname hides the view; otherwise the name is stored as the view's tag, not
			// set as its text. A null add-info bean leaves both views as they were.
			if (TextUtils.isEmpty(advertAddInfoBean.dspname)) {
				dspTv.setVisibility(View.GONE);
			} else {
				dspTv.setVisibility(View.VISIBLE);
				dspTv.setTag(advertAddInfoBean.dspname);
			}
			// An empty pubtime clears the date text rather than skipping it, so no earlier date
			// stays shown; otherwise AdvertDateUtil formats the value.
			if (TextUtils.isEmpty(advertAddInfoBean.pubtime)) {
				dateTv.setText("");
			} else {
				dateTv.setText(AdvertDateUtil.formateDate(advertAddInfoBean.pubtime));
			}
		}
	}

}
