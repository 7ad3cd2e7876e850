/*
 * Shows a paged list of topics for one tag, named by the "tagId" and "tagName" extras, with
 * pull-to-refresh and load-more. Both gestures and the error view's retry buttons go through
 * onRefresh or loadMore, which set mPageIndex and call getTagTopics. The response callback uses
 * the requested page to decide whether to replace the list and record totalPage or to append to
 * it. It then shows either the no-more footer or the normal one. Failures and a missing network go
 * to showErrorStatus, which shows either a full-screen error or a short tip and rolls the page
 * index back. Tapping a topic opens a live page or the topic detail.
 */
package com.calbedor.main.club.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.calbedor.commonlib.tools.ClickUtil;
import com.calbedor.commonlib.view.navigationbar.AHCommonNavigationBar;
import com.calbedor.commonlib.view.refreshableview.AHRefreshableListView;
import com.calbedor.commonlib.view.refreshableview.RefreshableView;
import com.calbedor.commonlib.view.refreshableview.tipview.TipViewController;
import com.calbedor.main.club.R;
import com.calbedor.main.club.adapter.TagTopicListAdapter;
import com.calbedor.main.club.bean.ListDataResult;
import com.calbedor.main.club.bean.TopicEntity;
import com.calbedor.main.club.constant.ClubUmsParam;
import com.calbedor.main.club.servant.TagTopicServant;
import com.calbedor.main.club.utils.PluginUtil;
import com.calbedor.main.club.utils.StringUtil;
import com.calbedor.mainlib.business.analysis.UmsAnalytics;
import com.calbedor.mainlib.common.view.AHErrorLayout;
import com.calbedor.mainlib.core.BaseFragmentActivity;
import com.calbedor.mainlib.utils.NetUtil;
import com.calbedor.net.core.EDataFrom;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.net.error.AHError;

import java.util.List;

public class TagTopicListActivity extends BaseFragmentActivity {

    private static final String USER_DETAIL_INIFO_FROM_TAG_TOPIC_LIST = "19";

    private AHRefreshableListView tagTopicListView;
    private TagTopicListAdapter adapter;
    private AHErrorLayout errorView;
    private AHCommonNavigationBar titleBar;
    private ClickUtil clickUtil;
    private static final int PAGE_SIZE = 30;
    private static final int FIRST_PAGE = 1;
    /**
     * Page last requested; every refresh resets it to FIRST_PAGE, and load-more moves it forward.
     */
    private int mPageIndex = 1;
    /**
     * Page count from the last first-page response; it stays zero until then, so a loadMore before
     * that sends no request.
     */
    private int totalPage;
    private String mTagId;
    private TagTopicServant mTagTopicServant;

    @Override
    public void onSkinChangedFragmentActivity() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tag_topic_list_activity);
        clickUtil = new ClickUtil();
        initView();

        mTagId = getIntent().getStringExtra("tagId");
        // An absent tag id becomes an empty string, so the request and the analytics params never
        // receive null from this field.
        mTagId = TextUtils.isEmpty(mTagId) ? "" : mTagId;
        String tagName = getIntent().getStringExtra("tagName");
        // Long tag names are shortened by StringUtil.getLimitString with a limit of 10.
        titleBar.setTitleText(TextUtils.isEmpty(tagName) ? "" : StringUtil.getLimitString(tagName, 10));
        tagTopicListView.startRefreshing();
    }

    private void initView() {
        titleBar = (AHCommonNavigationBar) findViewById(R.id.tag_topic_list_activity_navigation_bar);
        titleBar.setLeftIcon(getResources().getDrawable(R.drawable.club_card_icon_back));
        titleBar.show();
        titleBar.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              finish();
            }
        });
        errorView = (AHErrorLayout) findViewById(R.id.tag_topic_list_activity_error_view);

        errorView.setActionListener(new AHErrorLayout.LoadActionListener() {

            @Override
            public void onFailStatusAction(View view) {
                // Retry from either the failure state or the no-data state restarts at the first
                // page.
                onRefresh();

            }

            @Override
            public void onNoDataStatusAction(View view) {
                onRefresh();

            }
        });

        tagTopicListView = (AHRefreshableListView) findViewById(R.id.tag_topic_list_activity_list);
        tagTopicListView.setDivider(getResources().getDrawable(R.drawable.club_list_item_divider));
        tagTopicListView.setDividerHeight(1);
        tagTopicListView.setPullToRefreshCallback(new RefreshableView.PullToRefreshCallback() {

            @Override
            public boolean onPullToRefresh(boolean isUserManual) {
                onRefresh();
                return true;
            }

        });
        tagTopicListView.setLoadMoreCallback(new RefreshableView.LoadMoreCallback() {

            @Override
            public boolean onLoadMore(boolean isUserManual) {
                loadMore();
                return true;
            }

        });
        tagTopicListView.setOnItemClickListener(new ItemListener());

        adapter = new TagTopicListAdapter(this);
        tagTopicListView.setAdapter(adapter);

        adapter.setOnUserInfoClickListener(new TagTopicListAdapter.UserInfoClickListener(){

            @Override
            public void onUserInfoClick(String userId, String userName) {
                PluginUtil.viewUserDetailInfo(TagTopicListActivity.this, userId, userName, USER_DETAIL_INIFO_FROM_TAG_TOPIC_LIST);
            }

        });
    }

    private void onRefresh() {
        // 列表为空时显示加载状态
        if (adapter != null && adapter.getList().isEmpty()) {
            tagTopicListView.onRefreshComplete();
            errorView.setErrorType(4);
            errorView.setVisibility(View.VISIBLE);
            tagTopicListView.setVisibility(View.GONE);
        }
        // Refresh always asks for page 1, so the response takes the branch that replaces the list
        // and records totalPage.
        mPageIndex = FIRST_PAGE;
        getTagTopics(mPageIndex, mTagId);
    }

    private void loadMore() {
        // The index is advanced before the check. With totalPage 3 and mPageIndex 3, it becomes 4
        // and no request is sent.
        mPageIndex++;
        if (mPageIndex <= totalPage) {
            getTagTopics(mPageIndex, mTagId);
        }
    }

    /**
     * synchronized on the activity, so two callers cannot both see a null servant and each create
     * one.
     */
    private synchronized void getTagTopics(final int pageNum, String tagId) {
        if (NetUtil.CheckNetState()) {
            if (null == mTagTopicServant) {
                mTagTopicServant = new TagTopicServant();
            }
            mTagTopicServant.getRequestParams(pageNum, PAGE_SIZE, tagId,
                    new ResponseListener<ListDataResult<TopicEntity>>() {
                        @Override
                        public void onReceiveData(ListDataResult<TopicEntity> data, EDataFrom eDataFrom, Object tag) {
                            List<TopicEntity> entities = data.resourceList;
                            // pageNum is the value captured when the request was made, so later
                            // changes to mPageIndex do not change which branch this response
                            // takes.
                            if (FIRST_PAGE == pageNum) {
                                totalPage = data.getPageCount();
                                refreshComplete(entities);
                            } else {
                                loadMoreComplete(entities);
                                tagTopicListView.onLoadMoreComplete();
                            }
                            // This compares the shared mPageIndex, not pageNum. With totalPage 2,
                            // a response for page 2 leaves mPageIndex at 2 and shows the no-more
                            // footer.
                            if (mPageIndex >= totalPage) {
                                tagTopicListView.showFooterInfoNoMore();
                            } else {
                                tagTopicListView.showFooter(false);
                            }
                            // PV统计
                            createPvParams();
                            // createPvParams has just replaced mBaseParams, so page-view tracking
                            // starts with this tag's params.
                            endCurrentDataBeginPv(mBaseParams);
                        }

                        @Override
                        public void onFailure(AHError error, Object tag) {
                            super.onFailure(error, tag);
                            // The failure is handled according to the page this request asked for,
                            // not the current mPageIndex.
                            showErrorStatus(pageNum);
                        }

                    });
        } else {
            // Without a network no request is made, and the page is treated the same as a failed
            // request.
            showErrorStatus(pageNum);
        }

    }

    private void showErrorStatus(int pageNum) {
        if (FIRST_PAGE == pageNum) {//第一页获取数据失败,下拉刷新
            tagTopicListView.onRefreshComplete();
            // A failed first page over an empty list gives the full network-error view; if items
            // are already shown they stay visible and only a tip appears.
            if (adapter.getList().isEmpty()) {
                errorView.setErrorType(1);//网络失败
                errorView.setVisibility(View.VISIBLE);
                tagTopicListView.setVisibility(View.GONE);
            } else {
                showError();
            }
        } else {//上拉加载
            tagTopicListView.onLoadMoreComplete();
            showError();
        }
        // Undoes loadMore's increment, so the next load-more asks for the same page again. For
        // example, a failure on page 3 leaves mPageIndex at 2. At page 1 it stays at 1.
        mPageIndex = (FIRST_PAGE == mPageIndex) ? mPageIndex : mPageIndex - 1;
    }

    private void refreshComplete(List<TopicEntity> entities) {
        // An empty first page shows the no-data view (type 3), whose retry calls onRefresh;
        // initData is not called, so the adapter's items are not replaced.
        if (entities.isEmpty()) {
            errorView.setErrorType(3);
            errorView.setVisibility(View.VISIBLE);
            tagTopicListView.setVisibility(View.GONE);
        } else {
            errorView.setVisibility(View.GONE);
            tagTopicListView.setVisibility(View.VISIBLE);
            adapter.initData(entities);
        }
        tagTopicListView.onRefreshComplete();
    }

    private void loadMoreComplete(List<TopicEntity> entities) {
        // Appends this page's topics after the ones the adapter already holds.
        adapter.loadMoreData(entities);
        tagTopicListView.onLoadMoreComplete();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    public void showError() {
        // Shows the network-error string as a tip over the list, which stays visible; it is used
        // when items are already loaded or when a load-more fails.
        TipViewController.showTip(tagTopicListView, getResources().getString(R.string.network_error_info),
                2000L);
    }

    /**
     * 页面统计入口参数定义
     */
    private void createPvParams() {
        ClubUmsParam params = new ClubUmsParam();
        setPvLabel("club_tag_topiclist_page");
        params.put("objectid", mTagId, 1);//标签ID
        params.put("userid", String.valueOf(UmsAnalytics.getUserId()), 2);
        mBaseParams = params;
    }

    private void createPvForItemClick(int objectId, int position) {
        // Params go in the order objectid, position, topic_Category "0" and userid, and are posted
        // under the hot-topic event name.
        ClubUmsParam params = new ClubUmsParam();
        params.put("objectid", String.valueOf(objectId), 1);
        params.put("position", String.valueOf(position), 2);
        params.put("topic_Category", "0", 3);
        params.put("userid", String.valueOf(UmsAnalytics.getUserId()), 4);

        UmsAnalytics.postEventWithParams("com.calbedor.main.club.hottopic",
                params);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The servant is created lazily on the first request, so cancel is only called if a
        // request was ever made.
        if (mTagTopicServant != null) {
            mTagTopicServant.cancel();
        }
    }

    private class ItemListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
            if (clickUtil != null && clickUtil.isFastDoubleClick(2000)) {
                return;
            }
            if (position >= 0 ) {
                // The item comes from adapterView's own adapter, and the instanceof check skips
                // any item that is not a TopicEntity.
                Object obj = adapterView.getAdapter().getItem(position);
                if (obj instanceof TopicEntity) {
                    TopicEntity topicEntity = (TopicEntity) obj;
                    // Live topics, where getIsLive() is 1, open the live page by liveId and are
                    // not marked as read.
                    if (topicEntity.getIsLive() == 1) {
                        PluginUtil.launchToLiveDetail(TagTopicListActivity.this, topicEntity.getLiveId());
                    } else {
                        // The read flag is set and the row at this position is redrawn before the
                        // detail screen opens.
                        topicEntity.setHaveRead(true);//设置已读
                        adapter.updataView(position, (ListView)tagTopicListView.getListView());
                        PluginUtil.launch2TopicDetail(
                                TagTopicListActivity.this,
                                topicEntity.getTopicId(),
                                topicEntity.getTitle(),
                                topicEntity.getBbsId(),
                                topicEntity.getBbsType());
                    }
                }
            }

        }
    }
}
