/*
 * Hosts the community home screen: a tab bar and view pager with six tabs, plus a search box whose
 * hint and target follow the selected tab. onCreate reads "fromtype" from the launch URI, then
 * initView builds the views and the pager adapter, and init starts background data setup,
 * back-press handling and an optional pair of delayed broadcasts. Page selection writes currIndex,
 * which the search click handler and the hint text both read. The titles and components lists are
 * index-aligned, so getItem turns a pager position into a fragment. onActivityResult sends each
 * result to deep-link building, share toasts, login handling or the forum fragment.
 */
package com.calbedor.main.club.activity;

import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calbedor.ahshare.AHLogin;
import com.calbedor.commonlib.tools.AppBarThemeHelper;
import com.calbedor.commonlib.view.AHViewPager;
import com.calbedor.commonlib.view.alert.AHCustomSnackbar;
import com.calbedor.commonlib.view.alert.AHCustomToast;
import com.calbedor.commonlib.view.tabbar.AHViewPagerTabBar;
import com.calbedor.main.club.ClubApplication;
import com.calbedor.main.club.R;
import com.calbedor.main.club.fragment.ClubFragmentB;
import com.calbedor.main.club.fragment.VideoFragment;
import com.calbedor.main.club.listener.YoungSinglePlayManage;
import com.calbedor.main.club.preload.TopicDetailContentCacheUtil;
import com.calbedor.main.club.storage.ClubInitDataHelper;
import com.calbedor.main.club.storage.db.ClubDraftDb;
import com.calbedor.main.club.utils.ABTestUtil;
import com.calbedor.main.club.utils.AHBackgroundHandleThreadHelper;
import com.calbedor.main.club.utils.ClubContinuedPlayUtils;
import com.calbedor.main.club.utils.ContinuedPlayUtils;
import com.calbedor.main.club.utils.NumberFormatUtil;
import com.calbedor.main.club.utils.PluginUtil;
import com.calbedor.main.club.utils.PvAnalyticsUtil;
import com.calbedor.main.club.utils.SysUtil;
import com.calbedor.mainlib.business.bar.AppBarManager;
import com.calbedor.mainlib.business.sdk.SdkUtil;
import com.calbedor.mainlib.business.view.videoplayer.widget.ahvideobizview.AHVideoBizView;
import com.calbedor.mainlib.common.util.ActivityHeightUtil;
import com.calbedor.mainlib.common.util.IntentHelper;
import com.calbedor.mainlib.common.util.LogUtil;
import com.calbedor.mainlib.common.view.BaseFragment;
import com.calbedor.mainlib.core.AHBaseFragmentPagerAdapter;
import com.calbedor.mainlib.core.BaseFragmentActivity;
import com.calbedor.mainlib.core.OnBackPressedListener;
import com.calbedor.mainlib.utils.ColdStartupUtil;
import com.calbedor.uianalysis.AHUIAnalysis;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

/**
 * The pager adapter and the fragment-creation helpers come from BaseFragmentActivity; this class
 * decides which fragment sits at each position and how results and back presses are routed.
 */
public class ClubMainActivity extends BaseFragmentActivity {
    /**
     * Key of the int extra read in onActivityResult; the three codes below are compared against
     * it, and a missing value reads as 0, which matches none of them, so no toast is shown.
     */
    private static final String SUCCESS_STATUS = "share_status";
    private static final int SHARE_SUCCESS = 1;
    private static final int SHARE_CANCLE = 2;
    private static final int SHARE_FAILED = 3;

    /**
     * Whether this boolean extra is present decides the branch in onActivityResult: share handling
     * if it is present, otherwise the result goes to AHLogin.
     */
    private static final String IS_CARFRIENDSHARE = "isCarfriendShare";

    /**
     * Compared case-insensitively in getItem; the two local names map to fragments built here, and
     * the other strings are passed to createFragment.
     */
    private static final String FRAGMENT_LOCAL_CLUB = "club";
    private static final String FRAGMENT_REMOTE_CIRCLE = "autohomefragment://carfriend/circlesquare";
    private static final String FRAGMENT_REMOTE_YOUNG = "autohome://young/home";
    private static final String FRAGMENT_REMOTE_TOPIC = "autohome://topic/home";
    private static final String FRAGMENT_LOCAL_VIDEO = "video";
    private static final String FRAGMENT_REMOTE_TRAVEL = "autohomefragment://travel";

    /**
     * Put into the circle fragment's arguments under "from".
     */
    public static final int FROM_CLUB_MAIN = 1001;
    private AHViewPagerTabBar mClubNavigationBar;
    /**
     * Stays at the field default 0 when the intent carries no data URI.
     */
    public int mFromType;
    public static final int OTHER_SELECT_CONDITION_result_CODE = 11025;
    private AHViewPager viewPager;
    private ClubFragmentB clubFragmentB;
    /**
     * Only changed through setSelectCategoryNameAndId; until then the getters return "" and -1.
     */
    private String mSelectCategoryName = "";
    private int mSelectCategoryId = -1;
    /**
     * Stays -1 until the first onPageSelected call; the search code treats -1 like any tab other
     * than 1 and 5.
     */
    private int currIndex = -1;
    private AHBaseFragmentPagerAdapter clubFragmentAdapter;
    private TextView searchTip;
    /**
     * getCount uses this list's size and getItem indexes components with the same position, so
     * both lists must keep the same length and order; positions 1 and 5 are hardcoded in the
     * search and hint logic.
     */
    private final List<String> titles = Arrays.asList("论坛", "车友圈", "Young", "微帖", "视频社区", "自驾游");
    /**
     * The first entry is the literal "club", which matches FRAGMENT_LOCAL_CLUB in getItem.
     */
    private final List<String> components = Arrays.asList("club", FRAGMENT_REMOTE_CIRCLE,
            FRAGMENT_REMOTE_YOUNG, FRAGMENT_REMOTE_TOPIC, FRAGMENT_LOCAL_VIDEO, FRAGMENT_REMOTE_TRAVEL);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Decided before super.onCreate; finish() pairs it with
        // ActivityHeightUtil.showFinishAnimation.
        defaultAnimationEnable = ActivityHeightUtil.showCreateAnimation(this);
        Uri uri = getIntent().getData();

        if (uri != null) {
            String fromType = uri.getQueryParameter("fromtype");
            // Examples: "fromtype=3" gives 3; an empty value or "null" in any case gives 0; a
            // non-numeric value such as "abc" goes to parseInt with 0 as the fallback.
            if (TextUtils.isEmpty(fromType) || fromType.equalsIgnoreCase("null")) {
                mFromType = 0;
            } else
                mFromType = NumberFormatUtil.parseInt(fromType, 0);
        }

        // Views and the adapter are built before init, which only starts background work and
        // listeners.
        super.onCreate(savedInstanceState);
        initView();
        init();

        AppBarThemeHelper.setStatusBarLightMode(this);

        // Registered on each onCreate. When the preload switch is on, each return to the
        // foreground calls the cache pruning in TopicDetailContentCacheUtil.
        AHUIAnalysis.getInstance().addAppForeBackSwitchListener(new AHUIAnalysis.AppForeBackSwitchListener() {
            @Override
            public void onAppSwitchToForeground() {
                if (ABTestUtil.getPreLoad()) {
                    TopicDetailContentCacheUtil.getInstance().deleteOneHourBeforeCache();
                }
            }

            @Override
            public void onAppSwitchToBackground() {

            }
        });
    }

    private void init() {
        // Runs the first-use and draft work off the main thread; the task's return value is not
        // used.
        AHBackgroundHandleThreadHelper.getInstance().executeTask(
                new AHBackgroundHandleThreadHelper.TaskCallback<Boolean>() {
                    @Override
                    protected Boolean doTask() {
                        initDataOnBackgroundTask();
                        return null;
                    }
                }
        );

        // A back press is consumed only when one of the two shared players is full screen, which
        // leaves full screen instead. The club player is checked first; returning false lets
        // normal back handling run.
        setOnBackPressedListener(new OnBackPressedListener() {
            @Override
            public boolean onBackPressed() {
                AHVideoBizView ahVideoBizView = ClubContinuedPlayUtils.getSingleAHVideoBizView();
                if (ahVideoBizView != null && ahVideoBizView.isFullScreen()) {
                    ahVideoBizView.goBack();
                    return true;
                }
                AHVideoBizView concernVideoView = ContinuedPlayUtils.getSingleAHVideoBizView();
                if (concernVideoView != null && concernVideoView.isFullScreen()) {
                    concernVideoView.goBack();
                    return true;
                }
                return false;
            }
        });

        // 测试im
        final String version = SdkUtil.getSdkABVersionSync("hudong_wakeup_link_android");
        // Only variant "B" schedules anything: broadcast type 1 after 15000 ms, then type 2 a
        // further 30000 ms later, 45 s after init.
        if ("B".equals(version)) {
            ColdStartupUtil.postDelayed(new Runnable() {
                @Override
                public void run() {
                    sendIMTest(1);
                    ColdStartupUtil.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            sendIMTest(2);
                        }
                    }, 30000);
                }
            }, 15000);
        }
    }

    private void sendIMTest(int type) {
        try {
            // setPackage limits delivery to receivers in this app's own package.
            Intent sendMsgIntent = new Intent("com.miravex.autohome.wakeup_im_test");
            sendMsgIntent.putExtra("type", type);
            sendMsgIntent.setPackage(getPackageName());
            sendBroadcast(sendMsgIntent);
            // Logged only when the broadcast call returns; any Throwable skips the log and is
            // swallowed so the screen keeps running.
            LogUtil.v("hudong_wakeup_link_android", "type = " + type);
        } catch (Throwable e){

        }
    }

    /**
     * 后台线程里初始化数据
     */
    private void initDataOnBackgroundTask() {
        // 首次使用？
        if (SysUtil.isFirstUseApp(this)) {
            // Runs on the background thread; the cache is set up once, and the first-use flag is
            // then stored so later launches skip this block.
            ClubInitDataHelper.getInstance().initCache();
            SysUtil.setFirstUseApp(ClubMainActivity.this);

        }
        // 清除存放在草稿箱里的回复草稿
        ClubDraftDb.getInstance().clearReplayDraft();

    }

    private void initView() {
        // The theme is set before setContentView so it applies to the inflated layout.
        setTheme(android.R.style.Theme_Light_NoTitleBar);
        setContentView(R.layout.club_card_main_activity);

        // A color value of 0 makes the content root fully transparent.
        getWindow().getDecorView().findViewById(android.R.id.content).setBackgroundColor(0);


        mClubNavigationBar = (AHViewPagerTabBar) findViewById(R.id.club_main_navigation_bar);
        mClubNavigationBar.setStyle(1);

        // 对于车友圈独立启动后，去掉背景色
        Application application = getApplication();
        // Outside ClubApplication the bar loses its background color; a null application leaves it
        // unchanged.
        if (application != null && (!(application instanceof ClubApplication))) {
            mClubNavigationBar.setBackgroundColor(Color.TRANSPARENT);
        }

        View searchView = findViewById(R.id.club_main_search);
        searchView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // currIndex starts at -1 and changes only in onPageSelected. Any value other than
                // 1 or 5 opens the general search.
                if (currIndex == 1) {
                    PluginUtil.invokeCarfriendSearchPlugin(ClubMainActivity.this, "1");
                } else if (currIndex == 5) {
                    PluginUtil.launchToTravelSearch(ClubMainActivity.this);
                } else {
                    // The flag is passed as the string "false", not as a boolean.
                    PluginUtil.launchSearchPlugin(ClubMainActivity.this,
                            "false");
                }
            }
        });

        searchTip = (TextView) findViewById(R.id.club_main_search_tip);
        viewPager = (AHViewPager) findViewById(R.id.vp_club_main_pager);

        mClubNavigationBar.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i2) {

            }

            @Override
            public void onPageSelected(int i) {
                // Stored before the lookup so the search click handler sees the new tab at once.
                currIndex = i;
                if (clubFragmentAdapter != null) {
                    // getItem builds new instances for most tabs, so this may not be the fragment
                    // on screen; only its class name is broadcast, so a fresh instance gives the
                    // same name.
                    Fragment item = clubFragmentAdapter.getItem(currIndex);
                    if (item instanceof BaseFragment) {
                        sendBroadCast2Fragment((BaseFragment) item);
                    }
                    // Uses the same indices as the search click handler, 1 for the circle tab and
                    // 5 for the travel tab, so hint and target stay in step.
                    if (searchTip != null) {
                        if (i == 1) {
                            searchTip.setText("输入圈子名称");
                        } else if (i == 5) {
                            searchTip.setText("搜索内容/目的地/商品/关键词");
                        } else {
                            searchTip.setText("请搜索论坛或帖子");
                        }
                    }
                }

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        // The adapter is attached after the page listener is registered on the tab bar, so the
        // listener is in place when the pager is bound.
        initClubFragmentAdapter(getSupportFragmentManager(), viewPager);
        AppBarManager.getInstance().applySystemStatusBarTintMode(this);
    }


    /**
     * Null items send nothing.
     */
    private void sendBroadCast2Fragment(BaseFragment item) {
        if (item != null) {
            Intent broadCastIntent = new Intent(CURRENT_VISIBLE_VIEW_ACTION);
            // Receivers get the simple class name, for example "VideoFragment" for the video tab.
            broadCastIntent.putExtra("fragmentName", item.getClass().getSimpleName());
            IntentHelper.sendBroadcast(ClubMainActivity.this, broadCastIntent);
        }
    }

    private void initClubFragmentAdapter(FragmentManager fm, ViewPager viewPager) {
        // The null check means only the first call builds and attaches an adapter; later calls do
        // nothing.
        if (viewPager != null && clubFragmentAdapter == null) {

            clubFragmentAdapter = new AHBaseFragmentPagerAdapter(fm) {
                @Override
                public Fragment getItem(int i) {
                    Fragment fragment = null;

                    // Positions outside components get a blank Fragment from checkFragment rather
                    // than null.
                    if (i >= 0 && i < components.size()) {
                        String component = components.get(i);

                        if (FRAGMENT_LOCAL_CLUB.equalsIgnoreCase(component)) {
                            // A page-view event is sent every time the forum tab's fragment is
                            // requested.
                            PvAnalyticsUtil.createSendClubFirstPageChangePv("B");
                            // One ClubFragmentB is reused for the life of the activity; its
                            // arguments are replaced on each request, and onActivityResult also
                            // forwards request 2001 to it.
                            if (clubFragmentB == null) {
                                clubFragmentB = new ClubFragmentB();
                            }
                            Bundle bundle = new Bundle();
                            bundle.putBoolean("game", true);
                            clubFragmentB.setArguments(bundle);
                            clubFragmentB.setIsExistViewPage(true);
                            fragment = checkFragment(clubFragmentB);
                        } else if (FRAGMENT_LOCAL_VIDEO.equalsIgnoreCase(component)) {
                            // Unlike the forum tab, the video tab gets a new instance on each
                            // call.
                            VideoFragment videoFragment = new VideoFragment();
                            videoFragment.setIsExistViewPage(true);
                            fragment = checkFragment(videoFragment);
                        } else if (FRAGMENT_REMOTE_CIRCLE.equalsIgnoreCase(component)) {
                            // createFragment may return null or a fragment that is not a
                            // BaseFragment; then no arguments or flag are set, and a null result
                            // becomes a blank Fragment.
                            Fragment circleFragment = createFragment(component, null);
                            if (circleFragment instanceof BaseFragment) {
                                Bundle bundle = new Bundle();
                                // The circle fragment receives from = 1001 so it can tell it was
                                // opened from this screen.
                                bundle.putInt("from", FROM_CLUB_MAIN);
                                circleFragment.setArguments(bundle);
                                ((BaseFragment) circleFragment).setIsExistViewPage(true);
                            }
                            fragment = checkFragment(circleFragment);
                        } else if (FRAGMENT_REMOTE_TRAVEL.equalsIgnoreCase(component)) {
                            Fragment fragmentByComponent = createFragment(component, null);
                            if (fragmentByComponent instanceof BaseFragment) {
                                Bundle bundle = new Bundle();
                                // The travel fragment receives sourcetype = 1.
                                bundle.putInt("sourcetype", 1);
                                fragmentByComponent.setArguments(bundle);
                                ((BaseFragment) fragmentByComponent).setIsExistViewPage(true);
                            }
                            fragment = checkFragment(fragmentByComponent);
                        } else if (FRAGMENT_REMOTE_YOUNG.equalsIgnoreCase(component)) {
                            Fragment fragmentByComponent = createFragment(component, null);
                            if (fragmentByComponent instanceof BaseFragment) {
                                ((BaseFragment) fragmentByComponent).setIsExistViewPage(true);
                            }
                            fragment = checkFragment(fragmentByComponent);
                        } else if (FRAGMENT_REMOTE_TOPIC.equalsIgnoreCase(component)) {
                            Fragment fragmentByComponent = createFragment(component, null);
                            if (fragmentByComponent instanceof BaseFragment) {
                                ((BaseFragment) fragmentByComponent).setIsExistViewPage(true);
                            }
                            fragment = checkFragment(fragmentByComponent);
                        } else {
                            // A component string that matches no known name also yields a blank
                            // page.
                            fragment = checkFragment(null);
                        }
                    } else {
                        fragment = checkFragment(null);
                    }

                    return fragment;
                }

                @Override
                public int getCount() {
                    // The count comes from titles, so a title with no matching component still
                    // gets a page, filled with a blank fragment by the range check in getItem.
                    return titles.size();
                }

                @Override
                public CharSequence getPageTitle(int position) {
                    // Positions beyond titles throw IndexOutOfBoundsException.
                    return titles.get(position);
                }

                @Override
                public void destroyItem(ViewGroup container, int position, Object object) {
                }

            };

            clubFragmentAdapter.setDestroyIntercept(new AHBaseFragmentPagerAdapter.IDestroyIntercept() {
                @Override
                public boolean onDestroyItem(int position) {
                    // Position 0 always gives false. With the switch on, every other position
                    // gives true (for example position 3); with it off, every position gives
                    // false.
                    return ABTestUtil.getClubMainDestory() && position != 0;
                }
            });

            viewPager.setAdapter(clubFragmentAdapter);

            if (mClubNavigationBar != null) {
                // The tab bar takes over the pager; the first tab is then selected without
                // animation and the tab list refreshed so the titles appear.
                mClubNavigationBar.setViewPager(viewPager);
                // On a fresh pager already at item 0 this need not fire onPageSelected, so
                // currIndex can stay -1, which behaves like tab 0.
                viewPager.setCurrentItem(0, false);
                mClubNavigationBar.getAdapter().notifyDataSetChanged();
            }

        }
    }

    private Fragment checkFragment(Fragment fragment) {
        // Ensures the pager never receives null; a missing fragment shows as an empty page.
        return fragment == null ? new Fragment() : fragment;
    }

    @Override
    public void onSkinChangedFragmentActivity() {

    }

    /**
     * Only delegates to the base class; public so other code can install a listener.
     */
    public void setOnBackPressedListener(OnBackPressedListener onBackPressedListener) {
        super.setOnBackPressedListener(onBackPressedListener);
    }

    @Override
    protected void onPause() {
        super.onPause();

        // The Young player is stopped on pause and again on stop if it is still playing; each
        // check fetches the shared instance from the singleton.
        if (YoungSinglePlayManage.getInstance().getSingleAHVideoBizView() != null && YoungSinglePlayManage.getInstance().
                getSingleAHVideoBizView().isGuessTheStatePlay()) {
            YoungSinglePlayManage.getInstance().getSingleAHVideoBizView().stopPlay();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (YoungSinglePlayManage.getInstance().getSingleAHVideoBizView() != null && YoungSinglePlayManage.getInstance().
                getSingleAHVideoBizView().isGuessTheStatePlay()) {
            YoungSinglePlayManage.getInstance().getSingleAHVideoBizView().stopPlay();
        }

    }

    public void showSnackBar(String text) {
        // Any snackbar already showing is hidden first; the new one is anchored to the tab bar and
        // shown for 2000 ms.
        AHCustomSnackbar.hide();
        AHCustomSnackbar.createTextTip(this, text, mClubNavigationBar, 2000);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String jp;
        try {
            // Request 1003 with RESULT_OK turns the "native_async_dat" JSON into a deep link.
            // Example: result {"topicid":5,"type":2,"objid":9,"labelname":"x"} appends
            // &infoid=5&type=2&topicid=9&labelname=x to the base link.
            if (requestCode == 1003 && resultCode == RESULT_OK) {
                if (data != null) {

                    Bundle bundle = data != null ? data.getExtras() : null;

                    if (bundle != null) {
                        String json = bundle.getString("native_async_dat", "");
                        if (!TextUtils.isEmpty(json)) {
                            jp = "autohome://club/doutumain?location=0";
                            if (!TextUtils.isEmpty(jp)) {
                                JSONObject jsonObject = new JSONObject(json);
                                JSONObject result = jsonObject.optJSONObject("result");
                                // The JSON topicid becomes infoid and objid becomes topicid. A
                                // missing "result" object or topicid throws, the catch below
                                // handles it, and the share and login steps still run.
                                int infoid = result.getInt("topicid");
                                int type = result.optInt("type");
                                int topicid = result.optInt("objid");
                                String labelname = result.optString("labelname");
                                jp = jp.concat("&infoid=" + infoid);
                                jp = jp.concat("&type=" + type);
                                jp = jp.concat("&topicid=" + topicid);
                                jp = jp.concat("&labelname=" + labelname);
                                Uri uri = Uri.parse(jp).buildUpon().build();
                                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                // NEW_TASK is set on the view intent before IntentHelper starts
                                // it.
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                IntentHelper.startActivity(ClubMainActivity.this, intent);
                            }
                        }

                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The share and login branches exclude each other: any result carrying the share extra,
        // even set to false, is never passed to AHLogin.
        if (null != data && data.hasExtra(IS_CARFRIENDSHARE)) {
            if (data.getBooleanExtra(IS_CARFRIENDSHARE, false) && data.hasExtra(SUCCESS_STATUS)) {
                switch (data.getIntExtra(SUCCESS_STATUS, 0)) {
                    case SHARE_SUCCESS:
                        AHCustomToast.makeTextShow(this, 1, "分享成功");
                        break;
                    // Cancel and failure show the same failure toast; any other status shows
                    // nothing.
                    case SHARE_CANCLE:
                    case SHARE_FAILED:
                        AHCustomToast.makeTextShow(this, 2, "分享失败");
                        break;
                }
            }
        } else {
            AHLogin.instance().onActivityResult(requestCode, resultCode, data);
        }
        // Checked apart from the branches above; request 2001 reaches the forum fragment only if
        // the forum tab was requested and clubFragmentB was created.
        if (requestCode == 2001 && clubFragmentB != null) {
            clubFragmentB.onActivityResult(requestCode, resultCode, data);
        }


    }


    @Override
    public void finish() {
        super.finish();
        // The exit animation is applied after super.finish, matching the create animation chosen
        // in onCreate.
        ActivityHeightUtil.showFinishAnimation(this);
    }

    @Override
    protected List<String> onAddPlugins() {
        // A new list is built on each call and names the four plugins this screen loads.
        List<String> plugins = new ArrayList<String>();
        plugins.add("com.calbedor.plugin.carfriend");
        plugins.add("com.calbedor.plugin.young");
        plugins.add("com.calbedor.plugin.tour");
        plugins.add("com.calbedor.plugin.topic");
        return plugins;
    }

    /**
     * The action sent by sendBroadCast2Fragment; it is public so receivers can register for it.
     */
    public static final String CURRENT_VISIBLE_VIEW_ACTION = "com.cublic.autohome.current.visible.view.action";

    /**
     * The name and id are stored together and read back by the two getters below.
     */
    public void setSelectCategoryNameAndId(String select_category_name, int select_category_id) {
        mSelectCategoryId = select_category_id;
        mSelectCategoryName = select_category_name;
    }

    public int getSelectCategoryId() {
        return mSelectCategoryId;
    }

    public String getSelectCategoryName() {
        return mSelectCategoryName;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
