/*
 * Base for post list fragments that builds SDK advert models on first need and drives their
 * loading, refreshing and cancelling. initADModel creates an optional banner model and, for the
 * given type, one stream or topic model, using the area ids and business adapter that subclasses
 * supply. Both getRealAdapter and the load methods call it, so whichever runs first creates the
 * models. loadSDKAdvert and loadTopicListAd do nothing until setADEnabled has been called.
 * onDestroyView cancels and drops every model, so the next view builds new ones.
 */
package com.calbedor.main.club.fragment;

import android.text.TextUtils;
import android.widget.BaseAdapter;

import com.calbedor.main.club.R;
import com.calbedor.main.club.activity.ClubMainActivity;
import com.calbedor.main.club.advert.adapter.ClubStreamADAdapter;
import com.calbedor.main.club.advert.model.ClubBannerADModel;
import com.calbedor.main.club.advert.model.ClubJingXuanADModel;
import com.calbedor.main.club.advert.model.ClubStreamADModel;
import com.calbedor.main.club.advert.model.CubTopicStreamADModel;
import com.calbedor.main.club.view.scrolllayout.ScrollableHelper;
import com.calbedor.mainlib.business.view.scrolllayout.BaseScrollFragment;

/**
 * 帖子(大数据帖子)列表Fragment 的父类
 * 用于加载SDK广告和处理Fragment间加广告的操作
 *
 */
public abstract class BaseScrollableFragment extends BaseScrollFragment implements ScrollableHelper.ScrollableContainer {
    /** 是否超级司机，精选 */
    public static final int IS_SUPER_DRIVER = 0;
    /** 最新帖子流 */
    public static final int STREAM_LIST = 1;
    /** 话题帖子流 */
    public static final int TOPIC_LIST = 2;
    //最新还是精选 tab标识
    public static String label;
    // 页码，加载SDK广告时使用
    private int pageIndex = 1;
    // 是否需要加载SDK广告，用于多个Fragment的广告加载
    private boolean mIsNeedLoadAdvert = false;
    // 是否激活SDK广告
    private boolean mIsADEnabled = false;

    // 轮播SDK广告类
    private ClubBannerADModel mClubBannerADModel;
    // 最新帖子的SDK广告类
    private ClubStreamADModel mClubStreamADModel;
    // 话题帖子的SDK广告类
    private CubTopicStreamADModel mClubTopicStreamADModel;

    public String getPvLabel() {
        return "";
    }

    public boolean isNeedLoadAdvert() {
        return mIsNeedLoadAdvert;
    }

    /**
     * Setting true allows one more load through loadSDKAdvert, which resets the flag to false
     * before loading.
     */
    public void setIsNeedLoadAdvert(boolean isNeedLoadAdvert) {
        this.mIsNeedLoadAdvert = isNeedLoadAdvert;
    }

    /**
     * 激活SDK广告
     */
    public void setADEnabled(){
        // Nothing in this class clears the flag again, so ads stay enabled for the life of this
        // fragment instance.
        mIsADEnabled = true;
    }

    /**
     * 最新/精选'下拉刷新'和'点击加载更多'的公共业务，主要是加载SDK广告
     * @param type
     * @param isLoadMore
     */
    protected void loadSDKAdvert(int type, boolean isLoadMore){
        // While ads are disabled, no model is created or loaded, even if the load flag is set.
        if(mIsADEnabled){
            initADModel(type);
            if (isNeedLoadAdvert()) {
                // Clearing the flag first means a second refresh loads no ads until a caller sets
                // the flag again.
                setIsNeedLoadAdvert(false);
                loadAdvert(isLoadMore, pageIndex);
            }
        }
    }

    /**
     * 话题加广告主流程
     */
    protected void loadTopicListAd(int type,boolean isLoadMore,int mPageIndex,String keyWord) {
        if(mIsADEnabled) {
            initADModel(type);
            //  话题内容列表广告
            if (mClubTopicStreamADModel != null) {
                mClubTopicStreamADModel.setKeyWord(keyWord);
            }
            // Unlike loadSDKAdvert, this path ignores the load flag and uses the caller's page
            // index.
            loadAdvert(isLoadMore, mPageIndex);
        }
    }

    private void refreshCurrPageAD(int pageIndex){
        if (mIsADEnabled && isNeedLoadAdvert()) {
            setIsNeedLoadAdvert(false);
            loadAdvert(false, pageIndex);
        }
    }

    //初始化SDK广告类
    private void initADModel(int type) {
        // Runs only while all three models are null and the fragment is attached, so models are
        // built once per view. If the subclass supplies no ids, nothing is built and each later
        // call tries again.
        if (mClubBannerADModel == null && mClubStreamADModel == null && mClubTopicStreamADModel == null && getActivity() != null) {
            //获取SDK广告的 banner位置
            String bannerAreaId = getBannerAreaId();
            // The default empty banner id leaves the banner model null.
            if (!TextUtils.isEmpty(bannerAreaId)) {
                mClubBannerADModel = new ClubBannerADModel(bannerAreaId);
            }
            //获取SDK广告的 list内容位置
            String streamAreaIds = getStreamAdvertIds();
            //获取业务适配器
            BaseAdapter baseAdapter = getBusinessAdapter();
            // Stream ads need both an area id and an adapter to wrap; the defaults (empty id, null
            // adapter) skip this block.
            if (!TextUtils.isEmpty(streamAreaIds) && baseAdapter != null) {
                //业务适配器包装成SDK广告适配器
                ClubStreamADAdapter wrapperAdapter = new ClubStreamADAdapter(baseAdapter, getActivity());
                // The type picks exactly one stream model; an unknown type leaves both null. For
                // example, STREAM_LIST (1) fills mClubStreamADModel and leaves the topic field
                // null.
                switch (type) {
                    //精选流的帖子
                    case IS_SUPER_DRIVER:
                        //精选添加分割线
                        wrapperAdapter.setAddDivider(true);
                        // The selected-posts model is stored in the ClubStreamADModel field, so
                        // loadAdvert and getRealAdapter handle it like the newest-posts stream.
                        mClubStreamADModel = new ClubJingXuanADModel(getActivity(), wrapperAdapter, streamAreaIds);
                        break;
                    //所有流(最新)的帖子
                    case STREAM_LIST:
                        mClubStreamADModel = new ClubStreamADModel(wrapperAdapter, streamAreaIds);
                        break;
                    case TOPIC_LIST:
                        //话题流的帖子
                        mClubTopicStreamADModel = new CubTopicStreamADModel(wrapperAdapter, streamAreaIds);
                        break;
                }
            }
        }
    }

    /**
     * 加载SDK广告
     * @param isLoadMore 是否加载更多
     * @param currPageIndex 当前页码
     */
    public void loadAdvert(boolean isLoadMore, int currPageIndex){
        // Each existing model loads on its own; the banner and plain stream models ignore both
        // parameters.
        if(mClubBannerADModel!=null){
            mClubBannerADModel.loadBannerAdvert();
        }
        if(mClubStreamADModel!=null){
            mClubStreamADModel.loadStreamAdvert();
        }
        if(mClubTopicStreamADModel!=null){
            // For topic ads, load-more fetches ads for the given page; otherwise loadStreamAdvert
            // reloads them.
            if(isLoadMore){
                //加载更多页的广告
                mClubTopicStreamADModel.loadMoreStreamAdvert(currPageIndex);
            }else{
                //重新加载广告
                mClubTopicStreamADModel.loadStreamAdvert();
            }
        }
    }

    /**
     * 重置话题参数
     * @param currPageIndex
     * @param keyWord
     */
    public void refreshCurrpageAd(int currPageIndex, String keyWord) {
        // Only the topic model is refreshed; for other list types this call does nothing.
        if (mClubTopicStreamADModel != null) {
            mClubTopicStreamADModel.setKeyWord(keyWord);
            //加载当前页面广告
            mClubTopicStreamADModel.freshCurrpageAd(currPageIndex);
        }
    }

    abstract int getCurrPageIndex();

    @Override
    public void onDestroyView() {
        // Nulling the models lets initADModel's all-null check pass again, so fresh models are
        // built for the next view.
        super.onDestroyView();
        //先关闭各种SDK广告
        if (mClubBannerADModel != null) {
            mClubBannerADModel.cancelSDKAdvert();
            mClubBannerADModel = null;
        }
        if (mClubStreamADModel != null) {
            mClubStreamADModel.cancelSDKAdvert();
            mClubStreamADModel = null;
        }
        if (mClubTopicStreamADModel != null) {
            mClubTopicStreamADModel.cancelSDKAdvert();
            mClubTopicStreamADModel = null;
        }
    }

    /**
     * 获取SDK广告的 banner位置，默认为空,子类决定
     * @return
     */
    protected String getBannerAreaId() {
        // An empty result means no banner model is created.
        return "";
    }

    /**
     * 获取SDK广告的 list内容位置，默认为空,子类决定
     * @return
     */
    protected String getStreamAdvertIds() {
        return "";
    }

    /**
     * 获取业务适配器，默认为null,子类决定
     * @return
     */
    protected BaseAdapter getBusinessAdapter() {
        // Null means no stream or topic model is created, and getRealAdapter then returns null as
        // well.
        return null;
    }

    /**
     * Returns the adapter the list should use. This is the business adapter, replaced by the
     * ad-aware adapter of whichever stream model exists; initADModel sets at most one of the two
     * fields, so at most one replacement happens.
     */
    public BaseAdapter getRealAdapter(int type){
        //先初始化SDK广告类
        initADModel(type);
        BaseAdapter adapter = null;
        //业务适配器(最新和精选等)
        adapter = getBusinessAdapter();
        if (mClubStreamADModel != null) {
            //最新帖子流SDK类,生成SDK适配器
            adapter = (BaseAdapter) mClubStreamADModel.getAdvertVisFuncAdapter();
        }
        if (mClubTopicStreamADModel != null) {
            //标签帖子流SDK类，生成SDK适配器
            adapter = (BaseAdapter) mClubTopicStreamADModel.getAdvertVisFuncAdapter();
        }
        return adapter;
    }

    /**
     * 在ClubMainActivity中显示提示信息
     * @param msg
     */
    public void showSnackBar(String msg) {
        // The message is dropped when the fragment is detached or hosted by a different activity.
        if(getActivity() != null && getActivity() instanceof ClubMainActivity){
            ClubMainActivity act = (ClubMainActivity)getActivity();
            act.showSnackBar(msg);
        }
    }

    /**
     * 显示网络错误提示
     */
    public void showNetWorkErrorTip() {
        showSnackBar(getString(R.string.network_error_info));
    }

    /**
     * 子类实现
     */
    public abstract void refreshCurrPageAd();
}
