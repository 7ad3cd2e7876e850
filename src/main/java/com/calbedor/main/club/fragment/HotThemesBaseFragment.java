/*
 * Base fragment for hot-theme list pages: it wraps a subclass's list adapter in an advert model
 * that mixes stream adverts into the list, loads or pages those adverts, and releases them when
 * the view is destroyed. Subclasses supply the advert area ids and the business adapter, and
 * initADModel builds at most one model from them; getRealAdapter then gives the adapter to bind.
 * Nothing advert-related runs until setADEnabled has been called. Page-view statistics start only
 * once data has succeeded, the page is visible and the view exists, and tips and refresh results
 * go to a HotThemesActivity host.
 */
package com.calbedor.main.club.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Adapter;
import android.widget.BaseAdapter;

import com.calbedor.main.club.R;
import com.calbedor.main.club.activity.HotThemesActivity;
import com.calbedor.main.club.advert.adapter.ClubStreamADAdapter;
import com.calbedor.main.club.advert.model.ClubJingXuanADModel;
import com.calbedor.main.club.advert.model.ClubStreamADModel;
import com.calbedor.main.club.advert.model.CubTopicStreamADModel;
import com.calbedor.main.club.constant.ClubUmsParam;
import com.calbedor.mainlib.common.net.BaseServant;
import com.calbedor.mainlib.common.user.UserHelper;
import com.calbedor.mainlib.common.view.BaseFragment;

/**
 * 热门主题基础 逻辑抽象 Fragment
 */
public abstract class HotThemesBaseFragment extends BaseFragment {

    /**
     * Created in onActivityCreated, so it is null before that callback.
     */
    private ClubUmsParam pvParams;
    /**
     * Set only by pvBeginAfterDataSucceed and never reset, so later visibility changes can restart
     * page-view statistics.
     */
    private boolean isPvDataSucceed = false;
    /**
     * Holds only the latest request given to addServants; it is cancelled in onDestroyView.
     */
    private BaseServant baseServant;

    /**
     * These values pick which advert model initADModel builds.
     */
    public static final int IS_SUPER_DRIVER = 0;
    public  static final int STREAM_LIST = 1;
    public static final int TOPIC_LIST = 2;

    /**
     * After initADModel at most one of these two models is non-null, because it builds only when
     * both are null and each switch case sets one.
     */
    private ClubStreamADModel mClubStreamADModel;
    private CubTopicStreamADModel mClubTopicStreamADModel;
    /**
     * the name of class
     */
    public String tag = "[none]";

    /**
     * Passed by loadSDKAdvert; nothing in this class changes it from 1.
     */
    private int pageIndex = 1;

    /**
     * One-shot flag: the loaders clear it before loading, so one request to load causes exactly
     * one load.
     */
    private boolean mIsNeedLoadAdvert = false;
    private boolean mIsADEnabled = false;

    public boolean isNeedLoadAdvert() {
        return mIsNeedLoadAdvert;
    }

    public void setIsNeedLoadAdvert(boolean isNeedLoadAdvert) {
        mIsNeedLoadAdvert = isNeedLoadAdvert;
    }

    /**
     * 设置广告为启动状态
     */
    public void setADEnabled() {
        mIsADEnabled = true;
    }

    /**
     * 加载 SDK 广告
     * @param type
     */
    protected void loadSDKAdvert(int type, boolean isLoadMore) {
        // If setADEnabled was never called, this does nothing.
        if (mIsADEnabled) {
            initADModel(type);
            if (isNeedLoadAdvert()) {
                setIsNeedLoadAdvert(false);
                loadAdvert(isLoadMore, pageIndex);
            }
            else {
                // When no load is pending, only the top banner is updated, and the banner method
                // here is empty.
                updateTopBannerADView();
            }
        }
    }

    /**
     * type 区分广告位置
       初始化广告数据
     */
    protected void loadTopicListAd(int type, boolean isLoadMore, int mPageIndex,String  keyWord){
        // Unlike loadSDKAdvert, this ignores the need-load flag and loads on every call.
        if (mIsADEnabled) {
            initADModel(type);

            // The keyword applies only to the topic model; if a stream model was built first, the
            // keyword is dropped.
            if (mClubTopicStreamADModel != null) {
                mClubTopicStreamADModel.setKeyWord(keyWord);
            }

            // 初始化是直接加载
            loadAdvert(isLoadMore, mPageIndex);
        }
    }




    /**
     * 刷新当前页面数据
     */
    private void refreshCurrPageAD(int pageIndex) {
        if (mIsADEnabled) {
            if (isNeedLoadAdvert()) {
                setIsNeedLoadAdvert(false);
                loadAdvert(false, pageIndex);
            }
        }
    }

    private void initADModel(int type) {
        // Once a model exists, later types are ignored: calling with STREAM_LIST and then
        // TOPIC_LIST keeps the stream model.
        if (mClubStreamADModel == null && mClubTopicStreamADModel == null) {
            if (getActivity() != null) {

                String streamAreaIds = getStreamAdvertIds();

                BaseAdapter businessAdapter = getBusinessAdapter();

                // The default overrides return "" and null, so a subclass must override both or no
                // model is built and the plain business adapter is used.
                if (!TextUtils.isEmpty(streamAreaIds) && businessAdapter != null) {

                    ClubStreamADAdapter streamADAdapter = new ClubStreamADAdapter(businessAdapter, getContext());
                    switch (type){
                        case IS_SUPER_DRIVER:
                            // Only the IS_SUPER_DRIVER list turns on dividers in the wrapping
                            // adapter.
                            streamADAdapter.setAddDivider(true);
                            mClubStreamADModel = new ClubJingXuanADModel(getContext(), streamADAdapter, streamAreaIds);
                            break;
                        case STREAM_LIST:
                            mClubStreamADModel = new ClubStreamADModel(streamADAdapter, streamAreaIds);
                            break;
                        case TOPIC_LIST:
                            mClubTopicStreamADModel = new CubTopicStreamADModel(streamADAdapter,streamAreaIds);
                            break;

                    }
                }
            }
        }
    }

    private void loadAdvert(boolean isLoadMore, int pageIndex) {
        // The stream model has no paging, so it reloads in full whatever isLoadMore says.
        if (mClubStreamADModel!=null){
            mClubStreamADModel.loadStreamAdvert();
        }
        if (mClubTopicStreamADModel!=null){
            // For a topic model, load-more fetches adverts for the given page, while a fresh load
            // starts again.
            if (isLoadMore) {
                mClubTopicStreamADModel.loadMoreStreamAdvert(pageIndex);
            }else{
                mClubTopicStreamADModel.loadStreamAdvert();
            }
        }

    }

    /**
     * Does nothing unless a topic model exists.
     */
    public void refreshCurrpageAd(int currPageIndex,String keyWord) {
       if (mClubTopicStreamADModel!=null){
           mClubTopicStreamADModel.setKeyWord(keyWord);
           mClubTopicStreamADModel.freshCurrpageAd(currPageIndex);
       }
    }

    /**
     * 子类实现，刷新当前页广告
     */
    protected abstract void refreshCurrPageAd();

    /**
     * 子类提供实现如果需要
     */
    private void updateTopBannerADView() {
    }

    /**
     * 子类提供实现如果需要
     *
     * @return 列表中横幅广告位的 ID
     */
    protected String getBannerAreaId() {
        return "";
    }

    /**
     * 子类提供实现如果需要
     *
     * @return 列表中信息流广告位的 ID
     */
    protected String getStreamAdvertIds() {
        return "";
    }

    /**
     * 子类提供实现如果需要
     *
     * @return 获取原业务使用的 BaseAdapter
     */
    protected BaseAdapter getBusinessAdapter() {
        return null;
    }

    /**
     * 子类提供实现如果需要，获取真正加载的 BaseAdapter
     *
     * @return 有效的 BaseAdapter
     */
    public BaseAdapter getRealAdapter(int type) {
        // Getting the adapter can itself create the advert model, with the same first-type-wins
        // rule.
        initADModel(type);
        BaseAdapter businessAdapter = getBusinessAdapter();
        BaseAdapter realAdapter = businessAdapter;
        if (mClubStreamADModel != null) {
            realAdapter = mClubStreamADModel.getAdvertVisFuncAdapter();
        }
      if (mClubTopicStreamADModel!=null){
          realAdapter = mClubTopicStreamADModel.getAdvertVisFuncAdapter();
      }
        return realAdapter;
    }

    /**
     * 刷新完成，更新页面
     *
     * @param activity
     */

    public void refreshComplete(Activity activity) {
        onRefreshCompleted();

    }

    /**
     * 子类定义分页载入号
     *
     * @return
     */
    protected abstract int getCurrPageIndex();

    /**
     * 保存请求，在视图销毁时取消
     *
     * @param servant
     */
    @SuppressWarnings({ "unused", "UnusedAssignment" })
    public void addServants(BaseServant servant) {
        baseServant = servant;
    }

    public void showNetWorkErrorTip(Adapter adapter) {
        // The error tip shows only when the list already has items; a null or empty adapter gets
        // no tip.
        if (adapter == null || adapter.getCount() == 0) {
            return;
        }

        showSnackBar(getString(R.string.network_error_info));
    }

    public void notifyDataCountTips(int count) {
        if (getActivity() != null && getActivity() instanceof HotThemesActivity) {
            ((HotThemesActivity) getActivity()).notifyDataCountTips(count);
        }
    }

    /**
     * 设置每个页面的PV参数
     *
     * @param savedInstanceState
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setPvEnabled(true);
        pvParams = new ClubUmsParam();
        // A logged-out user is reported as "0".
        String userId = "0";
        if (UserHelper.isLogin()) {
            userId = String.valueOf(UserHelper.getUser().getUserId());
        }
        pvParams.put("userid", userId, 1);


    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        // Becoming visible retries the page-view start; it still needs data success and a created
        // view.
        if (menuVisible) {
            pvBegin();
        }
    }

    /**
     * 在数据成功返回后开始pv统计
     */
    protected void pvBeginAfterDataSucceed() {
        isPvDataSucceed = true;
        pvBegin();

    }

    /**
     * 若可见、界面已创建，并加载标识、结构化数据已处理
     */
    private void pvBegin() {
        // All three conditions must hold. For example, if data arrives while the page is hidden,
        // nothing starts until setMenuVisibility(true) calls this again.
        if (isPvDataSucceed && (getUserVisibleHint() || isMenuVisable()) && isViewCreated) {
            beginPv(getPvParams());
        }
    }

    protected ClubUmsParam getPvParams() {
        return pvParams;
    }

    /**
     * 取消请求并回收广告资源
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The request is cancelled before the reference is dropped, so a late response does not
        // reach a destroyed view.
        if (baseServant != null) {
            baseServant.cancel();
        }
        baseServant = null;
        // The ad models are released and nulled here, so a recreated view builds fresh ones
        // through initADModel.
        destroy();
    }

    /**
     * 清理广告资源
     */
    public void destroy() {
        // Each model cancels its SDK adverts and is then nulled, so calling destroy twice is
        // harmless.
        if (mClubStreamADModel != null) {
            mClubStreamADModel.cancelSDKAdvert();
            mClubStreamADModel = null;
        }
        if (mClubTopicStreamADModel!=null){
            mClubTopicStreamADModel.cancelSDKAdvert();
            mClubTopicStreamADModel = null;
        }

    }

    protected void showSnackBar(String tips) {
        // Outside a HotThemesActivity, this call and the other host calls do nothing.
        if (getActivity() != null && getActivity() instanceof HotThemesActivity) {
            ((HotThemesActivity) getActivity()).showSnackBar(tips);
        }
    }

    /**
     * 刷新完成action
     */
    protected void onRefreshCompleted() {
        if (getActivity() != null && getActivity() instanceof HotThemesActivity) {
            ((HotThemesActivity) getActivity()).doRefreshCompleted();
        }
    }
}
