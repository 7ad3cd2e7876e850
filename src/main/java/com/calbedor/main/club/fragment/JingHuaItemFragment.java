/*
 * Shows a paged list of topics in a refreshable list, fetched through OldTopicListInfoServant with
 * parameters taken from the fragment arguments and the host JinghuaTopicListActivity.
 * Pull-to-refresh resets mPageIndex to the first page and load-more increments it, then
 * getJingHuaData sends the request. The response callback reads mPageIndex to decide whether to
 * replace or append rows, and rolls the index back when a later page is empty or fails. An error
 * layout takes the list's place for no-network, failed or empty first pages. A page-view record is
 * created only after data has loaded and both the user-visible hint and menu visibility are true.
 */
package com.calbedor.main.club.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.calbedor.commonlib.tools.ClickUtil;
import com.calbedor.commonlib.view.alert.AHCustomToast;
import com.calbedor.commonlib.view.refreshableview.AHRefreshableListView;
import com.calbedor.commonlib.view.refreshableview.RefreshableView;
import com.calbedor.commonlib.view.refreshableview.tipview.TipViewController;
import com.calbedor.main.club.R;
import com.calbedor.main.club.activity.JinghuaTopicListActivity;
import com.calbedor.main.club.adapter.OldTopicListAdapter;
import com.calbedor.main.club.bean.ListDataResult;
import com.calbedor.main.club.bean.TopicEntity;
import com.calbedor.main.club.constant.ClubUmsParam;
import com.calbedor.main.club.servant.OldTopicListInfoServant;
import com.calbedor.main.club.utils.PluginUtil;
import com.calbedor.mainlib.business.analysis.UmsAnalytics;
import com.calbedor.mainlib.common.view.AHErrorLayout;
import com.calbedor.mainlib.common.view.BaseFragment;
import com.calbedor.mainlib.utils.NetUtil;
import com.calbedor.net.core.EDataFrom;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.net.error.AHError;

import java.util.List;

public class JingHuaItemFragment extends BaseFragment implements
        RefreshableView.OnRefreshListener {
    private OldTopicListAdapter adapter;
    private AHRefreshableListView recommendTopicListView;
    private OldTopicListInfoServant mTopicListServant;
    private AHErrorLayout errorView;
    /**
     * Page the next request asks for; the response callbacks read this field rather than the
     * requested page to choose between refresh and load-more handling.
     */
    private int mPageIndex = FIRST_PAGE;
    private int bbsId = 0;
    private int categoryId;
    private String orderBy; // 排序
    private int bbsTypeJin;
    /**
     * Page count from the first-page response; stays 0 until one arrives, and drives the "no more"
     * footer.
     */
    private int totalPage;
    /**
     * Set in onCreateView and read in getJingHuaData for bbsType, bbsId and orderBy, so requests
     * depend on the host activity's values rather than this fragment's own bbsId and orderBy
     * fields.
     */
    private JinghuaTopicListActivity activity;
    private final static int FIRST_PAGE = 1;
    private final static int PAGE_SIZE_50 = 50;
    /**
     * isLoadData turns true after the first successful response and lets setUserVisibleHint create
     * a page view for data that is already shown.
     */
    private boolean isVisibleToUser, isLoadData;// 表示本窗口再用户前是否可见 
    //是否在menu可见后再进行创建自己的PV
    private boolean menuVisible = false; 

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The cast throws ClassCastException if the host is any other activity, so this fragment
        // must be hosted by JinghuaTopicListActivity.
        activity = (JinghuaTopicListActivity) getActivity();
        View view = inflater.inflate(R.layout.recommend_topic_list_fragment,
                null);
        // Arguments must be non-null; missing int keys read as 0 and a missing order key reads as
        // null.
        categoryId = getArguments().getInt("categoryId");
        orderBy = getArguments().getString("bbs_order_by");
        bbsId = getArguments().getInt("bbs_id");
        bbsTypeJin = getArguments().getInt("bbs_type_jin", 0);
        initView(view);
        return view;
    }

    /* 初始化view */

    private void initView(View view) {
        errorView = (AHErrorLayout) view.findViewById(R.id.recommend_list_fragment_error_view);
        // Both the no-data and failure actions of the error layout restart a pull-to-refresh.
        errorView.setActionListener(new AHErrorLayout.LoadActionListener() {
            @Override
            public void onNoDataStatusAction(View view) {
                recommendTopicListView.startRefreshing();
            }

            @Override
            public void onFailStatusAction(View view) {
                recommendTopicListView.startRefreshing();
            }
        });
        recommendTopicListView = (AHRefreshableListView) view.findViewById(R.id.recommend_list_fragment_list);
        recommendTopicListView.setDivider(null);
        // The fragment itself receives onRefresh and onLoadMore from the list.
        recommendTopicListView.setOnRefreshListener(this);
        recommendTopicListView.setOnItemClickListener(new ItemListener());
        adapter = new OldTopicListAdapter(getActivity());
        recommendTopicListView.setAdapter(adapter);
        recommendTopicListView.startRefreshing();
        // Tapping a user in a row opens that user's details, skipped if the fragment is detached.
        adapter.setOnUserInfoClickListener(new OldTopicListAdapter.UserInfoClickListener() {
            @Override
            public void onUserInfoClick(String uid, String userName) {
                //仅在已附加到Activity时跳转
                if (JingHuaItemFragment.this.isAdded()) {
                    PluginUtil.viewUserDetailInfo(getActivity(), uid, userName, "1");
                }
            }
        });
    }

    private class ItemListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view,
                                int position, long id) {
            // Ignores negative positions and taps that ClickUtil treats as a fast double click.
            if (position < 0 || ClickUtil.isFastDoubleClick()) {
                return;
            }
            Object obj = parent.getAdapter().getItem(position);
            if (obj instanceof TopicEntity) {
                TopicEntity topicEntity = (TopicEntity) obj;
                // A row whose live flag is 1 opens the live detail; any other value marks the
                // topic read, redraws just that row, then opens the topic detail.
                if (1 == topicEntity.getIsLive()) {
                    PluginUtil.launchToLiveDetail(getActivity(), topicEntity.getLiveId());
                } else {
                    topicEntity.setHaveRead(true);
                    adapter.updataView(position, (ListView) recommendTopicListView.getListView());
                    //仅在已附加到Activity时跳转
                    if (JingHuaItemFragment.this.isAdded()) {
                        PluginUtil.launch2TopicDetail(getActivity(),
                                topicEntity.getTopicId(), topicEntity.getTitle(),
                                topicEntity.getBbsId(), topicEntity.getBbsType());
                    }
                }
            }
        }
    }

    // 刷新
    @Override
    public void onRefresh() {
        // Without network the spinner is stopped; an empty list shows the network error layout,
        // otherwise a 2000 ms tip is shown over the existing rows.
        if (!NetUtil.CheckNetState()) {
            recommendTopicListView.onRefreshComplete();
            if (adapter != null && adapter.getList().isEmpty()) {
            	visibleNetError();
            } else {
                TipViewController.showTip(recommendTopicListView,
                        "\u5f53\u524d\u7f51\u7edc\u4e0d\u53ef\u7528\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc\u8bbe\u7f6e", 2000L);
            }

        } else {
            // Refresh always restarts from page 1.
            mPageIndex = 1;
            getJingHuaData(mPageIndex);
        }
    }

    /**
     * 加载更多
     */
    @Override
    public void onLoadMore() {
        if (!NetUtil.CheckNetState()) {
            recommendTopicListView.onLoadMoreComplete();
            TipViewController.showTip(recommendTopicListView,
                    "\u5f53\u524d\u7f51\u7edc\u4e0d\u53ef\u7528\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc\u8bbe\u7f6e", 2000L);
        } else {
            // The index is advanced before the request and decremented again in the callbacks if
            // the page comes back empty or fails.
            mPageIndex++;
            getJingHuaData(mPageIndex);
        }
    }

    /**
     * Error type 1 replaces the list with the error layout; refreshComplete makes the list visible
     * again once data arrives.
     */
    private void visibleNetError(){
    	errorView.setErrorType(1);
        errorView.setVisibility(View.VISIBLE);
        recommendTopicListView.setVisibility(View.GONE);
    }
    
    /**
     * 精华
     */
    private void getJingHuaData(int pageIndex) {
        if (!NetUtil.CheckNetState()) {
            // With no network, only an empty list on the first page shows the error layout;
            // otherwise a tip appears and load-more is ended.
            if (FIRST_PAGE == pageIndex && adapter.mList.size() == 0) {
            	errorView.setErrorType(1);
                errorView.setVisibility(View.VISIBLE);
                recommendTopicListView.onRefreshComplete();
            } else {
                TipViewController.showTip(recommendTopicListView,
                        "\u5f53\u524d\u7f51\u7edc\u4e0d\u53ef\u7528\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc\u8bbe\u7f6e", 2000L);
                recommendTopicListView.onLoadMoreComplete();
            }
        } else {
            // Before requesting the first page into an empty list, the error layout is shown as
            // type 4.
            if (FIRST_PAGE == pageIndex && adapter.mList.size() == 0) {
                errorView.setErrorType(4);
                errorView.setVisibility(View.VISIBLE);
            }
            // The servant is created once and reused; it is registered with the host activity only
            // on creation and only while attached to a JinghuaTopicListActivity.
            if (mTopicListServant == null) {
                mTopicListServant = new OldTopicListInfoServant();
                if (isAdded() && getActivity() instanceof JinghuaTopicListActivity) {
                    JinghuaTopicListActivity activity = (JinghuaTopicListActivity) getActivity();
                    activity.addServant(mTopicListServant);
                }
            }

            mTopicListServant.getRequestParams(
                    getActivity(),
                    String.valueOf(categoryId),
                    activity.bbsType,
                    activity.bbsId + "",
                    "0",
                    pageIndex, PAGE_SIZE_50,
                    activity.orderBy,
                    "0", bbsTypeJin, new ResponseListener<ListDataResult<TopicEntity>>() {

                        @Override
                        public void onReceiveData(ListDataResult<TopicEntity> data, EDataFrom dataFrom, Object tag) {
                            // Responses arriving after the fragment lost its activity are dropped.
                            if (getActivity() != null) {
                                List<TopicEntity> entities = data.resourceList;
                                if (mPageIndex == FIRST_PAGE) {
                                    totalPage = data.getPageCount();
                                    refreshComplete(entities);
                                } else {
                                    // An empty later page steps the index back so the next
                                    // load-more asks for the same page again.
                                    if (entities.isEmpty()) {
                                        mPageIndex--;
                                    }
                                    loadMoreComplete(entities);
                                    recommendTopicListView.onLoadMoreComplete();
                                }
                                // Example: with totalPage 3, after page 3 loads 3 >= 3 shows the
                                // no-more footer; after page 2 the normal footer stays.
                                if (mPageIndex >= totalPage) {
                                    recommendTopicListView.showFooterInfoNoMore();
                                } else {
                                    recommendTopicListView.showFooter(false);
                                }
                                //页面可见时创建PV
                                if(isVisibleToUser&&menuVisible){
                                     createPV();
                                }
                                // Set after the check above, so the first load's page view comes
                                // from here only if already visible.
                                isLoadData = true;
                            }
                        }

                        @Override
                        public void onFailure(AHError error, Object tag) {
                            super.onFailure(error, tag);
                            // A failed first page shows the network error layout; a failed later
                            // page rolls back the index and shows the server's message in a short
                            // toast.
                            if (mPageIndex == FIRST_PAGE) {
                                recommendTopicListView.onRefreshComplete();
                                visibleNetError();
                            } else {
                                mPageIndex--;
                                recommendTopicListView.onLoadMoreComplete();
                                AHCustomToast.makeTextShow(getActivity(), Toast.LENGTH_SHORT, error.errorMsg);
                            }
                        }
                    });
        }
    }
    private void refreshComplete(List<TopicEntity> entities) {
        // A null or empty first page hides the list and shows the error layout as type 3;
        // otherwise rows are replaced and the list shown.
        if (entities == null || entities.isEmpty()) {
            recommendTopicListView.setVisibility(View.GONE);
            errorView.setVisibility(View.VISIBLE);
            errorView.setErrorType(3);
         } else {
            adapter.initData(entities);
            errorView.setVisibility(View.GONE);
            recommendTopicListView.setVisibility(View.VISIBLE);
        }
        recommendTopicListView.onRefreshComplete();
    }

    private void loadMoreComplete(List<TopicEntity> entities) {
        // Appends rows to the adapter and ends the load-more state.
        adapter.loadMoreData(entities);
        recommendTopicListView.onLoadMoreComplete();
    }

    @Override
    public void onPause() {
        super.onPause();
    }
    @Override
    public void onSkinChangedFragment() {
    }


    /**
     * 标记本页面是否在前端显示
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisibleToUser = isVisibleToUser;
        // A page view is created here only when data was loaded earlier and the menu is also
        // visible; becoming visible also hides any pending network tip.
        if (isLoadData && isVisibleToUser&&menuVisible) {
            createPV();
        }
        if(isVisibleToUser){
            TipViewController.hideTip(recommendTopicListView);
        }
    }
    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        // Only recorded; the page-view checks read this flag later.
        this.menuVisible = menuVisible;
    }

    private void createPV() {
        // Builds page-view parameters only while attached.
        if (isAdded()) {
            ClubUmsParam params = new ClubUmsParam();
            setPvLabel("club_topic_list_quinteness_topic_list");
            params.put("userid", String.valueOf(UmsAnalytics.getUserId()), 1);
            params.put("seriesid", String.valueOf(bbsId), 2);
            // 主题列表排序方式
            if (!TextUtils.isEmpty(orderBy)) {
                // typeid is "1" when orderBy equals "0" ignoring case, "2" for any other non-empty
                // value, and omitted when orderBy is empty or null.
                params.put("typeid", (orderBy.equalsIgnoreCase("0") ? "1" : "2"), 3);
            }
            // objectid is sent only for a non-zero category.
            if (categoryId != 0) {
                params.put("objectid", String.valueOf(categoryId), 4);
            }
            mPvParams = params;
            //每次进入本页面都创建新的pv，结束上次的pv
            endCurrentDataBeginPv(mPvParams);
        }
    }
}
