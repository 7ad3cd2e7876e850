/*
 * Shows a two-column staggered grid of hot images for a forum or car series, with a header of
 * praised pictures and forum counts, plus paging, praising, publishing and page-view tracking.
 * Loading runs as a chain: getPraisePic requests the header pictures, its callbacks call
 * getForumCountInfo, and that request's callbacks call getHotListData for the page in mPageindex,
 * so a refresh or retry restarts the whole chain. Scroll callbacks keep an estimated offset in
 * currentY and report navigation-bar alpha and publish-button state to the OnViewChangeListener
 * set by the host. Each network request is held in a servant field, cancelled before it is
 * replaced and again in onDestroy.
 */
package com.calbedor.main.club.fragment;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;

import com.calbedor.ahcrashanalysis.tracer.VisitPathTracer;
import com.calbedor.business.devicetools.AHDeviceUtils;
import com.calbedor.commonlib.tools.AHPadAdaptUtil;
import com.calbedor.commonlib.view.alert.AHCustomToast;
import com.calbedor.commontools.android.ScreenUtils;
import com.calbedor.main.club.R;
import com.calbedor.main.club.bean.ForumCountInfo;
import com.calbedor.main.club.bean.ListDataResult;
import com.calbedor.main.club.bean.PraisePicInfo;
import com.calbedor.main.club.bean.Result;
import com.calbedor.main.club.constant.ClubUmsParam;
import com.calbedor.main.club.doutu.adapter.DividerItemDecoration;
import com.calbedor.main.club.doutu.adapter.DoutuHotItemAdapter;
import com.calbedor.main.club.doutu.bean.DouTuBean;
import com.calbedor.main.club.doutu.servant.DouTuAddPriceServant;
import com.calbedor.main.club.doutu.servant.DouTuHotListServant;
import com.calbedor.main.club.doutu.servant.DouTuPraisePicServant;
import com.calbedor.main.club.servant.CircleNumAndMyCarServant;
import com.calbedor.main.club.utils.NumberFormatUtil;
import com.calbedor.main.club.utils.PluginUtil;
import com.calbedor.main.club.utils.PvAnalyticsUtil;
import com.calbedor.main.club.view.refresh.AHRefreshableRecyView;
import com.calbedor.main.club.view.refresh.RefreshRecyclerview;
import com.calbedor.mainlib.common.user.UserHelper;
import com.calbedor.mainlib.common.util.IntentHelper;
import com.calbedor.mainlib.common.view.AHErrorLayout;
import com.calbedor.mainlib.common.view.BaseFragment;
import com.calbedor.mainlib.utils.NetUtil;
import com.calbedor.net.core.EDataFrom;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.net.error.AHError;
import com.calbedor.uianalysis.AHUIInjector;
import com.calbedor.ums.UmsAgent;

import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 斗图热门列表
 */
public class DouTuHotFragment extends BaseFragment {
    /**
     * Static join-point descriptions for onCreateView and onResume. initJoinPoints builds them
     * once when the class loads, and they are passed to the AspectJ aspects on each call.
     */
    private static JoinPoint.StaticPart onCreateViewPoint = null;
    private static JoinPoint.StaticPart onResumePoint = null;

    static {
        initJoinPoints();
    }

    /**
     * Uses the AspectJ runtime Factory to describe the two public methods by name, declaring type,
     * parameter types and names, and return type, so the aspects receiving the join points can
     * tell which method they wrap.
     */
    private static void initJoinPoints() {
        Factory factory = new Factory("DouTuHotFragment.java", DouTuHotFragment.class);
        onCreateViewPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onCreateView", "com.calbedor.main.club.fragment.DouTuHotFragment",
                "android.view.LayoutInflater:android.view.ViewGroup:android.os.Bundle",
                "inflater:container:savedInstanceState", "", "android.view.View"), 123);
        onResumePoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onResume", "com.calbedor.main.club.fragment.DouTuHotFragment", "", "", "",
                "void"), 195);
    }

    /**
     * 列表类型，来自参数 type
     */
    private String mType = "1";
    /**
     * 从那个界面进入， 0：论坛， 1：车系
     */
    private String mFrome = "0";
    /**
     * 车系对应的id --- seriesid
     */
    private String mObjId;
    /**
     * 标签Id
     */
    private String labelId = "";
    /**
     * 标签名称
     */
    private String labelName = "";
    /**
     * 页码
     */
    private int mPageindex = 1;
    /**
     * 一共返回多少页
     */
    private int mPageCount;
    /**
     * 热门点赞图片信息
     */
    private PraisePicInfo mPraisePicInfo;
    /**
     * 论坛帖子，车友信息
     */
    private ForumCountInfo mForumCountInfo;

    /**
     * 列表Adapter
     */
    private DoutuHotItemAdapter adapter;
    /**
     * 占位View
     */
    private View take_place_view;
    /**
     * 热门列表
     */
    private AHRefreshableRecyView hot_list;
    /**
     * UMS Pv记录
     */
    private boolean mIsRecordPv;
    /**
     * 错误页面
     */
    private AHErrorLayout mErrorView;
    /**
     * 获取点赞图片接口
     */
    private DouTuPraisePicServant mDouTuPraisePicServant;
    /**
     * 车友数和车系名称
     */
    private CircleNumAndMyCarServant mCarfriendNumAndCarNameServant;
    /**
     * 热门列表接口
     */
    private DouTuHotListServant mDouTuHotListServant;
    /**
     * 点赞接口
     */
    private DouTuAddPriceServant mDouTuAddPriceServant;
    /**
     * 落地页是否需要隐藏热门Header
     */
    private boolean needHideHeader;
    /**
     * 是否来源于聊天界面
     */
    private String isFromChat;

    /**
     * Two-column vertical layout manager that the list and the scroll listener share. The listener
     * reads first-visible positions from it to estimate the scroll offset.
     */
    private StaggeredGridLayoutManager staggeredGridLayoutManager;
    /**
     * 上一次第一个可见Item的位置
     */
    private int preFirstVisibleItemPosition = -1;


    /**
     * Height of the 44dp title bar in pixels. It is subtracted from the screen width to get the
     * scroll distance over which the navigation bar fades.
     */
    private float titleBarHeight;

    /**
     * 热聊排序header的高度
     */
    private float hotChatHeaderHeight;

    /**
     * 记录当前Y值
     */
    private int currentY = 0;


    /**
     * Floating publish button container. startAnimation slides it out and in when needHideHeader
     * is true, and it is hidden when the first page comes back empty.
     */
    private View publish_root;

    /**
     * Keeps startAnimation from starting a new slide while one runs. The animators' start callback
     * sets it, and their end or cancel callback clears it.
     */
    private boolean isAnimPlaying = false;

    /**
     * Host callback for navigation-bar and publish-button changes. It may be null, so every use
     * checks it first.
     */
    private OnViewChangeListener mOnViewChangeListener;

    /**
     * Must be set by the host for scroll and load events to reach it. While it is null those
     * callbacks skip every listener call.
     */
    public void setmOnViewChangeListener(OnViewChangeListener mOnViewChangeListener) {
        this.mOnViewChangeListener = mOnViewChangeListener;
    }

    /**
     * Lets onFragmentResume skip its first call and restore the header only on later calls.
     */
    private boolean isFirstLoad = true;

    /**
     * True once the publish button has finished sliding out, so startAnimation only hides a shown
     * button and only shows a hidden one.
     */
    private boolean isViewHide = false;

    /**
     * 当前界面是否可见
     */
    private boolean isVisibleToUser = false;

    /**
     * Implemented by the host screen to restyle its navigation bar as the list scrolls and to show
     * or hide a publish button as this fragment reports its state.
     */
    public interface OnViewChangeListener {
        /**
         * 动态改变导航栏
         *
         * @param up_alpha  透明度
         * @param up_res    样式
         * @param current_y 当前Y值
         */
        void onUpDateNavigationBar(double up_alpha, int up_res, int current_y);

        /**
         * 动态改变发布按钮状态
         */
        void onPublishButtonStatChange(boolean state);
    }

    /**
     * 屏幕宽度
     */
    private int screenWidth;

    /**
     * AspectJ 织入后由闭包调用
     */
    static final View onCreateView_aroundBody0(DouTuHotFragment fragment, LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState, JoinPoint point) {
        // Entry point for the around advice. It forwards to onCreateViewBody and does not use the
        // join point.
        return fragment.onCreateViewBody(inflater, container, savedInstanceState);
    }

    /**
     * Real body of onCreateView. It reads arguments, measures the screen, builds the views, shows
     * the loading state and starts the load chain with getPraisePic.
     */
    private View onCreateViewBody(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = null;
        view = inflater.inflate(R.layout.club_doutu_hot_fragment_new, null);
        Bundle arguments = getArguments();
        if (arguments != null) {
            // Bundle.getString returns null for a missing key, so these can replace the field
            // defaults with null. Later checks use "1".equals(...), which treats null as no match.
            mFrome = arguments.getString("from");
            mType = arguments.getString("type");
            mObjId = arguments.getString("objid");
            /**辅助页面参数*/
            labelId = TextUtils.isEmpty(arguments.getString("labelId")) ? "" : arguments.getString("labelId");
            labelName = TextUtils.isEmpty(arguments.getString("labelName")) ? "" : arguments.getString("labelName");
            // Defaults to true when the key is absent, which makes this fragment show and animate
            // its own publish button.
            needHideHeader = arguments.getBoolean("needHideHeader", true);
            isFromChat = arguments.getString("isFromChat");
        }

        screenWidth = ScreenUtils.getScreenWidth(getActivity());
        // Screen width and title-bar height feed the alpha formula in onScrolled. With a 1080px
        // screen and a 132px bar, the fade spans 948px of scroll.
        titleBarHeight = ScreenUtils.dpToPx(getActivity(), 44.0F);

        hotChatHeaderHeight = ScreenUtils.dpToPx(getActivity(), 100.0F);

        // initView must run before the error view is touched and before getPraisePic, which reads
        // hot_list, adapter and take_place_view.
        initView(view);

        //显示加载中状态
        if (mErrorView != null) {
            mErrorView.setVisibility(View.VISIBLE);
            mErrorView.setErrorType(4);
        }

        // Starts the chain: praise pictures, then forum counts, then page 1 of the list.
        getPraisePic();

        return view;
    }

    public void onSkinChangedFragment() {

    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // Wraps the call in a closure and a join point and returns whatever AHUIInjector's around
        // advice returns. The fragment's own work is in onCreateViewBody.
        return AHUIInjector.aspectOf().aroundAllFragmentCreateView(new DouTuHotFragment$AjcClosure1(new Object[]{this, inflater, container, savedInstanceState, Factory.makeJP(onCreateViewPoint, this, this, new Object[]{inflater, container, savedInstanceState})}).linkClosureAndJoinPoint(69648));
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Stored so onResume begins a page view only when this page is the one the user sees.
        this.isVisibleToUser = isVisibleToUser;
        if (isVisibleToUser) {
            // Chat entry takes precedence over series entry, and forum entry (mFrome not "1")
            // records nothing here. Each begin is matched by an end when visibility drops or in
            // onPause.
            if ("1".equals(isFromChat)) {
                ClubUmsParam params = new ClubUmsParam();
                UmsAgent.postPVBegin(getActivity(), "cf_circle_cz_photo_hot" + "_pv", "cf_circle_cz_photo_hot", null, params.getHashMap());
            } else if ("1".equals(mFrome)) {
                ClubUmsParam params = new ClubUmsParam();
                params.put("seriesid", mObjId, 1);
                UmsAgent.postPVBegin(getActivity(), "car_series_club_pic_list" + "_pv", "car_series_club_pic_list", null, params.getHashMap());
            }
        } else {
            if ("1".equals(isFromChat)) {
                UmsAgent.postPVEnd(getActivity(), "cf_circle_cz_photo_hot" + "_pv", "cf_circle_cz_photo_hot");
            } else if ("1".equals(mFrome)) {
                UmsAgent.postPVEnd(getActivity(), "car_series_club_pic_list" + "_pv", "car_series_club_pic_list");
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Ends whichever page view setUserVisibleHint or onResume began, chosen in the same
        // chat-then-series order.
        if ("1".equals(isFromChat)) {
            UmsAgent.postPVEnd(getActivity(), "cf_circle_cz_photo_hot" + "_pv", "cf_circle_cz_photo_hot");
        } else if ("1".equals(mFrome)) {
            UmsAgent.postPVEnd(getActivity(), "car_series_club_pic_list" + "_pv", "car_series_club_pic_list");
        }
    }

    @Override
    public void onResume() {
        // Reports the resume to VisitPathTracer before the platform's onResume runs.
        VisitPathTracer.aspectOf().onFragmentResumeBefore(Factory.makeJP(onResumePoint, this, this));
        super.onResume();
        // Restarts a page view only if this page is the visible one, so a hidden page in a pager
        // records nothing on resume.
        if (isVisibleToUser) {
            if ("1".equals(isFromChat)) {
                ClubUmsParam params = new ClubUmsParam();
                UmsAgent.postPVBegin(getActivity(), "cf_circle_cz_photo_hot" + "_pv", "cf_circle_cz_photo_hot", null, params.getHashMap());
            } else if ("1".equals(mFrome)) {
                ClubUmsParam params = new ClubUmsParam();
                params.put("seriesid", mObjId, 1);
                UmsAgent.postPVBegin(getActivity(), "car_series_club_pic_list" + "_pv", "car_series_club_pic_list", null, params.getHashMap());
            }
        }
    }

    /**
     * 初始化界面
     */
    private void initView(View view) {
        mErrorView = (AHErrorLayout) view.findViewById(R.id.dou_tu_last_error_view);
        // On failure, retry shows the loading state and restarts the whole chain from page 1. The
        // empty-data action opens publishing, or login when the user is signed out.
        mErrorView.setActionListener(new AHErrorLayout.LoadActionListener() {
            @Override
            public void onFailStatusAction(View view) {
                // 失败的场景
                mErrorView.setErrorType(4);
                mPageindex = 1;
                getPraisePic();
            }

            @Override
            public void onNoDataStatusAction(View view) {
                // 无数据的场景
                PvAnalyticsUtil.createClubCommHotListNoneClickPv();
                if (UserHelper.isLogin()) {
                    if (isAdded()) {
                        PluginUtil.launchToPublishLightCommunity(getActivity(), mObjId, labelName, NumberFormatUtil.parseInt(mType, 0));
                    }
                } else {
                    // Login is started for a result with request code 1002.
                    PluginUtil.launchLoginForResult(getActivity(), 1002);
                }
            }
        });

        publish_root = view.findViewById(R.id.publish_root);
        // The fragment shows its own publish button when the header is to be hidden or when
        // entered from chat. Otherwise the button is hidden, and publish state goes only to the
        // listener.
        if (needHideHeader) {
            publish_root.setVisibility(View.VISIBLE);
            publish_root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if ("1".equals(mFrome)) {
                        //UV、PV浏览埋点：车系-车系-车系下图片列表页中发布按钮
                        PvAnalyticsUtil.createCarSeriesClubPicListClickPv(mObjId, "", "0");
                    } else {
                        PvAnalyticsUtil.createClubCommHotListSendClickPV("0");
                    }

                    if (UserHelper.isLogin()) {
                        if (isAdded()) {
                            PluginUtil.launchToPublishLightCommunity(getActivity(), mObjId, labelName, NumberFormatUtil.parseInt(mType, 0));
                        }
                    } else {
                        PluginUtil.launchLoginForResult(getActivity(), 1002);
                    }
                }
            });
        } else {
            //如果从聊天界面进入，则显示发布按钮
            if ("1".equals(isFromChat)) {
                publish_root.setVisibility(View.VISIBLE);
                // Same click behaviour as the branch above: log the tap, then publish when signed
                // in or ask for login.
                publish_root.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if ("1".equals(mFrome)) {
                            //UV、PV浏览埋点：车系-车系-车系下图片列表页中发布按钮
                            PvAnalyticsUtil.createCarSeriesClubPicListClickPv(mObjId, "", "0");
                        } else {
                            PvAnalyticsUtil.createClubCommHotListSendClickPV("0");
                        }

                        if (UserHelper.isLogin()) {
                            if (isAdded()) {
                                PluginUtil.launchToPublishLightCommunity(getActivity(), mObjId, labelName, NumberFormatUtil.parseInt(mType, 0));
                            }
                        } else {
                            PluginUtil.launchLoginForResult(getActivity(), 1002);
                        }
                    }
                });
            } else {
                publish_root.setVisibility(View.GONE);
            }
        }

        // The placeholder is shown for type "1", hidden for type "2", and always hidden for series
        // entry; other types keep the layout's own visibility. getPraisePic later overrides this
        // once it knows whether header pictures exist.
        take_place_view = view.findViewById(R.id.take_place_view);
        if ("1".equals(mType)) {
            take_place_view.setVisibility(View.VISIBLE);
        }
        if ("2".equals(mType)) {
            take_place_view.setVisibility(View.GONE);
        }

        if ("1".equals(mFrome)) {
            take_place_view.setVisibility(View.GONE);
        }

        hot_list = (AHRefreshableRecyView) view.findViewById(R.id.hot_list);
        // A fixed size means adapter changes do not resize the RecyclerView. Nested scrolling is
        // turned off for the inner list.
        hot_list.getRecyclerview().setHasFixedSize(true);
        hot_list.getRecyclerview().setNestedScrollingEnabled(false);
        hot_list.getRecyclerview().setBackgroundColor(getResources().getColor(R.color.color_b8));
        DividerItemDecoration divider = new DividerItemDecoration(getActivity());
        hot_list.getRecyclerview().addItemDecoration(divider);
        staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        // GAP_HANDLING_NONE stops the manager from moving items between columns on its own.
        // onScrollStateChanged asks for a rebalance explicitly instead.
        staggeredGridLayoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        hot_list.setLayoutMannager(staggeredGridLayoutManager);
        hot_list.setPullToRefreshCallback(new RefreshRecyclerview.PullToRefreshCallback() {
            @Override
            public boolean onPullToRefresh(boolean flag) {
                // Pull-to-refresh resets paging and the scroll estimate, then reloads the header,
                // the counts and page 1. The load callbacks stop the refresh indicator.
                mPageindex = 1;
                currentY = 0;
                getPraisePic();

                return false;
            }
        });
        hot_list.setLoadMoreCallback(new RefreshRecyclerview.LoadMoreCallback() {
            @Override
            public boolean onLoadMore(boolean flag) {
                // Loads the next page. mPageindex already points past the last page received,
                // because getHotListData increments it after each non-empty page.
                getHotListData(mPageindex);
                return false;
            }
        });

        adapter = new DoutuHotItemAdapter(getActivity());
        hot_list.setAdapter(adapter);

        hot_list.setRecyclerScorllListener(new RefreshRecyclerview.RecyclerScorllListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

                // The array has two slots because the layout has two spans. When the list comes to
                // rest with item 1 first fully visible in either column, span assignments are
                // invalidated so the manager lays the columns out again.
                int[] positions = new int[2];
                staggeredGridLayoutManager.findFirstCompletelyVisibleItemPositions(positions);
                if (newState == RecyclerView.SCROLL_STATE_IDLE && (positions[0] == 1 || positions[1] == 1)) {
                    staggeredGridLayoutManager.invalidateSpanAssignments();
                }

                // At rest with no room to scroll up, the list is at the top. The offset estimate
                // resets, the bar returns to alpha 1 with style 0 (only when header pictures
                // exist), and the publish button is reported as shown.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && mOnViewChangeListener != null && !hot_list.getRecyclerview().canScrollVertically(-1)) {
                    currentY = 0;
                    if (mPraisePicInfo != null) {
                        mOnViewChangeListener.onUpDateNavigationBar(1, 0, 0);
                    }
                    mOnViewChangeListener.onPublishButtonStatChange(true);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Upward content scroll (dy > 0) hides the button and any other delta shows it.
                // With needHideHeader false, the same decision goes to the host instead.
                if (needHideHeader) {
                    //根据滑动方向隐藏或显示发表按钮
                    if (dy > 0) {
                        startAnimation(publish_root, false);
                    } else {
                        startAnimation(publish_root, true);
                    }
                } else {
                    if (dy > 0) {
                        if (mOnViewChangeListener != null) {
                            mOnViewChangeListener.onPublishButtonStatChange(false);
                        }
                    } else {
                        if (mOnViewChangeListener != null) {
                            mOnViewChangeListener.onPublishButtonStatChange(true);
                        }
                    }
                }

                // Estimates the vertical offset from scroll deltas, because a staggered grid gives
                // no direct offset. When the first visible item flips between 0 and 1, the
                // estimate jumps to screenWidth plus the header height, for example 1080 + 300 =
                // 1380px. Once the previous first item is 2 or beyond, no branch matches and
                // currentY stays where it is.
                if (mOnViewChangeListener != null) {
                    int[] positions = new int[staggeredGridLayoutManager.getSpanCount()];
                    staggeredGridLayoutManager.findFirstVisibleItemPositions(positions);
                    int firstVisibleItemPosition = positions[0];
                    // -1 means no scroll has been seen since creation, so the first delta is added
                    // and the position remembered.
                    if (preFirstVisibleItemPosition == -1) {
                        preFirstVisibleItemPosition = firstVisibleItemPosition;
                        currentY += dy;
                    } else if (preFirstVisibleItemPosition == 0) {
                        if (firstVisibleItemPosition == 1) {
                            currentY = (int) (screenWidth + hotChatHeaderHeight);
                        } else {
                            currentY += dy;
                        }

                    } else if (preFirstVisibleItemPosition == 1) {
                        if (firstVisibleItemPosition == 0) {
                            currentY = (int) (screenWidth + hotChatHeaderHeight);
                        } else {
                            currentY += dy;
                        }
                    }
                    preFirstVisibleItemPosition = firstVisibleItemPosition;
                    // Within 50px of the top the bar keeps alpha 1 with style 0. Past that it uses
                    // style 1 with alpha currentY / (screenWidth - titleBarHeight), for example
                    // 474 / 948 = 0.5. The ratio is passed on uncapped, so after the 1380px jump
                    // the listener gets about 1.46. Nothing is reported while mPraisePicInfo is
                    // null.
                    if (currentY <= 50) {
                        if (mPraisePicInfo != null) {
                            mOnViewChangeListener.onUpDateNavigationBar(1, 0, currentY);
                        }
                    } else {
                        double alphaChange = currentY / (screenWidth - titleBarHeight);
                        if (mPraisePicInfo != null) {
                            mOnViewChangeListener.onUpDateNavigationBar(alphaChange, 1, currentY);
                        }
                    }
                }
            }
        });

        // Item clicks log analytics, then open either a short-video list or the image detail page.
        // Praise taps go to clickPrize, and the footer retry reloads the current page.
        adapter.setClickListener(new DoutuHotItemAdapter.OnItemClickListener() {
            @Override
            public void onItemClicked(DouTuBean item, int position, View view) {
                if ("1".equals(mFrome)) {
                    // UV、PV浏览埋点：车系-车系-车系下图片列表页中照片点击
                    PvAnalyticsUtil.createCarSeriesClubPicListClickPv(mObjId, String.valueOf(item.getInfoId()), "1");
                } else {
                    PvAnalyticsUtil.createClubCommListClickPv(String.valueOf(item.getInfoId()), String.valueOf(position));
                }

                // Items with source 3 log an extra click event.
                if (item.getSource() == 3) {
                    PvAnalyticsUtil.clubCommPageHeiCarsClickPV();
                }

                // Type 101 items open the short-video list deep link with the item's business id,
                // business name and info id.
                if (item.getType() == 101) {
                    Uri uri = Uri.parse("autohome://article/shortvideolist").buildUpon()
                            .appendQueryParameter("loadmodel", String.valueOf(3))
                            .appendQueryParameter("source", String.valueOf(68))
                            .appendQueryParameter("bsid", String.valueOf(item.getBizid()))
                            .appendQueryParameter("bsname", item.getBizname())
                            .appendQueryParameter("id", String.valueOf(item.getInfoId()))
                            .build();
                    Intent intent = new Intent();
                    intent.setData(uri);
                    IntentHelper.invokeActivity(getContext(),intent);
                } else {
                    // Every other item opens the detail deep link. It carries the item, author and
                    // check state, this list's type, object id and label, and the cover image URL.
                    String imgUrl = item.getCoverImg();
                    Uri uri = Uri.parse("autohome://club/doutudetail").buildUpon().appendQueryParameter("infoid", String.valueOf(item.getInfoId()))
                            .appendQueryParameter("userid", String.valueOf(item.getUserId())).appendQueryParameter("username", String.valueOf(item.getUserName()))
                            .appendQueryParameter("ischecked", String.valueOf(item.getIsChecked()))
                            .appendQueryParameter("type", mType).appendQueryParameter("objId", mObjId)
                            .appendQueryParameter("labelId", labelId).appendQueryParameter("labelName", labelName).appendQueryParameter("img", imgUrl).build();
                    final Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    IntentHelper.invokeActivity(getActivity(), intent);
                }
            }

            @Override
            public void onItemPrized(DouTuBean item, int position) {
                // Praise handling, including the login check, is done in clickPrize.
                clickPrize(item, position);
            }

            @Override
            public void onHeaderClicked(String wtitle, String wcontent, String userInfoScheme) {
                PvAnalyticsUtil.createClubCommHotListCarDriverClickPv();
                if (isAdded()) {
                    // isAdded keeps a scheme from being launched after the fragment has left its
                    // activity.
                    PluginUtil.invokeScheme(getActivity(), userInfoScheme);
                }
            }

            @Override
            public void onHeaderClicked(String hright, String hcentent) {

            }

            @Override
            public void onItemReloadFooterClicked() {
                // Retries the page in mPageindex, which a failed request does not advance.
                getHotListData(mPageindex);
            }
        });
    }


    /**
     * Slides v down 500px to hide it, or back to 0 to show it, over 500ms with acceleration.
     * Nothing happens while an animation plays or when v is already in the requested state, so the
     * stream of onScrolled calls does not restart a slide.
     */
    private void startAnimation(final View v, boolean hideOrShow) {
        if (!isAnimPlaying) {
            ValueAnimator animator = ValueAnimator.ofFloat(0, 500);
            animator.setDuration(500);
            animator.setInterpolator(new AccelerateInterpolator());
            ValueAnimator animator2 = ValueAnimator.ofFloat(500, 0);
            animator2.setDuration(500);
            animator2.setInterpolator(new AccelerateInterpolator());

            // Hiding requires the button to be shown. isViewHide becomes true only when the slide
            // ends, not when it is cancelled.
            if (!hideOrShow && !isViewHide) {
                animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    public void onAnimationUpdate(ValueAnimator animation) {
                        float value = (float) animation.getAnimatedValue();
                        v.setTranslationY((int) value);
                    }
                });
                animator.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        isAnimPlaying = true;
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        isAnimPlaying = false;
                        isViewHide = true;
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                        isAnimPlaying = false;
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });
                animator.start();
            } else if (hideOrShow && isViewHide) {
                // Showing runs the slide back from 500 to 0 and marks the button as shown when it
                // ends.
                animator2.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    public void onAnimationUpdate(ValueAnimator animation) {
                        float value = (float) animation.getAnimatedValue();
                        v.setTranslationY((int) value);
                    }
                });
                animator2.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        isAnimPlaying = true;
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        isAnimPlaying = false;
                        isViewHide = false;
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                        isAnimPlaying = false;
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });
                animator2.start();
            }
        }
    }

    @Override
    public void onDestroy() {
        // Cancels every request still held in a servant field once the fragment is destroyed.
        super.onDestroy();

        if (mDouTuHotListServant != null) {
            mDouTuHotListServant.cancel();
        }
        if (mCarfriendNumAndCarNameServant != null) {
            mCarfriendNumAndCarNameServant.cancel();
        }
        if (mDouTuPraisePicServant != null) {
            mDouTuPraisePicServant.cancel();
        }
        if (mDouTuAddPriceServant != null) {
            mDouTuAddPriceServant.cancel();
        }
    }

    /**
     * 获取论坛帖子，车友信息
     */
    private void getForumCountInfo() {
        // Without a network nothing is requested here, and getHotListData is not reached through
        // this path.
        if (NetUtil.CheckNetState()) {
            if (mCarfriendNumAndCarNameServant != null) {
                mCarfriendNumAndCarNameServant.cancel();
                mCarfriendNumAndCarNameServant = null;
            }
            mCarfriendNumAndCarNameServant = new CircleNumAndMyCarServant();
            // mObjId, mType and the device id select which counts come back.
            mCarfriendNumAndCarNameServant.getRequestParams(mObjId, mType, AHDeviceUtils.getDeviceId(getActivity()), new ResponseListener<ForumCountInfo>() {
                @Override
                public void onReceiveData(ForumCountInfo forumCountInfo, EDataFrom eDataFrom, Object o) {
                    // Counts are kept only when a series name came back, and the series id is
                    // added locally before the adapter gets them. Success with or without counts,
                    // and failure too, all continue to getHotListData so the list loads either
                    // way.
                    if (forumCountInfo != null && !TextUtils.isEmpty(forumCountInfo.getSeriesname())) {
                        mForumCountInfo = forumCountInfo;
                        mForumCountInfo.setSeriesId(mObjId);
                        adapter.setmForumCountInfo(mForumCountInfo);
                        getHotListData(mPageindex);
                    } else {
                        getHotListData(mPageindex);
                    }
                }

                @Override
                public void onFailure(AHError error, Object o) {
                    super.onFailure(error, o);
                    getHotListData(mPageindex);
                }
            });
        }
    }

    /**
     * 点赞效果
     */
    private boolean clickPrize(final DouTuBean item, final int position) {
        // Acts only on items not yet praised (isPrize != 1). It returns true only when a praise
        // request was sent; it returns false when the item is already praised, when offline, or
        // when the user must log in first.
        if (item.getIsPrize() != 1) {
            if (!NetUtil.CheckNetState()) {
                return false;
            }

            // Any earlier praise request is cancelled before a new one starts.
            if (mDouTuAddPriceServant != null) {
                mDouTuAddPriceServant.cancel();
                mDouTuAddPriceServant = null;
            }

            if (UserHelper.isLogin()) {
                // UV、PV浏览埋点：点赞事件
                PvAnalyticsUtil.createDouTuClubCommPageZanClickPv("2");
                mDouTuAddPriceServant = new DouTuAddPriceServant();
                // Sends the item's author and id, a notice text, the cover image and a detail link
                // back to the image.
                mDouTuAddPriceServant.getRequestParams(item.getUserId(), item.getInfoId(), "赞了你的图片", (item.getCoverImg()), "autohome://club/doutudetail?infoid=" + String.valueOf(item.getInfoId()), new ResponseListener<Result<String>>() {
                    @Override
                    public void onReceiveData(Result<String> stringResult, EDataFrom eDataFrom, Object o) {
                        // Passes the list view and position to the adapter's setPrized so the
                        // praised state shows on that item.
                        adapter.setPrized(hot_list.getRecyclerview(), position);
                    }

                    @Override
                    public void onFailure(AHError error, Object o) {
                        super.onFailure(error, o);
                        AHCustomToast.makeTextShow(getActivity(), 2, "点赞失败");
                    }
                });
                return true;
            } else {
                // Signed-out users are sent to login, and no praise is sent for this tap.
                PluginUtil.launchLogin(getActivity());
            }
        }

        return false;
    }

    /**
     * 获取点赞图片
     */
    private void getPraisePic() {
        // Offline with nothing shown yet gives the full error page (type 1); otherwise a toast
        // appears over the existing content. Both the refresh and load-more indicators stop either
        // way.
        if (!NetUtil.CheckNetState()) {
            if (mPraisePicInfo == null && hot_list.getRecyclerview().getAdapter().getItemCount() == 0) {
                mErrorView.setErrorType(1);
            } else {
                AHCustomToast.makeTextShow(getActivity(), 0, "当前网络不可用，请检查网络设置");
            }
            hot_list.onLoadMoreComplete();
            hot_list.onRefreshComplete();
        } else {
            // Any praise-picture request still held is cancelled before a new one starts.
            if (mDouTuPraisePicServant != null) {
                mDouTuPraisePicServant.cancel();
                mDouTuPraisePicServant = null;
            }
            mDouTuPraisePicServant = new DouTuPraisePicServant();
            mDouTuPraisePicServant.getRequestParams(mObjId, AHDeviceUtils.getDeviceId(getContext()), mType, new ResponseListener<List<PraisePicInfo>>() {
                @Override
                public void onReceiveData(List<PraisePicInfo> douTuBeanListDataResult, EDataFrom eDataFrom, Object o) {
                    // Only the first element is used as header info. An empty or null result keeps
                    // whatever mPraisePicInfo held before, so a refresh does not clear an earlier
                    // header. Both paths continue to getForumCountInfo.
                    if (douTuBeanListDataResult != null && douTuBeanListDataResult.size() > 0 && douTuBeanListDataResult.get(0) != null) {
                        mPraisePicInfo = douTuBeanListDataResult.get(0);
                        adapter.setmPraisePicInfo(mPraisePicInfo);
                        getForumCountInfo();
                    } else {
                        getForumCountInfo();
                    }

                    // Without header pictures the placeholder is shown, except for chat or series
                    // entry. Outside chat, the bar is also set to alpha 1, style 1, at offset
                    // screenWidth. With header pictures the placeholder is removed.
                    if (mPraisePicInfo == null) {
                        if ("1".equals(isFromChat)) {
                            take_place_view.setVisibility(View.GONE);
                        } else {
                            if ("1".equals(mFrome)) {
                                take_place_view.setVisibility(View.GONE);
                            } else {
                                take_place_view.setVisibility(View.VISIBLE);
                            }
                            if (mOnViewChangeListener != null) {
                                mOnViewChangeListener.onUpDateNavigationBar(1, 1, screenWidth);
                            }
                        }
                    } else {
                        take_place_view.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onFailure(AHError error, Object o) {
                    super.onFailure(error, o);

                    /**点赞图片接口调用失败*/
                    getForumCountInfo();

                    // Failure still continues the chain and applies the same placeholder rules as
                    // a result without pictures.
                    if (mPraisePicInfo == null) {
                        if ("1".equals(isFromChat)) {
                            take_place_view.setVisibility(View.GONE);
                        } else {
                            if ("1".equals(mFrome)) {
                                take_place_view.setVisibility(View.GONE);
                            } else {
                                take_place_view.setVisibility(View.VISIBLE);
                            }
                            if (mOnViewChangeListener != null) {
                                mOnViewChangeListener.onUpDateNavigationBar(1, 1, screenWidth);
                            }
                        }
                    } else {
                        take_place_view.setVisibility(View.GONE);
                    }
                }
            });
        }
    }

    /**
     * 列表是否为空
     */
    private boolean checkEmpty() {
        // A missing adapter counts as empty.
        return adapter == null || adapter.getItemCount() == 0;
    }

    private List<DouTuBean> dataList;

    /**
     * 获取热门列表数据
     */
    private void getHotListData(final int curpage) {
        // Offline on page 1 of type "1" with an empty list shows the error page. Every other case
        // keeps the content and shows a toast and an error footer.
        if (!NetUtil.CheckNetState()) {
            if ("1".equals(mType) && mPageindex == 1 && checkEmpty()) {
                //non-data
                mErrorView.setErrorType(1);
            } else {
                AHCustomToast.makeTextShow(getActivity(), 0, "当前网络不可用，请检查网络设置");
                hot_list.showFooterInfoError();
            }

            hot_list.onLoadMoreComplete();
            hot_list.onRefreshComplete();
        } else {
            // Page 1 is always requested, and later pages only up to mPageCount from the last
            // response. With mPageCount 3, mPageindex is 4 after page 3, so load-more only shows
            // the no-more footer.
            if (curpage != 1 && curpage > mPageCount) {
                hot_list.onLoadMoreComplete();
                hot_list.onRefreshComplete();
                hot_list.showFooterInfoNoMore();
            } else {
                // Any list request still held is cancelled before a new one starts.
                if (mDouTuHotListServant != null) {
                    mDouTuHotListServant.cancel();
                    mDouTuHotListServant = null;
                }
                mDouTuHotListServant = new DouTuHotListServant();
                mDouTuHotListServant.getRequestParams(curpage, mType, mObjId, new ResponseListener<ListDataResult<DouTuBean>>() {
                    @Override
                    public void onReceiveData(ListDataResult<DouTuBean> douTuBeanListDataResult, EDataFrom eDataFrom, Object o) {
                        // Results that arrive after the activity is finishing or the fragment is
                        // detached are dropped before any view is touched.
                        if (isFragmentFinished(DouTuHotFragment.this)) {
                            return;
                        }

                        // The first response only sets mIsRecordPv, and each later response ends
                        // and restarts the page view. Forum entry (mFrome "0") is tracked here
                        // under its own key, which the visibility and lifecycle methods do not
                        // use.
                        if (mIsRecordPv && isAdded()) {
                            ClubUmsParam params = new ClubUmsParam();
                            if ("1".equals(isFromChat)) {
                                UmsAgent.postPVEnd(getActivity(), "cf_circle_cz_photo_hot" + "_pv", "cf_circle_cz_photo_hot");
                                UmsAgent.postPVBegin(getActivity(), "cf_circle_cz_photo_hot" + "_pv", "cf_circle_cz_photo_hot", null, params.getHashMap());
                            } else if ("1".equals(mFrome)) {
                                UmsAgent.postPVEnd(getActivity(), "car_series_club_pic_list" + "_pv", "car_series_club_pic_list");

                                params.put("seriesid", mObjId, 1);
                                UmsAgent.postPVBegin(getActivity(), "car_series_club_pic_list" + "_pv", "car_series_club_pic_list", null, params.getHashMap());
                            } else if ("0".equals(mFrome)) {
                                UmsAgent.postPVEnd(getActivity(), "club_comm_hot_list" + "_pv", "club_comm_hot_list");
                                UmsAgent.postPVBegin(getActivity(), "club_comm_hot_list" + "_pv", "club_comm_hot_list", null, params.getHashMap());
                            }
                        }
                        mIsRecordPv = true;
                        if (douTuBeanListDataResult != null) {
                            // mPageCount is taken from every non-null response, so the paging
                            // limit follows the latest server value.
                            mPageCount = douTuBeanListDataResult.getPageCount();
                        }

                        // Header settings are pushed to the adapter on every response, empty or
                        // not.
                        adapter.setNeedHideHeader(needHideHeader);
                        adapter.setHeaderType("2");

                        if (douTuBeanListDataResult != null && douTuBeanListDataResult.getResourceList() != null && douTuBeanListDataResult.getResourceList().size() > 0) {
                            mErrorView.setVisibility(View.GONE);
                            // Page 1 replaces the adapter data, as on a first load or refresh,
                            // while later pages append.
                            if (curpage == 1) {
                                adapter.refreshData(douTuBeanListDataResult.getResourceList());
                            } else {
                                adapter.notifyData(douTuBeanListDataResult.getResourceList());
                            }
                            // A first page with fewer than 6 items is treated as the whole list,
                            // so the no-more footer shows at once.
                            if (douTuBeanListDataResult.getResourceList().size() < 6 && mPageindex == 1) {
                                hot_list.onLoadMoreComplete();
                                hot_list.onRefreshComplete();
                                hot_list.showFooterInfoNoMore();
                            } else {
                                hot_list.onLoadMoreComplete();
                                hot_list.onRefreshComplete();
                            }

                            // Advances only after a non-empty page, so a failed or empty request
                            // asks for the same page next time.
                            mPageindex++;
                        } else {//为空
                            // An empty first page shows the no-data state with an upload action,
                            // which onNoDataStatusAction turns into publishing. An empty later
                            // page just ends paging.
                            if (curpage == 1) {
                                hot_list.onLoadMoreComplete();
                                // On an empty first load the publish button is also hidden, both
                                // here and through the listener.
                                if (mPageindex == 1 && (dataList == null || dataList.size() == 0)) {
                                    if (publish_root != null && publish_root.isShown()) {
                                        publish_root.setVisibility(View.GONE);
                                    }

                                    if (mOnViewChangeListener != null) {
                                        mOnViewChangeListener.onPublishButtonStatChange(false);
                                    }
                                }
                                mErrorView.setVisibility(View.VISIBLE);
                                mErrorView.setNoDataActionContent("上传图片");
                                mErrorView.setNoDataContent("快来上传你的爱车图片吧!");
                                mErrorView.setErrorType(6);
                            } else {

                                hot_list.onLoadMoreComplete();
                                hot_list.onRefreshComplete();
                                hot_list.showFooterInfoNoMore();
                            }
                        }
                    }

                    @Override
                    public void onFailure(AHError error, Object o) {
                        super.onFailure(error, o);
                        // Any failure sets error type 1 and shows the error footer. mPageindex is
                        // unchanged, so a retry asks for the same page.
                        mErrorView.setErrorType(1);
                        hot_list.onLoadMoreComplete();
                        hot_list.onRefreshComplete();
                        hot_list.showFooterInfoError();
                    }
                });
            }
        }
    }

    /**
     * 首页切换回来后，Header 切换回原始状态。
     */
    public void onFragmentResume() {
        // The first call only clears isFirstLoad, because getPraisePic sets the header state
        // itself. Later calls re-apply the placeholder and navigation-bar state for the current
        // mPraisePicInfo.
        if (isFirstLoad) {
            isFirstLoad = false;
        } else {
            if ("1".equals(isFromChat)) {
                take_place_view.setVisibility(View.GONE);
            } else {
                // 如果为空，则恢复原始状态。
                if (mPraisePicInfo == null) {
                    if (take_place_view != null && mOnViewChangeListener != null) {
                        if ("1".equals(mFrome)) {
                            take_place_view.setVisibility(View.GONE);
                        } else {
                            take_place_view.setVisibility(View.VISIBLE);
                        }
                        mOnViewChangeListener.onUpDateNavigationBar(1, 1, screenWidth);
                    }
                } else {
                    if (take_place_view != null && mOnViewChangeListener != null) {
                        take_place_view.setVisibility(View.GONE);
                    }
                }
            }
            // With nothing loaded on page 1, the publish button is kept hidden here and through
            // the listener.
            if (mPageindex == 1 && (dataList == null || dataList.size() == 0)) {
                if (publish_root != null && publish_root.isShown()) {
                    publish_root.setVisibility(View.GONE);
                }

                if (mOnViewChangeListener != null) {
                    mOnViewChangeListener.onPublishButtonStatChange(false);
                }
            }
        }
    }

    public interface OnScrollListener {
        void onScroll(int scrollX, int scrollY);
    }

    /**
     * True when the fragment or its activity is gone, the activity is finishing, or the fragment
     * is not added. List callbacks use it to skip stale results.
     */
    private boolean isFragmentFinished(Fragment fragment) {
        return fragment == null || fragment.getActivity() == null || fragment.getActivity().isFinishing() || !fragment.isAdded();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // On foldable devices a configuration change can alter the width, so every item is rebound
        // through notifyDataSetChanged.
        if (isAdded() && AHPadAdaptUtil.isFoldable(getActivity())) {
            if (hot_list != null && hot_list.getAdapter() != null) {
                hot_list.getAdapter().notifyDataSetChanged();
            }
        }
    }
}
