/*
 * Shows a paged list of hot club topics under an advert banner header, requesting PAGE_SIZE topics
 * at a time from the network through HotClubServant. onActivityCreated, the error layout's retry
 * actions and pull-to-refresh all go through onRefreshList, which resets mPageIndex to 1;
 * load-more advances mPageIndex only up to totalPage, and totalPage is set by the first-page
 * response. Each response either replaces or appends adapter data, picks the footer, and may begin
 * a page-view session; a failure shows a full error layout or a tip and can step the page index
 * back. onCreateView and onResume are routed through AspectJ join points so the UI and visit-path
 * aspects run around them, and item clicks open live or topic detail and post click events.
 */
package com.calbedor.main.club.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.calbedor.ahcrashanalysis.tracer.VisitPathTracer;
import com.calbedor.commonlib.tools.ClickUtil;
import com.calbedor.commonlib.view.alert.AHCustomToast;
import com.calbedor.commonlib.view.refreshableview.AHRefreshableListView;
import com.calbedor.commonlib.view.refreshableview.RefreshableView;
import com.calbedor.commonlib.view.refreshableview.tipview.TipViewController;
import com.calbedor.main.club.R;
import com.calbedor.main.club.adapter.HotPostsAdapter;
import com.calbedor.main.club.bean.ListDataResult;
import com.calbedor.main.club.bean.TopicEntity;
import com.calbedor.main.club.constant.ClubUmsParam;
import com.calbedor.main.club.servant.HotClubServant;
import com.calbedor.main.club.storage.db.ClubHistoryDb;
import com.calbedor.main.club.utils.PluginUtil;
import com.calbedor.main.club.utils.PvAnalyticsUtil;
import com.calbedor.mainlib.business.analysis.UmsAnalytics;
import com.calbedor.mainlib.common.view.AHErrorLayout;
import com.calbedor.mainlib.utils.NetUtil;
import com.calbedor.net.core.AHBaseServant;
import com.calbedor.net.core.EDataFrom;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.net.error.AHError;
import com.calbedor.uianalysis.AHUIInjector;
import com.google.gson.Gson;

import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.reflect.Factory;

public class HotPostsFragmentNew extends BaseScrollableFragment {
    /**
     * The page number that marks a refresh: responses for this page replace the list and set
     * totalPage, while any other page appends. It is also passed as the first ordinal to
     * ClubUmsParam.put.
     */
    private static final int FIRST_PAGE = 1;
    private static JoinPoint.StaticPart onCreateViewJoinPoint = null;
    private static JoinPoint.StaticPart onResumeJoinPoint = null;
    public static final String pVLabel = "club_choiceness_hot_list";
    private HotPostsAdapter adapter;
    private ClickUtil clickUtil;
    private AHErrorLayout errorView;
    private AHRefreshableListView hotTopicListView;
    /**
     * Mirrors the last setMenuVisibility value; the data callback reads it to decide whether to
     * begin a page view after a load.
     */
    private boolean isMenuVisible;
    private OnErrorInfoListener mErrorInfoListener;
    public HotClubServant mHotClubServant;
    private int PAGE_SIZE = 50;
    /**
     * The page most recently requested. It is reset to 1 by onRefreshList, incremented by
     * loadMore, and decremented when the current later page fails.
     */
    private int mPageIndex = 1;
    public ClubUmsParam param;
    /**
     * Passed unchanged as the last argument to viewUserDetailInfo when a user in the list is
     * tapped.
     */
    private String USER_DETAIL_INIFO_FROM_HOT_TOPIC_LIST = "12";
    /**
     * Stays 0 until a first-page response arrives, so loadMore before then requests nothing.
     */
    private int totalPage = 0;

    /**
     * Nothing here calls showError; a non-null mErrorInfoListener only decides whether
     * showErrorView shows a network tip over existing content.
     */
    public interface OnErrorInfoListener {
        void showError();
    }

    private class ItemListener implements AdapterView.OnItemClickListener {
        private ItemListener() {
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The click runs only when clickUtil is null or does not report a fast double click
            // for the 2000 window passed.
            if (HotPostsFragmentNew.this.clickUtil == null || !HotPostsFragmentNew.this.clickUtil.isFastDoubleClick(2000)) {
                // The item is read through the parent's adapter at the reported position, and a
                // null item is ignored.
                TopicEntity entity = (TopicEntity) parent.getAdapter().getItem(position);
                if (entity != null) {
                    // Live entries open live detail and log a click whose source code comes from
                    // getPVLive. They are not marked read or stored in history.
                    if (entity.getIsLive() == 1) {
                        PluginUtil.launchToLiveDetail(HotPostsFragmentNew.this.getActivity(), entity.getLiveId());
                        HotPostsFragmentNew.this.createListItemPvParams(position, HotPostsFragmentNew.this.getPVLive(entity));
                        if (!PvAnalyticsUtil.isGamePage) {
                            PvAnalyticsUtil.createClubListCardType(3, entity.getLiveId(), position + 1);
                            return;
                        }
                        return;
                    }
                    // A topic is marked read and only its own row is redrawn, then it is stored in
                    // history under type 5 as Gson JSON of the whole entity.
                    entity.setHaveRead(true);
                    HotPostsFragmentNew.this.adapter.updataView(position, (ListView) HotPostsFragmentNew.this.hotTopicListView.getListView());
                    ClubHistoryDb.getInstance().insertClubHistory(5, entity.getTopicId(), new Gson().toJson(entity));
                    // The detail screen is launched only while the fragment is attached, because
                    // it needs getActivity.
                    if (HotPostsFragmentNew.this.isAdded()) {
                        PluginUtil.launch2TopicDetail(HotPostsFragmentNew.this.getActivity(), entity.getTopicId(), entity.getTitle(), entity.getBbsId(), entity.getBbsType());
                    }
                    if (!PvAnalyticsUtil.isGamePage) {
                        HotPostsFragmentNew.this.createListItemPvParams(position, 1);
                    }
                }
            }
        }
    }

    class PullRefreshListener implements RefreshableView.PullToRefreshCallback {
        PullRefreshListener() {
        }

        /**
         * A user pull also reloads the SDK advert before the list refreshes. Returning true
         * reports the pull as handled.
         */
        public boolean onPullToRefresh(boolean isUserManual) {
            if (isUserManual) {
                HotPostsFragmentNew.this.setIsNeedLoadAdvert(true);
                HotPostsFragmentNew.this.loadSDKAdvert(1, false);
            }
            HotPostsFragmentNew.this.onRefreshList();
            return true;
        }
    }

    class UserInfoListener implements HotPostsAdapter.UserInfoClickListener {
        UserInfoListener() {
        }

        public void onUserInfoClick(String userId, String username) {
            PluginUtil.viewUserDetailInfo(HotPostsFragmentNew.this.getActivity(), userId, username, HotPostsFragmentNew.this.USER_DETAIL_INIFO_FROM_HOT_TOPIC_LIST);
        }
    }

    /**
     * Builds the static join-point parts that onCreateView and onResume pass to the aspects; the
     * static initializer calls it before any instance exists.
     */
    private static void initJoinPoints() {
        Factory factory = new Factory("HotPostsFragmentNew.java", HotPostsFragmentNew.class);
        onCreateViewJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onCreateView", "com.calbedor.main.club.fragment.HotPostsFragmentNew", "android.view.LayoutInflater:android.view.ViewGroup:android.os.Bundle", "inflater:container:savedInstanceState", "", "android.view.View"), 84);
        onResumeJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onResume", "com.calbedor.main.club.fragment.HotPostsFragmentNew", "", "", "", "void"), 152);
    }

    /**
     * The real onCreateView body, run by the around advice through AjcClosure1. initView must run
     * before initHeadView because initHeadView adds the banner to hotTopicListView, which initView
     * assigns.
     */
    static final View onCreateView_aroundBody0(HotPostsFragmentNew hotPostsFragmentNew, LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState, JoinPoint joinPoint) {
        hotPostsFragmentNew.setIsNeedLoadAdvert(true);
        // Page-view tracking is driven by this class instead, in setMenuVisibility, onResume and
        // the data callback.
        hotPostsFragmentNew.setPvEnabled(false);
        View view = inflater.inflate(R.layout.fragment_hot_topic, container, false);
        hotPostsFragmentNew.initView(view);
        hotPostsFragmentNew.initHeadView(inflater);
        if (!PvAnalyticsUtil.isGamePage) {
            hotPostsFragmentNew.param = hotPostsFragmentNew.createPvParams();
        }
        // A ClickUtil is created here, so item clicks before onCreateView skip the double-click
        // check.
        hotPostsFragmentNew.clickUtil = new ClickUtil();
        return view;
    }

    static {
        initJoinPoints();
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Packs this, the three arguments and a new join point into AjcClosure1 in the order its
        // run method unpacks them, then hands the closure to AHUIInjector's around advice, which
        // returns the view.
        return AHUIInjector.aspectOf().aroundAllFragmentCreateView(new AjcClosure1(new Object[]{this, inflater, container, savedInstanceState, Factory.makeJP(onCreateViewJoinPoint, this, this, new Object[]{inflater, container, savedInstanceState})}).linkClosureAndJoinPoint(69648));
    }

    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Starts the first-page load once the activity exists, after onCreateView has created the
        // views that onRefreshList touches.
        refresh();
    }

    protected String getBannerAreaId() {
        return "2080";
    }

    int getCurrPageIndex() {
        return 0;
    }

    public void onSkinChangedFragment() {
    }

    /**
     * When the page becomes visible while it is resumed and attached, any running page view for
     * the previous label is ended and a new one begins under pVLabel. Nothing happens while param
     * is null or PvAnalyticsUtil.isGamePage is set.
     */
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        this.isMenuVisible = menuVisible;
        if (menuVisible && this.param != null && isResumed() && isAdded() && !PvAnalyticsUtil.isGamePage) {
            if (TextUtils.isEmpty(this.label)) {
                this.label = pVLabel;
                UmsAnalytics.pvBegin(this.label, this.param);
            } else {
                UmsAnalytics.pvEnd(this.label);
                this.label = pVLabel;
                UmsAnalytics.pvBegin(this.label, this.param);
            }
        }
    }

    public void refreshCurrPageAd() {
    }

    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Hides any tip still showing over the list when the page becomes visible to the user.
        if (isVisibleToUser) {
            TipViewController.hideTip(this.hotTopicListView);
        }
    }

    public void onResume() {
        // The visit-path aspect is notified before super.onResume. The page view is then restarted
        // as in setMenuVisibility, but gated on getUserVisibleHint instead of menu visibility.
        JoinPoint makeJP = Factory.makeJP(onResumeJoinPoint, this, this);
        VisitPathTracer.aspectOf().onFragmentResumeBefore(makeJP);
        super.onResume();
        if (getUserVisibleHint() && this.param != null && !PvAnalyticsUtil.isGamePage) {
            if (TextUtils.isEmpty(this.label)) {
                this.label = pVLabel;
                UmsAnalytics.pvBegin(this.label, this.param);
                return;
            }
            UmsAnalytics.pvEnd(this.label);
            this.label = pVLabel;
            UmsAnalytics.pvBegin(this.label, this.param);
        }
    }

    public String getPvLabel() {
        return pVLabel;
    }

    private void initView(View view) {
        this.errorView = (AHErrorLayout) view.findViewById(R.id.hot_topic_fragment_error_view);
        this.errorView.setActionListener(new AHErrorLayout.LoadActionListener() {
            public void onNoDataStatusAction(View v) {
                // Both retry actions do what a user pull does: reload the advert, then refresh the
                // list from page 1.
                HotPostsFragmentNew.this.setIsNeedLoadAdvert(true);
                HotPostsFragmentNew.this.loadSDKAdvert(1, false);
                HotPostsFragmentNew.this.onRefreshList();
            }

            public void onFailStatusAction(View v) {
                HotPostsFragmentNew.this.setIsNeedLoadAdvert(true);
                HotPostsFragmentNew.this.loadSDKAdvert(1, false);
                HotPostsFragmentNew.this.onRefreshList();
            }
        });
        this.hotTopicListView = (AHRefreshableListView) view.findViewById(R.id.hot_topic_fragment_list);
        this.hotTopicListView.setDivider(getResources().getDrawable(R.drawable.club_list_item_divider));
        this.hotTopicListView.setDividerHeight(1);
        // Pull refresh is switched off here, although the callback is still installed on the next
        // line.
        this.hotTopicListView.setPullRefreshEnabled(false);
        this.hotTopicListView.setPullToRefreshCallback(new PullRefreshListener());
        this.hotTopicListView.setLoadMoreCallback(new RefreshableView.LoadMoreCallback() {
            public boolean onLoadMore(boolean isUserManual) {
                // Returning true tells the list view that the load-more request was handled.
                HotPostsFragmentNew.this.loadMore();
                return true;
            }
        });
        this.hotTopicListView.setOnItemClickListener(new ItemListener());
        this.adapter = new HotPostsAdapter(getActivity());
        this.hotTopicListView.setAdapter(this.adapter);
        this.adapter.setOnUserInfoClickListener(new UserInfoListener());
    }

    private void initHeadView(LayoutInflater inflater) {
        // The banner is inflated with no parent and its bottom-margin view is made VISIBLE (0)
        // before it becomes the list header.
        View headView = inflater.inflate(R.layout.advert_image_banner_layout, null);
        headView.findViewById(R.id.advert_image_banner_layout_margin_bottom).setVisibility(0);
        this.hotTopicListView.addHeaderView(headView);
    }

    public void refresh() {
        onRefreshList();
    }

    private void onRefreshList() {
        // With no data yet, the error layout is shown in state 4 and the list is hidden (GONE, 8)
        // until the response arrives. A null adapter skips this step.
        if (this.adapter != null && this.adapter.getList().isEmpty()) {
            this.hotTopicListView.onRefreshComplete();
            this.errorView.setErrorType(4);
            this.errorView.setVisibility(0);
            this.hotTopicListView.setVisibility(8);
        }
        this.mPageIndex = 1;
        // A refresh always reads page 1 from the network only and asks for the tip layout.
        getHotTopicData(1, AHBaseServant.ReadCachePolicy.ReadNetOnly, true);
    }

    private void loadMore() {
        // When offline, the load-more footer is closed and a toast is shown; mPageIndex is left
        // unchanged.
        if (NetUtil.CheckNetState()) {
            if (!PvAnalyticsUtil.isGamePage) {
                UmsAnalytics.pvEnd(pVLabel);
            }
            // The index is advanced before it is checked. For example, with totalPage 3 and
            // mPageIndex 3, it becomes 4 and no request is sent.
            this.mPageIndex++;
            if (this.mPageIndex <= this.totalPage) {
                getHotTopicData(this.mPageIndex, AHBaseServant.ReadCachePolicy.ReadNetOnly, true);
                return;
            }
            return;
        }
        this.hotTopicListView.onLoadMoreComplete();
        AHCustomToast.makeTextShow(getActivity(), 0, "当前网络不可用，请检查网络设置");
    }

    private void getHotTopicData(final int pageIndex, AHBaseServant.ReadCachePolicy cachePolicy, boolean isDisplayShowTipLayout) {
        if (NetUtil.CheckNetState()) {
            // The servant is built once, on the first call, so cachePolicy and
            // isDisplayShowTipLayout from later calls are not applied.
            if (this.mHotClubServant == null) {
                this.mHotClubServant = new HotClubServant(cachePolicy, isDisplayShowTipLayout);
            }
            this.mHotClubServant.getRequestParams(pageIndex, this.PAGE_SIZE, new ResponseListener<ListDataResult<TopicEntity>>() {
                public void onReceiveData(ListDataResult<TopicEntity> resultInfo, EDataFrom dataFrom, Object tag) {
                    // The response is dropped if it is null or if the fragment has lost its
                    // activity or adapter.
                    if (resultInfo != null && HotPostsFragmentNew.this.getActivity() != null && HotPostsFragmentNew.this.adapter != null) {
                        List<TopicEntity> list = resultInfo.resourceList;
                        if (HotPostsFragmentNew.FIRST_PAGE == pageIndex) {
                            // Only the first page sets totalPage, from the server's page count.
                            HotPostsFragmentNew.this.totalPage = resultInfo.getPageCount();
                            HotPostsFragmentNew.this.refreshComplete(list);
                        } else {
                            HotPostsFragmentNew.this.loadMoreComplete(list);
                            HotPostsFragmentNew.this.hotTopicListView.onLoadMoreComplete();
                        }
                        // The footer compares mPageIndex, not pageIndex. For example, after a
                        // refresh with totalPage 1, 1 >= 1 shows the no-more footer.
                        if (HotPostsFragmentNew.this.mPageIndex >= HotPostsFragmentNew.this.totalPage) {
                            HotPostsFragmentNew.this.hotTopicListView.showFooterInfoNoMore();
                        } else {
                            HotPostsFragmentNew.this.hotTopicListView.showFooter(false);
                        }
                        // After each successful load while the menu is visible, a fresh param is
                        // built and a page view begins for pVLabel.
                        if (HotPostsFragmentNew.this.isMenuVisible && !PvAnalyticsUtil.isGamePage) {
                            HotPostsFragmentNew.this.param = HotPostsFragmentNew.this.createPvParams();
                            UmsAnalytics.pvBegin(HotPostsFragmentNew.pVLabel, HotPostsFragmentNew.this.param);
                        }
                    }
                }

                public void onFailure(AHError error, Object tag) {
                    super.onFailure(error, tag);
                    // The error view is chosen from the current mPageIndex, which may differ from
                    // the failed pageIndex if a newer request has started.
                    HotPostsFragmentNew.this.showErrorView(HotPostsFragmentNew.this.mPageIndex);
                    // A failed later page is requested again by the next load-more.
                    if (pageIndex != HotPostsFragmentNew.FIRST_PAGE && HotPostsFragmentNew.this.mPageIndex == pageIndex) {
                        // The index is rewound only when this failure is for the page last
                        // requested, so a late failure of an older page does not move it.
                        HotPostsFragmentNew.this.mPageIndex--;
                    }
                    if (HotPostsFragmentNew.this.isAdded()) {
                        HotPostsFragmentNew.this.showNetWorkErrorTip();
                    }
                }
            });
            return;
        }
        // When offline, no request is sent and the same error handling runs. Through onRefreshList
        // this is page 1, so an empty list gets the full error layout.
        showErrorView(this.mPageIndex);
        if (isAdded()) {
            showNetWorkErrorTip();
        }
    }

    /**
     * An empty first page shows error state 3 and hides the list; otherwise the adapter data is
     * replaced. The refresh indicator is closed either way.
     */
    private void refreshComplete(List<TopicEntity> list) {
        if (list.isEmpty()) {
            this.errorView.setErrorType(3);
            this.errorView.setVisibility(0);
            this.hotTopicListView.setVisibility(8);
        } else {
            this.errorView.setVisibility(8);
            this.hotTopicListView.setVisibility(0);
            this.adapter.initData(list);
        }
        this.hotTopicListView.onRefreshComplete();
    }

    /**
     * An empty later page leaves the adapter untouched, but the load-more footer is still closed.
     */
    private void loadMoreComplete(List<TopicEntity> list) {
        if (!list.isEmpty()) {
            this.adapter.loadMoreData(list);
        }
        this.hotTopicListView.onLoadMoreComplete();
    }

    /**
     * Does nothing once the fragment is detached. On page 1 with no data, it shows error state 1
     * in place of the list; in every other case it only shows the network tip for 2000, and only
     * if mErrorInfoListener is set.
     */
    private void showErrorView(int current) {
        if (isAdded()) {
            if (FIRST_PAGE == current) {
                this.hotTopicListView.onRefreshComplete();
                if (this.adapter != null && this.adapter.getList().isEmpty()) {
                    this.errorView.setErrorType(1);
                    this.errorView.setVisibility(0);
                    this.hotTopicListView.setVisibility(8);
                } else if (this.mErrorInfoListener != null) {
                    TipViewController.showTip(this.hotTopicListView, getResources().getString(R.string.network_error_info), 2000);
                }
            } else {
                this.hotTopicListView.onLoadMoreComplete();
                if (this.mErrorInfoListener != null) {
                    TipViewController.showTip(this.hotTopicListView, getResources().getString(R.string.network_error_info), 2000);
                }
            }
        }
    }

    /**
     * Maps the live status to the click source code: 0 gives 3, 1 gives 2, 2 gives 4, and any
     * other value gives 0.
     */
    private int getPVLive(TopicEntity entity) {
        int pvCode = 0;
        switch (entity.getLiveStatusCode()) {
            case 0:
                pvCode = 3;
                break;
            case 1:
                pvCode = 2;
                break;
            case 2:
                pvCode = 4;
                break;
        }
        return pvCode;
    }

    public View getScrollableView() {
        return this.hotTopicListView;
    }

    /**
     * Posts the club_hot_topic event with userid, typeid 2, the raw list position, and typeid2 set
     * to from. from is 1 for a topic or the getPVLive code for a live entry, and the third put
     * argument gives each pair an ordinal from 1 to 4.
     */
    private void createListItemPvParams(int position, int from) {
        ClubUmsParam pv = new ClubUmsParam();
        pv.put("userid", String.valueOf(UmsAnalytics.getUserId()), FIRST_PAGE);
        pv.put("typeid", String.valueOf(2), 2);
        pv.put("position", String.valueOf(position), 3);
        pv.put("typeid2", String.valueOf(from), 4);
        UmsAnalytics.postEventWithParams("club_hot_topic", pv);
    }

    /**
     * Page-view parameters carry only the user id, read fresh each time this is called.
     */
    private ClubUmsParam createPvParams() {
        ClubUmsParam pv = new ClubUmsParam();
        pv.put("userid", String.valueOf(UmsAnalytics.getUserId()), FIRST_PAGE);
        return pv;
    }

    /**
     * Closure used by onCreateView. Its state order must match the array built there: fragment,
     * inflater, container, saved state, join point.
     */
    static class AjcClosure1 extends AroundClosure {
        public AjcClosure1(Object[] args) {
            super(args);
        }

        @Override
        public Object run(Object[] args) {
            Object[] state = this.state;
            return HotPostsFragmentNew.onCreateView_aroundBody0((HotPostsFragmentNew) state[0], (LayoutInflater) state[1], (ViewGroup) state[2], (Bundle) state[3], (JoinPoint) state[4]);
        }
    }
}
