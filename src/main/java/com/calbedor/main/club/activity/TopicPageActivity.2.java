package com.calbedor.main.club.activity;
import android.app.ActionBar;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import com.calbedor.commonlib.view.drawer.AHUpDrawer;
import com.calbedor.commonlib.view.imageview.AHResizeOptions;
import com.calbedor.commonlib.view.navigationbar.AHCommonNavigationBar;
import com.calbedor.commontools.android.ScreenUtils;
import com.calbedor.main.club.R;
import com.calbedor.main.club.bean.TopicEntity;
import com.calbedor.main.club.utils.ABTestUtil;
import com.calbedor.main.club.utils.ARFloatViewHandler;
import com.calbedor.main.club.utils.GetPushTopicHtmlDataUtil;
import com.calbedor.main.club.utils.NumberFormatUtil;
import com.calbedor.main.club.utils.PageTimeUtils;
import com.calbedor.main.club.utils.PvAnalyticsUtil;
import com.calbedor.main.club.utils.SchemeCheckUtil;
import com.calbedor.main.club.view.AHDnsWebView;
import com.calbedor.main.club.view.AHManagerOpDrawer;
import com.calbedor.main.club.view.AHMultipleWebViewContainer;
import com.calbedor.main.club.view.AHPreWebView;
import com.calbedor.main.club.view.PraiseButton;
import com.calbedor.mainlib.business.club.servant.ReplyUploadJobTools;
import com.calbedor.mainlib.business.club.view.AHClubCommentDialog;
import com.calbedor.mainlib.business.view.share.AHShareDrawer;
import com.calbedor.mainlib.common.util.FontsUtil;
import com.calbedor.mainlib.common.view.AHErrorLayout;
import com.calbedor.mainlib.core.BaseFragmentActivity;
import com.calbedor.mainlib.utils.NetUtil;
import java.util.HashMap;
import java.util.Map;

/**
 * Topic detail screen. The first page is loaded into the container's first web view, either
 * directly or through the preload view; the second and third web views are set up after it.
 */
public class TopicPageActivity extends BaseFragmentActivity implements AHMultipleWebViewContainer.PageInfo,
        ReplyUploadJobTools.UploadListener, AHUpDrawer.IUpDrawerListener, AHClubCommentDialog.DialogListener {

    private int mBbsId;
    private boolean isInitWebView;

    private ARFloatViewHandler mARFloatViewHandler;
    private String mTitle;
    public TopicEntity topic;

    private AHMultipleWebViewContainer mContainer;

    public AHShareDrawer shareDrawer;

    // 自定义的键盘
    private AHClubCommentDialog mAHCommentDialog;

    private int IS_FROM_TOPICLIST = 1; //是否从话题列表过来的，1=是,0=否
    private boolean mIsPreload;
    private int mOnlyLook = 0; //是否只看楼主标识
    public int mfloor = 0;
    public String targetReplyId = "0";
    private int pageIndex = 1;

    private int mFontSizeMode;
    private int mSpMode;
    private boolean mIgnoreCache;

    private AHResizeOptions mImageSize;

    private String shareUrl = "";
    private String shareTitle = "";

    /**
     * 论坛类型
     */
    private String mBbsType = "";

    private int topicPageId = 0;

    private Map<String, Long> point = new HashMap();

    private String mABVersion;
    private boolean mJsCache;
    private String mJumpUrl = "";

    private long localStartTime;
    private boolean mIsPush; //是否从推送打开
    private AHPreWebView preWebView;//加载预加载的webview

    private AHErrorLayout mFirstErrorLayout;

    private FrameLayout mVideoFullView; //视频回调主view

    /**
     * 是否处在错误提醒上
     */
    private boolean mIsNetErrorOrPause;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Page timing and localStartTime start before super.onCreate, so the duration recorded in
        // getView includes base-class setup.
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
        // topic stays null when there is no intent data, when the "topicinfo" extra is absent, or
        // when the scheme check fails. handleScheme's own finish() does not stop onCreate, so this
        // check also covers that case.
        if (mContainer == null || topic == null) {
            //此种情况是如果打开页面的参数有误
            finish();
        } else {
            initTitleBar();
            initErrorView();
            // With no network only the error layout is shown and nothing loads; the layout's retry
            // actions call init() later.
            if (!NetUtil.CheckNetState()) {
                mFirstErrorLayout.setErrorType(1);
            } else {
                initData();
                if (mIsPush) {
                    //如果是推送进来的但是数据请求失败了进来的，就自己加载
                    if (!TextUtils.isEmpty(GetPushTopicHtmlDataUtil.noJsHtml)) {
                        init();
                    } else {
                        // Push case with no prepared HTML yet: init() is not called here but left
                        // to message 333, posted after 100 ms.
                        mHandler.sendEmptyMessageDelayed(333, 100);
                    }
                } else {
                    init();
                }
            }

        }
    }

    /**
     * Fills topic from one of two sources: a TopicEntity extra when opened from inside the app, or
     * query parameters of the intent Uri.
     */
    private void handleScheme() {
        //初始化预加载的surface
        mABVersion = ABTestUtil.getClubVersion();
        mJsCache = ABTestUtil.getJsCacheLoad();
        // Preloading is on only for club version "B" or "C", case-insensitive; a null or empty
        // version turns it off.
        mIsPreload = !TextUtils.isEmpty(mABVersion) && (mABVersion.equalsIgnoreCase("B") || mABVersion.equalsIgnoreCase("C"));
        boolean isfromAppInner = false;
        final Intent intent = getIntent();
        isfromAppInner = intent.getBooleanExtra("isFromAppInner", false);
        if (isfromAppInner) {
            topic = (TopicEntity) intent.getSerializableExtra("topicinfo");
            int from = intent.getIntExtra("from", 0);
            // Only from == 2 clears the topic-list flag; any other value, including a missing
            // extra, keeps it at 1.
            if (from == 2) {
                IS_FROM_TOPICLIST = 0;
            }
            int page = intent.getIntExtra("pageindex", 1);
            pageIndex = page;
        } else {
            final Uri uri = intent.getData();
            if (uri != null) {
                String topicId1 = uri.getQueryParameter("topicid");
                Uri uri11 = null;
                // The parameter rule set passed to the scheme check depends on whether the raw Uri
                // already carries topicid.
                if (TextUtils.isEmpty(topicId1)) {
                    uri11 = SchemeCheckUtil.checkScheme(uri, "club", getSchemeParamRule());
                } else {
                    uri11 = SchemeCheckUtil.checkScheme(uri, "club", getSchemeParamRule1());
                }
                // A null or empty checked Uri ends the activity, and topic stays null.
                if (uri11 != null && !uri11.toString().equals("")) {
                    Uri uri1 = uri11;
                    topic = new TopicEntity();
                    topic.setBbsId(NumberFormatUtil.parseInt(uri1.getQueryParameter("bbsid")));
                    topic.setBbsType(uri1.getQueryParameter("bbstype"));
                    topic.setTitle(uri1.getQueryParameter("title"));
                    String indexstr = uri1.getQueryParameter("ignorecache");
                    if (!TextUtils.isEmpty(indexstr) && indexstr.equalsIgnoreCase("1")) {
                        mIgnoreCache = true;
                    }

                    //先获取topicid
                    String topicId = uri1.getQueryParameter("topicid");
                    if (TextUtils.isEmpty(topicId)) {
                        //如果topicid为空，就从pageid取，有些是直接pageid的url
                        String pageid = uri1.getQueryParameter("pageid");
                        // Some links carry only pageid; it is used as the topic id, and 0 when
                        // both are absent.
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
                    String indexstr1 = uri1.getQueryParameter("floor");
                    mfloor = TextUtils.isEmpty(indexstr1) ? 0 : NumberFormatUtil.parseInt(indexstr1);
                    // 20 floors per page. Floor 41 gives (40 / 20) + 1 = 3, floor 20 gives page 1,
                    // and floor 0 or below gives page 1.
                    pageIndex = mfloor > 0 ? ((mfloor - 1) / 20 + 1) : 1;
                    topic.setFloor(mfloor);
                    topic.setJumpUrl(uri1.getQueryParameter("jumpurl"));
                    topic.setReplyid(uri1.getQueryParameter("replyid"));
                    // A missing pvid is stored as "" rather than null.
                    topic.setPvid(TextUtils.isEmpty(uri1.getQueryParameter("pvid")) ? "" : uri1.getQueryParameter("pvid"));
                    String ispushp = uri1.getQueryParameter("ispush");
                    if (!TextUtils.isEmpty(ispushp)) {
                        // mIsPush changes only when ispush is present; any value other than "1"
                        // sets it to false.
                        mIsPush = ispushp.equals("1");
                    }
                } else {
                    finish();
                }
            }

        }
    }

    private void initErrorView() {
        mFirstErrorLayout = findViewById(R.id.topic_page_loading_layout);
        mFirstErrorLayout.setVisibility(View.VISIBLE);
        // Type 4 is the initial state shown while loading; type 1 is used for no network and load
        // failure.
        mFirstErrorLayout.setErrorType(4);
        mFirstErrorLayout.setActionListener(new AHErrorLayout.LoadActionListener() {
            @Override
            public void onFailStatusAction(View view) {
                // A retry clears isInitWebView so the second and third web views are set up again.
                // The flag also reaches the preload view through setmIsLoadErrorClick.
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
     * Four load paths: push or not, each with or without the preload view. Prepared push HTML is
     * used only when noJsHtml is non-empty and is neither "error" nor "empty".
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
                    preWebView.setRequestCookie(mFontSizeMode, topic.getFloor(), mOnlyLook, mSpMode, topic.getTheme(), IS_FROM_TOPICLIST);
                    preWebView.setIgnoreCache(mIgnoreCache);
                    // This push branch sets a new listener on every call. The non-push branch
                    // below sets one only if none exists.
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
                    // The preload view fetches the page; its listener then hands the HTML to the
                    // first web view with the same base URL.
                    preWebView.loadUrl(mContainer.getUrl(pageIndex));
                }
            } else {
                if (preWebView != null) {
                    preWebView.setVisibility(View.GONE);
                }
                String noJsHtml = GetPushTopicHtmlDataUtil.noJsHtml;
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
                preWebView.setmIsLoadErrorClick(mIsNetErrorOrPause);
                // The listener is set only once, so a retry through the error layout reuses the
                // listener attached on the first call.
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

                            // The preload view is made visible and the preload show is counted
                            // only after its HTML has been handed to the first web view.
                            if (preWebView != null) {
                                preWebView.setVisibility(View.VISIBLE);
                                PvAnalyticsUtil.creatClubDetailPreloadShow(1, topicPageId);
                            }
                            //全部给到webview处理，只记录显示展示的情况

                            mFirstErrorLayout.setVisibility(View.GONE);
                        }

                        @Override
                        public void onFailure() {
                            // Any preload failure is shown as error type 1, the same as no
                            // network.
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

        // Runs after a first-page load has started on each path. findView runs again inside
        // getView, and each run creates a new ARFloatViewHandler.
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
        // Runs once per successful init; only the error layout's retry actions clear the flag.
        // Cookie and cache settings are applied before initWebView here.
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

    private int trebleHeightPixels;

    private void getView() {
        //初始化View
        findView();
        bindView();

        try {
            // Decode size for images: 560x480 with RGB_565, which uses 2 bytes per pixel instead
            // of 4.
            mImageSize = new AHResizeOptions(560, 480, Bitmap.Config.RGB_565);
            // Copies topic fields into the activity's own fields. The floor and page id set in
            // handleScheme are overwritten with the topic's values.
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
        // Three screen heights, e.g. a 1920 px tall display gives 5760.
        trebleHeightPixels = dm.heightPixels * 3;
        getData();
        // Milliseconds from the start of onCreate up to this point, stored under
        // "activityOnCreateClub".
        point.put("activityOnCreateClub", (System.currentTimeMillis() - localStartTime));
    }

    private AHCommonNavigationBar titleBar;

    private TextView mTitleView;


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
        // setCompoundDrawables uses the drawable's bounds as set, so without this line the right
        // arrow would have empty bounds.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        mTitleView.setCompoundDrawables(null, null, drawable, null);
        mTitleView.setPadding(5, 5, 5, 5);
        titleBar.setMiddleNavigationView(mTitleView);
        // 10 dp in pixels, split as half on each side of the only-look icon; at density 3 that is
        // 30 px, 15 px per side.
        int flag = ScreenUtils.dpToPxInt(this, 10);
        titleBar.setRightIcon2(getResources().getDrawable(
                R.drawable.club_icon_more));
        titleBar.setRightIcon1(getResources().getDrawable(
                R.drawable.club_lou_n_selector));
        titleBar.getRightIconView1().setPadding(flag / 2, 0, flag / 2, 0);
        mOnlyLookView = titleBar.getRightIconView1();
        mOnlyLookView.getLayoutParams().width = ActionBar.LayoutParams.WRAP_CONTENT;
        mOnlyLookView.getLayoutParams().height = ActionBar.LayoutParams.WRAP_CONTENT;

        // Theme 1 topics have no only-look button. mOnlyLookView keeps the view fetched above.
        if (topic != null && topic.getTheme() == 1) {
            titleBar.setRightIcon1(null);
        }
        titleBar.setLeftOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // The comment dialog reference is dropped before the activity finishes from the
                // back icon.
                mAHCommentDialog = null;
                finish();
            }
        });
    }

    private Button mTopButton;
    private AHManagerOpDrawer mManagerUpDrawer;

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

    private TextView replyCountNum;
    private ImageView replyCountIv;
    private ImageView mOnlyLookView;
    // 收藏
    private ImageView mFavoritorView;

    // 分享
    private ImageView mClubShare;

    //发表主题
    private TextView mReplyTopic;

    // 赞iv
    private PraiseButton mZanIv;


}
