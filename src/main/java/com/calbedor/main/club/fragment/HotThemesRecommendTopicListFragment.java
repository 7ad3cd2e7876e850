/*
 * Shows a paged list of recommended topics for one category and auto-plays muted videos in it.
 * Pull-to-refresh and the error layout's retry actions reset to page 1, while load-more requests
 * the next page as long as it does not pass totalPage, which comes from the first page's result.
 * Each response either fills the adapter through refreshComplete or loadMoreComplete, or goes
 * through showErrorView, which also steps mPageIndex back. Visibility changes and scroll events
 * are passed to ClubMutePlayOnScrollListener and PlayListController so that playback follows what
 * is on screen. Item clicks open live, video or topic pages and post analytics events.
 */
package com.calbedor.main.club.fragment;

import android.content.Intent;
import android.net.Uri;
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
import com.calbedor.main.club.utils.PageTimeUtils;
import com.calbedor.main.club.utils.PlayListController;
import com.calbedor.main.club.utils.PluginUtil;
import com.calbedor.main.club.utils.PvAnalyticsUtil;
import com.calbedor.mainlib.business.analysis.UmsAnalytics;
import com.calbedor.mainlib.business.view.videoplayer.widget.ahvideobizview.AHVideoBizView;
import com.calbedor.mainlib.common.util.IntentHelper;
import com.calbedor.mainlib.common.view.AHErrorLayout;
import com.calbedor.mainlib.core.OnBackPressedListener;
import com.calbedor.mainlib.utils.NetUtil;
import com.calbedor.net.core.AHBaseServant;
import com.calbedor.net.core.EDataFrom;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.net.error.AHError;

import java.util.List;

/**
 * 推荐列表
 */
public class HotThemesRecommendTopicListFragment extends HotThemesBaseFragment implements AbsListView.OnScrollListener, OnBackPressedListener {

    /**
     * Page 1 is the refresh page: a response for it replaces the list and sets totalPage, and
     * showErrorView never moves mPageIndex below it.
     */
    private static final int FIRST_PAGE = 1;// 首屏页数1
    private static final int PAGE_SIZE = 30;// 每次加载30条数据

    /**
     * Passed to the servant with each request. INIT is used only for the first refresh in the
     * process, while the static ClubStringConstant.isLoadJingXuan is still false; REFRESH is used
     * for later refreshes and LOAD_MORE for pages after the first.
     */
    private static final int OPERATION_TYPE_INIT = 0;// 初始化
    private static final int OPERATION_TYPE_REFRESH = 1;// 列表刷新
    private static final int OPERATION_TYPE_LOAD_MORE = 2;// 加载更多

    /**
     * Created on the first request and reused after that, so the cache policy and write-cache flag
     * of that first call are the ones the servant keeps.
     */
    private JingXuanTopicServant mJingXuanTopicServant;

    /**
     * Page most recently requested. Refresh resets it to 1, loadMore increments it before
     * requesting, and showErrorView decrements it so the failed page is asked for again on the
     * next load-more.
     */
    private int mPageIndex = 1;// 默认第一页
    /**
     * Stays 0 until a first-page response arrives, so a load-more before then sends no request
     * (for example, mPageIndex 2 > 0).
     */
    private int totalPage;// 总页数
    private int categoryId;
    /**
     * Read from the "selectedId" argument, or 0 when that argument is empty; the page-time upload
     * happens only when it equals categoryId.
     */
    private int selectedId;
    private RecommendTopicListAdapter adapter;

    private AHRefreshableListView recommendTopicListView;
    private AHErrorLayout errorView;
    /**
     * Created again on demand in the scroll callbacks; onDestroy sets it to null.
     */
    private ClubMutePlayOnScrollListener muteListener = new ClubMutePlayOnScrollListener();
    private PlayListController mPlayController = new PlayListController();
    /**
     * Kept so the adapter built later in getBusinessAdapter can receive it; it reaches the adapter
     * only if it is set before the adapter is created.
     */
    private IFullScreenBackListener iFullScreenBackListener;

    @Override
    protected String getBannerAreaId() {
        return "2080";
    }

    @Override
    protected String getStreamAdvertIds() {
        // Category 104 and category 292 each give a comma-separated list of three ids; any other
        // category gives an empty string.
        String areaIds = "";
        if(categoryId == 104)
            areaIds = "3082,3084,3070";
        if(categoryId == 292)
            areaIds = "3073,3075,3077";
        return areaIds;
    }

    @Override
    protected BaseAdapter getBusinessAdapter() {
        // The adapter is built once, on the first call, and needs getActivity(). The full-screen
        // listener is attached only if it is already set at that moment.
        if (adapter == null) {
            LogUtils.e("tester","----------getActivity====="+getActivity());
            adapter = new RecommendTopicListAdapter(getActivity());
            adapter.setVideoTimePVPageName("club_choiceness_daily_list_pv");
            if(adapter != null&&iFullScreenBackListener!=null){
                adapter.setFullScreenBackListener(iFullScreenBackListener);
            }
        }
        return adapter;
    }

    public void setFullScreenBackListener(IFullScreenBackListener iFullScreenBackListener) {
        // A null argument is ignored, so once a listener is set it cannot be cleared.
        if(iFullScreenBackListener!=null){
            this.iFullScreenBackListener = iFullScreenBackListener;
        }
    }

    @Override
    public int getCurrPageIndex() {
        // Returns 0 whatever the value of mPageIndex.
        return 0;
    }

    @Override
    public void refreshCurrPageAd() {

    }

    /**
     * Mirrors the last setUserVisibleHint value; scroll events reach muteListener only while this
     * is true.
     */
    private boolean isUserVisible = false;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        mPlayController.setUserVisibleHint(isVisibleToUser);
        isUserVisible = isVisibleToUser;
        // Becoming visible hides the list's tip and schedules playback of a video on the first
        // screen.
        if (isVisibleToUser) {
            TipViewController.hideTip(recommendTopicListView);
            playFirstScreenVideo();
        }
    }

    private void playFirstScreenVideo() {
        if (recommendTopicListView != null) {
            // Sends a fake SCROLL_STATE_IDLE to muteListener 500 ms later, so it chooses a video
            // from the rows then visible as if scrolling had just stopped. Visibility is checked
            // again when the runnable runs, so a fragment hidden during the delay does not play. A
            // null muteListener, which is the state after onDestroy, also skips it.
            recommendTopicListView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (muteListener != null && recommendTopicListView != null && getUserVisibleHint()) {
                        muteListener.onScrollStateChanged(recommendTopicListView.getListView(), AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
                    }
                }
            }, 500);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // muteListener is null again after onDestroy, so it is rebuilt here before events are
        // forwarded.
        if (muteListener == null) {
            muteListener = new ClubMutePlayOnScrollListener();
        }
        // Forwarding only while visible means scrolling a hidden tab does not start playback.
        if (muteListener != null && isUserVisible) {
            muteListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        if (muteListener == null) {
            muteListener = new ClubMutePlayOnScrollListener();
        }
        if (muteListener != null && isUserVisible) {
            muteListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    public void onSkinChangedFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.recommend_topic_list_fragment, container, false);
        setIsNeedLoadAdvert(true);
        // Page-view tracking is off here; it is started later by pvBeginAfterDataSucceed once a
        // page has loaded.
        setPvEnabled(false);
        Bundle bundle = getArguments();
        // Assumes the arguments are present and carry "categoryId".
        categoryId = NumberFormatUtil.parseInt(getArguments().getString("categoryId"));
        String topSelectedId = bundle.getString("selectedId");
        // A null or empty "selectedId" is parsed as "0".
        selectedId = NumberFormatUtil.parseInt(!TextUtils.isEmpty(topSelectedId)?bundle.getString("selectedId"):"0");
        initView(view);
        if(!PvAnalyticsUtil.isGamePage) {
            setPvLabel("club_choiceness_daily_list");
        }
        // Checked first so a recreated view does not register twice; onDestroy unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The first load starts here, after onCreateView has run initView, because onRefreshList
        // uses both the list view and the error view.
        refresh();
    }

    private void initView(View view) {
        errorView = (AHErrorLayout) view.findViewById(R.id.recommend_list_fragment_error_view);
        // Both the failure action and the no-data action request ads for slot 1 and reload the
        // list from page 1.
        errorView.setActionListener(new AHErrorLayout.LoadActionListener() {
            @Override
            public void onFailStatusAction(View view) {
                setIsNeedLoadAdvert(true);
                loadSDKAdvert(1, false); // 加载运营
                onRefreshList();
            }

            @Override
            public void onNoDataStatusAction(View view) {
                setIsNeedLoadAdvert(true);
                loadSDKAdvert(1, false); // 加载运营
                onRefreshList();
            }
        });
        recommendTopicListView = (AHRefreshableListView) view.findViewById(R.id.recommend_list_fragment_list);
        recommendTopicListView.setDivider(getResources().getDrawable(R.drawable.club_list_item_divider));
        recommendTopicListView.setDividerHeight(1);
        recommendTopicListView.setPullRefreshEnabled(true);
        recommendTopicListView.setOnScrollListener(this);

        // 下拉刷新
        recommendTopicListView.setPullToRefreshCallback(new RefreshableView.PullToRefreshCallback() {
            @Override
            public boolean onPullToRefresh(boolean isUserManual) {
                if (isUserManual) {
                    setIsNeedLoadAdvert(true);
                    loadSDKAdvert(1, false); // 加载运营
                }
                onRefreshList();
                return true;
            }
        });
        // 加载更多
        recommendTopicListView.setLoadMoreCallback(new RefreshableView.LoadMoreCallback() {
            @Override
            public boolean onLoadMore(boolean isUserManual) {
                loadMore();
                return true;
            }
        });
        recommendTopicListView.setOnItemClickListener(new ItemListener());
        recommendTopicListView.setAdapter(getRealAdapter(1));
        // Ads for slot 1 are requested while the first page is still loading.
        loadSDKAdvert(1, false);// 首屏也发出预加载广告请求
    }

    public void refresh() {
        onRefreshList();
    }

    /**
     * If the adapter has no rows yet, the refresh indicator is stopped and error type 4 is shown
     * in place of the list while the request runs. When the adapter is null, that step is skipped.
     */
    private void onRefreshList() {
        if (adapter != null && adapter.getList().isEmpty()) {
            recommendTopicListView.onRefreshComplete();
            errorView.setErrorType(4);
            errorView.setVisibility(View.VISIBLE);
            recommendTopicListView.setVisibility(View.GONE);
        }
        mPageIndex = FIRST_PAGE;
        // The static flag is shared by every instance, so only the first refresh in the process is
        // sent as INIT.
        if(!ClubStringConstant.isLoadJingXuan) {
            getJingXuanData(mPageIndex, categoryId, OPERATION_TYPE_INIT, AHBaseServant.ReadCachePolicy.ReadNetOnly, true);
            ClubStringConstant.isLoadJingXuan = true;
        } else {
            getJingXuanData(mPageIndex, categoryId, OPERATION_TYPE_REFRESH, AHBaseServant.ReadCachePolicy.ReadNetOnly, true);
        }
    }

    /**
     * The index is incremented before the check. For example, with totalPage 3, index 2 and index
     * 3 send requests and index 4 does not.
     */
    private void loadMore() {
        if(!PvAnalyticsUtil.isGamePage) {
        }
        mPageIndex++;
        if (mPageIndex <= totalPage) {
            getJingXuanData(mPageIndex, categoryId, OPERATION_TYPE_LOAD_MORE, AHBaseServant.ReadCachePolicy.ReadNetOnly, false);
        }
    }

    /**
     * Without a network connection, no request is sent: the error view and the network tip are
     * shown and the refresh ends. With a connection, nothing is done if the fragment is detached.
     */
    private synchronized void getJingXuanData(final int pageNum, final int categoryId, final int operation, AHBaseServant.ReadCachePolicy readCachePolicy, boolean isWriteCache) {
        if (NetUtil.CheckNetState()) {
            if (!isAdded()) {
                return;
            }
            if (mJingXuanTopicServant == null) {
                mJingXuanTopicServant = new JingXuanTopicServant(readCachePolicy, isWriteCache);
            }
            mJingXuanTopicServant.getRequestParams(getActivity(), pageNum, PAGE_SIZE, categoryId, operation, new
                    ResponseListener<ListDataResult<JingXuanBean>>() {

                        @Override
                        public void onReceiveData(ListDataResult<JingXuanBean> result, EDataFrom dataFrom, Object tag) {
                            // The page time is uploaded only when the selected category matches
                            // this list; if the selection changed before the reply arrived,
                            // nothing is uploaded.
                            if (selectedId == categoryId) {//网络返回之前切换，不统计
                                PageTimeUtils.getInstance().upload(HotThemesRecommendTopicListFragment.this);
                            }
                            if (getActivity() == null || result == null) {
                                return;
                            }
                            // The result is used only when the first resource holds a topic list
                            // (an empty one ends the refresh or load-more as an empty page).
                            // Without one the refresh or load-more ends as a failed one does.
                            if (result.resourceList != null && !result.resourceList.isEmpty() && result.resourceList.get(0) != null && result.resourceList.get(0).getTopicEntityList() != null) {
                                final List<TopicEntity> entities = result.resourceList.get(0).getTopicEntityList();
                                // Page 1 sets totalPage and replaces the rows; any other page
                                // appends rows and ends the load-more indicator.
                                if (FIRST_PAGE == pageNum) {
                                    totalPage = result.getPageCount();
                                    refreshComplete(entities);
                                } else {
                                    loadMoreComplete(entities);
                                    recommendTopicListView.onLoadMoreComplete();
                                }
                                // Picks the footer. For example, with totalPage 3, mPageIndex 3
                                // shows "no more" and mPageIndex 2 shows the normal footer.
                                if (mPageIndex >= totalPage) {
                                    recommendTopicListView.showFooterInfoNoMore();
                                } else {
                                    recommendTopicListView.showFooter(false);
                                }
                                // Page-view parameters are refreshed and tracking is started after
                                // every successful page, except on game pages.
                                if(!PvAnalyticsUtil.isGamePage) {
                                    updatePvParams();
                                    pvBeginAfterDataSucceed();
                                }
                            } else {
                                showErrorView(pageNum);
                                if (isAdded()){
                                    // This calls the overload that takes the activity, not the
                                    // private method that takes a topic list.
                                    refreshComplete(getActivity());
                                }
                            }
                        }

                        @Override
                        public void onFailure(AHError error, Object tag) {
                            super.onFailure(error, tag);
                            // On failure, the page timer is cancelled, and the error handling uses
                            // the mPageIndex field rather than the page that was requested.
                            PageTimeUtils.getInstance().cancel(HotThemesRecommendTopicListFragment.this);
                            showErrorView(mPageIndex);
                            if (isAdded()){
                                showNetWorkErrorTip(adapter);
                                refreshComplete(getActivity());
                            }
                        }
                    });

        } else {
            showErrorView(mPageIndex);
            if (isAdded()){
                refreshComplete(getActivity());
                showNetWorkErrorTip(adapter);
            }
        }
    }


    /**
     * An empty first page shows error type 3 and hides the list. Otherwise the rows are replaced
     * and playback of the first visible video is scheduled. In both cases the refresh indicator is
     * stopped and the activity overload is called.
     */
    private void refreshComplete(List<TopicEntity> entities) {
        if (entities.isEmpty()) {
            errorView.setErrorType(3);
            errorView.setVisibility(View.VISIBLE);
            recommendTopicListView.setVisibility(View.GONE);
        } else {
            errorView.setVisibility(View.GONE);
            recommendTopicListView.setVisibility(View.VISIBLE);
            adapter.initData(entities);
            playFirstScreenVideo();
        }
        recommendTopicListView.onRefreshComplete();
        if (isAdded()){
            refreshComplete(getActivity());
        }
    }

    /**
     * Appends the page to the rows already shown and ends the load-more indicator.
     */
    private void loadMoreComplete(List<TopicEntity> entities) {
        adapter.loadMoreData(entities);
        recommendTopicListView.onLoadMoreComplete();
    }

    /**
     * Runs only while the fragment is attached. For page 1 it ends the refresh and shows error
     * type 1 only if the list is empty, so rows already shown stay visible after a failed refresh.
     * For other pages it only ends the load-more. mPageIndex then goes back one, but not below 1:
     * a failed page 3 leaves 2, so the next load-more asks for page 3 again.
     */
    private void showErrorView(int pageIndex) {
        if (isAdded()){
            if (FIRST_PAGE == pageIndex) {
                recommendTopicListView.onRefreshComplete();
                if (adapter != null && adapter.getList().isEmpty()) {
                    errorView.setErrorType(1);
                    errorView.setVisibility(View.VISIBLE);
                    recommendTopicListView.setVisibility(View.GONE);
                }
            } else {
                recommendTopicListView.onLoadMoreComplete();
            }
            mPageIndex = mPageIndex == FIRST_PAGE ? FIRST_PAGE : mPageIndex - 1;
        }
    }

    /**
     * Maps live status 0, 1 and 2 to 1, 2 and 3 for the live-click event; any other status gives
     * 0.
     */
    private int getPVLive(TopicEntity topicEntity) {
        switch (topicEntity.getLiveStatusCode()) {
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
     * A null topic gives -1 and a non-live topic gives 1. For a live topic, status 0 gives 2,
     * status 1 gives 3 and status 2 gives 4; any other status stays -1.
     */
    private int getType(TopicEntity topicEntity) {
        int type = -1;
        if(topicEntity != null){
            switch (topicEntity.getIsLive()) {
                case 1:
                    if(topicEntity.getLiveStatusCode() == 1) {
                        type = 3;
                    } else if(topicEntity.getLiveStatusCode() == 0) {
                        type = 2;
                    } else if(topicEntity.getLiveStatusCode() == 2) {
                        type = 4;
                    }
                    break;
                default:
                    type = 1;
                    break;
            }
        }
        return type;
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing cancels the page timer and tells the play controller whether the fragment was
        // visible.
        PageTimeUtils.getInstance().cancel(this);
        mPlayController.onPause(getContext(), getUserVisibleHint());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the player and clears muteListener, so a delayed first-screen play posted
        // earlier does nothing. It then unregisters from the event bus.
        mPlayController.onDestroy(getContext());
        muteListener = null;
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        mPlayController.onResume(getContext(), getUserVisibleHint());
    }

    private void updatePvParams() {
        // Adds the category to the page-view parameters, then passes them to
        // PvAnalyticsUtil.getValueWithABParam.
        getPvParams().put("topic_Category", String.valueOf(categoryId), 2);
        PvAnalyticsUtil.getValueWithABParam(getPvParams());
    }

    /**
     * Posts seven indexed parameters through the AB-parameter wrapper. Topic clicks pass the raw
     * list position here, while live clicks pass position + 1.
     */
    private void createPvForItemClick(int topicId, int position, int categoryId, int type, String pvId, int typeId) {
        ClubUmsParam param = new ClubUmsParam();
        param.put("objectid", String.valueOf(topicId), 1);
        param.put("position", String.valueOf(position), 2);//帖子位置
        param.put("topic_Category", String.valueOf(categoryId), 3);//大类id
        param.put("userid", String.valueOf(UmsAnalytics.getUserId()), 4);//用户id
        param.put("typeid", String.valueOf(type), 5);
        param.put("pvid", pvId, 6);//pvId
        param.put("typeid2", String.valueOf(typeId), 7);//直播列表的类型
        UmsAnalytics.postEventWithParams("club_choiceness_daily", PvAnalyticsUtil.getValueWithABParam(param));
    }

    /**
     * Unlike the topic event, these parameters are posted without getValueWithABParam.
     */
    private void createPvForLiveItemClick(int liveId, int position, int liveType) {
        ClubUmsParam param = new ClubUmsParam();
        param.put("userid", String.valueOf(UmsAnalytics.getUserId()), 1);//用户id
        param.put("objectid", String.valueOf(liveId), 2);//直播id
        param.put("position", String.valueOf(position), 3);//直播位置
        param.put("typeid", String.valueOf(liveType), 4);//直播类型
        UmsAnalytics.postEventWithParams("club_hot_person_list", param);
    }

    private void createPvForLiveVerticalItemClick(int liveId, int position) {
        ClubUmsParam param = new ClubUmsParam();
        param.put("number", String.valueOf(liveId), 1);//直播id
        param.put("position", String.valueOf(position), 2);//直播位置
        UmsAnalytics.postEventWithParams("club_live_list", param);
    }

    /**
     * Ignores negative positions and fast double taps. The item comes from the list's own adapter,
     * which can return either a topic or an ad entity. Live topics open the vertical live page in
     * category 1000 and the regular live page otherwise. Other topics are marked read and their
     * row is redrawn. In category 349, a video topic opens through a videotopicdetail URI that
     * carries topicid and videoid; any other topic opens the topic detail only while the fragment
     * is attached.
     */
    private class ItemListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (0 > position || ClickUtil.isFastDoubleClick()) {
                return;
            }
            Object item = parent.getAdapter().getItem(position);
            if (item instanceof TopicEntity) {
                TopicEntity topicEntity = (TopicEntity) item;
                if (1 == topicEntity.getIsLive()) {
                    if (1000 == categoryId) {
                        PluginUtil.launchToLiveVerticalDetail(getActivity(), topicEntity.getLiveId());
                        createPvForLiveVerticalItemClick(topicEntity.getLiveId(), position + 1);
                    } else {
                        PluginUtil.launchToLiveDetail(getActivity(), topicEntity.getLiveId());
                        createPvForLiveItemClick(topicEntity.getLiveId(), position + 1, getPVLive(topicEntity));
                    }
                } else {
                    topicEntity.setHaveRead(true);
                    adapter.updataView(position, (ListView)recommendTopicListView.getListView());
                    if (1 == topicEntity.getIsVideo() && categoryId == 349) {
                        Uri.Builder uriBuilder = Uri.parse("autohome://club/videotopicdetail").buildUpon();
                        uriBuilder.appendQueryParameter("topicid", String.valueOf(topicEntity.getTopicId()));
                        uriBuilder.appendQueryParameter("videoid", String.valueOf(topicEntity.getVideoId()));
                        Uri uri = uriBuilder.build();
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        IntentHelper.startActivity(getActivity(), intent);
                    } else if(isAdded()){
                        PluginUtil.launch2TopicDetail(getActivity(), topicEntity.getTopicId(), topicEntity.getTitle(), topicEntity.getBbsId(), topicEntity.getBbsType());
                    }
                    if(!PvAnalyticsUtil.isGamePage) {
                        // A missing pvid is sent as an empty string; the type comes from getType.
                        createPvForItemClick(topicEntity.getTopicId(), position, categoryId, topicEntity.isRecommend() ? 1 : 0, TextUtils.isEmpty(topicEntity.getPvid()) ? "" : topicEntity.getPvid(), getType(topicEntity));
                    }
                }
            } else if (item instanceof ClubAdvertAdapter.ClubAdvertPackEntity) {
                // Ad rows hand their jump URL to the ad schema parser.
                ClubAdvertAdapter.ClubAdvertPackEntity advertEntity = (ClubAdvertAdapter.ClubAdvertPackEntity) item;
                AdvertAHSchemaParser.clickAction(getActivity(), advertEntity.advertEntity.jumpUrl);
            }
        }
    }

    public interface OnErrorInfoListener {
        void showError();
    }

    /**
     * Runs on the main thread. Any non-null event whose position is not 0 schedules first-screen
     * playback again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onEventMainThread(AutoPlayVideoEventBusEntity autoVideo) {
        if (autoVideo != null) {
            if (autoVideo.getPosition() != 0)
                playFirstScreenVideo();
        }
    }

    /**
     * Back is consumed only when the shared full-screen player exists and is in full screen; it
     * then leaves full screen. Otherwise false is returned, so the host handles the back press.
     */
    @Override
    public boolean onBackPressed() {
        boolean isPlayerConsume = false;
        AHVideoBizView ahVideoBizView = ContinuedPlayUtils.getSingleAHVideoBizView();//全屏播放器
        if(ahVideoBizView != null && ahVideoBizView.isFullScreen()) {
            ahVideoBizView.goBack();
            isPlayerConsume = true;
        }
        return isPlayerConsume ;
    }

}
