/*
 * Drives the club's featured feed: a pull-to-refresh, paged topic list with a header of category
 * labels and a banner ad. A refresh resets to page 1, reloads the label rows through
 * getJingXuanType and fetches the first page through getJingXuanData. A successful first page is
 * held in jingXuanTopics, then getInsertData and buildInsertData splice in hot-topic,
 * club-entrance and hot-activity cards before refreshComplete hands the list to the adapter. Later
 * pages skip the insert step and are appended by loadMoreComplete. With no network or on failure,
 * page 1 falls back to cached data through getCacheData and the page index is rolled back. The
 * club-entrance card is rebuilt from visit history on resume, on tab visibility and before each
 * pull refresh, while ClubJingXuanAdvertFacade drives the banner through the AdvertView callbacks.
 */
package com.calbedor.main.club.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.calbedor.advertlib.business.request.bean.ClubAdvertResult;
import com.calbedor.advertlib.business.request.bean.ClubBannerAdvertEntity;
import com.calbedor.main.club.bean.SuperDriverEntity;
import com.calbedor.advertlib.business.view.common.CharLimitTextView;
import com.calbedor.advertlib.common.util.AdvertAHSchemaParser;
import com.calbedor.commonlib.tools.ClickUtil;
import com.calbedor.commonlib.tools.NetUtil;
import com.calbedor.commonlib.tools.ScreenUtils;
import com.calbedor.commonlib.view.alert.AHCustomSnackbar;
import com.calbedor.commonlib.view.navigationbar.AHCommonNavigationBar;
import com.calbedor.commonlib.view.refreshableview.AHRefreshableListView;
import com.calbedor.commonlib.view.refreshableview.RefreshableView;
import com.calbedor.main.club.R;
import com.calbedor.main.club.activity.HotActionActivity;
import com.calbedor.main.club.activity.HotTopicActivity;
import com.calbedor.main.club.activity.RecommendClubActivity;
import com.calbedor.main.club.activity.RecommendTopicListActivity;
import com.calbedor.main.club.activity.TopicListActivity;
import com.calbedor.main.club.activity.TopicPageActivity;
import com.calbedor.main.club.adapter.ClubAdvertAdapter;
import com.calbedor.main.club.adapter.JingHuaAdapter;
import com.calbedor.main.club.advert.ClubBannerAdvertFacade;
import com.calbedor.main.club.advert.ClubJingXuanAdvertFacade;
import com.calbedor.main.club.bean.ClubEntity;
import com.calbedor.main.club.bean.JingXuanInsertDataEntity;
import com.calbedor.main.club.bean.ListDataResult;
import com.calbedor.main.club.bean.RecommentEntity;
import com.calbedor.main.club.bean.TopicEntity;
import com.calbedor.main.club.constant.AHConstant;
import com.calbedor.main.club.constant.ClubUmsParam;
import com.calbedor.main.club.servant.JingXuanInsertDataServant;
import com.calbedor.main.club.servant.JingXuanTopicServant;
import com.calbedor.main.club.servant.JingXuanTypeServant;
import com.calbedor.main.club.storage.db.ClubHistoryDb;
import com.calbedor.main.club.utils.DataCache;
import com.calbedor.main.club.utils.PluginUtil;
import com.calbedor.main.club.utils.SysUtil;
import com.calbedor.main.club.view.FlowLayout;
import com.calbedor.mainlib.business.analysis.UmsAnalytics;
import com.calbedor.mainlib.business.ui.selectimg.view.FixedScaleRemoteImageView;
import com.calbedor.mainlib.common.user.User;
import com.calbedor.mainlib.common.user.UserHelper;
import com.calbedor.mainlib.common.view.BaseFragment;
import com.calbedor.net.core.AHBaseServant;
import com.calbedor.net.core.EDataFrom;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.net.error.AHError;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;

/**
 * Function:精选界面
 */
public class DailyFragment extends BaseFragment implements ClubBannerAdvertFacade.AdvertView<ClubAdvertResult> {

    private static final String TAG = "DailyFragment";

    /**
     * 页码,每次更新需传递给服务器
     */
    private int mPageIndex = 1;

    private AHRefreshableListView lvJingXuan; // 精选列表

    /**
     * Passed to the adapter's initData in initView before any request runs, so the list starts out
     * empty until the first refresh replaces the adapter's data.
     */
    private List<TopicEntity> jingXuanTopicList = new ArrayList<>(); // 精选列表数据

    private JingHuaAdapter mJingXuanAdapter; // 精选适配

    /**
     * 区分刷新(1)与加载更多(2)，用于打点
     */
    private int typeIdForPv;

    /**
     * 区分用户手动刷新，还是自动刷新
     */
    private int objectTypeIdForPv;

    private ClickUtil clickUtil; // 防止用户双击，重复打开Detail 界面
    /**
     * Set from the host activity in onAttach; it is told the server's update count only after a
     * first page loaded from the network reports a count above zero.
     */
    private OnUpdateCountListener mUpdateCountListener;

    /**
     * 精选的标签布局相关
     *
     */
    private View jingXuanLabelView;
    private ImageView moreLabel; // 箭头
    private FlowLayout jingXuanLabelContent; // 布局
    private FlowLayout jingXuanLabelContentMore; // 布局
    /**
     * All label sizes below are in pixels, converted from dp in onCreate.
     */
    private int JING_XUAN_LABEL_MARGIN; // 每个标签之间的间距
    private int JING_XUAN_LABEL_HEIGH; // 标签高度
    /**
     * Shared width of every fixed-width label, derived from SCREEN_WIDTH, the outer margins and
     * lineMaxLabelNumber; it is recomputed whenever the per-row count drops.
     */
    private int JING_XUAN_LABEL_WIDTH;
    /**
     * Horizontal margin on each side of the label area, subtracted twice when the label width is
     * computed.
     */
    private int JING_XUAN_LAYTOUT_MARGIN;
    //广告
    private ClubAdvertAdapter mClubAdvertAdapter;//广告相关适配器
    private View headerAdLayout;//广告位layout
    private FixedScaleRemoteImageView headerAdView;//广告banner
    private CharLimitTextView advertLabel;//广告标签
    private View headerAdAnchor;//广告采集坐标锚点
    private AHCommonNavigationBar mNavigationBar; // 导航栏

    /**
     * Screen width in pixels, read once in onCreate and reused each time the label width is
     * recomputed.
     */
    private int SCREEN_WIDTH = 0;
    /**
     * 追踪标签width模拟计算完毕
     */
    private boolean isCalcLabelWidth = false;
    // 标签个数
    private int lineMaxLabelNumber = 4;

    /**
     * The club-entrance card is shown only when at least this many clubs are collected; the
     * history and interest lists are sized to it.
     */
    private int HOT_CLUB_SIZE = 3;
    /**
     * A hot-topic card is inserted only when the server sends at least this many hot topics.
     */
    private int HOT_TOPIC_SIZE = 6;
    /**
     * A hot-activity card is inserted only when the server sends at least this many hot
     * activities.
     */
    private int HOT_ACTIVITY_SIZE = 3;

    /**
     * 最近点击的俱乐部
     */
    private List<JingXuanInsertDataEntity> historyClubList = new ArrayList<>(HOT_CLUB_SIZE);
    /**
     * 后台配置俱乐部
     */
    private List<JingXuanInsertDataEntity> interestClubs = new ArrayList<>(HOT_CLUB_SIZE);
    /**
     * 热门话题
     */
    private List<JingXuanInsertDataEntity> hotTopics = new ArrayList<>();
    /**
     * 热门活动
     */
    private List<JingXuanInsertDataEntity> hotActivities = new ArrayList<>();


    // 暂存数据，每次刷新必清空掉
    private List<TopicEntity> jingXuanTopics = new ArrayList<>(PAGE_SIZE);

    //总页数(由服务器返回)
    private int totalPage;

    /**
     * Operation codes passed to the topic servant: INIT for a page-1 load while
     * DataCache.isLoadJingXuan is still false, REFRESH for every later page-1 load, LOAD_MORE for
     * page 2 onward.
     */
    private static final int OPERATION_TYPE_INIT = 0;

    private static final int OPERATION_TYPE_REFRESH = 1;

    private static final int OPERATION_TYPE_LOAD_MORE = 2;

    /**
     * Sent as the topic_Category value of every item-click event.
     */
    private static final String ALL_JING_XUAN_LABEL = "0";
    /**
     * Page size for every topic request; the field initializer of jingXuanTopics also uses it as
     * the starting capacity.
     */
    private static final int PAGE_SIZE = 30;

    // 插入数据类型
    private static final int INSERT_DATA_TYPE_INTEREST_CLUB = 1;
    /**
     * Insert-type codes matched against getInserType in onInsertDataSuccessPost; entries carrying
     * any other code are dropped.
     */
    private static final int INSERT_DATA_TYPE_HOT_TOPIC = 2;
    private static final int INSERT_DATA_TYPE_HOT_ACTIVITY = 3;

    /**
     * Indexes into jingXuanTopics where the cards are placed; a card is appended instead when the
     * list is not longer than its index.
     */
    private static final int INTEREST_CLUB_INSERT_POSITION = 4;
    private static final int HOT_ACTIVITY_INSERT_POSITION = 9;
    private static final int HOT_TOPIC_INSERT_POSITION = 0;
    /**
     * Position the hot card reports when its show-all entry is tapped rather than a single item.
     */
    private static final int SHOW_ALL_HOT_TOPIC_ACTIVITY = -1;

    private static final long ANIMATION_DURATION = 500; // 动画时长

    /**
     * Passed to TextView.setTextSize, which reads it as scaled pixels.
     */
    private static final float JINGXUAN_LABEL_TEXT_SIZE = 13;

    /**
     * Receives the fragment's lifecycle, visibility and scroll events and calls back into
     * showAdvert and the other AdvertView methods.
     */
    private ClubJingXuanAdvertFacade pAdvertFacade = new ClubJingXuanAdvertFacade();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        clickUtil = new ClickUtil();

        // Label height 32dp, margin between labels 10dp, outer margin 15dp, each converted to
        // pixels for the current screen.
        JING_XUAN_LABEL_HEIGH = ScreenUtils.dpToPxInt(getActivity(), 32);
        JING_XUAN_LABEL_MARGIN = ScreenUtils.dpToPxInt(getActivity(), 10);
        JING_XUAN_LAYTOUT_MARGIN = ScreenUtils.dpToPxInt(getActivity(), 15);
        SCREEN_WIDTH = ScreenUtils.getScreenWidth(getActivity());
        // With 4 labels per row on a 1080px screen at density 3: (1080 - 2*45 - 3*30) / 4 = 900 /
        // 4 = 225px per label.
        JING_XUAN_LABEL_WIDTH = (SCREEN_WIDTH - JING_XUAN_LAYTOUT_MARGIN*2 - (lineMaxLabelNumber-1)*JING_XUAN_LABEL_MARGIN)/lineMaxLabelNumber;
        // Registers this fragment as the facade's advert view, so the facade can call showAdvert
        // and the location getters later.
        pAdvertFacade.onCreateView(this, "1");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated without a parent, so the root's layout attributes are not applied here; the
        // fragment framework attaches the returned view.
        View view = inflater.inflate(R.layout.club_main_daily_fragment, null);
        initView(view);
        return view;
    }



    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        try {
            // The host activity must implement OnUpdateCountListener; any other activity makes
            // attach fail.
            mUpdateCountListener = (OnUpdateCountListener) activity;
        } catch (Exception e) {
            // The failed cast is reported as a ClassCastException naming the activity.
            throw new ClassCastException(activity.toString()
                    + "must implement OnUpdateCountListener");
        }
    }

    private void initView(View view) {
        lvJingXuan = (AHRefreshableListView) view.findViewById(R.id.lv_club_main_daily_fragment_jingxuan);
        mJingXuanAdapter = new JingHuaAdapter(getActivity());
        mNavigationBar = (AHCommonNavigationBar) getActivity().findViewById(R.id.tabbar_club_main_category);
        // The topic adapter is wrapped by the advert adapter, and only the wrapper is set on the
        // list, so ad rows and topic rows share one list.
        mClubAdvertAdapter = new ClubAdvertAdapter(mJingXuanAdapter, getActivity());
        lvJingXuan.setAdapter(mClubAdvertAdapter);
        mJingXuanAdapter.initData(jingXuanTopicList);

        mJingXuanAdapter.setClubEntranceOnClickListener(new JingHuaAdapter.ClubEntranceOnClickListener() {
            @Override
            public void onClick(String bbsName, String bbsId, String bbsType, int position) {
                ClubEntity clubEntity = new ClubEntity();
                clubEntity.setBbsName(bbsName);
                // Falls back to 0 when bbsId is not a valid integer, so the club page still opens
                // and the click events carry 0.
                int bbs = 0;
                try {
                     bbs = Integer.parseInt(bbsId);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                clubEntity.setBbsId(bbs);

                clubEntity.setBbsType(bbsType);

                Intent intent = new Intent(getActivity(), TopicListActivity.class);
                // The club is passed as the clubinfo extra together with a from value of 1 and the
                // in-app flag.
                intent.putExtra("clubinfo", clubEntity);
                intent.putExtra("from", 1);
                intent.putExtra("isFromAppInner", true);
                startActivity(intent);

                // Two events per club click: one for the suggested-club slot and one for card type
                // 2, the club entrance.
                createClickPvForInterestClub(bbsId, position);
                createClickPvForDataType(2, bbs);
            }
        });

        mJingXuanAdapter.setHotTopicOnClickListener(new JingHuaAdapter.HotTopicOnClickListener() {
            @Override
            public void onClick(TopicEntity tEntity, int type, int position) {

                // The hot card reports SHOW_ALL_HOT_TOPIC_ACTIVITY for its show-all entry; type 3
                // opens the hot-topic list, type 4 the hot-activity list, and any other type does
                // nothing.
                if (SHOW_ALL_HOT_TOPIC_ACTIVITY == position) {

                    if (3 == type) {
                        Intent intent = new Intent(getActivity(), HotTopicActivity.class);
                        startActivity(intent);

                    } else if (4 == type) {
                        Intent intent = new Intent(getActivity(), HotActionActivity.class);
                        startActivity(intent);
                    }
                } else {
                    Intent intent = new Intent(getActivity(), TopicPageActivity.class);

                    intent.putExtra("isFromAppInner", true);
                    intent.putExtra("topicinfo", tEntity);
                    startActivity(intent);

                    int contentType = tEntity.getContetType(); // 活动或者热帖

                    // 推荐话题页点击item打点
                    if (3 == contentType) {
                        // The adapter's position is zero-based; the event records it one-based, so
                        // the first item is sent as 1.
                        createClickPvForHotTopic(tEntity.getTopicId(), position+1);
                    } else if (4 == contentType) {
                        createClickPvForHotActivity(tEntity.getTopicId(), position+1);
                    }

                    createClickPvForDataType(contentType, tEntity.getTopicId());
                }
            }

        });

        lvJingXuan.setPullToRefreshCallback(new RefreshableView.PullToRefreshCallback() {

            @Override
            public boolean onPullToRefresh(boolean isPullManual) {
                // Only a pull made by the user reloads the banner ad; an automatic refresh keeps
                // the current one.
                if(isPullManual){
                    pAdvertFacade.loadAdvert();//精选主动下拉，需要重新拉取广告位
                }
                // Recorded as objecttypeid in the list-load event: 1 for a manual pull, 2 for an
                // automatic one.
                objectTypeIdForPv = isPullManual ? 1 : 2;
                // The club card is patched into the adapter's current list right away, before
                // refresh fetches the new page.
                updateInterestedClub(); // 点击刷新，需要先把Club 历史数据塞入进去
                refresh();
                return true;
            }
        });

        lvJingXuan.setLoadMoreCallback(new RefreshableView.LoadMoreCallback() {

            @Override
            public boolean onLoadMore(boolean isLoadMoreManual) {
                // Always returns true; whether a request is actually sent is decided inside
                // loadMore.
                loadMore();
                return true;
            }
        });

        // Row taps go to ItemListener and scroll events to ListScrollListener, which forwards them
        // to the advert facade.
        lvJingXuan.setOnItemClickListener(new ItemListener());
        lvJingXuan.setOnScrollListener(new ListScrollListener());

        initHeaderView();
    }

    /**
     * 精选标签布局
     */
    private void initHeaderView() {
        // One header holds both label rows, the more toggle and the banner ad layout.
        View headerView = LayoutInflater.from(getActivity()).inflate(R.layout.club_main_daily_fragment_header, null);

        jingXuanLabelView = headerView.findViewById(R.id.club_main_daily_fragment_jingxuan_label_view);
        jingXuanLabelContent = (FlowLayout) headerView.findViewById(R.id.club_main_daily_fragment_jingxuan_content);
        jingXuanLabelContentMore = (FlowLayout) headerView.findViewById(R.id.club_main_daily_fragment_jingxuan_content_more);
        headerAdLayout = headerView.findViewById(R.id.advert_image_banner_layout_ad_layout);
        headerAdView = (FixedScaleRemoteImageView) headerView.findViewById(R.id.advert_image_banner_layout_image);
        headerAdView.setRatio(0.2f);//银幕宽度按1:5的长宽装载图片
        advertLabel = (CharLimitTextView) headerView.findViewById(R.id.advert_image_banner_layout_dsp);
        headerAdAnchor = headerView.findViewById(R.id.advert_image_banner_layout_anchor);

        moreLabel = (ImageView) headerView.findViewById(R.id.club_main_daily_fragment_more_label);
        // 更多按钮
        LinearLayout moreView = (LinearLayout) headerView.findViewById(R.id.club_main_daily_fragment_more_view);
        moreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the more-label row between GONE and VISIBLE; the arrow then rotates
                // according to the new state.
                jingXuanLabelContentMore.setVisibility(jingXuanLabelContentMore.getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
                RotateAnimation animation;
                if (jingXuanLabelContentMore.getVisibility() == View.VISIBLE) { // 显示
                    // Opening turns the arrow from 0 to 180 degrees and closing from 180 to 360,
                    // both around its centre, so each toggle ends pointing the other way.
                    animation = new RotateAnimation(0.0f, 180.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                } else {
                    animation = new RotateAnimation(180.0f, 360.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                }

                animation.setDuration(ANIMATION_DURATION);// 设置动画持续时间
                animation.setFillAfter(true); // 动画停留在动画结束位置
                moreLabel.startAnimation(animation);
                animation.startNow();

            }
        });

        ListView listView = (ListView) lvJingXuan.getListView();
        // Added as a non-selectable header, which shifts every adapter position by one;
        // ItemListener subtracts one for that offset.
        listView.addHeaderView(headerView, null, false);
        // Starts the list's refreshing state right after the header is attached.
        lvJingXuan.startRefreshing();
    }

    /**
     * 设置精选标签
     *
     * @param flowLayout 精选标签区域
     * @param list       标签内容
     * @param context    上下文
     * @param lableWidth 大于0时使用统一标签宽度，否则自适应
     * @param maxLine    最大行数
     */
    private void setJingXuanLabel(final FlowLayout flowLayout, final List<RecommentEntity> list, final Context context, int lableWidth, int maxLine) {

        // On an empty list or a missing context the layout keeps whatever labels it already holds.
        if (list.isEmpty() || context == null)
            return;
        flowLayout.removeAllViews();

        flowLayout.setMaxLine(maxLine);
        for (int i = 0; i < list.size(); i++) {
            final RecommentEntity label = list.get(i);
            TextView textView = new TextView(context);

            // Any positive lableWidth only selects the shared JING_XUAN_LABEL_WIDTH field; the
            // value passed in is not used as the width itself.
            int w = lableWidth <= 0 ? LinearLayout.LayoutParams.WRAP_CONTENT : JING_XUAN_LABEL_WIDTH;
            LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(w, JING_XUAN_LABEL_HEIGH);
            lParams.leftMargin = JING_XUAN_LABEL_MARGIN;
            lParams.topMargin = JING_XUAN_LABEL_MARGIN;

            textView.setLayoutParams(lParams);
            textView.setGravity(Gravity.CENTER);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The label's index, stored as its tag below, selects the entity from the same
                    // list, so tags and list order must match.
                    RecommentEntity cEntity = list.get((int) (v.getTag()));

                    Intent intent;
                    // A value of "0" opens the recommended-club page; any other value is passed as
                    // categoryId to the recommended-topic list.
                    if ("0".equalsIgnoreCase(cEntity.getValue())) { // 俱乐部
                        intent = new Intent(context, RecommendClubActivity.class);
                        startActivity(intent);
                    } else {  // 推荐话题
                        intent = new Intent(context, RecommendTopicListActivity.class);
                        intent.putExtra("categoryId", cEntity.getValue());
                        startActivity(intent);
                    }

                    createClickPvForJIngXuanLabel(cEntity.getValue());  // 打点
                }
            });

            // Index into list, read back by the click listener above.
            textView.setTag(i);

            textView.setTextColor(context.getResources().getColor(R.color.color02));
            textView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.bg_jingxuan_blue_label_selector));
            textView.setText(label == null ? "" : label.getTitle());
            textView.setTextSize(JINGXUAN_LABEL_TEXT_SIZE);
            flowLayout.addView(textView);

        }

    }

    // 刷新
    private void refresh() {
        // Marks the coming list-load event as a refresh; loadMore sets 2.
        typeIdForPv = 1;

        // An empty id requests the guide labels; only that response updates the label rows in
        // getJingXuanType.
        getJingXuanType(""); // 获取精选指导标签
        getJingXuanType(SysUtil.md5(AHConstant.ALL_JING_XUAN_CATEGORY.trim())); // 获取精选category

        // Every refresh restarts paging at page 1 before the request goes out.
        mPageIndex = 1;
        // DataCache.isLoadJingXuan is a static flag: the first page-1 load after it is cleared is
        // sent as INIT, every later one as REFRESH.
        if (!DataCache.isLoadJingXuan) {
            // 首次初始化
            getJingXuanData(1, PAGE_SIZE, 0, OPERATION_TYPE_INIT, AHBaseServant.ReadCachePolicy.ReadNetOnly, true);
            DataCache.isLoadJingXuan = true;
        } else {
            getJingXuanData(1, PAGE_SIZE, 0, OPERATION_TYPE_REFRESH, AHBaseServant.ReadCachePolicy.ReadNetOnly, true);
        }
    }

    /***
     * 加载分页更多数据
     */
    private void loadMore() {

        typeIdForPv = 2; // 标记为非刷新

        // 默认精选标签指导页隐藏
        setMoreJingXuanView(ANIMATION_DURATION);

        // Example: with totalPage 3 and mPageIndex 3, the index becomes 4 and only the no-more
        // footer is shown; no request is sent.
        mPageIndex++;
        if (mPageIndex > totalPage) {
            lvJingXuan.showFooterInfoNoMore();
        } else {
            getJingXuanData(mPageIndex, PAGE_SIZE, 0, OPERATION_TYPE_LOAD_MORE, AHBaseServant.ReadCachePolicy.ReadNetOnly, false);
        }
    }

    //pageIndex,pageSize,order,operation
    private synchronized void getJingXuanData(final int pageNum, final int pageSize, int categoryId, final int operation, AHBaseServant.ReadCachePolicy cachePolicy, boolean isNeedCache) {

        // Without network the request is never built; the else branch goes straight to cache or
        // ends the load-more.
        if (NetUtil.CheckNetState(getActivity())) {
            final JingXuanTopicServant mRequest = new JingXuanTopicServant(cachePolicy, isNeedCache);
            mRequest.getRequestParams(pageNum, pageSize, categoryId, operation, new ResponseListener<ListDataResult<TopicEntity>>() {

                @Override
                public void onReceiveData(ListDataResult<TopicEntity> result, EDataFrom from, Object reserved) {
                    // The response can arrive after the fragment has left its activity; nothing is
                    // touched then.
                    if (getActivity() == null)
                        return;
                    List<TopicEntity> list = result.resourceList;

                    if (list != null && list.size() > 0) {
                        // 轮话打点
                        TopicEntity tEntity = list.get(list.size() - 1);
                        // The list-load event uses the pvid of the last item on the page; an empty
                        // pvid is sent as "" with object id and type id 0.
                        String pvId = tEntity.getPvid();
                        createPvParams(TextUtils.isEmpty(pvId) ? "" : pvId, TextUtils.isEmpty(pvId) ? 0 : 1);
                        // The new params go to endCurrentDataBeginPv, inherited from BaseFragment,
                        // right after createPvParams stores them in mPvParams.
                        endCurrentDataBeginPv(mPvParams);
                        createPvForNetwork(typeIdForPv, TextUtils.isEmpty(pvId) ? 0 : 1, TextUtils.isEmpty(pvId) ? "" : pvId, objectTypeIdForPv);
                    }

                    // Page 1 waits for the insert data before anything is shown; refreshComplete
                    // is reached from the insert handlers.
                    if (1 == pageNum) {

                        // A null page leaves jingXuanTopics with its previous content, which is
                        // then shown again.
                        if (list != null) {
                            jingXuanTopics.clear();
                            jingXuanTopics.addAll(list);
                        }

                        // totalPage is updated only from page-1 responses; loadMore compares
                        // mPageIndex against it.
                        totalPage = result.getPageCount();

                        // 获取插入数据
                        getInsertData(result.getUpdatecount());

                    } else {
                        // Pages after the first are appended as they arrive, with no inserted
                        // cards.
                        loadMoreComplete(list);//直接加载到更多
                    }
                }

                @Override
                public void onFailure(AHError error, Object reserved) {
                    super.onFailure(error, reserved);
                    if (getActivity() == null)
                        return;
                    if (1 == pageNum) { // 刷新失败，直接取最后一次成功的缓存
                        lvJingXuan.onRefreshComplete();
                        // The same INIT or REFRESH choice as in refresh, now reading the cache
                        // only, without writing the result back.
                        if (!DataCache.isLoadJingXuan) {
                            getCacheData(1, PAGE_SIZE, 0, OPERATION_TYPE_INIT, AHBaseServant.ReadCachePolicy.ReadCacheOnly, false);
                            DataCache.isLoadJingXuan = true;
                        } else {
                            getCacheData(1, PAGE_SIZE, 0, OPERATION_TYPE_REFRESH, AHBaseServant.ReadCachePolicy.ReadCacheOnly, false);
                        }
                    } else { // load more fail ，直接显示
                        lvJingXuan.onLoadMoreComplete();
                    }
                    // 请求失败，回退页码
                    mPageIndex = (mPageIndex == 1) ? mPageIndex : --mPageIndex;
                    // getString needs an attached fragment, so the error tip is skipped once
                    // detached.
                    if (isAdded()) {
                        showSnackBar(getString(R.string.network_error_info), mNavigationBar);
                    }
                }
            });
        } else {
            if (1 == pageNum) { // 无网络，直接取最后一次成功的缓存
                lvJingXuan.onRefreshComplete();
                if (!DataCache.isLoadJingXuan) {
                    getCacheData(1, PAGE_SIZE, 0, OPERATION_TYPE_INIT, AHBaseServant.ReadCachePolicy.ReadCacheOnly, false);
                    DataCache.isLoadJingXuan = true;
                } else {
                    getCacheData(1, PAGE_SIZE, 0, OPERATION_TYPE_REFRESH, AHBaseServant.ReadCachePolicy.ReadCacheOnly, false);
                }
            } else { // load more fail ，直接显示
                lvJingXuan.onLoadMoreComplete();
            }

            // Example: a load-more that raised the index to 3 fails and it returns to 2, so the
            // next load-more asks for page 3 again; page 1 is never lowered to 0.
            mPageIndex = (mPageIndex == 1) ? mPageIndex : --mPageIndex;
            if (getActivity() != null && isAdded()) {
                showSnackBar(getString(R.string.network_error_info), mNavigationBar);
            }
        }

    }

    private void getInsertData(final int updateCount) {

        JingXuanInsertDataServant jingXuanInsertDataServant = new JingXuanInsertDataServant();

        // Chooses network or cache only by connectivity; both branches share the same success and
        // failure handlers.
        if (com.calbedor.mainlib.utils.NetUtil.CheckNetState()) {
            jingXuanInsertDataServant.getRequestParams(AHBaseServant.ReadCachePolicy.ReadNetOnly, new ResponseListener<ListDataResult<JingXuanInsertDataEntity>>() {
                @Override
                public void onReceiveData(ListDataResult<JingXuanInsertDataEntity> data, EDataFrom eDataFrom, Object tag) {
                    onInsertDataSuccessPost(data, updateCount);
                }

                @Override
                public void onFailure(AHError error, Object tag) {
                    super.onFailure(error, tag);
                    onInsertDataFailPost();
                }
            });
        } else {
            jingXuanInsertDataServant.getRequestParams(AHBaseServant.ReadCachePolicy.ReadCacheOnly, new ResponseListener<ListDataResult<JingXuanInsertDataEntity>>() {
                @Override
                public void onReceiveData(ListDataResult<JingXuanInsertDataEntity> data, EDataFrom eDataFrom, Object tag) {
                    onInsertDataSuccessPost(data, updateCount);
                }

                @Override
                public void onFailure(AHError error, Object tag) {
                    super.onFailure(error, tag);
                    onInsertDataFailPost();
                }
            });
        }

    }

    private void onInsertDataSuccessPost(ListDataResult<JingXuanInsertDataEntity> dataResult, final int updateCount) {
        // Nothing is reclassified when the fragment is detached or the server sends an empty list;
        // the topics are shown without inserted cards.
        if (isAdded() && dataResult != null && !dataResult.getResourceList().isEmpty()) {
            interestClubs.clear();
            hotTopics.clear();
            hotActivities.clear();
            // 数据归类
            for (JingXuanInsertDataEntity jingXuanInsertDataEntity : dataResult.getResourceList()) {
                // 插入数据类型
                int type = jingXuanInsertDataEntity.getInserType();
                // Each entry goes to exactly one of the three lists by its insert type; all three
                // lists were cleared first, so stale entries do not survive.
                if (INSERT_DATA_TYPE_INTEREST_CLUB == type) {
                    interestClubs.add(jingXuanInsertDataEntity);
                } else if (INSERT_DATA_TYPE_HOT_TOPIC == type) {
                    hotTopics.add(jingXuanInsertDataEntity);
                } else if (INSERT_DATA_TYPE_HOT_ACTIVITY == type) {
                    hotActivities.add(jingXuanInsertDataEntity);
                }
            }


            buildInsertData(updateCount);

        } else {
            // The topics are still shown even without insert data, so the refresh always
            // completes.
            refreshComplete(jingXuanTopics);
        }
    }

    private void onInsertDataFailPost() {
        // 插入错误，直接刷新数据
        refreshComplete(jingXuanTopics);
    }

    private void buildInsertData(int updatecount) {
        // Insertion order matters because each add shifts later indexes: the hot-topic card at 0
        // moves the page down by one, the club card at 4 then follows the hot card and three
        // topics, and the activity card at 9 follows both cards and seven topics.
        if (!hotTopics.isEmpty() && hotTopics.get(0).isShow()) {

            if (hotTopics.size() >= HOT_TOPIC_SIZE) {
                if (jingXuanTopics.size() > 0) {
                    // Only the first hot topic's isShow flag decides whether the whole card
                    // appears.
                    jingXuanTopics.add(HOT_TOPIC_INSERT_POSITION, buildHotData(3, hotTopics));
                } else {
                    jingXuanTopics.add(buildHotData(3, hotTopics));
                }

            }
        }

        if (!interestClubs.isEmpty() && interestClubs.get(0).isShow()) {
            // Built before the size check because buildClubEntranceEntity refills historyClubList,
            // which the next line reads.
            TopicEntity topicEntity = buildClubEntranceEntity(interestClubs);

            // Example: two visited clubs plus one new server club make three, so the card is
            // inserted; with two in total it is left out.
            if (historyClubList.size() >= HOT_CLUB_SIZE) {
                if (jingXuanTopics.size() > 4) {
                    jingXuanTopics.add(4, topicEntity);
                } else {
                    jingXuanTopics.add(topicEntity);
                }

            }
        }

        // 添加热门活动
        if (!hotActivities.isEmpty() && hotActivities.get(0).isShow()) {
            if (hotActivities.size() >= HOT_ACTIVITY_SIZE) {
                // A page of 9 items or fewer gets the activity card appended at the end instead.
                if (jingXuanTopics.size() > 9) {
                    jingXuanTopics.add(HOT_ACTIVITY_INSERT_POSITION, buildHotData(4, hotActivities));
                } else {
                    jingXuanTopics.add(buildHotData(4, hotActivities));
                }

            }
        }

        // The adapter receives jingXuanTopics with all accepted cards in place, and the refresh
        // indicator is stopped.
        refreshComplete(jingXuanTopics);
        // 更新计数
        if (mUpdateCountListener != null && updatecount > 0) {
            mUpdateCountListener.updateCount(updatecount);
        }
    }

    /**
     * Same request as getJingXuanData, used with ReadCacheOnly for the page-1 fallback; success
     * goes through the same insert-data step.
     */
    private void getCacheData(final int pageNum, int pageSize, int categoryId, final int operation, AHBaseServant.ReadCachePolicy cachePolicy, boolean isNeedCache) {
        final JingXuanTopicServant mRequest = new JingXuanTopicServant(cachePolicy, isNeedCache);
        mRequest.getRequestParams(pageNum, pageSize, categoryId, operation, new ResponseListener<ListDataResult<TopicEntity>>() {

            @Override
            public void onReceiveData(ListDataResult<TopicEntity> result, EDataFrom from, Object reserved) {
                if (getActivity() == null)
                    return;
                List<TopicEntity> list = result.resourceList;
                // A cache miss or empty cache leaves jingXuanTopics as it was, so the previous
                // feed stays visible.
                if (list != null && !list.isEmpty()) {
                    jingXuanTopics.clear();
                    jingXuanTopics.addAll(list);
                }

                // Only page 1 is ever read from cache here; the update count is 0, so the listener
                // is not notified.
                if (1 == pageNum) {
                    // 总页数
                    totalPage = result.getPageCount();
                    // 获取插入数据
                    getInsertData(0);
                }

            }

            @Override
            public void onFailure(AHError error, Object reserved) {
                super.onFailure(error, reserved);
                if (getActivity() == null)
                    return;
                // When the cache also fails, page 1 shows whatever jingXuanTopics still holds.
                if (1 == pageNum) {
                    lvJingXuan.onRefreshComplete();
                    refreshComplete(jingXuanTopics);
                } else {
                    lvJingXuan.onLoadMoreComplete();
                }

                // 请求失败，回退页码
                mPageIndex = (mPageIndex == 1) ? mPageIndex : --mPageIndex;
                if (isAdded()) {
                    showSnackBar(getString(R.string.network_error_info), mNavigationBar);
                }
            }
        });
    }

    /**
     * 构建插入俱乐部
     *
     * @param recommendClubs 服务端下发的俱乐部
     * @return 俱乐部入口数据
     */
    private TopicEntity buildClubEntranceEntity(List<JingXuanInsertDataEntity> recommendClubs) {

        TopicEntity entity = null;
        // Returning null makes both callers skip the club card.
        if (historyClubList == null)
            return null;

        // Rebuilt on every call: recent visits come first from ClubHistoryDb, capped at
        // HOT_CLUB_SIZE.
        historyClubList.clear();
        // 查找最近访问的俱乐部
        historyClubList.addAll(ClubHistoryDb.getInstance().getHistoryClub(4, HOT_CLUB_SIZE));

        // 服务端下发的俱乐部
        if (recommendClubs != null && historyClubList.size() < HOT_CLUB_SIZE) {

            // Server clubs only fill the remaining slots; example: one visited club plus server
            // clubs A, B, C gives the visited club, A and B.
            for (int i = 0; i < recommendClubs.size() && historyClubList.size() < HOT_CLUB_SIZE; i++) {
                JingXuanInsertDataEntity insertDataEntity = recommendClubs.get(i);
                // Duplicates are detected with contains, that is through the entity's equals.
                if (!historyClubList.contains(insertDataEntity)) {
                    historyClubList.add(insertDataEntity);
                }
            }

        }

        // Wrapped as a card of content type 2, the type that updateInterestedClub and the click
        // handlers look for.
        entity = buildHotData(2, historyClubList);

        return entity;
    }

    /**
     * 构建热门数据
     *
     * @param type 类型
     * @param list 数据
     */
    private TopicEntity buildHotData(int type, List<JingXuanInsertDataEntity> list) {

        // Packs each entry's eight fields, in a fixed order, into one string with a separator
        // between fields and a longer separator after each entry; any reader of the card depends
        // on this order and these separators.
        StringBuilder builder = new StringBuilder();
        for (JingXuanInsertDataEntity entity : list) {
            builder.append(entity.getBbsId())
                    .append("\u32a3-\u32a3")
                    .append(entity.getBbsName())
                    .append("\u32a3-\u32a3")
                    .append(entity.getBbsType())
                    .append("\u32a3-\u32a3")
                    .append(entity.getTopicId())
                    .append("\u32a3-\u32a3")
                    .append(entity.getTitle())
                    .append("\u32a3-\u32a3")
                    .append(entity.getReplayCounts())
                    .append("\u32a3-\u32a3")
                    .append(entity.getPic())
                    .append("\u32a3-\u32a3")
                    .append(entity.getViews())
                    .append("\u32a3-\u32a3-\u32a3");
        }

        TopicEntity topicEntity = new TopicEntity();

        topicEntity.setContetType(type);
        // The packed string is carried in the bbsName field of a synthetic TopicEntity whose
        // content type marks the card kind (2 club, 3 hot topic, 4 hot activity in this file).
        topicEntity.setBbsName(builder.toString().trim());

        return topicEntity;
    }

    /**
     * Replaces the adapter's data with refreshData and ends the pull-to-refresh state.
     */
    private void refreshComplete(List<TopicEntity> refreshData) {

        mJingXuanAdapter.initData(refreshData);
        lvJingXuan.onRefreshComplete();
    }

    /**
     * Appends a page to the adapter and ends the load-more state.
     */
    private void loadMoreComplete(List<TopicEntity> loadMoreData) {

        mJingXuanAdapter.loadMoreData(loadMoreData);
        lvJingXuan.onLoadMoreComplete();
    }

    /**
     * @param categoryid 为空时获取精选指导标签
     */
    private void getJingXuanType(final String categoryid) {

        // Any refresh first collapses an open more-label row.
        if (jingXuanLabelContentMore != null && jingXuanLabelContentMore.getVisibility() == View.VISIBLE) {
            setMoreJingXuanView(ANIMATION_DURATION);
        }

        final JingXuanTypeServant jingXuanTypeServant = new JingXuanTypeServant();
        if (com.calbedor.mainlib.utils.NetUtil.CheckNetState()) {

            jingXuanTypeServant.getRequestParams(categoryid, new ResponseListener<List<RecommentEntity>>() {
                @Override
                public void onReceiveData(List<RecommentEntity> recommentEntities, EDataFrom eDataFrom, Object o) {
                    // A response arriving after the fragment is detached is dropped.
                    if (!isAdded())
                        return;
                    // Responses for a non-empty category id are not used here; only the
                    // guide-label request updates the header.
                    if (TextUtils.isEmpty(categoryid)) {
                        // An empty server list is replaced by the built-in default label list,
                        // parsed with the servant's own parser.
                        if (recommentEntities.isEmpty()) {
                            String defaultData = "{\"result\":{\"list\":[{\"categoryid\":104,\"categoryname\":\"媳妇当车模\",\"categoryColour\":\"2\"},{\"categoryid\":292,\"categoryname\":\"美人生活秀\",\"categoryColour\":\"2\"},{\"categoryid\":172,\"categoryname\":\"论坛红人馆\",\"categoryColour\":\"2\"},{\"categoryid\":291,\"categoryname\":\"论坛直播\",\"categoryColour\":\"2\"},{\"categoryid\":272,\"categoryname\":\"大咖俱乐部\",\"categoryColour\":\"2\"},{\"categoryid\":275,\"categoryname\":\"小资情调\",\"categoryColour\":\"2\"},{\"categoryid\":276,\"categoryname\":\" 家用好车\",\"categoryColour\":\"2\"},{\"categoryid\":284,\"categoryname\":\" 模型大玩家\",\"categoryColour\":\"2\"},{\"categoryid\":168,\"categoryname\":\"超级试驾员\",\"categoryColour\":\"2\"},{\"categoryid\":-2,\"categoryname\":\"最新精华帖\",\"categoryColour\":\"2\"},{\"categoryid\":-1,\"categoryname\":\"论坛热帖\",\"categoryColour\":\"2\"},{\"categoryid\":0,\"categoryname\":\"查看全部\",\"categoryColour\":\"2\"}]},\"returncode\":0,\"message\":\"\"}";
                            try {
                                recommentEntities = jingXuanTypeServant.parseData(defaultData);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        // A parse failure leaves the empty list in place, and setLabelContent then
                        // hides the label area.
                        setLabelContent(recommentEntities);
                    }
                }

                @Override
                public void onFailure(AHError error, Object o) {
                    super.onFailure(error, o);
                    // 只加载精选指导标签
                    if (TextUtils.isEmpty(categoryid)) {
                        try {
                            if (isAdded()) {
                                // On request failure the same built-in list is shown, but only for
                                // the guide-label request.
                                String defaultData = "{\"result\":{\"list\":[{\"categoryid\":104,\"categoryname\":\"媳妇当车模\",\"categoryColour\":\"2\"},{\"categoryid\":292,\"categoryname\":\"美人生活秀\",\"categoryColour\":\"2\"},{\"categoryid\":172,\"categoryname\":\"论坛红人馆\",\"categoryColour\":\"2\"},{\"categoryid\":291,\"categoryname\":\"论坛直播\",\"categoryColour\":\"2\"},{\"categoryid\":272,\"categoryname\":\"大咖俱乐部\",\"categoryColour\":\"2\"},{\"categoryid\":275,\"categoryname\":\"小资情调\",\"categoryColour\":\"2\"},{\"categoryid\":276,\"categoryname\":\" 家用好车\",\"categoryColour\":\"2\"},{\"categoryid\":284,\"categoryname\":\" 模型大玩家\",\"categoryColour\":\"2\"},{\"categoryid\":168,\"categoryname\":\"超级试驾员\",\"categoryColour\":\"2\"},{\"categoryid\":-2,\"categoryname\":\"最新精华帖\",\"categoryColour\":\"2\"},{\"categoryid\":-1,\"categoryname\":\"论坛热帖\",\"categoryColour\":\"2\"},{\"categoryid\":0,\"categoryname\":\"查看全部\",\"categoryColour\":\"2\"}]},\"returncode\":0,\"message\":\"\"}";
                                List<RecommentEntity> recommentEntities = jingXuanTypeServant.parseData(defaultData);
                                setLabelContent(recommentEntities);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                }
            });
        } else {
            // Offline, the guide labels come straight from the built-in list, with no cache
            // lookup.
            if (TextUtils.isEmpty(categoryid)) {

                try {
                    if (isAdded()) {
                        String defaultData = "{\"result\":{\"list\":[{\"categoryid\":104,\"categoryname\":\"媳妇当车模\",\"categoryColour\":\"2\"},{\"categoryid\":292,\"categoryname\":\"美人生活秀\",\"categoryColour\":\"2\"},{\"categoryid\":172,\"categoryname\":\"论坛红人馆\",\"categoryColour\":\"2\"},{\"categoryid\":291,\"categoryname\":\"论坛直播\",\"categoryColour\":\"2\"},{\"categoryid\":272,\"categoryname\":\"大咖俱乐部\",\"categoryColour\":\"2\"},{\"categoryid\":275,\"categoryname\":\"小资情调\",\"categoryColour\":\"2\"},{\"categoryid\":276,\"categoryname\":\" 家用好车\",\"categoryColour\":\"2\"},{\"categoryid\":284,\"categoryname\":\" 模型大玩家\",\"categoryColour\":\"2\"},{\"categoryid\":168,\"categoryname\":\"超级试驾员\",\"categoryColour\":\"2\"},{\"categoryid\":-2,\"categoryname\":\"最新精华帖\",\"categoryColour\":\"2\"},{\"categoryid\":-1,\"categoryname\":\"论坛热帖\",\"categoryColour\":\"2\"},{\"categoryid\":0,\"categoryname\":\"查看全部\",\"categoryColour\":\"2\"}]},\"returncode\":0,\"message\":\"\"}";
                        List<RecommentEntity> recommentEntities = jingXuanTypeServant.parseData(defaultData);
                        setLabelContent(recommentEntities);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }
    }

    /**
     * 第一次设计精选标签
     */

    private void setJingXuanLabel(final List<RecommentEntity> recommentEntities) {

        // Runs only once per fragment: a trial render of the longest title decides how many labels
        // fit per row before the real labels are laid out.
        Map<Integer, String> contentMap = new HashMap<>(recommentEntities.size());
        for (RecommentEntity topicEntity : recommentEntities) {
            String strLabel = topicEntity.getTitle();
            int length = strLabel.trim().length();

            // Keeps the first title found for each trimmed length; later titles with the same
            // length are ignored.
            if (!contentMap.containsKey(length)) {
                contentMap.put(length, strLabel);
            }
        }
        Set<Integer> lengths = contentMap.keySet();

        // The longest trimmed length wins; with an empty map it stays 0 and contentMap.get returns
        // null.
        int maxLength = 0;
        Iterator<Integer> it = lengths.iterator();
        while (it.hasNext()) {
            int length = it.next();
            if (maxLength < length) {
                maxLength = length;
            }
        }


        // A throwaway entity holding only the longest title, used to measure its width.
        RecommentEntity recommentEntity = new RecommentEntity();
        recommentEntity.setTitle(contentMap.get(maxLength));
        recommentEntity.setSubTitle("2");


        // Rendered at wrap-content width on a single line, so the layout's size shows how wide the
        // longest label needs to be.
        setJingXuanLabel(jingXuanLabelContent, Arrays.asList(recommentEntity), getActivity(), 0, 1);
        jingXuanLabelContent.setOnSizeChangedListener(new FlowLayout.OnSizeChangedListener() {
            @Override
            public void onSizeChanged(int w, int h) {


                // Example on the 1080px screen: a label measuring 240px against the 225px share
                // drops the count to 3, giving (1080 - 90 - 60) / 3 = 310px per label.
                if (JING_XUAN_LABEL_WIDTH < w) {
                    //最长标签放不下，减少每行标签数
                    lineMaxLabelNumber = --lineMaxLabelNumber;
                    JING_XUAN_LABEL_WIDTH = (SCREEN_WIDTH - JING_XUAN_LAYTOUT_MARGIN*2 - (lineMaxLabelNumber-1)*JING_XUAN_LABEL_MARGIN)/lineMaxLabelNumber;

                }

                // The real labels are laid out from the size callback, so on first display they
                // always use the width just checked.
                setLabel(recommentEntities);

            }
        });
    }

    /**
     * 设置精选Label
     *
     * @param recommentEntities 标签数据
     */
    private void setLabelContent(List<RecommentEntity> recommentEntities) {
        if (recommentEntities != null && !recommentEntities.isEmpty()) {
            jingXuanLabelView.setVisibility(View.VISIBLE);
            // Only the first non-empty label list goes through the measuring pass;
            // isCalcLabelWidth keeps later refreshes on the direct path.
            if (!isCalcLabelWidth) {
                setJingXuanLabel(recommentEntities);
                isCalcLabelWidth = true;
            } else {
                setLabel(recommentEntities);
            }
        } else {
            // An empty or null label list hides the whole label area.
            jingXuanLabelView.setVisibility(View.GONE);
        }
    }

    /**
     * Splits the labels by lineMaxLabelNumber: with 12 labels and 4 per row, the first 4 go to the
     * main row and the other 8 to the more row, which allows up to 3 lines.
     */
    private void setLabel(List<RecommentEntity> recommentEntities) {
        List<RecommentEntity> scLabel = new ArrayList<>();
        List<RecommentEntity> moreLabel = new ArrayList<>();
        for (int i = 0; i < recommentEntities.size(); i++) {
            if (i < lineMaxLabelNumber) {
                scLabel.add(recommentEntities.get(i));
            } else {
                moreLabel.add(recommentEntities.get(i));
            }
        }
        setJingXuanLabel(jingXuanLabelContent, scLabel, getActivity(), JING_XUAN_LABEL_WIDTH, 1);
        setJingXuanLabel(jingXuanLabelContentMore, moreLabel, getActivity(), JING_XUAN_LABEL_WIDTH, 3);
    }

    /**
     * 隐藏精选标签指导页
     *
     * @param animTimer 动画时长
     */
    private void setMoreJingXuanView(long animTimer) {
        // Does nothing unless the more-label row is open; it then closes the row and turns the
        // arrow back from 180 to 360 degrees.
        if (jingXuanLabelContentMore != null && jingXuanLabelContentMore.getVisibility() == View.VISIBLE) {
            jingXuanLabelContentMore.setVisibility(View.GONE);
            if (moreLabel != null) {
                // 方向逆转
                RotateAnimation animation = new RotateAnimation(180.0f, 360.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                animation.setDuration(animTimer);// 设置动画持续时间
                animation.setFillAfter(true); // 动画停留在动画结束位置
                moreLabel.startAnimation(animation);
                animation.startNow();
            }
        }
    }



    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);

        // When the tab becomes visible the page view is recorded and the club card refreshed; when
        // hidden, an open more-label row is closed.
        if (menuVisible) {
            addPvForMenuVisible(mPvParams);
            updateInterestedClub();
        } else {
            setMoreJingXuanView(ANIMATION_DURATION);
        }
        // The facade is told about every visibility change, shown or hidden.
        pAdvertFacade.notifyMenuVisible(menuVisible);
    }

    @Override
    public void onResume() {
        // The facade is told the UI is visible before the base onResume runs; onPause mirrors this
        // before the base onPause.
        pAdvertFacade.notifyUIVisible(true);
        super.onResume();
        setMoreJingXuanView(ANIMATION_DURATION); // every time come back, hid the view
        updateInterestedClub();
    }

    @Override
    public void onPause() {
        pAdvertFacade.notifyUIVisible(false);
        // Any tip still showing is dismissed when the fragment pauses.
        AHCustomSnackbar.hide();
        super.onPause();
    }

    public void onSkinChangedFragment() {

    }

    /**
     * 显示提示条
     * @param msg 提示内容
     * @param anchorView 锚点
     */
    private void showSnackBar(String msg, View anchorView) {
        if (getActivity() == null) return;
        // Only one tip shows at a time; the previous one is hidden first, and the new one is
        // created with a duration value of 2000.
        AHCustomSnackbar.hide();
        AHCustomSnackbar.createTextTip(getActivity(), msg, anchorView, 2000);
    }

    /**
     * 更新俱乐部
     */
    private void updateInterestedClub() {
        // Nothing to rebuild before the first insert data or visit history exists.
        if (historyClubList.isEmpty() && interestClubs.isEmpty())
            return;
        TopicEntity topicEntity = buildClubEntranceEntity(interestClubs);
        // The adapter's own list is edited in place, so the change shows only after
        // notifyDataSetChanged at the end.
        if (topicEntity != null && mJingXuanAdapter != null && historyClubList.size() >= HOT_CLUB_SIZE) {
            List<TopicEntity> myData = mJingXuanAdapter.getList();
            if (myData != null) {
                if (!myData.isEmpty()) {
                    // Reuses the slot of an existing club card when there is one; otherwise
                    // inserts at index 4, or appends to a list of 4 or fewer.
                    int index = -1;
                    for (int i = 0; i < myData.size(); i++) {
                        TopicEntity tEntity = myData.get(i);
                        if (2 == tEntity.getContetType()) {
                            index = i;
                            break;
                        }
                    }
                    if (index >= 0) {
                        myData.set(index, topicEntity);
                    } else {
                        if (myData.size() > 4) {
                            myData.add(4, topicEntity);
                        } else {
                            myData.add(topicEntity);
                        }
                    }
                } else {
                    myData.add(topicEntity);
                }
            }
        }

        // 当前历史记录不足3个，则要删除我的已分配俱乐部
        if (historyClubList != null && historyClubList.size() < HOT_CLUB_SIZE && mJingXuanAdapter != null) {

            // With fewer than HOT_CLUB_SIZE clubs the card is taken out of the adapter's list;
            // when several club cards exist, the last one found is removed.
            List<TopicEntity> myData = mJingXuanAdapter.getList();
            TopicEntity tEntity = new TopicEntity();
            for (TopicEntity myTopicEntity : myData) {
                if (2 == myTopicEntity.getContetType()) {
                    tEntity = myTopicEntity;
                }
            }
            myData.remove(tEntity);
        }

        if (mJingXuanAdapter != null) {
            mJingXuanAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Builds the page-view params and stores them in mPvParams; typeId is 1 when the page carried
     * a pvid and 0 otherwise.
     */
    private void createPvParams(String pvid, int typeId) {
        ClubUmsParam umsParam = new ClubUmsParam();
        setPvLabel("club_home_page_selected");
        umsParam.put("userid", String.valueOf(UmsAnalytics.getUserId()), 1);
        umsParam.put("pvid", pvid, 2);
        umsParam.put("typeid", String.valueOf(typeId), 3);

        mPvParams = umsParam;
    }

    // 直播状态对应的打点参数
    private int getPVLive(TopicEntity tEntity) {
        // Maps the live status code to the value sent as typeid2: 0 to 2, 1 to 3, 2 to 4, any
        // other code to 0.
        int pvLive = 0;

        switch (tEntity.getLiveStatusCode()) {
            case 0:  //0-精彩预告
                pvLive = 2;
                break;

            case 1: // 1-直播中
                pvLive = 3;
                break;

            case 2: //2-精彩回顾
                pvLive = 4;
                break;

            default:
                break;
        }

        return pvLive;
    }

    // 精选itemClick 打点
    private void createClickPvForItemClick(int objectId, int position, int typeId, String pvId, int typeId2) {
        // The third argument of each put gives the parameter's slot, 1 to 7, in the posted event.
        ClubUmsParam umsParam = new ClubUmsParam();
        umsParam.put("objectid", String.valueOf(objectId), 1);
        umsParam.put("position", String.valueOf(position), 2);
        umsParam.put("topic_Category", String.valueOf(ALL_JING_XUAN_LABEL), 3); // 精选的category
        umsParam.put("userid", String.valueOf(UmsAnalytics.getUserId()), 4);
        umsParam.put("typeid", String.valueOf(typeId), 5);
        umsParam.put("pvid", pvId, 6);
        umsParam.put("typeid2", String.valueOf(typeId2), 7);

        UmsAnalytics.postEventWithParams("club_choiceness_daily", umsParam);
    }

    /**
     * 更新条数回调
     *
     */
    public interface OnUpdateCountListener {
        /**
         * Implemented by the host activity and handed the server's update count after a successful
         * network refresh.
         */
        void updateCount(int updateCount);
    }


    /**
     * Opens the tapped row; card rows (types 2 to 4) are skipped here because their own listeners
     * in initView handle taps.
     */
    private class ItemListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            // 防止用户双击打开两个Detail
            if (clickUtil != null && clickUtil.isFastDoubleClick(2000)) {
                // A second tap within 2000 of the last one is ignored, so one tap cannot open two
                // detail pages.
                return;
            }

            if (position < 0) {
                return;
            }

            // The item comes from the list's own adapter, which accounts for the header; it is
            // either a topic or an advert pack entity.
            Object object = parent.getAdapter().getItem(position);
            if(object instanceof TopicEntity) {
                TopicEntity tEntity = (TopicEntity) object;
                int topicCategory = tEntity.getContetType();
                // 插入数据点击，直接忽略
                if (2 == topicCategory
                        || 3 == topicCategory
                        || 4 == topicCategory) {
                    // 不处理
                } else if (5 == topicCategory) { // 视频直播话题
                    // Live topics (type 5) open the live detail through PluginUtil and are keyed
                    // by live id rather than topic id.
                    createClickPvForDataType(topicCategory, tEntity.getLiveId());
                    PluginUtil.launchToLiveDetail(getActivity(), tEntity.getLiveId());
                    // The header row shifts positions by one, so position - 1 gives the feed
                    // index, held at 0 for the header itself.
                    createClickPvForItemClick(tEntity.getLiveId(), position > 0 ? position -1 : 0, tEntity.isRecommend() ? 1 : 0, TextUtils.isEmpty(tEntity.getPvid()) ? "" : tEntity.getPvid(), getPVLive(tEntity));
                } else { // 普通话题，帖子类型的点击跳转操作
                    createClickPvForDataType(topicCategory, tEntity.getTopicId());

                    tEntity.setHaveRead(true);// 本地标志设置为已读
                    mJingXuanAdapter.notifyDataSetChanged();

                    Intent intent = new Intent(getActivity(), TopicPageActivity.class);
                    intent.putExtra("topicinfo", tEntity);
                    intent.putExtra("from", 1);
                    intent.putExtra("isFromAppInner", true);
                    startActivity(intent);
                    // Item clicks on normal topics always send typeid2 as 1; live topics send the
                    // getPVLive value instead.
                    createClickPvForItemClick(tEntity.getTopicId(), position > 0 ? position -1 : 0, tEntity.isRecommend() ? 1 : 0, TextUtils.isEmpty(tEntity.getPvid()) ? "" : tEntity.getPvid(), 1); // 精选的itemClick打点
                }
            } else if(object instanceof ClubAdvertAdapter.ClubAdvertPackEntity){
                ClubAdvertAdapter.ClubAdvertPackEntity entity = (ClubAdvertAdapter.ClubAdvertPackEntity)object;
                // Pack type 1 holds a topic from SuperDriverEntity, which is copied into a new
                // TopicEntity and opened as a normal topic page.
                if(entity.entityType == 1){
                    SuperDriverEntity sdNum = entity.superEntity;
                    TopicEntity topicNum = new TopicEntity();
                    topicNum.setBbsId(sdNum.bbsId);
                    topicNum.setBbsName(sdNum.bbsName);
                    topicNum.setBbsType(sdNum.bbsType);
                    topicNum.setJumptype(0);
                    topicNum.setReplyCounts(sdNum.replyCount);
                    topicNum.setIsopuptopic(0);
                    topicNum.setTopicId(sdNum.topicId);
                    topicNum.setTitle(sdNum.title);
                    topicNum.setPostTopicDate(sdNum.pubTime);
                    topicNum.setImgUrl(sdNum.imgPath);
                    topicNum.setJumpUrl(sdNum.jumpUrl);
                    Intent intent = new Intent(getActivity(), TopicPageActivity.class);
                    intent.putExtra("topicinfo", topicNum);
                    intent.putExtra("from", 1);
                    intent.putExtra("isFromAppInner", true);
                    startActivity(intent);
                }else{
                    // Any other pack is an ad; its jumpUrl is handed to the advert scheme parser.
                    AdvertAHSchemaParser.clickAction(DailyFragment.this.getActivity(),entity.advertEntity.jumpUrl);
                }
            }
        }
    }

    private class ListScrollListener implements AbsListView.OnScrollListener {

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {

        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // Every scroll position goes to the advert facade; nothing else in this class uses it.
            pAdvertFacade.onScroll(firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The facade's view teardown runs after the base class destroys the view.
        pAdvertFacade.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // After detaching, the support Fragment's private mChildFragmentManager field is set to
        // null by reflection; if the field is missing or not writable the error is printed and
        // detach still completes.
        try {
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    /*
     * 精选 精选导航栏点击打点
     * @param value
     */
    private void createClickPvForJIngXuanLabel(String value) {

        // Records which label was tapped, keyed by the label's value.
        ClubUmsParam umsParam = new ClubUmsParam();
        umsParam.put("userid", String.valueOf(UmsAnalytics.getUserId()), 1);
        umsParam.put("objectid", value, 2);

        UmsAnalytics.postEventWithParams("club_selectedlist_pcl", umsParam);
    }
    /***
     * 帖子列表数据加载打点(精选)
     * @param typeId
     * @param objectId
     * @param pvid
     * @param objectTypeId
     */
    private void createPvForNetwork(int typeId, int objectId, String pvid, int objectTypeId) {
        // Posted once per non-empty page, with typeid 1 for refresh or 2 for load-more and
        // objecttypeid 1 for a manual or 2 for an automatic pull.
        ClubUmsParam umsParam = new ClubUmsParam();
        umsParam.put("userid", String.valueOf(UmsAnalytics.getUserId()), 1);
        umsParam.put("typeid", String.valueOf(typeId), 2);
        umsParam.put("objectid", String.valueOf(objectId), 3);
        umsParam.put("pvid", pvid, 4);
        umsParam.put("objecttypeid", String.valueOf(objectTypeId), 5);

        UmsAnalytics.postEventWithParams("club_newest_list_nonetwork", umsParam);
    }

    /**
     * 精选 -- 可能喜欢
     * @param bbsId
     * @param position
     */
    private void createClickPvForInterestClub(String bbsId, int position) {

        // bbsId is sent as received, even when it could not be parsed as a number.
        ClubUmsParam umsParam = new ClubUmsParam();
        umsParam.put("userid", String.valueOf(UmsAnalytics.getUserId()), 1);
        umsParam.put("objectid", bbsId, 2);
        umsParam.put("position", String.valueOf(position), 3);

        UmsAnalytics.postEventWithParams("club_perhaps", umsParam);
    }


    /**
     * 精选 热门活动
     * @param topicId
     * @param position
     */
    private void createClickPvForHotActivity(int topicId, int position) {
        // position arrives one-based from the hot card click handler.
        ClubUmsParam umsParam = new ClubUmsParam();
        umsParam.put("userid", String.valueOf(UmsAnalytics.getUserId()), 1);
        umsParam.put("position", String.valueOf(position), 2);
        umsParam.put("objectid", String.valueOf(topicId), 3);
        UmsAnalytics.postEventWithParams("home_page_activity", umsParam);
    }

    /**
     * 精选 热门话题
     * @param topicId
     * @param position
     */
    private void createClickPvForHotTopic(int topicId, int position) {
        // Same fields as the hot-activity event, under the hot-topic event name.
        ClubUmsParam umsParam = new ClubUmsParam();
        umsParam.put("userid", String.valueOf(UmsAnalytics.getUserId()), 1);
        umsParam.put("position", String.valueOf(position), 2);
        umsParam.put("objectid", String.valueOf(topicId), 3);
        UmsAnalytics.postEventWithParams("home_page_hot_topic", umsParam);
    }

    /**
     * 精选 列表点击打点
     * @param dataType 数据类型
     * @param dataId 话题 ID / 热门活动ID
     */
    private void createClickPvForDataType(int dataType, int dataId) {

        ClubUmsParam umsParam = new ClubUmsParam();

        // Converts the content type to the reported typeid: 0 to 1, 1 to 2, 2 to 5, 3 to 4, 4 to
        // 6, 5 to 3; any other type sends no typeid.
        switch (dataType) {
            case 0:
                umsParam.put("typeid", String.valueOf( 1), 2);
                break;
            case 1:
                umsParam.put("typeid", String.valueOf( 2), 2);
                break;
            case 2:
                umsParam.put("typeid", String.valueOf( 5), 2);
                break;
            case 3:
                umsParam.put("typeid", String.valueOf( 4), 2);
                break;
            case 4:
                umsParam.put("typeid", String.valueOf( 6), 2);
                break;
            case 5:
                umsParam.put("typeid", String.valueOf( 3), 2);
                break;
            default:
                break;

        }

        umsParam.put("userid", String.valueOf(UmsAnalytics.getUserId()), 1);
        umsParam.put("objectid", String.valueOf(dataId), 3);

        UmsAnalytics.postEventWithParams("club_list_card_type", umsParam);
    }

    // 广告接入

    @Override
    public void showAdvert(final ClubAdvertResult entity) {
        // Ignored once the fragment is detached or when the facade passes no result.
        if(!isAdded()||entity==null)return;
        mClubAdvertAdapter.setData(new com.calbedor.main.club.bean.ClubAdvertResult()); // 适配器读俱乐部自己的广告结果；广告库的结果里没有它能画的卡片
        final ClubBannerAdvertEntity bannerAdvert = entity.bannerAdvert;
        // The banner shows only when the result carries a banner with isHaveAd set; otherwise the
        // whole ad layout is hidden.
        if(headerAdView!=null&&bannerAdvert!=null&&bannerAdvert.isHaveAd){
            headerAdLayout.setVisibility(View.VISIBLE);
            headerAdView.setImageUrl(bannerAdvert.imgPath);
            headerAdView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AdvertAHSchemaParser.clickAction(
                            getActivity(),
                            bannerAdvert.url
                    );
                }
            });
            // The label reads 广告 alone, or followed by the DSP name when one is given.
            if(!TextUtils.isEmpty(bannerAdvert.dspName)){
                advertLabel.setText("广告 · "+bannerAdvert.dspName);
            }else{
                advertLabel.setText("广告");
            }
        }else{
            headerAdLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public Activity getAdvertContext() {
        return getActivity();
    }

    @Override
    public String getAdvertUserChoiceCity() {
        // Always reports "0" as the chosen city.
        return "0";
    }

    @Override
    public String getAdvertUserId() {
        User user = UserHelper.getUser();
        // Falls back to "0" when no user is available.
        return user != null ? String.valueOf(user.getUserId())  : "0";
    }

    @Override
    public void getAdvertRangeTop(int[] positions) {
        // Fills positions with the list's on-screen coordinates for the facade.
        lvJingXuan.getLocationOnScreen(positions);
    }

    @Override
    public void getAdvertLocation(int[] positions) {
        // Fills positions with the on-screen coordinates of the banner's anchor view.
        headerAdAnchor.getLocationOnScreen(positions);
    }
}
