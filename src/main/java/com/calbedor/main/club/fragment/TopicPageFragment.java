/*
 * Shows one forum topic as server-rendered pages in the WebViews of AHMultipleWebViewContainer,
 * surrounded by native paging, favourite, share, reply, settings and moderator controls. onCreate
 * reads the topic from an in-app extra or from the launch URI's query parameters. onCreateView
 * then finds views, sets up every WebView and the container's URL parameters, and loads the first
 * page. Pages call back through custom URLs in SampleWebViewClient, the ClsAccessor script
 * interface and bridge methods, and these callbacks share pageIndex, pageCount, replyCount,
 * mOnlyLook, mIsFirst and mIsReply. Neighbouring pages are loaded by posting codes 1 to 3 to the
 * container's handler.
 */
package com.calbedor.main.club.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.BounceInterpolator;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calbedor.advertlib.common.util.AdvertWebViewBindMethod;
import com.calbedor.ahcrashanalysis.tracer.VisitPathTracer;
import com.calbedor.ahshare.ShareInfoBean;
import com.calbedor.commonlib.tools.ScreenUtils;
import com.calbedor.commonlib.view.AHSlipButton;
import com.calbedor.commonlib.view.alert.AHCustomDialog;
import com.calbedor.commonlib.view.alert.AHCustomToast;
import com.calbedor.commonlib.view.drawer.AHUpDrawer;
import com.calbedor.commonlib.view.expandableview.AHAbstractExpandView;
import com.calbedor.commonlib.view.expandableview.AHCenteredExpandView;
import com.calbedor.commonlib.view.navigationbar.AHCommonNavigationBar;
import com.calbedor.main.club.R;
import com.calbedor.main.club.activity.ManagerOpActivity;
import com.calbedor.main.club.activity.PictureContentActivity;
import com.calbedor.main.club.activity.TagTopicListActivity;
import com.calbedor.main.club.activity.TopicListActivity;
import com.calbedor.main.club.activity.TopicPageActivity;
import com.calbedor.main.club.adapter.TopicPageManagerOpAdapter;
import com.calbedor.main.club.bean.Club;
import com.calbedor.main.club.bean.ClubEntity;
import com.calbedor.main.club.bean.FavoritesDBEntity;
import com.calbedor.main.club.bean.ListDataResult;
import com.calbedor.main.club.bean.Posts;
import com.calbedor.main.club.bean.TopicEntity;
import com.calbedor.main.club.bean.TopicPageEntity;
import com.calbedor.main.club.bean.TopicPageManager;
import com.calbedor.main.club.bean.TopicPageManagerOp;
import com.calbedor.main.club.constant.ClubUmsParam;
import com.calbedor.main.club.servant.AnserRequest;
import com.calbedor.main.club.servant.ClubFavoritieServantManager;
import com.calbedor.main.club.servant.TopicInfoServant;
import com.calbedor.main.club.servant.TopicPageManagerOpServant;
import com.calbedor.main.club.storage.db.ClubDraftDb;
import com.calbedor.main.club.storage.db.ClubFavoriteDb;
import com.calbedor.main.club.storage.db.ClubHistoryDb;
import com.calbedor.main.club.utils.DataCache;
import com.calbedor.main.club.utils.DataSourceUtil;
import com.calbedor.main.club.utils.FullScreenVideoPlayUtil;
import com.calbedor.main.club.utils.NotificationsUtils;
import com.calbedor.main.club.utils.NumberFormatUtil;
import com.calbedor.main.club.utils.PhoneHelper;
import com.calbedor.main.club.utils.PluginUtil;
import com.calbedor.main.club.utils.PvAnalyticsUtil;
import com.calbedor.main.club.utils.StringUtil;
import com.calbedor.main.club.view.AHManagerOpDrawer;
import com.calbedor.main.club.view.AHMultipleWebViewContainer;
import com.calbedor.main.club.view.AHTopicWebView;
import com.calbedor.main.club.view.SingleDropDownSelectorWindow;
import com.calbedor.main.club.view.TopicPageBottomSheetDialog;
import com.calbedor.mainlib.business.analysis.UmsAnalytics;
import com.calbedor.mainlib.business.analysis.UmsParams;
import com.calbedor.mainlib.business.cardbox.operate.util.SchemeUtil;
import com.calbedor.mainlib.business.club.bean.ReplyCacheEntity;
import com.calbedor.mainlib.business.club.bean.ReplyTopicEntity;
import com.calbedor.mainlib.business.club.servant.ReplyUploadJobTools;
import com.calbedor.mainlib.business.club.view.AHClubCommentDialog;
import com.calbedor.mainlib.business.db.SpHelper;
import com.calbedor.mainlib.business.third.login.IF.UMengListener;
import com.calbedor.mainlib.business.third.login.ThirdController;
import com.calbedor.mainlib.business.ui.commonbrowser.activity.CommBrowserActivity;
import com.calbedor.mainlib.business.view.share.AHShareDrawer;
import com.calbedor.mainlib.common.bean.ChooseEntity;
import com.calbedor.mainlib.common.bean.ShareEventEntity;
import com.calbedor.mainlib.common.constant.AHClientConfig;
import com.calbedor.mainlib.common.net.ApiException;
import com.calbedor.mainlib.common.user.User;
import com.calbedor.mainlib.common.user.UserHelper;
import com.calbedor.mainlib.common.util.IntentHelper;
import com.calbedor.mainlib.common.util.LogUtil;
import com.calbedor.mainlib.common.util.ResUtil;
import com.calbedor.mainlib.common.util.SignHelper;
import com.calbedor.mainlib.common.view.AHBaseWebView;
import com.calbedor.mainlib.common.view.AHErrorLayout;
import com.calbedor.mainlib.common.view.BaseFragment;
import com.calbedor.mainlib.common.view.FontSizeItemView;
import com.calbedor.mainlib.common.view.SwitchItemView;
import com.calbedor.mainlib.core.BaseFragmentActivity;
import com.calbedor.mainlib.core.OnBackPressedListener;
import com.calbedor.mainlib.utils.FileUtil;
import com.calbedor.mainlib.utils.NetUtil;
import com.calbedor.net.core.EDataFrom;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.net.error.AHError;
import com.calbedor.uianalysis.AHUIInjector;
import com.calbedor.webview.jsbridge.v2.AHJsBridgeWebViewClient;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.io.File;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the listener for slip buttons, the container's page-text callbacks, reply upload
 * progress, the moderator drawer, back presses, the comment dialog and share results. Many outside
 * components therefore call back into this one instance and change its fields directly.
 */
public class TopicPageFragment extends BaseFragment implements AHSlipButton.OnChangedListener,
        AHMultipleWebViewContainer.PageInfo, ReplyUploadJobTools.UploadListener, AHUpDrawer.IUpDrawerListener,
        OnBackPressedListener, AHClubCommentDialog.DialogListener, UMengListener {

    public static final String TAG = "TopicPageFragment";
    /**
     * *****************************接收参数使用的静态变量*****************************
     */
    public static final String TOPIC_TYPE = "TOPIC_TYPE";
    /**
     * Origin codes read from the from extra or the from query parameter. Within this class only
     * FROM_TOPIC_LIST, FROM_TOPIC_CLUBREPLY and FROM_OTHER_INFO are compared.
     */
    public final static int FROM_JINGXUAN = 1;
    public final static int FROM_TOPIC_LIST = 2;
    public static final int FROM_TOPIC_SEARCH_CLUB = 3;
    public final static int FROM_TOPIC_MYPOST = 4;
    public final static int FROM_TOPIC_CLUBREPLY = 5;
    public final static int FROM_TOPIC_SEARCH_ALL_CLUB = 8;
    public static final int FROM_KOUBEI = 9;
    public static final int FROM_HOT_LIST = 10;
    public static final int FROM_NEWS = 6;
    public static final int FROM_NEWS_FOCUS = 7;
    public static final int FROM_HIS_CENTER = 11;
    public static final int FROM_OTHER_INFO = 14;
    public static final int FROM_HOT_ACTION = 21;
    /**
     * *****************************刷新,删除使用的静态变量*****************************
     */
    public static final int INIT_ACTION = 0;
    /**
     * Used in both directions. It is sent back as this activity's result code, with the topic id,
     * when the operation screen returns resultCode 101. It is also accepted as an incoming result
     * code, which reloads page 1 and refetches the moderator operations.
     */
    public static final int DEL_TOPIC_PAGE = 100;
    public static final int BACK_JUBAO = 121;
    /**
     * Message code for mHandler that restores a WebView's saved scroll offset after a reload;
     * checkCurrentHeight posts it with a 100 ms delay.
     */
    private static final int CHECK_CURRENT = 12;
    /**
     * Message code that makes mHandler show the accept-answer failure toast; mHandler is passed
     * into AnserRequest in callBackAnswer.
     */
    public static final int REQUEST_ANSER_FAILD = 222;
    /**
     * Login request codes whose successful result resumes a page callback using the saved
     * callbackName: ISLOGIN_FOR_SIGNUP leads to callBackSignup and ISLOGIN_FOR_PRAISE to
     * callBack4Praise.
     */
    public static final int ISLOGIN_FOR_SIGNUP = 120;
    public static final int ISLOGIN_FOR_PRAISE = 110;
    /**
     * Source code passed to FullScreenVideoPlayUtil for every video started from this page.
     */
    private static final int VIDEO_PLAY_FROM = 5;
    /**
     * mHandler codes for reloading after an error. ERROR_REFRESH_URL_REQUEST reloads the
     * container's URL for the current page, and ERROR_URL_REQUEST loads the URL carried in
     * msg.obj.
     */
    private static final int ERROR_REFRESH_URL_REQUEST = 1;
    private static final int ERROR_URL_REQUEST = 2;
    /**
     * Request codes for the login screen opened by publish. Only REQUEST_LOGIN_FOR_REPLY with
     * RESULT_OK reopens the reply dialog; a successful REQUEST_REGIST_FOR_REPLY result is ignored
     * by onActivityResult.
     */
    private static final int REQUEST_LOGIN_FOR_REPLY = 1235;
    private static final int REQUEST_REGIST_FOR_REPLY = 1236;
    /**
     * Request code for ManagerOpActivity. Its result is handled through the resultCode checks for
     * 101 and DEL_TOPIC_PAGE rather than by comparing this value.
     */
    private static final int TOPIC_MANAGER_OP = 1;
    private static final String AERA_TOPIC = "a";
    /**
     * *****************************管理权限*****************************
     */
    private static final String CLUB_PERMISSION_DELETE = "删除";
    /**
     * Operation names compared with TopicPageManager.getOpName in reportPvEvent and
     * generatePVEventForManager. Together with CLUB_PERMISSION_DELETE above, they must equal the
     * server text exactly; otherwise the event gets typeid 0 and no behaviour PV is sent.
     */
    private static final String CLUB_PERMISSION_NICE = "设置精华";
    private static final String CLUB_PERMISSION_TOP = "置顶";
    private static final String CLUB_PERMISSION_CANCEL_TOP = "取消置顶";
    /**
     * Fragments searched for with contains() in the upload result message; a match makes
     * getUserIntegration reload the current page.
     */
    private static final String CLUB_REPLY_SUCCESS = "回帖成功";
    private static final String CLUB_REPLY_ANSWERS_SUCCESS = "发表答案成功";
    /**
     * Role ids as reported by TopicPageManagerOp.getRoleid. Only ROLE_USER is compared, to keep
     * plain users from getting the drawer when all managed clubs are requested.
     */
    private static int ROLE_USER = 0;
    private static int ROLE_SUPER_ADMINISTRATOR = 1;
    private static int ROLE_ADMINISTRATOR = 2;
    private static int ROLE_MODERATOR = 3;
    private static int ROLE_TRAINEE_MODERATOR = 30;
    /**
     * Type argument for the moderator-operation request. CLUB_MASTER_SPECIAL is used when the
     * cache already lists this club for the user; CLUB_MASTER_ALL is used when the full
     * managed-club list must be fetched and cached.
     */
    private static int CLUB_MASTER_SPECIAL = 2;
    private static int CLUB_MASTER_ALL = 0;
    protected RelativeLayout mReplyLayout;
    public boolean mIsFromCar;
    public String mTopicFrom;
    public boolean mIsHost;
    /**
     * Target floor number, where 0 means no floor jump. onCreateView turns a positive value into
     * the starting page, and reply clicks overwrite it with the floor being answered.
     */
    public int mfloor = 0;
    public String mName = "";
    /**
     * Reply id that the next comment dialog answers; "0" addresses the topic itself. After a login
     * round trip, onActivityResult reopens the dialog with this value.
     */
    public String targetReplyId = "0";
    public TopicEntity topic;
    public boolean mIsUP = false;
    public AHShareDrawer shareDrawer;
    public GestureDetector detector;
    TopicPageBottomSheetDialog vSettingDialog;
    TextView publish_topic;
    ImageView club_share;
    AHCenteredExpandView centeredExpandView;
    AHAbstractExpandView.ExpandMenuItem center;
    private TopicPageActivity activity;
    private AHMultipleWebViewContainer mContainer;
    private AHCommonNavigationBar titleBar;
    private View line_1;
    private Intent intent;
    private View fragmentRoot;
    private FrameLayout mVideoFullView;
    private Button mTopButton;
    private SingleDropDownSelectorWindow dropDownSelectorWindow = null;
    private ImageView mOnlyLookView;
    private ImageView moreTopicView;
    private TextView moreTopicTipView;
    private ImageView mFavoritorView;
    /**
     * Passed to initUrlParams; it is 1 by default and 0 when an in-app caller set from to
     * FROM_TOPIC_LIST.
     */
    public int IS_FROM_TOPICLIST = 1;
    /**
     * Three times the screen height in pixels, computed once in onCreate. Scrolling past it on
     * page 1 shows the back-to-top button; on a 1920-pixel-high screen the threshold is 5760.
     */
    private int trebleHeightPixels;
    /**
     * Moderator operations from the last successful request. Only element 0 is read, and its
     * opnlist positions line up with the drawer adapter rows.
     */
    private ArrayList<TopicPageManagerOp> opList;
    /**
     * Whether the settings sheet offers the moderator drawer. showOpList sets it, and it is
     * cleared when the request fails or the list is empty.
     */
    private boolean isVisibleManage = false;
    private int mSpMode;// 大小图的判断标志
    private int mDayNightMode = 0;// 夜间模式的判断标志 白天 夜间
    /**
     * 1 shows only the topic author's floors and 0 shows all floors; the value goes to
     * initUrlParams and to the topic info request.
     */
    private int mOnlyLook = 0;
    private ShareEventEntity mShareEventEntity;
    private TopicPageManagerOpAdapter mPageManagerOpAdapter;
    private int mFontSizeMode;                // 0 -> 正常; 1 -> 大; 2-> 小
    private AHManagerOpDrawer mManagerUpDrawer;
    /**
     * Reply count captured while showing all floors. It is restored when a floor jump forces the
     * page out of only-author mode.
     */
    private int mLookAllReplayCount;
    private AHErrorLayout mFirstErrorLayout;
    private boolean isSyncing = false;
    private boolean isTipUserAccept = false;
    /**
     * Parsed from the JSON the page hands to ClsAccessor.setValue on first load, and null until
     * then.
     */
    private TopicPageEntity mTopicPageEntity = null;
    /**
     * Current page, 1-based; the page-count arithmetic and the selector both treat 1 as the first
     * page.
     */
    private int pageIndex = 1;
    private int pageCount = 1;
    private int replyCount = 0;
    private int pageSize = 20; // 一页多少楼
    /**
     * One ChooseEntity per page, named by page number, backing the page selector drop-down; it is
     * rebuilt whenever pageCount is recomputed.
     */
    private LinkedList<ChooseEntity> mPageCountList = new LinkedList<ChooseEntity>();
    /**
     * Topic type reported by the page through a pvstatistics URL. It is sent in PV parameters, and
     * "1" combined with a main-floor reply opens the comment dialog in answer mode.
     */
    private String mTopicType = "0";
    private String replyid = "";
    private String r_memberid = "";
    private String mTitle;
    private int mBbsId;
    private String mBbsType;
    private String shareUrl = null;
    private String shareTitle = null;
    private String shareImageUrl = null;
    private String shareImageLogoUrl = null;
    private boolean isFromClubReplyList;
    private boolean isFromOtherInfo;
    /**
     * Last decoded payload from ClsAccessor.setValue, read on the main thread by the runnable that
     * setValue posts.
     */
    private String jsonText = "empty";
    /**
     * Latch so the loading layout is hidden only the first time any page reaches 30% progress.
     */
    private boolean isShow = false;
    /**
     * Latch so the advert script and the jump-URL call run once per load of page 1;
     * initWebViewUrl(1) clears it.
     */
    private boolean isAdvertLoaded = false;
    private int topicPageId = 0;
    private String mJumpUrl = "";
    private String callbackName;
    private int userId = 0;
    /**
     * jsFinish becomes true once the first setValue payload is handled. pageFinish tracks whether
     * the latest load finished without error, and setUIEnable chooses between the two.
     */
    private boolean jsFinish = false;
    private boolean pageFinish = false;
    /**
     * Set once the first pvstatistics URL has sent the page PV, so sendPv calls from the base
     * class only resend after the topic type is known.
     */
    private boolean isSendPV = false;

    /**
     * Handler created with the fragment on the main thread. It receives reload and scroll messages
     * from the WebView client, and setValue and changeValue use it to move work off the
     * script-interface thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case ERROR_REFRESH_URL_REQUEST:
                    // Reloads the URL the container builds for its current page index; nothing
                    // happens if that URL is empty.
                    String currentUrl = mContainer.getUrl(mContainer.getCurrentPageIndex());
                    if (!TextUtils.isEmpty(currentUrl)) {
                        mContainer.getCurrentView().loadUrl(currentUrl);
                    }
                    break;
                case ERROR_URL_REQUEST:
                    // The URL comes from shouldOverrideUrlLoading, which has already stopped and
                    // cleared the view that met an error page.
                    String errorUrl = (String) msg.obj;
                    if (!TextUtils.isEmpty(errorUrl)) {
                        mContainer.getCurrentView().loadUrl(errorUrl);
                    }
                    break;
                // 在次基础上调整高度
                case CHECK_CURRENT:
                    // Scrolls back to the offset saved before the reload, then clears the flag so
                    // later loads of the same view keep their own position.
                    AHTopicWebView webviewCurrent = (AHTopicWebView) msg.obj;
                    if (webviewCurrent != null) {
                        int scrollY = webviewCurrent.getLastScrollY();
                        webviewCurrent.setIsLastScrollY(false);
                        webviewCurrent.scrollTo(0, scrollY);
                    }
                    break;
                case REQUEST_ANSER_FAILD:
                    AHCustomToast.makeTextShow(getActivity(), 0, "采纳答案失败");
                    break;
                default:
                    break;

            }
        }
    };
    private AHSlipButton.OnChangedListener mNothingOnChangedListener = new AHSlipButton.OnChangedListener() {
        @Override
        public void OnChanged(String strName, boolean CheckState) {
            LogUtil.d("TEST", "nothingonchange");
        }
    };
    /**
     * Action value that callers can set through setPageAction; it is only stored and returned
     * here.
     */
    private int pageAction = INIT_ACTION;
    /**
     * Set in onDestroyView and onDestroy. WebView callbacks check it first so they do not touch
     * views after teardown.
     */
    private boolean mHasCalledOnDestroy = false;
    /**
     * True until the first setValue payload is parsed. setOnlyLookMode resets it, so switching
     * modes parses the topic JSON and page count again.
     */
    private boolean mIsFirst = true;
    /**
     * Set before gotoFloor after a reply, so the next setValue payload only pushes the page count
     * instead of parsing again. It is cleared when that payload arrives or when the mode switches.
     */
    private boolean mIsReply = false;
    public static final String FROM_PARAM = "from";
    /**
     * Query parameter names read from the launch URI in onCreate when the topic is not passed
     * in-app.
     */
    private static final String BBS_ID = "bbsid";
    private static final String BBS_TYPE = "bbstype";
    private static final String TITLE = "title";
    private static final String TOPIC_ID = "topicid";
    private static final String PAGE_ID = "pageid";
    private static final String FLOOR = "floor";
    private static final String JUMP_URL = "jumpurl";
    private static final String REPLAY_ID = "replyid";
    private static final String PV_ID = "pvid";
    private static final String FROM = "from";
    /**
     * AspectJ static join-point parts, built once in the static initializer and used by the
     * lifecycle methods to notify VisitPathTracer and AHUIInjector.
     */
    private static JoinPoint.StaticPart onCreatePoint;
    private static JoinPoint.StaticPart onCreateViewPoint;
    private static JoinPoint.StaticPart onResumePoint;

    /**
     * Reply target parsed from an actionfrom:Topic URL. mReplyFloor is also the key for reply
     * drafts, with -1 meaning a reply to the main floor.
     */
    private String mReplyNameFromPage;
    private String mReplyID;
    private int mReplyFloor;
    private AHClubCommentDialog mAHCommentDialog;
    /**
     * True between onStop and onResume; while it is set, a finished upload does not open the
     * push-settings dialog.
     */
    private boolean isOnStop = false;

    static {
        initJoinPoints();
    }

    /**
     * Builds the method signatures for onCreate, onCreateView and onResume; the trailing numbers
     * are passed to makeSJP as given.
     */
    private static void initJoinPoints() {
        Factory factory = new Factory("TopicPageFragment.java", TopicPageFragment.class);
        onCreatePoint = factory
                .makeSJP(
                        "method-execution",
                        factory.makeMethodSig("1", "onCreate", "com.calbedor.main.club.fragment.TopicPageFragment",
                                "android.os.Bundle", "savedInstanceState", "", "void"), 405);
        onCreateViewPoint = factory
                .makeSJP(
                        "method-execution",
                        factory.makeMethodSig("1", "onCreateView",
                                "com.calbedor.main.club.fragment.TopicPageFragment",
                                "android.view.LayoutInflater:android.view.ViewGroup:android.os.Bundle",
                                "inflater:container:savedInstanceState", "", "android.view.View"), 475);
        onResumePoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onResume",
                "com.calbedor.main.club.fragment.TopicPageFragment", "", "", "", "void"), 563);
    }

    /**
     * Keeps the host as TopicPageActivity, so the fragment only works inside that activity. It
     * also registers itself as the back-press listener, letting onBackPressed leave full-screen
     * video before the page closes.
     */
    @Override
    public void onAttach(Activity act) {
        super.onAttach(act);
        activity = (TopicPageActivity) act;

        if (activity instanceof BaseFragmentActivity) {
            BaseFragmentActivity sourceActivity = (BaseFragmentActivity) activity;
            sourceActivity.setOnBackPressedListener(this);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Notifies VisitPathTracer with a join point for this call before the base onCreate runs.
        JoinPoint point = Factory.makeJP(onCreatePoint, this, this, savedInstanceState);
        VisitPathTracer.aspectOf().onFragmentCreateBefore(point);
        super.onCreate(savedInstanceState);

        // The topic comes from one of two sources: a serialized TopicEntity when isFromAppInner is
        // set, or the query string of the intent's data URI. With neither source, topic stays null
        // and the topic-derived steps below are skipped.
        intent = getActivity().getIntent();
        isFromClubReplyList = intent.getBooleanExtra("fromClubReplyList", false);
        boolean isFromAppInner = intent.getBooleanExtra("isFromAppInner", false);

        if (isFromAppInner) {
            topic = (TopicEntity) intent.getSerializableExtra("topicinfo");
            // Only FROM_TOPIC_LIST changes anything here, switching IS_FROM_TOPICLIST to 0 for the
            // page URL.
            int type = intent.getIntExtra(TopicPageFragment.FROM_PARAM, 0);
            if (type == TopicPageFragment.FROM_TOPIC_LIST)
                IS_FROM_TOPICLIST = 0;
        } else {
            Uri data = intent.getData();
            if (data != null) {// not from inner
                String tempStr = "";
                topic = new TopicEntity();
                tempStr = data.getQueryParameter(BBS_ID);
                topic.setBbsId(Integer.parseInt(tempStr));
                tempStr = data.getQueryParameter(BBS_TYPE);
                topic.setBbsType(tempStr);
                tempStr = data.getQueryParameter(TITLE);
                topic.setTitle(tempStr);
                // topicid takes priority. When it is absent, pageid is used, and 0 when both are
                // missing; for example ?pageid=88 gives topic id 88.
                tempStr = data.getQueryParameter(TOPIC_ID);
                if (TextUtils.isEmpty(tempStr)) {
                    tempStr = data.getQueryParameter(PAGE_ID);
                    topicPageId = TextUtils.isEmpty(tempStr) ? 0 : Integer.parseInt(tempStr);
                    topic.setTopicId(topicPageId);
                } else {
                    topic.setTopicId(Integer.parseInt(tempStr));
                }
                tempStr = data.getQueryParameter(FLOOR);
                topic.setFloor(TextUtils.isEmpty(tempStr) ? 0 : Integer.parseInt(tempStr));
                tempStr = data.getQueryParameter(JUMP_URL);
                topic.setJumpUrl(tempStr);
                tempStr = data.getQueryParameter(REPLAY_ID);
                topic.setReplyid(tempStr);
                tempStr = data.getQueryParameter(PV_ID);
                topic.setPvid(TextUtils.isEmpty(tempStr) ? "" : data.getQueryParameter(PV_ID));
                // The from parameter selects two entry behaviours. FROM_TOPIC_CLUBREPLY makes
                // initFirstUrl hand the floor to the container, and FROM_OTHER_INFO opens the
                // main-floor reply dialog once the first page finishes. An empty value counts as
                // 0.
                tempStr = data.getQueryParameter(FROM);
                int from = TextUtils.isEmpty(tempStr) ? 0 : Integer.parseInt(tempStr);
                isFromClubReplyList = isJump2Floor(from);
                isFromOtherInfo = isFromOtherInfo(!TextUtils.isEmpty(tempStr) ? Integer.parseInt(tempStr) : 0);
            }
        }
        // Starting page from the extras, 1 when absent; onCreateView recomputes it when a positive
        // floor is known.
        pageIndex = intent.getIntExtra("pageindex", 1);

        if (topic != null) {
            // Copies the reply id and floor from the topic, so a URI-launched page can jump to
            // that floor and reply to it.
            targetReplyId = topic.getReplyid();
            mfloor = topic.getFloor();
        }
        userId = UmsAnalytics.getUserId();
        //获取屏幕高度的三倍的值
        DisplayMetrics dm = new DisplayMetrics();
        // Measured once, so a later orientation change does not update trebleHeightPixels.
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        trebleHeightPixels = dm.heightPixels * 3;
        LogUtil.v("TopicPageFragment", "dev====trebleHeightPixels=" + trebleHeightPixels);
    }

    /**
     * True only for FROM_TOPIC_CLUBREPLY, the origin whose floor is handed to the container on
     * first load.
     */
    private boolean isJump2Floor(int from) {
        boolean flag = false;
        if (from == FROM_TOPIC_CLUBREPLY) {
            flag = true;
        }
        return flag;
    }

    /**
     * True only for FROM_OTHER_INFO; onPageFinished consumes the flag once to open the reply
     * dialog.
     */
    private boolean isFromOtherInfo(int from) {
        boolean flag = false;
        if (from == FROM_OTHER_INFO) {
            flag = true;
        }
        return flag;
    }

    /**
     * Builds a join point for this call and passes the real work to AHUIInjector's around advice
     * through a closure. That closure runs onCreateView_aroundBody0, and its view is returned.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        JoinPoint point = Factory.makeJP(onCreateViewPoint, this, this, new Object[]{inflater, container,
                savedInstanceState});
        return AHUIInjector.aspectOf().aroundAllFragmentCreateView(
                new TopicPageFragment$AjcClosure1(new Object[]{this, inflater, container, savedInstanceState, point})
                        .linkClosureAndJoinPoint(69648));
    }

    /**
     * Inflates the layout and copies the topic fields, then finds views, sets up the WebViews and
     * the URL parameters, in that order, before loading the first URL. If inflation throws,
     * fragmentRoot stays null and findview does nothing.
     */
    final static View onCreateView_aroundBody0(TopicPageFragment fragment, LayoutInflater inflater, ViewGroup container,
                                               Bundle savedInstanceState, JoinPoint point) {
        fragment.openThread = false;
        try {
            fragment.fragmentRoot = inflater.inflate(R.layout.topic_page, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (fragment.topic != null) {
            fragment.topicPageId = fragment.topic.getTopicId();
            fragment.mTitle = fragment.topic.getTitle();
            fragment.mBbsId = fragment.topic.getBbsId();
            fragment.mBbsType = fragment.topic.getBbsType();
            fragment.mJumpUrl = fragment.topic.getJumpUrl();
        }
        fragment.mTopicFrom = fragment.intent.getStringExtra("topicfrom");
        fragment.mIsFromCar = fragment.intent.getBooleanExtra("isfromcar", false);
        LogUtil.d("TopicPageFragment", "topicPageId:" + fragment.topicPageId);

        // findview must run first because bindview and initData use mContainer and the buttons it
        // looks up. initData runs before initFirstUrl because it passes the topic id, modes and
        // only-author flag to initUrlParams.
        fragment.findview();
        fragment.bindview();
        fragment.initData();
        if (fragment.topic != null) {
            fragment.mContainer.setTopicType(fragment.topic.getTheme());
        }
        fragment.shareUrl = fragment.mContainer.getShareUrl();
        fragment.shareTitle = fragment.mTitle;
        fragment.jsFinish = false;
        fragment.pageFinish = false;
        fragment.setUIEnable();
        // Converts a floor into its page with pageSize floors per page. Floor 45 gives (44 / 20) +
        // 1 = 3, floor 20 stays on page 1, and floor 21 goes to page 2.
        if (fragment.mfloor > 0) {
            fragment.pageIndex = (fragment.mfloor - 1) / fragment.pageSize + 1;
        }
        fragment.mContainer.setCurPageIndex(fragment.pageIndex);
        fragment.initFirstUrl(fragment.pageIndex);
        // Starts the moderator check for the current user so the settings sheet can offer the
        // operation drawer.
        fragment.getMasterClub(fragment.topicPageId);
        return fragment.fragmentRoot;
    }

    /**
     * Chooses which moderator request to send, using DataCache.masterClub (user id to the ids of
     * clubs the user manages) and the global flag DataCache.isLoadMasterClubInfo. Guests and user
     * id 0 are skipped.
     */
    private void getMasterClub(int topicPageId) {

        User user = UserHelper.getUser();
        if (user == null)
            return;
        int userid = user.getUserId();
        if (userid == 0)
            return;
        Map<Integer, List<String>> map = DataCache.masterClub;
        List<String> list;
        // 从缓存里取
        if (map.containsKey(userid)) {
            // A cached list that contains this club's id triggers the club-specific request. A
            // cached list without it sends nothing while the flag stays true.
            list = map.get(userid);
            if (list != null && list.size() > 0 && list.contains(String.valueOf(mBbsId))) {
                getMasterOpData(topicPageId, userid, CLUB_MASTER_SPECIAL);
            }
        } else {
            // With no cache entry for this user, clearing the flag forces the full request below,
            // even if another user's list was loaded earlier.
            DataCache.isLoadMasterClubInfo = false;
        }
        if (!DataCache.isLoadMasterClubInfo) {// 缓存里没有，发送请求
            getMasterOpData(topicPageId, userid, CLUB_MASTER_ALL);
        }
    }

    /**
     * Notifies VisitPathTracer, then re-enables page-view tracking on both activity and fragment,
     * since video playback and image selection switch it off.
     */
    @Override
    public void onResume() {
        JoinPoint point = Factory.makeJP(onResumePoint, this, this);
        VisitPathTracer.aspectOf().onFragmentResumeBefore(point);
        super.onResume();
        activity.setPvEnabled(true);
        setPvEnabled(true);
        isOnStop = false;

    }

    @Override
    public void onPause() {
        // Before pausing, leaves landscape full screen on KITKAT and later, pauses video through a
        // page script and closes any custom full-screen view. All of this is skipped when the
        // fragment is not added.
        WebView currentWebview = mContainer.getCurrentView();
        if (currentWebview != null) {
            try {
                if (isAdded()) {
                    int orientation = this.getResources().getConfiguration().orientation;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        mContainer.getCurrentView().loadUrl("javascript:onNormalScreen()");
                    }
                    mContainer.getCurrentView().loadUrl("javascript:pauseVideo()");
                    if (mContainer.getCurrentView().inCustomView())
                        mContainer.getCurrentView().hideCustomView();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        super.onPause();
    }

    /**
     * Requests the moderator operations for this topic and user. The response decides whether the
     * drawer list is filled and, for CLUB_MASTER_ALL, refreshes the cache of managed club ids.
     */
    private void getMasterOpData(int topicPageId, final int userid, final int type) {
        final TopicPageManagerOpServant topicPageManagerOpServant = new TopicPageManagerOpServant();
        topicPageManagerOpServant.getRequestParams(topicPageId, userid, type,
                new ResponseListener<ListDataResult<TopicPageManagerOp>>() {
                    @Override
                    public void onReceiveData(ListDataResult<TopicPageManagerOp> data, EDataFrom arg1, Object arg2) {
                        // The response list is expected to hold at least one entry, and only the
                        // first is read.
                        opList = data.getResourceList();
                        TopicPageManagerOp topicPageManagerOp = opList.get(0);
                        List<TopicPageManager> opnlist = topicPageManagerOp.getOpnlist();
                        int roleid = topicPageManagerOp.getRoleid();
                        // With the full request, a plain user (ROLE_USER) gets no drawer even if
                        // operations are returned. With the club-specific request, any non-empty
                        // list is shown.
                        if (type == CLUB_MASTER_ALL) {
                            if (roleid != ROLE_USER && (opnlist != null) && (opnlist.size() > 0)) {
                                showOpList();
                            }
                        } else if (type == CLUB_MASTER_SPECIAL) {
                            if ((opnlist != null) && (opnlist.size() > 0)) {
                                showOpList();
                            }
                        }
                        if (type == CLUB_MASTER_ALL) {
                            String masterclubids = opList.get(0).getMasterclubids();
                            List<String> clubidlist = new ArrayList<String>();
                            if (!TextUtils.isEmpty(masterclubids)) {
                                // Parses the comma-separated managed club ids and skips empty
                                // pieces, so "12,,34" becomes ["12", "34"]. The list is stored
                                // under the current user's id and the flag is set, so later topics
                                // take the club-specific path.
                                String[] temp = masterclubids.split(",");
                                for (String string : temp) {
                                    if (!TextUtils.isEmpty(string)) {
                                        clubidlist.add(string);
                                    }
                                }
                            }
                            User user = UserHelper.getUser();
                            if (user != null) {
                                int userid = user.getUserId();
                                DataCache.masterClub.put(userid, clubidlist);
                            }
                            DataCache.isLoadMasterClubInfo = true;
                        }
                    }

                    @Override
                    public void onFailure(AHError error, Object arg1) {
                        // Error code 122 prompts a fresh login; any other failure hides the
                        // moderator entry.
                        if (error.errorcode == 122) {
                            UserHelper.showRelogin();
                        } else {
                            isVisibleManage = false;
                        }
                        super.onFailure(error, arg1);
                    }
                });
    }

    /**
     * Puts the first operation list into the drawer adapter. With no operations, isVisibleManage
     * is switched back off.
     */
    private void showOpList() {
        isVisibleManage = true;
        if ((opList != null) && (opList.size() > 0)) {
            mPageManagerOpAdapter.setList(opList.get(0).getOpnlist());
            mPageManagerOpAdapter.notifyDataSetChanged();
        } else {
            isVisibleManage = false;
        }
    }

    @Override
    public void fillUI() {
        super.fillUI();
    }

    /**
     * Looks up the page views, keeps share disabled until a page finishes, builds the title bar
     * and shows the first loading layout. Does nothing if inflation failed.
     */
    private void findview() {
        if (fragmentRoot != null) {
            mContainer = (AHMultipleWebViewContainer) fragmentRoot.findViewById(R.id.web_container);
            mVideoFullView = (FrameLayout) fragmentRoot.findViewById(R.id.topic_pare_fullscreen);
            shareDrawer = (AHShareDrawer) fragmentRoot.findViewById(R.id.more_drawer);
            mFavoritorView = (ImageView) fragmentRoot.findViewById(R.id.club_favorit_iv);
            club_share = (ImageView) fragmentRoot.findViewById(R.id.club_share_iv);
            publish_topic = (TextView) fragmentRoot.findViewById(R.id.publish_topic_tv);
            mManagerUpDrawer = (AHManagerOpDrawer) fragmentRoot.findViewById(R.id.topicPageSummary_drawer);
            mTopButton = (Button) fragmentRoot.findViewById(R.id.top_btn);
            // 页面加载完成前分享按钮禁用
            club_share.setEnabled(false);
            // Share stays selected while disabled; onPageFinished enables it and clears the
            // selection.
            club_share.setSelected(true);
            initTitleBar();
            mFirstErrorLayout = (AHErrorLayout) fragmentRoot.findViewById(R.id.topic_page_loading_layout);
            mFirstErrorLayout.setVisibility(View.VISIBLE);
            // The loading layout starts as error type 4 without animation. Its retry actions
            // reload the current page and request both neighbours, or switch to type 1 when there
            // is no network.
            mFirstErrorLayout.setErrorType(4);
            mFirstErrorLayout.setNoLoadingAnim(true);
            mFirstErrorLayout.setActionListener(new AHErrorLayout.LoadActionListener() {
                public void onFailStatusAction(View view) {
                    if (!NetUtil.CheckNetState()) {
                        mFirstErrorLayout.setErrorType(1);
                    } else {
                        loadCurrentPage();
                        loadPrePage(mContainer.getCurrentPageIndex());
                        loadNextPage(mContainer.getCurrentPageIndex());
                    }
                }

                public void onNoDataStatusAction(View view) {
                    loadCurrentPage();
                    loadPrePage(mContainer.getCurrentPageIndex());
                    loadNextPage(mContainer.getCurrentPageIndex());
                }
            });

            // Back-to-top scrolls only the current WebView to the origin and records a
            // club_page_top event.
            mTopButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != mContainer && mContainer.getCurrentView() != null) {
                        int scrollX = mContainer.getCurrentView().getScrollX();
                        int scrollY = mContainer.getCurrentView().getScrollY();
                        LogUtil.v(TAG, "dev====x =" + scrollX + ",   y=" + scrollY);
                        mContainer.getCurrentView().scrollTo(0, 0);
                        creataPvParams4PageTop();
                    }

                }
            });
        }
    }

    /**
     * Builds the navigation bar. The centre expandable item shows "page / pageCount" and opens the
     * page selector, right icon 1 toggles only-author mode, right icon 2 gets its click handler
     * later from setValue, and the left icon closes the activity.
     */
    private void initTitleBar() {
        titleBar = (AHCommonNavigationBar) fragmentRoot.findViewById(R.id.topic_page_title);
        line_1 = fragmentRoot.findViewById(R.id.line_1);

        titleBar.setLeftIcon(getResources().getDrawable(R.drawable.club_icon_close));
        center = new AHAbstractExpandView.ExpandMenuItem();
        center.menuId = 1;
        center.menuContent = "";
        center.isExpanded = false;

        // Hidden and disabled until setTopicEntity knows the page count and onPageFinished reports
        // a loaded page.
        centeredExpandView = new AHCenteredExpandView(getActivity());
        centeredExpandView.setVisibility(View.GONE);
        centeredExpandView.setCenterMargin(15);
        centeredExpandView.getStatusView().setImageResource(R.drawable.club_arrowdown_p);
        centeredExpandView.setEnabled(false);
        centeredExpandView.update(center);
        centeredExpandView.setPadding(5, 5, 5, 5);
        titleBar.setMiddleNavigationView(centeredExpandView);
        titleBar.setRightIcon2(getResources().getDrawable(R.drawable.icon_more_seletor));
        titleBar.getRightIconView2().setPadding(5, 5, 5, 5);
        titleBar.setRightIcon1(getResources().getDrawable(R.drawable.nav_landlord_selector));
        mOnlyLookView = titleBar.getRightIconView1();
        mOnlyLookView.setPadding(0, 0, 0, 0);
        mOnlyLookView.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
        mOnlyLookView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;

        titleBar.setRightOnClickListener1(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toggle: from 0 it switches to only-author mode, and from any other value back to
                // all floors, each with a toast.
                if (mOnlyLook == 0) {
                    setOnlyLookMode(1, true);
                } else
                    setOnlyLookMode(0, true);
            }
        });
        // Expanding opens the page selector; collapsing dismisses it if it is showing.
        centeredExpandView.setOnFoldStateChangedListener(new AHAbstractExpandView.OnFoldStateChangedListener() {
            public void onStateChange(AHAbstractExpandView.ExpandMenuItem menuItem) {
                if (menuItem.isExpanded) {
                    showPopupWindow();
                } else if (dropDownSelectorWindow != null && dropDownSelectorWindow.isShowing()) {
                    dropDownSelectorWindow.dismiss();
                }
            }
        });
        titleBar.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Drops the dialog reference before finishing, so onUploadFinish no longer
                // re-enables its send button.
                mAHCommentDialog = null;
                getActivity().finish();
            }
        });
        titleBar.show();
    }

    public void onSkinChangedFragment() {
        changeBg(false);
    }

    /**
     * Applies the background colour and tells every cached WebView and the moderator drawer to
     * restyle; night mode is always passed as 0 here.
     */
    public void changeBg(boolean isInit) {
        mContainer.setBackgroundColor(ResUtil.getColor(getActivity(), "ahlib_bgcolor01"));
        setCacheViewNightMode(0);
        mManagerUpDrawer.changeColor();
    }

    /**
     * Reads pageCount, replyCount and the topic id from mTopicPageEntity, which setValue assigns
     * just before calling. It then reveals the centre page indicator, starting at "1 / pageCount".
     */
    private void setTopicEntity(TopicPageEntity topicPageEntity) {
        if (topicPageEntity != null) {
            pageCount = mTopicPageEntity.getPageCount();
            replyCount = mTopicPageEntity.getReplyCount();
            topicPageId = mTopicPageEntity.getTopicId();
            center.menuContent = 1 + " / " + pageCount + "";
            centeredExpandView.update(center);
            centeredExpandView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Recomputes pageCount from replyCount after a new reply, then reloads the pages that may have
     * changed. With 20 floors per page, 40 replies give 2 pages, 41 give 3, and 0 gives 1.
     */
    public void gotoFloor() {
        int replyCountRemain = replyCount % pageSize;
        if (replyCountRemain == 0) {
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

        // On the last page the view is reloaded with its scroll position remembered.
        // onPageFinished then restores that position through checkCurrentHeight.
        if (replyCountRemain >= 0) {
            if (pageIndex == pageCount) {
                AHTopicWebView webview = mContainer.getCurrentView();
                if (webview != null) {
                    webview.setIsLastScrollY(true);
                }
                this.loadCurrentPage();
            }
            // On the next-to-last page the following page is reloaded, because the new reply may
            // have landed there.
            if (pageIndex + 1 == pageCount) {
                this.loadNextPage(pageIndex);
            }
        }
        setPageCountList();
        mIsReply = false;

    }

    /**
     * Jumps to a floor on page index after recomputing pageCount the same way as gotoFloor, then
     * reloads the current page and both neighbours.
     */
    public void topicJump(int floor, int index) {
        int replyCountRemain = replyCount % pageSize;
        if (replyCountRemain == 0) {
            if (replyCount != 0) {
                pageCount = replyCount / pageSize;
            } else {
                pageCount = 1;
            }
        } else {
            pageCount = replyCount / pageSize + 1;
        }
        mContainer.setFloor(floor);
        mContainer.setCurPageIndex(index);
        mContainer.setPageCount(pageCount);
        displayPageText(index, pageCount);

        loadCurrentPage();
        loadPrePage(index);
        loadNextPage(index);
        setPageCountList();
    }

    /**
     * Loads the first URL into the current WebView. The floor is handed to the container only when
     * opened from a club reply list, so other entries start at the page top.
     */
    public void initFirstUrl(int pgIndex) {
        AHBaseWebView webview = mContainer.getCurrentView();
        if (isFromClubReplyList) {
            mContainer.setFloor(mfloor);
        }
        LogUtil.e("TopicPageFragment", "url==" + mContainer.getUrl(pgIndex));
        webview.loadUrl(mContainer.getUrl(pgIndex));
    }

    /**
     * Loads page pgIndex into the current view and preloads the page after it. Page 1 clears
     * isAdvertLoaded, so the advert script runs again once it completes.
     */
    public void initWebViewUrl(int pgIndex) {
        if (pgIndex == 1) {
            isAdvertLoaded = false;
        }
        if (mContainer != null) {
            AHBaseWebView webview = mContainer.getCurrentView();
            String url = mContainer.getUrl(pgIndex);
            if (webview != null && !TextUtils.isEmpty(url)) {
                webview.loadUrl(url);
            }
            this.loadNextPage(pgIndex);
        }
    }

    /**
     * Posts message 1 so the container loads the page after pageIndex, but only when such a page
     * exists. With 3 pages, index 2 triggers it and index 3 does not.
     */
    public void loadNextPage(int pageIndex) {
        if (pageCount > 1 && pageIndex < pageCount) {
            mContainer.setNextPageIndex(pageIndex);
            // 1: 加载下一页
            mContainer.mHander.sendEmptyMessage(1);
        }
    }

    /**
     * Posts message 2 for the page before pageIndex, only for indexes from 2 to pageCount. Page 1
     * never triggers it; with 3 pages, indexes 2 and 3 do.
     */
    public void loadPrePage(int pageIndex) {
        if (pageCount > 0 && (pageIndex - 1) > 0 && pageIndex - 1 < pageCount) {
            mContainer.setPrePageIndex(pageIndex);
            // 2: 加载上一页
            mContainer.mHander.sendEmptyMessage(2);
        }
    }

    /**
     * Message 3 makes the container reload the current page; it is always posted, with no range
     * check.
     */
    public void loadCurrentPage() {
        // 3: 加载当前页
        mContainer.mHander.sendEmptyMessage(3);
    }

    /**
     * Single-page topics are not reloaded here, which is why the picture-mode switch handles
     * pageCount below 2 itself.
     */
    public void initJumpWebViewUrl(int pgIndex) {
        if (pageCount > 1) {
            mContainer.jumpPageIndexForSpMode(pgIndex);
        }
    }

    public void setPageAction(int action) {
        pageAction = action;
    }

    public int getPageAction() {
        return pageAction;
    }

    /**
     * Rebuilds the selector entries with only the first one checked; for pageCount 3 it holds
     * three numbered entries with entry 0 checked. setPagetext moves the check later.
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

    /**
     * Writes the topic as Posts JSON under type id 5. isfavorite 0 inserts a favourite, reports
     * behaviour 11 and syncs favourites when logged in and online; 1 records a browsing-history
     * entry instead.
     */
    private void addfavorite(int isfavorite) {
        FavoritesDBEntity fadbEntity = new FavoritesDBEntity();
        fadbEntity.setTypeId(5);
        fadbEntity.setAction(0);
        fadbEntity.setContentId(topicPageId);
        fadbEntity.setIsHistory(isfavorite);
        fadbEntity.setIsSync(0);
        Posts posts = new Posts();
        posts.setId(topicPageId);
        String title = "";
        // The title falls back to the parsed page title when mTitle is empty or the literal
        // "null".
        if (!TextUtils.isEmpty(mTitle) && !"null".equalsIgnoreCase(mTitle)) {
            title = mTitle;
        } else if ((mTopicPageEntity != null) && (!TextUtils.isEmpty(mTopicPageEntity.getTitle()))) {
            title = mTopicPageEntity.getTitle();
        }
        posts.setName(title);
        posts.setBbsid(mBbsId);
        posts.setBbstype(mBbsType);
        if (mTopicPageEntity != null) {
            posts.setUserName(mTopicPageEntity.getUserName());
            posts.setImage(mTopicPageEntity.getUserPic());
            posts.setvType(mTopicPageEntity.getvType());
            posts.setAuthSeries(mTopicPageEntity.getAuthSeries());
            posts.setHistoryReplyCount(mTopicPageEntity.getHistoryReplyCount());
            posts.setPublishTime(mTopicPageEntity.getPublishTime());
            posts.setUserId(mTopicPageEntity.getUserId());
            posts.setNickname(mTopicPageEntity.getUserName());
            posts.setHeadimg(mTopicPageEntity.getUserPic());
            posts.setVtype(mTopicPageEntity.getvType());
            posts.setAuthseries(mTopicPageEntity.getAuthSeries());
            posts.setReplycount(mTopicPageEntity.getHistoryReplyCount());
            posts.setTimestamp(mTopicPageEntity.getPublishTime());
            // An author id that is not a number is stored as member id 0.
            try {
                String userId = mTopicPageEntity.getUserId();
                int intUserId = Integer.parseInt(userId);
                posts.setMemberid(intUserId);
            } catch (NumberFormatException e) {
                posts.setMemberid(0);
            }
        }
        Gson gson = new Gson();

        fadbEntity.setContent(gson.toJson(posts));
        if (isfavorite == 0) {
            PvAnalyticsUtil.createPvParamsForUserBehavior(11, 0, 0, 0, topicPageId);
            boolean isOk = ClubFavoriteDb.getInstance().insertFavorite(fadbEntity);
            if (isOk) {
                AHCustomToast.makeTextShow(getActivity(), 1, getResources().getString(R.string.success_favorit));
                if (UserHelper.isLogin() && NetUtil.CheckNetState()) {
                    ClubFavoritieServantManager.getInstance().syncClubFavorite(5);
                }
            }
        } else if (isfavorite == 1) {
            ClubHistoryDb.getInstance().insertClubHistory(5, topicPageId, gson.toJson(posts));
        }
    }

    /**
     * Guards replying: guests go to login with REQUEST_LOGIN_FOR_REPLY, users without phone
     * authentication are sent to bind a phone, and only the remaining users get the dialog.
     */
    private void publish(String replyId) {
        if (!UserHelper.isLogin()) {
            launchLoginAndRegistPlugin(REQUEST_LOGIN_FOR_REPLY);
        } else if (UserHelper.getPhoneAuth()) {
            showCommentDialog(replyId);
        } else {
            // 绑定手机
            UserHelper.invokeBindPhone();
        }
    }

    /**
     * Opens the reply dialog for replyId and restores any draft stored under the topic id and
     * mReplyFloor. A draft that is still uploading blocks a new dialog and shows a toast instead.
     */
    private void showCommentDialog(String replyId) {
        ReplyCacheEntity draftInfo = ClubDraftDb.getInstance().getReplayDraftInfo(topicPageId, mReplyFloor);
        if ((draftInfo != null) && (draftInfo.isUploading())) {
            AHCustomToast.makeTextShow(getActivity(), 0, "正在发送中，请稍候再试");
        } else {
            // dialog类型 0:普通回复 1:回答问题
            int type = 0;
            // Answer mode applies only when the topic type is "1" and the reply targets the main
            // floor, meaning mReplyFloor is 0 or the -1 set by publishMainFloor.
            if (("1".equals(mTopicType)) && (mReplyFloor <= 0)) {
                type = 1;
            }
            ReplyTopicEntity replyTopicEntity = new ReplyTopicEntity();
            replyTopicEntity.setReplyid(replyId);
            if (topic != null) {
                replyTopicEntity.setBbsId(topic.getBbsId());
                replyTopicEntity.setTopicId(topic.getTopicId());
                replyTopicEntity.setFloor(mReplyFloor);
            }
            mAHCommentDialog = new AHClubCommentDialog(getActivity(), this).setReplyTopicEntity(replyTopicEntity);
            mAHCommentDialog.setCancelable(false);
            mAHCommentDialog.setDialogListener(TopicPageFragment.this);
            if (draftInfo != null) {
                mAHCommentDialog.setCacheData(draftInfo);
            }
            mAHCommentDialog.setDialogType(type);
            mAHCommentDialog.show();
        }
    }

    /**
     * Sets up all three container WebViews, registers for reply-upload events and attaches the
     * click handlers. Actions that need page data wait for pageFinish.
     */
    private void bindview() {
        if (mContainer != null) {
            initWebView(mContainer.getFirstWebView());
            initWebView(mContainer.getSecondWebView());
            initWebView(mContainer.getThreeWebView());

            // The registration is undone in onDestroy through removeReceive.
            ReplyUploadJobTools.getInstance().OnReceive(TopicPageFragment.this);

            // Of the gesture callbacks, only onFling takes an action.
            detector = new GestureDetector(getActivity(), new GestureDetector.OnGestureListener() {
                private float firstX;
                private float firstY;
                private float secondX;
                private float secondY;

                @Override
                public boolean onDown(MotionEvent e) {
                    return false;
                }

                @Override
                public void onShowPress(MotionEvent e) {

                }

                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    return false;
                }

                @Override
                public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                    return true;
                }

                @Override
                public void onLongPress(MotionEvent e) {

                }

                @Override
                public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {

                    // A fling closes the page when it moves right by more than 150 pixels with a
                    // vertical-to-horizontal ratio below 0.4. From x 100 to 400 with 60 pixels of
                    // vertical drift, the ratio is 60 / 300 = 0.2, so the activity finishes.
                    if ((e1 != null) && (e2 != null)) {
                        firstX = e1.getX();
                        firstY = e1.getY();
                        secondX = e2.getX();
                        secondY = e2.getY();
                        // 向右滑动关闭页面
                        if (((secondX - firstX) > 150) && ((firstX - secondX) != 0)
                                && ((Math.abs(firstY - secondY) / Math.abs(firstX - secondX)) < 0.4)) {
                            if (isAdded() && (!getActivity().isFinishing())) {
                                getActivity().finish();
                            } else if (((firstX - secondX) > 150) && ((firstX - secondX) != 0)
                                    && ((Math.abs(firstY - secondY) / Math.abs(firstX - secondX)) < 0.4)) {
                            }
                        }
                    }
                    return false;
                }
            });
            // Publishing to the main floor needs a finished page and a network connection.
            publish_topic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    if (!pageFinish)
                        return;
                    if (!NetUtil.CheckNetState()) {
                        AHCustomToast.makeTextShow(getActivity(), 0, "当前网络不可用,请检查网络设置");
                    } else {
                        publishMainFloor();
                    }
                }
            });
            // Sharing needs a finished page and a non-empty shareUrl. It records a share_event for
            // object type 7 and opens the drawer with the title used as both title and text.
            club_share.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (pageFinish && !TextUtils.isEmpty(TopicPageFragment.this.shareUrl)) {
                        ShareEventEntity mShare = RecordShareClickPV(7,
                                TopicPageFragment.this.topicPageId, "", "");
                        shareDrawer.setShareInfo(new ShareInfoBean(TopicPageFragment.this.shareTitle, TopicPageFragment.this.shareTitle,
                                TopicPageFragment.this.shareUrl, shareImageLogoUrl), null, null);
                        shareDrawer.openDrawer();
                    }
                }
            });
            mFavoritorView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!pageFinish)
                        return;
                    // Type 5 plus the topic id identifies this topic's favourite row; an existing
                    // row is removed, otherwise a new one is added.
                    if (ClubFavoriteDb.getInstance().isFavoriteExist(5, TopicPageFragment.this.topicPageId)) {
                        // 取消收藏
                        FavoritesDBEntity fadbEntity = new FavoritesDBEntity();
                        fadbEntity.setAction(1);
                        fadbEntity.setContentId(TopicPageFragment.this.topicPageId);
                        fadbEntity.setTypeId(5);

                        // The row is first marked for removal with action 1. If that update
                        // succeeds, a sync starts and then the local row is deleted. Behaviour PV
                        // 12 is sent whether or not the update worked.
                        boolean isOk = ClubFavoriteDb.getInstance().updateSyncData(fadbEntity);
                        if (!TopicPageFragment.this.isSyncing) {
                        }
                        if (isOk) {
                            TopicPageFragment.this.mFavoritorView.setSelected(false);
                            AHCustomToast.makeTextShow(getActivity(), 1, getResources().getString(R.string.cancel_favorit));
                            if (UserHelper.isLogin() && NetUtil.CheckNetState()) {
                                ClubFavoritieServantManager.getInstance().syncClubFavorite(5);
                            }
                            ClubFavoriteDb.getInstance().deleteFavorite(5, TopicPageFragment.this.topicPageId);
                        }
                        PvAnalyticsUtil.createPvParamsForUserBehavior(12, 0, 0, 0, topicPageId);
                    } else {
                        addfavorite(0);
                        TopicPageFragment.this.mFavoritorView.setSelected(true);
                    }
                }
            });
            // Registers as the PageInfo whose displayPageText the container calls when the page
            // changes.
            mContainer.setPageTextInfo(this);
            changeBg(true);

            mManagerUpDrawer.setOnDrawerListener(this);
            mPageManagerOpAdapter = new TopicPageManagerOpAdapter(getActivity());
            mManagerUpDrawer.setListAdapter(mPageManagerOpAdapter);
            // Each row opens ManagerOpActivity with the matching operation from opList element 0,
            // so the adapter must have been filled from that same list. The click also posts the
            // moderator event and the behaviour PV.
            mManagerUpDrawer.setListOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View parent1, int position, long id) {
                    mManagerUpDrawer.closeDrawer();
                    Intent browerIntent = new Intent();
                    browerIntent.setClass(getActivity(), ManagerOpActivity.class);
                    browerIntent.putExtra("ManagerOpEntity", (Serializable) (opList.get(0).getOpnlist().get(position)));
                    startActivityForResult(browerIntent, TOPIC_MANAGER_OP);
                    UmsAnalytics.postEventWithParams("club_moderator_opration",
                            generatePVEventForManager(userId, opList.get(0).getOpnlist().get(position).getOpName()));
                    reportPvEvent(userId, opList.get(0).getOpnlist().get(position).getOpName());
                }
            });
        }
    }

    /**
     * Sends a behaviour PV only for delete (2) and set-nice (4); other operations are not reported
     * here.
     */
    private void reportPvEvent(int userid, String opName) {
        switch (opName) {
            case CLUB_PERMISSION_DELETE:
                PvAnalyticsUtil.createPvParamsForUserBehavior(2, userid, 0, 0, mTopicPageEntity.getTopicId());
                break;
            case CLUB_PERMISSION_NICE:
                PvAnalyticsUtil.createPvParamsForUserBehavior(4, userid, 0, 0, mTopicPageEntity.getTopicId());
                break;
            default:
                break;
        }
    }

    /**
     * Maps operation names to event type ids: delete 1, top 2, cancel top 3, nice 4, cancel nice
     * 5, and anything else 0.
     */
    private ClubUmsParam generatePVEventForManager(int userid, String opName) {
        int typeid = 0;
        switch (opName) {
            case CLUB_PERMISSION_DELETE:
                typeid = 1;
                break;
            case CLUB_PERMISSION_TOP:
                typeid = 2;
                break;
            case CLUB_PERMISSION_CANCEL_TOP:
                typeid = 3;
                break;
            case CLUB_PERMISSION_NICE:
                typeid = 4;
                break;
            case "取消精华":
                typeid = 5;
                break;
            default:
                break;
        }

        ClubUmsParam params = new ClubUmsParam();
        params.put("userid", String.valueOf(userid), 1);
        params.put("typeid", String.valueOf(typeid), 2);
        return params;
    }

    /**
     * Records a click on a related-topic recommendation with its position and target id; the topic
     * id goes into the objecttypeid slot.
     */
    private void RecordTuijianClickPV(String index, String objectid) {
        ClubUmsParam params = new ClubUmsParam();
        params.put("userid", UmsAnalytics.getUserId() + "", 1);
        params.put("objecttypeid", topicPageId + "", 2);
        params.put("position", index, 3);
        params.put("objectid", objectid, 4);
        UmsAnalytics.postEventWithParams("club_topic_relate", params);
    }

    /**
     * Posts share_event and returns an entity carrying the same object ids, with empty series and
     * spec.
     */
    private ShareEventEntity RecordShareClickPV(int objecttypeid, int objectid, String seriesId, String specId) {
        ClubUmsParam params = new ClubUmsParam();
        params.put("objecttypeid", objecttypeid + "", 1);
        params.put("objectid", objectid + "", 2);
        params.put("seriesid", seriesId + "", 3);
        params.put("specid", specId + "", 4);
        UmsAnalytics.postEventWithParams("share_event", params);
        ShareEventEntity mShareEntity = new ShareEventEntity();
        mShareEntity.objecttypeid = objecttypeid;
        mShareEntity.objectid = objectid;
        mShareEntity.seriesid = "";
        mShareEntity.specid = "";
        return mShareEntity;
    }

    /**
     * Prepares a reply to the topic itself: floor 0, host flag set, draft key -1 and reply id "0".
     */
    private void publishMainFloor() {
        mfloor = 0;
        mIsHost = true;
        mReplyFloor = -1;
        publish("0");
    }

    /**
     * Routing is ordered. A successful login for reply reopens the dialog, and a successful
     * registration for reply is ignored. Every other result first meets the resultCode checks for
     * 101 and DEL_TOPIC_PAGE, then the requestCode checks for praise, image picking, sign-up and
     * report.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_LOGIN_FOR_REPLY && resultCode == Activity.RESULT_OK) {
            //登录成功后弹出回复框
            showCommentDialog(targetReplyId);
        } else if (requestCode != REQUEST_REGIST_FOR_REPLY || resultCode != Activity.RESULT_OK) {
            if (resultCode == 101) {
                Intent intent = new Intent();
                // Result 101 from the operation screen closes this page and reports DEL_TOPIC_PAGE
                // with the topic id to the caller.
                intent.putExtra("topicId", topic.getTopicId());
                getActivity().setResult(DEL_TOPIC_PAGE, intent);
                getActivity().finish();
            } else if (resultCode == DEL_TOPIC_PAGE) {
                // Any request that returns DEL_TOPIC_PAGE reloads page 1 and discards the stored
                // operations before requesting them again.
                initWebViewUrl(1);
                opList.clear();
                getMasterClub(topicPageId);
            } else if ((requestCode == ISLOGIN_FOR_PRAISE) && (resultCode == Activity.RESULT_OK)) {
                // Praise and sign-up resume the page callback saved in callbackName before the
                // login screen opened.
                callBack4Praise(callbackName);
            } else if (requestCode == 2000) {
                // 回复框选图结果
                if (mAHCommentDialog != null)
                    mAHCommentDialog.onActivityResult(requestCode, resultCode, data);
            } else if (requestCode == 2001) {
                if (mAHCommentDialog != null)
                    mAHCommentDialog.onActivityResult(requestCode, resultCode, data);
            } else if (requestCode == 2002) {
                if (mAHCommentDialog != null)
                    mAHCommentDialog.onActivityResult(requestCode, resultCode, data);
            } else if (requestCode == ISLOGIN_FOR_SIGNUP && resultCode == Activity.RESULT_OK) {
                callBackSignup(callbackName);
            } else if (requestCode == BACK_JUBAO && resultCode == Activity.RESULT_OK) {
                String url = buildJuBaoUrl();
                CommBrowserActivity.invoke(getActivity(), url);
            }
        }
    }

    /**
     * Builds the report page URL with the topic id as the object and the page author's id as the
     * accused member. It reads both topic and mTopicPageEntity.
     */
    private String buildJuBaoUrl() {
        String jubaoUrl = "http://report.m.clubsite.example/ComplaintMain/CreateCom/?cfgid=4&appId=1002";
        StringBuffer sbff = new StringBuffer();
        sbff.append(jubaoUrl);
        sbff.append("&objId=");
        sbff.append(topic.getTopicId());
        sbff.append("&subObjId=0");
        sbff.append("&AccusedMId=");
        sbff.append(mTopicPageEntity.getUserId());
        sbff.append("&isApp=1&autohome=1");
        return sbff.toString();
    }

    /**
     * The base-class data load only refreshes the moderator operations here.
     */
    @Override
    public void loadData() throws ApiException {
        super.loadData();
        getMasterClub(topicPageId);
    }

    /**
     * Loads about:blank into the current view so its page stops running, then marks teardown so
     * later WebView callbacks return early.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mContainer.getCurrentView() != null) {
            try {
                mContainer.getCurrentView().loadUrl("about:blank");
                LogUtil.v("hh", "TopicPageFragment onDestroyView:load url-->about:blank");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        mHasCalledOnDestroy = true;
    }

    /**
     * Marks teardown first, so callbacks triggered while destroying are ignored, then drops
     * pending container messages with what 11 and tears down each WebView in the flipper.
     */
    @Override
    public void onDestroy() {
        mHasCalledOnDestroy = true;
        if (mContainer != null) {
            if (mContainer.mHander != null) {
                mContainer.mHander.removeMessages(11);
            }
            if (mContainer.flipper != null) {
                // Each child is stopped, emptied of child views and destroyed; the flipper then
                // removes all of them.
                int childCount = mContainer.flipper.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    AHBaseWebView webview = (AHBaseWebView) mContainer.flipper.getChildAt(i);
                    webview.stopLoading();
                    webview.removeAllViews();
                    webview.destroy();
                }
                mContainer.flipper.removeAllViews();
            }
        }
        ReplyUploadJobTools.getInstance().removeReceive(this);
        super.onDestroy();
    }

    public void onUploadStart(String draftId, int topicId) {
    }

    public void onUploading(String draftId, String percent) {
    }

    /**
     * When a draft upload finishes, DataCache.isAction is changed from 0 to -1; any other value is
     * left alone.
     */
    public void onUploadFinish(String draftId, int topicId, boolean isSuccess) {
        if (com.calbedor.mainlib.common.constant.DataCache.isAction == 0) {
            com.calbedor.mainlib.common.constant.DataCache.isAction = -1;
        }
    }

    /**
     * Handles the end of a reply upload. Success reports behaviour 5 and may offer push settings,
     * failure re-enables the dialog's send button, and in both cases getUserIntegration decides
     * whether to reload.
     */
    public void onUploadFinish(int topicId, String topicidStr, int replyFloor, String message, String objId, boolean isSuccess) {
        // message此处指的是返回的信息
        if (isSuccess) {
            PvAnalyticsUtil.createPvParamsForUserBehavior(5, 0, 0, 0, topic.getTopicId());
            // The push-settings dialog is offered only while the fragment is not stopped and the
            // stored show count is below 2.
            if (!isOnStop
                    && com.calbedor.main.club.utils.SpHelper.getShowPushDialogCount() < 2) {
                NotificationsUtils.openSettingPushDialog(getActivity(), this, getHander(), 2);
            }
        } else {
            if (mAHCommentDialog != null)
                mAHCommentDialog.setSendViewEnabled(true);
        }
        getUserIntegration(message, objId);
    }

    /**
     * Reloads the current page only for reply or answer success messages, and never when the
     * message equals the literal checked first.
     */
    private void getUserIntegration(String message, String objId) {
        // 回帖或发表答案成功后刷新当前页
        if (!message.equals("发帖成功") && ((message.contains(CLUB_REPLY_SUCCESS)) || (message.contains(CLUB_REPLY_ANSWERS_SUCCESS)))) {
            initWebViewUrl(pageIndex);
        }
    }

    public void onNotifyList() {

    }

    /**
     * Handles the reply JSON. If result.topicid matches this page, the new replycount is written
     * into the history entry; in every case with a topic, the topic info is requested again to
     * recompute paging.
     */
    @SuppressLint("NewApi")
    public void onBackReplyJson(String json) {

        try {
            if (topic != null) {
                int localTopicId = this.topicPageId;
                JSONObject obj = new JSONObject(json);
                JSONObject result = obj.getJSONObject("result");
                int topicId = result.getInt("topicid");
                // A payload for another topic skips the history update but still triggers the
                // topic info refresh below.
                if (topicId == localTopicId) {
                    replyCount = result.getInt("replycount");

                    try {
                        // 同步帖子回复数到浏览历史
                        FavoritesDBEntity fadbEntity = new FavoritesDBEntity();
                        fadbEntity.setTypeId(5);
                        fadbEntity.setAction(0);
                        fadbEntity.setContentId(this.topicPageId);
                        fadbEntity.setIsHistory(1);
                        fadbEntity.setIsSync(0);

                        Posts posts = new Posts();
                        posts.setId(topicPageId);
                        posts.setName(mTitle);
                        posts.setBbsid(mBbsId);
                        posts.setBbstype(mBbsType);
                        if (mTopicPageEntity != null) {
                            posts.setUserName(mTopicPageEntity.getUserName());
                            posts.setImage(mTopicPageEntity.getUserPic());
                            posts.setvType(mTopicPageEntity.getvType());
                            posts.setAuthSeries(mTopicPageEntity.getAuthSeries());
                            posts.setHistoryReplyCount(replyCount + "");
                            posts.setPublishTime(mTopicPageEntity.getPublishTime());
                            posts.setUserId(mTopicPageEntity.getUserId());
                            posts.setNickname(mTopicPageEntity.getUserName());
                            posts.setHeadimg(mTopicPageEntity.getUserPic());
                            posts.setVtype(mTopicPageEntity.getvType());
                            posts.setAuthseries(mTopicPageEntity.getAuthSeries());
                            posts.setReplycount(replyCount + "");
                            posts.setTimestamp(mTopicPageEntity.getPublishTime());
                            try {
                                String userId = mTopicPageEntity.getUserId();
                                int intUserId = Integer.parseInt(userId);
                                posts.setMemberid(intUserId);
                            } catch (NumberFormatException e) {
                                posts.setMemberid(0);
                            }
                        }
                        Gson gson = new Gson();

                        ClubHistoryDb.getInstance().updateClubHistory(
                                gson.toJson(posts), 5, topicPageId);
                    } catch (Exception e) {
                        e.printStackTrace();
                        LogUtil.e("TopicPageFragment", "!!!\u56de\u590d\u6570\u540c\u6b65\u5230\u6570\u636e\u5e93\u5931\u8d25");
                    }

                }
                // getTopicInfoData ends in gotoFloor, which reloads the last page when the reader
                // is on it.
                getTopicInfoData(localTopicId, mOnlyLook);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Ends the running page-view record and begins a new one with fresh parameters, including the
     * topic type the page reported.
     */
    public void flipPagePv() {
        createPvParams(topicPageId, mBbsId, mBbsType, userId);
        endCurrentDataBeginPv(mPvParams);
    }

    private void createPvParams(int topicId, int clubId, String clubType, int userId) {

        ClubUmsParam params = new ClubUmsParam();
        params.put("objectid", String.valueOf(topicId), 1);
        params.put("clubId", String.valueOf(clubId), 2);
        params.put("clubType", clubType, 3);
        params.put("userid", String.valueOf(userId), 4);
        params.put("seriesid", "0", 5);
        params.put("specid", "0", 6);
        params.put("topicType", mTopicType, 7);
        // pvid comes from the topic when present, otherwise it is empty.
        params.put("pvid", topic != null && !TextUtils.isEmpty(topic.getPvid()) ? topic.getPvid() : "", 8);
        mPvParams = params;
        setPvLabel("club_topic_page");
    }

    /**
     * Page-view resends from the base class are ignored until the first pvstatistics URL has
     * arrived.
     */
    @Override
    public void sendPv(int index) {
        if (isSendPV) {
            flipPagePv();
        }
    }

    /**
     * Fetches topic info for the current mode. A response for this topic updates replyCount, then
     * gotoFloor runs with mIsReply set, so the next setValue only pushes the page count.
     */
    private void getTopicInfoData(final int localTopicId, int onlyLook) {
        TopicInfoServant topicInfoServant = new TopicInfoServant();
        topicInfoServant.getRequestParams(localTopicId, onlyLook, 1, new ResponseListener<TopicPageEntity>() {
            @Override
            public void onReceiveData(TopicPageEntity data, EDataFrom eDataFrom, Object o) {
                if (data != null) {
                    int id = data.getTopicId();
                    if (id == topicPageId) {
                        replyCount = data.getReplyCounts();
                    }
                    mIsReply = true;
                    gotoFloor();
                } else {
                    // When no data comes back, the page resets to all-floors mode and shows a
                    // toast.
                    setOnlyLookMode(0, true);
                }
            }
        });

    }

    public void endPvInDrawer() {

    }

    public void beginPvInDrawer() {
    }

    /**
     * Event parameters for video plays: the current user id and the topic id.
     */
    private ClubUmsParam generatePVEventForVideoPlay(int topicid) {
        ClubUmsParam params = new ClubUmsParam();
        params.put("userid", String.valueOf(userId), 1);
        params.put("objectid", String.valueOf(topicid), 2);
        return params;
    }

    /**
     * Returns only the values of an ampersand-separated key=value string, with empty strings for
     * missing values; "a=1&b=&c" gives ["1", "", ""].
     */
    private String[] parseArrayData(String string) {
        String[] strings = string.split("&");
        String[] values = new String[strings.length];
        for (int i = 0; i < strings.length; i++) {
            String[] keyvalue = strings[i].split("=");
            values[i] = (keyvalue.length > 1) ? keyvalue[1] : ("");
        }
        return values;
    }

    /**
     * Opens the login screen by URI for a result, using the given request code.
     */
    private void launchLoginAndRegistPlugin(int requestType) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("autohome://login/"));
        IntentHelper.startActivityForResult(this, intent, requestType);
    }

    /**
     * Calls the page's ChageModel script with a size name: 0 normal, 1 big, 2 small, and any other
     * value an empty name. Night mode is always 0.
     */
    public void setFontSizeForPage(WebView view, int fontSizeMode) {
        String strFs = "";

        switch (fontSizeMode) {
            case 0:// 正常
                strFs = "normal";
                break;
            case 1:// 大
                strFs = "big";
                break;
            case 2:// 小
                strFs = "small";
                break;
            default:
                break;
        }
        int nightMode = 0;
        LogUtil.d("TopicPageFragment", "setNightModeForPage strFs:" + strFs + " nightMode:" + nightMode);
        view.loadUrl("javascript:ChageModel('" + strFs + "'," + nightMode + ")");
    }

    /**
     * Makes the same script call as setFontSizeForPage, but with the stored font size and the
     * given night mode; null views are skipped.
     */
    public void setNightModeForPage(Context context, WebView webview, int nightMode) {
        String strFs = "";
        int fs = getFontSize();
        switch (fs) {
            case 0:// 正常
                strFs = "normal";
                break;
            case 1:// 大
                strFs = "big";
                break;
            case 2:// 小
                strFs = "small";
                break;
            default:
                break;
        }
        LogUtil.d("TopicPageFragment", "setNightModeForPage strFs:" + strFs + " nightMode:" + nightMode);
        if (webview != null) {
            webview.loadUrl("javascript:ChageModel('" + strFs + "'," + nightMode + ")");
        }


    }

    /**
     * Stored font size, where -1 (unset) is read as 0, normal.
     */
    private int getFontSize() {

        int fs = DataSourceUtil.getFontSize();
        if (fs == -1) {
            fs = 0;
        }
        return fs;
    }

    /**
     * Stored picture mode, where -1 (unset) is read as 0.
     */
    private int getSpMode() {

        int sp = DataSourceUtil.getPicMode();
        if (sp == -1) {
            sp = 0;
        }
        return sp;
    }

    /**
     * Builds a TopicPageEntity from the payload setValue receives. title and userid are required:
     * a missing one raises JSONException, rethrown as ApiException -20002, while all other keys
     * default to 0 or empty. A NumberFormatException is only logged, and the partly filled entity
     * is returned.
     */
    private TopicPageEntity parserJson(String json) throws ApiException {
        TopicPageEntity topicPageEntity = new TopicPageEntity();
        try {
            JSONObject topicPageObject = new JSONObject(json);
            topicPageEntity.setTitle(topicPageObject.getString("title"));
            topicPageEntity.setTopicId(topicPageObject.optInt("id"));
            topicPageEntity.setPageCount(topicPageObject.optInt("pagecount"));
            topicPageEntity.setPageSize(topicPageObject.optInt("pagesize"));
            topicPageEntity.setHistoryReplyCount(topicPageObject.optString("replycount"));
            topicPageEntity.setShareUrl(topicPageObject.optString("shareurl"));
            topicPageEntity.setAuthorId(topicPageObject.optInt("authorid"));
            topicPageEntity.setIsAnswer(topicPageObject.optInt("isanswer"));
            topicPageEntity.setIsCard(topicPageObject.optInt("iscard"));
            if (topicPageObject.has("url"))
                topicPageEntity.setSharePic(topicPageObject.optString("url"));
            if (topicPageObject.has("logo"))
                topicPageEntity.setLogoPic(topicPageObject.optString("logo"));
            if (topicPageObject.has("hasclubvideo"))
                topicPageEntity.setHasClubVideo(topicPageObject.optInt("hasclubvideo") == 1);
            topicPageEntity.setUserPic(topicPageObject.optString("userpic"));
            topicPageEntity.setvType(topicPageObject.optInt("vtype"));
            topicPageEntity.setAuthSeries(topicPageObject.optString("authseries"));
            topicPageEntity.setUserName(topicPageObject.optString("username"));
            topicPageEntity.setPublishTime(topicPageObject.optString("posttime"));
            topicPageEntity.setUserId(topicPageObject.getString("userid"));
            topicPageEntity.setReplyCount(topicPageObject.optInt("replynumber"));
            // Parsing also records the club in history as type 4, when its id is positive and its
            // name and type are present.
            add2History(topicPageObject.optInt("bbsid"),
                    topicPageObject.optString("bbsname"),
                    topicPageObject.optString("bbstype"));
        } catch (JSONException e) {
            throw new ApiException(-20002, "解析Json异常", e);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return topicPageEntity;
    }

    private void add2History(int bbsId, String bbsName, String bbsType) {
        if (bbsId > 0 && !TextUtils.isEmpty(bbsName) && !TextUtils.isEmpty(bbsType)) {
            Club club = new Club();
            club.setId(bbsId);
            club.setName(bbsName);
            club.setBbstype(bbsType);

            Gson gson = new Gson();
            ClubHistoryDb clubHistoryDb = ClubHistoryDb.getInstance();
            if (clubHistoryDb != null) {
                clubHistoryDb.insertClubHistory(4, bbsId, gson.toJson(club));
            }
        }
    }

    /**
     * Returns true when the back press was used to leave landscape full screen (KITKAT and later)
     * or a custom full-screen view, so the activity stays open. Returns false otherwise, including
     * when the fragment is not added.
     */
    public boolean onBackPressed() {
        boolean flag = false;
        if (isAdded()) {
            int orientation = this.getActivity().getResources().getConfiguration().orientation;
            AHBaseWebView currentWebview = mContainer.getCurrentView();
            if (currentWebview != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    currentWebview.loadUrl("javascript:onNormalScreen()");
                    flag = true;
                }
            }
            if (currentWebview != null && currentWebview.inCustomView()) {
                currentWebview.hideCustomView();
                flag = true;
            }
        }
        return flag;
    }

    /**
     * Runs the page's pvtopicinfostatistics script after each successful load; the pvstatistics
     * branch of shouldOverrideUrlLoading is where the topic type is read.
     */
    private void requestContentType() {
        AHBaseWebView webView = mContainer.getCurrentView();
        webView.loadUrl("javascript:pvtopicinfostatistics()");
    }

    public void sendOnClick(String type) {

    }

    /**
     * Builds reply-dialog event parameters, including the dialog type id.
     */
    private UmsParams generatePVEventForPublish(int userid, int objectid,
                                                int replyDialogTypeId) {
        UmsParams params = new UmsParams();
        params.put("userid", String.valueOf(userid), 1);
        params.put("objectid", String.valueOf(objectid), 2);
        params.put("typeid", String.valueOf(replyDialogTypeId), 3);
        return params;
    }

    public void cancelClick() {

    }

    /**
     * While the reply dialog is open, page views are tracked under club_publish_reply_topic. On
     * dismiss, tracking switches back to club_topic_page with the page parameters.
     */
    public void onDialogShow() {
        endPv();
        if (topic != null) {
            createPvParamsForReplyTopic(topic.getTopicId() + "", userId);
        }
        beginPv(mPvParams);
    }

    public void onDialogDismiss() {
        endPv();
        createPvParams(topicPageId, mBbsId, mBbsType, userId);
        beginPv(mPvParams);
    }

    private void createPvParamsForReplyTopic(String topicid, int userId) {
        ClubUmsParam params = new ClubUmsParam();
        params.put("objectid", topicid, 1);
        params.put("userid", String.valueOf(userId), 2);
        mPvParams = params;
        setPvLabel("club_publish_reply_topic");
    }

    /**
     * Posts a club_page_more event. Callers pass 1 for author, 2 for skin, 3 to 5 for font size, 6
     * for report, and 7 and 8 for picture mode on and off.
     */
    private void createPageMore(String type) {
        ClubUmsParam params = new ClubUmsParam();
        params.put("userid", String.valueOf(UmsAnalytics.getUserId()), 1);
        params.put("objectid", mTopicPageEntity.getTopicId() + "", 2);
        params.put("typeid", type, 3);
        UmsAnalytics.postEventWithParams("club_page_more", params);
    }

    /**
     * Image picking switches page-view tracking off; onResume switches it back on.
     */
    public void onSelingImg() {
        setPvEnabled(false);
    }

    public void onSelImgComplete() {
    }

    /**
     * Keeps the reply draft in step with the dialog, keyed by topic id and mReplyFloor. An empty
     * draft with no images deletes any stored one. Otherwise the draft is updated or added, with
     * the image list as a JSON string array and the uploading flag as 1 or 0.
     */
    public void onSaveReplyCache(ReplyCacheEntity replyCacheEntity) {

        if (replyCacheEntity != null) {
            if (TextUtils.isEmpty(replyCacheEntity.getReplyContent()) && replyCacheEntity.getSelImgList().size() == 0) {
                if (ClubDraftDb.getInstance().isExistReplyDraft(topicPageId, mReplyFloor))
                    ClubDraftDb.getInstance().deleteReplayDraft(topicPageId, mReplyFloor);
            } else {
                int isUploading;
                if (replyCacheEntity.isUploading()) {
                    isUploading = 1;
                } else {
                    isUploading = 0;
                }
                if (ClubDraftDb.getInstance().isExistReplyDraft(topicPageId, mReplyFloor)) {
                    LogUtil.d("ReplyDraft", "isexit---true");
                    Gson gson = new Gson();
                    String json = gson.toJson(replyCacheEntity.getSelImgList(), new TypeToken<ArrayList<String>>() {
                    }.getType());
                    ClubDraftDb.getInstance().updateReplyDraft(topicPageId, mReplyFloor,
                            replyCacheEntity.getReplyContent(), json, isUploading);
                } else {
                    LogUtil.d("ReplyDraft", "isexit---false");
                    Gson gson = new Gson();
                    String json = gson.toJson(replyCacheEntity.getSelImgList(), new TypeToken<ArrayList<String>>() {
                    }.getType());
                    ClubDraftDb.getInstance().addReplyDraft(topicPageId, mReplyFloor,
                            replyCacheEntity.getReplyContent(), json, isUploading);
                }
            }
        }
    }

    private UmsParams generatePVEventForSignup(int userid, int objectid) {
        UmsParams params = new UmsParams();
        params.put("userid", String.valueOf(userid), 1);
        params.put("objectid", String.valueOf(objectid), 2);
        return params;
    }

    /**
     * Passes the user token, or an empty string for guests, to the page's callback after a praise
     * login.
     */
    private void callBack4Praise(String callbackName) {
        AHBaseWebView webview = mContainer.getCurrentView();
        String userAu;
        User user = UserHelper.getUser();
        if (user == null) {
            userAu = "";
        } else {
            userAu = UserHelper.getUser().getUserToken();
        }

        if (isJsFunctionName(callbackName)) {
            webview.loadUrl("javascript:" + callbackName + "('" + userAu + "')");
        } else {
            webview.loadUrl("javascript:OnLogin('" + userAu + "')");
        }
    }

    /**
     * Accepts only identifier segments joined by dots, such as onLogin or app.onLogin. Empty names
     * and text with brackets or quotes are rejected, so callers fall back to OnLogin or skip the
     * call.
     */
    private static boolean isJsFunctionName(String name) {
        return !TextUtils.isEmpty(name)
                && name.matches("[A-Za-z_$][A-Za-z0-9_$]*(\\.[A-Za-z_$][A-Za-z0-9_$]*)*");
    }

    /**
     * Runs AnserRequest for an accept-answer or useful-count action with the token, topic id and
     * topic type. An invalid callback name skips the request entirely.
     */
    private void callBackAnswer(String callbackName, String r_memberid, String replyid) {
        if (!isJsFunctionName(callbackName)) {
            return;
        }
        AHBaseWebView webview = mContainer.getCurrentView();
        String userAu = getUserAu();
        AnserRequest anserRequest = new AnserRequest(mHandler, webview, callbackName, r_memberid, replyid, userAu, topicPageId + "", mTopicType);
        anserRequest.execute();
        if (mTopicPageEntity != null) {
            if (UserHelper.getUser().getUserId() != mTopicPageEntity.getAuthorId()) {
            }
        }

    }

    /**
     * User token for page callbacks; null, empty or the literal "null" becomes an empty string.
     */
    private String getUserAu() {
        String userAu = "";
        User user = UserHelper.getUser();
        if (user != null) {
            userAu = user.getUserToken();
            if (TextUtils.isEmpty(userAu)) {
                userAu = "";
            } else if ("null".equals(userAu)) {
                userAu = "";
            }
        }
        return userAu;
    }

    /**
     * Defers the scroll restore by 100 ms after onPageFinished, through CHECK_CURRENT.
     */
    private void checkCurrentHeight(AHTopicWebView webview) {
        Message msg = new Message();
        msg.obj = webview;
        msg.what = CHECK_CURRENT;
        mHandler.sendMessageDelayed(msg, 100);

    }

    /**
     * Slip-button changes are matched by name. nightmode stores and applies night mode, spmode
     * switches small pictures (checked) or big pictures, and onlylookmode resets the container to
     * page 1 and toggles only-author mode.
     */
    @Override
    public void OnChanged(String strName, boolean CheckState) {
        if (strName.equals("nightmode")) {
            if (CheckState) {
                LogUtil.d("TopicPageFragment", "夜间模式....");
                mDayNightMode = 1;
                setCacheViewNightMode(mDayNightMode);
                ResUtil.setNightMode(getActivity(), 1);
            } else {
                LogUtil.d("TopicPageFragment", "白天模式....");
                mDayNightMode = 0;
                setCacheViewNightMode(mDayNightMode);
                ResUtil.setNightMode(getActivity(), 0);
            }
        }

        if (strName.equals("spmode")) {
            if (CheckState) {
                LogUtil.d("TopicPageFragment", "小图模式....");
                setSpMode(1);
            } else {
                LogUtil.d("TopicPageFragment", "大图模式....");
                setSpMode(0);
            }
        }
        if (strName.equals("onlylookmode")) {
            mContainer.initCurrPageIndex(1);
            if (CheckState) {
                LogUtil.d("TopicPageFragment", "只看楼主模式....");
                mIsReply = false;
                mOnlyLook = 1;
                setOnlyLookMode(1, true);
            } else {
                LogUtil.d("TopicPageFragment", "全部模式....");
                mIsReply = false;
                mOnlyLook = 0;
                setOnlyLookMode(0, true);
            }
        }

    }

    /**
     * Shows "index / pagecount" in the title and checks the matching selector entry by name; index
     * 2 of 5 shows "2 / 5" and checks entry 1. Indexes outside 1 to the list size update only the
     * text.
     */
    public void setPagetext(int index, int pagecount) {
        pageIndex = index;
        pageCount = pagecount;
        center.menuContent = (index) + " / " + pagecount + "";
        centeredExpandView.update(center);

        if (index >= 0) {
            if ((mPageCountList != null) && (!mPageCountList.isEmpty()) && (index >= 1) && (index <= mPageCountList.size())) {
                ChooseEntity entity = mPageCountList.get(index - 1);
                for (ChooseEntity ce : mPageCountList) {
                    if (ce.getName().equals(entity.getName())) {
                        ce.setChecked(true);
                    } else {
                        ce.setChecked(false);
                    }
                }
            }
        }
    }

    @Override
    public void displayPageText(int index, int pagecount) {
        setPagetext(index, pagecount);
    }

    /**
     * Creates the page selector once over mPageCountList and reuses it, scrolling the list to the
     * current page each time it opens.
     */
    private void showPopupWindow() {
        if (dropDownSelectorWindow == null) {
            dropDownSelectorWindow = new SingleDropDownSelectorWindow(getActivity(), line_1);
            dropDownSelectorWindow.setDataList(mPageCountList);
            dropDownSelectorWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                    // position is 0-based, so the title and the jump use position + 1; choosing
                    // the third entry shows "3 / n" and loads page 3.
                    pageIndex = position;
                    ChooseEntity entity = mPageCountList.get(position);
                    if ((mPageCountList != null) && (entity != null)) {
                        for (ChooseEntity ce : mPageCountList) {
                            if (ce.getName().equals(entity.getName())) {
                                ce.setChecked(true);
                            } else {
                                ce.setChecked(false);
                            }
                        }
                        dropDownSelectorWindow.getAdapter().notifyDataSetChanged();
                        center.menuContent = (position + 1) + " / " + pageCount + "";
                        centeredExpandView.update(center);
                        initJumpWebViewUrl(position + 1);
                        dropDownSelectorWindow.dismiss();
                    }
                }
            });
            // Collapses the title item whenever the window closes, by any route, so its arrow
            // stays in step.
            dropDownSelectorWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

                @Override
                public void onDismiss() {
                    centeredExpandView.getCurrentMenuItem().isExpanded = false;
                    centeredExpandView.update(centeredExpandView.getCurrentMenuItem());

                }
            });
        }
        dropDownSelectorWindow.show();
        dropDownSelectorWindow.getSelectorListView().setSelection(pageIndex - 1);
    }

    /**
     * Sizes a ListView to the sum of its measured rows plus dividers, capped at 250 dp. Five
     * 60-pixel rows with 1-pixel dividers give 300 + 4 = 304 pixels, used only if below the cap.
     */
    public void getTotalHeightofListView(ListView listView) {
        ListAdapter mAdapter = listView.getAdapter();
        if (mAdapter != null) {
            int totalHeight = 0;
            for (int i = 0; i < mAdapter.getCount(); i++) {
                View mView = mAdapter.getView(i, null, listView);
                mView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0,
                        View.MeasureSpec.UNSPECIFIED));
                totalHeight += mView.getMeasuredHeight();
            }
            ViewGroup.LayoutParams params = listView.getLayoutParams();
            int dividerHeight = listView.getDividerHeight();
            int height = totalHeight + (dividerHeight * (mAdapter.getCount() - 1));
            int temp = ScreenUtils.dpToPxInt(getActivity(), (float) 250);
            if (height > temp) {
                params.height = temp;
            } else {
                params.height = height;
            }
            LogUtil.e("TopicPageFragment", "listview--height-" + params.height);
            listView.setLayoutParams(params);
            listView.requestLayout();
        }
    }

    /**
     * Builds the settings sheet on first use and then reuses it, so the moderator entry's
     * visibility is decided by isVisibleManage at that first build.
     */
    private void initBottomDialog() {
        if (vSettingDialog == null) {
            vSettingDialog = new TopicPageBottomSheetDialog(getActivity());
            if (isVisibleManage) {
                vSettingDialog.setBanzhuVisibility(View.VISIBLE);
                vSettingDialog.setBanzhuClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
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
                    PluginUtil.viewUserDetailInfo(getActivity(), String.valueOf(mTopicPageEntity.getUserId()), mTopicPageEntity.getUserName(), "14");
                    createPageMore("1");
                }
            });

            // The sheet's size types map to page modes in a different order: type 0 sends small
            // (2), type 1 normal (0) and type 2 big (1).
            vSettingDialog.setOnFontSizeChangeListener(new FontSizeItemView.OnChangeListener() {
                @Override
                public void onChanged(int currentType) {
                    switch (currentType) {
                        case 0:
                            setFontSizeForPage(mContainer.getCurrentView(), 2);
                            createPageMore("3");
                            break;
                        case 1:
                            setFontSizeForPage(mContainer.getCurrentView(), 0);
                            createPageMore("4");
                            break;
                        case 2:
                            setFontSizeForPage(mContainer.getCurrentView(), 1);
                            createPageMore("5");
                            break;
                        default:
                            break;

                    }
                }
            });

            // Stores the skin mode, then reapplies the stored font size, which also sends night
            // mode 0 to the page.
            vSettingDialog.setOnSkinModeSwitchChangeListener(new SwitchItemView.OnSwitchChangeListener() {
                @Override
                public void onSwitch(CompoundButton compoundButton, boolean b) {
                    if (b) {
                        DataSourceUtil.setSkinMode(1);
                    } else {
                        DataSourceUtil.setSkinMode(0);
                    }

                    int strFs = DataSourceUtil.getFontSize();
                    setFontSizeForPage(mContainer.getCurrentView(), strFs);
                    createPageMore("2");
                }
            });

            vSettingDialog.setOnPictureModeChangeListener(new SwitchItemView.OnSwitchChangeListener() {
                @Override
                public void onSwitch(CompoundButton compoundButton, boolean b) {
                    int target = b ? 1 : 0;
                    // With one page, initJumpWebViewUrl would do nothing, so the mode is stored
                    // and the container reloaded directly; otherwise setSpMode handles it.
                    if (pageCount < 2) {
                        if (mContainer != null) {
                            SpHelper.setSpMode(target);
                            mContainer.setSpMode(target);
                            mContainer.jumpPageIndexForSpMode(pageIndex);
                        }
                    } else {
                        setSpMode(target);
                    }
                    int picMode = b ? 1 : 0;
                    DataSourceUtil.setPicMode(picMode);
                    createPageMore(b ? "7" : "8");
                }
            });

            // Reporting requires login and a bound phone. Guests log in through BACK_JUBAO, so the
            // report opens after a successful login.
            vSettingDialog.setJuBaoClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    vSettingDialog.dismiss();

                    createPageMore("6");
                    if (!UserHelper.isLogin())//举报跳登陆带回调的界面
                        launchLoginAndRegistPlugin(BACK_JUBAO);
                    else {//绑定手机后才可以举报
                        if (UserHelper.getPhoneAuth()) {
                            String url = buildJuBaoUrl();
                            CommBrowserActivity.invoke(getActivity(), url);
                        } else {
                            UserHelper.invokeBindPhone();

                        }
                    }

                }
            });

        }
        if (!vSettingDialog.isShowing()) {
            vSettingDialog.show();
        }
    }

    /**
     * Reads the stored font and picture modes and shows whether the topic is a favourite. It then
     * hands the topic id, origin flag, only-author flag and modes to the container's URL builder.
     */
    private void initData() {
        mFontSizeMode = getFontSize();
        mSpMode = getSpMode();
        if (ClubFavoriteDb.getInstance().isFavoriteExist(5, topicPageId)) {
            mFavoritorView.setSelected(true);
        } else {
            mFavoritorView.setSelected(false);
        }
        // 初始化参数
        mContainer.initUrlParams(topicPageId, IS_FROM_TOPICLIST, mOnlyLook, mFontSizeMode, mSpMode);

    }

    /**
     * Sends night mode to every WebView in the flipper, not only the current one.
     */
    private void setCacheViewNightMode(int mode) {
        for (int i = 0, size = mContainer.flipper.getChildCount(); i < size; i++) {
            AHBaseWebView webview = (AHBaseWebView) mContainer.flipper.getChildAt(i);
            if (webview != null) {
                this.setNightModeForPage(getActivity(), webview, mode);
            }
        }
    }


    /**
     * Stores picture mode, applies it to the container and reloads the current page when there is
     * more than one page.
     */
    private void setSpMode(int spMode) {
        SpHelper.setSpMode(spMode);
        mContainer.setSpMode(spMode);
        this.initJumpWebViewUrl(pageIndex);
    }

    /**
     * Switching mode restarts at page 1. mIsFirst is set so the next payload is parsed again for
     * the new reply count and pages, and a toast appears only when isNeedTip is true and an
     * activity is attached.
     */
    private void setOnlyLookMode(int mode, boolean isNeedTip) {
        mOnlyLook = mode;
        mContainer.setIsOwner(mode);
        mIsFirst = true;
        pageIndex = 1;
        this.initWebViewUrl(pageIndex);
        mContainer.setCurPageIndex(pageIndex);
        Activity activity = getActivity();
        if (mOnlyLookView != null) {
            if (mode == 1) {
                mOnlyLookView.setSelected(true);
                if (activity != null && isNeedTip) {
                    AHCustomToast.makeTextShow(getActivity(), 0, "只看楼主");
                }
            } else {
                mOnlyLookView.setSelected(false);
                if (activity != null && isNeedTip) {
                    AHCustomToast.makeTextShow(getActivity(), 0, "取消只看楼主");
                }
            }
        }
    }

    /**
     * 初始化WebView 时调用
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView(AHBaseWebView webview) {
        // Each WebView gets scripts, cookies, both clients, the accessor interface and the bridge
        // methods. The cookie is set for the URL of the current pageIndex.
        webview.getSettings().setJavaScriptEnabled(true);
        setWebCookie();
        // Caching is switched off below API 11.
        if (Build.VERSION.SDK_INT < 11) {
            webview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        }

        webview.setWebViewClient(new SampleWebViewClient(getActivity(), webview));
        // The same chrome client, built around mVideoFullView, is registered with the WebView and
        // with AHBaseWebView's own setter.
        WebChromeClient chromeClient = new SampleWebViewChromeClient(getActivity(), mVideoFullView);
        webview.setWebChromeClient(chromeClient);
        webview.setChromeClient(chromeClient);
        // Exposes ClsAccessor to page scripts as accessor. Interface methods run off the main
        // thread, which is why setValue and changeValue post their work to mHandler.
        webview.addJavascriptInterface(new TopicPageFragment.ClsAccessor(), "accessor");
        // opennativepage opens the given URL scheme. For relatedTopicRecommend, the scheme first
        // goes through SchemeUtil.handleUrl and the click is recorded.
        webview.bindProtocolMethod("opennativepage", new AHJsBridgeWebViewClient.Method() {
            public void execute(Object param, AHJsBridgeWebViewClient.Callback callback) {
                try {
                    JSONObject jObj = (JSONObject) param;
                    String methodType = jObj.optString("methodType");
                    String urlScheme = jObj.optString("urlScheme");

                    if (methodType.equals("relatedTopicRecommend")) {
                        String clickIndex = jObj.optString("clickIndex");
                        String clickPageid = jObj.optString("clickPageid");
                        urlScheme = SchemeUtil.handleUrl(urlScheme);
                        RecordTuijianClickPV(clickIndex, clickPageid);
                    }
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(urlScheme));
                    IntentHelper.startActivity(activity, intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // fliprecordpv records an article_read_end_anchor event with type 10 for this topic.
        webview.bindProtocolMethod("fliprecordpv", new AHJsBridgeWebViewClient.Method() {

            public void execute(Object data, AHJsBridgeWebViewClient.Callback callback) {
                creataPvParams4WebViewFlip(10,
                        TopicPageFragment.this.topic.getTopicId(), TopicPageFragment.this.topic.getPvid());
            }
        });
        // clickTag opens the tag topic list with the given tag id and name.
        webview.bindProtocolMethod("clickTag", new AHJsBridgeWebViewClient.Method() {

            public void execute(Object param, AHJsBridgeWebViewClient.Callback callback) {
                try {
                    JSONObject jObj = (JSONObject) param;
                    String tagId = jObj.optString("tagId");
                    String tagName = jObj.optString("tagName");
                    Intent intent = new Intent(getActivity(), TagTopicListActivity.class);
                    intent.putExtra("tagId", tagId);
                    intent.putExtra("tagName", tagName);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Shows the back-to-top button only on page 1, once the view is scrolled beyond
        // trebleHeightPixels. The button bounces in by scale over 700 ms and stays disabled until
        // the animation ends.
        webview.setWebviewscrolllistener(new AHBaseWebView.WebViewScrollListener() {

            public void topDistance(int distance) {
                //只在第一页显示回到顶部按钮
                if (pageIndex > 1) {
                    mTopButton.setVisibility(View.GONE);
                } else {
                    if (distance >= trebleHeightPixels) {//距离顶部 大于三倍的屏幕高度
                        if (mTopButton.getVisibility() != View.VISIBLE) {
                            mTopButton.setVisibility(View.VISIBLE);
                            // The property name is empty, so the scaling comes from the update
                            // listener below.
                            ObjectAnimator animator = ObjectAnimator.ofFloat(mTopButton, "",
                                    new float[]{0F, 1.0F})
                                    .setDuration(700);
                            animator.setInterpolator(new BounceInterpolator());
                            animator.start();
                            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                                @Override
                                public void onAnimationUpdate(ValueAnimator animation) {
                                    float cVal = (Float) animation.getAnimatedValue();
                                    mTopButton.setScaleX(cVal);
                                    mTopButton.setScaleY(cVal);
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
                        if (mTopButton.getVisibility() != View.GONE)
                            mTopButton.setVisibility(View.GONE);

                    }

                }

            }
        });


    }

    /**
     * Prepares cookies before pages load. These are a newsinfo cookie with client, mode, screen,
     * device, network and location fields, a pcpopclub cookie with the user token (empty for
     * guests), and app_* cookies plus an app_sign signature over them. newsinfo and pcpopclub
     * expire after 3600 seconds.
     */
    public void setWebCookie() {
        String url = mContainer.getUrl(pageIndex);
        if (getActivity() != null) {
            // The cookie sync manager is created only when an activity is available.
            CookieSyncManager.createInstance(getActivity());
        }
        CookieSyncManager.getInstance();
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        String key = "";
        String cookie;
        // Placeholders fill in this order: client version, picture mode, night mode, font size
        // (always 0), screen scale, device id, token, network, provider, subscriber id, longitude,
        // latitude and user id (empty for guests).
        String newsInfoFormat = "newsinfo=\"{\"appid\":2,\"pm\":2,\"version\":\"%s\",\"smallpicmodule\":%s,\"nightmodule\":%s,\"fountsize\":%s,\"screenwidth\":%s, \"deviceid\":\"%s\",\"au\":\"%s\",\"network\":\"%s\",\"netprovider\":\"%s\",\"imsi\":\"%s\",\"lng\":\"%s\",\"lat\":\"%s\",\"userid\":\"%s\"}\"; domain=clubsite.example";
        User user = UserHelper.getUser();
        if (user == null) {
            cookie = String.format(newsInfoFormat,
                    AHClientConfig.getInstance().getAhClientVersion(), SpHelper.getSpMode(),
                    mDayNightMode, 0,
                    PhoneHelper.getPhoneScreenScale(getActivity()), PhoneHelper.getIMEI(), getUserAu(),
                    PhoneHelper.getNetWorkMode(), PhoneHelper.getNetProvider(), PhoneHelper.getIMSI(),
                    SpHelper.getLocalLo(), SpHelper.getLocalLa(), "");
        } else {
            cookie = String.format(newsInfoFormat,
                    AHClientConfig.getInstance().getAhClientVersion(), SpHelper.getSpMode(),
                    mDayNightMode, 0,
                    PhoneHelper.getPhoneScreenScale(getActivity()), PhoneHelper.getIMEI(), getUserAu(),
                    PhoneHelper.getNetWorkMode(), PhoneHelper.getNetProvider(), PhoneHelper.getIMSI(),
                    SpHelper.getLocalLo(), SpHelper.getLocalLa(), UserHelper.getUser().getUserId());
            key = UserHelper.getUser().getUserToken();
        }
        // These cookies are set against the current page URL; the app_* ones below use the cookie
        // domain instead.
        cookieManager.setCookie(url, SpHelper.getClubUserShow());
        cookieManager.setCookie(url, cookie + ";Max-Age=3600;Domain=.clubsite.example;Path=/");
        String pcpopclubCookie = "pcpopclub=".concat(key);
        cookieManager.setCookie(url, pcpopclubCookie + ";Max-Age=3600;Domain=.clubsite.example;Path=/");
        String userIdStr = UserHelper.getUser() == null ? "" : String.valueOf(UserHelper.getUser().getUserId());
        // 待签名内容，参数按名称顺序拼接
        StringBuffer signContent = new StringBuffer();
        // The signed text concatenates each name with its value in the listed order. The model and
        // system version are URL-encoded exactly as in their app_* cookies.
        try {
            signContent.append("app_deviceid").append(PhoneHelper.getIMEI())
                    .append("app_devicename").append(URLEncoder.encode(Build.MODEL, "utf-8"))
                    .append("app_key").append("your_app_key")
                    .append("app_platformandroid")
                    .append("app_sysver").append(URLEncoder.encode(Build.VERSION.RELEASE, "utf-8"))
                    .append("app_userid").append(userIdStr)
                    .append("app_ver").append(AHClientConfig.getInstance().getAhClientVersion());
            cookieManager.setCookie(".clubsite.example", "app_userid=" + userIdStr);
            cookieManager.setCookie(".clubsite.example", "app_key=your_app_key");
            cookieManager.setCookie(".clubsite.example", "app_platform=android");
            cookieManager.setCookie(".clubsite.example", "app_ver=" + AHClientConfig.getInstance().getAhClientVersion());
            cookieManager.setCookie(".clubsite.example", "app_deviceid=" + PhoneHelper.getIMEI());
            cookieManager.setCookie(".clubsite.example",
                    "app_sysver=" + URLEncoder.encode(Build.VERSION.RELEASE, "utf-8"));
            cookieManager.setCookie(".clubsite.example", "app_devicename=" + URLEncoder.encode(Build.MODEL, "utf-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // The signature of the concatenated text is stored as app_sign next to the other app_*
        // cookies.
        String sign = SignHelper.getStringSign(signContent.toString());
        cookieManager.setCookie(".clubsite.example", "app_sign=" + sign);
        cookieManager.setCookie(".clubsite.example", cookie);
    }

    /**
     * Reads the video id and session id from the first two key=value pieces of the schema, so
     * "vid=12&sid=ab" gives video 12 and session ab. A schema without & is ignored.
     */
    private void playVideo(String videoSchema) {
        if (!TextUtils.isEmpty(videoSchema) && videoSchema.contains("&")) {
            String[] videoSchemaStr = videoSchema.split("&");
            if (isAdded() && !TextUtils.isEmpty(videoSchemaStr[0]) && videoSchemaStr[0].contains("=")) {
                String videoId = videoSchemaStr[0].split("=")[1];
                String sessionId = "";
                if (!TextUtils.isEmpty(videoSchemaStr[1]) && videoSchemaStr[1].contains("=")) {
                    sessionId = videoSchemaStr[1].split("=")[1];
                }
                FullScreenVideoPlayUtil.startVideoFullScreenPlay(getActivity(), "",
                        TextUtils.isEmpty(videoId) ? "" : videoId, VIDEO_PLAY_FROM, sessionId, "", "" + topicPageId);
            }
        }
    }

    /**
     * Intercepts navigation inside the topic WebViews and turns custom URLs into native actions.
     * It also tracks load success to enable controls, show errors and restore scroll.
     */
    private class SampleWebViewClient extends AHBaseWebView.AHWebViewClient {
        private static final int UNSET_LAYOUT = 0;
        private static final int MATCH_LAYOUT = 1;
        private static final int WRAP_LAYOUT = 2;
        private static final int SINA_WEIBO_TYPE = 1;
        private static final int WEIXIN_CICRL_TYPE = 2;
        private static final int WEIXIN_TYPE = 3;
        /**
         * Ensures the view's layout params are switched to full width and wrapped height only once
         * per client.
         */
        private int isFullLayout = UNSET_LAYOUT;

        public SampleWebViewClient(Context context, WebView webview) {
            super(context, webview);
            // The inherited error layout is shown without a loading animation.
            mErrorLayout.setNoLoadingAnim(true);
        }

        /**
         * 处理页面内的自定义协议跳转
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String inUrl) {

            // URLs are percent-decoded before matching; if decoding fails, the raw URL is matched
            // instead.
            String url = inUrl;
            try {
                url = URLDecoder.decode(inUrl, "UTF-8");
                LogUtil.v("url", url);
                // Error pages are not shown. The view is stopped and cleared, and the error URL is
                // loaded again through mHandler.
                if (url.toLowerCase().contains("error.htm")) {
                    view.stopLoading();
                    view.clearView();
                    Message msg = mHandler.obtainMessage();
                    msg.obj = url;
                    msg.what = ERROR_URL_REQUEST;
                    mHandler.sendMessage(msg);
                    return true;
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            LogUtil.d("TopicActivity", "shouldOverrideUrlLoading : url = " + url);

            if (url.contains("pvstatistics")) {
                String[] contentPrams = url.split(":");
                if (contentPrams.length > 1) {
                    String[] typePrams = contentPrams[1].split("\u32a3");
                    mTopicType = typePrams[0];
                    if (!isSendPV) {
                        flipPagePv();
                        isSendPV = true;
                    }
                }
                return true;
            }
            // tel: and geo: links go to the base client.
            if (url.contains("tel:") || url.contains("geo:")) {
                return super.shouldOverrideUrlLoading(view, url);
            }
            String[] msg = url.split("\u32a3");
            if (msg.length > 1) {
                if (msg[0].equals("actionfrom:Topic")) {
                    // actionfrom:Topic fields are reply id, replier name and floor, and an
                    // unparsable floor becomes 0. The floor becomes the draft key and the
                    // container floor before the reply dialog opens.
                    mReplyID = msg[1];
                    mReplyNameFromPage = msg[2];
                    try {
                        mReplyFloor = Integer.parseInt(msg[3]);
                    } catch (Exception e) {
                        mReplyFloor = 0;
                    }
                    targetReplyId = mReplyID;
                    mIsHost = false;
                    mName = mReplyNameFromPage;
                    mfloor = mReplyFloor;
                    mContainer.setFloor(mfloor);
                    publish(targetReplyId);
                    return true;
                } else if (msg[0].equals("actionfrom:browser")) {
                    PluginUtil.launchCommonBrowser(getActivity(), msg[1], "", "");
                    return true;
                } else if (msg[0].equals("actionfrom:advert")) {
                    PluginUtil.launchCommonBrowser(getActivity(), msg[1], "", "");
                    return true;
                } else if (msg[0].equals("actionfrom:appbrowser")) {
                    Uri apkUri = Uri.parse(msg[1]);
                    Intent returnIt = new Intent(Intent.ACTION_VIEW, apkUri);
                    getActivity().startActivity(returnIt);
                    return true;
                } else if (msg[0].equals("actionfrom:user")) {
                    // actionfrom:user opens a profile. The current user's own profile is opened
                    // without the author id, which is passed for anyone else.
                    int userid = NumberFormatUtil.parseInt(msg[1], 0);
                    String userName = TextUtils.isEmpty(msg[2]) ? "" : msg[2];
                    int authorid = 0;
                    if (msg.length >= 4) {
                        authorid = NumberFormatUtil.parseInt(msg[3], 0);
                    }
                    if (UserHelper.getUser() != null && userid == UserHelper.getUser().getUserId()) {// 本人
                        PluginUtil.viewUserDetailInfo(getActivity(), String.valueOf(userid), userName, "2");
                    } else {// 不是本人
                        PluginUtil.viewUserDetailInfo(getActivity(), String.valueOf(userid), userName, "2", authorid);
                    }
                    return true;
                } else if (msg[0].equals("actionfrom:apptuiguang")) {
                    PluginUtil.launchCommonBrowser(getActivity(), msg[1], "", "");
                    return true;
                } else if (msg[0].equals("callplayer:")) {
                    // Video playback pauses page-view tracking on fragment and activity; onResume
                    // turns it back on.
                    setPvEnabled(false);
                    activity.setPvEnabled(false);
                    FullScreenVideoPlayUtil.startVideoFullScreenPlay(getActivity(), msg[1], "", VIDEO_PLAY_FROM, "", "", "" + topicPageId);
                    UmsAnalytics.postEventWithParams("club_topic_page_video_topic_play", generatePVEventForVideoPlay(topic.getTopicId()));
                    return true;
                } else if (msg[0].equals("actionfrom:clubTarget")) {
                    // clubTarget expects id:type:name. For type "a", the forum suffix is appended
                    // to the name before the topic list opens.
                    String[] params = msg[1].split(":");
                    if (params.length == 3) {
                        ClubEntity ce = new ClubEntity();
                        ce.setBbsId(Integer.parseInt(params[0]));
                        String bbsType = params[1];
                        ce.setBbsType(bbsType);
                        if (!TextUtils.isEmpty(bbsType) && bbsType.equals("a") && (!bbsType.contains("论坛"))) {
                            StringBuffer sbff = new StringBuffer();
                            sbff.append(params[2]);
                            sbff.append("论坛");
                            ce.setBbsName(sbff.toString());
                        } else {
                            ce.setBbsName(params[2]);
                        }

                        Intent mIntent = new Intent(getActivity(), TopicListActivity.class);
                        mIntent.putExtra("isFromAppInner", true);
                        mIntent.putExtra("M_FROM_TOPICLIST_KEY", 1);
                        mIntent.putExtra("clubinfo", ce);
                        startActivity(mIntent);
                        creataPvParams4ClubEntrance();
                    }
                    return true;
                } else if (msg[0].contains("actionfrom:topicjump")) {
                    // topicjump needs both page and floor. In only-author mode it first returns to
                    // all floors and restores the all-floors reply count, so the paging arithmetic
                    // matches.
                    if (msg.length == 3) {
                        int pageIndex = Integer.parseInt(msg[1]);
                        int floor = Integer.parseInt(msg[2]);
                        if ((mOnlyLook == 1) && (mOnlyLookView != null) && (mContainer != null)) {
                            mOnlyLookView.setSelected(false);
                            mOnlyLook = 0;
                            mContainer.setIsOwner(mOnlyLook);
                            initWebViewUrl(pageIndex);
                            replyCount = mLookAllReplayCount;
                            topicJump(floor, pageIndex);
                        } else {
                            topicJump(floor, pageIndex);
                        }
                    }
                    return true;
                } else if (msg[0].equals("actionfrom:onclicksignup")) {
                    UmsAnalytics.postEventWithParams("club_signup_posts",
                            generatePVEventForSignup(userId, topic.getTopicId()));
                    PluginUtil.launchCommonBrowser(getActivity(), msg[1], "", "");
                    return true;
                }

            } else {
                // Links without the separator are matched by marker text: a direct video URL, a
                // topic image, a reply image, or the appevent refresh.
                if (url.toLowerCase().contains("targetvidoeplayurl:")) {
                    String vidoePlayUrl = url
                            .substring("targetvidoeplayurl:".length());
                    FullScreenVideoPlayUtil.startVideoFullScreenPlay(getActivity(),
                            vidoePlayUrl, "", VIDEO_PLAY_FROM, "", "", "" + topicPageId);
                    return true;
                }
                if (url.toLowerCase().contains("targetimg:")) {
                    // For topic images, the image URL is the lower-cased remainder, while the url
                    // extra keeps the original case after the first colon.
                    String urlpic = url.toLowerCase().replace("targetimg:", "");

                    Intent intent = new Intent(getActivity(), PictureContentActivity.class);
                    intent.putExtra("id", TopicPageFragment.this.topicPageId);
                    intent.putExtra("title", mTitle);
                    intent.putExtra("url", url.substring(url.indexOf(":") + 1));
                    intent.putExtra("o", mOnlyLook);
                    intent.putExtra("shareUrl", shareUrl);
                    intent.putExtra("imageUrl", urlpic);
                    intent.putExtra("fromType", 101);
                    getActivity().startActivity(intent);
                    return true;
                } else if (url.toLowerCase().contains("replyimg:")) {
                    String urlpic = url.replace("replyimg:", "");

                    Intent intent = new Intent(getActivity(), PictureContentActivity.class);
                    intent.putExtra("id", TopicPageFragment.this.topicPageId);
                    intent.putExtra("shareUrl", shareUrl);
                    intent.putExtra("imageUrl", urlpic);
                    intent.putExtra("fromType", 102);
                    getActivity().startActivity(intent);
                    return true;
                } else if (url.startsWith("appevent:")) {
                    // appevent:refresh stops the view and reloads the current page through
                    // mHandler; other appevent values are consumed without action.
                    String refresh = url.replace("appevent:", "");
                    if (refresh.equals("refresh")) {
                        view.stopLoading();
                        view.clearView();
                        mHandler.sendEmptyMessage(ERROR_REFRESH_URL_REQUEST);
                    }
                    return true;
                }
            }

            // Remaining URLs without a query go to the base client. Those with one are matched on
            // the part before ?, and an unmatched one is still reported as handled.
            if (!url.contains("?")) {
                return super.shouldOverrideUrlLoading(view, url);
            }
            String[] hrefInfo = url.split("\\?");
            // requestclientlogin takes its callback from callback=name, defaulting to onlogin.
            // Guests log in first, and the callback then runs from onActivityResult.
            if (hrefInfo[0].contains("actionfrom:requestclientlogin")) {
                if (hrefInfo.length >= 2) {
                    String[] callback = hrefInfo[1].split("=");
                    callbackName = callback.length > 1 ? callback[1] : "onlogin";
                    if (!UserHelper.isLogin()) {
                        launchLoginAndRegistPlugin(ISLOGIN_FOR_PRAISE);
                    } else {
                        callBack4Praise(callbackName);
                    }
                }
                return true;
            } else if (hrefInfo[0].contains("actionfrom:requestclientanswer")) {
                if (hrefInfo.length >= 2) {
                    // Parameters are read by position: callback, then reply id, then member id.
                    // Missing ones leave replyid and r_memberid at their previous values.
                    String[] parameters = hrefInfo[1].split("&");
                    String[] callback = parameters[0].split("=");
                    callbackName = callback.length > 1 ? callback[1] : "onlogin";
                    if (parameters.length > 1) {
                        String[] replyidParam = parameters[1].split("=");
                        if (replyidParam.length > 1)
                            replyid = replyidParam[1];
                    }
                    if (parameters.length > 2) {
                        String[] memberidParam = parameters[2].split("=");
                        if (memberidParam.length > 1)
                            r_memberid = memberidParam[1];
                    }
                    if (!UserHelper.isLogin()) {
                        PluginUtil.launchLogin(getActivity());
                    } else {
                        callBackAnswer(callbackName, r_memberid, replyid);
                    }
                }
                return true;
            } else if (hrefInfo[0].contains("actionfrom:usefulCountAdd")) {
                if (hrefInfo.length >= 2) {
                    String[] parameters = hrefInfo[1].split("&");
                    // usefulCountAdd uses the fixed callback helpcount, with the same positional
                    // reply and member ids.
                    callbackName = "helpcount";
                    if (parameters.length > 1) {
                        String[] replyidParam = parameters[1].split("=");
                        if (replyidParam.length > 1)
                            replyid = replyidParam[1];
                    }
                    if (parameters.length > 2) {
                        String[] memberidParam = parameters[2].split("=");
                        if (memberidParam.length > 1)
                            r_memberid = memberidParam[1];
                    }
                    if (!UserHelper.isLogin()) {
                        PluginUtil.launchLogin(getActivity());
                    } else {
                        callBackAnswer(callbackName, r_memberid, replyid);
                    }
                }
                return true;
            } else if (hrefInfo[0].contains("actionfrom:requestclientuseful")) {
                // requestclientuseful only stores the callback and sends guests to log in.
                if (hrefInfo.length >= 2) {
                    String[] callback = hrefInfo[1].split("=");
                    callbackName = callback.length > 1 ? callback[1] : "onlogin";
                    if (!UserHelper.isLogin()) {
                        launchLoginAndRegistPlugin(ISLOGIN_FOR_PRAISE);
                    }
                }
                return true;
            } else if (hrefInfo[0].contains("actionfrom:solvetrue")) {
                // After an accepted answer, both neighbouring pages are reloaded.
                AHCustomToast.makeTextShow(getActivity(), 0, "采纳答案成功");
                loadPrePage(pageIndex);
                loadNextPage(pageIndex);
                return true;
            } else if (hrefInfo[0].contains("actionfrom:solvefalse")) {
                AHCustomToast.makeTextShow(getActivity(), 0, "采纳答案失败");
                return true;
            } else if (hrefInfo[0].contains("actionfrom:openseriessummary")) {
                // Series links need both values non-empty; otherwise they are consumed without
                // action.
                String[] values = parseArrayData(hrefInfo[1]);
                if (values.length >= 2) {
                    if (TextUtils.isEmpty(values[0]) || TextUtils.isEmpty(values[1])) {// 车系id为空
                        return true;
                    }
                    PluginUtil.launchSeriesMainActivty(getActivity(), values[0], values[1]);
                }
            } else if (hrefInfo[0].contains("actionfrom:openspecparam")) {
                String[] values = parseArrayData(hrefInfo[1]);
                if (values.length >= 2) {
                    PluginUtil.launchSpecConfigActivty(getActivity(), values[0], "", String.valueOf(0), "");
                }
            } else if (hrefInfo[0].contains("actionfrom:openseriesalibi")) {
                String[] values = parseArrayData(hrefInfo[1]);
                if (values.length >= 2) {
                    if (TextUtils.isEmpty(values[0]) || TextUtils.isEmpty(values[1])) {// 车系id为空
                        return true;
                    }
                    PluginUtil.launchSeriesMainActivty(getActivity(), values[0], values[1]);
                }
            } else if (hrefInfo[0].contains("actionfrom:signup")) {
                // Guests record a sign-up event with user 0 before logging in; logged-in users get
                // the callback at once.
                if (hrefInfo.length >= 2) {
                    String[] callback = hrefInfo[1].split("=");
                    callbackName = callback.length > 1 ? callback[1] : "onlogin";
                    if (!UserHelper.isLogin()) {
                        UmsAnalytics.postEventWithParams("club_signup_posts",
                                generatePVEventForSignup(0, topic.getTopicId()));
                        launchLoginAndRegistPlugin(ISLOGIN_FOR_SIGNUP);
                    }
                    else {
                        callBackSignup(callbackName);
                    }
                }
                return true;
            } else if (hrefInfo[0].contains("actionfrom:openspecprice")) {
                // The ask-price event is posted before the values are checked; the inquiry screen
                // opens only with at least three values.
                UmsAnalytics.postEventWithUserIdParams("market_clue_askprice_club_detail");
                String[] values = parseArrayData(hrefInfo[1]);
                if (values.length >= 3) {
                    PluginUtil.launchSaleInquirActivty(getActivity(), values[0], "", values[1],
                            values[2], "", String.valueOf(2));
                    recordPV_AskPrice();
                }
                return true;
            } else if (hrefInfo[0].contains("autohome://share")) {
                // share=N chooses the target. SINA_WEIBO_TYPE uses share type 0 and go 5,
                // WEIXIN_CICRL_TYPE uses 3 and go 2, and WEIXIN_TYPE uses 2 and go 1. The
                // selection event is posted for any N.
                if (hrefInfo.length >= 2) {
                    mShareEventEntity = new ShareEventEntity();
                    mShareEventEntity.objecttypeid = 31;
                    mShareEventEntity.objectid = TopicPageFragment.this.topicPageId;
                    mShareEventEntity.seriesid = "";
                    mShareEventEntity.specid = "";
                    int type = Integer.parseInt((hrefInfo[1].split("="))[1]);
                    switch (type) {
                        case SINA_WEIBO_TYPE:
                            mShareEventEntity.sharetype = 0;
                            String shareUrl1 = setShareUrl(5);
                            shareToSina(shareUrl1);
                            break;
                        case WEIXIN_CICRL_TYPE:
                            String shareUrl2 = setShareUrl(2);
                            shareToWXCircle(shareUrl2);
                            mShareEventEntity.sharetype = 3;
                            break;
                        case WEIXIN_TYPE:
                            String shareUrl3 = setShareUrl(1);
                            shareToWechat(shareUrl3);
                            mShareEventEntity.sharetype = 2;
                            break;
                        default:
                            break;
                    }
                    RecordShareSelectedPV(mShareEventEntity.objecttypeid, topicPageId, "", "", mShareEventEntity.sharetype);
                }
            } else if (hrefInfo[0].contains("autohome://clubdetailvideo")) {
                // Video links need the fragment added and a network. On mobile data a confirmation
                // appears until the user accepts once; after that, DataCache.isAllowPlay skips it
                // for later videos.
                if (!isAdded()) {
                    return true;
                }
                if (!NetUtil.CheckNetState()) {
                    AHCustomToast.makeTextShow(getActivity(), 0,
                            getActivity().getResources().getString(R.string.network_error_info));
                    return true;
                }
                if (hrefInfo.length >= 2) {
                    final String videoSchema = hrefInfo[1];
                    if (NetUtil.isMobile()) {
                        if (!DataCache.isAllowPlay) {
                            final AHCustomDialog mCustomDialog = new AHCustomDialog(getActivity());
                            mCustomDialog.setTitle(getResources().getString(R.string.dialog_title_hint));
                            mCustomDialog.setMessage(getResources().getString(R.string.mobile_network_tip));
                            mCustomDialog.setOkBtnOnClickListener(getString(R.string.comfirm), new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    playVideo(videoSchema);
                                    mCustomDialog.dismiss();
                                    DataCache.isAllowPlay = true;
                                }
                            });

                            mCustomDialog.setCancelBtnOnClickListener(getString(R.string.cancle), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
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
            // Query URLs that reach this point stay inside the app, whether or not a branch acted
            // on them.
            return true;
        }

        /**
         * Each share helper sends the title, the logo image and the signed jump URL, with this
         * fragment as the result listener.
         */
        private void shareToSina(String share_url) {
            ThirdController.getInstance().directShareToSinaWB(activity, shareTitle,
                    generateImage(shareImageLogoUrl), share_url, TopicPageFragment.this);
        }

        private void shareToWXCircle(String share_url) {
            ThirdController.getInstance().directShareToWXCircle(activity, shareTitle,
                    shareTitle, generateImage(shareImageLogoUrl), share_url, TopicPageFragment.this);
        }

        private void shareToWechat(String share_url) {
            ThirdController.getInstance().directShareToWX(activity, shareTitle,
                    shareTitle, generateImage(shareImageLogoUrl), share_url, TopicPageFragment.this);
        }

        /**
         * Builds the share jump URL from go, cont and the encoded shareUrl. When a signature is
         * returned, its last 8 characters are appended as s.
         */
        private String setShareUrl(int go) {
            StringBuffer sb = new StringBuffer();
            sb.append("http://comm.app.clubsite.example/comm_v1.0.0/static/sharejump.aspx?p=1&pm=2");
            sb.append("&go=" + go);
            sb.append("&cont=4");
            try {
                if (!TextUtils.isEmpty(shareUrl)) {
                    sb.append("&ourl=" + URLEncoder.encode(shareUrl, "UTF-8"));
                }
            } catch (UnsupportedEncodingException e1) {
                e1.printStackTrace();
            }
            String sign = StringUtil.addSign(sb.toString());
            if (!TextUtils.isEmpty(sign)) {
                sign = sign.substring(sign.length() - 8, sign.length());
                sb.append("&s=" + sign);
            }
            return sb.toString();
        }

        /**
         * Picks the share image in order: the cached file for the logo URL, then the remote URL
         * when online, then the bundled logo. An empty URL uses the bundled logo.
         */
        private UMImage generateImage(String share_LogoUrl) {

            LogUtil.d("TopicPageFragment", "generateImage");
            UMImage mUMImage = null;
            if (!TextUtils.isEmpty(share_LogoUrl)) {
                File bitmapFile = FileUtil.getBitmapFile(share_LogoUrl);
                if (bitmapFile != null && bitmapFile.exists()) {
                    mUMImage = new UMImage(activity, bitmapFile);
                } else if (com.calbedor.commonlib.tools.NetUtil.CheckNetState(activity)) { // 网络图片
                    mUMImage = new UMImage(activity, share_LogoUrl);
                } else {
                    mUMImage = new UMImage(activity, R.drawable.logo_180_180);
                }
            } else {
                // 默认图片
                mUMImage = new UMImage(activity, R.drawable.logo_180_180);
            }
            return mUMImage;
        }

        private void recordPV_AskPrice() {// 询底价
            ClubUmsParam param = new ClubUmsParam();
            param.put("userid", UmsAnalytics.getUserId() + "", 1);
            UmsAnalytics.postEventWithParams("market_clue_askprice_club_detail", param);
        }

        /**
         * Clears the error flag before reloading, so the next finish can count as a success.
         */
        @Override
        protected void reloadData() {
            this.isError = false;
            super.reloadData();
        }

        /**
         * Sets pageFinish to false, so after the first payload has arrived, favourite and share
         * stay disabled until this load finishes.
         */
        @Override
        public void onPageStarted(WebView view, String url, Bitmap bm) {
            if (mHasCalledOnDestroy) {
                return;
            }
            pageFinish = false;
            setUIEnable();
            super.onPageStarted(view, url, bm);
            if (!isError) {
                if (isFullLayout != WRAP_LAYOUT) {
                    isFullLayout = WRAP_LAYOUT;
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    view.setLayoutParams(params);
                }
            }
        }

        /**
         * A successful finish enables the title actions, favourite, share and page selector, hides
         * the loading layout and asks for topic statistics. An errored load shows the error layout
         * as type 1 instead.
         */
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            if (mHasCalledOnDestroy) {
                return;
            }
            if (!isError) {
                titleBar.getRightIconView1().setEnabled(true);
                titleBar.getRightIconView2().setEnabled(true);
                mFavoritorView.setEnabled(true);
                club_share.setEnabled(true);
                club_share.setSelected(false);
                centeredExpandView.getStatusView().setImageResource(R.drawable.club_arrow_down);
                centeredExpandView.setStatusImageResource(R.drawable.club_arrow_down, R.drawable.club_arrow_up);
                centeredExpandView.setEnabled(true);
                pageFinish = true;
                requestContentType();
                setUIEnable();
                mFirstErrorLayout.setVisibility(View.GONE);
                // An entry from FROM_OTHER_INFO opens the main-floor reply dialog on the first
                // successful finish only.
                if (isFromOtherInfo){
                    isFromOtherInfo = false;
                    publishMainFloor();
                }
                LogUtil.e("TopicPageFragment", "!!!!!!!!onPageFinished!!!!!!!!!mFirstErrorLayout.setVisibility(View.GONE)");

                // Restores scroll for views that gotoFloor marked, and resends the display mode
                // with night mode 0.
                if (view instanceof AHTopicWebView) {
                    AHTopicWebView topicWebView = (AHTopicWebView) view;
                    boolean isLastScrollY = topicWebView.getIsLastScrollY();
                    if (isLastScrollY) {
                        checkCurrentHeight(topicWebView);
                    }
                    setNightModeForPage(getActivity(), view, 0);
                }
            } else {
                mFirstErrorLayout.setVisibility(View.VISIBLE);
                mFirstErrorLayout.setErrorType(1);
            }
        }

        /**
         * Errors blank the document through a script. Unless teardown has started, they then mark
         * the error and disable the title actions, favourite and share.
         */
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

            super.onReceivedError(view, errorCode, description, failingUrl);
            view.loadUrl("javascript:document.open();document.close();");
            if (mHasCalledOnDestroy) {
                return;
            }
            isError = true;
            pageFinish = false;
            titleBar.getRightIconView1().setEnabled(false);
            titleBar.getRightIconView2().setEnabled(false);
            mFavoritorView.setEnabled(false);
            club_share.setEnabled(false);
        }

        @SuppressLint("NewApi")
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            return super.shouldInterceptRequest(view, url);
        }

    }

    /**
     * Chrome client that hides the loading layout early, loads the advert script once for page 1,
     * and keeps preloaded neighbours in step when they finish.
     */
    private class SampleWebViewChromeClient extends AHBaseWebView.MyWebViewChromeClient {

        public SampleWebViewChromeClient(Activity activity, FrameLayout frameLayout) {
            super(activity, frameLayout);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            if (mHasCalledOnDestroy) {
                return;
            }
            // The loading layout is hidden at 30% only when a network is available, and only once.
            if (newProgress >= 30 && !isShow) {
                isShow = true;
                if (NetUtil.CheckNetState()) {
                    mFirstErrorLayout.setVisibility(View.GONE);
                }
            }
            // At 100% on page 1, the advert script loads after 500 ms and the jump URL is passed
            // to callSuperDriverAdvert as a quoted JavaScript string literal.
            if (newProgress >= 100 && !isAdvertLoaded && pageIndex == 1) {
                isAdvertLoaded = true;
                final AHTopicWebView webview = mContainer.getCurrentView();
                if (webview != null && mHandler != null) {
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            AdvertWebViewBindMethod.loadAdvertJs(webview);
                        }
                    }, 500);
                    if (!TextUtils.isEmpty(mJumpUrl) && webview != null) {
                        String quotedJumpUrl = JSONObject.quote(mJumpUrl).replace("%", "\\u0025");
                        webview.loadUrl("javascript:callSuperDriverAdvert(" + quotedJumpUrl + ")");
                    }
                }
            }
            // Views are matched by tag. When the finishing view is the previous page, the
            // container scrolls it to the bottom; otherwise a finishing next page is synced. The
            // previous page wins when both match.
            if (view instanceof AHTopicWebView) {
                AHTopicWebView topicWebView = (AHTopicWebView) view;
                int tag = (Integer) topicWebView.getTag();
                if (newProgress >= 100 && view instanceof AHTopicWebView) {
                    boolean isScrolled = false;
                    if (mContainer.prePageView != null) {
                        int preTag = (Integer) mContainer.prePageView.getTag();
                        if (preTag == tag) {
                            //preView刷新完毕后 与当前页 同步
                            mContainer.scrollBottomForPreviosPage();
                            isScrolled = true;
                        }
                    }
                    if (mContainer.nextPageView != null && !isScrolled) {
                        int preTag = (Integer) mContainer.nextPageView.getTag();
                        if (preTag == tag) {
                            //nextView刷新完毕后 与当前页 同步
                            mContainer.scrollBottomForNextPage();
                        }
                    }
                }
            }
            super.onProgressChanged(view, newProgress);
        }

    }

    /**
     * Marks the fragment as stopped, so upload callbacks skip the push-settings dialog.
     */
    @Override
    public void onStop() {
        super.onStop();
        isOnStop = true;
    }

    /**
     * Posts article_read_end_anchor with the type, topic and pvid.
     */
    private void creataPvParams4WebViewFlip(int typeId, int topicId, String pvId) {
        ClubUmsParam params = new ClubUmsParam();
        params.put("typeid", String.valueOf(typeId), 1);
        params.put("objectid", String.valueOf(topicId), 2);
        params.put("pvid", pvId, 3);
        UmsAnalytics.postEventWithParams("article_read_end_anchor", params);
    }

    /**
     * Posts the share success state for the last chosen share type.
     */
    private void RecordShareSuccessPV(int objecttypeid, int objectid, String seriesId, String specId, int shareType) {
        ClubUmsParam params = new ClubUmsParam();
        params.put("objecttypeid", objecttypeid + "", 1);
        params.put("objectid", objectid + "", 2);
        params.put("seriesid", seriesId, 3);
        params.put("specid", specId, 4);
        params.put("share_type", shareType + "", 5);
        UmsAnalytics.postEventWithSuccessParams("share_return_state", params);
    }


    /**
     * A cancelled share is reported to the user as a failed share.
     */
    public void onCancel(SHARE_MEDIA media) {
        AHCustomToast.makeTextShow(activity, 2, "分享失败");
    }


    /**
     * 屏幕发生切换执行方法函数
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void setPortraitScreen(int fullScreenFlag) {
        // fullScreenFlag 0 goes to landscape full screen and blocks page turning; 1 returns to
        // portrait and allows it; other values do nothing. The orientation only changes when the
        // opposite orientation is currently requested.
        switch (fullScreenFlag) {
            case 0:
                if (getActivity().getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                    getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
                    getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }
                mContainer.setCanPageTurn(false);
                break;
            case 1:
                if (getActivity().getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                    getActivity().getWindow().getDecorView().setSystemUiVisibility(0);
                    getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
                mContainer.setCanPageTurn(true);
                break;
            default:
                break;
        }
    }

    /**
     * Before the first payload, favourite and share follow jsFinish; after it, they follow
     * pageFinish.
     */
    private void setUIEnable() {
        mFavoritorView.setEnabled((mIsFirst) ? jsFinish : pageFinish);
        club_share.setEnabled((mIsFirst) ? jsFinish : pageFinish);
    }

    /**
     * Methods that page scripts call through the accessor name.
     */
    class ClsAccessor {

        @JavascriptInterface
        public void setValue(String value) {
            if (!isAdded()) {
                return;
            }
            // The payload arrives as Base64 text and is decoded with the platform charset.
            byte[] unbase64 = Base64.decode(value, Base64.DEFAULT);
            jsonText = new String(unbase64);
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Handled only for the first payload after load, a mode switch or a reply;
                        // later payloads are ignored.
                        if (mIsFirst || mIsReply) {
                            mIsFirst = false;
                            if (mIsReply) {
                                mIsReply = false;
                                if (pageCount > 0) {
                                    mContainer.setPageCount(pageCount);
                                }
                            } else {
                                // First-load path: parse the topic data and fill paging, sharing
                                // fields and the settings button, then record history and preload
                                // the neighbours.
                                mTopicPageEntity = parserJson(jsonText);
                                if (mTopicPageEntity != null) {
                                    if (mOnlyLook == 0) {
                                        // The reply count is kept only in all-floors mode, as the
                                        // value that topicjump restores.
                                        mLookAllReplayCount = mTopicPageEntity.getReplyCount();
                                    }
                                    setTopicEntity(mTopicPageEntity);
                                    setPageCountList();
                                    shareImageUrl = mTopicPageEntity.getSharePic();
                                    shareImageLogoUrl = mTopicPageEntity.getLogoPic();
                                    shareUrl = mTopicPageEntity.getShareUrl();
                                    titleBar.setRightOnClickListener2(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            initBottomDialog();
                                        }
                                    });
                                    if (mTopicPageEntity.isHasClubVideo()) {
                                        UmsAnalytics.postEventWithParams("club_topic_list_video_topic",
                                                generatePVEventForVideoPlay(topic.getTopicId()));
                                    }
                                    if (mTopicPageEntity.getIsAnswer() == 1) {
                                        if (isAdded()) {
                                            publish_topic.setText(getString(R.string.club_publish_answer));
                                        }
                                        // For question topics, a like tip is shown to guests and
                                        // to logged-in users who are not the author, until the
                                        // stored flag is set.
                                        if (!com.calbedor.main.club.utils.SpHelper.isClubAskTipLike() && (!UserHelper.isLogin() ||
                                                (UserHelper.isLogin() &&
                                                        (UserHelper.getUser() != null
                                                                && UserHelper.getUser().getUserId() != (Integer.parseInt(mTopicPageEntity.getUserId()))))) && isAdded()) {
                                            AHCustomToast.makeTextShow(TopicPageFragment.this.getActivity(), 0,
                                                    getResources().getString(R.string.club_ask_tip_clik_like));
                                            com.calbedor.main.club.utils.SpHelper.setClubAskTipLike(true);
                                        }
                                    }
                                }
                                // Records the topic in browsing history.
                                addfavorite(1);
                                if (pageCount > 0) {
                                    mContainer.setPageCount(pageCount);
                                    loadPrePage(pageIndex);
                                    loadNextPage(pageIndex);
                                    setPagetext(pageIndex, pageCount);
                                }
                            }
                            // jsFinish is set only after handling, so the controls stay disabled
                            // if parsing throws.
                            jsFinish = true;
                            setUIEnable();
                        }

                    } catch (ApiException e) {
                        e.printStackTrace();
                    }

                }
            });
        }

        /**
         * The orientation change must run on the main thread, hence the post.
         */
        @JavascriptInterface
        public void changeValue(final int fullScreenFlag) {
            final int fScreenFlag = fullScreenFlag;
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    setPortraitScreen(fScreenFlag);
                }
            });
        }

        /**
         * The tip is shown only for message 1, and only once per fragment.
         */
        @JavascriptInterface
        public void tipUser(int messages, String tipStr) {
            if (messages == 1 && !isTipUserAccept) {
                isTipUserAccept = true;
                AHCustomToast.makeTextShow(TopicPageFragment.this.getActivity(), 0, tipStr);
            }
        }


    }

    /**
     * Passes the user token to the page's sign-up callback, or to OnLogin when the name is
     * rejected.
     */
    private void callBackSignup(String callbackName) {
        AHBaseWebView webview = mContainer.getCurrentView();
        User user = UserHelper.getUser();
        String userAu = user.getUserToken();
        if (isJsFunctionName(callbackName)) {
            webview.loadUrl("javascript:" + callbackName + "('" + userAu + "')");
        } else {
            webview.loadUrl("javascript:OnLogin('" + userAu + "')");
        }
    }

    /**
     * Error 40002 on SHARE_MEDIA.QQ gets its own toast; every other error shows a generic failure.
     */
    public void onError(int request, int status, SHARE_MEDIA media) {
        if (status == 40002 && media == SHARE_MEDIA.QQ) {
            AHCustomToast.makeTextShow(activity, 0, "QQ不支持无客户端情况下纯图片分享", 0);
        } else {
            AHCustomToast.makeTextShow(activity, 2, "分享失败");
        }

    }

    /**
     * Success for the listed media posts share_return_state with mShareEventEntity's type, which
     * the share branch of shouldOverrideUrlLoading set.
     */
    public void onComplete(Bundle bundle, SHARE_MEDIA media) {
        if ((media == SHARE_MEDIA.SINA) || (media == SHARE_MEDIA.WEIXIN) || (media == SHARE_MEDIA.WEIXIN_CIRCLE)
                || (media == SHARE_MEDIA.QQ) || (media == SHARE_MEDIA.QZONE)) {
            AHCustomToast.makeTextShow(activity, 1, "分享成功");
            RecordShareSuccessPV(31, topicPageId, "", "", mShareEventEntity.sharetype);
        }
    }

    /**
     * Posts the chosen share type as a selection event.
     */
    private void RecordShareSelectedPV(int objecttypeid, int objectid, String seriesid, String specid, int share_type) {
        ClubUmsParam params = new ClubUmsParam();
        params.put("objecttypeid", objecttypeid + "", 1);
        params.put("objectid", objectid + "", 2);
        params.put("seriesid", seriesid, 3);
        params.put("specid", specid, 4);
        params.put("share_type", share_type + "", 5);
        UmsAnalytics.postEventSelectWithParams("share_type", params);
    }

    /**
     * Posts club_club_enter with the current user id.
     */
    private void creataPvParams4ClubEntrance() {
        ClubUmsParam params = new ClubUmsParam();
        params.put("userid", String.valueOf(UmsAnalytics.getUserId()), 1);
        UmsAnalytics.postEventWithParams("club_club_enter", params);
    }

    private void creataPvParams4PageTop() {
        ClubUmsParam params = new ClubUmsParam();
        params.put("userid", String.valueOf(UmsAnalytics.getUserId()), 1);
        UmsAnalytics.postEventWithParams("club_page_top", params);
    }

}
