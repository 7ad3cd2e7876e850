/*
 * Shows one forum topic as paged web content and runs the native screen around it. onCreate reads
 * the topic from intent extras or from a checked deep-link URI. init() then loads the first page
 * into the first web view of an AHMultipleWebViewContainer, either directly, from push-prepared
 * HTML, or through a hidden preload view whose HTML is handed over, and fetches topic info that
 * fills the title, the bottom bar and the page count. Links and bridge calls from the page come
 * back through SampleWebViewClient and the bindProtocolMethod handlers, which open native screens,
 * login, replies, favourites, follows and sharing. Shared fields such as pageIndex, pageCount,
 * mOnlyLook, mFontSizeMode and mSpMode feed both the page URLs and the cookies that setWebCookie
 * writes before each load, and onDestroy sets mHasCalledOnDestroy, which later web callbacks
 * check.
 */
package com.calbedor.main.club.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.BounceInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import com.calbedor.ahshare.AHBaseShare;
import com.calbedor.ahshare.AHBaseShareDrawer;
import com.calbedor.ahshare.AHShareItemAdapter;
import com.calbedor.ahshare.ShareInfoBean;
import com.calbedor.commonlib.view.alert.AHCustomProgressDialog;
import com.calbedor.commonlib.view.alert.AHCustomToast;
import com.calbedor.commonlib.view.drawer.AHUpDrawer;
import com.calbedor.commonlib.view.imageview.AHResizeOptions;
import com.calbedor.commonlib.view.navigationbar.AHCommonNavigationBar;
import com.calbedor.main.club.adapter.TopicPageManagerOpAdapter;
import com.calbedor.main.club.bean.Result;
import com.calbedor.main.club.bean.ShareImageBean;
import com.calbedor.main.club.bean.ShareImageBitmapBean;
import com.calbedor.main.club.bean.TopicEntity;
import com.calbedor.main.club.bean.TopicImageEntity;
import com.calbedor.main.club.bean.TopicPageEntity;
import com.calbedor.main.club.bean.TopicPageManagerOp;
import com.calbedor.main.club.servant.ClubDianZanOldServant;
import com.calbedor.main.club.servant.ClubDianZanServant;
import com.calbedor.main.club.servant.ShareSRCodeServant;
import com.calbedor.main.club.servant.TopicInfoServant;
import com.calbedor.main.club.servant.TopicPageManagerOpServant;
import com.calbedor.main.club.utils.ARFloatViewHandler;
import com.calbedor.main.club.utils.GetPushTopicHtmlDataUtil;
import com.calbedor.main.club.utils.PvAnalyticsUtil;
import com.calbedor.main.club.view.AHManagerOpDrawer;
import com.calbedor.main.club.view.AHMultipleWebViewContainer;
import com.calbedor.main.club.view.AHPreWebView;
import com.calbedor.main.club.view.AHTopicWebView;
import com.calbedor.main.club.view.PraiseButton;
import com.calbedor.main.club.view.TopicPageBottomSheetDialog;
import com.calbedor.main.club.view.TopicPageIndexListDialog;
import com.calbedor.mainlib.business.club.servant.ReplyUploadJobTools;
import com.calbedor.mainlib.business.club.view.AHClubCommentDialog;
import com.calbedor.mainlib.business.view.share.AHShare;
import com.calbedor.mainlib.business.view.share.AHShareDrawer;
import com.calbedor.mainlib.common.bean.ChooseEntity;
import com.calbedor.mainlib.common.bean.ShareEventEntity;
import com.calbedor.mainlib.common.util.LogUtil;
import com.calbedor.mainlib.common.view.AHBaseWebView;
import com.calbedor.mainlib.common.view.AHErrorLayout;
import com.calbedor.mainlib.core.BaseFragmentActivity;
import com.calbedor.mainlib.utils.NetUtil;
import com.calbedor.net.core.EDataFrom;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.net.error.AHError;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import org.aspectj.lang.JoinPoint;
import android.app.ActionBar;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import com.calbedor.commontools.android.ScreenUtils;
import com.calbedor.main.club.R;
import com.calbedor.main.club.utils.ABTestUtil;
import com.calbedor.main.club.utils.NumberFormatUtil;
import com.calbedor.main.club.utils.PageTimeUtils;
import com.calbedor.main.club.utils.SchemeCheckUtil;
import com.calbedor.main.club.view.AHDnsWebView;
import com.calbedor.mainlib.common.util.FontsUtil;
import android.content.res.Configuration;
import android.os.Build;
import android.webkit.WebView;
import com.calbedor.ahcrashanalysis.tracer.VisitPathTracer;
import com.calbedor.ahshare.AHLogin;
import com.calbedor.commonlib.tools.AHPadAdaptUtil;
import com.calbedor.main.club.bean.ListDataResult;
import com.calbedor.main.club.bean.TopicPageManager;
import com.calbedor.main.club.constant.ClubStringConstant;
import com.calbedor.main.club.preload.TopicDetailContentCacheUtil;
import com.calbedor.main.club.preload.TopicDetailJsOrCssCacheUtil;
import com.calbedor.main.club.utils.PhoneHelper;
import com.calbedor.main.club.utils.PluginUtil;
import com.calbedor.main.club.utils.SpHelper;
import com.calbedor.mainlib.business.ui.commonbrowser.activity.CommBrowserActivity;
import com.calbedor.mainlib.business.view.videoplayer.utils.AHDirectVideoFullScreenUtils;
import com.calbedor.mainlib.common.user.User;
import com.calbedor.mainlib.common.user.UserHelper;
import org.aspectj.runtime.reflect.Factory;
import android.widget.AdapterView;
import com.calbedor.main.club.bean.Club;
import com.calbedor.main.club.bean.FavoritesDBEntity;
import com.calbedor.main.club.bean.HistoriesDBEntity;
import com.calbedor.main.club.bean.IPraiseBean;
import com.calbedor.main.club.bean.Posts;
import com.calbedor.main.club.servant.ClubFavoritieServantManager;
import com.calbedor.main.club.storage.db.ClubDraftDb;
import com.calbedor.main.club.storage.db.ClubFavoriteDb;
import com.calbedor.main.club.storage.db.ClubHistoryDb;
import com.calbedor.main.club.utils.StringUtil;
import com.calbedor.mainlib.business.club.bean.ReplyCacheEntity;
import com.calbedor.mainlib.business.club.bean.ReplyTopicEntity;
import com.google.gson.Gson;
import org.json.JSONException;
import org.json.JSONObject;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import com.calbedor.main.club.constant.ClubUmsParam;
import com.calbedor.main.club.utils.DataSourceUtil;
import com.calbedor.mainlib.business.analysis.UmsAnalytics;
import com.calbedor.mainlib.business.cardbox.operate.util.SchemeUtil;
import com.calbedor.webview.jsbridge.v2.AHJsBridgeWebViewClient;
import java.io.Serializable;
import java.net.URLEncoder;
import java.util.HashSet;
import java.util.Iterator;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import com.calbedor.business.devicetools.AHDeviceUtils;
import com.calbedor.main.club.servant.AnserRequest;
import com.calbedor.main.club.servant.FollowOrUnfellowFriendsServant;
import com.calbedor.main.club.utils.FullScreenVideoPlayUtil;
import com.calbedor.mainlib.common.bean.CommonResultEntity;
import com.calbedor.mainlib.common.constant.AHClientConfig;
import com.calbedor.mainlib.common.util.ARUtil;
import com.calbedor.mainlib.common.util.IntentHelper;
import com.calbedor.mainlib.common.util.SignHelper;
import java.lang.reflect.Method;
import android.annotation.SuppressLint;
import android.widget.CompoundButton;
import com.calbedor.main.club.bean.SchemeRuleBean;
import com.calbedor.main.club.servant.ClubTopicSyncTransmitServant;
import com.calbedor.main.club.utils.NotificationsUtils;
import com.calbedor.mainlib.common.view.FontSizeItemView;
import com.calbedor.mainlib.common.view.SwitchItemView;
import com.google.gson.reflect.TypeToken;
import java.util.LinkedHashMap;
import java.util.regex.Pattern;
import android.content.Context;
import android.widget.Toast;
import com.calbedor.advertlib.common.util.AdvertWebViewBindMethod;
import com.calbedor.commonlib.view.imageview.AHPictureHelper;
import com.calbedor.commonlib.view.imageview.BitmapLoadListener;
import com.calbedor.commontools.android.graphics.AHBitmapFactory;
import com.calbedor.main.club.utils.ShareImageUtils;
import com.calbedor.commonlib.view.alert.AHCustomDialog;
import com.calbedor.main.club.bean.ClubEntity;
import java.net.URLDecoder;
import android.view.ViewGroup;
import android.webkit.WebResourceResponse;

/**
 * Topic detail screen that shows the pages of a topic in a multi-page web view container. It also
 * handles the share drawer, reply upload callbacks, the up drawer and the comment dialog.
 *
 * Topic detail screen. The first page is loaded into the container's first web view, either
 * directly or through the preload view; the second and third web views are set up after it.
 *
 * 帖子详情
 *
 * 帖子内页
 *
 * 论坛帖子页面
 */
public class TopicPageActivity extends BaseFragmentActivity implements AHMultipleWebViewContainer.PageInfo,
        ReplyUploadJobTools.UploadListener, AHUpDrawer.IUpDrawerListener, AHClubCommentDialog.DialogListener {

    /**
     * Query parameter names for topic deep links. handleScheme reads these same keys as inline
     * string literals rather than through the constants, so a key renamed here must also be
     * renamed there.
     */
    private final static String BBS_TYPE = "bbstype";
    private final static String BBS_ID = "bbsid";
    private final static String SCHEME_URI_HOST = "club";
    private static final String TOPIC_ID = "topicid";
    private static final String PAGE_ID = "pageid";
    private static final String REPLAY_ID = "replyid";
    private static final String FLOOR = "floor";
    private static final String TITLE = "title";
    private static final String PV_ID = "pvid";
    /**
     * getUserIntegration matches this same text literally, together with the answer-success text
     * below. A finished reply upload whose message contains either one makes the current page
     * reload so that the new reply shows.
     */
    private static final String CLUB_REPLY_SUCCESS = "回帖成功";
    private static final String CLUB_REPLY_ANSWERS_SUCCESS = "发表答案成功";
    private static final String JUMP_URL = "jumpurl";
    /**
     * Request code for logins started from page bridge calls such as addattention,
     * requestclientanswer and usefulCountAdd. When the login returns, onActivityResult only pushes
     * the new login state to the current page; it does not repeat the original action.
     */
    private static final int LOGIN_REQUEST_CODE = 1000;
    public static final String FROM_PARAM = "from";
    public static final int FROM_JINGXUAN = 1;
    /**
     * handleScheme sets IS_FROM_TOPICLIST to 0 only when an in-app launch carries this value as
     * its from extra. Any other value, including a missing extra, keeps the flag at 1.
     */
    public static final int FROM_TOPIC_LIST = 2;
    public static final int FROM_HOT_ACTION = 21;
    public static final int REQUEST_ANSER_FAILD = 222;
    /**
     * Handler message that polls for push-prepared HTML. Each miss adds 300 ms to time and reposts
     * itself, until init() can run or the five-second budget runs out.
     */
    public static final int WAIT = 333;
    /**
     * Request code for the login started before reporting the topic. When that login returns,
     * onActivityResult opens the report page built by buildJuBaoUrl.
     */
    public static final int BACK_JUBAO = 121;
    /**
     * Result code sent back to the caller when the topic was deleted. The result intent carries
     * the topic id under topicId.
     */
    public static final int DEL_TOPIC_PAGE = 100;
    /**
     * Request code for the login started by a sign-up link. On return, onActivityResult answers
     * the page through callBackSignUp, using the callback name saved in callbackName.
     */
    public static final int ISLOGIN_FOR_SIGNUP = 120;
    /**
     * Request code for the login started by praise and helpful-count links. On return,
     * onActivityResult calls callBack4Praise with the saved callback name and then pushes the
     * login state to the page.
     */
    private static final int ISLOGIN_FOR_PRAISE = 110;
    /**
     * For this message mHandler reloads the URL of the container's current page index. It is sent
     * after an appevent:refresh link.
     */
    private static final int ERROR_REFRESH_URL_REQUEST = 1;
    /**
     * For this message mHandler loads the decoded URL carried in msg.obj. It is sent when a link
     * URL contains error.htm.
     */
    private static final int ERROR_URL_REQUEST = 2;
    /**
     * For this message mHandler restores the saved scroll position of the web view in msg.obj.
     * checkCurrentHeight posts it 100 ms after a page has finished loading.
     */
    private static final int CHECK_CURRENT = 12;
    private static final int SHARE_SUCCESS = 1;
    private static final int SHARE_CANCLE = 2;
    private static final int SHARE_FAILED = 3;
    public static final String TOPIC_TYPE_S = "TOPIC_TYPE";

    private static final String AERA_TOPIC = "a";
    public static final String TAG = "TopicPageActivity";

    public static final String IS_FROM_APP_INNER = "isFromAppInner";
    /** 页面的标题 */
    private String mTitle;

    private int mBbsId;
    /**
     * 论坛类型
     */
    private String mBbsType = "";


    //来源俱乐部回复列表
    public static final String TOPIC_FROM_CLUBREPLY_LIST_TYPE = "fromClubReplyList";

    public static TopicImageEntity mTopicImageEntity;

    private AHCommonNavigationBar titleBar;
    private TextView mTitleView;

    /**
     * Bitmaps of the topic's content images, collected for the generated share picture. The list
     * is cleared after each share and after a failed QR image load, so every share round starts
     * with an empty list.
     */
    private List<ShareImageBitmapBean> bitmapList = new ArrayList<ShareImageBitmapBean>();

    /**
     * Gates the share once every bitmap load has reported. It is set true when the QR image loads
     * and set false after the share fires or when the QR load fails. This keeps the final
     * countdown from sharing twice, and stops any share in the round whose QR image failed.
     */
    private boolean isLoadingFinshShare = true;

    /**
     * Three screen heights in pixels, set in getView. On page 1 the back-to-top button appears
     * once the scroll distance reaches this value.
     */
    private int trebleHeightPixels;

    /**
     * Wall-clock start taken in onCreate. Each timing value stored in point is measured from this
     * moment.
     */
    private long localStartTime;
    private AHPreWebView preWebView; //加载预加载的webview

    /**
     * Named timing values in milliseconds, such as activityOnCreateClub and fragment16Club.
     * report() passes the whole map on in a single call.
     */
    private Map<String, Long> point = new HashMap<String, Long>();

    /**
     * True from onStop until the next onResume. While it is set, a finished reply upload skips
     * resetting the reply label and offering the push-settings dialog.
     */
    private boolean isOnStop = false;

    /**
     * Set in onDestroy. Web client and chrome client callbacks that arrive after teardown check it
     * and skip their UI work.
     */
    private boolean mHasCalledOnDestroy = false;

    private String shareTitle = "";
    /**
     * Share URL taken from the container in getView. setShareUrl, the image viewer intents and the
     * generated share picture all read it.
     */
    private String shareUrl = "";
    private String shareImageLogoUrl = ""; // 图片路径
    private Bitmap shareImageBitmap;
    /**
     * Built by initBitmapShare. Once it exists, the share interceptor marks later Wechatfriends
     * shares as image shares (type 2).
     */
    private ShareImageBean mShareImageBean;
    // 处理分享图片
    private ShareSRCodeServant mShareSRCodeServant;
    public AHShare mShare;
    public AHShareDrawer shareDrawer;
    /**
     * Activity-result extra that marks a CarFriend share. When it is present the result shows a
     * share-status toast; when it is absent the result goes to AHLogin instead.
     */
    private String IS_CARFRIENDSHARE = "isCarfriendShare";
    private String SUCCESS_STATUS = "share_status";

    /**
     * Follow result handed back through finish(): 1 after a follow, 2 after an unfollow, and 0 if
     * no follow change happened on this screen.
     */
    public int followOperation;
    // 普通用户
    private static int ROLE_USER = 0; //普通用户
    private ShareEventEntity mShareEventEntity;

    //特殊权限
    private static int CLUB_MASTER_SPECIAL = 2; //特邀版主
    /**
     * Entries for the page picker, one per page. setPageCountList rebuilds the list whenever
     * pageCount changes.
     */
    private LinkedList<ChooseEntity> mPageCountList = new LinkedList<>();

    // --------------关注等变量 start-----------------//
    private static final String attentionAction = "com.calbedor.plugin.club.ACTION_NOTIFY_ATTENTION_CHANGED";


    private FrameLayout mVideoFullView; //视频回调主view
    /**
     * True once the second and third web views have been set up. Both retry actions of the error
     * layout clear it, so a retry sets them up again.
     */
    private boolean isInitWebView;
    /**
     * Mirrors the web client's error flag. While it is true, the progress callback keeps the
     * loading layout up and onStop adds no dwell time.
     */
    private boolean isPageError;
    /**
     * Lets the advert script load only once per page-1 load. initWebViewUrl(1) clears it so a
     * reload of page 1 can load the script again.
     */
    private boolean isAdvertLoaded = false;
    /**
     * Makes the progress callback hide the loading layout only the first time progress reaches 30.
     */
    private boolean isShow = false;
    /**
     * Set the first time the page reports its topic type through a pvstatistics link. Until then
     * onResume and sendPv start no page view.
     */
    private boolean isSendPV = false;
    /**
     * 是否显示管理
     */
    private boolean isVisibleManage = false;
    /**
     * Lets the page's tipUser call show its message only once for the life of this activity.
     */
    private boolean isTipUserAccept = false;
    private boolean moneyClicked = false;
    /**
     * Time of the last onResume. onStop adds the time elapsed since then to the stored dwell
     * total.
     */
    private long statTime = 0L;
    /**
     * Milliseconds spent polling for push HTML in the WAIT message; each miss adds 300.
     */
    private int time;
    /** H5 回调方法名 */
    private String callbackName;
    private String mABVersion;


    // 赞iv
    private PraiseButton mZanIv;
    /**
     * Praise requests go out through both this old servant and the newer one below. Each is
     * created lazily in zan and cancelled and dropped in onDestroy.
     */
    private ClubDianZanOldServant mClubDianZanOldServant;
    private ClubDianZanServant mClubDianZanServant;

    // 收藏
    private ImageView mFavoritorView;
    /**
     * Floor to scroll to, where 0 means no target. The preload view's scroll position is copied to
     * the real page only while this is 0.
     */
    public int mfloor = 0;
    public String mName = "";
    /**
     * Reply id that the comment dialog answers; "0" targets the topic itself rather than a reply.
     */
    public String targetReplyId = "0";
    /**
     * Floor of the reply being answered. Together with topicPageId it keys the reply draft, and
     * publishMainFloor uses -1 for the main floor.
     */
    private int mReplyFloor;
    //发表主题
    private TextView mReplyTopic;
    private boolean mIsReply = false;
    /**
     * Reply id and member id parsed from answer and helpful-count links, later passed to
     * AnserRequest.
     */
    private String replyid = "";
    private String r_memberid = "";
    /**
     * 回复话题对话框
     */
    // 自定义的键盘
    private AHClubCommentDialog mAHCommentDialog;
    private ImageView replyCountIv;
    private TextView replyCountNum;

    private static final int VIDEO_PLAY_FROM = 5;

    /**
     * User id of the last follow change, returned to the caller through finish().
     */
    public int tId;
    /**话题数据实体，用于数据的传递*/
    public TopicEntity topic;
    /**话题类型 1:疑问 ，2：经验，3：置顶，4：活动,5:话题 6：用车细节 0：初始值 用于打点等*/
    private String mTopicType = "0";
    /**
     * Topic id used for requests, page views, drafts, favourites and history records. It is 0 when
     * a link carries neither topicid nor pageid.
     */
    private int topicPageId = 0;
    /**当前页面索引*/
    /**
     * 当前显示页
     */
    private int pageIndex = 1;
    /**
     * 总页数
     */
    private int pageCount = 1;
    /**
     * 话题回复总数
     */
    private int replyCount = 0;
    /**
     * Replies per page for the page-count arithmetic in gotoFloor and topicJump. handleScheme uses
     * the same value 20 inline when it turns a floor into a page.
     */
    private int pageSize = 20;
    /**
     * Sent as ct in the URL params, the request cookies and the forum cookie. handleScheme sets it
     * to 0 for launches from FROM_TOPIC_LIST.
     */
    private int IS_FROM_TOPICLIST = 1; //是否从话题列表过来的，1=是,0=否
    /**只看楼主  默认0，不只看楼主；1，只看楼主*/
    /**
     * 查看类型 0为全部 1为只看楼主
     */
    private int mOnlyLook = 0; //是否只看楼主标识
    private ImageView mOnlyLookView;
    private Button mTopButton;
    /**
     * Font size and picture mode read in initData, where a stored -1 becomes 0. Both go into the
     * page URLs and into the cookies.
     */
    private int mFontSizeMode;
    private int mSpMode;
    /**
     * Set when the link carries ignorecache=1. The flag is passed on to every web view before it
     * loads.
     */
    private boolean mIgnoreCache;
    /**
     * Makes onPageFinished add the forum history and the browse record only once per activity.
     */
    private boolean mIsAddHistory;
    /**
     * 是否处在错误提醒上
     */
    private boolean mIsNetErrorOrPause;
    /**
     * True when the AB version is B or C. Content then loads first through preWebView, and the
     * loading layout is handled differently.
     */
    private boolean mIsPreload;
    private boolean mIsPush; //是否从推送打开
    /**
     * Set after report() succeeds, so timing is reported only once per activity.
     */
    private boolean mIsReport;
    /**
     * Turns on the js/css cache in shouldInterceptRequest and starts the cache utility in
     * onDestroy.
     */
    private boolean mJsCache;
    /**
     * Decode size for share bitmaps, 560 by 480 in RGB_565, created in getView.
     */
    private AHResizeOptions mImageSize; // 图片尺寸
    /**
     * Counts the outstanding share bitmap loads: one per content image plus one for the QR image
     * and one for the author avatar.
     */
    private CountDownLatch mCountDownLatch;
    private AHCustomProgressDialog mProgressDialog; // 弹出提示对话框
    private ARFloatViewHandler mARFloatViewHandler;
    private TopicInfoServant mTopicInfoServant;
    private TopicPageIndexListDialog topicPageindexDialog;
    private TopicPageBottomSheetDialog vSettingDialog;

    /**
     * 管理面板抽屉
     */
    private AHManagerOpDrawer mManagerUpDrawer;
    private TopicPageManagerOpAdapter mPageManagerOpAdapter;
    private TopicPageManagerOpServant mTopicPageManagerOpServant;
    private ArrayList<TopicPageManagerOp> opList;


    // 分享
    private ImageView mClubShare;
    private String mJumpUrl = "";

    private Bitmap userHead;

    /** WebView 的容器 可以根据页面情况显示一个WebView，或者两个WebView*/
    /**
     * 翻页内容容器
     */
    private AHMultipleWebViewContainer mContainer;
    private TopicPageEntity mTopicPageEntity = null;

    private AHErrorLayout mFirstErrorLayout;

    /**
     * Main-thread handler for page reloads, scroll restore, the answer-failure toast and the
     * push-HTML poll.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case ERROR_REFRESH_URL_REQUEST:
                    if (mContainer != null) {
                        // Reloads the URL of the container's current page index, not the URL that
                        // failed.
                        String url = mContainer.getUrl(mContainer.getCurrentPageIndex());
                        if (!TextUtils.isEmpty(url) && mContainer.getCurrentView() != null) {
                            mContainer.getCurrentView().loadUrl(url);
                        }
                    }
                    break;
                case ERROR_URL_REQUEST:
                    String errUrl = (String) msg.obj;
                    if (!TextUtils.isEmpty(errUrl) && mContainer != null && mContainer.getCurrentView() != null) {
                        mContainer.getCurrentView().loadUrl(errUrl);
                    }
                    break;
                case CHECK_CURRENT:
                    AHTopicWebView cwebview = (AHTopicWebView) msg.obj;
                    if (cwebview != null) {
                        // The flag is cleared as the saved scroll is read, so a later load does
                        // not restore the same position again.
                        int scrollY = cwebview.getLastScrollY();
                        cwebview.setIsLastScrollY(false);
                        //滚动恢复位置
                        cwebview.scrollTo(0, scrollY);
                    }
                    break;
                case REQUEST_ANSER_FAILD:
                    AHCustomToast.makeTextShow(TopicPageActivity.this,
                            0, "采纳答案失败");
                    break;

                case WAIT:
                    // init() runs as soon as the push HTML arrives. Each miss adds 300 ms to time
                    // and reposts: after 16 reposts time reaches 5100, which is over 5000, and the
                    // error layout shows instead.
                    if (!TextUtils.isEmpty(GetPushTopicHtmlDataUtil.noJsHtml)) {
                        init();
                    } else {
                        time = time + 300;
                        if (time <= 5000) { //5s
                            mHandler.sendEmptyMessageDelayed(WAIT, 300);
                        } else {
                            if (mFirstErrorLayout != null) {
                                mFirstErrorLayout.setErrorType(1);
                            }
                        }

                    }


                    break;
            }
        }
    };


    private static final JoinPoint.StaticPart ajc$tjp_0 = null;

    private static final JoinPoint.StaticPart ajc$tjp_1 = null;

    private static final JoinPoint.StaticPart ajc$tjp_2 = null;


    /**
     * Intercepts only the Wechatfriends platform, so that share can send a generated picture
     * rather than a plain link.
     */
    AHShareItemAdapter.ItemClickInterceptor mItemClickInterceptor = new AHShareItemAdapter.ItemClickInterceptor() {
        @Override
        public boolean onInterceptShare(AHBaseShareDrawer.SharePlatform bean, int position) {
            if (bean == AHBaseShareDrawer.SharePlatform.Wechatfriends) {
                return true;
            }
            return false;
        }

        @Override
        public void doInterceptShare(final AHBaseShare ahBaseShare, final ShareInfoBean shareInfoBean, AHBaseShareDrawer.SharePlatform bean) {
            PvAnalyticsUtil.postShareTypePv("7", topicPageId + "", "3");
            if (!NetUtil.CheckNetState()) {
                AHCustomToast.makeTextShow(TopicPageActivity.this, 0, "无法连接到网络，请稍后再试");
            } else {
                if (mShareSRCodeServant == null) {
                    mShareSRCodeServant = new ShareSRCodeServant();
                }
                // The progress dialog stays up until hideProgressDialog runs, either on a failure
                // or once every bitmap load has reported.
                showProgressDialog();
                // Requires mTopicPageEntity, which the topic info request sets. On success
                // initShareImage requests the QR image URL and starts the bitmap loads, and the
                // share runs once they have all reported.
                mShareSRCodeServant.getRequestParams(TopicPageActivity.this, mTopicPageEntity.getTopicId(), new ResponseListener<Result<String>>() {
                    @Override
                    public void onReceiveData(Result<String> responseInfo, EDataFrom dataFrom, Object userTag) {
                        initShareImage(mTopicPageEntity.getTopicId(), true, false, ahBaseShare, shareInfoBean);
                    }

                    @Override
                    public void onFailure(AHError error, Object userTag) {
                        hideProgressDialog();
                        AHCustomToast.makeTextShow(TopicPageActivity.this, 0, "分享失败");
                    }
                });

            }
        }
    };

    /**
     * Runs before each share. It records the platform as the go parameter, posts the share PV with
     * that platform's code, and rewrites the content URL with go plus cont=4. For QQ, the PV code
     * is 1 and the URL gains go and cont=4.
     */
    AHBaseShareDrawer.ShareClickInteceptor inteceptor = new AHBaseShareDrawer.ShareClickInteceptor() {
        @Override
        public void intercept(AHBaseShareDrawer.SharePlatform bean, ShareInfoBean entity) {
            HashMap<String, String> params = new HashMap<String, String>();
            switch (bean) {
                case Wechat:
                    params.put("go", AHBaseShareDrawer.SharePlatform.Wechat.value() + "");
                    // Wechat shares become type 6 and carry the mini-program JSON from
                    // generateMiniProgramIntentUrl as their intent URL.
                    entity.type = 6;
                    entity.intentUrl = generateMiniProgramIntentUrl();
                    PvAnalyticsUtil.postShareTypePv("7", topicPageId + "", "2");
                    break;

                case Wechatfriends:
                    params.put("go", AHBaseShareDrawer.SharePlatform.Wechatfriends.value() + "");
                    // Marked as an image share only once a share picture has been built at least
                    // once.
                    if (mShareImageBean != null) {
                        entity.setType(2);
                    }
                    PvAnalyticsUtil.postShareTypePv("7", topicPageId + "", "3");

                    break;
                case QQ:
                    params.put("go", AHBaseShareDrawer.SharePlatform.QQ.value() + "");
                    PvAnalyticsUtil.postShareTypePv("7", topicPageId + "", "1");

                    break;
                case QQzone:
                    params.put("go", AHBaseShareDrawer.SharePlatform.QQzone.value() + "");
                    PvAnalyticsUtil.postShareTypePv("7", topicPageId + "", "5");
                    break;

                case Sina:
                    params.put("go", AHBaseShareDrawer.SharePlatform.Sina.value() + "");
                    PvAnalyticsUtil.postShareTypePv("7", topicPageId + "", "0");
                    break;

                case Alipay:
                    params.put("go", AHBaseShareDrawer.SharePlatform.Alipay.value() + "");
                    PvAnalyticsUtil.postShareTypePv("7", topicPageId + "", "8");
                    break;
                case CarFriend:
                    params.put("go", AHBaseShareDrawer.SharePlatform.CarFriend.value() + "");
                    PvAnalyticsUtil.postShareTypePv("7", topicPageId + "", "9");
                    break;
            }

            params.put("cont", "4");

            AHShare ahShare = new AHShare(TopicPageActivity.this);
            // generateUrl adds the collected go and cont parameters to the share's content URL.
            entity.contentUrl = ahShare.generateUrl(entity.contentUrl, params);
        }
    };

    /**
     * Share result callback. Only onComplete reports, using the same platform codes as the
     * interceptor: Sina 0, QQ 1, Wechat 2, Wechatfriends 3, QQzone 5, Alipay 8, CarFriend 9.
     */
    AHBaseShareDrawer.ShareCallback callback = new AHBaseShareDrawer.ShareCallback() {
        @Override
        public void onStart(AHBaseShareDrawer.SharePlatform bean) {

        }

        @Override
        public void onError(AHBaseShareDrawer.SharePlatform bean, Throwable e) {
            Log.i("860share", "onError");
        }

        @Override
        public void onComplete(AHBaseShareDrawer.SharePlatform bean) {
            Log.i("860share", "onComplete");
            switch (bean) {
                case Wechat:
                    PvAnalyticsUtil.postShareSuccessPv("7", topicPageId + "", "2");

                    break;

                case Wechatfriends:
                    PvAnalyticsUtil.postShareSuccessPv("7", topicPageId + "", "3");

                    break;
                case QQ:
                    PvAnalyticsUtil.postShareSuccessPv("7", topicPageId + "", "1");

                    break;
                case QQzone:
                    PvAnalyticsUtil.postShareSuccessPv("7", topicPageId + "", "5");
                    break;

                case Sina:
                    PvAnalyticsUtil.postShareSuccessPv("7", topicPageId + "", "0");
                    break;

                case Alipay:
                    PvAnalyticsUtil.postShareSuccessPv("7", topicPageId + "", "8");
                    break;
                case CarFriend:
                    PvAnalyticsUtil.postShareSuccessPv("7", topicPageId + "", "9");
                    break;
            }

        }

        @Override
        public void onCancel(AHBaseShareDrawer.SharePlatform bean) {
            Log.i("860share", "onCancel");
        }
    };


    /**
     * Shows the back-to-top button on page 1 only and hides it on every other page. With a
     * 2000-pixel-high screen trebleHeightPixels is 6000, so the button appears once the distance
     * reaches 6000 and hides again below that.
     */
    AHBaseWebView.WebViewScrollListener webViewScrollListener = new AHBaseWebView.WebViewScrollListener() {
        @Override
        public void topDistance(int distance) {
            LogUtil.v("qiao", "qiao====topDistance==distance=" + distance);
            if (pageIndex > 1) {
                mTopButton.setVisibility(View.GONE);
                return;
            }

            if (distance >= trebleHeightPixels) {
                // The button is already visible, so no new animation starts.
                if (mTopButton.getVisibility() == View.VISIBLE) {

                } else {
                    mTopButton.setVisibility(View.VISIBLE);
                    // Scales the button from 0 to 1 over 700 ms with a bounce. The button stays
                    // disabled from the animation's start to its end.
                    final ObjectAnimator animator = ObjectAnimator.ofFloat(mTopButton, "", 0f, 1f).setDuration(700);
                    //弹性插值
                    animator.setInterpolator(new BounceInterpolator());
                    animator.start();
                    animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            float value = (Float) animation.getAnimatedValue();
                            mTopButton.setScaleX(value);
                            mTopButton.setScaleY(value);
                        }
                    });
                    animator.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            mTopButton.setEnabled(true);
                        }

                        @Override
                        public void onAnimationStart(Animator animation) {
                            super.onAnimationStart(animation);
                            mTopButton.setEnabled(false);
                        }
                    });
                }
            } else {
                if (mTopButton.getVisibility() != View.GONE) {
                    mTopButton.setVisibility(View.GONE);
                }
            }
        }
    };

    //全部权限
    /**
     * 权限管理 start
     **/
    private static int CLUB_MASTER_ALL = 0;//一般版主

    /**
     * Timing starts before super.onCreate, and automatic page views stay off until the page
     * reports its topic type. After handleScheme a topic must exist; without it, or without the
     * container view, the screen closes at once. With no network only the error layout shows, and
     * its retry calls init() later.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        PageTimeUtils.getInstance().pageCreate(this, 183003);
        localStartTime = System.currentTimeMillis();
        activityAnimationStyle = 17;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.topic_page);
        this.setPvEnabled(false);
        //解析Uri或者intent
        handleScheme();
        mContainer = findViewById(R.id.web_container);
        mVideoFullView = (FrameLayout) findViewById(R.id.topic_pare_fullscreen);
        preWebView = findViewById(R.id.pre_view);
        // A null topic here means handleScheme found neither in-app extras nor a valid link.
        if (mContainer == null || topic == null) {
            //此种情况是如果打开页面的参数有误
            finish();
        } else {
            initTitleBar();
            initErrorView();
            // Offline at start: nothing loads, and the error layout's retry action calls init()
            // later.
            if (!NetUtil.CheckNetState()) {
                mFirstErrorLayout.setErrorType(1);
            } else {
                // initData runs before init() because it fills the container's URL params, which
                // getUrl needs to build page URLs.
                initData();
                if (mIsPush) {
                    //如果是推送进来的但是数据请求失败了进来的，就自己加载
                    if (!TextUtils.isEmpty(GetPushTopicHtmlDataUtil.noJsHtml)) {
                        init();
                    } else {
                        // Push case with no prepared HTML yet: init() is not called here but left
                        // to message WAIT, posted after 100 ms.
                        mHandler.sendEmptyMessageDelayed(WAIT, 100);
                    }
                } else {
                    init();
                }
            }

        }
    }

    /**
     * Fills topic and the launch flags from either an in-app intent or a deep-link URI. In-app
     * launches carry a serialized TopicEntity. Links are first checked by SchemeCheckUtil, using
     * the pageid rules when topicid is missing and the topicid rules otherwise. A link that fails
     * the check finishes the activity; an intent with neither extras nor data leaves topic null,
     * and onCreate then finishes.
     */
    private void handleScheme() {
        //初始化预加载的surface
        mABVersion = ABTestUtil.getClubVersion();
        mJsCache = ABTestUtil.getJsCacheLoad();
        // Preload is on only for AB versions B or C, with case ignored; an empty version turns it
        // off.
        mIsPreload = !TextUtils.isEmpty(mABVersion) && (mABVersion.equalsIgnoreCase("B") || mABVersion.equalsIgnoreCase("C"));
        boolean isfromAppInner = false;
        final Intent intent = getIntent();
        isfromAppInner = intent.getBooleanExtra("isFromAppInner", false);
        if (isfromAppInner) {
            topic = (TopicEntity) intent.getSerializableExtra("topicinfo");
            int from = intent.getIntExtra("from", 0);
            // Only FROM_TOPIC_LIST clears the topic-list flag; any other value, including a missing
            // extra, keeps it at 1.
            if (from == FROM_TOPIC_LIST) {
                IS_FROM_TOPICLIST = 0;
            }
            // The page index defaults to 1 when the extra is missing.
            int page = intent.getIntExtra("pageindex", 1);
            pageIndex = page;
        } else {
            final Uri uri = intent.getData();
            if (uri != null) {
                String rawTopicId = uri.getQueryParameter("topicid");
                Uri checkedUri = null;
                if (TextUtils.isEmpty(rawTopicId)) {
                    checkedUri = SchemeCheckUtil.checkScheme(uri, "club", getSchemeParamRule());
                } else {
                    checkedUri = SchemeCheckUtil.checkScheme(uri, "club", getSchemeParamRule1());
                }
                if (checkedUri != null && !checkedUri.toString().equals("")) {
                    topic = new TopicEntity();
                    topic.setBbsId(NumberFormatUtil.parseInt(checkedUri.getQueryParameter("bbsid")));
                    topic.setBbsType(checkedUri.getQueryParameter("bbstype"));
                    topic.setTitle(checkedUri.getQueryParameter("title"));
                    String indexstr = checkedUri.getQueryParameter("ignorecache");
                    if (!TextUtils.isEmpty(indexstr) && indexstr.equalsIgnoreCase("1")) {
                        mIgnoreCache = true;
                    }

                    //先获取topicid
                    String topicId = checkedUri.getQueryParameter("topicid");
                    if (TextUtils.isEmpty(topicId)) {
                        //如果topicid为空，就从pageid取，有些是直接pageid的url
                        String pageid = checkedUri.getQueryParameter("pageid");
                        // When topicid is absent the page id doubles as the topic id; an empty
                        // pageid gives 0.
                        topicPageId = TextUtils.isEmpty(pageid) ? 0 : NumberFormatUtil.parseInt(pageid);
                        topic.setTopicId(topicPageId);
                    } else {
                        topic.setTopicId(NumberFormatUtil.parseInt(topicId));
                        try {
                            topicPageId = topic.getTopicId();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                    String floorStr = checkedUri.getQueryParameter("floor");
                    mfloor = TextUtils.isEmpty(floorStr) ? 0 : NumberFormatUtil.parseInt(floorStr);
                    // Each page holds 20 floors. Floor 45 gives (45 - 1) / 20 + 1 = 3; floor 20
                    // stays on page 1, floor 21 starts page 2, and a floor of 0 or less means page
                    // 1.
                    pageIndex = mfloor > 0 ? ((mfloor - 1) / 20 + 1) : 1;
                    topic.setFloor(mfloor);
                    topic.setJumpUrl(checkedUri.getQueryParameter("jumpurl"));
                    topic.setReplyid(checkedUri.getQueryParameter("replyid"));
                    // pvid defaults to an empty string when the link does not carry it.
                    topic.setPvid(TextUtils.isEmpty(checkedUri.getQueryParameter("pvid")) ? "" : checkedUri.getQueryParameter("pvid"));
                    String ispushp = checkedUri.getQueryParameter("ispush");
                    // Only ispush=1 marks a push launch; any other value sets mIsPush false, and a
                    // missing value leaves it false.
                    if (!TextUtils.isEmpty(ispushp)) {
                        mIsPush = ispushp.equals("1");
                    }
                } else {
                    finish();
                }
            }

        }
    }

    /**
     * Shows the loading state (type 4) until content arrives. Both retry actions clear
     * isInitWebView and set mIsNetErrorOrPause, so report() skips timing afterwards. They then
     * show error type 1 again when still offline, or rerun init().
     */
    private void initErrorView() {
        mFirstErrorLayout = findViewById(R.id.topic_page_loading_layout);
        mFirstErrorLayout.setVisibility(View.VISIBLE);
        mFirstErrorLayout.setErrorType(4);
        mFirstErrorLayout.setActionListener(new AHErrorLayout.LoadActionListener() {
            @Override
            public void onFailStatusAction(View view) {
                isInitWebView = false;
                mIsNetErrorOrPause = true;
                if (!NetUtil.CheckNetState()) {
                    mFirstErrorLayout.setErrorType(1);
                } else {
                    init();
                }
            }

            @Override
            public void onNoDataStatusAction(View view) {
                isInitWebView = false;
                mIsNetErrorOrPause = true;
                if (!NetUtil.CheckNetState()) {
                    mFirstErrorLayout.setErrorType(1);
                } else {
                    init();
                }
            }
        });
    }

    /**
     * Loads the first page by one of four paths: push with preload, push without preload, preload,
     * or direct. The push paths use GetPushTopicHtmlDataUtil's prepared HTML when it is non-empty
     * and is neither "error" nor "empty", so no page request is made; otherwise they load much
     * like non-push launches. Afterwards it finds views, requests topic info, copies topic fields
     * and sets up the other two web views. It returns early without a container or topic.
     */
    private void init() {
        if (mContainer == null || topic == null) {
            return;
        }
        mContainer.setTopicType(topic.getTheme());
        mContainer.setABVersion(mABVersion);
        mContainer.setTopicId(topic.getTopicId());
        mContainer.setFloor(topic.getFloor());
        if (mIsPush) {
            // Push with preload: the preload view shows the no-JS HTML while the first web view
            // loads the complete HTML.
            if (mIsPreload && preWebView != null) {
                AHDnsWebView webView = null;
                this.initWebView(preWebView);
                //先给预加载的webview设置数据
                String noJsHtml = GetPushTopicHtmlDataUtil.noJsHtml;
                if (!TextUtils.isEmpty(noJsHtml) && !noJsHtml.equals("error") && !noJsHtml.equals("empty")) {
                    Uri uri = Uri.parse(GetPushTopicHtmlDataUtil.url);
                    String baseUrl = uri.getScheme() + "://" + uri.getHost();
                    preWebView.setIsPush(false);
                    preWebView.loadDataWithBaseURL(baseUrl, GetPushTopicHtmlDataUtil.noJsHtml, "text/html", "utf-8", null);
                    if (mContainer != null) {
                        webView = mContainer.getFirstWebView();
                        if (webView != null) {
                            this.initWebView(webView);
                            webView.loadDataWithBaseURL(GetPushTopicHtmlDataUtil.url,
                                    GetPushTopicHtmlDataUtil.completeHtml, "text/html", "utf-8", null);
                        }
                    }
                    //因为使用已经返回的数据了，所以不用请求接口了，同样隐藏掉errorlayout
                    mFirstErrorLayout.setVisibility(View.GONE);
                } else {
                    // No prepared HTML: the preload view requests the page itself and hands the
                    // returned HTML to the first web view in onSuccess.
                    preWebView.setRequestCookie(mFontSizeMode, topic.getFloor(), mOnlyLook, mSpMode, topic.getTheme(), IS_FROM_TOPICLIST);
                    preWebView.setIgnoreCache(mIgnoreCache);
                    preWebView.setLoadHtmlDataListener(new AHPreWebView.LoadHtmlDataListener() {
                        @Override
                        public void onSuccess(String url, String result) {
                            AHDnsWebView firstWebView = null;
                            if (mContainer != null) {
                                firstWebView = mContainer.getFirstWebView();
                                if (firstWebView != null) {
                                    initWebView(firstWebView);
                                    //带着上个页面传过来的cookie信息
                                    firstWebView.setRequestCookie(mFontSizeMode, topic.getFloor(),
                                            mOnlyLook, mSpMode, topic.getTheme(), IS_FROM_TOPICLIST);
                                    firstWebView.setIgnoreCache(mIgnoreCache);
                                    firstWebView.loadDataWithBaseURL(url, result, "text/html", "utf-8", null);
                                }
                            }
                            //全部给到webview处理，只记录显示展示的情况
                            mFirstErrorLayout.setVisibility(View.GONE);
                            if (preWebView != null) {
                                // The preload view stays visible over the real view; the loadtime
                                // bridge call or onPageFinished hides it later.
                                preWebView.setVisibility(View.VISIBLE);
                                PvAnalyticsUtil.creatClubDetailPreloadShow(1, topicPageId);
                            }
                        }

                        @Override
                        public void onFailure() {
                            mFirstErrorLayout.setErrorType(1);
                            mFirstErrorLayout.setVisibility(View.VISIBLE);
                        }
                    });
                    preWebView.loadUrl(mContainer.getUrl(pageIndex));
                }
            } else {
                if (preWebView != null) {
                    preWebView.setVisibility(View.GONE);
                }
                String noJsHtml = GetPushTopicHtmlDataUtil.noJsHtml;
                // Push without preload uses the same prepared-HTML check, but only the first web
                // view is involved.
                if (!TextUtils.isEmpty(noJsHtml) && !noJsHtml.equals("error") && !noJsHtml.equals("empty")) {
                    Uri uri = Uri.parse(GetPushTopicHtmlDataUtil.url);
                    String baseUrl = uri.getScheme() + "://" + uri.getHost();
                    AHDnsWebView webView = mContainer.getFirstWebView();
                    if (webView != null) {
                        this.initWebView(webView);
                        webView.loadDataWithBaseURL(GetPushTopicHtmlDataUtil.url,
                                GetPushTopicHtmlDataUtil.completeHtml, "text/html", "utf-8", null);
                    }
                    //因为使用已经返回的数据了，所以不用请求接口了，同样隐藏掉errorlayout
                    mFirstErrorLayout.setVisibility(View.GONE);
                } else {
                    final AHDnsWebView webView = mContainer.getFirstWebView();
                    if (webView != null) {
                        initWebView(webView);
                        webView.loadUrl(mContainer.getUrl(pageIndex));
                    }
                }
            }
        } else {
            //预加载走的逻辑
            if (mIsPreload && preWebView != null) {
                this.initWebView(preWebView);
                preWebView.setRequestCookie(mFontSizeMode, topic.getFloor(), mOnlyLook, mSpMode, topic.getTheme(), IS_FROM_TOPICLIST);
                preWebView.setIgnoreCache(mIgnoreCache);
                // Tells the preload view whether this load follows an error retry or a pause.
                preWebView.setmIsLoadErrorClick(mIsNetErrorOrPause);
                // The listener is set only once, so later runs of init(), such as error retries,
                // reuse the first one. It reads the activity's fields when it is called.
                if (preWebView.getLoadHtmlDataListener() == null) {
                    preWebView.setLoadHtmlDataListener(new AHPreWebView.LoadHtmlDataListener() {
                        @Override
                        public void onSuccess(String url, String result) {
                            AHDnsWebView webView = null;
                            if (mContainer != null) {
                                webView = mContainer.getFirstWebView();
                                if (webView != null) {
                                    initWebView(webView);
                                    //带着上个页面传过来的cookie信息
                                    webView.setRequestCookie(mFontSizeMode, topic.getFloor(),
                                            mOnlyLook, mSpMode, topic.getTheme(), IS_FROM_TOPICLIST);
                                    webView.setIgnoreCache(mIgnoreCache);
                                    webView.loadDataWithBaseURL(url, result, "text/html", "utf-8", null);
                                }
                            }

                            if (preWebView != null) {
                                preWebView.setVisibility(View.VISIBLE);
                                PvAnalyticsUtil.creatClubDetailPreloadShow(1, topicPageId);
                            }
                            //全部给到webview处理，只记录显示展示的情况

                            mFirstErrorLayout.setVisibility(View.GONE);
                        }

                        @Override
                        public void onFailure() {
                            mFirstErrorLayout.setErrorType(1);
                            mFirstErrorLayout.setVisibility(View.VISIBLE);
                        }
                    });
                }

                preWebView.loadUrl(mContainer.getUrl(pageIndex));
            } else {
                //初始化第一个WebView
                if (preWebView != null) {
                    preWebView.setVisibility(View.GONE);
                }
                final AHDnsWebView webView = mContainer.getFirstWebView();
                if (webView != null) {
                    initWebView(webView);
                    webView.setRequestCookie(mFontSizeMode, topic.getFloor(), mOnlyLook, mSpMode, topic.getTheme(), IS_FROM_TOPICLIST);
                    webView.setIgnoreCache(mIgnoreCache);
                    webView.loadUrl(mContainer.getUrl(pageIndex));
                }
            }
        }

        // findView runs here and again inside getView, so views are looked up and a new
        // ARFloatViewHandler is created twice per init().
        findView();
        if (topic != null) {
            getTopicInfoData(topic.getTopicId(), 0, 0, true);
        }
        getView();
        // 初始化第二个和第三个WebView
        initSecondAndThirdWebView();
    }


    //初始化第二个和第三个WebView
    private void initSecondAndThirdWebView() {
        // Sets cookies, the cache flag and the clients on the two spare web views once.
        // isInitWebView prevents a repeat until an error retry clears it.
        if (!isInitWebView) {
            // 初始化第二个
            final AHDnsWebView secondWebView = mContainer.getSecondWebView();
            if (secondWebView != null) {
                secondWebView.setRequestCookie(mFontSizeMode, topic.getFloor(), mOnlyLook, mSpMode, topic.getTheme(), IS_FROM_TOPICLIST);
                secondWebView.setIgnoreCache(mIgnoreCache);
                initWebView(secondWebView);
            }
            // 初始化第三个
            final AHDnsWebView threeWebView = mContainer.getThreeWebView();
            if (threeWebView != null) {
                threeWebView.setRequestCookie(mFontSizeMode, topic.getFloor(), mOnlyLook, mSpMode, topic.getTheme(), IS_FROM_TOPICLIST);
                threeWebView.setIgnoreCache(mIgnoreCache);
                initWebView(threeWebView);
            }
            isInitWebView = true;
        }
    }

    /**
     * Binds views, copies the topic's ids, title, reply id, floor and jump URL into fields, and
     * sets the container's current page. Any exception in that block closes the screen. It then
     * computes trebleHeightPixels, starts the manager-permission check and records the time spent
     * since onCreate began.
     */
    private void getView() {
        //初始化View
        findView();
        bindView();

        try {
            // Decode size used for every share bitmap: 560 by 480 in RGB_565.
            mImageSize = new AHResizeOptions(560, 480, Bitmap.Config.RGB_565);
            if (topic != null) {
                PvAnalyticsUtil.RecordABTestClickPV(String.valueOf(topic.getTopicId()), mABVersion);
                targetReplyId = topic.getReplyid();
                mfloor = topic.getFloor();
                topicPageId = topic.getTopicId();
                mTitle = topic.getTitle();
                mBbsId = topic.getBbsId();
                mBbsType = topic.getBbsType();
                mJumpUrl = topic.getJumpUrl();
            }
            shareUrl = mContainer.getShareUrl();
            shareTitle = mTitle;
            mContainer.setCurPageIndex(pageIndex);
        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // For a screen 2000 pixels high this gives 6000.
        trebleHeightPixels = dm.heightPixels * 3;
        getData();
        // Stored as activityOnCreateClub, in milliseconds since the start of onCreate.
        point.put("activityOnCreateClub", (System.currentTimeMillis() - localStartTime));
    }


    /**
     * Builds the title bar. The middle holds a hidden bold forum-name view that setTopView fills
     * and shows; the right side holds a more icon, whose click setTopView sets, and the only-look
     * toggle. The back icon clears the comment dialog reference before finishing.
     */
    private void initTitleBar() {
        titleBar = (AHCommonNavigationBar) findViewById(R.id.topic_page_title);
        titleBar.setLeftIcon(getResources().getDrawable(
                R.drawable.icon_back));
        mTitleView = new TextView(this);
        mTitleView.setTextSize(16);
        mTitleView.setTypeface(mTitleView.getTypeface(), Typeface.BOLD);
        mTitleView.setTextColor(getResources().getColor(R.color.ahlib_color_b2));
        mTitleView.setVisibility(View.GONE);
        Drawable drawable = getResources().getDrawable(R.drawable.icon_right_black);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        mTitleView.setCompoundDrawables(null, null, drawable, null);
        mTitleView.setPadding(5, 5, 5, 5);
        titleBar.setMiddleNavigationView(mTitleView);
        // 10 dp in pixels; half of it pads each side of the toggle icon, so each side gets 5 dp.
        int flag = ScreenUtils.dpToPxInt(this, 10);
        titleBar.setRightIcon2(getResources().getDrawable(
                R.drawable.club_icon_more));
        titleBar.setRightIcon1(getResources().getDrawable(
                R.drawable.club_lou_n_selector));
        titleBar.getRightIconView1().setPadding(flag / 2, 0, flag / 2, 0);
        mOnlyLookView = titleBar.getRightIconView1();
        mOnlyLookView.getLayoutParams().width = ActionBar.LayoutParams.WRAP_CONTENT;
        mOnlyLookView.getLayoutParams().height = ActionBar.LayoutParams.WRAP_CONTENT;

        // Topics whose theme is 1 get no only-look toggle.
        if (topic != null && topic.getTheme() == 1) {
            titleBar.setRightIcon1(null);
        }
        titleBar.setLeftOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                mAHCommentDialog = null;
                finish();
            }
        });
    }

    /**
     * Looks up the bottom bar, the share drawer, the manager drawer and the top button. A new
     * ARFloatViewHandler replaces the old one on every call.
     */
    private void findView() {

        mARFloatViewHandler = new ARFloatViewHandler(this);

        mZanIv = (PraiseButton) findViewById(R.id.club_zan_iv);
        shareDrawer = (AHShareDrawer) findViewById(R.id.more_drawer);
        replyCountNum = (TextView) findViewById(R.id.reply_count_num);
        replyCountNum.setTypeface(FontsUtil.getCondensedBoldFont());
        replyCountIv = (ImageView) findViewById(R.id.reply_count_iv);
        mFavoritorView = (ImageView) findViewById(R.id.club_favorit_iv);
        mClubShare = (ImageView) findViewById(R.id.club_share_iv);
        mReplyTopic = (TextView) findViewById(R.id.publish_topic_tv);
        mManagerUpDrawer = (AHManagerOpDrawer) findViewById(R.id.topicPageSummary_drawer);
        mTopButton = (Button) findViewById(R.id.top_btn);
    }

    /**
     *统计用
     */
    private static final JoinPoint.StaticPart onResumeJoinPoint = null;
    private static final JoinPoint.StaticPart onDestroyJoinPoint = null;

    
    
    /**
     * Passes new intents on to both share objects when they exist.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (mShare != null) {
            mShare.onNewIntent(intent);
        }
        if (shareDrawer != null) {
            shareDrawer.onNewIntent(intent);
        }
    }

    public void onSkinChangedFragmentActivity() {

    }

    /**
     * Dispatches results by request code when the result is OK, and by result code first
     * otherwise. Request codes 2000 to 2002 go to the open comment dialog in both cases.
     * Afterwards a CarFriend share result shows a status toast while any other result goes to
     * AHLogin, and both share objects get the result, except that shareDrawer skips CarFriend
     * results.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // Return from the reply login started by publish. The comment dialog opens only when
            // the user is now logged in and has no user name still to set.
            if (requestCode == 1235) {
                if (UserHelper.isLogin()) {
                    if (UserHelper.getUser().getInitName() == 0) {
                        showCommentDialog(targetReplyId);
                    }
                }
                setLoginStatus();
            } else if (requestCode == ISLOGIN_FOR_PRAISE) {
                callBack4Praise(callbackName);
                setLoginStatus();
            } else if (requestCode == ISLOGIN_FOR_SIGNUP) {
                callBackSignUp(callbackName);
                setLoginStatus();
            } else if (requestCode == BACK_JUBAO) {
                CommBrowserActivity.invoke(this, buildJuBaoUrl()); // 举报
                setLoginStatus();
            } else if (requestCode == LOGIN_REQUEST_CODE) {
                setLoginStatus();
            } else if (requestCode == 2000) {
                if (mAHCommentDialog != null) {
                    mAHCommentDialog.onActivityResult(requestCode, resultCode, data);
                }
            } else if (requestCode == 2001) {
                if (mAHCommentDialog != null) {
                    mAHCommentDialog.onActivityResult(requestCode, resultCode, data);
                }
            } else if (requestCode == 2002) {
                if (mAHCommentDialog != null) {
                    mAHCommentDialog.onActivityResult(requestCode, resultCode, data);
                }
            } else if (resultCode == 101) {// 删除帖子，关闭界面
                Intent intent = new Intent();
                intent.putExtra("topicId", topic.getTopicId());
                setResult(DEL_TOPIC_PAGE, intent);
                finish();
            } else if (resultCode == 100) {// 更新帖子，重新加载Web界面
                initWebViewUrl(1);
                opList.clear();
            }
        } else {
            if (resultCode == 101) {// 删除帖子，关闭界面
                Intent intent = new Intent();
                intent.putExtra("topicId", topic.getTopicId());
                setResult(DEL_TOPIC_PAGE, intent);
                // Calls the superclass finish so this class's finish() does not replace the
                // DEL_TOPIC_PAGE result with RESULT_OK.
                TopicPageActivity.super.finish();
            } else if (resultCode == 100) {// 更新帖子，重新加载Web界面
                // Result code 100 reloads page 1 from the top and drops the manager op list.
                initWebViewUrl(1);
                opList.clear();
            } else if (requestCode == 2000) {
                if (mAHCommentDialog != null) {
                    mAHCommentDialog.onActivityResult(requestCode, resultCode, data);
                }
            } else if (requestCode == 2001) {
                if (mAHCommentDialog != null) {
                    mAHCommentDialog.onActivityResult(requestCode, resultCode, data);
                }
            } else if (requestCode == 2002) {
                if (mAHCommentDialog != null) {
                    mAHCommentDialog.onActivityResult(requestCode, resultCode, data);
                }
            }
        }
        boolean isShareCarCircle = false;
        if (data != null && data.hasExtra(IS_CARFRIENDSHARE)) {
            isShareCarCircle = data.getBooleanExtra(IS_CARFRIENDSHARE, false);
            if (isShareCarCircle && data.hasExtra(SUCCESS_STATUS)) {
                // Status 1 shows a success toast; 2 and 3 show a failure toast; any other value
                // shows nothing.
                switch (data.getIntExtra(SUCCESS_STATUS, 0)) {
                    case 1:
                        AHCustomToast.makeTextShow(this, 1, "分享成功");
                        break;
                    case 2:
                    case 3:
                        AHCustomToast.makeTextShow(this, 2, "分享失败");
                        break;
                    default:
                        break;
                }
            }
        } else {
            AHLogin.instance().onActivityResult(requestCode, resultCode, data);
        }
        if (mShare != null) {
            mShare.onActivityResult(this, requestCode, resultCode, data);
        }
        if (shareDrawer != null) {
            if (!isShareCarCircle)
                shareDrawer.onActivityResult(this, requestCode, resultCode, data);
        }
    }

    /**
     * Every finish through this method returns RESULT_OK with the last followed user id and follow
     * operation, so the caller can update its own follow state.
     */
    @Override
    public void finish() {
        Intent intent = new Intent();
        intent.putExtra("userId", tId);
        intent.putExtra("followOperation", followOperation);
        setResult(RESULT_OK, intent);
        super.finish();
    }

    /**
     * Sets mIsNetErrorOrPause so timing is not reported later, pauses fullscreen video, and asks
     * the page to leave fullscreen (landscape, API 19 and up) and to pause its video before
     * super.onPause. The page view ends only if forum params were set up.
     */
    @Override
    protected void onPause() {
        PageTimeUtils.getInstance().pagePause(this);
        mIsNetErrorOrPause = true;
        AHDirectVideoFullScreenUtils.getInstance().onPause();
        if (shareDrawer != null) {
            shareDrawer.onPause();
        }
        if (mContainer != null) {
            WebView webView = mContainer.getCurrentView();
            if (webView != null) {
                int currentOrientation = getResources().getConfiguration().orientation;// 判断横竖屏方向
                if (Build.VERSION.SDK_INT >= 19) {
                    if (currentOrientation == Configuration.ORIENTATION_LANDSCAPE) {// 横屏
                        mContainer.getCurrentView().loadUrl("javascript:onNormalScreen()");
                    }
                }
                mContainer.getCurrentView().loadUrl("javascript:pauseVideo()");
                // A custom fullscreen view shown by the chrome client is hidden on pause.
                if (mContainer.getCurrentView().inCustomView()) {
                    mContainer.getCurrentView().hideCustomView();
                }
            }
        }
        super.onPause();
        if(null != mARFloatViewHandler){
            mARFloatViewHandler.onPause();
        }
        if (!TextUtils.isEmpty(mBbsType) && mBaseParams != null) {
            endPv();
        }
    }
    
    

     

    /**
     * Starts a page view for this topic again only after the page has reported its type
     * (isSendPV), and restarts the dwell-time clock that onStop reads.
     */
    @Override
    public void onResume() {
        // Builds the join point for the visit path tracer from the static part held in the field,
        // before any other resume work.
        JoinPoint point = Factory.makeJP(onResumeJoinPoint,this,this);
        VisitPathTracer.aspectOf().onActivityResumeBefore(point);

        PageTimeUtils.getInstance().pageResume(this);
        LogUtil.e("-----log-------  onResume " + System.currentTimeMillis());
        AHDirectVideoFullScreenUtils.getInstance().onResume();
        super.onResume();
        if (mShare != null) {
            mShare.onResume();
        }
        if (shareDrawer != null) {
            shareDrawer.onResume();
        }
        if (!TextUtils.isEmpty(mBbsType) && isSendPV) {
            createPvParams(topicPageId, mBbsId, mBbsType);
            beginPv(mBaseParams);
        }
        statTime = System.currentTimeMillis();
        moneyClicked = false;
        isOnStop = false;
        PvAnalyticsUtil.createMyCarBtnShow("9");
    }

    /**
     * Hides the share drawer's ad view in landscape and shows it otherwise, then tells the page
     * the new width in dp: 1080 px at density 3 gives cw 360. Tablets get hengshuping with width
     * and orientation; foldables get zhankai or zhedieping depending on the aspect ratio.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (shareDrawer != null) {
            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                shareDrawer.hideADView();
            } else {
                shareDrawer.showADView();
            }
        }
        
        if (null == mContainer || mContainer.getCurrentView() == null) {
            return;
        }
        float width = ScreenUtils.getScreenWidth(this);
        float density = PhoneHelper.getPhoneDensity(this);
        int cw = (int) (width / density);
        // 判断平板，折叠屏
        if (AHPadAdaptUtil.isPad(this)) {
            int orientation = newConfig.orientation;
            mContainer.getCurrentView().loadUrl(("javascript:hengshuping(\'" + cw + "\',\'" + orientation + "\')").trim());
        }

        if (AHPadAdaptUtil.isFoldable(this)) {
            // 宽高比在 3:4 到 4:3 之间视为展开状态
            float ratio = 1.0F * newConfig.screenWidthDp / newConfig.screenHeightDp;
            // The ratio 800 by 900 dp gives 0.889 and calls zhankai; 400 by 900 gives 0.444 and
            // calls zhedieping.
            if (ratio >= 0.75F && ratio <= 1.3333334F) {
                mContainer.getCurrentView().loadUrl("javascript:zhankai(\'" + cw + "\')");
            } else {
                mContainer.getCurrentView().loadUrl("javascript:zhedieping(\'" + cw + "\')");
            }
        }
    }

    /**
     * Blanks the current page, then stops, clears and destroys each web view in the flipper before
     * destroying the container. It unregisters reply upload callbacks, cancels pending requests,
     * destroys the preload view and drops the container reference. mHasCalledOnDestroy is what
     * later web callbacks check.
     */
    @Override
    protected void onDestroy() {
        JoinPoint point = Factory.makeJP(onDestroyJoinPoint,this,this);
        VisitPathTracer.aspectOf().onActivityDestroyBefore(point);

        super.onDestroy();
        if (mJsCache) {
            // With JS caching on, the cache utility is started when the screen closes.
            TopicDetailJsOrCssCacheUtil.getInstance().start();
        }
        mHasCalledOnDestroy = true;
        if (mContainer != null) {
            if (mContainer.mHander != null) {
                // Drops pending message 11 on the container's handler before the views are torn
                // down.
                mContainer.mHander.removeMessages(11);
            }
            if (mContainer.getCurrentView() != null) {
                try {
                    mContainer.getCurrentView().loadUrl("about:blank");
                    LogUtil.v("hh", "TopicPageFragment onDestroyView:load url-->about:blank");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (mContainer.flipper != null) {
                int childCount = mContainer.flipper.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    AHBaseWebView webView =
                            (AHBaseWebView) mContainer.flipper.getChildAt(i);
                    webView.stopLoading();
                    webView.removeAllViews();
                    webView.destroy();
                }
                mContainer.flipper.removeAllViews();
            }
            mContainer.destroy();
        }
        ReplyUploadJobTools instance = ReplyUploadJobTools.getInstance();
        instance.removeReceive(this);
        if (mTopicInfoServant != null) {
            mTopicInfoServant.cancel();
        }
        if (mTopicPageManagerOpServant != null) {
            mTopicPageManagerOpServant.cancel();
        }
        if (preWebView != null) {
            preWebView.destroy();
            preWebView = null;
        }
        if (mClubDianZanOldServant != null) {
            mClubDianZanOldServant.cancel();
            mClubDianZanOldServant = null;
        }
        if (mClubDianZanServant != null) {
            mClubDianZanServant.cancel();
            mClubDianZanServant = null;
        }
        if (mContainer != null) {
            mContainer = null;
        }
    }
    
    /**
     * 获取版主权限数据
     */
    private void getData() {
        // Only the manager-permission check runs here.
        getMasterClub(topicPageId);
    }
    
    /**
     * 登录成功调H5时设置登录信息
     */
    private void setLoginStatus() {
        // Pushes the logged-in user's token and id to the current page through OnLogin. It does
        // nothing when logged out or when there is no current view.
        if (UserHelper.isLogin()) {
            if (mContainer != null && mContainer.getCurrentView() != null) {
                String userToken = UserHelper.getUser().getUserToken();
                int userId = UserHelper.getUser().getUserId();
                mContainer.getCurrentView().loadUrl(("javascript:OnLogin(\'" + userToken + "\'" + ",\'" + userId + "\')").trim());
            }
        }
    }
    
    /**
     * 设置不同权限
     * @param topicPageId
     */
    private void getMasterClub(int topicPageId) {
        // ClubStringConstant.masterClub caches, per user id, the club ids that user manages. A
        // cached user whose list has this forum's id gets the special-rights (2) request. A user
        // not in the cache resets isLoadMasterClubInfo, so the full-rights (0) request runs, and
        // its response fills the cache. Logged-out users, or user id 0, make no request.
        User user = UserHelper.getUser();
        if (user == null) {
            return;
        }
        int userId = user.getUserId();
        if (userId == 0) {
            return;
        }
        if (ClubStringConstant.masterClub.containsKey(userId)) {
            List<String> clubList = ClubStringConstant.masterClub.get(userId);
            if (clubList != null && clubList.size() > 0) {
                if (clubList.contains(String.valueOf(mBbsId))) {
                    getMasterOpData(topicPageId, userId, CLUB_MASTER_SPECIAL);
                }
            }
        }else {
            ClubStringConstant.isLoadMasterClubInfo = false;
        }
        if (!ClubStringConstant.isLoadMasterClubInfo) {
            getMasterOpData(topicPageId, userId, CLUB_MASTER_ALL);
        }
    }
    
    /**
     * 获取版主权限数据
     * @param type 
     * 		2 特殊权限
     * 		0 全部权限
     */
    private void getMasterOpData(int topicPageId, int userid, final int type) {
        // Created lazily and reused; onDestroy cancels it.
        if (null == mTopicPageManagerOpServant) {
            mTopicPageManagerOpServant = new TopicPageManagerOpServant();
        }
        mTopicPageManagerOpServant.getRequestParams(topicPageId, userid, type, new ResponseListener<ListDataResult<TopicPageManagerOp>>() {
            @Override
            public void onReceiveData(ListDataResult<TopicPageManagerOp> data, EDataFrom dataFrom, Object tag) {
                // The response is ignored once the screen is finishing.
                if (isFinishing()) {
                    return;
                }
                // Only the first entry of the list is read, for the role, the op list and the
                // managed club ids.
                opList = data.getResourceList();
				TopicPageManagerOp topicPageManagerOp = opList.get(0);
				List<TopicPageManager> opnlist = topicPageManagerOp.getOpnlist();
				int roleid = topicPageManagerOp.getRoleid();
				
				// Full-rights responses show the ops only for users whose role is not ROLE_USER
				// (0); special-rights responses show them whenever any exist.
				if(type == 0){
					if(roleid != ROLE_USER && opnlist!= null && opnlist.size() > 0){
						showOpList();
					}
				}else if(type == 2){
					if(opnlist!= null && opnlist.size() > 0){
						showOpList();
					}
				}
            
                if(type == 0){
                	// Managed club ids arrive comma separated and empty parts are dropped;
                	// "12,,34" gives the list 12 and 34.
                	String masterclubids = opList.get(0).getMasterclubids();
                	List<String> clubList = new ArrayList<String>();
                	if (!TextUtils.isEmpty(masterclubids)) {
                		String[] clubs = masterclubids.split(",");
                		for (String clubId : clubs) {
                			if(!TextUtils.isEmpty(clubId)){
                				clubList.add(clubId);
                			}
                		}
                	}
                    User user = UserHelper.getUser();
                    if (user != null) {
                        ClubStringConstant.masterClub.put(user.getUserId(), clubList);
                    }
                    ClubStringConstant.isLoadMasterClubInfo = true;
                }
            }

            @Override
            public void onFailure(AHError error, Object tag) {
                // Error code 122 prompts a new login; any other error hides the manager entry.
                if (error.errorcode == 122) {
                    UserHelper.showRelogin();
                } else {
                    isVisibleManage = false;
                }
                super.onFailure(error, tag);
            }
        });
    }
    
    /**
     * 获取帖子标题，发表评论列表数据
     * @param isInit true 第一次获取数据
     */
    private void getTopicInfoData(final int topicId, int isOwner, int isReply,
            final boolean isInit) {
        // Fetches topic info and drives the title, the bottom bar and paging. On the first call it
        // also fills the title and, for question topics, switches the reply label and shows the
        // like tip once. Every response stores mTopicPageEntity, refreshes the bottom bar and page
        // count, queues the neighbours of pageIndex, and turns page turning off when the count is
        // 0. A modified topic refreshes the content cache.
        if (null == mTopicInfoServant) {
            mTopicInfoServant = new TopicInfoServant();
        }
        mTopicInfoServant.getRequestParams(topicId, isOwner, isReply, new ResponseListener<TopicPageEntity>() {

            @Override
            public void onReceiveData(TopicPageEntity data, EDataFrom dataFrom, Object tag) {
                mTopicPageEntity = data;
                if (isInit) {
                    setTopView(data);
                    if (data.getIsAnswer() == 1) {// 是否是问答帖，0否，1是
                        if (mReplyTopic!=null) {
                            mReplyTopic.setText("发表答案");
                            if (!SpHelper.isClubAskTipLike()) {
                                // The tip is stored as shown and is shown to anyone except the
                                // topic's own author.
                                if ((UserHelper.isLogin() && UserHelper.getUser().getUserId() != data.getPostUserId()) || !UserHelper.isLogin()) {
                                    AHCustomToast.makeTextShow(TopicPageActivity.this, 0, "对有用的答案点赞，可以帮助家人们看到优秀的答案哦");
                                    SpHelper.setClubAskTipLike(true);
                                }
                            }
                        }
                    }
                }
                setBottomView(data, isInit);
                pageCount = data.getPageCount();
                setPageCountList();
                if (data.getPageCount() > 0) {
                    // Neighbour pages are queued before the container learns the new page count.
                    loadPrePage(pageIndex);
                    loadNextPage(pageIndex);
                    setPageText(pageIndex, data.getPageCount());
                    if (mContainer != null) {
                        mContainer.setPageCount(data.getPageCount());
                        mContainer.setCanPageTurn(true);
                    }
                } else {
                    if (mContainer != null) {
                        mContainer.setCanPageTurn(false);
                    }
                }
                
                if (mTopicPageEntity.isHasClubVideo() && topic != null) {
                    //视频帖子lv统计
                    PvAnalyticsUtil.createClubTopicLVTopic(topic.getTopicId());
                }
                
                if (data!=null && data.isModify()) {
                    TopicDetailContentCacheUtil.getInstance().add(data.getTopicId(), true);
                    TopicDetailContentCacheUtil.getInstance().start();
                }
            }

            @Override
            public void onFailure(AHError error, Object tag) {
                super.onFailure(error, tag);
            }
        });
    }

    /**
     * 设置帖子顶部标题栏文字
     */
    private void setTopView(final TopicPageEntity topicPageEntity) {
        // Shows the forum name cut to 8 characters plus "...": a 10-character name shows its first
        // 8 and then "...", while 8 or fewer show unchanged. Tapping the name opens that forum's
        // topic list, and the more icon opens the settings sheet.
        if (topicPageEntity == null || mTitleView == null) {
            return;
        }

        String title = topicPageEntity.getBbsName();
        if(TextUtils.isEmpty(title)){
            title = "";
        }else if(title.length()> 8){
            title = title.substring(0, 8);
            title = title.concat("...");
        }
        mTitleView.setText(title);
        mTitleView.setVisibility(View.VISIBLE);
        mTitleView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                PvAnalyticsUtil.createTopicPageTitleClubEntraneClickPv(topicPageEntity.getBbsId());
                PluginUtil.launch2TopicListActivity(TopicPageActivity.this, topicPageEntity.getBbsId(),
                        topicPageEntity.getBbsName(), topicPageEntity.getBbsType(), "0");
            }
        });

        titleBar.setRightOnClickListener2(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initBottomDialog();
            }
        });
    }

    /**
     * The reply count is refreshed on every call; listeners, the favourite state and praise are
     * set only when isInit is true. Counts above 9999 show "9999+", and 0 hides the number.
     */
    private void setBottomView(final TopicPageEntity entity, boolean isInit) {
        if (null != entity && null != replyCountNum) {
            int replyNum = entity.getReplyCounts();

            if (replyNum > 0) {
                replyCountNum.setText((replyNum <= 9999) ? replyNum + "" : "9999+");
                replyCountNum.setVisibility(View.VISIBLE);
            } else {
                replyCountNum.setVisibility(View.GONE);
            }
        }

        if (isInit) {
            if (entity != null) {
                if (mFavoritorView != null) {
                    // A type-5 favourite keyed by the topic id marks the star as selected; nothing
                    // here clears it.
                    boolean isFav = ClubFavoriteDb.getInstance().isFavoriteExist(5,
                            entity.getTopicId());
                    if (isFav) {
                        mFavoritorView.setSelected(true);
                    }
                }
                if (mZanIv != null) {
                    mZanIv.setData(entity, new PraiseButton.ClickListener() {
                        @Override
                        public void onClick(IPraiseBean bean) {
                            if (bean != null && bean instanceof TopicPageEntity) {
                                zan((TopicPageEntity) bean);
                            }
                        }
                    });
                }
            }

            if (mReplyTopic != null) {
                mReplyTopic.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (!NetUtil.CheckNetState()) {
                            AHCustomToast.makeTextShow(TopicPageActivity.this, 0,
                                    "当前网络不可用,请检查网络设置");
                        } else {
                            publishMainFloor();
                        }
                    }
                });
            }
            if (mClubShare != null) {
                mClubShare.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (entity != null) {
                            openShareDrawer(entity);
                        }
                    }
                });
            }

            // 收藏
            if (mFavoritorView != null) {
                mFavoritorView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Removing a favourite first marks it with action 1 for sync. Only if that
                        // update succeeds does it unselect, toast, sync when logged in and online,
                        // and delete the row.
                        if (entity != null
                                && ClubFavoriteDb.getInstance().isFavoriteExist(5,
                                        entity.getTopicId())) {
                            FavoritesDBEntity fadbEntity = new FavoritesDBEntity();
                            fadbEntity.setAction(1);
                            fadbEntity.setContentId(entity.getTopicId());
                            fadbEntity.setTypeId(5);
                            boolean isok = ClubFavoriteDb.getInstance().updateSyncData(fadbEntity);
                            if (isok) {
                                mFavoritorView.setSelected(false);
                                AHCustomToast.makeTextShow(TopicPageActivity.this, 0,
                                        "已取消");
                                if (UserHelper.isLogin() && NetUtil.CheckNetState()) {
                                    ClubFavoritieServantManager.getInstance().syncClubFavorite(
                                            5);
                                }
                                ClubFavoriteDb.getInstance().deleteFavorite(5, entity.getTopicId());
                            }

                            PvAnalyticsUtil.createPvParamsForUserBehavior(
                                    12, 0, 0, 0, entity.getTopicId());
                        } else {
                            // Adds with isfavout 0, which inserts the favourite, shows a toast and
                            // may sync it.
                            addFavorite(0);
                            mFavoritorView.setSelected(true);
                        }

                    }
                });

            }

            if (replyCountIv != null) {
                replyCountIv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // On page 1 the page handles its own scroll to the reply area; on other
                        // pages the view jumps back to page 1.
                        if (pageIndex == 1) {
                            mContainer.getCurrentView().loadUrl("javascript:setFixed()");
                        } else {
                            pageIndex = 1;
                            if (entity != null) {
                                initJumpWebViewUrl(pageIndex);
                            }
                        }
                    }
                });
            }

            if (mTopButton != null) {
                mTopButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mContainer != null && mContainer.getCurrentView() != null) {
                            int x = mContainer.getCurrentView().getScrollX();
                            int y = mContainer.getCurrentView().getScrollY();
                            LogUtil.v("TopicPageActivity", "qiao====x =" + x + ",   y=" + y);
                            mContainer.getCurrentView().scrollTo(0, 0);
                            PvAnalyticsUtil.creataPvParams4PageTop();
                        }
                    }
                });
            }

            if (titleBar != null) {
                titleBar.setRightOnClickListener1(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (null != mContainer) {
                            mContainer.setFirstLoad();
                        }
                        // The toggle flips between all floors (0) and the topic author's floors
                        // only (1).
                        setOnlyLookMode(mOnlyLook == 0 ? 1 : 0);
                    }
                });
            }
        }
    }

    private void zan(TopicPageEntity bean) {
        // Praise is sent only for a topic not yet praised, through both the current and the old
        // praise servants. The default logo image is sent as an empty logo.
        if (bean != null && !bean.isPraised()) {
            if (mClubDianZanServant == null) {
                mClubDianZanServant = new ClubDianZanServant();
            }
            String logo = "";
            // the default logo is not sent as the image of the praised topic
            if (bean.getLogo() != null && !"http://img.example/app/dis/logo180.png".equals(bean.getLogo())) {
                logo = bean.getLogo();
            }
            mClubDianZanServant.getRequestParams(logo, bean.getPostUserId(), bean.getBbsId(), bean.getBbsType(),
                    bean.getTopicId(), "", TextUtils.isEmpty(bean.getTitle()),
                    bean.getImgs() != null && !bean.getImgs().isEmpty(), bean.isHasClubVideo(), null);
            if (mClubDianZanOldServant == null) {
                mClubDianZanOldServant = new ClubDianZanOldServant();
            }
            mClubDianZanOldServant.getRequestParams(bean.getTopicId() + "", null);
        }
    }

    /**
     * Fills the manager drawer from the first op entry; with no entries the manager entry stays
     * hidden. initBottomDialog reads isVisibleManage only when the sheet is first built.
     */
    private void showOpList() {
        isVisibleManage = true;
        if (null != opList && opList.size() > 0) {
            mPageManagerOpAdapter.setList(opList.get(0).getOpnlist());
            mPageManagerOpAdapter.notifyDataSetChanged();
        } else {
            isVisibleManage = false;
        }
    }

    /**
     * Recomputes pageCount from replyCount at 20 per page: 45 replies give 3 pages, 40 give 2, and
     * 0 gives 1. On the last page the current view is flagged to restore its scroll and reloads
     * unless a reply just happened; on the second-to-last page the next page is queued.
     */
    private void gotoFloor() {
        int op = replyCount % pageSize;
        if (op == 0) {
            if (replyCount != 0) {
                pageCount = replyCount / pageSize;
            } else {
                pageCount = 1;
            }
        } else {
            pageCount = replyCount / pageSize + 1;
        }
        mContainer.setPageCount(pageCount);
        displayPageText(pageIndex, pageCount);
        if (op >= 0) {

            if (pageIndex == pageCount) {
                AHTopicWebView webView = mContainer.getCurrentView();
                if (null != webView) {
                    webView.setIsLastScrollY(true);
                }
                if (!mIsReply) {
                    loadCurrentPage();
                }
            }

            if ((pageIndex + 1) == pageCount) {
                loadNextPage(pageIndex);
            }

        }
        setPageCountList();
        mIsReply = false;
    }

    /**
     * Jumps to a page and floor, with the same page arithmetic as gotoFloor. replyCount stays 0
     * until onBackReplyJson sets it, and 0 gives one page. It reloads the target page and queues
     * its neighbours.
     */
    public void topicJump(int floor, int jumpPageIndex) {
        int op = replyCount % pageSize;
        if (op == 0) {
            if (replyCount != 0) {
                pageCount = replyCount / pageSize;
            } else {
                pageCount = 1;
            }
        } else {
            pageCount = replyCount / pageSize + 1;
        }
        mContainer.setFloor(floor);
        mContainer.setCurPageIndex(jumpPageIndex);
        mContainer.setPageCount(pageCount);
        displayPageText(jumpPageIndex, pageCount);
        loadCurrentPage();
        loadPrePage(jumpPageIndex);
        loadNextPage(jumpPageIndex);
        setPageCountList();
    }

    /**
     * Reloads the current view with the URL for page index and scrolls to the top. It clears the
     * floor on both container and topic first, so the cookies carry floor 0. A page-1 reload also
     * allows the advert script to load again, and the next page is queued afterwards.
     */
    public void initWebViewUrl(int index) {
        if (index == 1) {
            isAdvertLoaded = false;
        }

        if (mContainer != null) {
            mContainer.setFloor(0);
            AHDnsWebView webView = mContainer.getCurrentView();
            String url = mContainer.getUrl(index);
            if (webView != null && !TextUtils.isEmpty(url) && topic != null) {
                webView.setRequestCookie(mFontSizeMode, topic.getFloor(), mOnlyLook, mSpMode, topic.getTheme(),
                        IS_FROM_TOPICLIST);
                webView.setIgnoreCache(mIgnoreCache);
                if (topic != null) {
                    topic.setFloor(0);
                    setWebCookie();
                }

                webView.loadUrl(url);
                webView.scrollTo(0, 0);

            }
            loadNextPage(index);

        }
    }

    /**
     * 加载下一页
     */
    private void loadNextPage(int index) {
        // Queues message 1 on the container's handler when there is a page after index. With
        // pageCount 3, index 2 queues and index 3 does not; a single-page topic never queues.
        if (null != mContainer && pageCount > 1 && index < pageCount) {
            mContainer.setNextPageIndex(index);
            if (topic != null) {
                topic.setFloor(0);
                setWebCookie();
            }
            mContainer.mHander.sendEmptyMessage(1);

        }
    }

    /**
     * 加载前一页
     */
    private void loadPrePage(int index) {
        // Queues message 2 when index - 1 is a valid page, that is index is 2 or more and index -
        // 1 is below pageCount.
        if (null != mContainer && pageCount > 0 && ((index - 1) > 0) && ((index - 1) < pageCount)) {
            mContainer.setPrePageIndex(index);
            if (topic != null) {
                topic.setFloor(0);
                setWebCookie();
            }
            mContainer.mHander.sendEmptyMessage(2);

        }
    }

    /**
     * 加载当前页
     */
    private void loadCurrentPage() {
        // Message 3 reloads the current page through the container's handler.
        mContainer.mHander.sendEmptyMessage(3);
    }

    /** 跳转到动态页数 */
    public void initJumpWebViewUrl(int index) {
        // Only multi-page topics jump; with one page nothing happens, which is why the
        // picture-mode switch calls jumpPageIndexForSpMode directly.
        if (pageCount > 1) {
            mContainer.jumpPageIndexForSpMode(index);
        }
    }

    /**
     * Rebuilds one entry per page, labelled with its page number, with the first entry checked.
     * pageCount 3 gives three entries, and 0 gives an empty list.
     */
    private void setPageCountList() {
        mPageCountList.clear();
        for (int i = 0; i < pageCount; i++) {
            ChooseEntity entity = new ChooseEntity();
            entity.setName("第" + String.valueOf(i + 1) + "页");
            if (i == 0) {
                entity.setChecked(true);
            }
            mPageCountList.add(entity);
        }
    }

    private void openDrawer() {
        // Position 999 only closes the picker; any other position jumps to page position + 1 when
        // online, or shows a network-error toast otherwise.
        topicPageindexDialog = new TopicPageIndexListDialog(this);
        topicPageindexDialog.setList(this, mPageCountList);
        topicPageindexDialog.setListOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position == 999) {
                    topicPageindexDialog.dismiss();
                } else {
                    if (NetUtil.CheckNetState()) {
                        initJumpWebViewUrl(position + 1);
                        PvAnalyticsUtil.createPageItemClick(String.valueOf(mBbsId));
                        topicPageindexDialog.reSetCheckPosition();
                    } else {
                        AHCustomToast.makeTextShow(TopicPageActivity.this, 0,
                                getResources().getString(R.string.network_error));
                    }
                    topicPageindexDialog.dismiss();
                }
            }
        });
        topicPageindexDialog.reSetCheckPosition();
        topicPageindexDialog.setSelection(pageIndex);
        topicPageindexDialog.show();
    }

    private void add2History(int bbsId, String bbsName, String bbsType, String bbsImageUrl) {
        // Records the forum in history type 4 only with a positive id and a non-empty name and
        // type. An existing record keeps the count stored in its content JSON; a new record starts
        // at 1.
        if (bbsId > 0 && !TextUtils.isEmpty(bbsName) && !TextUtils.isEmpty(bbsType)) {
            ClubHistoryDb historyDb = ClubHistoryDb.getInstance();
            if (null != historyDb) {
                Club club = new Club();
                club.setId(bbsId);
                club.setName(bbsName);
                club.setBbstype(bbsType);
                club.setTime(StringUtil.getCurrentTime());
                club.setClubImg(bbsImageUrl);
                boolean isDbExist = historyDb.clubHistoryIsExist(4, bbsId);
                if (isDbExist) {
                    HistoriesDBEntity historyEntity = historyDb.getClubHistoryByContentId(bbsId);
                    String content = historyEntity.getContent();
                    try {
                        JSONObject json = new JSONObject(content);
                        int count = json.optInt("count");
                        club.setCount(count);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    historyDb.updateClubHistory(new Gson().toJson(club), 4, bbsId);
                } else {
                    club.setCount(1);
                    historyDb.insertClubHistory(4, bbsId, new Gson().toJson(club));
                }
            }
        }
    }

    /**
     * isfavout 0 inserts a favourite; 1 records the topic in history type 5; any other value only
     * builds the record. The title is mTitle unless it is empty or the text "null", and then the
     * fetched title.
     */
    private void addFavorite(int isfavout) {
        FavoritesDBEntity fadbEntity = new FavoritesDBEntity();
        fadbEntity.setTypeId(5);
        fadbEntity.setAction(0);
        fadbEntity.setContentId(topicPageId);
        fadbEntity.setIsHistory(isfavout);
        fadbEntity.setIsSync(0);
        Posts posts = new Posts();
        posts.setId(topicPageId);
        String title = "";
        if (!TextUtils.isEmpty(mTitle) && !"null".equalsIgnoreCase(mTitle)) {
            title = mTitle;
        } else if (null != mTopicPageEntity && !TextUtils.isEmpty(mTopicPageEntity.getTitle())) {
            title = mTopicPageEntity.getTitle();
        }

        posts.setName(title);
        posts.setBbsid(mBbsId);
        posts.setBbstype(mBbsType);
        if (mTopicPageEntity != null) {
            posts.setUserName(mTopicPageEntity.getPostUserName());
            posts.setImage(mTopicPageEntity.getPostUserPic());
            posts.setvType(mTopicPageEntity.getvType());
            posts.setAuthSeries(mTopicPageEntity.getAuthSeries());
            posts.setHistoryReplyCount(mTopicPageEntity.getReplyNumber());
            posts.setPublishTime(mTopicPageEntity.getPostTime());

            posts.setUserId("" + mTopicPageEntity.getPostUserId());
            posts.setNickname(mTopicPageEntity.getPostUserName());
            posts.setHeadimg(mTopicPageEntity.getPostUserPic());
            posts.setVtype(mTopicPageEntity.getvType());
            posts.setAuthseries(mTopicPageEntity.getAuthSeries());
            posts.setReplycount(mTopicPageEntity.getReplyNumber());
            posts.setTimestamp(mTopicPageEntity.getPostTime());
            posts.setMemberid(mTopicPageEntity.getPostUserId());
        }
        Gson gson = new Gson();
        fadbEntity.setContent(gson.toJson(posts));

        if (isfavout == 0) {
            PvAnalyticsUtil.createPvParamsForUserBehavior(11, 0, 0, 0, topicPageId);
            boolean isok = ClubFavoriteDb.getInstance().insertFavorite(fadbEntity);
            if (isok) {
                AHCustomToast.makeTextShow(this, 1,
                        getResources().getString(R.string.success_favorit));
                if (UserHelper.isLogin() && NetUtil.CheckNetState()) {
                    ClubFavoritieServantManager.getInstance().syncClubFavorite(5);
                }
            }

        } else if (isfavout == 1) {
            ClubHistoryDb.getInstance().insertClubHistory(5, topicPageId, gson.toJson(posts));
        }

    }

    private void publish(String replyID) {
        // Opening the comment dialog needs a login (request 1235), a bound phone and a user name
        // already set. Each missing step launches its own screen instead of the dialog.
        if (!UserHelper.isLogin()) {
            PluginUtil.launchLoginForResult(this, 1235);
        } else {
            if (UserHelper.getPhoneAuth()) {
                if (UserHelper.getUser().getInitName() == 0) {
                    showCommentDialog(replyID);
                } else {
                    Intent intent;
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse("autohome://login/setusername"));
                    doStartActivity(intent);

                }
            } else {
                UserHelper.invokeBindPhone();
            }

        }
    }

    private void showCommentDialog(String replyId) {
        // Drafts are keyed by topic and reply floor, and a draft still uploading blocks a new
        // dialog. Question topics answering the main floor (mReplyFloor 0 or less) use dialog type
        // 1; everything else uses type 0.
        ReplyCacheEntity mReplyCacheEntity = ClubDraftDb.getInstance().getReplayDraftInfo(topicPageId, mReplyFloor);
        if (mReplyCacheEntity != null && mReplyCacheEntity.isUploading()) {
            AHCustomToast.makeTextShow(this, 0, "正在发送中，请稍候再试");
        } else {
            int type = 0;
            if ("1".equals(mTopicType) && mReplyFloor <= 0) {
                type = 1;
            }
            ReplyTopicEntity replyEntity = new ReplyTopicEntity();
            replyEntity.setReplyid(replyId);
            if (null != topic) {
                replyEntity.setBbsId(topic.getBbsId());
                replyEntity.setTopicId(topic.getTopicId());
                replyEntity.setFloor(mReplyFloor);
            }
            mAHCommentDialog = new AHClubCommentDialog(this).setReplyTopicEntity(replyEntity);
            mAHCommentDialog.setCancelable(false);
            mAHCommentDialog.setDialogListener(this);
            if (null != mReplyCacheEntity) {
                mAHCommentDialog.setCacheData(mReplyCacheEntity);
            }
            mAHCommentDialog.setDialogType(type);
            mAHCommentDialog.show();
            mAHCommentDialog.setSyncTextVisible(true);
        }
    }


    /**
     * Registers this activity for page text callbacks and the manager drawer. Picking an op opens
     * ManagerOpActivity for result with that op from the first entry's list, then posts two
     * analytics events.
     */
    private void bindView() {
        if (mContainer != null) {
            mContainer.setPageTextInfo(this);
            mManagerUpDrawer.setOnDrawerListener(this);
            mPageManagerOpAdapter = new TopicPageManagerOpAdapter(this);
            mManagerUpDrawer.setListAdapter(mPageManagerOpAdapter);
            mManagerUpDrawer.setListOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                    mManagerUpDrawer.closeDrawer();
                    //此处直接取第一条操作列表
                    if (opList != null && !opList.isEmpty()) {
                        Intent browerIntent = new Intent();
                        browerIntent.setClass(TopicPageActivity.this, ManagerOpActivity.class);
                        browerIntent.putExtra("ManagerOpEntity", (Serializable) opList.get(0).getOpnlist().get(position));
                        startActivityForResult(browerIntent, 1);
                        UmsAnalytics.postEventWithParams("club_moderator_opration", generatePVEventForManager(opList.get(0).getOpnlist().get(position).getOpName()));
                        reportPvEvent(opList.get(0).getOpnlist().get(position).getOpName());
                    }
                }
            });
        }
    }

    /**
     * Only the two op names matched below post a behaviour PV, with codes 2 and 4; any other name
     * posts nothing.
     */
    private void reportPvEvent(String opName) {
        switch (opName) {
            case "删除":
                PvAnalyticsUtil.createPvParamsForUserBehavior(2, UmsAnalytics.getUserId(), 0, 0, mTopicPageEntity.getTopicId());
                break;
            case "设置精华":
                PvAnalyticsUtil.createPvParamsForUserBehavior(4, UmsAnalytics.getUserId(), 0, 0, mTopicPageEntity.getTopicId());
                break;
        }
    }

    /**
     * Replies to the topic itself: floor 0, draft floor -1 and reply id "0".
     */
    private void publishMainFloor() {
        mfloor = 0;
        mReplyFloor = -1;
        publish("0");
    }

    /**
     * Builds the share info: title, share URL, cover, and a card string with type 1, object id,
     * encoded title, cover, jump URL and an in-app topic link. It offers seven platforms, installs
     * the item interceptor, the share interceptor and the callback, opens the drawer and posts a
     * share-click PV. A missing title, logo or share URL becomes an empty string.
     */
    private void openShareDrawer(TopicPageEntity entity) {
        if (entity != null) {
            String title = TextUtils.isEmpty(entity.getTitle()) ? "" : entity.getTitle();
            String coverImg = TextUtils.isEmpty(entity.getLogo()) ? "" : entity.getLogo();
            String shareUrl = TextUtils.isEmpty(entity.getShareUrl()) ? "" : entity.getShareUrl();
            String schemeUrl = "autohome://club/topicdetail?pageid=" + entity.getTopicId() +
                    "&title=" + (TextUtils.isEmpty(title) ? "" : Uri.encode(title)) + "&bbsid=" + entity.getBbsId() + "&bbstype=" + entity.getBbsType();
            StringBuilder sBuilder = new StringBuilder();
            sBuilder.append("type=1");
            sBuilder.append("&objid=" + entity.getTopicId());
            sBuilder.append("&title=" + (TextUtils.isEmpty(title) ? "" : Uri.encode(title)));
            sBuilder.append("&subtitle1=");
            sBuilder.append("&subtitle2=");
            sBuilder.append("&coverimg=" + (TextUtils.isEmpty(coverImg) ? "" : Uri.encode(coverImg)));
            sBuilder.append("&jumpurl=" + (TextUtils.isEmpty(shareUrl) ? "" : Uri.encode(shareUrl)));
            sBuilder.append("&schemeurl=" + Uri.encode(schemeUrl));
            sBuilder.append("&footertext=" + Uri.encode("点击查看帖子详情"));
            sBuilder.append("&attr=");

            ShareInfoBean shareInfoBean = new ShareInfoBean(title, title, shareUrl,
                    sBuilder.toString(), entity.getLogo());
            HashSet<AHBaseShareDrawer.SharePlatform> platforms = new HashSet<>();
            platforms.add(AHBaseShareDrawer.SharePlatform.CarFriend);
            platforms.add(AHBaseShareDrawer.SharePlatform.Wechat);
            platforms.add(AHBaseShareDrawer.SharePlatform.Wechatfriends);
            platforms.add(AHBaseShareDrawer.SharePlatform.QQ);
            platforms.add(AHBaseShareDrawer.SharePlatform.QQzone);
            platforms.add(AHBaseShareDrawer.SharePlatform.Sina);
            platforms.add(AHBaseShareDrawer.SharePlatform.Alipay);
            shareDrawer.setPlatforms(platforms);
            shareDrawer.setItemClickInterceptor(mItemClickInterceptor);
            shareDrawer.setShareInfo(shareInfoBean,inteceptor,callback);

            shareDrawer.openDrawer();
            PvAnalyticsUtil.RecordShareClickPV(7,topicPageId);
        }
    }

    /**
     * 生成小程序跳转参数（path 与 userName）
     */
    private String generateMiniProgramIntentUrl() {
        // Returns JSON with a detail path for the topic id, or id 0 before topic info arrives, and
        // the mini-program user name.
        JSONObject object = new JSONObject();
        try {
            if (mTopicPageEntity != null) {
                object.put("path", "view/club/detail/detail?id=" + mTopicPageEntity.getTopicId() + "&type=0");
            } else {
                object.put("path", "view/club/detail/detail?id=0&type=0");
            }
            object.put("userName", "MINI_PROGRAM_USER_NAME");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }


    /**
     * A stored font size or picture mode of -1 becomes 0. Both, with only-look and the topic-list
     * flag, go into the container's URL params.
     */
    private void initData() {
        if (mContainer != null) {
            if (DataSourceUtil.getFontSize() == -1) {
                mFontSizeMode = 0;
            } else {
                mFontSizeMode = DataSourceUtil.getFontSize();
            }

            if (DataSourceUtil.getPicMode() == -1) {
                mSpMode = 0;
            } else {
                mSpMode = DataSourceUtil.getPicMode();
            }
            mContainer.initUrlParams(topicPageId, IS_FROM_TOPICLIST, mOnlyLook, mFontSizeMode, mSpMode);
        }
    }

    /**
     * Persists the picture mode, applies it to the container and reloads the current page.
     */
    private void setSpMode(int spMode) {
        com.calbedor.mainlib.business.db.SpHelper.setSpMode(spMode);
        mContainer.setSpMode(spMode);
        initJumpWebViewUrl(pageIndex);
    }

    /**
     * Switches only-look, returns to page 1 and reloads it, updates the toggle and shows a toast,
     * then refetches topic info with isOwner set to the mode and isInit false.
     */
    private void setOnlyLookMode(int mode) {
        mOnlyLook = mode;
        mContainer.setIsOwner(mode);
        pageIndex = 1;
        initWebViewUrl(pageIndex);
        mContainer.setCurPageIndex(pageIndex);

        if (mOnlyLookView != null) {
            mOnlyLookView.setSelected(mode == 1);
            AHCustomToast.makeTextShow(TopicPageActivity.this, 0, mode == 1 ? "查看楼主" : "查看全部");
        }
        if (topic != null) {
            getTopicInfoData(topic.getTopicId(), mode, 0, false);
        }
    }


    /**
     * Prepares any web view the screen uses: JavaScript and DOM storage on, cookies written, this
     * screen's web and chrome clients, the accessor JS interface, and bridge methods that the page
     * calls by name. Each call creates new client instances for that view.
     */
    private void initWebView(final AHBaseWebView webview) {
        if (webview != null) {
            webview.getSettings().setJavaScriptEnabled(true);
            setWebCookie();

            // Below API 11 the cache is bypassed.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                webview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
            }
            webview.setWebViewClient(new SampleWebViewClient(this, webview));
            WebChromeClient mWebViewChromeClient = new SampleWebViewChromeClient(this, mVideoFullView);
            webview.setWebChromeClient(mWebViewChromeClient);
            webview.setChromeClient(mWebViewChromeClient);
            webview.addJavascriptInterface(new ClsAccessor(), "accessor");
            webview.getSettings().setDomStorageEnabled(true);
            /*显示AR*/
            webview.bindProtocolMethod("showar", new AHJsBridgeWebViewClient.Method() {
                @Override
                public void execute(Object o, AHJsBridgeWebViewClient.Callback callback) {
                    if (o != null && o instanceof JSONObject) {
                        JSONObject json = (JSONObject) o;
                        if (json != null) {
                            try {
                                final int seriesId = json.optInt("seriesid");
                                if (mARFloatViewHandler != null) {
                                    // The AR view is shown on the UI thread.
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
            /*PV*/
            webview.bindProtocolMethod("reportpv", new AHJsBridgeWebViewClient.Method() {
                @Override
                public void execute(Object o, AHJsBridgeWebViewClient.Callback callback) {
                    if (o != null && o instanceof JSONObject) {
                        JSONObject json = (JSONObject) o;
                        if (json != null) {
                            try {
                                LogUtil.e("jsbridge_dev", "----reportpv------" + json.toString());
                                String pvName = json.optString("pvname");
                                String pvaction = json.optString("pvaction");
                                JSONObject pvfields = json.optJSONObject("pvfields");
                                if (pvfields == null) {
                                    pvfields = new JSONObject();
                                }
                                Iterator<String> iterator = pvfields.keys();
                                ClubUmsParam clubUmsParam = new ClubUmsParam();
                                while (iterator.hasNext()) {
                                    String key = iterator.next();
                                    // Keys carry their parameter position after "#": "clubid#2" is
                                    // put as clubid at position 2. Keys with any other suffix, or
                                    // none, are dropped.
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

                                // pvaction selects a click, show or status event; any other value
                                // sends nothing.
                                if (!TextUtils.isEmpty(pvaction)) {
                                    if (pvaction.equals("click")) {
                                        UmsAnalytics.postEventWithParams(pvName, clubUmsParam);
                                    } else if (pvaction.equals("show")) {
                                        UmsAnalytics.postEventWithShowParams(pvName, clubUmsParam);
                                    } else if (pvaction.equals("status")){
                                        UmsAnalytics.postEventWithParamsStatus(pvName, clubUmsParam);
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }

            });
            /*关注*/
            webview.bindProtocolMethod("addattention", new AHJsBridgeWebViewClient.Method() {
                @Override
                public void execute(Object o, AHJsBridgeWebViewClient.Callback callback) {
                    if (UserHelper.isLogin()) {
                        if (o != null && o instanceof JSONObject) {
                            JSONObject json = (JSONObject) o;
                            if (json != null) {
                                LogUtil.e("jsbridge_dev", "----addattention------" + json.toString());
                                String relationlevel = json.optString("relationlevel");
                                String uid = json.optString("uid");
                                if (!UserHelper.isLogin()) {
                                    PvAnalyticsUtil.createPVFollow(0, uid, String.valueOf(topicPageId));
                                    PluginUtil.launchLoginForResult(TopicPageActivity.this, LOGIN_REQUEST_CODE);
                                } else {
                                    // A missing relationlevel counts as 0, a follow.
                                    int relativeStatus = 0;
                                    if (null!=relationlevel){
                                        relativeStatus = NumberFormatUtil.parseInt(relationlevel);
                                    }
                                    setFollowOrUnFollow(uid, relativeStatus ,  webview);
                                }
                            }
                        }
                    } else {
                        PluginUtil.launchLoginForResult(TopicPageActivity.this, LOGIN_REQUEST_CODE);
                    }

                }
            });
            /*弹出抽屉*/
            webview.bindProtocolMethod( "pageindexshow", new AHJsBridgeWebViewClient.Method() {
                @Override
                public void execute(Object o, AHJsBridgeWebViewClient.Callback callback) {
                    LogUtil.e("jsbridge_dev", "----pageindexshow------");
                    openDrawer();
                }
            });
            /*按 urlScheme 打开原生页面*/
            webview.bindProtocolMethod("opennativepage", new AHJsBridgeWebViewClient.Method() {
                @Override
                public void execute(Object o, AHJsBridgeWebViewClient.Callback callback) {
                    try {
                            JSONObject jObj = (JSONObject) o;
                            String methodType = jObj.optString("methodType");
                            String urlScheme = jObj.optString("urlScheme");

                            // Related-topic clicks rewrite the scheme through SchemeUtil and post
                            // a recommendation PV before opening it.
                            if (methodType.equals("relatedTopicRecommend")) {
                                String clickIndex = jObj.optString("clickIndex");
                                String clickPageId = jObj.optString("clickPageid");
                                urlScheme = SchemeUtil.handleUrl(urlScheme);
                                PvAnalyticsUtil.RecordTuijianClickPV(clickIndex, clickPageId, topic.getTopicId()); /*相关推荐PV 点击相关推荐进行二跳*/
                            }
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            Uri data = Uri.parse(urlScheme);
                            intent.setData(data);
                            // The intent is limited to this app's own package.
                            intent.setPackage(getPackageName());
                            doStartActivity(intent);
                        } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            /*内容区翻页记录*/
            webview.bindProtocolMethod("fliprecordpv", new AHJsBridgeWebViewClient.Method() {
                @Override
                public void execute(Object o, AHJsBridgeWebViewClient.Callback callback) {
                    PvAnalyticsUtil.createPvParams4WebViewFlip(10, topic.getTopicId(), topic.getPvid());
                }
            });

            webview.bindProtocolMethod( "clickTag", new AHJsBridgeWebViewClient.Method() {
                @Override
                public void execute(Object o, AHJsBridgeWebViewClient.Callback callback) {
                    try {

                        JSONObject jObj = (JSONObject) o;
                        String tagId = jObj.optString("tagId");
                        String tagName = jObj.optString("tagName");
                        // Builds an rn tag-list URL, encodes it, and opens it through the in-app
                        // rn browser scheme.
                        String RN_URL = "rn://ClubProject/ClubTagList?tagid="+tagId+"&tagname="+tagName;
                        String encodedRN_URL = URLEncoder.encode(RN_URL,"utf-8");
                        String uri = "autohome://rninsidebrowser?url="+encodedRN_URL;
                        Intent intent = new Intent().setData(Uri.parse(uri));
                        doStartActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            /*js通知preWebView 开始进行渲染*/
            webview.bindProtocolMethod("prepare", new AHJsBridgeWebViewClient.Method() {
                @Override
                public void execute(Object o, AHJsBridgeWebViewClient.Callback callback) {
                    if (mIsPreload){
                        LogUtil.e("-----log-------  prepare " + System.currentTimeMillis());
                        uploadLog("0xD1", 1);
                    }
                }
            });
            /*loadtime 判断 预加载webview加载完成时间 和 业务webview加载完成时间*/
            webview.bindProtocolMethod("loadtime", new AHJsBridgeWebViewClient.Method() {
                @Override
                public void execute(final Object o, AHJsBridgeWebViewClient.Callback callback) {
                    uploadLog("0xD1", 1);
                    // After 800 ms, if the preload view is still shown, its scroll position moves
                    // to the current view (only when there is no target floor) and the preload
                    // view is hidden.
                    if (mIsPreload && mHandler != null){
                    /*添加延时 等待预加载的webview渲染完成*/
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (preWebView != null && preWebView.getVisibility() == View.VISIBLE) {
                                    JSONObject object = (JSONObject) o;
                                    preWebView.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (preWebView != null && mContainer != null) {
                                                int x = preWebView.getScrollX();
                                                int y = preWebView.getScrollY();
                                                if (y > 0 && mfloor == 0) {
                                                    mContainer.getCurrentView().scrollTo(x, y);
                                                }
                                                preWebView.setVisibility(View.GONE);
                                                PvAnalyticsUtil.creatClubDetailPreloadShow(2, topicPageId);
                                            }
                                        }
                                    });
                                }
                            }
                        }, 800);


                    } else {
                        uploadLog("0xD1", 0);
                    }
                }
            });


            webview.bindProtocolMethod("showtoast", new AHJsBridgeWebViewClient.Method() {
                @Override
                public void execute(Object o, AHJsBridgeWebViewClient.Callback callback) {
                    // The bridge argument's string form is shown as the toast text.
                    AHCustomToast.makeTextShow(TopicPageActivity.this, 0, o.toString());
                }
            });
            webview.setWebviewscrolllistener(webViewScrollListener);
        }
    }

    /**
     * Methods exposed to page script as accessor. WebView calls them off the main thread, so
     * changeValue posts to mHandler before changing orientation.
     */
    class ClsAccessor {
		@JavascriptInterface
		public void changeValue(int fullScreenFlag) {
			final int fScreenFlag = fullScreenFlag;
			mHandler.post(new Runnable() {
				public void run() {
					setPortraitScreen(fScreenFlag);
				}
			});
		}

		@android.webkit.JavascriptInterface
		public void tipUser(int type, String msg) {
			if (type == 1 && !isTipUserAccept) {
				isTipUserAccept = true;
				AHCustomToast.makeTextShow(TopicPageActivity.this,
						0, msg);
			}
		}
    }
	/**
	 * Synchronized, like report(), so timing uploads and the report call do not interleave. It
	 * records the time since onCreate as fragment16Club, sets the page type and interaction code,
	 * uploads, then tries report().
	 */
	private synchronized void uploadLog(String sourcepageId, int hudongcode) {
		PageTimeUtils.getInstance().pageH5BridgeCallback(this);
		if (point != null && localStartTime > 0) {
			point.put("fragment16Club", System.currentTimeMillis()
					- localStartTime);
		}

		PageTimeUtils.getInstance().pageType(this, sourcepageId);
		PageTimeUtils.getInstance().pageHudongCode(this, hudongcode);
		PageTimeUtils.getInstance().upload(this);
		report();
	}

	/** 改变关注和取消关注状态 1 取消关注 0关注 2 互相关注 3取消互相关注 **/
	private void setFollowOrUnFollow(final String uid,final int relationlevel,final AHBaseWebView webview) {

		// relationlevel 0 and 2 mean follow, 1 and 3 unfollow. On success 0 gives page status 1, 1
		// gives 0, 2 gives 3 and 3 gives 2; followOperation is 1 for follows and 2 for unfollows.
		// The page receives the status through changeAttentionStatus, and a broadcast announces
		// the change.
		boolean isFollow = relationlevel == 0 || relationlevel == 2;
		// 【帖子详情页】加关注
		PvAnalyticsUtil.createPVFollow(isFollow ? 0 : 1, uid, String.valueOf(topicPageId));
		FollowOrUnfellowFriendsServant servant = new FollowOrUnfellowFriendsServant();
		servant.getRequestParams(uid, isFollow, new ResponseListener<CommonResultEntity>() {
			@Override
			public void onReceiveData(CommonResultEntity result,
					EDataFrom from, Object tag) {
				// No update is made once the screen is finishing.
				if (isFinishing()) {
					return;
				}
				tId = NumberFormatUtil.parseInt(uid);
				int status = 0;
				switch (relationlevel) {
				case 0:// 关注
					status = 1;
					followOperation = 1;
					break;
				case 1:// 已经关注（取消关注）
					followOperation = 2;
					status = 0;
					break;
				case 2:// 相互关注
					followOperation = 1;
					status = 3;
					break;
				case 3:// 取消相互关注
					followOperation = 2;
					status = 2;
					break;
				default:
					break;
				}

				LogUtil.e("chents", "----javascript:changeAttentionStatus----" + status);

				webview.loadUrl("javascript:changeAttentionStatus('" + status
								+ "')");
				sendAttentionStatus(NumberFormatUtil.parseInt(uid), relationlevel == 0 || relationlevel == 2, true);
			}

			@Override
			public void onFailure(AHError error, Object tag) {
				super.onFailure(error, tag);
				LogUtil.e("chents", "-------follow ----" + error.errorcode);
				switch (relationlevel) {
				case 0:
				case 2:
					AHCustomToast.makeTextShow(TopicPageActivity.this, 2, "关注失败");
					break;
				case 1:
				case 3:
					AHCustomToast.makeTextShow(TopicPageActivity.this, 2, "取消关注失败");
					break;
				default:
					break;
				}
			}
		});
	}

	private void sendAttentionStatus(final int userId,
			final boolean isFollow, final boolean isSuccess) {
		// The action text equals the attentionAction constant.
		Intent intent = new Intent();
		intent.setAction("com.calbedor.plugin.club.ACTION_NOTIFY_ATTENTION_CHANGED");
		intent.putExtra("userId", userId);
		intent.putExtra("isFollow", isFollow);
		intent.putExtra("isSuccess", isSuccess);
		IntentHelper.sendBroadcast(TopicPageActivity.this, intent);
	}

	/**
	 * Builds the forum cookie as "forum=" followed by JSON. For a 1080-pixel, density-3 screen cw
	 * is 360; mid is the user id, or 0 when logged out.
	 */
	private String getForum() {
		final float widthDP = PhoneHelper.getPhoneWidth(TopicPageActivity.this);
		final float density = PhoneHelper.getPhoneDensity(TopicPageActivity.this);

		final Map<String, String> map = new HashMap<String, String>();
		map.put("cw", String.valueOf((int) (widthDP / density)));
		map.put("fs", String.valueOf(mFontSizeMode));
		map.put("al", String.valueOf(topic.getFloor()));
		map.put("o", String.valueOf(mOnlyLook));
		map.put("sp", String.valueOf(mSpMode));
		map.put("i", String.valueOf(topic.getTheme()));
		map.put("ct", String.valueOf(IS_FROM_TOPICLIST));
		map.put("isar", ARUtil.isShowAR() ? "1" : "0");
		map.put("pm", "2");
		map.put("mid",
				String.valueOf(UserHelper.isLogin() ? UserHelper.getUser()
						.getUserId() : 0));
		map.put("v", AHClientConfig.getInstance().getAhClientVersion());

		StringBuilder str = new StringBuilder();
		str.append("forum=").append(new Gson().toJson(map));

		return str.toString().trim();
	}

	/**
	 * Writes the cookies the page reads, both on the current page URL and on the shared domain: a
	 * newsinfo JSON cookie with version, picture mode, screen, device, network and location; the
	 * token cookie; the club user show value; the forum cookie; the app_* fields; and app_sign.
	 * Logged-out users get an empty user id and token. It reads pageIndex, so callers set that
	 * first.
	 */
	public void setWebCookie() {
		final String url = mContainer.getUrl(pageIndex);
		CookieSyncManager.createInstance(TopicPageActivity.this);
		CookieSyncManager.getInstance();

		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.setAcceptCookie(true);

		String au = "";
		String mainString = "";
		if (UserHelper.getUser() == null) {
			mainString = String
					.format("newsinfo=\"{\"appid\":2,\"pm\":2,\"version\":\"%s\",\"smallpicmodule\":%s,\"nightmodule\":%s,\"fountsize\":%s,\"screenwidth\":%s, \"deviceid\":\"%s\",\"au\":\"%s\",\"network\":\"%s\",\"netprovider\":\"%s\",\"imsi\":\"%s\",\"lng\":\"%s\",\"lat\":\"%s\",\"userid\":\"%s\"}\"; domain=autohome.com.cn",
							AHClientConfig.getInstance().getAhClientVersion(),
							com.calbedor.mainlib.business.db.SpHelper.getSpMode(), 0, 0,
							PhoneHelper
									.getPhoneScreenScale(TopicPageActivity.this),
							AHDeviceUtils.getDeviceId(this), getUserAu(),
							PhoneHelper.getNetWorkMode(),
							PhoneHelper.getNetProvider(),
							PhoneHelper.getIMSI(),
							com.calbedor.mainlib.business.db.SpHelper.getLocalLo(),
							com.calbedor.mainlib.business.db.SpHelper.getLocalLa(), "");
		} else {
			mainString = String
					.format("newsinfo=\"{\"appid\":2,\"pm\":2,\"version\":\"%s\",\"smallpicmodule\":%s,\"nightmodule\":%s,\"fountsize\":%s,\"screenwidth\":%s, \"deviceid\":\"%s\",\"au\":\"%s\",\"network\":\"%s\",\"netprovider\":\"%s\",\"imsi\":\"%s\",\"lng\":\"%s\",\"lat\":\"%s\",\"userid\":\"%s\"}\"; domain=autohome.com.cn",
							AHClientConfig.getInstance().getAhClientVersion(),
							com.calbedor.mainlib.business.db.SpHelper.getSpMode(), 0, 0,
							PhoneHelper
									.getPhoneScreenScale(TopicPageActivity.this),
							AHDeviceUtils.getDeviceId(this), getUserAu(),
							PhoneHelper.getNetWorkMode(),
							PhoneHelper.getNetProvider(),
							PhoneHelper.getIMSI(),
							com.calbedor.mainlib.business.db.SpHelper.getLocalLo(),
							com.calbedor.mainlib.business.db.SpHelper.getLocalLa(), UserHelper
									.getUser().getUserId());
			au = UserHelper.getUser().getUserToken();
		}
		cookieManager.setCookie(url,
				com.calbedor.mainlib.business.db.SpHelper.getClubUserShow());
		// Cookies set on the page URL expire after 3600 seconds.
		String cookie = mainString + ";Max-Age=3600;Domain=.calbedor.com.cn;Path=/";
		cookieManager.setCookie(url, cookie);
		String cookie_pcpopclub = "pcpopclub=" + au;
		cookie_pcpopclub += ";";
		cookie_pcpopclub += "Max-Age=3600;Domain=.calbedor.com.cn;Path=/";
		cookieManager.setCookie(url, cookie_pcpopclub);
		String cookie_clubUserShow = com.calbedor.mainlib.business.db.SpHelper.getClubUserShow();
		cookie_clubUserShow += ";";
		cookie_clubUserShow += "Max-Age=3600;Domain=.calbedor.com.cn;Path=/";
		cookieManager.setCookie(url, cookie_clubUserShow);
		// 前端需要的参数
		StringBuffer signContent = new StringBuffer();
		// signContent joins keys and values with no separators in a fixed order. app_sign is the
		// signature of that string, so changing the order or the keys changes the signature.
		try {
			signContent
					.append("app_deviceid")
					.append(AHDeviceUtils.getDeviceId(this))
					.append("app_devicename")
					.append(URLEncoder.encode(Build.MODEL, "utf-8"))
					.append("app_key")
					.append("auto_android")
					.append("app_platform")
					.append("android")
					.append("app_sysver")
					.append(URLEncoder.encode(Build.VERSION.RELEASE, "utf-8"))
					.append("app_userid")
					.append(UserHelper.isLogin() ? UserHelper
							.getUser().getUserId() : "")
					.append("app_ver")
					.append(AHClientConfig
							.getInstance().getAhClientVersion());
			// forum...
			cookieManager.setCookie(".calbedor.com.cn", getForum());

			cookieManager
					.setCookie(
							".calbedor.com.cn",
							"app_userid="
									+ (UserHelper.isLogin() ? UserHelper
											.getUser().getUserId() : ""));
			cookieManager.setCookie(".calbedor.com.cn",
					"app_key=auto_android");
			cookieManager.setCookie(".calbedor.com.cn", "app_platform=android");
			cookieManager.setCookie(
					".calbedor.com.cn",
					"app_ver="
							+ AHClientConfig
									.getInstance().getAhClientVersion());
			cookieManager.setCookie(".calbedor.com.cn",
					"app_deviceid=" + AHDeviceUtils.getDeviceId(this));
			cookieManager.setCookie(".calbedor.com.cn", "app_sysver="
					+ URLEncoder.encode(Build.VERSION.RELEASE, "utf-8"));
			cookieManager.setCookie(".calbedor.com.cn", "app_devicename="
					+ URLEncoder.encode(Build.MODEL, "utf-8"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		// If the try block throws, the signature covers only what was appended before the failure.
		String sign = SignHelper
				.getStringSign(signContent.toString());
		cookieManager.setCookie(".calbedor.com.cn", "app_sign=" + sign);
		cookieManager.setCookie(".calbedor.com.cn", mainString);
	}

	/**
	 * Flag 0 enters landscape fullscreen from portrait and stops page turning; flag 1 returns to
	 * portrait with visible system UI and allows page turning. Other values do nothing.
	 */
	@TargetApi(11)
	public void setPortraitScreen(int fullScreenFlag) {
		switch (fullScreenFlag) {
		case 0:
			if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
				getWindow().getDecorView().setSystemUiVisibility(
						View.SYSTEM_UI_FLAG_FULLSCREEN);
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			}
			mContainer.setCanPageTurn(false);
			break;
		case 1:
			if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
				getWindow().getDecorView().setSystemUiVisibility(
						View.SYSTEM_UI_FLAG_VISIBLE);
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			}
			mContainer.setCanPageTurn(true);
			break;
		default:
			break;

		}
	}

	/**
	 * Launch failures are printed and swallowed.
	 */
	private void doStartActivity(Intent intent) {
		try {
			IntentHelper.invokeActivity(this, intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void doStartActivityResult(Intent intent, int requestCode) {
		try {
			IntentHelper.invokeActivityForResult(this, intent, requestCode);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Shares through a lazily created AHShare. Its success PV posts only when mShareEventEntity is
	 * set.
	 */
	private void shareToWXCircleImage(ShareInfoBean sharelInfo) {

		if (mShare == null) {
			mShare = new AHShare(TopicPageActivity.this);
		}
		mShare.setShareCallback(new AHBaseShareDrawer.ShareCallback() {

			@Override
			public void onStart(AHBaseShareDrawer.SharePlatform platform) {

			}

			@Override
			public void onError(AHBaseShareDrawer.SharePlatform platform, Throwable errcode) {
			}

			@Override
			public void onComplete(AHBaseShareDrawer.SharePlatform platform) {
				//【本地分享】分享成功统计
				if (mShareEventEntity != null) {
					PvAnalyticsUtil.RecordShareSuccessPV(31, topicPageId, "", "", mShareEventEntity.sharetype);
				}
			}

			@Override
			public void onCancel(AHBaseShareDrawer.SharePlatform platform) {

			}
		});
		mShare.shareToWechatFriends(sharelInfo);
	}


	/**
	 * Builds the share jump URL with p=1, pm=2, the go platform, cont=4 and the encoded share URL,
	 * then signs it and appends the last 8 characters of the signed result as s. A signed string
	 * ending in abcd1234 adds &s=abcd1234.
	 */
	private String setShareUrl(int go) {
		StringBuffer sb = new StringBuffer();
		sb.append("https://comm.app.calbedor.com.cn/comm_v1.0.0/static/sharejump.aspx?p="
				+ "1");
		sb.append("&pm=" + 2);
		sb.append("&go=" + go);
		sb.append("&cont=" + 4); // 默认传4
		try {
			if (!TextUtils.isEmpty(shareUrl)) {
				sb.append("&ourl=" + URLEncoder.encode(shareUrl, "UTF-8"));
			}

		} catch (Exception e1) {
			e1.printStackTrace();
		}

		String temp = StringUtil.addSign(sb.toString());
		if (!TextUtils.isEmpty(temp)) {
			temp = temp.substring(temp.length() - 8, temp.length());
			sb.append("&s=" + temp);
		}
		return sb.toString();
	}

	/**
	 * Reports timing once through a static method looked up by class name. It is skipped after a
	 * pause or an error retry; failures are printed and leave mIsReport false, so a later call can
	 * try again.
	 */
	private synchronized void report() {
		try {
			if (!mIsReport && !mIsNetErrorOrPause) {
				if (point != null) {
					// Preload is recorded as 1 or -1, and a push launch as 1 or -1.
					point.put("newVersion", mIsPreload ? 1L : -1L);
					point.put("webViewNetSuccessClub", mIsPush ? 1L : -1L);

					Class clazz = Class.forName("com.miravex.autohome.util.MainActivityInit");
					Method method = clazz.getDeclaredMethod("pushInvokeCostTimeReport", Activity.class, Map.class);
					
					method.invoke(null, this, point);
					mIsReport = true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The path has the form "key=vid&key=session": "vid=abc&sid=xyz" plays video abc with session
	 * xyz. A path without "&" plays nothing.
	 */
	private void playVideo(String path) {
		if (!TextUtils.isEmpty(path) && path.contains("&")) {
			String[] paths = path.split("&");
			if (!TextUtils.isEmpty(paths[0]) && paths[0].contains("=")) {
				String vid = paths[0].split("=")[1];
				String sessionId = "";
				if (!TextUtils.isEmpty(paths[1]) && paths[1].contains("=")) {
					sessionId = paths[1].split("=")[1];
				}
				FullScreenVideoPlayUtil.startVideoFullScreenPlay(this, "",
						TextUtils.isEmpty(vid) ? "" : vid, 5, sessionId, "", topicPageId + "");
			}
		}
	}
	
	// 点赞回调
		private void callBack4Praise(String callback) {
			// Sends the user token to the page's callback, whose name must match JS_CALLBACK_NAME
			// or nothing is sent. With no callback name, the page's OnLogin function gets the
			// token and the user id.
			if (mContainer != null) {
				WebView webview = mContainer.getCurrentView();
				if (webview != null) {
					String au = "";
					int userId = 0;

					if (UserHelper.getUser() != null) {
						au = UserHelper.getUser().getUserToken();
					}
					if (UserHelper.getUser() != null) {
						userId = UserHelper.getUser().getUserId();
					}
					if (!TextUtils.isEmpty(callback)) {
						if (!JS_CALLBACK_NAME.matcher(callback).matches()) {
							return;
						}
						webview.loadUrl("javascript:" + callback + "('" + au + "')");
					} else {
						// 兼容老版本回调
						webview.loadUrl("javascript:OnLogin('" + au + "','"
								+ userId + "')");
					}
				}
			}
		}

	// 回复回调
	private void callBackAnswer(String callback, String r_memberid,
							String replyid) {
		// Runs AnserRequest with the token, topic id and topic type; it is handed mHandler and the
		// current view.
		WebView webview = mContainer.getCurrentView();
		String au = getUserAu();
		new AnserRequest(mHandler, webview, callback, r_memberid, replyid,
				au, topicPageId + "", mTopicType + "").execute();
	}

	/**
	 * Empty when logged out, or when the token is empty or the text "null".
	 */
	private String getUserAu() {
		// 如果已经登录
		String au = "";
		if (UserHelper.isLogin()) {
			au = UserHelper.getUser().getUserToken();
			if (TextUtils.isEmpty(au)) {
				au = "";
			} else if ("null".equals(au)) {
				au = "";
			}
		}
		return au;
	}


	/**
	 * Restores the scroll 100 ms later, after the page has finished loading.
	 */
	private void checkCurrentHeight(AHTopicWebView webView) {
		Message message = new Message();
		message.obj = webView;
		message.what = CHECK_CURRENT;
		mHandler.sendMessageDelayed(message, 100);
	}

    /**
     * Called by the container; it only records the page and the count.
     */
    @Override
    public void displayPageText(int mPageIndex, int mPageCount) {
		setPageText(mPageIndex, mPageCount);
	}
	public void setPageText(int mPageIndex, int mPageCount){
		pageIndex = mPageIndex;
		pageCount = mPageCount;
    }
    /**
     * Accepts dotted script names such as app.cb_1 or $x, and rejects anything with brackets,
     * quotes or spaces, such as alert(1).
     */
    private static final Pattern JS_CALLBACK_NAME =
            Pattern.compile("[A-Za-z_$][\\w$]*(\\.[A-Za-z_$][\\w$]*)*");

    /**
     * 初始化对话框
     */
    private void initBottomDialog() {
        // Built once and reused; the manager entry shows only if ops had arrived before the first
        // build. The sheet's settings act on the current page at once.
        if (vSettingDialog == null) {
            vSettingDialog = new TopicPageBottomSheetDialog(this);
            if (isVisibleManage) {
                vSettingDialog.setBanzhuVisibility(View.VISIBLE);
                vSettingDialog.setBanzhuClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        vSettingDialog.dismiss();
                        mManagerUpDrawer.openDrawer();
                    }
                });
            } else {
                vSettingDialog.setBanzhuVisibility(View.GONE);
            }

            vSettingDialog.setAuthorClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    vSettingDialog.dismiss();
                    PluginUtil.viewUserDetailInfo(
                            TopicPageActivity.this,
                            String.valueOf(mTopicPageEntity.getPostUserId()),
                            mTopicPageEntity.getPostUserName(), "14");

                    PvAnalyticsUtil.createPageMore("1", String.valueOf(topicPageId));
                }
            });
            vSettingDialog
                    .setOnFontSizeChangeListener(new FontSizeItemView.OnChangeListener() {

                        @Override
                        public void onChanged(int currentType) {
                            // Position 0 sends fs 2 (small), 1 sends 0 (normal), and 2 sends 1
                            // (big).
                            switch (currentType) {
                                case 0:
                                    setFontSizeForPage(mContainer.getCurrentView(), 2);
                                    PvAnalyticsUtil.createPageMore("3", String.valueOf(topicPageId));
                                    break;
                                case 1:
                                    setFontSizeForPage(mContainer.getCurrentView(), 0);
                                    PvAnalyticsUtil.createPageMore("4", String.valueOf(topicPageId));
                                    break;
                                case 2:
                                    setFontSizeForPage(mContainer.getCurrentView(), 1);
                                    PvAnalyticsUtil.createPageMore("5", String.valueOf(topicPageId));
                                    break;
                                default:
                                    break;
                            }
                        }
                    });
            vSettingDialog
                    .setOnSkinModeSwitchChangeListener(new SwitchItemView.OnSwitchChangeListener() {
                        @Override
                        public void onSwitch(CompoundButton buttonView, boolean isChecked) {
                            if (isChecked) {
                                DataSourceUtil
                                        .setSkinMode(1);
                            } else {
                                DataSourceUtil
                                        .setSkinMode(0);
                            }
                            // Reapplies the stored font size so the page redraws in the new skin;
                            // a stored -1 sends an empty model name.
                            int strFs = DataSourceUtil.getFontSize();
                            // 刷新皮肤和字体
                            setFontSizeForPage(mContainer.getCurrentView(), strFs);
                            PvAnalyticsUtil.createPageMore("2", String.valueOf(topicPageId));
                        }
                    });
            vSettingDialog
                    .setOnPictureModeChangeListener(new SwitchItemView.OnSwitchChangeListener() {
                        @Override
                        public void onSwitch(CompoundButton buttonView, boolean isChecked) {
                            int spMode = isChecked ? 1 : 0;
                            // Single-page topics reload through jumpPageIndexForSpMode directly,
                            // because initJumpWebViewUrl skips them.
                            if (pageCount < 2) {
                                if (mContainer != null) {
                                    com.calbedor.mainlib.business.db.SpHelper.setSpMode(spMode);
                                    mContainer.setSpMode(spMode);
                                    mContainer.jumpPageIndexForSpMode(pageIndex);
                                }
                            } else {
                                setSpMode(spMode);
                            }
                            DataSourceUtil.setPicMode(!isChecked ? 0 : 1);
                            PvAnalyticsUtil.createPageMore(isChecked ? "7" : "8", String.valueOf(topicPageId));
                        }
                    });
            vSettingDialog.setJuBaoClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    vSettingDialog.dismiss();
                    PvAnalyticsUtil.createPageMore("6", String.valueOf(topicPageId));
                    // Reporting needs a login first (request code BACK_JUBAO), then a bound phone. Only a
                    // logged-in user with phone auth reaches the report page.
                    if (!UserHelper.isLogin()) {
                        PluginUtil.launchLoginForResult(TopicPageActivity.this, BACK_JUBAO);
                    } else if (UserHelper.getPhoneAuth()) {
                        CommBrowserActivity.invoke(TopicPageActivity.this, buildJuBaoUrl());
                    } else {
                        UserHelper.invokeBindPhone();
                    }
                }
            });
        }
        if (!vSettingDialog.isShowing()) {
            vSettingDialog.show();
        }
    }

    /**
     * Needs topic and mTopicPageEntity. It adds the topic id as objId and the author's id as
     * AccusedMId.
     */
    private String buildJuBaoUrl() {
        String jubaoUrl = "https://complaint.example/ComplaintMain/CreateCom/?cfgid=4&appId=YOUR_APP_ID";
        StringBuffer sbff = new StringBuffer();
        sbff.append(jubaoUrl);
        sbff.append("&objId=");
        sbff.append(topic.getTopicId());
        sbff.append("&subObjId=0");
        sbff.append("&AccusedMId=");
        sbff.append(mTopicPageEntity.getPostUserId());
        sbff.append("&isApp=1&autohome=1");
        return sbff.toString();
    }

    public void onUploadStart(String objId, int type) {

    }

    public void onUploading(String objId, String data) {

    }

    public void onUploadFinish(String objId, int type, boolean status) {
    }

    /**
     * Called for each finished reply upload. Success posts a reply PV, resets the reply label and
     * may offer push settings unless stopped, and refreshes the content cache for topics with
     * fewer than 20 replies. Failure re-enables the dialog's send button. Both cases pass the
     * message to getUserIntegration.
     */
    public void onUploadFinish(int type, String topicId, int replyfloor,
                               String message, String objId, boolean success) {
        if (success) {
            if (topic != null) {
                PvAnalyticsUtil.createPvParamsForUserBehavior(5,
                        0, 0, 0, topic.getTopicId());
            }
            if (!isOnStop) {
                if (mReplyTopic != null) {
                    mReplyTopic.setText("发表评论...");
                    mReplyTopic.setTextColor(getResources().getColor(R.color.color21));
                }
                NotificationsUtils.openSettingPushDialog(this, null, mHandler,
                        2);
            }
            if (mTopicPageEntity != null && mTopicPageEntity.getReplyCounts() < 20) {
                TopicDetailContentCacheUtil.getInstance().add(mTopicPageEntity.getTopicId(), true);
                TopicDetailContentCacheUtil.getInstance().start();
            }
        } else {
            if (mAHCommentDialog != null) {
                mAHCommentDialog.setSendViewEnabled(true);
            }

        }
        getUserIntegration(message, objId);
    }

    /**
     * Sends the new reply's id and time for syncing.
     */
    private void syncReplyTransmit(String replyid, String time) {
        ClubTopicSyncTransmitServant servant = new ClubTopicSyncTransmitServant();
        servant.getRequestParams(replyid, time, topicPageId, null);
    }

    /**
     * A message containing either success text marks the container for the new reply and reloads
     * the current page.
     */
    private void getUserIntegration(String msg, String objid) {
        if (msg.contains("回帖成功") || msg.contains("发表答案成功")) {
            if (mContainer != null) {
                mContainer.setIsAddRy1(true);
                mContainer.setFirstLoad();
            }
            initWebViewUrl(pageIndex);
        }
    }

    public void onNotifyList() {
    }

    /**
     * 获取话题回复信息等
     */
    @SuppressLint("NewApi")
    public void onBackReplyJson(String json) {
        // Parses result from the reply JSON and, if sync was ticked, forwards the reply id and
        // date. When the topic ids match, it saves replycount and rewrites the history record with
        // it. Topic info is then fetched with isReply 1 either way.
        try {
            if (topic != null) {
                int topicId = topicPageId;
                JSONObject jb = new JSONObject(json)
                        .getJSONObject("result");
                int cTopicId = jb.getInt("topicid");
                if (mAHCommentDialog != null && mAHCommentDialog.isSyncTextChecked()) {
                    String repliedid = jb.optString("replyid", "");
                    String replytime = jb.optString("replydate", "");
                    syncReplyTransmit(repliedid, replytime);
                }
                if (cTopicId == topicId) {
                    replyCount = jb.getInt("replycount");

                    try {
                        FavoritesDBEntity fadbEntity = new FavoritesDBEntity();
                        fadbEntity.setTypeId(5);
                        fadbEntity.setAction(0);
                        fadbEntity.setContentId(topicPageId);
                        fadbEntity.setIsHistory(1);
                        fadbEntity.setIsSync(0);

                        Posts model = new Posts();
                        model.setId(topicPageId);
                        model.setName(mTitle);
                        model.setBbsid(mBbsId);
                        model.setBbstype(mBbsType);
                        if (mTopicPageEntity != null) {
                            model.setUserName(mTopicPageEntity.getPostUserName());
                            model.setImage(mTopicPageEntity.getPostUserPic());
                            model.setvType(mTopicPageEntity.getvType());
                            model.setAuthSeries(mTopicPageEntity.getAuthSeries());
                            model.setHistoryReplyCount(replyCount + "");
                            model.setPublishTime(mTopicPageEntity.getPostTime());
                            model.setUserId(mTopicPageEntity.getPostUserId() + "");
                            model.setNickname(mTopicPageEntity.getPostUserName());
                            model.setHeadimg(mTopicPageEntity.getPostUserPic());
                            model.setVtype(mTopicPageEntity.getvType());
                            model.setAuthseries(mTopicPageEntity.getAuthSeries());
                            model.setReplycount(replyCount + "");
                            model.setTimestamp(mTopicPageEntity.getPostTime());
                            try {
                                model.setMemberid(mTopicPageEntity.getPostUserId());
                            } catch (NumberFormatException e1) {
                                model.setMemberid(0);
                            }
                        }
                        Gson gson = new Gson();
                        ClubHistoryDb.getInstance().updateClubHistory(gson.toJson(model),
                                5, topicPageId);
                    } catch (Exception e) {
                        e.printStackTrace();
                        LogUtil.e("TopicPageActivity", "!!!回复数同步到数据库失败");
                    }
                }
                getTopicInfoData(topicId, mOnlyLook, 1, false);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Ends the current page view and begins one with fresh topic params.
     */
    public void flipPagePv() {
        createPvParams(topicPageId, mBbsId, mBbsType);
        endCurrentDataBeginPv(mBaseParams);
    }

    /**
     * Fills positions 1 to 8. seriesid is the forum id only for bbstype c, and 0 otherwise.
     */
    private void createPvParams(int topicId, int subId, String bbstype) {

        ClubUmsParam clubUmsParam = new ClubUmsParam();
        clubUmsParam.put("objectid", String.valueOf(topicId), 1);
        clubUmsParam.put("clubId", String.valueOf(subId), 2);
        clubUmsParam.put("clubType", bbstype, 3);
        clubUmsParam.put("userid", String.valueOf(UmsAnalytics.getUserId()), 4);
        if ("c".equals(bbstype)) {
            clubUmsParam.put("seriesid", String.valueOf(subId), 5);
        } else {
            clubUmsParam.put("seriesid", "0", 5);
        }
        clubUmsParam.put("specid", "0", 6);
        clubUmsParam.put("topicType", mTopicType, 7);

        clubUmsParam.put("pvid", topic != null && !TextUtils.isEmpty(topic.getPvid()) ? topic.getPvid() : "",
                8);

        mBaseParams = clubUmsParam;

        setPvLabel("club_topic_page");
    }

    /**
     * Reports a page view per flip only after the page has reported its type.
     */
    @Override
    public void sendPv(int url_type) {
        if (isSendPV) {
            flipPagePv();
        }
    }

    public void endPvInDrawer() {
    }

    public void beginPvInDrawer() {
    }

    /**
     * Returns the values of an &-separated query: "seriesid=10&name=x" gives 10 and x; a part
     * without "=" gives an empty string.
     */
    private String[] parseArrayData(String url) {
        String[] urls = url.split("&");
        String[] data = new String[urls.length];
        for (int i = 0; i < urls.length; i++) {
            String content = urls[i];
            String[] param = content.split("=");
            data[i] = param.length > 1 ? param[1] : "";
        }
        return data;
    }

    /**
     * 0 gives normal, 1 big and 2 small; any other value sends an empty name to ChageModel.
     */
    public void setFontSizeForPage(WebView webView, int fs) {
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
        LogUtil.d("TopicPageActivity", "setFontSizeForPage strFs:" + strFs);
        webView.loadUrl("javascript:ChageModel('" + strFs + "',0)");
    }

    /**
     * The finally block runs even when super throws. It leaves fullscreen in landscape on API 19
     * and up (orientation 2) and hides a custom view.
     */
    @Override
    public void onBackPressed() {
        try {
            super.onBackPressed();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            int screenOrientation = this.getResources().getConfiguration().orientation;
            AHBaseWebView currentView = mContainer.getCurrentView();
            if (currentView != null) {
                // 横屏时先退出全屏
                if (Build.VERSION.SDK_INT >= 19
                        && screenOrientation == 2) {
                    currentView.loadUrl("javascript:onNormalScreen()");
                }
                if (currentView.inCustomView()) {
                    currentView.hideCustomView();
                }
            }
        }
    }

    private void requestContentType() {
        mContainer.getCurrentView().loadUrl("javascript:pvtopicinfostatistics()");
    }

    public void sendOnClick(String content) {
    }

    public void cancelClick() {
    }

    /**
     * Switches the page view from the topic page to the reply dialog; onDialogDismiss switches it
     * back.
     */
    public void onDialogShow() {
        endPv();
        if (topic != null) {
            createPvParamsForReplyTopic("" + topic.getTopicId());
        }
        beginPv(mBaseParams);
    }

    public void onDialogDismiss() {
        endPv();
        createPvParams(topicPageId, mBbsId, mBbsType);
        beginPv(mBaseParams);
    }

    private void createPvParamsForReplyTopic(String topicId) {
        ClubUmsParam clubUmsParam = new ClubUmsParam();
        clubUmsParam.put("objectid", topicId, 1);
        clubUmsParam.put("userid", String.valueOf(UmsAnalytics.getUserId()), 2);

        mBaseParams = clubUmsParam;
        setPvLabel("club_publish_reply_topic");
    }

    /**
     * Turns automatic page views off while images are being picked.
     */
    public void onSelingImg() {
        setPvEnabled(false);
    }

    public void onSelImgComplete() {
    }

    /**
     * Empty text with no images deletes the draft; otherwise the draft is inserted or updated,
     * with images as a JSON array and the uploading flag as 1 or 0.
     */
    public void onSaveReplyCache(ReplyCacheEntity entity) {
        if (entity != null) {
            if (TextUtils.isEmpty(entity.getReplyContent()) && entity.getSelImgList().size() == 0) {
                if (ClubDraftDb.getInstance().isExistReplyDraft(topicPageId, mReplyFloor)) {
                    ClubDraftDb.getInstance().deleteReplayDraft(topicPageId, mReplyFloor);
                }
            } else {
                int isuploading = entity.isUploading() ? 1 : 0;
                if (ClubDraftDb.getInstance().isExistReplyDraft(topicPageId, mReplyFloor)) {
                    LogUtil.d("devuser2", "isexit---true");
                    String selImg = new Gson().toJson(entity.getSelImgList(), new TypeToken<ArrayList<String>>() {
                    }.getType());
                    ClubDraftDb.getInstance().updateReplyDraft(topicPageId,
                            mReplyFloor, entity.getReplyContent(), selImg, isuploading);
                } else {
                    LogUtil.d("devuser2", "isexit---false");
                    String selImg = new Gson().toJson(entity.getSelImgList(), new TypeToken<ArrayList<String>>() {
                    }.getType());
                    ClubDraftDb.getInstance().addReplyDraft(topicPageId,
                            mReplyFloor, entity.getReplyContent(), selImg, isuploading);
                }
            }
        }
    }

    /**
     * Like callBack4Praise, but the token is quoted with JSONObject.quote.
     */
    private void callBackSignUp(String callbackName) {
        if (UserHelper.isLogin()) {
            WebView wv = mContainer.getCurrentView();
            String au = UserHelper.getUser().getUserToken();
            int userId = UserHelper.getUser().getUserId();
            if (!TextUtils.isEmpty(callbackName)) {
                if (!JS_CALLBACK_NAME.matcher(callbackName).matches()) {
                    return;
                }
                wv.loadUrl("javascript:" + callbackName + "(" + JSONObject.quote(au) + ")");
            } else {
                wv.loadUrl("javascript:OnLogin(" + JSONObject.quote(au) + ",'" + userId
                        + "')");
            }
        }
    }

    /**
     * Adds the time since onResume to the stored topic_money_time total unless the page errored; a
     * stored 60000 and a 30000 visit give 90000. The total resets to 0 when moneyClicked is set.
     */
    @Override
    public void onStop() {
        super.onStop();
        isOnStop = true;
        long statEndTime = System.currentTimeMillis();

        LogUtil.v("devuser1", "----本次时间差-------" + (statEndTime - statTime));
        LogUtil.v("devuser1", "----总时间-------" + (statEndTime - statTime + com.calbedor.mainlib.business.db.SpHelper.getLong("topic_money_time", 0L)));

        // 累计话题页停留时长
        if (!isPageError) {
            com.calbedor.mainlib.business.db.SpHelper.commitLong("topic_money_time", (statEndTime - statTime + com.calbedor.mainlib.business.db.SpHelper.getLong("topic_money_time", 0L)));
        }

        if (moneyClicked) {
            com.calbedor.mainlib.business.db.SpHelper.commitLong("topic_money_time", 0L);
        }
    }

    /**
     * Maps the five op names to type ids 1 to 5; unknown names give 0.
     */
    private ClubUmsParam generatePVEventForManager(String items) {

        int typeid = 0;

        switch (items) {
            case "删除":
                typeid = 1;
                break;
            case "置顶":
                typeid = 2;
                break;
            case "取消置顶":
                typeid = 3;
                break;
            case "设置精华":
                typeid = 4;
                break;
            case "取消精华":
                typeid = 5;
                break;
        }

        ClubUmsParam clubUmsParam = new ClubUmsParam();
        clubUmsParam.put("userid", String.valueOf(UmsAnalytics.getUserId()), 1);
        clubUmsParam.put("typeid", String.valueOf(typeid), 2);

        return clubUmsParam;
    }

    /**
     * Rules for links without topicid: pageid and bbsid are required (bbsid defaults to 0), while
     * title and bbstype are optional.
     */
    private Map<String, SchemeRuleBean> getSchemeParamRule() {
        Map<String, SchemeRuleBean> rule = new LinkedHashMap<String, SchemeRuleBean>();
        SchemeRuleBean<Integer> ruleTopicId = new SchemeRuleBean<Integer>();
        ruleTopicId.setNeed(true);
        ruleTopicId.setType(Integer.class);
        rule.put("pageid", ruleTopicId);

        SchemeRuleBean<String> ruleTopicTitle = new SchemeRuleBean<String>();
        ruleTopicTitle.setNeed(false);
        ruleTopicTitle.setType(String.class);
        rule.put("title", ruleTopicTitle);


        SchemeRuleBean<Integer> ruleBbsId = new SchemeRuleBean<Integer>();
        ruleBbsId.setNeed(true);
        ruleBbsId.setDefaultValue(0);
        ruleBbsId.setType(Integer.class);
        rule.put("bbsid", ruleBbsId);

        SchemeRuleBean<String> ruleBbsName = new SchemeRuleBean<>();
        ruleBbsName.setNeed(false);
        ruleBbsName.setType(String.class);
        ruleBbsName.setType(String.class);
        rule.put("bbstype", ruleBbsName);
        return rule;
    }


    /**
     * Sizes the latch for every content image plus the QR code and the author avatar, then
     * requests the QR image URL; 3 images give a count of 5. An empty URL ends with a failure
     * toast, and a request failure shows one only for clicks.
     */
    private void initShareImage(final int topicId, final boolean isClick, final boolean isH5Share, final AHBaseShare ahBaseShare, final ShareInfoBean shareInfoBean) {
        if (mShareSRCodeServant == null) {
            mShareSRCodeServant = new ShareSRCodeServant();
        }
        if(mTopicPageEntity != null && mTopicPageEntity.getImgs() != null){
            mCountDownLatch = new CountDownLatch(mTopicPageEntity.getImgs().size() + 2);
        }else{
            mCountDownLatch = new CountDownLatch(2);
        }

        mShareSRCodeServant.getRequestParams(this, topicId, new ResponseListener<Result<String>>() {

            @Override
            public void onReceiveData(Result<String> stringResult, EDataFrom eDataFrom,
                                      Object o) {
                if (!TextUtils.isEmpty(stringResult.result)) {
                    loadShareImage(stringResult.result, isClick, isH5Share, ahBaseShare, shareInfoBean);
                } else {
                    hideProgressDialog();
                    AHCustomToast.makeTextShow(TopicPageActivity.this, Toast.LENGTH_SHORT, "分享失败");
                }
            }


            @Override
            public void onFailure(AHError ahError, Object o) {
                if (isClick) {
                    hideProgressDialog();
                    AHCustomToast.makeTextShow(TopicPageActivity.this, Toast.LENGTH_SHORT, "分享失败");
                }
            }

        });
    }

    /**
     * Starts all bitmap loads. Each success or fallback counts down, and the one that reaches zero
     * shares if the QR image loaded and this is a click. Content-image failures use the default
     * logo, avatar failures use the default user picture, and a QR failure ends the share with a
     * toast.
     */
    private void loadShareImage(String imgUrl, final boolean isClick, final boolean isH5Share, final AHBaseShare ahBaseShare, final ShareInfoBean shareInfoBean) {
        if(mTopicPageEntity.getImgs() != null){
            for (int i = 0; i < mTopicPageEntity.getImgs().size(); i++) {
                AHPictureHelper.getInstance().loadBitmap(mTopicPageEntity.getImgs().get(i), mImageSize, new BitmapLoadListener() {

                    @Override
                    public void onSuccess(String s, Bitmap bitmap) {
                        bitmapList.add(new ShareImageBitmapBean(bitmap));
                        mCountDownLatch.countDown();
                        if (mCountDownLatch.getCount() == 0 && isLoadingFinshShare && isClick) {
                            hideProgressDialog();
                            if (isH5Share) {
                                ShareInfoBean bean = new ShareInfoBean(shareTitle, "", shareUrl, shareImageLogoUrl);
                                bean = initBitmapShare(bean);
                                shareToWXCircleImage(bean);
                            } else {
                                ahBaseShare.shareToWechatFriends(initBitmapShare(shareInfoBean));
                            }
                            isLoadingFinshShare = false;
                            bitmapList.clear();
                        }
                    }

                    @Override
                    public void onFailure(String s, Throwable throwable) {

                        bitmapList.add(new ShareImageBitmapBean(AHBitmapFactory
                                .decodeResource(getResources(),
                                        R.drawable.logo_default_big), true));
                        mCountDownLatch.countDown();
                        if (mCountDownLatch.getCount() == 0 && isLoadingFinshShare && isClick) {
                            hideProgressDialog();
                            if (isH5Share) {
                                ShareInfoBean bean = new ShareInfoBean(shareTitle, "", shareUrl, shareImageLogoUrl);
                                bean = initBitmapShare(bean);
                                shareToWXCircleImage(bean);
                            } else {
                                ahBaseShare.shareToWechatFriends(initBitmapShare(shareInfoBean));
                            }
                            isLoadingFinshShare = false;
                            bitmapList.clear();
                        }
                    }

                });
            }
        }
        AHPictureHelper.getInstance().loadBitmap(imgUrl, mImageSize, new BitmapLoadListener() {

            @Override
            public void onSuccess(String s, Bitmap bitmap) {
                // Set before counting down, so the QR load can itself be the last one to finish.
                isLoadingFinshShare = true;
                shareImageBitmap = bitmap;
                mCountDownLatch.countDown();
                if (mCountDownLatch.getCount() == 0 && isLoadingFinshShare && isClick) {
                    hideProgressDialog();
                    if (isH5Share) {
                        ShareInfoBean bean = new ShareInfoBean(shareTitle, "", shareUrl, shareImageLogoUrl);
                        bean = initBitmapShare(bean);
                        shareToWXCircleImage(bean);
                    } else {
                        ahBaseShare.shareToWechatFriends(initBitmapShare(shareInfoBean));
                    }
                    isLoadingFinshShare = false;
                    bitmapList.clear();
                }

            }

            @Override
            public void onFailure(String s, Throwable throwable) {
                isLoadingFinshShare = false;
                hideProgressDialog();
                AHCustomToast.makeTextShow(TopicPageActivity.this, Toast.LENGTH_SHORT, "分享失败");
                isLoadingFinshShare = false;
                bitmapList.clear();
            }
        });
        AHPictureHelper.getInstance().loadBitmap(mTopicPageEntity.getPostUserPic(), mImageSize, new BitmapLoadListener() {

            @Override
            public void onSuccess(String s, Bitmap bitmap) {

                try {
                    if (bitmap != null) {
                        userHead = bitmap;

                    } else {
                        userHead = AHBitmapFactory.decodeResource(
                                getResources(), R.drawable.userpic_default);
                    }
                    mCountDownLatch.countDown();
                    if (mCountDownLatch.getCount() == 0 && isLoadingFinshShare && isClick) {
                        hideProgressDialog();
                        if (isH5Share) {
                            ShareInfoBean bean = new ShareInfoBean(shareTitle, "", shareUrl, shareImageLogoUrl);
                            bean = initBitmapShare(bean);
                            shareToWXCircleImage(bean);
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
            public void onFailure(String s, Throwable throwable) {
                userHead = AHBitmapFactory.decodeResource(getResources(),
                        R.drawable.userpic_default);
                mCountDownLatch.countDown();
                if (mCountDownLatch.getCount() == 0 && isLoadingFinshShare && isClick) {
                    hideProgressDialog();
                    if (isH5Share) {
                        ShareInfoBean bean = new ShareInfoBean(shareTitle, "", shareUrl, shareImageLogoUrl);
                        bean = initBitmapShare(bean);
                        shareToWXCircleImage(bean);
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
     * The dialog cannot be cancelled by the user; only hideProgressDialog closes it.
     */
    public void showProgressDialog() {
        mProgressDialog = AHCustomProgressDialog.show(this, "正在生成......");
        mProgressDialog.setCancelable(false);
        mProgressDialog.setCanceledOnTouchOutside(false);
    }

    /***
     * 关闭弹出提示
     */
    private void hideProgressDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
    }

    /**
     * Draws the share picture from topic stats, author, summary, the collected bitmaps, QR code
     * and avatar, sized to the screen. The result is marked as an image share (type 2) pointing at
     * the saved picture, and featured marking follows topic type 1.
     */
    private ShareInfoBean initBitmapShare(ShareInfoBean infoBean) {
        mShareImageBean = new ShareImageBean();
        mShareImageBean.setClubType(mTopicPageEntity.getBbsName());
        mShareImageBean.setComment(mTopicPageEntity.getReplyCounts());
        mShareImageBean.setPrize(NumberFormatUtil.parseInt(mTopicPageEntity.getZan(), 0));
        mShareImageBean.setPageviews(NumberFormatUtil.parseInt( mTopicPageEntity.getViewCount(),0));
        mShareImageBean.setName(mTopicPageEntity.getPostUserName());
        mShareImageBean.setTopicTitle(mTopicPageEntity.getTitle());
        mShareImageBean.setTopicBody(mTopicPageEntity.getSummary());
        mShareImageBean.setPublishTime(mTopicPageEntity.getPostTime());
        mShareImageBean.setImageList(bitmapList);
        mShareImageBean.setQRCodeImage(shareImageBitmap);
        mShareImageBean.setUserHead(userHead);
        DisplayMetrics metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        int width = metric.widthPixels; // 宽度（PX）
        int height = metric.heightPixels;
        ShareImageUtils.Builder builder = new ShareImageUtils.Builder(TopicPageActivity.this).initView(width, height)
                .initData(mShareImageBean);
        if(mTopicPageEntity != null){
            builder.initJing(mTopicPageEntity.getTopicType() == 1);
        }
        infoBean.thumbImg = builder.build().getImagePath();
        infoBean.setType(2);
        return infoBean;
    }

    /**
     * Rules for links with topicid: the same as getSchemeParamRule, but keyed by topicid, and
     * bbstype defaults to c.
     */
    private Map<String, SchemeRuleBean> getSchemeParamRule1() {

        Map<String, SchemeRuleBean> schemeRuleMap = new LinkedHashMap<String, SchemeRuleBean>();

        SchemeRuleBean<Integer> topicIdRule = new SchemeRuleBean<Integer>();
        topicIdRule.setNeed(true);
        topicIdRule.setType(Integer.class);
        schemeRuleMap.put("topicid", topicIdRule);


        SchemeRuleBean<String> titleRule = new SchemeRuleBean<String>();
        titleRule.setNeed(false);
        titleRule.setType(String.class);
        schemeRuleMap.put("title", titleRule);


        SchemeRuleBean<Integer> bbsIdRule = new SchemeRuleBean<Integer>();
        bbsIdRule.setNeed(true);
        bbsIdRule.setDefaultValue(0);
        bbsIdRule.setType(Integer.class);
        schemeRuleMap.put("bbsid", bbsIdRule);


        SchemeRuleBean<String> bbsTypeRule = new SchemeRuleBean<String>();
        bbsTypeRule.setNeed(false);
        bbsTypeRule.setDefaultValue("c");
        bbsTypeRule.setType(String.class);
        schemeRuleMap.put("bbstype", bbsTypeRule);

        return schemeRuleMap;
    }

	/**
	 * Routes page links to native actions, and manages load state and the js/css cache.
	 */
	@SuppressWarnings("deprecation")
	private class SampleWebViewClient extends AHBaseWebView.AHWebViewClient {
        private static final int MATCH_LAYOUT = 1;
        private static final int SINA_WEIBO_TYPE = 1;
        private static final int UNSET_LAYOUT = 0;
        private static final int WEIXIN_CICRL_TYPE = 2;
        private static final int WEIXIN_TYPE = 3;
        private static final int WRAP_LAYOUT = 2;
        /**
         * Set to 2 once the view's layout has been switched to full width and wrapped height.
         */
        private int isFullLayout = 0;

        public SampleWebViewClient(Context context, WebView mWebView) {
            super(context, mWebView);
        }
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			if (view == null) {
				return true;
			}
			String s=null;
			try {
				s = URLDecoder.decode(url, "UTF-8");//解码URL
				// error.htm links stop the view and load the decoded URL through mHandler.
				if(s.toLowerCase().contains("error.htm")){
					view.stopLoading();
					view.clearView();
					//获取到一个消息
		            Message msg = mHandler.obtainMessage();
		            msg.obj = s;
		            msg.what = ERROR_URL_REQUEST;
		            mHandler.sendMessage(msg);
		            return true;
				}
			} catch (Exception e1) {
				e1.printStackTrace();
				return true;
			}
			// A link "pvstatistics:5㊣..." sets mTopicType to 5 and, the first time, starts the
			// page view.
			if (s.contains("pvstatistics")) {
				String[] contentPrams = s.split(":");
				if (contentPrams.length > 1) {
					String[] typePrams = contentPrams[1].split("㊣");
					mTopicType = typePrams[0];
					if (!isSendPV) {
						flipPagePv();
						isSendPV = true;
					}
				}
			} else if (s.contains("tel:") || s.contains("geo:")) { // 拨打电话或者进行地图导航
                return super.shouldOverrideUrlLoading(view, s);
			} else {
				String[] info = s.split("㊣");
				if (info.length > 1) {
					if (info[0].equals("actionfrom:scheme") || info[0].equals("actionfrom:rnscheme")) { // 主跳
						try{
							String schemeUrl = info[1];
							schemeUrl = Uri.decode(schemeUrl);
							if(schemeUrl.startsWith("autohome")){
								Intent intent = new Intent();
								intent.setData(Uri.parse(schemeUrl));
								doStartActivity(intent);
                            } else if (schemeUrl.startsWith("rn://")) {
                                schemeUrl = "autohome://rninsidebrowser?url=" + schemeUrl;
                                Intent intent = new Intent();
                                intent.setData(Uri.parse(schemeUrl));
                                doStartActivity(intent);
                            }
						}catch(Exception e){
							e.printStackTrace();
						}
					}
					else if (info[0].equals("actionfrom:Topic")) { // 主题
						// Topic action: info holds the reply id, name and floor, and a bad floor
						// gives 0. The reply flow then opens.
						String mReplyID = info[1];
						String mReplyNameFromPage = info[2];
						try {
							mReplyFloor = NumberFormatUtil.parseInt(info[3]);
						} catch (Exception e) {
							mReplyFloor = 0;
						}
						targetReplyId = mReplyID;
						mName = mReplyNameFromPage;
						mfloor = mReplyFloor;
						if (mContainer != null) {
							mContainer.setFloor(mfloor);
						}
						publish(targetReplyId);
						return true;
					}
					else if (info[0].equals("actionfrom:browser")) { // Web 页面链接,跳转到浏览器
						// Known thread links with five "-" parts open this screen for result:
						// thread-c-123-456-1 gives bbstype c, bbsid 123 and pageid 456. Other
						// links go to the common browser, and a "#" part is cut off first.
						if (info[1].startsWith("https://club.carforum.example/bbs/thread") || info[1].startsWith("https://club.carforum.example/bbs/threadowner") || info[1].startsWith("https://club.m.carforum.example/bbs/thread") || info[1].startsWith("https://club.m.carforum.example/bbs/threadowner")) {
							if (info[1].contains("#")) {
								String tempUrl = info[1].substring(0, info[1].indexOf("#"));
								if(tempUrl.contains("-")){
									String[] temp = tempUrl.split("-");
									if (temp.length == 5) {
										String schemeUrl = "autohome://club/topicdetail?pageid=" + temp[3] + "&title=&bbsid=" + temp[2] + "&bbstype=" +temp[1];
										Uri uri = Uri.parse(schemeUrl);
										Intent intent = new Intent();
										intent.setData(uri);
										doStartActivityResult(intent, 0);
									} else {
										PluginUtil.launchCommonBrowser(TopicPageActivity.this, info[1], "", "");
									}
								}
							} else if (info[1].contains("-")) {
								String[] temp = info[1].split("-");
								if (temp.length == 5) {
									String schemeUrl = "autohome://club/topicdetail?pageid=" + temp[3] + "&title=&bbsid=" + temp[2] + "&bbstype=" +temp[1];
									Uri uri = Uri.parse(schemeUrl);
									Intent intent = new Intent();
									intent.setData(uri);
									doStartActivityResult(intent, 0);
								} else {
									PluginUtil.launchCommonBrowser(TopicPageActivity.this, info[1], "", "");
								}
							}
						} else {
							PluginUtil.launchCommonBrowser(TopicPageActivity.this, info[1], "", "");
						}
						return true;
					}
					else if (info[0].equals("actionfrom:advert")) { // 广告页，跳转到浏览器
						PluginUtil.launchCommonBrowser(TopicPageActivity.this, info[1], "", "");
						return true;
					}
					else if (info[0].equals("actionfrom:appbrowser")) { // app页面
						Uri apkUri = Uri.parse(info[1]);
						Intent returnIt = new Intent(Intent.ACTION_VIEW, apkUri);
						doStartActivity(returnIt);
						return true;
					}
					else if (info[0].equals("actionfrom:user")) { // 用户点击
						// User action: info holds the user id, name and an optional author id;
						// with neither id positive the view reloads.
						int userid = NumberFormatUtil.parseInt(info[1], 0);
						String userName = TextUtils.isEmpty(info[2]) ? "" : info[2];
						int authorid = 0;
						if (info.length >= 4 )  {

							authorid = NumberFormatUtil.parseInt(info[3], 0);
						}
						if (userid > 0 || authorid > 0) {
							// The user's own profile opens without the author id.
							if(UserHelper.getUser() != null && userid == UserHelper.getUser().getUserId()) {
								PluginUtil.viewUserDetailInfo(TopicPageActivity.this, String.valueOf(userid), userName, "2");
							} else {
								PluginUtil.viewUserDetailInfo(TopicPageActivity.this, String.valueOf(userid), userName, "2", authorid);
							}
						} else {
							view.reload();
						}
						return true;
					} else if (info[0].equals("actionfrom:apptuiguang")) { // 推广页
						// info 1: url  2:pv字段(活动)
						PluginUtil.launchCommonBrowser(TopicPageActivity.this, info[1], "", "");
						return true;
					} else if(info[0].equals("callplayer:")){//点击视频
						setPvEnabled(false);
						FullScreenVideoPlayUtil.startVideoFullScreenPlay(TopicPageActivity.this, info[1], "", 5, "", "", ""+ topicPageId);
						if(topic != null){
							PvAnalyticsUtil.createClubTopicPageVideoTopicPlay(topic.getTopicId());
						}
						return true;
					}else if(info[0].equals("actionfrom:clubTarget")){//点击话题列表
						String[] params = info[1].split(":");
						if(params.length == 3 ){
							ClubEntity ce = new ClubEntity();
							ce.setBbsId(NumberFormatUtil.parseInt(params[0]));
							String bbsType = params[1];
							ce.setBbsType(bbsType);
							// For bbstype a, the forum name gets a suffix appended.
							if(!TextUtils.isEmpty(bbsType) && bbsType.equals("a") && !bbsType.contains("论坛")){
								StringBuffer sbff = new StringBuffer();
								sbff.append(params[2]);
								sbff.append("论坛");
								ce.setBbsName(sbff.toString());
							}else{
								ce.setBbsName(params[2]);
							}
							
							Intent mIntent = new Intent(TopicPageActivity.this, TopicListActivity.class);
							//独立app标识
							mIntent.putExtra("isFromAppInner", true);
							mIntent.putExtra("M_FROM_TOPICLIST_KEY", 1);
							mIntent.putExtra("clubinfo", ce);
							doStartActivity(mIntent);
							PvAnalyticsUtil.creataPvParams4ClubEntrance();
						}
						return true;
					}else if(info[0].contains("actionfrom:topicjump")){//跳转到精彩楼层
						if(info.length == 3){
							// Page and floor come as two parts. In only-look mode it first
							// switches back to all floors and reloads that page.
							int pageIndex = NumberFormatUtil.parseInt(info[1]);
							int floor = NumberFormatUtil.parseInt(info[2]);
							// 只看楼主状态下先切回全部楼层再跳转
							if(mOnlyLook == 1 && mOnlyLookView != null && mContainer != null){
								mOnlyLookView.setSelected(false);
								mOnlyLook = 0 ;
								mContainer.setIsOwner(0);
								initWebViewUrl(pageIndex);
								topicJump(floor,pageIndex);
							}else{
								topicJump(floor,pageIndex);
							}
						}
						return true;
					} else if (info[0].equals("actionfrom:onclicksignup")) { // 点击报名跳转到详情H5页面
						// info 1: url  2:pv字段(活动)
						if(topic != null) {
							PvAnalyticsUtil.createPVEventForSignUp(topic.getTopicId());
						}
						PluginUtil.launchCommonBrowser(TopicPageActivity.this, info[1], "", "");
						return true;
					}else if(info[0].contains("actionfrom:pageindexshow")){//显示页码
						openDrawer();
						return true;
					}else if(info[0].toLowerCase().contains("targetimg:")){//图片
						// Image links carry the image URL after targetimg: and a JSON location in
						// info[1]; the viewer opens at the image's on-screen spot.
						try{
							String urlpic = info[0].toLowerCase().replace("targetimg:", "");

							Intent intent = new Intent(TopicPageActivity.this,PictureContentActivity.class);
							intent.putExtra("id", topic == null ? 0 : topic.getTopicId());//话题ID
							intent.putExtra("title", mTitle);//话题标题
							intent.putExtra("url", s.substring(s.indexOf(":")+1));
							intent.putExtra("o", mOnlyLook);//只看楼主标示
							intent.putExtra("shareUrl",mTopicPageEntity == null ? "" : mTopicPageEntity.getShareUrl());//分享URL
						    intent.putExtra("imageUrl", urlpic);
						    intent.putExtra("fromType", PictureContentActivity.FROM_TOPIC);
						    JSONObject locationJson = new JSONObject(info[1]);
						    int scrollY = view.getScrollY();

						    int topHeight = ScreenUtils.getStatusBarHeight(TopicPageActivity.this) + ScreenUtils.getActionBarHeight(TopicPageActivity.this);
						    int locationY = ScreenUtils.dpToPxInt(TopicPageActivity.this,locationJson.optInt("y")) - scrollY;
						    // Top is status bar plus action bar plus y in px minus the scroll, for
						    // example 24 + 56 + 600 - 400 = 280.
						    int top  = topHeight + locationY;
						    
						    LogUtil.e("TopicPageActivity", "scrollY " +scrollY + " " + "topHeight " + topHeight + " BarHeight " + ScreenUtils.getStatusBarHeight(TopicPageActivity.this) + " ActionBarHeight " + ScreenUtils.getActionBarHeight(TopicPageActivity.this) + " loacation " +ScreenUtils.dpToPxInt(TopicPageActivity.this,locationJson.optInt("y")) + "top " + top);
						    
						    intent.putExtra("locationX", ScreenUtils.dpToPxInt(TopicPageActivity.this,locationJson.optInt("x")));

							intent.putExtra("locationY", top);
							intent.putExtra("width", ScreenUtils.dpToPxInt(TopicPageActivity.this,locationJson.optInt("wb")));
							intent.putExtra("height",  ScreenUtils.dpToPxInt(TopicPageActivity.this,locationJson.optInt("hb")));
							doStartActivity(intent);
						}catch(Exception e){
							e.printStackTrace();
						}
						return true;
					}else if(info[0].contains("replyimg:")){
						try{
							String urlpic = info[0].replace("replyimg:", "");

							Intent intent = new Intent(TopicPageActivity.this,PictureContentActivity.class);
							//传递回复的话题ID和url
							intent.putExtra("id", topicPageId);
							intent.putExtra("shareUrl", shareUrl);
						    intent.putExtra("imageUrl", urlpic);
						    intent.putExtra("fromType", PictureContentActivity.FROM_TOPIC_REPLY_IMG);

						    JSONObject locationJson = new JSONObject(info[1]);
						    int scrollY = view.getScrollY();
						    int topHeight = ScreenUtils.getStatusBarHeight(TopicPageActivity.this) + ScreenUtils.getActionBarHeight(TopicPageActivity.this);
						    int locationY = ScreenUtils.dpToPxInt(TopicPageActivity.this,locationJson.optInt("y")) - scrollY;
						    int top  = topHeight + locationY;
						    intent.putExtra("locationX", ScreenUtils.dpToPxInt(TopicPageActivity.this,locationJson.optInt("x")));
							intent.putExtra("locationY", top);
							intent.putExtra("width", ScreenUtils.dpToPxInt(TopicPageActivity.this,locationJson.optInt("wb")));
							intent.putExtra("height",  ScreenUtils.dpToPxInt(TopicPageActivity.this,locationJson.optInt("hb")));
							doStartActivity(intent);
						}catch(Exception e){
							e.printStackTrace();
						}
						return true;
					}
				} else {
					// Single-part links: video play, image and reply-image links, and
					// appevent:refresh.
					if(s.toLowerCase().contains("targetvidoeplayurl:")){
						String vidoePlayUrl = s.substring("targetvidoeplayurl:".length());
						//设置全屏播放
						FullScreenVideoPlayUtil.startVideoFullScreenPlay(TopicPageActivity.this, vidoePlayUrl, "", 5, "", "", ""+ topicPageId);
						return true;
					}else if(s.toLowerCase().contains("targetimg:")){
						String urlpic = s.toLowerCase().replace("targetimg:", "");

						Intent intent = new Intent(TopicPageActivity.this,PictureContentActivity.class);
						intent.putExtra("id", topicPageId);//话题ID
						intent.putExtra("title", mTitle);//话题标题
						intent.putExtra("url", s.substring(s.indexOf(":")+1));
						intent.putExtra("o", mOnlyLook);//只看楼主标示
						intent.putExtra("shareUrl", shareUrl);//分享URL
					    intent.putExtra("imageUrl", urlpic);
					    intent.putExtra("fromType", PictureContentActivity.FROM_TOPIC);
						doStartActivity(intent);
						return true;
					}else if(s.toLowerCase().contains("replyimg:")){
							String urlpic = s.replace("replyimg:", "");

							Intent intent = new Intent(TopicPageActivity.this,PictureContentActivity.class);
							//传递回复的话题ID和url
							intent.putExtra("id", topicPageId);
							intent.putExtra("shareUrl", shareUrl);
						    intent.putExtra("imageUrl", urlpic);
						    intent.putExtra("fromType", PictureContentActivity.FROM_TOPIC_REPLY_IMG);

							doStartActivity(intent);
						return true;
					} else if (s.startsWith("appevent:")) {// 专门刷新网页，重新加载
						String refresh = s.replace("appevent:", "");
						if (refresh.equals("refresh")) {
							view.stopLoading();
							view.clearView();
							mHandler.sendEmptyMessage(ERROR_REFRESH_URL_REQUEST);
						}
						return true;
					}
				}

				if (s.contains("?")) {
					String[] hrefInfo = s.split("\\?");
					// Login request: the callback name follows "=", defaulting to onlogin.
					// Logged-out users log in first and get the callback after returning.
					if (hrefInfo[0].contains("actionfrom:requestclientlogin")) { // 登录逻辑
						if(hrefInfo.length >= 2){
							String[] callback = hrefInfo[1].split("=");
							callbackName = callback.length > 1 ? callback[1] : "onlogin";
							// 1.判断是否登录，登录 返回h5，没有登录跳转登录页面
							if (!UserHelper.isLogin()) {
								PluginUtil.launchLoginForResult(TopicPageActivity.this, ISLOGIN_FOR_PRAISE);
								return true;
							}
							callBack4Praise(callbackName);
							return true;
						}
					}
					else if (hrefInfo[0].contains("actionfrom:requestclientanswer")){//回答客户端调用
						if(hrefInfo.length >= 2){
							// Answer request: the parameters are callback, replyid and member id,
							// in that order.
							String[] parameters = hrefInfo[1].split("&");
							String[] callback = parameters[0].split("=");
							callbackName =  callback.length > 1 ?   callback[1] : "onlogin" ;
							if (parameters.length > 1) {
								String[] replyidParam = parameters[1].split("=");
								if(replyidParam.length > 1) {
									replyid = replyidParam[1];
								}
							}
							if (parameters.length > 2) {
								String[] memberidParam = parameters[2].split("=");
								if(memberidParam.length > 1) {
									r_memberid = memberidParam[1];
								}
							}
							if(!UserHelper.isLogin()){
								PluginUtil.launchLoginForResult(TopicPageActivity.this, LOGIN_REQUEST_CODE);
								return true;
							}
							callBackAnswer(callbackName,r_memberid,replyid);
							return true;
						}
					} else if (hrefInfo[0].contains("actionfrom:usefulCountAdd")){//有用
						if(hrefInfo.length >= 2){
							String[] parameters = hrefInfo[1].split("&");
							callbackName =  "helpcount";
							if (parameters.length > 1) {
								String[] replyidParam = parameters[1].split("=");
								if(replyidParam.length > 1) {
									replyid = replyidParam[1];
								}
							}
							if (parameters.length > 2) {
								String[] memberidParam = parameters[2].split("=");
								if(memberidParam.length > 1) {
									r_memberid = memberidParam[1];
								}
							}
							if(!UserHelper.isLogin()){
								PluginUtil.launchLoginForResult(TopicPageActivity.this, LOGIN_REQUEST_CODE);
								return true;
							}
							callBackAnswer(callbackName,r_memberid,replyid);
							return true;
						}
					}
					else if (hrefInfo[0].contains("actionfrom:requestclientuseful")){//有用
						if(hrefInfo.length >= 2){
							String[] callback = hrefInfo[1].split("=");
							callbackName =  callback.length > 1 ?   callback[1] : "onlogin" ;
							if(!UserHelper.isLogin()){
								PluginUtil.launchLoginForResult(TopicPageActivity.this, ISLOGIN_FOR_PRAISE);
							}
							return true;
						}
					}
					else if (hrefInfo[0].contains("actionfrom:solvetrue")) {//回答采纳成功
						AHCustomToast.makeTextShow(TopicPageActivity.this, 0,"采纳答案成功");
						// An accepted answer reloads both neighbour pages.
						loadPrePage(pageIndex);
						loadNextPage(pageIndex);
						return true;
					}
					else if (hrefInfo[0].contains("actionfrom:solvefalse")) {//回答采纳失败
						AHCustomToast.makeTextShow(TopicPageActivity.this, 0, "采纳答案失败");
						return true;
					}
					else if (hrefInfo[0].contains("actionfrom:openseriessummary")){//车系概况
						String[] values = parseArrayData(hrefInfo[1]);
						if (values.length >= 2 && !TextUtils.isEmpty(values[0]) && !TextUtils.isEmpty(values[1])){
							PluginUtil.launchSeriesMainActivty(TopicPageActivity.this,values[0],values[1]);
						}
						return true;
					}
					else if (hrefInfo[0].contains("actionfrom:openspecparam")){//概念车
						String[] values = parseArrayData(hrefInfo[1]);
						if (values.length >= 2){
							PluginUtil.launchSpecConfigActivty(TopicPageActivity.this,values[0],"",String.valueOf(0),"");
						}
						return true;
					}
					else if (hrefInfo[0].contains("actionfrom:openseriesalibi")){//车系口碑
						String[] values = parseArrayData(hrefInfo[1]);
						if (values.length >= 2 && !TextUtils.isEmpty(values[0]) && !TextUtils.isEmpty(values[1])){
							PluginUtil.launchSeriesMainActivty(TopicPageActivity.this,values[0],values[1]);
						}
						return true;
					}
					else if (hrefInfo[0].contains("actionfrom:signup")) { // 报名逻辑
						if(hrefInfo.length >= 2){
							String[] callback = hrefInfo[1].split("=");
							callbackName = callback.length > 1 ? callback[1] : "onlogin";
							// 1.判断是否登录，登录 返回h5，没有登录跳转登录页面
							if (!UserHelper.isLogin()) {
								if(topic != null) {
									PvAnalyticsUtil.createPVEventForSignUp(topic.getTopicId());
								}
								PluginUtil.launchLoginForResult(TopicPageActivity.this, ISLOGIN_FOR_SIGNUP);
								return true;
							}
							callBackSignUp(callbackName);
							return true;
						}
					} else if (hrefInfo[0].contains("actionfrom:openspecprice")) {
						UmsAnalytics.postEventWithUserIdParams("market_clue_askprice_club_detail");//置顶帖详情询底价[点击]
						String[] values = parseArrayData(hrefInfo[1]);
						if(values.length >= 3){
							PluginUtil.launchSaleInquirActivty(TopicPageActivity.this,values[0],"",values[1],values[2],"",String.valueOf(2));
							PvAnalyticsUtil.createPVAskPrice();
						}
					}
					else if (hrefInfo[0].contains("autohome://clubdetailvideo")) {
						if (!NetUtil.CheckNetState()) {// 无网点击播放，提示重试
							AHCustomToast.makeTextShow(TopicPageActivity.this,
									0,
									getResources().getString(R.string.network_error_info));
							return true;
						}
						if (hrefInfo.length >= 2) {
							final String videoSchema = hrefInfo[1];
							// On mobile data the first play asks; confirming sets isAllowPlay for
							// later plays.
							if (NetUtil.isMobile()) {// 移动环境下的播放需要询问提示
								if(!ClubStringConstant.isAllowPlay){
									final AHCustomDialog mCustomDialog = new AHCustomDialog(TopicPageActivity.this);
									mCustomDialog.setTitle(getResources().getString(R.string.dialog_title_hint));
									mCustomDialog.setMessage(getResources().getString(R.string.mobile_network_tip));
									mCustomDialog.setOkBtnOnClickListener(getString(R.string.comfirm),
											new View.OnClickListener() {
												@Override
												public void onClick(View v) {
													playVideo(videoSchema);
													mCustomDialog.dismiss();
													ClubStringConstant.isAllowPlay = true;
												}
									});
									mCustomDialog.setCancelBtnOnClickListener(getString(R.string.cancle),new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											mCustomDialog.dismiss();
										}
									});
									mCustomDialog.show();
								}else{
									playVideo(videoSchema);
								}
							} else {// 非移动环境直接播放
								playVideo(videoSchema);
							}
						}
					}
					// Every ?-link is consumed, including unmatched ones.
					return true;
				} else {
					return super.shouldOverrideUrlLoading(view, s);
				}
			}
			return true;
		}

        /**
         * Clears the error flag on both the client and the activity before reloading.
         */
        @Override
        protected void reloadData() {
            isError = false;
            isPageError = isError;
            super.reloadData();
        }

        /**
         * Offline only shows the error layout. Otherwise, except for the preload view or after
         * destroy, the view's layout changes once to full width and wrapped height.
         */
        @Override
        public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
            LogUtil.e("-----log-------  onPageStarted " + url);
            if (!NetUtil.CheckNetState()) {
                mFirstErrorLayout
                        .setErrorType(1);
            } else {
                if (!mHasCalledOnDestroy && !(webView instanceof AHPreWebView)) {
                    super.onPageStarted(webView, url, bitmap);
                    if (!isError && isFullLayout != 2) {
                        isFullLayout = 2;
                        webView.setLayoutParams(new FrameLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT));
                    }
                }
            }
        }

        @Override
        public void onPageFinished(WebView webView, String url) {
            LogUtil.e("-----log-------  onPageFinished " + webView.toString() + "   " + url);
            super.onPageFinished(webView, url);

            if (webView != null && webView instanceof AHDnsWebView) {
                if(!mIsPreload && preWebView != null && preWebView.getVisibility() == View.VISIBLE) {
                    preWebView.post(new Runnable() {  // 执行的有可能不是同1帖子，要注意
                        @Override
                        public void run() {
                            if(preWebView != null && mContainer != null) {
                                int scrollx = preWebView.getScrollX();
                                int scrolly = preWebView.getScrollY();
                                if(scrolly > 0 && mfloor == 0) {
                                    mContainer.getCurrentView().scrollTo(scrollx, scrolly);
                                }
                                preWebView.setVisibility(View.GONE);

                                PvAnalyticsUtil.creatClubDetailPreloadShow(2, topicPageId);
                            }
                        }
                    });
                }

                mFirstErrorLayout.setVisibility(View.GONE);
                if (mTopicPageEntity != null) {
                    webView.loadUrl("javascript:setpagecount ('"+mTopicPageEntity.getPageCount()+"')");
                    webView.loadUrl("javascript:setviewcount ('"+mTopicPageEntity.getViewCount()+"')");
                }
            } else if (webView instanceof AHPreWebView) {
                return;
            }

            uploadLog("0xD2", mIsPreload ? 1 : 0);

            // Registers for reply upload results; onDestroy removes the registration.
            ReplyUploadJobTools.getInstance().OnReceive(TopicPageActivity.this);

            if (!mHasCalledOnDestroy) {
                if (!isError) {
                    requestContentType();
                    if (!mIsPreload) {
                        mFirstErrorLayout.setVisibility(View.GONE);
                        LogUtil.e("TopicPageActivity", "!!!!!!!!onPageFinished!!!!!!!!!mFirstErrorLayout.setVisibility(View.GONE)");
                    }
                    if (webView instanceof AHTopicWebView) {
                    	AHTopicWebView ahWebView = (AHTopicWebView) webView;
                    	boolean isLastScrollY = ahWebView.getIsLastScrollY();
                    	if (isLastScrollY) {
                    		checkCurrentHeight((AHTopicWebView)webView);
						}
					}
                    if (mTopicPageEntity != null && !mIsAddHistory) {
                        add2History(mTopicPageEntity.getBbsId(),
                                mTopicPageEntity.getBbsName(),
                                mTopicPageEntity.getBbsType(), "");
                        addFavorite(1);
                        mIsAddHistory = true;
                    }
                } else {
                    if (!mIsPreload) {
                        mFirstErrorLayout.setVisibility(View.VISIBLE);
                        mFirstErrorLayout.setErrorType(1);
                    }
                }
            }
        }

        /**
         * Blanks the document and, unless destroyed, flags the error; onPageFinished then shows
         * the error layout.
         */
        @Override
        public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
            super.onReceivedError(webView, errorCode, description, failingUrl);
            webView.loadUrl("javascript:document.open();document.close();");
            if(!mHasCalledOnDestroy) {
                isError = true;
                isPageError = isError;
            }
        }

        @Override
        @SuppressLint("NewApi")
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            // With JS caching on, js and css URLs are served from the cache when present. Unseen
            // ones are queued for caching and fetched from the network this time.
            WebResourceResponse response;
            if(mJsCache && !TextUtils.isEmpty(url) && (url.contains(".js") || url.contains(".css"))) {
                boolean exists = TopicDetailJsOrCssCacheUtil.getInstance().exists(url);
                if (exists) {
                    response = TopicDetailJsOrCssCacheUtil.getInstance().get(url);
                    if(response != null) {
                        return response;
                    }
                } else {
                    TopicDetailJsOrCssCacheUtil.getInstance().add(url);
                }
            }
            LogUtil.e("TopicPageActivity", "走网络: " + url);
            return super.shouldInterceptRequest(view, url);
        }
    } // WebViewClient 部分

    /**
     * Handles load progress for the loading layout, adverts and neighbour-page scrolling.
     */
    private class SampleWebViewChromeClient extends AHBaseWebView.MyWebViewChromeClient {
        public SampleWebViewChromeClient(Activity activity, FrameLayout rootView) {
            super(activity, rootView);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {

            if (mHasCalledOnDestroy)
                return;
            // Without preload, 30% progress hides the loading layout once, if there is no error
            // and the device is online.
            if(!mIsPreload){
                if (newProgress >= 30 && !isShow) {
                    isShow = true;
                    if (!isPageError) {
                        if (NetUtil.CheckNetState()) {
                            mFirstErrorLayout.setVisibility(View.GONE);
                        }
                    }
                }
            }

            // At 100% on page 1 the advert script loads 500 ms later, once per page-1 load.
            if (newProgress >= 100 && !isAdvertLoaded && pageIndex == 1) {
                isAdvertLoaded = true;
                final AHTopicWebView webview = mContainer.getCurrentView();
                if (webview != null && mHandler != null) {
                    mHandler.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            // 广告功能
                            AdvertWebViewBindMethod.loadAdvertJs(webview);
                        }
                    }, 500);
                    // 广告功能
                    if (!TextUtils.isEmpty(mJumpUrl) && webview != null) {
                        // The jump URL is passed into the page as a quoted, escaped script argument.
                        webview.loadUrl("javascript:callSuperDriverAdvert(" + JSONObject.quote(mJumpUrl).replace("%", "\\u0025") + ")");
                    }

                }
            }

            // Views carry their page index as their tag. A fully loaded view that is the previous
            // page scrolls to its bottom; otherwise a matching next page does.
            if (view != null && view instanceof AHTopicWebView) {
                AHTopicWebView webview = (AHTopicWebView) view;
                if (webview == null || webview.getTag() == null) {
                    return;
                }
                int index = (Integer) webview.getTag();
                if (newProgress >= 100) {
                    boolean isScrolled = false;
                    if (mContainer.prePageView != null) {
                        int preIndex = (Integer) mContainer.prePageView
                                .getTag();
                        if (preIndex == index) {
                            mContainer.scrollBottomForPreviosPage();
                            isScrolled = true;
                        }
                    }
                    if (mContainer.nextPageView != null
                            && isScrolled == false) {
                        int preIndex = (Integer) mContainer.nextPageView
                                .getTag();
                        if (preIndex == index) {
                            mContainer.scrollBottomForNextPage();
                        }
                    }
                }
            }
            super.onProgressChanged(view, newProgress);
        }
    }
}
