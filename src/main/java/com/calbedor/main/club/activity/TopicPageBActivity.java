/*
 * Drives a forum topic detail screen whose first page is either a card list in a RecyclerView or,
 * when the topic entity reports an HTML type, a WebView page, while later reply pages are HTML
 * loaded into two containers that take turns and slide in. handleScheme reads the launch Uri, then
 * getTopicContent feeds handleMainData, which fans out to getTopicTopInfo, getTopicEndInfo and
 * getTopicReplyHtmlData. The fields mPageIndex, mPageCount, mOnlyLook and mFloor hold the paging
 * state that refresh listeners, jump handlers and request callbacks all read and rewrite. Page
 * links and bridge methods route web actions to native login, follow, share, media and comment
 * flows.
 */
package com.calbedor.main.club.activity;
import android.animation.AnimatorSet;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.calbedor.advertsdk.common.adapter.AdvertReportInstance;
import com.calbedor.commonlib.tools.AHPadAdaptUtil;
import com.calbedor.commonlib.view.alert.AHCustomProgressDialog;
import com.calbedor.commonlib.view.alert.AHCustomToast;
import com.calbedor.commonlib.view.navigationbar.AHCommonNavigationBar;
import com.calbedor.commontools.android.ScreenUtils;
import com.calbedor.main.club.R;
import com.calbedor.main.club.adapter.TopicContentBAdapter;
import com.calbedor.main.club.adapter.TopicPageManagerOpAdapter;
import com.calbedor.main.club.bean.ShareImageBitmapBean;
import com.calbedor.main.club.bean.TopicContentCardEntity;
import com.calbedor.main.club.bean.TopicContentEntity;
import com.calbedor.main.club.bean.TopicContentHeadEntity;
import com.calbedor.main.club.bean.TopicMixTopInfoEntity;
import com.calbedor.main.club.bean.TopicPageEntity;
import com.calbedor.main.club.bean.TopicPageManagerOp;
import com.calbedor.main.club.servant.ClubDianZanOldServant;
import com.calbedor.main.club.servant.ClubDianZanServant;
import com.calbedor.main.club.servant.FollowOrUnFollowFriendServant;
import com.calbedor.main.club.servant.FollowOrUnfollowSubcribeAccountServant;
import com.calbedor.main.club.servant.GetTopicContentServant;
import com.calbedor.main.club.servant.GetTopicMixEndInfoServant;
import com.calbedor.main.club.servant.GetTopicMixTopInfoServant;
import com.calbedor.main.club.servant.GetTopicReplyHtmlServant;
import com.calbedor.main.club.servant.ShareSRCodeServant;
import com.calbedor.main.club.servant.TopicPageManagerOpServant;
import com.calbedor.main.club.utils.ABTestUtil;
import com.calbedor.main.club.utils.ARFloatViewHandler;
import com.calbedor.main.club.utils.GetPushTopicHtmlDataUtil;
import com.calbedor.main.club.utils.NumberFormatUtil;
import com.calbedor.main.club.utils.PageTimeUtils;
import com.calbedor.main.club.view.AHDnsWebView;
import com.calbedor.main.club.view.AHManagerOpDrawer;
import com.calbedor.main.club.view.PraiseButton;
import com.calbedor.main.club.view.TopicPageBMenuDialog;
import com.calbedor.main.club.view.TopicPageBottomSheetDialog;
import com.calbedor.main.club.view.topiccontentrefresh.view.TopAndBottomRefreshContainerView;
import com.calbedor.mainlib.business.club.servant.ReplyUploadJobTools;
import com.calbedor.mainlib.business.club.view.AHClubCommentDialog;
import com.calbedor.mainlib.business.view.share.AHShareDrawer;
import com.calbedor.mainlib.common.user.UserHelper;
import com.calbedor.mainlib.common.view.AHCustomOperateAlert;
import com.calbedor.mainlib.common.view.AHErrorLayout;
import com.calbedor.mainlib.core.BaseFragmentActivity;
import com.calbedor.mainlib.utils.NetUtil;
import com.calbedor.net.core.EDataFrom;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.net.error.AHError;
import com.calbedor.ums.UmsAgent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import com.calbedor.floatingball.AHFloatingBall;
import com.calbedor.floatingball.FloatWindowInfo;
import com.calbedor.main.club.utils.SpHelper;
import com.calbedor.main.club.view.topiccontentrefresh.adapter.impl.SimpleFooterAdapter;
import com.calbedor.main.club.view.topiccontentrefresh.adapter.impl.SimpleHeaderAdapter;
import com.calbedor.main.club.view.topiccontentrefresh.listener.OnFooterRefreshListener;
import com.calbedor.main.club.view.topiccontentrefresh.listener.OnHeaderRefreshListener;
import com.calbedor.mainlib.business.view.popupwindow.AHPopupWindow;
import android.widget.AdapterView;
import com.calbedor.commonlib.tools.ClickUtil;
import com.calbedor.main.club.bean.Result;
import com.calbedor.main.club.bean.TopicContentSubscribeEntity;
import com.calbedor.main.club.bean.TopicMixInfoArLinkEntity;
import com.calbedor.main.club.constant.ClubStringConstant;
import com.calbedor.main.club.utils.FullScreenVideoPlayUtil;
import com.calbedor.main.club.utils.PluginUtil;
import com.calbedor.main.club.utils.PvAnalyticsUtil;
import com.calbedor.mainlib.business.analysis.UmsAnalytics;
import com.calbedor.mainlib.business.view.videoplayer.widget.VideoPlayDialog;
import com.calbedor.mainlib.common.util.IntentHelper;
import java.io.Serializable;
import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.widget.RelativeLayout;
import com.calbedor.advertsdk.common.bean.AdvertItemBean;
import com.calbedor.advertsdk.common.bean.AdvertResultBean;
import com.calbedor.advertsdk.common.service.AdvertReporter;
import com.calbedor.main.club.advert.util.ClubMainBAdUtil;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import com.calbedor.business.devicetools.AHDeviceUtils;
import com.calbedor.framework.tools.IPUtil;
import com.calbedor.main.club.servant.AnserRequest;
import com.calbedor.main.club.utils.DataSourceUtil;
import com.calbedor.main.club.utils.PhoneHelper;
import com.calbedor.mainlib.common.constant.AHClientConfig;
import com.calbedor.mainlib.common.util.ARUtil;
import com.calbedor.mainlib.common.util.LogUtil;
import com.calbedor.mainlib.common.util.SignHelper;
import com.google.gson.Gson;
import java.net.URLEncoder;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.animation.BounceInterpolator;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import com.calbedor.main.club.constant.ClubUmsParam;
import com.calbedor.main.club.view.TopicPageIndexListDialog;
import com.calbedor.mainlib.business.cardbox.operate.util.SchemeUtil;
import com.calbedor.mainlib.common.bean.ChooseEntity;
import com.calbedor.mainlib.common.util.FontsUtil;
import com.calbedor.mainlib.common.view.AHBaseWebView;
import com.calbedor.webview.jsbridge.v2.AHJsBridgeWebViewClient;
import java.util.Iterator;
import org.json.JSONException;
import org.json.JSONObject;
import android.widget.Toast;
import com.calbedor.main.club.bean.ListDataResult;
import com.calbedor.main.club.bean.TopicPageManager;
import com.calbedor.mainlib.common.user.User;
import android.app.Activity;
import com.calbedor.main.club.bean.FavoritesDBEntity;
import com.calbedor.main.club.bean.IPraiseBean;
import com.calbedor.main.club.servant.AddViewServant;
import com.calbedor.main.club.servant.ClubFavoritieServantManager;
import com.calbedor.main.club.storage.db.ClubDraftDb;
import com.calbedor.main.club.storage.db.ClubFavoriteDb;
import com.calbedor.mainlib.business.club.bean.ReplyCacheEntity;
import com.calbedor.mainlib.business.club.bean.ReplyTopicEntity;
import com.calbedor.mainlib.business.ui.commonbrowser.activity.CommBrowserActivity;
import android.util.Log;
import android.widget.CompoundButton;
import com.calbedor.ahshare.AHBaseShare;
import com.calbedor.ahshare.AHBaseShareDrawer;
import com.calbedor.ahshare.AHBaseShareDrawer.SharePlatform;
import com.calbedor.ahshare.AHShareItemAdapter;
import com.calbedor.ahshare.ShareInfoBean;
import com.calbedor.main.club.bean.TopicContentMenuEntity;
import com.calbedor.mainlib.business.view.share.AHShare;
import com.calbedor.mainlib.common.view.FontSizeItemView;
import com.calbedor.mainlib.common.view.SwitchItemView;
import java.util.HashSet;
import android.annotation.TargetApi;
import android.content.pm.ActivityInfo;
import android.os.Build;
import com.calbedor.ahcrashanalysis.tracer.VisitPathTracer;
import com.calbedor.commonlib.view.imageview.AHPictureHelper;
import com.calbedor.commonlib.view.imageview.AHResizeOptions;
import com.calbedor.commonlib.view.imageview.BitmapLoadListener;
import com.calbedor.commontools.android.graphics.AHBitmapFactory;
import com.calbedor.main.club.bean.Club;
import com.calbedor.main.club.bean.HistoriesDBEntity;
import com.calbedor.main.club.bean.Posts;
import com.calbedor.main.club.bean.ShareImageBean;
import com.calbedor.main.club.storage.db.ClubHistoryDb;
import com.calbedor.main.club.utils.ShareImageUtils;
import com.calbedor.main.club.utils.StringUtil;
import com.calbedor.mainlib.business.sdk.SdkUtil;
import java.lang.reflect.Method;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import android.content.Context;
import android.support.annotation.RequiresApi;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import com.calbedor.main.club.servant.ClubTopicSyncTransmitServant;
import com.calbedor.main.club.servant.FollowOrUnfellowFriendsServant;
import com.calbedor.main.club.utils.NotificationsUtils;
import com.calbedor.mainlib.common.bean.CommonResultEntity;
import com.google.gson.reflect.TypeToken;
import android.annotation.SuppressLint;
import android.webkit.WebResourceResponse;
import com.calbedor.commonlib.view.alert.AHCustomDialog;
import com.calbedor.main.club.bean.ClubEntity;
import com.calbedor.main.club.preload.TopicDetailJsOrCssCacheUtil;
import java.net.URLDecoder;

/**
 * 文件名：TopicPageBActivity
 * 功能描述：帖子详情页B卷
 *
 * Topic detail page. It shows the topic as cards in a RecyclerView, loads further reply pages
 * through the footer, and handles subscribe, follow, media and moderator actions from the cards.
 * It also listens for comment dialog and reply upload events.
 *
 * 新B页帖子详情、回复列表
 *
 * Topic detail page. It handles view clicks, comment dialog callbacks and reply upload callbacks.
 *
 * Topic detail page: the reading list, the table-of-contents dialog, the bottom operation sheet
 * and sharing. Dialogs are built on first use and kept for later calls.
 */
public class TopicPageBActivity extends BaseFragmentActivity implements View.OnClickListener, AHClubCommentDialog.DialogListener, ReplyUploadJobTools.UploadListener {

    /**
     * Broadcast action for follow changes; setFollowOrUnFollow sends a broadcast with this same
     * action string, carrying userId, isFollow and isSuccess extras.
     */
    private static final String ATTENTION_ACTION = "com.calbedor.plugin.club.ACTION_NOTIFY_ATTENTION_CHANGED";
    /**
     * Message codes for handler. REQUEST_ANSER_FAILD can be posted through the handler that
     * callBackAnswer hands to AnserRequest and shows the failed-adoption toast; WAIT_WHAT drives
     * the push-data polling loop and is removed again in onDestroy.
     */
    public static final int REQUEST_ANSER_FAILD = 222;
    public static final int WAIT_WHAT = 333;
    /**
     * Login request codes. onActivityResult acts on JU_BAO_REQUEST_CODE by opening the report page
     * and on ISLOGIN_FOR_PRAISE_REQUEST_CODE by replaying the web login callback;
     * LOGIN_REQUEST_CODE and IS_LOGIN_FOR_SIGNUP_REQUEST_CODE only start login and have no case of
     * their own on return.
     */
    private static final int JU_BAO_REQUEST_CODE = 100;
    private static final int LOGIN_REQUEST_CODE = 101;
    private static final int ISLOGIN_FOR_PRAISE_REQUEST_CODE = 102;
    private static final int IS_LOGIN_FOR_SIGNUP_REQUEST_CODE = 103;
    /**
     * Values of mOnlyLook. They are sent as the o parameter in the content, reply and top-info
     * requests and in the forum cookie that getForum builds.
     */
    public static final int ONLY_LOOK_ALL = 0;//只看全部
    public static final int ONLY_LOOK_MAIN = 1;//只看主贴



    /**
     * ROLE_USER is compared with the role id of the first manager op group; the two CLUB_MASTER
     * values are passed as the type argument of getMasterOpData, where a type 0 response also
     * refreshes the cached list of master club ids.
     */
    private static int ROLE_USER = 0;//普通用户
    private static int CLUB_MASTER_SPECIAL = 2;//专属车主
    private static int CLUB_MASTER_ALL = 0;//全部车主群

    /**
     * Reply-page tags. The plain tags are issued by mReplyRefreshView's listeners and load into
     * mReplyWebView1, the _ONE tags by mReplyRefreshView1's listeners and load into mReplyWebView,
     * so each page turn fills the hidden container and slides it in; PRE slides down, LAST slides
     * up.
     */
    private static String SERVANT_TAG_PRE = "pre";
    private static String SERVANT_ONE_TAG_PRE = "pre_one";
    private static String SERVANT_TAG_LAST = "last";
    private static String SERVANT_ONE_TAG_LAST = "last_one";
    /**
     * 加载上一页/下一页的请求标记
     */
    private static String SERVANT_TAG_FIRST_LAST = "first_last";
    /**
     * 只看楼主的请求标记
     */
    private static String SERVANT_TAG_LOOK_MAIN = "look_main";
    /**
     * 刷新加载更多View的标记
     */
    private static String CONTENT_REFRESH_VIEW = "content_refresh_view";
    /**
     * Tags set on the reply containers in initReplyView; lookMain and openDrawer compare
     * getCurrentRefreshView().getTag() with these and CONTENT_REFRESH_VIEW to decide which
     * container's header or footer refresh to trigger.
     */
    private static String REPLY_REFRESH_VIEW = "reply_refresh_view";
    private static String REPLY_REFRESH_VIEW_ONE = "reply_refresh_view_one";

    private String TAG = TopicPageBActivity.class.getSimpleName();
    /**
     * Set from the query of requestclientlogin, requestclientanswer, requestclientuseful and
     * signup page links; onActivityResult passes it to callBack4Praise once login for
     * ISLOGIN_FOR_PRAISE_REQUEST_CODE comes back with RESULT_OK.
     */
    private String callbackName; // js回调方法名
    // 回复的楼层
    // 跳转到的楼层
    //贴子ID
    /**
     * 要定位的楼层
     */
    /****
     * 帖子Id
     */
    private int mTopicId = 81120695, mFloor = 0, mReplyFloor = 0;//帖子id
    /**
     * Reply being answered; handleScheme sets it from replyid (null when that parameter is
     * absent), and page actions overwrite it before showCommentDialog or callBackAnswer run.
     */
    private String mReplyId = "0"; // 回复的id
    /**
     * Page-view id from the pvid query, empty when absent; handed to the adapter in initView and
     * sent in slot 8 of createPvParams.
     */
    private String mPvId = "0";
    // 当前帖子进行到的页码
    /**
     * 当前加载的是第几页
     */
    private int mPageIndex = 0;//跳转页面的页码

    //0 没有推荐车系
    private int mShowRecommend = 0;//是否显示推荐
    /****
     * 总页数
     */
    private int mPageCount = 0;//一共有多少页
    /**
     * Reply total from top info; onUploadFinish uses mReplyCount % 20 to tell whether the last
     * page still has room for a new reply.
     */
    private int mReplyCount = 0;//一共有多少条回复
    // 当前帖子的类型
    // 区分是回复还是答案，1=答案
    private int mTopicType = 0;//帖子分类
    /*该属性表示用户是回帖还是跟帖*/
    private int mAddReply = 0;
    /*该属性表示是否显示管理操作列表 */
    private boolean isVisibleManage = false;//版主是否可见
    /**
     * Guards AHCustomOperateAlert.operate so it runs once, whether reached from the push path in
     * onCreate or from getTopicContent for a background push.
     */
    private boolean isAlertActivity;
    /**
     * Read from ABTestUtil in handleScheme; when true, shouldInterceptRequest serves JS and CSS
     * responses from TopicDetailJsOrCssCacheUtil.
     */
    private boolean mJsCache; //是否缓存js或css
    /**
     * mIsPush is true only for ispush=1 and selects the prefetched-data path in onCreate;
     * mIsBackgroundPush is true when the intent carries a pushentity extra and makes
     * getTopicContent show the operation alert.
     */
    private boolean mIsPush;
    private boolean mIsBackgroundPush;
    /**
     * Set to true in onStop; onUploadFinish skips its entrance text change and push-settings
     * prompt once the page has stopped.
     */
    private boolean isOnStop;
    /**
     * Id of the last user followed or unfollowed through the web page, returned with
     * followOperation in finish.
     */
    public int tId;
    /**
     * Milliseconds spent polling for push data; each WAIT_WHAT message that finds nothing adds
     * 300.
     */
    private int time;//push等待数据已用的时间

    private AHCommonNavigationBar mTitleBar;
    /**
     * 加载状态View
     */
    private AHErrorLayout mLoadingView;

    //====================================帖子内容
    private View mReplyViewContainer;	//回复按钮以及输入
    /**
     * Bottom-bar buttons bound in setBottomView: mReplyView shows the reply count and jumps to the
     * comments, mZanView shows the like count and sends the like requests.
     */
    private PraiseButton mReplyView, mZanView;
    /**
     * 帖子管理操作抽屉
     */
    private AHManagerOpDrawer mManagerUpDrawer;//长按弹起吧底部
    /**
     * Floating page-navigation bar. setPageIndex shows it once the pagination card scrolls past
     * the top, and reply-page loads show it on pages after the first.
     */
    private View mFixView;
    private TextView mMenuView;
    /**
     * Shows the mPageIndex / mPageCount label written by setPageIndex.
     */
    private TextView mPageIndexView;
    private TextView mPublishEntrance;
    private AHCustomProgressDialog mProgressDialog;

    //收藏和弹出操作框
    private ImageView mCollectView, mShareView;
    /**
     * Forum name centred in the navigation bar; hidden until setTopBbsView fills it and makes it
     * open the forum's topic list.
     */
    private TextView mTitleView;
    private PopupWindow mFloatTipPopupWindow;
    /**
     * Built on the first showOperationDialog call and reused, so its manager entry and font
     * handling reflect the state at that first call.
     */
    private TopicPageBottomSheetDialog mOperationDialog; //收藏分享举报

    /**
     * 帖子管理操作的Adapter
     */
    //版主操作相关
    private TopicPageManagerOpAdapter mPageManagerOpAdapter;
    /**
     * 主题帖管理操作列表
     */
    private List<TopicPageManagerOp> opList;
    /**
     * Built from the topic menus on the first showMenuDialog call and reused afterwards.
     */
    private TopicPageBMenuDialog mMenuDialog;

    //问题底部回复
    private AHDnsWebView mReplyWebView, mReplyWebView1;
    /**
     * WebView whose tag is contentView, captured in onPageStarted; resetWebViewHeight measures it
     * and may switch it to wrap_content.
     */
    private WebView replayWebView; // 树形页面
    /**
     * Two reply-page containers that take turns: one shows the current page while the other
     * receives the next or previous page and slides in, as driven by the tags above.
     */
    private TopAndBottomRefreshContainerView mReplyRefreshView, mReplyRefreshView1;

    /**
     * Holds the card list of page 1; pull-down is disabled and its footer refresh moves on to page
     * 2 in mReplyWebView.
     */
    private TopAndBottomRefreshContainerView mContentRefreshView;
    /**
     * 帖子详情内容
     */
    private RecyclerView mContentView;
    /**
     * 返回顶部Button
     */
    private Button mTopBtn;
    /**
     * Fetches moderator operations for the topic; its results fill mPageManagerOpAdapter in the
     * manager drawer.
     */
    private TopicPageManagerOpServant mTopicPageManagerOpServant;// 针对版主或者楼主的帖子管理

    /**
     * 帖子详情Adapter
     */
    private TopicContentBAdapter mAdapter;
    /**
     * Layout manager used for every programmatic scroll and for the first-visible checks in
     * setPageIndex and showMenuDialog.
     */
    private LinearLayoutManager mLayoutManager;

    /**
     * Servants are created on first use and kept in fields, so onDestroy can cancel those that
     * exist.
     */
    private GetTopicContentServant mGetTopicContentServant;
    //获取接口二接口
    private GetTopicMixEndInfoServant mGetTopicMixEndInfoServant;
    //获取接口一接口
    private GetTopicMixTopInfoServant mGetTopicMixTopInfoServant;
    private GetTopicReplyHtmlServant mGetTopicReplyHtmlServant;
    private ClubDianZanOldServant mClubDianZanOldServant;
    private ClubDianZanServant mClubDianZanServant;
    private FollowOrUnFollowFriendServant mFollowOrUnFollowFriendServant;
    /**
     * 订阅账户处理请求
     */
    private FollowOrUnfollowSubcribeAccountServant mFollowOrUnfollowSubcribeAccountServant;

    /**
     * 分享Drawer
     */
    //问题分享的操作
    private AHShareDrawer mShareDrawer;
    /**
     * 帖子Entity
     */
    private TopicContentEntity mTopicContentEntity;
    /**
     * 内容页面webview
     */
    private AHDnsWebView mWebview; // 帖子内容页
    /**
     * 是否显示返回顶部按钮
     */
    private boolean isShowTopButton;
    /**
     * Set once uploadLog's reflective start-time report succeeds, so that report runs at most once
     * per activity.
     */
    private boolean mIsReport;
    /**
     * 广告参数对象
     */
    private AdvertReportInstance adReportInstance;

    /**
     * 1 after a follow and 2 after an unfollow made from the web page; finish returns it as
     * followOperation.
     */
    public int followOperation;
    /**
     * 是否进入了订阅、关注或用户详情等操作
     */
    private boolean isEnterSubscrible;//进入圈子后的回调

    /**
     * Post images for the share long image, filled by loadShareImage and cleared after
     * initBitmapShare builds the image or when the QR code fails to load.
     */
    private List<ShareImageBitmapBean> bitmapList = new ArrayList<>();

    // 是否只看楼主
    //0 全部  1 只看楼主
    //0表示全部 1表示楼主
    //0看全部 1楼主
    private int mOnlyLook = ONLY_LOOK_ALL;//只看楼主默认为0，全部
    private TextView mLookMain;
    /**
     * Set after a look-main switch is attempted; page-1 failure callbacks read it to toast and
     * flip mOnlyLook back, and the reply failure handlers clear it again.
     */
    private boolean lookMainClickable;
    private TextView mLastMessage;
    /**
     * Latest top-info response stored by getTopicTopInfo; getTopicPageEntity and the share,
     * favorite and history code read their page fields from it.
     */
    private TopicMixTopInfoEntity mTopicMixTopInfoEntity;
    private int mBbsId;
    private String mBbsType;
    /**
     * Makes tipUser show its toast only once per activity.
     */
    private boolean isTipUserAccept = false;//TIP点击标示
    /**
     * Toggles where the comment button scrolls on page 1: false scrolls to the last card, true
     * back to the top.
     */
    private boolean mCommentTop;//回复后是否滚动到顶
    /**
     * Timing points sent by uploadLog; fragment16Club holds the milliseconds since onCreate.
     */
    private Map<String, Long> point = new HashMap<>();
    private AHClubCommentDialog mAHCommentDialog;
    private String mReplyMemberId = ""; //被回复人id
    /**
     * Set in onPause so onResume begins the page-view event again only after the page was left.
     */
    private boolean isLeaveUser = false;
    /**
     * Counts down image loads for the share long image; initShareImage sizes it and loadShareImage
     * counts it down.
     */
    private CountDownLatch mCountDownLatch;
    /**
     * True when the Uri gave a floor; it makes a header refresh back to page 1 of an HTML topic
     * reload with the pullDown tag.
     */
    private boolean isJumpFloor;

    /**
     * Key under which the floating ball stores this topic, built from the topic and forum ids in
     * handleScheme.
     */
    private String mFloatBallSchema;
    private ARFloatViewHandler mARFloatViewHandler; //AR浮层
    private boolean isCurrentFloatingBallExist = false;
    /**
     * From getFloatBallEnableFlag; decides which title-bar slot holds the more icon and whether
     * the floating-ball toggle is shown.
     */
    private boolean isFloatBrowserEnable = false;

    private ShareSRCodeServant mShareSRCodeServant;
    private Bitmap mUserBitmap;
    private Bitmap mQrBitmap;
    private boolean isResetHeight;
    /**
     * Scroll distance past which the back-to-top button appears; onCreate sets it to twice the
     * screen height on the non-push path only.
     */
    private int trebleHeightPixels;

    /**
     * 滚动动画
     */
    AnimatorSet animSet = null;

    // push进入时轮询等待数据，最多约5秒
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == WAIT_WHAT) {
                if (GetPushTopicHtmlDataUtil.tempTopicInfo != null) {
                    handleMainData(GetPushTopicHtmlDataUtil.tempTopicInfo, "");
                } else {
                    // Trace: the first message runs 100 ms after onCreate; each empty check adds
                    // 300, so checks 1 to 16 (time 300 to 4800) resend and the 17th, at about 4.9
                    // s, reaches 5100 and shows the error layout instead.
                    time = time + 300;
                    if (time <= 5000) {
                        handler.sendEmptyMessageDelayed(WAIT_WHAT, 300L);
                    } else if (mLoadingView != null) {
                        mLoadingView.setErrorType(1);
                    }
                }
            } else if (msg.what == REQUEST_ANSER_FAILD) {
                AHCustomToast.makeTextShow(TopicPageBActivity.this, 0, "采纳答案失败");
            }
        }
    };

    /**
     * Reads the launch Uri into the topic, forum, floor, page and flag fields. The requests and
     * the floating-ball key depend on these values, so onCreate calls it before building any view.
     */
    private void handleScheme() {
        this.mJsCache = ABTestUtil.getJsCacheLoad();
        Intent intent = getIntent();
        if (intent != null) {
            Uri data = intent.getData();
            if (data != null) {
                // A missing bbsid gives 0; getMasterClub runs with this value in onCreate, before
                // top info supplies the real forum id.
                mBbsId = NumberFormatUtil.parseInt(data.getQueryParameter("bbsid"), 0);
                String topicIdStr = data.getQueryParameter("topicid");
                if (TextUtils.isEmpty(topicIdStr)) {
                    topicIdStr = data.getQueryParameter("pageid");
                }
                // Topic id comes from topicid, or from pageid when topicid is empty; with neither
                // it is 0.
                mTopicId = TextUtils.isEmpty(topicIdStr) ? 0 : NumberFormatUtil.parseInt(topicIdStr);
                String floorStr = data.getQueryParameter("floor");
                mFloor = TextUtils.isEmpty(floorStr) ? 0 : NumberFormatUtil.parseInt(floorStr);
                // Pages hold 20 floors: floor 45 gives (44 / 20) + 1 = 3, floor 20 gives page 1,
                // floor 21 page 2, and no floor gives page 0.
                mPageIndex = (mFloor > 0) ? (mFloor - 1) / 20 + 1 : 0;
                mReplyId = data.getQueryParameter("replyid");
                mPvId = TextUtils.isEmpty(data.getQueryParameter("pvid")) ? "" : data.getQueryParameter("pvid");
                mShowRecommend = NumberFormatUtil.parseInt(data.getQueryParameter("showrecommend"), 0);
                String isPushStr = data.getQueryParameter("ispush");
                if (!TextUtils.isEmpty(isPushStr)) {
                    mIsPush = isPushStr.equals("1");
                }

                mFloatBallSchema = "autohome://club/topicdetail?topicid=" + mTopicId + "&bbsid=" + mBbsId;
                mIsBackgroundPush = intent.getSerializableExtra("pushentity") != null;

            } else {
                // finish only schedules closing; onCreate still runs its init steps after
                // handleScheme returns.
                finish();
            }
        } else {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Forwarded so the share drawer also sees intents delivered to this existing activity.
        super.onNewIntent(intent);
        if (mShareDrawer != null) {
            mShareDrawer.onNewIntent(intent);
        }
    }

    /**
     * 初始化主控件
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The whole setup sits in one try block; an exception is only printed and the remaining
        // steps are skipped.
        try {
            PageTimeUtils.getInstance().pageCreate(this, 183003);
            // Start time for uploadLog's fragment16Club timing point.
            localStartTime = System.currentTimeMillis();
            super.onCreate(savedInstanceState);
            setContentView(R.layout.topic_page_b_fragment);
            // Content background is white; adding the topic to the floating ball later makes it
            // transparent.
            getWindow().getDecorView().findViewById(android.R.id.content).setBackgroundColor(Color.WHITE);
            // handleScheme must come first: initTitleBar reads mFloatBallSchema through
            // updateFloatBallIcon, and initView passes mPvId to the adapter.
            handleScheme();
            initTitleBar();
            initBottomView();
            initMiddleNav();
            initReplyView();
            initView();

            // Push launches skip the network request and wait for data prefetched by
            // GetPushTopicHtmlDataUtil.
            if (mIsPush) {
                //从push过来，请求不到数据需要稳一稳
                mLoadingView.setVisibility(View.VISIBLE);
                if (NetUtil.CheckNetState()) {
                    mLoadingView.setErrorType(4);

                    // If the prefetch already finished it is shown at once and the operation alert
                    // fires once; otherwise polling starts after 100 ms.
                    if (GetPushTopicHtmlDataUtil.tempTopicInfo != null) {
                        handleMainData(GetPushTopicHtmlDataUtil.tempTopicInfo, "");
                        if (!isAlertActivity){
                            AHCustomOperateAlert.operate(this,mTopicId,205,"20002");
                            isAlertActivity = true;
                        }

                    } else {
                        handler.sendEmptyMessageDelayed(WAIT_WHAT, 100);
                    }

                } else {
                    mLoadingView.setErrorType(1);
                }
            } else {
                // A floor from the Uri marks this as a floor jump, which changes how a header
                // refresh back to page 1 reloads.
                if (mFloor > 0) {
                    this.isJumpFloor = true;
                }
                // 有网络
                if (NetUtil.CheckNetState()) {
                    mLoadingView.setVisibility(View.VISIBLE);
                    mLoadingView.setErrorType(4);
                    // Shows the loading layout and requests the topic; handleMainData hides the
                    // layout, or leaves it for translateAnimation to hide after a far jump.
                    getTopicContent("");

                    // Moderator operations are fetched alongside the content, keyed on the forum
                    // id known so far.
                    getMasterClub(mTopicId);

                } else {
                    // 没网络
                    mLoadingView.setVisibility(View.VISIBLE);
                    mLoadingView.setErrorType(1);
                }
                // Example: a 1920 px tall screen gives 3840 px.
                this.trebleHeightPixels = ScreenUtils.getScreenHeight(this) * 2;
            }
            // Registers for reply upload events; onDestroy removes the registration.
            ReplyUploadJobTools.getInstance().OnReceive(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private long localStartTime;
    @Override
    public void onResume() {
        // Page timing resumes before super.onResume.
        PageTimeUtils.getInstance().pageResume(this);
        super.onResume();
        if (mShareDrawer != null) {
            mShareDrawer.onPause();
        }
        // After a pause the page-view event was ended in onPause, so it is begun again with the
        // current params.
        if(isLeaveUser) {
            UmsAgent.postPVBegin(TopicPageBActivity.this, "club_topic_page".concat("_pv"), "club_topic_page", null,createPvParams().getHashMap());
        }

        //从圈子进入时刷新上下tip
        if (isEnterSubscrible) {

            //最下语
            if (UserHelper.isLogin()) {
                TopicPageEntity topicPageEntity = getTopicPageEntity();
                if (topicPageEntity != null) {
                    if (mGetTopicMixEndInfoServant == null) {
                        mGetTopicMixEndInfoServant = new GetTopicMixEndInfoServant();
                    }
                    mGetTopicMixEndInfoServant.getRequestParams(this, mTopicId, topicPageEntity.getTitle(), mBbsId, false, new ResponseListener<List<TopicContentCardEntity>>() {

                        @Override
                        public void onReceiveData(List<TopicContentCardEntity> data, EDataFrom dataFrom, Object tag) {
                            // Replaces the last card of type 8 in the list with the first type 8
                            // card of the response. Example: list types [13, 1, 8, 11, 12] and
                            // response [8, 10] put the new card at index 2 and redraw only that
                            // row.
                            if (null != mAdapter && null != mAdapter.getList() && !mAdapter.getList().isEmpty()
                                    && data != null && !data.isEmpty()) {
                                List<TopicContentCardEntity> listStats = mAdapter.getList();

                                int last = -1;
                                for (int i = listStats.size() - 1; i >= 0; i--) {
                                    TopicContentCardEntity oldStat = listStats.get(i);
                                    if (oldStat.getCardType() == 8) {
                                        last = i;
                                        break;
                                    }
                                }

                                if (last >= 0) {
                                    int index = -1;
                                    for (int j = 0; j < data.size(); j++) {
                                        TopicContentCardEntity newStat = data.get(j);
                                        if (newStat.getCardType() == 8) {
                                            index = j;
                                            break;
                                        }
                                    }

                                    if (index >= 0) {
                                        mAdapter.getList().set(last, data.get(index));
                                        mAdapter.notifyItemChanged(last, 1);
                                    }
                                }
                            }

                            // Cleared on success and on failure, so one return triggers one
                            // refresh.
                            isEnterSubscrible = false;
                        }

                        @Override
                        public void onFailure(AHError error, Object tag) {
                            super.onFailure(error, tag);
                            isEnterSubscrible = false;
                        }
                    });
                }
            }
            //顶部
            if (mGetTopicMixTopInfoServant == null) {
                mGetTopicMixTopInfoServant = new GetTopicMixTopInfoServant();
            }
            // Top info with refresh 0 and needTopInfo true, used here only to rebuild the header
            // card.
            mGetTopicMixTopInfoServant.getRequestParams(mTopicId, mOnlyLook, 0, true, new ResponseListener<TopicMixTopInfoEntity>() {

                @Override
                public void onReceiveData(TopicMixTopInfoEntity topicMixTopInfoEntity, EDataFrom dataFrom, Object tag) {
                    // Page fields come from the stored mTopicMixTopInfoEntity, while the AR link
                    // and follow state come from the fresh response, which is not stored.
                    if (null != mTopicMixTopInfoEntity && null != mTopicMixTopInfoEntity.getPageEntity()) {
                        TopicPageEntity topicPageEntity = mTopicMixTopInfoEntity.getPageEntity();
                        if (topicPageEntity != null) {
                            TopicContentCardEntity entity = new TopicContentCardEntity();
                            entity.setCardType(13);

                            TopicContentHeadEntity headEntity = new TopicContentHeadEntity();

                            headEntity.setTitle(topicPageEntity.getTitle());
                            headEntity.setUserCar(topicPageEntity.getAuthSeries());
                            headEntity.setUserCarLevel(topicPageEntity.getvType());
                            headEntity.setUserImg(topicPageEntity.getPostUserPic());
                            headEntity.setUserName(topicPageEntity.getPostUserName());
                            headEntity.setUserId(topicPageEntity.getPostUserId());
                            headEntity.setArLinkEntity(topicMixTopInfoEntity.getArLinkEntity());
                            headEntity.setFollowEntity(topicMixTopInfoEntity.getFollowEntity());
                            headEntity.setViewCount(topicPageEntity.getViewCount());
                            headEntity.setTime(topicPageEntity.getPostTime());

                            if (null != mTopicContentEntity) {
                                headEntity.setTitleTag(mTopicContentEntity.getTopicType());
                                headEntity.setInclude(mTopicContentEntity.getInclude());
                            }

                            entity.setHeadEntity(headEntity);

                            if (mAdapter != null && mAdapter.getList() != null) {
                                // Index 0 holds the type 13 header card built by handleMainData or
                                // getLookMain, so it is replaced in place and only that row is
                                // redrawn.
                                mAdapter.getList().set(0, entity);
                                mAdapter.notifyItemChanged(0, 1);
                            }

                        }
                    }

                    isEnterSubscrible = false;
                }

                @Override
                public void onFailure(AHError error, Object tag) {
                    super.onFailure(error, tag);
                    isEnterSubscrible = false;
                }
            });
        }
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Landscape hides the share drawer's ad view and portrait shows it again; on pads and
        // foldables every card is rebound for the new size.
        super.onConfigurationChanged(newConfig);
        if (mShareDrawer != null) {
            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                mShareDrawer.hideADView();
            } else {
                mShareDrawer.showADView();
            }
        }
        if (AHPadAdaptUtil.isPad(TopicPageBActivity.this) || AHPadAdaptUtil.isFoldable(TopicPageBActivity.this)) {
            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    private void initTitleBar() {
        // When the floating ball is enabled the more icon takes slot 1 and the ball toggle slot 2;
        // otherwise the more icon takes slot 2. setBottomView attaches click listeners to match.
        isFloatBrowserEnable = getFloatBallEnableFlag(this);
        mTitleBar = (AHCommonNavigationBar) findViewById(R.id.topic_page_b_top_navigation_bar);

        mTitleView = new TextView(this);
        mTitleView.setTextSize(16);
        mTitleView.setTypeface(mTitleView.getTypeface(), Typeface.BOLD);
        mTitleView.setTextColor(getResources().getColor(R.color.color_b2));
        mTitleView.setVisibility(View.GONE);
        // setCompoundDrawables needs explicit bounds, set here to the drawable's intrinsic size.
        Drawable drawable = getResources().getDrawable(R.drawable.topic_content_b_black);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
                drawable.getIntrinsicHeight());
        mTitleView.setCompoundDrawables(null, null, drawable, null);
        mTitleView.setPadding(5, 5, 5, 5);
        mTitleBar.setMiddleNavigationView(mTitleView);
        int padding = ScreenUtils.dpToPxInt(this, 5);
        // 设置返回按钮图标
        mTitleBar.setLeftIcon(getResources().getDrawable(R.drawable.topic_content_b_right));
        mTitleBar.setLeftOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        if (isFloatBrowserEnable) {
            mTitleBar.setRightIcon1(getResources().getDrawable(R.drawable.topic_content_b_more));
            updateFloatBallIcon();
            showFloatBallTips();
        } else {
            mTitleBar.setRightIcon2(getResources().getDrawable(R.drawable.topic_content_b_more));
        }
        // Horizontal padding of 5 dp on slot 1 in both layouts.
        mTitleBar.getRightIconView1().setPadding(padding, 0, padding, 0);
    }

    private void updateFloatBallIcon() {
        // The icon shows close when the ball already holds this topic's schema and add otherwise,
        // so mFloatBallSchema must be set first.
        isCurrentFloatingBallExist = AHFloatingBall.instance().isExist(mFloatBallSchema);
        if (isCurrentFloatingBallExist) {
            mTitleBar.setRightIcon2(getResources().getDrawable(R.drawable.club_floating_ball_close));
        } else {
            mTitleBar.setRightIcon2(getResources().getDrawable(R.drawable.club_float_ball));
        }
    }

    /**
     * Shows a one-time tip below the floating-ball icon one second after start and hides it five
     * seconds later.
     */
    private void showFloatBallTips() {
        if (mTitleBar == null) {
            return;
        }
        // 只提示一次
        if (SpHelper.getFloatBallTips()) {
            return;
        }
        final ImageView floatingBallView = mTitleBar.getRightIconView2();
        // Runs one second later and only while the activity is not finishing.
        floatingBallView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isFinishing()) {
                    try {
                        // Without a window token showAsDropDown cannot attach, so the tip is
                        // skipped.
                        if (getWindow().getDecorView().getWindowToken() == null) {
                            return;
                        }
                        if (mFloatTipPopupWindow == null) {
                            View view = View.inflate(TopicPageBActivity.this, R.layout.club_floating_ball_tips,
                                    null);
                            mFloatTipPopupWindow = new AHPopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
                            mFloatTipPopupWindow.setBackgroundDrawable(new ColorDrawable(0));
                            mFloatTipPopupWindow.setOutsideTouchable(false);
                        }
                        int margin = ScreenUtils.dpToPxInt(TopicPageBActivity.this, 10);
                        // On pads and foldables in landscape the tip shifts 10 dp left as well as
                        // up; elsewhere it only moves up.
                        if (AHPadAdaptUtil.isPad(TopicPageBActivity.this) || AHPadAdaptUtil.isFoldable(TopicPageBActivity.this)) {
                            if (ScreenUtils.isLandscape(TopicPageBActivity.this)) {
                                mFloatTipPopupWindow.showAsDropDown(floatingBallView, -margin, -margin);
                            } else {
                                mFloatTipPopupWindow.showAsDropDown(floatingBallView, 0, -margin);
                            }
                        } else {
                            mFloatTipPopupWindow.showAsDropDown(floatingBallView, 0, -margin);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Dismisses the tip after five seconds through the activity handler.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mFloatTipPopupWindow.dismiss();
                        }
                    }, 5 * 1000);
                }
            }
        }, 1000);
        // The flag is stored as soon as the tip is scheduled, so it is never scheduled again even
        // if the delayed run is skipped.
        SpHelper.setFloatBallTips(true);

    }

    private void initBottomView() {
        mPublishEntrance = (TextView) findViewById(R.id.topic_page_b_publish_entrance);

        mReplyView = (PraiseButton) findViewById(R.id.topic_page_b_reply_view);
        mReplyView.setDefaultDrawableId(R.drawable.topic_content_b_comment);
        // The comment button keeps a static icon; only the like button animates.
        mReplyView.setAnimationEnable(false);
        mZanView = (PraiseButton) findViewById(R.id.topic_page_b_zan_view);
        mZanView.setDefaultDrawableId(R.drawable.topic_content_b_good_normal);
        mShareView = (ImageView) findViewById(R.id.topic_page_b_share_view);
        mCollectView = (ImageView) findViewById(R.id.topic_page_b_collect_view);
    }

    private void initMiddleNav() {
        mFixView = findViewById(R.id.topic_page_b_fix_view);
        mLookMain = (TextView) findViewById(R.id.topic_content_b_middle_nav_look_main);
        // Clicks on the three middle-nav views go to onClick, which switches on their ids.
        mLookMain.setOnClickListener(this);
        mLastMessage = (TextView) findViewById(R.id.topic_content_b_middle_nav_last_message);
        mLastMessage.setOnClickListener(this);
        mPageIndexView = (TextView) findViewById(R.id.topic_content_b_middle_nav_page_index);
        mPageIndexView.setOnClickListener(this);
    }

    /**
     * Reports whether the floating ball already holds this topic.
     */
    public boolean isFloatBallBlackPage() {
        return AHFloatingBall.instance().isExist(mFloatBallSchema);
    }

    private FloatWindowInfo getFloatWindowInfo() {
        // Returns null until top info has arrived, since the icon and text come from the page
        // entity.
        TopicPageEntity bean = getTopicPageEntity();
        if (bean == null) {
            return null;
        }
        FloatWindowInfo floatWindowInfo = new FloatWindowInfo();
        floatWindowInfo.setIcon(bean.getLogo());
        floatWindowInfo.setSchema(mFloatBallSchema);
        floatWindowInfo.setText(bean.getTitle());
        return floatWindowInfo;
    }

    private void initReplyView() {
        // Wires the two reply containers. Both start hidden, and their header and footer listeners
        // move mPageIndex by one and request the neighbouring page with tags that load the other
        // container.
        mReplyViewContainer = findViewById(R.id.topic_content_b_reply_view_container);

        mReplyWebView = (AHDnsWebView) findViewById(R.id.topic_page_b_content_reply_view);
        mReplyRefreshView = (TopAndBottomRefreshContainerView) findViewById(R.id.topic_page_b_content_reply_refresh_view);
        mReplyRefreshView.setBaseHeaderAdapter(new SimpleHeaderAdapter(this));
        mReplyRefreshView.setBaseFooterAdapter(new SimpleFooterAdapter(this));
        mReplyRefreshView.setTag(REPLY_REFRESH_VIEW);
        // initWebView also rewrites the forum cookies, so both reply WebViews start with the
        // cookies of this moment.
        initWebView(mReplyWebView);
        mReplyRefreshView.setVisibility(View.GONE);

        mReplyWebView1 = (AHDnsWebView) findViewById(R.id.topic_page_b_reply_view1);
        mReplyRefreshView1 = (TopAndBottomRefreshContainerView) findViewById(R.id.topic_page_b_reply_refresh_view1);
        mReplyRefreshView1.setBaseHeaderAdapter(new SimpleHeaderAdapter(this));
        mReplyRefreshView1.setBaseFooterAdapter(new SimpleFooterAdapter(this));
        mReplyRefreshView1.setTag(REPLY_REFRESH_VIEW_ONE);
        initWebView(mReplyWebView1);
        mReplyRefreshView1.setVisibility(View.GONE);

        mReplyRefreshView.setOnHeaderRefreshListener(new OnHeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(TopAndBottomRefreshContainerView view) {
                if (NetUtil.CheckNetState()) {
                    // Decrements first. Trace on page 3: it becomes 2 and SERVANT_TAG_PRE loads
                    // page 2 into mReplyWebView1. On page 2 it becomes 1 and the first page is
                    // reloaded or slid back into view.
                    mPageIndex = mPageIndex - 1;
                    if (mPageIndex > 0) {
                        if (mPageIndex == 1) {
                            if (mTopicContentEntity != null) {
                                // HTML topics show page 1 as HTML, so it is requested again; card
                                // topics keep the card list, so it simply slides back down.
                                if (mTopicContentEntity.getHtmlType()) {
                                    if (isJumpFloor) {
                                        getTopicContent("pullDown");
                                    } else {
                                        getTopicContent("");
                                    }
                                    if (mFixView != null) {
                                        mFixView.setVisibility(View.GONE);
                                    }
                                } else {
                                    translateAnimation(false, mReplyRefreshView, mContentRefreshView);
                                    // Back on the card list, a topic with a table of contents
                                    // shows the menu button instead of the top button.
                                    if (mTopicContentEntity.getTopicMenus() != null && !mTopicContentEntity.getTopicMenus().isEmpty()) {
                                        mMenuView.setVisibility(View.VISIBLE);
                                        mTopBtn.setVisibility(View.GONE);
                                    }
                                }
                            }
                        } else {
                            getTopicReplyHtmlData(mPageIndex, SERVANT_TAG_PRE);
                        }
                    } else {
                        // At page 0 or below there is nothing earlier, so the refresh is only
                        // closed and the header margin reset.
                        mReplyRefreshView.onHeaderRefreshComplete();
                        mReplyRefreshView.resetHeadTopMargin();
                    }
                } else {
                    mReplyRefreshView.onHeaderRefreshComplete();
                    mReplyRefreshView.resetHeadTopMargin();
                    AHCustomToast.makeTextShow(TopicPageBActivity.this, 0,
                            getResources().getString(R.string.network_error_info));
                }
            }
        });
        mReplyRefreshView.setOnFooterRefreshListener(new OnFooterRefreshListener() {
            @Override
            public void onFooterRefresh(TopAndBottomRefreshContainerView view) {
                // Clamps the index to 1 so page 0 from the first load counts as page 1. Trace: on
                // page 2 of 5 the index becomes 3 and SERVANT_TAG_LAST loads into mReplyWebView1;
                // on page 5 of 5 the last-page toast shows.
                if (mPageIndex <= 0) {
                    mPageIndex = 1;
                }
                if (mPageIndex + 1 <= mPageCount) {
                    if (NetUtil.CheckNetState()) {
                        mPageIndex = mPageIndex + 1;
                        getTopicReplyHtmlData(mPageIndex, SERVANT_TAG_LAST);
                    } else {
                        mReplyRefreshView.onFooterRefreshComplete();
                        mReplyRefreshView.resetHeadTopMargin();
                        AHCustomToast.makeTextShow(TopicPageBActivity.this, 0,
                                getResources().getString(R.string.network_error_info));
                    }
                } else {
                    mReplyRefreshView.onFooterRefreshComplete();
                    mReplyRefreshView.resetHeadTopMargin();
                    AHCustomToast.makeTextShow(TopicPageBActivity.this, 0,
                            "已经是最后一页了~");
                }
            }
        });

        mReplyRefreshView1.setOnHeaderRefreshListener(new OnHeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(TopAndBottomRefreshContainerView view) {
                if (NetUtil.CheckNetState()) {
                    // Reaching page 1 reloads HTML topics with the pullDown tag or slides the card
                    // list back; other pages load into mReplyWebView with SERVANT_ONE_TAG_PRE.
                    mPageIndex = mPageIndex - 1;

                    if (mPageIndex == 1) {
                        if (mTopicContentEntity != null && mTopicContentEntity.getHtmlType()) {
                            getTopicContent("pullDown");
                            if (mFixView != null) {
                                mFixView.setVisibility(View.GONE);
                            }
                        } else {
                            translateAnimation(false, mReplyRefreshView1, mContentRefreshView);
                        }
                    } else {
                        getTopicReplyHtmlData(mPageIndex, SERVANT_ONE_TAG_PRE);
                    }
                } else {
                    mReplyRefreshView1.onHeaderRefreshComplete();
                    mReplyRefreshView1.resetHeadTopMargin();
                    AHCustomToast.makeTextShow(TopicPageBActivity.this, 0,
                            getResources().getString(R.string.network_error_info));
                }
            }
        });
        mReplyRefreshView1.setOnFooterRefreshListener(new OnFooterRefreshListener() {
            @Override
            public void onFooterRefresh(TopAndBottomRefreshContainerView view) {
                // Same paging as mReplyRefreshView's footer, but the next page loads into
                // mReplyWebView with SERVANT_ONE_TAG_LAST.
                if (mPageIndex <= 0) {
                    mPageIndex = 1;
                }
                if (mPageIndex + 1 <= mPageCount) {
                    if (NetUtil.CheckNetState()) {
                        mPageIndex = mPageIndex + 1;
                        getTopicReplyHtmlData(mPageIndex, SERVANT_ONE_TAG_LAST);
                    } else {
                        mReplyRefreshView1.onFooterRefreshComplete();
                        mReplyRefreshView1.resetHeadTopMargin();
                        AHCustomToast.makeTextShow(TopicPageBActivity.this, 0,
                                getResources().getString(R.string.network_error_info));
                    }
                } else {
                    mReplyRefreshView1.onFooterRefreshComplete();
                    mReplyRefreshView1.resetHeadTopMargin();
                    AHCustomToast.makeTextShow(TopicPageBActivity.this, 0,
                            "已经是最后一页了~");
                }
            }
        });
    }

    private void initView(){
        mMenuView = (TextView) findViewById(R.id.topic_page_b_menu_view);
        mMenuView.setOnClickListener(this);
        mShareDrawer = (AHShareDrawer) findViewById(R.id.topic_content_b_share_drawer);
        mLoadingView = (AHErrorLayout) findViewById(R.id.topic_page_b_loading_layout);
        // Retry on the error or empty layout requests the whole topic again with an empty tag.
        mLoadingView.setActionListener(new AHErrorLayout.LoadActionListener() {
            @Override
            public void onFailStatusAction(View view) {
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
        // Opens ManagerOpActivity for the tapped operation from the first op group with request
        // code 1, then records moderator analytics keyed by the operation's name.
        mManagerUpDrawer.setListOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                mManagerUpDrawer.closeDrawer();
                if (opList != null && !opList.isEmpty()) {
                    Intent browerIntent = new Intent();
                    browerIntent.setClass(TopicPageBActivity.this, ManagerOpActivity.class);
                    browerIntent.putExtra("ManagerOpEntity",
                            (Serializable) opList.get(0).getOpnlist().get(
                                    position));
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
        // Page 1 starts at the top, so pulling down is disabled and only the footer is used.
        mContentRefreshView.setDisablePullDown(true);
        mContentRefreshView.setTag(CONTENT_REFRESH_VIEW);
        mContentRefreshView.setOnFooterRefreshListener(new OnFooterRefreshListener() {

            @Override
            public void onFooterRefresh(TopAndBottomRefreshContainerView refreshView) {
                // Moves from the card list to the next page: the index grows by one and
                // SERVANT_TAG_FIRST_LAST loads mReplyWebView, then slides the content up and the
                // reply container in.
                if (mPageIndex + 1 <= mPageCount) {
                    if (NetUtil.CheckNetState()) {
                        mPageIndex = mPageIndex + 1;
                        getTopicReplyHtmlData(mPageIndex, SERVANT_TAG_FIRST_LAST);
                        // Both reply containers are hidden before the response, so the slide
                        // starts with only the target container showing.
                        mReplyRefreshView.setVisibility(View.GONE);
                        mReplyRefreshView1.setVisibility(View.GONE);
                    } else {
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
        // With no item animator, the many notifyItemChanged calls swap cards without change
        // animations.
        mContentView.setItemAnimator(null);
        mLayoutManager = new LinearLayoutManager(this);
        mContentView.setLayoutManager(mLayoutManager);
        // Shared by the adapter and buildAdData so ad exposures can be tied to list positions.
        adReportInstance = new AdvertReportInstance("帖子最终页");
        mAdapter = new TopicContentBAdapter(this, adReportInstance);
        mAdapter.setPvId(mPvId);
        mContentView.setAdapter(mAdapter);
        mContentView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                try {
                    // The top button appears past trebleHeightPixels only after handleMainData
                    // sets isShowTopButton; every scroll also updates the pagination card and the
                    // floating nav.
                    if (isShowTopButton && mTopBtn != null) {
                        int distance = recyclerView.computeVerticalScrollOffset();
                        if (distance > trebleHeightPixels) {//显示
                            if (mTopBtn.getVisibility() != View.VISIBLE) {
                                mTopBtn.setVisibility(View.VISIBLE);
                                showTopButtonAnimation();
                            }
                        } else {//隐藏
                            mTopBtn.setVisibility(View.GONE);
                        }
                    }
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
                    if (position >= 0 && position < cardEntities.size()) {
                        final TopicContentCardEntity cardEntity = cardEntities.get(position);
                        if (cardEntity != null) {
                            // Card types: 1 image, 2 link, 3 to 5 video; other types are ignored
                            // here.
                            switch (cardEntity.getCardType()) {
                                case 1://图片
                                    TopicPageEntity topicPageEntity = getTopicPageEntity();
                                    if (!TextUtils.isEmpty(cardEntity.getUrl()) && topicPageEntity != null) {
                                        // urlType 1 (page,floor jump) and 2 (scheme) go to
                                        // bindJump; other image cards open their link scheme or
                                        // the picture viewer.
                                        if (cardEntity.getUrlType() == 1
                                                || cardEntity.getUrlType() == 2) {
                                            bindJump(cardEntity);
                                        } else {
                                            if(!TextUtils.isEmpty(cardEntity.getLinkUrl())) {
                                                PluginUtil.invokeScheme(TopicPageBActivity.this, cardEntity.getLinkUrl());
                                            }else {
                                                // The picture viewer gets the topic data, the tapped
                                                // view's window Y position and its size; locationX
                                                // is always 0.
                                                int[] location = new int[2];
                                                view.getLocationInWindow(location);
                                                Intent intent = new Intent(TopicPageBActivity.this, PictureContentActivity.class);
                                                intent.putExtra("id", topicPageEntity.getTopicId());
                                                intent.putExtra("title", topicPageEntity.getTitle());
                                                intent.putExtra("url", cardEntity.getUrl());
                                                intent.putExtra("o", mOnlyLook);
                                                intent.putExtra("shareUrl", topicPageEntity.getShareUrl());
                                                intent.putExtra("imageUrl", cardEntity.getUrl().concat("-1"));
                                                intent.putExtra("fromType", PictureContentActivity.FROM_TOPIC);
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
                                case 4:
                                case 5:
                                    // Off Wi-Fi a cost warning is shown once per process:
                                    // confirming sets the static ClubStringConstant.isAllowPlay,
                                    // after which videos play directly.
                                    if (NetUtil.CheckNetState()) {
                                        if (!NetUtil.isWifi()) {// 不是wifi 播放视频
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
                        // Set before login or the request so onResume refreshes the cards after
                        // the user comes back.
                        isEnterSubscrible = true;
                        if(isShowDetail) {
                            try {
                                // Detail mode opens the subscription account page by its id and
                                // records click type 1; the subscribe path records type 2 before
                                // sending.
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
                            // isSub 1 means already subscribed, so the click unsubscribes; any
                            // other value subscribes.
                            final boolean isSubscribe = subcribe.getIsSub() != 1;
                            if(isSubscribe){
                                PvAnalyticsUtil.createSubcribeClickPV(mTopicId, "2", subcribe.getSubId() + "");
                            }
                            // When not logged in, login is launched with request code LOGIN_REQUEST_CODE and the
                            // follow request is not sent by this click. isEnterSubscrible has
                            // already been set to true by then.
                            if (!UserHelper.isLogin()) {
                                PluginUtil.launchLoginForResult(TopicPageBActivity.this, LOGIN_REQUEST_CODE);
                            } else {
                                mFollowOrUnfollowSubcribeAccountServant.getRequestParams(isSubscribe, subcribe.getSubId(), new ResponseListener<Result<String>>() {
                                    @Override
                                    public void onReceiveData(Result<String> result, EDataFrom eDataFrom, Object o) {
                                        // Only returncode 0 counts as success; the card at the
                                        // clicked position is updated if the position is still in
                                        // range and that card still has a subscribe entity.
                                        if (result != null && result.returncode == 0) {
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
                                        // A server message, when present, replaces the default
                                        // failure text.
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
                // seriesIsAr 2 opens the link scheme; other values show the AR float view, created
                // once and reused.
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
                // Levels 0 and 2 count as not followed, so the click follows; other levels
                // unfollow. The same split selects the analytics type.
                PvAnalyticsUtil.createPVFollow(userLevel == 0 || userLevel == 2 ? 0 : 1, userId + "", String.valueOf(mTopicId));
                isEnterSubscrible = true;
                if (UserHelper.isLogin()) {
                    if (NetUtil.CheckNetState()) {
                        followOrUnFollowUser(userLevel == 0 || userLevel == 2, userId);
                    } else {
                        AHCustomToast.makeTextShow(TopicPageBActivity.this, 0, getResources().getString(R.string.network_error_info));
                    }
                } else {
                    // Logged-out users go to login without a result code; isEnterSubscrible is
                    // already set, so the header is refreshed on return.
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
                // lookMain switches the data; setIndex restyles the middle-nav tabs even when the
                // switch is skipped.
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
                // Keeps the most recently bound content WebView in mWebview and wires it; each
                // bind also rewrites the cookies.
                if (webview != null) {
                    mWebview = webview;
                    initWebView(mWebview);
                }
            }
        });
        mAdapter.setTopicContentPageErrorClickListener(new TopicContentBAdapter.TopicContentPageErrorClickListener() {
            @Override
            public void onClick(View v) {
                if (NetUtil.CheckNetState()) {
                    // Retries the current page with an empty tag, ignoring fast double taps.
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
                // Same jump rules as bindJump. HTML topics: page 1 reloads the topic, page 4 sets
                // the index to 3 and triggers a footer refresh that requests 4. Card topics: page
                // 1 replaces the reply card, other pages load with SERVANT_TAG_FIRST_LAST.
                if (mTopicContentEntity != null) {
                    if (mTopicContentEntity.getHtmlType()) {
                        mFloor = floor;
                        if (page == 1) {
                            getTopicContent("");
                        } else {
                            mPageIndex = page - 1;
                            TopAndBottomRefreshContainerView mRefreshView = getCurrentRefreshView();
                            if (mRefreshView != null)
                                mRefreshView.footerRefreshing();
                        }
                    } else {
                        mFloor = floor;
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


    /**
     * 顶部或者尾部的入口
     */
    public void bindJump(TopicContentCardEntity cardEntity) {
        // Handles jump links from cards. urlType 2 is a scheme; urlType 1 is page,floor, so 3,45
        // sets mFloor to 45 and jumps to page 3. Fast double taps are ignored.
        if (cardEntity == null) {
            return;
        }
        if (ClickUtil.isFastDoubleClick()) {
            return;
        }
        if (cardEntity.getUrlType() == 2) {
            PluginUtil.invokeScheme(this, cardEntity.getLinkUrl());
        } else if (cardEntity.getUrlType() == 1) {
            String strLink = cardEntity.getLinkUrl();
            if (strLink.contains(",")) {
                String[] arrayData = strLink.split(",");
                if (arrayData.length >= 2) {
                    int floor = 0;
                    int pageIndex = 0;
                    pageIndex = NumberFormatUtil.parseInt(arrayData[0]);
                    floor = NumberFormatUtil.parseInt(arrayData[1]);

                    // The page must be at least 1 and the floor non-negative, and the topic must
                    // be loaded so its HTML type is known.
                    if (pageIndex > 0 && floor >= 0 && mTopicContentEntity != null) {
                        if (mTopicContentEntity.getHtmlType()) {
                            mFloor = floor;
                            if (pageIndex == 1) {
                                getTopicContent("");
                            } else {
                                // The footer listener adds one, so page 3 is reached by setting 2
                                // and simulating a footer refresh on the visible container.
                                mPageIndex = pageIndex - 1;
                                TopAndBottomRefreshContainerView view = getCurrentRefreshView();
                                if(view != null){
                                    view.footerRefreshing();
                                }
                            }
                        } else {
                            mFloor = floor;
                            mPageIndex = pageIndex;

                            if (mPageIndex == 1) {
                                getTopicReplyHtmlData(1, SERVANT_TAG_LOOK_MAIN);
                            } else {
                                getTopicReplyHtmlData(mPageIndex, SERVANT_TAG_FIRST_LAST);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Switches between all replies and author-only. Fast double taps, a tap on the active tab or a
     * missing topic return early without setting lookMainClickable.
     */
    private void lookMain(boolean isLookMain) {
        if(ClickUtil.isFastDoubleClick()){
            return;
        }
        PvAnalyticsUtil.createPagCommTabClickPV(mTopicId,isLookMain?"1":"0");
        if (NetUtil.CheckNetState()) {
            if (mTopicContentEntity == null) {
                return;
            }
            if (isLookMain) {
                if (mOnlyLook == ONLY_LOOK_MAIN) {
                    return;
                }
                mOnlyLook = ONLY_LOOK_MAIN;
            } else {
                if (mOnlyLook == ONLY_LOOK_ALL) {
                    return;
                }
                mOnlyLook = ONLY_LOOK_ALL;
            }
            // HTML topics: setting the index to 2 and simulating a header refresh makes the
            // listener step to 1 and reload page 1 with the new mOnlyLook.
            if (mTopicContentEntity.getHtmlType()) {
                TopAndBottomRefreshContainerView view = getCurrentRefreshView();
                if(view != null){
                    String tag = (String) view.getTag();
                    if (REPLY_REFRESH_VIEW_ONE.equalsIgnoreCase(tag)) {
                        mPageIndex = 2;
                        mReplyRefreshView1.headerRefreshing();
                    } else if (REPLY_REFRESH_VIEW.equalsIgnoreCase(tag)) {
                        mPageIndex = 2;
                        mReplyRefreshView.headerRefreshing();
                    }
                }
            } else {
                // Card topics on page 1 only reload the reply card (LOOK_MAIN tag) and the top
                // info; on a later page the whole card list is rebuilt by getLookMain.
                if (mPageIndex == 1) {
                    getTopicReplyHtmlData(mPageIndex, SERVANT_TAG_LOOK_MAIN);
                    getTopicTopInfo(0, false,"");
                } else {
                    getLookMain(false, 0);
                }
            }

            setIndex(isLookMain);

        } else {
            AHCustomToast.makeTextShow(this, 0, this.getResources().getString(R.string.network_error_info));
        }

        // Set here so a page-1 failure can toast and restore the previous mode.
        lookMainClickable = true;
    }

    private void setIndex(boolean isLookMain){
        if(mLastMessage == null || mLookMain == null){
            return;
        }
        // The active tab is bold at size 22, the other normal at 16.
        if(isLookMain){
            mLastMessage.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            mLastMessage.setTextSize(16);

            mLookMain.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            mLookMain.setTextSize(22);
        } else {
            mLastMessage.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            mLastMessage.setTextSize(22);

            mLookMain.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            mLookMain.setTextSize(16);
        }
    }

    /**
     * 设置字体大小
     */
    public void setFontSizeForPage(WebView webview, int fs) {
        // Maps 0 to normal, 1 to big and 2 to small and calls the page's ChageModel function; any
        // other value sends an empty mode.
        if (webview != null) {
            String strFs = "";
            switch (fs) {
                case 0:
                    strFs = "normal";
                    break;
                case 1:
                    strFs = "big";
                    break;
                case 2:
                    strFs = "small";
                    break;
            }

            webview.loadUrl("javascript:ChageModel('" + strFs + "',0)");
        }
    }


    /**
     * 获取楼主信息
     * @param jumpFloor   是否跳转楼层
     */
    private void getLookMain(boolean jumpFloor, final int position) {
        // Rebuilds the card list for page 1 in the current mOnlyLook mode, then loads top info,
        // end cards and the reply card. With jumpFloor it scrolls to position and closes the menu
        // dialog instead of scrolling to the replies.
        if (mGetTopicContentServant == null) {
            mGetTopicContentServant = new GetTopicContentServant();
        }
        PageTimeUtils.getInstance().pageMainServantStart(this);
        mGetTopicContentServant.getRequestParams(this, mTopicId, mOnlyLook, mTopicType, mAddReply, mFloor, mShowRecommend, new ResponseListener<TopicContentEntity>() {
            @Override
            public void onReceiveData(TopicContentEntity entity, EDataFrom eDataFrom, Object o) {
                // A rebuild always lands on page 1; the three containers are reset so only the
                // card list shows.
                mPageIndex = 1;

                //重置view
                resetView(mContentRefreshView);
                resetView(mReplyRefreshView);
                resetView(mReplyRefreshView1);

                mContentRefreshView.setVisibility(View.VISIBLE);
                mReplyRefreshView.setVisibility(View.GONE);
                mReplyRefreshView1.setVisibility(View.GONE);
                List<TopicContentCardEntity> arrayData = null;
                mAdapter.getList().clear();
                // Placeholder header card at index 0; getTopicTopInfo later replaces it with the
                // full header.
                TopicContentCardEntity topicContentCardEntity = new TopicContentCardEntity();
                topicContentCardEntity.setCardType(13);
                TopicContentHeadEntity topicContentHeadEntity = new TopicContentHeadEntity();
                topicContentHeadEntity.setTitleTag(entity.getTopicType());
                topicContentHeadEntity.setInclude(entity.getInclude());
                topicContentHeadEntity.setUserId(entity.getMemberId());
                topicContentHeadEntity.setTitle(entity.getTitle());
                topicContentCardEntity.setHeadEntity(topicContentHeadEntity);
                arrayData = new ArrayList<TopicContentCardEntity>();
                arrayData.add(topicContentCardEntity);
                if (entity.getTopicCards() != null) {
                    arrayData.addAll(entity.getTopicCards());
                }
                mAdapter.setList(arrayData);

                //设置上拉可用
                mContentRefreshView.setDisablePullUp(false);

                mFixView.setVisibility(View.GONE);
                mTopBtn.setVisibility(View.GONE);

                getTopicTopInfo(0, true,"");

                getTopicEndInfo(entity.getTitle());

                getLookMainReplyData(mPageIndex, jumpFloor);

                // The ad is requested 500 ms later; buildAdData inserts it only if a type 10 or 11
                // card is in the list by then.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getAd();
                    }
                }, 500);

                if (jumpFloor) {
                    if(mLayoutManager != null) {
                        mLayoutManager.scrollToPositionWithOffset(position, ScreenUtils.dpToPxInt(TopicPageBActivity.this, 30));
                    }
                    if(mMenuDialog != null) {
                        mMenuDialog.dismiss();
                    }
                }
            }

            @Override
            public void onFailure(AHError error, Object o) {
                super.onFailure(error, o);
                // Only a user-started switch reports the error and restores the previous mode,
                // e.g. a failed switch to author-only returns mOnlyLook to all.
                if (lookMainClickable) {
                    String strError = TopicPageBActivity.this.getResources().getString(R.string.network_error_info);
                    if (error != null) {
                        if (!TextUtils.isEmpty(error.errorMsg)) {
                            strError = error.errorMsg;
                        }
                    }
                    AHCustomToast.makeTextShow(TopicPageBActivity.this, 0, strError);

                    if (mOnlyLook == ONLY_LOOK_MAIN) {
                        mOnlyLook = ONLY_LOOK_ALL;
                    } else if (mOnlyLook == ONLY_LOOK_ALL) {
                        mOnlyLook = ONLY_LOOK_MAIN;
                    }
                }
            }
        });


    }

    /**
     * 获取楼主模式下的回复数据
     * @param pageIndex     页数
     * @param jumpFloor     是否跳转楼层
     */
    private void getLookMainReplyData(final int pageIndex, final boolean jumpFloor) {
        // Fetches the reply card for pageIndex and puts it in place of the last type 12 card, or
        // appends it when there is none.
        if (mGetTopicReplyHtmlServant == null) {
            mGetTopicReplyHtmlServant = new GetTopicReplyHtmlServant();
        }
        mGetTopicReplyHtmlServant.getRequestParams(this, mTopicId, pageIndex, mOnlyLook, mTopicType, mAddReply, mFloor, new ResponseListener<TopicContentCardEntity>() {
            @Override
            public void onReceiveData(TopicContentCardEntity data, EDataFrom eDataFrom, Object o) {
                if (data != null) {
                    if(mAdapter == null || mAdapter.getList() == null){
                        return;
                    }
                    List<TopicContentCardEntity> topEntities = mAdapter.getList();
                    int index = -1;
                    for (int i = topEntities.size() - 1; i >= 0; i--) {
                        if (topEntities.get(i).getCardType() == 12) {
                            index = i;
                            break;
                        }
                    }
                    if (index < 0) {
                        mAdapter.getList().add(data);
                        mAdapter.notifyItemChanged(mAdapter.getList().size() - 1,1);
                    } else {
                        mAdapter.getList().set(index, data);
                        mAdapter.notifyItemChanged(index,1);
                    }
                    //跳转楼层，不滚动到底部
                    if (!jumpFloor) {
                        // Half a second later the list scrolls to the new last card, 30 dp from
                        // the top.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if(mLayoutManager != null) {
                                    mLayoutManager.scrollToPositionWithOffset(mAdapter.getList().size() - 1, ScreenUtils.dpToPxInt(TopicPageBActivity.this, 30));
                                }
                            }
                        }, 500);
                    }

                }
            }

            @Override
            public void onFailure(AHError error, Object o) {
                super.onFailure(error, o);
                // Failures matter only on page 1: a user switch restores the mode and clears
                // lookMainClickable; otherwise the adapter shows its reply error card and pull-up
                // is disabled.
                if (mPageIndex == 1) {
                    if (lookMainClickable) {
                        String strError = TopicPageBActivity.this.getResources().getString(R.string.network_error_info);
                        if (error != null) {
                            if (!TextUtils.isEmpty(error.errorMsg)) {
                                strError = error.errorMsg;
                            }
                        }
                        AHCustomToast.makeTextShow(TopicPageBActivity.this, 0, strError);
                        lookMainClickable = false;
                        if (mOnlyLook == ONLY_LOOK_MAIN) {
                            mOnlyLook = ONLY_LOOK_ALL;
                        } else if (mOnlyLook == ONLY_LOOK_ALL) {
                            mOnlyLook = ONLY_LOOK_MAIN;
                        }
                    } else {
                        mAdapter.setReplyError(true);
                        mContentRefreshView.setDisablePullUp(true);
                    }
                }
            }
        });
    }

    /**
     * 重置view的位置
     */
    private void resetView(TopAndBottomRefreshContainerView view){
        // Hides the container and animates translationY from the screen height to 0 over 10 ms,
        // undoing any slide offset.
        view.setVisibility(View.GONE);
        //恢复位置
        ObjectAnimator objectAnimator2 = ObjectAnimator.ofFloat(view, "translationY", ScreenUtils.getScreenHeight(this), 0);
        objectAnimator2.setDuration(10);
        objectAnimator2.start();
    }

    /**
     * Slides view1 out and view2 in over 300 ms. Up: view1 moves 0 to -H and view2 H to 0; down:
     * view1 0 to H and view2 -H to 0, where H is the screen height.
     */
    private void translateAnimation(final boolean isTranslateUp, final TopAndBottomRefreshContainerView view1, final TopAndBottomRefreshContainerView view2) {
        if(view1 == null || view2 == null){
            return ;
        }
        ObjectAnimator objectAnimator1 = null;
        ObjectAnimator objectAnimator2 = null;
        if (isTranslateUp) {
            objectAnimator1 = ObjectAnimator.ofFloat(view1, "translationY", 0, -ScreenUtils.getScreenHeight(this));
            objectAnimator2 = ObjectAnimator.ofFloat(view2, "translationY", ScreenUtils.getScreenHeight(this), 0);
        } else {
            objectAnimator1 = ObjectAnimator.ofFloat(view1, "translationY", 0, ScreenUtils.getScreenHeight(this));
            objectAnimator2 = ObjectAnimator.ofFloat(view2, "translationY", -ScreenUtils.getScreenHeight(this), 0);
        }
        // A running slide is cancelled so two page turns never animate at once.
        if (animSet != null) {
            animSet.cancel();
            animSet = null;
        }
        animSet = new AnimatorSet();
        animSet.play(objectAnimator1).with(objectAnimator2);
        animSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                view1.setVisibility(View.VISIBLE);
                view2.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // At the end view1 is hidden and both headers reset, then page label, loading
                // layout, floating nav, page-view event and reply margin are brought in line with
                // the new page.
                view1.setVisibility(View.GONE);
                view1.resetHeadTopMargin();
                view2.resetHeadTopMargin();

                setPageIndex();

                // A visible loading layout means this is the first display after a far jump; the
                // floor has been used, so it is cleared.
                if (mLoadingView != null && mLoadingView.getVisibility()==View.VISIBLE) {
                    mLoadingView.setVisibility(View.GONE);
                    mFloor = 0;
                }
                if (mPageIndex > 1) {
                    mFixView.setVisibility(View.VISIBLE);
                }

                // pv
                UmsAgent.postPVEnd(TopicPageBActivity.this, "club_topic_page".concat("_pv"), "club_topic_page");
                UmsAgent.postPVBegin(TopicPageBActivity.this, "club_topic_page".concat("_pv"), "club_topic_page",
                        null, createPvParams().getHashMap());


                // HTML topics move the reply container: margin 0 on page 1, 44 dp below the top on
                // later pages.
                if (mTopicContentEntity != null && mTopicContentEntity.getHtmlType()) {
                    if (mReplyViewContainer == null || !(mReplyViewContainer.getLayoutParams() instanceof RelativeLayout.LayoutParams)) {
                        return;
                    }
                    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mReplyViewContainer.getLayoutParams();
                    if (mPageIndex==1){
                        lp.topMargin = 0;
                    } else {
                        lp.topMargin = ScreenUtils.dpToPxInt(TopicPageBActivity.this,44);
                    }
                }


            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        animSet.setDuration(300);
        animSet.start();
    }


    /**
     * 获得当前显示的下拉刷新的view
     */
    private TopAndBottomRefreshContainerView getCurrentRefreshView(){
        // Active container: the card list on page 1 of a card topic, otherwise whichever reply
        // container is visible, or null when neither is.
        TopAndBottomRefreshContainerView view = null;
        if (mTopicContentEntity != null && !mTopicContentEntity.getHtmlType() && mPageIndex == 1) {//html类型为reply动态内容
            view = mContentRefreshView;
        }else if (mReplyRefreshView != null && mReplyRefreshView1 != null){
            if(mReplyRefreshView.getVisibility() == View.VISIBLE){
                view = mReplyRefreshView;
            }else if(mReplyRefreshView1.getVisibility() == View.VISIBLE){
                view = mReplyRefreshView1;
            }else if(mReplyRefreshView.getVisibility() == View.GONE && mReplyRefreshView1.getVisibility() == View.GONE){
                view = null;
            }
        }
        return view;
    }
    /**
     * 获得当前显示的下拉刷新的webview
     */
    private AHDnsWebView getCurrentWebView(){
        // Mirrors getCurrentRefreshView to pick the matching WebView: mWebview for the card list,
        // otherwise the visible reply WebView.
        AHDnsWebView view = null;
        if (mTopicContentEntity != null && !mTopicContentEntity.getHtmlType() && mPageIndex == 1) {//html类型为reply动态内容
            view = mWebview;
        }else if (mReplyRefreshView != null && mReplyRefreshView1 != null){
            if(mReplyRefreshView.getVisibility() == View.VISIBLE){
                view = mReplyWebView;
            }else if(mReplyRefreshView1.getVisibility() == View.VISIBLE){
                view = mReplyWebView1;
            }else if(mReplyRefreshView.getVisibility() == View.GONE && mReplyRefreshView1.getVisibility() == View.GONE){
                view = null;
            }
        }
        return view;
    }

    /**
     * 获得广告信息
     */
    private void getAd() {
        // Uses only the first ad. With addata a type 9 card is inserted; without it only the
        // report position is recorded. Exposure URLs are sent once, with areaid when present.
        ClubMainBAdUtil.getFeedListAd("2734_V1", new ResponseListener<AdvertResultBean>() {
            @Override
            public void onReceiveData(AdvertResultBean data, EDataFrom eDataFrom, Object o) {
                if (data != null && data.list != null && !data.list.isEmpty()) {
                    AdvertItemBean itemBean = (AdvertItemBean) data.list.get(0);
                    if (itemBean != null) {
                        if (itemBean.addata != null) {
                            TopicContentCardEntity topicContentCardEntity = new TopicContentCardEntity();
                            topicContentCardEntity.setCardType(9);
                            topicContentCardEntity.setAdvertItemBean(itemBean);
                            buildAdData(itemBean, topicContentCardEntity);
                        } else {
                            buildAdData(itemBean, null);
                        }
                        /**
                         * 广告曝光上报
                         **/
                        if (itemBean.pvurls != null && !itemBean.pvurls.isEmpty()) {
                            if (TextUtils.isEmpty(itemBean.areaid)) {
                                AdvertReporter.sendReportOnce(itemBean.pvurls);
                            } else {
                                AdvertReporter.sendReportOnce(itemBean.pvurls, itemBean.areaid);
                            }
                        }
                    }
                }
            }
        });
    }

	/**
	 * 拼广告数据
	 *
	 * @param advertItemBean
	 * @param entity
	 */
	private void buildAdData(AdvertItemBean advertItemBean, TopicContentCardEntity entity) {
		// Looks for an anchor card, preferring type 10 over type 11. The loop runs bottom-up
		// without breaking, so each index ends at the first such card from the top.
		if (mAdapter != null && mAdapter.getList() != null) {
			List<TopicContentCardEntity> list = mAdapter.getList();
			int size = list.size();
			// 自下往上 返回最后一个位置
			int inRightIndex = -1;
			int relationSeriesIndex = -1;
			for (int i = size - 1; i >= 0; i--) {
				TopicContentCardEntity item = list.get(i);
				// 车系卡片的下面
				if (item.getCardType() == 11) {
					inRightIndex = i;
				}
				// 足迹中心的下面
				if (item.getCardType() == 10) {
					relationSeriesIndex = i;
				}
			}
            // The ad goes in at the anchor index, pushing the anchor down. Example types [13, 1,
            // 10, 11, 12] give index 2. An anchor at index 0, or none, inserts nothing and records
            // no report data.
            int index = -1;
			if (relationSeriesIndex > 0) {
				index = relationSeriesIndex;
				if (entity != null) {
					list.add(index, entity);
					mAdapter.notifyItemInserted(index);
				}
                adReportInstance.setData(index, advertItemBean);
			} else if (inRightIndex > 0) {
				index = inRightIndex;
				if (entity != null) {
					list.add(index, entity);
					mAdapter.notifyItemInserted(index);
				}
                adReportInstance.setData(index, advertItemBean);
			}
		}
	}

	/**
	 * Runs while isResetHeight is false. After 100 ms the reply WebView is measured with
	 * unspecified specs; content under the screen height minus 150 dp with at most 3 replies stays
	 * as is, otherwise it switches once to wrap_content.
	 */
	private void resetWebViewHeight() {
		if (!isResetHeight && null != replayWebView) {
			handler.postDelayed(new Runnable() {

				@Override
				public void run() {
					TopicPageEntity info = getTopicPageEntity();
					// Example: a 2000 px screen at density 3 gives 2000 - 450 = 1550 px.
					int screenHeight = ScreenUtils
							.getScreenHeight(TopicPageBActivity.this) - ScreenUtils.dpToPxInt(TopicPageBActivity.this, 150);
					replayWebView.measure(0, 0);
					int contentHeight = replayWebView.getMeasuredHeight();
					if (contentHeight < screenHeight && !(info != null && info.getReplyCounts() > 3)) {
						// 不处理 让其显示webview默认
					} else {
						if (!isResetHeight) {
                            RelativeLayout.LayoutParams paramsResetWebView = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                            replayWebView.setLayoutParams(paramsResetWebView);
						}
						isResetHeight = true;
					}
					LogUtil.e("TopicPageBActivity",
							"------contentHeight " + contentHeight + " screenHeight " + screenHeight
									+ " measureHeight " + replayWebView.getMeasuredHeight());
				}
			}, 100);
		}
	}

	/**
	 * Takes a query-like string whose first pair holds the video id and second the session id,
	 * e.g. vid=123&sid=abc plays 123 with session abc. Strings without & or an = in the first pair
	 * are ignored.
	 */
	private void playVideo(String videoUrl){
		if(!TextUtils.isEmpty(videoUrl) && videoUrl.contains("&")){
			String[] str = videoUrl.split("&");
			if(!TextUtils.isEmpty(str[0]) && str[0].contains("=")){
				String[] strVideo = str[0].split("=");
				String videoId = strVideo[1];
				String sessionId = "";
				if(!TextUtils.isEmpty(str[1]) && str[1].contains("=")){
					String[] strSession = str[1].split("=");
					sessionId = strSession[1];
				}
				if(TextUtils.isEmpty(videoId)){
					videoId = "";
				}
				FullScreenVideoPlayUtil.startVideoFullScreenPlay(this, "", videoId, 5, sessionId, "", String.valueOf(mTopicId));
			}
		}
	}
	/**
	 * 调用又答回调方法
	 * 
	 * @param webView
	 * @param callback
	 * @param rMemberId
	 * @param replyId
	 */
	private void callBackAnswer(WebView webView, String callback, String rMemberId, String replyId) {

        // AnserRequest receives the handler so it can post REQUEST_ANSER_FAILD; a logged-out user
        // sends an empty token.
        new AnserRequest(handler, webView, callback, rMemberId, replyId,
                UserHelper.isLogin() ? UserHelper.getUser().getUserToken() : "", String.valueOf(mTopicId),
                mTopicType+"").execute();
	}

	/**
	 * 调用登录回调方法
	 * 
	 * @param webview
	 * @param methodName
	 */
	private void callBackSignUp(WebView webview, String methodName) {
		// Logged-out users get no callback. A named callback receives the token only if
		// isCallbackName accepts the name; with no name OnLogin receives token and user id.
		if (UserHelper.isLogin()) {
			String au = UserHelper.getUser().getUserToken();
			int uid = UserHelper.getUser().getUserId();
			if (!TextUtils.isEmpty(methodName)) {
				if (isCallbackName(methodName)) {
					webview.loadUrl("javascript:" + methodName + "('" + au + "')");
				}
			} else {
				webview.loadUrl("javascript:" + "OnLogin" + "('" + au + "','" + uid + "')");
			}
		}
	}
	/**
	 * Like callBackSignUp but also runs logged out, sending an empty token and user id 0.
	 */
	private void callBack4Praise(WebView webView, String callback) {
		if(webView != null){
			// 登录回调方法
			String au = "";
			if (UserHelper.getUser() == null) {
				au = "";
			} else {
				au = UserHelper.getUser().getUserToken();
			}
			int userId = 0;
			if (UserHelper.getUser() == null) {
				userId = 0;
			} else {
				userId = UserHelper.getUser().getUserId();
			}
	
			if (!TextUtils.isEmpty(callback)) {
				if (isCallbackName(callback)) {
					webView.loadUrl("javascript:" + callback + "('" + au + "')");
				}
			} else {
				webView.loadUrl("javascript:" + "OnLogin" + "('" + au + "','" + userId + "')");
			}
		}
	}

	/**
	 * Accepts dotted identifiers such as app.onLogin and rejects names with quotes, brackets or
	 * spaces, because the name is concatenated into a javascript: URL.
	 */
	private static boolean isCallbackName(String name) {
		return name != null && name.matches("[A-Za-z_$][\\w$]*(\\.[A-Za-z_$][\\w$]*)*");
	}
	/**
	 * 解析数据
	 * 
	 * @param string
	 * @return
	 */
	private String[] parseArrayData(String string) {
		// Returns the value of each & separated pair in order, dropping keys. Example a=1&b&c=3
		// gives [1, empty, 3]; a=1=2 gives 1.
		String[] str = string.split("&");
		String[] result = new String[str.length];
		String[] subStr;
		for (int i = 0; i < str.length; i++) {
			subStr = str[i].split("=");
			if (subStr.length > 1) {
				result[i] = subStr[1];
			} else {
				result[i] = "";
			}
		}
		return result;
	}

	/**
	 * Writes the cookies the topic HTML reads: a user show tag, newsinfo JSON with device, token,
	 * network and location, the login token cookie, the app_* fields, the forum settings and
	 * app_sign. initWebView calls it before wiring each WebView.
	 */
	public void setWebCookie() {
		String domainStr = ".carforum.example";

		CookieSyncManager.createInstance(this);
		CookieSyncManager.getInstance();
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.setAcceptCookie(true);
		String newsinfo = "";
		String usertoken = "";
		if (UserHelper.getUser() == null) {
		    // The two branches differ only in the userid field and the token cookie; logged out
		    // both are empty.
		    newsinfo = "newsinfo=\"{\"appid\":2,\"pm\":2,\"version\":\""+AHClientConfig.getInstance().getAhClientVersion()+"\",\"smallpicmodule\":"+com.calbedor.mainlib.business.db.SpHelper.getSpMode()+",\"nightmodule\":"+0+",\"fountsize\":"+0+",\"screenwidth\":"+PhoneHelper.getPhoneScreenScale(this)+","
                    + " \"deviceid\":\""+AHDeviceUtils.getDeviceId(this)+"\",\"au\":\""+(UserHelper.isLogin() ? UserHelper.getUser().getUserToken():"")+"\",\"network\":\""+PhoneHelper.getNetWorkMode()+"\",\"netprovider\":\""+PhoneHelper.getNetProvider()+"\",\"imsi\":\""+PhoneHelper.getIMSI()+"\",\"lng\":\""+com.calbedor.mainlib.business.db.SpHelper.getLocalLo()+"\",\"lat\":\""+com.calbedor.mainlib.business.db.SpHelper.getLocalLa()+"\",\"userid\":\""+""+"\"}\"; domain=carforum.example";
            usertoken = "";
        } else {
		    newsinfo = "newsinfo=\"{\"appid\":2,\"pm\":2,\"version\":\""+AHClientConfig.getInstance().getAhClientVersion()+"\",\"smallpicmodule\":"+com.calbedor.mainlib.business.db.SpHelper.getSpMode()+",\"nightmodule\":"+0+",\"fountsize\":"+0+",\"screenwidth\":"+PhoneHelper.getPhoneScreenScale(this)+","
                    + " \"deviceid\":\""+AHDeviceUtils.getDeviceId(this)+"\",\"au\":\""+(UserHelper.isLogin() ? UserHelper.getUser().getUserToken():"")+"\",\"network\":\""+PhoneHelper.getNetWorkMode()+"\",\"netprovider\":\""+PhoneHelper.getNetProvider()+"\",\"imsi\":\""+PhoneHelper.getIMSI()+"\",\"lng\":\""+com.calbedor.mainlib.business.db.SpHelper.getLocalLo()+"\",\"lat\":\""+com.calbedor.mainlib.business.db.SpHelper.getLocalLa()+"\",\"userid\":\""+UserHelper.getUser().getUserId()+"\"}\"; domain=carforum.example";
            usertoken = UserHelper.getUser().getUserToken();
		}

		String showTag = com.calbedor.mainlib.business.db.SpHelper.getClubUserShow();
		cookieManager.setCookie(domainStr, showTag);
		// Max-Age 3600 keeps these cookies for one hour.
		cookieManager.setCookie(domainStr, newsinfo + ";Max-Age=3600;Domain=.carforum.example;Path=/");

		String pcpopclub = "pcpopclub=";
		pcpopclub = pcpopclub + usertoken;
		String clubUserShow = com.calbedor.mainlib.business.db.SpHelper.getClubUserShow();

		cookieManager.setCookie(domainStr, pcpopclub + ";Max-Age=3600;Domain=.carforum.example;Path=/");
		cookieManager.setCookie(domainStr, clubUserShow + ";Max-Age=3600;Domain=.carforum.example;Path=/");

        StringBuffer clientSign = new StringBuffer();
        // 拼接加密
        try {
            // The signed string is the app_* keys in alphabetical order, each followed by its
            // value, with device name and OS version URL-encoded.
            clientSign.append("app_deviceid").append(AHDeviceUtils.getDeviceId(this))
                    .append("app_devicename").append(URLEncoder.encode(android.os.Build.MODEL, "utf-8"))
                    .append("app_key").append("YOUR_APP_KEY")
                    .append("app_platform").append("android")
                    .append("app_sysver").append(URLEncoder.encode(android.os.Build.VERSION.RELEASE, "utf-8"))
                    .append("app_userid").append(UserHelper.isLogin()?UserHelper.getUser().getUserId()+"":"")
                    .append("app_ver").append(AHClientConfig.getInstance().getAhClientVersion());

            cookieManager.setCookie(".carforum.example", getForum());
            cookieManager.setCookie(".carforum.example", "app_userid="+( UserHelper.isLogin() ? UserHelper.getUser().getUserId()+"": "" ));
            cookieManager.setCookie(".carforum.example", "app_key="+( "YOUR_APP_KEY" ));
            cookieManager.setCookie(".carforum.example", "app_platform="+( "android" ));
            cookieManager.setCookie(".carforum.example", "app_ver="+( AHClientConfig.getInstance().getAhClientVersion() ));
            cookieManager.setCookie(".carforum.example", "app_deviceid="+( AHDeviceUtils.getDeviceId(this) ));
            cookieManager.setCookie(".carforum.example", "app_sysver="+( URLEncoder.encode(android.os.Build.VERSION.RELEASE, "utf-8") ));
            cookieManager.setCookie(".carforum.example", "app_devicename="+( URLEncoder.encode(android.os.Build.MODEL, "utf-8") ));

        } catch (Exception e) {
            e.printStackTrace();
        }

        // SignHelper signs the concatenated string and the result is sent as app_sign.
        String sign = SignHelper.getStringSign(clientSign.toString());

        cookieManager.setCookie(".carforum.example", "app_sign="+( sign ));

		cookieManager.setCookie(domainStr, newsinfo);
	}

    /**
     * Builds forum={json} from screen and reading state. Example: 1080 px width at density 3 gives
     * cw 360; a font size of -1 is sent as 0. al and o carry mFloor and mOnlyLook at the moment
     * the cookie is written.
     */
    private String getForum() {
        float phoneWidth = PhoneHelper.getPhoneWidth(this);
        float phoneDensity = PhoneHelper.getPhoneDensity(this);
        int fontSize = DataSourceUtil.getFontSize();
        Map<String,String> maps = new HashMap<String,String>();
        maps.put("cw", String.valueOf((int)(phoneWidth/phoneDensity)));
        maps.put("fs",fontSize==-1?"0":String.valueOf(fontSize));
        maps.put("al",String.valueOf(mFloor));
        maps.put("o",String.valueOf(mOnlyLook));
        maps.put("sp",String.valueOf(0));//点击原图
        maps.put("ct",String.valueOf(mShowRecommend));
        maps.put("isar",ARUtil.isShowAR()?"1":"0");
        maps.put("pm","2");
        maps.put("ip", IPUtil.getIPAddress(this));
        maps.put("mid",String.valueOf(UserHelper.isLogin()? UserHelper.getUser().getUserId():0));
        maps.put("v",AHClientConfig.getInstance().getAhClientVersion());
        StringBuilder sb = new StringBuilder();
        sb.append("forum=");
        sb.append(new Gson().toJson(maps));
        return sb.toString().trim();
    }

    /**
     * Object exposed to page scripts under the name accessor.
     */
    class ClsAccessor {
        @JavascriptInterface
        public void changeValue(final int fullScreenFlag) {
            // Bridge calls arrive off the UI thread, so the orientation change is posted with
            // runOnUiThread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    setPortraitScreen(fullScreenFlag);
                }
            });
        }

        @JavascriptInterface
        public void tipUser(int isTip, String tip) {
            // Only isTip 1 shows the tip, and only the first time per activity.
            if (1 == isTip) {
                if (!isTipUserAccept) {
                    isTipUserAccept = true;
                    AHCustomToast.makeTextShow(TopicPageBActivity.this, Toast.LENGTH_SHORT, tip);
                }
            }
        }
    }

    /**
     * Configures a topic WebView: refreshes cookies, installs SampleWebViewClient and a plain
     * WebChromeClient, exposes accessor, enables DOM storage, and binds the bridge methods the
     * page calls by name.
     */
    private void initWebView(final AHBaseWebView webview) {
        if(webview != null) {
            setWebCookie();//设置H5访问带cookie
            webview.setWebViewClient(new SampleWebViewClient(this, webview));
            webview.setChromeClient(new WebChromeClient());
            webview.addJavascriptInterface(new ClsAccessor(), "accessor");
            webview.getSettings().setDomStorageEnabled(true);
            webview.bindProtocolMethod("showar", new AHJsBridgeWebViewClient.Method() {
                @Override
                public void execute(Object param, AHJsBridgeWebViewClient.Callback callback) {
                    if(param != null && param instanceof JSONObject) {
                        JSONObject json = (JSONObject)param;
                        if(json != null) {
                            try {
                                // Shows the AR view for the series id on the UI thread, creating
                                // the handler on first use.
                                final int seriesId = json.optInt("seriesid");
                                if(mARFloatViewHandler == null) {
                                    mARFloatViewHandler = new ARFloatViewHandler(TopicPageBActivity.this);
                                }
                                if(mARFloatViewHandler != null) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            mARFloatViewHandler.showARView(seriesId, 0);
                                        }
                                    });
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            });
            webview.bindProtocolMethod("reportpv", new AHJsBridgeWebViewClient.Method() {
                @Override
                public void execute(Object param, AHJsBridgeWebViewClient.Callback callback) {
                    if(param != null && param instanceof JSONObject) {
                        JSONObject json = (JSONObject)param;
                        if(json != null) {
                            try {
                                String pvname = json.optString("pvname");
                                String pvaction = json.optString("pvaction");
                                JSONObject pvfields = json.optJSONObject("pvfields");
                                // Each pvfields key ends in #1 to #8 giving its parameter slot,
                                // and the suffix is stripped. Example userid#4 with value 12
                                // becomes put(userid, 12, 4). Keys without such a suffix are
                                // dropped.
                                Iterator<String> iterator = pvfields.keys();
                                ClubUmsParam clubUmsParam = new ClubUmsParam();
                                // 键名后缀 #1 到 #8 表示参数类型
                                while (iterator.hasNext()) {
                                    String key = iterator.next();
                                    if (key.endsWith("#1")) {
                                        clubUmsParam.put(key.substring(0, key.length() - 2), pvfields.getString(key), 1);
                                    } else if (key.endsWith("#2")) {
                                        clubUmsParam.put(key.substring(0, key.length() - 2), pvfields.getString(key), 2);
                                    } else if (key.endsWith("#3")) {
                                        clubUmsParam.put(key.substring(0, key.length() - 2), pvfields.getString(key), 3);
                                    } else if (key.endsWith("#4")) {
                                        clubUmsParam.put(key.substring(0, key.length() - 2), pvfields.getString(key), 4);
                                    } else if (key.endsWith("#5")) {
                                        clubUmsParam.put(key.substring(0, key.length() - 2), pvfields.getString(key), 5);
                                    } else if (key.endsWith("#6")) {
                                        clubUmsParam.put(key.substring(0, key.length() - 2), pvfields.getString(key), 6);
                                    } else if (key.endsWith("#7")) {
                                        clubUmsParam.put(key.substring(0, key.length() - 2), pvfields.getString(key), 7);
                                    } else if (key.endsWith("#8")) {
                                        clubUmsParam.put(key.substring(0, key.length() - 2), pvfields.getString(key), 8);
                                    }
                                }

                                // pvaction picks the analytics call: click, show or status; any
                                // other action posts nothing.
                                if(!TextUtils.isEmpty(pvaction)) {
                                    if(pvaction.equals("click")) {
                                        UmsAnalytics.postEventWithParams(pvname, clubUmsParam);
                                    }
                                    else if(pvaction.equals("show")) {
                                        UmsAnalytics.postEventWithShowParams(pvname, clubUmsParam);
                                    }else if(pvaction.equals("status")) {
                                        UmsAnalytics.postEventWithParamsStatus(pvname, clubUmsParam);
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            });
            webview.bindProtocolMethod("addattention", new AHJsBridgeWebViewClient.Method() {
                @Override
                public void execute(Object param, AHJsBridgeWebViewClient.Callback callback) {
                    // Logged-out users go to login with LOGIN_REQUEST_CODE; otherwise the parsed
                    // relation level drives setFollowOrUnFollow for this WebView.
                    if (UserHelper.isLogin()) {//修改页面关注状态
                        if(param != null && param instanceof JSONObject) {
                            JSONObject json = (JSONObject) param;
                            if (json != null) {
                                String relationlevel = json.optString("relationlevel");
                                String uid = json.optString("uid");
                                if (!UserHelper.isLogin()) {
                                    PvAnalyticsUtil.createPVFollow(0, uid, String.valueOf(mTopicId));
                                    PluginUtil.launchLoginForResult(TopicPageBActivity.this, LOGIN_REQUEST_CODE);
                                } else {
                                    int relativeStatus = 0;
                                    if (relationlevel != null) {
                                        relativeStatus = NumberFormatUtil.parseInt(relationlevel);
                                    }
                                    setFollowOrUnFollow(uid, relativeStatus, webview);
                                }
                            }
                        }
                    }else {
                        PluginUtil.launchLoginForResult(TopicPageBActivity.this, LOGIN_REQUEST_CODE);
                    }
                }
            });
            webview.bindProtocolMethod("pageindexshow", new AHJsBridgeWebViewClient.Method() {
                @Override
                public void execute(Object param, AHJsBridgeWebViewClient.Callback callback) {
                    // Opens the page selector at the current page.
                    openDrawer(mPageIndex);
                }
            });
            webview.bindProtocolMethod("opennativepage", new AHJsBridgeWebViewClient.Method() {
                @Override
                public void execute(Object param, AHJsBridgeWebViewClient.Callback callback) {
                    try{
                        JSONObject jObj = (JSONObject)param;
                        String methodType = jObj.optString("methodType");
                        String urlScheme = jObj.optString("urlScheme");
                        // Recommended-topic clicks rewrite the scheme with SchemeUtil and record
                        // index and page id; any other method type opens urlScheme as is.
                        if(methodType.equals("relatedTopicRecommend")) {
                            String clickIndex = jObj.optString("clickIndex");
                            String clickPageId = jObj.optString("clickPageid");
                            urlScheme = SchemeUtil.handleUrl(urlScheme);
                            PvAnalyticsUtil.RecordTuijianClickPV(clickIndex, clickPageId, mTopicId);
                        }
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(urlScheme));
                        IntentHelper.startActivity(TopicPageBActivity.this, intent);
                    }catch(Exception e){
                        e.printStackTrace();
                    }
                }
            });
            webview.bindProtocolMethod("fliprecordpv", new AHJsBridgeWebViewClient.Method() {
                @Override
                public void execute(Object param, AHJsBridgeWebViewClient.Callback callback) {
                    PvAnalyticsUtil.createPvParams4WebViewFlip(10, mTopicId, mPvId);
                }
            });

            webview.bindProtocolMethod("clickTag", new AHJsBridgeWebViewClient.Method() {
                @Override
                public void execute(Object param, AHJsBridgeWebViewClient.Callback callback) {
                    try {
                        JSONObject jObj = (JSONObject) param;
                        String tagId = jObj.optString("tagId");
                        String tagName = jObj.optString("tagName");
                        // The tag list route is URL-encoded as a whole and wrapped in the in-app
                        // browser scheme.
                        String encodedRN_URL = URLEncoder.encode("rn://ClubProject/ClubTagList?tagid=" + tagId + "&tagname=" + tagName, "utf-8");
                        final String uri = "autohome://rninsidebrowser?url=" + encodedRN_URL;
                        IntentHelper.startActivity(TopicPageBActivity.this, new Intent().setData(Uri.parse(uri)));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            webview.bindProtocolMethod("loadtime", new AHJsBridgeWebViewClient.Method() {
                @Override
                public void execute(Object param, AHJsBridgeWebViewClient.Callback callback) {
                    // Reports the page's own load time; for card topics it also re-arms
                    // resetWebViewHeight.
                    PageTimeUtils.getInstance().pageH5BridgeCallback(TopicPageBActivity.this);
                    uploadLog("0xD1", ABTestUtil.getTopicPage().equalsIgnoreCase("B") ? 1 : 0);
                    LogUtil.e("TopicPageBActivity", "------loadtime");
                    if(mTopicContentEntity != null && !mTopicContentEntity.getHtmlType()) {
                        isResetHeight = false;
                        resetWebViewHeight();
                    }
                }
            });
            webview.bindProtocolMethod("showtoast", new AHJsBridgeWebViewClient.Method() {
                @Override
                public void execute(Object param, AHJsBridgeWebViewClient.Callback callback) {
                    // The raw bridge parameter is shown as the toast text.
                    AHCustomToast.makeTextShow(TopicPageBActivity.this, 0, param.toString());
                }
            });
            webview.bindProtocolMethod("viewowner", new AHJsBridgeWebViewClient.Method() {
                @Override
                public void execute(Object param, AHJsBridgeWebViewClient.Callback callback) {
                    try {
                        JSONObject jObj = (JSONObject) param;
                        int isOwner = NumberFormatUtil.parseInt(jObj.optString("isown"), 0);
                        // Only HTML topics respond: isown 1 selects author-only, anything else all
                        // replies, and page 1 reloads from floor 1.
                        if(mTopicContentEntity != null && mTopicContentEntity.getHtmlType()) {
                            if(isOwner == 1) {//只查看楼主
                                mOnlyLook = ONLY_LOOK_MAIN;//0表示全部 1表示楼主
                            }else {//查看全部
                                mOnlyLook = ONLY_LOOK_ALL;
                            }
                            mPageIndex = 1;
                            mFloor = 1;
                            getTopicContent("");
                            PvAnalyticsUtil.createPagCommTabClickPV(mTopicId, isOwner == 1?"1":"0");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            webview.setWebviewscrolllistener(new AHBaseWebView.WebViewScrollListener() {
                @Override
                public void topDistance(int distance) {
                    // WebView scrolling controls the top button on page 1 only; later pages always
                    // hide it.
                    if(mPageIndex > 1) {
                        mTopBtn.setVisibility(View.GONE);
                    } else if(distance >= trebleHeightPixels) {
                        if(mTopBtn.getVisibility() != View.VISIBLE) {
                            mTopBtn.setVisibility(View.VISIBLE);
                            showTopButtonAnimation();
                        }
                    } else {
                        if(mTopBtn.getVisibility() != View.GONE) {
                            mTopBtn.setVisibility(View.GONE);
                        }
                    }
                }
            });
        }
    }

    /**
     * Pops the top button in: values 0 to 1 with a bounce over 700 ms are applied as X and Y
     * scale, and the button stays disabled until the animation ends.
     */
    private void showTopButtonAnimation() {
        if(mTopBtn != null) {
            ObjectAnimator animator = ObjectAnimator.ofFloat(mTopBtn, "", 0f, 1f).setDuration(700);
            animator.setInterpolator(new BounceInterpolator());
            animator.start();
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float scale = (float) animation.getAnimatedValue();
                    mTopBtn.setScaleX(scale);
                    mTopBtn.setScaleY(scale);
                }
            });

            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    mTopBtn.setEnabled(true);
                }

                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    mTopBtn.setEnabled(false);
                }
            });
        }
    }

    /**
     * Shows a page picker with one entry per page (at least one). Position p means page p + 1, and
     * 999 only closes. Jumps preset mPageIndex and simulate a refresh on the visible container,
     * whose listener then moves by one.
     */
    private void openDrawer(int pageIndex){
        final TopicPageEntity topicPageEntity = getTopicPageEntity();
        if(null == topicPageEntity)
            return;

        List<ChooseEntity> element = new ArrayList<ChooseEntity>();
        int pageCount = topicPageEntity.getPageCount() > 0 ? topicPageEntity.getPageCount()
                : 1;
        for (int i = 0; i < pageCount; i++) {
            ChooseEntity entity = new ChooseEntity();
            entity.setName("第" + (i+1) + "页");
            if(i == 0) {//首页默认选中
                entity.setChecked(true);
            }
            element.add(entity);
        }
        final TopicPageIndexListDialog topicPageindexDialog = new TopicPageIndexListDialog(this);
        topicPageindexDialog.setList(this, element);
        topicPageindexDialog.setListOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View arg1, int position, long arg3) {
                if (position== 999) {
                    topicPageindexDialog.dismiss();//关闭弹框:选择页数
                } else {
                    if(NetUtil.CheckNetState()) {
                        int newPageIndex = position+1;
                        if(newPageIndex>=1&&newPageIndex<=pageCount) {
                            TopAndBottomRefreshContainerView currentRefreshView = getCurrentRefreshView();
                            if(currentRefreshView != null) {
                                String tag = (String) currentRefreshView.getTag();
                                if(CONTENT_REFRESH_VIEW.equalsIgnoreCase(tag)) {
                                    // Forward: the index is set one below the target so the footer
                                    // listener lands on it. Example on page 2 picking page 6
                                    // (position 5): index 5, footer makes 6.
                                    if(newPageIndex > mPageIndex) {//上拉
                                        mPageIndex = position;
                                        mContentRefreshView.footerRefreshing();
                                    }
                                } else if(REPLY_REFRESH_VIEW_ONE.equalsIgnoreCase(tag)) {
                                    if(newPageIndex > mPageIndex) {//上拉
                                        mPageIndex = position;
                                        mReplyRefreshView1.footerRefreshing();
                                    } else if(newPageIndex < mPageIndex) {//下拉
                                        // Backward: the index is set one above so the header
                                        // listener lands on it. Example on page 5 picking page 2:
                                        // index 3, header makes 2.
                                        mPageIndex = newPageIndex + 1;
                                        mReplyRefreshView1.headerRefreshing();
                                    }
                                } else if(REPLY_REFRESH_VIEW.equalsIgnoreCase(tag)) {
                                    if(newPageIndex > mPageIndex) {//上拉
                                        mPageIndex = position;
                                        mReplyRefreshView.footerRefreshing();
                                    } else if(newPageIndex < mPageIndex) {//下拉
                                        mPageIndex = newPageIndex + 1;
                                        mReplyRefreshView.headerRefreshing();
                                    }
                                }
                            }
                        }
                        PvAnalyticsUtil.createPageItemClick(String.valueOf(mBbsId));//跳页选择器页码点击
                        topicPageindexDialog.reSetCheckPosition();
                        setPageIndex();
                    }else {
                        AHCustomToast.makeTextShow(TopicPageBActivity.this, 0, getResources().getString(R.string.network_error));
                    }

                    topicPageindexDialog.dismiss();
                }
            }
        });
        topicPageindexDialog.reSetCheckPosition();
        topicPageindexDialog.setSelection(pageIndex);
        topicPageindexDialog.show();
    }

    /**
     * Clamps index and count to at least 1, writes them into the last type 11 pagination card,
     * redraws it on the next frame, toggles the floating nav, and updates the i / n label.
     */
    private void setPageIndex() {
        if(mPageIndex <= 0) {
            mPageIndex = 1;
        }
        if(mPageCount <= 0) {
            mPageCount = 1;
        }

        if(mAdapter != null && mAdapter.getList() != null) {
            int position = -1;
            for(int i=mAdapter.getList().size()-1;i>=0;i--) {
                TopicContentCardEntity topicContentCardEntity = mAdapter.getList().get(i);
                if(topicContentCardEntity.getCardType() == 11) {//页码卡片
                    position = i;
                    mAdapter.getList().get(i).setPageIndex(mPageIndex);
                    mAdapter.getList().get(i).setPageCount(mPageCount);
                    mAdapter.setLookMain(mOnlyLook == ONLY_LOOK_MAIN);
                    break;
                }
            }
            if(position > 0) {//刷新跳页
                final int itemPosition = position;
                if(mContentView != null) {
                    mContentView.post(new Runnable() {
                        @Override
                        public void run() {
                            mAdapter.notifyItemChanged(itemPosition, 1);
                        }
                    });
                }
            }

            if(mLayoutManager != null && (position > 0)) {//悬浮
                int firstVisibility = mLayoutManager.findFirstVisibleItemPosition();
                // The floating nav shows when the first visible row is the pagination card or
                // below it.
                if(firstVisibility >= position) {
                    mFixView.setVisibility(View.VISIBLE);
                } else {
                    mFixView.setVisibility(View.GONE);
                }
            }
        }

        if(mPageIndexView != null) {
            if(mPageCount <= 0) {
                mPageIndexView.setVisibility(View.GONE);
            } else {
                mPageIndexView.setVisibility(View.VISIBLE);
                mPageIndexView.setTypeface(FontsUtil.getAlternateBoldFont());
                mPageIndexView.setText(mPageIndex + " / " + mPageCount);
            }
        }
    }

    /**
     * Requests the whole topic. The tag reaches handleMainData and changes how the result is
     * shown: empty is a fresh display, ding also hides the floating nav, aaa skips top info,
     * pullDown is the header refresh after a floor jump.
     */
    private void getTopicContent(final String tag) {
        if (mGetTopicContentServant == null) {
            mGetTopicContentServant = new GetTopicContentServant();
        }
        mGetTopicContentServant.setTag(tag);
        PageTimeUtils.getInstance().pageMainServantStart(this);
        mGetTopicContentServant.getRequestParams(this, mTopicId, mOnlyLook, mTopicType, mAddReply, mFloor,
                mShowRecommend, new ResponseListener<TopicContentEntity>() {
                    @Override
                    public void onReceiveData(TopicContentEntity result, EDataFrom from, Object notModified) {
                        // A background-push launch shows the operation alert once, on the first
                        // result.
                        if (mIsBackgroundPush && !isAlertActivity) {
                            AHCustomOperateAlert.operate(TopicPageBActivity.this, mTopicId, 205, "20002");
                            isAlertActivity = true;
                        }
                        if (mAdapter != null && result.getTopicCards() != null) {
                            mAdapter.setContentSize(result.getTopicCards().size());
                        }
                        PageTimeUtils.getInstance().pageMainServantEnd(TopicPageBActivity.this);
                        handleMainData(result, tag);
                        UmsAgent.postPVBegin(TopicPageBActivity.this, "club_topic_page".concat("_pv"), "club_topic_page",
                                null, createPvParams().getHashMap());
                    }

                    @Override
                    public void onFailure(AHError error, Object extraObj) {
                        super.onFailure(error, extraObj);
                        PageTimeUtils.getInstance().pageMainServantDataFinish(TopicPageBActivity.this);
                        PageTimeUtils.getInstance().failedUpload(TopicPageBActivity.this);
                        // The error layout's retry action calls this method again.
                        mLoadingView.setErrorType(1);
                    }
                }
        );
    }

    /**
     * Displays a topic. HTML topics load the page into a reply WebView; card topics rebuild the
     * card list and fetch header, end cards, reply card and ad. Used for both network loads and
     * the push prefetch.
     */
    private void handleMainData(TopicContentEntity topicContent, String tag) {
        // A floor of 20 or less lies on page 1, so the index restarts at 0 and the loading layout
        // goes; a farther floor keeps the page set earlier and leaves the layout until the slide
        // ends.
        if (mFloor <= 20) {
            mPageIndex = 0;
            mLoadingView.setVisibility(View.GONE);
        }
        mTopicContentEntity = topicContent;
        if (topicContent != null) {
            if (topicContent.getHtmlType()) {
                if (TextUtils.isEmpty(tag)) {
                    mContentRefreshView.setVisibility(View.GONE);
                    mReplyRefreshView.setVisibility(View.VISIBLE);
                    if (mReplyViewContainer.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
                        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mReplyViewContainer.getLayoutParams();
                        params.topMargin = 0;
                    }
                    mReplyWebView.loadDataWithBaseURL(topicContent.getHtmlUrl(), topicContent.getHtmlData(), "text/html", "utf-8", null);
                    mReplyRefreshView.onHeaderRefreshComplete();
                    mReplyRefreshView.resetHeadTopMargin();
                    // With a target floor the index is raised to at least 1 and that page is
                    // requested with SERVANT_TAG_LAST; a page after the first then loads into
                    // mReplyWebView1 and slides in, e.g. floor 45 shows page 3.
                    if (mFloor > 0) {
                        if (mPageIndex <= 0) {
                            mPageIndex = 1;
                        }
                        getTopicReplyHtmlData(mPageIndex, SERVANT_TAG_LAST);
                    }
                } else {
                    mReplyWebView.loadDataWithBaseURL(topicContent.getHtmlUrl(), topicContent.getHtmlData(), "text/html", "utf-8", null);
                    // A tagged reload slides mReplyRefreshView1 away and brings back
                    // mReplyRefreshView with the reloaded page.
                    translateAnimation(false, mReplyRefreshView1, mReplyRefreshView);
                }
                mReplyRefreshView.setDisablePullDown(true);
                if (tag.equalsIgnoreCase("ding")) {
                    mFixView.setVisibility(View.GONE);
                }
                if (!"aaa".equalsIgnoreCase(tag)) {
                    getTopicTopInfo(0, false, "");
                }
                // The floor has been passed on, so it is cleared and the WebView may now show the
                // top button.
                mFloor = 0;
                isShowTopButton = true;
            } else {
                mAdapter.getList().clear();
                TopicContentCardEntity head = new TopicContentCardEntity();
                head.setCardType(13);
                TopicContentHeadEntity headEntity = new TopicContentHeadEntity();
                headEntity.setTitleTag(topicContent.getTopicType());
                headEntity.setInclude(topicContent.getInclude());
                headEntity.setUserId(topicContent.getMemberId());
                headEntity.setTitle(topicContent.getTitle());
                head.setHeadEntity(headEntity);
                List<TopicContentCardEntity> result = new ArrayList<TopicContentCardEntity>();
                result.add(head);
                if (topicContent.getTopicCards() != null) {
                    result.addAll(topicContent.getTopicCards());
                }
                mAdapter.setList(result);
                PageTimeUtils.getInstance().pageMainServantDataFinish(TopicPageBActivity.this);
                // Reports the card-load timing point, with reason 1 for the B layout.
                uploadLog("0xB1", ABTestUtil.getTopicPage().equalsIgnoreCase("B") ? 1 : 0);
                getTopicTopInfo(0, true, "");
                getTopicEndInfo(topicContent.getTitle());
                // Far floor: the target page loads into the reply container first, and the page-1
                // reply card is appended a second later. Otherwise the reply card loads now and
                // the index goes from 0 to 1.
                if (mFloor > 20) {
                    getTopicReplyHtmlData(mPageIndex, SERVANT_TAG_FIRST_LAST);
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            getTopicReplyHtmlData(1, "");
                        }
                    }, 1000);
                } else {
                    getTopicReplyHtmlData(1, "");
                    mPageIndex++;
                }
                if (topicContent.getTopicMenus() != null && !topicContent.getTopicMenus().isEmpty()) {
                    mMenuView.setVisibility(View.VISIBLE);
                    mTopBtn.setVisibility(View.GONE);
                } else {
                    isShowTopButton = true;
                }
                // The view count is bumped without a listener on every card-topic display.
                addTopicViewCount();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getAd();
                    }
                }, 500);
            }
        }
    }

    /**
     * Fetches header and paging data. The servant's tag is read back when the response arrives;
     * empty means a full update storing the response and refreshing title, bottom bar and paging,
     * with needTopInfo also rebuilding the header and writing history; another tag only updates
     * the page count and bottom bar.
     */
    private void getTopicTopInfo(int refresh, final boolean needTopInfo, final String tag) {
        if (mGetTopicMixTopInfoServant == null) {
            mGetTopicMixTopInfoServant = new GetTopicMixTopInfoServant();
        }
        mGetTopicMixTopInfoServant.setTag(tag);
        mGetTopicMixTopInfoServant.getRequestParams(mTopicId, mOnlyLook, refresh, needTopInfo, new ResponseListener<TopicMixTopInfoEntity>() {
            @Override
            public void onReceiveData(final TopicMixTopInfoEntity result, EDataFrom from, Object notModified) {
                String tag = (String) mGetTopicMixTopInfoServant.getTag();
                if (TextUtils.isEmpty(tag)) {
                    mTopicMixTopInfoEntity = result;
                    TopicPageEntity topicPageEntity = getTopicPageEntity();
                    if (topicPageEntity != null) {
                        // Forum id and type replace the Uri values here; later requests and
                        // page-view params use them.
                        mBbsId = topicPageEntity.getBbsId();
                        mBbsType = topicPageEntity.getBbsType();
                        mPageCount = topicPageEntity.getPageCount();
                        mReplyCount = topicPageEntity.getReplyCounts();
                        if (needTopInfo) {
                            setTopBbsView(topicPageEntity.getBbsName(), topicPageEntity.getBbsId(), topicPageEntity.getBbsType());
                            setBottomView(topicPageEntity);
                            TopicContentCardEntity head = new TopicContentCardEntity();
                            head.setCardType(13);
                            TopicContentHeadEntity headEntity = new TopicContentHeadEntity();
                            headEntity.setTitle(topicPageEntity.getTitle());
                            headEntity.setUserCar(topicPageEntity.getAuthSeries());
                            headEntity.setUserCarLevel(topicPageEntity.getvType());
                            headEntity.setUserImg(topicPageEntity.getPostUserPic());
                            headEntity.setUserName(topicPageEntity.getPostUserName());
                            headEntity.setUserId(topicPageEntity.getPostUserId());
                            headEntity.setArLinkEntity(result.getArLinkEntity());
                            headEntity.setFollowEntity(result.getFollowEntity());
                            headEntity.setViewCount(topicPageEntity.getViewCount());
                            headEntity.setTime(topicPageEntity.getPostTime());
                            // Title tag and include come from the content entity loaded earlier,
                            // so getTopicContent must have succeeded first.
                            headEntity.setTitleTag(mTopicContentEntity.getTopicType());
                            headEntity.setInclude(mTopicContentEntity.getInclude());
                            head.setHeadEntity(headEntity);
                            if (mAdapter != null && mAdapter.getList() != null) {
                                mAdapter.setTopicId(mTopicId);
                                mAdapter.getList().set(0, head);
                                mAdapter.notifyItemChanged(0, Integer.valueOf(1));
                            }
                            setPageIndex();
                            // Records the forum and this topic in history; addFavorite(1) writes a
                            // history row, not a favorite.
                            addClub2History(topicPageEntity.getBbsId(), topicPageEntity.getBbsName(), topicPageEntity.getBbsType(), "");
                            addFavorite(1);
                        } else {
                            setBottomView(topicPageEntity);
                            setTopBbsView(topicPageEntity.getBbsName(), topicPageEntity.getBbsId(), topicPageEntity.getBbsType());
                            setPageIndex();
                        }
                    }
                    TopAndBottomRefreshContainerView currentRefreshView = getCurrentRefreshView();
                    if (currentRefreshView != null) {
                        // No replies means nothing to page to, so pull-up is disabled on the
                        // active container.
                        if (mReplyCount <= 0) {
                            currentRefreshView.setDisablePullUp(true);
                        } else {
                            currentRefreshView.setDisablePullUp(false);
                        }
                    }
                } else {
                    if (result != null) {
                        TopicPageEntity topicPageEntity = result.getPageEntity();
                        if (topicPageEntity != null) {
                            mPageCount = topicPageEntity.getPageCount();
                            setBottomView(topicPageEntity);
                            setPageIndex();
                        }
                    }
                }
            }

            @Override
            public void onFailure(AHError error, Object extraObj) {
                super.onFailure(error, extraObj);
            }
        });
    }

    /**
     * Fetches the end cards, adds a type 11 pagination card after them, and inserts the group
     * before the first type 12 reply card, or appends it. Example types [13, 1, 12] insert at 2.
     * On failure only the pagination card is appended.
     */
    private void getTopicEndInfo(String title) {
        if (mGetTopicMixEndInfoServant == null) {
            mGetTopicMixEndInfoServant = new GetTopicMixEndInfoServant();
        }
        mGetTopicMixEndInfoServant.getRequestParams(this, mTopicId, title, mBbsId, new ResponseListener<List<TopicContentCardEntity>>() {
            @Override
            public void onReceiveData(List<TopicContentCardEntity> result, EDataFrom from, Object notModified) {
                TopicContentCardEntity nav = new TopicContentCardEntity();
                nav.setCardType(11);
                nav.setPageIndex(mPageIndex);
                if (mTopicMixTopInfoEntity != null && mTopicMixTopInfoEntity.getPageEntity() != null) {
                    nav.setPageCount(mTopicMixTopInfoEntity.getPageEntity().getPageCount());
                }
                result.add(nav);
                if (mAdapter != null && mAdapter.getList() != null) {
                    List<TopicContentCardEntity> cardEntityList = mAdapter.getList();
                    int size = cardEntityList.size();
                    int index = -1;
                    // insert the end info before the first card of type 12, if there is one
                    for (int i = 0; i < size; i++) {
                        TopicContentCardEntity cardEntity = cardEntityList.get(i);
                        if (cardEntity != null && cardEntity.getCardType() == 12) {
                            index = i;
                            break;
                        }
                    }
                    if (index > 0) {
                        mAdapter.getList().addAll(index, result);
                        mAdapter.notifyItemChanged(index, Integer.valueOf(1));
                    } else {
                        mAdapter.getList().addAll(result);
                        mAdapter.notifyItemChanged(mAdapter.getList().size() - 1, Integer.valueOf(1));
                    }
                }
            }

            @Override
            public void onFailure(AHError error, Object extraObj) {
                super.onFailure(error, extraObj);
                TopicContentCardEntity nav = new TopicContentCardEntity();
                nav.setCardType(11);
                mAdapter.getList().add(nav);
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Fetches one reply page as a card and routes it by pageIndex and tag. Page 1 adds or replaces
     * the reply card in the list; later pages load HTML into a container chosen by the tag and
     * slide it in, or with no tag reload the visible WebView in place.
     */
    private void getTopicReplyHtmlData(final int pageIndex, String tag) {
        if (mGetTopicReplyHtmlServant == null) {
            mGetTopicReplyHtmlServant = new GetTopicReplyHtmlServant();
        }
        mGetTopicReplyHtmlServant.setTag(tag);
        mGetTopicReplyHtmlServant.getRequestParams(TopicPageBActivity.this, mTopicId, pageIndex,mOnlyLook, mTopicType,mAddReply,mFloor,
                new ResponseListener<TopicContentCardEntity>() {
                    @Override
                    public void onReceiveData(TopicContentCardEntity topicContentFootEntity, EDataFrom eDataFrom, Object o) {
                        if (topicContentFootEntity == null) {
                            return;
                        }
                        // mAddReply marks the first request after posting; any successful reply
                        // response clears it.
                        mAddReply = 0;
                        String tag = (String) mGetTopicReplyHtmlServant.getTag();
                        mContentRefreshView.setDisablePullUp(false);
                        if (pageIndex == 1) {
                            if (TextUtils.isEmpty(tag)) { // 评论
                                mAdapter.setReplyError(false);
                                mAdapter.getList().add(topicContentFootEntity);
                                mAdapter.notifyDataSetChanged();
                                 // A pending floor scrolls to the new last card (or the top when
                                 // mCommentTop) and is then consumed.
                                 if(mFloor > 0 && mLayoutManager!=null && mAdapter!=null ){
                                        mLayoutManager.scrollToPositionWithOffset(mCommentTop?0:mAdapter.getItemCount()-1,ScreenUtils.dpToPxInt(TopicPageBActivity.this, 30));
                                        mCommentTop = true;
                                        mFloor = 0;
                                 }
                            } else if (SERVANT_TAG_LOOK_MAIN.equalsIgnoreCase(tag)){
                                if(mAdapter != null && mAdapter.getList()!= null){
                                    int pos = - 1;
                                    List<TopicContentCardEntity> entityList =  mAdapter.getList();
                                    int len = entityList.size();
                                    for(int i = len-1; i >=0 ;i--){
                                        if(entityList.get(i).getCardType() == 12){
                                            pos = i;
                                            break;
                                        }
                                    }
                                    // Replaces the last type 12 card; a match at index 0 or 1 is
                                    // left alone.
                                    if(pos > 1) {
                                        mAdapter.getList().set(pos,topicContentFootEntity);
                                        mAdapter.notifyItemChanged(pos,1);
                                    }
                                }
                                if(mFloor > 0 && mLayoutManager!=null && mAdapter!=null ){
                                    mLayoutManager.scrollToPositionWithOffset(mCommentTop?0:mAdapter.getItemCount()-1,ScreenUtils.dpToPxInt(TopicPageBActivity.this, 30));
                                    mCommentTop = true;
                                    mFloor = 0;
                                }
                            }
                        } else {
                            // Pages after the first show the floating nav and no top button.
                            mFixView.setVisibility(View.VISIBLE);
                            mTopBtn.setVisibility(View.GONE);
                            if(!TextUtils.isEmpty(tag)) {
                                if (SERVANT_ONE_TAG_PRE.equalsIgnoreCase(tag)) {
                                    mReplyWebView.loadDataWithBaseURL(topicContentFootEntity.getHtmlUrl(), topicContentFootEntity.getHtmlData(), "text/html", "utf-8", null);
                                    translateAnimation(false, mReplyRefreshView1, mReplyRefreshView);
                                } else if (SERVANT_ONE_TAG_LAST.equalsIgnoreCase(tag)) {
                                    mReplyWebView.loadDataWithBaseURL(topicContentFootEntity.getHtmlUrl(), topicContentFootEntity.getHtmlData(), "text/html", "utf-8", null);
                                    translateAnimation(true, mReplyRefreshView1, mReplyRefreshView);
                                } else if ( SERVANT_TAG_LAST.equalsIgnoreCase(tag)) {
                                    mReplyRefreshView.setDisablePullDown(false);
                                    mReplyWebView1.loadDataWithBaseURL(topicContentFootEntity.getHtmlUrl(), topicContentFootEntity.getHtmlData(), "text/html", "utf-8", null);
                                    translateAnimation(true, mReplyRefreshView, mReplyRefreshView1);
                                } else if (SERVANT_TAG_PRE.equalsIgnoreCase(tag)) {
                                    mReplyWebView1.loadDataWithBaseURL(topicContentFootEntity.getHtmlUrl(), topicContentFootEntity.getHtmlData(), "text/html", "utf-8", null);
                                    translateAnimation(false, mReplyRefreshView, mReplyRefreshView1);
                                } else if (SERVANT_TAG_FIRST_LAST.equalsIgnoreCase(tag)) {
                                    mReplyWebView.loadDataWithBaseURL(topicContentFootEntity.getHtmlUrl(), topicContentFootEntity.getHtmlData(), "text/html", "utf-8", null);
                                    translateAnimation(true, mContentRefreshView, mReplyRefreshView);
                                }
                            } else {
                                // No tag: the page is reloaded into whichever reply WebView is
                                // visible, without a slide, as for error retries and after a new
                                // reply.
                                AHDnsWebView webView = getCurrentWebView();
                                if(webView != null) {
                                    webView.loadDataWithBaseURL(topicContentFootEntity.getHtmlUrl(), topicContentFootEntity.getHtmlData(), "text/html", "utf-8", null);
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(AHError ahError, Object o) {
                        super.onFailure(ahError, o);
                        // Failure handling checks the shared mPageIndex: when it is 1, a user
                        // switch is reverted; otherwise the reply error card shows and pull-up is
                        // disabled.
                        if (mPageIndex == 1) {
                            if(lookMainClickable) {
                                String msg = getResources().getString(R.string.network_error_info);
                                if(ahError != null){
                                    if(!TextUtils.isEmpty(ahError.errorMsg)){
                                        msg = ahError.errorMsg;
                                    }
                                }
                                AHCustomToast.makeTextShow(TopicPageBActivity.this, Toast.LENGTH_SHORT, msg);
                                lookMainClickable = false;
                                if(mOnlyLook == ONLY_LOOK_MAIN){
                                    mOnlyLook = ONLY_LOOK_ALL;
                                } else if(mOnlyLook == ONLY_LOOK_ALL){
                                    mOnlyLook = ONLY_LOOK_MAIN;
                                }
                            } else {
                                mAdapter.setReplyError(true);
                                mContentRefreshView.setDisablePullUp(true);
                            }
                        }
                    }
                });

    }

    /**
     * Decides which moderator query to send. The static masterClub map caches, per user id, the
     * forum ids the user moderates. A cached user whose list holds mBbsId triggers the type 2
     * query; an uncached user resets isLoadMasterClubInfo so the type 0 query runs and fills the
     * cache.
     */
    private void getMasterClub(int topicPageId) {
        User user = UserHelper.getUser();
        if (user == null) {
            return;
        }
        int userId = user.getUserId();
        if (userId == 0) {
            return;
        }
        Map<Integer, List<String>> clubMap = ClubStringConstant.masterClub;
        if (clubMap.containsKey(userId)) {
            List<String> masterClubs = clubMap.get(userId);
            if (masterClubs != null && masterClubs.size() > 0 && masterClubs.contains(String.valueOf(mBbsId))) {
                getMasterOpData(topicPageId,userId,CLUB_MASTER_SPECIAL);
            }
        } else {
            ClubStringConstant.isLoadMasterClubInfo = false;
        }
        if(!ClubStringConstant.isLoadMasterClubInfo){
            getMasterOpData(topicPageId,userId,CLUB_MASTER_ALL);
        }
    }

    /**
     * Loads the first op group. Type 0 shows it when the role is not ROLE_USER and ops exist, type
     * 2 when ops exist. Type 0 also stores the comma-separated master club ids, skipping empty
     * parts, so 12,,34 gives [12, 34].
     */
    private void getMasterOpData(int topicPageId, int userid, final int type) {//type 0表示取所属专区的权限列表，2表示取所有专区的权限
        if (mTopicPageManagerOpServant == null) {
            mTopicPageManagerOpServant = new TopicPageManagerOpServant();
        }
        mTopicPageManagerOpServant.getRequestParams(topicPageId, userid, type, new ResponseListener<ListDataResult<TopicPageManagerOp>>() {
            @Override
            public void onReceiveData(ListDataResult<TopicPageManagerOp> listDataResult, EDataFrom eDataFrom, Object o) {
                opList = listDataResult.getResourceList();
                /*显示管理列表规则：1.如果是当前专区有权限的管理员，且权限列表不为空。2.如果是其他专区的管理员，且权限列表不为空。 */
                TopicPageManagerOp manager = opList.get(0);
                List<TopicPageManager> opnList = manager.getOpnlist();
                if (type == 0) {
                    int roleId = manager.getRoleid();
                    if (roleId!=ROLE_USER&& opnList!=null&&!opnList.isEmpty()) {
                        showOpList(opList);
                    }
                } else if (type == 2) {
                    if(opnList!=null&&!opnList.isEmpty()){
                        showOpList(opList);
                    }
                }
                if (type == 0) {
                    String clubListStr = opList.get(0).getMasterclubids();
                    List<String> list = new ArrayList<>();
                    if (!TextUtils.isEmpty(clubListStr)) {
                        String[] masterClub = clubListStr.split(",");
                        for (String s : masterClub) {
                            if (!TextUtils.isEmpty(s)) {
                                list.add(s);
                            }
                        }
                     }
                    User user = UserHelper.getUser();
                    if(user!=null) {
                        ClubStringConstant.masterClub.put(user.getUserId(), list);
                    }
                    ClubStringConstant.isLoadMasterClubInfo = true;
                }
            }

            @Override
            public void onFailure(AHError ahError, Object o) {
                // Error 122 prompts a new login; other errors hide the manager entry.
                switch (ahError.errorcode){
                   case 122:
                       UserHelper.showRelogin();
                       break;
                  default:
                      isVisibleManage = false;
                      break;
                }
                super.onFailure(ahError, o);
            }
        });
    }

    /**
     * Loads the first group's operations into the drawer adapter; isVisibleManage is read only
     * when showOperationDialog first builds its dialog.
     */
    private void showOpList(List<TopicPageManagerOp> opList) {
        isVisibleManage = true;
        if (opList != null && !opList.isEmpty()) {
            mPageManagerOpAdapter.setList(opList.get(0).getOpnlist());
            mPageManagerOpAdapter.notifyDataSetChanged();
        } else {
            isVisibleManage = false;
        }

    }

    /**
     * 设置标头数据
     *
     * @param bbsName 论坛bbs
     * @param bbsId   论坛id
     */
    private void setTopBbsView(final String bbsName, final int bbsId, final String bbsType) {
        if (mTitleView != null) {
            // Names over 8 characters are cut to the first 8 plus ...; a 10-character name shows 8
            // characters and the dots.
            String bbsNameShow = TextUtils.isEmpty(bbsName) ? "" : bbsName.length() > 8 ? bbsName.substring(0, 8).concat("...") : bbsName;
            mTitleView.setText(bbsNameShow);
            mTitleView.setVisibility(View.VISIBLE);
            mTitleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PvAnalyticsUtil.createTopicPageTitleClubEntraneClickPv(bbsId);
                    PluginUtil.launch2TopicListActivity(TopicPageBActivity.this, bbsId, bbsName, bbsType, "0");
                }
            });
        }
    }
    /**
     * Binds the bottom bar and title-bar actions to the page entity; called on each top-info
     * response, so the listeners are replaced each time.
     */
    private void setBottomView(TopicPageEntity bean){
        if (bean != null) {
            String zan = bean.getZan();
            if (mReplyView != null) {
                // The bean's like number is set to the reply count just before the comment button
                // binds, and to the like count just before the like button binds.
                bean.setLikeNumber(bean.getReplyCounts());
                mReplyView.setData(bean, R.drawable.topic_content_b_comment,R.drawable.topic_content_b_comment, new PraiseButton.ClickListener() {
                    @Override
                    public void onClick(IPraiseBean praiseBean) {
                        // Comment button, HTML topics: on page 1 the page scrolls itself through
                        // setFixed(); on later pages page 1 is reloaded with the ding tag.
                        if (mTopicContentEntity.getHtmlType()) {
                            AHDnsWebView webView = getCurrentWebView();
                            if(mPageIndex <= 1 && webView != null){
                                webView.loadUrl("javascript:setFixed()");
                            }else{
                                mPageIndex = 1;
                                getTopicContent("ding");
                            }
                        } else {
                            // Card topics on page 1 alternate between the last card and the top;
                            // from a later page the card list slides back, scrolls to the top, and
                            // the next tap goes to the comments.
                            if (mPageIndex <= 1) {
                                //包含回复也是留在本页，追回到评论的顶部
                                if (mLayoutManager != null && mAdapter != null) {
                                    mLayoutManager.scrollToPositionWithOffset(mCommentTop ? 0 : mAdapter.getItemCount() - 1, ScreenUtils.dpToPxInt(TopicPageBActivity.this, 50f));
                                    mCommentTop = !mCommentTop;
                                }
                            } else {
                                //如果已经不在第一页了，回到第一页
                                translateAnimation(false, getCurrentRefreshView(), mContentRefreshView);
                                //包含回复也是留在本页，追回到评论的顶部
                                if (mLayoutManager != null && mAdapter != null) {
                                    mLayoutManager.scrollToPositionWithOffset(0, ScreenUtils.dpToPxInt(TopicPageBActivity.this, 30f) );
                                    mCommentTop = false;
                                }
                                if (mFixView != null)
                                    mFixView.setVisibility(View.GONE);
                                mPageIndex = 1;
                            }
                        }
                    }
                });
            }
            if(mZanView != null){
                bean.setLikeNumber(NumberFormatUtil.parseInt(zan, 0));
                mZanView.setNeedLogin(true);
                mZanView.setData(bean, R.drawable.topic_content_b_good_normal,
                        R.drawable.topic_content_b_good_select, new PraiseButton.ClickListener() {
                            @Override
                            public void onClick(IPraiseBean praiseBean) {
                                zan(bean);
                            }
                        });
            }
            if (mPublishEntrance != null) {
                // Answer topics (isAnswer 1) use the answer prompt.
                mPublishEntrance.setText(bean.getIsAnswer() == 1 ? "发表答案..." : "发表回帖...");
                mPublishEntrance.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(!NetUtil.CheckNetState()){
                            AHCustomToast.makeTextShow(TopicPageBActivity.this,
                                    0,
                                    "当前网络不可用,请检查网络设置");
                        }else{
                            showCommentDialog("0", mReplyFloor,mTopicType);
                        }
                    }
                });
            }

            if(mShareView != null){
                mShareView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(bean != null)
                            openShareDrawer(bean);
                    }
                });
            }

            if(mTopBtn != null){
                mTopBtn.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PvAnalyticsUtil.creataPvParams4PageTop();
                        if(mTopicContentEntity != null){
                            if (mTopicContentEntity.getHtmlType()) {
                                AHDnsWebView webView = getCurrentWebView();
                                if (webView != null) {
                                    webView.scrollTo(0, 0);
                                }
                            } else {
                                if (mLayoutManager != null && mAdapter != null) {
                                    mLayoutManager.scrollToPosition(0);
                                }
                            }
                        }
                    }
                });
            }

            if(mCollectView != null){
                // Topic favorites use type id 5 in ClubFavoriteDb.
                if(ClubFavoriteDb.getInstance().isFavoriteExist(5, this.mTopicId)){
                    mCollectView.setImageDrawable(getResources().getDrawable(R.drawable.topic_content_b_collect_select));
                }else{
                    mCollectView.setImageDrawable(getResources().getDrawable(R.drawable.topic_content_b_collect_normal));
                }

                mCollectView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Removing: the row is marked action 1 and synced when logged in and
                        // online, then deleted locally. Adding goes through addFavorite(0).
                        if(ClubFavoriteDb.getInstance().isFavoriteExist(5, mTopicId)){
                            FavoritesDBEntity fadbEntity = new FavoritesDBEntity();
                            fadbEntity.setAction(1);
                            fadbEntity.setContentId(mTopicId);
                            fadbEntity.setTypeId(5);
                            boolean isOk = ClubFavoriteDb.getInstance().updateSyncData(fadbEntity);
                            if(isOk){
                                mCollectView.setImageDrawable(getResources().getDrawable(R.drawable.topic_content_b_collect_normal));
                                AHCustomToast.makeTextShow(TopicPageBActivity.this, 0, "已取消");
                                if(UserHelper.isLogin() && NetUtil.CheckNetState()){
                                    //取消收藏文章，并且同步
                                    ClubFavoritieServantManager.getInstance().syncClubFavorite(5);
                                }
                                //删除收藏数据
                                ClubFavoriteDb.getInstance().deleteFavorite(5, mTopicId);
                            }
                            TopicPageEntity te = getTopicPageEntity();
                            if(te != null){
                                PvAnalyticsUtil.createPvParamsForUserBehavior(12, te.getPostUserId(), 0, 0, mTopicId);
                            }else{
                                PvAnalyticsUtil.createPvParamsForUserBehavior(12, 0, 0, 0, mTopicId);
                            }
                        }else{
                            boolean isOk = addFavorite(0);
                            if(isOk){
                                mCollectView.setImageDrawable(getResources().getDrawable(R.drawable.topic_content_b_collect_select));
                                AHCustomToast.makeTextShow(TopicPageBActivity.this, 1,getResources().getString(R.string.success_favorit));
                            }
                            TopicPageEntity te = getTopicPageEntity();
                            if(te != null){
                                PvAnalyticsUtil.createPvParamsForUserBehavior(12, te.getPostUserId(), 0, 0, mTopicId);
                            }else{
                                PvAnalyticsUtil.createPvParamsForUserBehavior(12, 0, 0, 0, mTopicId);
                            }
                        }
                    }
                });
            }
        }
        // Click listeners follow the icon layout chosen in initTitleBar.
        if(isFloatBrowserEnable){
            mTitleBar.setRightOnClickListener1(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    showOperationDialog();
                }
            });
            mTitleBar.setRightOnClickListener2(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Toggles this topic in the floating ball; adding makes the content background
                    // transparent. The icon is refreshed after either.
                    boolean isEixst = AHFloatingBall.instance().isExist(mFloatBallSchema);
                    if (isEixst) {
                        AHFloatingBall.instance().dislikes(TopicPageBActivity.this, mFloatBallSchema, false);
                    } else {
                        View contentView = getWindow().getDecorView().findViewById(android.R.id.content);
                        contentView.setBackgroundColor(Color.TRANSPARENT);

                        FloatWindowInfo windowInfo = getFloatWindowInfo();
                        AHFloatingBall.instance().favorite(TopicPageBActivity.this, windowInfo);
                        UmsAnalytics.postEvent("club_fu_windows_enter");
                    }
                    updateFloatBallIcon();
                }
            });
        }else{
            mTitleBar.setRightOnClickListener2(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    showOperationDialog();
                }
            });
        }
    }

    /**
     * View count request with no listener.
     */
    private void addTopicViewCount() {
        AddViewServant servant = new AddViewServant();
        servant.getRequestParams(TopicPageBActivity.this.mTopicId, null);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.topic_content_b_middle_nav_look_main:
                lookMain(true);
                break;
            case R.id.topic_content_b_middle_nav_last_message:
                lookMain(false);
                break;
            case R.id.topic_content_b_middle_nav_page_index:
                openDrawer(mPageIndex);
                break;
            case R.id.topic_page_b_menu_view:
                PvAnalyticsUtil.createMenuDetailsClickPV();
                // The menu view only shows for topics with menus; the entity must be loaded before
                // the dialog opens.
                if(mTopicContentEntity != null && !mTopicContentEntity.getTopicMenus().isEmpty()) {
                    showMenuDialog(mTopicContentEntity.getTopicMenus());
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Codes 2, JU_BAO_REQUEST_CODE and ISLOGIN_FOR_PRAISE_REQUEST_CODE act only on RESULT_OK.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // 弹出评论框
                case 2:
                    // Request code 2 reopens the comment dialog if the returning user has a name
                    // set (getInitName 0).
                    if (UserHelper.isLogin()
                            && UserHelper.getUser().getInitName() == 0) {
                        showCommentDialog("0", mReplyFloor,mTopicType);
                    }
                    break;
                case JU_BAO_REQUEST_CODE:
                    if (getTopicPageEntity() != null) {
                        CommBrowserActivity.invoke(
                                TopicPageBActivity.this,
                                buildJuBaoUrl(mTopicId, getTopicPageEntity()
                                        .getPostUserId()));
                    }
                    break;
                case ISLOGIN_FOR_PRAISE_REQUEST_CODE:
                    callBack4Praise(getCurrentWebView(), callbackName);
                    setLoginStatus(getCurrentWebView());
                    break;

                default:
                    break;
            }
        }

        // Codes 2000 to 2002 go to the comment dialog whatever the result code.
        if (requestCode == 2000) {
            if (mAHCommentDialog != null) {
                mAHCommentDialog.onActivityResult(requestCode, resultCode, data);
            }
        } else if (requestCode == 2001) {
            if (mAHCommentDialog != null) {
                if (mAHCommentDialog != null)
                    mAHCommentDialog.onActivityResult(requestCode, resultCode, data);
            }
        } else if (requestCode == 2002) {
            if (mAHCommentDialog != null) {
                if (mAHCommentDialog != null)
                    mAHCommentDialog.onActivityResult(requestCode, resultCode, data);
            }
        }
        //Share处理
        if(mShareDrawer != null){
            // Every result also reaches the share drawer.
            mShareDrawer.onActivityResult(this, requestCode, resultCode, data);
        }
    }
    /**
     * Follows or unfollows a user from the header. returncode 0 toasts and stores result.result as
     * the header's new relation level; other codes toast a failure.
     */
    private void followOrUnFollowUser(final  boolean isFollow,int otherUserId){
        if(mFollowOrUnFollowFriendServant==null)mFollowOrUnFollowFriendServant=new FollowOrUnFollowFriendServant();
        mFollowOrUnFollowFriendServant.getRequestParams(isFollow, String.valueOf(otherUserId), new ResponseListener<Result<Integer>>() {
            @Override
            public void onReceiveData(Result<Integer> result, EDataFrom eDataFrom, Object o) {
                if(result.returncode == 0){
                    if(isFollow){
                        AHCustomToast.makeTextShow(TopicPageBActivity.this, 1, "已关注");
                    }else{
                        AHCustomToast.makeTextShow(TopicPageBActivity.this, 1, "已取消");
                    }
                    if(mAdapter != null
                            && mAdapter.getHeader() != null
                            && mAdapter.getHeader().getHeadEntity() != null
                            && mAdapter.getHeader().getHeadEntity().getFollowEntity() != null){
                        mAdapter.getHeader().getHeadEntity().getFollowEntity().setRelationLevel(result.result);
                        mAdapter.notifyItemChanged(0,1);
                    }
                }else{
                    AHCustomToast.makeTextShow(TopicPageBActivity.this, 0, "操作失败");
                }
            }

            @Override
            public void onFailure(AHError error, Object o) {
                super.onFailure(error, o);
                if(error != null && !TextUtils.isEmpty(error.errorMsg)){
                    AHCustomToast.makeTextShow(TopicPageBActivity.this, 2, error.errorMsg);
                }else{
                    AHCustomToast.makeTextShow(TopicPageBActivity.this, 0, "操作失败");
                }
            }
        });
    }

    /**
     *
     * @param bean 点赞bean
     */
    private void zan(TopicPageEntity bean) {
        // Sends the like to both the new and old like services with no listeners. The default logo
        // is used unless the entity has another one. New servant instances replace the fields each
        // call, so onDestroy cancels the latest pair.
        String logUrl = "http://img.example/app/logo180.png";//默认用论坛logo
        if (bean.getLogo() != null && !"http://img.example/app/logo180.png".equals(bean.getLogo())) {
            logUrl = bean.getLogo();
        }
        mClubDianZanServant=new ClubDianZanServant();
        mClubDianZanOldServant=new ClubDianZanOldServant();
        mClubDianZanServant.getRequestParams(logUrl,bean.getPostUserId(),
                bean.getBbsId(),bean.getBbsType(),bean.getTopicId(),
                "", TextUtils.isEmpty(bean.getTitle()),bean.getImgs() != null && !bean.getImgs().isEmpty(),
                        bean.isHasClubVideo(), null);
        mClubDianZanOldServant.getRequestParams(bean.getTopicId()+"",null);
    }
    /**
     * 显示回复框
     *
     * @param replyId      回复的id
     * @param replyFloor   楼层
     * @param topicType    1=答案
     */
    private void showCommentDialog(String replyId,int replyFloor,int topicType) {
        // Checks run in order: login (request LOGIN_REQUEST_CODE), phone binding, then getInitName(), which must
        // be 0 or the set-username page opens instead. Only after that is the draft checked.
        if (!UserHelper.isLogin()) {
            PluginUtil.launchLoginForResult(TopicPageBActivity.this,
                    LOGIN_REQUEST_CODE);
        } else if (UserHelper.getPhoneAuth()) {
            if (UserHelper.getUser().getInitName() == 0) {
                // A draft for this topic and floor that is still uploading blocks a second dialog.
                ReplyCacheEntity cacheEntity = ClubDraftDb.getInstance().getReplayDraftInfo(mTopicId, replyFloor);
                if(cacheEntity != null && cacheEntity.isUploading()){
                    AHCustomToast.makeTextShow(TopicPageBActivity.this,0 ,"正在发送中，请稍候再试");
                }else {
                    int type = 0;
                    // Answer mode needs topicType 1 and a floor of 0 or less: topicType 1 with
                    // floor 0 gives type 1, floor 5 gives type 0.
                    if (1==topicType & 0 >= replyFloor) {
                        // 不等于0还是按回复发
                        type = 1;
                    }
                    ReplyTopicEntity reply = new ReplyTopicEntity();
                    reply.setReplyid(replyId);
                    reply.setBbsId(mBbsId);
                    reply.setTopicId(mTopicId);
                    reply.setFloor(replyFloor);
                    // A new dialog each time; this activity receives its callbacks, and a saved
                    // draft is restored into it.
                    mAHCommentDialog = new AHClubCommentDialog(TopicPageBActivity.this).setReplyTopicEntity(reply);
                    // 本页的dialog设置点击框外无效
                    mAHCommentDialog.setCancelable(false);
                    mAHCommentDialog.setDialogListener(TopicPageBActivity.this);
                    if(cacheEntity != null){
                        mAHCommentDialog.setCacheData(cacheEntity);
                    }
                    mAHCommentDialog.setDialogType(type);
                    mAHCommentDialog.show();
                    mAHCommentDialog.setSyncTextVisible(true);
                }
            } else {
                IntentHelper
                        .invokeActivity(
                                this,
                                new Intent(Intent.ACTION_VIEW, Uri
                                        .parse("autohome://login/setusername")));
            }
        } else {
                //未绑定手机，去绑定
                UserHelper.invokeBindPhone();
        }
    }


    /**
     * 显示目录弹窗
     */
    private void showMenuDialog(List<TopicContentMenuEntity> menus) {
        // Built once from the first menus. Tapping a menu item on page 1 scrolls to its card; on a
        // later page the card list is rebuilt by getLookMain, which scrolls and dismisses after
        // loading.
        if (mMenuDialog == null) {
            mMenuDialog = new TopicPageBMenuDialog(this, menus);
            mMenuDialog.setMenuItemClickListener(new TopicPageBMenuDialog.TopicContentBMenuOnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id, TopicContentMenuEntity entity) {
                    // 根据position 选择指定的单个楼或者楼中楼，进行定位；
                    if (mLayoutManager != null && entity != null) {
                        if (mPageIndex == 1) {
                            mLayoutManager.scrollToPositionWithOffset(entity.getPosition(), ScreenUtils.dpToPxInt(TopicPageBActivity.this,30));
                            mMenuDialog.dismiss();
                        } else {
                            mPageIndex = 1;
                            resetView(mContentRefreshView);
                            resetView(mReplyRefreshView);
                            resetView(mReplyRefreshView1);

                            getLookMain(true, entity.getPosition());
                        }
                    }
                }
            });
        }

        // On page 1 the dialog learns the first visible card, falling back to a partly visible one
        // when none is fully visible.
        if (mLayoutManager != null && mPageIndex <= 1) {
            int firstPosition = mLayoutManager.findFirstCompletelyVisibleItemPosition();
            if (firstPosition == RecyclerView.NO_POSITION) {
                firstPosition = mLayoutManager.findFirstVisibleItemPosition();
            }
            mMenuDialog.setFirstVisiblePosition(firstPosition);
        }

        if (!mMenuDialog.isShowing()) {
            mMenuDialog.show();
        }
    }

    /**
     * 显示操作弹窗
     */
    private void showOperationDialog() {
        // Built once; manager visibility and HTML versus card font handling are settled at that
        // first call.
        if (mOperationDialog == null) {
            mOperationDialog = new TopicPageBottomSheetDialog(this);
            mOperationDialog.setPictureModeGone();
            if(isVisibleManage){
                mOperationDialog.setBanzhuVisibility(View.VISIBLE);
                mOperationDialog.setBanzhuClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mOperationDialog.dismiss();
                        mManagerUpDrawer.openDrawer();
                    }
                });
            }else {
                mOperationDialog.setBanzhuVisibility(View.GONE);
            }
            mOperationDialog.setAuthorClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mOperationDialog.dismiss();

                    TopicPageEntity pageEntity = getTopicPageEntity();
                    if (pageEntity != null) {
                        PluginUtil.viewUserDetailInfo(TopicPageBActivity.this,
                                String.valueOf(pageEntity.getPostUserId()),
                                pageEntity.getPostUserName(),
                                "14");
                    }
                    PvAnalyticsUtil.createPageMore("1", String.valueOf(mTopicId));
                }
            });
            if (mTopicContentEntity != null && mTopicContentEntity.getHtmlType()) {
                mOperationDialog.setOnFontSizeChangeListener(new FontSizeItemView.OnChangeListener() {
                    @Override
                    public void onChanged(int currentType) {
                        // Slider positions 0, 1 and 2 map to small, normal and big in the page,
                        // i.e. codes 2, 0 and 1 of setFontSizeForPage.
                        switch (currentType) {
                            case 0:
                                setFontSizeForPage(getCurrentWebView(), 2);
                                PvAnalyticsUtil.createPageMore("3", String.valueOf(mTopicId));
                                break;
                            case 1:
                                setFontSizeForPage(getCurrentWebView(), 0);
                                PvAnalyticsUtil.createPageMore("4", String.valueOf(mTopicId));
                                break;
                            case 2:
                                setFontSizeForPage(getCurrentWebView(), 1);
                                PvAnalyticsUtil.createPageMore("5", String.valueOf(mTopicId));
                                break;
                            default:
                                break;
                        }
                    }
                });
            } else {
                mOperationDialog.setOnFontSizeChangeListener(new FontSizeItemView.OnChangeListener() {
                    @Override
                    public void onChanged(int currentType) {
                        // Card topics set text sizes 15, 18 and 20 and redraw all cards.
                        if (mAdapter != null) {
                            switch (currentType) {
                                case 0:
                                    mAdapter.setTextSize(15);
                                    PvAnalyticsUtil.createPageMore("3", String.valueOf(mTopicId));
                                    break;
                                case 1:
                                    mAdapter.setTextSize(18);
                                    PvAnalyticsUtil.createPageMore("4", String.valueOf(mTopicId));
                                    break;
                                case 2:
                                    mAdapter.setTextSize(20);
                                    PvAnalyticsUtil.createPageMore("5", String.valueOf(mTopicId));
                                    break;
                                default:
                                    break;
                            }

                            mAdapter.notifyDataSetChanged();
                        }
                    }
                });
            }
            mOperationDialog.setOnSkinModeSwitchChangeListener(new SwitchItemView.OnSwitchChangeListener() {
                @Override
                public void onSwitch(CompoundButton v, boolean isOn) {
                    if (isOn) {
                        // Skin mode is 1 when on, 0 when off.
                        DataSourceUtil.setSkinMode(1);
                    } else {
                        DataSourceUtil.setSkinMode(0);
                    }
                    PvAnalyticsUtil.createPageMore("2", String.valueOf(mTopicId));
                }
            });

            mOperationDialog.setJuBaoClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOperationDialog.dismiss();
                    PvAnalyticsUtil.createPageMore("6", String.valueOf(mTopicId));
                    // A guest is sent to login with request code JU_BAO_REQUEST_CODE. A signed-in user without
                    // phone verification is sent to bind a phone. Only a verified user reaches the
                    // report page.
                    if (!UserHelper.isLogin()) {
                        PluginUtil.launchLoginForResult(TopicPageBActivity.this, JU_BAO_REQUEST_CODE);
                    } else {
                        if (UserHelper.getPhoneAuth()) {
                            if (getTopicPageEntity() != null) {
                                CommBrowserActivity.invoke(TopicPageBActivity.this, buildJuBaoUrl(mTopicId,
                                        getTopicPageEntity().getPostUserId()));
                            }
                        } else {
                            UserHelper.invokeBindPhone();
                        }
                    }
                }
            });
        }

        if (!mOperationDialog.isShowing()) {
            mOperationDialog.show();
        }
    }

    /**
     * Page entity from the latest top info, or null before it arrives.
     */
    private TopicPageEntity getTopicPageEntity() {
        if (mTopicMixTopInfoEntity != null && mTopicMixTopInfoEntity.getPageEntity() != null) {
            return mTopicMixTopInfoEntity.getPageEntity();
        }
        return null;
    }

    /**
     * Appends the topic id as objId, sub-object 0 and the accused member id to the report page
     * address.
     */
    private String buildJuBaoUrl(int topicId, int userId) {
        StringBuffer sbff = new StringBuffer();
        sbff.append("https://jubao.m.calbedor.com.cn/ComplaintMain/CreateCom/?cfgid=4&appId=1002");
        sbff.append("&objId=").append(topicId);
        sbff.append("&subObjId=").append(0);
        sbff.append("&AccusedMId=").append(userId);
        sbff.append("&isApp=1");
        sbff.append("&autohome=1");

        return sbff.toString().trim();
    }

    @Override
    protected void onPause() {
        super.onPause();
        PageTimeUtils.getInstance().pagePause(this);
        if (mShareDrawer != null)
            mShareDrawer.onPause();
        if (null != mARFloatViewHandler) {
            mARFloatViewHandler.onPause();
        }
        // Marks the page as left so onResume begins a new page-view event.
        isLeaveUser = true;
        UmsAgent.postPVEnd(this, "club_topic_page".concat("_pv"), "club_topic_page");
    }

    /**
     * 管理操作PV
     */
    private ClubUmsParam generatePVEventForManager(String operation) {
        // Maps the moderator operation name to a type id from 1 to 5; unknown names give 0.
        int typeId = 0;
        switch (operation) {
            case "删除":
                typeId = 1;
                break;
            case "置顶":
                typeId = 2;
                break;
            case "取消置顶":
                typeId = 3;
                break;
            case "设置精华":
                typeId = 4;
                break;
            case "取消精华":
                typeId = 5;
                break;
        }
        ClubUmsParam params = new ClubUmsParam();
        params.put("userid", String.valueOf(UmsAnalytics.getUserId()), 1);
        params.put("typeid", String.valueOf(typeId), 2);
        return params;
    }

    /**
     * Only the delete and set-digest operations are also recorded as user behavior, with codes 2
     * and 4.
     */
    private void reportPvEvent(String operation) {
        switch (operation) {
            case "删除":
                PvAnalyticsUtil.createPvParamsForUserBehavior(2, UmsAnalytics.getUserId(), 0, 0, mTopicId);
                break;
            case "设置精华":
                PvAnalyticsUtil.createPvParamsForUserBehavior(4, UmsAnalytics.getUserId(), 0, 0, mTopicId);
                break;
        }
    }

    /**
     * Configures and opens the share drawer. attr carries the card fields, each value URI-encoded.
     * SharePlatform.Wechatfriends is intercepted to share a generated long image; other platforms
     * pass through intercept, which tags the content URL.
     */
    private void openShareDrawer(TopicPageEntity entity) {
        if (entity != null) {
            final String title = TextUtils.isEmpty(entity.getTitle()) ? "" : entity.getTitle();
            final String coverImageUrl = TextUtils.isEmpty(entity.getLogo()) ? "" : entity.getLogo();
            String targetUrl = TextUtils.isEmpty(entity.getShareUrl()) ? "" : entity.getShareUrl();

            // Scheme that reopens this topic, encoded into attr.
            String schemeUrl = "autohome://club/topicdetail" + "?pageid=" + entity.getTopicId() +
                    "&title=" + (TextUtils.isEmpty(title) ? "" : Uri.encode(title)) + "&bbsid=" + mBbsId + "&bbstype=" + entity.getBbsType();

            StringBuilder attr = new StringBuilder();
            attr.append("type=1");
            attr.append("&objid=" + entity.getTopicId());
            attr.append("&title=" + (TextUtils.isEmpty(title) ? "" : Uri.encode(title)));
            attr.append("&subtitle1=");
            attr.append("&subtitle2=");
            attr.append("&coverimg=" + (TextUtils.isEmpty(coverImageUrl) ? "" : Uri.encode(coverImageUrl)));
            attr.append("&jumpurl=" + (TextUtils.isEmpty(targetUrl) ? "" : Uri.encode(targetUrl)));
            attr.append("&schemeurl=" + Uri.encode(schemeUrl));
            attr.append("&footertext=" + Uri.encode("点击查看帖子详情"));
            attr.append("&attr=");

            final ShareInfoBean shareInfoBean = new ShareInfoBean(title, title,
                    targetUrl,
                    attr.toString(), entity.getLogo());

            HashSet<SharePlatform> mPlatforms = new HashSet<>();
            mPlatforms.add(SharePlatform.CarFriend);
            mPlatforms.add(SharePlatform.Wechat);
            mPlatforms.add(SharePlatform.Wechatfriends);
            mPlatforms.add(SharePlatform.QQ);
            mPlatforms.add(SharePlatform.QQzone);
            mPlatforms.add(SharePlatform.Sina);
            mPlatforms.add(SharePlatform.Alipay);

            mShareDrawer.setPlatforms(mPlatforms);

            mShareDrawer.setItemClickInterceptor(new AHShareItemAdapter.ItemClickInterceptor() {

                @Override
                public boolean onInterceptShare(SharePlatform platform, int rivision) {
                    // Only Wechatfriends is intercepted; doInterceptShare then checks the network,
                    // shows progress and first confirms a QR code can be fetched before
                    // initShareImage fetches it again and builds the image.
                    return platform == SharePlatform.Wechatfriends;
                }

                @Override
                public void doInterceptShare(final AHBaseShare ahBaseShare, final ShareInfoBean shareBean, SharePlatform platform) {
                    PvAnalyticsUtil.postShareTypePv(String.valueOf( 7), String.valueOf(mTopicId), String.valueOf(3));
                    //判断有网没网的情况
                    if (!NetUtil.CheckNetState()) {
                        AHCustomToast.makeTextShow(TopicPageBActivity.this, Toast.LENGTH_SHORT, "无法连接到网络，请稍后再试");
                        return;
                    }
                    if (mShareSRCodeServant == null) {
                        mShareSRCodeServant = new ShareSRCodeServant();
                    }
                    showProgressDialog();
                    mShareSRCodeServant.getRequestParams(TopicPageBActivity.this, mTopicId, new ResponseListener<Result<String>>() {
                        @Override
                        public void onReceiveData(Result<String> stringResult, EDataFrom eDataFrom, Object o) {
                            //获取二维码成功
                            initShareImage(mTopicId ,ahBaseShare, shareBean);
                        }

                        @Override
                        public void onFailure(AHError ahError, Object o) {
                            hideProgressDialog();
                            AHCustomToast.makeTextShow(TopicPageBActivity.this, Toast.LENGTH_SHORT, "分享失败");
                        }
                    });
                }
            });

            mShareDrawer.setShareInfo(shareInfoBean, new AHBaseShareDrawer.ShareClickInteceptor() {
                @Override
                public void intercept(SharePlatform pPlatform, ShareInfoBean shareInfoBean) {
                    HashMap<String, String> params = new HashMap<>();
                    switch (pPlatform) {
                        case CarFriend:
                            params.put("go", String.valueOf(SharePlatform.CarFriend.value()));
                            PvAnalyticsUtil.postShareTypePv(String.valueOf(7), String.valueOf(mTopicId), String.valueOf(9));
                            break;
                        case Wechat:
                            params.put("go", String.valueOf(SharePlatform.Wechat.value()));
                            // Wechat shares switch to type 6 with a mini-program target;
                            // Wechatfriends uses type 2.
                            shareInfoBean.type = 6;
                            shareInfoBean.intentUrl = generateMiniProgramIntentUrl();
                            PvAnalyticsUtil.postShareTypePv(String.valueOf(7), String.valueOf(mTopicId), String.valueOf(2));
                            break;
                        case Wechatfriends:
                            params.put("go", String.valueOf(SharePlatform.Wechatfriends.value()));
                            shareInfoBean.setType(2);
                            PvAnalyticsUtil.postShareTypePv(String.valueOf(7), String.valueOf(mTopicId), String.valueOf(3));
                            break;
                        case QQ:
                            params.put("go", String.valueOf(SharePlatform.QQ.value()));
                            PvAnalyticsUtil.postShareTypePv(String.valueOf(7), String.valueOf(mTopicId), String.valueOf(1));
                            break;
                        case QQzone:
                            params.put("go", String.valueOf(SharePlatform.QQzone.value()));
                            PvAnalyticsUtil.postShareTypePv(String.valueOf(7), String.valueOf(mTopicId), String.valueOf(5));
                            break;
                        case Alipay:
                            params.put("go", String.valueOf(SharePlatform.Alipay.value()));
                            PvAnalyticsUtil.postShareTypePv(String.valueOf(7), String.valueOf(mTopicId), String.valueOf(8));
                            break;
                        case Sina:
                            params.put("go", String.valueOf(SharePlatform.Sina.value()));
                            PvAnalyticsUtil.postShareTypePv(String.valueOf(7), String.valueOf(mTopicId), String.valueOf(0));
                            break;
                        default:
                            break;
                    }
                    // Every platform adds cont=4 and its go value to the content URL.
                    params.put("cont", "4");
                    AHShare ahShare = new AHShare(TopicPageBActivity.this);
                    shareInfoBean.contentUrl = ahShare.generateUrl(shareInfoBean.contentUrl, params);
                }
            }, new AHBaseShareDrawer.ShareCallback() {
                @Override
                public void onStart(SharePlatform sharePlatform) {
                }

                @Override
                public void onError(SharePlatform sharePlatform, Throwable throwable) {
                    Log.i("860share", "onError");
                }

                @Override
                public void onComplete(SharePlatform pPlatform) {
                    Log.i("860share", "onComplete");
                    // Success codes match the click codes; an unknown platform reports -1.
                    int shareType = -1;
                    switch (pPlatform) {
                        case CarFriend:
                            shareType = 9;
                            break;
                        case Wechat:
                            shareType = 2;
                            break;
                        case Wechatfriends:
                            shareType = 3;
                            break;
                        case QQ:
                            shareType = 1;
                            break;
                        case QQzone:
                            shareType = 5;
                            break;
                        case Alipay:
                            shareType = 8;
                            break;
                        case Sina:
                            shareType = 0;
                            break;
                        default:
                            break;
                    }
                    PvAnalyticsUtil.postShareSuccessPv(String.valueOf(7), String.valueOf(mTopicId), String.valueOf(shareType));
                }


                @Override
                public void onCancel(SharePlatform sharePlatform) {
                    Log.i("860share", "onCancel");
                }
            });
            mShareDrawer.openDrawer();

            // 分享PV统计
             PvAnalyticsUtil.RecordShareClickPV(7, mTopicId);
        }
    }
    private static final JoinPoint.StaticPart ajc$tjp_2 = null;

    /**
     * Starts the long-image share. The latch counts each post image plus QR code and avatar, so 3
     * images give 5. Then the QR code URL is requested and the bitmaps are loaded.
     */
    private void initShareImage(final int topicId, final AHBaseShare ahBaseShare, final ShareInfoBean shareInfoBean) {
        if (mShareSRCodeServant == null) {
            mShareSRCodeServant = new ShareSRCodeServant();
        }

        if (mTopicMixTopInfoEntity != null && mTopicMixTopInfoEntity.getPageEntity() != null
                && mTopicMixTopInfoEntity.getPageEntity().getImgs() != null) {
            //用户自带的图片的数量+二维码图片count+用户头像count
            mCountDownLatch = new CountDownLatch(mTopicMixTopInfoEntity.getPageEntity().getImgs().size() + 2);
        } else {
            mCountDownLatch = new CountDownLatch(2);
        }
        mShareSRCodeServant.getRequestParams(this, topicId, new ResponseListener<Result<String>>() {
            @Override
            public void onReceiveData(Result<String> stringResult, EDataFrom eDataFrom, Object o) {
                // An empty QR URL aborts the share.
                if (!TextUtils.isEmpty(stringResult.result)) {
                    //加载二维码图片的链接
                    loadShareImage(stringResult.result, ahBaseShare, shareInfoBean);
                } else {
                    hideProgressDialog();
                    AHCustomToast.makeTextShow(TopicPageBActivity.this, 0, "分享失败");
                }
            }

            @Override
            public void onFailure(AHError error, Object tag) {
                hideProgressDialog();
                AHCustomToast.makeTextShow(TopicPageBActivity.this, 0, "分享失败");
            }
        });
    }

    /**
     * Loads post images, avatar and QR code at 560 by 480 in RGB_565. Each load counts the latch
     * down; the load that brings it to 0 builds and shares the image, provided the QR bitmap is
     * present.
     */
    private void loadShareImage(String stringResult, final AHBaseShare ahBaseShare, final ShareInfoBean shareInfoBean) {
        //初始化图片的宽高
        AHResizeOptions mAhResizeOptions = new AHResizeOptions(560, 480, Bitmap.Config.RGB_565);
        if (mTopicMixTopInfoEntity != null) {
            if (mTopicMixTopInfoEntity.getPageEntity() != null) {
                TopicPageEntity topicPageEntity = mTopicMixTopInfoEntity.getPageEntity();
                if (topicPageEntity.getImgs() != null) {
                    List<String> imgs = mTopicMixTopInfoEntity.getPageEntity().getImgs();
                    int size = imgs.size();
                    for (int i = 0; i < size; i++) {
                        //加载帖子中的图片
                        String picUrl = imgs.get(i);
                        AHPictureHelper.getInstance().loadBitmap(picUrl, mAhResizeOptions, new BitmapLoadListener() {
                            @Override
                            public void onSuccess(String imageUri, Bitmap loadedImage) {
                                bitmapList.add(new ShareImageBitmapBean(loadedImage));
                                mCountDownLatch.countDown();
                                if (mCountDownLatch.getCount() == 0) {
                                    if (mQrBitmap != null) {
                                        hideProgressDialog();
                                        ahBaseShare.shareToWechatFriends(initBitmapShare(shareInfoBean, mQrBitmap, mUserBitmap));
                                    }
                                }

                            }

                            @Override
                            public void onFailure(String imageUri, Throwable failureCause) {
                                // A failed post image is replaced by the default logo, flagged
                                // true, so the count still completes.
                                bitmapList.add(new ShareImageBitmapBean(AHBitmapFactory.decodeResource(TopicPageBActivity.this.getResources(), R.drawable.logo_default_big), true));
                                mCountDownLatch.countDown();
                                if (mCountDownLatch.getCount() == 0) {
                                    if (mQrBitmap != null) {
                                        hideProgressDialog();
                                        ahBaseShare.shareToWechatFriends(initBitmapShare(shareInfoBean, mQrBitmap, mUserBitmap));
                                    }
                                }
                            }
                        });
                    }
                }
                //下载用户头像
                AHPictureHelper.getInstance().loadBitmap(topicPageEntity.getPostUserPic(), mAhResizeOptions, new BitmapLoadListener() {
                    @Override
                    public void onSuccess(String imageUri, Bitmap loadedImage) {
                        // A missing avatar falls back to the default user picture.
                        mUserBitmap = loadedImage == null ? AHBitmapFactory.decodeResource(TopicPageBActivity.this.getResources(), R.drawable.userpic_default) : loadedImage;
                        mCountDownLatch.countDown();
                        if (mCountDownLatch.getCount() == 0) {
                            if (mQrBitmap != null) {
                                hideProgressDialog();
                                ahBaseShare.shareToWechatFriends(initBitmapShare(shareInfoBean, mQrBitmap, mUserBitmap));
                            }
                        }
                    }

                    @Override
                    public void onFailure(String imageUri, Throwable failureCause) {
                        mUserBitmap = AHBitmapFactory.decodeResource(TopicPageBActivity.this.getResources(), R.drawable.userpic_default);
                        mCountDownLatch.countDown();
                        if (mCountDownLatch.getCount() == 0) {
                            if (mQrBitmap != null) {
                                hideProgressDialog();
                                ahBaseShare.shareToWechatFriends(initBitmapShare(shareInfoBean, mQrBitmap, mUserBitmap));
                            }
                        }
                    }
                });
            }
        }

        //下载二维码图片
        AHPictureHelper.getInstance().loadBitmap(stringResult, mAhResizeOptions, new BitmapLoadListener() {
            @Override
            public void onSuccess(String imageUri, Bitmap loadedImage) {
                mQrBitmap = loadedImage;
                mCountDownLatch.countDown();
                if (mCountDownLatch.getCount() == 0) {
                    hideProgressDialog();
                    ahBaseShare.shareToWechatFriends(initBitmapShare(shareInfoBean, mQrBitmap, mUserBitmap));
                }
            }

            @Override
            public void onFailure(String imageUri, Throwable failureCause) {
                // A QR failure aborts the share and discards the collected images.
                hideProgressDialog();
                AHCustomToast.makeTextShow(TopicPageBActivity.this, 0, "分享失败");
                bitmapList.clear();
            }
        });
    }

    /**
     * 初始化长图微信分享的信息
     * 生成长图并写入shareInfoBean的缩略图路径
     */
    private ShareInfoBean initBitmapShare(ShareInfoBean shareInfoBean, Bitmap QrBitmap, Bitmap mUserBitmap) {
        ShareImageBean shareImageBean = new ShareImageBean();
        if (mUserBitmap == null) {
            mUserBitmap = AHBitmapFactory.decodeResource(getResources(), R.drawable.userpic_default);
        }
        if (mTopicMixTopInfoEntity != null) {
            if (mTopicMixTopInfoEntity.getPageEntity() != null) {
                TopicPageEntity pageEntity = mTopicMixTopInfoEntity.getPageEntity();
                shareImageBean.setClubType(pageEntity.getBbsName());
                shareImageBean.setComment(pageEntity.getReplyCounts());
                shareImageBean.setPrize(NumberFormatUtil.parseInt(pageEntity.getZan(), 0));
                shareImageBean.setPageviews(NumberFormatUtil.parseInt(pageEntity.getViewCount(), 0));
                shareImageBean.setName(pageEntity.getPostUserName());
                shareImageBean.setTopicTitle(pageEntity.getTitle());
                shareImageBean.setTopicBody(pageEntity.getSummary());
                shareImageBean.setPublishTime(pageEntity.getPostTime());
            }
        }

        shareImageBean.setImageList(bitmapList);
        shareImageBean.setQRCodeImage(QrBitmap);
        shareImageBean.setUserHead(mUserBitmap);
        ShareImageUtils.Builder builder = new ShareImageUtils.Builder(TopicPageBActivity.this)
                .initView(ScreenUtils.getScreenWidth(TopicPageBActivity.this), ScreenUtils.getScreenHeight(TopicPageBActivity.this))
                .initData(shareImageBean);
        // topicType 1 adds the digest mark to the image.
        if (mTopicContentEntity != null) {
            //1表示含有晶
            builder.initJing(mTopicContentEntity.getTopicType() == 1 ? true : false);
        }
        ShareImageUtils build = builder.build();
        String thumbImg = build.getImagePath();
        shareInfoBean.thumbImg = thumbImg;
        shareInfoBean.setType(2);
        bitmapList.clear();
        return shareInfoBean;
    }

    /**
     * 生成目标小程序内跳链接
     */
    private String generateMiniProgramIntentUrl() {
        // JSON with the mini-program path for this topic and the program user name.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("path", "view/club/detail/detail?id=" + mTopicId + "&type=0");
            jsonObject.put("userName", "YOUR_MINI_PROGRAM_USERNAME");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    private void showProgressDialog() {
        // The dialog cannot be cancelled by back or outside taps; only hideProgressDialog closes
        // it.
        mProgressDialog = AHCustomProgressDialog.show(this, "正在生成......");
        mProgressDialog.setCancelable(false);
        mProgressDialog.setCanceledOnTouchOutside(false);
    }

    private void hideProgressDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
    }

    /**
     * type为0时添加收藏，为1时添加浏览历史
     */
    private boolean addFavorite(int type) {
        boolean isOk = false;
        FavoritesDBEntity fadbEntity = new FavoritesDBEntity();
        fadbEntity.setTypeId(5);
        fadbEntity.setAction(0);
        fadbEntity.setContentId(mTopicId);
        fadbEntity.setIsHistory(0);
        fadbEntity.setIsSync(0);

        Posts posts = new Posts();
        posts.setId(mTopicId);
        TopicPageEntity topicPageEntity = getTopicPageEntity();
        if (topicPageEntity != null) {
            posts.setName(topicPageEntity.getTitle());
            posts.setBbsid(topicPageEntity.getBbsId());
            posts.setBbstype(topicPageEntity.getBbsType());
            posts.setUserName(topicPageEntity.getPostUserName());
            posts.setImage(topicPageEntity.getPostUserPic());
            posts.setvType(topicPageEntity.getvType());
            posts.setAuthSeries(topicPageEntity.getAuthSeries());
            posts.setHistoryReplyCount(topicPageEntity.getReplyNumber());
            posts.setPublishTime(topicPageEntity.getPostTime());
            // Several fields are set twice under different names, such as userName and nickname,
            // or publishTime and timestamp.
            posts.setUserId("" + topicPageEntity.getPostUserId());
            posts.setNickname(topicPageEntity.getPostUserName());
            posts.setHeadimg(topicPageEntity.getPostUserPic());
            posts.setVtype(topicPageEntity.getvType());
            posts.setAuthseries(topicPageEntity.getAuthSeries());
            posts.setReplycount(topicPageEntity.getReplyNumber());
            posts.setTimestamp(topicPageEntity.getPostTime());
            posts.setMemberid(topicPageEntity.getPostUserId());


            Gson gson = new Gson();
            fadbEntity.setContent(gson.toJson(posts));


            if (type == 0) {
                isOk = ClubFavoriteDb.getInstance().insertFavorite(fadbEntity);
                if (isOk && UserHelper.isLogin() && NetUtil.CheckNetState()) { //已经成功添加
                    ClubFavoritieServantManager.getInstance().syncClubFavorite(5);
                }
            } else if (type == 1) {
                ClubHistoryDb.getInstance().insertClubHistory(5, mTopicId, gson.toJson(posts));
            }
        }
        // Only the favorite path can report success; history writes return false.
        return isOk;
    }

    //将论坛信息添加到浏览历史
    private void addClub2History(int bbsId, String bbsName, String bbsType, String bbsImageUrl) {
        // Skips invalid forums. An existing type 4 row keeps its stored count and is updated with
        // the new time; a new row starts at count 1.
        if (bbsId <= 0 || TextUtils.isEmpty(bbsName) || TextUtils.isEmpty(bbsType))
            return;
        ClubHistoryDb clubHistoryDb = ClubHistoryDb.getInstance();
        if (clubHistoryDb != null) {
            Club club = new Club();
            club.setId(bbsId);//论坛的id
            club.setName(bbsName);//论坛的名称
            club.setBbstype(bbsType);//论坛的类型
            club.setTime(StringUtil.getCurrentTime());
            club.setClubImg(bbsImageUrl);//论坛的图片
            boolean isExist = clubHistoryDb.clubHistoryIsExist(4, bbsId);
            if (isExist) {
                HistoriesDBEntity entity = clubHistoryDb.getClubHistoryByContentId(bbsId);
                String content = entity.getContent();
                try {
                    JSONObject jo = new JSONObject(content);
                    int count = jo.optInt("count");//访问的次数
                    club.setCount(count);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                clubHistoryDb.updateClubHistory(new Gson().toJson(club), 4, bbsId);
            } else {
                club.setCount(1);
                clubHistoryDb.insertClubHistory(4, bbsId, new Gson().toJson(club));
            }
        }
    }

    @Override
    public void finish() {
        // Every finish, including back, returns RESULT_OK with the last followed user id and
        // operation.
        Intent retIntent = new Intent();
        retIntent.putExtra("userId", tId);
        retIntent.putExtra("followOperation", followOperation);
        setResult(RESULT_OK, retIntent);
        super.finish();
    }

    /**
     * 通知h5登录状态
     */
    private void setLoginStatus(WebView webView) {
        // Calls the page's OnLogin with token and user id when logged in.
        if (UserHelper.isLogin() && webView != null) {
            String funstr = ("javascript:OnLogin('" + UserHelper.getUser().getUserToken() + "','" + UserHelper.getUser().getUserId() + "')").trim();
            webView.loadUrl(funstr);
        }
    }

    /**
     * 设置横竖屏
     * 1竖屏显示，0横屏显示
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void setPortraitScreen(int screenOriention) {
        // 0 goes landscape with the status bar hidden, only from portrait; 1 returns to portrait
        // with system UI visible, only from landscape.
        switch (screenOriention) {
            case 0:
                if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                    getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
                    this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }
                break;
            case 1:
                if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                    getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
                    this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Visit-path tracing runs before super.onDestroy.
        VisitPathTracer.aspectOf().onActivityDestroyBefore(Factory.makeJP(ajc$tjp_2, this, this));
        super.onDestroy();
        if (handler != null) {
            // Queued messages with what WAIT_WHAT are removed so they do not run against a destroyed
            // activity.
            handler.removeMessages(WAIT_WHAT);
        }
        // Matches the registration made in onCreate.
        ReplyUploadJobTools.getInstance().removeReceive(this);

        // Each servant field that was created is cancelled.
        if (mGetTopicContentServant != null) {
            mGetTopicContentServant.cancel();
        }

        if (mFollowOrUnfollowSubcribeAccountServant != null) {
            mFollowOrUnfollowSubcribeAccountServant.cancel();
        }

        if (mTopicPageManagerOpServant != null)
            mTopicPageManagerOpServant.cancel();
        if (mShareSRCodeServant != null)
            mShareSRCodeServant.cancel();
        if (mClubDianZanServant != null)
            mClubDianZanServant.cancel();
        if (mClubDianZanOldServant != null)
            mClubDianZanOldServant.cancel();
        if (mFollowOrUnFollowFriendServant != null)
            mFollowOrUnFollowFriendServant.cancel();
        if (mGetTopicMixTopInfoServant != null)
            mGetTopicMixTopInfoServant.cancel();
        if (mGetTopicMixEndInfoServant != null)
            mGetTopicMixEndInfoServant.cancel();
        if (mGetTopicReplyHtmlServant != null) {
            mGetTopicReplyHtmlServant.cancel();
        }
    }

    /**
     * Sends page timing with the given type and reason on every call. The reflective start-time
     * report runs once: mIsReport is set only after the invoke succeeds, so a failure lets the
     * next call try again.
     */
    private synchronized void uploadLog(String webViewPageTime, int reason) {
        if (point != null && localStartTime > 0) {
            point.put("fragment16Club", System.currentTimeMillis() - localStartTime);
        }
        PageTimeUtils.getInstance().pageType(this, webViewPageTime);
        PageTimeUtils.getInstance().pageHudongCode(this, reason);
        PageTimeUtils.getInstance().upload(this);

        try {
            if (!mIsReport && point != null) {
                // newVersion is 1 for the B layout, else -1; webViewNetSuccessClub is 1 for push
                // launches, else -1.
                point.put("newVersion", ABTestUtil.getTopicPage().equalsIgnoreCase("B") ? 1L : -1L);
                point.put("webViewNetSuccessClub", mIsPush ? 1L : -1L);
                //反射调用启动耗时上报
                Class<?> mainActivityInitClass = Class.forName("com.miravex.autohome.util.MainActivityInit");
                Method pushInvokeCostTimeReport = mainActivityInitClass.getDeclaredMethod("pushInvokeCostTimeReport", Activity.class, Map.class);
                pushInvokeCostTimeReport.invoke(null, this, point);
                mIsReport = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 悬浮球开关：AB开关为on，且不是平板、不是折叠屏
     */
    private boolean getFloatBallEnableFlag(Activity activity) {
        String sdkABVersionSync = SdkUtil.getSdkABVersionSync("float_ball_switch");
        return "on".equals(sdkABVersionSync) && !AHPadAdaptUtil.isPad(activity) && !AHPadAdaptUtil.isFoldable(activity);
    }

    /**
     * Follows when the level is 0 or 2 and unfollows otherwise. On success the page gets the new
     * level, 0 to 1, 1 to 0, 2 to 3, 3 to 2; tId and followOperation are set for finish and a
     * broadcast announces the change.
     */
    private void setFollowOrUnFollow(final String uid, final int relationlevel, final AHBaseWebView webview) {
        final boolean isFollow;
        if (0 == relationlevel || 2 == relationlevel) {
            isFollow = true;
            PvAnalyticsUtil.createPVFollow(0, uid, String.valueOf(mTopicId));
        } else {
            isFollow = false;
            PvAnalyticsUtil.createPVFollow(1, uid, String.valueOf(mTopicId));
        }
        // 执行关注接口
        FollowOrUnfellowFriendsServant request = new FollowOrUnfellowFriendsServant();
        request.getRequestParams(uid, isFollow, new ResponseListener<CommonResultEntity>() {

            @Override
            public void onReceiveData(CommonResultEntity result, EDataFrom from, Object resverd) {
                // Skips everything once the activity is finishing.
                if (!isFinishing()) {
                    tId = NumberFormatUtil.parseInt(uid);
                    final int VAL_FOLLOW = 1;  // 关注
                    final int VAL_UNFOLLOW = 2;  // 取消关注
                    int followStatus = 0;
                    switch (relationlevel) {
                        case 0:
                            followStatus = 1;
                            followOperation = VAL_FOLLOW;
                            break;
                        case 1:
                            followStatus = 0;
                            followOperation = VAL_UNFOLLOW;
                            break;
                        case 2:
                            followStatus = 3;
                            followOperation = VAL_FOLLOW;
                            break;
                        case 3:
                            followStatus = 2;
                            followOperation = VAL_UNFOLLOW;
                            break;
                        default:
                            break;
                    }
                    webview.loadUrl("javascript:changeAttentionStatus('" + followStatus + "')");
                    Intent intent = new Intent();
                    intent.setAction("com.calbedor.plugin.club.ACTION_NOTIFY_ATTENTION_CHANGED");
                    intent.putExtra("userId", NumberFormatUtil.parseInt(uid));
                    intent.putExtra("isFollow", relationlevel == 0 || relationlevel == 2);
                    intent.putExtra("isSuccess", true);
                    IntentHelper.sendBroadcast(TopicPageBActivity.this, intent);
                }
            }

            @Override
            public void onFailure(AHError error, Object reserved) {
                super.onFailure(error, reserved);
                // Failure toasts depend on the level; other levels show nothing.
                switch (relationlevel) {
                    case 0:
                    case 2:
                        AHCustomToast.makeTextShow(TopicPageBActivity.this, 2, "关注失败");
                        break;
                    case 1:
                    case 3:
                        AHCustomToast.makeTextShow(TopicPageBActivity.this, 2, "取消关注失败");
                        break;
                }
            }
        });
    }

    @Override
    protected void onStop() {
        super.onStop();
        isOnStop = true;
    }

    /**
     * These comment dialog callbacks have empty bodies; the page needs no action for them.
     */
    @Override
    public void sendOnClick(String Content) {
    }

    @Override
    public void cancelClick() {
    }

    @Override
    public void onDialogShow() {
    }

    @Override
    public void onDialogDismiss() {
    }

    @Override
    public void onSelingImg() {
    }

    @Override
    public void onSelImgComplete() {

    }

    @Override
    public void onSaveReplyCache(ReplyCacheEntity cache) {
        // An empty draft, with no text and no images, deletes any stored draft; otherwise the
        // draft is added or updated with the images as a JSON string list and the uploading flag.
        // Drafts are keyed by topic and mReplyFloor.
        if (cache != null) {
            if (TextUtils.isEmpty(cache.getReplyContent()) && cache.getSelImgList().size() == 0) {
                if (ClubDraftDb.getInstance().isExistReplyDraft(mTopicId, mReplyFloor)) {
                    ClubDraftDb.getInstance().deleteReplayDraft(mTopicId, mReplyFloor);
                }
            } else {
                int isUploading = cache.isUploading() ? 1 : 0;
                if (ClubDraftDb.getInstance().isExistReplyDraft(mTopicId, mReplyFloor)) {
                    String imgJson = new Gson().toJson(cache.getSelImgList(), new TypeToken<ArrayList<String>>(){}.getType());
                    ClubDraftDb.getInstance().updateReplyDraft(mTopicId, mReplyFloor, cache.getReplyContent(), imgJson, isUploading);
                } else {
                    String imgJson = new Gson().toJson(cache.getSelImgList(), new TypeToken<ArrayList<String>>(){}.getType());
                    ClubDraftDb.getInstance().addReplyDraft(mTopicId, mReplyFloor, cache.getReplyContent(), imgJson, isUploading);
                }
            }
        }
    }

    @Override
    public void onSkinChangedFragmentActivity() {

    }

    @Override
    public void onUploadStart(String draftId, int topicId) {

    }

    @Override
    public void onUploading(String draftId, String percent) {

    }

    @Override
    public void onUploadFinish(int type, String topicId, int replyfloor, String message, String objId, boolean success) {
        // The dialog context is cleared on every finish.
        ReplyUploadJobTools.getInstance().setDialogContext(null);
        if (success) {
            // After a posted reply mAddReply is set so the next request reports it, and top info
            // is fetched with refresh 1.
            mAddReply = 1;
            getTopicTopInfo(1, false, "");
            // Reloads only when the new reply fits the loaded last page: 45 replies on page 3 of 3
            // reloads page 3; 40 replies on page 2 of 2 fill it, so nothing reloads.
            if ((mPageCount == 0 || mPageIndex == mPageCount) && (mReplyCount % 20 != 0 || mReplyCount == 0)) {
                // HTML page 1 reloads the topic with aaa, skipping top info; card page 1 replaces
                // the reply card.
                if (mTopicContentEntity.getHtmlType()) {
                    if (mPageIndex == 1) {
                        getTopicContent("aaa");
                    } else {
                        getTopicReplyHtmlData(mPageIndex, "");
                    }
                } else {
                    getTopicReplyHtmlData(mPageIndex, mPageIndex == 1 ? SERVANT_TAG_LOOK_MAIN : "");
                }
            }
            // While visible, the entrance text changes and a push-settings dialog may be offered.
            if (!isOnStop) {
                if (mPublishEntrance != null) {
                    mPublishEntrance.setText("发表评论...");
                    mPublishEntrance.setTextColor(getResources().getColor(R.color.color21));
                }
                NotificationsUtils.openSettingPushDialog(this, handler, 2);
            }
        } else {
            if (mAHCommentDialog != null) {
                // A failed upload re-enables sending.
                mAHCommentDialog.setSendViewEnabled(true);
            }
        }
    }

    @Override
    public void onUploadFinish(String draftId, int topicId, boolean success) {

    }

    @Override
    public void onNotifyList() {

    }

    @Override
    public void onBackReplyJson(String replyJson) {
        // Parses result.topicid and replycount. A checked sync box forwards the reply id and date
        // to the sync service; for this topic the history row's reply count is updated.
        try {
            int topicId = mTopicId;
            JSONObject json = new JSONObject(replyJson);
            json = json.getJSONObject("result");
            int jtopicid = json.getInt("topicid");
            if(mAHCommentDialog != null && mAHCommentDialog.isSyncTextChecked()) {
                final String trueReplyid = json.optString("replyid", "");
                final String trueReplyDate = json.optString("replydate", "");
                new ClubTopicSyncTransmitServant().getRequestParams(trueReplyid, trueReplyDate, mTopicId, null);
            }
            if (jtopicid == topicId) {
                int replycount = json.getInt("replycount");
                TopicPageEntity pageEntity = getTopicPageEntity();
                if (pageEntity != null) {
                    Posts posts = new Posts();
                    posts.setId(mTopicId);
                    posts.setName(pageEntity.getTitle());
                    posts.setBbsid(mBbsId);
                    posts.setBbstype(mBbsType);
                    posts.setUserName(pageEntity.getPostUserName());
                    posts.setImage(pageEntity.getPostUserPic());
                    posts.setvType(pageEntity.getvType());
                    posts.setAuthSeries(pageEntity.getAuthSeries());
                    posts.setHistoryReplyCount("" + replycount);
                    posts.setPublishTime(pageEntity.getPostTime());
                    posts.setUserId("" + pageEntity.getPostUserId());
                    posts.setNickname(pageEntity.getPostUserName());
                    posts.setHeadimg(pageEntity.getPostUserPic());
                    posts.setVtype(pageEntity.getvType());
                    posts.setAuthseries(pageEntity.getAuthSeries());
                    posts.setReplycount("" + replycount);
                    posts.setTimestamp(pageEntity.getPostTime());
                    posts.setMemberid(pageEntity.getPostUserId());
                    Gson topicGs = new Gson();
                    String topicJson = topicGs.toJson(posts);
                    ClubHistoryDb.getInstance().updateClubHistory(topicJson, 5, mTopicId);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Eight page-view slots; seriesid is the forum id for forum type c, otherwise 0.
     */
    private ClubUmsParam createPvParams() {
        ClubUmsParam extra = new ClubUmsParam();
        extra.put("objectid", String.valueOf(mTopicId), 1);
        extra.put("clubId", String.valueOf(mBbsId), 2);
        extra.put("clubType", mBbsType, 3);
        extra.put("userid", String.valueOf(UmsAnalytics.getUserId()), 4);
        extra.put("seriesid", "c".equals(mBbsType) ? String.valueOf(mBbsId) : "0", 5);
        extra.put("specid", "0", 6);
        extra.put("topicType", String.valueOf(mTopicType), 7);
        extra.put("pvid", mPvId, 8);
        return extra;
    }

    /**
     * WebView辅助类
     */
    private class SampleWebViewClient extends AHBaseWebView.AHWebViewClient {
        public SampleWebViewClient(Context context, WebView webView) {
            super(context, webView);
        }
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Without a view, or with an undecodable URL, the load is swallowed.
				if (view == null) {
					return true;
				}
				try {
					url = URLDecoder.decode(url, "UTF-8");
				} catch (Exception e) {
					e.printStackTrace();
					return true;
				}
				// pvstatistics links set mTopicType from the first value after the colon.
				if (url.contains("pvstatistics")) {
					String[] arr = url.split(":");
					if (arr.length > 1) {
						String[] str2 = arr[1].split("㊣");
						mTopicType = NumberFormatUtil.parseInt(str2[0]);
					}
					return true;
				} else if (url.contains("tel:") || url.contains("geo:")) {
					// Phone and map links go to the base client.
					return super.shouldOverrideUrlLoading(view, url);
				} else {
					String[] arr = url.split("㊣");
					if (arr.length > 1) {
						if (arr[0].equals("actionfrom:scheme")
								|| arr[0].equals("actionfrom:rnscheme")) {
							try{
								String uri= arr[1];
								uri=Uri.decode(uri);
								if(uri.startsWith("autohome")){
									Intent intent = new Intent();
									intent.setData(Uri.parse(uri));
									IntentHelper.startActivity(TopicPageBActivity.this,intent);
								}else if (uri.startsWith("rn://")){
									uri="autohome://rninsidebrowser?url="+uri;
									Intent intent = new Intent();
									intent.setData(Uri.parse(uri));
									IntentHelper.startActivity(TopicPageBActivity.this,intent);
								}

							}catch (Exception ex){
								ex.printStackTrace();
							}
						}else if (arr[0].equals("actionfrom:Topic")) {
							// actionfrom:Topic carries the reply id in field 1 and the floor in
							// field 3, and opens the reply dialog.
							mReplyId = arr[1];
							mReplyFloor = NumberFormatUtil.parseInt(arr[3], 0);
							showCommentDialog(mReplyId, mReplyFloor, mTopicType);
							return true;
						}
						// (1)调用浏览器加载指定的网页URL
						else if (arr[0].equals("actionfrom:browser")) {
							// Forum thread links open natively: after dropping any #fragment the
							// URL is split on -, and five parts give type, forum id and page id.
							// Example ...thread-c-12-34-1.html gives bbstype c, bbsid 12, pageid
							// 34. Other shapes open in the common browser.
							if (arr[1].startsWith("https://club.calbedor.com.cn/bbs/thread")
									|| arr[1].startsWith("https://club.calbedor.com.cn/bbs/threadowner")
									|| arr[1].startsWith("https://club.m.calbedor.com.cn/bbs/thread")
									|| arr[1].startsWith("https://club.m.calbedor.com.cn/bbs/threadowner")) {
								if (arr[1].contains("#")) {
									String tempUrl = arr[1].substring(0, arr[1].indexOf("#"));
									if (tempUrl.contains("-")) {
										String[] ss = tempUrl.split("-");
										if (ss.length == 5) {
											String schemeUrl = "autohome://club/topicdetail?pageid=" + ss[3] + "&title=&bbsid=" + ss[2]
												+ "&bbstype=" + ss[1];
											Uri uri = Uri.parse(schemeUrl);
											Intent intent = new Intent();
											intent.setData(uri);
											IntentHelper.startActivity(TopicPageBActivity.this, intent);
										} else {
											PluginUtil.launchCommonBrowser(TopicPageBActivity.this,
												arr[1], "", "");
										}
									}

								} else {
									if (arr[1].contains("-")) {
										String[] ss = arr[1].split("-");
										if (ss.length == 5) {
											String schemeUrl = "autohome://club/topicdetail?pageid=" + ss[3] + "&title=&bbsid=" + ss[2]
												+ "&bbstype=" + ss[1];
											Uri uri = Uri.parse(schemeUrl);
											Intent intent = new Intent();
											intent.setData(uri);
											IntentHelper.startActivity(TopicPageBActivity.this, intent);
										} else {
											PluginUtil.launchCommonBrowser(TopicPageBActivity.this,
												arr[1], "", "");
										}
									}
								}
							} else {
								PluginUtil.launchCommonBrowser(TopicPageBActivity.this, arr[1],
									"", "");
							}
							return true;
						}
						else if (arr[0].equals("actionfrom:advert")) {
							PluginUtil.launchCommonBrowser(TopicPageBActivity.this, arr[1],
									"", "");
							return true;
						}
						// (2)调用其他应用启动URL
						else if (arr[0].equals("actionfrom:appbrowser")) {
							Uri apkUri = Uri.parse(arr[1]);
							Intent returnIt = new Intent(Intent.ACTION_VIEW,
									apkUri);
							IntentHelper.startActivity(TopicPageBActivity.this,returnIt);
							return true;
						}
						// 去用户详情页
						else if (arr[0].equals("actionfrom:user")) {
							// 如果用户id大于0，或者会员id大于0，则进入详情页
							int userId = NumberFormatUtil.parseInt(arr[1], 0);
							String userName = TextUtils.isEmpty(arr[2]) ? "" : arr[2];
							int authorId = 0;
							if (arr.length >= 4) {
								authorId = NumberFormatUtil.parseInt(arr[3], 0);
							}
							if (userId > 0
									|| authorId > 0) {
								if (UserHelper.getUser()!=null&&userId == UserHelper.getUser()
									.getUserId()) {
									PluginUtil.viewUserDetailInfo(
											TopicPageBActivity.this,
											String.valueOf(userId), userName, "2");
								} else {
									PluginUtil.viewUserDetailInfo(
											TopicPageBActivity.this,
											String.valueOf(userId), userName, "2",
											authorId);
								}
								return true;
							} else {
								view.reload();
								return true;
							}
						}
						// 在应用内打开传递过来的URL
						else if (arr[0].equals("actionfrom:apptuiguang")) {
							PluginUtil.launchCommonBrowser(TopicPageBActivity.this, arr[1],
									"", "");
							return true;
						} 
						// 视频链接接口地址
						else if (arr[0].equals("callplayer:")) {
							// Turns off this page's page-view tracking before playing full screen.
							setPvEnabled(false);// 关闭本页pv统计
							FullScreenVideoPlayUtil.startVideoFullScreenPlay(TopicPageBActivity.this,
								arr[1], "", 5, "", "", String.valueOf(mTopicId));
							PvAnalyticsUtil.createClubTopicPageVideoTopicPlay(mTopicId);
							return true;
						} 
						// 论坛跳转,点击版块名去版块
						else if (arr[0].equals("actionfrom:clubTarget")) {
							// The argument is id:type:name; names of type a get the forum suffix
							// appended.
							String[] strs = arr[1].split(":");
							if (strs.length == 3) {
								ClubEntity ce = new ClubEntity();
								ce.setBbsId(NumberFormatUtil.parseInt(strs[0]));
								String bbsType = strs[1];
								ce.setBbsType(bbsType);
								if (!TextUtils.isEmpty(bbsType)&&bbsType.equals("a")&&!bbsType.contains("论坛")) {					
									StringBuffer sbff = new StringBuffer();
									sbff.append(strs[2]);
									sbff.append("论坛");
									ce.setBbsName(sbff.toString());
								} else {
									ce.setBbsName(strs[2]);
								}
								Intent mIntent = new Intent(TopicPageBActivity.this,
										TopicListActivity.class);
								mIntent.putExtra("isFromAppInner", true);
								mIntent.putExtra(
										"M_FROM_TOPICLIST_KEY",
										1);
								mIntent.putExtra("clubinfo", ce);
								IntentHelper.startActivity(TopicPageBActivity.this,mIntent);
								PvAnalyticsUtil.creataPvParams4ClubEntrance();
							}
							return true;
						}
						// 根据页码跳页
						else if (arr[0].contains("actionfrom:topicjump")) {
							// Page jumps need page and floor. Author-only mode is dropped first.
							// Page 1 reloads the topic; page n sets the index to n - 1 and
							// simulates a footer refresh on the visible container.
							if (arr.length == 3) {
								// 1.点击页码，如果是只看楼主，则先切换至全部，再跳页
								if (mOnlyLook == ONLY_LOOK_MAIN) {
									mOnlyLook = ONLY_LOOK_ALL;
								}
								int page = NumberFormatUtil.parseInt(arr[1]);
								mFloor = NumberFormatUtil.parseInt(arr[2]);
								if (mTopicContentEntity != null) {
									if (mTopicContentEntity.getHtmlType()) {
										if (page == 1) {
											getTopicContent("");
										} else {
											mPageIndex = page - 1;
											TopAndBottomRefreshContainerView currentRefreshView = getCurrentRefreshView();
											if (currentRefreshView != null) {
												currentRefreshView.footerRefreshing();
											}
										}
									} else {
										if (page == 1) {
											getTopicContent("");
										} else {
											mPageIndex = page - 1;
											TopAndBottomRefreshContainerView currentRefreshView = getCurrentRefreshView();
											if (currentRefreshView != null) {
												currentRefreshView.footerRefreshing();
											}
										}
									}
								}
							}
							return true;
						}
						// 点击报名链接地址
						else if (arr[0].equals("actionfrom:onclicksignup")) {
							PvAnalyticsUtil.createPVEventForSignUp(mTopicId);
							PluginUtil.launchCommonBrowser(TopicPageBActivity.this, arr[1],
									"", "");
							return true;
						}
						// 点击帖子顶部当前页码，展开帖子页码弹窗
						else if (arr[0].contains("actionfrom:pageindexshow")) {
							openDrawer(mPageIndex);
							return true;
						}
						// 展示原图处理
						else if (arr[0].toLowerCase().contains("targetimg:")) {
							try {
								TopicPageEntity e = getTopicPageEntity();
								// The image URL is the lowercased action with the prefix removed;
								// the url extra is everything after the first colon of the whole
								// URL.
								String urlpic = arr[0].toLowerCase()
										.replace("targetimg:", "");
								Intent intent = new Intent(
										TopicPageBActivity.this,
										PictureContentActivity.class);
								intent.putExtra("id", mTopicId);
								intent.putExtra("title",
										(e == null ? "" : e.getTitle()));
								String tempurl = url.substring(url.indexOf(":") + 1);
								intent.putExtra("url", tempurl);
								intent.putExtra("o", mOnlyLook);
								intent.putExtra("shareUrl",
										(e == null ? "" : e.getShareUrl()));
								intent.putExtra("imageUrl", urlpic);
								intent.putExtra("fromType",
										PictureContentActivity.FROM_TOPIC);

								JSONObject locationJson = new JSONObject(
										arr[1]);
								// Field 1 is JSON with x, y, wb and hb in dp. Screen Y is dp(y)
								// minus the WebView scroll plus status and action bar. Example y
								// 100 at density 3, scroll 120, bars 207: 300 - 120 + 207 = 387.
								int scrollY = view.getScrollY();
								int homeHeight = ScreenUtils.getStatusBarHeight(TopicPageBActivity.this) + ScreenUtils.getActionBarHeight(TopicPageBActivity.this);
								int locationY = ScreenUtils.dpToPxInt(
										TopicPageBActivity.this, locationJson.optInt("y"))
									- scrollY;
								locationY = locationY + homeHeight;
								intent.putExtra("locationX", ScreenUtils.dpToPxInt(
										TopicPageBActivity.this, locationJson.optInt("x")));
								intent.putExtra("locationY", locationY);
								intent.putExtra("width", ScreenUtils.dpToPxInt(
										TopicPageBActivity.this, locationJson.optInt("wb")));
								intent.putExtra("height", ScreenUtils.dpToPxInt(
										TopicPageBActivity.this, locationJson.optInt("hb")));
								IntentHelper.startActivity(TopicPageBActivity.this,intent);
							} catch (Exception e) {
								e.printStackTrace();
							}
							return true;
						} 
						// 展示原图处理
						else if (arr[0].contains("replyimg:")) {
							try {
								TopicPageEntity e = getTopicPageEntity();
								// Reply images keep the case of their URL and use the reply-image
								// source type.
								String urlpic = arr[0].replace("replyimg:", "");
								Intent intent = new Intent(
										TopicPageBActivity.this,
										PictureContentActivity.class);
								intent.putExtra("id", mTopicId);
								intent.putExtra("shareUrl",
										(e == null ? "" : e.getShareUrl()));
								intent.putExtra("imageUrl", urlpic);
								intent.putExtra("fromType",
										PictureContentActivity.FROM_TOPIC_REPLY_IMG);
								JSONObject locationJson = new JSONObject(
										arr[1]);
								int scrollY = view.getScrollY();
								int homeHeight = ScreenUtils.getStatusBarHeight(TopicPageBActivity.this) + ScreenUtils.getActionBarHeight(TopicPageBActivity.this);
								int locationY = ScreenUtils.dpToPxInt(
										TopicPageBActivity.this, locationJson.optInt("y"))
									- scrollY;
								locationY = locationY + homeHeight;
								intent.putExtra("locationX", ScreenUtils.dpToPxInt(
										TopicPageBActivity.this, locationJson.optInt("x")));
								intent.putExtra("locationY", locationY);
								intent.putExtra("width", ScreenUtils.dpToPxInt(
										TopicPageBActivity.this, locationJson.optInt("wb")));
								intent.putExtra("height", ScreenUtils.dpToPxInt(
										TopicPageBActivity.this, locationJson.optInt("hb")));
								IntentHelper.startActivity(TopicPageBActivity.this,intent);
							} catch (Exception e) {
								e.printStackTrace();
							}
							return true;
						}

					} else {

						// URLs without the separator: video sources play directly, targetimg and
						// replyimg open the viewer without position data, and appevent:refresh
						// stops and blanks the view.
						if(url.toLowerCase().contains("targetvidoeplayurl:")){//视频播放源
							String vidoePlayUrl=url.substring("targetvidoeplayurl:".length());
							FullScreenVideoPlayUtil.startVideoFullScreenPlay(TopicPageBActivity.this,
									vidoePlayUrl, "", 5, "", "", String.valueOf(mTopicId));
							return true;
						}else
						// 展示原图处理
						if (url.toLowerCase().contains("targetimg:")) {
							TopicPageEntity e = getTopicPageEntity();
							String urlpic = url.toLowerCase().replace(
									"targetimg:", "");
							Intent intent = new Intent(TopicPageBActivity.this,
									PictureContentActivity.class);
							intent.putExtra("id", mTopicId);
							intent.putExtra("title",
									(e == null ? "" : e.getTitle()));
							String tempurl = url.substring(url.indexOf(":") + 1);
							intent.putExtra("url", tempurl);
							intent.putExtra("o", mOnlyLook);
							intent.putExtra("shareUrl",
									(e == null ? "" : e.getShareUrl()));
							intent.putExtra("imageUrl", urlpic);
							intent.putExtra("fromType",
									PictureContentActivity.FROM_TOPIC);
							IntentHelper.startActivity(TopicPageBActivity.this,intent);
							return true;
						} else if (url.toLowerCase().contains("replyimg:")) {
							TopicPageEntity e = getTopicPageEntity();
							String urlpic = url.replace("replyimg:", "");
							Intent intent = new Intent(TopicPageBActivity.this,
									PictureContentActivity.class);
							intent.putExtra("id", mTopicId);
							intent.putExtra("shareUrl",
									(e == null ? "" : e.getShareUrl()));
							intent.putExtra("imageUrl", urlpic);
							intent.putExtra("fromType",
									PictureContentActivity.FROM_TOPIC_REPLY_IMG);
							IntentHelper.startActivity(TopicPageBActivity.this,intent);
							return true;
						}
						/**
						 * 刷新webview
						 */
						else if (url.startsWith("appevent:")) {
							String refresh = url.replace("appevent:", "");
							if (refresh.equals("refresh")) {
								view.stopLoading();
								view.clearView();
							}
							return true;
						}
					}

					// Query-style actions carry the callback name and ids in the query.
					if (url.contains("?")) {
						String[] strs = url.split("\\?");
						// Login request: the callback name is the first value, onlogin when
						// missing; logged in it is answered at once, otherwise after login returns
						// with ISLOGIN_FOR_PRAISE_REQUEST_CODE.
						if (strs[0].contains("actionfrom:requestclientlogin")) {
							if (strs.length >= 2) {
								String[] obj = strs[1].split("=");
								callbackName = obj.length > 1 ? obj[1]
										: "onlogin";
								if (!UserHelper.isLogin()) {
									PluginUtil
											.launchLoginForResult(TopicPageBActivity.this,
													ISLOGIN_FOR_PRAISE_REQUEST_CODE);
								} else {
									callBack4Praise(getCurrentWebView(),
											callbackName);
								}
							}
							return true;
						} 
						else if (strs[0]
								.contains("actionfrom:requestclientanswer")) {
							// Answer adoption: callback, reply id and member id are the first
							// three values. Logged in, AnserRequest runs against the visible
							// WebView for HTML topics or mWebview for card topics.
							if (strs.length >= 2) {
								String[] strarr = strs[1].split("&");
								String[] obj = strarr[0].split("=");
								callbackName = obj.length > 1 ? obj[1]
										: "onlogin";
								if(strarr.length>1){
									String[] id = strarr[1].split("=");
									if(id.length>1){
										mReplyId=id[1];
									}
								}
								if(strarr.length>2){
									String[] id = strarr[2].split("=");
									if(id.length>1){
										mReplyMemberId=id[1];
									}
								}
								if (!UserHelper.isLogin()) {
									PluginUtil
											.launchLoginForResult(TopicPageBActivity.this,
													LOGIN_REQUEST_CODE);
								} else {
									if (mTopicContentEntity != null) {
										if (mTopicContentEntity.getHtmlType()) {
											callBackAnswer(getCurrentWebView(),
												callbackName, 
												mReplyMemberId,
												mReplyId
												);
										} else {
											if (mWebview != null) {
												callBackAnswer(mWebview,
													callbackName, mReplyMemberId,
													mReplyId);
											}
										}
									}

								}
							}
						} else if (strs[0]
								.contains("actionfrom:usefulCountAdd")) {
							if (strs.length >= 2) {
								String[] strarr = strs[1].split("&");
								// Helpful-count uses the fixed callback helpcount with the same
								// reply and member id fields.
								callbackName="helpcount";
								if(strarr.length>1){
									String[] id = strarr[1].split("=");
									if(id.length>1){
										mReplyId=id[1];
									}
								}
								if(strarr.length>2){
									String[] id = strarr[2].split("=");
									if(id.length>1){
										mReplyMemberId=id[1];
									}
								}
								if (!UserHelper.isLogin()) {
									PluginUtil
											.launchLoginForResult(TopicPageBActivity.this,
													LOGIN_REQUEST_CODE);
								} else {
									if (mTopicContentEntity != null) {
										if (mTopicContentEntity.getHtmlType()) {
											callBackAnswer(getCurrentWebView(),
												callbackName, 
												mReplyMemberId,
												mReplyId
												);
										} else {
											if (mWebview != null) {
												callBackAnswer(mWebview,
													callbackName, mReplyMemberId,
													mReplyId);
											}
										}
									}

								}
							}
						} else if (strs[0]
								.contains("actionfrom:requestclientuseful")) {
							// Only prompts login; the callback is answered after
							// ISLOGIN_FOR_PRAISE_REQUEST_CODE returns.
							if (strs.length >= 2) {
								String[] obj = strs[1].split("=");
								callbackName = obj.length > 1 ? obj[1]
										: "onlogin";
								if (!UserHelper.isLogin()) {
									PluginUtil
											.launchLoginForResult( TopicPageBActivity.this,
													ISLOGIN_FOR_PRAISE_REQUEST_CODE);
								}
							}
							return true;
						} else if (strs[0].contains("actionfrom:solvetrue")) {
							AHCustomToast.makeTextShow(TopicPageBActivity.this,0,
									"采纳答案成功");
							return true;
						} else if (strs[0].contains("actionfrom:solvefalse")) {
							AHCustomToast.makeTextShow(TopicPageBActivity.this,0,
									"采纳答案失败");
							return true;
						} else if (strs[0]
								.contains("actionfrom:openseriessummary")) {
							// Series pages need two non-empty values; openspecparam passes only
							// the first.
							String[] strarr = parseArrayData(strs[1]);
							if (strarr.length >= 2
									&& !TextUtils.isEmpty(strarr[0])
									&& !TextUtils.isEmpty(strarr[1])) {
								PluginUtil.launchSeriesMainActivty(
										TopicPageBActivity.this, strarr[0], strarr[1]);
							}
							return true;
						} else if (strs[0].contains("actionfrom:openspecparam")) {
							String[] strarr = parseArrayData(strs[1]);
							if (strarr.length >= 2) {
								PluginUtil.launchSpecConfigActivty(
										TopicPageBActivity.this, strarr[0], "",
										String.valueOf(0), "");
							}
							return true;
						} else if (strs[0]
								.contains("actionfrom:openseriesalibi")) {
							String[] strarr = parseArrayData(strs[1]);
							if (strarr.length >= 2
									&& !TextUtils.isEmpty(strarr[0])
									&& !TextUtils.isEmpty(strarr[1])) {

								PluginUtil.launchSeriesMainActivty(
										TopicPageBActivity.this, strarr[0], strarr[1]);
							}
							return true;
						} else if (strs[0].contains("actionfrom:signup")) {
							if (strs.length >= 2) {
								String[] obj = strs[1].split("=");
								callbackName = obj.length > 1 ? obj[1]
										: "onlogin";
								// Logged-out sign-up records analytics and starts login; logged
								// in, the callback gets the token.
								if (!UserHelper.isLogin()) {
									PvAnalyticsUtil
											.createPVEventForSignUp(mTopicId);
									PluginUtil
											.launchLoginForResult(TopicPageBActivity.this,
													IS_LOGIN_FOR_SIGNUP_REQUEST_CODE);
								} else {
									callBackSignUp(getCurrentWebView(),
											callbackName);
								}
							}
							return true;
						} else if (strs[0].contains("actionfrom:openspecprice")) {
							UmsAnalytics
									.postEventWithUserIdParams("market_clue_askprice_club_detail");
							// Price inquiry needs at least three values, passed as the first,
							// third and fourth arguments.
							String[] strarr = parseArrayData(strs[1]);
							if (strarr.length >= 3) {
								PluginUtil.launchSaleInquirActivty(
										TopicPageBActivity.this, strarr[0], "", strarr[1],
										strarr[2], "", String.valueOf(2));
								PvAnalyticsUtil.createPVAskPrice();
							}
						} 
						else if (strs[0].contains("autohome://clubdetailvideo")) {
							if(!NetUtil.CheckNetState()){
								AHCustomToast.makeTextShow(TopicPageBActivity.this,0, TopicPageBActivity.this.getResources().getString(
										R.string.network_error_info));
								return true;
							}
							if (strs.length >= 2) {
								final String videoSchema = strs[1];
								// On mobile data the first play asks for confirmation once per
								// process through ClubStringConstant.isAllowPlay.
								if (NetUtil.isMobile()) {
									if (!ClubStringConstant.isAllowPlay) {
										final AHCustomDialog mCustomDialog = new AHCustomDialog(TopicPageBActivity.this);
										mCustomDialog.setTitle(getResources().getString(
												R.string.dialog_title_hint));
										mCustomDialog.setMessage(getResources().getString(
												R.string.mobile_network_tip));
										mCustomDialog.setOkBtnOnClickListener(
												getString(R.string.comfirm), new View.OnClickListener() {

											@Override
											public void onClick(View arg0) {
												playVideo(videoSchema);
												mCustomDialog.dismiss();
												ClubStringConstant.isAllowPlay = true;
											}
										});
										mCustomDialog.setCancelBtnOnClickListener(
												getString(R.string.cancle), new View.OnClickListener() {

											@Override
											public void onClick(View arg0) {
												mCustomDialog.dismiss();
											}
										});
										mCustomDialog.show();
									} else {
										playVideo(videoSchema);
									}
								} else {
									playVideo(videoSchema);
								}

							}
						}

					} else {
						// URLs with neither separator nor query go to the base client.
						return super.shouldOverrideUrlLoading(view, url);
					}
				}
				// Any separator or query URL not returned above ends here and is not loaded.
				return true;
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				// WebViews tagged contentView are remembered for resetWebViewHeight.
				String tag = (String) view.getTag();
				if ("contentView".equalsIgnoreCase(tag)) {
					replayWebView = view;
				}
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// Pushes page and view counts into the page once loaded, then reports timing and
				// rechecks the height for card topics.
				if(view!=null&&view instanceof AHDnsWebView){
					TopicPageEntity e = getTopicPageEntity();
					if(e!=null){
						view.loadUrl("javascript:setpagecount ('" + e.getPageCount() + "')");
						view.loadUrl("javascript:setviewcount ('" + e.getViewCount() + "')");
					}
				}

				uploadLog("0xD2", ABTestUtil.getTopicPage().equalsIgnoreCase("B")?1:0);
				if(mTopicContentEntity!=null&&!mTopicContentEntity.getHtmlType()){
					resetWebViewHeight();
				}
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
			}

			@Override
			@SuppressLint("NewApi")
			public WebResourceResponse shouldInterceptRequest(WebView view,
															  String url) {
				WebResourceResponse response = null;
				// With mJsCache on, a cached JS or CSS response is served; an unseen URL is
				// registered with the cache and loaded normally this time.
				if(mJsCache && !TextUtils.isEmpty(url) && (url.contains(".js") || url.contains(".css"))){
					boolean existsJsOrCss = TopicDetailJsOrCssCacheUtil.getInstance().exists(url);
					if(existsJsOrCss){
						response = TopicDetailJsOrCssCacheUtil.getInstance().get(url);
						if(response != null){
							return response;
						}
					} else{
						TopicDetailJsOrCssCacheUtil.getInstance().add(url);
					}
				}
				response = super.shouldInterceptRequest(view,url);
				return response;

			}
    }

    /**
     * WebViewClient
     */
    public class TopicWebViewClient extends AHBaseWebView.AHWebViewClient {
        /**
         * Logging client: on API 21 and later errors are logged and, in debug builds, shown as a
         * toast.
         */
        private Context mContext;

        public TopicWebViewClient(Context context, WebView webView) {
            super(context, webView);
            mContext = context;
        }

        /**
         * 重写错误返回值
         */
        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            LogUtil.d("TopicWebViewClient", "onReceivedError  load url  " + request.getUrl() + "  error ");
            if (AHClientConfig.getInstance().isDebug()) {
                Toast.makeText(mContext, "onReceivedError " + error.toString(), Toast.LENGTH_LONG).show();
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            LogUtil.d("AHTopicWebView", " load url " + url + "  pageFinished");
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            LogUtil.d("AHTopicWebView", " load url " + url + "  onPageStarted");
        }
    }
}
