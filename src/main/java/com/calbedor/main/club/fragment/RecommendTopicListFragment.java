/*
 * Shows a paged, pull-to-refresh list of recommended topics for one category, with advert rows
 * mixed in by an advert adapter that wraps the topic adapter. onCreateView reads the category from
 * the arguments, sets up the advert facade and the list, and builds the page-view parameters.
 * Pull-to-refresh and the error view's retry actions call onRefresh, and scrolling to the end
 * calls loadMore. Both go through getJingXuanData, whose callback either fills the adapter or
 * hands off to showErrorView, and all of these paths share mPageIndex and totalPage. Item clicks
 * open a live detail, a topic page or an advert link and post analytics events, while lifecycle
 * and visibility changes are passed on to the advert facade.
 */
package com.calbedor.main.club.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.calbedor.advertlib.business.request.bean.ClubAdvertResult;
import com.calbedor.advertlib.common.util.AdvertAHSchemaParser;
import com.calbedor.ahcrashanalysis.tracer.VisitPathTracer;
import com.calbedor.commonlib.tools.ClickUtil;
import com.calbedor.commonlib.tools.NetUtil;
import com.calbedor.commonlib.view.alert.AHCustomSnackbar;
import com.calbedor.commonlib.view.refreshableview.AHRefreshableListView;
import com.calbedor.commonlib.view.refreshableview.RefreshableView;
import com.calbedor.main.club.R;
import com.calbedor.main.club.activity.TopicPageActivity;
import com.calbedor.main.club.adapter.ClubAdvertAdapter;
import com.calbedor.main.club.adapter.RecommendTopicListAdapter;
import com.calbedor.main.club.advert.ClubStreamAdvertFacade;
import com.calbedor.main.club.bean.JingXuanBean;
import com.calbedor.main.club.bean.ListDataResult;
import com.calbedor.main.club.bean.TopicEntity;
import com.calbedor.main.club.constant.ClubUmsParam;
import com.calbedor.main.club.servant.JingXuanTopicServant;
import com.calbedor.main.club.utils.DataCache;
import com.calbedor.main.club.utils.PluginUtil;
import com.calbedor.mainlib.business.analysis.UmsAnalytics;
import com.calbedor.mainlib.common.user.User;
import com.calbedor.mainlib.common.user.UserHelper;
import com.calbedor.mainlib.common.util.LogUtil;
import com.calbedor.mainlib.common.view.AHErrorLayout;
import com.calbedor.mainlib.common.view.BaseFragment;
import com.calbedor.net.core.AHBaseServant;
import com.calbedor.net.core.EDataFrom;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.net.error.AHError;
import com.calbedor.uianalysis.AHUIInjector;

import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.reflect.Factory;

/**
 * 精选topic列表
 */

public class RecommendTopicListFragment extends BaseFragment implements ClubStreamAdvertFacade.AdvertView<ClubAdvertResult>{

    /**
     * Page numbers start at 1; comparing a page with FIRST_PAGE decides whether a response
     * replaces the list or appends to it.
     */
    private static final int FIRST_PAGE = 1;
    //请求类型:初始化
    private static final int OPERATION_TYPE_INIT       = 0;
    //请求类型:刷新
    private static final int OPERATION_TYPE_REFRESH    = 1;
    //请求类型:加载更多
    private static final int OPERATION_TYPE_LOAD_MORE  = 2;

    /**
     * Rows asked for in each request.
     */
    private static final int PAGE_SIZE = 30;
    /**
     * Static join-point parts, filled once by ajc$preClinit; onCreateView and onResume build their
     * join points from them.
     */
    private static JoinPoint.StaticPart ajc$tjp_0;
    private static JoinPoint.StaticPart ajc$tjp_1;
    /**
     * Page last requested. loadMore raises it before sending, showErrorView steps it back after a
     * failure, and onRefresh resets it to FIRST_PAGE.
     */
    private int mPageIndex = FIRST_PAGE;
    /**
     * Page count from the latest first-page response. It is 0 until that response arrives, so
     * loadMore sends nothing before then.
     */
    private int totalPage;
    /**
     * Parsed from the "categoryId" argument and sent with every request and analytics event.
     */
    private int categoryId;
    private AHRefreshableListView recommendTopicListView;
    private AHErrorLayout errorView;
    private RecommendTopicListAdapter adapter;
    private ClickUtil clickUtil;
    private ClubAdvertAdapter mClubAdvertAdapter;
    /**
     * Created with the fragment. It receives onCreate, scroll, visibility and destroy-view calls,
     * and calls showAdvert back on this fragment.
     */
    private ClubStreamAdvertFacade pAdvertFacade = new ClubStreamAdvertFacade();
    /**
     * Host activity, set in onAttach; told when a refresh or load-more fails while the list
     * already has rows.
     */
    private OnErrorInfoListener mErrorInfoListener;
    /**
     * False until the first successful response is handled, so only later responses end the
     * current page view and begin a new one.
     */
    private boolean isLoadData;
    /**
     * Last value passed to setMenuVisibility, read by the response handler.
     */
    private boolean isMenuVisible;

    static {
        // Fills the join-point parts before any instance method can use them.
        ajc$preClinit();
    }

    // 织入切面用的连接点静态信息
    private static void ajc$preClinit() {
        // The Factory records the file and class; each makeSJP describes one method-execution join
        // point by its signature: modifiers, name, declaring type, parameter types and names, and
        // return type.
        Factory factory = new Factory("RecommendTopicListFragment.java", RecommendTopicListFragment.class);
        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onCreateView", "com.calbedor.main.club.fragment.RecommendTopicListFragment",
                "android.view.LayoutInflater:android.view.ViewGroup:android.os.Bundle",
                "inflater:container:savedInstanceState", "", "android.view.View"), 119);
        ajc$tjp_1 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onResume", "com.calbedor.main.club.fragment.RecommendTopicListFragment", "",
                "", "", "void"), 439);
    }

    /**
     * The host activity must implement this; onAttach enforces it.
     */
    public interface OnErrorInfoListener{
        void showError();
    }

    /**
     * Creates the double-click guard, then casts the host to OnErrorInfoListener. A failed cast is
     * rethrown as a ClassCastException that names the activity, so the fragment cannot attach to a
     * host that lacks the listener.
     */
    @Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
        clickUtil=new ClickUtil();
        try {
            mErrorInfoListener = (OnErrorInfoListener) activity;
        } catch (Exception e) {
            throw new ClassCastException(activity.toString() + "must implement OnErrorInfoListener");
        }
    }

    /**
     * Real onCreateView body, run by AjcClosure1 from inside the around advice. Missing arguments
     * or a non-numeric "categoryId" throw here. categoryId must be set before createAdvertTools
     * and createPvParams read it.
     */
    static final View onCreateView_aroundBody0(RecommendTopicListFragment fragment, LayoutInflater inflater,
            ViewGroup container, Bundle savedInstanceState, JoinPoint point) {
        View view = inflater.inflate(R.layout.recommend_topic_list_fragment, null);
        fragment.categoryId = Integer.parseInt(fragment.getArguments().getString("categoryId"));
        fragment.createAdvertTools(fragment.categoryId);
        fragment.initView(view);
        fragment.createPvParams();
        return view;
    }

	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // The real body is onCreateView_aroundBody0. It runs inside AHUIInjector's around advice
        // through the closure. The array order must match what
        // AjcClosure1.run unpacks.
        JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this, new Object[]{inflater, container, savedInstanceState});
        AHUIInjector injector = AHUIInjector.aspectOf();
        Object[] os = {this, inflater, container, savedInstanceState, point};
        // linkClosureAndJoinPoint ties the join point to the closure before the aspect receives
        // it; the view returned is whatever the advice returns.
        return injector.aroundAllFragmentCreateView(new AjcClosure1(os)
                .linkClosureAndJoinPoint(69648));
    }

    /**
     * Picks the advert page type from the category: 104 gives "51", 292 gives "52", and any other
     * category leaves it empty.
     */
    private void createAdvertTools(int categoryId) {
        String pageType = "";
        if(categoryId == 104) {
            pageType = "51";
        }
        if(categoryId == 292) {
            pageType = "52";
        }
        pAdvertFacade.onCreate(this, pageType, "", "");
    }

	/**
	 * Both error-view actions and a manual pull reload adverts and then refresh, while a pull that
	 * is not manual only refreshes. Only the advert adapter is set on the list, so clicks look
	 * items up through it and can get topics or advert entries. startRefreshing runs last, after
	 * both callbacks are registered.
	 */
	private void initView(View view){
        errorView = (AHErrorLayout)view.findViewById(R.id.recommend_list_fragment_error_view);
        errorView.setActionListener(new AHErrorLayout.LoadActionListener() {
            @Override
            public void onFailStatusAction(View v) {
                pAdvertFacade.loadAdvert();
                onRefresh();
            }

            @Override
            public void onNoDataStatusAction(View v) {
                pAdvertFacade.loadAdvert();
                onRefresh();
            }
        });
        recommendTopicListView = (AHRefreshableListView)view.findViewById(R.id.recommend_list_fragment_list);
        recommendTopicListView.setDivider(getResources().getDrawable(R.drawable.club_list_item_divider));
        recommendTopicListView.setDividerHeight(1);
        recommendTopicListView.setPullToRefreshCallback(new RefreshableView.PullToRefreshCallback() {
            @Override
            public boolean onPullToRefresh(boolean isUserManual) {
                if(isUserManual) {
                    pAdvertFacade.loadAdvert();
                }
                onRefresh();
                return true;
            }
        });
        recommendTopicListView.setLoadMoreCallback(new RefreshableView.LoadMoreCallback() {
            @Override
            public boolean onLoadMore(boolean isUserManual) {
                loadMore();
                return true;
            }
        });
        recommendTopicListView.setOnItemClickListener(new ItemListener());
        adapter = new RecommendTopicListAdapter(getActivity());
        mClubAdvertAdapter = new ClubAdvertAdapter(adapter, getActivity());
        mClubAdvertAdapter.setShowTime(false);
        recommendTopicListView.setAdapter(mClubAdvertAdapter);
        recommendTopicListView.setOnScrollListener(new ListScrollListener());
        recommendTopicListView.startRefreshing();
	}

	/**
	 * While the adapter has no rows, this stops the spinner and shows error type 4 in place of the
	 * list until the response arrives. The static DataCache.isLoadJingXuan flag makes the first
	 * refresh after it was last cleared go out as an init operation and the later ones as refresh
	 * operations. Both read from the network only and write the cache.
	 */
	private void onRefresh() {
        if(adapter != null && adapter.getList().isEmpty()){
            recommendTopicListView.onRefreshComplete();
            errorView.setErrorType(4);
            errorView.setVisibility(View.VISIBLE);
            recommendTopicListView.setVisibility(View.GONE);
        }
        mPageIndex = FIRST_PAGE;
        if(!DataCache.isLoadJingXuan){
            getJingXuanData(mPageIndex, categoryId, OPERATION_TYPE_INIT, AHBaseServant.ReadCachePolicy.ReadNetOnly, true);
            DataCache.isLoadJingXuan=true;
        }else{
            getJingXuanData(mPageIndex, categoryId, OPERATION_TYPE_REFRESH, AHBaseServant.ReadCachePolicy.ReadNetOnly, true);
        }
    }

    /**
     * Advances the page first and sends only while it stays within totalPage. For example, with
     * totalPage 3 and mPageIndex 3, the index becomes 4 and nothing is sent. Later pages are not
     * written to the cache.
     */
    private void loadMore(){
        mPageIndex += 1;
        if(mPageIndex <= totalPage) {
            getJingXuanData(mPageIndex, categoryId, OPERATION_TYPE_LOAD_MORE, AHBaseServant.ReadCachePolicy.ReadNetOnly, false);
        }
    }

	/**
	 * 请求服务侧数据
	 */
    private synchronized void getJingXuanData(final int pageNum, int categoryId, int operationType, AHBaseServant.ReadCachePolicy readCachePolicy, boolean isWriteCache) {
        // Without a network, no request is sent and the current page goes straight to
        // showErrorView.
        if (NetUtil.CheckNetState(getActivity())) {
            // A new servant per request, carrying the cache policy for this call.
            JingXuanTopicServant mRequest = new JingXuanTopicServant(readCachePolicy, isWriteCache);
            mRequest.getRequestParams(getActivity(), pageNum, PAGE_SIZE, categoryId, operationType, new ResponseListener<ListDataResult<JingXuanBean>>() {
                    @Override
                    public void onReceiveData(ListDataResult<JingXuanBean> data, EDataFrom dataFrom, Object tag) {
                        // Responses that arrive after the fragment has left its activity are
                        // dropped. pageNum is the page this request asked for.
                        if(getActivity() != null) {
                            // A response without a topic list ends the refresh or load-more as a
                            // failed one does.
                            if (data.resourceList.isEmpty() || data.resourceList.get(0).getTopicEntityList() == null) {
                                showErrorView(pageNum);
                                return;
                            }
                            List<TopicEntity> entities = data.resourceList.get(0).getTopicEntityList();
                            // Only the first page sets totalPage and replaces the list contents.
                            if (FIRST_PAGE == pageNum) {
                                totalPage = data.getPageCount();
                                refreshComplete(entities);
                            } else {
                                loadMoreComplete(entities);
                                recommendTopicListView.onLoadMoreComplete();
                            }
                            // With totalPage 2, mPageIndex 2 shows the no-more footer and
                            // mPageIndex 1 shows the normal footer.
                            if(mPageIndex >= totalPage) {
                                recommendTopicListView.showFooterInfoNoMore();
                            } else {
                                recommendTopicListView.showFooter(false);
                            }
                            // mPvParams was built by createPvParams during onCreateView.
                            if (isMenuVisible && isLoadData) {
                                endCurrentDataBeginPv(mPvParams);
                            }
                            isLoadData = true;
                        }
                    }

                    @Override
                    public void onFailure(AHError error, Object tag) {
                        // The failure path passes the current mPageIndex to showErrorView rather
                        // than the page that was requested.
                        super.onFailure(error, tag);
                        showErrorView(mPageIndex);
                    }
                }
            );
        }else {
            showErrorView(mPageIndex);
        }

    }

    /**
     * An empty first page shows error type 3 instead of the list; otherwise the list is shown and
     * its rows are replaced. The refresh spinner stops in both cases.
     */
    private void refreshComplete(List<TopicEntity> entities) {
        if(entities.isEmpty()){
            errorView.setErrorType(3);
            errorView.setVisibility(View.VISIBLE);
            recommendTopicListView.setVisibility(View.GONE);
        }else{
            errorView.setVisibility(View.GONE);
            recommendTopicListView.setVisibility(View.VISIBLE);
            adapter.initData(entities);
        }
        recommendTopicListView.onRefreshComplete();
    }

    private void loadMoreComplete(List<TopicEntity> entities) {
        adapter.loadMoreData(entities);
        recommendTopicListView.onLoadMoreComplete();
    }

    /**
     * Does nothing once the fragment is no longer added. A failed first page with an empty adapter
     * shows error type 1; if rows are already shown they stay and the host's showError is called.
     * A failed later page ends the load-more state and also tells the host. The index then steps
     * back one but not below FIRST_PAGE: a failed page 3 leaves 2, so the next loadMore asks for
     * page 3 again.
     */
    private void showErrorView(int pageIndex) {
        if(!isAdded()){
            return;
        }
        if(FIRST_PAGE == pageIndex){
            recommendTopicListView.onRefreshComplete();
            if(adapter != null && adapter.getList().isEmpty()) {
                errorView.setErrorType(1);
                errorView.setVisibility(View.VISIBLE);
                recommendTopicListView.setVisibility(View.GONE);
            } else if (mErrorInfoListener != null) {
                mErrorInfoListener.showError();
            }
        }else{
            recommendTopicListView.onLoadMoreComplete();
            if (mErrorInfoListener != null) {
                mErrorInfoListener.showError();
            }
        }
        mPageIndex = mPageIndex == FIRST_PAGE?FIRST_PAGE:(mPageIndex-1);
    }

    /**
     * Turns live status 0, 1 and 2 into 1, 2 and 3 for the live click event; any other status
     * gives 0.
     */
    private int getPVLive(TopicEntity entity) {
        int pvCode = 0;
        switch (entity.getLiveStatusCode()) {
            case 0:
                pvCode = 1;
                break;
            case 1:
                pvCode = 2;
                break;
            case 2:
                pvCode = 3;
                break;
        }
        return pvCode;
    }

    /**
     * A topic that is not live gives 1; a live one gives 2, 3 or 4 for status 0, 1 and 2, and
     * stays -1 for any other status. A null topic also gives -1.
     */
    private int getType(TopicEntity topicInfo) {
        int typeid = -1;
        if (topicInfo != null) {
            switch (topicInfo.getIsLive()) {
                case 1:
                    if (topicInfo.getLiveStatusCode() == 1) {
                        typeid = 3;
                    } else if (topicInfo.getLiveStatusCode() == 0) {
                        typeid = 2;
                    } else if (topicInfo.getLiveStatusCode() == 2) {
                        typeid = 4;
                    }
                    break;
                default:
                    typeid = 1;
                    break;
            }
        }
        return typeid;
    }

    @Override
    public void onResume() {
        // The visit is reported to VisitPathTracer before super.onResume, and the advert facade is
        // told afterwards.
        JoinPoint point = Factory.makeJP(ajc$tjp_1, this, this);
        VisitPathTracer.aspectOf().onFragmentResumeBefore(point);
        super.onResume();
        pAdvertFacade.notifyUIVisible(true);
    }

    @Override
    public void onPause() {
        // Hides any snackbar before pausing, then tells the advert facade the UI is hidden.
        AHCustomSnackbar.hide();
        super.onPause();
        pAdvertFacade.notifyUIVisible(false);
    }

    @Override
    public void onSkinChangedFragment() {

    }

    /**
     * Keeps the flag for the response handler. Becoming visible records a page view with
     * mPvParams, and every change is passed on to the advert facade.
     */
    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        isMenuVisible = menuVisible;
        if(menuVisible) {
            addPvForMenuVisible(mPvParams);
        }
        pAdvertFacade.notifyMenuVisible(menuVisible);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The advert facade is released after the base class destroys the view.
        pAdvertFacade.onDestroyView();
    }

    private class ItemListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> adapterView, View view,
				int position, long l) {
            int i = position;
            // Negative positions are ignored.
            if(i < 0) {
                return;
            }
            // A click within 2000 ms of the previous one is dropped.
            if (clickUtil!=null&&clickUtil.isFastDoubleClick(2000L)){
                return;
            }
            // Items are read through the list's adapter, so only TopicEntity and advert pack
            // entries act; anything else is ignored.
            Object obj = adapterView.getAdapter().getItem(i);
            if(obj instanceof TopicEntity) {
                TopicEntity topicEntity = (TopicEntity) obj;
                // Live topics open the live detail and log a click with position i + 1. Other
                // topics are marked read, their row is redrawn in place, and TopicPageActivity
                // opens.
                if(1==topicEntity.getIsLive()){
                    PluginUtil.launchToLiveDetail(getActivity(),topicEntity.getLiveId());
                    LogUtil.e("chents", "----this is liveshow-------");
                    createPvForLiveItemClick(topicEntity.getLiveId(), i + 1,getPVLive(topicEntity));
                }else {
                    topicEntity.setHaveRead(true);
                    adapter.updataView(i, (ListView) recommendTopicListView.getListView());
                    Intent intent = new Intent(getActivity(), TopicPageActivity.class);
                    intent.putExtra("topicinfo", topicEntity);
                    intent.putExtra("from", 1);//1精选页面跳转
                    intent.putExtra("isFromAppInner", true);
                    startActivity(intent);
                    // The event position is i - 1, floored at 0: position 5 sends 4 and position 0
                    // sends 0. Recommended topics send typeid 1, and a null or empty pvid is sent
                    // as "".
                    createPvForItemClick(topicEntity.getTopicId(), i > 0 ? i - 1 : 0, categoryId, topicEntity.isRecommend() ? 1 : 0, TextUtils.isEmpty(topicEntity.getPvid()) ? "" : topicEntity.getPvid(), getType(topicEntity));
                }
            }else if(obj instanceof ClubAdvertAdapter.ClubAdvertPackEntity) {
                ClubAdvertAdapter.ClubAdvertPackEntity advert = (ClubAdvertAdapter.ClubAdvertPackEntity) obj;
                // Advert rows open their jumpUrl through the schema parser.
                AdvertAHSchemaParser.clickAction(getActivity(), advert.advertEntity.jumpUrl);
            }
		}
	}

    /**
     * Stores the label and parameters in mPvParams for later page views. It needs categoryId, so
     * onCreateView calls it after the parse.
     */
    private void createPvParams() {
        ClubUmsParam umsParam = new ClubUmsParam();
        setPvLabel("club_choiceness_daily_list");
        umsParam.put("userid", String.valueOf(UmsAnalytics.getUserId()), 1);
        umsParam.put("topic_Category", String.valueOf(categoryId), 2);
        mPvParams = umsParam;
    }

    /**
     * Parameters are numbered 1 to 7 in the order put, and the result is posted as one click
     * event.
     */
    private void createPvForItemClick(int objectId, int position, int topic_category, int hotman, String pvid, int typeid2) {
        ClubUmsParam umsParam = new ClubUmsParam();
        umsParam.put("objectid", String.valueOf(objectId), 1);
        umsParam.put("position", String.valueOf(position), 2);
        umsParam.put("topic_Category", String.valueOf(topic_category), 3);
        umsParam.put("userid", String.valueOf(UmsAnalytics.getUserId()), 4);
        umsParam.put("typeid", String.valueOf(hotman), 5);
        umsParam.put("pvid", pvid, 6);
        umsParam.put("typeid2", String.valueOf(typeid2), 7);
        UmsAnalytics.postEventWithParams("club_choiceness_daily", umsParam);
    }

    /**
     * Live clicks post a separate event carrying the user, live id, 1-based position and live
     * status code.
     */
    private void createPvForLiveItemClick(int objectId, int position, int type) {
        ClubUmsParam umsParam = new ClubUmsParam();
        umsParam.put("userid", String.valueOf(UmsAnalytics.getUserId()), 1);
        umsParam.put("objectid", String.valueOf(objectId), 2);
        umsParam.put("position", String.valueOf(position), 3);
        umsParam.put("typeid", String.valueOf(type), 4);
        UmsAnalytics.postEventWithParams("club_hot_person_list", umsParam);
    }

    /**
     * Called back by the advert facade. It is ignored before initView creates the advert adapter,
     * and isAppend is not used.
     */
    @Override
    public void showAdvert(ClubAdvertResult data, boolean isAppend) {
        if(mClubAdvertAdapter != null) {
            // 适配器读俱乐部自己的广告结果；广告库的结果里没有它能画的卡片，只清掉旧的广告行
            mClubAdvertAdapter.setData(new com.calbedor.main.club.bean.ClubAdvertResult());
        }
    }

    @Override
    public Activity getAdvertContext() {
        return getActivity();
    }

    /**
     * The city choice is always sent as "0".
     */
    @Override
    public String getAdvertUserChoiceCity() {
        return "0";
    }

    /**
     * Gives the logged-in user's id, or "0" when there is no user.
     */
    @Override
    public String getAdvertUserId() {
        User user = UserHelper.getUser();
        return user != null ? String.valueOf(user.getUserId()) : "0";
    }

    private class ListScrollListener implements AbsListView.OnScrollListener {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {

        }

        /**
         * Each scroll passes its positions on to the advert facade.
         */
        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            pAdvertFacade.onScroll(firstVisibleItem, visibleItemCount,totalItemCount);
        }
    }

    /**
     * Its state holds the fragment, the three onCreateView arguments and the join point. run
     * ignores its own argument and calls onCreateView_aroundBody0 with state entries 0 to 4, so
     * the order of those entries must match the array built in onCreateView.
     */
    static class AjcClosure1 extends AroundClosure {
        public AjcClosure1(Object[] args) {
            super(args);
        }

        public Object run(Object[] args) {
            Object[] state = this.state;
            return RecommendTopicListFragment.onCreateView_aroundBody0((RecommendTopicListFragment) state[0], (LayoutInflater) state[1], (ViewGroup) state[2], (Bundle) state[3], (JoinPoint) state[4]);
        }
    }
}
