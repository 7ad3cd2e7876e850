/*
 * Loads paged advert results for a forum post list and tracks exposure of the adverts placed among
 * the posts. onCreate stores the view and request parameters, enables adverts for certain page
 * types and names the tracker. loadAdvert requests page 1, and loadMoreAdvert requests the current
 * pPageIndex, which each successful response sets to one past the page it asked for.
 * processReceiveData replaces or appends tracker entries, shifted by pPVOffset, then passes the
 * result and the load-more flag to the view. isEnableAdvert gates loading, scrolling and
 * visibility tracking, and the type-based load methods switch it, sending an empty result to the
 * view when disabled.
 */
package com.calbedor.main.club.advert;

import android.app.Activity;
import android.text.TextUtils;

import com.calbedor.advertlib.business.pv.ADPVOnInfoStream;
import com.calbedor.advertlib.business.request.ClubAdvertServant;
import com.calbedor.advertlib.business.request.bean.ClubAdvertResult;
import com.calbedor.advertlib.business.request.bean.TopicAdvertEntity;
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
 * 帖子列表广告功能类
 */
public class ClubStreamAdvertFacade extends ClubBaseAdvertFacade {

    /**
     * 广告视图
     */
    protected AdvertView<ClubAdvertResult> pAdvertView;
    /**
     * Set to 1 by loadAdvert and to the next page by incrmtPageIndex in the response callback.
     */
    private volatile int pPageIndex;
    /**
     * 专门处理帖子列表的广告曝光
     */
    private ADPVOnInfoStream pADPVOnInfoStream = new ADPVOnInfoStream("");
    /**
     * Sent unchanged with every page request.
     */
    private String pKeyWord;

    /**
     * 广告视图接口
     */
    public interface AdvertView<T> {

        /**
         * 获取BBS广告属性所需要的上下文对象
         */
        public Activity getAdvertContext();

        /**
         * 获取BBS广告属性所需要的用户ID
         */
        public String getAdvertUserId();

        /**
         * 获取BBS广告属性所需要的用户选择的城市
         */
        public String getAdvertUserChoiceCity();

        /**
         * 显示广告
         *
         * @param result 广告数据
         */
        public void showAdvert(T result, boolean isLoadMore);

    }

    @Override
    protected boolean needDelayLoadAgain() {
        // Defers only for a missing view; a load skipped because adverts are disabled is not
        // retried.
        return pAdvertView == null;
    }

    /**设置广告曝光的偏移量*/
    public void setPVOffset(int pvOffset) {
        // The offset is added to every advert position in processReceiveData, so it must be set
        // before results arrive to affect them.
        pPVOffset = pvOffset;
    }

    /**
     * 广告初始化接口
     *
     * @param adView
     * @param pageType
     */
    public void onCreate(AdvertView<ClubAdvertResult> adView, String pageType, String tabType, String keyword) {
        // Only enables; for other page types the flag keeps whatever value it already had.
        if ("48".equals(pageType) || "49".equals(pageType)
                || "50".equals(pageType) || "51".equals(pageType) || "52".equals(pageType)) {
            isEnableAdvert = true; //频道设置为可启用广告的频道
        }
        pAdvertView = adView;
        pPageType = pageType;
        pTabType = tabType;
        pKeyWord = keyword;

        // Both codes are passed, so the tracker label can carry a topic suffix, for example ("50",
        // "3") gives "主题论坛精".
        pADPVOnInfoStream.setTAG(makeTag(pPageType, pTabType));
        if (pDelayLoadAgain) {
            pDelayLoadAgain = false;
            LogUtil.d("ad_pv", "try to reload again");
            loadAdvert();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        pAdvertView = null;
        // The tracker is replaced only when adverts are enabled; otherwise the old instance is
        // kept.
        if (isEnableAdvert) {
            pADPVOnInfoStream = new ADPVOnInfoStream("");
        }
    }

    @Override
    protected void onAdvertVisible(boolean visible) {
        // When disabled this returns before the base class, so neither the visibility flag nor the
        // forced push is updated.
        if (pADPVOnInfoStream == null || !isEnableAdvert) {
            return;
        }
        if (visible) {
            pADPVOnInfoStream.beginCurrentPV();
        } else {
            pADPVOnInfoStream.endCurrentPV();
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

        if (pIsResume && pIsMenuVisible && visibleItemCount > 0
                && pADPVOnInfoStream != null && isEnableAdvert) {
            // The tracked range is inclusive; first item 0 with 5 visible covers items 0 to 4.
            pADPVOnInfoStream.pv(firstVisibleItem, firstVisibleItem
                    + visibleItemCount - 1);
        }
    }

    /**
     * 加载具体类型的广告
     *
     * @param type
     */
    public void loadAdvert(String type) {
        // An empty type or "0" enables adverts and loads page 1; any other type disables them.
        if (TextUtils.isEmpty(type) || "0".equals(type)) {
            isEnableAdvert = true; //帖子类型设置为可启用广告
            loadAdvert();
        } else {
            isEnableAdvert = false; //置灰该类型帖子的投放
            if (pAdvertView != null) {
                // A new, empty result with isLoadMore false is passed to the view in place of
                // advert data.
                pAdvertView.showAdvert(new ClubAdvertResult(), false); //将广告上去的帖子丢弃
            }
        }
    }

    /**
     * 加载具体类型更多广告
     *
     * @param type
     */
    public void loadMoreAdvert(String type) {
        // Same type rule as loadAdvert(String), but it continues from the current page instead of
        // page 1.
        if (TextUtils.isEmpty(type) || "0".equals(type)) {
            isEnableAdvert = true; //帖子类型设置为可启用广告
            loadMoreAdvert();
        } else {
            isEnableAdvert = false; //置灰该类型帖子的投放
            if (pAdvertView != null) {
                pAdvertView.showAdvert(new ClubAdvertResult(), false); //将广告上去的帖子丢弃
            }
        }
    }

    @Override
    public void loadAdvert() {
        if (pAdvertView == null) {
            LogUtil.d("ad_pv", "try to load advert, but current view is null");
            return;
        }
        if (!isEnableAdvert) {
            return;
        }
        // Starting at page 1 makes the response a replacement, since only pages above 1 are
        // treated as appends.
        pPageIndex = 1;
        loadAdvert(pPageIndex);
    }

    /**
     * 追加新的广告数据
     */
    public void loadMoreAdvert() {
        if (isEnableAdvert) {
            // The page requested is whatever the last successful response set, or 1 after
            // loadAdvert.
            loadAdvert(pPageIndex);
        }
    }

    protected synchronized void incrmtPageIndex(int requestPageIndex)
    {
        // Example: a response for page 2 sets the next page to 3.
        pPageIndex = requestPageIndex + 1;
    }

    /**
     * 加载广告
     * @param pageIndex 该页帖子列表的页索引
     */
    private void loadAdvert(final int pageIndex) {
        final ClubAdvertServant pAdvertServant = new ClubAdvertServant();
        // Held so onDestroyView can cancel it; both callbacks release it.
        holdServants(pAdvertServant);
        pAdvertServant.getAdvertData(pageIndex, pPageType, pTabType, pKeyWord, pAdvertView.getAdvertUserId(),
                AHClientConfig.getInstance().getAhClientVersion(), DeviceHelper
                        .getIMEI(), pAdvertView.getAdvertUserChoiceCity(),
                LocationHelper.getInstance().getCurrentLongitude(),
                LocationHelper.getInstance().getCurrentLatitude(),
                LocationHelper.getInstance().getCurrentCityId(false),
                AdvertDevice.getOri(pAdvertView.getAdvertContext()),
                new ResponseListener<ClubAdvertResult>() {

                    @Override
                    public void onReceiveData(ClubAdvertResult clubAdvertResult, EDataFrom eDataFrom,
                                              Object tag) {

                        if (clubAdvertResult != null) {
                            // Page 1 replaces the tracker's adverts; any higher page is appended.
                            processReceiveData(clubAdvertResult, pageIndex > 1);
                        }
                        // The page advances even when the result is null, while a failure leaves
                        // it unchanged.
                        incrmtPageIndex(pageIndex);
                        removeServant(pAdvertServant);
                    }

                    @Override
                    public void onFailure(AHError error, Object tag) {
                        super.onFailure(error, tag);
                        removeServant(pAdvertServant);
                    }
                });
    }

    /**
     * 处理广告数据展示
     *
     * @param clubAdvertResult 广告数据
     */
    protected void processReceiveData(ClubAdvertResult clubAdvertResult, boolean isLoadMore) {
        if (clubAdvertResult == null) {
            return;
        }

        if (pADPVOnInfoStream != null) {
            // A replacement ends the running exposure and clears entries before the new ones go
            // in.
            if (!isLoadMore) { //当不是追加时，清空流中的曝光广告数据
                pADPVOnInfoStream.endCurrentPV();
                pADPVOnInfoStream.clearAD();
            }

            if (clubAdvertResult.topicList != null) {
                for (TopicAdvertEntity adEntity : clubAdvertResult.topicList) {
                    // Example: posIndex 3 with offset 2 is tracked at list position 4.
                    pADPVOnInfoStream.putADEntity(adEntity.posIndex - 1 + pPVOffset, adEntity);
                }
            }
        }

        // The view receives the result even when the tracker is null.
        if (pAdvertView != null) {
            pAdvertView.showAdvert(clubAdvertResult, isLoadMore);
        }
    }
}
