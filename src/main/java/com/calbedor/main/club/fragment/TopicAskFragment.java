/*
 * Shows a paged list of question topics for one forum, either inside TopicListActivity (forum id,
 * type and condition from its clubInfo and condition fields) or opened with Bundle arguments for a
 * car-series club. onCreateView picks the source and requests page 1. Pull-to-refresh goes through
 * refresh and load-more through loadMore, and both end in getQuestionList. Its response callback
 * reads mPageIndex to choose between refreshComplete, which replaces the list and fetches category
 * labels, and loadMoreComplete, which de-duplicates and appends. mPageIndex is shared state:
 * loadMore advances it before the request and the failure paths step it back. Stream ads,
 * page-view parameters and a broadcast that resets a dwell timer are hooked around these steps
 * through the base fragment.
 */
package com.calbedor.main.club.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.calbedor.commonlib.tools.AHPadAdaptUtil;
import com.calbedor.commonlib.tools.ClickUtil;
import com.calbedor.commonlib.view.alert.AHCustomToast;
import com.calbedor.commonlib.view.refreshableview.AHRefreshableListView;
import com.calbedor.commonlib.view.refreshableview.RefreshableView;
import com.calbedor.commonlib.view.refreshableview.tipview.TipViewController;
import com.calbedor.commontools.android.ScreenUtils;
import com.calbedor.main.club.R;
import com.calbedor.main.club.activity.TopicListActivity;
import com.calbedor.main.club.adapter.ListAdater;
import com.calbedor.main.club.adapter.QuestionListAdapter;
import com.calbedor.main.club.bean.LabelEntity;
import com.calbedor.main.club.bean.ListDataResult;
import com.calbedor.main.club.bean.QuestionEntity;
import com.calbedor.main.club.bean.ShareImageBean;
import com.calbedor.main.club.bean.ShareImageBitmapBean;
import com.calbedor.main.club.bean.TopicEntity;
import com.calbedor.main.club.constant.ClubUmsParam;
import com.calbedor.main.club.listener.ToActivityListener;
import com.calbedor.main.club.servant.GetQuestionListServant;
import com.calbedor.main.club.servant.QuestionCategoryServant;
import com.calbedor.main.club.servant.ShareSRCodeServant;
import com.calbedor.main.club.utils.NumberFormatUtil;
import com.calbedor.main.club.utils.PluginUtil;
import com.calbedor.main.club.utils.PvAnalyticsUtil;
import com.calbedor.main.club.view.FlowLayout;
import com.calbedor.mainlib.business.analysis.UmsAnalytics;
import com.calbedor.mainlib.business.view.share.AHShare;
import com.calbedor.mainlib.business.view.share.AHShareDrawer;
import com.calbedor.mainlib.common.bean.ShareEventEntity;
import com.calbedor.mainlib.common.util.IntentHelper;
import com.calbedor.mainlib.common.util.LogUtil;
import com.calbedor.mainlib.common.view.AHErrorLayout;
import com.calbedor.mainlib.utils.NetUtil;
import com.calbedor.net.core.EDataFrom;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.net.error.AHError;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CountDownLatch;

/**
 * 求助页面
 */
public class TopicAskFragment extends BaseScrollableFragment implements AdapterView.OnItemClickListener{

    /**
     * Action registered in registerReceiver; onItemClick sends the same action string, written out
     * literally, so the receiver zeroes mCurrentTime.
     */
    public static final String BROADCAST_INIT_TIME_ACTION = "com.calbedor.main.club.inittime.action";
    /**
     * Extra value that makes mBroadcastReceiver reset mCurrentTime; any other value under
     * ACTION_KEY is only logged.
     */
    private static final String INIT_TIME = "init_time";
    private static final String ACTION_KEY = "action_key";
    /**上下拉Listview控件*/
    private AHRefreshableListView topicView;
    /** 表示当前所在的是该俱乐部的第几页，从一开始 */
    private int mPageIndex = 1;

    /** 一页的数据量，定值 */
    private static final int PAGE_SIZE_50 = 50;

    /**
     * Page count taken from the first page's response; loadMore shows the no-more footer once
     * mPageIndex passes it, and it stays 0 until a first page arrives.
     */
    private int mTotalPage;

    private QuestionListAdapter adapter;

    /**
     * Backing list given to the adapter: refreshComplete replaces its contents, loadMoreComplete
     * appends to it, and onFailure checks it for emptiness to choose between the error layout and
     * a toast.
     */
    private List<QuestionEntity> topicEntityList = new ArrayList<QuestionEntity>();
    
    private static final int FIRST_PAGE = 1;
    
    private GetQuestionListServant mGetQuestionListServant;
    
    private TopicListActivity mActivity;
    
    /**
     * Starts from the parsed bbsId argument and is overwritten by the host activity's clubInfo id
     * when present; used for page-view parameters and label navigation.
     */
    private int mClubId=0;
    
    private QuestionCategoryServant mQuestionCategoryServant;
    private FlowLayout labelContainer;

    private List<LabelEntity> mLabelEntities;
    private AHErrorLayout errorLayout;

    private View headView;
    private View mainView;

    /**标签文字大小*/
    private static final float JING_XUAN_LABEL_TEXT_SIZE = 12;

    /**
     * Labels per row, used both to derive each label's width and, times maxLine, to cap how many
     * labels setLabel adds.
     */
    private int LINE_MAX_LABEL_NUMBER = 4;// 一行最多显示几个标签

    /**
     * These four pixel sizes are filled only by calcConstantValue, which runs only under
     * TopicListActivity; otherwise they stay 0.
     */
    private int LABEL_MARGIN; // 标签之间的边距
    private int LABEL_LAYOUT_MARGIN; // 标签左右边缘的距离
    private int LABEL_HEIGH; // 标签的高度
    private int SCREEN_WIDTH; // 屏幕的宽度   
    /**
     * Flag from the latest refresh or load-more callback; a successful response ends the current
     * page-view only when it is true.
     */
    private boolean mIsUserManual = true;
    
    /**
     * Ad keyword built in createAdvertTools from the forum name with "论坛" removed; stays empty in
     * activity mode when the forum type is not "c".
     */
    private String keyword="";
    
    private String mBbsId="";
    /**
     * mMenuVisible and isVisibleToUser must both be true before list ads are loaded in
     * getQuestionList or refresh.
     */
    private boolean mMenuVisible;
    private boolean isVisibleToUser;
   /**
    * True from onCreateView until the first getQuestionList call: the first call loads list ads
    * itself, and later refresh calls load ads only once this is false.
    */
   private boolean fristInit;
   /**
    * Set by the error layout's retry actions in series mode so that the next pull-to-refresh, if
    * offline, shows error type 1 instead of refreshing; it is cleared right after that check.
    */
   private boolean mIsFailedClick;
   private String mBbsType ="";
   
   /**
    * createPvParams maps "0" to typeid "1" and any other value to "2".
    */
   private String mCondition="0";
   
   public AHShareDrawer shareDrawer;
   public AHShare mShare;
   private boolean mIsFromClubSeries = false;
   private String mSeriesId="";
   /**
    * Start time in milliseconds of the current series dwell period; createCarSerisePv reports the
    * time since it and restarts it, and 0 means no period is open.
    */
   private long mCurrentTime = 0l;
   private boolean mIsClickItem = false;
    private QuestionEntity mQuestionEntityBean = null;


    // 判断图片是否加载完成
    private boolean isLoadingFinshShare = true;

    private List<ShareImageBitmapBean> bitmapList = new ArrayList<ShareImageBitmapBean>();
    private String shareImageLogoUrl = "";
    private String shareUrl = "";
    private String shareTitle = "";
    private Bitmap shareImageBitmap;
    private ShareSRCodeServant mShareSRCodeServant;
    private CountDownLatch mCountDownLatch;
    private ShareEventEntity mShareEventEntity;

    private ShareImageBean mShareImageBean;
    private Bitmap userHead;
    private String mBbsName;
    private ToActivityListener toActivityListener;
    private RecyclerView recyclerViewTop;
    private int topicPageId;
    
    /**
     * Must be set before a share button is tapped, because the share listener calls it without a
     * null check.
     */
    public void setToActivityListener(ToActivityListener toActivityListener) {
        this.toActivityListener = toActivityListener;
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Arguments are read only when isFromClubSeries is true; otherwise the series fields keep
        // their defaults.
        Bundle bundle = getArguments();
        if(bundle != null) {
            mIsFromClubSeries = bundle.getBoolean("isFromClubSeries");
            if (mIsFromClubSeries) {
                mBbsId = bundle.getString("bbsId");
                mBbsType = bundle.getString("bbsType");
                mCondition = bundle.getString("condition");
                mBbsName = bundle.getString("bbsName");
                mClubId = NumberFormatUtil.parseInt(mBbsId);
                mSeriesId =bundle.getString("seriesid");
            }
        }
        // Label sizes are computed only under TopicListActivity, since the header with labels
        // exists only there.
        if (getActivity() instanceof TopicListActivity) {
            mActivity = (TopicListActivity) getActivity();
            calcConstantValue();

        }
        // The activity's clubInfo id takes precedence over a bbsId from the arguments.
        if (mActivity != null) {
            if (mActivity.clubInfo != null) {
                mClubId = mActivity.clubInfo.getBbsId();
            }
        }
        mainView = inflater.inflate(R.layout.club_topics_fragment, null);
        // Ad setup comes before initView, and createAdvertTools relies on mActivity or mBbsName
        // being set above; in series mode mBbsName must be non-null because replaceAll is called
        // on it.
        setIsNeedLoadAdvert(true);
        fristInit = true;
        createAdvertTools();
        initView();

        // The header is built after initView because it is added to topicView's ListView; series
        // mode gets no header, so headView stays null there.
        if (mActivity != null && mActivity.clubInfo != null) {
            initHeadView();

            getQuestionList(FIRST_PAGE, String.valueOf(mActivity.clubInfo.getBbsId()), mActivity.clubInfo.getBbsType(), mActivity.condition);
        }else if (mIsFromClubSeries) {
            getQuestionList(FIRST_PAGE, mBbsId, mBbsType, mCondition);
        }
        return mainView;
    }
    
    /**
     * 获取广告ids
     *
     * @return
     */
    @Override
    protected String getStreamAdvertIds() {
        // Activity mode returns ids only for forum type "c" and an empty string for other types;
        // series mode picks one of three id sets by mBbsType ("c", "a", anything else).
        String adIds = "";
        if (mActivity != null) {
            if (mActivity.clubInfo != null) {
                if (mActivity.clubInfo.getBbsType().equals("c")) {
                    adIds = "3091,3092,3093,3094,3134";
                }
            }
        }else if (mIsFromClubSeries) {
            if (mBbsType.equals("c")) {
                adIds = "3091,3092,3093,3094,3134";
            }else if (mBbsType.equals("a")) {
                adIds = "3104,3106,3108,3135,3136";
            }else {
                adIds = "3095,3098,3100,3137,3138";
            }
        }
        return adIds;


    }


    /**
     * 列表适配器
     *
     * @return
     */
    @Override
    protected BaseAdapter getBusinessAdapter() {
        // Created lazily once, so the ad wrapper and the listeners set in initView all work on the
        // same instance.
        if (adapter == null) {
            adapter = new QuestionListAdapter(getActivity());
        }
        return adapter;
    }

    /**
     * 获取当前页码
     *
     * @return
     */
    @Override
    protected int getCurrPageIndex() {
        return mPageIndex;
    }

    /**
     * 刷新当前页广告
     */
    @Override
    public void refreshCurrPageAd() {
        // Does nothing before the adapter exists, that is, before the list has been set up.
        if (adapter!=null){
            this.refreshCurrpageAd(getCurrPageIndex(),keyword);
        }



    }
    /**
     * In activity mode the keyword comes only from "c" forums; in series mode it always comes from
     * the bbsName argument.
     */
    private void createAdvertTools(){
        if (mActivity != null && mActivity.clubInfo !=null&&"c".equals(mActivity.clubInfo.getBbsType())){
            keyword = mActivity.clubInfo.getBbsName();
            keyword = keyword.replaceAll("论坛", "");
        }else if (mIsFromClubSeries) {
            keyword = mBbsName.replaceAll("论坛", "");
        }
    }

    /** 计算常量值 */
    private void calcConstantValue() {
        // Converts dp to pixels for the current screen; for example, at a density of 3 a 10 dp
        // margin becomes 30 px.
        LABEL_MARGIN = ScreenUtils.dpToPxInt(getActivity(), 10);
        LABEL_HEIGH = ScreenUtils.dpToPxInt(getActivity(), 36);
        LABEL_LAYOUT_MARGIN = ScreenUtils.dpToPxInt(getActivity(), 15);
        SCREEN_WIDTH = ScreenUtils.getScreenWidth(getActivity());
    }

    /**
     * Adds the label header to the list as a non-selectable header, so tapping it produces no item
     * click, and keeps labelContainer and recyclerViewTop for setLabel.
     */
    private void initHeadView() {
        headView = mActivity.getLayoutInflater().inflate(R.layout.ask_list_header, null);
        labelContainer = (FlowLayout) headView.findViewById(R.id.ask_header_label_container);
        recyclerViewTop = (RecyclerView) headView.findViewById(R.id.recyclerView_top);
        ((ListView)topicView.getListView()).addHeaderView(headView, null, false);

    }

    /**
     * Wires the error layout, the list, the adapter's row callbacks and the refresh and load-more
     * callbacks; topicView is assigned below the error listener, which reads it only when a retry
     * is tapped.
     */
    private void initView(){
        shareDrawer = (AHShareDrawer) mainView.findViewById(R.id.more_drawer);
        errorLayout = (AHErrorLayout) mainView.findViewById(R.id.topic_list_error_view);
        // In series mode pull refresh is disabled, so both retry actions enable it just long
        // enough for startRefreshing(true) and then disable it again; mIsFailedClick makes the
        // resulting pull callback check the network first.
        errorLayout.setActionListener(new AHErrorLayout.LoadActionListener() {

            @Override
            public void onFailStatusAction(View v) {
                if(mIsFromClubSeries){
                    mIsFailedClick = true;
                    topicView.setPullRefreshEnabled(true);
                    topicView.startRefreshing(true);
                    topicView.setPullRefreshEnabled(false);
                }else{
                    topicView.startRefreshing();
                }
            }

            @Override
            public void onNoDataStatusAction(View v) {
                if(mIsFromClubSeries){
                    mIsFailedClick = true;
                    topicView.setPullRefreshEnabled(true);
                    topicView.startRefreshing(true);
                    topicView.setPullRefreshEnabled(false);
                }else{
                    topicView.startRefreshing();
                }
            }
        });

        topicView = (AHRefreshableListView) mainView.findViewById(R.id.lv_topic_list_content);
        topicView.setOnItemClickListener(this);
        ((ListView) topicView.getListView()).setOverScrollMode(View.OVER_SCROLL_NEVER);

        topicView.showFooter(false);
        // Every later adapter call assumes `adapter` was already created by the time this line
        // returns.
        topicView.setAdapter(getRealAdapter(2));
        topicView.setBackgroundColor(Color.TRANSPARENT);
        adapter.setOnUserInfoClickListener(new QuestionListAdapter.UserInfoClickListener() {
            @Override
            public void onUserInfoClick(String userId, String mHasV) {
                PluginUtil.viewUserDetailInfo(getActivity(), userId, mHasV, "13");
            }
        });

        // Copies title, ids, type and share URL from the question into a TopicEntity and passes it
        // to the host through toActivityListener.
        adapter.setOnShareClickListener(new QuestionListAdapter.ShareClickListener() {
            @Override
            public void onShareClick(QuestionEntity bean) {
                TopicEntity topicEntitybean=new TopicEntity();
                topicEntitybean.setTitle(bean.getTitle());
                topicEntitybean.setBbsId(bean.getBbsId());
                topicEntitybean.setBbsType(bean.getBbsType());
                topicEntitybean.setTopicId(bean.getTopicId());
                topicEntitybean.setShareurl(bean.getShareurl());
                toActivityListener.onTypeClick(topicEntitybean);
            }
        });
        // Opens the comment page of a question at page 1, ignoring taps when the fragment is
        // detached, the row is null or the tap follows too quickly on the previous one.
        adapter.setReplycountsClickListener(new QuestionListAdapter.ReplycountsClickListener() {
            @Override
            public void onmoreClick(QuestionEntity topicEntity) {
                if (!isAdded()) {
                    return;
                }
                if (topicEntity == null) {
                    return;
                }
                if (ClickUtil.isFastDoubleClick()) {
                    return;
                }

                PluginUtil.launch2TopicDetailComment(getActivity(), topicEntity.getTopicId(), topicEntity.getTitle(), topicEntity.getBbsId(), topicEntity.getBbsType(), FIRST_PAGE);
            }
        });
        // Always reports the pull as handled; when offline after a retry tap it shows the error
        // layout instead of starting a request.
        topicView.setPullToRefreshCallback(new RefreshableView.PullToRefreshCallback() {

            @Override
            public boolean onPullToRefresh(boolean isUserManual) {
                mIsUserManual = isUserManual;
                if (mIsFailedClick  && !NetUtil.CheckNetState()) {
                    errorLayout.setErrorType(1);
                    mIsFailedClick = false;
                } else {
                    refresh();
                }

                return true;
            }
        });
        // Records whether the user triggered load-more and always reports it as handled; paging
        // limits are checked in loadMore.
        topicView.setLoadMoreCallback(new RefreshableView.LoadMoreCallback() {
            @Override
            public boolean onLoadMore(boolean isUserManual) {
                mIsUserManual = isUserManual;
                loadMore();
                return true;
            }
        });
        // Series mode relies on the retry actions and onRefresh to refresh, enabling pull refresh
        // only briefly around each call.
        if(mIsFromClubSeries){
            topicView.setPullRefreshEnabled(false);
        }


    }
    
    /**
     * Left empty: loading starts from onCreateView and the refresh callbacks rather than from
     * loadData or fillUI.
     */
    @Override
    public void loadData() {
    }

    protected AHErrorLayout getErrorLayout(){
        return errorLayout;
    }

    @Override
    public void fillUI() {

    }

    @Override
    public void onSkinChangedFragment() {
    }


    /**
     * Opens a question's detail page; before that it resets dwell timers through two broadcasts,
     * closes the series dwell period and marks the row as read in the adapter.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (ClickUtil.isFastDoubleClick()) {//防重处理
            return;
        }
        if (isAdded()) {

            QuestionEntity topic = (QuestionEntity) parent.getAdapter().getItem(position);
            if (topic != null) {

                // The same ACTION_KEY/INIT_TIME extra goes first to another action and then to
                // BROADCAST_INIT_TIME_ACTION, which this fragment's own receiver handles.
                Intent intent = new Intent();
                intent.setAction("com.calbedor.plugin.quality.createpv.action");
                intent.putExtra(ACTION_KEY,INIT_TIME);
                IntentHelper.sendBroadcast(getContext(), intent);

                Intent mIntent = new Intent();
                mIntent.setAction("com.calbedor.main.club.inittime.action");
                mIntent.putExtra(ACTION_KEY,INIT_TIME);
                IntentHelper.sendBroadcast(getContext(), mIntent);

                    // createCarSerisePv reports the time spent so far in series mode, and
                    // mCurrentTime is then zeroed so no period stays open while the detail page is
                    // shown; onResume opens a new one.
                    mIsClickItem = true;
                    createCarSerisePv();
                    mCurrentTime = 0l;
                    // 刷新样式
                    adapter.updataView(position, ((ListView) topicView.getListView()));
                    TopicEntity ent = new TopicEntity();
                    ent.setUserPic(topic.getUserPic());
                    ent.setUserName(topic.getUserName());
                    ent.setvType(topic.getUservType());
                    ent.setTitle(topic.getTitle());
                    ent.setReplyCount(topic.getReplyCount());
                    ent.setHaveRead(true);


                    // 跳转到问答详情页面
                    PluginUtil.questionDetail(getActivity(), String.valueOf(topic.getBbsId()), topic.getBbsType(), topic.getTopicId(),topic.getTitle());
                    // Series mode also records a list-click page-view with the topic id and series
                    // id, using an empty string when no series id was given.
                    if (mIsFromClubSeries) {
                        PvAnalyticsUtil.createClubCarListClickPv("2",String.valueOf(topic.getTopicId()),"3",TextUtils.isEmpty(mSeriesId)?"":mSeriesId);
                    }
            }
        }
    }

    /**
     * 获取问答列表
     */
    private void getQuestionList(int pageIndex, String bbsId, String type,String orderBy) {
        // The offline branch tests the mPageIndex field, not the pageIndex argument, so it relies
        // on callers having set the field first, as refresh and loadMore do.
        if (!NetUtil.CheckNetState())
        {
            // An empty first page shows the error layout; otherwise the user keeps the current
            // list and gets a two-second tip.
            if (FIRST_PAGE == mPageIndex && adapter.mList.isEmpty())
            {
                errorLayout.setErrorType(1);
                errorLayout.setVisibility(View.VISIBLE);

            }
            else
            {


                if (isAdded()) {
                    topicView.onLoadMoreComplete();

                    if (getActivity() instanceof TopicListActivity) {
                        ((TopicListActivity) getActivity()).getErrorView();
                        TipViewController.showTip(topicView, getActivity().getResources().getString(R.string.network_error_info), 2000L);
                    }
                }

            }
            // Undoes loadMore's increment: an offline attempt at page 3 returns mPageIndex to 2,
            // while page 1 stays 1.
            mPageIndex = (mPageIndex == FIRST_PAGE) ? FIRST_PAGE : (--mPageIndex);
            topicView.onRefreshComplete();
            // Cleared here too, so a later refresh can load ads even when the first load happened
            // offline.
            fristInit = false;
            return;
        }
        // While an empty first page loads, the list is hidden behind error type 4; refreshComplete
        // makes it visible again.
        if (FIRST_PAGE == mPageIndex && adapter.getList().isEmpty() ) {
            errorLayout.setErrorType(4);
            errorLayout.setVisibility(View.VISIBLE);
            topicView.setVisibility(View.GONE);
        }

        // Only the first call after onCreateView loads ads here; refresh and loadMore request ads
        // themselves.
        if (mMenuVisible && isVisibleToUser  && fristInit){
            loadTopicListAd(2,false,mPageIndex,keyword);
        }

        fristInit = false;
        // Cancels any request still in flight before starting a new one, so an older page's
        // response cannot reach the callbacks below.
        if (mGetQuestionListServant != null) mGetQuestionListServant.cancel();
        mGetQuestionListServant = new GetQuestionListServant() ;
        mGetQuestionListServant.getRequestParams(pageIndex, PAGE_SIZE_50, bbsId,0, type,orderBy, new ResponseListener<ListDataResult<QuestionEntity>>() {
            @Override
            public void onReceiveData(ListDataResult<QuestionEntity> result, EDataFrom eDataFrom, Object o) {
                // The branch reads mPageIndex when the response arrives, so page 1 replaces the
                // list and any later page is appended.
                if (FIRST_PAGE == mPageIndex) {// 第一页

                    if (!mIsFromClubSeries){
                        // Category labels are reloaded after each successful first page, and only
                        // in activity mode, where a header exists.
                        getQuestionCategory();
                    }
                    mTotalPage = result.getPageCount();

                    refreshComplete(result.resourceList);

                } else {// 加载更多
                    loadMoreComplete(result.resourceList);
                }
                    // Only a user-triggered load ends the current page-view, using parameters
                    // rebuilt from the club id and condition; afterwards mPvParams is cleared
                    // either way.
                    if(mMenuVisible ){
                        if (mIsUserManual) {
                            mPvParams = null;
                            if (mPvParams == null && mActivity != null) {
                                createPvParams(mClubId, mActivity.condition);
                            }
                            endCurrentDataBeginPv(mPvParams);
                        }

                    }
                mPvParams = null;
            }

            @Override
            public void onFailure(AHError error, Object o) {
                super.onFailure(error, o);
                // A failed first page shows a retry prompt when nothing is listed yet and
                // otherwise keeps the old rows and shows a toast; a failed later page only closes
                // the load-more footer.
                if (FIRST_PAGE == mPageIndex) {
                    if (topicEntityList.isEmpty()) {
                        errorLayout.setNoDataActionContent("点击重新加载");
                        errorLayout.setErrorType(6);
                    } else {
                        AHCustomToast.makeTextShow(getActivity(), 2, "加载数据失败");
                    }
                    topicView.onRefreshComplete();
                } else {
                    topicView.onLoadMoreComplete();
                    AHCustomToast.makeTextShow(getActivity(), 2, "加载数据失败");
                }

                // Steps the page back the same way as the offline branch, so the next load-more
                // asks for the failed page again.
                mPageIndex = (mPageIndex != FIRST_PAGE) ? (--mPageIndex) : FIRST_PAGE;
            }

        });
    }

    /**
     * Fetches the category labels shown in the header; a new servant is created on each call.
     */
    private void getQuestionCategory() {
        mQuestionCategoryServant = new QuestionCategoryServant();
        mQuestionCategoryServant.getRequestParams(true, new ResponseListener<List<LabelEntity>>() {

            @Override
            public void onReceiveData(List<LabelEntity> labelEntities, EDataFrom eDataFrom, Object o) {
                // headView is null in series mode, so this callback changes nothing there; empty
                // or failed results hide the header.
                if (headView != null) {
                    if (labelEntities != null && !labelEntities.isEmpty() && isAdded()) {
                        mLabelEntities = labelEntities;
                        setLabel(labelContainer, labelEntities, getActivity(), 2);
                        headView.setVisibility(View.VISIBLE);
                    } else {
                        headView.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onFailure(AHError error, Object o) {
                super.onFailure(error, o);
                if (headView != null) {
                    headView.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Restarts paging at page 1 and hides the footer before requesting; ignored while the fragment
     * is detached.
     */
    private void refresh() {
        if (isAdded()) {

            mPageIndex = FIRST_PAGE;
            topicView.showFooter(false);
            if (mActivity != null && mActivity.clubInfo != null) {

                getQuestionList(FIRST_PAGE, String.valueOf(mActivity.clubInfo.getBbsId()), mActivity.clubInfo.getBbsType(), mActivity.condition);

                // Also asks the activity to reload its header info if its earlier attempt failed.
                if (isAdded()) {
                    if (getActivity() instanceof TopicListActivity) {
                        TopicListActivity activity = (TopicListActivity) this.getActivity();
                        if (activity.isLoadHeadError) {
                            activity.getTopicHeadInfo();
                        }
                    }
                }

            }else if (mIsFromClubSeries) {
                // Series mode checks the network here and shows a tip; activity mode leaves that
                // to getQuestionList's offline branch.
                if (!NetUtil.CheckNetState()) {
                    TipViewController.showTip(topicView, getActivity()
                            .getResources().getString(R.string.network_error_info),
                            2000L);
                    topicView.onRefreshComplete();
                    return;
                }
                getQuestionList(FIRST_PAGE, mBbsId, mBbsType, mCondition);
            }
            // Loads list ads for refreshes that come after the first load, when getQuestionList no
            // longer does it.
            if (mMenuVisible && isVisibleToUser && !fristInit){
                loadTopicListAd(2,false,mPageIndex,keyword);
                fristInit = false;
            }
        }
    }

    /**
     * When offline, mPageIndex is left unchanged, and the footer is closed, the activity's error
     * view requested and a tip shown.
     */
    private void loadMore() {
        if (!NetUtil.CheckNetState()) {
            topicView.onLoadMoreComplete();

            if (isAdded()) {
                if (mActivity != null) {
                    mActivity.getErrorView();
                }
            }
            TipViewController.showTip(topicView, getActivity().getResources().getString(R.string.network_error_info), 2000L);
            topicView.onLoadMoreComplete();
        } else {
            // Advances before checking: with mTotalPage 3 and page 3 loaded, mPageIndex becomes 4,
            // which is greater than 3, so the no-more footer is shown and nothing is requested;
            // refresh later resets the index to 1.
            mPageIndex++;
            if (mPageIndex > mTotalPage) {
                topicView.showFooterInfoNoMore();
            }else {
                    if (mActivity != null && mActivity.clubInfo != null) {
                        // Activity mode requests the next page's ads (the true argument) before
                        // its rows; series mode records a dwell page-view instead.
                        loadTopicListAd(2,true,mPageIndex,keyword);
                        getQuestionList(mPageIndex, String.valueOf(mActivity.clubInfo.getBbsId()), mActivity.clubInfo.getBbsType(), mActivity.condition);
                    }else if (mIsFromClubSeries) {

                        getQuestionList(mPageIndex, mBbsId, mBbsType, mCondition);
                        createCarSerisePv();
                    }
                }
            }


    }

    /**
     * Shows the list again if the loading state hid it; a non-empty page replaces the rows and
     * scrolls to the top, while an empty page shows error type 6 and leaves the previous rows in
     * topicEntityList.
     */
    private void refreshComplete(List<QuestionEntity> qList) {
        topicView.onRefreshComplete();
        if (topicView.getVisibility() == View.GONE) {
            topicView.setVisibility(View.VISIBLE);
            errorLayout.setVisibility(View.GONE);
        }
        if (qList.size() > 0) {
            topicEntityList.clear();
            topicEntityList.addAll(qList);
            adapter.setList(topicEntityList);
            topicView.setSelection(0);
        } else {
            errorLayout.setErrorType(6);
            errorLayout.setVisibility(View.VISIBLE);

        }
    }

    /**
     * Each resume registers the receiver, drops stale page-view parameters and, in series mode,
     * starts a new dwell period.
     */
    @Override
    public void onResume() {
        super.onResume();
        registerReceiver();
        mPvParams = null;
        mCurrentTime = 0l;
        createCarSerisePv();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with registerReceiver in onResume, so the receiver is active only while the
        // fragment is resumed.
        getActivity().unregisterReceiver(mBroadcastReceiver);
        if (mPvParams == null && mActivity != null) {
            createPvParams(mClubId, mActivity.condition.equalsIgnoreCase("0")? "1":"2");
        }
       
        // After an item tap the dwell timer is cleared again when the fragment pauses.
        if(mIsClickItem){
            mIsClickItem = false;
            mCurrentTime = 0l;
        }
    }
    /**
     * Registers only while the fragment is attached; any exception is printed and ignored.
     */
    private void registerReceiver() {
        try {
            if (isAdded()) {
                IntentFilter filters = new IntentFilter();
                filters.addAction(BROADCAST_INIT_TIME_ACTION);
                getActivity().registerReceiver(mBroadcastReceiver, filters);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Resets mCurrentTime when a broadcast carries ACTION_KEY = INIT_TIME, so the next
     * createCarSerisePv reports nothing and starts a new period.
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                String tag = intent.getStringExtra(ACTION_KEY);
                LogUtil.v("dev1", "dev1===BroadcastReceiver==tag=" + tag);
                if (INIT_TIME.equals(tag)) {
                    mCurrentTime = 0;
                }
            }
        }
    };
    


    /**
     * Drops rows that repeat the end of the current list, then gives the whole grown list to the
     * adapter.
     */
    private void loadMoreComplete(List<QuestionEntity> qList) {
        //加载更多数据去重
        removeSameItem(qList);
        topicEntityList.addAll(qList);
        adapter.setList(topicEntityList);
        topicView.onLoadMoreComplete();
    }

    /**
     * 加载更多数据去重
     */
    private void removeSameItem(List<QuestionEntity> qList) {
     if (topicEntityList == null || topicEntityList.size() == 0){
         return;
     }
        if (qList == null || qList.size() == 0) {
            return;
        }
        // Looks for overlap only at the page boundary: each of the last five existing rows is
        // compared by topic id with up to five rows from the front of the new page, and matches
        // are removed from the new page. For example, with 50 rows, rows 45 to 49 are each checked
        // against the new page's leading rows.
        int i = topicEntityList.size() - 5;
        for (int j = i; j < topicEntityList.size(); j++) {
            LogUtil.e("dev2", "-askList--olddata---index-" + j);
            QuestionEntity topicEntity1 = topicEntityList.get(j);
            int index = 1;
            Iterator<QuestionEntity> topicEntity2Iterator = qList.iterator();
            while (topicEntity2Iterator.hasNext() && index < 6) {

                LogUtil.e("dev2", "-askList--newdata---index-" + index);

                index = index + 1;
                QuestionEntity topicEntity2 = topicEntity2Iterator.next();
                
                    if (topicEntity1.getTopicId() == topicEntity2.getTopicId()) {
                        topicEntity2Iterator.remove();
                    }


            }

        }
    }


    @Override
    public void setMenuVisibility (boolean menuVisible){
        super.setMenuVisibility(menuVisible);
        // Stored for the ad and page-view checks in getQuestionList and refresh.
        mMenuVisible = menuVisible;
        if(menuVisible && mActivity != null && mActivity.clubInfo != null){
            // Skipped while the activity's clubInfo is not yet available.
            createPvParams(mActivity.clubInfo.getBbsId(),mActivity.condition);
            // Records a page-view with parameters just built for the current forum and condition.
            addPvForMenuVisible(mPvParams);

        }
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser){
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisibleToUser = isVisibleToUser;
        // Becoming visible clears any tip still showing over the list.
        if (isVisibleToUser) {
            TipViewController.hideTip(topicView);

        }
    }

    /**
     * Fills two label views: the horizontal RecyclerView gets every label, while the FlowLayout
     * gets up to LINE_MAX_LABEL_NUMBER × maxLine text labels. Returns early on null or empty
     * input.
     */
    private void setLabel(FlowLayout layout, List<LabelEntity> labels, Context context, final int maxLine) {
       if (labels == null || labels.isEmpty() || context == null || layout == null) {
           return;
       }
        ListAdater adater=new ListAdater(recyclerViewTop);
        adater.setData(labels);
        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(mActivity);
        recyclerViewTop.setLayoutManager(linearLayoutManager);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);


        recyclerViewTop.setAdapter(adater);
        recyclerViewTop.setItemAnimator(new DefaultItemAnimator());

        adater.setonItemClickListener(new ListAdater.onItemclick() {
            @Override
            public void onclick(LabelEntity state) {
                // The RecyclerView click reads mActivity.clubInfo directly, which setLabel's
                // callers only reach in activity mode.
                PluginUtil.launchToQuestionList(mActivity, mClubId, mActivity.clubInfo.getBbsName(), mActivity.clubInfo.getBbsType(), state.getCategoryId());
            }
        });
       
        TextView label;
        // Cleared first so repeated calls, such as after a configuration change, do not duplicate
        // labels.
        layout.removeAllViews();
        layout.setMaxLine(maxLine);
        
        
        
        
        // Splits the screen width into four columns after the side margins and gaps: at 1080 px
        // with 45 px margins and 30 px gaps, (1080 − 90 − 90) / 4 = 225 px each; the width is read
        // fresh so rotation gets a new value.
        final int LABEL_WIDTH = (ScreenUtils.getScreenWidth(context) - (LABEL_LAYOUT_MARGIN * 2) - ((LINE_MAX_LABEL_NUMBER - 1) * LABEL_MARGIN)) / LINE_MAX_LABEL_NUMBER;
       
        LinearLayout.LayoutParams labelLayoutParams;
        

        // Caps the label count: 10 labels with maxLine 2 give min(10, 8) = 8 labels.
        int count = Math.min(labels.size(), (LINE_MAX_LABEL_NUMBER * maxLine));
        for (int i = 0; i < count; i++) {
            final LabelEntity questionLabel = labels.get(i);
            label = new TextView(context);
            labelLayoutParams = new LinearLayout.LayoutParams(LABEL_WIDTH, LABEL_HEIGH);
            labelLayoutParams.leftMargin = LABEL_MARGIN;
            labelLayoutParams.topMargin = LABEL_MARGIN;
            label.setLayoutParams(labelLayoutParams);
            label.setGravity(Gravity.CENTER);
            label.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (ClickUtil.isFastDoubleClick()) {
                        return;
                    }
                    if (mActivity != null && mActivity.clubInfo != null) {
                        // The tag set below holds the label's index, so the click handler finds
                        // its entry in labels through the view's tag.
                        final LabelEntity topicTag = labels.get((Integer) (v.getTag()));
                        PluginUtil.launchToQuestionList(mActivity, mClubId, mActivity.clubInfo.getBbsName(), mActivity.clubInfo.getBbsType(), topicTag.getCategoryId());

                    }
                }
            });
            label.setTag(i);
            label.setMaxLines(1);
            label.setMaxEms(5);
            label.setEllipsize(TextUtils.TruncateAt.END);
            label.setTextColor(context.getResources().getColor(R.color.color_b4));
            label.setBackgroundResource(R.drawable.rect_border_tag);
            label.setText(questionLabel == null ? "" : questionLabel.getCategoryName());
            label.setTextSize(JING_XUAN_LABEL_TEXT_SIZE);
            layout.addView(label);
        }
    }

    /**
     * 构造pv参数类方法
     * @param clubId
     * @param typeId
     */
    private void createPvParams(int clubId, String typeId){
        // Builds new parameters with entries in slots 1 to 5 and stores them in the inherited
        // mPvParams; typeId must be non-null because equalsIgnoreCase is called on it.
        ClubUmsParam mPvParams = new ClubUmsParam();
        mPvParams.put("userid", String.valueOf(UmsAnalytics.getUserId()), 1);
        mPvParams.put("objectid", "0", 2);
        mPvParams.put("seriesid", "0", 3);
        mPvParams.put("clubId", String.valueOf(clubId), 4);
        mPvParams.put("typeid", (typeId.equalsIgnoreCase("0")?"1":"2"), 5);
        setPvLabel("ask_list_page");
        this.mPvParams = mPvParams;
    }

    @Override
    public View getScrollableView() {
        return topicView;
    }

    /**
     * Starts a refresh from outside; does nothing if the view has not been created yet.
     */
    public void refreshListData(boolean isRecordPv) {
        if(topicView!=null){
            topicView.startRefreshing(isRecordPv);
        }
    }

    /**
     * Series mode enables pull refresh only for this one startRefreshing(true) call and disables
     * it again afterwards.
     */
    @Override
    public void onRefresh(){
        super.onRefresh();
        if(topicView!=null){
            
            if(mIsFromClubSeries){
                topicView.setPullRefreshEnabled(true);
                topicView.startRefreshing(true);
                topicView.setPullRefreshEnabled(false);
            }
            
        }
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels a list request still in flight so its callbacks do not run after destruction.
        if(mGetQuestionListServant != null){
            mGetQuestionListServant.cancel();
        }
    }

    /**
     * In series mode, reports the time since mCurrentTime and starts a new period: with
     * mCurrentTime 10000 and a current time of 25000 it reports "15000" under "3-3"; a zero start
     * reports nothing.
     */
    public void createCarSerisePv() {

        if (mIsFromClubSeries) {
            if (mCurrentTime > 0) {
                PvAnalyticsUtil.createCarSerisePageSecondList("3-3", String.valueOf(new Date().getTime() - mCurrentTime));
            }
            mCurrentTime = new Date().getTime();
        }
    }
    
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only pads and foldables rebuild the labels, using the saved mLabelEntities; setLabel
        // returns early when none were loaded.
        if (isAdded() && (AHPadAdaptUtil.isPad(getActivity()) || 
        		          AHPadAdaptUtil.isFoldable(getActivity()))) {
            setLabel(labelContainer, mLabelEntities, getActivity(), 2);
        }
    }

}
