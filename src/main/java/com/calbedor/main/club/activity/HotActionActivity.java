/*
 * Shows a paged, pull-to-refresh list of club topics, loaded PAGE_SIZE items at a time through
 * HotActionServant. Refresh resets to the first page and replaces the adapter data, while
 * load-more requests the next page up to the page count reported by the first page's response.
 * Failures and a missing network either swap the list for an error layout, when nothing has been
 * shown yet, or keep the list and show a short tip, rolling back the page counter for a failed
 * load-more. Tapping a topic marks it read, opens its detail page and posts an analytics event;
 * creation and destruction are reported to VisitPathTracer.
 */
package com.calbedor.main.club.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.calbedor.ahcrashanalysis.tracer.VisitPathTracer;
import com.calbedor.commonlib.tools.ClickUtil;
import com.calbedor.commonlib.view.navigationbar.AHCommonNavigationBar;
import com.calbedor.commonlib.view.refreshableview.AHRefreshableListView;
import com.calbedor.commonlib.view.refreshableview.RefreshableView;
import com.calbedor.commonlib.view.refreshableview.tipview.TipViewController;
import com.calbedor.main.club.R;
import com.calbedor.main.club.adapter.HotActionAdapter;
import com.calbedor.main.club.bean.ListDataResult;
import com.calbedor.main.club.bean.TopicEntity;
import com.calbedor.main.club.constant.ClubUmsParam;
import com.calbedor.main.club.servant.HotActionServant;
import com.calbedor.main.club.utils.PluginUtil;
import com.calbedor.mainlib.business.analysis.UmsAnalytics;
import com.calbedor.mainlib.common.view.AHErrorLayout;
import com.calbedor.mainlib.core.BaseFragmentActivity;
import com.calbedor.mainlib.utils.NetUtil;
import com.calbedor.net.core.EDataFrom;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.net.error.AHError;

import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 车友会热门活动
 */
public class HotActionActivity extends BaseFragmentActivity {

    /**
     * Pages are numbered from 1; the response for this page is the one that sets totalPage and
     * replaces the adapter data.
     */
    private static final int FIRST_PAGE = 1;
    private static final int PAGE_SIZE = 30;
    private static JoinPoint.StaticPart onCreateJoinPoint;
    private static JoinPoint.StaticPart onDestroyJoinPoint;
    /**
     * Taken from the first page's response; stays 0 until that arrives, so a load-more before then
     * requests nothing.
     */
    private int totalPage;
    /**
     * Page most recently requested; loadMore advances it and showErrorStatus moves it back when
     * that page fails.
     */
    private int mPageIndex = FIRST_PAGE;
    private AHErrorLayout errorView;
    private AHRefreshableListView hotTopicListView;
    private HotActionAdapter adapter;
    private AHCommonNavigationBar titleBar;
    private ClickUtil clickUtil;
    private HotActionServant mHotActionServant;

    static {
        initJoinPoints();
    }

    // 构建访问路径追踪用的 onCreate/onDestroy 切点
    private static void initJoinPoints() {
        Factory factory = new Factory("HotActionActivity.java", HotActionActivity.class);
        onCreateJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("4", "onCreate", "com.calbedor.main.club.activity.HotActionActivity",
                        "android.os.Bundle", "savedInstanceState", "", "void"), 62);
        onDestroyJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("4", "onDestroy", "com.calbedor.main.club.activity.HotActionActivity", "", "", "",
                        "void"), 313);
    }

    public void onSkinChangedFragmentActivity() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        JoinPoint point = Factory.makeJP(onCreateJoinPoint, this, this, savedInstanceState);
        VisitPathTracer.aspectOf().onActivityCreateBefore(point);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hot_action);
        // Created before initView so the item listener's double-click guard is ready as soon as
        // the list exists.
        clickUtil = new ClickUtil();
        initView();
    }

    private void initView() {
        titleBar = (AHCommonNavigationBar) findViewById(R.id.hot_topic_activity_navigation_bar);
        titleBar.setLeftIcon(getResources().getDrawable(R.drawable.club_card_icon_back));
        titleBar.setTitleText("热门活动");
        titleBar.show();
        titleBar.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        errorView = (AHErrorLayout) findViewById(R.id.hot_topic_activity_error_view);
        errorView.setActionListener(new AHErrorLayout.LoadActionListener() {
            public void onFailStatusAction(View view) {
                onRefresh();
            }

            public void onNoDataStatusAction(View view) {
                onRefresh();
            }
        });
        hotTopicListView = (AHRefreshableListView) findViewById(R.id.hot_topic_activity_list);
        hotTopicListView.setDivider(getResources().getDrawable(R.drawable.club_list_item_divider));
        hotTopicListView.setDividerHeight(1);
        hotTopicListView.setPullToRefreshCallback(new RefreshableView.PullToRefreshCallback() {
            // Returning true reports the pull as handled after starting a first-page reload.
            public boolean onPullToRefresh(boolean manual) {
                HotActionActivity.this.onRefresh();
                return true;
            }
        });
        hotTopicListView.setLoadMoreCallback(new RefreshableView.LoadMoreCallback() {
            public boolean onLoadMore(boolean isUserManual) {
                // Without a network, the load-more spinner is stopped at once and a tip is shown,
                // and the page counter is left unchanged.
                if (NetUtil.CheckNetState()) {
                    loadMore();
                } else {
                    //无网络时结束加载更多并提示
                    hotTopicListView.onLoadMoreComplete();
                    showError();
                }
                return true;
            }
        });
        hotTopicListView.setOnItemClickListener(new ItemListener());
        adapter = new HotActionAdapter(this);
        hotTopicListView.setAdapter(adapter);
        hotTopicListView.startRefreshing();
    }


    // 刷新
    private void onRefresh() {
        // When nothing is loaded yet, the list is hidden and the error layout is shown with type 4
        // until the response arrives.
        if (adapter != null && adapter.getList().isEmpty()) {
            hotTopicListView.onRefreshComplete();
            errorView.setErrorType(4);
            errorView.setVisibility(View.VISIBLE);
            hotTopicListView.setVisibility(View.GONE);
        }
        // A refresh always restarts from page 1, so a later load-more continues from page 2.
        mPageIndex = FIRST_PAGE;
        getHotAction(mPageIndex);
    }

    // 加载
    private void loadMore() {
        // The counter is advanced even when it passes totalPage, in which case no request is made.
        ++mPageIndex;
        if (mPageIndex <= totalPage) {
            getHotAction(mPageIndex);
        }
    }

    //联网获取热门活动的list列表
    private void getHotAction(final int pageNum) {
        // The servant is created lazily, only once a request is actually sent, and is reused for
        // later pages.
        if (NetUtil.CheckNetState()) {
            if (mHotActionServant == null)
                mHotActionServant = new HotActionServant();
            mHotActionServant.getRequestParams(pageNum, PAGE_SIZE, new ResponseListener<ListDataResult<TopicEntity>>() {
                @Override
                public void onReceiveData(ListDataResult<TopicEntity> result, EDataFrom from, Object tag) {
                    List<TopicEntity> resultList = result.resourceList;
                    // Compares the requested page, not mPageIndex, because a refresh and a
                    // load-more may both be in flight.
                    if (FIRST_PAGE == pageNum) {
                        totalPage = result.getPageCount();
                        refreshComplete(resultList);
                    } else {
                        loadMoreComplete(resultList);
                        hotTopicListView.onLoadMoreComplete();
                    }
                    // With a page count of 3, the footer stays loadable after pages 1 and 2 and
                    // switches to no-more once page 3 has been requested.
                    if (mPageIndex >= totalPage) {
                        hotTopicListView.showFooterInfoNoMore();
                    } else {
                        hotTopicListView.showFooter(false);
                    }

                    // The page-view params must be built first because endCurrentDataBeginPv is
                    // passed the mBaseParams field that createPvParams assigns.
                    createPvParams();
                    endCurrentDataBeginPv(mBaseParams);
                }

                @Override
                public void onFailure(AHError ahError, Object tag) {
                    super.onFailure(ahError, tag);
                    showErrorStatus(pageNum);

                }
            });
        } else {
            showErrorStatus(pageNum);
        }
    }

    //加载错误页，文字提示等
    private void showErrorStatus(int pageNum) {
        // A first-page failure with an empty adapter shows the full error layout with type 1; with
        // data already shown, the list stays and only a tip appears.
        if (FIRST_PAGE == pageNum) {
            hotTopicListView.onRefreshComplete();
            if (adapter.getList().isEmpty()) {
                errorView.setErrorType(1);
                errorView.setVisibility(View.VISIBLE);
                hotTopicListView.setVisibility(View.GONE);
            } else {
                showError();
            }
        } else {
            // The counter is moved back only if no newer page was requested since, for example a
            // failure on page 3 sets it to 2 so the next load-more asks for page 3 again.
            if (mPageIndex == pageNum) {
                mPageIndex = pageNum - 1;
            }
            hotTopicListView.onLoadMoreComplete();
            showError();
        }
    }

    // 刷新页面
    private void refreshComplete(List<TopicEntity> entities) {
        // An empty first page shows the error layout with type 3 instead of an empty list.
        if (entities.isEmpty()) {
            errorView.setErrorType(3);
            errorView.setVisibility(View.VISIBLE);
            hotTopicListView.setVisibility(View.GONE);
        } else {
            errorView.setVisibility(View.GONE);
            hotTopicListView.setVisibility(View.VISIBLE);
            adapter.initData(entities);
        }
        hotTopicListView.onRefreshComplete();
    }

    //加载更多数据
    private void loadMoreComplete(List<TopicEntity> entities) {
        // Appends to the existing rows rather than replacing them, unlike initData in
        // refreshComplete.
        adapter.loadMoreData(entities);
        hotTopicListView.onLoadMoreComplete();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    // 网络错误提示
    public void showError() {
        // The network error tip is shown over the list for 2000 ms.
        TipViewController.showTip(hotTopicListView,
                getResources().getString(R.string.network_error_info), 2000L);
    }

    private class ItemListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Taps within 2000 ms of the previous one are ignored; with no ClickUtil every tap is
            // handled.
            if (clickUtil == null || !clickUtil.isFastDoubleClick(2000)) {
                if (position >= 0) {
                    Object itemAdapter = parent.getAdapter().getItem(position);
                    // Positions that do not map to a TopicEntity are ignored.
                    if (itemAdapter instanceof TopicEntity) {
                        TopicEntity topicEntity = (TopicEntity) itemAdapter;
                        topicEntity.setHaveRead(true);//处理项目内item已点击的背景切换
                        // Only the tapped row is redrawn so its read background changes without
                        // refreshing the whole list.
                        adapter.updataView(position, (ListView) hotTopicListView.getListView());

                        //进入话题详情页
                        PluginUtil.launch2TopicDetail(HotActionActivity.this, topicEntity.getTopicId(),
                                topicEntity.getTitle(), topicEntity.getBbsId(), topicEntity.getBbsType());
                        // The position is reported 1-based, so the first row is sent as 1.
                        createPvForItemClick(topicEntity.getTopicId(), position);
                    }
                }

            }
        }
    }

    /**
     * pv 参数
     */
    private void createPvParams() {
        ClubUmsParam umsParams = new ClubUmsParam();
        umsParams.put("userid", String.valueOf(UmsAnalytics.getUserId()), 1);
        setPvLabel("club_event_list");
        // Stored in the inherited mBaseParams field under the page label club_event_list.
        mBaseParams = umsParams;
    }

    private void createPvForItemClick(int topicId, int position) {
        ClubUmsParam umsParams = new ClubUmsParam();
        umsParams.put("userid", String.valueOf(UmsAnalytics.getUserId()), 1);
        umsParams.put("position", String.valueOf(position + 1), 2);
        umsParams.put("objectid", String.valueOf(topicId), 3);
        UmsAnalytics.postEventWithParams("club_event_list_page", umsParams);
    }

    @Override
    protected void onDestroy() {
        JoinPoint point = Factory.makeJP(onDestroyJoinPoint, this, this);
        VisitPathTracer.aspectOf().onActivityDestroyBefore(point);
        super.onDestroy();
        if (mHotActionServant != null) {
            // Cancels any pending request after teardown; the servant is null if no request was
            // ever sent.
            mHotActionServant.cancel();
        }
    }
}
