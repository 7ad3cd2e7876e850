/*
 * Shows the detail page for one club post (a picture post or a video topic), opened from a
 * deep-link URI, and below it a paged list of recommended posts. handleSchema reads the URI into
 * pageType and ids, initView wires the views, and loadData fetches the post, merges its live
 * counts through getTopicAttris, builds the adapter and then pages recommendations that are
 * enriched the same way. lightCommunityBean, indexPage, isLoading and canLoadMore carry paging
 * state between callbacks. Sharing runs through a sheet dialog or a share drawer; the
 * friend-circle path renders a composite image after two or three downloads finish. onDestroy
 * cancels each pending request servant.
 */
package com.calbedor.main.club.doutu.activity;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.animation.DecelerateInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calbedor.ahshare.AHBaseShare;
import com.calbedor.ahshare.AHBaseShareDrawer;
import com.calbedor.ahshare.AHShareItemAdapter;
import com.calbedor.ahshare.ShareInfoBean;
import com.calbedor.commonlib.tools.AHPadAdaptUtil;
import com.calbedor.commonlib.view.alert.AHCustomDialog;
import com.calbedor.commonlib.view.alert.AHCustomProgressDialog;
import com.calbedor.commonlib.view.alert.AHCustomToast;
import com.calbedor.commonlib.view.alert.AHToastUtil;
import com.calbedor.commonlib.view.imageview.AHPictureHelper;
import com.calbedor.commonlib.view.imageview.AHPictureView;
import com.calbedor.commonlib.view.imageview.AHResizeOptions;
import com.calbedor.commonlib.view.imageview.BitmapLoadListener;
import com.calbedor.commonlib.view.refreshableview.RefreshableView;
import com.calbedor.commontools.android.ScreenUtils;
import com.calbedor.commontools.android.graphics.AHBitmapFactory;
import com.calbedor.main.club.R;
import com.calbedor.main.club.adapter.LightCommunityDetailAdapter;
import com.calbedor.main.club.bean.LightCommunityBean;
import com.calbedor.main.club.bean.LightCommunityList;
import com.calbedor.main.club.bean.Result;
import com.calbedor.main.club.bean.ShareImageBean;
import com.calbedor.main.club.bean.ShareImageBitmapBean;
import com.calbedor.main.club.bean.TopicAttris;
import com.calbedor.main.club.bean.TuTabBean;
import com.calbedor.main.club.constant.ClubUmsParam;
import com.calbedor.main.club.doutu.servant.DouTuAddNegativeServant;
import com.calbedor.main.club.doutu.servant.DouTuAddPriceServant;
import com.calbedor.main.club.doutu.servant.DouTuDetailCommentReplayServant;
import com.calbedor.main.club.doutu.servant.DouTuDetailDeleteServant;
import com.calbedor.main.club.doutu.view.DouTuPublishMoreDialog;
import com.calbedor.main.club.doutu.view.DouTuPublishMoreReportDialog;
import com.calbedor.main.club.doutu.view.DouTuShareSheetDialog;
import com.calbedor.main.club.listener.LCMutePlayOnScrollListener;
import com.calbedor.main.club.servant.ClubDianZanOldServant;
import com.calbedor.main.club.servant.NegativeTypeListServant;
import com.calbedor.main.club.servant.PicDetailRcmServant;
import com.calbedor.main.club.servant.PicDetailServant;
import com.calbedor.main.club.servant.ShareSRCodeServant;
import com.calbedor.main.club.servant.TopicCattrisServant;
import com.calbedor.main.club.utils.ClubImageUtils;
import com.calbedor.main.club.utils.NumberFormatUtil;
import com.calbedor.main.club.utils.PlayListController;
import com.calbedor.main.club.utils.PluginUtil;
import com.calbedor.main.club.utils.PvAnalyticsUtil;
import com.calbedor.main.club.utils.ShareImageUtils;
import com.calbedor.mainlib.business.reactnative.module.event.AHRNEventManger;
import com.calbedor.mainlib.business.ui.commonbrowser.activity.CommBrowserActivity;
import com.calbedor.mainlib.business.view.share.AHShare;
import com.calbedor.mainlib.business.view.share.AHShareDrawer;
import com.calbedor.mainlib.common.user.UserHelper;
import com.calbedor.mainlib.common.util.IntentHelper;
import com.calbedor.mainlib.common.util.LogUtil;
import com.calbedor.mainlib.common.view.AHErrorLayout;
import com.calbedor.mainlib.core.BaseFragmentActivity;
import com.calbedor.mainlib.utils.NetUtil;
import com.calbedor.net.core.EDataFrom;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.net.error.AHError;
import com.calbedor.ums.UmsAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 图集新详情页
 */
public class DouTuDetailNewActivity extends BaseFragmentActivity implements View.OnClickListener{
    /**
     * Static, so one value is shared by every instance of this activity and survives between
     * openings within the process.
     */
    public static boolean intercept = true;
    /**
     * Report-reason types filled by getNegativeList; stays null until a non-empty response
     * arrives, and while null the report dialogs dismiss without calling addNegative.
     */
    public List<TuTabBean> tuTabBeans;

    /**
     * Returns nocheck as normalized by handleSchema: "1" when the ischecked query parameter was
     * exactly "0", otherwise "0".
     */
    public String getNocheck() {
        return nocheck;
    }

    public void onSkinChangedFragmentActivity() {

    }

    /**
     * Fully transparent while supportAnim is set so the entry image animation is drawn over
     * whatever lies behind; opaque white otherwise. The value read is whatever supportAnim holds
     * when the base class asks.
     */
    @Override
    protected int getRootViewBackgroundColor() {
        return supportAnim ? 0x00 : 0xFFFFFFFF;
    }

    @Override
    protected void onCreateAnim() {
        // With supportAnim the window transition is replaced by no animation (0, 0) so only
        // playAnim's own movement is seen; otherwise the base class chooses.
        if (supportAnim) {
            overridePendingTransition(0, 0);
        } else {
            super.onCreateAnim();
        }
    }

    /**
     * Result callback given to the share drawer in openShareDrawer. Only onComplete records
     * anything: a share-success page view with currShareBean's bizid and a per-platform code.
     * currShareBean is set by share() before the drawer opens, so it is non-null whenever this
     * runs from that path.
     */
    AHBaseShareDrawer.ShareCallback callback = new AHBaseShareDrawer.ShareCallback() {
        @Override
        public void onStart(AHBaseShareDrawer.SharePlatform media) {

        }

        @Override
        public void onError(AHBaseShareDrawer.SharePlatform media, Throwable throwable) {
            Log.i("860share", "onError");
        }

        @Override
        public void onComplete(AHBaseShareDrawer.SharePlatform media) {
            Log.i("860share", "onComplete");
            // The platform codes here match the ones sent by the click interceptor below, so a
            // start and a success for the same platform carry the same code; keep the two switches
            // in step when adding a platform.
            switch (media) {
                case Sina:
                    PvAnalyticsUtil.postShareSuccessPv("7", "" + currShareBean.getBizid(), "0");
                    break;
                case Wechatfriends:
                    PvAnalyticsUtil.postShareSuccessPv("7", "" + currShareBean.getBizid(), "3");
                    break;
                case Wechat:
                    PvAnalyticsUtil.postShareSuccessPv("7", "" + currShareBean.getBizid(), "2");
                    break;
                case QQ:
                    PvAnalyticsUtil.postShareSuccessPv("7", "" + currShareBean.getBizid(), "1");
                    break;
                case QQzone:
                    PvAnalyticsUtil.postShareSuccessPv("7", "" + currShareBean.getBizid(), "5");
                    break;
                case Alipay:
                    PvAnalyticsUtil.postShareSuccessPv("7", "" + currShareBean.getBizid(), "8");
                    break;
                case CarFriend:
                    PvAnalyticsUtil.postShareSuccessPv("7", "" + currShareBean.getBizid(), "9");
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onCancel(AHBaseShareDrawer.SharePlatform media) {
            Log.i("860share", "onCancel");
        }
    };
    /**
     * Runs before the drawer performs a platform share and may rewrite the outgoing entity. Every
     * platform gets a "go" parameter with the platform's value plus "cont"=4 appended to
     * contentUrl through AHShare.generateUrl, and a share-type page view with the same codes as
     * the success callback. Unknown platforms still get "cont" but no "go".
     */
    AHBaseShareDrawer.ShareClickInteceptor inteceptor = new AHBaseShareDrawer.ShareClickInteceptor() {
        @Override
        public void intercept(AHBaseShareDrawer.SharePlatform platform, ShareInfoBean entity) {
            HashMap<String, String> map = new HashMap<>();
            switch (platform) {
                case Sina:
                    map.put("go", "" + AHBaseShareDrawer.SharePlatform.Sina.value());
                    PvAnalyticsUtil.postShareTypePv("7", "" + currShareBean.getBizid(), "0");
                    break;
                case Wechatfriends:
                    map.put("go", "" + AHBaseShareDrawer.SharePlatform.Wechatfriends.value());
                    // mShareImageBean is only assigned in initBitmapShare, so once a
                    // composite-image share has been built in this activity, later Wechatfriends
                    // shares through the drawer are switched to entity type 2 as well.
                    if (mShareImageBean != null) {
                        entity.setType(2);
                    }
                    PvAnalyticsUtil.postShareTypePv("7", "" + currShareBean.getBizid(), "3");
                    break;
                case Wechat:
                    map.put("go", "" + AHBaseShareDrawer.SharePlatform.Wechat.value());
                    // The Wechat entry becomes type 6 and carries the JSON built by
                    // generateMiniProgramIntentUrl, which embeds currShareBean's bizid in its
                    // path.
                    entity.type = 6;
                    entity.intentUrl = generateMiniProgramIntentUrl();
                    PvAnalyticsUtil.postShareTypePv("7", "" + currShareBean.getBizid(), "2");
                    break;
                case QQ:
                    map.put("go", "" + AHBaseShareDrawer.SharePlatform.QQ.value());
                    PvAnalyticsUtil.postShareTypePv("7", "" + currShareBean.getBizid(), "1");
                    break;
                case QQzone:
                    map.put("go", "" + AHBaseShareDrawer.SharePlatform.QQzone.value());
                    PvAnalyticsUtil.postShareTypePv("7", "" + currShareBean.getBizid(), "5");
                    break;
                case Alipay:
                    map.put("go", "" + AHBaseShareDrawer.SharePlatform.Alipay.value());
                    PvAnalyticsUtil.postShareTypePv("7", "" + currShareBean.getBizid(), "8");
                    break;
                case CarFriend:
                    map.put("go", "" + AHBaseShareDrawer.SharePlatform.CarFriend.value());
                    PvAnalyticsUtil.postShareTypePv("7", "" + currShareBean.getBizid(), "9");
                    break;
                default:
                    break;
            }
            map.put("cont", "4");
            AHShare ahShare = new AHShare(DouTuDetailNewActivity.this);
            // generateUrl receives the map after the switch, so the "go" value matches the
            // platform chosen; contentUrl is overwritten in place on the entity the drawer will
            // use.
            entity.contentUrl = ahShare.generateUrl(entity.contentUrl, map);
        }
    };

    /**
     * Item interceptor for the share drawer: onInterceptShare answers false for every platform and
     * position. doInterceptShare, when the drawer calls it, checks the network, shows the progress
     * dialog and requests the share code; on success it hands over to initShareImage with isClick
     * true and isH5Share false, which sends the code request again and uses that second result.
     */
    AHShareItemAdapter.ItemClickInterceptor mItemClickInterceptor = new AHShareItemAdapter.ItemClickInterceptor() {
        @Override
        public boolean onInterceptShare(AHBaseShareDrawer.SharePlatform sharePlatform, int position) {
            return false;
        }

        @Override
        public void doInterceptShare(final AHBaseShare ahBaseShare,
                                     final ShareInfoBean shareInfoBean,
                                     final AHBaseShareDrawer.SharePlatform sharePlatform) {
            if (!NetUtil.CheckNetState()) {
                AHCustomToast.makeTextShow(DouTuDetailNewActivity.this, 0, "无法连接到网络，请稍后再试");
            } else {
                // Created lazily and kept for reuse; initShareImage uses the same instance.
                if (mShareSRCodeServant == null) {
                    mShareSRCodeServant = new ShareSRCodeServant();
                }
                // The progress dialog is non-cancelable and stays until a failure here or the
                // image pipeline in loadShareImage hides it.
                showProgressDialog();
                mShareSRCodeServant.getRequestParams(DouTuDetailNewActivity.this, currShareBean.getBizid(),
                        new ResponseListener<Result<String>>() {
                            @Override
                            public void onReceiveData(Result<String> data, EDataFrom from, Object tag) {
                                // The received data is not read; it only signals that the request
                                // succeeded.
                                initShareImage(currShareBean.getBizid(), true, false, ahBaseShare, shareInfoBean);
                            }

                            @Override
                            public void onFailure(AHError error, Object tag) {
                                hideProgressDialog();
                                AHCustomToast.makeTextShow(DouTuDetailNewActivity.this, 0, "分享失败");
                            }
                        });
            }
        }
    };
    /**
     * Controls the transparent background, the suppressed window transition, the entry animation
     * in initView and whether getPicDetail toggles the list and error views.
     */
    private boolean supportAnim = false;
    /**
     * Compared with 1 in hideEditComment; only then is the typed comment saved as a draft when the
     * editor closes.
     */
    private int type = 1;
    private ImageView imPublic;
    private ImageView imBack;
    private AHPictureView imUser;
    private TextView tvUserName;
    private ImageView imLevel;
    private TextView tvTitle;
    private TextView tvTime;
    /**
     * Vertical reference compared in playAnim with the image's centre to decide how far the image
     * moves up.
     */
    private float picHalfHeight;
    /**
     * Unsent comment draft: written by hideEditComment, passed back into the editor by the
     * quick-comment listener, cleared after a reply succeeds.
     */
    private String commentCatchString = "";
    private View root;
    private EditText dou_tu_comment_content;
    private TextView dou_tu_comment_send;
    private RelativeLayout dou_tu_comment_send_rela;
    private AHErrorLayout dou_tu_detail_error_view;
    private RecyclerView doutuList;
    private LinearLayoutManager layoutManager;
    private LightCommunityDetailAdapter adapter;

    private ClubDianZanOldServant mClubDianZanOldServant;//点赞使用的

    private DouTuAddPriceServant mDouTuAddPriceServant;//增加正能量点赞数据请求

    private DouTuAddNegativeServant mDouTuAddNegativeServant;//增加负能量数据请求

    private NegativeTypeListServant mNegativeTypeListServant;//负能量类型列表

    private DouTuPublishMoreDialog mMoreDialog;//更多弹框
    private DouTuPublishMoreReportDialog moreReportDialog;//举报弹出框
    private DouTuShareSheetDialog mShareSheetDialog;//分享的时候弹出框
    private DouTuDetailDeleteServant mDouTuDetailDeleteServant;
    private DouTuDetailCommentReplayServant mDouTuDetailCommentReplayServant;//评论
    /**
     * Filled in onCreate; navHeight is 44 dp converted to pixels, halfScreenWidth is screenWidth /
     * 2.
     */
    private int screenWidth, screenHeight, navHeight;
    /**
     * left, top and width come from the URI in handleSchema; height is derived in playAnim from
     * width and the clamped ratio; topHeight is the status-bar height.
     */
    private int left, top, width, height, topHeight;
    private int halfScreenWidth;
    private String imgUrl;
    private String nocheck;
    /**
     * proportion is the height-to-width ratio passed in the URI; proportionAfterDeal is that ratio
     * after dealImageSize has clamped it.
     */
    private double proportion;
    private double proportionAfterDeal;
    /**
     * Set on the first global-layout pass so playAnim starts its animation only once, although the
     * listener stays registered.
     */
    private boolean view1SizeGot;
    /**
     * Author id and name of the header post, used by onClick to open the user page; null until
     * inithead runs.
     */
    private String urseId, userName;
    /**
     * Which list row and bean the next reply goes to; set by the quick-comment listener before the
     * editor opens and read by the send button.
     */
    private int currReplayPosition;
    private LightCommunityBean currReplayBean;
    /**
     * Post currently being shared; set in share() and read by the share callbacks, interceptors
     * and the share-image pipeline.
     */
    private LightCommunityBean currShareBean;
    private String commentcontent;
    private PicDetailServant mPicDetailServant;
    /**
     * Page-view label. handleSchema sets it per URI path, a picture-post detail response with
     * source 3 replaces it with the server's name, and the value "club_comm_page_video" hides the
     * publish button.
     */
    private String PV_LABEL = "cf_dynamic_detail";//pv记录使用的

    //pv使用的字段
    private int pageType = 1;
    private String mType;
    private String mLabelId;
    private String mLabelName;//话题名称
    private String mObjId;//话题ID
    private String mInfoId;//帖子ID

    private String mTopicId;
    private String mVideoId;

    /**
     * Field initializers run before onCreate, so this instance is built while navHeight is still
     * 0. The scroll listener builds a replacement, with the measured height, only when this field
     * is null.
     */
    private LCMutePlayOnScrollListener muteListener = new LCMutePlayOnScrollListener(navHeight, this);
    /**
     * Follows the activity lifecycle: onResume, onPause, onConfigurationChanged and onDestroy are
     * each forwarded to it.
     */
    private PlayListController mPlayController = new PlayListController();

    /**
     * Next recommendation page to request; reset to 1 once the detail loads and incremented after
     * every non-empty page.
     */
    private int indexPage = 1;//当前页，默认加载第一页
    private PicDetailRcmServant mPicDetailRcmServant;//分页的
    /**
     * Becomes false after the first non-empty recommendation page; until then scrolling to the end
     * never starts a page load.
     */
    private boolean isInitData = true;
    /**
     * Guards against overlapping page loads: set when a scroll starts one, cleared when a response
     * arrives or the network check fails.
     */
    private boolean isLoading = false;
    /**
     * Pixels per dp, used for the 64 dp threshold in recyclerviewScroll.
     */
    private float DP_1;
    /**
     * On-screen position of the recommendation title row, written by the adapter's render
     * callback; index 1 holds the y coordinate.
     */
    private int[] location = new int[2];
    /**
     * Source of the header and anchor for the next recommendation request (user, type, bizid,
     * series, theme, time); replaced by the last item of each enriched page.
     */
    private LightCommunityBean lightCommunityBean;
    private TopicCattrisServant mTopicCattrisServant;
    /**
     * True only when the latest recommendation response had isloadmore equal to 1; also decides
     * the footer state after each page.
     */
    boolean canLoadMore;//是否可以加载更多

    public AHShareDrawer shareDrawer;
    public AHShare mShare;

    /**
     * Login request code used for quick comments, sending and reporting; a successful result
     * triggers the RN login event in onActivityResult.
     */
    private static final int LOGON_REQUEST_CODE = 1002;
    private static final String RN_LOGIN_SUCCEED_EVENT = "rn_login_succeed_event";

    private static final int TYPE_PIC = 1;
    private static final int TYPE_VIDEO = 2;
    private ShareImageBean mShareImageBean;

    /**
     * handleSchema runs before super.onCreate so pageType, PV_LABEL, the ids and supportAnim are
     * set before any base-class setup that calls the overridden hooks.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        handleSchema();

        super.onCreate(savedInstanceState);
        // Screen metrics are taken before setContentView because initView, playAnim and
        // recyclerviewScroll read them.
        screenWidth = ScreenUtils.getScreenWidth(this);
        screenHeight = ScreenUtils.getScreenHeight(this);
        DP_1 = ScreenUtils.dpToPx(this, 1);
        topHeight = ScreenUtils.getStatusBarHeight(this);
        halfScreenWidth = screenWidth / 2;
        navHeight = ScreenUtils.dpToPxInt(this, 44);
        // Exceptions from inflation, view setup or the first requests are printed and swallowed,
        // leaving the activity open with whatever was set up.
        try {
            setContentView(R.layout.activity_dou_tu_new_detail);
            initView();
            loadData();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 分享条目添加小程序
     */
    private String generateMiniProgramIntentUrl() {
        JSONObject object = new JSONObject();
        try {
            if (currShareBean != null) {
                object.put("path", "view/club/detail/detail?id=" + currShareBean.getBizid() + "&type=0");
            } else {
                object.put("path", "view/club/detail/detail?id=" + 0 + "&type=0");
            }
            object.put("userName", "YOUR_MINI_PROGRAM_ID");

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();

    }

    /**
     * 初始化顶部数据
     */
    private void inithead() {
        if (lightCommunityBean != null) {
            urseId = lightCommunityBean.getUserid() + "";
            userName = lightCommunityBean.getUserName();
            // Both present gives "showtime/series", e.g. "A" and "B" show "A/B". With one present
            // only that one is shown; with neither the text view keeps its previous text.
            if (!TextUtils.isEmpty(lightCommunityBean.getShowtime()) &&
                    !TextUtils.isEmpty(lightCommunityBean.getAuthSeriesName())) {
                tvTime.setText(lightCommunityBean.getShowtime() + "/" + lightCommunityBean.getAuthSeriesName());
            } else {
                if (!TextUtils.isEmpty(lightCommunityBean.getShowtime())) {
                    tvTime.setText(lightCommunityBean.getShowtime());
                }
                if (!TextUtils.isEmpty(lightCommunityBean.getAuthSeriesName())) {
                    tvTime.setText(lightCommunityBean.getAuthSeriesName());
                }
            }

            if (!TextUtils.isEmpty(lightCommunityBean.getUserName())) {
                tvUserName.setText(lightCommunityBean.getUserName());
            }

            // Level 0 leaves the icon untouched; other values go through getUserLeveBigDrawable.
            if (lightCommunityBean.getAuthlevel() != 0) {
                imLevel.setImageDrawable(getUserLeveBigDrawable(this, lightCommunityBean.getAuthlevel()));
            }

            // The avatar is loaded and cropped to a circle only for non-empty http or https URLs;
            // any other value leaves the view as it was.
            if (!TextUtils.isEmpty(lightCommunityBean.getUserImage())&&(lightCommunityBean.getUserImage().startsWith("http") ||lightCommunityBean.getUserImage().startsWith("https"))) {
                imUser.setPictureUrl(lightCommunityBean.getUserImage());
                ClubImageUtils.setCircleView(this, imUser);
            }
        }
    }

    /**
     * Starts the detail request and the report-type request side by side; also the retry action of
     * the error layout.
     */
    private void loadData() {
        getPicDetail();
        getNegativeList();
    }

    //获取负能量列表数据
    private void getNegativeList() {
        if (mNegativeTypeListServant != null) {
            mNegativeTypeListServant.cancel();
            mNegativeTypeListServant = null;
        }
        mNegativeTypeListServant = new NegativeTypeListServant();
        mNegativeTypeListServant.getNegativeTypeList(new ResponseListener<List<TuTabBean>>() {
            @Override
            public void onReceiveData(List<TuTabBean> tuTabBeans, EDataFrom eDataFrom, Object o) {
                if (tuTabBeans != null && tuTabBeans.size() > 0) {
                    DouTuDetailNewActivity.this.tuTabBeans = tuTabBeans;
                }
            }
        });
    }

    /**
     * Enriches one recommendation page: one request carries the parallel type and id lists, and
     * results are merged by index. The page is shown only when the response size equals the page
     * size; otherwise it is dropped and the adapter is not touched. This shares
     * mTopicCattrisServant with the single-bean overload, so starting either cancels the other's
     * pending request.
     */
    public void getTopicAttris(final List<LightCommunityBean> beanList, List<Integer> type, List<Integer> ids) {
        if (mTopicCattrisServant != null) {
            mTopicCattrisServant.cancel();
            mTopicCattrisServant = null;
        }
        mTopicCattrisServant = new TopicCattrisServant();
        mTopicCattrisServant.getTopicCattris(new ResponseListener<List<TopicAttris>>() {
            @Override
            public void onReceiveData(List<TopicAttris> topicAttrises, EDataFrom eDataFrom, Object o) {
                if (topicAttrises != null && topicAttrises.size() > 0) {
                    // Example: a page of 10 posts needs exactly 10 results; result i updates post
                    // i, which relies on the server answering in the order the ids were sent.
                    if (topicAttrises.size() == beanList.size()) {
                        for (int i = 0; i < beanList.size(); i++) {
                            beanList.get(i).setTuNum(topicAttrises.get(i).getNegacount());
                            beanList.get(i).setZanNum(topicAttrises.get(i).getPrizecount());
                            beanList.get(i).setReplycount(topicAttrises.get(i).getReplycount());
                            // Liker avatars are only replaced when the response has at least one;
                            // otherwise the bean keeps the list it came with.
                            if (topicAttrises.get(i).getPrizeheadimgs() != null && topicAttrises.get(i).getPrizeheadimgs().size() > 0) {
                                beanList.get(i).setPrizeheadimgs(topicAttrises.get(i).getPrizeheadimgs());
                            }
                        }
                        // The last item of the page becomes the anchor that getPicDetailRcm sends
                        // for the next page.
                        lightCommunityBean = beanList.get(beanList.size() - 1);
                        adapter.updateList(beanList);
                        // canLoadMore was set by the recommendation callback before this request
                        // began, so the footer reflects that page's isloadmore flag.
                        if (canLoadMore) {
                            adapter.setFooterStat();
                        } else {
                            adapter.setFooterStat(RefreshableView.FooterState.STATE_LOAD_NO_MORE);
                        }
                    }
                }
            }
        }, type, ids);
    }

    /**
     * Enriches the detail post and then builds the screen. Counts are merged only when exactly one
     * result comes back, but the steps after that run on every received response. initAdapter must
     * run before getPicDetailRcm, which writes the adapter's footer, and lightCommunityBean must
     * be set before it because the request reads its fields.
     */
    public void getTopicAttris(final LightCommunityBean beanList, List<Integer> type, List<Integer> ids) {
        if (mTopicCattrisServant != null) {
            mTopicCattrisServant.cancel();
            mTopicCattrisServant = null;
        }
        mTopicCattrisServant = new TopicCattrisServant();
        mTopicCattrisServant.getTopicCattris(new ResponseListener<List<TopicAttris>>() {
            @Override
            public void onReceiveData(List<TopicAttris> topicAttrises, EDataFrom eDataFrom, Object o) {
                if (topicAttrises != null && topicAttrises.size() == 1) {
                    beanList.setZanNum(topicAttrises.get(0).getPrizecount());
                    beanList.setTuNum(topicAttrises.get(0).getNegacount());
                    beanList.setReplycount(topicAttrises.get(0).getReplycount());
                    if (topicAttrises.get(0).getPrizeheadimgs() != null && topicAttrises.get(0).getPrizeheadimgs().size() > 0) {
                        beanList.setPrizeheadimgs(topicAttrises.get(0).getPrizeheadimgs());
                    }
                }
                initAdapter(beanList);
                refreshComplete(beanList);
                indexPage = 1;
                lightCommunityBean = beanList;
                getPicDetailRcm();
                inithead();

            }
        }, type, ids);
    }

    //刷新完成
    private void refreshComplete(LightCommunityBean entity) {
        if (entity != null) {
            //当刷新数据返回元素列表后启动自动播放
            playFirstScreenVideo();

        }
    }

    //首屏自动播放
    private void playFirstScreenVideo() {
        if (doutuList != null) {
            //处理自动播放控制
            doutuList.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (muteListener != null && doutuList != null) {
                        muteListener.onScrollStateChanged(doutuList,
                                RecyclerView.SCROLL_STATE_IDLE);
                    }
                }
            }, 500);
        }
    }

    /**
     * The PV id is mInfoId for picture posts and mVideoId for videos; before the detail arrives
     * PV_LABEL is still the value from handleSchema, and getPicDetail posts a begin again with the
     * final label.
     */
    @Override
    public void onResume() {
        super.onResume();
        UmsAgent.postPVBegin(this, PV_LABEL + "_pv", PV_LABEL, null, createPvParams(pageType == 1 ? mInfoId : mVideoId).getHashMap());
        //暂停后恢复播放
        mPlayController.onResume(this, true);
    }

    /**
     * The player is told first. On tablets and foldables, 100 ms later the adapter's dialogs are
     * dismissed and every row is rebound so the list re-measures for the new configuration.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        mPlayController.onConfigurationChanged(newConfig);
        super.onConfigurationChanged(newConfig);
        if (AHPadAdaptUtil.isPad(this) || AHPadAdaptUtil.isFoldable(this)) {
            if (adapter != null) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (adapter != null) {
                            adapter.dismissDialog();
                            adapter.notifyDataSetChanged();
                        }
                    }
                }, 100);

            }
        }
    }

    /**
     * Parameter slots 1 to 4 are userid (0 when logged out), object id, type and class id; the
     * last two are the raw type and objId query parameters.
     */
    private ClubUmsParam createPvParams(String pagrId) {
        ClubUmsParam params = new ClubUmsParam();
        params.put("userid", String.valueOf(UserHelper.isLogin() ? UserHelper.getUser().getUserId() : 0), 1);
        params.put("objectid", pagrId, 2);
        params.put("typeid", mType, 3);
        params.put("classid", mObjId, 4);
        return params;
    }

    /**
     * Passes the new intent to both share objects so a share flow that returns through a new
     * intent can finish.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (mShare != null) {
            mShare.onNewIntent(intent);
        }
        if (shareDrawer != null)
            shareDrawer.onNewIntent(intent);
    }

    /**
     * Ends the page view with the current PV_LABEL and pauses playback.
     */
    @Override
    protected void onPause() {
        super.onPause();
        UmsAgent.postPVEnd(this, PV_LABEL + "_pv", PV_LABEL);
        //终止播放
        mPlayController.onPause(this, true);

    }

    //视频列表使用的点赞功能
    private void videoZan(LightCommunityBean videoTopic) {
        //增加视频点赞接口
        if (videoTopic != null) {
            mDouTuAddPriceServant = new DouTuAddPriceServant();
            mDouTuAddPriceServant.getRequestParams(videoTopic.getUserid(), videoTopic.getBizid(),
                    "赞了你的帖子", videoTopic.getCorverimg(), "autohome://club/videotopicdetail?topicid=" + videoTopic.getBizid()
                            + "&videoid=" + videoTopic.getVideoId(), "3", new ResponseListener<Result<String>>() {
                @Override
                public void onReceiveData(Result<String> data, EDataFrom from, Object tag) {
                    Log.i("", "");
                }

                @Override
                public void onFailure(AHError error, Object tag) {
                    super.onFailure(error, tag);
                }
            });
            //点赞接口
            if (mClubDianZanOldServant == null) {
                mClubDianZanOldServant = new ClubDianZanOldServant();
            }
            mClubDianZanOldServant.getRequestParams(videoTopic.getBizid() + "", null);
        }
    }

    /**
     * Records a click pv with class "2", then likes by content type: 1 sends the picture praise
     * request with the picture-post scheme, 2 goes through videoZan, any other type only records
     * the pv. entity must be non-null.
     */
    public void addPositive(final LightCommunityBean entity) {
        clickPv(entity, "2", "", "");
        if (entity.getType() == 1) {
            //增加图片正能量接口
            mDouTuAddPriceServant = new DouTuAddPriceServant();
            mDouTuAddPriceServant.getRequestParams(entity.getUserid(), entity.getBizid(), "赞了你的图片", entity.getCorverimg(),
                    "autohome://club/doutudetail?infoid=" + entity.getBizid(), new ResponseListener<Result<String>>() {
                        @Override
                        public void onReceiveData(Result<String> data, EDataFrom from, Object tag) {
                        }

                        @Override
                        public void onFailure(AHError error, Object tag) {
                            super.onFailure(error, tag);

                        }
                    });
        } else if (entity.getType() == 2) {
            videoZan(entity);
        }


    }

    /**
     * Sends a report with the chosen reason type; bizid is passed twice and the video id is
     * included for video posts. Any pending report request is cancelled first. Success shows
     * "举报成功"; failure shows the server's message.
     */
    public void addNegative(final LightCommunityBean entity, final int negaType) {
        clickPv(entity, "1", "", "");
        //增加图片负能量接口
        if (mDouTuAddNegativeServant != null) {
            mDouTuAddNegativeServant.cancel();
            mDouTuAddNegativeServant = null;
        }
        mDouTuAddNegativeServant = new DouTuAddNegativeServant();
        mDouTuAddNegativeServant.getRequestParams(entity.getType(), entity.getBizid(),
                negaType, entity.getBizid(), entity.getVideoId(),
                new ResponseListener<Result<String>>() {

                    @Override
                    public void onReceiveData(Result<String> data, EDataFrom from, Object tag) {
                        AHCustomToast.makeText(DouTuDetailNewActivity.this, "举报成功", 1).show();
                    }

                    @Override
                    public void onFailure(AHError error, Object tag) {
                        super.onFailure(error, tag);
                        AHCustomToast.makeText(DouTuDetailNewActivity.this, "" + error.errorMsg, 1).show();

                    }
                });

    }

    /**
     * muteListener is cleared first so a pending playFirstScreenVideo runnable finds it null and
     * does nothing. Every request servant is cancelled before super.onDestroy; the adapter
     * releases its context last.
     */
    @Override
    protected void onDestroy() {
        muteListener = null;
        //释放资源
        mPlayController.onDestroy(this);
        //取消接口
        if (mNegativeTypeListServant != null) {
            mNegativeTypeListServant.cancel();
            mNegativeTypeListServant = null;
        }
        if (mDouTuDetailCommentReplayServant != null) {
            mDouTuDetailCommentReplayServant.cancel();
            mDouTuDetailCommentReplayServant = null;
        }
        if (mTopicCattrisServant != null) {
            mTopicCattrisServant.cancel();
            mTopicCattrisServant = null;
        }
        if (mPicDetailServant != null) {
            mPicDetailServant.cancel();
            mPicDetailServant = null;
        }
        if (mDouTuAddNegativeServant != null) {
            mDouTuAddNegativeServant.cancel();
            mDouTuAddNegativeServant = null;
        }
        if (mDouTuDetailDeleteServant != null) {
            mDouTuDetailDeleteServant.cancel();
            mDouTuDetailDeleteServant = null;
        }
        if (mDouTuAddPriceServant != null) {
            mDouTuAddPriceServant.cancel();
            mDouTuAddPriceServant = null;
        }
        if (mClubDianZanOldServant != null) {
            mClubDianZanOldServant.cancel();
            mClubDianZanOldServant = null;
        }
        if (mPicDetailRcmServant != null) {
            mPicDetailRcmServant.cancel();
            mPicDetailRcmServant = null;
        }

        super.onDestroy();
        if (adapter != null) {
            adapter.releaseContext();
        }

    }

    /**
     * Requests one recommendation page anchored on lightCommunityBean. Requires adapter, since the
     * footer is written before any request; it is called after initAdapter, from the footer retry
     * and from recyclerviewScroll.
     */
    private void getPicDetailRcm() {
        // Offline: the load flag is cleared so a later scroll can retry, the footer shows the
        // error state and a toast is shown; no request is made.
        if (!NetUtil.CheckNetState()) {
            isLoading = false;
            if (indexPage == 1) {
                adapter.setFooterStat(RefreshableView.FooterState.STATE_LOAD_ERROR);
            } else {
                adapter.setFooterStat(RefreshableView.FooterState.STATE_LOAD_ERROR);
            }
            AHCustomToast.makeTextShow(DouTuDetailNewActivity.this, 0, "当前网络不可用，请检查网络设置");
            return;
        } else {
            adapter.setFooterStat(RefreshableView.FooterState.STATE_LOAD_RESET);
        }
        // A page request still pending is cancelled so two pages cannot land out of order.
        if (mPicDetailRcmServant != null) {
            mPicDetailRcmServant.cancel();
            mPicDetailRcmServant = null;
        }
        mPicDetailRcmServant = new PicDetailRcmServant();
        // A positive series id selects label type 2 with that id, e.g. seriesid 66 gives (66, 2);
        // otherwise type 1 with the theme id, e.g. seriesid 0 and themeid 5 give (5, 1).
        int labelType = 1; //话题标签类型，有车系时为2
        int labelid = 0;
        if (lightCommunityBean.getSeriesid() > 0) {
            labelType = 2; //车系id
            labelid = lightCommunityBean.getSeriesid(); //车系id
        } else {
            labelid = lightCommunityBean.getThemeid(); //默认
        }
        mPicDetailRcmServant.getPicDetailRcm(indexPage, lightCommunityBean.getUserid(), String.valueOf(lightCommunityBean.getType()),
                String.valueOf(lightCommunityBean.getBizid()), labelid, labelType, lightCommunityBean.getTime(),
                new ResponseListener<LightCommunityList>() {
                    @Override
                    public void onReceiveData(LightCommunityList bean, EDataFrom from, Object tag) {
                        isLoading = false;
                        if (bean == null) {
                            canLoadMore = false;
                        } else {
                            // A null response means no more pages; otherwise isloadmore equal to 1
                            // allows more.
                            canLoadMore = bean.getIsloadmore() == 1 ? true : false;

                        }
                        if (bean != null && bean.getList() != null && bean.getList().size() > 0) {
                            if (isInitData) {
                                isInitData = false;
                            }

                            // The page counter advances as soon as a non-empty page arrives,
                            // before its counts are merged, so a retry after a failed count
                            // request asks for the following page.
                            indexPage++;
                            //加载数据
                            if (adapter != null) {
                                // Builds parallel type and id lists in list order; getTopicAttris
                                // relies on this order to match results back by index.
                                List<Integer> type = new ArrayList<Integer>();
                                List<Integer> ids = new ArrayList<Integer>();
                                for (int i = 0; i < bean.getList().size(); i++) {
                                    int t = bean.getList().get(i).getType();
                                    int id = bean.getList().get(i).getBizid();
                                    type.add(t);
                                    ids.add(id);
                                }
                                getTopicAttris(bean.getList(), type, ids);
                            }
                        } else {
                            // An empty or null list sets the no-more footer; indexPage is left
                            // unchanged.
                            if (indexPage == 1) {
                                adapter.setFooterStat(RefreshableView.FooterState.STATE_LOAD_NO_MORE);
                            } else {
                                adapter.setFooterStat(RefreshableView.FooterState.STATE_LOAD_NO_MORE);
                            }
                        }
                    }

                    @Override
                    public void onFailure(AHError error, Object tag) {

                        // The error footer lets the user retry through onFailStatusAction, which
                        // calls this method again.
                        if (indexPage == 1) {
                            adapter.setFooterStat(RefreshableView.FooterState.STATE_LOAD_ERROR);
                        } else {
                            adapter.setFooterStat(RefreshableView.FooterState.STATE_LOAD_ERROR);
                        }
                    }
                });
    }

    /**
     * Loads the post itself. Offline it shows the error layout (when supportAnim is off) and makes
     * no request; online it shows the avatar and, outside video pages, the publish button. Any
     * pending detail request is cancelled first.
     */
    private void getPicDetail() {
        if (!NetUtil.CheckNetState()) {
            if (!supportAnim) {
                doutuList.setVisibility(View.GONE);
                dou_tu_detail_error_view.setVisibility(View.VISIBLE);
                dou_tu_detail_error_view.setErrorType(1);
            }
            return;
        } else {

            imUser.setVisibility(View.VISIBLE);
            if(!("club_comm_page_video").equals(PV_LABEL)){
                imPublic.setVisibility(View.VISIBLE);
            }
        }
        if (mPicDetailServant != null) {
            mPicDetailServant.cancel();
            mPicDetailServant = null;
        }
        mPicDetailServant = new PicDetailServant();
        // Picture posts are requested by mInfoId, videos by mTopicId plus mVideoId; nocheck is the
        // normalized value from handleSchema.
        mPicDetailServant.getPicDetail(String.valueOf(pageType), pageType == 1 ? mInfoId : mTopicId, mVideoId, nocheck,
                new ResponseListener<LightCommunityBean>() {
                    @Override
                    public void onReceiveData(LightCommunityBean bean, EDataFrom from, Object tag) {
                        //这里pageType==1 表示是普通数据，需要区分数据来源
                        if (1 == pageType && bean != null) {
                            // For picture posts the source decides the label: source 3 takes the
                            // server's pv name, anything else the default detail label.
                            if (3 == bean.getSource()) {
                                PV_LABEL = bean.getPvName();
                            } else {
                                PV_LABEL = "cf_dynamic_detail";
                            }
                        }
                        // Posted on every response, including a null bean, so the page view
                        // carries the label chosen just above.
                        UmsAgent.postPVBegin(DouTuDetailNewActivity.this, PV_LABEL + "_pv", PV_LABEL, null, createPvParams(pageType == 1 ? mInfoId : mVideoId).getHashMap());
                        if (!supportAnim) {
                            dou_tu_detail_error_view.setVisibility(View.GONE);
                            doutuList.setVisibility(View.VISIBLE);
                        }
                        if (bean != null) {
                            // A bizid of 0 marks a deleted post: a toast is shown and the page
                            // closes instead of building the list.
                            if (bean.getBizid() == 0) {
                                //判断bizid是否为0，为0 表示帖子被删
                                deletedImageClose();
                            } else {
                                List<Integer> type = new ArrayList<Integer>();
                                Integer t = bean.getType();
                                type.add(t);
                                List<Integer> ids = new ArrayList<Integer>();
                                Integer i = bean.getBizid();
                                ids.add(i);
                                getTopicAttris(bean,type,ids);
                            }
                        }
                    }

                    @Override
                    public void onFailure(AHError error, Object tag) {
                        // On failure the list is hidden and the error layout shown, whose retry
                        // calls loadData.
                        if (!supportAnim) {
                            doutuList.setVisibility(View.GONE);
                            dou_tu_detail_error_view.setVisibility(View.VISIBLE);
                            dou_tu_detail_error_view.setErrorType(1);
                        }

                    }
                });
    }

    /**
     * Shows the deleted message matching pageType and finishes 1000 ms later, after the toast has
     * appeared.
     */
    private void deletedImageClose() {
        AHCustomToast.makeTextShow(this, 0, (pageType == 1) ? "该图片已被删除" : "该内容已被删除");
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, 1000);


    }

    /**
     * Builds a fresh adapter for each detail load, so a retry replaces the old list, registers
     * every row callback and seeds it with the detail post as its only item; recommendation pages
     * are added later by getTopicAttris.
     */
    private void initAdapter(final LightCommunityBean light) {
        adapter = new LightCommunityDetailAdapter(this);
        adapter.setDouTuFootErrorListener(new LightCommunityDetailAdapter.DouTuFootErrorListener() {
            @Override
            public void onNoDataStatusAction(View view) {
            }


            @Override
            public void onFailStatusAction(View view) {
                // Footer retry requests the same indexPage again.
                getPicDetailRcm();
            }

        });
        adapter.setDouTuUserIconClickListener(new LightCommunityDetailAdapter.DouTuUserIconClickListener() {
            @Override
            public void onUserIconClicked(View v, LightCommunityBean entity) {
                PluginUtil.viewUserDetailInfo(DouTuDetailNewActivity.this, String.valueOf(entity.getUserid()),
                        entity.getUserName(), "13");
            }
        });

        adapter.setDouTuRcmTitleRenderingListener(new LightCommunityDetailAdapter.DouTuRcmTitleRenderingListener() {
            @Override
            public void onRcmTitleRenderComplete(View v) {
                // Stores the title row's screen position for recyclerviewScroll; it is only
                // refreshed when the adapter reports a render, not on every scroll.
                v.getLocationOnScreen(location);
            }
        });

        // Records a click pv with class "4". Picture posts open the comment list with id, author
        // and reply count. Video topics follow commenturl: http or https opens the in-app browser,
        // an app-scheme URI is launched through doStartActivity, and any other value does nothing;
        // commenturl must be non-null.
        adapter.setDouTuComClickListener(new LightCommunityDetailAdapter.DouTuComClickListener() {
            @Override
            public void onComBtnClicked(View v, LightCommunityBean entity) {
                clickPv(entity, "4", "", "");
                switch (pageType) {
                    case 1:
                        Intent intent = new Intent(DouTuDetailNewActivity.this, CommenListActivity.class);
                        intent.putExtra("infoid", entity.getBizid());
                        intent.putExtra("userid", String.valueOf(entity.getUserid()));
                        intent.putExtra("username", entity.getUserName());
                        intent.putExtra("replycount", entity.getReplycount());
                        startActivity(intent);
                        break;
                    case 2:
                        if (entity.getCommenturl().startsWith("http:") || entity.getCommenturl().startsWith("https:")) {
                            CommBrowserActivity.invoke(DouTuDetailNewActivity.this, entity
                                    .getCommenturl());
                        } else if (entity.getCommenturl().startsWith("autohome:")) {
                            Intent intentC = new Intent();
                            intentC.setData(Uri.parse(entity.getCommenturl()));
                            doStartActivity(intentC);
                        }
                        break;
                    default:
                        break;
                }


            }

        });

        /**
         * 图集列表快捷回复监听
         */
        adapter.setDouTuQuickComClickListener(new LightCommunityDetailAdapter.DouTuQuickComClickListener() {
            // Stores the target row and bean before anything else because the send button reads
            // them later. Logged-in users get the editor with the saved draft; others are sent to
            // login.
            @Override
            public void onClick(View v, LightCommunityBean entity, int index) {
                clickPv(entity, "3", "", "");
                currReplayPosition = index;
                currReplayBean = entity;
                if (UserHelper.isLogin()) {
                    showEditComment("友善的评论是交流的起点", commentCatchString);
                } else {
                    PluginUtil.launchLoginForResult(DouTuDetailNewActivity.this, LOGON_REQUEST_CODE);

                }
            }
        });

        /**
         * 分享
         */
        adapter.setDouTuShareClickListener(new LightCommunityDetailAdapter.DouTuShareClickListener() {
            @Override
            public void onClick(View v, LightCommunityBean bean) {
                // pageType 1 uses object type "96", 2 uses "7", both with the bizid; any other
                // pageType sends empty strings.
                String objid = "";
                String objtype = "";
                if (pageType == 1) {
                    objid = String.valueOf(bean.getBizid());
                    objtype = "96";
                } else if (pageType == 2) {
                    objid = String.valueOf(bean.getBizid());
                    objtype = "7";
                }

                PvAnalyticsUtil.clickShareTypePv(objtype, objid);

                share(bean);
            }

        });
        /**
         * 更多
         */
        adapter.setDouTuMoreClickListener(new LightCommunityDetailAdapter.DouTuMoreClickListener() {

            @Override
            public void onClick(View v, LightCommunityBean bean) {
                more(bean);
            }

        });


        doutuList.setAdapter(adapter);
        List<LightCommunityBean> maDoutuBeans = new ArrayList<LightCommunityBean>();
        maDoutuBeans.add(light);
        adapter.setData(maDoutuBeans);

    }

    /**
     * Sends the shared click pv: pageType 1 uses typeid "0" and the bizid, 2 uses typeid "1" and
     * the video id, any other value sends empty strings; the three bq_ arguments pass through
     * unchanged.
     */
    public void clickPv(LightCommunityBean entity, String bq_classid,String bq_seriesid,String bq_objectid) {
        String objectid = "";
        String typeid = "";
        if (pageType == 1) {
            typeid = "0";
            objectid = String.valueOf(entity.getBizid());
        } else if (pageType == 2) {
            typeid = "1";
            objectid = String.valueOf(entity.getVideoId());
        }
        PvAnalyticsUtil.createClubCommPageVidoPicClickPv(objectid,bq_classid , bq_seriesid, bq_objectid, typeid);
    }

    /**
     * Any exception thrown while launching is printed and dropped, so a URI nothing can handle
     * leaves the page as it was.
     */
    private void doStartActivity(final Intent intent) {
        try {
            IntentHelper.invokeActivity(this, intent);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * A successful login result broadcasts the RN login event. A car-friend share result carries
     * share_status: 1 shows success and records a pv, 2 shows cancelled, 3 shows failure, and a
     * missing value (-1) shows nothing. mShare always receives the result; shareDrawer is skipped
     * for car-friend results so it does not handle the same result again.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK && requestCode == LOGON_REQUEST_CODE) {
            Bundle bundle = new Bundle();
            //发广播，通知页面刷新
            AHRNEventManger.getInstance().sendMessage(RN_LOGIN_SUCCEED_EVENT, "ClubProject", bundle);
        }
        boolean isCarfriendShare = false;
        if (data != null) {
            isCarfriendShare = data.getBooleanExtra("isCarfriendShare", false);
            if (isCarfriendShare) {
                int status = data.getIntExtra("share_status", -1);
                if (status == 1) {
                    AHCustomToast.makeTextShow(this, 1, "分享成功");
                    PvAnalyticsUtil.createRecordShareSuccessClickPV(96, currShareBean != null ? currShareBean.getBizid() : 0, 9);
                } else if (status == 2) {
                    AHCustomToast.makeTextShow(this, 2, "取消分享");
                } else if (status == 3) {
                    AHCustomToast.makeTextShow(this, 2, "分享失败");
                }

            }
        }
        if (mShare != null)
            mShare.onActivityResult(this, requestCode, resultCode, data);
        if (shareDrawer != null && !isCarfriendShare)
            shareDrawer.onActivityResult(this, requestCode, resultCode, data);
    }

    /**
     * Asks for confirmation, then deletes. On success the page returns RESULT_OK with
     * native_async_dat holding JSON such as {"result":"123"} for bizid 123 and finishes. On
     * failure a message longer than 4 characters uses toast style 0, a shorter one style 2, and an
     * empty one shows "删除失败" in style 2.
     */
    public void deleteContent(final LightCommunityBean bean) {

        AHCustomDialog mCustomDialog = new AHCustomDialog(DouTuDetailNewActivity.this);
        // 设置Title
        mCustomDialog.setTitle("是否删除？");
        mCustomDialog.setMessage("");
        // 设置Ok按钮
        mCustomDialog.setOkBtnOnClickListener(getString(R.string.comfirm),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The network check runs when OK is tapped, not when the dialog opens.
                        if (!NetUtil.CheckNetState()) {
                            AHCustomToast.makeTextShow(DouTuDetailNewActivity.this, 0, "当前网络不可用，请检查网络设置");
                        } else {

                            if (mDouTuDetailDeleteServant == null) {
                                mDouTuDetailDeleteServant = new DouTuDetailDeleteServant();
                            }
                            mDouTuDetailDeleteServant.getRequestParams(bean.getUserid(), bean.getBizid(), bean.getSeriesid(), bean.getThemeid(), new ResponseListener<Result<String>>() {
                                @Override
                                public void onReceiveData(Result<String> data, EDataFrom from, Object tag) {
                                    Intent in = new Intent();
                                    JSONObject jsonObject = new JSONObject();
                                    try {
                                        jsonObject.put("result", String.valueOf(bean.getBizid()));
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    in.putExtra("native_async_dat", jsonObject.toString());
                                    DouTuDetailNewActivity.this.setResult(-1, in);
                                    finish();

                                }

                                @Override
                                public void onFailure(AHError error, Object tag) {
                                    super.onFailure(error, tag);
                                    if (!TextUtils.isEmpty(error.errorMsg)) {
                                        if (error.errorMsg.length() > 4) {
                                            AHCustomToast.makeTextShow(DouTuDetailNewActivity.this, 0, error.errorMsg);
                                        } else {
                                            AHCustomToast.makeTextShow(DouTuDetailNewActivity.this, 2, error.errorMsg);

                                        }
                                    } else {
                                        AHCustomToast.makeTextShow(DouTuDetailNewActivity.this, 2, "删除失败");
                                    }

                                }
                            });
                        }

                    }
                });
        // 设置取消按钮
        mCustomDialog.setCancelBtnOnClickListener(getString(R.string.cancle),
                null);

        // 显示对话框
        mCustomDialog.show();
    }


    /**
     * 解析Schema传过来的参数
     */
    private void handleSchema() {
        Intent mIntent = getIntent();
        if (mIntent != null) {
            Uri uri = mIntent.getData();
            if (uri != null) {
                String host = uri.getHost();
                String path = uri.getPath();
                if ("/doutudetail".equals(path) && "club".equals(host)) {
                    pageType = 1;
                    PV_LABEL = "cf_dynamic_detail";
                    String leftStr = uri.getQueryParameter("left");
                    String topStr = uri.getQueryParameter("top");
                    String widthStr = uri.getQueryParameter("width");
                    String proportionStr = uri.getQueryParameter("proportion");
                    // The animation parameters are parsed only when left, top, width, proportion
                    // and img are all present and non-empty; if any is missing none of them are
                    // read.
                    if (TextUtils.isEmpty(leftStr) || TextUtils.isEmpty(topStr) || TextUtils.isEmpty(widthStr) ||
                            TextUtils.isEmpty(proportionStr) || TextUtils.isEmpty(uri.getQueryParameter("img"))) {
                        supportAnim = false;
                    } else {
                        supportAnim = false;
                        left = Integer.valueOf(leftStr);
                        top = Integer.valueOf(topStr);
                        width = Integer.valueOf(widthStr);
                        proportion = Double.valueOf(proportionStr);
                        imgUrl = uri.getQueryParameter("img");
                    }
                    mInfoId = uri.getQueryParameter("infoid");
                    nocheck = uri.getQueryParameter("ischecked");
                    mType = uri.getQueryParameter("type");
                    mObjId = uri.getQueryParameter("objId");
                    mLabelId = uri.getQueryParameter("labelId");
                    mLabelName = uri.getQueryParameter("labelName");
                    // Inverts the flag: ischecked "0" becomes nocheck "1"; any other value,
                    // including a missing one, becomes "0".
                    if (!TextUtils.isEmpty(nocheck) && "0".equals(nocheck)) {
                        nocheck = "1";
                    } else {
                        nocheck = "0";
                    }

                } else if ("/videotopicdetail".equals(path) && "club".equals(host)) {
                    PV_LABEL = "club_comm_page_video";
                    pageType = 2;
                    mTopicId = uri.getQueryParameter("topicid");
                    mVideoId = uri.getQueryParameter("videoid");

                }
            }
        }
    }

    /**
     * Binds the header, comment editor, list and error views and wires their listeners. PV_LABEL
     * and the network state at this moment decide whether the publish button is shown.
     */
    private void initView() {
        imPublic = (ImageView) findViewById(R.id.im_public);
        imBack = (ImageView) findViewById(R.id.im_back);
        imUser = (AHPictureView) findViewById(R.id.im_user);
        tvUserName = (TextView) findViewById(R.id.tv_user_name);
        imLevel = (ImageView) findViewById(R.id.im_level);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        imUser.setOnClickListener(this);
        tvUserName.setOnClickListener(this);
        tvTime = (TextView) findViewById(R.id.te_time);
        root = getWindow().getDecorView();
        shareDrawer = (AHShareDrawer) findViewById(R.id.more_drawer);
        dou_tu_detail_error_view = (AHErrorLayout) findViewById(R.id.dou_tu_detail_error_view);
        dou_tu_comment_send = (TextView) findViewById(R.id.dou_tu_comment_send);
        dou_tu_comment_send_rela = (RelativeLayout) findViewById(R.id.dou_tu_comment_send_rela);
        dou_tu_comment_content = (EditText) findViewById(R.id.dou_tu_comment_content);

        dou_tu_comment_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Mirrors the text into commentcontent and enables the send button only while the
                // field holds at least one character.
                if (s.length() > 0) {
                    commentcontent = s.toString();
                    dou_tu_comment_send.setTextColor(getResources().getColor(R.color.ahlib_color_a1));
                    dou_tu_comment_send.setClickable(true);
                } else {
                    commentcontent = "";
                    dou_tu_comment_send.setTextColor(getResources().getColor(R.color.color_b5));
                    dou_tu_comment_send.setClickable(false);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        dou_tu_comment_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The text is trimmed, so whitespace alone counts as empty and is rejected with a
                // toast.
                final String cpmmetntstr = dou_tu_comment_content.getText().toString().trim();

                if (TextUtils.isEmpty(cpmmetntstr)) {
                    AHCustomToast.makeTextShow(DouTuDetailNewActivity.this, 0, "请回复有效内容");
                    return;
                }
                if (!NetUtil.CheckNetState()) {
                    AHCustomToast.makeTextShow(DouTuDetailNewActivity.this, 0, "当前网络不可用，请检查网络设置");
                    return;
                }
                if (UserHelper.isLogin()) {
                    if (mDouTuDetailCommentReplayServant == null) {
                        mDouTuDetailCommentReplayServant = new DouTuDetailCommentReplayServant();
                    }
                    // Replies to currReplayBean, which the quick-comment listener sets before the
                    // editor opens; the numeric arguments 1 and 0 are sent as given.
                    mDouTuDetailCommentReplayServant.getRequestParams(currReplayBean.getBizid(), 1, 0, currReplayBean.getUserid(), cpmmetntstr, "", new ResponseListener<Result<String>>() {
                        @Override
                        public void onReceiveData(Result<String> result, EDataFrom from, Object tag) {
                            // hideEditComment saves the current text as the draft, so the draft is
                            // cleared only afterwards; on failure the same call keeps the unsent
                            // text as the draft.
                            hideEditComment();

                            AHToastUtil.makeText(DouTuDetailNewActivity.this, 0, "评论成功").show();
                            // Adds the reply to the row at currReplayPosition using the logged-in
                            // user's name.
                            adapter.notifyComList(currReplayPosition, UserHelper.getUser().getUserName(), cpmmetntstr);
                            commentCatchString = "";
                        }

                        @Override
                        public void onFailure(AHError error, Object tag) {
                            hideEditComment();
                            AHCustomToast.makeTextShow(DouTuDetailNewActivity.this, 0, error.errorMsg);
                        }
                    });
                } else {
                    PluginUtil.launchLoginForResult(DouTuDetailNewActivity.this, LOGON_REQUEST_CODE);

                }

            }
        });
        // Tapping the overlay around the editor closes it and keeps the text as a draft.
        dou_tu_comment_send_rela.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideEditComment();
            }
        });

        doutuList = (RecyclerView) findViewById(R.id.dout_tu_detail_list);
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        doutuList.setLayoutManager(layoutManager);
        // Each scroll first updates the header and paging through recyclerviewScroll, then
        // forwards to the mute listener, rebuilding it if onDestroy has cleared it.
        doutuList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                recyclerviewScroll(dy);
                if (muteListener == null) {
                    muteListener = new LCMutePlayOnScrollListener(navHeight, DouTuDetailNewActivity.this);
                }
                if (muteListener != null) {
                    muteListener.onScrolled(recyclerView, dx, dy);
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (muteListener == null) {
                    muteListener = new LCMutePlayOnScrollListener(navHeight, DouTuDetailNewActivity.this);
                }
                if (muteListener != null) {
                    muteListener.onScrollStateChanged(recyclerView, newState);
                }
            }
        });

        // With the animation off, the error layout is shown in state 4 until a detail response
        // hides it.
        supportAnim = false;
        if (supportAnim) {
            playAnim();
        } else {
            dou_tu_detail_error_view.setVisibility(View.VISIBLE);
            dou_tu_detail_error_view.setErrorType(4);
        }
        // Both the no-data and the failure actions reload the detail and the report types.
        dou_tu_detail_error_view.setActionListener(new AHErrorLayout.LoadActionListener() {
            @Override
            public void onNoDataStatusAction(View view) {
                loadData();
            }

            @Override
            public void onFailStatusAction(View view) {
                loadData();
            }
        });
        imBack.setOnClickListener(this);


        // The publish button appears only on picture pages and only when the network was available
        // during setup. Logged-in users open the publisher with the topic id, name and type
        // (parsed, 0 when not numeric); others go to login with request code 6, which
        // onActivityResult does not treat as the login code.
        if (!("club_comm_page_video").equals(PV_LABEL) && NetUtil.CheckNetState()) {
            imUser.setVisibility(View.VISIBLE);
            imPublic.setVisibility(View.VISIBLE);
            imPublic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (UserHelper.isLogin()) {
                        //传递话题ID,话题名称,话题类型
                        PluginUtil.launchToPublishLightCommunity(DouTuDetailNewActivity.this, mObjId,
                                mLabelName, NumberFormatUtil.parseInt(mType, 0));
                    } else {

                        PluginUtil.launchLoginForResult(DouTuDetailNewActivity.this, 6);

                    }
                }
            });
        } else {
            imPublic.setVisibility(View.GONE);
        }
    }

    /**
     * Empty hint or value leaves the field's current hint or text untouched. The field is made
     * focusable and focused before the keyboard is requested, and the publish button is hidden
     * while the editor is open.
     */
    private void showEditComment(String hint, String value) {
        if (!TextUtils.isEmpty(hint)) {
            dou_tu_comment_content.setHint(hint);
        }
        if (!TextUtils.isEmpty(value)) {
            dou_tu_comment_content.setText(value);
        }
        dou_tu_comment_send_rela.setVisibility(View.VISIBLE);
        dou_tu_comment_content.setFocusable(true);
        dou_tu_comment_content.setFocusableInTouchMode(true);
        dou_tu_comment_content.requestFocus();
        showKeyboard(dou_tu_comment_content);
        imPublic.setVisibility(View.GONE);
    }

    /**
     * Does nothing when the editor is not showing. With type 1 the trimmed text is kept as the
     * draft before the field is cleared; the keyboard is hidden and the publish button comes back
     * 100 ms later.
     */
    private void hideEditComment() {
        if (dou_tu_comment_send_rela.isShown()) {
            if (type == 1) {
                commentCatchString = dou_tu_comment_content.getText().toString().trim();
            }
            dou_tu_comment_content.setText("");
            hideKeyboard(dou_tu_comment_send_rela);
            dou_tu_comment_send_rela.setVisibility(View.GONE);
            imPublic.postDelayed(new Runnable() {
                @Override
                public void run() {
                    imPublic.setVisibility(View.VISIBLE);
                }
            }, 100);

        }
    }

    /**
     * Flag 0 asks for the keyboard without forcing it.
     */
    private void showKeyboard(View editText) {
        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(editText, 0);
    }

    private void hideKeyboard(View editText) {
        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hiding is skipped when the input method is not active.
        if (inputManager.isActive()) {
            inputManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }

    /**
     * Entry animation for the tapped image: the overlay is sized by dealImageSize, loaded from
     * imgUrl and, after its first layout pass, placed at (left, top) then moved and scaled so its
     * width fills the screen. Example: screen 1080, left 100, width 360 and a clamped ratio of
     * 0.75 give height 270, moveLengthX 540 - 180 - 100 = 260 and scale1 1080 / 360 - 1 = 2, a
     * final scale of 3.
     */
    private void playAnim() {
        final AHPictureView imageView = (AHPictureView) findViewById(R.id.anim_view);
        RelativeLayout.LayoutParams params = dealImageSize(imageView, proportion, width);
        imageView.setLayoutParams(params);
        imageView.setPictureUrl(imgUrl);
        ViewTreeObserver vto1 = imageView.getViewTreeObserver();
        LogUtil.d("kratos", "initView threadId:" + Thread.currentThread().getId());
        vto1.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (!view1SizeGot) {
                    view1SizeGot = true;
                    LogUtil.d("kratos", "vto1 threadId:" + Thread.currentThread().getId());
                    imageView.setTranslationX(left);
                    imageView.setTranslationY(top);
                    height = (int) (width * proportionAfterDeal);
                    int moveLengthX = 0;
                    int movLengthY = 0;
                    // Moves up only when the image's centre (top + height / 2) lies below
                    // picHalfHeight; otherwise the vertical move stays 0.
                    if (picHalfHeight > (top + height / 2)) {

                    } else {
                        movLengthY = (int) (top + height / 2 - picHalfHeight);
                    }
                    // Horizontal move centres the image when its left edge is left of the screen
                    // middle; an image starting right of the middle does not move sideways.
                    if (halfScreenWidth > left) {
                        moveLengthX = halfScreenWidth - width / 2 - left;
                    }
                    float scale1 = (float) screenWidth / width - 1f;
                    valueAnim(imageView, moveLengthX, movLengthY, scale1, null);
                }
            }
        });
    }

    /**
     * Animates a value from 0 to 100 over 300 ms with deceleration and applies it as a fraction:
     * translation goes from (left, top) to (left + horizontal, top - vertical) and scale from 1 to
     * 1 + scale. At the halfway value 50 with horizontal 260 and scale 2, translationX is left +
     * 130 and scale 2. The view is hidden when the animation ends.
     */
    private void valueAnim(final View v, final int horizontal, final int vertical, final float scale, final View gv) {
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, 100);
        valueAnimator.setDuration(300);
        valueAnimator.setInterpolator(new DecelerateInterpolator());
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float value = (float) valueAnimator.getAnimatedValue();
                float translationX = horizontal * (value / 100);
                float translationY = vertical * (value / 100);
                v.setTranslationX(left + translationX);
                v.setTranslationY(-translationY + top);
                float scale1 = scale * (value / 100);
                v.setScaleX(1 + scale1);
                v.setScaleY(1 + scale1);
            }
        });
        valueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                v.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });
        valueAnimator.start();
    }

    /**
     * Clamps the height-to-width ratio to the allowed range and sizes the view; width never
     * changes, and the clamped ratio is stored in proportionAfterDeal for playAnim. Example at
     * width 400: ratio 1.0 gives height 400, ratio 0.3 is raised to the minimum for height 225,
     * ratio 2.0 is lowered to the maximum for height 506 after truncation.
     */
    private RelativeLayout.LayoutParams dealImageSize(AHPictureView image, double proportion, int width) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) image.getLayoutParams();
        int oldWidth = width;
        double minProportion = 0.5625; //最小的高宽比 9:16
        double maxProportion = 1.2666666666666666; //最大的高宽比 19:15
        if (minProportion <= proportion && proportion <= maxProportion) {
            layoutParams.width = oldWidth;
            layoutParams.height = (int) (oldWidth * proportion);
            proportionAfterDeal = proportion;
        } else if (minProportion > proportion) {
            layoutParams.width = oldWidth;
            layoutParams.height = (int) (oldWidth * minProportion);
            proportionAfterDeal = minProportion;
        } else if (proportion > maxProportion) {
            layoutParams.width = oldWidth;
            layoutParams.height = (int) (oldWidth * maxProportion);
            proportionAfterDeal = maxProportion;
        }
        return layoutParams;
    }

    /**
     * Two jobs per scroll. Near the top of the list (last visible row index 3 or less, title row
     * rendered and its position known) the header shows the author while the title sits more than
     * 64 dp from the top, and switches to the "相关推荐" title once it rises above that.
     */
    private void recyclerviewScroll(int dy) {
        int lastItem = layoutManager.findLastVisibleItemPosition();
        if (adapter.rcmTitle != null && location[1] != 0 && lastItem <= 3) {
            if (location[1] > 64 * DP_1) {
                tvTitle.setText("");
                imUser.setVisibility(View.VISIBLE);
                tvUserName.setVisibility(View.VISIBLE);
                imLevel.setVisibility(View.VISIBLE);
                tvTime.setVisibility(View.VISIBLE);
            } else {
                tvTitle.setText("相关推荐");
                imUser.setVisibility(View.GONE);
                tvUserName.setVisibility(View.GONE);
                imLevel.setVisibility(View.GONE);
                tvTime.setVisibility(View.GONE);
            }
        }
        // Paging starts when the last adapter row is visible, the first page has arrived, the list
        // moves down and no load is running. Example: 10 rows with last visible index 9 and dy 12
        // load the next page if canLoadMore.
        if (lastItem + 1 == adapter.getItemCount() && !isInitData && dy > 0 && !isLoading) {
            if (canLoadMore) {
                isLoading = true;
                getPicDetailRcm();
            }
        }
    }

    /**
     * The dialog is built once, with the bean from the first call; the listeners below are
     * replaced on every call and capture the current bean. Picture pages offer report and delete;
     * on video pages delete only dismisses the dialog. Reporting needs login and uses the chosen
     * position as an index into tuTabBeans.
     */
    private void more(final LightCommunityBean bean) {
        if (mMoreDialog == null) {
            mMoreDialog = new DouTuPublishMoreDialog(DouTuDetailNewActivity.this, bean);
        }
        if (!mMoreDialog.isShowing()) {
            if (pageType == 1) {
                mMoreDialog.setDouTuPublishMoreDialog(new DouTuPublishMoreDialog.DouTuPublishMoreDialogItemClickListener() {
                    @Override
                    public void onReportClick() {
                        mMoreDialog.dismiss();
                        if (UserHelper.isLogin()) {
                            moreReportDialog = new DouTuPublishMoreReportDialog(DouTuDetailNewActivity.this);
                            moreReportDialog.setDouTuPublishMoreReportDialog(new DouTuPublishMoreReportDialog.DouTuPublishMoreReportDialogItemClickListener() {
                                @Override
                                public void onItemClick(int position) {
                                    if (tuTabBeans != null) {
                                        addNegative(bean, tuTabBeans.get(position).getTypeid());
                                    }
                                    moreReportDialog.dismiss();

                                }
                            });
                            if (!moreReportDialog.isShowing()) {
                                moreReportDialog.show();
                            }
                        } else {
                            PluginUtil.launchLoginForResult(DouTuDetailNewActivity.this, LOGON_REQUEST_CODE);

                        }

                    }

                    @Override
                    public void onDelClick() {
                        deleteContent(bean);
                        mMoreDialog.dismiss();
                    }
                });
            } else if (pageType == 2) {
                mMoreDialog.setDouTuPublishMoreDialog(new DouTuPublishMoreDialog.DouTuPublishMoreDialogItemClickListener() {
                    @Override
                    public void onReportClick() {
                        mMoreDialog.dismiss();
                        if (UserHelper.isLogin()) {
                            moreReportDialog = new DouTuPublishMoreReportDialog(DouTuDetailNewActivity.this);
                            moreReportDialog.setDouTuPublishMoreReportDialog(new DouTuPublishMoreReportDialog.DouTuPublishMoreReportDialogItemClickListener() {
                                @Override
                                public void onItemClick(int position) {
                                    if (tuTabBeans != null) {
                                        addNegative(bean, tuTabBeans.get(position).getTypeid());
                                    }
                                    moreReportDialog.dismiss();

                                }
                            });
                            if (!moreReportDialog.isShowing()) {
                                moreReportDialog.show();
                            }
                        } else {
                            PluginUtil.launchLoginForResult(DouTuDetailNewActivity.this, LOGON_REQUEST_CODE);

                        }

                    }

                    @Override
                    public void onDelClick() {
                        mMoreDialog.dismiss();
                    }
                });
            }

            mMoreDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

                @Override
                public void onDismiss(DialogInterface dialog) {

                }
            });
            if (!mMoreDialog.isShowing()) {
                mMoreDialog.show();
            }

        }
    }



    /**
     * Records the bean for the share callbacks, then picture pages use the sheet dialog and video
     * pages the share drawer.
     */
    private void share(LightCommunityBean bean) {
        currShareBean = bean;
        if (mShareSheetDialog == null) {
            mShareSheetDialog = new DouTuShareSheetDialog(DouTuDetailNewActivity.this);
        }
        if (pageType == 1) {
            mShareSheetDialog.setOnDoTuShareSheetDialogItemClickListener(new DouTuShareSheetDialog.DouTuShareSheetDialogItemClickListener() {
                @Override
                public void onShareClick(AHBaseShareDrawer.SharePlatform platFrom) {
                    // In the sheet only CarFriend starts a share; every other choice just closes
                    // the sheet.
                    if (platFrom == AHBaseShareDrawer.SharePlatform.CarFriend) {
                        shareToCarFriend(bean);
                        PvAnalyticsUtil.createRecordShareTypeClickPV(96, bean != null ? bean.getBizid() : 0, 9);
                    }
                    mShareSheetDialog.dismiss();

                }
            });
            if (!mShareSheetDialog.isShowing()) {
                mShareSheetDialog.show();
            }
            mShareSheetDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {

                }
            });
        } else if (pageType == 2) {
            openShareDrawer(bean);
        }
    }

    /**
     * Shares a picture post as a car-friend card. The content is a query string with type=19, the
     * object id, a fixed title, the description with a prefix, the cover, a web link, the in-app
     * scheme for this post, a footer and an empty attr; the value parts other than title are
     * URI-encoded. The callback only shows toasts, and both cancel and error show "分享失败".
     */
    private void shareToCarFriend(LightCommunityBean bean) {

        String jumpurl = "autohome://club/doutudetail?infoid=" + bean.getBizid();
        String objid = "&objid=" + bean.getBizid();
        String subtitle1 = "&subtitle1=" + Uri.encode("【请更新至最新版本查看】" + bean.getPicDes()); //内容
        String coverimg = "&coverimg=" + Uri.encode(bean.getCorverimg());//图片

        String url = "&jumpurl=" + Uri.encode("https://app.share-host.example/apps/main/1.html");

        String shareurl = "&schemeurl=" + Uri.encode(jumpurl); //app scheme
        String footertext = "&footertext=" + Uri.encode("点击查看详情");

        String content = "type=19" + objid + "&title=" + "这有一张靓图，分享给你" + subtitle1 + "&subtitle2=" +
                coverimg + url + shareurl + footertext + "&attr=";
        ShareInfoBean entity =
                new ShareInfoBean(bean.getPicDes(), bean.getPicDes(), "", content, "");
        AHShare ahBaseShare = new AHShare(this);
        ahBaseShare.setShareCallback(new AHBaseShareDrawer.ShareCallback() {
            @Override
            public void onStart(AHBaseShareDrawer.SharePlatform sharePlatform) {

            }

            @Override
            public void onError(AHBaseShareDrawer.SharePlatform sharePlatform, Throwable throwable) {
                AHToastUtil.makeText(DouTuDetailNewActivity.this, 2, "分享失败").show();
            }

            @Override
            public void onComplete(AHBaseShareDrawer.SharePlatform sharePlatform) {
                AHToastUtil.makeText(DouTuDetailNewActivity.this, 1, "分享成功").show();

            }

            @Override
            public void onCancel(AHBaseShareDrawer.SharePlatform sharePlatform) {
                AHToastUtil.makeText(DouTuDetailNewActivity.this, 2, "分享失败").show();
            }
        });
        ahBaseShare.shareToCarFriend(entity);

    }


    /**
     * Builds the drawer share for a video topic: an empty description becomes an empty title, a
     * missing cover falls back to a default logo image and a missing share URL to "". The content
     * string uses type=1 with the topic's scheme URI, seven platforms are enabled, and both
     * interceptors and the callback are attached before the drawer opens. Null input does nothing.
     */
    private void openShareDrawer(LightCommunityBean videoTopic) {
        if (videoTopic != null) {
            String title;
            if (TextUtils.isEmpty(videoTopic.getPicDes())) {
                title = "";
            } else {
                title = videoTopic.getPicDes();
            }

            String coverimg;
            if (TextUtils.isEmpty(videoTopic.getCorverimg())) {
                coverimg = "http://img.share-host.example/dis/logo180.png";
            } else {
                coverimg = videoTopic.getCorverimg();
            }
            String jumpurl;
            if (TextUtils.isEmpty(videoTopic.getShareurl())) {
                jumpurl = "";
            } else {
                jumpurl = videoTopic.getShareurl();
            }
            String schemeUrl = "autohome://club/videotopicdetail?topicid=" + videoTopic.getBizid() + "&videoid=" + videoTopic.getVideoId();

            StringBuilder sBuilder = new StringBuilder();
            sBuilder.append("type=1");
            sBuilder.append("&objid=" + videoTopic.getBizid());
            sBuilder.append("&title=" + (TextUtils.isEmpty(title) ? "" : Uri.encode(title)));
            sBuilder.append("&subtitle1=");
            sBuilder.append("&subtitle2=");
            sBuilder.append("&miniversion=9.10.5");
            sBuilder.append("&coverimg=" + (TextUtils.isEmpty(coverimg) ? "" : Uri.encode(coverimg)));
            sBuilder.append("&jumpurl=" + (TextUtils.isEmpty(jumpurl) ? "" : Uri.encode(jumpurl)));
            sBuilder.append("&schemeurl=" + Uri.encode(schemeUrl));
            sBuilder.append("&footertext=" + Uri.encode("点击查看视频详情"));
            sBuilder.append("&attr=");
            ShareInfoBean shareModel = new ShareInfoBean(title, title, jumpurl, sBuilder.toString(), coverimg);

            HashSet<AHBaseShareDrawer.SharePlatform> platforms = new HashSet<AHBaseShareDrawer.SharePlatform>();
            platforms.add(AHBaseShareDrawer.SharePlatform.CarFriend);
            platforms.add(AHBaseShareDrawer.SharePlatform.Wechat);
            platforms.add(AHBaseShareDrawer.SharePlatform.Wechatfriends);
            platforms.add(AHBaseShareDrawer.SharePlatform.QQ);
            platforms.add(AHBaseShareDrawer.SharePlatform.QQzone);
            platforms.add(AHBaseShareDrawer.SharePlatform.Sina);
            platforms.add(AHBaseShareDrawer.SharePlatform.Alipay);
            shareDrawer.setPlatforms(platforms);

            shareDrawer.setItemClickInterceptor(mItemClickInterceptor);
            shareDrawer.setShareInfo(shareModel, inteceptor, callback);
            shareDrawer.openDrawer();

        }


    }


    /**
     * Each call builds a new dialog and replaces the reference; back and outside taps cannot close
     * it, so only hideProgressDialog ends the wait.
     */
    public void showProgressDialog() {
        mProgressDialog = AHCustomProgressDialog.show(this, "正在生成......");
        // 设置提示框不可消失
        mProgressDialog.setCancelable(false);
        mProgressDialog.setCanceledOnTouchOutside(false);
    }

    /**
     * Safe to call repeatedly: only a showing dialog is dismissed, and the reference is cleared
     * afterwards.
     */
    private void hideProgressDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
    }

    private ShareSRCodeServant mShareSRCodeServant;
    private AHCustomProgressDialog mProgressDialog;
    /**
     * All three share-image downloads are decoded at this size in RGB_565.
     */
    private AHResizeOptions mImageSize = new AHResizeOptions(560, 480, Bitmap.Config.RGB_565);
    /**
     * Used only as a counter, never awaited: each download callback counts it down and the
     * callback that sees zero performs the share.
     */
    private CountDownLatch mCountDownLatch;
    private Bitmap shareImageBitmap;
    /**
     * Cover bitmaps for the composite image; cleared after each share or failed code image.
     */
    private List<ShareImageBitmapBean> bitmapList = new ArrayList<>();
    /**
     * False after a share has run or the code image failed, which stops further callbacks from
     * sharing; the code image's success sets it true again.
     */
    private boolean isLoadingFinshShare = true;
    private Bitmap userHead;
    private String shareImageLogoUrl = "";

    /**
     * Starts a share-image build: the latch expects the code image, the avatar and, when
     * currShareBean has a cover, the cover too (3 or 2). An empty code URL fails at once; a failed
     * request reports only when isClick.
     */
    private void initShareImage(final int bizid, final boolean isClick, final boolean isH5Share, final AHBaseShare ahBaseShare, final ShareInfoBean shareInfoBean) {
        if (mShareSRCodeServant == null) {
            mShareSRCodeServant = new ShareSRCodeServant();
        }
        if (currShareBean != null && !TextUtils.isEmpty(currShareBean.getCorverimg())) {
            mCountDownLatch = new CountDownLatch(3);
        } else {
            mCountDownLatch = new CountDownLatch(2);
        }
        mShareSRCodeServant.getRequestParams(this, bizid, new ResponseListener<Result<String>>() {
            @Override
            public void onReceiveData(Result<String> data, EDataFrom from, Object tag) {
                if (!TextUtils.isEmpty(data.result)) {
                    loadShareImage(data.result, isClick, isH5Share, ahBaseShare, shareInfoBean);
                } else {
                    hideProgressDialog();

                    AHCustomToast.makeTextShow(DouTuDetailNewActivity.this, 0, "分享失败");
                }
            }

            @Override
            public void onFailure(AHError error, Object tag) {
                if (isClick) {
                    hideProgressDialog();
                    AHCustomToast.makeTextShow(DouTuDetailNewActivity.this, 0, "分享失败");
                }
            }
        });
    }

    /**
     * Loads up to three bitmaps side by side and whichever callback brings the latch to zero
     * shares, provided isLoadingFinshShare and isClick are set. isH5Share builds a fresh bean from
     * currShareBean and the logo URL and shares it through mShare; otherwise the drawer's bean
     * goes through ahBaseShare.
     */
    private void loadShareImage(String imageUrl, final boolean isClick, final boolean isH5Share, final AHBaseShare ahBaseShare, final ShareInfoBean shareInfoBean) {

        //图片下载
        if (!TextUtils.isEmpty(currShareBean.getCorverimg())) {
            AHPictureHelper.getInstance().loadBitmap(currShareBean.getCorverimg(), mImageSize, new BitmapLoadListener() {
                @Override
                public void onSuccess(String imageUrl, Bitmap bitmap) {
                    bitmapList.add(new ShareImageBitmapBean(bitmap));
                    mCountDownLatch.countDown();
                    if (mCountDownLatch.getCount() == 0 && isLoadingFinshShare && isClick) {
                        hideProgressDialog();
                        if (isH5Share) {
                            ShareInfoBean shareInfoBean1 = new ShareInfoBean(currShareBean.getPicDes(), "", currShareBean.getShareurl(), shareImageLogoUrl);
                            shareInfoBean1 = initBitmapShare(shareInfoBean1);
                            shareToWXCircleImage(shareInfoBean1);
                        } else {
                            ahBaseShare.shareToWechatFriends(initBitmapShare(shareInfoBean));
                        }
                        isLoadingFinshShare = false;
                        bitmapList.clear();
                    }
                }

                @Override
                public void onFailure(String imageUrl, Throwable t) {
                    // A failed cover is replaced by the bundled default image, flagged true, so
                    // the share can still proceed.
                    bitmapList.add(new ShareImageBitmapBean(AHBitmapFactory.decodeResource(getResources(),
                            R.drawable.logo_default_big), true));
                    mCountDownLatch.countDown();
                    if (mCountDownLatch.getCount() == 0 && isLoadingFinshShare && isClick) {
                        hideProgressDialog();
                        if (isH5Share) {
                            ShareInfoBean shareInfoBean1 = new ShareInfoBean(currShareBean.getPicDes(), "", currShareBean.getShareurl(), shareImageLogoUrl);
                            shareInfoBean1 = initBitmapShare(shareInfoBean1);
                            shareToWXCircleImage(shareInfoBean1);
                        } else {
                            ahBaseShare.shareToWechatFriends(initBitmapShare(shareInfoBean));
                        }
                        isLoadingFinshShare = false;
                        bitmapList.clear();
                    }
                }
            });
        }


        AHPictureHelper.getInstance().loadBitmap(imageUrl, mImageSize, new BitmapLoadListener() {
            @Override
            public void onSuccess(String imageUrl, Bitmap bitmap) {
                // Set before counting down, so a share can fire again after an earlier one cleared
                // the flag.
                isLoadingFinshShare = true;
                shareImageBitmap = bitmap;
                mCountDownLatch.countDown();
                if (mCountDownLatch.getCount() == 0 && isLoadingFinshShare && isClick) {
                    hideProgressDialog();
                    if (isH5Share) {
                        ShareInfoBean shareInfoBean1 = new ShareInfoBean(currShareBean.getPicDes(), "", currShareBean.getShareurl(), shareImageLogoUrl);
                        shareInfoBean1 = initBitmapShare(shareInfoBean1);
                        shareToWXCircleImage(shareInfoBean1);
                    } else {
                        ahBaseShare.shareToWechatFriends(initBitmapShare(shareInfoBean));
                    }
                    isLoadingFinshShare = false;
                    bitmapList.clear();
                }
            }

            @Override
            public void onFailure(String imageUrl, Throwable t) {
                // A failed code image aborts: the flag is cleared so the other callbacks cannot
                // share, the dialog is hidden and a failure toast shown.
                isLoadingFinshShare = false;
                hideProgressDialog();
                AHCustomToast.makeTextShow(DouTuDetailNewActivity.this, 0, "分享失败");
                isLoadingFinshShare = false;
                bitmapList.clear();
            }
        });
        AHPictureHelper.getInstance()
                .loadBitmap(currShareBean.getUserImage(), mImageSize, new BitmapLoadListener() {
                    @Override
                    public void onSuccess(String imageUrl, Bitmap loadedImage) {
                        // A missing or failed avatar falls back to the bundled default picture and
                        // still counts down, so it never blocks the share.
                        if (loadedImage != null) {
                            userHead = loadedImage;
                        } else {
                            userHead = AHBitmapFactory.decodeResource(getResources(),
                                    R.drawable.userpic_default);
                        }
                        mCountDownLatch.countDown();
                        if (mCountDownLatch.getCount() == 0 && isLoadingFinshShare && isClick) {
                            hideProgressDialog();
                            if (isH5Share) {
                                ShareInfoBean shareInfoBean1 = new ShareInfoBean(currShareBean.getPicDes(), "", currShareBean.getShareurl(), shareImageLogoUrl);
                                shareInfoBean1 = initBitmapShare(shareInfoBean1);
                                shareToWXCircleImage(shareInfoBean1);
                            } else {
                                ahBaseShare.shareToWechatFriends(initBitmapShare(shareInfoBean));
                            }
                            isLoadingFinshShare = false;
                            bitmapList.clear();
                        }
                    }

                    @Override
                    public void onFailure(String imageUrl, Throwable t) {
                        userHead = AHBitmapFactory.decodeResource(getResources(),
                                R.drawable.userpic_default);
                        mCountDownLatch.countDown();
                        if (mCountDownLatch.getCount() == 0 && isLoadingFinshShare && isClick) {
                            hideProgressDialog();
                            if (isH5Share) {
                                ShareInfoBean shareInfoBean1 = new ShareInfoBean(currShareBean.getPicDes(), "", currShareBean.getShareurl(), shareImageLogoUrl);
                                shareInfoBean1 = initBitmapShare(shareInfoBean1);
                                shareToWXCircleImage(shareInfoBean1);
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
     * 设置图片集朋友圈分享所需数据
     */
    private ShareInfoBean initBitmapShare(ShareInfoBean shareInfoBean) {

        mShareImageBean = new ShareImageBean();
        mShareImageBean.setImageList(bitmapList);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;
        String sharePath = new ShareImageUtils.Builder(DouTuDetailNewActivity.this)
                .initView(screenWidth, screenHeight)
                .initData(mShareImageBean)
                .build().getImagePath();
        shareInfoBean.thumbImg = sharePath;
        shareInfoBean.setType(2);
        return shareInfoBean;
    }

    /**
     * Creates mShare once and reuses it, so onActivityResult and onNewIntent reach the same
     * object; the callback reports nothing back to the page.
     */
    private void shareToWXCircleImage(final ShareInfoBean shareInfoBean) {

        if (mShare == null) {
            mShare = new AHShare(this);
        }
        mShare.setShareCallback(new AHBaseShareDrawer.ShareCallback() {
            @Override
            public void onStart(AHBaseShareDrawer.SharePlatform sharePlatform) {

            }

            @Override
            public void onError(AHBaseShareDrawer.SharePlatform sharePlatform, Throwable throwable) {

            }

            @Override
            public void onComplete(AHBaseShareDrawer.SharePlatform sharePlatform) {

            }

            @Override
            public void onCancel(AHBaseShareDrawer.SharePlatform sharePlatform) {

            }
        });
        mShare.shareToWechatFriends(shareInfoBean);
    }


    /**
     * Maps levels 1 to 3 to their big icons; any other level falls back to the level 1 icon.
     * Callers skip level 0.
     */
    public Drawable getUserLeveBigDrawable(Context context, int leve) {
        Drawable drawable = context.getResources().getDrawable(R.drawable.icon_big_lv1);
        switch (leve) {
            case 1:
                drawable = context.getResources().getDrawable(R.drawable.icon_big_lv1);
                break;
            case 2:
                drawable = context.getResources().getDrawable(R.drawable.icon_big_lv2);
                break;
            case 3:
                drawable = context.getResources().getDrawable(R.drawable.icon_big_lv3);
                break;
            default:
                break;
        }
        return drawable;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.im_back:
                finish();
                break;
            case R.id.im_user:
            case R.id.tv_user_name:
                // Opens the header author's page with the values stored by inithead.
                PluginUtil.viewUserDetailInfo(DouTuDetailNewActivity.this, urseId, userName, "13");
                break;
            default:
                break;
        }
    }


}
