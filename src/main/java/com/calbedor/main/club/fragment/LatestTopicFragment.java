/*
 * Loads a list of topic entries, twenty per page and filtered by the board id in bbsId, and shows
 * them in a refreshable list with an error layout as fallback. Pull-to-refresh and error-layout
 * retries go through onRefresh to page 1, and scrolling to the end goes through loadMore; both
 * call getHotTopicData, which sends page 1 results to refreshComplete, later pages to
 * loadMoreComplete, and failures to showErrorView. mPageIndex, totalPage and bbsId are shared by
 * these paths. Picking another board in ClubSelectActivity resets bbsId, clears the list and
 * reloads, and page-view parameters are rebuilt to match.
 */
package com.calbedor.main.club.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calbedor.commonlib.tools.ClickUtil;
import com.calbedor.commonlib.tools.NetUtil;
import com.calbedor.commonlib.view.refreshableview.AHRefreshableListView;
import com.calbedor.commonlib.view.refreshableview.RefreshableView;
import com.calbedor.main.club.R;
import com.calbedor.main.club.activity.ClubSelectActivity;
import com.calbedor.main.club.activity.TopicPageActivity;
import com.calbedor.main.club.adapter.LatestTopicAdapter;
import com.calbedor.main.club.bean.ListDataResult;
import com.calbedor.main.club.bean.TopicEntity;
import com.calbedor.main.club.constant.ClubUmsParam;
import com.calbedor.main.club.servant.LatestJingHuaServant;
import com.calbedor.main.club.storage.db.ClubHistoryDb;
import com.calbedor.main.club.utils.PluginUtil;
import com.calbedor.mainlib.business.analysis.UmsAnalytics;
import com.calbedor.mainlib.common.view.AHErrorLayout;
import com.calbedor.mainlib.common.view.BaseFragment;
import com.calbedor.net.core.EDataFrom;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.net.error.AHError;
import com.calbedor.uianalysis.AHUIInjector;
import com.google.gson.Gson;

import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.reflect.Factory;

public class LatestTopicFragment extends BaseFragment implements View.OnClickListener{

    private static final int FIRST_PAGE = 1;

    private static final int PAGE_SIZE = 20;

    /**
     * Stays 0 until the first page arrives, then holds the page count from that response; loadMore
     * stops requesting once mPageIndex passes it.
     */
    private int totalPage = 0;

    /**
     * The page most recently requested; showErrorView steps it back by one when that request
     * fails.
     */
    private int mPageIndex = FIRST_PAGE;

    private static final int ALL_JING_HUA_TOPIC = 0;

    //从其他条件进入选择帖子页面的请求码
    private static final int OTHER_SELECT_CONDITION = 1000;
    //现在选中的是哪种精华帖
    private int bbsId = ALL_JING_HUA_TOPIC;

    private RelativeLayout otherCondition;

    private TextView selectCondition;
    private AHRefreshableListView hotTopicListView;

    private LatestTopicAdapter adapter;

    private AHErrorLayout errorView;

    public static final String LASTEST_TOPIC_FRGMENT = "lastest_topic_frgment";

    private ClickUtil clickUtil;
    private OnErrorInfoListener mErrorInfoListener;

    /**
     * Passed to PluginUtil.viewUserDetailInfo as the source value when a user in this list is
     * tapped.
     */
    private static final String USER_DETAIL_INIFO_FROM_LATEST_TOPIC_LIST = "18";
    public interface OnErrorInfoListener {
        void showError();
    }

    private boolean isMenuVisible; //当前Fragment是否可见
    /**
     * Starts false so the first successful load after creation or after a board change skips
     * endCurrentDataBeginPv, and is set true after every successful response.
     */
    private boolean isRecordPV = false; //当Fragment不可见的时候不记录pv

    private static JoinPoint.StaticPart ajc$tjp_0;

    static {
        // Builds the static join point before any instance exists, because onCreateView reads
        // ajc$tjp_0 on every call.
        ajc$preClinit();
    }

    // AspectJ join point describing onCreateView for the UI analysis aspect
    private static void ajc$preClinit() {
        Factory factory = new Factory("LatestTopicFragment.java", LatestTopicFragment.class);
        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onCreateView", "com.calbedor.main.club.fragment.LatestTopicFragment",
                "android.view.LayoutInflater:android.view.ViewGroup:android.os.Bundle",
                "inflater:container:savedInstanceState", "", "android.view.View"), 102);
    }

    @Override
    public void onAttach(Activity activity) {
        // Throws ClassCastException when the host activity does not implement OnErrorInfoListener,
        // so later error reports can assume the listener exists.
        super.onAttach(activity);
        this.clickUtil = new ClickUtil();
        try {
            mErrorInfoListener = (OnErrorInfoListener) activity;
        } catch (Exception e) {
            throw new ClassCastException(activity.toString() + "must implement OnErrorInfoListener");
        }
    }

    static final View onCreateView_aroundBody0(LatestTopicFragment fragment, LayoutInflater inflater,
            ViewGroup container, Bundle savedInstanceState, JoinPoint point) {
        // Inflated with a null parent, so the view is returned unattached and the fragment
        // framework adds it to the container.
        View view = inflater.inflate(R.layout.fragment_latest_topic, null);
        fragment.initView(view);
        // Page-view parameters must exist before setMenuVisibility or a data response passes
        // mPvParams on.
        fragment.createPvParams(fragment.bbsId); //当Fragment创建的时候创建PV，
        return view;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The arguments are packed into closureState in a fixed order that AjcClosure1.run reads
        // back by index. The view returned is whatever the AHUIInjector around advice returns, and
        // the real body runs only when that advice proceeds through the closure.
        JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this, new Object[]{inflater, container, savedInstanceState});
        AHUIInjector injector = AHUIInjector.aspectOf();
        Object[] closureState = {this, inflater, container, savedInstanceState, point};
        // the view is built through the aspect's around advice
        return injector.aroundAllFragmentCreateView(new AjcClosure1(closureState)
                .linkClosureAndJoinPoint(69648));
    }

    private void initView(View view){
        selectCondition = (TextView) view.findViewById(R.id.latest_topic_fragment_select_condition);
        otherCondition = (RelativeLayout) view.findViewById(R.id.latest_topic_fragment_other_condition);
        otherCondition.setOnClickListener(this);

        errorView = (AHErrorLayout)view.findViewById(R.id.latest_topic_fragment_error_view);
        errorView.setActionListener(new AHErrorLayout.LoadActionListener() {
            @Override
            public void onFailStatusAction(View v) {
                // Failure and no-data states both retry by reloading from page 1.
                onRefresh();
            }

            @Override
            public void onNoDataStatusAction(View v) {
                onRefresh();
            }
        });

        hotTopicListView = (AHRefreshableListView) view.findViewById(R.id.latest_topic_fragment_list);
        hotTopicListView.setDivider(getResources().getDrawable(R.drawable.club_list_item_divider));
        hotTopicListView.setDividerHeight(1);
        hotTopicListView.setPullToRefreshCallback(new RefreshableView.PullToRefreshCallback() {
            @Override
            public boolean onPullToRefresh(boolean headerView) {
                onRefresh();
                return true;
            }
        });

        hotTopicListView.setLoadMoreCallback(new RefreshableView.LoadMoreCallback() {

            @Override
            public boolean onLoadMore(boolean footerView) {
                loadMore();
                return true;
            }
        });

        hotTopicListView.setOnItemClickListener(new ItemListener());

        // The adapter is attached before startRefreshing so a first response has an adapter for
        // refreshComplete to fill.
        adapter = new LatestTopicAdapter(getActivity());
        adapter.setOnUserInfoClickListener(new LatestTopicAdapter.UserInfoClickListener() {

            @Override
            public void onUserInfoClick(String userId, String userName) {
                PluginUtil.viewUserDetailInfo(getActivity(), userId, userName, USER_DETAIL_INIFO_FROM_LATEST_TOPIC_LIST);
            }
        });
        hotTopicListView.setAdapter(adapter);
        hotTopicListView.startRefreshing();
    }

    private void onRefresh() {
        // When nothing is loaded yet, the list is hidden and the error layout is shown with type 4
        // while the page-1 request runs, and refreshComplete later swaps them back. After a board
        // change the list has just been cleared, so this branch always runs then.
        if (adapter != null && adapter.getList().isEmpty()) {
            hotTopicListView.onRefreshComplete();
            errorView.setErrorType(4);
            errorView.setVisibility(View.VISIBLE);
            hotTopicListView.setVisibility(View.GONE);
        }
        mPageIndex = FIRST_PAGE;
        getHotTopicData(mPageIndex, bbsId);
    }

    private void loadMore() {
        // Increments even when no request follows, so mPageIndex can exceed totalPage. For
        // example, with totalPage 3, a fourth loadMore sets mPageIndex to 4 and sends nothing.
        ++mPageIndex;
        if (mPageIndex <= totalPage) {
            getHotTopicData(mPageIndex, bbsId);
        }
    }

    private synchronized void getHotTopicData(final int pageIndex, int bbsId) {
        // Without a connection no request is made and the error path runs at once for that page.
        if (NetUtil.CheckNetState(getActivity())) {
            LatestJingHuaServant requester = new LatestJingHuaServant();
            requester.getRequestParams(pageIndex, PAGE_SIZE, bbsId, new ResponseListener<ListDataResult<TopicEntity>>() {

                @Override
                public void onReceiveData(ListDataResult<TopicEntity> data, EDataFrom from, Object tag) {
                    // Responses arriving after the fragment has left its activity are dropped, so
                    // no view is touched then.
                    if (data == null || getActivity() == null || adapter == null) {
                        return;
                    }
                    List<TopicEntity> hotList = data.resourceList;
                    // pageIndex is the captured request page, not mPageIndex, so a reply is routed
                    // by the page it was requested for.
                    if (FIRST_PAGE == pageIndex) {
                        totalPage = data.getPageCount();
                        refreshComplete(hotList);
                    }else{
                        loadMoreComplete(hotList);
                        hotTopicListView.onLoadMoreComplete();
                    }
                    
                    // For example, with totalPage 3, loading page 3 makes mPageIndex 3, so the
                    // footer shows that nothing more is left. On pages 1 and 2 a normal footer is
                    // shown.
                    if (mPageIndex >= totalPage) {
                        hotTopicListView.showFooterInfoNoMore();
                    }else{
                        hotTopicListView.showFooter(false);
                    }
                    if (isMenuVisible && isRecordPV) { //当前Fragment显示的时候获取到数据记录PV
                        endCurrentDataBeginPv(mPvParams);
                    }
                    isRecordPV = true;
                }
                
                @Override
                public void onFailure(AHError error,Object tag){
                    super.onFailure(error,tag);
                    showErrorView(pageIndex);
                }
            });
        }else{
            showErrorView(pageIndex);
        }
    }

    private void refreshComplete(List<TopicEntity> hotList) {
        hotTopicListView.onRefreshComplete();
        // An empty first page shows the no-data layout with type 3 and the text meaning no
        // featured topics yet. The adapter keeps its old data, because initData is only called for
        // a non-empty list.
        if(hotList.isEmpty()){
            errorView.setNoDataContent("暂无精华帖");
            errorView.setErrorType(3);
            errorView.setVisibility(View.VISIBLE);
            hotTopicListView.setVisibility(View.GONE);
        }else{
            errorView.setVisibility(View.GONE);
            hotTopicListView.setVisibility(View.VISIBLE);
            adapter.initData(hotList);
        }
    }

    private void loadMoreComplete(List<TopicEntity> hotList) {
        // An empty later page adds nothing, but the load-more state is still ended.
        if (!hotList.isEmpty()) {
            adapter.loadMoreData(hotList);
        }
        hotTopicListView.onLoadMoreComplete();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.latest_topic_fragment_other_condition:
                Intent intent = new Intent(getActivity(),ClubSelectActivity.class);
                // The selection screen answers through onActivityResult under
                // OTHER_SELECT_CONDITION.
                intent.putExtra("pvType", 1);
                intent.putExtra("from",LASTEST_TOPIC_FRGMENT);
                startActivityForResult(intent, OTHER_SELECT_CONDITION);
                break;
            default:
                break;
        }
    }
    
    private void showErrorView(int pageIndex){
        // Returns early when the fragment is no longer attached, so no view is touched.
        if(!isAdded()){
            return;
        }
        if (FIRST_PAGE == pageIndex) {
            hotTopicListView.onRefreshComplete();
            
            // A failed first page replaces the view with error type 1 only when nothing is shown
            // yet; otherwise the current list stays and the host activity is told to report the
            // error.
            if (adapter != null && adapter.getList().isEmpty()) {
                errorView.setErrorType(1);
                errorView.setVisibility(View.VISIBLE);
                hotTopicListView.setVisibility(View.GONE);
            }else {
                if (mErrorInfoListener != null) {
                    mErrorInfoListener.showError();
                }
            }
        }else{
            hotTopicListView.onLoadMoreComplete();
            if (mErrorInfoListener != null) {
                mErrorInfoListener.showError();
            }
        }
        // Rolls back the failed page so the next loadMore asks for it again. For example, a failed
        // page 3 leaves mPageIndex at 2, and the next loadMore requests 3. Page 1 stays at 1.
        mPageIndex = ((mPageIndex != FIRST_PAGE) ? (mPageIndex - 1) : FIRST_PAGE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode == Activity.RESULT_OK && OTHER_SELECT_CONDITION == requestCode){
            String name = data.getStringExtra("name");
            selectCondition.setText(name); //设置选择的条件
            try {
                // A missing extra makes parseInt(null) throw NumberFormatException, which also
                // lands in the fallback to all boards.
                bbsId = Integer.parseInt(data.getStringExtra("bbsId"));
            } catch (NumberFormatException e) {
                e.printStackTrace();
                bbsId = ALL_JING_HUA_TOPIC;
            }
            createPvParams(bbsId); //选择的时候修改参数
            // The next load is the first for the new board, so its page view is not closed out by
            // endCurrentDataBeginPv.
            isRecordPV = false;
            if (adapter != null) {
                // Clearing before onRefresh makes it take the empty-list branch, so the error
                // layout covers the list until the new board's first page arrives.
                adapter.getList().clear(); //清空列表数据
            }
            onRefresh();
        }
    }

    private class ItemListener implements AdapterView.OnItemClickListener{

        @Override
        public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {
            // Taps within the 2000 ms window checked by clickUtil are ignored.
            if (clickUtil != null && clickUtil.isFastDoubleClick(2000L)) {
                return;
            }
            TopicEntity info = (TopicEntity) parent.getAdapter().getItem(position);
            if (info  == null) {
                return;
            }
            // Entries with content type 5 open the live detail screen; all other entries open as
            // topics and are marked as read and recorded in history.
            if (5 == info.getContetType()) {
                    PluginUtil.launchToLiveDetail(getActivity(), info.getLiveId());
            } else {
                // The read flag is set before updataView so the redrawn row shows the read state.
                info.setHaveRead(true);
                adapter.updataView(position, (ListView)hotTopicListView.getListView());
                // The whole entity is stored as Gson JSON under type 5 and its topic id.
                ClubHistoryDb.getInstance().insertClubHistory(5,
                        info.getTopicId(), new Gson().toJson(info));// 保存浏览记录
                Intent intent = new Intent(getActivity(), TopicPageActivity.class);
                intent.putExtra("topicinfo", info);
                intent.putExtra("isFromAppInner", true);
                startActivity(intent);
            }
        }
    }

    @Override
    public void onSkinChangedFragment() {

    }

    /**
     * Replaces mPvParams with a new parameter set holding the current user id and the given board
     * id, and sets the fixed page-view label. It is called on view creation and on each board
     * change.
     */
    private void createPvParams(int bbsId){
        ClubUmsParam umsParam = new ClubUmsParam();
        umsParam.put("userid", String.valueOf(UmsAnalytics.getUserId()), 1);
        umsParam.put("clubId", String.valueOf(bbsId), 1);
        setPvLabel("club_newest_list_choiceness_topic_list");
        mPvParams = umsParam;
    }


    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        isMenuVisible = menuVisible;
        if (menuVisible) {
            // Reports a page view with the current parameters each time the fragment becomes
            // visible.
            addPvForMenuVisible(mPvParams);
        }
    }

    /**
     * Unpacks the closure state in the order onCreateView stored it (fragment, inflater,
     * container, bundle, join point) and runs the real view-creation body. Changing either order
     * breaks the casts.
     */
    static class AjcClosure1 extends AroundClosure { public AjcClosure1(Object[] args) { super(args); } public Object run(Object[] args) { Object[] state = this.state; LatestTopicFragment fragment = (LatestTopicFragment) state[0]; LayoutInflater inflater = (LayoutInflater) state[1]; ViewGroup container = (ViewGroup) state[2]; Bundle savedInstanceState = (android.os.Bundle) state[3]; return LatestTopicFragment.onCreateView_aroundBody0(fragment, inflater, container, savedInstanceState, (JoinPoint) state[4]);}}
}
