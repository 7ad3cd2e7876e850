/*
 * Shows a paged list of topics for the selected board (bbsId), fetched PAGE_SIZE at a time through
 * LatestJingHuaServant. onActivityCreated starts the first-page load. Pull-to-refresh, the error
 * layout's retry actions and a filter returned from ClubSelectActivity all reset to page 1, while
 * the list's load-more callback advances mPageIndex up to totalPage. The response callback
 * replaces the adapter data for page 1 and appends for later pages, and showErrorView steps
 * mPageIndex back when a request cannot run or fails. Page-view analytics for pVLabel are ended
 * and begun from onResume, setMenuVisibility, loadMore and the load callback, keyed by the board
 * id.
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

import com.calbedor.ahcrashanalysis.tracer.VisitPathTracer;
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
import com.calbedor.main.club.constant.ClubUmsParam;
import com.calbedor.main.club.servant.LatestJingHuaServant;
import com.calbedor.main.club.storage.db.ClubHistoryDb;
import com.calbedor.main.club.utils.PluginUtil;
import com.calbedor.main.club.utils.PvAnalyticsUtil;
import com.calbedor.mainlib.business.analysis.UmsAnalytics;
import com.calbedor.mainlib.common.view.AHErrorLayout;
import com.calbedor.mainlib.utils.NetUtil;
import com.calbedor.net.core.EDataFrom;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.net.error.AHError;
import com.calbedor.uianalysis.AHUIInjector;
import com.google.gson.Gson;

import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.reflect.Factory;

/**
 * 最新
 */
public class LatestTopicFragmentNew extends BaseScrollableFragment implements View.OnClickListener {

    /**
     * 第一页
     */
    private static final int FIRST_PAGE = 1;
    /**
     * 精华帖子-全部
     */
    private static final int ALL_JING_HUA_TOPIC = 0;
    /**
     * 其他筛选条件标记
     */
    private static final int OTHER_SELECT_CONDITION = 1000;
    /**
     * 每次请求数据的数量
     */
    private static final int PAGE_SIZE = 20;
    /**
     * 当前筛选条件
     */
    private TextView selectCondition;
    /**
     * 筛选条件
     */
    private RelativeLayout otherCondition;
    /**
     * 精华帖列表
     */
    private AHRefreshableListView hotTopicListView;
    /**
     * 精华帖适配器
     */
    private LatestTopicAdapter adapter;
    /**
     * 总页数
     */
    private int totalPage = 0;
    /**
     * 分页页码
     */
    private int mPageIndex = FIRST_PAGE;
    /**
     * 错误
     */
    private AHErrorLayout errorView;
    private boolean isErrorClick;
    private LatestJingHuaServant mLatestJingHuaServant;
    /**
     * 0 equals ALL_JING_HUA_TOPIC; replaced by ClubMainActivity's saved selection or by a filter
     * result, and sent with every request and in the PV params.
     */
    private int bbsId = 0;
    private ClickUtil clickUtil;
    private OnErrorInfoListener mErrorInfoListener;
    /**
     * Sent as the "from" extra when opening ClubSelectActivity.
     */
    public static final String LASTEST_TOPIC_FRGMENT = "lastest_topic_frgment";
    private static final String USER_DETAIL_INIFO_FROM_LATEST_TOPIC_LIST = "18";// 用户空间来源标记
    /**
     * Set in setMenuVisibility; the load callback begins a PV only while this is true.
     */
    private boolean isMenuVisible;
    private boolean isFirstVisibleToUser = false;

    /**
     * PV统计标签
     */
    public static final String pVLabel = "club_newest_list_choiceness_topic_list";

    /**
     * Built once in ajc$preClinit; tjp_0 backs the JoinPoint made in onCreateView and tjp_1 the
     * one made in onResume.
     */
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    private static JoinPoint.StaticPart ajc$tjp_1 = null;

    static {
        // Runs when the class initializes, so both descriptors exist before any instance reaches
        // onCreateView or onResume.
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("LatestTopicFragmentNew.java", LatestTopicFragmentNew.class);
        // The signature strings give modifiers, declaring class, parameter types and names and
        // return type, so they must stay in step with the onCreateView and onResume declarations
        // below.
        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onCreateView", "com.calbedor.main.club.fragment.LatestTopicFragmentNew",
                        "android.view.LayoutInflater:android.view.ViewGroup:android.os.Bundle",
                        "inflater:container:savedInstanceState", "", "android.view.View"), 100);
        ajc$tjp_1 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onResume", "com.calbedor.main.club.fragment.LatestTopicFragmentNew", "", "",
                        "", "void"), 502);
    }

    @Override
    int getCurrPageIndex() {
        return 0;
    }

    @Override
    protected String getBannerAreaId() {
        return "2080";
    }

    @Override
    public void refreshCurrPageAd() {

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The first page load starts here, after onCreateView has run initView, so the adapter,
        // list and error layout already exist.
        refresh();
    }

    /**
     * Real body of onCreateView, reached through AjcClosure1.run. The order matters: initView must
     * create selectCondition before getDefaultValue writes to it, and getDefaultValue must set
     * bbsId before createPvParams reads it.
     */
    static final View onCreateView_aroundBody0(LatestTopicFragmentNew fragment, LayoutInflater inflater,
                                               ViewGroup container, Bundle savedInstanceState, JoinPoint point) {
        fragment.setIsNeedLoadAdvert(true);
        fragment.setPvEnabled(false);
        // Inflated with a null parent, so layout params from the container are not applied to the
        // root view.
        View view = inflater.inflate(R.layout.fragment_latest_topic, null);
        fragment.initView(view);
        fragment.getDefaultValue();
        fragment.clickUtil = new ClickUtil();
        // When PvAnalyticsUtil.isGamePage is set, param stays null here, so onResume and
        // setMenuVisibility skip their PV calls.
        if (!PvAnalyticsUtil.isGamePage)
            fragment.param = fragment.createPvParams(fragment.bbsId);
        return view;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Packs the arguments into a JoinPoint for tjp_0; the injector's around call runs the
        // closure, which calls onCreateView_aroundBody0 and returns its View.
        JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this, new Object[]{inflater, container, savedInstanceState});
        AHUIInjector injector = AHUIInjector.aspectOf();
        // The order of this array must match the casts in AjcClosure1.run.
        Object[] closureState = {this, inflater, container, savedInstanceState, point};
        return injector.aroundAllFragmentCreateView(new AjcClosure1(closureState)
                .linkClosureAndJoinPoint(69648));
    }

    /**
     * Copies the board choice held by ClubMainActivity: an id of -1 keeps the current bbsId and an
     * empty name keeps the layout's text. Nothing changes when the fragment is detached or hosted
     * by another activity.
     */
    private void getDefaultValue() {
        if (isAdded()) {
            if (getActivity() instanceof ClubMainActivity) {
                ClubMainActivity activity = (ClubMainActivity) getActivity();
                int id = activity.getSelectCategoryId();
                if (id != -1) {
                    bbsId = id;
                }
                String condition = activity.getSelectCategoryName();
                if (!TextUtils.isEmpty(condition)) {
                    selectCondition.setText(condition);
                }
            }
        }
    }

    /**
     * Binds the views and wires every callback; the filter row goes to onClick, which opens
     * ClubSelectActivity.
     */
    private void initView(View view) {

        selectCondition = (TextView) view
                .findViewById(R.id.latest_topic_fragment_select_condition);
        otherCondition = (RelativeLayout) view
                .findViewById(R.id.latest_topic_fragment_other_condition);
        otherCondition.setOnClickListener(this);
        errorView = (AHErrorLayout) view.findViewById(R.id.latest_topic_fragment_error_view);
        // Both retry actions do the same thing: re-enable and load the SDK advert, then reload
        // page 1.
        errorView.setActionListener(new AHErrorLayout.LoadActionListener() {
            @Override
            public void onNoDataStatusAction(View v) {
                setIsNeedLoadAdvert(true);
                loadSDKAdvert(1, false);
                onRefreshList();
            }

            @Override
            public void onFailStatusAction(View v) {
                setIsNeedLoadAdvert(true);
                loadSDKAdvert(1, false);
                onRefreshList();
            }
        });
        hotTopicListView = (AHRefreshableListView) view
                .findViewById(R.id.latest_topic_fragment_list);
        hotTopicListView.setDivider(getResources().getDrawable(
                R.drawable.club_list_item_divider));
        hotTopicListView.setDividerHeight(1);
        // The pull gesture is disabled, yet the callback below still handles refreshes; only one
        // with userManuallyTriggered set also reloads the advert.
        hotTopicListView.setPullRefreshEnabled(false);
        hotTopicListView.setPullToRefreshCallback(new RefreshableView.PullToRefreshCallback() {

            @Override
            public boolean onPullToRefresh(boolean userManuallyTriggered) {
                if (userManuallyTriggered) {
                    setIsNeedLoadAdvert(true);
                    loadSDKAdvert(1, false);
                }
                onRefreshList();
                return true;
            }
        });
        hotTopicListView
                .setLoadMoreCallback(new RefreshableView.LoadMoreCallback() {

                    @Override
                    public boolean onLoadMore(boolean userManuallyTriggered) {
                        loadMore();
                        return true;
                    }
                });
        hotTopicListView.setOnItemClickListener(new ItemListener());
        adapter = new LatestTopicAdapter(getActivity());
        // Tapping a user in a row opens that user's detail page, tagged with
        // USER_DETAIL_INIFO_FROM_LATEST_TOPIC_LIST as the source.
        adapter.setOnUserInfoClickListener(new LatestTopicAdapter.UserInfoClickListener() {

            @Override
            public void onUserInfoClick(String userId, String userName) {
                PluginUtil.viewUserDetailInfo(getActivity(), userId, userName,
                        USER_DETAIL_INIFO_FROM_LATEST_TOPIC_LIST);
            }
        });
        hotTopicListView.setAdapter(adapter);
    }

    /**
     * 刷新列表
     */
    public void refresh() {
        onRefreshList();
    }

    /**
     * Resets to page 1 and requests it. If the adapter holds no rows yet, the list is hidden and
     * the error layout is shown in its type 4 state until refreshComplete or showErrorView
     * replaces it.
     */
    private void onRefreshList() {
        if (adapter != null && adapter.getList().isEmpty()) {
            hotTopicListView.onRefreshComplete();
            errorView.setErrorType(4);
            errorView.setVisibility(View.VISIBLE);
            hotTopicListView.setVisibility(View.GONE);
        }
        mPageIndex = 1;
        getHotTopicData(mPageIndex, bbsId);
    }

    /**
     * Called from the list's load-more callback; the current PV is ended first and the load
     * callback may begin a new one.
     */
    private void loadMore() {
        // 上拉加载更多
        if (!PvAnalyticsUtil.isGamePage)
            UmsAnalytics.pvEnd(pVLabel);

        // The index is advanced before the check, so past the last page no request is sent and
        // mPageIndex is left at totalPage + 1; e.g. totalPage 3 and mPageIndex 3 gives 4 and no
        // call.
        mPageIndex++;
        if (mPageIndex <= totalPage) {
            getHotTopicData(mPageIndex, bbsId);
        }
    }

    /**
     * Without network, the error path runs and no request is sent. The servant is created on first
     * use and reused. pageIndex and bbsId are captured, so each response is handled for the page
     * and board it asked for even if the fields changed meanwhile.
     */
    private synchronized void getHotTopicData(final int pageIndex, final int bbsId) {
        if (!NetUtil.CheckNetState()) {
            showErrorView(pageIndex);
            if (isAdded()) {
                showNetWorkErrorTip();
            }
            return;
        }
        if (mLatestJingHuaServant == null) {
            mLatestJingHuaServant = new LatestJingHuaServant();
        }
        mLatestJingHuaServant.getRequestParams(pageIndex, PAGE_SIZE, bbsId, new ResponseListener<ListDataResult<TopicEntity>>() {
            @Override
            public void onReceiveData(ListDataResult<TopicEntity> listDataResult, EDataFrom eDataFrom, Object o) {
                // The response is dropped when it has no data, the fragment has no activity, or
                // there is no adapter.
                if (null == listDataResult || getActivity() == null || adapter == null) {
                    return;
                }
                List<TopicEntity> list = listDataResult.resourceList;
                // Only a page-1 response sets totalPage, so later pages rely on the count from the
                // last page-1 load; e.g. a count of 5 stops load-more requests after page 5.
                if (FIRST_PAGE == pageIndex) {
                    totalPage = listDataResult.getPageCount();
                    refreshComplete(list);
                } else {
                    loadMoreComplete(list);
                    hotTopicListView.onLoadMoreComplete();
                }
                // Tests the shared mPageIndex, not this response's pageIndex; e.g. totalPage 1
                // after page 1 shows the no-more footer.
                if (mPageIndex >= totalPage) {
                    hotTopicListView.showFooterInfoNoMore();
                } else {
                    hotTopicListView.showFooter(false);
                }
                // Begins a PV with params rebuilt for this request's board id, only while the menu
                // is visible.
                if (isMenuVisible && !PvAnalyticsUtil.isGamePage) {
                    param = createPvParams(bbsId);
                    UmsAnalytics.pvBegin(pVLabel, param);
                }
            }

            @Override
            public void onFailure(AHError ahError, Object o) {
                // showErrorView steps mPageIndex back so the next load-more asks for the same page
                // again.
                super.onFailure(ahError, o);
                showErrorView(pageIndex);
                if (isAdded()) {
                    showNetWorkErrorTip();
                }
            }
        });
    }

    /**
     * An empty first page shows the error layout's type 3 no-data state with its text in place of
     * the list; otherwise the adapter's data is replaced by this page. The refresh indicator stops
     * in both cases.
     */
    private void refreshComplete(List<TopicEntity> list) {
        if (list.isEmpty()) {
            errorView.setNoDataContent("暂无精华帖");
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
     * An empty later page adds nothing but still ends the load-more state.
     */
    private void loadMoreComplete(List<TopicEntity> list) {
        if (!list.isEmpty())
            adapter.loadMoreData(list);
        hotTopicListView.onLoadMoreComplete();
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            /**
             * 打开筛选页面
             */
            case R.id.latest_topic_fragment_other_condition:
                Intent intent = new Intent(getActivity(),
                        ClubSelectActivity.class);
                intent.putExtra("pvType", 1);
                intent.putExtra("from", LASTEST_TOPIC_FRGMENT);
                intent.putExtra("newVersion", true);//true为新版筛选
                // The answer from ClubSelectActivity is handled in onActivityResult, which acts
                // when the returned resultCode is 11025.
                startActivityForResult(intent, 11025);
                break;
        }
    }

    private class ItemListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            // A tap is ignored when ClickUtil.isFastDoubleClick(2000) reports a fast repeat; with
            // no clickUtil every tap goes through.
            if (null == clickUtil || !clickUtil.isFastDoubleClick(2000)) {
                // Read through parent.getAdapter(), which for a ListView with headers is the
                // wrapping adapter, so the clicked position maps to the right row.
                TopicEntity entity = (TopicEntity) parent.getAdapter().getItem(position);
                if (entity != null) {
                    // Content type 5 opens a live detail page and logs card type 3 with a 1-based
                    // position; any other type is opened as a topic.
                    if (5 == entity.getContetType()) {
                        PluginUtil.launchToLiveDetail(getActivity(), entity.getLiveId());
                        PvAnalyticsUtil.createClubListCardType(3, entity.getLiveId(), position + 1);
                    } else {
                        // Marks the row read and redraws only that row, then saves the topic as
                        // JSON in the club history table under type 5 before opening the detail
                        // page.
                        entity.setHaveRead(true);
                        adapter.updataView(position, (ListView) hotTopicListView.getListView());
                        ClubHistoryDb.getInstance().insertClubHistory(
                                5,
                                entity.getTopicId(), new Gson().toJson(entity));
                        if (isAdded())
                            PluginUtil.launch2TopicDetail(getActivity(), entity.getTopicId(), entity.getTitle(), entity.getBbsId(), entity.getBbsType());
                    }
                }
            }
        }
    }

    /**
     * 有错误页面的显示
     *
     * @param pageIndex 当前页
     */
    private void showErrorView(int pageIndex) {
        // Does nothing once the fragment is detached, which also covers late failure callbacks.
        if(!isAdded()){
            return;
        }
        // A failed first page with no rows shows the error layout's type 1 state in place of the
        // list; if rows are already shown they stay and mErrorInfoListener is told instead. A
        // failed later page only ends the load-more state and notifies.
        if (FIRST_PAGE == pageIndex) {
            hotTopicListView.onRefreshComplete();
            if (adapter != null
                    && adapter.getList().isEmpty()) {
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
        // Undoes loadMore's increment so a retry asks for the same page; e.g. a failed page 3
        // leaves mPageIndex at 2, while page 1 stays at 1.
        if (mPageIndex != FIRST_PAGE) {
            mPageIndex--;
        } else {
            mPageIndex = FIRST_PAGE;
        }
    }

    /**
     * ActivityResult接口回调响应方法
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Applies a new filter: shows its name, reads the board id (0 if absent), clears the rows
        // so onRefreshList shows its empty-list state, reloads page 1, and saves the choice in
        // ClubMainActivity for getDefaultValue to restore.
        if (11025 == resultCode) {

            String condition = data.getStringExtra("name");
            selectCondition.setText(condition);
            try {
                bbsId = data.getIntExtra("bbsId", 0);
            } catch (NumberFormatException e) {
                e.printStackTrace();
                bbsId = ALL_JING_HUA_TOPIC;
            }
            if (null != adapter) {
                adapter.getList().clear();
            }
            onRefreshList();
            if (isAdded() && getActivity() instanceof ClubMainActivity) {
                ClubMainActivity activity = (ClubMainActivity) getActivity();

                activity.setSelectCategoryNameAndId(condition, bbsId);
            }
        }
    }

    /**
     * Called when a load fails while rows are already visible or on a later page.
     */
    public interface OnErrorInfoListener {
        void showError();
    }


    @Override
    public View getScrollableView() {
        return hotTopicListView;
    }

    public void onSkinChangedFragment() {

    }

    /**
     * PV parameters; built in onCreateView and rebuilt on each successful load with that request's
     * board id.
     */
    public ClubUmsParam param;

    /**
     * Holds the current user id and the board id, both as strings.
     */
    private ClubUmsParam createPvParams(int bbsId) {
        ClubUmsParam param = new ClubUmsParam();
        param.put("userid", String.valueOf(UmsAnalytics.getUserId()), 1);
        param.put("clubId", String.valueOf(bbsId), 1);
        return param;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {

        super.setUserVisibleHint(isVisibleToUser);

        if (isVisibleToUser) {
            // Hides any tip shown over the list when this page becomes visible to the user.
            TipViewController.hideTip(hotTopicListView);
        }
    }

    /**
     * Stores visibility for the load callback. On becoming visible while resumed, ends the PV
     * under the inherited label if one is set, then begins a PV for pVLabel, so each switch to
     * this page starts a fresh PV.
     */
    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        isMenuVisible = menuVisible;
        if (menuVisible && param != null && isResumed() && isAdded()) {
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
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onResume() {
        // Builds the join point from tjp_1 and reports the resume to VisitPathTracer before the
        // base onResume runs.
        JoinPoint point = Factory.makeJP(ajc$tjp_1, this, this);
        VisitPathTracer.aspectOf().onFragmentResumeBefore(point);
        super.onResume();
        // Same PV restart as setMenuVisibility, gated on getUserVisibleHint instead of the menu
        // flag.
        if (getUserVisibleHint() && param != null) {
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
        // Same string as pVLabel.
        return "club_newest_list_choiceness_topic_list";
    }

    /**
     * Carries onCreateView's arguments into the injector's around call; run reads them from the
     * state array given to the constructor and casts them back in the same order.
     */
    @SuppressWarnings({ "all", "unchecked" })
    static class AjcClosure1 extends AroundClosure {
        public AjcClosure1(java.lang.Object[] args) {
            super(args);
        }

        public Object run(java.lang.Object[] args) {
            Object[] state = super.state;

            return
                    LatestTopicFragmentNew.onCreateView_aroundBody0((LatestTopicFragmentNew) state[0],
                            (LayoutInflater) state[1],
                            (ViewGroup) state[2],
                            (Bundle) state[3],
                            (JoinPoint) state[4]);
        }
    }
}
