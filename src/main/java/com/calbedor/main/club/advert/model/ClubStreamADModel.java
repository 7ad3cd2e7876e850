/*
 * Loads paged feed adverts for a set of area ids and places each item at a list position derived
 * from its posindex. Every load path sets mPageIndex and calls loadStreamAdvert(int), which passes
 * area, device, location and keyword parameters to the base model. onReceiveData clears both
 * arrays on page 1, then fills them by position and pushes them to the list adapter and the
 * visibility adapter.
 */
package com.calbedor.main.club.advert.model;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;

import com.calbedor.advertlib.common.sdk.model.AdvertInfoStreamModel;
import com.calbedor.advertsdk.common.bean.AdvertItemBean;
import com.calbedor.advertsdk.common.bean.AdvertResultBean;
import com.calbedor.business.devicetools.AHDeviceUtils;
import com.calbedor.commontools.android.LogUtils;
import com.calbedor.framework.core.PluginContext;
import com.calbedor.mainlib.common.adapter.WrapperAdapter;
import com.calbedor.mainlib.common.constant.AHClientConfig;
import com.calbedor.mainlib.common.location.LocationHelper;

import java.util.HashMap;
import java.util.List;

public class ClubStreamADModel extends AdvertInfoStreamModel{

	/**
	 * Page of the latest request; subclasses read it in getInsertOffset.
	 */
	protected int mPageIndex;
	/**
	 * Keyed by list position; holds only items with addata and is given to the list adapter.
	 */
	protected SparseArray<AdvertItemBean> mAdvertStreamBeans = new SparseArray<AdvertItemBean>();
	/**
	 * Keyed by list position; holds every placed item, including ones without addata, and is given
	 * to the visibility adapter.
	 */
	protected SparseArray<AdvertItemBean> mAllAdvertPVData = new SparseArray<AdvertItemBean>();

	private String mStreamAreaIds;
	protected String wd = "";
	protected String wdt ="";
	protected String wdc ="";

	public ClubStreamADModel(WrapperAdapter pAdvertAdapter, String pStreamAreaIds) {
		super(pAdvertAdapter, ClubStreamADModel.class.getSimpleName());
		this.mStreamAreaIds = pStreamAreaIds;
	}

	public void setKeyWord(String wd){
		this.wd = wd;
		// wdt and wdc are set only for a non-empty keyword and are not reset when a later keyword
		// is empty.
		if(!TextUtils.isEmpty(wd)){
			this.wdt= "999";
			this.wdc= "1003";
		}
	}

	public void loadStreamAdvert(){
		mPageIndex = 1;
		loadStreamAdvert(mPageIndex);
	}

	public void loadMoreStreamAdvert(int pageIndex){
		mPageIndex = pageIndex;
		loadStreamAdvert(mPageIndex);
	}

	/**
	 * 重新获取该页广告数据
	 *
	 * @param currpage
	 */
	public void freshCurrpageAd(int currpage) {
		mPageIndex = currpage;
		loadStreamAdvert(currpage);
	}

	public void loadStreamAdvert(int pIndex){
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("areaid", mStreamAreaIds);
		params.put("v", AHClientConfig.getInstance().getAhClientVersion());
		Context context = PluginContext.getInstance().getContext();
		params.put("deviceid", context == null ? "" : AHDeviceUtils.getDeviceId(context));
		params.put("city", "0");
		params.put("lng", LocationHelper.getInstance().getCurrentLongitude());
		params.put("lat", LocationHelper.getInstance().getCurrentLatitude());
		params.put("gps_city", LocationHelper.getInstance().getCurrentCityId(false));
		params.put("islistmodel", "1");
		params.put("wd", wd);
		params.put("wdc", wdc);
		params.put("wdt", wdt);
		super.loadSDKAdvert(params, pIndex);
	}

	@Override
	public void onReceiveData(AdvertResultBean pStreamResultBean, Object pageType) {
		// The tag is read as a page number. Page 1 clears both arrays before the null check, so a
		// null first-page result still empties them.
		if(((Integer) pageType).intValue() == 1){
			mAllAdvertPVData.clear();
			mAdvertStreamBeans.clear();
		}
		if (pStreamResultBean == null || pStreamResultBean.list == null) {
			return;
		}
		bindStreamData(pStreamResultBean.list);
	}

	/**
	 * 按广告的位置放入列表数据
	 *
	 * @param pSteamDataList
     */
	protected void bindStreamData(List<AdvertItemBean> pSteamDataList){
		if (pAdvertAdapter == null || advertVisFuncAdapter == null || pSteamDataList == null
				|| pSteamDataList.size() == 0) {
			return;
		}
		for (int i = 0; i < pSteamDataList.size(); i++) {
			AdvertItemBean advertItemBean = pSteamDataList.get(i);
			// Items without an areaid are skipped, and items with posindex 0 or less are never
			// placed.
			if (advertItemBean ==  null || TextUtils.isEmpty(advertItemBean.areaid)) {
				continue;
			}
			if (advertItemBean.posindex > 0) {
				// posindex is 1-based, so posindex 3 with offset 0 gives key 2. A later item with
				// the same key replaces the earlier one, and a negative key from an offset
				// override is clamped to 0.
				int realIndex = advertItemBean.posindex - 1 + getInsertOffset();
				LogUtils.e("streamad", "-----realIndex----"+ realIndex);
				if (realIndex < 0) {
					realIndex = 0;
				}
				mAllAdvertPVData.put(realIndex, advertItemBean);//记录所有的广告信息
				if (advertItemBean.addata == null) {
					continue;
				}
				mAdvertStreamBeans.put(realIndex, advertItemBean);
			}
		}
		if (pAdvertAdapter != null) {
			pAdvertAdapter.setData(mAdvertStreamBeans);
		}

		if (advertVisFuncAdapter != null) {
			advertVisFuncAdapter.setData(mAllAdvertPVData);
		}
	}

	public SparseArray<AdvertItemBean> getAdvertStreamBeans() {
		return mAdvertStreamBeans;
	}

	/**
	 * Offset added to every key: 0 here, and overridden where positions continue across pages.
	 */
	public int getInsertOffset(){
		return 0;
	}


}
