/*
 * Adds one extra item to the club stream adverts before they reach the adapter. That item comes
 * from a separate servant request, not from the advert SDK. loadStreamAdvert starts both the
 * page-1 stream load and this request, and each response ends in notifyAdapter. notifyAdapter
 * copies the stream array and inserts the extra item, so both are shown whichever response arrives
 * last. Pending servants are kept so cancelSDKAdvert can stop them all.
 */
package com.calbedor.main.club.advert.model;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;

import com.calbedor.advertlib.common.util.AdvertDevice;
import com.calbedor.advertsdk.common.bean.AdvertAddInfoBean;
import com.calbedor.advertsdk.common.bean.AdvertCommonPartBean;
import com.calbedor.advertsdk.common.bean.AdvertItemBean;
import com.calbedor.advertsdk.common.bean.AdvertUIBean;
import com.calbedor.business.devicetools.AHDeviceUtils;
import com.calbedor.framework.core.PluginContext;
import com.calbedor.main.club.bean.ClubAdvertResult;
import com.calbedor.main.club.bean.SuperDriverEntity;
import com.calbedor.main.club.servant.ClubAdvertServant;
import com.calbedor.mainlib.common.adapter.WrapperAdapter;
import com.calbedor.mainlib.common.constant.AHClientConfig;
import com.calbedor.mainlib.common.location.LocationHelper;
import com.calbedor.mainlib.common.user.User;
import com.calbedor.mainlib.common.user.UserHelper;
import com.calbedor.net.core.EDataFrom;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.net.error.AHError;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * 超级试驾员
 */
public class ClubJingXuanADModel extends ClubStreamADModel {

	/**
	 * Must be an Activity, because loadSuperDriver casts it to read the orientation;
	 * cancelSDKAdvert sets it to null.
	 */
	private Context mContext;
	/**
	 * Last converted extra item; null when there is none or when it had no addata.
	 */
	private AdvertItemBean mSuperDriverBean;
	/**
	 * Each loadSuperDriver call adds one servant, and only cancelSDKAdvert removes them.
	 */
	private List<ClubAdvertServant> mServantList = new ArrayList<>();

	public ClubJingXuanADModel(Context pContext, WrapperAdapter pAdvertAdapter, String pStreamAreaIds) {
		super(pAdvertAdapter, pStreamAreaIds);
		this.mContext = pContext;
	}

	@Override
	public void loadStreamAdvert() {
		super.loadStreamAdvert();
		loadSuperDriver();
	}

	private void loadSuperDriver() {
		ClubAdvertServant advertServant = new ClubAdvertServant();
		mServantList.add(advertServant);
		Context context = PluginContext.getInstance().getContext();
		// The user id is "0" when no user is logged in, and the device id is empty without a
		// plugin context.
		advertServant.getAdvertData(1, "4", "", "", getAdvertUserId(),
				AHClientConfig.getInstance().getAhClientVersion(),
				context == null ? "" : AHDeviceUtils.getDeviceId(context),
				"0", LocationHelper.getInstance().getCurrentLongitude(),
				LocationHelper.getInstance().getCurrentLatitude(),
				LocationHelper.getInstance().getCurrentCityId(false),
				AdvertDevice.getOri((Activity) mContext),
				new ResponseListener<ClubAdvertResult>() {

					@Override
					public void onReceiveData(ClubAdvertResult clubAdvertResult,
											  EDataFrom dataFrom, Object tag) {
						if (clubAdvertResult == null || clubAdvertResult.superDriver == null) {
							return;
						}
						SuperDriverEntity superDriver = clubAdvertResult.superDriver;
						AdvertItemBean superDriverBean = switchToAdvertItemBean(superDriver);
						bindSuperDriverData(superDriverBean);
					}

					@Override
					public void onFailure(AHError error, Object tag) {
						super.onFailure(error, tag);
					}
				});
	}

	/**
	 * 转化为AdvertItemBean
	 *
	 * @param pSuperDriverEntity
	 * @return
	 */
	private AdvertItemBean switchToAdvertItemBean(SuperDriverEntity pSuperDriverEntity) {
		if (pSuperDriverEntity == null) {
			return null;
		}
		AdvertItemBean advertItemBean = new AdvertItemBean();
		// These fixed areaid and viewstyle values are set instead of being taken from the entity.
		advertItemBean.areaid = "-10";
		advertItemBean.viewstyle = -10;
		advertItemBean.posindex = pSuperDriverEntity.posIndex;
		String jumpurl = pSuperDriverEntity.jumpUrl;
		// The jump URL is encoded because it becomes one query value inside land. For example,
		// "a?b=1" becomes "a%3Fb%3D1", so its "?" and "=" do not split the outer query. If
		// encoding throws, the raw value is kept.
		if(!TextUtils.isEmpty(jumpurl)){
			try {
				jumpurl = URLEncoder.encode(jumpurl, "utf-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		advertItemBean.land = "autohome://club/topicdetail?bbsid=" + pSuperDriverEntity.bbsId + "&bbstype=" + pSuperDriverEntity.bbsType
				+ "&topicid=" + pSuperDriverEntity.topicId + "&title=" + pSuperDriverEntity.title + "&jumpurl=" + jumpurl + "&from=1";
		AdvertUIBean ui = new AdvertUIBean();
		ui.title = createPartBean(pSuperDriverEntity.title);
		ui.img = createPartBean(pSuperDriverEntity.imgPath);
		AdvertAddInfoBean info = new AdvertAddInfoBean();
		info.dspname = "超级试驾员";
		ui.info = info;
		ui.description = createPartBean("" + pSuperDriverEntity.replyCount);
		advertItemBean.addata = ui;
		return advertItemBean;
	}

	private AdvertCommonPartBean createPartBean(String pSrc) {
		AdvertCommonPartBean apbean = new AdvertCommonPartBean();
		apbean.src = pSrc;
		return apbean;
	}

	/**
	 * 获取当前登陆用户的关键参数
	 *
	 * @return
	 */
	public String getAdvertUserId() {
		// Returns "0" when no user is logged in, otherwise the user id as text.
		User user = UserHelper.getUser();
		return null != user ? String.valueOf(user.getUserId()) : "0";
	}

	@Override
	public void cancelSDKAdvert() {
		// Cancels the base SDK load, then every pending extra-item request, and releases the
		// context.
		super.cancelSDKAdvert();
		if (mServantList != null) {
			for (ClubAdvertServant servant : mServantList) {
				servant.cancel();
			}
			mServantList.clear();
		}
		mContext = null;
	}

	@Override
	protected void bindStreamData(List<AdvertItemBean> pSteamDataList) {
		// notifyAdapter runs even when the base returned early on an empty list, so the adapter
		// still gets the copy with the extra item.
		super.bindStreamData(pSteamDataList);
		notifyAdapter();
	}

	protected void bindSuperDriverData(AdvertItemBean pSuperDriverBean) {
		this.mSuperDriverBean = pSuperDriverBean;
		// An item without addata is dropped, so notifyAdapter will not insert it.
		if(mSuperDriverBean != null && mSuperDriverBean.addata == null){
			mSuperDriverBean = null;
		}
		notifyAdapter();
	}

	private void notifyAdapter(){
		// The clone keeps the extra item out of the shared stream array. For example, posindex 5
		// goes under key 4 and replaces a stream advert at key 4 only in the copy. Items with
		// posindex 0 or less are not inserted.
		SparseArray<AdvertItemBean> sourceData = mAdvertStreamBeans.clone();
		if (sourceData != null && mSuperDriverBean != null && mSuperDriverBean.posindex > 0
				&& mSuperDriverBean.addata != null) {
			sourceData.put(mSuperDriverBean.posindex - 1, mSuperDriverBean);
		}
		if (pAdvertAdapter != null) {
			pAdvertAdapter.setData(sourceData);
		}

	}
}
