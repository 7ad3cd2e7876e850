package com.calbedor.main.club.activity;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import com.calbedor.commonlib.tools.AHPadAdaptUtil;
import com.calbedor.commonlib.view.alert.AHCustomToast;
import com.calbedor.commonlib.view.navigationbar.AHCommonNavigationBar;
import com.calbedor.commontools.android.ScreenUtils;
import com.calbedor.floatingball.AHFloatingBall;
import com.calbedor.floatingball.FloatWindowInfo;
import com.calbedor.main.club.R;
import com.calbedor.main.club.bean.TopicContentEntity;
import com.calbedor.main.club.bean.TopicPageEntity;
import com.calbedor.main.club.utils.SpHelper;
import com.calbedor.main.club.view.AHDnsWebView;
import com.calbedor.main.club.view.PraiseButton;
import com.calbedor.main.club.view.topiccontentrefresh.adapter.impl.SimpleFooterAdapter;
import com.calbedor.main.club.view.topiccontentrefresh.adapter.impl.SimpleHeaderAdapter;
import com.calbedor.main.club.view.topiccontentrefresh.listener.OnFooterRefreshListener;
import com.calbedor.main.club.view.topiccontentrefresh.listener.OnHeaderRefreshListener;
import com.calbedor.main.club.view.topiccontentrefresh.view.TopAndBottomRefreshContainerView;
import com.calbedor.mainlib.business.club.servant.ReplyUploadJobTools;
import com.calbedor.mainlib.business.club.view.AHClubCommentDialog;
import com.calbedor.mainlib.business.view.popupwindow.AHPopupWindow;
import com.calbedor.mainlib.core.BaseFragmentActivity;
import com.calbedor.mainlib.utils.NetUtil;

/**
 *文件名：TopicPageBActivity
 *功能描述：帖子详情页B卷
 */
public class TopicPageBActivity extends BaseFragmentActivity implements View.OnClickListener,
        AHClubCommentDialog.DialogListener, ReplyUploadJobTools.UploadListener {

    /**
     * Request tags. PRE marks loading the page before the current one on pull-down, and LAST marks
     * loading the next page on pull-up. The ONE variants belong to the second reply container.
     */
    private static String SERVANT_TAG_PRE;
    private static String SERVANT_ONE_TAG_PRE;
    private static String SERVANT_TAG_LAST;
    private static String SERVANT_ONE_TAG_LAST;

    private static String REPLY_REFRESH_VIEW;
    private static String REPLY_REFRESH_VIEW_ONE;

    private View mFixView;

    private Button mTopBtn;

    /**
     * Shared by both reply containers. Page 1 is the main post and replies start at page 2. A
     * value of 0 or less is treated as 1 when paging forward.
     */
    private int mPageIndex = 0;

    private int mPageCount = 0;

    private TextView mTitleView;

    private AHCommonNavigationBar mTitleBar;
    private String mFloatBallSchema;

    private TopicContentEntity mTopicContentEntity;

    private ImageView mShareView;
    private PraiseButton mZanView;
    private PraiseButton mReplyView;

    private TextView mLookMain;
    private TextView mLastMessage;
    private TextView mPageIndexView;
    private TextView mMenuView;
    private boolean isJumpFloor;
    private TextView mPublishEntrance;
    private boolean isCurrentFloatingBallExist = false;
    private ImageView mCollectView;
    private PopupWindow mFloatTipPopupWindow;
    private View mReplyViewContainer;
    private AHDnsWebView mReplyWebView;
    private AHDnsWebView mReplyWebView1;
    private TopAndBottomRefreshContainerView mContentRefreshView;
    private TopAndBottomRefreshContainerView mReplyRefreshView;
    private TopAndBottomRefreshContainerView mReplyRefreshView1;

    private boolean isFloatBrowserEnable = false;

    private void initTitleBar() {
        isFloatBrowserEnable = getFloatBallEnableFlag(this);
        mTitleBar = (AHCommonNavigationBar) findViewById(R.id.topic_page_b_top_navigation_bar);

        mTitleView = new TextView(this);
        mTitleView.setTextSize(16);
        // Keeps the current typeface family and only adds bold.
        mTitleView.setTypeface(mTitleView.getTypeface(), Typeface.BOLD);
        mTitleView.setTextColor(getResources().getColor(R.color.color_b2));
        mTitleView.setVisibility(View.GONE);
        Drawable drawable = getResources().getDrawable(R.drawable.topic_content_b_black);
        // setCompoundDrawables draws nothing unless the drawable has bounds, so the intrinsic size
        // is applied first.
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
        // With the float browser on, "more" sits in icon 1 and icon 2 becomes the float-ball
        // toggle that the tip points at. With it off, "more" takes icon 2 and no tip is shown.
        if (isFloatBrowserEnable) {
            mTitleBar.setRightIcon1(getResources().getDrawable(R.drawable.topic_content_b_more));
            // Reads mFloatBallSchema, so that field must be set before initTitleBar runs.
            updateFloatBallIcon();
            showFloatBallTips();
        } else {
            mTitleBar.setRightIcon2(getResources().getDrawable(R.drawable.topic_content_b_more));
        }
        // padding is 5 dp converted to pixels. The title view padding above is 5 raw pixels.
        mTitleBar.getRightIconView1().setPadding(padding, 0, padding, 0);
    }

    private void updateFloatBallIcon() {
        // The result is cached in isCurrentFloatingBallExist. isFloatBallBlackPage asks again each
        // time instead of using this cached value.
        isCurrentFloatingBallExist = AHFloatingBall.instance().isExist(mFloatBallSchema);
        if (isCurrentFloatingBallExist) {
            mTitleBar.setRightIcon2(getResources().getDrawable(R.drawable.club_floating_ball_close));
        } else {
            mTitleBar.setRightIcon2(getResources().getDrawable(R.drawable.club_float_ball));
        }
    }

    private void showFloatBallTips() {
        if (mTitleBar == null) {
            return;
        }
        // 只提示一次
        if (SpHelper.getFloatBallTips()) {
            return;
        }
        final ImageView floatingBallView = mTitleBar.getRightIconView2();
        // Runs 1000 ms later, so the page may already be finishing by then; the isFinishing check
        // covers that.
        floatingBallView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isFinishing()) {
                    try {
                        // showAsDropDown needs a window that is attached to the screen, so the tip
                        // is skipped while the decor view has no token.
                        if (getWindow().getDecorView().getWindowToken() == null) {
                            return;
                        }
                        if (mFloatTipPopupWindow == null) {
                            View view = View.inflate(TopicPageBActivity.this, R.layout.club_floating_ball_tips,
                                    null);
                            // Not focusable, so the page keeps its touch and key input while the
                            // tip is up.
                            mFloatTipPopupWindow = new AHPopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
                            mFloatTipPopupWindow.setBackgroundDrawable(new ColorDrawable(0));
                            mFloatTipPopupWindow.setOutsideTouchable(false);
                        }
                        int margin = ScreenUtils.dpToPxInt(TopicPageBActivity.this, 10);
                        // On pads and foldables in landscape, the tip also shifts left by the 10
                        // dp margin. Everywhere else it only moves up by that margin.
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
                    // The tip closes after 5000 ms. This is only scheduled when the token check
                    // above passed.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mFloatTipPopupWindow.dismiss();
                        }
                    }, 5 * 1000);
                }
            }
        }, 1000);
        // The flag is saved as soon as the tip is scheduled, not when it appears. If the window is
        // not attached or the page finishes within the 1000 ms, the tip is never offered again.
        SpHelper.setFloatBallTips(true);

    }

    private void initBottomView() {
        mPublishEntrance = (TextView) findViewById(R.id.topic_page_b_publish_entrance);

        mReplyView = (PraiseButton) findViewById(R.id.topic_page_b_reply_view);
        mReplyView.setDefaultDrawableId(R.drawable.topic_content_b_comment);
        mReplyView.setAnimationEnable(false);
        mZanView = (PraiseButton) findViewById(R.id.topic_page_b_zan_view);
        mZanView.setDefaultDrawableId(R.drawable.topic_content_b_good_normal);
        mShareView = (ImageView) findViewById(R.id.topic_page_b_share_view);
        mCollectView = (ImageView) findViewById(R.id.topic_page_b_collect_view);
    }

    private void initMiddleNav() {
        mFixView = findViewById(R.id.topic_page_b_fix_view);
        mLookMain = (TextView) findViewById(R.id.topic_content_b_middle_nav_look_main);
        mLookMain.setOnClickListener(this);
        mLastMessage = (TextView) findViewById(R.id.topic_content_b_middle_nav_last_message);
        mLastMessage.setOnClickListener(this);
        mPageIndexView = (TextView) findViewById(R.id.topic_content_b_middle_nav_page_index);
        mPageIndexView.setOnClickListener(this);
    }

    public boolean isFloatBallBlackPage() {
        return AHFloatingBall.instance().isExist(mFloatBallSchema);
    }

    /**
     * Returns null until the page entity is loaded, so callers must check for null.
     */
    private FloatWindowInfo getFloatWindowInfo() {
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
        mReplyViewContainer = findViewById(R.id.topic_content_b_reply_view_container);

        mReplyWebView = (AHDnsWebView) findViewById(R.id.topic_page_b_content_reply_view);
        mReplyRefreshView = (TopAndBottomRefreshContainerView) findViewById(R.id.topic_page_b_content_reply_refresh_view);
        mReplyRefreshView.setBaseHeaderAdapter(new SimpleHeaderAdapter(this));
        mReplyRefreshView.setBaseFooterAdapter(new SimpleFooterAdapter(this));
        // The tag tells the two reply containers apart.
        mReplyRefreshView.setTag(REPLY_REFRESH_VIEW);
        initWebView(mReplyWebView);
        // Both reply containers start hidden, so the main post shows first.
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
                    // The index is lowered before the checks. For example, from page 3 a pull-down
                    // loads page 2 with the PRE tag, and from page 2 it returns to the main post.
                    // If the result is 0 or less, only the refresh is closed and the index stays
                    // lowered.
                    mPageIndex = mPageIndex - 1;
                    if (mPageIndex > 0) {
                        if (mPageIndex == 1) {
                            if (mTopicContentEntity != null) {
                                // When getHtmlType is true, the main post is fetched again.
                                // Otherwise the view only animates back to the content container.
                                if (mTopicContentEntity.getHtmlType()) {
                                    if (isJumpFloor) {
                                        // "pullDown" is passed only when the page was opened at a
                                        // floor.
                                        getTopicContent("pullDown");
                                    } else {
                                        getTopicContent("");
                                    }
                                    if (mFixView != null) {
                                        mFixView.setVisibility(View.GONE);
                                    }
                                } else {
                                    translateAnimation(false, mReplyRefreshView, mContentRefreshView);
                                    // The menu replaces the top button only when the post has at
                                    // least one menu entry.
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
                        mReplyRefreshView.onHeaderRefreshComplete();
                        mReplyRefreshView.resetHeadTopMargin();
                    }
                } else {
                    // Offline: the refresh closes without changing the index.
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
                // Example: with mPageCount 3, index 2 loads page 3. At index 3, 4 is greater than
                // 3, so the last-page toast shows instead.
                if (mPageIndex <= 0) {
                    mPageIndex = 1;
                }
                if (mPageIndex + 1 <= mPageCount) {
                    if (NetUtil.CheckNetState()) {
                        // The index only advances when the network is available, so a failed
                        // attempt can be retried at the same page.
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
                    mPageIndex = mPageIndex - 1;

                    // Unlike the first container, reaching page 1 always sends "pullDown" and does
                    // not restore the menu.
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
}
