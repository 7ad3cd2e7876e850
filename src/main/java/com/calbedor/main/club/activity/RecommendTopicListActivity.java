/*
 * Shows one swipeable page of topics per recommended category, with a tab bar above the pages.
 * onCreate reads the "categoryId" extra and parses the same category list the picker screen uses.
 * It then builds the title bar and pager, and generateFragments creates one fragment per category
 * in list order. The value "-1" gets a HotPostsFragment and "-2" gets a LatestTopicFragment. Any
 * other value gets a RecommendTopicListFragment that receives the id as an argument. The pager
 * opens on the page whose value matches the extra. All three fragment types report failures
 * through showError, which shows a snackbar tip; onPause hides that tip.
 */
package com.calbedor.main.club.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.calbedor.commonlib.view.AHViewPager;
import com.calbedor.commonlib.view.alert.AHCustomSnackbar;
import com.calbedor.commonlib.view.navigationbar.AHCommonNavigationBar;
import com.calbedor.commonlib.view.tabbar.AHViewPagerTabBar;
import com.calbedor.main.club.R;
import com.calbedor.main.club.adapter.ClubFragmentAdapter;
import com.calbedor.main.club.bean.RecommentEntity;
import com.calbedor.main.club.constant.AHConstant;
import com.calbedor.main.club.fragment.HotPostsFragment;
import com.calbedor.main.club.fragment.LatestTopicFragment;
import com.calbedor.main.club.fragment.RecommendTopicListFragment;
import com.calbedor.mainlib.common.view.BaseFragment;
import com.calbedor.mainlib.core.BaseFragmentActivity;

import java.util.ArrayList;
import java.util.List;

public class RecommendTopicListActivity extends BaseFragmentActivity implements
        RecommendTopicListFragment.OnErrorInfoListener, HotPostsFragment.OnErrorInfoListener, LatestTopicFragment.OnErrorInfoListener {

    private AHViewPager viewPager;
    private List<RecommentEntity> categoryList;
    private AHCommonNavigationBar titleBar;
    /**
     * Category values that select a special fragment type instead of the generic per-category
     * list.
     */
    private static final String CLUB_HOT_TOPIC = "-1";
    private static final String LATEST_JING_HUA = "-2";
    /**
     * Filled in the same order as the categories, so page index, title index and category index
     * all line up.
     */
    private List<BaseFragment> mListFragments = new ArrayList<>();
    /**
     * May be null or empty when the extra is missing, in which case the first page is shown.
     */
    private String selectedCategoryId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recommend_topic_list_activity);
        selectedCategoryId = getIntent().getStringExtra("categoryId");
        categoryList = AHConstant.parseJingXuanData(AHConstant.ALL_JING_XUAN_CATEGORY);
        initView();
    }

    private void initView() {
        titleBar = (AHCommonNavigationBar) findViewById(R.id.recommend_topic_list_navigation_bar);
        // 精品列表tabs，用于切换不同类别的精品主题列表
        AHViewPagerTabBar topicListTabs = (AHViewPagerTabBar)findViewById(R.id.recommend_topic_list_tabs);
        titleBar.setLeftIcon(getResources().getDrawable(R.drawable.club_card_icon_back));
        titleBar.setTitleText("精选推荐");
        titleBar.show();
        // 设置点击返回键事件
        titleBar.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //精品主题列表，ViewPager用于存放能够滑动切换的精品主题列表Fragment
        viewPager = (AHViewPager) findViewById(R.id.recommend_topic_list_viewpager);
        // Keeps one page on each side of the current one alive, so nearby categories are not
        // rebuilt on every swipe.
        viewPager.setOffscreenPageLimit(1);
        //根据全部精品主题分类列表生成对应的Fragment来显示每个类别的主题列表
        generateFragments(topicListTabs, viewPager, categoryList);
    }

    /**
     * 根据全部精品主题分类列表生成对应的Fragment来显示每个类别的主题列表，并对其进行适配
     */
    private void generateFragments(AHViewPagerTabBar topicListTabs, AHViewPager topicListViewPager, List<RecommentEntity> categoryList) {
        // Parallel to mListFragments; the adapter pairs the two lists by index to label the tabs.
        List<String> titles = new ArrayList<>(categoryList.size());
        // Stays 0 when nothing matches. For example, with values "-1", "-2", "5" and a selected id
        // of "5", the loop sets it to 2.
        int selectPosition = 0;
        for (int index = 0; index < categoryList.size(); index++) {
            RecommentEntity recommentEntity = categoryList.get(index);
            String title = recommentEntity.getTitle();
            titles.add(title);
            String categoryId = recommentEntity.getValue();
            BaseFragment baseFragment;
            // Calling equalsIgnoreCase on the constant means a null category value does not throw
            // and falls through to the generic fragment.
            if (CLUB_HOT_TOPIC.equalsIgnoreCase(categoryId)) {
                baseFragment = new HotPostsFragment();
            } else if (LATEST_JING_HUA.equalsIgnoreCase(categoryId)) {
                baseFragment = new LatestTopicFragment();
            } else {
                // Only the generic fragment needs the id, passed as the "categoryId" argument; the
                // two special fragments take no arguments.
                baseFragment = new RecommendTopicListFragment();
                Bundle bundle = new Bundle();
                bundle.putString("categoryId", categoryId);
                baseFragment.setArguments(bundle);
            }
            baseFragment.setIsExistViewPage(true);
            mListFragments.add(baseFragment);
            // If two categories share the same value, the later index wins because the loop keeps
            // overwriting it.
            if (!TextUtils.isEmpty(selectedCategoryId) && selectedCategoryId.equalsIgnoreCase(recommentEntity.getValue())) {
                selectPosition = index;
            }
        }
        ClubFragmentAdapter clubFragmentAdapter = (ClubFragmentAdapter) topicListViewPager.getAdapter();
        // On the first build the pager has no adapter yet, so one is created; a later call would
        // refill the existing adapter and refresh the tabs instead.
        if (null == clubFragmentAdapter) {
            clubFragmentAdapter = new ClubFragmentAdapter(getSupportFragmentManager(), titles, mListFragments);
            topicListViewPager.setAdapter(clubFragmentAdapter);
        } else {
            clubFragmentAdapter.setListFragments(titles, mListFragments);
            topicListTabs.getAdapter().notifyDataSetChanged();
        }
        topicListTabs.setHeadAndTailTabGapZero();
        // Binding happens after the adapter is in place so the tab bar can read the page titles
        // from it.
        topicListTabs.setViewPager(topicListViewPager);//两者需要绑定
        // Called after binding so the tab highlight moves together with the starting page.
        topicListViewPager.setCurrentItem(selectPosition);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Hides any network tip so it does not stay on screen after this activity leaves the
        // foreground.
        AHCustomSnackbar.hide();
    }

    /**
     * Empty hook, so this activity does nothing when the skin changes.
     */
    public void onSkinChangedFragmentActivity() {

    }

    @Override
    public void showError() {
        // Shared callback for all three fragment types; the tip is anchored to the title bar, with
        // 2000 passed as its last argument.
        AHCustomSnackbar.createTextTip(this, getResources().getString(R.string.network_error_info), titleBar, 2000);
    }
}
