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

/**
 * Topic detail screen that shows the pages of a topic in a multi-page web view container. It also
 * handles the share drawer, reply upload callbacks, the up drawer and the comment dialog.
 */
public class TopicPageActivity extends BaseFragmentActivity implements AHMultipleWebViewContainer.PageInfo,
        ReplyUploadJobTools.UploadListener, AHUpDrawer.IUpDrawerListener, AHClubCommentDialog.DialogListener {

    private final static String BBS_TYPE = "bbstype";
    private final static String BBS_ID = "bbsid";
    private final static String SCHEME_URI_HOST = "club";
    private static final String TOPIC_ID = "topicid";
    private static final String PAGE_ID = "pageid";
    private static final String REPLAY_ID = "replyid";
    private static final String FLOOR = "floor";
    private static final String TITLE = "title";
    private static final String PV_ID = "pvid";
    private static final String CLUB_REPLY_SUCCESS = "回帖成功";
    private static final String CLUB_REPLY_ANSWERS_SUCCESS = "发表答案成功";
    private static final String JUMP_URL = "jumpurl";
    private static final int LOGIN_REQUEST_CODE = 1000;
    public static final String FROM_PARAM = "from";
    public static final int FROM_JINGXUAN = 1;
    public static final int FROM_TOPIC_LIST = 2;
    public static final int FROM_HOT_ACTION = 21;
    public static final int REQUEST_ANSER_FAILD = 222;
    public static final int WAIT = 333;
    public static final int BACK_JUBAO = 121;
    public static final int DEL_TOPIC_PAGE = 100;
    public static final int ISLOGIN_FOR_SIGNUP = 120;
    private static final int ISLOGIN_FOR_PRAISE = 110;
    /**
     * These values are the message codes for mHandler. They overlap with other constants here;
     * SHARE_SUCCESS and FROM_JINGXUAN are also 1. Only the codes handled in handleMessage should
     * be posted to mHandler, or another constant will trigger a page reload.
     */
    private static final int ERROR_REFRESH_URL_REQUEST = 1;
    private static final int ERROR_URL_REQUEST = 2;
    private static final int CHECK_CURRENT = 12;
    private static final int SHARE_SUCCESS = 1;
    private static final int SHARE_CANCLE = 2;
    private static final int SHARE_FAILED = 3;
    public static final String TOPIC_TYPE_S = "TOPIC_TYPE";

    private static final String AERA_TOPIC = "a";
    public static final String TAG = "TopicPageActivity";

    public static final String IS_FROM_APP_INNER = "isFromAppInner";
    private String mTitle;

    private int mBbsId;
    private String mBbsType = "";


    //来源俱乐部回复列表
    public static final String TOPIC_FROM_CLUBREPLY_LIST_TYPE = "fromClubReplyList";

    /**
     * Static, so it is shared by every instance of this screen and outlives any single one.
     */
    public static TopicImageEntity mTopicImageEntity;

    private AHCommonNavigationBar titleBar;
    private TextView mTitleView;

    private List<ShareImageBitmapBean> bitmapList = new ArrayList<ShareImageBitmapBean>();

    private boolean isLoadingFinshShare = true;

    private int trebleHeightPixels;

    private long localStartTime;
    private AHPreWebView preWebView;

    private Map<String, Long> point = new HashMap<String, Long>();

    private boolean isOnStop = false;

    private boolean mHasCalledOnDestroy = false;

    private String shareTitle = "";
    private String shareUrl = "";
    private String shareImageLogoUrl = "";
    private Bitmap shareImageBitmap;
    private ShareImageBean mShareImageBean;
    private ShareSRCodeServant mShareSRCodeServant;
    public AHShare mShare;
    public AHShareDrawer shareDrawer;
    private String IS_CARFRIENDSHARE = "isCarfriendShare";
    private String SUCCESS_STATUS = "share_status";

    public int followOperation;
    private static int ROLE_USER = 0; //普通用户
    private ShareEventEntity mShareEventEntity;

    private static int CLUB_MASTER_SPECIAL = 2; //特邀版主
    private LinkedList<ChooseEntity> mPageCountList = new LinkedList<>();

    // --------------关注等变量 start-----------------//
    private static final String attentionAction = "com.calbedor.plugin.club.ACTION_NOTIFY_ATTENTION_CHANGED";


    private FrameLayout mVideoFullView;
    private boolean isInitWebView;
    private boolean isPageError;
    private boolean isAdvertLoaded = false;
    private boolean isShow = false;
    private boolean isSendPV = false;
    private boolean isVisibleManage = false;
    private boolean isTipUserAccept = false;
    private boolean moneyClicked = false;
    private long statTime = 0L;
    private int time;
    private String callbackName;
    private String mABVersion;


    private PraiseButton mZanIv;
    private ClubDianZanOldServant mClubDianZanOldServant;
    private ClubDianZanServant mClubDianZanServant;

    private ImageView mFavoritorView;
    public int mfloor = 0;
    public String mName = "";
    public String targetReplyId = "0";
    private int mReplyFloor;
    private TextView mReplyTopic;
    private boolean mIsReply = false;
    private String replyid = "";
    private String r_memberid = "";
    private AHClubCommentDialog mAHCommentDialog;
    private ImageView replyCountIv;
    private TextView replyCountNum;

    private static final int VIDEO_PLAY_FROM = 5;

    public int tId;
    public TopicEntity topic;
    private String mTopicType = "0";
    private int topicPageId = 0;
    /**
     * Page numbers start at 1. The top button logic treats any pageIndex above 1 as "not the first
     * page".
     */
    private int pageIndex = 1;
    private int pageCount = 1;
    private int replyCount = 0;
    private int pageSize = 20;
    private int IS_FROM_TOPICLIST = 1;
    private int mOnlyLook = 0;
    private ImageView mOnlyLookView;
    private Button mTopButton;
    private int mFontSizeMode;
    private int mSpMode;
    private boolean mIgnoreCache;
    private boolean mIsAddHistory;
    private boolean mIsNetErrorOrPause;
    private boolean mIsPreload;
    private boolean mIsPush;
    private boolean mIsReport;
    private boolean mJsCache;
    private AHResizeOptions mImageSize;
    private CountDownLatch mCountDownLatch;
    private AHCustomProgressDialog mProgressDialog;
    private ARFloatViewHandler mARFloatViewHandler;
    private TopicInfoServant mTopicInfoServant;
    private TopicPageIndexListDialog topicPageindexDialog;
    private TopicPageBottomSheetDialog vSettingDialog;

    private AHManagerOpDrawer mManagerUpDrawer;
    private TopicPageManagerOpAdapter mPageManagerOpAdapter;
    private TopicPageManagerOpServant mTopicPageManagerOpServant;
    private ArrayList<TopicPageManagerOp> opList;


    private ImageView mClubShare;
    private String mJumpUrl = "";

    private Bitmap userHead;

    private AHMultipleWebViewContainer mContainer;
    private TopicPageEntity mTopicPageEntity = null;

    private AHErrorLayout mFirstErrorLayout;

    /**
     * Created with the default constructor while the activity is built, so it runs on the main
     * thread's looper. All web view calls below depend on that.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case ERROR_REFRESH_URL_REQUEST:
                    if (mContainer != null) {
                        // Reloads the URL of the page currently shown. If the URL is empty or no
                        // view is attached, the message is dropped.
                        String url = mContainer.getUrl(mContainer.getCurrentPageIndex());
                        if (!TextUtils.isEmpty(url) && mContainer.getCurrentView() != null) {
                            mContainer.getCurrentView().loadUrl(url);
                        }
                    }
                    break;
                case ERROR_URL_REQUEST:
                    // The sender must put a String in obj, or this cast throws. Empty strings are
                    // ignored.
                    String errUrl = (String) msg.obj;
                    if (!TextUtils.isEmpty(errUrl) && mContainer != null && mContainer.getCurrentView() != null) {
                        mContainer.getCurrentView().loadUrl(errUrl);
                    }
                    break;
                case CHECK_CURRENT:
                    // obj must be an AHTopicWebView. The saved scroll offset is read, and the flag
                    // is cleared before scrolling back to it.
                    AHTopicWebView cwebview = (AHTopicWebView) msg.obj;
                    if (cwebview != null) {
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
                    // Polls every 300 ms until the pushed HTML is available, then runs init. time
                    // accumulates and is not reset here. Starting from 0, ticks reach 300, 600, …
                    // 4800, each one rescheduling, and the 17th tick (5100 > 5000) shows the error
                    // layout instead.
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
     * Takes over only the Wechatfriends item. That share first needs a server request and a
     * generated share image, so the drawer's default handling is skipped for it.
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
            // The share-type PV is sent before the network check, so it is counted even when
            // offline.
            PvAnalyticsUtil.postShareTypePv("7", topicPageId + "", "3");
            if (!NetUtil.CheckNetState()) {
                AHCustomToast.makeTextShow(TopicPageActivity.this, 0, "无法连接到网络，请稍后再试");
            } else {
                // Created on first use and reused for later shares.
                if (mShareSRCodeServant == null) {
                    mShareSRCodeServant = new ShareSRCodeServant();
                }
                // Shown before the request. The failure path hides it again.
                showProgressDialog();
                // mTopicPageEntity must be non-null here and again in the callback. The response
                // body is not read; success only starts building the share image.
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

    AHBaseShareDrawer.ShareClickInteceptor inteceptor = new AHBaseShareDrawer.ShareClickInteceptor() {
        @Override
        public void intercept(AHBaseShareDrawer.SharePlatform bean, ShareInfoBean entity) {
            HashMap<String, String> params = new HashMap<String, String>();
            switch (bean) {
                // The third PV argument per platform (Sina 0, QQ 1, Wechat 2, Wechatfriends 3,
                // QQzone 5, Alipay 8, CarFriend 9) must match the codes used in
                // callback.onComplete. Otherwise type and success counts won't pair up.
                case Wechat:
                    params.put("go", AHBaseShareDrawer.SharePlatform.Wechat.value() + "");
                    // WeChat is sent as type 6 with a mini program intent URL, not as a plain
                    // link.
                    entity.type = 6;
                    entity.intentUrl = generateMiniProgramIntentUrl();
                    PvAnalyticsUtil.postShareTypePv("7", topicPageId + "", "2");
                    break;

                case Wechatfriends:
                    params.put("go", AHBaseShareDrawer.SharePlatform.Wechatfriends.value() + "");
                    // Switches to type 2 only when a share image bean exists; otherwise the entity
                    // keeps its incoming type.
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
            // A new AHShare is used only to build the tagged URL. The result replaces contentUrl
            // on the entity passed in.
            entity.contentUrl = ahShare.generateUrl(entity.contentUrl, params);
        }
    };

    /**
     * Only a completed share sends a success PV. Errors and cancels are just logged.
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
     * Controls the back-to-top button. It is shown only on the first page, and only after
     * scrolling at least trebleHeightPixels.
     */
    AHBaseWebView.WebViewScrollListener webViewScrollListener = new AHBaseWebView.WebViewScrollListener() {
        @Override
        public void topDistance(int distance) {
            LogUtil.v("qiao", "qiao====topDistance==distance=" + distance);
            // On later pages the button is always hidden, whatever the distance.
            if (pageIndex > 1) {
                mTopButton.setVisibility(View.GONE);
                return;
            }

            if (distance >= trebleHeightPixels) {
                // When the button is already visible, nothing happens, so the bounce animation
                // plays only once per time the button appears.
                if (mTopButton.getVisibility() == View.VISIBLE) {

                } else {
                    mTopButton.setVisibility(View.VISIBLE);
                    // The property name is empty, so the animator moves no property itself. The
                    // scale is applied by the update listener below, going from 0 to 1 over 700
                    // ms.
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
                    // The button is disabled while the bounce runs and enabled again at the end.
                    // This way a tap can't land on a half-scaled button.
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
                // Below the threshold the button is hidden. The check avoids setting visibility
                // again when it is already gone.
                if (mTopButton.getVisibility() != View.GONE) {
                    mTopButton.setVisibility(View.GONE);
                }
            }
        }
    };

    /**
     * 权限管理 start
     **/
    private static int CLUB_MASTER_ALL = 0;//一般版主

}
