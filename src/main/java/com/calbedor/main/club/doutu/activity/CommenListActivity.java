/*
 * Shows a paged list of comments for one post, whose infoid comes from the launching Intent, and
 * lets the user like, reply to, report or delete comments and add new ones. onCreate copies the
 * Intent extras into headBean, builds the views and listeners, then calls getCommentList.
 * getCommentList requests page indexPage through a servant and then appends the page, replaces the
 * list (after pull-to-refresh or a post), or switches to the error layout. A bottom bar swaps
 * between a count row and an input row; the fields type, commentid, toid and commentcontent, set
 * before the input opens, decide whether sending posts a top-level comment or a reply. Each
 * servant is created on first use and cancelled in onDestroy.
 */
package com.calbedor.main.club.doutu.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.SlidingDrawer;
import android.widget.TextView;

import com.calbedor.ahcrashanalysis.tracer.VisitPathTracer;
import com.calbedor.commonlib.view.alert.AHCustomToast;
import com.calbedor.commonlib.view.alert.AHToastUtil;
import com.calbedor.commonlib.view.navigationbar.AHCommonNavigationBar;
import com.calbedor.main.club.R;
import com.calbedor.main.club.bean.ListDataResult;
import com.calbedor.main.club.bean.Result;
import com.calbedor.main.club.doutu.adapter.DouTuComAdapter;
import com.calbedor.main.club.doutu.adapter.DouTuUpDrawerAdapter;
import com.calbedor.main.club.doutu.bean.DouTuBean;
import com.calbedor.main.club.doutu.bean.DouTuDetailCommentBean;
import com.calbedor.main.club.doutu.servant.DouTuDetailCommentPrizeServant;
import com.calbedor.main.club.doutu.servant.DouTuDetailCommentReplayServant;
import com.calbedor.main.club.doutu.servant.DouTuDetailCommentReportServant;
import com.calbedor.main.club.doutu.servant.DouTuDetailCommentServant;
import com.calbedor.main.club.doutu.servant.DouTuDetailDeleteCommentServant;
import com.calbedor.main.club.doutu.utils.SoftKeyBoardListener;
import com.calbedor.main.club.doutu.view.DouTuUpDrawer;
import com.calbedor.main.club.utils.PluginUtil;
import com.calbedor.main.club.utils.PvAnalyticsUtil;
import com.calbedor.main.club.view.PraiseButton;
import com.calbedor.main.club.view.refresh.AHRefreshableRecyView;
import com.calbedor.main.club.view.refresh.RefreshRecyclerview;
import com.calbedor.mainlib.common.user.UserHelper;
import com.calbedor.mainlib.common.view.AHErrorLayout;
import com.calbedor.mainlib.core.BaseFragmentActivity;
import com.calbedor.mainlib.utils.NetUtil;
import com.calbedor.net.core.EDataFrom;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.net.error.AHError;

import java.util.ArrayList;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class CommenListActivity extends BaseFragmentActivity {

    /**
     * Link prefix sent with a like notification; the post's infoid is appended as decimal text, so
     * infoid 42 yields the prefix followed by "42".
     */
    private static final String DOU_TU_DETAIL_SCHEME = "autohome://club/doutudetail?infoid=";//斗图链接
    private RelativeLayout dou_tu_comment_send_rela;
    private RelativeLayout dou_tu_comment_num_rela;
    private TextView dou_tu_comment_send;
    private EditText dou_tu_comment_content;

    private AHRefreshableRecyView dout_tu_detail_list;
    private DouTuBean headBean;
    private LinearLayoutManager layoutManager;

    /**
     * Empty override, so a skin change does nothing on this screen.
     */
    public void onSkinChangedFragmentActivity() {
    }

    private AHCommonNavigationBar douTuDetailNavigationBar;
    private AHErrorLayout dou_tu_detail_error_view;
    private DouTuUpDrawer dou_tu_detail_up_drawer;

    /**
     * Draft of a top-level comment kept while the input row is hidden. hideEditComment saves it
     * only when type is 1, the count-row click restores it, and a successful top-level post clears
     * it. Reply text is never stored here.
     */
    private String commentCatchString = "";//Edit暂存内容
    private int mInfoId;
    private int userid;
    private String username;
    private int replycount;
    private DouTuComAdapter mDouTuDetailAdapter;

    /**
     * Next page to request, starting at 1. It advances only after a non-empty page arrives and
     * goes back to 1 on refresh, so after pages 1 and 2 have loaded it holds 3.
     */
    private int indexPage = 1;
    /**
     * Page count from the most recent successful list response.
     */
    private int totalPage = 1;

    /**
     * When true, the next non-empty page replaces the adapter data instead of being appended.
     * Pull-to-refresh and a successful post set it; it is cleared once a non-empty page lands.
     */
    private boolean isRefreshCommentList = false;//是否刷新了评论列表
    /**
     * Cleared when a list request succeeds and when the network check in getCommentList fails.
     */
    private boolean isLoading = false;//是否正在加载
    /**
     * Stays true until the first non-empty page has been shown.
     */
    private boolean isInitData = true;//是否第一次加载数据
    /**
     * 1 for a top-level comment, 2 for a reply. Set by the count-row click and by choosing reply
     * in the drawer. It is sent with the post and decides whether hideEditComment saves a draft.
     */
    private int type = 1;

    private DouTuDetailCommentServant mDouTuDetailCommentServant;
    private DouTuDetailCommentPrizeServant mDouTuDetailCommentPrizeServant;
    private DouTuDetailDeleteCommentServant mDouTuDetailDeleteCommentServant;
    private DouTuDetailCommentReportServant mDouTuDetailCommentReportServant;
    private DouTuDetailCommentReplayServant mDouTuDetailCommentReplayServant;

    /**
     * Checked by the drawer-close listener before it opens the reply input; set to true whenever
     * reply is chosen.
     */
    private boolean isCloseUpDraAndShowKey = true;
    /**
     * 0 for a top-level comment; otherwise the id of the comment being replied to.
     */
    private int commentid = 0;
    /**
     * Text of the comment being replied to; empty for a top-level comment.
     */
    private String commentcontent;
    /**
     * User the new comment is addressed to: the post author for a top-level comment, the comment
     * author for a reply.
     */
    private int toid = 0;

    @Override
    protected void onCreate(Bundle bundle) {
        // Reports activity creation to VisitPathTracer before anything else runs, using the static
        // descriptor built in initJoinPoints.
        JoinPoint makeJP = Factory.makeJP(onCreateJoinPoint, this, this, bundle);
        VisitPathTracer.aspectOf().onActivityCreateBefore(makeJP);
        // Must run before setContentView, because Android rejects window feature requests once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Runs before the views are built, so headBean exists by the time listeners and
        // getCommentList read its infoid and user id.
        handleScheme();
        super.onCreate(bundle);
        // If inflating the layout throws, onCreate returns early and no views, listeners or
        // request are set up.
        try {
            setContentView(R.layout.activity_commen_list);
        } catch (Exception e) {
            return;
        }
        // Order matters: initView creates the adapter that initListener attaches callbacks to, and
        // getCommentList needs both of them.
        initView();
        initListener();
        getCommentList();
    }

    /**
     * Copies the launch extras into fields and builds headBean, which supplies the infoid for
     * every request and the default reply target. infoid and replycount default to 0 when absent;
     * userid arrives as a string extra and is parsed to int. With a null Intent, headBean stays
     * null.
     */
    private void handleScheme() {
        Intent mIntent = getIntent();
        if (mIntent != null) {
            mInfoId = mIntent.getIntExtra("infoid", 0);
            userid = Integer.valueOf(mIntent.getStringExtra("userid"));
            username = mIntent.getStringExtra("username");
            replycount = mIntent.getIntExtra("replycount", 0);

            headBean = new DouTuBean();
            headBean.setInfoId(mInfoId);
            headBean.setUserId(userid);
            headBean.setUserName(username);
        }
    }

    /**
     * Binds the views, makes the navigation bar transparent with a dark back icon, and leaves the
     * error layout visible in type 4 until the first successful response hides it.
     */
    private void initView() {
        douTuDetailNavigationBar = (AHCommonNavigationBar) findViewById(R.id.dou_tu_detail_navigation_bar);
        douTuDetailNavigationBar.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        douTuDetailNavigationBar.setLeftIcon(getResources().getDrawable(R.drawable.dout_tu_detail_back_black));
        dou_tu_detail_error_view = (AHErrorLayout) findViewById(R.id.dou_tu_detail_error_view);
        dout_tu_detail_list = (AHRefreshableRecyView) findViewById(R.id.dout_tu_detail_list);
        dou_tu_detail_up_drawer = (DouTuUpDrawer) findViewById(R.id.dou_tu_detail_up_drawer);

        dou_tu_comment_send_rela = (RelativeLayout) findViewById(R.id.dou_tu_comment_send_rela);
        dou_tu_comment_num_rela = (RelativeLayout) findViewById(R.id.dou_tu_comment_num_rela);
        dou_tu_comment_send = (TextView) findViewById(R.id.dou_tu_comment_send);
        dou_tu_comment_content = (EditText) findViewById(R.id.dou_tu_comment_content);

        dou_tu_detail_error_view.setVisibility(View.VISIBLE);
        dou_tu_detail_error_view.setErrorType(4);
        initRecyclerview();
    }

    /**
     * Sets up a vertical list backed by DouTuComAdapter with pull-to-refresh and load-more
     * callbacks. Both callbacks return false.
     */
    private void initRecyclerview() {
        dout_tu_detail_list.getRecyclerview().setHasFixedSize(true);
        dout_tu_detail_list.getRecyclerview().setNestedScrollingEnabled(false);
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        dout_tu_detail_list.setLayoutMannager(layoutManager);
        mDouTuDetailAdapter = new DouTuComAdapter(this);

        dout_tu_detail_list.setAdapter(mDouTuDetailAdapter);

        // 下拉刷新事件
        dout_tu_detail_list.setPullToRefreshCallback(new RefreshRecyclerview.PullToRefreshCallback() {
            @Override
            public boolean onPullToRefresh(boolean isUpdateOnly) {
                // Resetting before the fetch makes the response replace the list. For example,
                // after pages 1 to 3 have loaded, indexPage is 4, and a refresh sets it back to 1.
                indexPage = 1;
                isRefreshCommentList = true;
                getCommentList();
                return false;
            }
        });

        // 上拉加载事件
        dout_tu_detail_list.setLoadMoreCallback(new RefreshRecyclerview.LoadMoreCallback() {
            @Override
            public boolean onLoadMore(boolean isUpdateOnly) {
                // No page change is needed here, because indexPage already points one past the
                // last page that loaded.
                getCommentList();
                return false;
            }
        });
    }

    private void initListener() {
        dou_tu_comment_num_rela.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening the count row prepares a top-level comment: type 1, no target comment,
                // addressed to the post author, with any saved draft restored.
                if (UserHelper.isLogin() == true) {
                    type = 1;
                    commentid = 0;
                    commentcontent = "";
                    toid = headBean.getUserId();
                    showEditComment("友善的评论是交流的起点", commentCatchString);
                } else {
                    // A logged-out user is sent to login with LOGON_REQUEST_CODE, and the input is
                    // not opened.
                    PluginUtil.launchLoginForResult(CommenListActivity.this, LOGON_REQUEST_CODE);//跳转登录
                }
            }
        });

        //错误页面点击操作
        dou_tu_detail_error_view.setActionListener(new AHErrorLayout.LoadActionListener() {
            @Override
            public void onNoDataStatusAction(View v) {
                // Both retry actions of the full-screen error layout re-run getCommentList with
                // the current indexPage.
                getCommentList();
            }

            @Override
            public void onFailStatusAction(View v) {
                getCommentList();
            }
        });

        //返回
        douTuDetailNavigationBar.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hiding before finish saves the draft and dismisses the keyboard.
                hideEditComment();
                finish();
            }
        });

        //列表内容点击
        mDouTuDetailAdapter.setDouTuItemContentClickListener(new DouTuComAdapter.DouTuItemContentClickListener() {
            @Override
            public void onClick(View v, int position) {
                // The drawer's items are built for the tapped comment before the drawer opens.
                initDetailComment(position);
                dou_tu_detail_up_drawer.openDrawer();
            }
        });

        //点赞
        mDouTuDetailAdapter.setDouTuItemContentPrizeClickListener(new DouTuComAdapter.DouTuItemContentPrizeClickListener() {
            @Override
            public void onClick(PraiseButton v, final int position) {
                DouTuDetailCommentBean mDouTuDetailCommentBean = mDouTuDetailAdapter.getAdapterData().get(position);
                // Only comments whose isprize is not 1 react, so tapping a comment already liked
                // does nothing. The analytics event fires before the network and login checks.
                if (mDouTuDetailCommentBean.getIsprize() != 1) {
                    //可点赞统计
                    PvAnalyticsUtil.douTuCommentModelClickPV(4, headBean.getInfoId());
                    // With no network, nothing happens and no message is shown.
                    if (NetUtil.CheckNetState()) {
                        if (UserHelper.isLogin() == true) {
                            if (mDouTuDetailCommentPrizeServant == null) {
                                mDouTuDetailCommentPrizeServant = new DouTuDetailCommentPrizeServant();
                            }
                            // This local userid shadows the field. It holds the comment author,
                            // who receives the like notification.
                            final int userid = mDouTuDetailAdapter.getAdapterData().get(position).getCommentuid();
                            int targetid = mDouTuDetailAdapter.getAdapterData().get(position).getCommentid();
                            mDouTuDetailCommentPrizeServant.getRequestParams(userid,
                                    targetid, "赞了你的评论", DOU_TU_DETAIL_SCHEME + String.valueOf(headBean.getInfoId()), new ResponseListener<Result<String>>() {
                                        @Override
                                        public void onReceiveData(Result<String> stringResult, EDataFrom eDataFrom, Object o) {
                                            // Marks the item as liked so later taps on it are
                                            // ignored.
                                            mDouTuDetailAdapter.getAdapterData().get(position).setIsprize(1);
                                        }

                                        @Override
                                        public void onFailure(AHError ahError, Object o) {
                                            // Messages longer than 4 characters show with toast
                                            // style 0, shorter ones with style 2, and an empty
                                            // message falls back to fixed text. A 7-character
                                            // message, for example, takes style 0. reportComment
                                            // and deleteComment use the same rule.
                                            if (!TextUtils.isEmpty(ahError.errorMsg)) {
                                                if (ahError.errorMsg.length() > 4) {
                                                    AHCustomToast.makeTextShow(CommenListActivity.this, 0, ahError.errorMsg);
                                                } else {
                                                    AHCustomToast.makeTextShow(CommenListActivity.this, 2, ahError.errorMsg);
                                                }

                                            } else {
                                                AHCustomToast.makeTextShow(CommenListActivity.this, 2, "点赞失败");
                                            }
                                        }
                                    });
                        } else {
                            PluginUtil.launchLoginForResult(CommenListActivity.this, LOGON_REQUEST_CODE);//跳转登录
                        }
                    }
                }
            }
        });

        //点击跳转个人中心
        mDouTuDetailAdapter.setDouTuItemClickListener(new DouTuComAdapter.DouTuItemClickListener() {
            @Override
            public void onClick(View v, int position) {
                // Position -1 opens the post author's profile from headBean; any other position
                // opens the tapped comment author's profile. The "13" is passed through unchanged.
                if (position == -1) {
                    PluginUtil.viewUserDetailInfo(CommenListActivity.this, String.valueOf(headBean.getUserId()), headBean.getUserName(), "13");
                } else {
                    DouTuDetailCommentBean douTuDetailCommentBean = mDouTuDetailAdapter.getAdapterData().get(position);
                    PluginUtil.viewUserDetailInfo(CommenListActivity.this, String.valueOf(douTuDetailCommentBean.getCommentuid()), douTuDetailCommentBean.getCommentname(), "13");
                }
            }
        });

        //点击Edit的是否有内容显示
        dou_tu_comment_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The send button is clickable and recoloured only while the field holds text.
                // Whitespace counts here, but the click handler trims, so a field of spaces is
                // still rejected.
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

        //发布
        dou_tu_comment_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The trimmed text is checked in order: empty text, then network, then login.
                final String content = dou_tu_comment_content.getText().toString().trim();

                if (TextUtils.isEmpty(content)) {
                    //回复内容不能为空
                    AHCustomToast.makeTextShow(CommenListActivity.this, 0, "请回复有效内容");
                } else if (NetUtil.CheckNetState() == false) {
                    AHCustomToast.makeTextShow(CommenListActivity.this, 0, "当前网络不可用，请检查网络设置");
                } else {
                    //提交评论
                    if (UserHelper.isLogin()) {
                        if (mDouTuDetailCommentReplayServant == null) {
                            mDouTuDetailCommentReplayServant = new DouTuDetailCommentReplayServant();
                        }
                        // type, commentid, toid and commentcontent come from whichever path last
                        // opened the input: the count row for a top-level comment, or the drawer
                        // for a reply.
                        mDouTuDetailCommentReplayServant.getRequestParams(headBean.getInfoId(), type, commentid, toid, content, commentcontent, new ResponseListener<Result<String>>() {
                            @Override
                            public void onReceiveData(Result<String> result, EDataFrom eDataFrom, Object o) {
                                // hideEditComment runs first and, for type 1, saves the text just
                                // posted as the draft. The delayed block then clears
                                // commentCatchString so that text does not reappear. After 200 ms
                                // it also shows a toast and reloads page 1 as a refresh.
                                hideEditComment();
                                Handler mHandler = new Handler();
                                mHandler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        AHToastUtil.makeText(CommenListActivity.this, 0, "评论成功").show();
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
                            public void onFailure(AHError ahError, Object o) {
                                // The server's error message is shown as is, with no length rule
                                // and no fallback text.
                                AHCustomToast.makeTextShow(CommenListActivity.this, 0, ahError.errorMsg);
                            }
                        });
                    } else {
                        PluginUtil.launchLoginForResult(CommenListActivity.this, LOGON_REQUEST_CODE);//跳转登录
                    }
                }
            }
        });

        // Closing the keyboard by any means collapses the input row back to the count row.
        SoftKeyBoardListener.setListener(this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {

            @Override
            public void keyBoardShow(int height) {

            }

            @Override
            public void keyBoardHide(int height) {
                hideEditComment();
            }
        });

        dou_tu_comment_send_rela.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the input row's container also hides it.
                hideEditComment();
            }
        });

        //界面底部错误页面点击操作
        mDouTuDetailAdapter.setDouTuFootErrorListener(new DouTuComAdapter.DouTuFootErrorListener() {
            @Override
            public void onFailStatusAction(View v) {
                //点击加载更多
                getCommentList();
            }

            @Override
            public void onNoDataStatusAction(View v) {

            }
        });
    }

    private void recyclerviewScroll(int dy) {
        //监听上滑
        int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();

        //判断滚动到底部获取更多
        if (lastVisibleItemPosition + 1 == mDouTuDetailAdapter.getItemCount() && isInitData != true) {
            if (dy > 0 && isLoading == false) {
                if (indexPage <= totalPage) {
                    isLoading = true;
                    getCommentList();
                }
            }
        }
    }

    /**
     * Does nothing unless the input row is showing, so calls from back, keyboard hide and send can
     * overlap without harm. It saves a draft only for a top-level comment and clears the field so
     * reply text is not carried into the next input. It then hides the keyboard and swaps the rows
     * back.
     */
    private void hideEditComment() {
        if (dou_tu_comment_send_rela != null && dou_tu_comment_send_rela.isShown()) {
            if (type == 1) {
                commentCatchString = dou_tu_comment_content.getText().toString().trim();
            }
            dou_tu_comment_content.setText("");
            hideKeyboard(dou_tu_comment_send_rela);
            dou_tu_comment_send_rela.setVisibility(View.GONE);
            dou_tu_comment_num_rela.setVisibility(View.VISIBLE);
        }
    }

    private String formatCountNumber(int fansNumber) {
        String fans;
        if (fansNumber > 9999) {
            double number = 1.0 * fansNumber / 10000;
            fans = String.format("%.1f", number).concat("W");
        } else {
            fans = String.valueOf(fansNumber);
        }
        return fans;
    }

    /**
     * Builds the action drawer for one comment. commentID holds the comment author's user id from
     * getCommentuid. If it equals the current user's id (0 when logged out), the only item is
     * delete; otherwise the items are reply and report.
     */
    private void initDetailComment(final int position) {
        List<String> data = new ArrayList<>();
        final int commentID = mDouTuDetailAdapter.getAdapterData().get(position).getCommentuid();
        int userId = UserHelper.isLogin() ? UserHelper.getUser().getUserId() : 0;
        if (commentID == userId) {
            data.add("删除");
        } else {
            data.add("回复");
            data.add("举报");
        }

        DouTuUpDrawerAdapter adapter = new DouTuUpDrawerAdapter(this);
        dou_tu_detail_up_drawer.setAdapter(adapter);
        adapter.refreshAdapter(data);
        adapter.setDouTuDrawerItemClickListener(new DouTuUpDrawerAdapter.DouTuDrawerItemClickListener() {
            @Override
            public void onItemClick(View v, int textTag) {

                // Tag 0 means delete or reply, decided by the same author check repeated at click
                // time; tag 1 means report.
                if (textTag == 0) {

                    int userId = UserHelper.isLogin() ? UserHelper.getUser().getUserId() : 0;
                    if (commentID == userId) {//删除
                        int infoid = mDouTuDetailAdapter.getAdapterData().get(position).getInfoid();
                        // These locals shadow the fields type and commentid, so a delete leaves
                        // the reply state alone.
                        int type = mDouTuDetailAdapter.getAdapterData().get(position).getType();
                        int commentid = mDouTuDetailAdapter.getAdapterData().get(position).getCommentid();
                        deleteComment(infoid, type, commentid, position);
                        PvAnalyticsUtil.douTuCommentModelClickPV(3, headBean.getInfoId());
                    } else {//回复
                        if (UserHelper.isLogin() == true) {
                            // Reply state goes into fields so the send handler posts a type 2
                            // reply to this comment. The hint becomes 回复 followed by the author
                            // name and a colon.
                            type = 2;
                            isCloseUpDraAndShowKey = true;
                            commentid = mDouTuDetailAdapter.getAdapterData().get(position).getCommentid();
                            toid = mDouTuDetailAdapter.getAdapterData().get(position).getCommentuid();
                            commentcontent = mDouTuDetailAdapter.getAdapterData().get(position).getComcontent();
                            final StringBuilder sbHint = new StringBuilder();
                            sbHint.append("回复").append(mDouTuDetailAdapter.getAdapterData().get(position).getCommentname()).append(":");

                            //监听抽屉完全关闭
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
                            PluginUtil.launchLoginForResult(CommenListActivity.this, LOGON_REQUEST_CODE);//跳转登录
                        }
                        // Counted for every tag-0 click that is not a delete, including when login
                        // is needed.
                        PvAnalyticsUtil.douTuCommentModelClickPV(1, headBean.getInfoId());
                    }
                } else if (textTag == 1) {
                    DouTuDetailCommentBean mDetailCommentBean = mDouTuDetailAdapter.getAdapterData().get(position);
                    reportComment(mDetailCommentBean);
                    PvAnalyticsUtil.douTuCommentModelClickPV(2, headBean.getInfoId());
                }

                // The drawer closes after any choice, which fires the reply listener set above.
                dou_tu_detail_up_drawer.closeDrawer();
            }
        });
    }

    /**
     * Sends every identifying field of the comment with the report. In a successful response,
     * returncode 0 shows a success toast and any non-empty message is shown as well, so two toasts
     * can appear.
     */
    private void reportComment(DouTuDetailCommentBean mDetailCommentBean) {
        int type = mDetailCommentBean.getType();
        int comuid = mDetailCommentBean.getCommentuid();
        String comname = mDetailCommentBean.getCommentname();
        int infoid = mDetailCommentBean.getInfoid();
        int commentid = mDetailCommentBean.getCommentid();
        String comment = mDetailCommentBean.getComcontent();
        String commentreply = mDetailCommentBean.getReplycontent();
        int replyuid = mDetailCommentBean.getReplyuid();

        if (NetUtil.CheckNetState() == false) {
            AHCustomToast.makeTextShow(this, 0, "当前网络不可用，请检查网络设置");
        } else {
            //举报
            if (mDouTuDetailCommentReportServant == null) {
                mDouTuDetailCommentReportServant = new DouTuDetailCommentReportServant();
            }
            mDouTuDetailCommentReportServant.getRequestParams(type, comuid, comname, infoid, commentid, comment, commentreply, replyuid, new ResponseListener<Result<String>>() {
                @Override
                public void onReceiveData(Result<String> result, EDataFrom eDataFrom, Object o) {

                    if (result.returncode == 0) {
                        AHCustomToast.makeTextShow(CommenListActivity.this, 0, "举报成功");
                    }

                    if (!TextUtils.isEmpty(result.message)) {
                        AHCustomToast.makeTextShow(CommenListActivity.this, 0, result.message);
                    }
                }

                @Override
                public void onFailure(AHError ahError, Object o) {
                    if (!TextUtils.isEmpty(ahError.errorMsg)) {
                        if (ahError.errorMsg.length() > 4) {
                            AHCustomToast.makeTextShow(CommenListActivity.this, 0, ahError.errorMsg);
                        } else {
                            AHCustomToast.makeTextShow(CommenListActivity.this, 2, ahError.errorMsg);
                        }
                    } else {
                        AHCustomToast.makeTextShow(CommenListActivity.this, 2, "网络异常");
                    }
                }
            });
        }
    }

    /**
     * Opens the input without restoring a draft; replies use this form.
     */
    private void showEditComment(String hintString) {
        showEditComment(hintString, "");
    }

    /**
     * An empty hint keeps the previous hint, and empty catchContent leaves the field as
     * hideEditComment left it, which is cleared. The method then swaps the rows, focuses the field
     * and shows the keyboard.
     */
    private void showEditComment(String hintString, String catchContent) {
        if (!TextUtils.isEmpty(hintString)) {
            dou_tu_comment_content.setHint(hintString);
        }
        if (!TextUtils.isEmpty(catchContent)) {
            dou_tu_comment_content.setText(catchContent);
        }
        dou_tu_comment_send_rela.setVisibility(View.VISIBLE);
        dou_tu_comment_num_rela.setVisibility(View.GONE);
        //请求焦点
        dou_tu_comment_content.setFocusable(true);
        dou_tu_comment_content.setFocusableInTouchMode(true);
        dou_tu_comment_content.requestFocus();
        showKeyboard(dou_tu_comment_content);
    }

    private void showKeyboard(View view) {

        // 得到InputMethodManager的实例
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, 0);
    }

    /**
     * Saves the draft and hides the input before the default back handling runs.
     */
    @Override
    public void onBackPressed() {
        hideEditComment();
        super.onBackPressed();
    }

    /**
     * Hides the keyboard using the given view's window token, only while the input method reports
     * itself active.
     */
    private void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * On success, only the item at the position captured when the drawer opened is removed from
     * the adapter; the list is not reloaded.
     */
    private void deleteComment(int infoid, int type, int commentid, final int position) {
        if (NetUtil.CheckNetState() == false) {
            AHCustomToast.makeTextShow(this, 0, "当前网络不可用，请检查网络设置");
        } else {
            if (mDouTuDetailDeleteCommentServant == null) {
                mDouTuDetailDeleteCommentServant = new DouTuDetailDeleteCommentServant();
            }
            //删除评论
            mDouTuDetailDeleteCommentServant.getRequestParams(infoid, type, commentid, new ResponseListener<Result<String>>() {
                @Override
                public void onReceiveData(Result<String> result, EDataFrom eDataFrom, Object o) {
                    mDouTuDetailAdapter.removeData(position);
                }

                @Override
                public void onFailure(AHError ahError, Object o) {
                    if (!TextUtils.isEmpty(ahError.errorMsg)) {
                        if (ahError.errorMsg.length() > 4) {
                            AHCustomToast.makeTextShow(CommenListActivity.this, 0, ahError.errorMsg);
                        } else {
                            AHCustomToast.makeTextShow(CommenListActivity.this, 2, ahError.errorMsg);
                        }
                    } else {
                        AHCustomToast.makeTextShow(CommenListActivity.this, 2, "网络异常");
                    }
                }
            });
        }
    }

    private boolean checkEmpty() {
        return mDouTuDetailAdapter.getAdapterData() == null || mDouTuDetailAdapter.getAdapterData().isEmpty();
    }

    /**
     * Loads page indexPage, and what it shows depends on the network state, the page number and
     * isRefreshCommentList. With no network, a page-1 refresh only toasts and stops the spinners,
     * a first load swaps to the error layout, and a later page shows a footer error and a toast.
     * With network, the servant's response drives the success and failure branches below.
     */
    private void getCommentList() {

        if (NetUtil.CheckNetState() == false) {
            //无网络
            isLoading = false;
            if (indexPage == 1) {
                //第一页加载
                if (isRefreshCommentList == true) {
                    //刷新列表
                    AHCustomToast.makeTextShow(this, 0, "当前网络不可用，请检查网络设置");
                    dout_tu_detail_list.onLoadMoreComplete();
                    dout_tu_detail_list.onRefreshComplete();
                } else {
                    //正常加载
                    dout_tu_detail_list.setVisibility(View.GONE);
                    dou_tu_detail_error_view.setVisibility(View.VISIBLE);
                    dou_tu_detail_error_view.setErrorType(1);
                }
            } else {
                //加载更多
                dout_tu_detail_list.onLoadMoreComplete();
                dout_tu_detail_list.onRefreshComplete();
                dout_tu_detail_list.showFooterInfoError();
                AHCustomToast.makeTextShow(this, 0, "当前网络不可用，请检查网络设置");
            }

        } else {
            //网络正常
            if (mDouTuDetailCommentServant == null) {
                mDouTuDetailCommentServant = new DouTuDetailCommentServant();
            }
            // The same servant instance is reused for every page; only indexPage and the post's
            // infoid change between calls.
            mDouTuDetailCommentServant.getRequestParams(indexPage, headBean.getInfoId(), new ResponseListener<ListDataResult<DouTuDetailCommentBean>>() {
                @Override
                public void onReceiveData(ListDataResult<DouTuDetailCommentBean> data, EDataFrom eDataFrom, Object o) {
                    isLoading = false;
                    dou_tu_detail_error_view.setVisibility(View.GONE);
                    dout_tu_detail_list.setVisibility(View.VISIBLE);

                    // Stored before the emptiness check, so an empty response still updates
                    // totalPage.
                    totalPage = data.getPageCount();
                    if (data != null && data.resourceList.size() > 0) {

                        if (douTuDetailNavigationBar != null) {
                            // The title shows the response total followed by 条评论.
                            douTuDetailNavigationBar.setTitleText(data.getTotal() + "条评论");
                        }

                        if (isRefreshCommentList) {
                            mDouTuDetailAdapter.refreshUpdateList(data.resourceList);
                        } else {

                            mDouTuDetailAdapter.updateList(data.resourceList, true);
                        }
                        if (isInitData == true) {
                            isInitData = false;
                        }
                        // Advances only after data arrives. The first success moves 1 to 2, so the
                        // next load-more asks for page 2.
                        indexPage++;
                        isRefreshCommentList = false;
                        dout_tu_detail_list.onLoadMoreComplete();
                        dout_tu_detail_list.onRefreshComplete();
                    } else if (indexPage == 1) {
                        //第一页请求为空
                        dout_tu_detail_list.setVisibility(View.GONE);
                        dou_tu_detail_error_view.setVisibility(View.VISIBLE);
                        dou_tu_detail_error_view.setErrorType(3);
                        dou_tu_detail_error_view.setNoDataContent("还没有人吐槽TA");
                    } else {
                        //没有更多
                        dout_tu_detail_list.onLoadMoreComplete();
                        dout_tu_detail_list.onRefreshComplete();
                        dout_tu_detail_list.showFooterInfoNoMoreWithText("已加载到底部");
                    }
                }

                @Override
                public void onFailure(AHError ahError, Object o) {
                    // A failure on page 1 replaces the list with the error layout even during a
                    // refresh. A later page keeps the list and shows a footer error, with
                    // indexPage unchanged so a retry requests the same page.
                    if (indexPage == 1) {
                        dout_tu_detail_list.setVisibility(View.GONE);
                        dou_tu_detail_error_view.setVisibility(View.VISIBLE);
                        dou_tu_detail_error_view.setErrorType(1);
                    } else {
                        dout_tu_detail_list.onLoadMoreComplete();
                        dout_tu_detail_list.onRefreshComplete();
                        dout_tu_detail_list.showFooterInfoError();
                    }
                }
            });
        }
    }

    /**
     * Static descriptors for the tracer calls in onCreate and onDestroy, filled once by
     * initJoinPoints.
     */
    private static JoinPoint.StaticPart onCreateJoinPoint = null;
    private static JoinPoint.StaticPart onDestroyJoinPoint = null;
    /**
     * Request code passed with every login launch from this screen.
     */
    private static final int LOGON_REQUEST_CODE = 1002;

    static {
        // Runs once when the class loads, before any onCreate can use the descriptors.
        initJoinPoints();
    }

    /**
     * Builds the method-execution descriptors for onCreate and onDestroy; the signature strings
     * and trailing numbers are passed as they stand.
     */
    private static void initJoinPoints() {
        Factory factory = new Factory("CommenListActivity.java", CommenListActivity.class);
        onCreateJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("4", "onCreate", "com.calbedor.main.club.doutu.activity.CommenListActivity", "android.os.Bundle", "bundle", "", "void"), 94);
        onDestroyJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("4", "onDestroy", "com.calbedor.main.club.doutu.activity.CommenListActivity", "", "", "", "void"), 705);
    }

    @Override
    protected void onDestroy() {
        // Reports destruction to the tracer first, then cancels each servant that was created;
        // servants never used are still null and are skipped. super.onDestroy runs last.
        JoinPoint makeJP = Factory.makeJP(onDestroyJoinPoint, this, this);
        VisitPathTracer.aspectOf().onActivityDestroyBefore(makeJP);

        if (mDouTuDetailCommentReplayServant != null) {
            mDouTuDetailCommentReplayServant.cancel();
        }

        if (mDouTuDetailCommentServant != null) {
            mDouTuDetailCommentServant.cancel();
        }

        if (mDouTuDetailCommentPrizeServant != null) {
            mDouTuDetailCommentPrizeServant.cancel();
        }

        if (mDouTuDetailDeleteCommentServant != null) {
            mDouTuDetailDeleteCommentServant.cancel();
        }

        if (mDouTuDetailCommentReportServant != null) {
            mDouTuDetailCommentReportServant.cancel();
        }

        super.onDestroy();
    }
}
