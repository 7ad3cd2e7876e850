/*
 * Shows a paged list of topics, with a loading, error or empty state in an error layout that sits
 * over the list. onCreate builds the views and starts the first request. After that, new pages
 * come only from load-more at the bottom of the list or from the error layout's retry actions.
 * requestTopicSquareList asks TopicSquareServant for page pageIndex + 1. setData either fills or
 * appends to the adapter, or switches to the empty state. The shared fields pageIndex, pageCount
 * and listAdapter decide whether a failure shows a toast over the loaded items or the full error
 * layout.
 */
package com.calbedor.main.club.activity;

import android.os.Bundle;
import android.view.View;

import com.calbedor.commonlib.view.alert.AHCustomToast;
import com.calbedor.commonlib.view.navigationbar.AHCommonNavigationBar;
import com.calbedor.commonlib.view.refreshableview.AHRefreshableListView;
import com.calbedor.commonlib.view.refreshableview.RefreshableView;
import com.calbedor.main.club.R;
import com.calbedor.main.club.adapter.TopicSquareListAdapter;
import com.calbedor.main.club.bean.TopicSquareBean;
import com.calbedor.main.club.constant.ClubUmsParam;
import com.calbedor.main.club.servant.TopicSquareServant;
import com.calbedor.main.club.utils.PageTimeUtils;
import com.calbedor.mainlib.common.view.AHErrorLayout;
import com.calbedor.mainlib.core.BaseActivity;
import com.calbedor.mainlib.utils.NetUtil;
import com.calbedor.net.core.EDataFrom;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.net.error.AHError;

import java.util.List;

/**
 * 话题广场
 */
public class TopicSquareActivity extends BaseActivity {

    private AHErrorLayout mErrorView;
    private AHRefreshableListView refreshableListView;

    private TopicSquareListAdapter listAdapter;

    private TopicSquareServant topicSquareServant;

    /**
     * pageIndex is the last page that was shown, and 0 means nothing is loaded yet. Requests ask
     * for pageIndex + 1, so pages are numbered from 1. pageCount starts at 1 so the first
     * load-more check passes before any response has set the real count.
     */
    private int pageIndex = 0;
    private int pageSize = 5;
    private int pageCount = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.club_main_topic_square_activity);
        setPv();
        initView();
        initData();
    }

    private void setPv(){
        setPvEnabled(true);
        setPvLabel("club_homepage_car_show_topic");
    }

    private void initView() {
        refreshableListView = (AHRefreshableListView) findViewById(R.id.listView);
        mErrorView = (AHErrorLayout) findViewById(R.id.error_layout);
        AHCommonNavigationBar navigationBar = (AHCommonNavigationBar) findViewById(R.id.title_bar);
        navigationBar.setLeftIcon(getResources().getDrawable(R.drawable.icon_back));
        navigationBar.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        navigationBar.setTitleText(getString(R.string.topic_square_title));
        // With pull-to-refresh off, the list never reloads from the top; it only appends pages.
        refreshableListView.setPullRefreshEnabled(false);
        refreshableListView.setLoadMoreCallback(new RefreshableView.LoadMoreCallback() {
            @Override
            public boolean onLoadMore(boolean b) {
                // For example, once page 1 of 3 is shown, pageIndex is 1 and 1 < 3, so page 2 is
                // requested. Once pageIndex reaches 3, the footer is only closed.
                if (pageIndex < pageCount) {
                    requestTopicSquareList();
                } else {
                    refreshableListView.onLoadMoreComplete();
                }
                return false;
            }
        });
        mErrorView.setActionListener(new AHErrorLayout.LoadActionListener() {
            @Override
            public void onFailStatusAction(View v) {
                if (NetUtil.CheckNetState()) {
                    requestTopicSquareList();
                } else {
        showErrorLayout();
    }
            }

            @Override
            public void onNoDataStatusAction(View v) {
                if (NetUtil.CheckNetState()) {
                    // Resetting to 0 makes the retry ask for page 1 and show the loading state
                    // again.
                    pageIndex = 0;
                    requestTopicSquareList();
                } else {
        showErrorLayout();
    }
            }
        });
    }

    private void initData() {
        requestTopicSquareList();
    }

    private void requestTopicSquareList() {
        // Without a network no request is sent, and the error layout or a toast is shown at once.
        if (!NetUtil.CheckNetState()) {
            showErrorLayout();
            return;
        }
        if (topicSquareServant == null) {
            topicSquareServant = new TopicSquareServant();
        }
        // The full-screen loading state appears only while nothing is loaded yet; later pages rely
        // on the list's load-more footer.
        if (pageIndex == 0) {
            mErrorView.setVisibility(View.VISIBLE);
            // loading state
            mErrorView.setErrorType(4);
        }
        // pageIndex itself moves forward only in setData, after data is accepted, so a failed
        // request leaves it unchanged and the next try asks for the same page.
        final int prePageIndex = pageIndex + 1;
        topicSquareServant.getRequestParam(prePageIndex, pageSize, new ResponseListener<List<TopicSquareBean>>() {
            @Override
            public void onReceiveData(List<TopicSquareBean> topicSquareBeans, EDataFrom eDataFrom, Object o) {
                // Page timing is uploaded on success, or cancelled on failure, even when the
                // activity is already finishing.
                PageTimeUtils.getInstance().upload(TopicSquareActivity.this);
                if (isFinishing()) {
                    return;
                }
                // The total page count is read from the servant after every successful response,
                // so it can change between pages.
                pageCount = topicSquareServant.getPageCount();
                setData(topicSquareBeans, prePageIndex);
            }

            @Override
            public void onFailure(AHError ahError, Object o) {
                super.onFailure(ahError, o);
                PageTimeUtils.getInstance().cancel(TopicSquareActivity.this);
                if (isFinishing()) {
                    return;
                }
                showErrorLayout();
            }
        });
    }

    private void setData(List<TopicSquareBean> list, int prePageIndex) {
        // A null list shows the empty state when nothing is loaded yet, and otherwise shows a
        // network-error toast while keeping the current items.
        if (null == list) {
            if (null == listAdapter || listAdapter.getCount() == 0) {
                showEmptyLayout();
            } else {
                AHCustomToast.makeTextShow(TopicSquareActivity.this, 0, getString(R.string.network_error));
                refreshableListView.onLoadMoreComplete();
            }
        } else {
            // An empty page after earlier pages falls to the else branch: pageIndex still moves
            // forward and nothing is appended.
            if (list.isEmpty() && (listAdapter == null || listAdapter.getCount() == 0)) {
                showEmptyLayout();
            } else {
                pageIndex = prePageIndex;
                if (listAdapter == null) {
                    listAdapter = new TopicSquareListAdapter(this);
                    listAdapter.setDataSource(list);
                    // The adapter is created once, on the first non-empty page, and later pages
                    // are appended to it.
                    refreshableListView.setAdapter(listAdapter);
                } else {
                    listAdapter.addNextPageDataSource(list);
                }
                mErrorView.setVisibility(View.GONE);
                refreshableListView.onLoadMoreComplete();
                // A new page-view entity is made and passed on after every accepted page.
                mPvParams = createPvEntity();
                endLastedBeginNext(mPvParams);
            }
        }
    }

    private void showErrorLayout() {
        // Items already on screen stay visible, so the error is shown only as a toast.
        if (null != listAdapter && listAdapter.getCount() != 0) {
            AHCustomToast.makeTextShow(TopicSquareActivity.this, 0, getString(R.string.network_error));
        } else {
            mErrorView.setVisibility(View.VISIBLE);
            // network error state
            mErrorView.setErrorType(1);
        }
        // Closing the footer in every case keeps load-more from staying stuck in its loading
        // state.
        refreshableListView.onLoadMoreComplete();
    }

    private void showEmptyLayout() {
        mErrorView.setVisibility(View.VISIBLE);
        // no data state
        mErrorView.setErrorType(6);
        refreshableListView.onLoadMoreComplete();
    }

    @Override
    public void onSkinChangedActivity() {

    }

    @Override
    public ClubUmsParam createPvEntity() {
        return new ClubUmsParam();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling the servant stops pending requests before their callbacks can reach the
        // destroyed activity.
        if (topicSquareServant != null) {
            topicSquareServant.cancel();
        }
        topicSquareServant = null;
    }
}
