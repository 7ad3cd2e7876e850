/*
 * Loads the banner advert for a forum page and records its exposure as the list scrolls.
 * onCreateView attaches the view and tab type, names the exposure tracker through makeTag, and
 * replays a load that the base class deferred because no view existed yet. loadAdvert sends one
 * request through a held servant, and its callback passes the result to processReceiveData, which
 * resets the tracker with the new banner and shows the result. onScroll reports the banner's
 * position to the tracker only while menu and UI are both visible. onAdvertVisible starts or ends
 * the current exposure before the base class updates its visibility flag.
 */
package com.calbedor.main.club.advert;

import android.app.Activity;

import com.calbedor.advertlib.business.pv.ADPVOnAxes;
import com.calbedor.advertlib.business.request.ClubAdvertServant;
import com.calbedor.advertlib.business.request.bean.ClubAdvertResult;
import com.calbedor.advertlib.business.request.bean.ClubBannerAdvertEntity;
import com.calbedor.advertlib.common.util.AdvertDevice;
import com.calbedor.mainlib.common.constant.AHClientConfig;
import com.calbedor.mainlib.common.location.LocationHelper;
import com.calbedor.mainlib.common.net.BaseServant;
import com.calbedor.mainlib.common.util.DeviceHelper;
import com.calbedor.mainlib.common.util.LogUtil;
import com.calbedor.net.core.EDataFrom;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.net.error.AHError;

/**
 * Bbs头图广告功能类
 */
public class ClubBannerAdvertFacade extends ClubBaseAdvertFacade {

    /**
     * 广告展示的位置
     */
    protected int[] position = {0, 0};
    /**
     * 广告曝光管理器
     */
    protected ADPVOnAxes pADPVOnBanner = new ADPVOnAxes("");
    /**
     * 广告视图
     */
    protected AdvertView<ClubAdvertResult> pAdvertView;

    /**
     * 广告视图接口类
     *
     */
   public interface AdvertView<T> {

        /**
         * 显示广告数据
         */
        public void showAdvert(T advertData);

        /**
         * 获取广告用户ID
         */
        public String getAdvertUserId();

        /**
         * 获取广告用户选择城市
         */
        public String getAdvertUserChoiceCity();

        /**
         * 获取广告所在的Context
         */
        public Activity getAdvertContext();

        /**
         * 获取广告View位置信息
         *
         * @param location
         *            传入一个int数组，长度是2，在方法体内填充数据
         */
        public void getAdvertLocation(int[] location);

        /**
         * 获取广告显示的区域
         *
         * @param range
         *            传入一个int数组，长度是2，在方法体内填充数据
         */
        public void getAdvertRangeTop(int[] range);
    }

    /**
     * The base delayLoadAdvert asks this right after calling loadAdvert; with no view, loadAdvert
     * returned without a request, so true makes onCreateView retry it.
     */
    @Override
    protected boolean needDelayLoadAgain() {
        return pAdvertView == null;
    }

    /** 视图创建完成时调用 */
    public void onCreateView(AdvertView<ClubAdvertResult> adView, String tabType) {
        // The view must be set before the retry below, because loadAdvert returns early while
        // pAdvertView is null.
        pAdvertView = adView;
        pPageType = tabType;
        // The topic type is passed as null, so the label comes from the tab type alone; for
        // example "1" gives the first banner label, and an unknown code gives the default label.
        pADPVOnBanner.setTAG(makeTag(tabType, null));

        // The flag is cleared before loading, so a later onCreateView does not send the deferred
        // request a second time.
        if (pDelayLoadAgain) {
            pDelayLoadAgain = false;
            LogUtil.d("ad_pv", "try to reload again");
            loadAdvert();
        }
    }

    /**
     * The base cancels pending servants and re-arms the first load; a new tracker drops the old
     * banner's exposure state.
     */
    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        pAdvertView = null;
        pADPVOnBanner = new ADPVOnAxes("");
    }

    /**
     * The tracker is updated first, so an ended exposure is recorded before the base class
     * force-pushes cached data on hide.
     */
    @Override
    protected void onAdvertVisible(boolean visible) {
        if (visible) {
            pADPVOnBanner.beginCurrentPV();
        } else {
            pADPVOnBanner.endCurrentPV();
        }
        super.onAdvertVisible(visible);
    }

    /**
     * 滑动事件处理函数
     *
     * @param firstVisibleItem
     * @param visibleItemCount
     * @param totalItemCount
     */
    public void onScroll(int firstVisibleItem, int visibleItemCount,
                         int totalItemCount) {

        // A visibleItemCount of 0 means nothing is laid out, so there is no position to measure.
        if (pIsMenuVisible && pIsResume && visibleItemCount > 0
                && pAdvertView != null) {
            // The banner counts as on screen only while the first list item is showing; any other
            // first item force-ends its exposure.
            if (firstVisibleItem == 0) {
                // The visible top is measured only until the tracker reports it stable, which
                // saves a layout query on every scroll event.
                if (!pADPVOnBanner.isStableAxesVisibleTop()) { //当可视区域稳定时不重复设置
                    // The same two-element array is filled first with the visible range and then
                    // with the view location; only its second element is passed to the tracker.
                    pAdvertView.getAdvertRangeTop(position);
                    pADPVOnBanner.setAxesVisibleTop(position[1]);
                }
                pAdvertView.getAdvertLocation(position);
                pADPVOnBanner.pv(position[1]);
            } else {
                pADPVOnBanner.forceEndPV();
            }
        }
    }

    /**
     * Uses the page type stored by onCreateView; before that call pPageType is still null.
     */
    @Override
    public void loadAdvert() {
        loadAdvert(pPageType);
    }

    /**
     * 开始请求广告
     *
     */
    private void loadAdvert(String tabType) {
        if (pAdvertView == null) {
            LogUtil.d("ad_pv", "try to load advert, but current view is null");
            return;
        }

        // The servant is held so that onDestroyView can cancel it; both callbacks release it
        // again.
        final ClubAdvertServant pAdvertServant = new ClubAdvertServant();
        holdServants(pAdvertServant);
        pAdvertServant.getAdvertData(tabType, pAdvertView.getAdvertUserId(),
                AHClientConfig.getInstance().getAhClientVersion(), DeviceHelper.getIMEI(),
                pAdvertView.getAdvertUserChoiceCity(), LocationHelper
                        .getInstance().getCurrentLongitude(), LocationHelper
                        .getInstance().getCurrentLatitude(), LocationHelper
                        .getInstance().getCurrentCityId(false), AdvertDevice
                        .getOri(pAdvertView.getAdvertContext()),
                new ResponseListener<ClubAdvertResult>() {

                    @Override
                    public void onReceiveData(ClubAdvertResult clubAdvertResult, EDataFrom from,
                                              Object tag) {
                        processReceiveData(clubAdvertResult);
                        removeServant(pAdvertServant);
                    }

                    @Override
                    public void onFailure(AHError error, Object tag) {
                        // Failure keeps the listener's default handling only, so the view gets no
                        // call and the previous advert stays shown.
                        super.onFailure(error, tag);
                        removeServant(pAdvertServant);
                    }
                });
    }

    /**
     * 处理广告请求返回的数据
     *
     * @param clubAdvertResult
     *            广告数据
     */
    protected void processReceiveData(ClubAdvertResult clubAdvertResult) {
        if (clubAdvertResult == null) {
            return;
        }

        // The tracker is reset only when a banner is present; otherwise it keeps the old banner
        // data while the view still receives the result.
        if (clubAdvertResult.bannerAdvert != null) {
            ClubBannerAdvertEntity bannerAdvert = clubAdvertResult.bannerAdvert;
            // The running exposure ends before the new data is loaded, so its time is not counted
            // toward the new banner.
            pADPVOnBanner.endCurrentPV();
            pADPVOnBanner.initPVData(bannerAdvert);
        }

        if (pAdvertView != null) {
            pAdvertView.showAdvert(clubAdvertResult);
        }
    }
}
