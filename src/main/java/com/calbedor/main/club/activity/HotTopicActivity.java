/*
 * Shows a paged list of topics fetched from ThemeListServant, 20 per request, with pull-to-refresh
 * and load-more on a refreshable list view. A refresh resets mPageIndex to the first page and
 * takes totalPage from that response. Load-more advances mPageIndex and sends a request only while
 * it stays within totalPage, and a failed later page rolls the index back. An error layout
 * replaces the list when there is nothing to show, while failures with rows already on screen only
 * show a short tip. Tapping a row marks the topic read, redraws it and opens the topic detail.
 */
package com.calbedor.main.club.activity;

import android.graphics.drawable.Drawable;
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
import com.calbedor.main.club.adapter.HotTopicAdapter;
import com.calbedor.main.club.bean.ListDataResult;
import com.calbedor.main.club.bean.TopicEntity;
import com.calbedor.main.club.constant.ClubUmsParam;
import com.calbedor.main.club.servant.ThemeListServant;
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
 * 更多话题
 */
public class HotTopicActivity extends BaseFragmentActivity {
    /**
     * Page numbers start at 1. mPageIndex tracks the last requested page, and totalPage comes only
     * from first-page responses.
     */
    private static final int PAGE_SIZE = 20;
    private static final int FIRST_PAGE = 1;
    private ClickUtil clickUtil;

    private AHCommonNavigationBar titleBar;
    private AHErrorLayout errorView;
    private AHRefreshableListView hotTopicListView;
    private HotTopicAdapter adapter;
    private int totalPage;
    private int mPageIndex = FIRST_PAGE;

    private ThemeListServant mThemeListServant;

    // 页面访问路径追踪的切点
    private static JoinPoint.StaticPart onCreateStaticPart = null;
    private static JoinPoint.StaticPart onDestroyStaticPart = null;

    static {
        initStaticParts();
    }

    /**
     * Builds the onCreate and onDestroy join point descriptors once, when the class loads, for the
     * path tracer calls.
     */
    private static void initStaticParts() {
        Factory factory = new Factory("HotTopicActivity.java", HotTopicActivity.class);
        onCreateStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("4", "onCreate", "com.calbedor.main.club.activity.HotTopicActivity",
                "android.os.Bundle", "savedInstanceState", "", "void"), 62);
        onDestroyStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("4", "onDestroy", "com.calbedor.main.club.activity.HotTopicActivity", "", "", "",
                "void"), 313);
    }

    @Override
    public void onSkinChangedFragmentActivity() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        JoinPoint point = Factory.makeJP(onCreateStaticPart, this, this, savedInstanceState);
        VisitPathTracer.aspectOf().onActivityCreateBefore(point);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hot_topic);
        // Created before initView so the item listener can use it to drop repeated taps.
        clickUtil = new ClickUtil();
        initView();
    }

    private void initView() {
        titleBar = (AHCommonNavigationBar) findViewById(R.id.hot_topic_activity_navigation_bar);
       
        titleBar.setLeftIcon(getResources().getDrawable(R.drawable.club_card_icon_back));
        titleBar.setTitleText("更多话题");
        titleBar.show();
        titleBar.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HotTopicActivity.this.finish();
            }
        });
        errorView = (AHErrorLayout) findViewById(R.id.hot_topic_activity_error_view);
        // Both the failure action and the no-data action retry through onRefresh, which starts
        // again from page one.
        errorView.setActionListener(new AHErrorLayout.LoadActionListener() {

            @Override
            public void onFailStatusAction(View view) {
                onRefresh();
            }

            @Override
            public void onNoDataStatusAction(View view) {
                onRefresh();
            }
        });

        hotTopicListView = (AHRefreshableListView) findViewById(R.id.hot_topic_activity_list);
        // 设置分割线
        Drawable divider = this.getResources().getDrawable(R.drawable.club_list_item_divider);
        hotTopicListView.setDivider(divider);
        hotTopicListView.setDividerHeight(1);
        hotTopicListView.setPullToRefreshCallback(new RefreshableView.PullToRefreshCallback() {
            @Override
            public boolean onPullToRefresh(boolean autoRefresh) {
                onRefresh();
                return true;
            }
        });

        hotTopicListView.setLoadMoreCallback(new RefreshableView.LoadMoreCallback() {

            @Override
            public boolean onLoadMore(boolean autoLoadMore) {
                // Without network the load-more spinner is stopped at once and a tip is shown, and
                // mPageIndex is not advanced.
                if (NetUtil.CheckNetState()) {
                    loadMore();
                } else {
                    hotTopicListView.onLoadMoreComplete();
                    showError();
                }
                return true;
            }
        });

        hotTopicListView.setOnItemClickListener(new ItemListener());
        adapter = new HotTopicAdapter(HotTopicActivity.this);
        hotTopicListView.setAdapter(adapter);
        hotTopicListView.startRefreshing();
    }

    /**
     * 下拉刷新数据
     */
    private void onRefresh() {
        // With no rows yet, the refresh animation is ended and the error layout with type 4 covers
        // the list while page one is requested. refreshComplete or showErrorStatus later replace
        // it with the list or another error type.
        if (adapter != null && adapter.getList().isEmpty()) {
            hotTopicListView.onRefreshComplete();
            errorView.setErrorType(4);
            errorView.setVisibility(View.VISIBLE);
            hotTopicListView.setVisibility(View.GONE);
        }
        mPageIndex = FIRST_PAGE;
        getHotTopics(mPageIndex);
    }

    /**
     * 加载更多
     */
    private void loadMore() {
        // The index advances before the check, so past the last page no request is made. Example:
        // with totalPage 3, mPageIndex 3 becomes 4 and nothing is sent.
        mPageIndex++;
        if (mPageIndex <= totalPage) {
            getHotTopics(mPageIndex);
        }
    }

    private void getHotTopics(final int pageNum) {
        if (NetUtil.CheckNetState()) {
            if (mThemeListServant == null) {
                mThemeListServant = new ThemeListServant();
            }
            mThemeListServant.getRequestParams(pageNum, PAGE_SIZE, new ResponseListener<ListDataResult<TopicEntity>>() {
                @Override
                public void onReceiveData(final ListDataResult<TopicEntity> data, EDataFrom from, Object obj) {
                    List<TopicEntity> list = data.resourceList;
                    // Only first-page responses set totalPage and replace the rows; later pages
                    // are appended.
                    if (FIRST_PAGE == pageNum) {
                        totalPage = data.getPageCount();
                        refreshComplete(list);
                    } else {
                        loadMoreComplete(list);
                        hotTopicListView.onLoadMoreComplete();
                    }

                    // 设置底部状态
                    if (mPageIndex >= totalPage) {
                        hotTopicListView.showFooterInfoNoMore();
                    } else {
                        hotTopicListView.showFooter(false);
                    }

                    // createPvParams must run first because it fills mBaseParams, which
                    // endCurrentDataBeginPv reports for this load.
                    createPvParams();
                    endCurrentDataBeginPv(mBaseParams);
                }

                @Override
                public void onFailure(AHError ahError, Object o) {
                    super.onFailure(ahError, o);
                    showErrorStatus(pageNum);
                }
            });

        } else {
            showErrorStatus(pageNum);
        }
    }

    /**
     * Both a missing network and a failed request end here.
     */
    private void showErrorStatus(int pageNum) {
        // A failed first page shows the full error layout with type 1 only when there are no rows;
        // otherwise the old rows stay and a tip is shown.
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
            // Rolls back only if no later load has moved the index on, so the next load-more asks
            // for the same page again. Example: page 3 fails with mPageIndex 3, the index becomes
            // 2, and the next load-more requests 3.
            if (mPageIndex == pageNum) {
                mPageIndex = pageNum - 1;
            }
            hotTopicListView.onLoadMoreComplete();
            showError();
        }
    }

    /**
     * 数据更新到界面
     */
    private void refreshComplete(List<TopicEntity> list) {
        // An empty first page shows the error layout with type 3 instead of the list; otherwise
        // the adapter's rows are replaced.
        if (list.isEmpty()) {
            errorView.setErrorType(3);
            errorView.setVisibility(View.VISIBLE);
            hotTopicListView.setVisibility(View.GONE);
        } else {
            errorView.setVisibility(View.GONE);
            hotTopicListView.setVisibility(View.VISIBLE);
            adapter.initData(list);
        }

        hotTopicListView.onRefreshComplete();
    }

    /**
     * 加载更多数据更新到界面
     */
    private void loadMoreComplete(List<TopicEntity> list) {
        adapter.loadMoreData(list);
        hotTopicListView.onLoadMoreComplete();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * 显示网络失败提示
     */
    public void showError() {
        TipViewController.showTip(hotTopicListView, getResources().getString(R.string.network_error_info), 2000);
    }

    /**
     * 设置页面PV参数
     */
    private void createPvParams() {
        // Sets the page label and the user id parameter, and stores them in the inherited
        // mBaseParams for the report after each load.
        ClubUmsParam params = new ClubUmsParam();
        setPvLabel("club_topic_list_more");
        params.put("userid", String.valueOf(UmsAnalytics.getUserId()), 1);
        mBaseParams = params;
    }

    private void createPvForItemClick(int objectId, int position) {
        ClubUmsParam params = new ClubUmsParam();
        params.put("objectid", String.valueOf(objectId), 1);
        params.put("position", String.valueOf(position), 2);
        params.put("topic_Category", "0", 3);
        params.put("userid", String.valueOf(UmsAnalytics.getUserId()), 4);
        UmsAnalytics.postEventWithParams("com.calbedor.main.club.hottopic", params);
    }

    private class ItemListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Taps within 2000 ms of a previous one are ignored. The item is read from the
            // parent's adapter, and only TopicEntity rows react.
            if (clickUtil == null || !clickUtil.isFastDoubleClick(2000)) {
                if (position >= 0) {
                    Object obj = parent.getAdapter().getItem(position);
                    if (obj instanceof TopicEntity) {
                        TopicEntity entity = (TopicEntity) obj;
                        // The topic is marked read and only that row is redrawn. The detail screen
                        // then opens with the entity's topic id, title, bbs id and bbs type.
                        entity.setHaveRead(true);
                        adapter.updataView(position, (ListView) hotTopicListView.getListView());
                        PluginUtil.launch2TopicDetail(HotTopicActivity.this, entity.getTopicId(), entity.getTitle(), entity.getBbsId(), entity.getBbsType());
                    }
                }
            }
        }
    }

    /**
     * @see android.app.Activity#onDestroy()
     */
    @Override
    protected void onDestroy() {
        JoinPoint point = Factory.makeJP(onDestroyStaticPart, this, this);
        VisitPathTracer.aspectOf().onActivityDestroyBefore(point);
        super.onDestroy();
        // Cancels the servant's requests if one was ever created, after the tracer and
        // super.onDestroy.
        if (mThemeListServant != null) {
            mThemeListServant.cancel();
        }
    }
}
