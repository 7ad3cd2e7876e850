/*
 * Shows hot-theme categories as swipeable tabs, with one fragment per category, and picks the
 * starting category from the launching intent or a link's query. onCreate reads the wanted
 * category id and binds the views. initData then loads the category list from the local database
 * in the background, seeding it from a built-in constant when it is empty, and builds the
 * fragments through generateFragments. On first start it also asks the server for a fresh list,
 * which is only written back to the database. Page changes, the sort screen result and finish all
 * share currCategoryId and currentIndex, and finish returns the final category and a changed flag
 * to the caller.
 */
package com.calbedor.main.club.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;

import com.calbedor.ahcrashanalysis.tracer.VisitPathTracer;
import com.calbedor.aheventbus.EventBus;
import com.calbedor.commonlib.view.AHViewPager;
import com.calbedor.commonlib.view.alert.AHCustomSnackbar;
import com.calbedor.commonlib.view.navigationbar.AHCommonNavigationBar;
import com.calbedor.commonlib.view.tabbar.AHViewPagerTabBar;
import com.calbedor.commontools.android.ScreenUtils;
import com.calbedor.main.club.R;
import com.calbedor.main.club.bean.AutoPlayVideoEventBusEntity;
import com.calbedor.main.club.bean.RecommentEntity;
import com.calbedor.main.club.constant.AHConstant;
import com.calbedor.main.club.fragment.HotThemesBaseFragment;
import com.calbedor.main.club.fragment.HotThemesLatestTopicFragment;
import com.calbedor.main.club.fragment.HotThemesPostFragment;
import com.calbedor.main.club.fragment.HotThemesRecommendTopicListFragment;
import com.calbedor.main.club.listener.ClubSinglePlayManage;
import com.calbedor.main.club.servant.JingXuanTypeServant;
import com.calbedor.main.club.storage.db.ClubJingxuanListDb;
import com.calbedor.main.club.utils.AHBackgroundHandleThreadHelper;
import com.calbedor.main.club.utils.ClubContinuedPlayUtils;
import com.calbedor.main.club.utils.ContinuedPlayUtils;
import com.calbedor.main.club.utils.SchemeCheckUtil;
import com.calbedor.main.club.utils.SpHelper;
import com.calbedor.main.club.utils.SysUtil;
import com.calbedor.mainlib.business.view.videoplayer.widget.ahvideobizview.AHVideoBizView;
import com.calbedor.mainlib.common.util.ActivityHeightUtil;
import com.calbedor.mainlib.common.util.IntentHelper;
import com.calbedor.mainlib.common.view.BaseFragment;
import com.calbedor.mainlib.common.view.BaseFragmentPagerAdapter;
import com.calbedor.mainlib.core.BaseFragmentActivity;
import com.calbedor.mainlib.core.OnBackPressedListener;
import com.calbedor.mainlib.utils.NetUtil;
import com.calbedor.net.core.EDataFrom;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.net.error.AHError;

import java.util.ArrayList;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class HotThemesActivity extends BaseFragmentActivity {

    private AHCommonNavigationBar mNavigationBar;
    private AHViewPagerTabBar viewPagerTabBar;
    private AHViewPager viewPager;

    /**
     * Request code for the category sort screen; onActivityResult only acts on results that carry
     * this code.
     */
    private static final int REQUEST_CODE_FOR_SORT = 1000;
    /**
     * Category ids in tab order, rebuilt by each generateFragments call, so index i is both page i
     * and tab i; onPageSelected and sort use it to translate between index and id.
     */
    private List<String> categoryIds;
    /**
     * Id of the category to show or being shown. It starts from the intent extra or link, follows
     * page swipes, may be replaced by the sort screen result, and is handed back in finish. The
     * value "0" makes generateFragments select the first category.
     */
    private String currCategoryId;
    private int currentIndex;
    /**
     * Set from the sort screen's isChanged flag and returned to the caller as "changed" in finish.
     */
    private boolean hasSortCategoryAndChanged = false;

    private JingXuanTypeServant mJingXuanTypeServant;

    /**
     * These values get dedicated fragment types in generateFragments; any other value gets a
     * recommend-topic list fragment with its id in the arguments.
     */
    private static final String CLUB_HOT_TOPIC = "-1"; // 汽车热门讨论
    private static final String LATEST_JING_HUA = "-2"; // 最新精华

    // 页面访问路径追踪的切点
    private static JoinPoint.StaticPart onCreateStaticPart = null;
    private static JoinPoint.StaticPart onDestroyStaticPart = null;

    static {
        initStaticParts();
    }

    /**
     * Builds the join point descriptors for onCreate and onDestroy once, at class load through the
     * static block, so each lifecycle call only has to create a JoinPoint from them.
     */
    private static void initStaticParts() {
        Factory factory = new Factory("HotThemesActivity.java", HotThemesActivity.class);
        onCreateStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("4", "onCreate", "com.calbedor.main.club.activity.HotThemesActivity",
                "android.os.Bundle", "bundle", "", "void"), 71);
        onDestroyStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("4", "onDestroy", "com.calbedor.main.club.activity.HotThemesActivity", "", "", "",
                "void"), 336);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Reports the visit to the path tracer before any of the activity's own setup runs.
        JoinPoint point = Factory.makeJP(onCreateStaticPart, this, this, savedInstanceState);
        VisitPathTracer.aspectOf().onActivityCreateBefore(point);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hot_themes_activity);
        // Order matters: initParameters must set currCategoryId before initData builds fragments,
        // and initView must bind viewPager and the tab bar that generateFragments fills.
        initParameters();
        initView();
        initData(true);
    }

    private void initParameters() {
        // A link query wins over the extra. The uri is converted with convertScheme2LowCase before
        // the lowercase key categoryid is read, and an empty value keeps the extra.
        currCategoryId = getIntent().getStringExtra("categoryId");
        Uri data = getIntent().getData();
        if (data != null) {
            String categoryId = null;
            // 获取uri参数
            data = SchemeCheckUtil.convertScheme2LowCase(data);
            categoryId = data.getQueryParameter("categoryid");
            if (!TextUtils.isEmpty(categoryId)) {
                currCategoryId = categoryId;
            }
        }
    }

    private void initView() {
        this.mNavigationBar = (AHCommonNavigationBar) this.findViewById(R.id.title_bar);
        this.viewPagerTabBar = (AHViewPagerTabBar) this.findViewById(R.id.navigation_bar);
        viewPagerTabBar.setStyle(1);
        this.viewPager = (AHViewPager) this.findViewById(R.id.attention_pager);
        // The sort button opens the recommend-club screen for a result; its answer arrives in
        // onActivityResult under REQUEST_CODE_FOR_SORT.
        findViewById(R.id.iv_sort).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(HotThemesActivity.this, RecommendClubActivityNew.class);
                IntentHelper.startActivityForResult(HotThemesActivity.this, intent, REQUEST_CODE_FOR_SORT);
            }
        });
        ScreenUtils.dpToPxInt(this, 15);
        // 设置统一的标题样式
        mNavigationBar.setTitleText("热门主题");
        mNavigationBar.setTitleTextSize(getResources().getDimensionPixelSize(R.dimen.textsize_t4));
        mNavigationBar.setTitleTextColor(getResources().getColor(R.color.color_b2));
        mNavigationBar.setLeftIcon(getResources().getDrawable(R.drawable.icon_back));
        mNavigationBar.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the configured height equals the screen height, the back arrow calls
                // initActivityHeight with 80 instead of closing; otherwise it finishes, which also
                // sets the result in finish.
                int configHeight = ActivityHeightUtil.getConfigHeight(HotThemesActivity.this);
                if (configHeight == ScreenUtils.getScreenHeight(HotThemesActivity.this)) {// activity
                    // 全屏(未配置activity高度)
                    ActivityHeightUtil.initActivityHeight(HotThemesActivity.this, 80);// 默认到底部
                } else {
                    HotThemesActivity.this.finish();
                }
            }
        });

        setOnBackPressedListener(new OnBackPressedListener() {
            @Override
            public boolean onBackPressed() {
                // Back first leaves full-screen playback of the club player, then of the other
                // shared player. Returning true consumes the press; false lets normal back
                // handling close the activity.
                AHVideoBizView comVideoView = ClubContinuedPlayUtils.getSingleAHVideoBizView();
                if (comVideoView != null && comVideoView.isFullScreen()) {
                    comVideoView.goBack();
                } else {
                    AHVideoBizView concernVideoView = ContinuedPlayUtils.getSingleAHVideoBizView();
                    if (concernVideoView != null && concernVideoView.isFullScreen()) {
                        concernVideoView.goBack();
                    } else {
                        return false;
                    }
                }

                return true;
            }
        });

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int pos) {
            }

            @Override
            public void onPageScrolled(int pos, float posOffset, int posOffsetPixels) {
            }

            @Override
            public void onPageSelected(int pos) {
                // The new page is stored before the autoplay event is posted, because
                // notificationAutoPlayVideo reads currentIndex. The bounds check leaves
                // currCategoryId unchanged when categoryIds is not built yet or is shorter than
                // the pager.
                HotThemesActivity.this.currentIndex = pos;
                notificationAutoPlayVideo();
                if (HotThemesActivity.this.currentIndex >= 0 && categoryIds != null && currentIndex < categoryIds.size()) {
                    currCategoryId = categoryIds.get(currentIndex);
                }
            }
        });
    }

    /**
     * isNeedRequestCategory is true only from onCreate. After the sort screen reports a change,
     * the list is reloaded from the database without another network request.
     */
    private void initData(final boolean isNeedRequestCategory) {
        AHBackgroundHandleThreadHelper.getInstance().executeTask(new AHBackgroundHandleThreadHelper.TaskCallback<List<RecommentEntity>>() {

            @Override
            protected List<RecommentEntity> doTask() {
                // Runs as a task through the background helper. A missing or empty table is filled
                // from the built-in category constant, so the tabs can still be built without
                // network.
                List<RecommentEntity> categoryList = ClubJingxuanListDb.getInstance().getAllJingxuanList(-1);
                if (categoryList == null || categoryList.isEmpty()) {
                    categoryList = AHConstant.parseJingXuanData(AHConstant.ALL_JING_XUAN_CATEGORY);
                    // 插入到数据库
                    ClubJingxuanListDb.getInstance().inserJingxuanList(categoryList);
                }
                return categoryList;
            }

            @Override
            public void onSucceed(final List<RecommentEntity> themesTabList) {
                // The task may finish after the activity has started closing, and in that case no
                // fragments are built.
                if (HotThemesActivity.this.isFinishing()) {
                    return;
                }
                if (themesTabList != null) {
                    generateFragments(themesTabList);
                }
                if (isNeedRequestCategory) {
                    // 请求数据
                    final String mRdCode = SysUtil.md5(SpHelper.getClubMainTabData().trim());
                    getHotThemesCategory(mRdCode);
                }
            }
        });
    }

    /**
     * Lazily creates the servant and sends nothing when there is no network. A non-empty response
     * is only inserted into the database in the background; the tabs on screen are not rebuilt, so
     * the new list is seen by a later initData call.
     */
    private void getHotThemesCategory(String mRdCode) {
        if (mJingXuanTypeServant == null)
            mJingXuanTypeServant = new JingXuanTypeServant();
        if (NetUtil.CheckNetState()) {
            mJingXuanTypeServant.getRequestParams(mRdCode, new ResponseListener<List<RecommentEntity>>() {
                @Override
                public void onReceiveData(final List<RecommentEntity> recommentEntities, EDataFrom eDataFrom, Object o) {
                    if (HotThemesActivity.this.isFinishing()) {
                        return;
                    }
                    if (recommentEntities.isEmpty()) {
                        return;
                    }
                    AHBackgroundHandleThreadHelper.getInstance().executeTask(new AHBackgroundHandleThreadHelper.TaskCallback<Object>() {

                        @Override
                        protected Object doTask() {
                            // 插入到数据库
                            ClubJingxuanListDb.getInstance().inserJingxuanList(recommentEntities);
                            return null;
                        }
                    });
                }

                @Override
                public void onFailure(AHError ahError, Object o) {
                    super.onFailure(ahError, o);
                }
            });
        }
    }


    /**
     * Reselects the tab for currCategoryId without rebuilding fragments. The first
     * case-insensitive id match sets currentIndex, and with no match the previous index is kept.
     * Example: ids [-1, -2, 12] with selected id 12 give index 2.
     */
    private void sort() {
        String selectedId = currCategoryId;
        if (categoryIds == null || categoryIds.isEmpty()) {
            return;
        }
        int size = categoryIds.size();
        for (int i = 0; i < size; i++) {
            String id = categoryIds.get(i);
            if (id.equalsIgnoreCase(selectedId)) {
                currentIndex = i;
                break;
            }
        }

        viewPager.setCurrentItem(currentIndex);
        viewPagerTabBar.setSelection(currentIndex);
    }

    /**
     * Replaces the pager adapter with one fragment per category, in list order, and recomputes
     * categoryIds and currentIndex from the selected id.
     */
    private void generateFragments(List<RecommentEntity> categoryList) {
        List<String> tabs = new ArrayList<String>();
        List<BaseFragment> list = new ArrayList<BaseFragment>();
        categoryIds = new ArrayList<String>();
        // 选中的id
        String selectedId;
        // "0" selects the first category's value. Any other non-empty id is matched against each
        // value, and an empty or null id leaves currentIndex as it was.
        if ("0".equals(currCategoryId)) {
            selectedId = categoryList.get(0).getValue();
        } else {
            selectedId = currCategoryId;
        }
        boolean isNeedInitSelectedCategoryId = false;
        if (!TextUtils.isEmpty(selectedId)) {
            isNeedInitSelectedCategoryId = true;
        }
        String title;
        HotThemesBaseFragment baseFragment;
        int size = categoryList.size();
        RecommentEntity _recommentItem;
        String categoryId;
        for (int i = 0; i < size; i++) {
            _recommentItem = categoryList.get(i);
            title = _recommentItem.getTitle();
            tabs.add(title);
            categoryId = _recommentItem.getValue();
            // There is no break, so when ids repeat the last case-insensitive match wins, unlike
            // sort, which keeps the first. Example: ids [-1, -2, 12] with selectedId 12 set
            // currentIndex to 2.
            if (isNeedInitSelectedCategoryId) {
                if (categoryId.equalsIgnoreCase(selectedId)) {
                    currentIndex = i;
                }
            }

            // -1 and -2 get their own fragment classes with no arguments. Every other id gets a
            // recommend-topic list fragment carrying its category id, tab title and the selected
            // id.
            if (CLUB_HOT_TOPIC.equalsIgnoreCase(categoryId)) {
                HotThemesPostFragment hotThemesPostFragment = new HotThemesPostFragment();
                baseFragment = hotThemesPostFragment;
            } else if (LATEST_JING_HUA.equalsIgnoreCase(categoryId)) {
                baseFragment = new HotThemesLatestTopicFragment();
            } else {
                HotThemesRecommendTopicListFragment hotThemeFragment = new HotThemesRecommendTopicListFragment();
                baseFragment = hotThemeFragment;
                Bundle bundle = new Bundle();
                bundle.putString("categoryId", categoryId);
                bundle.putString("name", tabs.get(i));
                bundle.putString("selectedId", selectedId);
                hotThemeFragment.setArguments(bundle);
            }
            // Each fragment is tagged with its tab title and marked as living in a view pager.
            // list, tabs and categoryIds grow together so their indexes stay aligned.
            baseFragment.tag = title;
            ((BaseFragment) baseFragment).setIsExistViewPage(true);
            ((BaseFragment) baseFragment).setADEnabled();
            list.add(baseFragment);
            categoryIds.add(categoryId);
        }

        BaseFragmentPagerAdapter adapter = new BaseFragmentPagerAdapter(getSupportFragmentManager(), tabs, list);
        viewPager.setAdapter(adapter);
        viewPagerTabBar.setViewPager(viewPager);
        // Keeps two pages on each side of the current one alive while swiping.
        viewPager.setOffscreenPageLimit(2);
        // Setting the item after the adapter applies the selection computed in the loop to both
        // the pager and the tab bar.
        viewPager.setCurrentItem(currentIndex);
        viewPagerTabBar.setSelection(currentIndex);

    }

    public void showSnackBar(String tip) {
        // Any showing snackbar is hidden first so tips do not stack; the new tip is anchored to
        // the tab bar for 2000 ms.
        AHCustomSnackbar.hide();
        AHCustomSnackbar.createTextTip(this, tip, viewPagerTabBar, 2000);
    }

    public final void doRefreshCompleted() {
    }

    public final void notifyDataCountTips(int loadedCount) {
        // Skipped when the navigation bar is not bound yet, since the tip is anchored to it.
        if (mNavigationBar != null) {
            String tip = "为您推荐" + loadedCount + "条内容";
            AHCustomSnackbar.createTextTip(this, tip, mNavigationBar, 2000);
        }
    }

    @Override
    public void onSkinChangedFragmentActivity() {
    }

    /**
     * 通过EventBus发送当前选中页的位置，用于视频自动播放
     */
    public void notificationAutoPlayVideo() {
        AutoPlayVideoEventBusEntity autoPlayVideoEventBusEntity = new AutoPlayVideoEventBusEntity();
        autoPlayVideoEventBusEntity.setPosition(this.currentIndex);
        EventBus.getDefault().post(autoPlayVideoEventBusEntity);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only sort screen results that carry data are handled. A non-empty typeId becomes the
        // category to show; isChanged true rebuilds the tabs from the database, and false just
        // moves to that category through sort.
        if (REQUEST_CODE_FOR_SORT == requestCode) {
            if (data != null) {
                String typeId = data.getStringExtra("typeId");
                if (!TextUtils.isEmpty(typeId)) {
                    currCategoryId = typeId;
                }

                boolean changed = data.getBooleanExtra("isChanged", false);
                if (changed) {
                    hasSortCategoryAndChanged = true;
                    //重新刷新fragment 
                    initData(false);
                } else {
                    sort();
                    hasSortCategoryAndChanged = false;
                }
            }
        }
    }

    @Override
    public void finish() {
        // Every close path, including the back arrow and default back, returns the current
        // category id and whether the sort screen changed the categories. Both are packed into the
        // launching intent and returned with RESULT_OK.
        getIntent().putExtra("categoryId", currCategoryId);
        getIntent().putExtra("changed", hasSortCategoryAndChanged);
        setResult(Activity.RESULT_OK, getIntent());
        super.finish();
    }

    @Override
    protected void onDestroy() {
        JoinPoint point = Factory.makeJP(onDestroyStaticPart, this, this);
        VisitPathTracer.aspectOf().onActivityDestroyBefore(point);
        super.onDestroy();
        // After the tracer and super.onDestroy, the shared single-play manager is cancelled and
        // cleared so no playback state outlives this screen.
        ClubSinglePlayManage.getInstance().cancelNetherSwap();
        ClubSinglePlayManage.getInstance().clearSinglePlayManage();
    }
}
