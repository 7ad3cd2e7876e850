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

public class TopicPageBActivity extends BaseFragmentActivity implements View.OnClickListener, AHClubCommentDialog.DialogListener, ReplyUploadJobTools.UploadListener {

    private static final String ATTENTION_ACTION = "com.calbedor.plugin.club.ACTION_NOTIFY_ATTENTION_CHANGED";
    public static final int REQUEST_ANSER_FAILD = 222;
    public static final int WAIT_WHAT = 333;
    private static final int JU_BAO_REQUEST_CODE = 100;
    private static final int LOGIN_REQUEST_CODE = 101;
    private static final int ISLOGIN_FOR_PRAISE_REQUEST_CODE = 102;
    private static final int IS_LOGIN_FOR_SIGNUP_REQUEST_CODE = 103;
    public static final int ONLY_LOOK_ALL = 0;//只看全部
    public static final int ONLY_LOOK_MAIN = 1;//只看主贴



    /**
     * ROLE_USER and CLUB_MASTER_ALL share the value 0, so compare each only within its own
     * context.
     */
    private static int ROLE_USER = 0;//普通用户
    private static int CLUB_MASTER_SPECIAL = 2;//专属车主
    private static int CLUB_MASTER_ALL = 0;//全部车主群

    private static String SERVANT_TAG_PRE = "pre";
    private static String SERVANT_ONE_TAG_PRE = "pre_one";
    private static String SERVANT_TAG_LAST = "last";
    private static String SERVANT_ONE_TAG_LAST = "last_one";
    private static String SERVANT_TAG_FIRST_LAST = "first_last";
    private static String SERVANT_TAG_LOOK_MAIN = "look_main";
    private static String CONTENT_REFRESH_VIEW = "content_refresh_view";
    private static String REPLY_REFRESH_VIEW = "reply_refresh_view";
    private static String REPLY_REFRESH_VIEW_ONE = "reply_refresh_view_one";

    private String TAG = TopicPageBActivity.class.getSimpleName();
    private String callbackName;
    /**
     * The default topic id stays only when the intent carries no data. handleScheme overwrites it
     * otherwise, with 0 when neither topicid nor pageid is present.
     */
    private int mTopicId = 81120695, mFloor = 0, mReplyFloor = 0;//帖子id
    private String mReplyId = "0";
    private String mPvId = "0";
    private int mPageIndex = 0;//跳转页面的页码

    private int mShowRecommend = 0;//是否显示推荐
    private int mPageCount = 0;//一共有多少页
    private int mReplyCount = 0;//一共有多少条回复
    private int mTopicType = 0;//帖子分类
    private int mAddReply = 0;
    private boolean isVisibleManage = false;//版主是否可见
    private boolean isAlertActivity;
    private boolean mJsCache;
    private boolean mIsPush;
    private boolean mIsBackgroundPush;
    private boolean isOnStop;
    public int tId;
    private int time;//push等待数据已用的时间

    private AHCommonNavigationBar mTitleBar;
    private AHErrorLayout mLoadingView;

    //====================================帖子内容
    private View mReplyViewContainer;	//回复按钮以及输入
    private PraiseButton mReplyView, mZanView;
    private AHManagerOpDrawer mManagerUpDrawer;//长按弹起吧底部
    private View mFixView;
    private TextView mMenuView;
    private TextView mPageIndexView;
    private TextView mPublishEntrance;
    private AHCustomProgressDialog mProgressDialog;

    //收藏和弹出操作框
    private ImageView mCollectView, mShareView;
    private TextView mTitleView;
    private PopupWindow mFloatTipPopupWindow;
    private TopicPageBottomSheetDialog mOperationDialog; //收藏分享举报

    //版主操作相关
    private TopicPageManagerOpAdapter mPageManagerOpAdapter;
    private List<TopicPageManagerOp> opList;
    private TopicPageBMenuDialog mMenuDialog;

    //问题底部回复
    private AHDnsWebView mReplyWebView, mReplyWebView1;
    private WebView replayWebView;
    private TopAndBottomRefreshContainerView mReplyRefreshView, mReplyRefreshView1;

    private TopAndBottomRefreshContainerView mContentRefreshView;
    private RecyclerView mContentView;
    private Button mTopBtn;
    private TopicPageManagerOpServant mTopicPageManagerOpServant;// 针对版主或者楼主的帖子管理

    private TopicContentBAdapter mAdapter;
    private LinearLayoutManager mLayoutManager;

    private GetTopicContentServant mGetTopicContentServant;
    private GetTopicMixEndInfoServant mGetTopicMixEndInfoServant;
    private GetTopicMixTopInfoServant mGetTopicMixTopInfoServant;
    private GetTopicReplyHtmlServant mGetTopicReplyHtmlServant;
    private ClubDianZanOldServant mClubDianZanOldServant;
    private ClubDianZanServant mClubDianZanServant;
    private FollowOrUnFollowFriendServant mFollowOrUnFollowFriendServant;
    private FollowOrUnfollowSubcribeAccountServant mFollowOrUnfollowSubcribeAccountServant;

    //问题分享的操作
    private AHShareDrawer mShareDrawer;
    private TopicContentEntity mTopicContentEntity;
    private AHDnsWebView mWebview;
    private boolean isShowTopButton;
    private boolean mIsReport;
    private AdvertReportInstance adReportInstance;

    public int followOperation;
    private boolean isEnterSubscrible;//进入圈子后的回调

    private List<ShareImageBitmapBean> bitmapList = new ArrayList<>();

    private int mOnlyLook = ONLY_LOOK_ALL;//只看楼主默认为0，全部
    private TextView mLookMain;
    private boolean lookMainClickable;
    private TextView mLastMessage;
    private TopicMixTopInfoEntity mTopicMixTopInfoEntity;
    private int mBbsId;
    private String mBbsType;
    private boolean isTipUserAccept = false;//TIP点击标示
    private boolean mCommentTop;//回复后是否滚动到顶
    private Map<String, Long> point = new HashMap<>();
    private AHClubCommentDialog mAHCommentDialog;
    private String mReplyMemberId = "";
    private boolean isLeaveUser = false;
    private CountDownLatch mCountDownLatch;
    private boolean isJumpFloor;

    private String mFloatBallSchema;
    private ARFloatViewHandler mARFloatViewHandler;
    private boolean isCurrentFloatingBallExist = false;
    private boolean isFloatBrowserEnable = false;

    private ShareSRCodeServant mShareSRCodeServant;
    private Bitmap mUserBitmap;
    private Bitmap mQrBitmap;
    private boolean isResetHeight;
    private int trebleHeightPixels;

    AnimatorSet animSet = null;

    // push进入时轮询等待数据，最多约5秒
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == WAIT_WHAT) {
                if (GetPushTopicHtmlDataUtil.tempTopicInfo != null) {
                    handleMainData(GetPushTopicHtmlDataUtil.tempTopicInfo, "");
                } else {
                    // time counts waited milliseconds, and is compared after the add. A miss that
                    // takes it from 4800 to 5100 is the one that gives up.
                    time = time + 300;
                    if (time <= 5000) {
                        handler.sendEmptyMessageDelayed(WAIT_WHAT, 300L);
                    } else if (mLoadingView != null) {
                        mLoadingView.setErrorType(1);
                    }
                }
            } else if (msg.what == REQUEST_ANSER_FAILD) {
                // Sent from elsewhere when accepting an answer fails. It only shows a toast and
                // does not change state.
                AHCustomToast.makeTextShow(TopicPageBActivity.this, 0, "采纳答案失败");
            }
        }
    };

    private void handleScheme() {
        this.mJsCache = ABTestUtil.getJsCacheLoad();
        Intent intent = getIntent();
        if (intent != null) {
            Uri data = intent.getData();
            if (data != null) {
                mBbsId = NumberFormatUtil.parseInt(data.getQueryParameter("bbsid"), 0);
                String topicIdStr = data.getQueryParameter("topicid");
                if (TextUtils.isEmpty(topicIdStr)) {
                    // pageid is the fallback key when the link carries no topicid.
                    topicIdStr = data.getQueryParameter("pageid");
                }
                mTopicId = TextUtils.isEmpty(topicIdStr) ? 0 : NumberFormatUtil.parseInt(topicIdStr);
                String floorStr = data.getQueryParameter("floor");
                mFloor = TextUtils.isEmpty(floorStr) ? 0 : NumberFormatUtil.parseInt(floorStr);
                // Pages hold 20 floors. Floors 1 to 20 map to page 1 and floor 21 to page 2. A
                // missing or 0 floor gives page 0.
                mPageIndex = (mFloor > 0) ? (mFloor - 1) / 20 + 1 : 0;
                // Uri.getQueryParameter returns null when the key is absent, so mReplyId can
                // become null here despite its "0" default.
                mReplyId = data.getQueryParameter("replyid");
                // Normalised to "" rather than null, because the pv id is passed on to statistics.
                mPvId = TextUtils.isEmpty(data.getQueryParameter("pvid")) ? "" : data.getQueryParameter("pvid");
                mShowRecommend = NumberFormatUtil.parseInt(data.getQueryParameter("showrecommend"), 0);
                String isPushStr = data.getQueryParameter("ispush");
                if (!TextUtils.isEmpty(isPushStr)) {
                    // Only the exact value "1" marks a push entry. Any other non-empty value
                    // clears it, and an absent key keeps the default false.
                    mIsPush = isPushStr.equals("1");
                }

                // Built after the ids are parsed so the floating ball link points at the resolved
                // topic and forum.
                mFloatBallSchema = "autohome://club/topicdetail?topicid=" + mTopicId + "&bbsid=" + mBbsId;
                // A serialized push entity in the extras marks an entry from a background push
                // notification, independent of the ispush query flag.
                mIsBackgroundPush = intent.getSerializableExtra("pushentity") != null;

            } else {
                // finish() does not return from onCreate. The init calls after handleScheme still
                // run with the field defaults.
                finish();
            }
        } else {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (mShareDrawer != null) {
            // The share drawer needs the new intent, for example results coming back from a share
            // target, while this activity stays on top.
            mShareDrawer.onNewIntent(intent);
        }
    }

    /**
     * 初始化主控件
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Any exception during setup is only printed, so the activity can stay open partly
        // initialised.
        try {
            PageTimeUtils.getInstance().pageCreate(this, 183003);
            localStartTime = System.currentTimeMillis();
            super.onCreate(savedInstanceState);
            // setContentView must come before any init method looks up views.
            setContentView(R.layout.topic_page_b_fragment);
            getWindow().getDecorView().findViewById(android.R.id.content).setBackgroundColor(Color.WHITE);
            // The scheme must be parsed first, because the later steps and the push/floor branches
            // read mIsPush, mFloor and mTopicId.
            handleScheme();
            initTitleBar();
            initBottomView();
            initMiddleNav();
            initReplyView();
            initView();

            if (mIsPush) {
                //从push过来，请求不到数据需要稳一稳
                mLoadingView.setVisibility(View.VISIBLE);
                // The network check comes first. Offline shows error type 1 instead of waiting for
                // data that cannot arrive.
                if (NetUtil.CheckNetState()) {
                    mLoadingView.setErrorType(4);

                    if (GetPushTopicHtmlDataUtil.tempTopicInfo != null) {
                        // Push data already arrived, so it is used directly and the polling
                        // handler is never started.
                        handleMainData(GetPushTopicHtmlDataUtil.tempTopicInfo, "");
                        // The operate alert is shown at most once per activity. It is only reached
                        // on this immediate-data path, not when data arrives through the polling
                        // handler.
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
                if (mFloor > 0) {
                    // A floor in the link means the list must scroll to that floor once content
                    // loads.
                    this.isJumpFloor = true;
                }
                // 有网络
                if (NetUtil.CheckNetState()) {
                    mLoadingView.setVisibility(View.VISIBLE);
                    mLoadingView.setErrorType(4);
                    // Content and master-club info are requested together, and neither waits for
                    // the other.
                    getTopicContent("");

                    getMasterClub(mTopicId);

                } else {
                    // 没网络
                    mLoadingView.setVisibility(View.VISIBLE);
                    mLoadingView.setErrorType(1);
                }
                // Twice the screen height. It is only set on the non-push path and stays 0 for
                // push entries.
                this.trebleHeightPixels = ScreenUtils.getScreenHeight(this) * 2;
            }
            // Registers this activity as the reply upload listener on every create path, including
            // offline and push.
            ReplyUploadJobTools.getInstance().OnReceive(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private long localStartTime;
    @Override
    public void onResume() {
        PageTimeUtils.getInstance().pageResume(this);
        super.onResume();
        if (mShareDrawer != null) {
            mShareDrawer.onPause();
        }
        // Restarts the page view statistic when the user comes back after leaving.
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
                            if (null != mAdapter && null != mAdapter.getList() && !mAdapter.getList().isEmpty()
                                    && data != null && !data.isEmpty()) {
                                List<TopicContentCardEntity> listStats = mAdapter.getList();

                                // Finds the last card of type 8 in the current list, searching
                                // from the end.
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
                                    // Takes the first type 8 card from the response. The card is
                                    // only swapped when both sides have one.
                                    for (int j = 0; j < data.size(); j++) {
                                        TopicContentCardEntity newStat = data.get(j);
                                        if (newStat.getCardType() == 8) {
                                            index = j;
                                            break;
                                        }
                                    }

                                    if (index >= 0) {
                                        mAdapter.getList().set(last, data.get(index));
                                        // Payload 1 asks the adapter for a partial rebind of that
                                        // one item instead of a full redraw.
                                        mAdapter.notifyItemChanged(last, 1);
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
            //顶部
            if (mGetTopicMixTopInfoServant == null) {
                mGetTopicMixTopInfoServant = new GetTopicMixTopInfoServant();
            }
            mGetTopicMixTopInfoServant.getRequestParams(mTopicId, mOnlyLook, 0, true, new ResponseListener<TopicMixTopInfoEntity>() {

                @Override
                public void onReceiveData(TopicMixTopInfoEntity topicMixTopInfoEntity, EDataFrom dataFrom, Object tag) {
                    // Title, author and counts come from the cached mTopicMixTopInfoEntity. Only
                    // the AR link and follow state are taken from this fresh response.
                    if (null != mTopicMixTopInfoEntity && null != mTopicMixTopInfoEntity.getPageEntity()) {
                        TopicPageEntity topicPageEntity = mTopicMixTopInfoEntity.getPageEntity();
                        if (topicPageEntity != null) {
                            TopicContentCardEntity entity = new TopicContentCardEntity();
                            // Card type 13 is the header card and is written into position 0.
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
                                // Position 0 is assumed to hold the header card. set(0) needs the
                                // list to be non-empty.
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
        super.onConfigurationChanged(newConfig);
        if (mShareDrawer != null) {
            // The share drawer's ad view is hidden in landscape and shown again in portrait.
            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                mShareDrawer.hideADView();
            } else {
                mShareDrawer.showADView();
            }
        }
        if (AHPadAdaptUtil.isPad(TopicPageBActivity.this) || AHPadAdaptUtil.isFoldable(TopicPageBActivity.this)) {
            if (mAdapter != null) {
                // On pads and foldables every item is rebound so it lays out for the new
                // configuration.
                mAdapter.notifyDataSetChanged();
            }
        }
    }

}
