/*
 * Shows one forum's post list: the forum is read from intent extras or from a validated scheme
 * URI, header data is requested from the network, and a tab pager is built whose tabs depend on
 * the forum's bbstype. onCreate runs in a fixed order: handleScheme fills clubInfo, mSeriesId,
 * select and mFrom, and initView and initFragment then read them. A single sort condition is kept
 * in SpHelper and shared by every list tab. Four per-tab "last condition" fields let a tab reload
 * only when the condition has changed since that tab last loaded. Upload progress from
 * PublishPostUploadJobTools drives a status bar or failure bar added directly to the
 * WindowManager, and that bar moves with the collapsing header. Fragments report a tapped post
 * back here, and this activity opens a share drawer whose interceptors rewrite the share URL per
 * platform and record analytics.
 */
package com.calbedor.main.club.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calbedor.ahcrashanalysis.tracer.VisitPathTracer;
import com.calbedor.ahshare.AHBaseShare;
import com.calbedor.ahshare.AHBaseShareDrawer;
import com.calbedor.ahshare.AHBaseShareDrawer.SharePlatform;
import com.calbedor.ahshare.AHLogin;
import com.calbedor.ahshare.AHShareItemAdapter;
import com.calbedor.ahshare.ShareInfoBean;
import com.calbedor.commonlib.tools.AHPadAdaptUtil;
import com.calbedor.commonlib.view.AHViewPager;
import com.calbedor.commonlib.view.alert.AHCustomProgressDialog;
import com.calbedor.commonlib.view.alert.AHCustomToast;
import com.calbedor.commonlib.view.imageview.AHPictureView;
import com.calbedor.commonlib.view.imageview.ImageInfo;
import com.calbedor.commonlib.view.imageview.LoadCallback;
import com.calbedor.commonlib.view.tabbar.AHViewPagerTabBar;
import com.calbedor.commontools.android.LogUtils;
import com.calbedor.commontools.android.ScreenUtils;
import com.calbedor.main.club.R;
import com.calbedor.main.club.adapter.ClubFragmentAdapter;
import com.calbedor.main.club.adapter.ClubTopListHeadAdapter;
import com.calbedor.main.club.bean.Club;
import com.calbedor.main.club.bean.ClubEntity;
import com.calbedor.main.club.bean.FavoritesDBEntity;
import com.calbedor.main.club.bean.HistoriesDBEntity;
import com.calbedor.main.club.bean.OneMinUserEntity;
import com.calbedor.main.club.bean.SchemeRuleBean;
import com.calbedor.main.club.bean.ShareImageBean;
import com.calbedor.main.club.bean.TopicEntity;
import com.calbedor.main.club.bean.TopicHeadInfoEntity;
import com.calbedor.main.club.bean.TopicPageEntity;
import com.calbedor.main.club.bean.ToppicListBean;
import com.calbedor.main.club.constant.ClubUmsParam;
import com.calbedor.main.club.divider.VerticalDividerItemDecoration;
import com.calbedor.main.club.fragment.BaseScrollableFragment;
import com.calbedor.main.club.fragment.TopicAskFragment;
import com.calbedor.main.club.fragment.TopicBrowserFragment;
import com.calbedor.main.club.fragment.TopicListJingFragment;
import com.calbedor.main.club.fragment.TopicListTypeFragment;
import com.calbedor.main.club.listener.ToActivityListener;
import com.calbedor.main.club.servant.ClubFavoritieServantManager;
import com.calbedor.main.club.servant.OneMinUsersServant;
import com.calbedor.main.club.servant.TopicListHeadInfoServant;
import com.calbedor.main.club.storage.db.ClubFavoriteDb;
import com.calbedor.main.club.storage.db.ClubHistoryDb;
import com.calbedor.main.club.utils.ClubImageUtils;
import com.calbedor.main.club.utils.DensityUtil;
import com.calbedor.main.club.utils.NotificationsUtils;
import com.calbedor.main.club.utils.NumberFormatUtil;
import com.calbedor.main.club.utils.PluginUtil;
import com.calbedor.main.club.utils.PublishPostUploadJobTools;
import com.calbedor.main.club.utils.PvAnalyticsUtil;
import com.calbedor.main.club.utils.SchemeCheckUtil;
import com.calbedor.main.club.utils.SpHelper;
import com.calbedor.main.club.utils.StringUtil;
import com.calbedor.main.club.view.SingleDropDownSelectorWindow;
import com.calbedor.main.club.view.ViewPagerRecyclerview;
import com.calbedor.main.club.view.scrolllayout.ScrollableHelper;
import com.calbedor.main.club.view.scrolllayout.ScrollableLayout;
import com.calbedor.mainlib.business.analysis.UmsAnalytics;
import com.calbedor.mainlib.business.reactnative.module.event.AHRNEventManger;
import com.calbedor.mainlib.business.reactnative.module.event.DispatcherBean;
import com.calbedor.mainlib.business.reactnative.module.event.IRNEventListener;
import com.calbedor.mainlib.business.ui.commonbrowser.activity.CommBrowserActivity;
import com.calbedor.mainlib.business.view.scrolllayout.BaseScrollFragment;
import com.calbedor.mainlib.business.view.share.AHShare;
import com.calbedor.mainlib.business.view.share.AHShareDrawer;
import com.calbedor.mainlib.common.bean.ChooseEntity;
import com.calbedor.mainlib.common.bean.ShareEventEntity;
import com.calbedor.mainlib.common.location.LocationHelper;
import com.calbedor.mainlib.common.user.UserHelper;
import com.calbedor.mainlib.common.util.IntentHelper;
import com.calbedor.mainlib.common.util.LogUtil;
import com.calbedor.mainlib.common.util.ResUtil;
import com.calbedor.mainlib.common.view.BaseFragment;
import com.calbedor.mainlib.common.view.BottomSheetDialog;
import com.calbedor.mainlib.common.view.dropdownselector.AHSingleDropDownSelectorWindow;
import com.calbedor.mainlib.core.BaseFragmentActivity;
import com.calbedor.mainlib.utils.NetUtil;
import com.calbedor.net.core.EDataFrom;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.net.error.AHError;
import com.google.gson.Gson;

import java.lang.ref.WeakReference;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 帖子列表页（车系id，车系名称，车系论坛,排序条件）
 */
@SuppressWarnings("deprecation")
public class TopicListActivity extends BaseFragmentActivity
        implements View.OnClickListener, PublishPostUploadJobTools.UploadListener {
    private static final String TAG = TopicListActivity.class.getSimpleName();
    /**
     * Forum being shown. handleScheme fills it from the "clubinfo" extra or builds it from the
     * URI, and setClubTitleData later renames it and sets its image. It stays null when an in-app
     * intent carries no extra or an external intent has no data, and getTopicHeadInfo,
     * add2Favorite and initFragment then skip their forum-specific work.
     */
    public ClubEntity clubInfo;
    /**
     * 标识从哪跳转到帖子列表页的标志位
     */
    public static final int M_FROM_CLUB_VALUE = 1;
    /**
     * Intent extra key that holds mFrom. handleScheme reads it only when IS_FROM_APP_INNER is
     * true; otherwise mFrom comes from the URI's "from" parameter.
     */
    public static final String M_FROM_TOPICLIST_KEY = "M_FROM_TOPICLIST_KEY";
    // 最后回复的标识位
    private static final String ORDER_CONDITION_LASTED_REPLAY = "0";
    // 最新发布的标识位
    private static final String ORDER_CONDITION_LASTED_PUBLISH = "2";
    //用于显示的字符串
    private static final String LASTED_REPLAY = "最后回复";
    /**
     * Display labels for the two sort codes. initView maps condition "0" to LASTED_REPLAY and
     * every other value to LASTED_PUBLISH, so an unknown stored code shows as "latest published".
     */
    private static final String LASTED_PUBLISH = "最新发布";
    // 参数
    private static final String SELECT = "select";
    /**
     * Scheme query key for the series id. It is also the Bundle key under which every list
     * fragment receives its id, and a key in getSchemeParamRule.
     */
    private static final String SERIES_ID = "seriesid";
    private static final String BBS_TYPE = "bbstype";
    private static final String BBS_ID = "bbsid";
    private static final String BBS_NAME = "bbsname";
    private static final String FROM = "from";
    /**
     * Bundle key that tells the two TopicListTypeFragment instances apart. refreshFragmentListData
     * and createPv read it back to decide which last-condition field and which analytics code
     * apply.
     */
    private static final String QUALITY = "quality";
    //跳帖子列表的雷达标识
    public static final int M_FROM_RENWU = 4;// 任务状态
    //参数值的默认值
    private static final int DEFAULT_BBS_ID = 0;
    // 发贴渗透
    public static final String NEW_TOPIC_PUBLISH = "publishResult";
    //头部的anim动画的动画时间
    private static final int ANIMATION_TIME = 600;

    /**
     * When this extra is true, handleScheme takes the forum from extras instead of the intent URI.
     * Intents this screen starts toward PublishTopicActivity set it too.
     */
    public static final String IS_FROM_APP_INNER = "isFromAppInner";
    /**
     * bbstype codes. "c" adds the video, ask, quality and repair tabs in initFragment, and "a"
     * adds only a repair tab. Both codes also choose the type values sent to the header carousel
     * and to the car-circle list.
     */
    private static final String AREA_CLUB_SYMBOL = "a";
    private static final String SERIES_CLUB_SYMBOL = "c";
    // scheme校验
    private static final String SCHEME_URI_HOST = "club";
    /**
     * Host and path that SchemeCheckUtil requires of an external URI; a URI that fails the check
     * makes handleScheme finish the activity.
     */
    private static final String SCHEME_URI_PATH = "/topiclist";
    // rn提问发布成功的事件
    private static final String RN_ASK_PUBLISH_SUCCEED = "rn_ask_publish_succeed";
    // 普通帖子/质量反馈帖子的标识
    private static final String TOPIC_NORMAL_SYMBOL = "0";
    /**
     * Value stored under QUALITY. "0" marks the normal posts tab and "1" marks the
     * quality-feedback tab; both tabs use the same fragment class.
     */
    private static final String TOPIC_QUALITY_SYMBOL = "1";
    /**
     * AspectJ static join-point descriptors for onCreate, onDestroy and onResume. The static
     * initializer builds them once, and each of those methods passes a join point made from its
     * descriptor to VisitPathTracer before calling super.
     */
    private static JoinPoint.StaticPart ajc$tjp_0;
    private static JoinPoint.StaticPart ajc$tjp_1;
    private static JoinPoint.StaticPart ajc$tjp_2;

    //帖子类型
    private static final String TOPIC_LABEL = "帖子";
    //问答类型
    private static final String ASK_LABEL = "问答";
    //精华类型
    private static final String ESSENCE_LABEL = "精华";
    //质量反馈
    private static final String QUALITY_LABEL = "质量反馈";
    //视频
    private static final String SHORT_VIDEO_LABEL = "视频";
    //维修店
    private static final String REPAIR_LABEL = "维修店";
    //取消关注
    private static final String CANCEL_COLLECT = "取消关注";
    /**
     * 车友的schema
     */
    private String mCarFriendSchema;
    /**
     * Current sort code, "0" for last reply and "2" for latest publish. It is read from SpHelper
     * in onCreate, written back when the user picks a new order, and compared against each tab's
     * last-condition field.
     */
    public String condition;
    // onStop后为true，用于控制推送设置弹窗
    private boolean mIsOnStop = false;
    /**
     * 鼓励Url
     */
    private String mEncourageUrl;

    /**
     * Tab on screen now. It starts as the posts fragment, is updated in onPageSelected, and is
     * used by the sort dialog and the RN ask-publish listener to decide what to refresh.
     */
    private BaseFragment mCurrentFragment;
    /**
     * Tab fragments in pager order. Each index lines up with mTabTitles, because initFragment adds
     * a title and a fragment together for every tab.
     */
    private List<BaseFragment> mFragmentList = new ArrayList<>();
    //车系id
    private String mSeriesId = "0";
    /**
     * 车系id,论坛，论区（城市的id）
     */
    private int mClubId = 0;
    /**
     * 排序条件选择弹窗
     */
    private SingleDropDownSelectorWindow dialog;
    /**
     * 从哪跳到帖子列表页
     */
    private int mFrom = -1;
    /**
     * Tab requested by the URI's "select" parameter, 10001 by default. Only 10003 has an effect in
     * initFragment: it picks the video tab and delays the page switch.
     */
    private int select = 10001;
    /**
     * Class name of the routed video fragment. initFragment compares it with each fragment's class
     * to find the video tab, because that tab's type is not known here.
     */
    private String videoFragmentClassName = "";
    private String mClubTitle = "";
    /**
     * Intent URI after validation. handleScheme replaces it with the URI returned by
     * SchemeCheckUtil, and finish() parses its query when mFrom is M_FROM_RENWU.
     */
    private Uri mData;
    private DispatcherBean mDispatcherBean;
    /**
     * Target id from the header response, 0 until that response arrives. It is sent to the video
     * publisher, the circle channel, the circle list and PublishDrawerActivity.
     */
    private int mTargetId;
    /**
     * Topic id of the post most recently handed to the share drawer. Every share analytics call
     * sends it.
     */
    private int topicPageId;
    int selectTab = 0;
    /**
     * Request objects are kept as fields so onDestroy can cancel any request still in flight.
     */
    private OneMinUsersServant mOneMinUsersServant;
    private TopicListHeadInfoServant mTopicListHeadInfoServant;

    /**
     * mTopicListContainer为帖子列表
     */
    private AHViewPager mTopicListContainer;
    //Tab
    private AHViewPagerTabBar mTabContainer;

    /**
     * mScrollableContainer为可拉伸的滚动容器
     */
    private ScrollableLayout mScrollableContainer;
    /**
     * 筛选条件
     */
    private TextView mSelectConditionTv;
    private List<String> mTabTitles = new ArrayList<>();

    private View newCarCircleEntrance;

    /**
     * Sort code each tab last loaded with. refreshFragmentListData reloads a tab only when its
     * field differs from condition, then sets the field to condition so the tab won't reload again
     * until the code changes.
     */
    private String mTopicLastCondition;
    private String mQualityLastCondition;
    private String mAskLastCondition;
    private String mJingLastCondition;
    /**
     * 头部是否处于展开状态
     */
    private boolean mIsHeadViewExpand = true;
    private AHPictureView mEncourage;

    private TextView mCollectStatusTv;
    /**
     * collect_status_layout 收藏
     */
    private LinearLayout layout_collect_status;
    private ImageView mBackIv;
    private TextView mClubTitleTv;
    private ImageView mRightFirstIv;
    private TextView mClubNameTv;
    private ImageView mCollectStatusIcon;
    private TextView mClubDes;
    private TextView tv_post;

    /**
     * Set when tapping the sort label had to scroll the header away first. The scroll listener
     * opens the sort dialog once the header collapses, then clears this flag.
     */
    private boolean mIsAutoScroll = false;

    //头像
    private AHPictureView newUserPicIcon0;
    private AHPictureView newUserPicIcon1;
    private AHPictureView newUserPicIcon2;

    //参加活动的车友
    private TextView mCarCircleNum;

    /**
     * Post most recently sent to the share drawer. generateMiniProgramIntentUrl reads its topic
     * id, with 0 used when it is null.
     */
    private TopicEntity mTopicPageEntity = null;

    private String shareImageLogoUrl = "";
    // 分享地址 和标题
    private String shareUrl = "";
    private String shareTitle = "";

    /**
     * Share helper, created lazily by shareToWXCircleImage. onNewIntent and onActivityResult
     * forward to it only when it exists.
     */
    public AHShare mShare;
    public AHShareDrawer shareDrawer;
    /**
     * Set when the publish entrance is tapped. Upload progress and scroll repositioning touch the
     * floating bars only after this is true.
     */
    private boolean mIsPublishBtnClicked; // 标志位，判断是否点击了发布按钮
    private AHCustomProgressDialog mProgressDialog;
    private ShareImageBean mShareImageBean;
    private ShareEventEntity mShareEventEntity;

    /**
     * Extra keys and status codes in the car-friend share result. onActivityResult treats 1 as
     * success and both 2 and 3 as failure.
     */
    private String IS_CARFRIENDSHARE = "isCarfriendShare";
    private String SUCCESS_STATUS = "share_status";
    private static final int SHARE_SUCCESS = 1;
    private static final int SHARE_CANCLE = 2;
    private static final int SHARE_FAILED = 3;

    static {
        // Builds the join-point descriptors before any instance exists, so the lifecycle methods
        // can use them from the first call.
        ajc$preClinit();
    }

    /**
     * Each descriptor records the method kind, modifiers, name, declaring class and parameter list
     * of one lifecycle method.
     */
    private static void ajc$preClinit() {
        Factory factory = new Factory("TopicListActivity.java", TopicListActivity.class);
        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("4", "onCreate", "com.calbedor.main.club.activity.TopicListActivity",
                        "android.os.Bundle", "bundle", "", "void"), 289);
        ajc$tjp_1 = factory.makeSJP("method-execution",
                factory.makeMethodSig("4", "onDestroy", "com.calbedor.main.club.activity.TopicListActivity", "", "", "",
                        "void"), 1526);
        ajc$tjp_2 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onResume", "com.calbedor.main.club.activity.TopicListActivity", "", "", "",
                        "void"), 1720);
    }

    /**
     * Sets up the whole screen inside one try block: an exception during setup is only printed,
     * which leaves the activity open with whatever had been built so far.
     */
    @Override
    protected void onCreate(Bundle bundle) {
        JoinPoint makeJP = Factory.makeJP(ajc$tjp_0, this, this, bundle);

        VisitPathTracer.aspectOf().onActivityCreateBefore(makeJP);

        try {
            super.onCreate(bundle);

            setContentView(R.layout.topic_list_new_activity);

            // Registers for the RN ask-publish event before anything can return early; onDestroy
            // unregisters it only when mDispatcherBean is set.
            registerListener();

            // Subscribes this activity to upload callbacks; onDestroy removes the subscription.
            PublishPostUploadJobTools.getInstance().OnReceive(this);
            // The WindowManager and the handler must exist before any upload callback arrives,
            // because the floating bars are added to mManager and hidden through mWeakHandler.
            mManager = (WindowManager) getSystemService(WINDOW_SERVICE);
            mWeakHandler = new WeakHandler(this);

            // handleScheme returns true only after it has called finish() for a URI that failed
            // validation. Returning here skips view setup for an activity that is already closing.
            if (handleScheme()) {
                return;
            }
            // Starts the header request. Its callbacks fill views that initView finds later in
            // this method, and they read mSeriesId as set by handleScheme.
            getTopicHeadInfo();

            if (clubInfo != null) {
                mClubId = clubInfo.getBbsId();
                String bbsName = clubInfo.getBbsName();
                // The topic suffix is added only when missing, so names that already end with it
                // are not doubled. A URI without bbsname leaves the name null until the head info.
                if (bbsName != null && !bbsName.endsWith(getString(R.string.topic))) {
                    bbsName = bbsName.concat(getString(R.string.topic));
                }
                mClubTitle = bbsName;
            } else {
                mClubId = 0;
            }
            // The stored code seeds all four last-condition fields. For example, stored "2" makes
            // every tab's last code "2", so selecting a tab does not trigger a reload until the
            // user changes the order.
            condition = SpHelper.getTopicListSelectCondition();
            mQualityLastCondition = condition;
            mAskLastCondition = condition;
            mJingLastCondition = condition;
            mTopicLastCondition = condition;

            // initView must run before initFragment, which attaches its adapter to the pager and
            // tab bar found in initView, and before setClubCollectStatus, which styles the follow
            // views found there.
            initView();
            initFragment();
            setClubCollectStatus(mClubId);
            // Updates the local favorite entry's time stamp with today's date for this forum id.
            ClubFavoriteDb.getInstance().updateFavoriteTime(mClubId, StringUtil.getCurrentYMDTime());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化跳转参数，处理外链跳转
     */
    private boolean handleScheme() {
        // Reads the launch parameters and returns true only when a scheme URI was rejected and the
        // activity is finishing. When an in-app launch has no clubinfo extra, or an external
        // intent has no data, clubInfo stays null.
        boolean isFromAppInner = getIntent().getBooleanExtra(IS_FROM_APP_INNER, false);
        if (isFromAppInner) {
            clubInfo = (ClubEntity) getIntent().getSerializableExtra("clubinfo");
            mFrom = getIntent().getIntExtra(M_FROM_TOPICLIST_KEY, -1);
        } else {

            mData = getIntent().getData();
            if (mData != null) {

                // An empty forum entity is created before validation, and the query values fill it
                // only after SchemeCheckUtil accepts the URI.
                clubInfo = new ClubEntity();
                //根据url进行解析
                Uri uri = SchemeCheckUtil.checkScheme(mData, SCHEME_URI_HOST, SCHEME_URI_PATH, getSchemeParamRule());
                if (uri == null || uri.toString().equals("")) {
                    finish();
                    return true;
                }
                mData = uri;

                // A missing or unparsable bbsid falls back to 0. NumberFormatUtil supplies
                // DEFAULT_BBS_ID for bad text, and any exception thrown while reading the
                // parameter also lands on 0.
                try {
                    //获取论区信息
                    String str = mData.getQueryParameter(BBS_ID);
                    if (!TextUtils.isEmpty(str)) {
                        clubInfo.setBbsId(NumberFormatUtil.parseInt(str, DEFAULT_BBS_ID));
                    } else {
                        clubInfo.setBbsId(0);
                    }
                } catch (Exception e) {
                    clubInfo.setBbsId(0);
                }
                //获取论区名字
                String bbsName = mData.getQueryParameter(BBS_NAME);
                if (!TextUtils.isEmpty(bbsName)) {
                    // The name is URL-decoded and then gets the topic suffix unless it already
                    // ends with it, so names that already carry the suffix keep it only once.
                    bbsName = URLDecoder.decode(bbsName);
                    if (!bbsName.endsWith(getString(R.string.topic))) {
                        bbsName = bbsName + getString(R.string.topic);
                    }
                    clubInfo.setBbsName(bbsName);
                }
                //论坛类型
                clubInfo.setBbsType(mData.getQueryParameter(BBS_TYPE));
                //车系的id
                mSeriesId = mData.getQueryParameter(SERIES_ID);
                //跳转时候候选到的Fragment
                select = NumberFormatUtil.parseInt(mData.getQueryParameter(SELECT), 10001);
                // "from" overrides mFrom only when present, so a URI without it keeps the -1
                // default.
                if (!TextUtils.isEmpty(mData.getQueryParameter(FROM))) {
                    mFrom = NumberFormatUtil.parseInt(mData.getQueryParameter(FROM), -1);
                }
            }
        }
        return false;
    }

    /**
     * 用来添加历史记录
     */
    private void add2History(ClubEntity clubEntity) {
        // Writes a browse-history record of type 4 for this forum, serialized as JSON. An existing
        // record gets its stored count raised by 5 (count 7 becomes 12). A new record starts at 5.
        // If the stored JSON cannot be parsed, the count on the Club object is left unset before
        // the update.
        if (clubEntity != null) {
            ClubHistoryDb dbInstance = ClubHistoryDb.getInstance();
            if (dbInstance != null) {
                boolean isExist = dbInstance.clubHistoryIsExist(4, clubEntity.getBbsId());
                Club club = new Club();
                club.setId(clubEntity.getBbsId());
                club.setName(clubEntity.getBbsName());
                club.setBbstype(clubEntity.getBbsType());
                club.setTime(StringUtil.getCurrentTime());
                club.setClubImg(clubEntity.getImgUrl());
                if (isExist) {
                    HistoriesDBEntity historyEntity = dbInstance.getClubHistoryByContentId(clubEntity.getBbsId());
                    String content = historyEntity.getContent();
                    try {
                        int count = new JSONObject(content).optInt("count");
                        club.setCount(count + 5);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    dbInstance.updateClubHistory(new Gson().toJson(club), 4, clubEntity.getBbsId());
                } else {
                    club.setCount(5);
                    dbInstance.insertClubHistory(4, clubEntity.getBbsId(), new Gson().toJson(club));
                }
            }
        }
    }

    /**
     * The encourage banner loads only when both a click link and an image URL starting with "http"
     * are present. The view becomes visible or hidden only in the load callbacks, so a failed
     * image never shows.
     */
    private void setEncourageIcon(final String img) {
        if (!TextUtils.isEmpty(mEncourageUrl) && !TextUtils.isEmpty(img)
                && img.startsWith("http") && mEncourage != null) {
            mEncourage.setLoadCallback(new LoadCallback<ImageInfo, Animatable>() {
                @Override
                public void onSuccess(Uri uri, View view, ImageInfo res, Animatable drawable) {
                    mEncourage.setVisibility(View.VISIBLE);
                }

                @Override
                public void onFailure(Uri uri, View view, Throwable throwable) {
                    mEncourage.setVisibility(View.GONE);
                }
            });
            mEncourage.setPictureUrl(img);
        }
    }

    /**
     * An empty URL hides the brand entrance. Otherwise the URL is stored as the view's tag, and
     * onClick reads it back from the tag when the entrance is tapped.
     */
    private void setBrandViewVisible(String brandUrl) {
        if (topicListBrand != null) {
            if (TextUtils.isEmpty(brandUrl)) {
                topicListBrand.setVisibility(View.GONE);
            } else {
                topicListBrand.setVisibility(View.VISIBLE);
                topicListBrand.setTag(brandUrl);
            }
        }
    }

    /**
     * Fills the friend count and up to three avatars from the header response. "万" in the count is
     * shown as "w", so "1.2万" becomes "1.2w". An avatar slot whose URL is empty gets the default
     * user picture, and slots beyond the list's size stay untouched.
     */
    private void setActivityCarFriendViewSuccess(TopicHeadInfoEntity bean) {
        if (bean != null) {
            if (!TextUtils.isEmpty(bean.getCircleFriendNum())) {
                String count = bean.getCircleFriendNum();
                String count1 = count.replace("万", "w");
                textviewCount.setText(count1);
            } else {
                textviewCount.setText(bean.getCircleFriendNum());
            }
            List<String> images = bean.getHeadimgs();
            if (images != null && images.size() > 0) {
                if (newUserPicIcon0 != null) {
                    if (!TextUtils.isEmpty(images.get(0))) {
                        newUserPicIcon0.setPictureUrl(images.get(0));
                    } else {
                        newUserPicIcon0.setImageDrawable(getResources().getDrawable(R.drawable.userpic_default));
                    }
                }
                if (newUserPicIcon1 != null && images.size() > 1) {
                    if (!TextUtils.isEmpty(images.get(1))) {
                        newUserPicIcon1.setPictureUrl(images.get(1));
                    } else {
                        newUserPicIcon1.setImageDrawable(getResources().getDrawable(R.drawable.userpic_default));
                    }
                }
                if (newUserPicIcon2 != null && images.size() > 2) {
                    if (!TextUtils.isEmpty(images.get(2))) {
                        newUserPicIcon2.setPictureUrl(images.get(2));
                    } else {
                        newUserPicIcon2.setImageDrawable(getResources().getDrawable(R.drawable.userpic_default));
                    }
                }
            }
        }

    }

    /**
     * Failure path of the header request: when mCarCircleNum is set, it shows a zero-chatting
     * message.
     */
    private void setActivityCarFriendViewFailure() {
        if (mCarCircleNum != null) {
            mCarCircleNum.setText("0人正在聊天");
        }
    }

    /**
     * Binds the header, tab bar and pager views and their listeners. Titles use mClubTitle, which
     * may still be empty for external launches until setClubTitleData fills the name later.
     */
    private void initView() {
        shareDrawer = (AHShareDrawer) findViewById(R.id.more_drawer);
        findViewById(R.id.club_main_publish_entrance_topic_b).setOnClickListener(this);
        findViewById(R.id.club_main_publish_entrance_dou_tu_b).setOnClickListener(this);
        findViewById(R.id.club_main_publish_entrance_small_video_b).setOnClickListener(this);
        mEncourage = (AHPictureView) findViewById(R.id.iv_topic_list_encourage);
        mEncourage.setOnClickListener(this);
        mBackIv = (ImageView) findViewById(R.id.iv_topic_list_back);
        mBackIv.setOnClickListener(this);
        //拉伸的header部分的title
        mClubTitleTv = (TextView) findViewById(R.id.tv_topic_list_title_club_name);
        // Both title views show mClubTitle shortened by getLimitString to a limit of 10. An empty
        // title becomes "", not "null".
        mClubTitleTv.setText(TextUtils.isEmpty(mClubTitle) ? "" : StringUtil.getLimitString(mClubTitle, 10));
        mClubTitleTv.setVisibility(View.GONE);
        //拉伸的header的第一个view
        mRightFirstIv = (ImageView) findViewById(R.id.iv_topic_list_right_first_view);
        mRightFirstIv.setOnClickListener(this);
        topicListBrand = (ImageView) findViewById(R.id.iv_topic_list_brand_mall);
        topicListBrand.setOnClickListener(this);

        mClubNameTv = (TextView) findViewById(R.id.tv_topic_list_club_name);
        mClubNameTv.setText(TextUtils.isEmpty(mClubTitle) ? "" : StringUtil.getLimitString(mClubTitle, 10));
        tv_post = (TextView) findViewById(R.id.tv_post);
        tv_post.setOnClickListener(this);
        mClubDes = (TextView) findViewById(R.id.tv_topic_list_club_des);
        mClubDes.setOnClickListener(this);
        mCollectStatusTv = (TextView) findViewById(R.id.tv_topic_list_club_collect_status);
        mCollectStatusIcon = (ImageView) findViewById(R.id.iv_topic_list_club_collect_status);
        layout_collect_status = (LinearLayout) findViewById(R.id.layout_collect_status);
        layout_collect_status.setOnClickListener(this);

        newCarCircleEntrance = findViewById(R.id.new_rl_topic_list_car_circle_entrance);
        newCarCircleEntrance.setOnClickListener(this);
        newUserPicIcon0 = (AHPictureView) findViewById(R.id.new_topic_list_header_friend_icon0);
        newUserPicIcon1 = (AHPictureView) findViewById(R.id.new_topic_list_header_friend_icon1);
        newUserPicIcon2 = (AHPictureView) findViewById(R.id.new_topic_list_header_friend_icon2);

        ClubImageUtils.setCircleView(this, newUserPicIcon0);
        ClubImageUtils.setCircleView(this, newUserPicIcon1);
        ClubImageUtils.setCircleView(this, newUserPicIcon2);

        mSelectConditionTv = (TextView) findViewById(R.id.tv_question_list_select_condition);
        // The sort label mirrors the stored code: "0" shows last reply, and any other code shows
        // latest publish.
        mSelectConditionTv.setText(condition.equalsIgnoreCase(ORDER_CONDITION_LASTED_REPLAY) ? LASTED_REPLAY : LASTED_PUBLISH);
        mSelectConditionTv.setOnClickListener(this);
        //滑动的容器,定义了滚动者ScrollableHelper.ScrollableContainer
        mScrollableContainer = (ScrollableLayout) findViewById(R.id.sl_topic_list_data_container);
        mScrollableContainer.setOnScrollListener(new ScrollableLayout.OnScrollListener() {
            // currentY equal to maxY means the header has fully collapsed. The right icon then
            // turns into a follow toggle that reflects the local favorite state; any other offset
            // shows the search icon. A pending auto scroll opens the sort dialog at this point.
            @Override
            public void onScroll(int currentY, int maxY) {
                if (maxY == currentY) {
                    mIsHeadViewExpand = false;
                    if (mClubId > 0 && ClubFavoriteDb.getInstance().isFavoriteExist(4, mClubId)) {
                        mRightFirstIv.setImageDrawable(getResources().getDrawable(R.drawable.icon_save_select));
                    } else {
                        mRightFirstIv.setImageDrawable(getResources().getDrawable(R.drawable.icon_save));
                    }
                    if (mIsAutoScroll) {
                        initConditionSelectDialog();
                        mIsAutoScroll = false;
                    }
                } else {
                    mIsHeadViewExpand = true;
                    mRightFirstIv.setImageDrawable(getResources().getDrawable(R.drawable.icon_search));
                }
                // After a publish tap, each scroll moves the visible floating bar so it stays just
                // under the header. The status bar is redrawn with the last known percent;
                // otherwise the failure bar, if it exists, is moved.
                if (mIsPublishBtnClicked) {
                    // 悬浮窗显示失败提示，下拉布局时刷新
                    if (mTopicSendStatusView != null && mTopicSendStatusView.getVisibility() == View.VISIBLE) {
                        if (mTopicSendStatusView != null) {
                            updateTopicSendStatus(currentY, "正在发送 ".concat(mPublishPercent).concat("%"));
                        }
                    } else {
                        if (mTopicSendFailedView != null) {
                            updateTopicSendFailed(currentY);
                        }
                    }
                }
            }
        });
        //后面viewpager的容器 用于viewpager
        mTopicListContainer = (AHViewPager) findViewById(R.id.question_list_viewpager);
        //离屏缓存
        mTopicListContainer.setOffscreenPageLimit(3);
        mTabContainer = (AHViewPagerTabBar) findViewById(R.id.question_list_tabs);
        mTabContainer.setStyle(1);
        mTabContainer.setBackgroundColor(Color.TRANSPARENT);
        mTabContainer.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            // On a tab switch, points the scroll helper at the new fragment's scrollable content
            // and makes it current. The tab then reloads only if its last code is stale, and its
            // analytics, badge and ad steps follow. Positions outside the list are ignored.
            @Override
            public void onPageSelected(int position) {
                if (position >= mFragmentList.size() || position < 0)
                    return;
                BaseFragment baseScrollableFragment = mFragmentList.get(position);
                if (baseScrollableFragment instanceof ScrollableHelper.ScrollableContainer) {
                    mScrollableContainer.getHelper().setCurrentScrollableContainer((ScrollableHelper.ScrollableContainer) baseScrollableFragment);
                } else if (baseScrollableFragment instanceof BaseScrollFragment) {
                    mScrollableContainer.getHelper().setCurrentScrollableContainer((BaseScrollFragment) baseScrollableFragment);
                }
                mCurrentFragment = baseScrollableFragment;

                // false means "not forced": the tab reloads only when its last-condition field
                // differs from condition.
                refreshFragmentListData(baseScrollableFragment, false);

                String title = "";
                // The title is looked up only when titles and fragments have the same count,
                // because createPv relies on the title to recognise the video tab.
                if (mTabTitles != null && mTabTitles.size() == mFragmentList.size()) {
                    title = mTabTitles.get(position);
                }
                createPv(baseScrollableFragment, title);

                // The first visit to the ask tab clears its red badge and stores that fact, so
                // initFragment will not show the badge again.
                if (baseScrollableFragment instanceof TopicAskFragment && !SpHelper.getAskEntrance()) {
                    hideRedBadge();
                    SpHelper.setAskEntrance(true);
                }

                // 请求广告
                loadAdItem(position);
            }

            @Override
            public void onPageScrollStateChanged(int i) {


            }
        });
        textviewCount = (TextView) findViewById(R.id.textview_count);
        initHeadOwnerRecyclerview();
    }

    /**
     * Horizontal strip of header items with a transparent 3 dp divider. Its item list comes from
     * getTopicHeadInfo, which frames the real items with two placeholder entries.
     */
    private void initHeadOwnerRecyclerview() {
        ownerShowRecy = (ViewPagerRecyclerview) findViewById(R.id.club_head_owner_show_recy);
        mClubTopListHeadAdapter = new ClubTopListHeadAdapter(this);
        ownerShowRecy.setInterceptTouch(false);
        ownerShowRecy.setAdapter(mClubTopListHeadAdapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);

        ownerShowRecy.setLayoutManager(layoutManager);

        Paint mPaint = new Paint();
        mPaint.setStrokeWidth(DensityUtil.dp2px(this, 3.00f));
        mPaint.setColor(0);

        ownerShowRecy.addItemDecoration(new VerticalDividerItemDecoration.Builder(this)
                .paint(mPaint)
                .build());
        mClubTopListHeadAdapter.setOnItemClickListener(new ClubTopListHeadAdapter.OnItemClickListener() {
            @Override
            public void onClick(View view, int position, boolean last) {
                String tType = "0";
                if (clubInfo != null) {
                    if (SERIES_CLUB_SYMBOL.equalsIgnoreCase(clubInfo.getBbsType())) {
                        tType = "2";
                    } else if (AREA_CLUB_SYMBOL.equalsIgnoreCase(clubInfo.getBbsType())) {
                        tType = "3";
                    }
                }
                //圈子头车友下标是最后一个或者就是第一个的时候跳转频道
                if (position == 0 || position == toppicLists.size() - 1) {
                    Uri uri = Uri.parse("autohome://club/doutumain").buildUpon()
                            .appendQueryParameter("location", "1")
                            .appendQueryParameter("infoid", "0")
                            .appendQueryParameter("topicid", String.valueOf(mTargetId))
                            .appendQueryParameter("type", tType)
                            .appendQueryParameter("labelname", "").build();
                    Intent intentDetail = new Intent();
                    intentDetail.setData(uri);
                    IntentHelper.invokeActivity(TopicListActivity.this, intentDetail);
                } else {
                    //否则跳转抖图
                    Uri uri = Uri.parse("autohome://club/doutudetail").buildUpon()
                            .appendQueryParameter("infoid", String.valueOf(toppicLists.get(position).getInfoid()))
                            .appendQueryParameter("ischecked", "1")
                            .appendQueryParameter("from", String.valueOf(1))
                            .appendQueryParameter("type", tType)
                            .appendQueryParameter("objId", String.valueOf(clubInfo.getBbsId()))
                            .appendQueryParameter("labelId", "")
                            .appendQueryParameter("labelName", "").build();
                    Intent intentDetail = new Intent(Intent.ACTION_VIEW, uri);

                    // The detail page is started for a result with request code M_FROM_RENWU, so
                    // its result arrives in onActivityResult.
                    IntentHelper.invokeActivityForResult(TopicListActivity.this, intentDetail, M_FROM_RENWU);
                }
            }
        });
    }

    /**
     * Reloads a tab's list only when its last-condition field differs from condition, then sets
     * that field to condition. The posts and quality tabs share one fragment class and are told
     * apart by their QUALITY argument; other fragment types are left alone.
     */
    private void refreshFragmentListData(BaseFragment baseScrollableFragment, boolean forceRefresh) {
        if (baseScrollableFragment instanceof TopicListTypeFragment) {
            TopicListTypeFragment fragment = (TopicListTypeFragment) baseScrollableFragment;
            Bundle bundle = fragment.getArguments();
            String quality = bundle.getString(QUALITY);
            // Example: condition is "2" and mTopicLastCondition is "0", so the posts tab reloads
            // and mTopicLastCondition becomes "2"; a second call with the same condition does
            // nothing.
            if (TOPIC_NORMAL_SYMBOL.equalsIgnoreCase(quality) && !mTopicLastCondition.equalsIgnoreCase(condition)) {
                fragment.refreshListData(forceRefresh);
                mTopicLastCondition = condition;
            }
            if (TOPIC_QUALITY_SYMBOL.equalsIgnoreCase(quality) && !mQualityLastCondition.equalsIgnoreCase(condition)) {
                fragment.refreshListData(forceRefresh);
                mQualityLastCondition = condition;
            }
        }
        if (baseScrollableFragment instanceof TopicListJingFragment && !mJingLastCondition.equalsIgnoreCase(condition)) {
            TopicListJingFragment fragment = (TopicListJingFragment) baseScrollableFragment;
            fragment.refreshListData(forceRefresh);
            mJingLastCondition = condition;
        }
        if (baseScrollableFragment instanceof TopicAskFragment && !mAskLastCondition.equalsIgnoreCase(condition)) {
            TopicAskFragment fragment = (TopicAskFragment) baseScrollableFragment;
            fragment.refreshListData(forceRefresh);
            mAskLastCondition = condition;
        }
    }

    /**
     * Styles the follow button from the local favorites table, type 4. A clubId of 0 or less
     * leaves the button as it is.
     */
    private void setClubCollectStatus(int clubId) {
        if (clubId > 0) {
            if (ClubFavoriteDb.getInstance().isFavoriteExist(4, clubId)) {
                //圈子已经被关注
                mCollectStatusTv.setText("已关注");
                mCollectStatusIcon.setVisibility(View.GONE);
                mCollectStatusTv.setTextColor(getResources().getColor(R.color.color_b5));
                layout_collect_status.setBackground(getResources().getDrawable(R.drawable.textview_following));
            } else {
                mCollectStatusTv.setText("关注");
                mCollectStatusIcon.setVisibility(View.VISIBLE);
                mCollectStatusTv.setTextColor(getResources().getColor(R.color.color_b9));
                layout_collect_status.setBackground(getResources().getDrawable(R.drawable.textview_follow));
            }
        }
    }

    /**
     * Each time this screen pauses, it broadcasts the close-activity action to any registered
     * receivers.
     */
    @Override
    protected void onPause() {
        super.onPause();
        IntentHelper.sendBroadcast(this, new Intent("com.calbedor.club.close_activity"));
    }

    public void onSkinChangedFragmentActivity() {
    }

    /**
     * When opened by a task link (mFrom is M_FROM_RENWU), sends the URI's query back as a JSON
     * result before closing, with "exitaction" set to "0". For example, "...?bbsid=12&bbstype=c"
     * becomes {"bbsid":"12","bbstype":"c","exitaction":"0"}. A pair without a single "=" gets an
     * empty value, and values stay URL-encoded.
     */
    @Override
    public void finish() {
        if (mData != null && mFrom == M_FROM_RENWU) {
            String url = mData.toString();
            // indexOf returns -1 when there is no "?", so the substring starts at 0 and the whole
            // URI string is split into pairs.
            url = url.substring(url.indexOf("?") + 1);
            String[] bundleArray = url.split("&");
            JSONObject jsonObject = new JSONObject();
            try {
                for (int i = 0; i < bundleArray.length; i++) {
                    String[] keyVlau = bundleArray[i].split("=");
                    jsonObject.put(keyVlau[0], keyVlau.length == 2 ? keyVlau[1] : "");
                }
                jsonObject.put("exitaction", "0");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            //activity返回数据
            Intent callBackIntent = new Intent();
            callBackIntent.putExtra("native_async_dat", jsonObject.toString());
            setResult(Activity.RESULT_OK, callBackIntent);
        }
        super.finish();
    }

    /**
     * Fetches the list of users allowed to post one-minute videos, then opens the video publisher.
     * A user who is not logged in is checked as id 0. On failure the publisher opens with the flag
     * false and no series.
     */
    private void getOneMinUsers() {
        mOneMinUsersServant = new OneMinUsersServant();
        mOneMinUsersServant.getRequestParams(new ResponseListener<List<OneMinUserEntity>>() {

            // For series forums ("c"), the series name is the forum name up to "论坛", so "Foo论坛"
            // gives "Foo". That name and mTargetId go to the publisher; other forum types send 0
            // and an empty name.
            @Override
            public void onReceiveData(List<OneMinUserEntity> list, EDataFrom eDataFrom, Object o) {
                int userId = 0;
                if (UserHelper.isLogin()) {
                    userId = UserHelper.getUser().getUserId();
                }
                boolean isOneMinUser = false;
                for (OneMinUserEntity oneMinUserEntity : list) {
                    if (oneMinUserEntity.getUserId() == userId) {
                        isOneMinUser = true;
                        break;
                    }
                }
                String seriesName = "";
                if (!TextUtils.isEmpty(clubInfo.getBbsType()) && clubInfo.getBbsType().equalsIgnoreCase("c")) {
                    if (!TextUtils.isEmpty(clubInfo.getBbsName())) {
                        if (clubInfo.getBbsName().contains("论坛")) {
                            seriesName = clubInfo.getBbsName().substring(0, clubInfo.getBbsName().indexOf("论坛"));
                        } else {
                            seriesName = clubInfo.getBbsName();
                        }
                    }
                }
                if (clubInfo.getBbsType().equals("c")) {
                    PluginUtil.launch2PublishVideo(TopicListActivity.this,
                            "1003",
                            "4.1003", isOneMinUser, mTargetId, seriesName);
                } else {
                    PluginUtil.launch2PublishVideo(TopicListActivity.this,
                            "1003",
                            "4.1003", isOneMinUser, 0, "");
                }

            }

            @Override
            public void onFailure(AHError error, Object object) {
                super.onFailure(error, object);
                PluginUtil.launch2PublishVideo(TopicListActivity.this,
                        "1003",
                        "4.1003", false, 0, "");
            }
        });
    }

    /**
     * Handles every clickable view bound in initView. Most publish entrances require login and
     * otherwise open the login screen. Each entrance tap reports an analytics event whether or not
     * the user is logged in.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //抖图入口点击
            case R.id.club_main_publish_entrance_dou_tu_b:
                if (UserHelper.isLogin()) {
                    PluginUtil.launchToPublishLightCommunity(TopicListActivity.this, "", "", 0);
                } else {
                    PluginUtil.launchLogin(this);
                }
                PvAnalyticsUtil.createClubTopicsEntersClickPv("1", "图文", "1", "1");
                break;
            case R.id.club_main_publish_entrance_topic_b:
                if (UserHelper.isLogin()) {
                    Intent intent = new Intent();
                    intent.putExtra("type", PublishTopicActivity.NEW_TOPIC);
                    intent.putExtra("club", clubInfo);
                    intent.putExtra(FROM, PublishTopicActivity.FROM_TOPIC_LIST);
                    intent.putExtra(IS_FROM_APP_INNER, true);
                    intent.setClass(this, PublishTopicActivity.class);
                    startActivity(intent);
                } else {
                    PluginUtil.launchLogin(this);
                }
                PvAnalyticsUtil.createClubTopicsEntersClickPv("1", "帖子", "1", "1");
                break;
            case R.id.club_main_publish_entrance_small_video_b:
                if (UserHelper.isLogin()) {
                    getOneMinUsers();
                } else {
                    PluginUtil.launchLogin(this);
                }
                PvAnalyticsUtil.createClubTopicsEntersClickPv("1", "小视频", "1", "1");
                break;
            case R.id.publish_entrance_add_ahimage:
                mIsPublishBtnClicked = true;
                createClickPvForPublishTopic();
                Intent intent = new Intent();
                intent.putExtra("club", clubInfo);
                intent.putExtra("isfromedoutu", "3");
                intent.putExtra("seriesId", mTargetId);
                intent.setClass(this, PublishDrawerActivity.class);
                startActivityForResult(intent, 1238);
                PvAnalyticsUtil.createClubTopicsEntersClickPv("0", "", "1");
                break;
            //返回键的点击
            case R.id.iv_topic_list_back:
                finish();
                break;
            //搜索/收藏
            case R.id.iv_topic_list_right_first_view:
                // With the header expanded, the icon is search and opens the search plugin scoped
                // to this forum. With the header collapsed, the same icon toggles following.
                if (mIsHeadViewExpand) {
                    if (clubInfo != null) {
                        PluginUtil.launchSearchPlugin(this, String.valueOf(3), "",
                                String.valueOf(clubInfo.getBbsId()), clubInfo.getBbsName(), "true");
                    }
                } else {
                    add2Favorite();
                }
                break;
            //品牌厅
            case R.id.iv_topic_list_brand_mall:
                // The brand URL comes from the view tag set by setBrandViewVisible, so the tap
                // does nothing until a header response has supplied one.
                String brandUrl = (String) v.getTag();
                if (!TextUtils.isEmpty(brandUrl)) {
                    PvAnalyticsUtil.createBrandMallClickPv(mSeriesId, mClubId);
                    CommBrowserActivity.invoke(TopicListActivity.this, brandUrl);
                }
                break;
            case R.id.iv_topic_list_encourage:
                if (!TextUtils.isEmpty(mEncourageUrl) && (mEncourageUrl.startsWith("http") || mEncourageUrl.startsWith("https"))) {
                    PvAnalyticsUtil.createClubListTopActivityEnterClickPv(String.valueOf(mClubId), mEncourageUrl);
                    CommBrowserActivity.invoke(TopicListActivity.this, mEncourageUrl);
                }
                break;
            //车友的跳转
            case R.id.tv_post:
                if (TextUtils.isEmpty(mCarFriendSchema)) {
                    LogUtils.d(TAG, ",,车友的schema is null");
                    break;
                }
                PluginUtil.invokeScheme(TopicListActivity.this, mCarFriendSchema);
                PvAnalyticsUtil.createCarFriendsEntranceClickPv(mClubId);
                break;

            case R.id.tv_topic_list_club_des:
                // mGcSchema is set only by setClubTitleData when the header response has a
                // gcscheme, and that same call is what makes this view visible.
                if (TextUtils.isEmpty(mGcSchema)) {
                    LogUtils.d(TAG, ",,,接口 gcSchema null!");
                    break;
                }
                //mGcSchema不能为空
                Intent intentSchema = new Intent();
                intentSchema.setData(Uri.parse(mGcSchema));
                IntentHelper.invokeActivity(TopicListActivity.this, intentSchema);
                break;
            case R.id.layout_collect_status:
                add2Favorite();
                break;


            // The circle list type is 1 for series forums ("c"), 3 for area forums ("a"), 2 for
            // "o" and 0 otherwise, and it is sent together with mTargetId.
            case R.id.new_rl_topic_list_car_circle_entrance:
                int newtargetType = 0;
                if (SERIES_CLUB_SYMBOL.equals(clubInfo.getBbsType())) {
                    newtargetType = 1;
                } else if (AREA_CLUB_SYMBOL.equals(clubInfo.getBbsType())) {
                    newtargetType = 3;
                } else if ("o".equals(clubInfo.getBbsType())) {
                    newtargetType = 2;
                }
                PluginUtil.launchToCarFriendRelatedCircleList(TopicListActivity.this, mTargetId, newtargetType);
                PvAnalyticsUtil.createClubCarFriendEntryClickPv(mClubId);
                break;
            case R.id.tv_question_list_select_condition:
                // The sort dropdown is anchored to the tab bar, so while the header is expanded it
                // first scrolls the header away. The scroll listener opens the dialog once
                // collapse completes, because mIsAutoScroll is set.
                if (mIsHeadViewExpand) {
                    mIsAutoScroll = true;
                    mScrollableContainer.smoothScroll2Top(ANIMATION_TIME);
                } else {
                    initConditionSelectDialog();
                }
                break;
        }
    }

    /**
     * Builds the two-item sort dropdown, with the checked item matched against the label's current
     * text. Each entry's colorName field carries its sort code ("0" or "2"), and picking an entry
     * reads the new code from there.
     */
    private void initConditionSelectDialog() {
        final String selectCondition = mSelectConditionTv.getText().toString().trim();
        dialog = new SingleDropDownSelectorWindow(TopicListActivity.this, mTabContainer);
        final List<ChooseEntity> entityList = new ArrayList<>();
        ChooseEntity entity = new ChooseEntity();
        entity.setName(LASTED_REPLAY);
        entity.setChecked(LASTED_REPLAY.equalsIgnoreCase(selectCondition));
        entity.setColorName(ORDER_CONDITION_LASTED_REPLAY);
        entityList.add(entity);
        ChooseEntity entity1 = new ChooseEntity();
        entity1.setName(LASTED_PUBLISH);
        entity1.setColorName(ORDER_CONDITION_LASTED_PUBLISH);
        entity1.setChecked(LASTED_PUBLISH.equalsIgnoreCase(selectCondition));
        entityList.add(entity1);
        dialog.setDataList(entityList);
        dialog.show();
        Drawable rightDrawable = getResources().getDrawable(R.drawable.icon_downtriangle_white);
        rightDrawable.setBounds(0, 0, rightDrawable.getMinimumWidth(), rightDrawable.getMinimumHeight());
        mSelectConditionTv.setCompoundDrawables(null, null, rightDrawable, null);

        dialog.setOnItemClickListener(new AHSingleDropDownSelectorWindow.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int index, int position, long id) {
                mSelectConditionTv.setTextColor(getResources().getColor(R.color.ahlib_color_b2));
                // 没有网络的特殊处理
                if (!NetUtil.CheckNetState()) {
                    // Without a network connection the order is not changed; the floating bars are
                    // hidden and the dropdown closes.
                    getErrorView();
                    dialog.dismiss();
                } else {
                    mSelectConditionTv.setText(entityList.get(position).getName().trim());
                    // All four last-condition fields take the old code before condition changes.
                    // The current tab is then always stale and refreshes with force; for example,
                    // going from "0" to "2" sets every field to "0", and the other tabs reload
                    // when next selected.
                    mTopicLastCondition = mJingLastCondition = mAskLastCondition = mQualityLastCondition = condition;
                    condition = entityList.get(position).getColorName().trim();
                    SpHelper.setTopicListSelectCondition(condition);
                    dialog.dismiss();
                    refreshFragmentListData(mCurrentFragment, true);
                    // Analytics code 5 reports last reply and 6 reports latest publish, based on
                    // the code just chosen.
                    PvAnalyticsUtil.createTabClickPv(condition.equalsIgnoreCase(ORDER_CONDITION_LASTED_REPLAY) ? 5 : 6, mClubId);

                }
            }
        });
        dialog.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // The label's arrow is white while the dropdown is open and turns blue again when
                // it closes.
                Drawable rightDrawable = getResources().getDrawable(R.drawable.icon_downtriangle_blue);
                rightDrawable.setBounds(0, 0, rightDrawable.getMinimumWidth(), rightDrawable.getMinimumHeight());
                mSelectConditionTv.setCompoundDrawables(null, null, rightDrawable, null);
                mSelectConditionTv.setTextColor(getResources().getColor(R.color.ahlib_color_b2));
            }
        });

    }

    /**
     * Toggles following the forum in the local favorites table, type 4. When not yet followed, a
     * favorite record is inserted with action 0; on success the button updates, and the list is
     * synced when the user is logged in and online. When already followed, a bottom sheet asks
     * first, and a tap marks the record with action 1 and syncs before deleting it locally.
     */
    private void add2Favorite() {
        if (clubInfo != null) {
            if (!ClubFavoriteDb.getInstance().isFavoriteExist(4, clubInfo.getBbsId())) {
                FavoritesDBEntity fadbEntity = new FavoritesDBEntity();
                fadbEntity.setTypeId(4);
                fadbEntity.setAction(0);
                fadbEntity.setContentId(clubInfo.getBbsId());
                fadbEntity.setIsHistory(0);
                fadbEntity.setIsSync(0);
                Club club = new Club();
                club.setId(clubInfo.getBbsId());
                club.setName(clubInfo.getBbsName());
                club.setBbstype(clubInfo.getBbsType());
                club.setClubImg(clubInfo.getImgUrl());
                Gson gson = new Gson();
                fadbEntity.setContent(gson.toJson(club));
                boolean insertFavoriteInfo = ClubFavoriteDb.getInstance().insertFavorite(fadbEntity);
                if (insertFavoriteInfo) {
                    setClubCollectStatus(clubInfo.getBbsId());
                    AHCustomToast.makeTextShow(this, 1, "关注成功");
                    if (UserHelper.isLogin() && NetUtil.CheckNetState()) {
                        ClubFavoritieServantManager.getInstance().syncClubFavorite(4);
                    }
                    if (!mIsHeadViewExpand) {
                        mRightFirstIv.setImageDrawable(getResources().getDrawable(R.drawable.icon_save_select));
                    }
                }
                // 统计收藏行为
                PvAnalyticsUtil.createPvParamsForUserBehavior(11, 0, 0, 0, 0);
                PvAnalyticsUtil.createCollectClickPv(1, mClubId);
            } else {

                TextView cancleCollect = new TextView(this);
                cancleCollect.setText(CANCEL_COLLECT);
                cancleCollect.setHeight(ScreenUtils.dpToPxInt(this, 50));
                cancleCollect.setTextColor(getResources().getColor(R.color.ahlib_color_a3));
                cancleCollect.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                cancleCollect.setGravity(Gravity.CENTER_VERTICAL);

                RelativeLayout container = new RelativeLayout(this);
                container.setGravity(Gravity.CENTER);
                container.setBackgroundColor(getResources().getColor(R.color.ahlib_color_b9));
                container.addView(cancleCollect);

                final BottomSheetDialog dialog = new BottomSheetDialog(this);
                dialog.setCustomeView(container);
                dialog.setOnCancelClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        }
                );
                container.setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                FavoritesDBEntity fadbEntity = new FavoritesDBEntity();
                                fadbEntity.setAction(1);
                                fadbEntity.setContentId(clubInfo.getBbsId());
                                fadbEntity.setTypeId(4);
                                // The record is marked as removed with action 1 and synced before
                                // the local delete, so the sync step still has the record to
                                // report.
                                boolean isOk = ClubFavoriteDb.getInstance().updateSyncData(fadbEntity);
                                if (isOk) {
                                    if (UserHelper.isLogin() && NetUtil.CheckNetState()) {
                                        ClubFavoritieServantManager.getInstance().syncClubFavorite(4);
                                    }
                                    if (!mIsHeadViewExpand) {
                                        mRightFirstIv.setImageDrawable(getResources().getDrawable(R.drawable.icon_save));
                                    }
                                    ClubFavoriteDb.getInstance().deleteFavorite(4, clubInfo.getBbsId());
                                    setClubCollectStatus(clubInfo.getBbsId());
                                    AHCustomToast.makeTextShow(TopicListActivity.this, 0, "已取消");
                                }
                                // 统计取消收藏行为
                                PvAnalyticsUtil.createPvParamsForUserBehavior(12, 0, 0, 0, 0);
                                PvAnalyticsUtil.createCollectClickPv(2, mClubId);
                            }
                        }
                );
                dialog.show();
            }
        } else {
            // Without forum data there is nothing to follow, so a load-failure toast is shown
            // instead.
            AHCustomToast.makeTextShow(this, 2, getString(R.string.topic_dataload_fail));
        }
    }

    //初始化帖子的头部信息
    public void getTopicHeadInfo() {
        // Requests header data for this forum, using bbstype, bbsId and mSeriesId. The success
        // path stores the target id, encourage link and friend schema, then fills the friend
        // views, title, banner and brand entrance. The failure path sets isLoadHeadError and falls
        // back to the locally known forum name.
        if (clubInfo != null) {
            if (mTopicListHeadInfoServant == null) {
                mTopicListHeadInfoServant = new TopicListHeadInfoServant();
            }
            mTopicListHeadInfoServant.getRequestParams(this, clubInfo.getBbsType(), String.valueOf(clubInfo.getBbsId()), mSeriesId, new ResponseListener<TopicHeadInfoEntity>() {
                @Override
                public void onReceiveData(TopicHeadInfoEntity topicHeadInfoEntity, EDataFrom eDataFrom, Object o) {
                    isLoadHeadError = false;
                    if (topicHeadInfoEntity != null) {
                        mTargetId = topicHeadInfoEntity.getTargetId();
                    }
                    if (topicHeadInfoEntity != null && !TextUtils.isEmpty(topicHeadInfoEntity.getUrl())) {
                        mEncourageUrl = topicHeadInfoEntity.getUrl();
                    }
                    if (topicHeadInfoEntity != null && topicHeadInfoEntity.getScheme() != null) {
                        mCarFriendSchema = topicHeadInfoEntity.getScheme();
                    }
                    //车友圈部分
                    setActivityCarFriendViewSuccess(topicHeadInfoEntity);
                    //论坛的title部分
                    setClubTitleData(topicHeadInfoEntity.getClubPic(), topicHeadInfoEntity.getActivityFriendCount(), topicHeadInfoEntity.getGcscheme(), topicHeadInfoEntity.getBbsName());
                    //鼓励图片的展现
                    setEncourageIcon(topicHeadInfoEntity.getImg());
                    //汽车品牌的展现
                    setBrandViewVisible(topicHeadInfoEntity.getBrandHouseUrl());

                    // The strip stays hidden when there are fewer than three items. The list is
                    // still built whenever any items exist.
                    if (topicHeadInfoEntity.getToppicListList() == null || topicHeadInfoEntity.getToppicListList().size() <= 0) {
                        //无头信息的时候 没有车友圈
                        ownerShowRecy.setVisibility(View.GONE);
                    } else {
                        if (topicHeadInfoEntity.getToppicListList().size() < 3) {
                            //少于3个车友 不显示车友圈
                            ownerShowRecy.setVisibility(View.GONE);
                        } else {
                            //有车友圈
                            ownerShowRecy.setVisibility(View.VISIBLE);
                            newCarCircleEntrance.setVisibility(View.VISIBLE);
                        }
                        // Placeholder type 2 goes first and type 1 goes at index size+1, which is
                        // after the last real item. For three items the list is [type2, a, b, c,
                        // type1], and the click handler relies on that layout.
                        toppicLists = new ArrayList<>();
                        toppicLists.addAll(topicHeadInfoEntity.getToppicListList());
                        ToppicListBean toppicListBean2 = new ToppicListBean();
                        toppicListBean2.setType(2);
                        toppicLists.add(0, toppicListBean2);
                        ToppicListBean toppicListBean = new ToppicListBean();
                        toppicListBean.setType(1);
                        toppicLists.add(topicHeadInfoEntity.getToppicListList().size() + 1, toppicListBean);

                        mClubTopListHeadAdapter.setData(toppicLists);
                    }
                }

                @Override
                public void onFailure(AHError ahError, Object o) {
                    super.onFailure(ahError, o);
                    // Marks the header load as failed.
                    isLoadHeadError = true;
                    setActivityCarFriendViewFailure();
                    // Empty image, count and schema hide the friend count and report views, while
                    // the known name still updates the title and history.
                    setClubTitleData("", "", "", clubInfo.getBbsName());
                }
            });
        }
    }

    /**
     * 初始化各个tab的fragment
     */
    private void initFragment() {
        //帖子
        TopicListTypeFragment fragment = new TopicListTypeFragment();
        //主体放到viewpager当中去加载
        fragment.setIsExistViewPage(true);
        // 设置当前fragment广告是使用的
        fragment.setADEnabled();
        // Builds the tabs in a fixed order: posts and essence first, then video (if routing
        // returns a BaseFragment), ask, quality feedback and repair for series forums ("c"), or
        // only repair for area forums ("a"). Example: a "c" forum with video gets six tabs, and an
        // "a" forum gets three.
        Bundle bundle = new Bundle();
        bundle.putString(QUALITY, TOPIC_NORMAL_SYMBOL);
        bundle.putString(SERIES_ID, mSeriesId);
        fragment.setArguments(bundle);
        mTabTitles.add(TOPIC_LABEL);
        mFragmentList.add(fragment);

        // Every list tab reports a tapped post the same way: the share fields are stored and a
        // share card is built. The cover comes from getShareImage, which overrides the jhImgs
        // value set just before it.
        fragment.setToActivityListener(new ToActivityListener() {
            @Override
            public void onTypeClick(TopicEntity bean) {
                mTopicPageEntity = bean;
                shareUrl = bean.getShareUrl();
                shareTitle = bean.getTitle();
                topicPageId = bean.getTopicId();
                TopicPageEntity topicBean = new TopicPageEntity();
                topicBean.setTitle(bean.getTitle());
                topicBean.setLogo(bean.getJhImgs());
                topicBean.setBbsId(bean.getBbsId());
                topicBean.setBbsType(bean.getBbsType());
                topicBean.setTopicId(bean.getTopicId());
                topicBean.setShareUrl(bean.getShareUrl());
                topicBean.setLogo(getShareImage(bean));
                openShareDrawer(topicBean);
            }
        });

        // The posts tab is current by default; onPageSelected replaces it on each tab switch.
        mCurrentFragment = fragment;

        //add精华贴
        TopicListJingFragment jingFragment = new TopicListJingFragment();
        //主体放到viewpager当中去加载
        jingFragment.setIsExistViewPage(true);
        // 设置当前fragment广告是使用的
        jingFragment.setADEnabled();
        Bundle bundleJing = new Bundle();
        if (clubInfo != null) {
            // The essence tab receives the forum's bbsId under the series-id key, whereas the
            // posts tab receives mSeriesId.
            bundleJing.putString(SERIES_ID, String.valueOf(clubInfo.getBbsId()));
        }
        jingFragment.setArguments(bundleJing);
        mTabTitles.add(ESSENCE_LABEL);
        mFragmentList.add(jingFragment);

        jingFragment.setToActivityListener(new ToActivityListener() {
            @Override
            public void onTypeClick(TopicEntity bean) {
                mTopicPageEntity = bean;
                shareUrl = bean.getShareUrl();
                shareTitle = bean.getTitle();
                topicPageId = bean.getTopicId();
                TopicPageEntity topicBean = new TopicPageEntity();
                topicBean.setTitle(bean.getTitle());
                topicBean.setLogo(bean.getJhImgs());
                topicBean.setBbsId(bean.getBbsId());
                topicBean.setBbsType(bean.getBbsType());
                topicBean.setShareUrl(bean.getShareUrl());
                topicBean.setTopicId(bean.getTopicId());
                topicBean.setLogo(getShareImage(bean));
                openShareDrawer(topicBean);
            }
        });

        // 视频列表页面
        if (clubInfo != null && clubInfo.getBbsType().equalsIgnoreCase("c")) {
            Bundle viderFragmentBadle = new Bundle();
            viderFragmentBadle.putInt("seriesid", clubInfo.getBbsId());
            viderFragmentBadle.putInt("fromtype", 10051);
            // The video tab is built through a fragment route, and its class name is stored for
            // the later match on select 10003. The tab is added only when the result is a
            // BaseFragment.
            Fragment shortVideoFragment = createFragment("autohomefragment://article/oldcarseriessmallvideo", null);
            if (shortVideoFragment != null) {
                videoFragmentClassName = shortVideoFragment.getClass().getName();
            }
            if (shortVideoFragment != null && shortVideoFragment instanceof BaseFragment) {
                shortVideoFragment.setArguments(viderFragmentBadle);
                mTabTitles.add(SHORT_VIDEO_LABEL);
                mFragmentList.add((BaseFragment) shortVideoFragment);
            }
        }

        //add 问答Fragment
        if (clubInfo != null && clubInfo.getBbsType().equalsIgnoreCase("c")) {
            mTabTitles.add(ASK_LABEL);
            TopicAskFragment topicAskFragment = new TopicAskFragment();
            // 设置当前fragment广告是使用的
            topicAskFragment.setADEnabled();
            //显示在viewPage当中去
            topicAskFragment.setIsExistViewPage(true);
            mFragmentList.add(topicAskFragment);

            //mTabContainer设置
            mTabContainer.setShouldExpand(false);

            topicAskFragment.setToActivityListener(new ToActivityListener() {
                @Override
                public void onTypeClick(TopicEntity bean) {
                    // The ask tab's share card keeps jhImgs as its cover, because this listener
                    // does not call getShareImage.
                    mTopicPageEntity = bean;
                    shareUrl = bean.getShareUrl();
                    shareTitle = bean.getTitle();
                    topicPageId = bean.getTopicId();
                    TopicPageEntity topicBean = new TopicPageEntity();
                    topicBean.setTitle(bean.getTitle());
                    topicBean.setLogo(bean.getJhImgs());
                    topicBean.setBbsId(bean.getBbsId());
                    topicBean.setBbsType(bean.getBbsType());
                    topicBean.setTopicId(bean.getTopicId());
                    topicBean.setShareUrl(bean.getShareUrl());
                    openShareDrawer(topicBean);
                }
            });
        }


        if (clubInfo != null && clubInfo.getBbsType().equalsIgnoreCase("c")) {
            //add 质量反馈Fragment
            final TopicListTypeFragment qualityFragment = new TopicListTypeFragment();
            //主体放到viewpager当中去加载
            qualityFragment.setIsExistViewPage(true);
            // 设置当前fragment广告是使用的
            qualityFragment.setADEnabled();
            Bundle qualityBundle = new Bundle();
            qualityBundle.putString(QUALITY, TOPIC_QUALITY_SYMBOL);
            qualityBundle.putString(SERIES_ID, mSeriesId);
            qualityFragment.setArguments(qualityBundle);
            mTabTitles.add(QUALITY_LABEL);

            qualityFragment.setToActivityListener(new ToActivityListener() {
                @Override
                public void onTypeClick(TopicEntity bean) {
                    mTopicPageEntity = bean;
                    shareUrl = bean.getShareUrl();
                    shareTitle = bean.getTitle();
                    topicPageId = bean.getTopicId();
                    TopicPageEntity topicBean = new TopicPageEntity();
                    topicBean.setTitle(bean.getTitle());
                    topicBean.setLogo(bean.getJhImgs());
                    topicBean.setBbsId(bean.getBbsId());
                    topicBean.setBbsType(bean.getBbsType());
                    topicBean.setTopicId(bean.getTopicId());
                    topicBean.setShareUrl(bean.getShareUrl());
                    topicBean.setLogo(getShareImage(bean));
                    openShareDrawer(topicBean);
                }
            });

            mFragmentList.add(qualityFragment);
        }

        if (clubInfo != null && clubInfo.getBbsType().equalsIgnoreCase("c")) {
            TopicBrowserFragment topic_browserFragment = new TopicBrowserFragment();
            topic_browserFragment.setIsExistViewPage(true);
            Bundle mBundle = new Bundle();
            String url = "https://store.example/remark/store?fromPage=auto_lt_cx&source_from=athm_recommend&refpage=autoltcx_activity_ZRLTBQ&shareSource=auto";
            String id = mSeriesId;
            // The repair page's series id falls back to the forum's bbsId when mSeriesId is null,
            // empty or "0". The current city id from LocationHelper is appended as well.
            if ("0".equals(id) || "".equals(id) || id == null) {
                id = clubInfo.getBbsId() + "";
            }
            url += "&seriesId=" + id + "&cityId=" + LocationHelper.getInstance().getCurrentCityId();
            mBundle.putString("url", url);
            mBundle.putString("keyword", clubInfo.getBbsName());
            topic_browserFragment.setArguments(mBundle);
            mTabTitles.add(REPAIR_LABEL);
            mFragmentList.add(topic_browserFragment);
        }

        if (clubInfo != null && clubInfo.getBbsType().equalsIgnoreCase("a")) {
            TopicBrowserFragment topic_browserFragment = new TopicBrowserFragment();
            topic_browserFragment.setIsExistViewPage(true);
            Bundle mBundle = new Bundle();
            String url = "https://store.example/remark/store?fromPage=auto_lt_cx&source_from=athm_recommend&refpage=auto_area_club_wxd_activity_WXD";
            url += "&cityId=" + LocationHelper.getInstance().getCurrentCityId();
            mBundle.putString("url", url);
            mBundle.putString("keyword", clubInfo.getBbsName());
            topic_browserFragment.setArguments(mBundle);
            mTabTitles.add(REPAIR_LABEL);
            mFragmentList.add(topic_browserFragment);
        }

        // Adapter, pager and tab bar are linked only after every tab has been added, so the
        // adapter sees the final lists of titles and fragments.
        ClubFragmentAdapter mFragmentPagerAdapter = new ClubFragmentAdapter(getSupportFragmentManager(), mTabTitles, mFragmentList);
        mTopicListContainer.setAdapter(mFragmentPagerAdapter);
        mTabContainer.setViewPager(mTopicListContainer);

        // A task-link launch opens the ask tab; the loop has no break, so it keeps the last
        // TopicAskFragment index it finds. When no such tab exists, selectTab stays 0.
        if (M_FROM_RENWU == mFrom) {
            for (int i = 0; i < mFragmentList.size(); i++) {
                BaseFragment baseScrollableFragment = mFragmentList.get(i);
                if (baseScrollableFragment instanceof TopicAskFragment) {
                    selectTab = i;
                }
            }
        } else {
            switch (select) {
                // 默认选中视频tab
                case 10003:
                    for (int i = 0; i < mFragmentList.size(); i++) {
                        BaseFragment baseScrollableFragment = mFragmentList.get(i);
                        if (!TextUtils.isEmpty(videoFragmentClassName) && videoFragmentClassName.equals(baseScrollableFragment.getClass().getName())) {
                            selectTab = i;
                            break;
                        }
                    }
                    break;
                default:
                    break;
            }
        }
        // For select 10003 the switch to the video tab is posted 50 ms later and then run on the
        // UI thread. Any other value switches at once; a forum without a video tab stays on tab 0.
        if (10003 == select) {
            try {
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mTopicListContainer.setCurrentItem(selectTab);
                            }
                        });
                    }
                }, 50);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            mTopicListContainer.setCurrentItem(selectTab);
        }
        //为滑动加入监听者
        BaseFragment baseScrollableFragment = mFragmentList.get(selectTab);
        if (baseScrollableFragment instanceof ScrollableHelper.ScrollableContainer) {
            mScrollableContainer.getHelper().setCurrentScrollableContainer((ScrollableHelper.ScrollableContainer) baseScrollableFragment);
        } else if (baseScrollableFragment instanceof BaseScrollFragment) {
            mScrollableContainer.getHelper().setCurrentScrollableContainer((BaseScrollFragment) baseScrollableFragment);
        }
        // The ask tab shows a red badge until the user first opens it, which is remembered in
        // SpHelper.
        if (!SpHelper.getAskEntrance() && mTabTitles.contains(ASK_LABEL)) {
            mTabContainer.showBadge(mTabTitles.indexOf(ASK_LABEL));
        }
    }

    /**
     * Names the plugin package this activity asks for, presumably read by the base activity.
     */
    protected List<String> onAddPlugins() {
        List<String> plugins = new ArrayList<String>();
        plugins.add("com.calbedor.main.article");
        return plugins;
    }

    /**
     * Asks the fragment at the given tab index to refresh its current page ad, only when it is a
     * BaseScrollableFragment.
     */
    private void loadAdItem(int index) {
        BaseFragment baseScrollableFragment = mFragmentList.get(index);
        if (baseScrollableFragment instanceof BaseScrollableFragment) {
            ((BaseScrollableFragment) baseScrollableFragment).refreshCurrPageAd();
        }
    }

    /**
     * Sends the "club_send_posts" event with the user id, object id "0" and type id "1", each at
     * its own position.
     */
    private void createClickPvForPublishTopic() {
        ClubUmsParam param = new ClubUmsParam();
        param.put("userid", String.valueOf(UmsAnalytics.getUserId()), 1);
        param.put("objectid", "0", 2);
        param.put("typeid", "1", 3);
        UmsAnalytics.postEventWithParams("club_send_posts", param);
    }

    /**
     * Forwards new intents to both share components when present, so share SDK callbacks that come
     * back through a new intent reach them.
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

    /**
     * Order matters for cleanup: the RN listener and the upload receiver are removed first, then
     * the floating bars are taken out of the WindowManager, then pending network requests are
     * cancelled.
     */
    @Override
    protected void onDestroy() {
        JoinPoint makeJP = Factory.makeJP(ajc$tjp_1, this, this);
        VisitPathTracer.aspectOf().onActivityDestroyBefore(makeJP);
        super.onDestroy();

        if (mDispatcherBean != null) {
            AHRNEventManger.getInstance().unRegisterMessage(RN_ASK_PUBLISH_SUCCEED, mDispatcherBean);
        }
        PublishPostUploadJobTools.getInstance().removeReceive(this);
        // The bars are added to the window directly rather than to the layout, so they must be
        // removed here explicitly.
        removeTipView();

        if (mOneMinUsersServant != null) {
            mOneMinUsersServant.cancel();
        }
        if (mTopicListHeadInfoServant != null) {
            mTopicListHeadInfoServant.cancel();
        }
    }

    /**
     * A car-friend share result is handled here: its status shows a toast and logs success, and it
     * is kept from the share drawer. Other results go to AHLogin, and then to mShare and the
     * drawer when present. Exceptions in this share handling are ignored, so the publish branches
     * below still run.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        try {
            boolean isShareCarCircle = false;
            if (data != null && data.hasExtra(IS_CARFRIENDSHARE)) {
                boolean isCarFriendShare = data.getBooleanExtra(IS_CARFRIENDSHARE, false);
                if (isCarFriendShare) {
                    isShareCarCircle = true;
                    if (data.hasExtra(SUCCESS_STATUS)) {
                        int status = data.getIntExtra(SUCCESS_STATUS, 0);
                        switch (status) {
                            case SHARE_SUCCESS:
                                AHCustomToast.makeTextShow(this, 1, "分享成功");
                                PvAnalyticsUtil.createRecordShareSuccessClickPV(116, topicPageId, 9);
                                break;
                            case SHARE_FAILED:
                            case SHARE_CANCLE:
                                AHCustomToast.makeTextShow(this, 2, "分享失败");
                                break;
                            default:
                                break;
                        }
                    }
                }
            } else {
                AHLogin.instance().onActivityResult(requestCode, resultCode, data);
            }
            if (mShare != null) {
                mShare.onActivityResult(this, requestCode, resultCode, data);
            }
            if (shareDrawer != null && !isShareCarCircle) {
                shareDrawer.onActivityResult(this, requestCode, resultCode, data);
            }
        } catch (Exception e) {
        }
        // Request 1237 returning OK opens PublishTopicActivity for request 1238. A 1238 result
        // whose publishResult is -1 stores the draft message and shows or repositions the failure
        // bar.
        if (requestCode == 1237 && resultCode == Activity.RESULT_OK) {
            Intent intent = new Intent();
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putExtra("club", clubInfo);
            intent.setClass(this, PublishTopicActivity.class);
            intent.putExtra("type", PublishTopicActivity.NEW_TOPIC);
            intent.putExtra(IS_FROM_APP_INNER, true);
            startActivityForResult(intent, 1238);
        } else if (requestCode == 1238 && resultCode == Activity.RESULT_OK) {
            LogUtil.e("chents", "------------3333333333333--");
            if (data != null) {
                int ret = 0;
                //发布结果回传的正确结果
                ret = data.getIntExtra(NEW_TOPIC_PUBLISH, 0);
                if (ret == -1) {
                    saveDraftMsg();
                    //发布帖子新结果
                    if (mTopicSendStatusView == null) {
                        getTopicSendFailedView();
                    } else {
                        updateTopicSendFailed(mScrollableContainer.getmCurY());
                    }
                }
            }

        } else {
            AHLogin.instance().onActivityResult(requestCode, resultCode, data);
        }

    }

    /**
     * Registers for the RN ask-publish event under the "Club_AskList" module. The callback may
     * come off the main thread, so it posts to the main looper, where it force-reloads the ask tab
     * only if that tab is current.
     */
    private void registerListener() {
        mDispatcherBean = new DispatcherBean();
        mDispatcherBean.eventListener = new IRNEventListener() {
            @Override
            public void onReceiveEvent(String event, Bundle params) {
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mCurrentFragment instanceof TopicAskFragment) {
                            ((TopicAskFragment) mCurrentFragment).refreshListData(true);
                        }
                    }
                });
            }
        };
        List<String> nameString = new ArrayList<String>();
        nameString.add("Club_AskList");
        mDispatcherBean.moduleNameList = nameString;
        AHRNEventManger.getInstance().registerMessage(RN_ASK_PUBLISH_SUCCEED, mDispatcherBean);
    }

    /**
     * Builds the failure message and underlines and recolours its last three characters, indices 9
     * to 12 of the 12-character text.
     */
    private void saveDraftMsg() {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder("发送失败，已保存至草稿箱");
        spannableStringBuilder.setSpan(new UnderlineSpan(), 9, 12, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.setSpan(new ForegroundColorSpan(ResUtil.getColor(TopicListActivity.this, "ahlib_textcolor02")), 9, 12, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /**
     * Any message it receives hides both floating bars. The activity is held through a weak
     * reference so a delayed message does not keep a finished activity reachable.
     */
    private static class WeakHandler extends Handler {
        WeakReference<TopicListActivity> topicListActivityReference;

        public WeakHandler(TopicListActivity activity) {
            topicListActivityReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            TopicListActivity activity = topicListActivityReference.get();
            if (activity != null) {
                activity.hideTopicSendStatusView();
                activity.hideTopicSendFailedView();
            }
        }
    }

    /////////////////////////////////////发布渗透////////////////////////////////////////

    private WindowManager mManager;
    /**
     * Floating bars owned by this activity. Each is null until first created and is set back to
     * null by removeTipView. textviewCount is the friend-count label in the header.
     */
    private TextView mTopicSendStatusView, textviewCount;
    private RelativeLayout mTopicSendFailedView;
    /**
     * Last upload percent as text; the scroll listener reuses it when it redraws the status bar.
     */
    private String mPublishPercent;
    private WeakHandler mWeakHandler;
    /**
     * Set to true when the header request fails and to false when it succeeds.
     */
    public boolean isLoadHeadError;

    @Override
    public void onUploadStart(String draftId, int topicId) {
    }

    /**
     * Stores the percent and, at exactly 100, sends a hide message. A percent that fails to parse
     * counts as 0 and does not hide. After a publish tap, the status bar is created on first
     * progress and otherwise shown again and moved with the new text.
     */
    @Override
    public void onUploading(String draftId, String percent) {
        mPublishPercent = percent;
        if (NumberFormatUtil.parseInt(percent, 0) == 100) {
            mWeakHandler.sendMessage(Message.obtain());
        }
        if (mIsPublishBtnClicked) {
            if (mTopicSendStatusView == null) {
                getTopicSendStatusView("正在发送 ".concat(percent).concat("%"));
            } else {
                if (mTopicSendStatusView.getVisibility() == View.GONE) {
                    mTopicSendStatusView.setVisibility(View.VISIBLE);
                }
                updateTopicSendStatus(mScrollableContainer.getmCurY(), "正在发送 ".concat(percent).concat("%"));
            }
        }
    }

    /**
     * Set by the upload-finished callback; onResume removes both bars when it is true and then
     * clears it.
     */
    private boolean mIsUploadSuccess;

    /**
     * On success, a type 1 upload reports user-behaviour code 1 with the object id. On failure,
     * every type except 17 hides the status bar and shows the failure bar.
     */
    @Override
    public void onUploadFinish(int type, String topicId, int replyfloor, String message,
                               String objId, boolean success) {

        LogUtil.e("chents", "------------onUploadFinish------11-----success--" + success);
        mIsUploadSuccess = success;
        if (success) {
            if (type == 1) {
                PvAnalyticsUtil.createPvParamsForUserBehavior(1, 0, 0, 0, objId);
            }
        } else {
            if (type != 17) {
                hideTopicSendStatusView();
                getTopicSendFailedView();
            }
        }
    }

    /**
     * The push-settings prompt appears only when the upload succeeded while this screen was not
     * stopped.
     */
    @Override
    public void onUploadFinish(String draftId, int topicId, boolean success) {

        LogUtil.e("chents", "------------onUploadFinish------22----success--" + success);
        // 显示推送设置提示框
        if (success && !mIsOnStop) {
            NotificationsUtils.openSettingPushDialog(this, new Handler(), 1);
        }
    }

    @Override
    public void onSuccessCallback(String topicId, String title, String content, String attr) {

    }

    /**
     * Marks the screen as stopped so the upload callback does not open the push-settings prompt.
     */
    @Override
    public void onStop() {
        super.onStop();
        mIsOnStop = true;
    }

    /**
     * The path tracer runs before super. Clearing mIsOnStop re-enables the push prompt, and bars
     * left over from a finished successful upload are removed.
     */
    @Override
    public void onResume() {
        JoinPoint makeJP = Factory.makeJP(ajc$tjp_2, this, this);
        VisitPathTracer.aspectOf().onActivityResumeBefore(makeJP);
        super.onResume();
        mIsOnStop = false;
        if (mIsUploadSuccess) {
            removeTipView();
            mIsUploadSuccess = false;
        }
    }

    @Override
    public void onNotifyList() {
    }

    @Override
    public void onBackReplyJson(String extraString) {
    }

    /**
     * 隐藏提问Tab红点
     */
    private void hideRedBadge() {
        // Clears the ask tab's badge by finding that title in the adapter's title list; it does
        // nothing when the adapter is of another type or has no ask tab.
        if (mTopicListContainer != null && mTopicListContainer.getAdapter() != null
                && mTopicListContainer.getAdapter() instanceof ClubFragmentAdapter) {
            List<String> titleList = ((ClubFragmentAdapter) mTopicListContainer.getAdapter()).getTitles();
            if (!titleList.isEmpty()) {
                if (titleList.contains(ASK_LABEL)) {
                    mTabContainer.hideBadge(titleList.indexOf(ASK_LABEL));
                }
            }
        }
    }

    /**
     * Adds the progress bar to the window as a full-width strip 39 dp tall. Its top is the header
     * height plus 88 dp while expanded, or just 88 dp when collapsed; for example, a 600 px header
     * at density 3 gives 600 + 264 = 864 px. The flags keep the bar from taking focus or blocking
     * touches outside it.
     */
    private void getTopicSendStatusView(String text) {
        mTopicSendStatusView = new TextView(this);
        RelativeLayout.LayoutParams leftViewParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        leftViewParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        leftViewParams.setMargins(ScreenUtils.dpToPxInt(this, 15), 0, 0, 0);
        mTopicSendStatusView.setLayoutParams(leftViewParams);
        mTopicSendStatusView.setText(text);
        mTopicSendStatusView.setGravity(Gravity.CENTER_VERTICAL);
        mTopicSendStatusView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0f);
        mTopicSendStatusView.setTextColor(getResources().getColor(R.color.ahlib_color_b9));
        mTopicSendStatusView.setBackgroundColor(getResources().getColor(R.color.snackbar_blue));

        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.width = ScreenUtils.getScreenWidth(this);
        params.height = ScreenUtils.dpToPxInt(this, 39);
        params.gravity = Gravity.TOP;
        if (mIsHeadViewExpand) {
            params.y = mScrollableContainer.getmHeadHeight() + ScreenUtils.dpToPxInt(this, 88);
        } else {
            params.y = ScreenUtils.dpToPxInt(this, 88);
        }
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        params.format = PixelFormat.RGBA_8888;
        mManager.addView(mTopicSendStatusView, params);
    }

    /**
     * Moves the status bar by subtracting the scroll offset dy while the header is expanded; with
     * the 864 px example and dy 300, the top becomes 564. If the text equals the failure string,
     * the bar hides after 3 s.
     */
    private void updateTopicSendStatus(int dy, String text) {
        if (mTopicSendStatusView != null) {
            if (!TextUtils.isEmpty(text)) {
                mTopicSendStatusView.setText("");
                mTopicSendStatusView.setText(text);
            }
            final WindowManager.LayoutParams params = new WindowManager.LayoutParams();
            params.width = ScreenUtils.getScreenWidth(this);
            params.height = ScreenUtils.dpToPxInt(this, 39);
            params.gravity = Gravity.TOP;
            if (mIsHeadViewExpand) {
                params.y = mScrollableContainer.getmHeadHeight() + ScreenUtils.dpToPxInt(this, 88) - dy;
            } else {
                params.y = ScreenUtils.dpToPxInt(this, 88);
            }
            params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
            params.format = PixelFormat.RGBA_8888;
            mManager.updateViewLayout(mTopicSendStatusView, params);

            if (text.equalsIgnoreCase(getResources().getString(R.string.post_topic_failed))) {
                mWeakHandler.sendMessageDelayed(Message.obtain(), 3000);
            }
        }
    }

    /**
     * 隐藏发布提示
     */
    public void getErrorView() {
        // Hides both bars without removing them, so later updates can reuse the same views.
        hideTopicSendStatusView();
        hideTopicSendFailedView();
    }

    /**
     * Removes any earlier failure bar before adding a new one, so only one sits in the window.
     * Tapping it opens the drafts list and hides it; otherwise it hides after 3 s. It uses the
     * same position rule as the status bar.
     */
    private void getTopicSendFailedView() {
        if (mManager != null && mTopicSendFailedView != null) {
            mManager.removeView(mTopicSendFailedView);
        }
        mTopicSendFailedView = new RelativeLayout(this);
        mTopicSendFailedView.setBackgroundColor(getResources().getColor(R.color.snackbar_blue));
        mTopicSendFailedView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ScreenUtils.dpToPxInt(this, 39)));
        mTopicSendFailedView.setGravity(Gravity.CENTER_VERTICAL);

        TextView failedTextView = new TextView(this);
        RelativeLayout.LayoutParams leftViewParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        leftViewParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        leftViewParams.setMargins(ScreenUtils.dpToPxInt(this, 15), 0, 0, 0);
        failedTextView.setLayoutParams(leftViewParams);
        failedTextView.setText(getResources().getText(R.string.post_topic_failed));
        failedTextView.setGravity(Gravity.CENTER_VERTICAL);
        failedTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0f);
        failedTextView.setTextColor(getResources().getColor(R.color.ahlib_color_b9));
        mTopicSendFailedView.addView(failedTextView);

        ImageView rightArrowView = new ImageView(this);
        RelativeLayout.LayoutParams rightViewParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        rightViewParams.setMargins(0, 0, ScreenUtils.dpToPxInt(this, 15), 0);
        rightViewParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        rightViewParams.addRule(RelativeLayout.CENTER_VERTICAL);
        rightArrowView.setLayoutParams(rightViewParams);
        rightArrowView.setImageResource(R.drawable.club_card_arrow_next);
        mTopicSendFailedView.addView(rightArrowView);

        mTopicSendFailedView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 跳转到草稿箱列表
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("autohome://user/drafts/"));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                IntentHelper.startActivity(TopicListActivity.this, intent);
                mWeakHandler.sendMessage(Message.obtain());
            }
        });

        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.width = ScreenUtils.getScreenWidth(this);
        params.height = ScreenUtils.dpToPxInt(this, 39);
        params.gravity = Gravity.TOP;
        if (mIsHeadViewExpand) {
            params.y = mScrollableContainer.getmHeadHeight() + ScreenUtils.dpToPxInt(this, 88);
        } else {
            params.y = ScreenUtils.dpToPxInt(this, 88);
        }
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        params.format = PixelFormat.RGBA_8888;
        mManager.addView(mTopicSendFailedView, params);
        mWeakHandler.sendMessageDelayed(Message.obtain(), 3000);
    }

    /**
     * Same offset rule as updateTopicSendStatus, but there is no text to change and no timer.
     */
    private void updateTopicSendFailed(int dy) {
        if (mTopicSendFailedView != null) {
            WindowManager.LayoutParams params = new WindowManager.LayoutParams();
            params.width = ScreenUtils.getScreenWidth(this);
            params.height = ScreenUtils.dpToPxInt(this, 39);
            params.gravity = Gravity.TOP;
            if (mIsHeadViewExpand) {
                params.y = mScrollableContainer.getmHeadHeight() + ScreenUtils.dpToPxInt(this, 88) - dy;
            } else {
                params.y = ScreenUtils.dpToPxInt(this, 88);
            }
            params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
            params.format = PixelFormat.RGBA_8888;
            mManager.updateViewLayout(mTopicSendFailedView, params);
        }
    }

    /**
     * Takes both bars out of the window and clears their fields, so the next upload creates fresh
     * views instead of updating removed ones.
     */
    private void removeTipView() {
        if (mManager != null) {
            if (mTopicSendStatusView != null) {
                mManager.removeView(mTopicSendStatusView);
                mTopicSendStatusView = null;
            }
            if (mTopicSendFailedView != null) {
                mManager.removeView(mTopicSendFailedView);
                mTopicSendFailedView = null;
            }
        }
    }

    /**
     * Only hides the view; it stays attached to the window, and onUploading can make it visible
     * again.
     */
    private void hideTopicSendStatusView() {
        if (mManager != null && mTopicSendStatusView != null) {
            mTopicSendStatusView.setVisibility(View.GONE);
        }
    }

    private void hideTopicSendFailedView() {
        if (mManager != null && mTopicSendFailedView != null) {
            mTopicSendFailedView.setVisibility(View.GONE);
        }
    }

    private String mGcSchema;
    private ImageView topicListBrand;
    private ViewPagerRecyclerview ownerShowRecy;
    private ClubTopListHeadAdapter mClubTopListHeadAdapter;
    /**
     * Header strip items, wrapped by the two placeholder entries; the click handler indexes into
     * this list.
     */
    List<ToppicListBean> toppicLists;

    /**
     * Fills the header's active-friend link and purchase-report link, then updates the forum name
     * and history. An empty count hides the friend link and an empty schema hides the report link.
     * The name step runs only when a name, the name view and clubInfo are all present.
     */
    private void setClubTitleData(String imgUrl, String activityFriendCount, String gcSchema, String BbsName) {
        StringBuilder sb;

        if (mClubDes != null && tv_post != null) {
            sb = new StringBuilder();
            if (!TextUtils.isEmpty(activityFriendCount)) {

                String count = activityFriendCount;
                // "万" in the count is shown as "w", so "3.5万" appears as "活跃车友 3.5w人".
                String  count1 = count.replace("万", "w");


                sb.append("活跃车友").append(" ").append(count1).append("人");

                // One extra space is added so the arrow ImageSpan can replace that last character;
                // with bounds starting 10 px down, the arrow sits lower on the baseline.
                SpannableString ss = new SpannableString(sb + " ");
                int len = ss.length();
                Drawable d = ContextCompat.getDrawable(this, R.drawable.arrow_right_gray);
                d.setBounds(0, 10, d.getIntrinsicWidth(), d.getIntrinsicHeight());
                ImageSpan span = new ImageSpan(d, ImageSpan.ALIGN_BASELINE);
                ss.setSpan(span, len - 1, len, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                tv_post.setText(ss);
                tv_post.setVisibility(View.VISIBLE);
            } else {
                tv_post.setVisibility(View.GONE);
            }


            if (!TextUtils.isEmpty(gcSchema)) {

                mGcSchema = gcSchema;
                mClubDes.setVisibility(View.VISIBLE);
                sb = new StringBuilder();
                sb.append("购车报告").append(" ");
                SpannableString ss = new SpannableString(sb + " ");
                int len = ss.length();
                Drawable d = ContextCompat.getDrawable(this, R.drawable.arrow_right_gray);
                d.setBounds(0, 10, d.getIntrinsicWidth(), d.getIntrinsicHeight());
                ImageSpan span = new ImageSpan(d, ImageSpan.ALIGN_BASELINE);
                ss.setSpan(span, len - 1, len, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                mClubDes.setText(ss);
            } else {
                mClubDes.setVisibility(View.GONE);
            }
        }

        if (!TextUtils.isEmpty(BbsName) && mClubNameTv != null && clubInfo != null) {

            // The raw name is stored first, then replaced with the version that has the "论坛"
            // suffix added when missing. That suffixed name plus the image goes into the history
            // record.
            clubInfo.setBbsName(BbsName);

            if (!BbsName.endsWith("论坛")) {
                BbsName = BbsName.concat("论坛");
            }
            mClubNameTv.setText(StringUtil.getLimitString(BbsName, 10));
            clubInfo.setBbsName(BbsName);
            clubInfo.setImgUrl(imgUrl);

            add2History(clubInfo);
        }

    }

    /**
     * On a tablet the open sort dropdown is resized to the screen width after a configuration
     * change, and on a foldable it is closed.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (dialog != null && mTabContainer != null) {
            if (AHPadAdaptUtil.isPad(this)) {
                dialog.update(mTabContainer, ScreenUtils.getScreenWidth(this), dialog.getMaxAvailableHeight(mTabContainer));//改变dialog的宽度
            }
            if (AHPadAdaptUtil.isFoldable(this)) {
                dialog.dismiss();
            }
        }

    }


    /**
     * Reports which tab was opened. Codes: 1 posts, 4 quality, 2 essence, 3 ask, 7 repair, 8
     * video. Video is recognised by its title because its fragment class is not known here.
     */
    private void createPv(BaseFragment baseScrollableFragment, String title) {
        if (baseScrollableFragment instanceof TopicListTypeFragment) {
            TopicListTypeFragment fragment = (TopicListTypeFragment) baseScrollableFragment;
            Bundle bundle = fragment.getArguments();
            String quality = bundle.getString(QUALITY);
            if (TOPIC_NORMAL_SYMBOL.equalsIgnoreCase(quality)) {
                //帖子
                PvAnalyticsUtil.createTabClickPv(1, mClubId);
            } else if (TOPIC_QUALITY_SYMBOL.equalsIgnoreCase(quality)) {
                //质量反馈
                PvAnalyticsUtil.createTabClickPv(4, mClubId);
            }
        } else if (baseScrollableFragment instanceof TopicListJingFragment) {
            //精华
            PvAnalyticsUtil.createTabClickPv(2, mClubId);
        } else if (baseScrollableFragment instanceof TopicAskFragment) {
            //问答
            PvAnalyticsUtil.createTabClickPv(3, mClubId);
        } else if (baseScrollableFragment instanceof TopicBrowserFragment) {
            //维修店
            PvAnalyticsUtil.createTabClickPv(7, mClubId);
        } else if (!TextUtils.isEmpty(title) && SHORT_VIDEO_LABEL.equals(title)) {
            // 视频
            PvAnalyticsUtil.createTabClickPv(8, mClubId);
        }
    }

    /**
     * Validation rules for an external URI. The LinkedHashMap keeps insertion order: bbsid,
     * bbstype, bbsname, seriesid.
     */
    private Map<String, SchemeRuleBean> getSchemeParamRule() {
        Map<String, SchemeRuleBean> conditions = new LinkedHashMap<>();
        SchemeRuleBean<Integer> bbsIdRule = new SchemeRuleBean<>();
        bbsIdRule.setNeed(true);
        bbsIdRule.setType(Integer.class);
        conditions.put(BBS_ID, bbsIdRule);

        SchemeRuleBean<String> bbsTypeRule = new SchemeRuleBean<>();
        bbsTypeRule.setNeed(true);
        bbsTypeRule.setDefaultValue("c");
        bbsTypeRule.setType(String.class);
        conditions.put(BBS_TYPE, bbsTypeRule);

        SchemeRuleBean<String> bbsNameRule = new SchemeRuleBean<>();
        bbsNameRule.setNeed(false);
        bbsNameRule.setDefaultValue("");
        bbsNameRule.setType(String.class);
        conditions.put(BBS_NAME, bbsNameRule);

        SchemeRuleBean<Integer> seriesidRule = new SchemeRuleBean<>();
        seriesidRule.setNeed(false);
        seriesidRule.setDefaultValue(0);
        seriesidRule.setType(Integer.class);
        conditions.put(SERIES_ID, seriesidRule);
        return conditions;
    }

    /**
     * Builds the share card for a tapped post: a default cover when the logo is empty, an in-app
     * detail scheme, and an attr string whose values are URI-encoded. It then limits the drawer to
     * seven platforms, installs the interceptors and opens the drawer. A null bean does nothing.
     */
    private void openShareDrawer(TopicPageEntity shareBean) {
        if (shareBean != null) {
            String title = TextUtils.isEmpty(shareBean.getTitle()) ? "" : shareBean.getTitle();
            String coverImg = TextUtils.isEmpty(shareBean.getLogo()) ? "http://img.example/autoapp/dis/logo180.png" : shareBean.getLogo();

            String shareUrl = TextUtils.isEmpty(shareBean.getShareUrl()) ? "" : shareBean.getShareUrl();
            String schemeUrl = "autohome://club/topicdetail?pageid=" + shareBean.getTopicId() +
                    "&title=" + (TextUtils.isEmpty(title) ? "" : Uri.encode(title)) +
                    "&bbsid=" + shareBean.getBbsId() +
                    "&bbstype=" + shareBean.getBbsType();

            //attr
            StringBuilder sBuilder = new StringBuilder();
            sBuilder.append("type=1");
            sBuilder.append("&objid=" + shareBean.getTopicId());
            sBuilder.append("&title=" + (TextUtils.isEmpty(title) ? "" : Uri.encode(title)));
            sBuilder.append("&subtitle1=");
            sBuilder.append("&subtitle2=");
            sBuilder.append("&coverimg=" + (TextUtils.isEmpty(coverImg) ? "" : Uri.encode(coverImg)));
            sBuilder.append("&jumpurl=" + (TextUtils.isEmpty(shareUrl) ? "" : Uri.encode(shareUrl)));
            sBuilder.append("&schemeurl=" + Uri.encode(schemeUrl));
            sBuilder.append("&footertext=" + Uri.encode("点击查看帖子详情"));
            sBuilder.append("&attr=");

            // ShareInfoBean参数设置
            ShareInfoBean shareInfoBean = new ShareInfoBean(title, title, shareUrl, sBuilder.toString(), coverImg);

            // 可以自己选择支持的平台
            HashSet<SharePlatform> platforms = new HashSet<>();
            platforms.add(SharePlatform.CarFriend);
            platforms.add(SharePlatform.Wechat);
            platforms.add(SharePlatform.Wechatfriends);
            platforms.add(SharePlatform.QQ);
            platforms.add(SharePlatform.QQzone);
            platforms.add(SharePlatform.Sina);
            platforms.add(SharePlatform.Alipay);
            // 设置支持的平台
            shareDrawer.setPlatforms(platforms);

            // 拦截点击动作
            shareDrawer.setItemClickInterceptor(mItemClickInterceptor);

            // 设置打开分享抽屉的交互
            shareDrawer.setShareInfo(shareInfoBean, inteceptor, callback);
            // 打开抽屉
            shareDrawer.openDrawer();
            // 分享点击上报
            PvAnalyticsUtil.RecordShareClickPV(116, topicPageId);
        }
    }

    /**
     * 拦截微信朋友圈平台，改为分享图片到朋友圈
     */
    AHShareItemAdapter.ItemClickInterceptor mItemClickInterceptor = new AHShareItemAdapter.ItemClickInterceptor() {
        // Only the friends-circle platform is intercepted. Its share becomes an image share via
        // shareToWXCircleImage, and offline it shows a toast instead.
        @Override
        public boolean onInterceptShare(SharePlatform platform, int platformVersion) {
            return platform == SharePlatform.Wechatfriends;
        }

        @Override
        public void doInterceptShare(AHBaseShare share, ShareInfoBean shareInfoBean, SharePlatform platform) {
            PvAnalyticsUtil.postShareTypePv("116", "" + topicPageId, "3");
            if (!NetUtil.CheckNetState()) {
                AHCustomToast.makeTextShow(TopicListActivity.this, 0, "无法连接到网络，请稍后再试");
                return;
            }
            shareToWXCircleImage(shareInfoBean);
        }
    };

    /**
     * Before each drawer share, the platform's value is added as a "go" cookie and "cont" is set
     * to 4, and the content URL is regenerated from them. A chat share is turned into a
     * mini-program share of type 6.
     */
    AHBaseShareDrawer.ShareClickInteceptor inteceptor = new AHBaseShareDrawer.ShareClickInteceptor() {
        @Override
        public void intercept(SharePlatform platform, ShareInfoBean entity) {
            HashMap<String, String> cookies = new HashMap<>();
            switch (platform) {
                case Alipay:
                    cookies.put("go", String.valueOf(SharePlatform.Alipay.value()));
                    PvAnalyticsUtil.postShareTypePv("116", topicPageId + "", "8");
                    break;
                case QQ:
                    cookies.put("go", String.valueOf(SharePlatform.QQ.value()));
                    PvAnalyticsUtil.postShareTypePv("116", topicPageId + "", "1");
                    break;
                case QQzone:
                    cookies.put("go", String.valueOf(SharePlatform.QQzone.value()));
                    PvAnalyticsUtil.postShareTypePv("116", topicPageId + "", "5");
                    break;
                case Wechat:
                    cookies.put("go", String.valueOf(SharePlatform.Wechat.value()));
                    // 微信好友分享为小程序
                    entity.type = 6;
                    entity.intentUrl = generateMiniProgramIntentUrl();
                    PvAnalyticsUtil.postShareTypePv("116", topicPageId + "", "2");
                    break;
                case Wechatfriends:
                    cookies.put("go", String.valueOf(SharePlatform.Wechatfriends.value()));
                    PvAnalyticsUtil.postShareTypePv("116", topicPageId + "", "3");
                    break;
                case Sina:
                    cookies.put("go", String.valueOf(SharePlatform.Sina.value()));
                    PvAnalyticsUtil.postShareTypePv("116", topicPageId + "", "0");
                    break;
                case CarFriend:
                    cookies.put("go", String.valueOf(SharePlatform.CarFriend.value()));
                    PvAnalyticsUtil.postShareTypePv("116", topicPageId + "", "9");
                    break;
                default:
                    break;
            }

            cookies.put("cont", String.valueOf(4));
            AHShare mshare = new AHShare(TopicListActivity.this);
            entity.contentUrl = mshare.generateUrl(entity.contentUrl, cookies);
        }
    };

    /**
     * Reports share success per platform with the same codes used when the share was started:
     * Alipay 8, QQ 1, QQzone 5, Wechat 2, friends circle 3, Sina 0, CarFriend 9.
     */
    AHBaseShareDrawer.ShareCallback callback = new AHBaseShareDrawer.ShareCallback() {
        @Override
        public void onStart(AHBaseShareDrawer.SharePlatform sharePlatform) {

        }

        @Override
        public void onError(AHBaseShareDrawer.SharePlatform sharePlatform, Throwable throwable) {
            Log.i("860share", "onError");
        }

        @Override
        public void onComplete(SharePlatform platform) {
            Log.i("860share", "onComplete");

            switch (platform) {
                case Alipay:
                    PvAnalyticsUtil.postShareSuccessPv("116", topicPageId + "", "8");
                    break;
                case QQ:
                    PvAnalyticsUtil.postShareSuccessPv("116", topicPageId + "", "1");
                    break;
                case QQzone:
                    PvAnalyticsUtil.postShareSuccessPv("116", topicPageId + "", "5");
                    break;
                case Wechat:
                    PvAnalyticsUtil.postShareSuccessPv("116", topicPageId + "", "2");
                    break;
                case Wechatfriends:
                    PvAnalyticsUtil.postShareSuccessPv("116", topicPageId + "", "3");
                    break;
                case Sina:
                    PvAnalyticsUtil.postShareSuccessPv("116", topicPageId + "", "0");
                    break;
                case CarFriend:
                    PvAnalyticsUtil.postShareSuccessPv("116", topicPageId + "", "9");
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onCancel(AHBaseShareDrawer.SharePlatform sharePlatform) {
            Log.i("860share", "onCancel");
        }
    };

    /**
     * Builds the mini-program target as JSON, e.g. topic 123 gives path
     * "view/club/detail/detail?id=123&type=0". Without a tapped post the id is 0.
     */
    private String generateMiniProgramIntentUrl() {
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
     * Shares to the friends circle through a lazily created AHShare. Success shows a toast and
     * reports analytics only when mShareEventEntity is set.
     */
    private void shareToWXCircleImage(ShareInfoBean shareInfoBean) {
        if (mShare == null) {
            mShare = new AHShare(this);
        }
        mShare.setShareCallback(new AHBaseShareDrawer.ShareCallback() {
            @Override
            public void onStart(SharePlatform sharePlatform) {

            }

            @Override
            public void onError(SharePlatform sharePlatform, Throwable throwable) {

            }

            @Override
            public void onComplete(SharePlatform sharePlatform) {
                AHCustomToast.makeTextShow(TopicListActivity.this, 1, "分享成功");
                // 此处添加分享成功的上报
                if (mShareEventEntity != null) {
                    PvAnalyticsUtil.RecordShareSuccessPV(31, topicPageId, "", "", mShareEventEntity.sharetype);
                }
            }

            @Override
            public void onCancel(SharePlatform sharePlatform) {

            }
        });
        mShare.shareToWechatFriends(shareInfoBean);
    }

    private String sharePicUrl = "";

    /**
     * 获取Share 分享图片
     */
    private String getShareImage(TopicEntity item) {
        // Picks the share cover: a post with ispoll 80 uses its video cover. Otherwise jximgs is
        // preferred over jhImgs, and the first comma-separated entry is taken, so "a.jpg,b.jpg"
        // gives "a.jpg".
        String images = "";
        if (item.getIspoll() == 80) {
            // 视频
            if (item.getVideoinfo() != null && item.getVideoinfo().getVideoimg() != null && !TextUtils.isEmpty(item.getVideoinfo().getVideoimg())) {
                sharePicUrl = item.getVideoinfo().getVideoimg();
            }
        } else {
            if (!TextUtils.isEmpty(item.getJximgs())) {
                images = item.getJximgs();
            } else if (!TextUtils.isEmpty(item.getJhImgs())) {
                images = item.getJhImgs();
            }
            if (!TextUtils.isEmpty(images)) {
                sharePicUrl = images.split(",")[0];
            }
        }
        return sharePicUrl;
    }

    /**
     * Shows a modal progress dialog that neither the back key nor an outside tap can cancel.
     */
    public void showProgressDialog() {
        mProgressDialog = AHCustomProgressDialog.show(this, "正在生成......");
        mProgressDialog.setCancelable(false);
        mProgressDialog.setCanceledOnTouchOutside(false);
    }
}
