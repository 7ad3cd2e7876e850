/*
 * Shows a paged list of featured topics for one forum id (bbsId, 0 until a selection is made),
 * fetched 20 per page through LatestJingHuaServant with pull-to-refresh and load-more. Loading
 * starts in onActivityCreated, which goes through onRefreshList to getHotTopicData. The response
 * callback then fills or appends to the adapter, or calls showErrorView on failure. The fields
 * mPageIndex, totalPage and bbsId are shared by the refresh, load-more, error and filter paths, so
 * the page counter is rolled back on failure. Picking a filter in ClubSelectActivity replaces
 * bbsId, clears the list, reloads from page one and writes the choice back to ClubMainActivity.
 */
package com.calbedor.main.club.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calbedor.commonlib.tools.ClickUtil;
import com.calbedor.commonlib.view.refreshableview.AHRefreshableListView;
import com.calbedor.commonlib.view.refreshableview.RefreshableView;
import com.calbedor.commonlib.view.refreshableview.tipview.TipViewController;
import com.calbedor.main.club.R;
import com.calbedor.main.club.activity.ClubMainActivity;
import com.calbedor.main.club.activity.ClubSelectActivity;
import com.calbedor.main.club.adapter.LatestTopicAdapter;
import com.calbedor.main.club.bean.ListDataResult;
import com.calbedor.main.club.bean.TopicEntity;
import com.calbedor.main.club.servant.LatestJingHuaServant;
import com.calbedor.main.club.storage.db.ClubHistoryDb;
import com.calbedor.main.club.utils.PluginUtil;
import com.calbedor.main.club.utils.PvAnalyticsUtil;
import com.calbedor.mainlib.common.view.AHErrorLayout;
import com.calbedor.mainlib.utils.NetUtil;
import com.calbedor.net.core.EDataFrom;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.net.error.AHError;
import com.google.gson.Gson;

import java.util.List;

/**
 * 最新精华主题帖列表
 */
@SuppressWarnings("rawtypes")
public class HotThemesLatestTopicFragment extends HotThemesBaseFragment implements View.OnClickListener {

    public static final String LASTEST_TOPIC_FRGMENT = "lastest_topic_frgment";
    private static final int PAGE_SIZE = 20;//每页20条
    private static final int FIRST_PAGE = 1;//第一页
    private static final int OTHER_SELECT_CONDITION = 1000;//其他筛选帖子
    private static final int ALL_JING_HUA_TOPIC = 0;//全部精华主题帖
    private RelativeLayout otherCondition;
    private TextView selectCondition;
    private AHRefreshableListView hotTopicListView;//最新精华帖列表
    private AHErrorLayout errorView;
    private ClickUtil clickUtil;
    private int totalPage = 0;
    private int mPageIndex = 1;
    private int bbsId = 0;
    private LatestTopicAdapter adapter;
    private OnErrorInfoListener mErrorInfoListener;
    private LatestJingHuaServant mLatestJingHuaServant;
    private boolean isMenuVisible;
    /**
     * Passed to PluginUtil.viewUserDetailInfo as the last argument whenever an author in this list
     * is tapped.
     */
    private static final String USER_DETAIL_INIFO_FROM_LATEST_TOPIC_LIST="18";

    public HotThemesLatestTopicFragment() {
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Turns on ad loading for the first fill, and turns off automatic PV, which is instead
        // started from the data callback once a page has loaded.
        setIsNeedLoadAdvert(true);
        setPvEnabled(false);
        View view = inflater.inflate(R.layout.fragment_latest_topic, container, false);
        initView(view);
        // Must run after initView, because it writes into selectCondition, and before
        // onActivityCreated starts the first request, so that request uses the restored bbsId.
        getDefaultValue();
        clickUtil = new ClickUtil();
        // The PV label is only set outside game pages; the same flag gates the PV updates in the
        // data callback.
        if (!PvAnalyticsUtil.isGamePage) {
            this.setPvLabel("club_newest_list_choiceness_topic_list");
        }
        return view;
    }

    /**
     * Restores the filter kept by ClubMainActivity, so a recreated fragment keeps showing the
     * forum chosen earlier. An id of -1 leaves bbsId at 0, and an empty name leaves the layout's
     * default label.
     */
    private void getDefaultValue() {
        if (isAdded() && getActivity() instanceof ClubMainActivity) {
            ClubMainActivity activity = (ClubMainActivity) getActivity();
            int id = activity.getSelectCategoryId();
            if (id != -1) {
                bbsId = id;
            }
            String categoryName = activity.getSelectCategoryName();
            if (!TextUtils.isEmpty(categoryName)) {
                selectCondition.setText(categoryName);
            }

        }
    }
    @Override
    protected String getBannerAreaId() {
        return "2080";
    }
    @Override
    public int getCurrPageIndex() {
        // Always returns 0, independent of mPageIndex.
        return 0;
    }
    @Override
    public void refreshCurrPageAd() {
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        refresh();
    }

    @SuppressWarnings("deprecation")
    private void initView(View view) {
        selectCondition = (TextView) view.findViewById(R.id.latest_topic_fragment_select_condition);
        otherCondition = (RelativeLayout) view.findViewById(R.id.latest_topic_fragment_other_condition);
        otherCondition.setOnClickListener(this);
        errorView = (AHErrorLayout) view
                .findViewById(R.id.latest_topic_fragment_error_view);
        errorView.setActionListener(new AHErrorLayout.LoadActionListener() {

            // Both retry actions of the error layout reload the ad and restart from page one
            // through onRefreshList.
            @Override
            public void onNoDataStatusAction(View v) {
                //重新加载的时候刷新广告
                setIsNeedLoadAdvert(true);
                loadSDKAdvert(1, false);
                onRefreshList();
            }

            @Override
            public void onFailStatusAction(View v) {
                //重新加载的时候刷新广告
                setIsNeedLoadAdvert(true);
                loadSDKAdvert(1, false);
                onRefreshList();
            }
        });
        hotTopicListView = (AHRefreshableListView) view.findViewById(R.id.latest_topic_fragment_list);
        hotTopicListView.setDivider(getResources().getDrawable(R.drawable.club_list_item_divider));
        hotTopicListView.setDividerHeight(1);
        hotTopicListView.setPullRefreshEnabled(true);
        hotTopicListView.setPullToRefreshCallback(new RefreshableView.PullToRefreshCallback() {
            @Override
            public boolean onPullToRefresh(boolean isauto) {

                if (isauto) {
                    //手动下拉刷新的时候刷新广告
                    setIsNeedLoadAdvert(true);
                    loadSDKAdvert(1, false);
                }

                onRefreshList();
                return true;
            }
        });
        hotTopicListView.setLoadMoreCallback(new RefreshableView.LoadMoreCallback() {
            @Override
            public boolean onLoadMore(boolean isauto) {
                loadMore();
                return true;
            }
        });
        hotTopicListView.setOnItemClickListener(new ItemListener());//点击事件

        adapter = new LatestTopicAdapter(getActivity());
        adapter.setOnUserInfoClickListener(new LatestTopicAdapter.UserInfoClickListener() {
            @Override
            public void onUserInfoClick(String userid, String usename) {
                PluginUtil.viewUserDetailInfo(getActivity(), userid, usename, USER_DETAIL_INIFO_FROM_LATEST_TOPIC_LIST);
            }
        });
        hotTopicListView.setAdapter(adapter);
        loadSDKAdvert(1, false);
    }

    public void refresh() {
        onRefreshList();
    }

    private void onRefreshList() {
        // While the list is still empty, the list view is hidden behind error type 4 during the
        // first-page request; refreshComplete or showErrorView replaces this state when the
        // request ends.
        if (adapter != null && adapter.getList().isEmpty()) {
            hotTopicListView.onRefreshComplete();
            errorView.setErrorType(4);
            errorView.setVisibility(View.VISIBLE);
            hotTopicListView.setVisibility(View.GONE);
        }
        // Resetting the counter before the request matters because the data callback compares
        // mPageIndex, not the requested page, against totalPage to pick the footer.
        mPageIndex = 1;
        this.getHotTopicData(FIRST_PAGE, bbsId);
    }

    @SuppressWarnings("unchecked")
    private void loadMore() {
        if (!PvAnalyticsUtil.isGamePage) {
        }
        // The index advances first, and a request is only sent while it stays within totalPage.
        // For example, with totalPage 3 and mPageIndex 2, page 3 is requested; a further call
        // makes the index 4 and sends nothing.
        mPageIndex++;
        if (mPageIndex <= totalPage) {
            getHotTopicData(mPageIndex, bbsId);
        }
    }

    /**
     * Checks connectivity before each request and creates one servant on first use, reusing it
     * afterwards. Without a network, the failure path runs at once with the same error view, tip
     * and completion calls as a failed response.
     */
    private synchronized void getHotTopicData(final int pageIndex, final int bbsId) {
        if (NetUtil.CheckNetState()) {
            if (null == mLatestJingHuaServant) {
                mLatestJingHuaServant = new LatestJingHuaServant();
            }
            mLatestJingHuaServant.getRequestParams(pageIndex, PAGE_SIZE, bbsId, new ResponseListener<ListDataResult<TopicEntity>>() {

                @Override
                public void onReceiveData(ListDataResult<TopicEntity> resultJson, EDataFrom dataFrom, Object tag) {
                    // Drops a late response when the fragment has lost its activity or the adapter
                    // is not yet built.
                    if (resultJson == null || null == getActivity() || null == adapter) {
                        return;
                    }
                    List<TopicEntity> list = resultJson.resourceList;

                    // Only the first page sets totalPage and replaces the adapter contents; every
                    // later page appends. So totalPage is whatever count the last first-page
                    // response reported.
                    if (1 == pageIndex) {
                        totalPage = resultJson.getPageCount();
                        refreshComplete(list);
                    } else {
                        loadMoreComplete(list);
                        hotTopicListView.onLoadMoreComplete();
                    }
                    // With totalPage 2, after page 2 arrives mPageIndex is 2 and the no-more
                    // footer shows; after page 1 it is 1 and the normal footer stays.
                    if (mPageIndex >= totalPage) {
                        hotTopicListView.showFooterInfoNoMore();
                    } else {
                        hotTopicListView.showFooter(false);
                    }
                    if (!PvAnalyticsUtil.isGamePage) {
                        // Records the forum id of this request as the clubId PV parameter before
                        // PV begins, so PV is only started after data arrives.
                        updatePvParams(bbsId);
                        pvBeginAfterDataSucceed();
                    }
                }

                @Override
                public void onFailure(AHError error, Object tag) {
                    super.onFailure(error, tag);
                    // showErrorView also steps mPageIndex back, so the next load-more retries the
                    // page that failed.
                    showErrorView(pageIndex);
                    if (isAdded()) {
                        showNetWorkErrorTip(adapter);
                        refreshComplete(getActivity());
                    }
                }
            });
        } else {
            showErrorView(pageIndex);
            if (isAdded()) {
                showNetWorkErrorTip(adapter);
                refreshComplete(getActivity());
            }
        }
    }

    private void refreshComplete(List<TopicEntity> list) {
        // An empty first page hides the list and shows the no-data layout (type 3) with its own
        // message; otherwise the adapter's data is replaced by this page.
        if (list.isEmpty()) {
            errorView.setNoDataContent("暂无精华帖");
            errorView.setErrorType(3);
            errorView.setVisibility(View.VISIBLE);
            hotTopicListView.setVisibility(View.GONE);
        } else {
            errorView.setVisibility(View.GONE);
            hotTopicListView.setVisibility(View.VISIBLE);
            this.adapter.initData(list);
        }
        hotTopicListView.onRefreshComplete();
        if (isAdded()) {
            refreshComplete(getActivity());
        }

    }

    private void loadMoreComplete(List<TopicEntity> list) {
        // An empty later page adds nothing but still ends the load-more state.
        if (!list.isEmpty()) {
            this.adapter.loadMoreData(list);
        }
        hotTopicListView.onLoadMoreComplete();
    }

    @Override
    public void onClick(View arg0) {
        switch (arg0.getId()) {
            case R.id.latest_topic_fragment_other_condition:
                Intent intent = new Intent(getActivity(),ClubSelectActivity.class);
                intent.putExtra("pvType", 1);
                intent.putExtra("from", LASTEST_TOPIC_FRGMENT);
                intent.putExtra("newVersion", true);
                // The same number 11025 is checked as the result code in onActivityResult.
                startActivityForResult(intent, 11025);
                break;

            default:
                break;
        }

    }

    private class ItemListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            // Taps within 2000 ms of the previous one are ignored.
            if (clickUtil != null && clickUtil.isFastDoubleClick(2000)) {
                return;
            }
            TopicEntity item = (TopicEntity) parent.getAdapter().getItem(position);
            if (item != null) {
                // Content type 5 opens the live detail by live id and logs a card event with a
                // 1-based position. These items are not marked read or saved to history.
                if (5 == item.getContetType()) {//跳转到直播详情页
                    PluginUtil.launchToLiveDetail(getActivity(), item.getLiveId());
                    PvAnalyticsUtil.createClubListCardType(3, item.getLiveId(), position + 1);
                } else {
                    // The item is marked read and only its own row is redrawn, then it is stored
                    // in the club history as Gson JSON under type 5 before the topic detail opens.
                    item.setHaveRead(true);
                    adapter.updataView(position, (ListView) hotTopicListView.getListView());//刷新点击后item的已读显示
                    ClubHistoryDb.getInstance().insertClubHistory(5, item.getTopicId(), new Gson().toJson(item));
                    if (isAdded()) {
                        PluginUtil.launch2TopicDetail(getActivity(), item.getTopicId(), item.getTitle(), item.getBbsId(), item.getBbsType());
                    }
                }
            }
        }
    }


    /**
     * On a failed first page, the full-screen failure state (type 1) appears only if nothing is
     * listed yet, so data already shown stays visible. Other failures, including any load-more
     * failure, go to mErrorInfoListener when one is set.
     */
    private void showErrorView(int pageIndex) {
        if (isAdded()) {
            if (1 == pageIndex) {//首页失败的时候
                hotTopicListView.onRefreshComplete();
                if (adapter != null && adapter.getList().isEmpty()) {
                    errorView.setErrorType(1);
                    errorView.setVisibility(View.VISIBLE);
                    hotTopicListView.setVisibility(View.GONE);
                } else {
                    if (mErrorInfoListener != null) {
                        mErrorInfoListener.showError();
                    }
                }
            } else {
                hotTopicListView.onLoadMoreComplete();
                if (mErrorInfoListener != null) {
                    mErrorInfoListener.showError();
                }
            }
            // Undoes the increment made by loadMore but never goes below 1. For example, a failure
            // while loading page 3 leaves mPageIndex at 2.
            mPageIndex = mPageIndex != 1 ? mPageIndex - 1 : 1;
        }
    }

    /**
     * Callback for failures that happen while list data is already on screen.
     */
    public interface OnErrorInfoListener {
        void showError();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Depends on the selection screen returning 11025 as its result code; the request code is
        // not checked, and data is read without a null check.
        if (11025 == resultCode) {
            String name = data.getStringExtra("name");//其他选项的名字
            selectCondition.setText(name);
            //从筛选那里携带过来的bbsId
            try {
                // Falls back to 0 if the extra is missing.
                bbsId = data.getIntExtra("bbsId", 0);
            } catch (NumberFormatException e) {
                e.printStackTrace();
                bbsId = 0;
            }
            if (adapter != null) {
                // Clearing the list first makes onRefreshList hide the old forum's topics behind
                // error type 4 while the new forum loads.
                adapter.getList().clear();
            }
            onRefreshList();
            // Saves the choice in ClubMainActivity, which getDefaultValue reads when the fragment
            // is next created.
            if (isAdded() && getActivity() instanceof ClubMainActivity) {
                ClubMainActivity activity = (ClubMainActivity) getActivity();
                activity.setSelectCategoryNameAndId(name, bbsId);
            }
        }
    }

    public void onSkinChangedFragment() {

    }

    private void updatePvParams(int bbsId) {
        // Stores the forum id as a string under clubId.
        getPvParams().put("clubId", String.valueOf(bbsId), 2);

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Hides any tip shown on the list when the fragment becomes visible.
        if (isVisibleToUser) {
            TipViewController.hideTip(hotTopicListView);
        }
    }

    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        isMenuVisible = menuVisible;
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onResume() {

        super.onResume();

    }
}
