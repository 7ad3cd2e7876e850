/*
 * Hosts two feeds, a hottest list and a newest list, each in its own lazily created fragment and
 * container, switched by a two-tab bar inside the navigation bar. Launch values are read from the
 * intent URI's query in onCreate and passed to both fragments and to the page-view parameters.
 * Switching tabs goes through setCurrentItem, which swaps which container is visible and ends one
 * page-view record while beginning the other. onPause and onResume close and reopen the record for
 * whichever container is showing. The hot fragment reports its scroll offset back through the
 * listener interface, and that offset restyles the bar and drives the publish button's animation.
 */
package com.calbedor.main.club.doutu.activity;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.calbedor.commonlib.view.alert.AHCustomToast;
import com.calbedor.commonlib.view.navigationbar.AHCommonNavigationBar;
import com.calbedor.commonlib.view.tabbar.AHBaseSlidingTabBar;
import com.calbedor.commonlib.view.tabbar.AHSlidingTabBar;
import com.calbedor.commontools.android.ScreenUtils;
import com.calbedor.main.club.R;
import com.calbedor.main.club.constant.ClubUmsParam;
import com.calbedor.main.club.doutu.Fragment.DouTuLastFragment;
import com.calbedor.main.club.doutu.bean.DouTuBean;
import com.calbedor.main.club.doutu.view.AHSlidingTabBarNew;
import com.calbedor.main.club.fragment.DouTuHotFragment;
import com.calbedor.main.club.utils.NumberFormatUtil;
import com.calbedor.main.club.utils.PluginUtil;
import com.calbedor.main.club.utils.PvAnalyticsUtil;
import com.calbedor.mainlib.common.user.UserHelper;
import com.calbedor.mainlib.common.util.IntentHelper;
import com.calbedor.mainlib.core.BaseFragmentActivity;
import com.calbedor.ums.UmsAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the hot fragment's callback so that fragment's scrolling can restyle the navigation
 * bar and show or hide the publish button.
 */
public class DouTuMainActivity extends BaseFragmentActivity implements DouTuHotFragment.OnViewChangeListener {

    /**
     * Base page-view label for the newest list; the event name adds "_pv", giving
     * "club_comm_newest_pv".
     */
    private static final String PV_LABEL_NEWEST = "club_comm_newest";
    /**
     * In this class it is only read, when a successful share result arrives; if it is null, the
     * share record is sent with info id 0.
     */
    public DouTuBean currentSelectBean;
    private AHCommonNavigationBar mDouTuMainNavigationBar;
    private AHSlidingTabBarNew mSlidingTabBar;
    /**
     * 最新
     */
    private LinearLayout mDouTuMainLastContainer;
    private LinearLayout mDouTuMainHotContainer;
    /**
     * Both fragments are null until their tab is first shown, and each is created at most once.
     */
    private DouTuLastFragment mLastFragment;
    private DouTuHotFragment mDouTuHotFragment;
    /**
     * The container most recently made visible by setCurrentItem. While it is null, onResume and
     * onPause send no page-view events.
     */
    private View mCurrentShowView;
    private View mPublishContainer;
    /**
     * While true, onPause and onResume skip the page-view end and begin calls; onResume clears it,
     * so it covers only one pause and resume pair.
     */
    private boolean mIsSelectPhoto;
    /**
     * Topic id taken from the "topicid" query parameter; it is null when the URI lacks that
     * parameter.
     */
    private String objid;
    /**
     * The default "2" is replaced in handleScheme by the URI's "type" value, which is null when
     * the parameter is absent. "1" and "2" select different styling for the hottest tab, and any
     * other value leaves the bar's styling unchanged on that tab.
     */
    private String type = "2";

    private String labelId;
    //标签名称
    private String labelName;
    /**
     * Set while the publish button is animating; any new request made during that time is dropped,
     * not queued.
     */
    private boolean isAnimPlaying = false;
    /**
     * True once a hide animation has finished, so hide is a no-op when the button is already
     * hidden and show is a no-op when it is already shown.
     */
    private boolean isViewHide = false;
    private static final int LOGIN_REQUEST_CODE = 1002;
    /**
     * Last vertical offset reported by the hot fragment, or -1 before any report. Values up to 50
     * select the transparent bar with white icons, and larger values select the opaque dark-text
     * style.
     */
    private int currentY = -1;
    private ColorStateList tabTextColorDark;
    private ColorStateList tabTextColorWhite;
    /**
     * Title of the tab whose content is showing. The publish click reads it to choose its
     * analytics argument.
     */
    private String mCurrentTitle = "最新";

    private boolean isShowGuide = false;
    /**
     * Becomes true on the first tab click, which stops the layout listener from re-enlarging the
     * initially selected tab.
     */
    private boolean initTitleTextSize = false;

    public void onSkinChangedFragmentActivity() {

    }

    /**
     * 点击首页最新的来源
     */
    private int mLocation = 0;

    /**
     * Parsed from the "infoid" query parameter, 0 when missing or unparsable, and passed only to
     * the newest fragment.
     */
    private int mInfoId = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main_dou_tu);

        // 防止让客户端 PV统计页面
        setPvEnabled(false);

        // handleScheme must run before initView, because initView calls setTitle with mLocation,
        // and the fragments created from there copy the parsed fields into their arguments.
        handleScheme();

        initView();

    }

    @Override
    public void onResume() {
        super.onResume();

        // Restarts the page-view record that onPause ended, choosing the label from the container
        // that was showing.
        if (mCurrentShowView != null && !mIsSelectPhoto) {
            if (mCurrentShowView == mDouTuMainLastContainer) {
                UmsAgent.postPVBegin(this, PV_LABEL_NEWEST + "_pv", PV_LABEL_NEWEST, null, createPvParams().getHashMap());
            }
            if (mCurrentShowView == mDouTuMainHotContainer && !mIsSelectPhoto) {
                UmsAgent.postPVBegin(this, "club_comm_hot_list" + "_pv", "club_comm_hot_list", null, createPvParams().getHashMap());
            }
        }
        // Cleared after the check, so one suppressed pause and resume pair does not silence later
        // ones.
        mIsSelectPhoto = false;

    }

    private void initView() {
        //发布按钮
        mPublishContainer = findViewById(R.id.publish_container);
        mPublishContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends "0" from the hottest tab and "1" from the newest tab; any other title
                // sends nothing but still continues to the login check.
                if ("最热".equals(mCurrentTitle)) {
                    PvAnalyticsUtil.createClubCommHotListSendClickPV("0");
                } else if ("最新".equals(mCurrentTitle)) {
                    PvAnalyticsUtil.createClubCommHotListSendClickPV("1");
                }

                // Logged-in users go to the publish screen with the topic id; others are sent to
                // login without a request code, so this path gets no result back.
                if (UserHelper.isLogin()) {
                    PluginUtil.launchToPublishLightCommunity(DouTuMainActivity.this, objid, "", 0);
                } else {
                    PluginUtil.launchLogin(DouTuMainActivity.this);
                }
            }
        });

        //设置顶部导航栏
        mDouTuMainNavigationBar = (AHCommonNavigationBar) findViewById(R.id.dou_tu_main_navigation_bar);

        //最新内容容器
        mDouTuMainLastContainer = (LinearLayout) findViewById(R.id.dou_tu_main_last_fragment_container);
        //最热内容容器
        mDouTuMainHotContainer = (LinearLayout) findViewById(R.id.dou_tu_main_hot_fragment_container);

        mSlidingTabBar = new AHSlidingTabBarNew(this);

        mSlidingTabBar.setTabTextColorFocus(getResources().getColor(R.color.new_dark));
        // These two color lists are reused whenever the bar switches between dark text (new_dark)
        // and white text (color09).
        tabTextColorDark = getResources().getColorStateList(R.color.new_dark);
        tabTextColorWhite = getResources().getColorStateList(R.color.color09);
        mSlidingTabBar.setTabTextColor(tabTextColorDark);

        mSlidingTabBar.setId(R.id.tou_tu_home_tab_bar);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mSlidingTabBar.setLayoutParams(layoutParams);
        mSlidingTabBar.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        // The selected tab is later enlarged to 26 through updateTabTextSize, so 16 is the size of
        // the unselected tabs.
        mSlidingTabBar.setTextSize(16);

        mDouTuMainNavigationBar.setLeftIcon(getResources().getDrawable(R.drawable.icon_back));
        mDouTuMainNavigationBar.setMiddleNavigationView(mSlidingTabBar);
        mDouTuMainNavigationBar.setRightIcon1(getResources().getDrawable(R.drawable.my_public_icon));
        mDouTuMainNavigationBar.setRightItemMargin(ScreenUtils.dpToPxInt(this, 25));
        mDouTuMainNavigationBar.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // When logged in, the right icon opens the user's posts through a URI. Otherwise it starts
        // login for a result, and onActivityResult forwards that result to the newest fragment.
        mDouTuMainNavigationBar.getRightIconView1().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UserHelper.isLogin()) {
                    //我的回帖/我的帖子
                    Intent intent = new Intent();
                    intent.setData(Uri.parse("autohome://user/mypost?locate=125"));
                    IntentHelper.invokeActivity(DouTuMainActivity.this, intent);
                } else {
                    PluginUtil.launchLoginForResult(DouTuMainActivity.this, LOGIN_REQUEST_CODE);
                }
            }
        });

        // mLocation is already set at this point, because onCreate calls handleScheme before
        // initView.
        setTitle(mSlidingTabBar, mLocation);
    }

    private void handleScheme() {
        if (getIntent() != null) {
            Uri data = getIntent().getData();
            if (data != null) {
                try {
                    // NumberFormatUtil falls back to 0, so a missing or malformed "location" or
                    // "infoid" gives 0.
                    mLocation = NumberFormatUtil.parseInt(data.getQueryParameter("location"), 0);
                    mInfoId = NumberFormatUtil.parseInt(data.getQueryParameter("infoid"), 0);
                    objid = data.getQueryParameter("topicid");
                    // Overwrites the "2" default, even with null when the parameter is absent.
                    type = data.getQueryParameter("type");
                    labelId = data.getQueryParameter("labelid");
                    labelName = data.getQueryParameter("labelname");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 设置标题
     *
     * @param tabs
     * @param currentItem 定位到最新或者最热的标记位置
     */
    private void setTitle(AHSlidingTabBar tabs, int currentItem) {
        if (tabs == null) {
            return;
        }

        // Tab order is fixed: index 0 is the hottest list and index 1 is the newest list.
        final List<String> titles = new ArrayList<String>();
        titles.add("最热");
        titles.add("最新");
        tabs.setTextTabs(titles);

        int bigCurrentItem = 0;//最热是0，最新是1

        // mLocation is mapped onto the tab index. For example, location 1 gives index 0 (hottest),
        // location 0 gives index 1 (newest), and an out-of-range value such as 5 or -1 keeps the
        // default index 0 (hottest).
        if (currentItem >= 0 && currentItem < titles.size()) {
            if (currentItem == 1) {

                bigCurrentItem = 0;
            } else {

                bigCurrentItem = 1;
            }
        }

        final int finalItem = bigCurrentItem;
        // The listener is never removed, so it runs on every layout pass and keeps the initial tab
        // at size 26 until the first click sets initTitleTextSize.
        mSlidingTabBar.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (!initTitleTextSize) {
                    mSlidingTabBar.updateTabTextSize(finalItem, 26);
                }
            }
        });

        tabs.setOnItemClickListener(new AHBaseSlidingTabBar.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View view,
                                    ViewGroup parentView) {
                // The position is range-checked against the fixed titles before it is used as an
                // index.
                if (position >= 0 && position < titles.size()) {
                    String title = titles.get(position);
                    initTitleTextSize = true;
                    mSlidingTabBar.updateTabTextSize(position, 26);
                    // The newest tab always gets the opaque dark style and asks for the publish
                    // button to slide in. setCurrentItem then still sets that button to GONE for
                    // this tab.
                    if ("最新".equals(title)) {
                        mDouTuMainNavigationBar.setAlpha(1f);
                        mSlidingTabBar.setTabTextColorFocus(getResources().getColor(R.color.new_dark));
                        mSlidingTabBar.setTabTextColor(tabTextColorDark);

                        mSlidingTabBar.setIndicatorColorResource(R.color.color_a1);

                        mDouTuMainNavigationBar.setLeftIcon(getResources().getDrawable(R.drawable.icon_back));
                        mDouTuMainNavigationBar.setRightIcon1(getResources().getDrawable(R.drawable.my_public_icon));
                        startAnimation(mPublishContainer, true);
                    }

                    // The hottest tab's look depends on type. With "1" it is always dark. With "2"
                    // it follows currentY, so returning to the tab restores the light or dark
                    // style the last scroll report chose.
                    if ("1".equals(type)) {
                        if ("最热".equals(title)) {
                            mSlidingTabBar.setTabTextColorFocus(getResources().getColor(R.color.new_dark));
                            mSlidingTabBar.setTabTextColor(tabTextColorDark);

                            mDouTuMainNavigationBar.setLeftIcon(getResources().getDrawable(R.drawable.icon_back));
                            mDouTuMainNavigationBar.setRightIcon1(getResources().getDrawable(R.drawable.my_public_icon));
                        }

                    } else if ("2".equals(type)) {
                        if ("最热".equals(title)) {

                            // At or below 50 (including -1, before any scroll report) the bar uses
                            // white text, the color_b9 indicator and white icons; above 50 it uses
                            // the dark set.
                            if (currentY <= 50) {

                                mSlidingTabBar.setTabTextColorFocus(getResources().getColor(R.color.color09));
                                mSlidingTabBar.setTabTextColor(tabTextColorWhite);

                                mSlidingTabBar.setIndicatorColorResource(R.color.color_b9);

                                mDouTuMainNavigationBar.setLeftIcon(getResources().getDrawable(R.drawable.icon_back_white));
                                mDouTuMainNavigationBar.setRightIcon1(getResources().getDrawable(R.drawable.my_public_icon_white));
                            } else {

                                mSlidingTabBar.setTabTextColorFocus(getResources().getColor(R.color.new_dark));
                                mSlidingTabBar.setTabTextColor(tabTextColorDark);

                                mSlidingTabBar.setIndicatorColorResource(R.color.color_a1);

                                mDouTuMainNavigationBar.setLeftIcon(getResources().getDrawable(R.drawable.icon_back));
                                mDouTuMainNavigationBar.setRightIcon1(getResources().getDrawable(R.drawable.my_public_icon));
                            }
                        }
                    }

                    // Runs after the styling so that onChangeFragment can then set the bar
                    // background to match.
                    setCurrentItem(title);
                }
            }
        });
        //定位到最新或者最热
        tabs.scrollToChild(bigCurrentItem, 0);

        // The initial tab's content is shown through setCurrentItem, unless the newest tab is
        // chosen while isShowGuide is set, in which case only the publish button is hidden.
        if ("最新".equals(titles.get(bigCurrentItem)) && isShowGuide) {
            mPublishContainer.setVisibility(View.GONE);
        } else {
            setCurrentItem(titles.get(bigCurrentItem));
        }
    }

    /**
     * Switches the visible feed. It ends the page-view record of the feed being left, creates the
     * target fragment if needed, shows its container, and begins the new record. The end call runs
     * even if the other record was never begun, as happens on the first call.
     */
    private void setCurrentItem(String title) {
        mCurrentTitle = title;
        if (title.equals("最热")) {
            UmsAgent.postPVEnd(this, PV_LABEL_NEWEST + "_pv", PV_LABEL_NEWEST);
            mDouTuMainLastContainer.setVisibility(View.GONE);
            // The fragment is created before onChangeFragment(1), so the hot fragment exists when
            // onFragmentResume is called on it.
            createHotFragment();
            onChangeFragment(1);
            mDouTuMainHotContainer.setVisibility(View.VISIBLE);

            UmsAgent.postPVBegin(this, "club_comm_hot_list" + "_pv", "club_comm_hot_list", null, createPvParams().getHashMap());
            mCurrentShowView = mDouTuMainHotContainer;
            // The publish button is visible only on the hottest tab and is set to GONE for the
            // newest tab.
            mPublishContainer.setVisibility(View.VISIBLE);

        } else {
            UmsAgent.postPVEnd(this, "club_comm_hot_list" + "_pv", "club_comm_hot_list");
            mDouTuMainHotContainer.setVisibility(View.GONE);
            createLastFragment();
            onChangeFragment(0);
            mDouTuMainLastContainer.setVisibility(View.VISIBLE);

            UmsAgent.postPVBegin(this, PV_LABEL_NEWEST + "_pv", PV_LABEL_NEWEST, null, createPvParams().getHashMap());
            mCurrentShowView = mDouTuMainLastContainer;
            mPublishContainer.setVisibility(View.GONE);
        }
    }

    private void createLastFragment() {
        // The arguments are a snapshot of the scheme values taken on first creation; later field
        // changes do not reach the fragment.
        if (mLastFragment == null) {
            mLastFragment = new DouTuLastFragment();
            Bundle arg = new Bundle();
            arg.putInt("infoId", mInfoId);
            arg.putString("type", type);
            arg.putString("objId", objid);
            arg.putString("labelId", labelId);
            arg.putString("labelName", labelName);
            mLastFragment.setArguments(arg);
            // commitAllowingStateLoss lets the transaction be committed even if it runs after the
            // activity's state has been saved.
            getSupportFragmentManager().beginTransaction().replace(R.id.dou_tu_main_last_fragment_container, mLastFragment).commitAllowingStateLoss();
        }
    }

    private void createHotFragment() {
        if (mDouTuHotFragment == null) {
            mDouTuHotFragment = new DouTuHotFragment();
            // Registers this activity before the fragment is attached, so scroll callbacks can
            // arrive as soon as the fragment runs.
            mDouTuHotFragment.setmOnViewChangeListener(this);
            Bundle arg = new Bundle();
            arg.putString("type", type);
            arg.putString("labelId", labelId);
            arg.putString("labelName", labelName);
            arg.putString("objid", objid);
            arg.putString("from", "0");
            arg.putBoolean("needHideHeader", false);
            mDouTuHotFragment.setArguments(arg);
            getSupportFragmentManager().beginTransaction().replace(R.id.dou_tu_main_hot_fragment_container, mDouTuHotFragment).commitAllowingStateLoss();
        }
    }

    /**
     * Uses request code 6, which onActivityResult forwards to the newest fragment, as it does for
     * LOGIN_REQUEST_CODE.
     */
    public void getLoginForResult() {
        PluginUtil.launchLoginForResult(DouTuMainActivity.this, 6);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results are handled; cancelled or failed results are ignored entirely,
        // including share feedback.
        if (Activity.RESULT_OK == resultCode) {
            List<Fragment> fragments = getSupportFragmentManager().getFragments();

            switch (requestCode) {
                // Request code 4 passes the returned bean to the first DouTuLastFragment found
                // among the attached fragments.
                case 4:
                    DouTuBean dataBeam = (DouTuBean) data.getSerializableExtra("doutubean");
                    for (Fragment fragment : fragments) {
                        if (fragment instanceof DouTuLastFragment) {
                            DouTuLastFragment lastFragment = (DouTuLastFragment) fragment;
                            lastFragment.loadData(dataBeam);
                            break;
                        }
                    }
                    break;
                case 6:
                // Codes 6 and LOGIN_REQUEST_CODE are not handled here but forwarded to the newest
                // fragment's onActivityResult.
                case LOGIN_REQUEST_CODE:
                    dispatchIntentToLastFragment(requestCode, resultCode, data);
                    break;

                default:
                    break;
            }

            // Share feedback is checked after the request-specific handling and for any request
            // code. Status 1 shows a success toast and records a share event, 2 shows a cancelled
            // toast, 3 shows a failure toast, and any other value, including the -1 default, shows
            // nothing.
            if (data != null) {
                boolean isCarfriendShared = data.getBooleanExtra("isCarfriendShare", false);
                if (isCarfriendShared) {
                    int shareStatus = data.getIntExtra("share_status", -1);
                    if (shareStatus == 1) {
                        AHCustomToast.makeTextShow(DouTuMainActivity.this, 1, "分享成功");
                        PvAnalyticsUtil.createRecordShareSuccessClickPV(96, currentSelectBean == null ? 0 : currentSelectBean.getInfoId(), 9);
                    } else if (shareStatus == 2) {
                        AHCustomToast.makeTextShow(DouTuMainActivity.this, 2, "取消分享");
                    } else if (shareStatus == 3) {
                        AHCustomToast.makeTextShow(DouTuMainActivity.this, 2, "分享失败");
                    }
                }
            }
        }
    }


    /**
     * Delivers the result to the first DouTuLastFragment only; if that fragment is not attached,
     * the result is dropped.
     */
    private void dispatchIntentToLastFragment(int requestCode, int resultCode, Intent data) {
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        for (Fragment fragment : fragments) {
            if (fragment instanceof DouTuLastFragment) {
                DouTuLastFragment lastFragment = (DouTuLastFragment) fragment;
                lastFragment.onActivityResult(requestCode, resultCode, data);
                break;
            }
        }
    }

    /**
     * The object id and type sent with every page-view begin event; objid or type may be null when
     * the URI lacked them.
     */
    private ClubUmsParam createPvParams() {
        ClubUmsParam attachObj = new ClubUmsParam();
        attachObj.put("objectid", objid, 1);
        attachObj.put("typeid", type, 2);
        return attachObj;
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Ends the page-view record for the showing container, matching the begin call in onResume
        // or setCurrentItem.
        if (mCurrentShowView != null) {

            if (mCurrentShowView == mDouTuMainLastContainer && !mIsSelectPhoto) {
                UmsAgent.postPVEnd(this, PV_LABEL_NEWEST + "_pv", PV_LABEL_NEWEST);
            }

            if (mCurrentShowView == mDouTuMainHotContainer && !mIsSelectPhoto) {
                UmsAgent.postPVEnd(this, "club_comm_hot_list" + "_pv", "club_comm_hot_list");
            }
        }
    }

    /**
     * The type argument here is a fragment index (0 for newest, 1 for hottest), not the type field
     * it shadows.
     */
    private void onChangeFragment(int type) {
        if (type == 0) {
            if (mDouTuMainNavigationBar != null) {
                mDouTuMainNavigationBar.setBackgroundColor(getResources().getColor(R.color.color09));
            }
        } else if (type == 1) {
            if (mDouTuHotFragment != null) {
                // Lets the hot fragment react to being shown again before the bar background is
                // chosen.
                mDouTuHotFragment.onFragmentResume();
            }

            if (mDouTuMainNavigationBar != null) {
                // At -1 (no scroll report yet) the bar stays plain transparent; after a report at
                // or below 50, the shadow drawable replaces the transparent color.
                if (currentY <= 50) {
                    mDouTuMainNavigationBar.setBackgroundColor(getResources().getColor(android.R.color.transparent));
                    if (currentY != -1) {
                        mDouTuMainNavigationBar.setBackgroundResource(R.drawable.doutu_shadow_reverse_bg);
                    }

                } else {
                    mDouTuMainNavigationBar.setBackgroundColor(getResources().getColor(android.R.color.white));

                    //过度动画
                    double alpha = (float) currentY / ScreenUtils.getScreenWidth(DouTuMainActivity.this);
                    // Alpha grows with scroll distance, for example currentY 180 on a
                    // 1080-pixel-wide screen gives about 0.167. At currentY equal to the screen
                    // width the value reaches 1, and it goes above 1 beyond that.
                    mDouTuMainNavigationBar.setAlpha((float) alpha);
                }
            }
        }
    }

    /**
     * 显示或隐藏发布按钮
     *
     * @param isShow
     */
    @Override
    public void onPublishButtonStatChange(boolean isShow) {

        // Goes through the same guards as every other animation request, so it is ignored while an
        // animation is running.
        startAnimation(mPublishContainer, isShow);//发布按钮出现隐藏动画
    }

    @Override
    public void onUpDateNavigationBar(double alpha, int type, int currentY) {

        // Stored before styling so that later tab switches and onChangeFragment can restore the
        // matching look.
        this.currentY = currentY;
        switch (type) {
            // Case 0 is the light-on-dark style: transparent bar (or the shadow drawable once
            // currentY is not -1), white text, the color_b9 indicator and white icons, with the
            // alpha the fragment supplies.
            case 0:
                mDouTuMainNavigationBar.setBackgroundColor(getResources().getColor(android.R.color.transparent));
                if (currentY != -1) {
                    mDouTuMainNavigationBar.setBackgroundResource(R.drawable.doutu_shadow_reverse_bg);
                }

                //当低于这个50值的时候，反色
                mDouTuMainNavigationBar.setAlpha((float) alpha);
                mSlidingTabBar.setTabTextColorFocus(getResources().getColor(R.color.color09));
                mSlidingTabBar.setTabTextColor(tabTextColorWhite);

                mSlidingTabBar.setIndicatorColorResource(R.color.color_b9);

                mDouTuMainNavigationBar.setLeftIcon(getResources().getDrawable(R.drawable.icon_back_white));
                mDouTuMainNavigationBar.setRightIcon1(getResources().getDrawable(R.drawable.my_public_icon_white));
                break;
            // Case 1 restores the opaque color09 bar with dark text, the color_a1 indicator and
            // dark icons; any type other than 0 or 1 changes only currentY.
            case 1:
                mDouTuMainNavigationBar.setBackgroundColor(getResources().getColor(R.color.color09));

                //恢复
                mSlidingTabBar.setTabTextColorFocus(getResources().getColor(R.color.new_dark));
                mSlidingTabBar.setTabTextColor(tabTextColorDark);

                mSlidingTabBar.setIndicatorColorResource(R.color.color_a1);

                mDouTuMainNavigationBar.setLeftIcon(getResources().getDrawable(R.drawable.icon_back));
                mDouTuMainNavigationBar.setRightIcon1(getResources().getDrawable(R.drawable.my_public_icon));
                //过度动画
                mDouTuMainNavigationBar.setAlpha((float) alpha);
                break;
        }

    }

    /**
     * 开启动画
     */
    private void startAnimation(final View v, final boolean isShow) {

        // A null view or a running animation makes the call a no-op, so overlapping requests never
        // stack translations.
        if (isAnimPlaying || v == null) {
            return;
        }

        // Both animators are built on each call, but at most one is started. Hiding moves the view
        // down 500 pixels over 500 ms, and showing moves it back to 0.
        ValueAnimator animatorHide = ValueAnimator.ofFloat(0f, 500f);
        animatorHide.setDuration(500);
        animatorHide.setInterpolator(new AccelerateInterpolator());

        ValueAnimator animatorShow = ValueAnimator.ofFloat(500f, 0f);
        animatorShow.setDuration(500);
        animatorShow.setInterpolator(new AccelerateInterpolator());

        // Hiding happens only when the view is currently shown, and showing only when it is
        // currently hidden; in every other case nothing starts.
        if (!isShow && !isViewHide) {
            animatorHide.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float value = (Float) animation.getAnimatedValue();
                    // The translation is truncated to whole pixels, so the view moves in integer
                    // steps.
                    v.setTranslationY((int) value);
                }
            });
            animatorHide.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    isAnimPlaying = true;
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // The hidden state is recorded only on a normal end. A cancelled animation
                    // clears the playing flag but leaves isViewHide unchanged.
                    isAnimPlaying = false;
                    isViewHide = true;
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    isAnimPlaying = false;
                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            animatorHide.start();

        } else if (isShow && isViewHide) {
            // Mirrors the hide branch and clears isViewHide when the view is back at translation
            // 0.
            animatorShow.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float value = (Float) animation.getAnimatedValue();
                    v.setTranslationY((int) value);
                }
            });
            animatorShow.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    isAnimPlaying = true;
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    isAnimPlaying = false;
                    isViewHide = false;
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    isAnimPlaying = false;
                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            animatorShow.start();
        }
    }

}
