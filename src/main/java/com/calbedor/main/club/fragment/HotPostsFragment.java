/*
 * Shows a paged list of hot forum topics under a banner advert header, and sends taps to topic,
 * live or user detail screens. onCreateView hands a closure to an aspect's around advice, and that
 * closure runs onCreateViewBody, which builds the list and its header, prepares the PV params and
 * binds the advert facade. Pull-to-refresh and load-more both go through getHotTopicData. Its
 * callback updates totalPage, the adapter and the footer, while showErrorView handles failures and
 * rolls mPageIndex back when a later page fails. Lifecycle and menu-visibility callbacks pass
 * visibility on to the advert facade, which calls back into showAdvert and the location getters.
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
import com.calbedor.advertlib.business.request.bean.ClubBannerAdvertEntity;
import com.calbedor.advertlib.business.view.common.CharLimitTextView;
import com.calbedor.advertlib.common.util.AdvertAHSchemaParser;
import com.calbedor.ahcrashanalysis.tracer.VisitPathTracer;
import com.calbedor.commonlib.tools.ClickUtil;
import com.calbedor.commonlib.view.alert.AHCustomToast;
import com.calbedor.commonlib.view.refreshableview.AHRefreshableListView;
import com.calbedor.commonlib.view.refreshableview.RefreshableView;
import com.calbedor.main.club.R;
import com.calbedor.main.club.activity.TopicPageActivity;
import com.calbedor.main.club.adapter.HotPostsAdapter;
import com.calbedor.main.club.advert.ClubBannerAdvertFacade;
import com.calbedor.main.club.bean.ListDataResult;
import com.calbedor.main.club.bean.TopicEntity;
import com.calbedor.main.club.constant.ClubUmsParam;
import com.calbedor.main.club.servant.HotClubServant;
import com.calbedor.main.club.storage.db.ClubHistoryDb;
import com.calbedor.main.club.utils.PluginUtil;
import com.calbedor.mainlib.business.analysis.UmsAnalytics;
import com.calbedor.mainlib.business.ui.selectimg.view.FixedScaleRemoteImageView;
import com.calbedor.mainlib.common.user.User;
import com.calbedor.mainlib.common.user.UserHelper;
import com.calbedor.mainlib.common.view.AHErrorLayout;
import com.calbedor.mainlib.common.view.BaseFragment;
import com.calbedor.mainlib.utils.NetUtil;
import com.calbedor.net.core.AHBaseServant;
import com.calbedor.net.core.EDataFrom;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.net.error.AHError;
import com.calbedor.uianalysis.AHUIInjector;
import com.google.gson.Gson;

import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Implements the advert view contract, so pAdvertFacade can ask for the host activity, user id,
 * city and screen positions, and can push its results into showAdvert.
 */
public class HotPostsFragment extends BaseFragment implements ClubBannerAdvertFacade.AdvertView<ClubAdvertResult> {

    private AHRefreshableListView hotTopicListView;

    private HotPostsAdapter adapter;
    /**
     * Sent as the page size with every request; totalPage is the page count the server returns for
     * this size.
     */
    private int PAGE_SIZE = 50; //每页加载条数
    
    /**
     * Passed to PluginUtil.viewUserDetailInfo as the source value when a row's user info is
     * tapped.
     */
    private String USER_DETAIL_INIFO_FROM_HOT_TOPIC_LIST = "12";
    
    /**
     * Set only from a first-page response. With totalPage still 0 before that, loadMore never
     * requests a later page.
     */
    private int totalPage = 0;//总页数
    /**
     * Index of the page most recently requested; onRefresh resets it to FIRST_PAGE and loadMore
     * increments it.
     */
    private int mPageIndex = 1;
    
    private static final int FIRST_PAGE = 1;
    /**
     * Holds the last setMenuVisibility value and gates the PV restart in the data callback.
     */
    private boolean isMenuVisible; //当前fragment是否显示

    /**
     * Set by the first received response, so from the second response on a visible fragment ends
     * the current PV and begins a new one.
     */
    private boolean isLoadData =false; //是否已开始加载数据


    private AHErrorLayout errorView;
    private OnErrorInfoListener mErrorInfoListener;

    private View vAdvertLayout;
    private FixedScaleRemoteImageView vAdvertImageView;
    private CharLimitTextView vAdvertLabel;
    private View vAdvertAnchor;

    /**
     * Created with the fragment and bound to it in onCreateViewBody; lifecycle, menu and scroll
     * events are passed on to it.
     */
    private ClubBannerAdvertFacade pAdvertFacade = new ClubBannerAdvertFacade();
    /**
     * 防止快速点击打开多个详情页
     */
    private ClickUtil clickUtil;
    
    @Override
    public void onAttach(Activity activity) {
        // An activity that does not implement OnErrorInfoListener makes attach fail at once with
        // ClassCastException. clickUtil is created here, so it exists before any list click.
        super.onAttach(activity);
        clickUtil = new ClickUtil();
        try {
            mErrorInfoListener = (OnErrorInfoListener) activity;
        } catch (Exception e) {
            throw new ClassCastException(activity.toString() + "must implement OnErrorInfoListener");
        }
    }

    @Override
    public void onResume() {
        // Reports the resume to the visit-path tracer before the normal lifecycle call, using the
        // static part built in initJoinPoints.
        VisitPathTracer.aspectOf().onFragmentResumeBefore(Factory.makeJP(onResumeJoinPoint, this, this));
        super.onResume();
        pAdvertFacade.notifyUIVisible(true);
    }

    @Override
    public void onPause() {
        super.onPause();
        pAdvertFacade.notifyUIVisible(false);
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        isMenuVisible = menuVisible;
        if (menuVisible) {
            // mPvParams comes from createPvParams during view creation; a PV is recorded with it
            // every time the tab becomes visible.
            addPvForMenuVisible(mPvParams);
        }
        pAdvertFacade.notifyMenuVisible(menuVisible);
    }
    
    /**
     * 界面控件初始化
     * @param view
     */
    private void initView(View view) {
        errorView = (AHErrorLayout) view.findViewById(R.id.hot_topic_fragment_error_view);
        // Both the failure retry and the no-data retry reload the first page.
        errorView.setActionListener(new AHErrorLayout.LoadActionListener() {
            @Override
            public void onFailStatusAction(View v) {
                //下拉刷新
                onRefresh();
            }
            @Override
            public void onNoDataStatusAction(View v) {
                //下拉刷新
                onRefresh();
            }
        });
        hotTopicListView = (AHRefreshableListView) view.findViewById(R.id.hot_topic_fragment_list);
        hotTopicListView.setDivider(getResources().getDrawable(R.drawable.club_list_item_divider));
        hotTopicListView.setDividerHeight(1);
        // Every pull reloads page one, but only a manual pull also asks for a new advert.
        hotTopicListView.setPullToRefreshCallback(new RefreshableView.PullToRefreshCallback() {

            @Override
            public boolean onPullToRefresh(boolean isUserManual) {
                onRefresh();
                if (isUserManual) {
                    pAdvertFacade.loadAdvert();
                }
                return true;
            }
        });
        hotTopicListView.setLoadMoreCallback(new RefreshableView.LoadMoreCallback() {
            
            @Override
            public boolean onLoadMore(boolean isUserManual) {
                loadMore();
                return true;
            }
        });
        hotTopicListView.setOnItemClickListener(new ItemListener());
        adapter = new HotPostsAdapter(getActivity());
        hotTopicListView.setAdapter(adapter);
        hotTopicListView.startRefreshing();
        hotTopicListView.setOnScrollListener(new ListScrollListener());
        adapter.setOnUserInfoClickListener(new HotPostsAdapter.UserInfoClickListener() {

            @Override
            public void onUserInfoClick(String userId, String userName) {
                PluginUtil.viewUserDetailInfo(getActivity(), userId, userName, USER_DETAIL_INIFO_FROM_HOT_TOPIC_LIST);
            }
        });
    }

    /**
     * The banner is added as a list header, so item positions in onItemClick count it. Items are
     * read through parent.getAdapter(), which includes the header.
     */
    private void initHeadView(LayoutInflater inflater) {
        View advertView = inflater.inflate(R.layout.advert_image_banner_layout, null);
        vAdvertLayout = advertView.findViewById(R.id.advert_image_banner_layout_ad_layout);
        View margin = advertView.findViewById(R.id.advert_image_banner_layout_margin_bottom);
        margin.setVisibility(View.VISIBLE);
        vAdvertImageView = (FixedScaleRemoteImageView) advertView.findViewById(R.id.advert_image_banner_layout_image);
        vAdvertImageView.setRatio(0.2f);
        vAdvertLabel = (CharLimitTextView) advertView.findViewById(R.id.advert_image_banner_layout_dsp);
        vAdvertAnchor = advertView.findViewById(R.id.advert_image_banner_layout_anchor);
        hotTopicListView.addHeaderView(advertView);
    }
    
    /**
     * 下拉刷新。
     */
    private void onRefresh() {
        // With no rows yet, the list is hidden behind the error view before the request;
        // refreshComplete shows the list again if data arrives.
        if (adapter != null && adapter.getList().isEmpty()) {
            hotTopicListView.onRefreshComplete();
            errorView.setErrorType(4);
            errorView.setVisibility(View.VISIBLE);
            hotTopicListView.setVisibility(View.GONE);
        }
        // 第一页
        this.mPageIndex = FIRST_PAGE;
        // Reads from the network only and asks for the result to be cached.
        getHotTopicData(FIRST_PAGE, AHBaseServant.ReadCachePolicy.ReadNetOnly, true);
    }
    
    /**
     * 上拉加载更多。
     */
    private void loadMore() {
        // Without a network the loading state is closed and mPageIndex is left as is, so the next
        // attempt asks for the same page.
        if (!NetUtil.CheckNetState()) {
            hotTopicListView.onLoadMoreComplete();
            // 检测网络 没有连接 显示提示信息
            AHCustomToast.makeTextShow(getActivity(), 0, "当前网络不可用，请检查网络设置");
            return;
        }
        // 加载更多
        this.mPageIndex = mPageIndex + 1;
        if (mPageIndex > totalPage) {
            return;
        }
        getHotTopicData(mPageIndex, AHBaseServant.ReadCachePolicy.ReadNetOnly, true);
    }

    /**
     * 获取热帖网络数据。
     * 
     * @param pageIndex
     *            页码
     * @param readCachePolicy
     *            缓存
     * @param isAddCache
     *            是否需要缓存
     */
    private void getHotTopicData(final int pageIndex, AHBaseServant.ReadCachePolicy readCachePolicy, final boolean isAddCache) {
        // 检测网络
        if (!NetUtil.CheckNetState()) {
            // Reports with mPageIndex, which the callers have already set to the page being
            // requested.
            showErrorView(mPageIndex);
            return;
        }

        HotClubServant clubServant = new HotClubServant(readCachePolicy, isAddCache);
        clubServant.getRequestParams(pageIndex, PAGE_SIZE, new ResponseListener<ListDataResult<TopicEntity>>() {

            @Override
            public void onReceiveData(ListDataResult<TopicEntity> data, EDataFrom eDataFrom, Object o) {
                // A response that arrives after the fragment has left its activity is dropped.
                if (data == null || getActivity() == null || adapter == null) {
                    return;
                }
                List<TopicEntity> list = data.resourceList;
                // 判断是第几页
                if (FIRST_PAGE == pageIndex) {//刚进入 第一次进入 下拉刷新
                    // Only the first page resets totalPage and replaces the adapter contents;
                    // later pages are appended.
                    totalPage = data.getPageCount();
                    refreshComplete(list);
                } else {
                    loadMoreComplete(list);
                    hotTopicListView.onLoadMoreComplete();
                }

                // Example: with totalPage 3, an mPageIndex of 3 shows the no-more footer and an
                // mPageIndex of 2 keeps the load-more footer.
                if (mPageIndex >= totalPage) {
                    hotTopicListView.showFooterInfoNoMore();
                } else {
                    hotTopicListView.showFooter(false);
                }
                
                if(isMenuVisible && isLoadData){
                    endCurrentDataBeginPv(mPvParams);
                }
                isLoadData = true;
            }
            
            @Override
            public void onFailure(AHError error, Object obj) {
                super.onFailure(error, obj);
                // Uses mPageIndex, the page last requested, to choose between a first-page error
                // and a later-page error.
                showErrorView(mPageIndex);
            }

        });
    }

    /**
     * 刷新完毕
     * 
     * @param materialList
     */
    private void refreshComplete(List<TopicEntity> materialList) {
        // An empty first page shows the error view instead of the list; the adapter keeps its
        // previous rows.
        if (materialList.isEmpty()) {
            errorView.setErrorType(3);
            errorView.setVisibility(View.VISIBLE);
            hotTopicListView.setVisibility(View.GONE);
        } else {
            errorView.setVisibility(View.GONE);
            hotTopicListView.setVisibility(View.VISIBLE);
            adapter.initData(materialList);
        }
        hotTopicListView.onRefreshComplete();
    }

    /**
     * 加载更多
     * 
     * @param materialList
     */
    private void loadMoreComplete(List<TopicEntity> materialList) {
        // An empty later page adds nothing, but the loading state is still closed.
        if (!materialList.isEmpty()) {
            adapter.loadMoreData(materialList);
        }
        hotTopicListView.onLoadMoreComplete();
    }

    /**
     * 显示错误提示
     * 
     * @param pageIndex
     */
    private void showErrorView(int pageIndex) {
        // A callback may arrive after detach, so all UI work is skipped once the fragment is no
        // longer added.
        if(!isAdded()){
            return;
        }
        // A first-page failure shows the full error view only when no rows are shown yet. When
        // rows are present, the list stays and the host activity is asked to show its error.
        if (FIRST_PAGE == pageIndex) {
            hotTopicListView.onRefreshComplete();
            if (adapter != null && adapter.getList().isEmpty()) {
                errorView.setErrorType(1);
                errorView.setVisibility(View.VISIBLE);
                hotTopicListView.setVisibility(View.GONE);
            }else {
                if(mErrorInfoListener != null){
                    mErrorInfoListener.showError();
                }
            }
        } else {
            // A failed later page keeps the rows loaded so far. mPageIndex steps back so the next
            // load-more requests the failed index again.
            mPageIndex = pageIndex - 1;
            hotTopicListView.onLoadMoreComplete();
            if(mErrorInfoListener != null){
                mErrorInfoListener.showError();
            }
        }
    }
    
    /**
     * ums：热帖
     */
    private class ItemListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Taps that come within 2000 ms of the previous one are ignored.
            if (clickUtil != null && clickUtil.isFastDoubleClick(2000L)) {
                return;
            }
            TopicEntity topic = (TopicEntity) parent.getAdapter().getItem(position);
            if (topic != null) {
                // Live topics open the live detail screen and log the PV code from getPVLive.
                // Other topics are marked read, their row is updated, they are saved to history as
                // JSON and opened in TopicPageActivity, and PV code 1 is logged.
                if (topic.getIsLive() == 1) {// 直播
                    PluginUtil.launchToLiveDetail(getActivity(), topic.getLiveId());
                    createListItemPvParams(position, getPVLive(topic));
                } else {// 普通帖子
                    topic.setHaveRead(true);
                    adapter.updataView(position, (ListView) hotTopicListView.getListView());
                    ClubHistoryDb.getInstance().insertClubHistory(5, topic.getTopicId(), new Gson().toJson(topic));
                    Intent intent = new Intent(getActivity(), TopicPageActivity.class);
                    intent.putExtra("topicinfo", topic);
                    intent.putExtra("isFromAppInner", true);
                    startActivity(intent);
                    createListItemPvParams(position, 1);
                }
            }
        }

    }

    /**
     * 滚动时通知广告
     */
    private class ListScrollListener implements AbsListView.OnScrollListener {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            pAdvertFacade.onScroll(firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    /**
     * 发帖列表pv 获取直播状态0:预告 1：直播中 2直播结束
     */
    private int getPVLive(TopicEntity topic) {
        // Maps live status 0, 1 and 2 to PV codes 3, 2 and 4, and any other status to 0. Example:
        // a live in progress (status 1) is logged as 2.
        int livePV = 0;
        switch (topic.getLiveStatusCode()) {
        case 0:// ClubLiveNotStart
            livePV = 3;
            break;
        case 1:// ClubIsStartLive
            livePV = 2;
            break;
        case 2:// LiveHaveStop
            livePV = 4;
            break;
        default:
            break;
        }
        return livePV;
    }

    @Override
    public void onSkinChangedFragment() {
    }

    /**
     * Posts a click event with the user id, a fixed type of 2, the clicked list position including
     * the header, and the topic-kind code.
     */
    private void createListItemPvParams(int position, int typeid) {
        ClubUmsParam umsParam = new ClubUmsParam();
        umsParam.put("userid", String.valueOf(UmsAnalytics.getUserId()), 1);
        umsParam.put("typeid", String.valueOf(2), 2);
        umsParam.put("position", String.valueOf(position), 3);
        umsParam.put("typeid2", String.valueOf(typeid), 4);
        UmsAnalytics.postEventWithParams("club_hot_topic", umsParam);
    }
    
    /**
     * Stores the user-id params in mPvParams and sets the PV label; setMenuVisibility and the data
     * callback use them later.
     */
    private void createPvParams() {
        ClubUmsParam umsParam = new ClubUmsParam();
        umsParam.put("userid", String.valueOf(UmsAnalytics.getUserId()), 1);
        setPvLabel("club_choiceness_hot_list");
        mPvParams = umsParam;
    }

    /**
     * Called when a page fails while rows are already shown, or when a later page fails.
     */
    public interface OnErrorInfoListener {
        public void showError();
    }
    
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Lets the facade release whatever it holds for the destroyed view.
        pAdvertFacade.onDestroyView();
    }

    @Override
    public void showAdvert(ClubAdvertResult advertResult) {
        // An advert result can arrive after the fragment has left its activity.
        if(!isAdded()){
            return; // fragment已不在界面上时不处理
        }
        final ClubBannerAdvertEntity bannerAdvert = advertResult.bannerAdvert;
        // A missing entity, or one with isHaveAd false, hides the banner header.
        if (bannerAdvert != null && bannerAdvert.isHaveAd) {
            vAdvertLayout.setVisibility(View.VISIBLE);
            vAdvertImageView.setImageUrl(bannerAdvert.imgPath);
            vAdvertImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AdvertAHSchemaParser.clickAction(getActivity(), bannerAdvert.url);
                }
            });
            // The label always shows the advert tag, followed by the source name when there is
            // one.
            if(!TextUtils.isEmpty(bannerAdvert.dspName)){
                vAdvertLabel.setText("广告 · " + bannerAdvert.dspName);
            }else{
                vAdvertLabel.setText("广告");
            }
        } else {
            vAdvertLayout.setVisibility(View.GONE);
        }

        adapter.notifyDataSetChanged();
    }
    @Override
    public Activity getAdvertContext() {
        return getActivity();
    }
    @Override
    public String getAdvertUserChoiceCity() {
        return "0"; //用户选择的城市ID ,不是常住地
    }
    @Override
    public String getAdvertUserId() {
        final User localUser = UserHelper.getUser();
        return localUser != null? String.valueOf(localUser.getUserId()) : "0"; //未登录时 传"0"
    }
    /**
     * Both getters write screen coordinates into the caller's array: the list's for the range top
     * and the anchor view's for the advert position.
     */
    @Override
    public void getAdvertRangeTop(int[] location) {
        hotTopicListView.getLocationOnScreen(location);
    }
    @Override
    public void getAdvertLocation(int[] location) {
        vAdvertAnchor.getLocationOnScreen(location);
    }

    

    /**
     * Static join-point parts for the onCreateView and onResume executions, built once when the
     * class loads and used to make a join point on each call.
     */
    private static JoinPoint.StaticPart onCreateViewJoinPoint;
    private static JoinPoint.StaticPart onResumeJoinPoint;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() { Factory factory = new Factory("HotPostsFragment.java", HotPostsFragment.class); onCreateViewJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onCreateView", "com.calbedor.main.club.fragment.HotPostsFragment", "android.view.LayoutInflater:android.view.ViewGroup:android.os.Bundle", "inflater:container:savedInstanceState", "", "android.view.View"), 109); onResumeJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onResume", "com.calbedor.main.club.fragment.HotPostsFragment", "", "", "", "void"), 120); }

    /**
     * Body of onCreateView, run through OnCreateViewClosure. Order matters: initView creates the
     * list and the adapter before initHeadView adds the header to that list, and the facade is
     * bound last.
     */
    static final View onCreateViewBody(HotPostsFragment hotPostsFragment, LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState, JoinPoint joinPoint) { View view = inflater.inflate(R.layout.fragment_hot_topic, null); hotPostsFragment.initView(view); hotPostsFragment.initHeadView(inflater); hotPostsFragment.createPvParams(); hotPostsFragment.pAdvertFacade.onCreateView(hotPostsFragment, "2"); return view; }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // Packs this fragment, the arguments and a fresh join point into the closure, then returns
        // the view that the UI injector's around advice returns.
        return AHUIInjector.aspectOf().aroundAllFragmentCreateView(new OnCreateViewClosure(new Object[]{this, layoutInflater, viewGroup, bundle, Factory.makeJP(onCreateViewJoinPoint, this, this, new Object[]{layoutInflater, viewGroup, bundle})}).linkClosureAndJoinPoint(69648));
    }


}
