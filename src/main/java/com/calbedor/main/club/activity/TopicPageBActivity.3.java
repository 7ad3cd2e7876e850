package com.calbedor.main.club.activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.calbedor.advertsdk.common.adapter.AdvertReportInstance;
import com.calbedor.commonlib.tools.ClickUtil;
import com.calbedor.commonlib.view.alert.AHCustomToast;
import com.calbedor.main.club.R;
import com.calbedor.main.club.adapter.TopicContentBAdapter;
import com.calbedor.main.club.adapter.TopicPageManagerOpAdapter;
import com.calbedor.main.club.bean.Result;
import com.calbedor.main.club.bean.TopicContentCardEntity;
import com.calbedor.main.club.bean.TopicContentEntity;
import com.calbedor.main.club.bean.TopicContentSubscribeEntity;
import com.calbedor.main.club.bean.TopicMixInfoArLinkEntity;
import com.calbedor.main.club.bean.TopicPageEntity;
import com.calbedor.main.club.bean.TopicPageManagerOp;
import com.calbedor.main.club.constant.ClubStringConstant;
import com.calbedor.main.club.servant.FollowOrUnfollowSubcribeAccountServant;
import com.calbedor.main.club.utils.ARFloatViewHandler;
import com.calbedor.main.club.utils.FullScreenVideoPlayUtil;
import com.calbedor.main.club.utils.PluginUtil;
import com.calbedor.main.club.utils.PvAnalyticsUtil;
import com.calbedor.main.club.view.AHDnsWebView;
import com.calbedor.main.club.view.AHManagerOpDrawer;
import com.calbedor.main.club.view.topiccontentrefresh.adapter.impl.SimpleFooterAdapter;
import com.calbedor.main.club.view.topiccontentrefresh.adapter.impl.SimpleHeaderAdapter;
import com.calbedor.main.club.view.topiccontentrefresh.listener.OnFooterRefreshListener;
import com.calbedor.main.club.view.topiccontentrefresh.view.TopAndBottomRefreshContainerView;
import com.calbedor.mainlib.business.analysis.UmsAnalytics;
import com.calbedor.mainlib.business.club.servant.ReplyUploadJobTools;
import com.calbedor.mainlib.business.club.view.AHClubCommentDialog;
import com.calbedor.mainlib.business.view.share.AHShareDrawer;
import com.calbedor.mainlib.business.view.videoplayer.widget.VideoPlayDialog;
import com.calbedor.mainlib.common.user.UserHelper;
import com.calbedor.mainlib.common.util.IntentHelper;
import com.calbedor.mainlib.common.view.AHErrorLayout;
import com.calbedor.mainlib.core.BaseFragmentActivity;
import com.calbedor.mainlib.utils.NetUtil;
import com.calbedor.net.core.EDataFrom;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.net.error.AHError;

import java.io.Serializable;
import java.util.List;

/**
 * Topic detail page. It shows the topic as cards in a RecyclerView, loads further reply pages
 * through the footer, and handles subscribe, follow, media and moderator actions from the cards.
 * It also listens for comment dialog and reply upload events.
 */
public class TopicPageBActivity extends BaseFragmentActivity implements View.OnClickListener, AHClubCommentDialog.DialogListener, ReplyUploadJobTools.UploadListener {

    /**
     * 加载上一页/下一页的请求标记
     */
    private static String SERVANT_TAG_FIRST_LAST;
    /**
     * 只看楼主的请求标记
     */
    private static String SERVANT_TAG_LOOK_MAIN;
    /**
     * 刷新加载更多View的标记
     */
    private static String CONTENT_REFRESH_VIEW;

    /****
     * 帖子Id
     */
    private int mTopicId = 81120695;
    /****
     * 总页数
     */
    private int mPageCount = 0;
    /**
     * 当前加载的是第几页
     */
    private int mPageIndex = 0;
    /**
     * 是否显示返回顶部按钮
     */
    private boolean isShowTopButton;
    /**
     * 要定位的楼层
     */
    private int mFloor = 0;
    /**
     * 订阅账户处理请求
     */
    private FollowOrUnfollowSubcribeAccountServant mFollowOrUnfollowSubcribeAccountServant;

    /**
     * 是否进入了订阅、关注或用户详情等操作
     */
    private boolean isEnterSubscrible;
    /**
     * 主题帖管理操作列表
     */
    private List<TopicPageManagerOp> opList;
    /**
     * 帖子详情Adapter
     */
    private TopicContentBAdapter mAdapter;
    /**
     * 帖子详情内容
     */
    private RecyclerView mContentView;
    private LinearLayoutManager mLayoutManager;
    /**
     * 内容页面webview
     */
    private AHDnsWebView mWebview;
    private TextView mMenuView;
    /**
     * 帖子Entity
     */
    private TopicContentEntity mTopicContentEntity;
    /**
     * 帖子管理操作抽屉
     */
    private AHManagerOpDrawer mManagerUpDrawer;
    /**
     * 帖子管理操作的Adapter
     */
    private TopicPageManagerOpAdapter mPageManagerOpAdapter;
    /**
     * 加载状态View
     */
    private AHErrorLayout mLoadingView;
    /**
     * 分享Drawer
     */
    private AHShareDrawer mShareDrawer;
    private TopAndBottomRefreshContainerView mContentRefreshView,
                                                mReplyRefreshView, mReplyRefreshView1;

    private ARFloatViewHandler mARFloatViewHandler; //AR浮层

    private int trebleHeightPixels;
    /**
     * 返回顶部Button
     */
    private Button mTopBtn;
    private String mPvId ="0";
    private int mOnlyLook = 0;
    /**
     * 广告参数对象
     */
    private AdvertReportInstance adReportInstance;

    /**
     * Finds all views and wires every listener. It has to run after the layout containing these
     * ids is set, and before any loading that relies on mAdapter or the refresh views.
     */
    private void initView(){
        mMenuView = (TextView) findViewById(R.id.topic_page_b_menu_view);
        mMenuView.setOnClickListener(this);
        mShareDrawer = (AHShareDrawer) findViewById(R.id.topic_content_b_share_drawer);
        mLoadingView = (AHErrorLayout) findViewById(R.id.topic_page_b_loading_layout);
        mLoadingView.setActionListener(new AHErrorLayout.LoadActionListener() {
            @Override
            public void onFailStatusAction(View view) {
                // Both failure and no-data retries reload the topic from the start with an empty
                // tag.
                getTopicContent("");
            }

            @Override
            public void onNoDataStatusAction(View view) {
                getTopicContent("");
            }
        });
        mManagerUpDrawer = (AHManagerOpDrawer) findViewById(R.id.topic_content_b_operation_drawer);
        mPageManagerOpAdapter = new TopicPageManagerOpAdapter(this);
        mManagerUpDrawer.setListAdapter(mPageManagerOpAdapter);
        mManagerUpDrawer.setListOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                mManagerUpDrawer.closeDrawer();
                // Only the first entry of opList supplies the operations, and the clicked position
                // indexes into its operation list. The drawer closes even when the list is empty.
                if (opList != null && !opList.isEmpty()) {
                    Intent browerIntent = new Intent();
                    browerIntent.setClass(TopicPageBActivity.this, ManagerOpActivity.class);
                    browerIntent.putExtra("ManagerOpEntity",
                            (Serializable) opList.get(0).getOpnlist().get(
                                    position));
                    // The chosen operation is opened with request code 1 and reported to both
                    // analytics calls under its name.
                    startActivityForResult(browerIntent, 1);
                    UmsAnalytics.postEventWithParams("club_moderator_opration",
                            generatePVEventForManager(opList.get(0).getOpnlist().get(position).getOpName()));
                    reportPvEvent(opList.get(0).getOpnlist().get(position).getOpName());
                }
            }
        });

        mTopBtn = (Button) findViewById(R.id.topic_page_b_top_btn);
        mContentRefreshView = (TopAndBottomRefreshContainerView) findViewById(R.id.topic_page_b_content_content_refresh_view);
        mContentRefreshView.setBaseHeaderAdapter(new SimpleHeaderAdapter(this));
        mContentRefreshView.setBaseFooterAdapter(new SimpleFooterAdapter(this));
        // Pull-down is disabled, so the content view only loads further pages through its footer.
        mContentRefreshView.setDisablePullDown(true);
        mContentRefreshView.setTag(CONTENT_REFRESH_VIEW);
        mContentRefreshView.setOnFooterRefreshListener(new OnFooterRefreshListener() {

            @Override
            public void onFooterRefresh(TopAndBottomRefreshContainerView refreshView) {
                // The next page is loaded only while mPageIndex + 1 <= mPageCount. With mPageIndex
                // 4 and mPageCount 5 it loads page 5, and with mPageIndex 5 it shows the last-page
                // toast. While mPageCount is still 0, every footer pull ends in that toast.
                if (mPageIndex + 1 <= mPageCount) {
                    if (NetUtil.CheckNetState()) {
                        // The index is advanced before the request so the call below asks for the
                        // new page. The jump handler depends on this increment.
                        mPageIndex = mPageIndex + 1;
                        getTopicReplyHtmlData(mPageIndex, SERVANT_TAG_FIRST_LAST);
                        // The two reply refresh views are hidden while the content view loads the
                        // next page.
                        mReplyRefreshView.setVisibility(View.GONE);
                        mReplyRefreshView1.setVisibility(View.GONE);
                    } else {
                        // The footer must be completed and the margin reset on every path that
                        // sends no request, or the view stays stuck in its refreshing state.
                        mContentRefreshView.onFooterRefreshComplete();
                        mContentRefreshView.resetHeadTopMargin();
                        AHCustomToast.makeTextShow(TopicPageBActivity.this, 0,
                                getResources().getString(R.string.network_error_info));
                    }
                } else {
                    mContentRefreshView.onFooterRefreshComplete();
                    mContentRefreshView.resetHeadTopMargin();
                    AHCustomToast.makeTextShow(TopicPageBActivity.this, 0, "已经是最后一页了~");
                }
            }
        });
        /*帖子内容的初始化*/
        mContentView = (RecyclerView) findViewById(R.id.topic_page_b_content_view);
        // Without an item animator, notifyItemChanged redraws a card in place rather than
        // cross-fading it, as happens on subscribe updates.
        mContentView.setItemAnimator(null);
        mLayoutManager = new LinearLayoutManager(this);
        mContentView.setLayoutManager(mLayoutManager);
        // The same advert report instance is shared with the adapter for the ad cards it shows.
        adReportInstance = new AdvertReportInstance("帖子最终页");
        mAdapter = new TopicContentBAdapter(this, adReportInstance);
        // The pv id is handed to the adapter before it is attached to the list.
        mAdapter.setPvId(mPvId);
        mContentView.setAdapter(mAdapter);
        mContentView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Scroll-time failures are only printed, so an exception in the offset or
                // page-index logic never breaks scrolling.
                try {
                    if (isShowTopButton && mTopBtn != null) {
                        int distance = recyclerView.computeVerticalScrollOffset();
                        // The top button appears only after scrolling past trebleHeightPixels. The
                        // visibility check keeps the show animation from replaying on every scroll
                        // event.
                        if (distance > trebleHeightPixels) {//显示
                            if (mTopBtn.getVisibility() != View.VISIBLE) {
                                mTopBtn.setVisibility(View.VISIBLE);
                                showTopButtonAnimation();
                            }
                        } else {//隐藏
                            mTopBtn.setVisibility(View.GONE);
                        }
                    }
                    // The page index is recalculated on every scroll, whether or not the top
                    // button is enabled.
                    setPageIndex();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        mAdapter.setOnItemClickListener(new TopicContentBAdapter.OnItemClickListener() {
            @Override
            public void onItemClicked(View view, int position) {
                if (mAdapter != null && mAdapter.getList() != null) {
                    List<TopicContentCardEntity> cardEntities = mAdapter.getList();
                    // Stale or out-of-range positions are ignored instead of throwing.
                    if (position >= 0 && position < cardEntities.size()) {
                        final TopicContentCardEntity cardEntity = cardEntities.get(position);
                        if (cardEntity != null) {
                            switch (cardEntity.getCardType()) {
                                case 1://图片
                                    TopicPageEntity topicPageEntity = getTopicPageEntity();
                                    // An image click does nothing unless the card has a url and
                                    // the page entity is available.
                                    if (!TextUtils.isEmpty(cardEntity.getUrl()) && topicPageEntity != null) {
                                        // urlType 1 or 2 goes to bindJump. Otherwise a non-empty
                                        // linkUrl is opened as a scheme, and only without one does
                                        // the picture viewer open.
                                        if (cardEntity.getUrlType() == 1
                                                || cardEntity.getUrlType() == 2) {
                                            bindJump(cardEntity);
                                        } else {
                                            if(!TextUtils.isEmpty(cardEntity.getLinkUrl())) {
                                                PluginUtil.invokeScheme(TopicPageBActivity.this, cardEntity.getLinkUrl());
                                            }else {
                                                int[] location = new int[2];
                                                view.getLocationInWindow(location);
                                                Intent intent = new Intent(TopicPageBActivity.this, PictureContentActivity.class);
                                                intent.putExtra("id", topicPageEntity.getTopicId());
                                                intent.putExtra("title", topicPageEntity.getTitle());
                                                intent.putExtra("url", cardEntity.getUrl());
                                                intent.putExtra("o", mOnlyLook);
                                                intent.putExtra("shareUrl", topicPageEntity.getShareUrl());
                                                // imageUrl is the card url with "-1" appended, while
                                                // "url" carries it unchanged.
                                                intent.putExtra("imageUrl", cardEntity.getUrl().concat("-1"));
                                                intent.putExtra("fromType", 101);
                                                // Only the vertical window position and the view
                                                // size are passed to the picture viewer. The
                                                // horizontal position is always 0.
                                                intent.putExtra("locationX", 0);
                                                intent.putExtra("locationY", location[1]);
                                                intent.putExtra("width", view.getWidth());
                                                intent.putExtra("height", view.getHeight());
                                                IntentHelper.startActivity(TopicPageBActivity.this, intent);
                                            }
                                        }
                                    }
                                    break;
                                case 2://链接
                                    if (!TextUtils.isEmpty(cardEntity.getLinkUrl())) {
                                        if (cardEntity.getUrlType() == 1
                                                || cardEntity.getUrlType() == 2) {
                                            bindJump(cardEntity);
                                        } else {
                                            PluginUtil.invokeScheme(TopicPageBActivity.this, cardEntity.getLinkUrl());
                                        }
                                    }
                                    break;
                                case 3://视频
                                // Card types 3, 4 and 5 share the same video playback path.
                                case 4:
                                case 5:
                                    if (NetUtil.CheckNetState()) {
                                        if (!NetUtil.isWifi()) {// 不是wifi 播放视频
                                            // isAllowPlay is a static flag, so it holds for the
                                            // whole process. It becomes true only when the user
                                            // confirms. Cancelling leaves it false, and the dialog
                                            // appears again on the next non-wifi play.
                                            if (!ClubStringConstant.isAllowPlay)//全局只弹一次
                                            {
                                                final VideoPlayDialog videoPlayDialog = new VideoPlayDialog(TopicPageBActivity.this);
                                                videoPlayDialog.setMessage("您正在使用非wifi网络，播放将会产生流量费用");
                                                videoPlayDialog.setOkBtnClickListener("确认", new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View view) {
                                                        if (cardEntity != null) {
                                                            FullScreenVideoPlayUtil.startVideoFullScreenPlay(TopicPageBActivity.this
                                                                    , ""
                                                                    , cardEntity.getVideoId(), 5
                                                                    , ""
                                                                    , cardEntity.getVideoImg(), String.valueOf(mTopicId));
                                                            videoPlayDialog.dismiss();
                                                            ClubStringConstant.isAllowPlay = true;
                                                        }
                                                    }
                                                });
                                                videoPlayDialog.setCancelBtnClickListener("取消", new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View view) {
                                                        videoPlayDialog.dismiss();
                                                    }
                                                });
                                                videoPlayDialog.show();
                                            } else {
                                                FullScreenVideoPlayUtil.startVideoFullScreenPlay(TopicPageBActivity.this
                                                        , ""
                                                        , cardEntity.getVideoId(), 5
                                                        , ""
                                                        , cardEntity.getVideoImg(), String.valueOf(mTopicId));
                                            }
                                        } else {
                                            FullScreenVideoPlayUtil.startVideoFullScreenPlay(TopicPageBActivity.this
                                                    , ""
                                                    , cardEntity.getVideoId(), 5
                                                    , ""
                                                    , cardEntity.getVideoImg(), String.valueOf(mTopicId));
                                        }
                                    } else {
                                        AHCustomToast.makeTextShow(TopicPageBActivity.this, 0, getResources().getString(R.string.network_error));
                                    }
                                    break;
                            }
                        }
                    }
                }
            }
        });
        mAdapter.setTopicContentSubscribeClickListener(new TopicContentBAdapter.TopicContentSubscribeClickListener() {

            @Override
            public void onClick(View view, final TopicContentSubscribeEntity subcribe, final int position, boolean isShowDetail) {
                if (NetUtil.CheckNetState()){
                    if (subcribe != null) {
                        isEnterSubscrible = true;
                        if(isShowDetail) {
                            try {
                                String scheme = "rn://Club_Carfriend_S/CFSubscribeDetail?aid=" + subcribe.getSubId() + "&canback=0";
                                PluginUtil.invokeScheme(TopicPageBActivity.this, scheme);
                                PvAnalyticsUtil.createSubcribeClickPV(mTopicId,  "1", subcribe.getSubId()+"");
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }else {
                            if (mFollowOrUnfollowSubcribeAccountServant == null) {
                                mFollowOrUnfollowSubcribeAccountServant = new FollowOrUnfollowSubcribeAccountServant();
                            }
                            // The request toggles the current state. A card whose isSub is not 1
                            // is subscribed, and one whose isSub is 1 is unsubscribed. The click
                            // statistic is only sent when subscribing.
                            final boolean isSubscribe = subcribe.getIsSub() != 1;
                            if(isSubscribe){
                                PvAnalyticsUtil.createSubcribeClickPV(mTopicId, "2", subcribe.getSubId() + "");
                            }
                            // When not logged in, login is launched with request code 101 and the
                            // follow request is not sent by this click. isEnterSubscrible has
                            // already been set to true by then.
                            if (!UserHelper.isLogin()) {
                                PluginUtil.launchLoginForResult(TopicPageBActivity.this, 101);
                            } else {
                                mFollowOrUnfollowSubcribeAccountServant.getRequestParams(isSubscribe, subcribe.getSubId(), new ResponseListener<Result<String>>() {
                                    @Override
                                    public void onReceiveData(Result<String> result, EDataFrom eDataFrom, Object o) {
                                        // Only returncode 0 counts as success. A null result or
                                        // any other code changes nothing and shows no toast.
                                        if (result != null && result.returncode == 0) {
                                            // position was captured at click time and the list may
                                            // have changed before the response arrived, so it is
                                            // checked against the current size. Only that card's
                                            // subscribe flag is updated. The payload 1 on
                                            // notifyItemChanged asks for a partial rebind instead
                                            // of a full one.
                                            if (mAdapter != null && mAdapter.getList() != null && mAdapter.getList().size() > position) {
                                                TopicContentCardEntity topicContentCardEntity = mAdapter.getList().get(position);
                                                if (topicContentCardEntity != null && topicContentCardEntity.getSubscribeEntity() != null) {
                                                    topicContentCardEntity.getSubscribeEntity().setIsSub(isSubscribe ? 1 : 0);
                                                    mAdapter.notifyItemChanged(position, 1);
                                                }
                                            }
                                            AHCustomToast.makeTextShow(TopicPageBActivity.this, 0, isSubscribe ? "订阅成功" : "取消成功");
                                        }
                                    }

                                    @Override
                                    public void onFailure(AHError error, Object o) {
                                        super.onFailure(error, o);
                                        String message = isSubscribe ? "订阅失败" : "取消失败";
                                        // A non-empty server error message takes priority over the
                                        // default failure text.
                                        if (!TextUtils.isEmpty(error.errorMsg)) {
                                            message = error.errorMsg;
                                        }
                                        AHCustomToast.makeTextShow(TopicPageBActivity.this, 0, message);
                                    }
                                });
                            }
                        }
                    }
                } else {
                    AHCustomToast.makeTextShow(TopicPageBActivity.this, 0, getResources().getString(R.string.network_error_info));
                }
            }
        });
        mAdapter.setTopicContent3DCarClickListener(new TopicContentBAdapter.TopicContent3DCarClickListener() {
            @Override
            public void onClick(View view, TopicMixInfoArLinkEntity arLinkEntity) {
                //统计
                PvAnalyticsUtil.createClubKeywordUgcClickPV(mTopicId, String.valueOf(arLinkEntity.getSeriesId()), String.valueOf(arLinkEntity.getEventId()));
                // seriesIsAr 2 opens the entity url as a scheme. Any other value shows the AR
                // float view, whose handler is created on first use and reused afterwards.
                if(arLinkEntity.getSeriesIsAr() == 2){
                    PluginUtil.invokeScheme(TopicPageBActivity.this, arLinkEntity.getUrl());
                }else {
                    if(mARFloatViewHandler == null){
                        mARFloatViewHandler = new ARFloatViewHandler(TopicPageBActivity.this);
                    }
                    mARFloatViewHandler.showARView(arLinkEntity.getSeriesId(), 0);
                }
            }
        });
        mAdapter.setTopicContentHeadRelationalClickListener(new TopicContentBAdapter.TopicContentHeadRelationalClickListener() {

            @Override
            public void onClick(View view, int userId, int userLevel) {
                // The same test, userLevel 0 or 2, gives the statistic value 0 and the true
                // argument to followOrUnFollowUser. Every other level gives 1 and false.
                PvAnalyticsUtil.createPVFollow(userLevel == 0 || userLevel == 2 ? 0 : 1, userId + "", String.valueOf(mTopicId));
                // The flag is set before the login and network checks, so it is true even when no
                // follow request is made.
                isEnterSubscrible = true;
                if (UserHelper.isLogin()) {
                    if (NetUtil.CheckNetState()) {
                        followOrUnFollowUser(userLevel == 0 || userLevel == 2, userId);
                    } else {
                        AHCustomToast.makeTextShow(TopicPageBActivity.this, 0, getResources().getString(R.string.network_error_info));
                    }
                } else {
                    PluginUtil.launchLogin(TopicPageBActivity.this);
                }
            }
        });

        mAdapter.setTopicContentHeadUserInfoClickListener(new TopicContentBAdapter.TopicContentHeadUserInfoClickListener() {

            @Override
            public void onClick(View view, String userName, int userId) {
                isEnterSubscrible = true;
                PluginUtil.viewUserDetailInfo(TopicPageBActivity.this, String.valueOf(userId), userName, "2");
            }
        });

        mAdapter.setTopicContentLookMainClickListener(new TopicContentBAdapter.TopicContentLookMainClickListener() {

            @Override
            public void onClick(View view, boolean lookMain) {
                // Look-main mode is applied first, then the index is set for the same mode.
                lookMain(lookMain);
                setIndex(lookMain);
            }
        });

        mAdapter.setTopicContentPageIndexClickListener(new TopicContentBAdapter.TopicContentPageIndexClickListener() {

            @Override
            public void onClick(View v) {
                openDrawer(mPageIndex);
            }
        });
        mAdapter.setOnBindWebViewListener(new TopicContentBAdapter.TopicContentBindWebViewListener() {
            @Override
            public void onBindWebView(AHDnsWebView webview, int index) {
                if (webview != null) {
                    // Only the most recently bound webview is kept and initialised.
                    mWebview = webview;
                    initWebView(mWebview);
                }
            }
        });
        mAdapter.setTopicContentPageErrorClickListener(new TopicContentBAdapter.TopicContentPageErrorClickListener() {
            @Override
            public void onClick(View v) {
                if (NetUtil.CheckNetState()) {
                    // Fast double clicks are dropped so one retry sends a single request for the
                    // current page.
                    if (!ClickUtil.isFastDoubleClick())
                        getTopicReplyHtmlData(mPageIndex, "");
                } else {
                    AHCustomToast.makeTextShow(TopicPageBActivity.this, 0, getResources().getString(R.string.network_error_info));
                }
            }
        });
        mAdapter.setTopicContentJumpClickListener(new TopicContentBAdapter.TopicContentJumpClickListener() {
            @Override
            public void onClick(int page, int floor) {
                if (mTopicContentEntity != null) {
                    // The two page types load differently. The first kind reloads the whole topic
                    // for page 1 and uses the footer path for other pages. The second kind
                    // requests the reply data directly, with the look-main tag for page 1 and the
                    // first/last tag otherwise.
                    if (mTopicContentEntity.getHtmlType()) {
                        // The target floor is stored before loading so it can be used for
                        // positioning once the page arrives.
                        mFloor = floor;
                        if (page == 1) {
                            getTopicContent("");
                        } else {
                            // In this branch a page other than the first is loaded through the
                            // footer refresh listener, which adds one to mPageIndex before it
                            // requests. Setting page - 1 here makes it fetch exactly the chosen
                            // page: for page 3, mPageIndex becomes 2 and the listener then loads
                            // page 3.
                            mPageIndex = page - 1;
                            TopAndBottomRefreshContainerView mRefreshView = getCurrentRefreshView();
                            if (mRefreshView != null)
                                mRefreshView.footerRefreshing();
                        }
                    } else {
                        mFloor = floor;
                        // Here mPageIndex holds the requested page itself, not page - 1, because
                        // no footer increment follows.
                        mPageIndex = page;
                        if (page == 1) {
                            getTopicReplyHtmlData(1, SERVANT_TAG_LOOK_MAIN);
                        } else {
                            getTopicReplyHtmlData(mPageIndex, SERVANT_TAG_FIRST_LAST);
                        }
                    }
                }
            }
        });
    }
}
