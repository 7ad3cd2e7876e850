/*
 * Fills an ArticleCardView_V2 for an advert with a title, a thumbnail, comment text and a reply
 * line. getCustomView builds the card, caches its view holder for the other methods and hides the
 * hot label and comment count once at creation. setAddInfoView puts dspname into the comment slot.
 * getDescriptionView writes the description into the more area before deferring to the base class.
 */
package com.calbedor.main.club.advert.holder;

import android.content.Context;
import android.view.View;

import com.calbedor.advertsdk.common.bean.AdvertAddInfoBean;
import com.calbedor.advertsdk.common.bean.AdvertCommonPartBean;
import com.calbedor.advertsdk.common.view.base.AdvertItemLayoutBaseHolder;
import com.calbedor.main.club.R;
import com.calbedor.mainlib.business.cardbox.nonoperate.ArticleCardView_V2;

public class AdvertSuperDriverHolder extends AdvertItemLayoutBaseHolder{
	private ArticleCardView_V2 mCardView;
	private ArticleCardView_V2.ArticleCardViewHolder_V2 mViewHolder;

	public AdvertSuperDriverHolder(Context context) {
		super(context);
	}

	public void initView() {
		super.initView();
	}

	protected View getCustomView(){
		
		mCardView = new ArticleCardView_V2(mContext);
		mViewHolder = mCardView.getViewHolder();
		mViewHolder.getHotLabel().setVisibility(View.GONE);
		mViewHolder.getCommentCount().setVisibility(View.GONE);
		return mCardView;
	}
	
	@Override
	protected View getTitleView(AdvertCommonPartBean advertTitleBean) {
		if (advertTitleBean != null) {
			mViewHolder.setArticleTitle(advertTitleBean.src);
		}
		return mViewHolder.getArticleTitle();
	}

	@Override
	protected View getImgView(AdvertCommonPartBean advertImgBean) {
		if (advertImgBean != null) {
			// The default small logo is set first, then the URL and a 0.75 ratio; a null bean
			// returns the thumbnail untouched.
			mViewHolder.getThumbPic().setImageDrawable(mContext.getResources().getDrawable(R.drawable.logo_default_small));
			mViewHolder.getThumbPic().setPictureUrl(advertImgBean.src);
			mViewHolder.setImageRatio(0.75f);
		}
		return mViewHolder.getThumbPic();
	}

	@Override
	protected View getBackgroundView(AdvertCommonPartBean advertBackgroundBean) {
		return mCardView;
	}

	@Override
	protected void setAddInfoView(AdvertAddInfoBean advertAddInfoBean) {
		mViewHolder.setComment(advertAddInfoBean.dspname);
	}
	
	@Override
	protected View getDescriptionView(AdvertCommonPartBean advertDescriptionBean) {
		// The description src gets the suffix 回帖 appended, so "12" becomes "12回帖" in the more
		// area; the view returned is whatever the base class gives.
		mViewHolder.setMore(advertDescriptionBean.src.concat("回帖"));
		return super.getDescriptionView(advertDescriptionBean);
	}
}
