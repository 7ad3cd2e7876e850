package com.calbedor.main.club.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.calbedor.advertlib.common.util.AdvertAHSchemaParser;
import com.calbedor.ahshare.AHBaseShare;
import com.calbedor.ahshare.AHBaseShareDrawer;
import com.calbedor.ahshare.AHShareItemAdapter;
import com.calbedor.ahshare.ShareInfoBean;
import com.calbedor.commonlib.tools.AHPadAdaptUtil;
import com.calbedor.commonlib.tools.ClickUtil;
import com.calbedor.commonlib.view.alert.AHCustomToast;
import com.calbedor.commonlib.view.imageview.AHPictureHelper;
import com.calbedor.commonlib.view.imageview.BitmapLoadListener;
import com.calbedor.commonlib.view.refreshableview.AHRefreshableListView;
import com.calbedor.commonlib.view.refreshableview.RefreshableView;
import com.calbedor.commonlib.view.refreshableview.tipview.TipViewController;
import com.calbedor.commontools.android.ScreenUtils;
import com.calbedor.commontools.android.graphics.AHBitmapFactory;
import com.calbedor.main.club.R;
import com.calbedor.main.club.activity.JingHuaTypeListActivity;
import com.calbedor.main.club.activity.JinghuaTopicListActivity;
import com.calbedor.main.club.activity.TopicListActivity;
import com.calbedor.main.club.adapter.ClubAdvertAdapter;
import com.calbedor.main.club.adapter.TopicListAdapter;
import com.calbedor.main.club.bean.ListDataResult;
import com.calbedor.main.club.bean.RecommentEntity;
import com.calbedor.main.club.bean.Result;
import com.calbedor.main.club.bean.ShareImageBean;
import com.calbedor.main.club.bean.ShareImageBitmapBean;
import com.calbedor.main.club.bean.TopicEntity;
import com.calbedor.main.club.constant.ClubUmsParam;
import com.calbedor.main.club.listener.ClubSinglePlayManage;
import com.calbedor.main.club.listener.ToActivityListener;
import com.calbedor.main.club.listener.YoungSinglePlayManage;
import com.calbedor.main.club.servant.ClubDianZanOldServant;
import com.calbedor.main.club.servant.ClubDianZanServant;
import com.calbedor.main.club.servant.ShareSRCodeServant;
import com.calbedor.main.club.servant.TopicListInfoServant;
import com.calbedor.main.club.utils.PageTimeUtils;
import com.calbedor.main.club.utils.PluginUtil;
import com.calbedor.main.club.utils.PvAnalyticsUtil;
import com.calbedor.main.club.utils.ShareImageUtils;
import com.calbedor.main.club.view.FlowLayout;
import com.calbedor.mainlib.business.analysis.UmsAnalytics;
import com.calbedor.mainlib.business.ui.commonbrowser.activity.CommBrowserActivity;
import com.calbedor.mainlib.business.view.share.AHShare;
import com.calbedor.mainlib.business.view.share.AHShareDrawer;
import com.calbedor.mainlib.common.bean.CommonResultEntity;
import com.calbedor.mainlib.common.bean.ShareEventEntity;
import com.calbedor.mainlib.common.user.UserHelper;
import com.calbedor.mainlib.common.util.IntentHelper;
import com.calbedor.mainlib.common.util.LogUtil;
import com.calbedor.mainlib.common.view.AHErrorLayout;
import com.calbedor.mainlib.utils.NetUtil;
import com.calbedor.net.cache.AHCache;
import com.calbedor.net.core.EDataFrom;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.net.error.AHError;
import com.calbedor.operatesdk.common.visibility.OperateReportManager;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 论坛-帖子列表
 */
public class TopicListTypeFragment extends BaseScrollableFragment  implements AdapterView.OnItemClickListener{

    private static final String IS_FROM_CAR = "isfromcar";
    /**
     * SERIES_ID also serves as the PV parameter name for the series id in
     * createPvParamsForQuality.
     */
    private static final String SERIES_ID = "seriesid";
    private static final String ACTION_KEY = "action_key";
    /**
     * Sent as the userName field of the JSON built by generateMiniProgramIntentUrl for Wechat
     * shares.
     */
    private static final String MINI_PROGRAM_USER_NAME = "gh_placeholder";
    /**
     * Request code handed to the login screen when a logged-out user taps like in zan.
     */
    private static int LOGIN_REQUEST_CODE = 1002;
    /**
     * Page count taken from the page-one response; loadMore compares the incremented mPageIndex
     * against it. It starts at 0, so a load-more before any page-one response lands at once in the
     * no-more branch.
     */
    private int totalPage;

    /**
     * Value of the fromtype argument. FROM_GAME (1000) selects the mode whose forum fields all
     * come from arguments; any other value selects the host-activity or club-series mode.
     */
    private int mFromType;
    //精选标签
    private static final int ALL_JING_XUAN_LABEL = 0;
    private static final float JING_XUAN_LABEL_TEXT_SIZE = 12;
    /**
     * Label sizes in pixels, converted from 36, 10 and 15 dp in onCreate because the conversion
     * needs the Activity. setLabel uses them for label height, label spacing and the side margins
     * of the header row.
     */
    private int JING_XUAN_LABEL_HEIGH ;
    private int JING_XUAN_LABEL_MARGIN ;
    private int JING_XUAN_LAYTOUT_MARGIN ;
    /**
     * Labels per row. setLabel multiplies it by the line count to cap how many tags are drawn, and
     * divides the free width by it.
     */
    private int LINE_MAX_LABEL_NUMBER = 4;
    private int mBbsId;
    private String mBbsType;


    /**
     * 论坛标签父布局
     */
    private FlowLayout mSubTabTagView;
    /**
     * 论坛标签集合
     */
    private ArrayList<RecommentEntity> jinHuaTags;
    /**
     * Set true when page one brought tags that were laid out, false when it brought none; the tag
     * view itself is set GONE in both cases.
     */
    private boolean isHeadVisible;
    /**
     * Host screen, assigned only outside FROM_GAME mode and only when the host is a
     * TopicListActivity; null otherwise.
     */
    private TopicListActivity activity;
    /**
     * Club id returned by each host-mode response and copied into activity.clubInfo, so later
     * requests use it.
     */
    private int mClubId = 0;
    private View mainView;
    /**
     * Created lazily by getBusinessAdapter, the only place here that builds it. initView attaches
     * listeners to it right after setting the list adapter, so it must exist by then.
     */
    public TopicListAdapter adapter;
    private AHRefreshableListView topicView;
    private AHErrorLayout errorLayout;
    private static final int FIRST_PAGE = 1;
    private static final int PAGE_SIZE_50 = 50;
    /**
     * 1-based page of the last request. loadMore increments it before fetching; the offline and
     * failure paths step it back, never below 1.
     */
    private int mPageIndex = 1;
    /**
     * Quality flag from the "quality" argument: "1" gives eight labels and two label lines, and
     * "0" enables the cache fallback and page-time upload. It stays "" in FROM_GAME mode, where
     * requests pass "0" directly.
     */
    private String quality = "";
    /**
     * Mirrors setMenuVisibility; ad loading and the manual-refresh PV run only while it is true.
     */
    private boolean mMenuVisible = false;
    private boolean mIsUserManual = true;
    /**
     * True until the first getTopicList or refresh passes. getTopicList loads stream ads only
     * while it is still true, and refresh only once it is false, so each load requests ads from
     * one place.
     */
    private boolean fristInit = true;
    /**
     * Backing list handed to the adapter: refreshComplete replaces its contents, loadMoreComplete
     * appends to it, and removeSameItem compares new data against its tail.
     */
    private List<TopicEntity> topicEntityList = new ArrayList<TopicEntity>();
    /**
     * At most one request is kept: getTopicList cancels the previous servant before creating a new
     * one, and onDestroy cancels the last.
     */
    private TopicListInfoServant mTopicListServant;
    /**
     * Sort condition compared with activity.condition to tell the adapter the list is ordered by
     * publish time. In FROM_GAME mode it is compared with "0", which is always false.
     */
    private static final String ORDER_CONDITION_LASTED_PUBLISH = "2";
    private static final String TOPIC_QUALITY_SYMBOL = "1";
    private static final String TOPIC_NORMAL_SYMBOL = "0";
    /**
     * Text for the empty state, meaning "no posts yet".
     */
    private static final String NO_TOPIC = "暂无帖子";
    private static final String JING_TEXT = "精";
    private static final int FROM_GAME = 1000;
    private String mSeriesId = "0";
    private String mBbsName;
    /**
     * Ad keyword: the forum name with every "论坛" removed, built in createAdvertTools and passed to
     * each ad load. It stays "" when no mode sets it.
     */
    private String keyword = "";
    private static final String INIT_TIME = "init_time";
    /**
     * Broadcast sent on every item click and received by mBroadcastReceiver while the fragment is
     * resumed; its INIT_TIME extra resets mCurrentTime.
     */
    public static final String BROADCAST_INIT_TIME_ACTION = "com.calbedor.main.club.inittime.action";
    /**
     * Instance guard used only in onItemClick, with a 2000 ms window. The other click handlers use
     * the static ClickUtil.isFastDoubleClick.
     */
    private ClickUtil clickUtil;
    /**
     * Start time in ms of the current dwell period for club-series PVs. 0 means no period is
     * running, so createCarSerisePv records nothing.
     */
    private long mCurrentTime = 0;
    /**
     * Set once getTopicList gets past its offline check; from then on refreshCurrPageAd does
     * nothing.
     */
    private boolean isCreate = false;
    private boolean isReport;
    /**
     * Set by onItemClick and cleared in onPause, where it also zeroes mCurrentTime.
     */
    private boolean mIsClickItem = false;
    /**
     * Copy of the latest non-empty tag list, refilled on each page-one host-mode or FROM_GAME
     * response.
     */
    private ArrayList<RecommentEntity> mEntities = new ArrayList<RecommentEntity>();
    private boolean isVisibleToUser;
    private String abValue;
    int topicPageId;
    /**
     * Receives the topic when its share button is tapped; with no listener set, the tap does
     * nothing.
     */
    private ToActivityListener toActivityListener;
    public void setToActivityListener(ToActivityListener listener) {
        toActivityListener = listener;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registers the page with PageTimeUtils under id 183002 before super.onCreate runs.
        PageTimeUtils.getInstance().pageCreate(this,183002);

        super.onCreate(savedInstanceState);
        JING_XUAN_LABEL_HEIGH = ScreenUtils.dpToPxInt(getActivity(), 36);
        JING_XUAN_LABEL_MARGIN = ScreenUtils.dpToPxInt(getActivity(), 10);
        JING_XUAN_LAYTOUT_MARGIN = ScreenUtils.dpToPxInt(getActivity(), 15);
    }

    private boolean isVisibleUser = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        clickUtil = new ClickUtil();
        // Without arguments no mode field is set and createAdvertTools is skipped, so onCreateView
        // only builds the view and makes no request.
        if(getArguments() != null ) {
            Bundle bundle = getArguments();
            mFromType = getArguments().getInt("fromtype");
            // FROM_GAME mode takes forum id, series id, type and name from lowercase keys, and no
            // host activity is kept.
            if (mFromType == FROM_GAME) {
                mBbsId = getArguments().getInt("bbsid");
                mSeriesId = getArguments().getString("seriesid");
                mBbsType =  getArguments().getString("bbstype");
                mBbsName =  getArguments().getString("bbsname");
            } else {
                if(getActivity() instanceof TopicListActivity){
                    activity = (TopicListActivity) getActivity();
                }

                if (getArguments() != null) {
                    // Club-series mode reads the same fields under camel-case keys. Otherwise only
                    // the series id is read, and the forum comes from activity.clubInfo.
                    mIsFromClubSeries = bundle.getBoolean("isFromClubSeries");
                    if (mIsFromClubSeries) {
                        mBbsId = bundle.getInt("bbsId");
                        mSeriesId = bundle.getString("seriesId");
                        mBbsType = bundle.getString("bbsType");
                        mBbsName = bundle.getString("bbsName");
                    } else {
                        mSeriesId = bundle.getString("seriesid");
                    }
                }
                boolean needPlay = true;
                // Stream ads are enabled for both non-game modes; FROM_GAME mode does not call
                // this here.
                setIsNeedLoadAdvert(needPlay);
                fristInit = true;
                LogUtil.e("tdbg","---typelist--onCreateView----"+this);
                quality = bundle.getString("quality");
                // The quality argument is dereferenced at once, so it must be present in this
                // mode. "1" sets mLabelCount to 8, and any other value sets it to 4.
                mLabelCount = quality.equals(TOPIC_QUALITY_SYMBOL) ? 8 : 4;
            }


            // Runs after activity, mBbsType and mBbsName are set, because the ad keyword is
            // derived from them.
            createAdvertTools();
        }
        mainView = inflater.inflate(R.layout.club_topics_fragment, null);
        initView();
        // Initial load. Host mode fetches page one with the host's sort condition and quality;
        // club-series mode uses its series id and "0" for both order and quality. FROM_GAME mode
        // fetches nothing here and waits for a refresh.
        if (activity != null) {
            if(activity.clubInfo != null){
                getTopicList(activity.clubInfo.getBbsType(), String.valueOf(activity.clubInfo.getBbsId()), "0", FIRST_PAGE, activity.condition, quality);
            }
        } else {
            if (mIsFromClubSeries) {
                getTopicList(mBbsType, String.valueOf(mBbsId), mSeriesId, FIRST_PAGE, "0","0");
            }
        }
        return mainView;
    }
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        LogUtil.v("tlog", "tlog===setUserVisibleHint===isVisibleToUser=" + isVisibleToUser);
        super.setUserVisibleHint(isVisibleToUser);
        // Stored for getTopicList and refresh, which load stream ads only while both this and
        // mMenuVisible are true.
        this.isVisibleToUser = isVisibleToUser;
        if(isVisibleUser){
            TipViewController.hideTip(topicView);
        }
    }

    @Override
    protected String getStreamAdvertIds() {
        // Chooses one of three fixed ad-id lists by forum type: "c", "a", or anything else. The
        // same choice is made in FROM_GAME mode, in host mode from clubInfo, and in club-series
        // mode. "" is returned when the host has no clubInfo or no mode applies.
        String ids="";
        if (mFromType == FROM_GAME) {
            if (mBbsType.equals("c")) {
                ids = "3091" + "," + "3092" + "," + "3093" + "," + "3094" + "," + "3134";
                return ids;
            }
            else if (mBbsType.equals("a")) {
                ids = "3104" + "," + "3106" + "," + "3108" + "," + "3135" + "," + "3136";
                return ids;
            }
            else {
                ids = "3095" + "," + "3098" + "," + "3100" + "," + "3137" + "," + "3138";
                return ids;
            }
        } else {
            if(activity != null){
                if(activity.clubInfo!= null){
                    if (activity.clubInfo.getBbsType().equals("c")) {
                        ids = "3091" + "," + "3092" + "," + "3093" + "," + "3094" + "," + "3134";
                        return ids;
                    }
                    else if (activity.clubInfo.getBbsType().equals("a")) {
                        ids = "3104" + "," + "3106" + "," + "3108" + "," + "3135" + "," + "3136";
                        return ids;
                    }
                    else {
                        ids = "3095" + "," + "3098" + "," + "3100" + "," + "3137" + "," + "3138";
                        return ids;
                    }
                }
            } else if(mIsFromClubSeries){
                if (mBbsType.equals("c")) {
                    ids = "3091" + "," + "3092" + "," + "3093" + "," + "3094" + "," + "3134";
                    return ids;
                }
                else if (mBbsType.equals("a")) {
                    ids = "3104" + "," + "3106" + "," + "3108" + "," + "3135" + "," + "3136";
                    return ids;
                }
                else {
                    ids = "3095" + "," + "3098" + "," + "3100" + "," + "3137" + "," + "3138";
                    return ids;
                }
            }
        }
        return "";
    }

    @Override
    protected BaseAdapter getBusinessAdapter() {
        // Created on first call, so the base class and initView share one instance.
        if (adapter == null) {
            adapter = new TopicListAdapter(getActivity());
        }
        return adapter;
    }
    @Override
    int getCurrPageIndex() {
        return mPageIndex;
    }


    @Override
    public void refreshCurrPageAd() {
        // Acts only once the adapter exists and before the first request passes its offline check.
        // After that, ads come from the loadTopicListAd calls in getTopicList, refresh and
        // loadMore.
        if (adapter != null && !isCreate) {
            refreshCurrpageAd(getCurrPageIndex(), keyword);
        }
    }

    public AHShareDrawer shareDrawer;
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * 初始化UI
     */
    private void initView() {

        // Views are looked up in mainView, so onCreateView must inflate it before calling
        // initView.
        shareDrawer = (AHShareDrawer) mainView.findViewById(R.id.more_drawer);

        errorLayout = (AHErrorLayout) mainView.findViewById(R.id.topic_list_error_view);

        errorLayout.setNoDataContent(NO_TOPIC);
        // Starts in error type 4; getTopicList and refreshComplete later switch it between types
        // 1, 4 and 6 as network and data state change.
        errorLayout.setErrorType(4);
        errorLayout.setActionListener(new AHErrorLayout.LoadActionListener() {
            @Override
            public void onNoDataStatusAction(View view) {
                // Both retry actions do the same thing. In club-series mode pull refresh is
                // disabled, so it is enabled just long enough for startRefreshing to run and then
                // disabled again. mIsFailedClick marks the retry for onPullToRefresh.
                if (mIsFromClubSeries) {
                    mIsFailedClick = true;
                    topicView.setPullRefreshEnabled(true);
                    topicView.startRefreshing(true);
                    topicView.setPullRefreshEnabled(false);
                } else {
                    topicView.startRefreshing(true);
                }
            }

            @Override
            public void onFailStatusAction(View view) {
                if (mIsFromClubSeries) {
                    mIsFailedClick = true;
                    topicView.setPullRefreshEnabled(true);
                    topicView.startRefreshing(true);
                    topicView.setPullRefreshEnabled(false);
                } else {
                    topicView.startRefreshing(true);
                }
            }
        });

        topicView = (AHRefreshableListView) mainView.findViewById(R.id.lv_topic_list_content);

        topicView.setOnItemClickListener(this);
        ((ListView) topicView.getListView()).setOverScrollMode(View.OVER_SCROLL_NEVER);
        topicView.setBackgroundColor(Color.TRANSPARENT);
        // 默认不显示footer
        topicView.showFooter(false);
        // getRealAdapter(2) comes from the base class; from here on, adapter is used directly to
        // attach the row listeners.
        topicView.setAdapter(getRealAdapter(2));

        adapter.setOnUserInfoClickListener(new TopicListAdapter.UserInfoClickListener() {

            @Override
            public void onUserInfoClick(String userid, String username) {
                PluginUtil.viewUserDetailInfo(getActivity(), userid, username, "13");
            }
        });

        adapter.setOnClickBelongTagListener(new TopicListAdapter.onClickBelongTagListener() {
            @Override
            public void onBlongTag(TopicEntity bean) {



                // With no tags loaded, the tap has nothing to open.
                if (jinHuaTags == null || jinHuaTags.size() == 0) {
                    return;
                }

                RecommentEntity recommentEntity = new RecommentEntity();

                // Scans every tag for the topic's tag id. Each match sends a PV, and the last
                // match wins.
                for (int i = 0; i < jinHuaTags.size(); i++) {
                    if (jinHuaTags.get(i).getId() == bean.getBelongtagBeans().getTagid()) {
                        recommentEntity = jinHuaTags.get(i);
                        PvAnalyticsUtil.createClickZanMorePvForItem(1,
                                recommentEntity.getId());
                    }
                }


                // Tag id 0 (ALL_JING_XUAN_LABEL) opens the full category screen with order 0; any
                // other id opens that category's topic list.
                if (recommentEntity.getId() == ALL_JING_XUAN_LABEL) {
                    //全部标签ID为0
                    final Intent intent = new Intent(getActivity(), JingHuaTypeListActivity.class);
                    intent.putParcelableArrayListExtra("category_key", jinHuaTags);
                    intent.putExtra("bbs_id", bean.getBbsId());
                    intent.putExtra("bbs_type", bean.getBbsType());
                    intent.putExtra("bbs_order_by", ALL_JING_XUAN_LABEL);
                    startActivity(intent);
                } else {
                    final Intent intent = new Intent(getContext(), JinghuaTopicListActivity.class);
                    intent.putExtra("categoryId", recommentEntity.getId());
                    intent.putParcelableArrayListExtra("category_key", jinHuaTags);
                    intent.putExtra("bbs_id", bean.getBbsId());
                    intent.putExtra("bbs_type", bean.getBbsType());
                    intent.putExtra("bbs_order_by", 0);
                    intent.putExtra("bbs_type_jin", 0);
                    startActivity(intent);

                }

            }
        });


        adapter.setOnShareClickListener(new TopicListAdapter.ShareClickListener() {
            @Override
            public void onShareClick(TopicEntity bean) {
                if (toActivityListener != null) {
                    toActivityListener.onTypeClick(bean);
                }
            }
        });


        adapter.setReplycountsClickListener(new TopicListAdapter.ReplycountsClickListener() {
            @Override
            public void onmoreClick(TopicEntity bean) {
                //跳转到视频帖详情
                if (bean.getIspoll() == 80) {
                    // Posts with ispoll 80 open the video detail deep link, carrying the topic id
                    // and video id.
                    Uri uri =
                            Uri.parse("autohome://club/videotopicdetail")
                                    .buildUpon()
                                    .appendQueryParameter(String.valueOf("topicid"), String.valueOf(bean.getTopicId()))
                                    .appendQueryParameter(String.valueOf("videoid"), String.valueOf(bean.getVideoId())).build();
                    Intent intentVideo = new Intent(Intent.ACTION_VIEW, uri);

                    IntentHelper.startActivity(getActivity(), intentVideo);

                } else {
                    // Other posts open the comment view of the topic detail, guarded against fast
                    // double taps. The click PV with first argument -10 is sent even when the tap
                    // is ignored.
                    if (isAdded() && bean != null) {
                        if (!ClickUtil.isFastDoubleClick()) {
                            PluginUtil.launch2TopicDetailComment(getActivity(), bean.getTopicId(), bean.getTitle(), bean.getBbsId(), bean.getBbsType(), 1);

                        }
                    }
                    PvAnalyticsUtil.createHomePageSelectedClickPV(-10,0,bean.getPvid(),String.valueOf(bean.getTopicId()),abValue);
                }
            }
        });


        adapter.setZanClickListener(new TopicListAdapter.ZanClickListener() {
            @Override
            public void onmoreClick(TopicEntity item) {
                // zan sends the like or, when logged out, opens login; the like PV is sent in
                // either case.
                zan(item);
                PvAnalyticsUtil.createClickZanMorePvForItem(0,
                        item.getTopicId());

            }
        });

        adapter.setOnVideoContentClickListener(new TopicListAdapter.ContentClickListener() {
            @Override
            public void onContentClick(TopicEntity bean, int pos) {
                //跳转到视频帖详情
                if (!ClickUtil.isFastDoubleClick()) {
                    // Same deep link as the reply-count handler, but guarded against fast double
                    // taps.
                    Uri uri =
                            Uri.parse("autohome://club/videotopicdetail")
                                    .buildUpon()
                                    .appendQueryParameter(String.valueOf("topicid"), String.valueOf(bean.getTopicId()))
                                    .appendQueryParameter(String.valueOf("videoid"), String.valueOf(bean.getVideoId())).build();
                    Intent intentVideo = new Intent(Intent.ACTION_VIEW, uri);

                    IntentHelper.startActivity(getActivity(), intentVideo);
                }
            }
        });

        adapter.setOnVideoUserClickListener(new TopicListAdapter.UserClickListener() {
            @Override
            public void onUserClick(TopicEntity bean) {
                //跳转到用户详情页面
                if (isAdded()) {
                    if (!ClickUtil.isFastDoubleClick()) {
                        PluginUtil.viewUserDetailInfo(getActivity(), String.valueOf(bean.getUserId()), bean.getUserName(), "0");
                        PvAnalyticsUtil.createHomePageSelectedClickPV(-6,0,bean.getPvid(),String.valueOf(bean.getUserId()),abValue);
                    }
                }
            }
        });

        topicView.setPullToRefreshCallback(new RefreshableView.PullToRefreshCallback() {

            @Override
            public boolean onPullToRefresh(boolean isUserManual) {
                // 如果无网络情况下，则直接返回不进行刷新操作

                if (!NetUtil.CheckNetState()) {
                    // Offline, the spinner is stopped at once and true is returned, so no request
                    // is made and the list stays as it is.
                    topicView.onRefreshComplete();
                    AHCustomToast.makeTextShow(getActivity(), Toast.LENGTH_SHORT, "当前网络不可用，请检查网络设置");
                    return true;
                }

                // Recorded for the PV code in getTopicList, which ends the manual-refresh PV only
                // when this is true.
                mIsUserManual = isUserManual;
                if (mIsFailedClick && !NetUtil.CheckNetState()) {
                    errorLayout.setErrorType(1);
                    mIsFailedClick = false;
                } else {
                    refresh();
                }
                return true;
            }
        });

        topicView.setLoadMoreCallback(new RefreshableView.LoadMoreCallback() {

            @Override
            public boolean onLoadMore(boolean isUserManual) {
                // Ads are requested for every load-more; loadMore itself checks the network and
                // totalPage.
                mIsUserManual = isUserManual;
                setIsNeedLoadAdvert(true);
                loadMore();
                return true;
            }
        });

        View header = LayoutInflater.from(getActivity()).inflate(R.layout.club_jing_header, null);
        // Tag labels live in a FlowLayout inside a list header, so they scroll with the topics.
        mSubTabTagView = (FlowLayout) header.findViewById(R.id.sub_tab_tag);

        topicView.addHeaderView(header);

        if (mFromType == FROM_GAME) {
            // Pull refresh is disabled in FROM_GAME and club-series modes. Club-series refreshes
            // briefly re-enable it around startRefreshing, in onRefresh and in the error-layout
            // retries.
            topicView.setPullRefreshEnabled(false);

        }
        if (mIsFromClubSeries) {
            topicView.setPullRefreshEnabled(false);
        }
    }

    public AHShare mShare;

    private void zan(TopicEntity item) {
        // When logged in, two like requests go out. The old servant gets only the topic id as a
        // string, and its result is just logged. The new one gets the image URL chosen below plus
        // user, forum and topic fields, and three flags: empty title, a fixed true, and empty
        // video id. When logged out, login opens with LOGIN_REQUEST_CODE and no like is sent.
        if (UserHelper.isLogin()) {
            ClubDianZanServant clubDianZanServant  = new ClubDianZanServant();
            ClubDianZanOldServant clubDianZanOldServant =new ClubDianZanOldServant();
            clubDianZanOldServant.getRequestParams( item.getTopicId() + "", new ResponseListener<CommonResultEntity>() {
                @Override
                public void onReceiveData(CommonResultEntity data, EDataFrom eStepType, Object tag) {
                    Log.i("帖子列表点赞","帖子列表点赞成功");
                }
                @Override
                public void onFailure(AHError ahError, Object errorTag) {
                    super.onFailure(ahError, errorTag);
                }
            });



            // Image choice: ispoll 80 takes the video cover when present. Other topics take
            // jximgs, then jhImgs, and keep only the first comma-separated URL, e.g. "a.jpg,b.jpg"
            // gives "a.jpg".
            if (item.getIspoll()==80){
                if (item.getVideoinfo() != null && !TextUtils.isEmpty(item.getVideoinfo().getVideoimg())){
                    imageUrl = item.getVideoinfo().getVideoimg();
                }
            }else {
                if (!TextUtils.isEmpty(item.getJximgs())){
                    imageUrl = item.getJximgs();
                }else if (!TextUtils.isEmpty(item.getJhImgs())){
                    imageUrl = item.getJhImgs();
                }
                if (!TextUtils.isEmpty(imageUrl)){
                    String[] imgurlsss = imageUrl.split(",");
                    for (int i = 0; i < imgurlsss.length; i++) {
                        imageUrl = imgurlsss[0];
                    }
                }

            }
            clubDianZanServant.getRequestParams(
                    imageUrl,
                    item.getUserId(), item.getBbsId(), item.getBbsType(),
                    item.getTopicId(),
                    item.getPvid(),
                    TextUtils.isEmpty(item.getTitle()),
                    true,
                    TextUtils.isEmpty(item.getVideoId()),
                    null

            );
        } else {
            PluginUtil.launchLoginForResult(getActivity(),LOGIN_REQUEST_CODE);
        }
    }

    /**
     * 点赞需要的数据
     */
    private String imageUrl = "";

    /**
     * 生成小程序跳转Path
     */
    private String generateMiniProgramIntentUrl() {
        // Builds {"path": ..., "userName": MINI_PROGRAM_USER_NAME}. With topic 123 the path is
        // view/club/detail/detail?id=123&type=0; with no mTopicPageEntity the id is 0. On
        // JSONException the trace is printed and whatever was already put is returned.
        JSONObject jsonObject = new JSONObject();
        try {
            if (mTopicPageEntity != null) {
                jsonObject.put("path", "view/club/detail/detail?id=" +
                        mTopicPageEntity.getTopicId() + "&type=0");
            } else {
                jsonObject.put("path", "view/club/detail/detail?id=0&type=0");
            }
            jsonObject.put("userName", MINI_PROGRAM_USER_NAME);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    /**
     * 分享调整PV
     */
    private ShareEventEntity mShareEventEntity;

    /**
     * 是否是结束加载图片，默认是true
     */
    private boolean isLoadingFinshShare = true;
    /**
     * Created on first share and then reused by both the interceptor and initShareImage.
     */
    private ShareSRCodeServant mShareSRCodeServant;
    /**
     * Used only as a counter: callbacks call countDown and check getCount, and nothing awaits it.
     * Its start value is the number of image loads in loadShareImage, 3 with a topic image and 2
     * without. The share fires when the last load reports.
     */
    private CountDownLatch mCountDownLatch;
    /**
     * Topic that the share image describes. The share interceptor and the image code dereference
     * it, so it must be set before a Wechatfriends share starts.
     */
    private TopicEntity mTopicPageEntity = null;
    /**
     * Topic images for the share card; cleared after each share and after a QR failure.
     */
    private List<ShareImageBitmapBean> bitmapList = new ArrayList<>();
    /**
     * QR image loaded from the URL that ShareSRCodeServant returns; userHead holds the author
     * avatar or the default avatar.
     */
    private Bitmap shareImageBitmap;
    private Bitmap userHead;

    /**
     * 朋友圈分享时拦截，先生成分享图片再分享
     */
    AHShareItemAdapter.ItemClickInterceptor mItemClickInterceptor = new AHShareItemAdapter.ItemClickInterceptor() {
        @Override
        public boolean onInterceptShare(AHBaseShareDrawer.SharePlatform platform, int position) {
            // Only Wechatfriends is intercepted; every other platform shares directly.
            return platform == AHBaseShareDrawer.SharePlatform.Wechatfriends;
        }

        @Override
        public void doInterceptShare(final AHBaseShare ahBaseShare, final ShareInfoBean shareInfoBean,
                AHBaseShareDrawer.SharePlatform platform) {
            // Sequence: PV, then the offline check, then a progress dialog that initShareImage's
            // callbacks close. The success of this first QR request only starts initShareImage,
            // which issues its own request and uses that result.
            PvAnalyticsUtil.postShareTypePv("7", "" + topicPageId, "3");
            if (!NetUtil.CheckNetState()) {
                AHCustomToast.makeTextShow(getActivity(), Toast.LENGTH_SHORT, "当前网络不可用，请检查网络设置");
                return;
            }
            if (mShareSRCodeServant == null) {
                mShareSRCodeServant = new ShareSRCodeServant();
            }
            showProgressDialog();
            mShareSRCodeServant.getRequestParams(getActivity(), mTopicPageEntity.getTopicId(), new ResponseListener<Result<String>>() {
                @Override
                public void onReceiveData(Result<String> data, EDataFrom from, Object tag) {
                    // isClick is true and isH5Share false, so the finished image goes back through
                    // ahBaseShare with the drawer's shareInfoBean.
                    initShareImage(mTopicPageEntity.getTopicId(), true, false, ahBaseShare, shareInfoBean);
                }

                @Override
                public void onFailure(AHError error, Object tag) {
                    hideProgressDialog();
                    AHCustomToast.makeTextShow(getActivity(), Toast.LENGTH_SHORT, "分享失败");
                }
            });
        }
    };

    AHBaseShareDrawer.ShareClickInteceptor inteceptor = new AHBaseShareDrawer.ShareClickInteceptor() {
        @Override
        public void intercept(AHBaseShareDrawer.SharePlatform platform, ShareInfoBean entity) {
            // Each known platform adds a "go" parameter with its platform value and sends a
            // share-type PV with its code. After the switch, every platform gets cont=4, and
            // contentUrl is rebuilt with these parameters by AHShare.generateUrl.
            HashMap<String, String> map = new HashMap<>();
            switch (platform) {
                case CarFriend:
                    map.put("go", "" + AHBaseShareDrawer.SharePlatform.CarFriend.value());
                    PvAnalyticsUtil.postShareTypePv("7", "" + topicPageId, "9");
                    break;
                // Wechat shares become type 6, with the mini-program JSON as intentUrl.
                case Wechat:
                    map.put("go", "" + AHBaseShareDrawer.SharePlatform.Wechat.value());
                    // 微信好友分享为小程序
                    entity.type = 6;
                    entity.intentUrl = generateMiniProgramIntentUrl();
                    PvAnalyticsUtil.postShareTypePv("7", "" + topicPageId, "2");
                    break;
                case Wechatfriends:
                    map.put("go", "" + AHBaseShareDrawer.SharePlatform.Wechatfriends.value());
                    // Type 2 is set only once a share image bean has been built by
                    // initBitmapShare.
                    if (mShareImageBean != null) {
                        entity.setType(2);
                    }
                    PvAnalyticsUtil.postShareTypePv("7", "" + topicPageId, "3");
                    break;
                case QQ:
                    map.put("go", "" + AHBaseShareDrawer.SharePlatform.QQ.value());
                    PvAnalyticsUtil.postShareTypePv("7", "" + topicPageId, "1");
                    break;
                case QQzone:
                    map.put("go", "" + AHBaseShareDrawer.SharePlatform.QQzone.value());
                    PvAnalyticsUtil.postShareTypePv("7", "" + topicPageId, "5");
                    break;
                case Alipay:
                    map.put("go", "" + AHBaseShareDrawer.SharePlatform.Alipay.value());
                    PvAnalyticsUtil.postShareTypePv("7", "" + topicPageId, "8");
                    break;
                case Sina:
                    map.put("go", "" + AHBaseShareDrawer.SharePlatform.Sina.value());
                    PvAnalyticsUtil.postShareTypePv("7", "" + topicPageId, "0");
                    break;
                default:
                    break;
            }
            map.put("cont", "4");
            AHShare ahShare = new AHShare(getActivity());
            entity.contentUrl = ahShare.generateUrl(entity.contentUrl, map);
        }
    };

    AHBaseShareDrawer.ShareCallback callback = new AHBaseShareDrawer.ShareCallback() {
        @Override
        public void onStart(AHBaseShareDrawer.SharePlatform media) {

        }

        @Override
        public void onError(AHBaseShareDrawer.SharePlatform media, Throwable throwable) {
            Log.i("860share", "onError");
        }

        @Override
        public void onComplete(AHBaseShareDrawer.SharePlatform media) {
            Log.i("860share", "onComplete");
            // Success PVs reuse the interceptor's platform codes, e.g. Wechat 2, Wechatfriends 3,
            // QQ 1, Sina 0.
            switch (media) {
                case CarFriend:
                    PvAnalyticsUtil.postShareSuccessPv("7", "" + topicPageId, "9");
                    break;
                case Wechat:
                    PvAnalyticsUtil.postShareSuccessPv("7", "" + topicPageId, "2");
                    break;
                case Wechatfriends:
                    PvAnalyticsUtil.postShareSuccessPv("7", "" + topicPageId, "3");
                    break;
                case QQ:
                    PvAnalyticsUtil.postShareSuccessPv("7", "" + topicPageId, "1");
                    break;
                case QQzone:
                    PvAnalyticsUtil.postShareSuccessPv("7", "" + topicPageId, "5");
                    break;
                case Alipay:
                    PvAnalyticsUtil.postShareSuccessPv("7", "" + topicPageId, "8");
                    break;
                case Sina:
                    PvAnalyticsUtil.postShareSuccessPv("7", "" + topicPageId, "0");
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onCancel(AHBaseShareDrawer.SharePlatform media) {
            Log.i("860share", "onCancel");
        }
    };

    /**
     * Sets the latch to 3 when the topic has jhImgs and 2 otherwise, then asks ShareSRCodeServant
     * for the QR image URL for topicId. A non-empty result goes to loadShareImage. An empty result
     * always closes the dialog with a "share failed" toast; a request failure does so only when
     * isClick.
     */
    private void initShareImage(int topicId, final boolean isClick, final boolean isH5Share, final AHBaseShare ahBaseShare, final ShareInfoBean shareInfoBean) {
        if (mShareSRCodeServant == null) {
            mShareSRCodeServant = new ShareSRCodeServant();
        }

        if (mTopicPageEntity != null) {
            //        获取热点图片
            if (mTopicPageEntity.getJhImgs() != null) {
                mCountDownLatch = new CountDownLatch(3);
            } else {
                mCountDownLatch = new CountDownLatch(2);
            }
        } else {
            mCountDownLatch = new CountDownLatch(2);
        }
        mShareSRCodeServant.getRequestParams(getActivity(), topicId, new ResponseListener<Result<String>>() {
            @Override
            public void onReceiveData(Result<String> data, EDataFrom from, Object tag) {
                if (!TextUtils.isEmpty(data.result)) {
                    loadShareImage(data.result, isClick, isH5Share, ahBaseShare, shareInfoBean);
                } else {
                    hideProgressDialog();
                    AHCustomToast.makeTextShow(getActivity(), Toast.LENGTH_SHORT, "分享失败");
                }
            }

            @Override
            public void onFailure(AHError error, Object tag) {
                if (isClick) {
                    hideProgressDialog();
                    AHCustomToast.makeTextShow(getActivity(), Toast.LENGTH_SHORT, "分享失败");
                }
            }
        });
    }

    private void loadShareImage(String data, final boolean isClick, final boolean isH5Share, final AHBaseShare ahBaseShare, final ShareInfoBean shareInfoBean) {
        // The topic image loads only when jhImgs is non-null, which matches the latch count of 3.
        // A failure still counts down, adding the default logo marked with true, so the share goes
        // ahead without the topic image.
        if (mTopicPageEntity.getJhImgs() != null) {
            //        获取热点图片
            AHPictureHelper.getInstance().loadBitmap(mTopicPageEntity.getJhImgs(), new BitmapLoadListener() {
                @Override
                public void onSuccess(String uri, final Bitmap data) {
                    bitmapList.add(new ShareImageBitmapBean(data));
                    mCountDownLatch.countDown();
                    // Whichever of the callbacks brings the count to 0 shares, provided the QR
                    // image has arrived (isLoadingFinshShare) and the share was clicked. After
                    // sharing, the flag is cleared and bitmapList emptied, so a later callback
                    // cannot share twice.
                    if (mCountDownLatch.getCount() == 0 && isLoadingFinshShare && isClick) {
                        hideProgressDialog();
                        if (isH5Share) {
                            ShareInfoBean temp = new ShareInfoBean(shareTitle, "", shareUrl,
                                    shareImageLogoUrl);
                            temp = initBitmapShare(temp);
                            shareToWXCircleImage(temp);
                        } else {
                            ahBaseShare.shareToWechatFriends(initBitmapShare(shareInfoBean));
                        }
                        isLoadingFinshShare = false;
                        bitmapList.clear();
                    }
                }

                @Override
                public void onFailure(String uri, Throwable e) {

                    bitmapList.add(new ShareImageBitmapBean(AHBitmapFactory.decodeResource(getResources(),
                            R.drawable.logo_default_big),true));
                    mCountDownLatch.countDown();
                    if (mCountDownLatch.getCount() == 0 && isLoadingFinshShare && isClick) {
                        hideProgressDialog();
                        if (isH5Share) {
                            ShareInfoBean temp = new ShareInfoBean(shareTitle, "", shareUrl,
                                    shareImageLogoUrl);
                            temp = initBitmapShare(temp);
                            shareToWXCircleImage(temp);
                        } else {
                            ahBaseShare.shareToWechatFriends(initBitmapShare(shareInfoBean));
                        }
                        isLoadingFinshShare = false;
                        bitmapList.clear();
                    }
                }
            });
        }

        // QR image load. Success reopens the gate for this attempt. Failure closes it and does not
        // count down, so the count never reaches 0 and no share happens.
        AHPictureHelper.getInstance().loadBitmap(data, new BitmapLoadListener() {
            @Override
            public void onSuccess(String uri, final Bitmap data) {
                isLoadingFinshShare = true;
                shareImageBitmap = data;
                mCountDownLatch.countDown();
                if (mCountDownLatch.getCount() == 0 && isLoadingFinshShare && isClick) {
                    hideProgressDialog();
                    if (isH5Share) {
                        ShareInfoBean temp = new ShareInfoBean(shareTitle, "", shareUrl,
                                shareImageLogoUrl);
                        temp = initBitmapShare(temp);
                        shareToWXCircleImage(temp);
                    } else {
                        ahBaseShare.shareToWechatFriends(initBitmapShare(shareInfoBean));
                    }
                    isLoadingFinshShare = false;
                    bitmapList.clear();
                }
            }

            @Override
            public void onFailure(String uri, Throwable e) {
                isLoadingFinshShare = false;
                hideProgressDialog();
                AHCustomToast.makeTextShow(getActivity(), Toast.LENGTH_SHORT, "分享失败");
                isLoadingFinshShare = false;
                bitmapList.clear();
            }
        });

        // Avatar load. A null bitmap or a failure falls back to the default avatar and still
        // counts down, so a missing avatar never blocks sharing.
        AHPictureHelper.getInstance().loadBitmap(mTopicPageEntity.getUserPic(), new BitmapLoadListener() {
            @Override
            public void onSuccess(String uri, final Bitmap data) {
                try {
                    if (data != null) {
                        userHead = data;
                    } else {
                        userHead = AHBitmapFactory.decodeResource(getResources(), R.drawable.userpic_default);
                    }
                    mCountDownLatch.countDown();
                    if (mCountDownLatch.getCount() == 0 && isLoadingFinshShare && isClick) {
                        hideProgressDialog();
                        if (isH5Share) {
                            ShareInfoBean temp = new ShareInfoBean(shareTitle, "", shareUrl,
                                    shareImageLogoUrl);
                            temp = initBitmapShare(temp);
                            shareToWXCircleImage(temp);
                        } else {
                            ahBaseShare.shareToWechatFriends(initBitmapShare(shareInfoBean));
                        }
                        isLoadingFinshShare = false;
                        bitmapList.clear();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String uri, Throwable e) {
                userHead = AHBitmapFactory.decodeResource(getResources(), R.drawable.userpic_default);
                mCountDownLatch.countDown();
                if (mCountDownLatch.getCount() == 0 && isLoadingFinshShare && isClick) {
                    hideProgressDialog();
                    if (isH5Share) {
                        ShareInfoBean temp = new ShareInfoBean(shareTitle, "", shareUrl,
                                shareImageLogoUrl);
                        temp = initBitmapShare(temp);
                        shareToWXCircleImage(temp);
                    } else {
                        ahBaseShare.shareToWechatFriends(initBitmapShare(shareInfoBean));
                    }
                    isLoadingFinshShare = false;
                    bitmapList.clear();
                }
            }
        });
    }

    /**
     * Built by initBitmapShare; the share interceptor marks Wechatfriends shares as type 2 only
     * once this exists.
     */
    private ShareImageBean mShareImageBean;
    private void shareToWXCircleImage(ShareInfoBean shareInfoBean) {
        // One AHShare is reused. Each call replaces its callback, which records a share PV on
        // completion only when mShareEventEntity is set.
        if (mShare == null) {
            mShare = new AHShare(getActivity());
        }
        mShare.setShareCallback(new AHBaseShareDrawer.ShareCallback() {
            @Override
            public void onStart(AHBaseShareDrawer.SharePlatform sharePlatform) {

            }

            @Override
            public void onError(AHBaseShareDrawer.SharePlatform sharePlatform, Throwable throwable) {

            }

            @Override
            public void onComplete(AHBaseShareDrawer.SharePlatform sharePlatform) {
                if (mShareEventEntity != null) {
                    PvAnalyticsUtil.RecordShareSuccessPV(31, topicPageId, "", "", mShareEventEntity.sharetype);
                }
            }

            @Override
            public void onCancel(AHBaseShareDrawer.SharePlatform sharePlatform) {

            }
        });
        mShare.shareToWechatFriends(shareInfoBean);
    }

    private ShareInfoBean initBitmapShare(ShareInfoBean shareInfoBean) {
        // Fills the card from mTopicPageEntity, using the title for both title and body. build()
        // runs in this method, before the callers clear bitmapList.
        mShareImageBean = new ShareImageBean();
        mShareImageBean.setClubType(mTopicPageEntity.getBbsName());
        mShareImageBean.setComment(mTopicPageEntity.getReplyCounts());
        mShareImageBean.setPrize(mTopicPageEntity.getZan());
        mShareImageBean.setPageviews(mTopicPageEntity.getViewCounts());
        mShareImageBean.setName(mTopicPageEntity.getPostUserName());
        mShareImageBean.setTopicTitle(mTopicPageEntity.getTitle());
        mShareImageBean.setTopicBody(mTopicPageEntity.getTitle());
        mShareImageBean.setPublishTime(mTopicPageEntity.getStartTime());
        mShareImageBean.setImageList(bitmapList);
        mShareImageBean.setQRCodeImage(shareImageBitmap);
        mShareImageBean.setUserHead(userHead);
        // The screen size in pixels, read from the Activity's display metrics, sets the card
        // layout size, so getActivity() must be non-null here.
        DisplayMetrics metric = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metric);
        int width = metric.widthPixels;  // 屏幕宽度（像素）
        int height = metric.heightPixels;  // 屏幕高度（像素）

        // The rendered image's file path becomes thumbImg, and type 2 marks the bean as an image
        // share.
        shareInfoBean.thumbImg = new ShareImageUtils.Builder(getActivity()).initView(width,
                height).initData(mShareImageBean).build().getImagePath();
        shareInfoBean.setType(2);
        return shareInfoBean;
    }

    /**
     * Title, URL and logo for the isH5Share branch of loadShareImage; all start empty.
     */
    private String shareImageLogoUrl = "";
    private String shareTitle = "";
    private String shareUrl = "";

    public void loadData() {
    }


    protected AHErrorLayout getErrorLayout() {
        return errorLayout;
    }

    public void fillUI() {
    }


    public void onSkinChangedFragment() {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the last list request, if one was made.
        if (mTopicListServant != null)
            mTopicListServant.cancel();
    }


    @Override
    public void onItemClick(final AdapterView<?> parent, final View view, int position, long id) {

        Intent intent = new Intent();
        // Guard order: taps within 2000 ms of the last one and negative positions return before
        // anything is sent. Positions at or beyond the adapter count return after the item is
        // read.
        if (clickUtil != null && clickUtil.isFastDoubleClick(2000)) {
            return;
        } else if (position < 0) {
            return;
        }

        Object obj = parent.getAdapter().getItem(position);
        if (position >= parent.getAdapter().getCount()) {
            return;
        }

        mIsClickItem = true;
        // Two broadcasts carry INIT_TIME: one to a plugin action, and one to
        // BROADCAST_INIT_TIME_ACTION, which this fragment's own receiver turns into mCurrentTime =
        // 0.
        Intent intent1 = new Intent();
        intent1.setAction("com.calbedor.plugin.quality.createpv.action");
        intent1.putExtra(ACTION_KEY, INIT_TIME);
        IntentHelper.sendBroadcast(getContext(), intent1);


        final Intent intent2 = new Intent();
        intent2.setAction(BROADCAST_INIT_TIME_ACTION);
        intent2.putExtra(ACTION_KEY, INIT_TIME);
        IntentHelper.sendBroadcast(getContext(), intent2);

        // In club-series mode this records the dwell time so far and restarts the timer.
        // mCurrentTime is then zeroed, so the timer stays stopped until onResume restarts it.
        createCarSerisePv();
        mCurrentTime = 0;
        if (obj instanceof ClubAdvertAdapter.ClubAdvertPackEntity) {

            final ClubAdvertAdapter.ClubAdvertPackEntity advert = (ClubAdvertAdapter.ClubAdvertPackEntity) obj;

            // Ad rows carry their jump URL, which AdvertAHSchemaParser acts on.
            AdvertAHSchemaParser.clickAction(getActivity(), advert.advertEntity.jumpUrl);

        } else if (parent.getId() == R.id.lv_topic_list_content && id < adapter.getCount() && adapter.getCount() > 0 && id > -1) {

            // Topic rows are handled only for the topic list view, and only when id lies within 0
            // to adapter.getCount() - 1 of the business adapter.
            obj = parent.getAdapter().getItem(position);
            if (obj instanceof TopicEntity) {
                final TopicEntity topic = (TopicEntity) obj;
                // After one second the clicked row shows its belong-tag bar, and showBelong is set
                // so the adapter keeps it visible. This is skipped when the topic has no tag name.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (topic!=null&&topic.getBelongtagBeans()!=null&&!TextUtils.isEmpty(topic.getBelongtagBeans().getTagname())) {
                            topic.setShowBelong(true);
                            final LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.lin_belong);
                            linearLayout.setVisibility(View.VISIBLE);
                        }
                    }
                }, 1000);
                // ispoll 70 opens the live detail and sends a click PV whose status comes from
                // getPVLive; nothing else below runs for it.
                if (70 == topic.getIspoll()) {
                    PluginUtil.launchToLiveDetail(getActivity(), topic.getLiveId());
                    createClickPvForItem(topic.getLiveId(), getPVLive(topic), position);
                } else {
                    // Configured rows with jumptype 1 refresh through updataConfigView, all others
                    // through updataView.
                    if (topic.getIsopuptopic() == 1 && topic.getJumptype() == 1) {
                        adapter.updataConfigView(position, (ListView) topicView.getListView());
                    } else {
                        adapter.updataView(position, (ListView) topicView.getListView());
                    }

                    // Source 1 rows send a click PV (typeid 2 for "精", else 1) and an operate
                    // click report.
                    if (topic != null && topic.getSource() == 1) {
                        createClickPvForItem(topic.getTopicId(), "精".equals(topic.getTopicType()) ? 2 : 1, position);
                        OperateReportManager.reportOperateClick(topic.getOperateItemBean());

                    }
                    // 设置阅读状态
                    topic.setHaveRead(true);
                    // Configured topics (isopuptopic 1) send a club_topic_club_list event keyed by
                    // topic id, or by H5 URL when the id is 0. With jumptype 1 they open autolink,
                    // else the H5 URL if one exists, and return without opening the topic detail
                    // or sending the later PVs.
                    if (1 == topic.getIsopuptopic()) {
                        if(topic.getTopicId() == 0){

                            UmsAnalytics.postEventWithParams("club_topic_club_list",generatePVEventForTopicClick(0,topic.getH5Url()));
                        }else {
                            UmsAnalytics.postEventWithParams("club_topic_club_list",generatePVEventForTopicClick(topic.getTopicId(),""));

                        }
                        if (topic.getJumptype() == 1) {
                            String autolink = topic.getAutolink();
                            if (!TextUtils.isEmpty(autolink)) {
                                PluginUtil.lanchTheActivity(getActivity(), autolink);
                            } else {
                                if (!TextUtils.isEmpty(topic.getH5Url())) {
                                    CommBrowserActivity.invoke(getActivity(), topic.getH5Url());
                                }
                            }
                            return;
                        }
                    }
                    // Every other topic opens the detail comment view, launched from the fragment
                    // itself.
                    PluginUtil.launch2TopicDetailComment(this, topic.getTopicId(), topic.getTitle(), topic.getBbsId(), topic.getBbsType(), 1);

                    if (mIsFromClubSeries) {
                        // In club-series mode the click PV uses "3" for configured jumptype-1 or
                        // "顶" topics and "0" for the rest, along with mSeriesId. Other modes send
                        // a click PV only when the topic type is non-empty.
                        if ((topic.getIsopuptopic() == 1 && topic.getJumptype() == 1) || "顶".equals(topic.getTopicType())) {
                            PvAnalyticsUtil.createClubCarListClickPv("3",
                                    String.valueOf(topic.getTopicId()), "3", mSeriesId);
                        } else {
                            PvAnalyticsUtil.createClubCarListClickPv("0",
                                    String.valueOf(topic.getTopicId()), "3", mSeriesId);
                        }
                    } else if (topic != null && !TextUtils.isEmpty(topic.getTopicType())) {
                        createClickPvForItem(topic.getTopicId(), ((topic.getTopicType()).equals("精")) ? 2 : 1, position);
                    }
                }

            }

        }
    }

    private void getTopicList(final String bbsType, final String bbsId, String seriesId, final int pageIndex, final String orderBy, final String quality) {

        // Any previous request is cancelled and a fresh servant is made; its parseData also
        // decodes the cached text below.
        if (mTopicListServant != null)
            mTopicListServant.cancel();
        mTopicListServant = new TopicListInfoServant();
        if (!NetUtil.CheckNetState()) {
            // Offline, page one with an empty adapter: quality "0" shows cached text stored under
            // the forum id and still shows the "network unavailable" toast. With no cache, or with
            // any other quality, error type 1 is shown. Exceptions here are printed and swallowed.
            if (1 == pageIndex && adapter.mList.isEmpty()) {
                try {
                    if (quality.equals("0")) {
                        PageTimeUtils.getInstance().pageCacheStart(this);
                        String cacheStr = AHCache.readCache(String.valueOf(bbsId));
                        PageTimeUtils.getInstance().pageCacheEnd(this);
                        if (!TextUtils.isEmpty(cacheStr)) {
                            PageTimeUtils.getInstance().pageType(this, "0xA1");
                            ListDataResult<TopicEntity> result = mTopicListServant.parseData(cacheStr);
                            refreshComplete(result.resourceList, false);
                            PageTimeUtils.getInstance().pageCacheDataFinished(this);

                            AHCustomToast.makeTextShow(getActivity(), Toast.LENGTH_SHORT, "当前网络不可用，请检查网络设置");
                            PageTimeUtils.getInstance().failedUpload(this);
                        } else {
                            PageTimeUtils.getInstance().pageType(this, "0xB1");
                            errorLayout.setErrorType(1);
                            errorLayout.setVisibility(View.VISIBLE);
                            PageTimeUtils.getInstance().cancel(this);
                        }
                     } else{
                        errorLayout.setErrorType(1);
                        errorLayout.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (mFromType != FROM_GAME) {
                // Offline on later pages, or with data already on screen, the host's error view is
                // requested, but only outside FROM_GAME mode and while attached to a host.
                if (!isAdded() || activity == null) {
                } else {
                    // 获取根失败页
                    activity.getErrorView();
                    AHCustomToast.makeTextShow(getActivity(), Toast.LENGTH_SHORT, "当前网络不可用，请检查网络设置");

                }
            }

            // Every offline call steps the page back (e.g. page 3 set by loadMore becomes 2, and
            // page 1 stays 1), stops the spinner, clears fristInit and makes no request.
            mPageIndex = (mPageIndex == 1) ? 1 : --mPageIndex;
            topicView.onRefreshComplete();
            fristInit = false;
            return;
        }
        // Online, page one with nothing shown yet: for quality "0", cached data is shown while the
        // request runs. With no cache, the list is hidden and error type 4 shown; refreshComplete
        // makes the list visible again when data arrives.
        if (1 == pageIndex && topicEntityList.isEmpty()) {
            try {
                if (quality.equals("0")) {
                    PageTimeUtils.getInstance().pageCacheStart(this);
                    String cacheStr = AHCache.readCache(String.valueOf(bbsId));
                    PageTimeUtils.getInstance().pageCacheEnd(this);
                    if (!TextUtils.isEmpty(cacheStr)) {
                        PageTimeUtils.getInstance().pageType(this, "0xA1");
                        ListDataResult<TopicEntity> result = mTopicListServant.parseData(cacheStr);
                        refreshComplete(result.resourceList, false);


                        PageTimeUtils.getInstance().pageCacheDataFinished(this);
                    } else {
                        PageTimeUtils.getInstance().pageType(this, "0xB1");
                        if (topicView != null) {
                            topicView.setVisibility(View.GONE);
                        }
                        if (errorLayout != null) {
                            errorLayout.setErrorType(4);
                            errorLayout.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    if (errorLayout != null) {
                        errorLayout.setErrorType(4);
                        errorLayout.setVisibility(View.VISIBLE);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        //第一次进页面第一tab会根据isvisibleto的值触发请求（如果fist的话）
        if (mMenuVisible && isVisibleToUser && fristInit){
            loadTopicListAd(2, false, mPageIndex, keyword);
            }
        // From here on, refresh rather than this method loads the page-one ads, and
        // refreshCurrPageAd stops acting.
        fristInit = false;
        isCreate = true;
        if (mTopicListServant != null)
            mTopicListServant.cancel();
        // The request is sent only while attached; otherwise nothing further happens and the
        // spinner is left as it is.
        if (isAdded()) {
            PageTimeUtils.getInstance().pageMainServantStart(this);
            // Fetches pageIndex with 50 topics per page, using the given order and quality.
            mTopicListServant.getRequestParams(getActivity(), "0", bbsType, bbsId, seriesId, pageIndex, PAGE_SIZE_50, orderBy,quality, 0, new ResponseListener<ListDataResult<TopicEntity>>() {
                @Override
                public void onReceiveData(ListDataResult<TopicEntity> data, EDataFrom from, final Object tag) {
                    PageTimeUtils.getInstance().pageMainServantEnd(TopicListTypeFragment.this);
                    // Tags are replaced only by a non-empty list, so a response without tags keeps
                    // the previous ones.
                    if (null != data && null != data.getJinghuaTags() && data.getJinghuaTags() != null && data.getJinghuaTags().size() > 0) {
                        jinHuaTags = new ArrayList<>();
                        jinHuaTags = data.getJinghuaTags();
                    }

                    // Club-series responses only fill or extend the list; the tag, PV and
                    // page-time steps below are skipped for them. For later pages the dwell time
                    // is recorded first.
                    if (mIsFromClubSeries) {
                        LogUtil.v("tlog", "===getTopicList===pageIndex=" + pageIndex);
                        if (1 == pageIndex) {
                            totalPage =  data.pageCount;
                            refreshComplete(data.resourceList, false);
                        }else{
                            createCarSerisePv();
                            loadMoreComplete(data.resourceList, false);
                        }
                    } else {
                        if (mFromType == FROM_GAME) {
                            if (1 == pageIndex) {
                                totalPage =  data.pageCount;
                                refreshComplete(data.resourceList, ORDER_CONDITION_LASTED_PUBLISH.equalsIgnoreCase("0"));

                                PageTimeUtils.getInstance().pageMainServantDataFinish(TopicListTypeFragment.this);
                            } else {
                                loadMoreComplete(data.resourceList, ORDER_CONDITION_LASTED_PUBLISH.equalsIgnoreCase("0"));
                            }
                        } else {
                            mClubId = data.clubid;
                            if (null != activity) {
                                activity.clubInfo.setBbsId(mClubId);
                            }
                            if (1 == pageIndex) {
                                totalPage =  data.pageCount;
                                if (null != activity) {
                                    // isNew is true only when the host sorts by condition "2".
                                    refreshComplete(data.resourceList, ORDER_CONDITION_LASTED_PUBLISH.equalsIgnoreCase(activity.condition));
                                } else {
                                    refreshComplete(data.resourceList, false);
                                }
                                PageTimeUtils.getInstance().pageMainServantDataFinish(TopicListTypeFragment.this);
                            } else {
                                if (null != activity) {
                                    loadMoreComplete(data.resourceList, ORDER_CONDITION_LASTED_PUBLISH.equalsIgnoreCase(activity.condition));
                                } else {
                                    loadMoreComplete(data.resourceList, false);
                                }
                            }
                        }

                        // Page one refreshes the tag header, with two label lines for quality "1"
                        // and one otherwise; the tag view is hidden afterwards either way.
                        if (pageIndex == FIRST_PAGE) {
                            // 准备精选标签数据
                            if (jinHuaTags != null && !jinHuaTags.isEmpty()) {
                                mEntities.clear();
                                mEntities.addAll(jinHuaTags);
                                if (mSubTabTagView != null && isAdded()) {
                                    setLabel(mSubTabTagView, jinHuaTags, getActivity(),
                                            quality.equals(TOPIC_QUALITY_SYMBOL) ? 2 : 1);
                                    mSubTabTagView.setVisibility(View.GONE);
                                    isHeadVisible = true;

                                }
                            } else {
                                if (mSubTabTagView != null) {
                                    mSubTabTagView.setVisibility(View.GONE);
                                    isHeadVisible = false;
                                }
                            }

                        }

                        // 统计列表加载总时间
                        if (mMenuVisible && mIsUserManual) {
                            // 设置手动刷新
                            mPvParams = null;

                            if (mPvParams == null) {
                                createPV();
                            }
                            // A manual refresh while visible rebuilds the PV parameters and ends
                            // the current data PV with them; mPvParams is then cleared for the
                            // next refresh.
                            endCurrentDataBeginPv(mPvParams);
                        }

                        // pv统计加载完毕后将参数置为空用于下次点击刷新
                        mPvParams = null;
                        // Page-time data is uploaded only for page one with quality "0"; every
                        // other load cancels it.
                        if (pageIndex == FIRST_PAGE && quality.equals("0")) {
                            PageTimeUtils.getInstance().upload(TopicListTypeFragment.this);
                        } else {
                            PageTimeUtils.getInstance().cancel(TopicListTypeFragment.this);
                        }


                    }
                }

                @Override
                public void onFailure(AHError error, Object tag) {
                    PageTimeUtils.getInstance().pageMainServantEnd(TopicListTypeFragment.this);
                    PageTimeUtils.getInstance().failedUpload(TopicListTypeFragment.this);

                    super.onFailure(error, tag);
                    // Page one shows error type 6 with a "tap to reload" action when nothing is on
                    // screen, and a load-failure toast otherwise. On later pages, load-more stops,
                    // a toast shows, and the page steps back so the same page is requested next
                    // time.
                    if (isAdded()) {
                        if (1 == pageIndex) {
                            if (topicEntityList.isEmpty()) {
                                errorLayout.setNoDataActionContent("点击重新加载");
                                errorLayout.setErrorType(6);
                            } else {
                                AHCustomToast.makeTextShow(getActivity(), 2, getResources()
                                        .getString(R.string.load_data_fail));
                            }

                            topicView.onRefreshComplete();
                        } else {
                            topicView.onLoadMoreComplete();
                            AHCustomToast.makeTextShow(getActivity(), 2, getResources()
                                    .getString(R.string.load_data_fail));
                            mPageIndex = (mPageIndex == 1) ? 1 : --mPageIndex;
                        }
                        topicView.onRefreshComplete();
                    } else {
                        // When detached, the load-more spinner stops and the page steps back, with
                        // no toast.
                        topicView.onLoadMoreComplete();

                        if (isAdded()) {
                            AHCustomToast.makeTextShow(getActivity(), 2, getResources()
                                    .getString(R.string.load_data_fail));
                        }
                        mPageIndex = (mPageIndex == 1) ? 1 : --mPageIndex;
                    }

                }
            });
        }
    }

    /**
     * Rebuilds the header labels from list, showing at most LINE_MAX_LABEL_NUMBER × lineCount tags
     * (4 or 8). An empty list, a null context or a null view leaves the header as it is.
     */
    private void setLabel(final FlowLayout mSubTabTagView, final ArrayList<RecommentEntity> list, final Context context, int lineCount) {
        if (list == null || list.isEmpty()) {
            return;
        }
        if (context == null || mSubTabTagView == null) {
            return;
        }

        mSubTabTagView.removeAllViews();
        mSubTabTagView.setMaxLine(lineCount);

        final int oneMargin = JING_XUAN_LABEL_MARGIN / 2;
        // Label width splits the screen: (screen − 2 × side margin − 3 × spacing) / 4. At 1080 px
        // with 45 px margins and 30 px spacing, that is (1080 − 90 − 90) / 4 = 225 px. Each label
        // also gets half the spacing on every side.
        int count = Math.min(list.size(), LINE_MAX_LABEL_NUMBER * lineCount);

        // 获取每个标签的最大宽度
        int JING_XUAN_LABEL_WIDTH = (ScreenUtils.getScreenWidth(context) - JING_XUAN_LAYTOUT_MARGIN * 2 -
                (LINE_MAX_LABEL_NUMBER - 1) * JING_XUAN_LABEL_MARGIN) / LINE_MAX_LABEL_NUMBER;

        for (int i = 0; i < count; i++) {
            final RecommentEntity entity = list.get(i);

            final TextView label = new TextView(context);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(JING_XUAN_LABEL_WIDTH,
                    JING_XUAN_LABEL_HEIGH);
            lp.rightMargin = oneMargin;
            lp.topMargin = oneMargin;
            lp.leftMargin = oneMargin;
            lp.bottomMargin = oneMargin;
            label.setLayoutParams(lp);
            label.setGravity(Gravity.CENTER);
            label.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Label clicks act only in host mode with clubInfo. The index stored with
                    // setTag picks the tag, and the host's condition is passed as the order; id 0
                    // opens the full category screen.
                    if (activity != null && activity.clubInfo != null) {
                        RecommentEntity recommentEntity = list.get((Integer) v.getTag());

                        if (recommentEntity.getId() == ALL_JING_XUAN_LABEL) {
                            //全部标签ID为0
                            final Intent intent = new Intent(context, JingHuaTypeListActivity.class);
                            intent.putParcelableArrayListExtra("category_key", list);
                            intent.putExtra("bbs_id", activity.clubInfo.getBbsId());
                            intent.putExtra("bbs_type", activity.clubInfo.getBbsType());
                            intent.putExtra("bbs_order_by", activity.condition);
                            startActivity(intent);
                        } else {
                            final Intent intent = new Intent(context, JinghuaTopicListActivity.class);
                            intent.putExtra("categoryId", recommentEntity.getId());
                            intent.putParcelableArrayListExtra("category_key", list);
                            intent.putExtra("bbs_id", activity.clubInfo.getBbsId());
                            intent.putExtra("bbs_type", activity.clubInfo.getBbsType());
                            intent.putExtra("bbs_order_by", activity.condition);
                            intent.putExtra("bbs_type_jin", 0);
                            startActivity(intent);
                         }

                    }
                }
            });

            // Position in list, read back by the click handler above.
            label.setTag(i);
            label.setTextColor(context.getResources().getColor(R.color.color_b4));
            label.setBackgroundResource(R.drawable.rect_border_tag);
            label.setText((entity == null) ? "" : entity.getTitle());
            label.setTextSize(JING_XUAN_LABEL_TEXT_SIZE);
            mSubTabTagView.addView(label);
        }

    }

    private boolean mIsFromClubSeries;
    private int mLabelCount;
    private void createAdvertTools() {
        // The keyword is the forum name without "论坛", e.g. "X论坛" gives "X". FROM_GAME and host
        // modes set it only for type "c"; club-series mode, checked when the host test fails, sets
        // it for any type.
        if (mFromType == FROM_GAME) {
            if ("c".equals(mBbsType)) {
                keyword = mBbsName;
                keyword = keyword.replaceAll("论坛", "");
                }
        } else {
             if (activity != null && activity.clubInfo != null && "c".equals(activity.clubInfo.getBbsType())) {
                keyword = activity.clubInfo.getBbsName();
                keyword = keyword.replaceAll("论坛", "");
             }
                else if (mIsFromClubSeries) {
                keyword = mBbsName.replaceAll("论坛", "");

            }
        }
    }

    private void refresh() {
        // fragment在非运行状况下不允许刷新
        if (mFromType != FROM_GAME) {
            // Detached fragments never refresh. In host mode a missing host or clubInfo also stops
            // the refresh, after ending the spinner so the pull does not hang.
            if (mIsFromClubSeries) {
                if (!isAdded()) {
                    return;
                }
            } else if (!(isAdded() && activity != null && activity.clubInfo != null)) {
                if (topicView != null) {
                    topicView.onRefreshComplete();
                }
                return;
            }
        }
        topicView.showFooter(false);
        // A refresh always restarts at page one with the footer hidden.
        mPageIndex = FIRST_PAGE;

        // Page-one ads come from here only after the first load; the first load's ads come from
        // getTopicList.
        if (mMenuVisible && isVisibleToUser && !fristInit) {
            loadTopicListAd(2, false, mPageIndex, keyword);
        }
        fristInit = false;
        if(mIsFromClubSeries){
            // Club-series mode checks the network itself and, when offline, stops the spinner
            // without touching the page index.
            if (!NetUtil.CheckNetState()) {
                AHCustomToast.makeTextShow(getActivity(), Toast.LENGTH_SHORT, "当前网络不可用，请检查网络设置");
                topicView.onRefreshComplete();
            } else {
                getTopicList(mBbsType, String.valueOf(mBbsId), mSeriesId, FIRST_PAGE, "0", "0");
            }
        } else {
            if (mFromType == FROM_GAME) {
                getTopicList(mBbsType, String.valueOf(mBbsId), "0", FIRST_PAGE, "0", "0");
            } else {
                getTopicList(activity.clubInfo.getBbsType(), String.valueOf(activity.clubInfo.getBbsId()), "0", FIRST_PAGE, activity.condition, quality);
                // Host mode also retries the host's header when it failed to load before.
                if (isAdded() && getActivity() instanceof TopicListActivity) {
                    TopicListActivity topicListActivity = (TopicListActivity) getActivity();
                    if (topicListActivity.isLoadHeadError) {
                        topicListActivity.getTopicHeadInfo();
                    }
                }

            }
        }



    }

    private void loadMore() {
        // Offline: the spinner stops, the host error view is requested when attached, and a toast
        // shows; mPageIndex is left unchanged.
        if (!NetUtil.CheckNetState()) {
            topicView.onLoadMoreComplete();

            if (isAdded() && activity != null) {
                // 获取根失败页
                activity.getErrorView();
            }
            if(mFromType == FROM_GAME){
                AHCustomToast.makeTextShow(getActivity(), Toast.LENGTH_SHORT,  getResources().getString(R.string.network_error));
            }else {
                AHCustomToast.makeTextShow(getActivity(), Toast.LENGTH_SHORT, "当前网络不可用，请检查网络设置");
            }

        } else {
            mPageIndex++;
            // Example: with totalPage 3 and page 3 loaded, the increment gives 4 > 3, so the
            // footer shows "no more" and no request is sent.
            if (mPageIndex > totalPage) {
                topicView.onLoadMoreComplete();
                topicView.showFooterInfoNoMore();
            } else {
                // Ads are loaded for the new page before the topics are requested.
                loadTopicListAd(2, true, mPageIndex, keyword);
                if (mIsFromClubSeries) {
                    if (!NetUtil.CheckNetState()) {
                        AHCustomToast.makeTextShow(getActivity(), Toast.LENGTH_SHORT, "当前网络不可用，请检查网络设置");
                        topicView.onLoadMoreComplete();
                    } else {
                        getTopicList(mBbsType, String.valueOf(mBbsId), mSeriesId, mPageIndex, "0", "0");
                    }
                } else {
                    if (mFromType == FROM_GAME) {

                        getTopicList(mBbsType, String.valueOf(mBbsId), "0", mPageIndex, "0", "0");
                    } else {
                        getTopicList(activity.clubInfo.getBbsType(), String.valueOf(activity.clubInfo.getBbsId()), "0", mPageIndex, activity.condition, quality);
                    }
                }

            }
        }
    }

    private void refreshComplete(List<TopicEntity> newlist, boolean isNew) {
        // Acts only when the list view exists: stops the spinner, shows the list and hides the
        // error layout. A non-empty list replaces topicEntityList and scrolls to the top. An empty
        // list shows error type 6, while the old items stay in the adapter.
        if (topicView != null) {
            topicView.onRefreshComplete();
            if (topicView.getVisibility() == View.GONE) {
                topicView.setVisibility(View.VISIBLE);
            }

            if (errorLayout != null) {
                // 刷新成功隐藏错误页
                errorLayout.setVisibility(View.GONE);

            }
            if (newlist.size() > 0) {

                topicEntityList.clear();
                topicEntityList.addAll(newlist);
                adapter.setIsOrderByPubTime(isNew);
                adapter.setList(topicEntityList);
                // 定位到顶部
                topicView.setSelection(0);

            } else {
                if (errorLayout != null) {
                    errorLayout.setErrorType(6);
                    errorLayout.setVisibility(View.VISIBLE);
                }
            }
        }

    }

    private void loadMoreComplete(List<TopicEntity> insertlist, boolean isNew) {
        // 过滤重复帖子
        removeSameItem(insertlist);

        // After deduplication the new items are appended in order, and the whole list is handed to
        // the adapter again.
        topicEntityList.addAll(insertlist);
        adapter.setIsOrderByPubTime(isNew);
        adapter.setList(topicEntityList);

        topicView.onLoadMoreComplete();
    }

    /**
     * 将已有数据的最后5条与新加载数据的前5条按帖子ID比对，删除新数据中重复的帖子
     */
    private void removeSameItem(List<TopicEntity> newlist) {
        if (null == topicEntityList) {
            return;
        }
        if (topicEntityList.size() == 0) {
            return;
        }
        if (null == newlist) {
            return;
        }
        if (newlist.size() == 0) {
            return;
        }
        // 取老数据的最后5条
        int oldIndex = Math.max(0, topicEntityList.size() - 5);
        // Compares the last five old topics with the first five new ones. E.g. with 20 old topics,
        // i runs 15 to 19; if old topic 19 has id 102 and the new list starts [102, 103], 102 is
        // removed. The inner loop counts steps, not surviving items, so each pass looks at the
        // first five items still in the list.
        for (int i = oldIndex; i < topicEntityList.size(); i++) {
            LogUtil.e("tdbg", "-topicList--olddata---index-" + i);
            TopicEntity oldEntity = topicEntityList.get(i);
            // 取新数据的前5条
            int index = 1;
            for (Iterator<TopicEntity> it = newlist.iterator(); it.hasNext() && index < 6; ) {
                LogUtil.e("tdbg", "-topicList--newdata---index-" + index);
                index++;
                TopicEntity newEntity = it.next();
                if (oldEntity.getTopicId() == newEntity.getTopicId()) {
                    it.remove();
                }
            }
        }
    }

    private boolean mIsFailedClick;

    @Override
    public void onResume() {
        PageTimeUtils.getInstance().pageResume(this);

        LogUtil.v("tlog", "tlog===onResume===");
        try {
            // The receiver is registered here and unregistered in onPause, so time resets arrive
            // only while resumed; errors from registering are printed and ignored.
            IntentFilter filter = new IntentFilter();
            filter.addAction(BROADCAST_INIT_TIME_ACTION);
            getActivity().registerReceiver(mBroadcastReceiver, filter);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The dwell timer is zeroed and then restarted by createCarSerisePv, so nothing is
        // recorded on resume itself.
        mCurrentTime = 0;
        createCarSerisePv();
        super.onResume();
        //统计列表显示时间 开始统计
        mPvParams = null;

        if (topicView != null && adapter != null) {
        }
    }

    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                String action = intent.getStringExtra(ACTION_KEY);
                LogUtil.v("tlog", "tlog===BroadcastReceiver==tag=" + action);
                if (INIT_TIME.equals(action)) {
                    mCurrentTime = 0;
                }
            }
        }
    };

    @Override
    public void onPause() {
        LogUtil.v("tlog", "tlog===onPause===");
        PageTimeUtils.getInstance().pagePause(this);

        super.onPause();
        try {
            if (mBroadcastReceiver != null) {
                getActivity().unregisterReceiver(mBroadcastReceiver);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // An item click during this visit already stopped the timer; the flag is reset here.
        if (mIsClickItem) {
            mIsClickItem = false;
            mCurrentTime = 0;
        }

        //统计列表显示时间 结束统计
        if (mPvParams == null) {
            // Builds PV parameters when none exist, so mPvParams is set when the page is left.
            createPV();
        }
        // Each shared video player that reports playing is stopped when the page pauses.
        if(ClubSinglePlayManage.getInstance().getSingleAHVideoBizView()!=null && ClubSinglePlayManage.getInstance().getSingleAHVideoBizView().isGuessTheStatePlay()) {

            ClubSinglePlayManage.getInstance().getSingleAHVideoBizView().stopPlay();
        }
        if(YoungSinglePlayManage.getInstance().getSingleAHVideoBizView()!=null && YoungSinglePlayManage.getInstance().getSingleAHVideoBizView().isGuessTheStatePlay()) {
            YoungSinglePlayManage.getInstance().getSingleAHVideoBizView().stopPlay();
        }

    }

    @Override
    public void setMenuVisibility(final boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        mMenuVisible = menuVisible;

        // Each time the tab becomes visible, fresh PV parameters are built and handed to the base
        // class.
        if (menuVisible) {
            createPV();
            addPvForMenuVisible(mPvParams);
        }
    }

    private void createPV() {
        // FROM_GAME mode uses the game forum id with condition "0". Host mode uses clubInfo and
        // picks quality or topic parameters by quality "1" or "0". Club-series mode, or any other
        // quality, leaves mPvParams unchanged.
        if (mFromType == FROM_GAME) {
            createPvParamsForTopic(mBbsId, "0");
        } else {
            if(activity != null && activity.clubInfo != null){
                if (TOPIC_QUALITY_SYMBOL.equalsIgnoreCase(quality)) {
                    createPvParamsForQuality(activity.clubInfo.getBbsId(), activity.clubInfo.getBbsType(), activity.condition);
                } else if (TOPIC_NORMAL_SYMBOL.equalsIgnoreCase(quality)) {
                    createPvParamsForTopic(activity.clubInfo.getBbsId(), activity.condition);
                }
            }
        }
    }

    /**
     * 创建统计论坛某个版块用户停住时间等的Pv参数
     */
    private void createPvParamsForTopic(int clubId, String typeId) {
        ClubUmsParam pvParam = new ClubUmsParam();
        pvParam.put("userid", String.valueOf(UmsAnalytics.getUserId()), 1);
        pvParam.put("clubId", String.valueOf(clubId), 2);
        // typeid is "1" for condition "0" and "2" for any other condition.
        pvParam.put("typeid", typeId.equalsIgnoreCase("0") ? "1" : "2", 3);
        setPvLabel("club_topic_list_total");
        mPvParams = pvParam;
    }

    /**
     * 创建统计只看有图，只看精华的论坛某个版块用户停住时间等的Pv参数
     */
    private void createPvParamsForQuality(int clubId, String clubType, String typeId) {
        ClubUmsParam pvParam = new ClubUmsParam();
        pvParam.put("userid", String.valueOf(UmsAnalytics.getUserId()), 1);
        pvParam.put("clubId", String.valueOf(clubId), 2);
        pvParam.put("clubType", clubType, 3);
        pvParam.put(SERIES_ID, mSeriesId, 4);
        pvParam.put("typeid", typeId.equalsIgnoreCase("0") ? "1" : "2", 5);
        setPvLabel("club_topic_list_feedback");
        mPvParams = pvParam;
    }

    /**
     * 创建点击ITEM时的参数
     */
    private void createClickPvForItem(int topicId, int status, int pos) {
        ClubUmsParam pvParam = new ClubUmsParam();
        //用户类型为用户id
        pvParam.put("userid", String.valueOf(UmsAnalytics.getUserId()), 1);
        pvParam.put("objectid", String.valueOf(topicId), 2);
        // Callers pass 2 for "精" topics, 1 for others, or a getPVLive value for live posts.
        pvParam.put("typeid", String.valueOf(status), 3);
        pvParam.put("position", String.valueOf(pos), 4);
        UmsAnalytics.postEventWithParams("club_list_page", pvParam);
    }
    private ClubUmsParam generatePVEventForTopicClick(int topicId,String url){
        ClubUmsParam pvparam = new ClubUmsParam();
        // Topic id 0 is sent as "0" and a missing URL as "", so both keys are always present.
        if(topicId == 0){
            pvparam.put("objectid","0", 1);
        }else{
            pvparam.put("objectid","" + topicId, 1);
        }

        if(!TextUtils.isEmpty(url)){
            pvparam.put("url", url, 2);
        }else{
            pvparam.put("url", "" , 2);
        }
        return pvparam;
    }


    private int getPVLive(TopicEntity mModel) {

        // Maps live status -1, 0, 1, 2 to 0, 4, 3, 5; any other status gives 0.
        switch (mModel.getLiveStatusCode()) {
            case -1:
                return 0;
            case 0:
                return 4;
            case 1:
                return 3;
            case 2:
                return 5;
            default:
                break;
        }
        return 0;
    }

    @Override
    public View getScrollableView() {
        return topicView;
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        // Club-series mode cannot be pulled, so pull refresh is enabled around startRefreshing and
        // disabled again.
        if (topicView != null && mIsFromClubSeries) {
            topicView.setPullRefreshEnabled(true);
            topicView.startRefreshing(true);
            topicView.setPullRefreshEnabled(false);
        }
    }

    public void refreshListData(boolean isRecordPv) {
        if (topicView != null) {
            if (isRecordPv) {
                topicView.startRefreshing(true);
            } else {
                topicView.startRefreshing(false);
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (isAdded()) {
            // Label width depends on screen width, so pads and foldables lay the labels out again;
            // with no tags, setLabel returns at once.
            if (AHPadAdaptUtil.isPad(getActivity()) || AHPadAdaptUtil.isFoldable(getActivity())) {
                setLabel(mSubTabTagView, jinHuaTags, getActivity(),
                        quality.equals(TOPIC_QUALITY_SYMBOL) ? 2 : 1);
            }
        }
    }

    public void createCarSerisePv() {
        if (mIsFromClubSeries) {
            // Example: the timer started at 10000 ms and now is 25000 ms, so "15000" is sent; the
            // timer then restarts at now.
            if (mCurrentTime > 0) {
                // 停留时间
                PvAnalyticsUtil.createCarSerisePageSecondList(
                        "3-1", String.valueOf((new Date().getTime() - mCurrentTime)));
            }
            mCurrentTime = new Date().getTime();
        }
    }

    private com.calbedor.commonlib.view.alert.AHCustomProgressDialog mProgressDialog;

    // 生成分享图时的等待框
    private void showProgressDialog() {
        // Not cancelable, so it stays until a share callback hides it; each call replaces the
        // previous reference.
        mProgressDialog = com.calbedor.commonlib.view.alert.AHCustomProgressDialog.show(getActivity(), "正在生成......");
        mProgressDialog.setCancelable(false);
    }

    private void hideProgressDialog() {
        // Does nothing when the dialog was never shown or is already closed.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }
}
