/*
 * Shows a paged list of topics for one category, read from the "categoryId" argument, fetching
 * pages of 30 through JingXuanTopicServant and mixing in stream adverts through the adapter that
 * the base class builds. Pull-to-refresh and the error layout's retry actions reset to page 1,
 * while the load-more callback advances mPageIndex, which showErrorView steps back when a request
 * fails. Each response goes to refreshComplete or loadMoreComplete depending on its page, and the
 * totalPage value from the first page decides the footer. Scroll events, visibility changes and
 * EventBus events drive ClubMutePlayOnScrollListener to auto-play the first on-screen video, while
 * lifecycle callbacks forward to PlayListController and begin or end page-view analytics under
 * pVLabel.
 */
package com.calbedor.main.club.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.calbedor.advertlib.common.util.AdvertAHSchemaParser;
import com.calbedor.aheventbus.EventBus;
import com.calbedor.aheventbus.Subscribe;
import com.calbedor.aheventbus.ThreadMode;
import com.calbedor.commonlib.tools.ClickUtil;
import com.calbedor.commonlib.view.refreshableview.AHRefreshableListView;
import com.calbedor.commonlib.view.refreshableview.RefreshableView;
import com.calbedor.commonlib.view.refreshableview.tipview.TipViewController;
import com.calbedor.commontools.android.LogUtils;
import com.calbedor.main.club.R;
import com.calbedor.main.club.adapter.ClubAdvertAdapter;
import com.calbedor.main.club.adapter.RecommendTopicListAdapter;
import com.calbedor.main.club.bean.AutoPlayVideoEventBusEntity;
import com.calbedor.main.club.bean.JingXuanBean;
import com.calbedor.main.club.bean.ListDataResult;
import com.calbedor.main.club.bean.TopicEntity;
import com.calbedor.main.club.constant.ClubStringConstant;
import com.calbedor.main.club.constant.ClubUmsParam;
import com.calbedor.main.club.listener.ClubMutePlayOnScrollListener;
import com.calbedor.main.club.listener.IFullScreenBackListener;
import com.calbedor.main.club.servant.JingXuanTopicServant;
import com.calbedor.main.club.utils.ContinuedPlayUtils;
import com.calbedor.main.club.utils.NumberFormatUtil;
import com.calbedor.main.club.utils.PlayListController;
import com.calbedor.main.club.utils.PluginUtil;
import com.calbedor.main.club.utils.PvAnalyticsUtil;
import com.calbedor.mainlib.business.analysis.UmsAnalytics;
import com.calbedor.mainlib.business.view.videoplayer.widget.ahvideobizview.AHVideoBizView;
import com.calbedor.mainlib.common.view.AHErrorLayout;
import com.calbedor.mainlib.core.OnBackPressedListener;
import com.calbedor.mainlib.utils.NetUtil;
import com.calbedor.net.core.AHBaseServant;
import com.calbedor.net.core.EDataFrom;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.net.error.AHError;

import java.util.List;

/**
 * 推荐
 */
public class RecommendTopicListFragmentNew extends BaseScrollableFragment implements AbsListView.OnScrollListener,OnBackPressedListener {

    /**
     * Page-view label that analytics begin and end under; with "_pv" appended it also becomes the
     * adapter's video-time page name.
     */
    public static final String pVLabel = "club_choiceness_daily_list";

    /**
     * Page numbers start at 1, and each request asks for PAGE_SIZE items.
     */
    private static final int FIRST_PAGE = 1;
    private static final int PAGE_SIZE = 30;
    private AHErrorLayout errorView;
    private AHRefreshableListView recommendTopicListView;
    private RecommendTopicListAdapter adapter;

    private boolean isMenuVisible;
    /**
     * Page count from the latest first-page response. It starts at 0, so a load-more before any
     * first page arrives increments mPageIndex but sends no request.
     */
    private int totalPage;
    /**
     * Page most recently requested: loadMore increments it before sending, and showErrorView
     * decrements it after a failure so the next load-more asks for the same page again.
     */
    private int mPageIndex = FIRST_PAGE;
    private int categoryId;
    private JingXuanTopicServant mJingXuanTopicServant;
    /**
     * Built by createPvParams and rebuilt on every successful response; it stays null while
     * PvAnalyticsUtil.isGamePage is set, and the analytics restarts in onResume and
     * setMenuVisibility skip a null value.
     */
    public ClubUmsParam param;

    /**
     * Operation code passed through to the servant: INIT is used only for the first refresh while
     * the static ClubStringConstant.isLoadJingXuan is false, REFRESH for later refreshes, and
     * LOAD_MORE for pages after the first.
     */
    private static final int OPERATION_TYPE_INIT = 0;
    private static final int OPERATION_TYPE_REFRESH = 1;
    private static final int OPERATION_TYPE_LOAD_MORE = 2;

    /**
     * Recreated lazily by the scroll callbacks because onDestroy sets it to null.
     */
    private ClubMutePlayOnScrollListener muteListener = new ClubMutePlayOnScrollListener();
    private PlayListController mPlayController = new PlayListController();
    /**
     * Mirrors the last setUserVisibleHint value; scroll events reach muteListener only while it is
     * true.
     */
    private boolean isUserVibile = false;
    private IFullScreenBackListener iFullScreenBackListener;
    private boolean isFirstVisibleToUser = false;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View quickConverView = inflater.inflate(R.layout.recommend_topic_list_fragment, null);
        setIsNeedLoadAdvert(true);
        setPvEnabled(false);
        // getArguments() must be non-null here. The parsed id selects the stream advert ids and is
        // sent with every request and analytics parameter set.
        categoryId = NumberFormatUtil.parseInt(getArguments().getString("categoryId"));
        initView(quickConverView);
        // Parameters exist before the first data arrives, so onResume and setMenuVisibility can
        // already begin a page view.
        if (!PvAnalyticsUtil.isGamePage) {
            param = createPvParams();
        }
        // The check prevents a second registration when the view is created again; onDestroy
        // unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return quickConverView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The first load runs only after initView has set up the list and the error layout.
        this.refresh();
    }


    @Override
    protected String getBannerAreaId() {
        return "2080";
    }

    @Override
    protected String getStreamAdvertIds() {
        // Only categories 104 and 292 get stream advert ids; every other category returns an empty
        // string.
        String adsIds = "";
        if (categoryId == 104) {
            adsIds = "3082,3084,3070";
        }
        if (categoryId == 292) {
            adsIds = "3073,3075,3077";
        }
        return adsIds;
    }

    @Override
    protected BaseAdapter getBusinessAdapter() {
        // The adapter is created once. A full-screen back listener reaches it only if
        // setFullScreenBackListener ran before this first call, because later calls only store the
        // field.
        if (adapter == null) {
            LogUtils.e("jdoe", "----------getActivity=====" + String.valueOf(getActivity()));
            adapter = new RecommendTopicListAdapter(getActivity());
            adapter.setVideoTimePVPageName(pVLabel + "_pv");
            if (adapter != null && iFullScreenBackListener != null)
                adapter.setFullScreenBackListener(iFullScreenBackListener);
        }
        return adapter;
    }

    public void setFullScreenBackListener(IFullScreenBackListener iFullScreenBackListener) {
        // A null argument is ignored, so a listener once set cannot be cleared through this
        // method.
        if (iFullScreenBackListener != null) {
            this.iFullScreenBackListener = iFullScreenBackListener;
        }
    }

    @Override
    int getCurrPageIndex() {
        return 0;
    }


    private void initView(View view) {

        errorView = (AHErrorLayout) view.findViewById(R.id.recommend_list_fragment_error_view);
        // Both retry actions do what a user pull does: reload first-page adverts, then refresh the
        // topics.
        errorView.setActionListener(new AHErrorLayout.LoadActionListener() {
            @Override
            public void onFailStatusAction(View view) {
                setIsNeedLoadAdvert(true);
                loadSDKAdvert(FIRST_PAGE, false);
                onRefreshList();
            }

            @Override
            public void onNoDataStatusAction(View view) {
                setIsNeedLoadAdvert(true);
                loadSDKAdvert(FIRST_PAGE, false);
                onRefreshList();
            }
        });

        recommendTopicListView = (AHRefreshableListView) view.findViewById(R.id.recommend_list_fragment_list);
        recommendTopicListView.setDivider(getResources().getDrawable(R.drawable.club_list_item_divider));
        recommendTopicListView.setDividerHeight(1);
        recommendTopicListView.setPullRefreshEnabled(false);
        recommendTopicListView.setOnScrollListener(this);
        recommendTopicListView.setPullToRefreshCallback(new RefreshableView.PullToRefreshCallback() {
            @Override
            public boolean onPullToRefresh(boolean byUser) {
                // Adverts are reloaded only when the user triggered the refresh; an automatic
                // refresh just refetches topics.
                if (byUser) {
                    setIsNeedLoadAdvert(true);
                    loadSDKAdvert(FIRST_PAGE, false);
                }
                onRefreshList();
                return true;
            }
        });
        recommendTopicListView.setLoadMoreCallback(new RefreshableView.LoadMoreCallback() {
            @Override
            public boolean onLoadMore(boolean byUser) {
                // Always reports the load-more as handled, even past the last page where loadMore
                // sends nothing.
                loadMore();
                return true;
            }
        });
        recommendTopicListView.setOnItemClickListener(new ItemListener());
        // The list gets the base class's adapter rather than the business adapter directly; its
        // items can be TopicEntity or advert entries, which ItemListener handles separately.
        recommendTopicListView.setAdapter(getRealAdapter(1));
    }

    public void refresh() {
         onRefreshList();
    }
    private void onRefreshList() {
        // When the adapter exists but holds no items, the error layout (type 4) replaces the list
        // while the request runs. A list that already has items stays visible during the refresh.
        if (null != adapter && adapter.getList().isEmpty()) {
            recommendTopicListView.onRefreshComplete();
            errorView.setErrorType(4);
            errorView.setVisibility(View.VISIBLE);
            recommendTopicListView.setVisibility(View.GONE);
        }
        mPageIndex = FIRST_PAGE;
        // The flag is static, so only the first refresh of any instance sends OPERATION_TYPE_INIT.
        if (!ClubStringConstant.isLoadJingXuan) {
            getJingXuanData(mPageIndex, categoryId, OPERATION_TYPE_INIT, AHBaseServant.ReadCachePolicy.ReadNetOnly, true);
            ClubStringConstant.isLoadJingXuan = true;
        } else {
            getJingXuanData(mPageIndex, categoryId, OPERATION_TYPE_REFRESH, AHBaseServant.ReadCachePolicy.ReadNetOnly, true);
        }
    }

    private void loadMore() {
        // The current page view is ended here; the success handler begins a new one if the menu is
        // visible.
        if (!PvAnalyticsUtil.isGamePage) {
            UmsAnalytics.pvEnd(pVLabel);
        }
        // Example: with totalPage 3 and mPageIndex 3, the index becomes 4, the check fails and no
        // request is sent.
        mPageIndex += 1;
        if (mPageIndex <= totalPage) {
            getJingXuanData(mPageIndex, categoryId, OPERATION_TYPE_LOAD_MORE, AHBaseServant.ReadCachePolicy.ReadNetOnly, false);
        }
    }

    /**
     * Offline, it goes straight to showErrorView with mPageIndex and a network tip. The servant is
     * created once, with the cache policy and write flag of the first call; later calls reuse that
     * instance, so their readCachePolicy and isWriteCache arguments are not applied.
     */
    private synchronized void getJingXuanData(final int pageNum, int categoryId, int operation, AHBaseServant.ReadCachePolicy readCachePolicy, boolean isWriteCache) {
        if (NetUtil.CheckNetState()) {
            if (isAdded()) {
                if (mJingXuanTopicServant == null) {
                    mJingXuanTopicServant = new JingXuanTopicServant(readCachePolicy, isWriteCache);
                }
                mJingXuanTopicServant.getRequestParams(getActivity(), pageNum, PAGE_SIZE, categoryId, operation, new ResponseListener<ListDataResult<JingXuanBean>>() {
                    @Override
                    public void onReceiveData(ListDataResult<JingXuanBean> listDataResult, EDataFrom dataFrom, Object tag) {
                        // If the activity is gone, the response is dropped without touching any
                        // view.
                        if (getActivity() == null) return;
                        // A response without a topic list ends the refresh or load-more as a
                        // failed one does; an empty list ends it as an empty page. Only the first
                        // entry of resourceList is read.
                        if (listDataResult == null || listDataResult.resourceList == null || listDataResult.resourceList.isEmpty() || listDataResult.resourceList.get(0) == null || listDataResult.resourceList.get(0).getTopicEntityList() == null) {
                            showErrorView(pageNum);
                            return;
                        }
                        List<TopicEntity> topicList = listDataResult.resourceList.get(0).getTopicEntityList();

                        // A first-page response updates totalPage and replaces the list; any other
                        // page appends to it.
                        if (FIRST_PAGE == pageNum) {
                            totalPage = listDataResult.getPageCount();
                            refreshComplete(topicList);
                        } else {
                            loadMoreComplete(topicList);
                            recommendTopicListView.onLoadMoreComplete();
                        }
                        // Example: a pageCount of 1 makes the first page show the no-more footer
                        // (1 >= 1); a pageCount of 3 shows the normal footer until page 3 loads.
                        if (mPageIndex >= totalPage) { // 已经是最后一页了
                            recommendTopicListView.showFooterInfoNoMore();
                        } else {
                            recommendTopicListView.showFooter(false);
                        }
                        // The page view begins only while the menu is visible, with parameters
                        // rebuilt so the current user id is used.
                        if (isMenuVisible && !PvAnalyticsUtil.isGamePage) {
                            param = createPvParams();
                            UmsAnalytics.pvBegin(pVLabel, param);
                        }
                    }

                    @Override
                    public void onFailure(AHError ahError, Object tag) {
                        super.onFailure(ahError, tag);
                        // Failure handling uses the current mPageIndex rather than the pageNum of
                        // this request.
                        showErrorView(mPageIndex);
                        if (isAdded()) {
                            showNetWorkErrorTip();
                        }
                    }
                });
            }

        } else {
            showErrorView(mPageIndex);
            if (isAdded()) {
                showNetWorkErrorTip();
            }
        }
    }


    /**
     * An empty first page shows error type 3 and hides the list without calling initData, so the
     * adapter keeps its previous items. A non-empty page replaces the items and schedules
     * auto-play.
     */
    private void refreshComplete(List<TopicEntity> mList) {
        if (mList.isEmpty()) {
            errorView.setErrorType(3);
            errorView.setVisibility(View.VISIBLE);
            recommendTopicListView.setVisibility(View.GONE);
        } else {
            errorView.setVisibility(View.GONE);
            recommendTopicListView.setVisibility(View.VISIBLE);
            adapter.initData(mList);
            playFirstScreenVideo();
        }
        recommendTopicListView.onRefreshComplete();
    }

    private void loadMoreComplete(List<TopicEntity> mList) {
        adapter.loadMoreData(mList);
        recommendTopicListView.onLoadMoreComplete();
    }


    /**
     * @method：showErrorView 显示错误页面
     */
    private void showErrorView(int pageNum) {
        // When the fragment is not added, nothing changes, including mPageIndex.
        if (isAdded()) {
            // After a first-page failure the error layout (type 1) appears only if the adapter has
            // no items, so existing rows stay on screen.
            if (FIRST_PAGE == pageNum) {
                recommendTopicListView.onRefreshComplete();
                if (adapter != null && adapter.getList().isEmpty()) { // 如果Adapter为空，则显示ErrorView
                    errorView.setErrorType(1);
                    errorView.setVisibility(View.VISIBLE);
                    recommendTopicListView.setVisibility(View.GONE);
                }
            } else {
                recommendTopicListView.onLoadMoreComplete();
            }
            // Example: a failed load of page 3 sets mPageIndex back to 2, so the next load-more
            // requests page 3 again; page 1 stays 1.
            mPageIndex = FIRST_PAGE == mPageIndex ? FIRST_PAGE : mPageIndex - 1; // 页码已经自加，所以失败后应该减一
        }
    }

    private class ItemListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            // Fast double clicks are ignored. The live events below receive a 1-based position
            // (position + 1), while the topic event receives the raw position.
            if (position >= 0 && !ClickUtil.isFastDoubleClick()) {
                Object object = adapterView.getAdapter().getItem(position);
                if (object instanceof TopicEntity) {
                    TopicEntity topicEntity = (TopicEntity) object;
                    if (1 == topicEntity.getIsLive()) {
                        // Category 1000 opens the vertical live detail and logs the vertical-list
                        // event; other categories open the normal live detail.
                        if (1000 == categoryId) {
                            PluginUtil.launchToLiveVerticalDetail(getActivity(), topicEntity.getLiveId());
                            createPvForLiveVerticalItemClick(topicEntity.getLiveId(), position + 1);
                        } else {
                            PluginUtil.launchToLiveDetail(getActivity(), topicEntity.getLiveId());
                            createPvForLiveItemClick(topicEntity.getLiveId(), position + 1,getPVLive(topicEntity));
                        }
                    } else {
                        // The topic is marked read and only its row is redrawn before the detail
                        // screen opens.
                        topicEntity.setHaveRead(true);
                        adapter.updataView(position, (ListView) recommendTopicListView.getListView());
                        if (isAdded()) {
                            PluginUtil.launch2TopicDetail(getActivity(), topicEntity.getTopicId(), topicEntity.getTitle(), topicEntity.getBbsId(), topicEntity.getBbsType());
                        }
                        if (!PvAnalyticsUtil.isGamePage) {
                            // The recommended flag becomes 1 or 0, and a missing pvid is sent as
                            // an empty string.
                            createPvForItemClick(topicEntity.getTopicId(), position, categoryId, topicEntity.isRecommend() ? 1 : 0, TextUtils.isEmpty(topicEntity.getPvid()) ? "" : topicEntity.getPvid(),getType( topicEntity));
                        }
                    }
                } else if (object instanceof ClubAdvertAdapter.ClubAdvertPackEntity) {
                    ClubAdvertAdapter.ClubAdvertPackEntity clubAdvertPackEntity = (ClubAdvertAdapter.ClubAdvertPackEntity) object;
                    AdvertAHSchemaParser.clickAction(getActivity(),clubAdvertPackEntity.advertEntity.jumpUrl);
                }
            }
        }
    }


    /**
     * Maps live status 0, 1 and 2 to 1, 2 and 3; any other status gives 0.
     */
    private int getPVLive(TopicEntity item){
        switch (item.getLiveStatusCode()){
            case 0:
                return 1;
            case 1:
                return 2;
            case 2:
                return 3;
        }
        return 0;
    }

    /**
     * A non-live topic gives 1. A live topic gives 2, 3 or 4 for status 0, 1 or 2, and stays -1
     * for any other status; a null topic also gives -1.
     */
    private int getType(TopicEntity topicEntity){
        int type=-1;
        if (topicEntity != null){
            switch (topicEntity.getIsLive()){
                default:
                    type = 1;//帖子
                    break;
                case 1:
                    if (topicEntity.getLiveStatusCode() == 1){
                        type=3;//正在直播
                    }
                    else if (topicEntity.getLiveStatusCode() == 0){
                        type=2;//预约
                    }
                    else if (topicEntity.getLiveStatusCode() == 2){
                        type=4;//直播结束
                    }
                    break;
            }
        }
        return type;
    }


    @Override
    public void onSkinChangedFragment() {
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Visibility goes to the play controller first. On becoming visible, the tip is hidden and
        // auto-play is scheduled.
        mPlayController.setUserVisibleHint(isVisibleToUser);
        isUserVibile=isVisibleToUser;
        if(isVisibleToUser){
            TipViewController.hideTip(recommendTopicListView);
            playFirstScreenVideo();
        }
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        isMenuVisible = menuVisible;

        // The page view restarts only when the fragment is visible, has parameters, and is resumed
        // and added. An existing label is ended before the new begin, so begin and end calls stay
        // paired.
        if (menuVisible
                && param != null
                && this.isResumed() && this.isAdded()
                && !PvAnalyticsUtil.isGamePage) {
            if (TextUtils.isEmpty(label)) {
                label = pVLabel;
                UmsAnalytics.pvBegin(label, param);
            } else {
                UmsAnalytics.pvEnd(label);
                label = pVLabel;
                UmsAnalytics.pvBegin(label, param);
            }
        }
    }

    /**
     * The check runs 500 ms later, and only if the fragment is still the visible one. Passing
     * SCROLL_STATE_IDLE makes the mute listener act as though scrolling had just stopped on the
     * current rows.
     */
    private void playFirstScreenVideo() {
        if (null != recommendTopicListView) {
            recommendTopicListView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (null != muteListener && null != recommendTopicListView && getUserVisibleHint()) {
                        muteListener.onScrollStateChanged(recommendTopicListView.getListView(), AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
                    }
                }
            }, 500);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

        // After onDestroy the listener is null, so it is recreated here; events are still
        // forwarded only while the fragment is visible.
        if (null == muteListener) {
            muteListener = new ClubMutePlayOnScrollListener();
        }
        if (null != muteListener && isUserVibile) {
            muteListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (null == muteListener) {
            muteListener = new ClubMutePlayOnScrollListener();
        }
        if (null != muteListener && isUserVibile) {
            muteListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pause and resume forward the current visibility hint so the controller receives it with
        // each lifecycle change.
        mPlayController.onPause(getContext(), getUserVisibleHint());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the controller, drops the scroll listener and unregisters from the bus that
        // onCreateView registered with.
        mPlayController.onDestroy(getContext());
        muteListener=null;
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void refreshCurrPageAd() {

    }

    @Override
    public void onResume() {
        super.onResume();
        mPlayController.onResume(getContext(), getUserVisibleHint());
        // This is the same begin/end pairing as setMenuVisibility, gated on the user visibility
        // hint instead of menu visibility.
        if (getUserVisibleHint() && null != param && !PvAnalyticsUtil.isGamePage) {
            if (!PvAnalyticsUtil.isGamePage) {
                if (TextUtils.isEmpty(label)) {
                    label = pVLabel;
                    UmsAnalytics.pvBegin(label, param);
                } else {
                    UmsAnalytics.pvEnd(label);
                    label = pVLabel;
                    UmsAnalytics.pvBegin(label, param);
                }
            }
        }
    }

    @Override
    public String getPvLabel() {
        return pVLabel;
    }

    @Override
    public View getScrollableView() {
        return recommendTopicListView;
    }

    /**
     * Puts user id and category into the parameters, passes them through getValueWithABParam, and
     * casts the result back to ClubUmsParam.
     */
    private ClubUmsParam createPvParams() {
        ClubUmsParam param = new ClubUmsParam();
        param.put("userid", String.valueOf(UmsAnalytics.getUserId()),  1);
        param.put("topic_Category", String.valueOf(categoryId), 2);
        ClubUmsParam param2 = (ClubUmsParam) PvAnalyticsUtil.getValueWithABParam(param);
        return param2;
    }


    /**
     * 事件
     *
     * @param objectid
     * @param position
     * @param topicCategory 帖子标签
     * @param recomm        是否是推荐
     * @param pvid
     */
    private void createPvForItemClick(int objectid, int position, int topicCategory, int recomm, String pvid,int type) {
        // typeid carries the recommended flag and typeid2 the getType value. The parameters pass
        // through the AB helper, unlike the two live events, which post their parameters as built.
        ClubUmsParam param = new ClubUmsParam();
        param.put("objectid", String.valueOf(objectid), 1);
        param.put("position", String.valueOf(position), 2);
        param.put("topic_Category", String.valueOf(topicCategory), 3);
        param.put("userid", String.valueOf(UmsAnalytics.getUserId()), 4);
        param.put("typeid", String.valueOf(recomm), 5);
        param.put("pvid", pvid, 6);
        param.put("typeid2", String.valueOf(type), 7);
        UmsAnalytics.postEventWithParams("club_choiceness_daily", PvAnalyticsUtil.getValueWithABParam(param));
    }

    /**
     * 直播列表事件
     *
     * @param objectid
     * @param position
     * @param liveCode
     */
    private void createPvForLiveItemClick(int objectid, int position, int liveCode) {
        ClubUmsParam param = new ClubUmsParam();
        param.put("userid", String.valueOf(UmsAnalytics.getUserId()), 1);
        param.put("objectid", String.valueOf(objectid), 2);
        param.put("position", String.valueOf(position), 3);
        param.put("typeid", String.valueOf(liveCode), 4);
        UmsAnalytics.postEventWithParams("club_hot_person_list", param);
    }

    // 竖版直播列表
    private void createPvForLiveVerticalItemClick(int objectid, int position) {
        ClubUmsParam param = new ClubUmsParam();
        param.put("number", String.valueOf(objectid), 1);
        param.put("position", String.valueOf(position), 2);
        UmsAnalytics.postEventWithParams("club_live_list", param);
    }

    /**
     * Delivered on the main thread; any event with a nonzero position triggers auto-play again,
     * and position 0 is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onEventMainThread(AutoPlayVideoEventBusEntity autoPlayVideoEventBusEntity) {
        if (null != autoPlayVideoEventBusEntity) {
            if (0 != autoPlayVideoEventBusEntity.getPosition()) {
                playFirstScreenVideo();
            }
        }
    }

    public interface OnErrorInfoListener {

        void showError();
    }

    /**
     * Returns true only when the shared continued-play video view is full screen, after calling
     * goBack on it; otherwise it returns false.
     */
    public boolean onBackPressed() {
        boolean bool = false;
        AHVideoBizView ahVideoBizView = ContinuedPlayUtils.getSingleAHVideoBizView();
        if (ahVideoBizView != null && ahVideoBizView.isFullScreen()){
            ahVideoBizView.goBack();
            bool = true;
        }
        return bool;
    }
}
