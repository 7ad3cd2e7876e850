/*
 * Shows one image post in detail: a RecyclerView whose first row is the post header and whose
 * other rows are comments, a bottom bar with like/dislike and the comment count, a comment/reply
 * editor, and a pull-up drawer of actions. handleScheme reads the Intent, either a deep-link URI
 * with an info id or a serialized DouTuBean from a list. onCreate then chooses between a
 * shared-element entry, which shows a stand-alone cover image first, and a plain entry. loadData
 * fetches the post, initData starts page 1 of the comments, and each scroll event fades the
 * navigation bar, slides the bottom bar and loads further pages. The shared state is headBean, the
 * composer fields type/commentid/toid/commentcontent, and the paging fields
 * indexPage/totalPage/isLoading; network servants are created lazily on first use.
 */
package com.calbedor.main.club.doutu.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SlidingDrawer;
import android.widget.TextView;

import com.calbedor.ahshare.AHBaseShareDrawer;
import com.calbedor.ahshare.ShareInfoBean;
import com.calbedor.commonlib.view.alert.AHCustomDialog;
import com.calbedor.commonlib.view.alert.AHCustomToast;
import com.calbedor.commonlib.view.alert.AHToastUtil;
import com.calbedor.commonlib.view.imageview.AHPictureView;
import com.calbedor.commonlib.view.imageview.ImageInfo;
import com.calbedor.commonlib.view.imageview.LoadCallback;
import com.calbedor.commonlib.view.navigationbar.AHCommonNavigationBar;
import com.calbedor.commonlib.view.refreshableview.RefreshableView;
import com.calbedor.main.club.R;
import com.calbedor.main.club.bean.ListDataResult;
import com.calbedor.main.club.bean.Result;
import com.calbedor.main.club.constant.ClubUmsParam;
import com.calbedor.main.club.doutu.Fragment.DouTuDetailFragment;
import com.calbedor.main.club.doutu.adapter.DouTuDetailAdapter;
import com.calbedor.main.club.doutu.adapter.DouTuUpDrawerAdapter;
import com.calbedor.main.club.doutu.bean.DouTuBean;
import com.calbedor.main.club.doutu.bean.DouTuDetailCommentBean;
import com.calbedor.main.club.doutu.servant.DouTuAddNegativeServant;
import com.calbedor.main.club.doutu.servant.DouTuAddPriceServant;
import com.calbedor.main.club.doutu.servant.DouTuDetailCommentPrizeServant;
import com.calbedor.main.club.doutu.servant.DouTuDetailCommentReplayServant;
import com.calbedor.main.club.doutu.servant.DouTuDetailCommentReportServant;
import com.calbedor.main.club.doutu.servant.DouTuDetailCommentServant;
import com.calbedor.main.club.doutu.servant.DouTuDetailDeleteCommentServant;
import com.calbedor.main.club.doutu.servant.DouTuDetailDeleteServant;
import com.calbedor.main.club.doutu.servant.DouTuDetailServant;
import com.calbedor.main.club.doutu.utils.FKJShareElement;
import com.calbedor.main.club.doutu.utils.ShareElementInfo;
import com.calbedor.main.club.doutu.utils.SoftKeyBoardListener;
import com.calbedor.main.club.doutu.view.DouTuShareSheetDialog;
import com.calbedor.main.club.doutu.view.DouTuUpDrawer;
import com.calbedor.main.club.utils.PluginUtil;
import com.calbedor.main.club.utils.PvAnalyticsUtil;
import com.calbedor.main.club.view.NewAwesomeView;
import com.calbedor.mainlib.business.reactnative.module.event.AHRNEventManger;
import com.calbedor.mainlib.business.view.share.AHShare;
import com.calbedor.mainlib.common.user.UserHelper;
import com.calbedor.mainlib.common.util.FontsUtil;
import com.calbedor.mainlib.common.util.LogUtil;
import com.calbedor.mainlib.common.view.AHErrorLayout;
import com.calbedor.mainlib.core.BaseFragmentActivity;
import com.calbedor.mainlib.utils.NetUtil;
import com.calbedor.net.core.EDataFrom;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.net.error.AHError;
import com.calbedor.ums.UmsAgent;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DouTuDetailActivity extends BaseFragmentActivity {

    /**
     * Event name sent through the React Native event manager when the login screen returns
     * RESULT_OK, so screens on that side learn that a login happened.
     */
    private static final String RN_LOGIN_SUCCEED_EVENT = "rn_login_succeed_event";

    /**
     * Base page-view label; begin and end calls both pass it plus "_pv", giving
     * "cf_dynamic_detail_pv", so the begin and end records pair up.
     */
    private static final String PV_LABEL = "cf_dynamic_detail";

    private static final String DOU_TU_DETAIL_SCHEME = "autohome://club/doutudetail?infoid=";

    public void onSkinChangedFragmentActivity() {

    }

    /**
     * 布局 *
     */
    private RecyclerView dout_tu_detail_list;

    /**
     * Kept as a field because scroll distance, the last-visible check for paging and the
     * scroll-to-first-comment after a refresh all query it.
     */
    private LinearLayoutManager layoutManager;

    private RelativeLayout dou_tu_comment_num_rela;
    private RelativeLayout dou_tu_comment_send_rela;
    /**
     * Bottom like/dislike bar. It is hidden while the editor is open and slid out or in by scroll
     * direction through the publishBtn animations.
     */
    private RelativeLayout dou_tu_prize_rela;

    private AHCommonNavigationBar douTuDetailNavigationBar;

    /**
     * One editor serves both top-level comments and replies; the composer fields type, commentid,
     * toid and commentcontent decide which request the send button makes.
     */
    private EditText dou_tu_comment_content;
    private TextView dou_tu_comment_suspension_num;
    private TextView dou_tu_comment_send;

    /**
     * Page-level error layout. It is visible from initView until loadData succeeds, and its retry
     * actions call loadData again.
     */
    private AHErrorLayout dou_tu_detail_error_view;
    private AHErrorLayout dou_tu_detail_comment_error_view;

    /**
     * Like/dislike control. Its click listeners return the result of clickPrize or clickNegative,
     * which is false when offline or logged out.
     */
    private NewAwesomeView mNewAwesomeView;

    /**
     * Root layout. The shared-element animator draws into it, and the deep-link entry gives it a
     * solid background because there is no transparent overlay in that mode.
     */
    private RelativeLayout mContainer;

    private DouTuDetailAdapter mDouTuDetailAdapter;

    /**
     * Intent extra key for the Parcelable ShareElementInfo that the first successful cover-image
     * load reads to build the entry animation.
     */
    public static final String EXTRA_SHARE_ELEMENT_INFO = "share_element_info";

    /**
     * Stand-alone cover image that is visible only during the shared-element entry and exit; the
     * list stays hidden while it is shown.
     */
    private AHPictureView tinder_card_view_back_img;

    /**
     * 标志图片是否从类表进入的动画 *
     */
    private boolean isShowAnima = false;

    /**
     * 数据请求return *
     */
    private DouTuBean headBean;

    /**
     * 正在加载状态标记 *
     */
    private boolean isLoading = false;

    /**
     * Fetches the post itself from mInfoId and nocheck; loadData creates it on first use and
     * reuses it on retries.
     */
    private DouTuDetailServant mDouTuDetailServant;
    /**
     * 评论列表加载 *
     */
    private DouTuDetailCommentServant mDouTuDetailCommentServant;
    /**
     * 逗图删除 *
     */
    private DouTuDetailDeleteServant mDouTuDetailDeleteServant;
    /**
     * 详情评论回复 *
     */
    private DouTuDetailCommentReplayServant mDouTuDetailCommentReplayServant;
    /**
     * 详情评论举报 *
     */
    private DouTuDetailCommentReportServant mDouTuDetailCommentReportServant;
    /**
     * 删除评论 *
     */
    private DouTuDetailDeleteCommentServant mDouTuDetailDeleteCommentServant;
    /**
     * 点赞接口 *
     */
    private DouTuDetailCommentPrizeServant mDouTuDetailCommentPrizeServant;
    /**
     * awesome接口 *
     */
    private DouTuAddPriceServant mDouTuAddPriceServant;
    /**
     * notgood接口 *
     */
    private DouTuAddNegativeServant mDouTuAddNegativeServant;

    /**
     * 列表分页 *
     */
    private int indexPage = 1;
    /**
     * Page count reported by the last comment response. Scroll paging asks for indexPage only
     * while indexPage <= totalPage, so with totalPage 3 pages 2 and 3 load and the request for
     * page 4 never starts.
     */
    private int totalPage = 1;

    /**
     * 是否是下拉刷新评论列表 *
     */
    private boolean isRefreshCommentList = false;

    private int mDistance = 0;
    /**
     * Post id taken from the deep link, or filled from headBean in loadData when the screen was
     * opened from a list.
     */
    private String mInfoId;
    /**
     * Stays true until the first non-empty comment page arrives; scroll paging is blocked
     * meanwhile so the initial load from initData is not requested twice.
     */
    private boolean isInitData = true;
    /**
     * Read by the one-shot drawer-close listener that a reply sets up; while true, closing the
     * drawer opens the editor with the reply hint.
     */
    private boolean isCloseUpDraAndShowKey = true;
    /**
     * Draft of an unsent top-level comment, saved when the editor hides with type 1 and put back
     * by the comment button; a successful top-level post empties it.
     */
    private String commentCatchString = "";
    private boolean isPrizeCalling = false;
    /**
     * Check flag sent with the detail request, always "0" or "1" once handleScheme or loadData has
     * set it.
     */
    private String nocheck;
    /**
     * 判断Activity是否只显示一次share_element动画 *
     */
    private boolean isFirstJump = true;

    /**
     * One drawer serves both the navigation-bar menu and the per-comment menu; each opening
     * installs a fresh adapter and click listener.
     */
    private DouTuUpDrawer dou_tu_detail_up_drawer;
    /**
     * True after the slide-out animation ends and false after the slide-in ends, so scroll
     * handling knows which direction is still possible.
     */
    private boolean mPublishEntranceContainerIsHide = false;
    /**
     * False while a slide-out runs, so repeated downward scroll events do not start overlapping
     * slide-out animations.
     */
    private boolean isAnimationFinsh = true;
    /**
     * 判断点击awesome或者notgood后数据有变化标识 *
     */
    private boolean isClickNegative = false;
    /**
     * Set after a like succeeds in this session (isClickNegative likewise for dislike);
     * setLikeAndDislikeText then stops restoring the server's closed state and can reset to the
     * null state.
     */
    private boolean isClickPrize = false;

    // 用来区别回复类型 评论:1 回复:2
    private int type = 1;
    /**
     * Target comment id for a reply; 0 for a top-level comment.
     */
    private int commentid = 0;
    /**
     * Recipient user id: the post author for a top-level comment, or the author of the comment
     * being answered for a reply.
     */
    private int toid = 0;
    /**
     * Text of the comment being answered, sent with a reply; set to an empty string for a
     * top-level comment.
     */
    private String commentcontent;

    /**
     * Header image height reported by the adapter once rendered, 0 until then. It is the
     * denominator of every navigation-bar fade and the distance returned once the header scrolls
     * away.
     */
    private int headImageHeight = 0;

    /**
     * Request code for the login screen; onActivityResult reloads the detail only for this code
     * with RESULT_OK.
     */
    private static final int LOGON_REQUEST_CODE = 1002;

    /**
     * Built on the first cover load and reused by closeAnima to run the reverse animation into the
     * same target.
     */
    private FKJShareElement mShareElement;

    /**
     * Cover view that the exit animation uses. It is set only after the entry animation starts;
     * while it is null, closeAnima skips the animation and finishes directly.
     */
    private AHPictureView closeImage;

    /**
     * Two entry modes. A data URI supplies infoid, ischecked and from; without a URI the whole
     * post arrives as the serialized "data" extra and mInfoId stays empty, which onCreate treats
     * as the list entry.
     */
    private void handleScheme() {
        Intent mIntent = getIntent();
        if (mIntent != null) {
            Uri uri = mIntent.getData();
            if (uri != null) {
                mInfoId = uri.getQueryParameter("infoid");
                nocheck = uri.getQueryParameter("ischecked");
                from = uri.getQueryParameter("from");
                // Inverts the query value into nocheck: ischecked=0 gives "1", while ischecked=1,
                // any other value or a missing parameter gives "0".
                if (TextUtils.isEmpty(nocheck) || !"0".equals(nocheck)) {
                    nocheck = "0";
                } else {
                    nocheck = "1";
                }

            } else {
                headBean = (DouTuBean) getIntent().getSerializableExtra("data");
            }
        }
    }

    /**
     * Deep-link "from" parameter; closeAnima only compares it with "1".
     */
    private String from;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate because activityAnimationStyle is changed here for the list
        // entry, and that has to happen before the base class setup.
        handleScheme();
        if (TextUtils.isEmpty(mInfoId)) {
            activityAnimationStyle = 0;
        }
        super.onCreate(savedInstanceState);

        // If inflating the layout throws, onCreate stops here, so no views, listeners or requests
        // are set up.
        try {
            setContentView(R.layout.activity_dou_tu_detail);
        } catch (Exception e) {
            return;
        }

        // initView must come first: it creates the adapter in initRecyclerview, and initListener
        // attaches most of its callbacks to that adapter.
        initView();
        initListener();

        if (TextUtils.isEmpty(mInfoId)) {

            // A transparent window background lets the previous screen show while the cover image
            // animates from its list position.
            getWindow().getDecorView().findViewById(android.R.id.content).setBackgroundColor(Color.parseColor("#00000000"));
            if (headBean != null) {
                isShowAnima = true;
                dout_tu_detail_list.setVisibility(View.GONE);
                tinder_card_view_back_img.setVisibility(View.VISIBLE);
                // Reads the same "data" extra that handleScheme already stored, then initData
                // shows the cached post and starts comments while loadData refreshes it.
                headBean = (DouTuBean) getIntent().getSerializableExtra("data");
                initData();
            }

        } else {

            // Deep-link entry: no shared-element animation, so the list is shown at once and the
            // cover image stays hidden.
            dout_tu_detail_list.setVisibility(View.VISIBLE);
            tinder_card_view_back_img.setVisibility(View.GONE);
            mContainer.setBackgroundColor(getResources().getColor(R.color.color_b9));

        }
        // Both modes fetch the post; in the list mode this refresh only restyles the bottom bar
        // because initData already ran.
        loadData();
    }

    /**
     * 初始化 view *
     */
    private void initView() {

        douTuDetailNavigationBar = (AHCommonNavigationBar) findViewById(R.id.dou_tu_detail_navigation_bar);
        // The bar starts transparent with white icons over the header image; recyclerviewScroll
        // switches icons and background alpha as the header scrolls away.
        douTuDetailNavigationBar.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        douTuDetailNavigationBar.setLeftIcon(getResources().getDrawable(R.drawable.dout_tu_detail_back_white));
        douTuDetailNavigationBar.setRightIcon1(getResources().getDrawable(R.drawable.dou_tu_detail_more));

        dou_tu_detail_error_view = (AHErrorLayout) findViewById(R.id.dou_tu_detail_error_view);
        dou_tu_detail_comment_error_view = (AHErrorLayout) findViewById(R.id.dou_tu_detail_comment_error_view);
        tinder_card_view_back_img = (AHPictureView) findViewById(R.id.tinder_card_view_back_img);
        mContainer = (RelativeLayout) findViewById(R.id.dou_tu_detail_all);
        dout_tu_detail_list = (RecyclerView) findViewById(R.id.dout_tu_detail_list);
        dou_tu_detail_up_drawer = (DouTuUpDrawer) findViewById(R.id.dou_tu_detail_up_drawer);
        dou_tu_prize_rela = (RelativeLayout) findViewById(R.id.dou_tu_prize_rela);
        dou_tu_comment_num_rela = (RelativeLayout) findViewById(R.id.dou_tu_comment_num_rela);
        mNewAwesomeView = (NewAwesomeView) findViewById(R.id.new_awesome_view);

        dou_tu_comment_suspension_num = (TextView) findViewById(R.id.dou_tu_comment_suspension_num);

        dou_tu_comment_send_rela = (RelativeLayout) findViewById(R.id.dou_tu_comment_send_rela);
        dou_tu_comment_send = (TextView) findViewById(R.id.dou_tu_comment_send);
        dou_tu_comment_content = (EditText) findViewById(R.id.dou_tu_comment_content);

        dou_tu_detail_error_view.setVisibility(View.VISIBLE);
        dou_tu_detail_error_view.setErrorType(4);

        DisplayMetrics dm = getResources().getDisplayMetrics();
        // Caps the cover height at 4/3 of the screen width; a 1080 px wide screen gives a maximum
        // of 1440 px.
        tinder_card_view_back_img.setMaxHeight(dm.widthPixels * 4 / 3);

        dou_tu_comment_suspension_num.setTypeface(FontsUtil.getCondensedBoldFont());

        initRecyclerview();

    }

    private void initListener() {
        // Both the failure and the no-data retry actions repeat the whole detail request.
        dou_tu_detail_error_view.setActionListener(new AHErrorLayout.LoadActionListener() {
            public void onFailStatusAction(View view) {
                loadData();
            }

            public void onNoDataStatusAction(View view) {
                loadData();
            }
        });

        douTuDetailNavigationBar.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back icon, a tap on the header and the hardware back key all leave through
                // closeAnima, so each can play the exit animation.
                closeAnima(closeImage);
            }
        });
        douTuDetailNavigationBar.setRightOnClickListener1(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The menu is offered only once the detail has loaded, since initDetailMore reads
                // headBean to decide which entries to show.
                if (!dou_tu_detail_error_view.isShown()) {
                    initDetailMore();
                    dou_tu_detail_up_drawer.openDrawer();
                }
            }
        });

        dout_tu_detail_list.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Each scroll event drives the navigation-bar fade, the bottom-bar slide, the
                // next-page trigger and hiding the keyboard.
                recyclerviewScroll(dy);
            }

        });

        tinder_card_view_back_img.setLoadCallback(new LoadCallback<ImageInfo, Animatable>() {
            @Override
            public void onSuccess(Uri uri, View view, ImageInfo imageInfo, Animatable animatable) {
                // The entry animation runs once: on the first successful cover load, in list mode
                // only, and only when the Intent carries extras holding the share-element info.
                if (isFirstJump && isShowAnima && getIntent() != null && getIntent().getExtras() != null) {
                    ShareElementInfo info = getIntent().getExtras().getParcelable(EXTRA_SHARE_ELEMENT_INFO);
                    mShareElement = new FKJShareElement(info, DouTuDetailActivity.this, mContainer);
                    mShareElement.convert(tinder_card_view_back_img)
                            .setInterpolator(new LinearInterpolator())
                            .setListener(new AnimatorListenerAdapter() {

                                @Override
                                public void onAnimationStart(Animator animation) {
                                    super.onAnimationStart(animation);
                                }

                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    super.onAnimationEnd(animation);
                                    LogUtil.e("why", "animationEnd");
                                    Handler mHandler = new Handler();
                                    // After the entry animation ends, the cover image is swapped
                                    // for the list 10 ms later, leaving the real header row
                                    // visible in its place.
                                    mHandler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            tinder_card_view_back_img.setVisibility(View.GONE);
                                            dout_tu_detail_list.setVisibility(View.VISIBLE);
                                        }
                                    }, 10);
                                }
                            })
                            .startEnterAnimator();
                    // Remembering the cover view lets closeAnima reverse the transition;
                    // isFirstJump stops later image reloads from replaying the entry.
                    closeImage= tinder_card_view_back_img;
                    isFirstJump = false;
                }
            }

            public void onFailure(Uri uri, View view, Throwable throwable) {

            }
        });

        mDouTuDetailAdapter.setDouTuHeadOnclickListener(new DouTuDetailAdapter.DouTuHeadOnclickListener() {
            @Override
            public void onClick(View view) {
                closeAnima(closeImage);
            }
        });

        mDouTuDetailAdapter.setDouTuHeadImageRenderingListener(new DouTuDetailAdapter.DouTuHeadImageRenderingListener() {
            @Override
            public void onImageRenderComplete(View view) {
                // The rendered header height feeds the scroll fades and the half-header offset
                // used after a comment refresh.
                headImageHeight = view.getHeight();
            }
        });

        mDouTuDetailAdapter.setDouTuItemContentClickListener(new DouTuDetailAdapter.DouTuItemContentClickListener() {
            @Override
            public void onClick(View view, int position) {
                // Tapping a comment body rebuilds the drawer menu for that row, then opens it.
                initDetailComment(position);
                dou_tu_detail_up_drawer.openDrawer();
            }
        });

        mDouTuDetailAdapter.setDouTuItemContentPrizeClickListener(new DouTuDetailAdapter.DouTuItemContentPrizeClickListener() {
            @Override
            public void onClick(final View view, final int position) {

                // Acts only when the row is not already liked, so taps on a liked comment do
                // nothing.
                if (mDouTuDetailAdapter.getAdapterData().get(position).getIsprize() != 1) {
                    isPrizeCalling = true;
                    PvAnalyticsUtil.douTuCommentModelClickPV(4, headBean.getInfoId());
                    if (!NetUtil.CheckNetState()) {
                        AHCustomToast.makeTextShow(DouTuDetailActivity.this, 0, "当前网络不可用，请检查网络设置");
                    } else {
                        if (UserHelper.isLogin()) {

                            if (mDouTuDetailCommentPrizeServant == null) {
                                mDouTuDetailCommentPrizeServant = new DouTuDetailCommentPrizeServant();
                            }

                            // The like request targets the comment author and comment id, with a
                            // message and a link back to this post for the notification.
                            final int userid = mDouTuDetailAdapter.getAdapterData().get(position).getCommentuid();
                            final int targetid = mDouTuDetailAdapter.getAdapterData().get(position).getCommentid();

                            mDouTuDetailCommentPrizeServant.getRequestParams(userid, targetid, "赞了你的评论", "autohome://club/doutudetail?infoid=" + String.valueOf(headBean.getInfoId()), new ResponseListener<Result<String>>() {
                                @Override
                                public void onReceiveData(Result<String> stringResult, EDataFrom eDataFrom, Object tag) {
                                    ImageView iconImageView = (ImageView) view.findViewById(R.id.dou_tu_item_prize_image);
                                    TextView numberTextView = (TextView) view.findViewById(R.id.dou_tu_item_prize_num);
                                    mDouTuDetailAdapter.getAdapterData().get(position).setIsprize(1);
                                    // The model count and the label both become the shown number
                                    // plus one, e.g. "7" becomes "8"; icon and color are swapped
                                    // in place without rebinding the row.
                                    mDouTuDetailAdapter.getAdapterData().get(position).setPrizecount(String.valueOf(Integer.parseInt(numberTextView.getText().toString()) + 1));
                                    iconImageView.setImageDrawable(getResources().getDrawable(R.drawable.dou_tu_detail_item_prize));
                                    numberTextView.setText(formatCountNumber(Integer.parseInt(numberTextView.getText().toString()) + 1));
                                    numberTextView.setTextColor(getResources().getColor(R.color.new_awesome_bg));
                                }

                                @Override
                                public void onFailure(AHError ahError, Object tag) {
                                    // Shared error-toast rule in this file: a message longer than
                                    // 4 characters uses toast style 0, a shorter one style 2, and
                                    // an empty message falls back to a fixed text.
                                    if (!TextUtils.isEmpty(ahError.errorMsg)) {
                                        if (ahError.errorMsg.length() > 4) {
                                            AHCustomToast.makeTextShow(DouTuDetailActivity.this, 0, ahError.errorMsg);
                                        } else {
                                            AHCustomToast.makeTextShow(DouTuDetailActivity.this, 2, ahError.errorMsg);
                                        }
                                    } else {
                                        AHCustomToast.makeTextShow(DouTuDetailActivity.this, 2, "点赞失败");
                                    }
                                }
                            });
                        } else {
                            PluginUtil.launchLoginForResult(DouTuDetailActivity.this, LOGON_REQUEST_CODE);
                        }
                    }
                }

            }

        });

        mDouTuDetailAdapter.setDouTuItemClickListener(new DouTuDetailAdapter.DouTuItemClickListener() {
            @Override
            public void onClick(View view, int position) {
                // Position -1 stands for the post header, so the post author's profile opens; any
                // other position opens that comment author's profile.
                if (position == -1) {
                    PluginUtil.viewUserDetailInfo(DouTuDetailActivity.this, String.valueOf(headBean.getUserId()), headBean.getUserName(), "13");
                } else {
                    DouTuDetailCommentBean bean = mDouTuDetailAdapter.getAdapterData().get(position);
                    PluginUtil.viewUserDetailInfo(DouTuDetailActivity.this, String.valueOf(bean.getCommentuid()), bean.getCommentname(), "13");
                }
            }
        });

        mNewAwesomeView.setOnAwesomeClickListener(new NewAwesomeView.OnAwesomeClickListener() {
            @Override
            public boolean onClick(boolean isAwesomeClick) {
                if (isAwesomeClick) {
                    // The boolean from clickPrize is handed back to the view. Clicks that are not
                    // an awesome click are answered with true without any request.
                    return clickPrize();
                }
                return true;
            }
        });

        mNewAwesomeView.setOnNotGoodClickListener(new NewAwesomeView.OnNotGoodClickListener() {
            @Override
            public boolean onClick(boolean isNotGoodClick) {
                if (isNotGoodClick) {
                    return clickNegative();
                }
                return true;
            }
        });

        dou_tu_comment_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Enables sending on any non-empty text, whitespace included; the send handler
                // trims again and rejects blank content with a toast.
                if (s.length() > 0) {
                    dou_tu_comment_send.setTextColor(getResources().getColor(R.color.ahlib_color_a1));
                    dou_tu_comment_send.setClickable(true);
                } else {
                    dou_tu_comment_send.setTextColor(getResources().getColor(R.color.color_b5));
                    dou_tu_comment_send.setClickable(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        dou_tu_comment_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String content = dou_tu_comment_content.getText().toString().trim();
                if (TextUtils.isEmpty(content)) {
                    AHCustomToast.makeTextShow(DouTuDetailActivity.this, 0, "请回复有效内容");
                } else {
                    if (!NetUtil.CheckNetState()) {
                        AHCustomToast.makeTextShow(DouTuDetailActivity.this, 0, "当前网络不可用，请检查网络设置");
                    } else {
                        if (UserHelper.isLogin()) {
                            if (mDouTuDetailCommentReplayServant == null) {
                                mDouTuDetailCommentReplayServant = new DouTuDetailCommentReplayServant();
                            }
                            // The composer fields set by the comment button or the reply menu
                            // decide whether the server receives a top-level comment (type 1) or a
                            // reply (type 2).
                            mDouTuDetailCommentReplayServant.getRequestParams(headBean.getInfoId(), type, commentid, toid, content, commentcontent, new ResponseListener<Result<String>>() {
                                @Override
                                public void onReceiveData(Result<String> stringResult, EDataFrom eDataFrom, Object tag) {
                                    // hideEditComment saves the editor text as a draft for type 1,
                                    // so the delayed block clears commentCatchString; otherwise
                                    // the sent text would return as a draft.
                                    hideEditComment();
                                    Handler mHandler = new Handler();
                                    mHandler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            // After 200 ms the comment list restarts at page 1 in
                                            // refresh mode, so the adapter replaces its rows and
                                            // scrolls to the first comment.
                                            indexPage = 1;
                                            isRefreshCommentList = true;
                                            getCommentList();
                                            if (type == 1) {
                                                commentCatchString = "";
                                                PvAnalyticsUtil.douTuDetailCommentClickPV(headBean.getInfoId(), 2);
                                            }
                                        }
                                    }, 200);

                                }

                                @Override
                                public void onFailure(AHError ahError, Object tag) {
                                    AHCustomToast.makeTextShow(DouTuDetailActivity.this, 0, ahError.errorMsg);
                                }
                            });
                        } else {
                            PluginUtil.launchLoginForResult(DouTuDetailActivity.this, LOGON_REQUEST_CODE);
                        }
                    }
                }
            }
        });

        dou_tu_comment_num_rela.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                PvAnalyticsUtil.douTuDetailCommentClickPV(headBean.getInfoId(), 1);
                if (UserHelper.isLogin()) {
                    // Top-level comment: type 1, no target comment, addressed to the post author,
                    // and the editor reopens with any saved draft.
                    type = 1;
                    commentid = 0;
                    commentcontent = "";
                    toid = headBean.getUserId();
                    StringBuilder sbHint = new StringBuilder();
                    sbHint.append("友善的评论是交流的起点");
                    showEditComment(sbHint.toString(), commentCatchString);
                } else {
                    PluginUtil.launchLoginForResult(DouTuDetailActivity.this, LOGON_REQUEST_CODE);
                }

            }
        });

        SoftKeyBoardListener.setListener(DouTuDetailActivity.this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {

            }

            @Override
            public void keyBoardHide(int height) {
                // When the soft keyboard closes, the editor closes too and its text is saved as a
                // draft for top-level comments.
                hideEditComment();
            }
        });

        dou_tu_comment_send_rela.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the editor overlay closes it the same way the keyboard does.
                hideEditComment();
            }
        });

        mDouTuDetailAdapter.setDouTuFootErrorListener(new DouTuDetailAdapter.DouTuFootErrorListener() {
            @Override
            public void onFailStatusAction(View view) {
                // The footer retry repeats the same indexPage, since indexPage advances only after
                // a non-empty page.
                getCommentList();
            }

            @Override
            public void onNoDataStatusAction(View view) {

            }
        });

    }

    /**
     * Needs a non-null headBean. Setting the cover URL triggers the load callback and so the entry
     * animation; the comment request and bottom-bar styling also read headBean.
     */
    private void initData() {
        tinder_card_view_back_img.setPictureUrl(headBean.getCoverImg());
        getCommentList();
        mDouTuDetailAdapter.setDouTuHeadBean(headBean);
        setBottomViewStyle(headBean);
    }

    /**
     * 初始化评论列表 *
     */
    private void initRecyclerview() {
        layoutManager = new LinearLayoutManager(this);
        dout_tu_detail_list.setLayoutManager(layoutManager);
        mDouTuDetailAdapter = new DouTuDetailAdapter(this);
        // The adapter is created here rather than in the field declaration so that initListener,
        // which runs next, can attach its callbacks.
        dout_tu_detail_list.setAdapter(mDouTuDetailAdapter);
    }

    /**
     * http成功回调获取数据 *
     */
    private void loadData() {

        // In list mode the id and check flag come from the cached bean. nocheck becomes "0" when
        // getIsChecked() is 1, "1" for any other value, and "0" when there is no bean.
        if (TextUtils.isEmpty(mInfoId)) {
            mInfoId = headBean == null ? "" : String.valueOf(headBean.getInfoId());
        }
        if (TextUtils.isEmpty(nocheck)) {
            nocheck = headBean == null ? "0" : String.valueOf(headBean.getIsChecked() == 1 ? 0 : 1);
        }
        // During a shared-element entry the error layout is never shown, because the cover
        // animation owns the screen.
        if (isShowAnima) {
            dou_tu_detail_error_view.setVisibility(View.GONE);
        } else {
            dout_tu_detail_list.setVisibility(View.GONE);
            dou_tu_detail_error_view.setVisibility(View.VISIBLE);
        }
        if (!NetUtil.CheckNetState()) {
            if (!isShowAnima) {
                dout_tu_detail_list.setVisibility(View.GONE);
                dou_tu_detail_error_view.setVisibility(View.VISIBLE);
                dou_tu_detail_error_view.setErrorType(1);
                AHCustomToast.makeTextShow(DouTuDetailActivity.this, 0, "当前网络不可用，请检查网络设置");
            }
        } else {
            if (mDouTuDetailServant == null) {
                mDouTuDetailServant = new DouTuDetailServant();
            }
            mDouTuDetailServant.getRequestParams(mInfoId, nocheck, new ResponseListener<DouTuBean>() {
                @Override
                public void onReceiveData(DouTuBean douTuBean, EDataFrom eDataFrom, Object tag) {
                    // The fresh bean replaces the cached one and only header row 0 is rebound,
                    // leaving loaded comments in place.
                    headBean = douTuBean;
                    mDouTuDetailAdapter.setDouTuHeadBean(headBean);
                    mDouTuDetailAdapter.notifyItemChanged(0);
                    // An info id of 0 in the response is treated as a deleted post: a toast shows
                    // and the screen closes after a second.
                    if (douTuBean.getInfoId() == 0) {
                        deletedImageClose();
                    }
                    if (!isShowAnima) {
                        dou_tu_detail_error_view.setVisibility(View.GONE);
                        dout_tu_detail_list.setVisibility(View.VISIBLE);
                    }
                    // Page view begins once the id is confirmed; onResume also begins one, and
                    // onPause ends it.
                    UmsAgent.postPVBegin(DouTuDetailActivity.this, PV_LABEL + "_pv", PV_LABEL, null, createPvParams(mInfoId).getHashMap());
                    if (!isShowAnima) {
                        // Deep-link mode loads comments only here, once the post exists; list mode
                        // already started them from onCreate and only restyles the bottom bar.
                        initData();
                    } else {
                        setBottomViewStyle(headBean);
                    }
                }

                @Override
                public void onFailure(AHError ahError, Object tag) {
                    // In list mode a failed refresh leaves the cached post on screen without an
                    // error page.
                    if (!isShowAnima) {
                        dout_tu_detail_list.setVisibility(View.GONE);
                        dou_tu_detail_error_view.setVisibility(View.VISIBLE);
                        dou_tu_detail_error_view.setErrorType(1);
                    }
                }
            });
        }
    }

    /**
     * 详情导航栏更多的弹出层adapter 处理（rec list adapter） *
     */
    private void initDetailMore() {
        // "Share" appears only when getIsChecked() is 1, and "Delete" only when the logged-in user
        // wrote the post; a logged-out user is compared as id 0.
        final List<String> data = new ArrayList<>();
        if (headBean.getIsChecked() == 1) {
            data.add("分享");
        }
        if (headBean.getUserId() == (UserHelper.isLogin() ? UserHelper.getUser().getUserId() : 0)) {
            data.add("删除");
        }
        DouTuUpDrawerAdapter mDouTuUpDrawerAdapter = new DouTuUpDrawerAdapter(this);
        dou_tu_detail_up_drawer.setAdapter(mDouTuUpDrawerAdapter);
        mDouTuUpDrawerAdapter.refreshAdapter(data);
        mDouTuUpDrawerAdapter.setDouTuDrawerItemClickListener(new DouTuUpDrawerAdapter.DouTuDrawerItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Index 0 can hold either entry, e.g. when only "Delete" is listed, so the label
                // is checked instead of the position alone.
                if (position == 0) {
                    if (data.get(position).equals("分享")) {
                        if (UserHelper.isLogin()) {
                            PvAnalyticsUtil.createRecordShareClickPV(96, headBean != null ? headBean.getInfoId() : 0);
                            share();
                        } else {
                            PluginUtil.launchLoginForResult(DouTuDetailActivity.this, LOGON_REQUEST_CODE);
                        }
                    } else if (data.get(position).equals("删除")) {
                        deleteContent();
                    }
                }
                if (position == 1) {
                    if (data.get(position).equals("删除")) {
                        deleteContent();
                    }
                }
                // Every item click closes the drawer, including the reply path, whose close
                // listener then opens the editor.
                dou_tu_detail_up_drawer.closeDrawer();
            }
        });
    }

    /**
     * 详情评论上拉的弹出层adapter 处理（rec list adapter） *
     */
    private void initDetailComment(final int position) {
        // Your own comment offers only "Delete"; anyone else's offers "Reply" at index 0 and
        // "Report" at index 1.
        final List<String> data = new ArrayList<>();
        final int commentID = mDouTuDetailAdapter.getAdapterData().get(position).getCommentuid();
        if (commentID == (UserHelper.isLogin() ? UserHelper.getUser().getUserId() : 0)) {
            data.add("删除");
        } else {
            data.add("回复");
            data.add("举报");
        }
        DouTuUpDrawerAdapter mDouTuUpDrawerAdapter = new DouTuUpDrawerAdapter(this);
        dou_tu_detail_up_drawer.setAdapter(mDouTuUpDrawerAdapter);
        mDouTuUpDrawerAdapter.refreshAdapter(data);
        mDouTuUpDrawerAdapter.setDouTuDrawerItemClickListener(new DouTuUpDrawerAdapter.DouTuDrawerItemClickListener() {
            @Override
            public void onItemClick(View view, int btnPosition) {
                if (btnPosition == 0) {
                    // Ownership is checked again at click time to tell "Delete" from "Reply" at
                    // index 0. The local type and commentid here shadow the composer fields,
                    // leaving them untouched.
                    if (commentID == (UserHelper.isLogin() ? UserHelper.getUser().getUserId() : 0)) {
                        int infoid = mDouTuDetailAdapter.getAdapterData().get(position).getInfoid();
                        int type = mDouTuDetailAdapter.getAdapterData().get(position).getType();
                        int commentid = mDouTuDetailAdapter.getAdapterData().get(position).getCommentid();
                        deleteComment(infoid, type, commentid, position);
                        PvAnalyticsUtil.douTuCommentModelClickPV(3, headBean.getInfoId());
                    } else {
                        if (UserHelper.isLogin()) {
                            // The reply branch writes the composer fields: type 2, the target
                            // comment id and author, and the quoted text for the request.
                            type = 2;
                            isCloseUpDraAndShowKey = true;
                            commentid = mDouTuDetailAdapter.getAdapterData().get(position).getCommentid();
                            toid = mDouTuDetailAdapter.getAdapterData().get(position).getCommentuid();
                            commentcontent = mDouTuDetailAdapter.getAdapterData().get(position).getComcontent();
                            final StringBuilder sbHint = new StringBuilder();
                            sbHint.append("回复").append(mDouTuDetailAdapter.getAdapterData().get(position).getCommentname()).append(":");

                            // The editor opens only after the drawer has finished closing, and the
                            // listener removes itself so later closes do not reopen the editor.
                            dou_tu_detail_up_drawer.setOnDrawerCloseListener(new SlidingDrawer.OnDrawerCloseListener() {
                                @Override
                                public void onDrawerClosed() {
                                    if (isCloseUpDraAndShowKey) {
                                        showEditComment(sbHint.toString());
                                        dou_tu_detail_up_drawer.setOnDrawerCloseListener(null);
                                    }
                                }
                            });

                        } else {
                            PluginUtil.launchLoginForResult(DouTuDetailActivity.this, LOGON_REQUEST_CODE);
                        }
                        // This reply-click analytics event is recorded even when the login screen
                        // is launched instead.
                        PvAnalyticsUtil.douTuCommentModelClickPV(1, headBean.getInfoId());
                    }
                } else if (btnPosition == 1) {
                    // Index 1 exists only for other people's comments, so it always means report.
                    reportComment(mDouTuDetailAdapter.getAdapterData().get(position));
                    PvAnalyticsUtil.douTuCommentModelClickPV(2, headBean.getInfoId());
                }
                dou_tu_detail_up_drawer.closeDrawer();
            }
        });
    }

    /**
     * 逗图删除图片关闭 *
     */
    private void deletedImageClose() {
        // The toast shows first, and the screen closes 1000 ms later so the message can be read.
        AHCustomToast.makeTextShow(DouTuDetailActivity.this, 0, "此图片已经删除");
        Handler mHandler = new Handler();
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                DouTuDetailActivity.this.finish();
            }
        }, 1000);
    }

    /**
     * recyclerview scroll distance *
     */
    public int getScollYDistance() {
        // While the header (position 0) is first visible, the result is minus its top, e.g. top
        // -300 gives 300, since 0 * itemHeight adds nothing. Once the header scrolls off,
        // headImageHeight is returned, which makes every fade full.
        int position = layoutManager.findFirstVisibleItemPosition();
        View firstVisiableChildView = layoutManager.findViewByPosition(position);
        int itemHeight = firstVisiableChildView.getHeight();
        return position == 0 ? (position * itemHeight) - firstVisiableChildView.getTop() : headImageHeight;
    }

    private void showEditComment() {
        // The empty-string overloads leave the current hint and text unchanged, because
        // showEditComment only applies non-empty values.
        showEditComment("", "");
    }

    private void showEditComment(String hintString) {
        showEditComment(hintString, "");
    }

    private void showEditComment(String hintString, String catchContent) {
        if (!TextUtils.isEmpty(hintString)) {
            dou_tu_comment_content.setHint(hintString);
        }
        if (!TextUtils.isEmpty(catchContent)) {
            dou_tu_comment_content.setText(catchContent);
        }
        // Focus is taken before showSoftInput because the input method opens for the focused view;
        // the bottom bar is hidden while the editor is open.
        dou_tu_comment_send_rela.setVisibility(View.VISIBLE);
        dou_tu_comment_content.setFocusable(true);
        dou_tu_comment_content.setFocusableInTouchMode(true);
        dou_tu_comment_content.requestFocus();
        dou_tu_prize_rela.setVisibility(View.GONE);
        showKeyboard(dou_tu_comment_content);
    }

    private void hideEditComment() {
        // Runs only while the editor is visible, so the keyboard-hide callback and an overlay tap
        // arriving together do not replay the slide-in.
        if (dou_tu_comment_send_rela.isShown()) {
            dou_tu_comment_send_rela.setVisibility(View.GONE);
            if (type == 1) {
                // Only top-level comments keep a draft; reply text is dropped because it belongs
                // to one particular comment.
                commentCatchString = dou_tu_comment_content.getText().toString().trim();
            }
            dou_tu_comment_content.setText("");
            publishBtnInAnimation(dou_tu_prize_rela);
            hideKeyboard(dou_tu_prize_rela);
        }
    }

    /**
     * 显示键盘 *
     */
    private void showKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, 0);
    }

    /**
     * 隐藏键盘 *
     */
    private void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Asks the input method to hide only when it reports being active.
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * http成功回调获取详情评论列表数据 *
     */
    private void getCommentList() {
        if (!NetUtil.CheckNetState()) {
            isLoading = false;
            // Offline, page 1 and later pages get different footer states; isLoading is released
            // so a later scroll can try again.
            if (indexPage == 1) {
                mDouTuDetailAdapter.setFooterStat(200000);
            } else {
                mDouTuDetailAdapter.setFooterStat(RefreshableView.FooterState.STATE_LOAD_ERROR);
            }
            AHCustomToast.makeTextShow(DouTuDetailActivity.this, 0, "当前网络不可用，请检查网络设置");
        } else {
            // Requests page indexPage for this post; the footer resets first so a previous error
            // state does not remain.
            mDouTuDetailAdapter.setFooterStat(RefreshableView.FooterState.STATE_LOAD_RESET);
            if (mDouTuDetailCommentServant == null) {
                mDouTuDetailCommentServant = new DouTuDetailCommentServant();
            }
            mDouTuDetailCommentServant.getRequestParams(indexPage, headBean.getInfoId(), new ResponseListener<ListDataResult<DouTuDetailCommentBean>>() {
                @Override
                public void onReceiveData(ListDataResult<DouTuDetailCommentBean> douTuDetailCommentBeanListDataResult, EDataFrom eDataFrom, Object tag) {

                    isLoading = false;
                    // totalPage is refreshed before the checks, so even an empty page updates the
                    // paging limit.
                    totalPage = douTuDetailCommentBeanListDataResult.getPageCount();
                    if (douTuDetailCommentBeanListDataResult != null && douTuDetailCommentBeanListDataResult != null &&
                            douTuDetailCommentBeanListDataResult.resourceList.size() > 0) {
                        if (isRefreshCommentList) {
                            LogUtil.e("why", "mDouTuDetailCommentServant=" + douTuDetailCommentBeanListDataResult.resourceList.get(0).getComcontent());
                            mDouTuDetailAdapter.refreshUpdateList(douTuDetailCommentBeanListDataResult.resourceList);
                            // In refresh mode the rows are replaced, then the list scrolls to the
                            // first comment at half the header height, e.g. 400 px for an 800 px
                            // header.
                            layoutManager.scrollToPositionWithOffset(1, headImageHeight / 2);
                        } else {
                            mDouTuDetailAdapter.updateList(douTuDetailCommentBeanListDataResult.resourceList, true);
                        }
                        if (isInitData) {
                            isInitData = false;
                        }
                        // indexPage moves on only after a non-empty page, e.g. a non-empty page 1
                        // leaves it at 2 for the next scroll; empty pages and failures keep the
                        // same page for retry.
                        indexPage++;
                        isRefreshCommentList = false;
                        mDouTuDetailAdapter.setFooterStat(RefreshableView.FooterState.STATE_LOAD_NO_MORE);
                    } else if (douTuDetailCommentBeanListDataResult.resourceList.size() == 0 && indexPage == 1) {
                        // An empty first page uses the adapter's no-argument footer state instead
                        // of the no-more state.
                        mDouTuDetailAdapter.setFooterStat();
                    } else {
                        mDouTuDetailAdapter.setFooterStat(RefreshableView.FooterState.STATE_LOAD_NO_MORE);
                    }
                }

                @Override
                public void onFailure(AHError ahError, Object tag) {
                    // Failures use the same page-1 versus later-page footer choice as the offline
                    // case.
                    if (indexPage == 1) {
                        mDouTuDetailAdapter.setFooterStat(200000);
                    } else {
                        mDouTuDetailAdapter.setFooterStat(RefreshableView.FooterState.STATE_LOAD_ERROR);
                    }
                }
            });
        }
    }

    /**
     * 评论举报 *
     */
    private void reportComment(DouTuDetailCommentBean adapterDataBean) {
        // Every identifying field of the comment, including any reply text and reply user, is
        // copied into the report request.
        int type = adapterDataBean.getType();
        int comuid = adapterDataBean.getCommentuid();
        String comname = adapterDataBean.getCommentname();
        int infoid = adapterDataBean.getInfoid();
        int commentid = adapterDataBean.getCommentid();
        String comment = adapterDataBean.getComcontent();
        String commentreply = adapterDataBean.getReplycontent();
        int replyuid = adapterDataBean.getReplyuid();
        if (!NetUtil.CheckNetState()) {
            AHCustomToast.makeTextShow(DouTuDetailActivity.this, 0, "当前网络不可用，请检查网络设置");
        } else {
            if (mDouTuDetailCommentReportServant == null) {
                mDouTuDetailCommentReportServant = new DouTuDetailCommentReportServant();
            }
            mDouTuDetailCommentReportServant.getRequestParams(type, comuid, comname, infoid, commentid, comment, commentreply, replyuid, new ResponseListener<Result<String>>() {
                @Override
                public void onReceiveData(Result<String> stringResult, EDataFrom eDataFrom, Object tag) {
                    // Return code 0 shows the success toast, and a non-empty server message is
                    // shown as well, so both can appear.
                    if (stringResult.returncode == 0) {
                        AHCustomToast.makeTextShow(DouTuDetailActivity.this, 0, "举报成功");
                    }
                    if (!TextUtils.isEmpty(stringResult.message)) {
                        AHCustomToast.makeTextShow(DouTuDetailActivity.this, 0, stringResult.message);
                    }
                }

                @Override
                public void onFailure(AHError ahError, Object tag) {
                    if (!TextUtils.isEmpty(ahError.errorMsg)) {
                        if (ahError.errorMsg.length() > 4) {
                            AHCustomToast.makeTextShow(DouTuDetailActivity.this, 0, ahError.errorMsg);
                        } else {
                            AHCustomToast.makeTextShow(DouTuDetailActivity.this, 2, ahError.errorMsg);
                        }
                    } else {
                        AHCustomToast.makeTextShow(DouTuDetailActivity.this, 2, "网络异常");
                    }
                }
            });
        }
    }

    /**
     * 评论删除 *
     */
    private void deleteComment(final int infoid, int type, int commentid, final int position) {
        if (!NetUtil.CheckNetState()) {
            AHCustomToast.makeTextShow(DouTuDetailActivity.this, 0, "当前网络不可用，请检查网络设置");
        } else {
            if (mDouTuDetailDeleteCommentServant == null) {
                mDouTuDetailDeleteCommentServant = new DouTuDetailDeleteCommentServant();
            }
            mDouTuDetailDeleteCommentServant.getRequestParams(infoid, type, commentid, new ResponseListener<Result<String>>() {
                @Override
                public void onReceiveData(Result<String> stringResult, EDataFrom eDataFrom, Object tag) {
                    // Removes the row at the position captured when the drawer opened.
                    mDouTuDetailAdapter.removeData(position);
                }

                @Override
                public void onFailure(AHError ahError, Object tag) {
                    if (!TextUtils.isEmpty(ahError.errorMsg)) {
                        if (ahError.errorMsg.length() > 4) {
                            AHCustomToast.makeTextShow(DouTuDetailActivity.this, 0, ahError.errorMsg);
                        } else {
                            AHCustomToast.makeTextShow(DouTuDetailActivity.this, 2, ahError.errorMsg);
                        }
                    } else {
                        AHCustomToast.makeTextShow(DouTuDetailActivity.this, 2, "网络异常");
                    }
                }
            });
        }
    }

    /**
     * 逗图删除；
     */
    private void deleteContent() {
        // Deleting the post asks for confirmation first; only the OK button sends the request.
        AHCustomDialog mCustomDialog = new AHCustomDialog(this);
        mCustomDialog.setTitle("是否删除？");
        mCustomDialog.setMessage("");

        mCustomDialog.setOkBtnOnClickListener(getString(R.string.comfirm),
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (!NetUtil.CheckNetState()) {
                            AHCustomToast.makeTextShow(DouTuDetailActivity.this,
                                    0,
                                    "当前网络不可用，请检查网络设置");
                        } else {
                            if (mDouTuDetailDeleteServant == null) {
                                mDouTuDetailDeleteServant = new DouTuDetailDeleteServant();
                            }
                            mDouTuDetailDeleteServant.getRequestParams(headBean.getUserId(), headBean.getInfoId(), headBean.getSeriesid(), headBean.getThemetype(), new ResponseListener<Result<String>>() {
                                @Override
                                public void onReceiveData(Result<String> data, EDataFrom eDataFrom, Object tag) {
                                    Intent in = new Intent();
                                    JSONObject jsonObject = new JSONObject();
                                    try {
                                        // The result carries the deleted id as a JSON string, e.g.
                                        // id 123 gives {"result":"123"} under the extra
                                        // "native_async_dat", so the caller can drop that post.
                                        jsonObject.put("result", String.valueOf(headBean.getInfoId()));
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    in.putExtra("native_async_dat", jsonObject.toString());
                                    setResult(RESULT_OK, in);
                                    DouTuDetailActivity.this.finish();
                                }

                                @Override
                                public void onFailure(AHError error, Object tag) {
                                    super.onFailure(error, tag);
                                    if (!TextUtils.isEmpty(error.errorMsg)) {
                                        if (error.errorMsg.length() > 4) {
                                            AHCustomToast.makeTextShow(DouTuDetailActivity.this, 0, error.errorMsg);
                                        } else {
                                            AHCustomToast.makeTextShow(DouTuDetailActivity.this, 2, error.errorMsg);
                                        }
                                    } else {
                                        AHCustomToast.makeTextShow(DouTuDetailActivity.this, 2, "删除失败");
                                    }
                                }
                            });
                        }
                    }
                });

        mCustomDialog.setCancelBtnOnClickListener(getString(R.string.cancle),
                null);

        mCustomDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK (-1) is handled; a cancelled login or share returns here without any
        // effect.
        if (-1 == resultCode) {

            if (resultCode == RESULT_OK && requestCode == LOGON_REQUEST_CODE) {
                // After logging in, the detail is reloaded so login-dependent state such as author
                // checks and vote status comes from the server again.
                loadData();
                final Bundle bundle = new Bundle();
                AHRNEventManger.getInstance().sendMessage(RN_LOGIN_SUCCEED_EVENT, "ClubProject", bundle);
            }

            if (data != null) {
                boolean isCarFriendShare = data.getBooleanExtra("isCarfriendShare", false);
                if (isCarFriendShare) {
                    // The share_status value picks a toast: 1 success (also recorded in
                    // analytics), 2 cancelled, 3 failed; a missing value defaults to -1 and shows
                    // nothing.
                    int shareStatus = data.getIntExtra("share_status", -1);
                    if (shareStatus == 1) {
                        AHCustomToast.makeTextShow(DouTuDetailActivity.this, 1, "分享成功");
                        PvAnalyticsUtil.createRecordShareSuccessClickPV(
                                96, headBean != null ? headBean.getInfoId() : 0, 9);
                    } else if (shareStatus == 2) {
                        AHCustomToast.makeTextShow(DouTuDetailActivity.this, 2, "取消分享");
                    } else if (shareStatus == 3) {
                        AHCustomToast.makeTextShow(DouTuDetailActivity.this, 2, "分享失败");
                    }
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page-view begin and onPause's end form a pair for each visible period of the screen.
        UmsAgent.postPVBegin(DouTuDetailActivity.this, PV_LABEL + "_pv", PV_LABEL, null, createPvParams(mInfoId).getHashMap());
    }

    @Override
    protected void onPause() {
        super.onPause();
        UmsAgent.postPVEnd(this, PV_LABEL + "_pv", PV_LABEL);
    }

    @Override
    public void onBackPressed() {
        // The back key plays the exit animation when possible instead of the default finish.
        closeAnima(closeImage);
    }

    private void closeAnima(ImageView v) {
        // The reverse animation needs all three: the cover view, the animator from the entry, and
        // list mode. The activity then finishes with no transition, since the animation already
        // played.
        if (v != null && mShareElement != null && isShowAnima) {
            dout_tu_detail_list.setVisibility(View.GONE);
            v.setVisibility(View.VISIBLE);
            mShareElement.convert(v)
                    .setInterpolator(new LinearInterpolator())
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            DouTuDetailActivity.this.finish();
                            DouTuDetailActivity.this.overridePendingTransition(0, 0);
                        }
                    })
                    .startExitAnimator();
        } else {
            if ("1".equals(from)) {
            }
            // Without the animation, the current headBean goes back as "doutubean" with RESULT_OK
            // so the caller can update its copy; the explicit Intent only carries the extra.
            Intent mIntent = new Intent(DouTuDetailActivity.this, DouTuDetailActivity.class);
            mIntent.putExtra("doutubean", headBean);
            setResult(RESULT_OK, mIntent);
            finish();
        }

    }

    /**
     * NewAwesome 点赞 *
     */

    private boolean clickPrize() {
        // Returns false when offline or logged out, and true as soon as the like request is sent,
        // before its result arrives. A new servant is created on each call.
        if (!NetUtil.CheckNetState()) {
            AHCustomToast.makeTextShow(DouTuDetailActivity.this, 0, "当前网络不可用，请检查网络设置");
            return false;
        } else {
            PvAnalyticsUtil.createDouTuClubCommPageZanClickPv("3");
            if (UserHelper.isLogin()) {
                mDouTuAddPriceServant = new DouTuAddPriceServant();
                mDouTuAddPriceServant.getRequestParams(headBean.getUserId(), headBean.getInfoId(), "赞了你的图片", headBean.getCoverImg(), "autohome://club/doutudetail?infoid=" + String.valueOf(headBean.getInfoId()), new ResponseListener<Result<String>>() {
                    @Override
                    public void onReceiveData(Result<String> data, EDataFrom eDataFrom, Object tag) {
                        // On success the local bean is counted as liked without a reload;
                        // setBottomViewStyle reveals the numbers and the view is locked against
                        // another vote.
                        headBean.setIsPrize(1);
                        headBean.setPrizeCount(headBean.getPrizeCount() + 1);
                        isClickPrize = true;
                        setBottomViewStyle(headBean);
                        mNewAwesomeView.setNewAwesomeUnClic();
                        mNewAwesomeView.getAwesomeNumTv().setTextColor(getResources().getColor(R.color.color_b9));
                        mNewAwesomeView.getNotGoodNumTv().setTextColor(getResources().getColor(R.color.color_b9));
                    }

                    @Override
                    public void onFailure(AHError ahError, Object tag) {
                        super.onFailure(ahError, tag);
                        if (!TextUtils.isEmpty(ahError.errorMsg)) {
                            if (ahError.errorMsg.length() > 4) {
                                AHCustomToast.makeTextShow(DouTuDetailActivity.this, 0, ahError.errorMsg);
                            } else {
                                AHCustomToast.makeTextShow(DouTuDetailActivity.this, 2, ahError.errorMsg);
                            }
                        } else {
                            AHCustomToast.makeTextShow(DouTuDetailActivity.this, 2, "点赞失败");
                        }
                    }
                });
            } else {
                PluginUtil.launchLoginForResult(DouTuDetailActivity.this, LOGON_REQUEST_CODE);
                return false;
            }
        }
        return true;
    }

    /**
     * NewAwesome 负的 *
     */

    private boolean clickNegative() {
        // Mirrors clickPrize for dislike: false when offline or logged out, true once the request
        // is sent, and the count is incremented locally on success.
        if (!NetUtil.CheckNetState()) {
            AHCustomToast.makeTextShow(DouTuDetailActivity.this, 0, "当前网络不可用，请检查网络设置");
            return false;
        } else {
            PvAnalyticsUtil.createDouTuClubCommPageCaiClickPv("3");
            if (UserHelper.isLogin()) {
                mDouTuAddNegativeServant = new DouTuAddNegativeServant();
                mDouTuAddNegativeServant.getRequestParams(headBean.getInfoId(), new ResponseListener<Result<String>>() {
                    @Override
                    public void onReceiveData(Result<String> data, EDataFrom eDataFrom, Object tag) {
                        headBean.setIsNegative(1);
                        headBean.setNegativeCount(headBean.getNegativeCount() + 1);
                        isClickNegative = true;
                        setBottomViewStyle(headBean);
                        mNewAwesomeView.setNewAwesomeUnClic();
                        mNewAwesomeView.getAwesomeNumTv().setTextColor(getResources().getColor(R.color.color_b9));
                        mNewAwesomeView.getNotGoodNumTv().setTextColor(getResources().getColor(R.color.color_b9));
                    }

                    @Override
                    public void onFailure(AHError ahError, Object tag) {
                        super.onFailure(ahError, tag);
                        if (!TextUtils.isEmpty(ahError.errorMsg)) {
                            if (ahError.errorMsg.length() > 4) {
                                AHCustomToast.makeTextShow(DouTuDetailActivity.this, 0, ahError.errorMsg);
                            } else {
                                AHCustomToast.makeTextShow(DouTuDetailActivity.this, 2, ahError.errorMsg);
                            }
                        } else {
                            AHCustomToast.makeTextShow(DouTuDetailActivity.this, 2, "踩失败");
                        }
                    }
                });
            } else {
                PluginUtil.launchLoginForResult(DouTuDetailActivity.this, LOGON_REQUEST_CODE);
                return false;
            }
        }
        return true;
    }

    /**
     * 设置下啦按钮样式 *
     */
    private void setBottomViewStyle(DouTuBean bean) {
        if (bean != null) {
            String like = formatCountNumber(bean.getPrizeCount());
            String dislike = formatCountNumber(bean.getNegativeCount());
            // Counts are revealed once the user has voted either way or is the post author. The
            // author check reads headBean, not the bean argument; every shown caller passes
            // headBean.
            setLikeAndDislikeText(like, dislike, bean.getIsNegative() == 1 || bean.getIsPrize() == 1 || headBean.getUserId() == (UserHelper.isLogin() ? UserHelper.getUser().getUserId() : 0), bean.getIsPrize(), bean.getIsNegative(), bean.getIsChecked());
            setCommentViewTip(formatCountNumber(bean.getCommentCount()), bean.getIsNegative() == 1 || bean.getIsPrize() == 1 || headBean.getUserId() == (UserHelper.isLogin() ? UserHelper.getUser().getUserId() : 0));
            // Any existing vote locks the control, so the same post cannot be voted on twice.
            if (bean.getIsNegative() == 1 || bean.getIsPrize() == 1) {
                mNewAwesomeView.setNewAwesomeUnClic();
            }
        }
    }

    /**
     * 设置评论样式 *
     */
    private void setCommentViewTip(String count, boolean isClicked) {
        // Only the count is written; isClicked does not affect the comment count.
        dou_tu_comment_suspension_num.setText(count);
    }

    /**
     * 设置点赞+踩的颜色样式 *
     */
    private void setLikeAndDislikeText(String like, String dislike, boolean isClicked, int isPrize, int isNegative, int isChecked) {

        // Empty strings keep the numbers hidden until the user has voted or owns the post.
        mNewAwesomeView.setAwesomeNum(isClicked ? like : "");
        mNewAwesomeView.setNotGoodNum(isClicked ? dislike : "");

        // The author sees the counts in color_b5, everyone else in color_b9.
        if (headBean.getUserId() == (UserHelper.isLogin() ? UserHelper.getUser().getUserId() : 0)) {
            mNewAwesomeView.getNotGoodNumTv().setTextColor(getResources().getColor(R.color.color_b5));
            mNewAwesomeView.getAwesomeNumTv().setTextColor(getResources().getColor(R.color.color_b5));
        } else {
            mNewAwesomeView.getNotGoodNumTv().setTextColor(getResources().getColor(R.color.color_b9));
            mNewAwesomeView.getAwesomeNumTv().setTextColor(getResources().getColor(R.color.color_b9));
        }

        // Restores the server's closed state only when no vote was cast in this session; a local
        // vote has already set the view's state.
        if (!isClickPrize && !isClickNegative) {
            if (isClicked && isPrize == 1) {
                mNewAwesomeView.setAwesomeClose(false);
            } else if (isClicked && isNegative == 1) {
                mNewAwesomeView.setNotGoodClose(false);
            }
        }

        // A local vote flag with a bean that shows no vote and no reveal puts the control into its
        // null state.
        if ((isClickPrize || isClickNegative) && isPrize == 0 && isNegative == 0 && !isClicked) {
            mNewAwesomeView.setNewAwesomeViewStateNull();
        }

        // isChecked -1 makes the bar INVISIBLE, keeping its layout space; 0 locks the control; 1
        // makes it clickable again; any other value changes nothing.
        switch (isChecked) {
            case -1:
                dou_tu_prize_rela.setVisibility(View.INVISIBLE);
                break;
            case 0:
                mNewAwesomeView.setNewAwesomeUnClic();
                break;
            case 1:
                mNewAwesomeView.resetNewAwesomeClick();
                break;
        }
    }

    private DouTuShareSheetDialog mShareSheetDialog;

    private void share() {
        if (mShareSheetDialog == null) {
            mShareSheetDialog = new DouTuShareSheetDialog(this);
        }
        // The dialog is reused, but its listener is set again on each call; only the CarFriend
        // platform starts a share, and any choice dismisses the dialog.
        mShareSheetDialog.setOnDoTuShareSheetDialogItemClickListener(new DouTuShareSheetDialog.DouTuShareSheetDialogItemClickListener() {
            @Override
            public void onShareClick(AHBaseShareDrawer.SharePlatform platform) {
                if (platform == AHBaseShareDrawer.SharePlatform.CarFriend) {
                    shareToCarFriend(headBean);
                    PvAnalyticsUtil.createRecordShareTypeClickPV(96, headBean != null ? headBean.getInfoId() : 0, 9);
                }
                mShareSheetDialog.dismiss();
            }
        });
        if (!mShareSheetDialog.isShowing()) {
            mShareSheetDialog.show();
        }
        mShareSheetDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
            }
        });
    }

    private void shareToCarFriend(DouTuBean data) {
        int type = 1;
        int topicId = 0;
        // A positive series id makes the shared link point to that series (type 2); otherwise the
        // theme type is used with type 1.
        if (data.getSeriesid() > 0) {
            type = 2;
            topicId = data.getSeriesid();
        } else {
            topicId = data.getThemetype();
        }
        String labelname = "";
        try {
            // The theme name is URL-encoded as UTF-8 for the labelname parameter; if the encoding
            // throws, labelname stays an empty string.
            labelname = URLEncoder.encode(data.getThemename(), "utf-8");
        } catch (UnsupportedEncodingException ignored) {
        }
        StringBuilder detail = new StringBuilder();
        detail.append("autohome://club/doutumain?");
        // For infoId 5, seriesid 0 and themetype 3, the query becomes
        // infoid=5&location=0&topicid=3&type=1&labelname= followed by the encoded name.
        detail.append("infoid").append("=").append(data.getInfoId());
        detail.append("&").append("location").append("=").append(0);
        detail.append("&").append("topicid").append("=").append(topicId);
        detail.append("&").append("type").append("=").append(type);
        detail.append("&").append("labelname").append("=").append(labelname);

        StringBuilder fafaParams = new StringBuilder();
        // Each parameter starts with "&", so appending them after "type=19" gives one query
        // string, e.g. "type=19&objid=5&title=...".
        fafaParams.append("&objid").append("=").append(data.getInfoId());
        fafaParams.append("&title").append("=").append("这有一张靓图，分享给你");

        // Values that may contain spaces or reserved characters go through Uri.encode, and the
        // deep link itself is encoded as one value under schemeurl.
        fafaParams.append("&subtitle1").append("=").append(Uri.encode("【请更新至最新版本查看】" + data.getTitle()));
        fafaParams.append("&subtitle2").append("=");
        fafaParams.append("&coverimg").append("=").append(Uri.encode(data.getCoverImg()));
        fafaParams.append("&jumpurl").append("=").append(Uri.encode("https://share.example/apps/main/1.html"));
        fafaParams.append("&schemeurl").append("=").append(Uri.encode(detail.toString()));
        fafaParams.append("&footertext").append("=").append(Uri.encode("点击查看详情"));

        // The payload ends with an empty "&attr=" parameter after the encoded fields.
        ShareInfoBean shareInfoBean = new ShareInfoBean(data.getTitle(), data.getTitle(), "", "type=19"
                + fafaParams + "&attr=", "");
        AHShare ahBaseShare = new AHShare(this);

        ahBaseShare.setShareCallback(new AHBaseShareDrawer.ShareCallback() {
            public void onStart(AHBaseShareDrawer.SharePlatform platform) {
            }

            public void onError(AHBaseShareDrawer.SharePlatform platform, Throwable t) {
                AHToastUtil.makeText(DouTuDetailActivity.this, 2, "分享失败");
            }

            public void onComplete(AHBaseShareDrawer.SharePlatform platform) {
                AHToastUtil.makeText(DouTuDetailActivity.this, 1, "分享成功");
            }

            public void onCancel(AHBaseShareDrawer.SharePlatform platform) {
                // A cancelled share shows the same failure text as an error.
                AHToastUtil.makeText(DouTuDetailActivity.this, 2, "分享失败");
            }
        });
        ahBaseShare.shareToCarFriend(shareInfoBean);
    }

    /**
     * 将返回值传递给对应的fragment *
     */
    private void dispatchIntentToLastFragment(int requestCode, int resultCode, Intent data) {
        // Passes a result to the first DouTuDetailFragment held by the support FragmentManager and
        // stops there; with no such fragment nothing happens.
        FragmentManager fm = getSupportFragmentManager();
        List<Fragment> fragments = fm.getFragments();
        DouTuDetailFragment mDouTuDetailFragment = null;
        for (Fragment fragment : fragments) {
            if (fragment instanceof DouTuDetailFragment) {
                mDouTuDetailFragment = (DouTuDetailFragment) fragment;
                mDouTuDetailFragment.onActivityResult(requestCode, resultCode, data);
                break;
            }
        }
    }

    /**
     * 数值格式化 *
     */
    private String formatCountNumber(int fansNumber) {
        // Values above 9999 are shown in units of ten thousand with one decimal and a "W" suffix,
        // e.g. 12345 gives "1.2W"; 9999 stays "9999".
        String fans = "";
        if (fansNumber > 9999) {
            double number = fansNumber * 1.0 / 10000;
            fans = String.format("%.1f", number).concat("W");
        } else {
            fans = String.valueOf(fansNumber);
        }
        return fans;
    }

    public void publishBtnOutAnimation(final View view) {
        if (view == null) return;
        isAnimationFinsh = false;
        // Slides the view 500 px down over 500 ms, then sets it GONE. The listener is added right
        // after start, but it still receives the end event.
        final ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationY", 0, 500);
        animator.setDuration(500);
        animator.start();
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                view.setVisibility(View.GONE);
                mPublishEntranceContainerIsHide = true;
                isAnimationFinsh = true;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
    }

    public void publishBtnInAnimation(final View view) {
        if (view == null) return;
        // The view is made VISIBLE before it slides up from 500 px to 0, so the slide-in is
        // visible; the hidden flag clears only when the animation ends.
        view.setVisibility(View.VISIBLE);
        final ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationY", 500, 0);
        animator.setDuration(500);
        animator.start();
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                mPublishEntranceContainerIsHide = false;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
    }

    private void recyclerviewScroll(int dy) {
        // With headImageHeight 800 and a distance of 200, whitePersent is 1 - 200/400 = 0.5,
        // giving white icons at alpha 127. At 600, blackPersent is 600/400 - 1 = 0.5, giving black
        // icons at 127, and allPersent 0.75 gives a background alpha of 191.
        float allPersent = getScollYDistance() * 1.0f / headImageHeight;
        float whitePersent = 1 - getScollYDistance() * 1.0f / (headImageHeight / 2);
        float blackPersent = getScollYDistance() * 1.0f / (headImageHeight / 2) - 1;
        // White icons fade out over the first half of the header; headImageHeight / 2 is integer
        // division, so an odd height loses half a pixel.
        if ((getScollYDistance() > 0) && whitePersent <= 1 && getScollYDistance() * 1.0f <= (headImageHeight / 2)) {
            douTuDetailNavigationBar.setLeftIcon(getResources().getDrawable(R.drawable.dout_tu_detail_back_white));
            douTuDetailNavigationBar.setRightIcon1(getResources().getDrawable(R.drawable.dou_tu_detail_more));
            douTuDetailNavigationBar.getLeftIcon().setAlpha((int) (whitePersent * 255));
            douTuDetailNavigationBar.getRightIcon1().setAlpha((int) (whitePersent * 255));
        }
        // Past the half-way point the black icons fade in, reaching full alpha when the header is
        // fully scrolled.
        if ((getScollYDistance() > 0) && blackPersent <= 1 && getScollYDistance() * 1.0f > (headImageHeight / 2)) {
            douTuDetailNavigationBar.setLeftIcon(getResources().getDrawable(R.drawable.dout_tu_detail_back_black));
            douTuDetailNavigationBar.setRightIcon1(getResources().getDrawable(R.drawable.icon_more));
            douTuDetailNavigationBar.getLeftIcon().setAlpha((int) (blackPersent * 255));
            douTuDetailNavigationBar.getRightIcon1().setAlpha((int) (blackPersent * 255));
        }

        // The background alpha follows the whole header height, and the solid color_b9 applies
        // beyond it.
        if (getScollYDistance() <= 0) {
            douTuDetailNavigationBar.setBackgroundColor(Color.argb(0, 255, 255, 255));
        } else if ((getScollYDistance() > 0) && getScollYDistance() * 1.0f <= headImageHeight && allPersent <= 1) {
            int allAlpha = (int) (allPersent * 255);
            int allBgColor = getScollYDistance() < 0 ? Color.argb(0, 255, 255, 255) : Color.argb(allAlpha, 255, 255, 255);
            douTuDetailNavigationBar.setBackgroundColor(allBgColor);
        } else {
            douTuDetailNavigationBar.setBackgroundColor(getResources().getColor(R.color.color_b9));
        }

        // Scrolling up (dy < 0) slides a hidden bar back in, and scrolling down hides it unless a
        // slide-out is already running; posts with isChecked -1 keep their bar untouched.
        if (dy < 0 && headBean.getIsChecked() != -1) {
            if (mPublishEntranceContainerIsHide) {
                publishBtnInAnimation(dou_tu_prize_rela);
            }
        } else if (dy > 0 && headBean.getIsChecked() != -1) {
            if (!mPublishEntranceContainerIsHide && isAnimationFinsh) {
                publishBtnOutAnimation(dou_tu_prize_rela);
            }
        }

        int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
        // The next page loads when the last adapter item is visible, the first page has arrived,
        // the user is scrolling down, no request is pending, and indexPage <= totalPage.
        if (lastVisibleItemPosition + 1 == mDouTuDetailAdapter.getItemCount()) {
            if (!isInitData && dy > 0 && !isLoading && indexPage <= totalPage) {
                isLoading = true;
                getCommentList();
            }
        }
        // Scrolling with the editor open hides the keyboard, and the keyboard-hide callback then
        // closes the editor.
        if (dou_tu_comment_send_rela.isShown()) {
            hideKeyboard(dou_tu_comment_send_rela);
        }
    }

    private ClubUmsParam createPvParams(String infoid) {
        ClubUmsParam umsParam = new ClubUmsParam();
        // The page-view parameters carry only the post id under "objectid".
        umsParam.put("objectid", infoid, 1);
        return umsParam;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels pending delete, reply, comment-list, delete-comment and report requests whose
        // servants were created, so their callbacks do not reach a finished activity.
        if (mDouTuDetailDeleteServant != null) {
            mDouTuDetailDeleteServant.cancel();
        }
        if (mDouTuDetailCommentReplayServant != null) {
            mDouTuDetailCommentReplayServant.cancel();
        }
        if (mDouTuDetailCommentServant != null) {
            mDouTuDetailCommentServant.cancel();
        }
        if (mDouTuDetailDeleteCommentServant != null) {
            mDouTuDetailDeleteCommentServant.cancel();
        }
        if (mDouTuDetailCommentReportServant != null) {
            mDouTuDetailCommentReportServant.cancel();
        }
    }

}
