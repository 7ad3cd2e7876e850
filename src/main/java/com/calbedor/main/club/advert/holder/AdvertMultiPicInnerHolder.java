/*
 * Fills a MultiImageCardView_V2 card with an advert's title, three pictures and footer info.
 * getCustomView creates the card and caches its view holder in mHolder. Every other method reads
 * mHolder, so getCustomView has to run first. The card also serves as the background view. The
 * image method returns a map from each picture view to its bean, and setAddInfoView styles the ad
 * tag, the dspname text and the time from the item and add-info beans.
 */
package com.calbedor.main.club.advert.holder;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.calbedor.advertsdk.common.bean.AdvertAddInfoBean;
import com.calbedor.advertsdk.common.bean.AdvertCommonPartBean;
import com.calbedor.advertsdk.common.view.base.AdvertItemLayoutBaseHolder;
import com.calbedor.commontools.android.ScreenUtils;
import com.calbedor.framework.tools.CollectionUtils;
import com.calbedor.main.club.R;
import com.calbedor.main.club.advert.util.AdvertDateUtil;
import com.calbedor.mainlib.business.cardbox.nonoperate.MultiImageCardView_V2;
import com.calbedor.mainlib.business.cardbox.nonoperate.view.TagView;

import java.util.HashMap;
import java.util.List;

/**
 * 小3图 视频 多图 发帖
 */
public class AdvertMultiPicInnerHolder extends AdvertItemLayoutBaseHolder{
	/**
	 * Created in getCustomView; mHolder is its view holder and the only route the other methods
	 * use to reach the title, images, tag and footer views.
	 */
	private MultiImageCardView_V2 mMultiCardView;
	private MultiImageCardView_V2.MultiImageCardViewHolder_V2 mHolder;

	public AdvertMultiPicInnerHolder(Context context) {
		super(context);
	}

	public void initView() {
		super.initView();
	}

	protected View getCustomView(){

		mMultiCardView = new MultiImageCardView_V2(mContext);
		mHolder = mMultiCardView.getViewHolder();

		return mMultiCardView;
	}

	protected View getBackgroundView(AdvertCommonPartBean advertBackgroundBean) {
		return mMultiCardView;
	}

	@Override
	protected View getTitleView(AdvertCommonPartBean advertTitleBean) {
		mHolder.getTitle().setText(advertTitleBean.src);
		return mHolder.getTitle();
	}

	@Override
	protected HashMap<View, AdvertCommonPartBean> getImgsExtViewBeanMap(List<AdvertCommonPartBean> imgsExtView) {
		// A null or empty list, or one with fewer than three beans, yields null and leaves the
		// pictures untouched. With more than three, only the first three are used, so a list of
		// five gives a map of three entries.
		if (CollectionUtils.isEmpty(imgsExtView) || imgsExtView.size() < 3) {
			return null;
		}
		// Keys are the three picture views and values the beans they display.
		HashMap<View, AdvertCommonPartBean> map = new HashMap<View, AdvertCommonPartBean>();
		AdvertCommonPartBean imageFirst = imgsExtView.get(0);
		mHolder.getImageFirst().setPictureUrl(imageFirst.src);
		map.put(mHolder.getImageFirst(), imageFirst);

		AdvertCommonPartBean imageSecond = imgsExtView.get(1);
		mHolder.getImageSecond().setPictureUrl(imgsExtView.get(1).src);
		map.put(mHolder.getImageSecond(), imageSecond);

		AdvertCommonPartBean imageThird = imgsExtView.get(2);
		mHolder.getImageThird().setPictureUrl(imgsExtView.get(2).src);
		map.put(mHolder.getImageThird(), imageThird);

		// All three pictures share one 0.75 ratio, set on the holder after their URLs.
		mHolder.setImageRatio(0.75f);

		return map;
	}

	@Override
	protected void setAddInfoView(AdvertAddInfoBean advertAddInfoBean) {
		// The ad tag is shown when iconflag is 1, styled 13dp high with 4dp side padding and 9sp
		// color05 text; any other iconflag hides it.
		if (mAdvertItemBean != null) {
			if (mAdvertItemBean.iconflag == 1) {
				TagView tv1 = mHolder.getTag1().noFrameStyle();
				int h2 = (int) ScreenUtils.dpToPx(mContext, 13);
                tv1.setHeight(h2);
                tv1.setTextColor(mContext.getResources().getColor(R.color.color05));
                int padding = (int) ScreenUtils.dpToPx(mContext, 4);
                tv1.setPadding(padding, 0, padding, 0);
                tv1.setIncludeFontPadding(false);
                tv1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9);
                tv1.setText("广告");
                tv1.setVisibility(View.VISIBLE);
			} else {
                mHolder.getTag1().noFrameStyle().setVisibility(View.GONE);
			}
		} else {
            // With no item bean the tag gets the same styling, but its visibility is not set here,
            // so it keeps whatever state it had.
            TagView tv1 = mHolder.getTag1().noFrameStyle();
            int h2 = (int) ScreenUtils.dpToPx(mContext, 13);
			tv1.setHeight(h2);
            tv1.setTextColor(mContext.getResources().getColor(R.color.color05));
            int padding = (int) ScreenUtils.dpToPx(mContext, 4);
            tv1.setPadding(padding, 0, padding, 0);
            tv1.setIncludeFontPadding(false);
            tv1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9);
            tv1.setText("广告");
		}
		
        // The comment-count view is reused to show dspname in size-12 gray text; a null add-info
        // bean or an empty name hides it.
        if (advertAddInfoBean == null || TextUtils.isEmpty(advertAddInfoBean.dspname)) {
        	mHolder.getCommentCount().setVisibility(View.GONE);
        } else {
        	mHolder.getCommentCount().setVisibility(View.VISIBLE);
        	mHolder.getCommentCount().setText(advertAddInfoBean.dspname);
        	mHolder.getCommentCount().setTextSize(12);
        	mHolder.getCommentCount().setTextColor(Color.parseColor("#999999"));
			// New LinearLayout params replace the view's own, with a -20dp left margin that shifts
			// it 20dp to the left.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			params.setMargins(ScreenUtils.dpToPxInt(mContext, -20), 0, 0, 0);
			mHolder.getCommentCount().setLayoutParams(params);
        }
		
		// The formatted pubtime goes into the more view; when the bean or time is missing, that
		// view keeps its earlier text.
		if (advertAddInfoBean != null && !TextUtils.isEmpty(advertAddInfoBean.pubtime)) {
			String time = AdvertDateUtil.formateDate(advertAddInfoBean.pubtime);
			mHolder.getMore().setText(time);
		}
	}
}
