/*
 * Shows an advert in an ArticleCardView_V2 with a title, a small thumbnail, ad tags, a category
 * and a time. getCustomView builds the card and caches its view holder. Every other method
 * dereferences that holder, including invalidateCardView and resetAllViewState, so getCustomView
 * must run first. The card is also the background view, and the item bean's iconflag decides
 * whether the ad tags are set.
 */
package com.calbedor.main.club.advert.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.calbedor.advertsdk.common.bean.AdvertAddInfoBean;
import com.calbedor.advertsdk.common.bean.AdvertCommonPartBean;
import com.calbedor.advertsdk.common.view.base.AdvertItemLayoutBaseHolder;
import com.calbedor.main.club.R;
import com.calbedor.main.club.advert.util.AdvertDateUtil;
import com.calbedor.main.club.utils.ClubImageUtils;
import com.calbedor.mainlib.business.cardbox.nonoperate.ArticleCardView_V2;

public class AdvertSmallPicInnerHolder extends AdvertItemLayoutBaseHolder{
	private ArticleCardView_V2 mCardView;
	private ArticleCardView_V2.ArticleCardViewHolder_V2 mViewHolder;

	public AdvertSmallPicInnerHolder(Context context) {
		super(context);
	}

	public void initView() {
		super.initView();
	}
	
	/**
	 * Forwards to the view holder; mViewHolder stays null until getCustomView has run, as it does
	 * for resetAllViewState below.
	 */
	public void invalidateCardView() {
		mViewHolder.invalidateCardView();
	}
	
	public void resetAllViewState() {
		mViewHolder.resetAllViewState();
	}

	protected View getCustomView(){
		mCardView = new ArticleCardView_V2(mContext);
		mViewHolder = mCardView.getViewHolder();
		return mCardView;
	}

	@Override
	protected View getTitleView(AdvertCommonPartBean advertTitleBean) {
		if (advertTitleBean != null) {
			mViewHolder.setArticleTitle(advertTitleBean.src);
			// The title view and its bean go to the base class's addListener with true; a null
			// bean leaves the title unchanged and not passed on.
			addListener(mViewHolder.getArticleTitle(), advertTitleBean, true);
		}
		return mViewHolder.getArticleTitle();
	}

	@Override
	protected View getImgExtView(AdvertCommonPartBean advertImgBean) {
		if (advertImgBean != null) {
			// The thumbnail and the holder both get the 0.75 ratio, and the placeholder options
			// come from ClubImageUtils with the small default logo.
			mViewHolder.getThumbPic().setAspectRatio(0.75f);
			mViewHolder.setImageRatio(0.75f);
			mViewHolder.getThumbPic().setPictureUrl(advertImgBean.src);
			mViewHolder.getThumbPic().setDisplayOptions(ClubImageUtils.getPlaceHolderOptions(mContext, R.drawable.logo_default_small));
		}
		return mViewHolder.getThumbPic();
	}

	@Override
	protected View getBackgroundView(AdvertCommonPartBean advertBackgroundBean) {
		return mCardView;
	}

	@Override
	protected void setAddInfoView(AdvertAddInfoBean advertAddInfoBean) {
		// Both tags are set when the item bean is missing or iconflag is 1; any other flag leaves
		// them untouched rather than hiding them.
		if (mAdvertItemBean != null) {
			if (mAdvertItemBean.iconflag == 1) {
				mViewHolder.setLeftFooterTag("广告", 4);
				mViewHolder.setBottomTag1("广告", 4);
			}
		} else {
			mViewHolder.setLeftFooterTag("广告", 4);
			mViewHolder.setBottomTag1("广告", 4);
		}

		// An empty dspname or pubtime skips that field, so the category or more text keeps its
		// earlier value.
		if (!TextUtils.isEmpty(advertAddInfoBean.dspname)) {
			mViewHolder.setCategory(advertAddInfoBean.dspname);
		}
		if (!TextUtils.isEmpty(advertAddInfoBean.pubtime)) {
			String time = AdvertDateUtil.formateDate(advertAddInfoBean.pubtime);
			mViewHolder.setMore(time);
		}
	}
}
