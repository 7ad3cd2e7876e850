/*
 * Requests one banner advert for a single area id and shows the first returned item in an attached
 * view. loadBannerAdvert passes area, device and location parameters to the base model, and the
 * overridden callback stores the result in mBannerData and binds it if a view is set. The view and
 * the data can arrive in either order, and updateBannerView rebinds the stored item once a view
 * exists.
 */
package com.calbedor.main.club.advert.model;

import android.content.Context;

import com.calbedor.advertlib.common.sdk.model.AdvertCommonModel;
import com.calbedor.advertsdk.common.bean.AdvertItemBean;
import com.calbedor.advertsdk.common.bean.AdvertResultBean;
import com.calbedor.advertsdk.common.view.base.AdvertView;
import com.calbedor.business.devicetools.AHDeviceUtils;
import com.calbedor.framework.core.PluginContext;
import com.calbedor.mainlib.common.location.LocationHelper;

import java.util.HashMap;

public class ClubBannerADModel extends AdvertCommonModel {

	private String mBannerAreaId;
	private AdvertView mBannerView;
	private AdvertItemBean mBannerData;

	/**
	 * Sent as "areaid" on every load and not changed after construction.
	 */
	public ClubBannerADModel(String pBannerAreaId) {
		this.mBannerAreaId = pBannerAreaId;
	}

	public void setBannerView(AdvertView pBannerView) {
		this.mBannerView = pBannerView;
	}

	/**
	 * Binds the last stored item, which is still null if no load has returned yet.
	 */
	public void updateBannerView() {
		if (mBannerView != null) {
			mBannerView.bindData(mBannerData);
		}
	}

	public AdvertItemBean getBannerData() {
		return mBannerData;
	}

	public void loadBannerAdvert() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("areaid", mBannerAreaId);
		Context context = PluginContext.getInstance().getContext();
		// The device id falls back to an empty string when there is no plugin context.
		params.put("deviceid", context == null ? "" : AHDeviceUtils.getDeviceId(context));
		params.put("city", "0");
		params.put("lng", LocationHelper.getInstance().getCurrentLongitude());
		params.put("lat", LocationHelper.getInstance().getCurrentLatitude());
        params.put("gps_city", LocationHelper.getInstance().getCurrentCityId(false));
		params.put("islistmodel", "0");
		super.loadSDKAdvert(params);
	}

	@Override
	public void onReceiveData(AdvertResultBean resultBean, Object tag) {
		bindBannerData(resultBean);
	}

	private void bindBannerData(AdvertResultBean pBannerResultBean) {
		// A null or empty result returns early, so the item shown before stays in place.
		if (pBannerResultBean == null || pBannerResultBean.list == null || pBannerResultBean.list.size() == 0) {
			return;
		}
		mBannerData = pBannerResultBean.list.get(0);
		if (mBannerView != null && mBannerData != null) {
			mBannerView.bindData(mBannerData);
		}

	}
}
