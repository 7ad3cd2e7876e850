/*
 * Shows topic lists for one board as JingHuaItemFragment pages in a view pager. There are two ways
 * in. A scheme URI gives its parameters in the query string and yields a single page with the tab
 * bar hidden. Otherwise intent extras carry a category list, which yields one tab per category,
 * opens on the selected one and posts an analytics event whenever a tab is selected. Fragments
 * report network errors through the listener interfaces, which show a snackbar. Servants
 * registered through addServant are kept until onDestroy, which cancels them.
 */
package com.calbedor.main.club.activity;

import android.content.Intent;
import android.net.Uri;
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
import com.calbedor.main.club.constant.ClubUmsParam;
import com.calbedor.main.club.fragment.HotPostsFragmentNew;
import com.calbedor.main.club.fragment.JingHuaItemFragment;
import com.calbedor.main.club.fragment.LatestTopicFragmentNew;
import com.calbedor.main.club.fragment.RecommendTopicListFragmentNew;
import com.calbedor.main.club.utils.NumberFormatUtil;
import com.calbedor.mainlib.business.analysis.UmsAnalytics;
import com.calbedor.mainlib.common.net.BaseServant;
import com.calbedor.mainlib.common.view.BaseFragment;
import com.calbedor.mainlib.core.BaseFragmentActivity;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class JinghuaTopicListActivity extends BaseFragmentActivity implements RecommendTopicListFragmentNew.OnErrorInfoListener, HotPostsFragmentNew.OnErrorInfoListener,
        LatestTopicFragmentNew.OnErrorInfoListener {
    /**
     * Set only on the intent path and stays null when the activity is opened through a URI.
     */
    private List<RecommentEntity> categoryList;
    private int selectedCategoryId;
    private List<BaseFragment> mListFragments = new ArrayList<>();
    private AHCommonNavigationBar titleBar;
    private Uri uri;
    private int frometype = 0;
    public int bbsId;
    public String bbsType;
    /**
     * Starts as "0", but the intent path overwrites it with the extra, which may be null; the URI
     * path never changes it.
     */
    public String orderBy = "0";
    public int seriedid = 0;
    private AHViewPager viewPager;
    private String tagname;
    private List<BaseServant> mServants = new LinkedList<>();
    /**
     * Set only on the intent path, so it is 0 when the activity is opened through a URI.
     */
    private int bbsTypeJin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recommend_topic_list_activity);
        if (null != getIntent()) {
            uri = getIntent().getData();
            // Opened through a scheme URI: read parameters from the query string
            if (null != uri) {
                // Each numeric parameter is parsed with a fallback of 0; an empty or absent
                // parameter leaves the field at its default. bbsType and tagname become "" instead
                // of null when absent.
                if (!TextUtils.isEmpty(uri.getQueryParameter("bbsid"))) {
                    bbsId = NumberFormatUtil.parseInt(uri.getQueryParameter("bbsid"), 0);
                }
                if (!TextUtils.isEmpty(uri.getQueryParameter("bbstype"))) {
                    bbsType = uri.getQueryParameter("bbstype");
                } else {
                    bbsType = "";
                }
                if (!TextUtils.isEmpty(uri.getQueryParameter("seriesid"))) {
                    seriedid = NumberFormatUtil.parseInt(uri.getQueryParameter("seriesid"), 0);
                }
                if (!TextUtils.isEmpty(uri.getQueryParameter("tagid"))) {
                    selectedCategoryId = NumberFormatUtil.parseInt(uri.getQueryParameter("tagid"), 0);
                }
                if (!TextUtils.isEmpty(uri.getQueryParameter("tagname"))) {
                    tagname = uri.getQueryParameter("tagname");
                } else {
                    tagname = "";
                }
                if (!TextUtils.isEmpty(uri.getQueryParameter("fromtype"))) {
                    frometype = NumberFormatUtil.parseInt(uri.getQueryParameter("fromtype"), 0);
                }
            } else {
                Intent intent = getIntent();
                selectedCategoryId = intent.getIntExtra("categoryId", 0);
                categoryList = intent.getParcelableArrayListExtra("category_key");
                bbsId = intent.getIntExtra("bbs_id", 0);
                bbsType = intent.getStringExtra("bbs_type");
                orderBy = intent.getStringExtra("bbs_order_by");
                bbsTypeJin = intent.getIntExtra("bbs_type_jin", 0);
            }
        }
        initView();

    }

    private void initView() {
        titleBar = (AHCommonNavigationBar) findViewById(R.id.recommend_topic_list_navigation_bar);
        titleBar.setLeftIcon(getResources().getDrawable(R.drawable.club_card_icon_back));

        // A tagname from the URI wins. Otherwise bbsTypeJin 1 gives 精华帖 and 0 gives 帖子, so a URI
        // without tagname shows 帖子. Any other value leaves the title unset.
        if (null != uri && !TextUtils.isEmpty(tagname)) {
            titleBar.setTitleText(tagname);
        } else {
            if (bbsTypeJin == 1) {
                titleBar.setTitleText("精华帖");
            } else if (bbsTypeJin == 0) {
                titleBar.setTitleText("帖子");
            }
        }
        titleBar.show();

        titleBar.setLeftOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                finish();
            }
        });

        AHViewPagerTabBar tabBar = (AHViewPagerTabBar) findViewById(R.id.recommend_topic_list_tabs);
        tabBar.setStyle(1);

        viewPager = (AHViewPager) findViewById(R.id.recommend_topic_list_viewpager);
        // Keeps one page on each side of the current one alive.
        viewPager.setOffscreenPageLimit(1);
        // The URI path has no category list, so it builds a single untitled-looking page and hides
        // the tabs.
        if (null != uri) {
            tabBar.setVisibility(View.GONE);
            generateSingleFragment(tabBar, viewPager);
        } else {
            generateFragments(tabBar, viewPager, categoryList);
        }
    }

    /**
     * Builds the one URI page from selectedCategoryId, bbsId and bbsTypeJin; orderBy is not
     * passed. The single title only fills the adapter's title list, since the tab bar is hidden.
     * An existing adapter is kept, and the fragment is simply appended to mListFragments.
     */
    private void generateSingleFragment(AHViewPagerTabBar tabs, AHViewPager viewPager) {
        BaseFragment fragment = new JingHuaItemFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("categoryId", selectedCategoryId);
        bundle.putInt("bbs_id", bbsId);
        bundle.putInt("bbs_type_jin", bbsTypeJin);
        fragment.setArguments(bundle);
        fragment.setIsExistViewPage(true);
        mListFragments.add(fragment);
        ClubFragmentAdapter adapter = (ClubFragmentAdapter) viewPager.getAdapter();
        if (adapter == null) {
            List<String> titles = new ArrayList<>();
            titles.add("提车");
            adapter = new ClubFragmentAdapter(getSupportFragmentManager(), titles, mListFragments);
            viewPager.setAdapter(adapter);
        }
        tabs.setViewPager(viewPager);
    }

    /**
     * Builds one page per category in list order, so page index equals list index. selectPosition
     * ends as the index of the last entry whose id matches selectedCategoryId, or 0 if none does.
     * For example, ids [5, 8, 12] with selected id 8 give position 1. A null list leaves the pager
     * without an adapter.
     */
    private void generateFragments(AHViewPagerTabBar tabs, AHViewPager viewPager, final List<RecommentEntity> categoryList) {
        if (null != categoryList) {
            List<String> titles = new ArrayList<>(categoryList.size());
            int selectPosition = 0;
            for (int i = 0; i < categoryList.size(); i++) {
                RecommentEntity entity = categoryList.get(i);
                String title = entity.getTitle();
                titles.add(title);
                int categoryId = entity.getId();
                BaseFragment fragment = new JingHuaItemFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("categoryId", categoryId);
                bundle.putString("bbs_order_by", orderBy);
                bundle.putInt("bbs_id", bbsId);
                bundle.putInt("bbs_type_jin", bbsTypeJin);
                fragment.setArguments(bundle);
                fragment.setIsExistViewPage(true);
                mListFragments.add(fragment);
                if (selectedCategoryId == categoryId) {
                    selectPosition = i;
                }
            }
            // A pager that already has an adapter gets the new titles and fragments, and the tab
            // strip is told to redraw.
            ClubFragmentAdapter adapter = (ClubFragmentAdapter) viewPager.getAdapter();
            if (adapter == null) {
                adapter = new ClubFragmentAdapter(getSupportFragmentManager(), titles, mListFragments);
                viewPager.setAdapter(adapter);
            } else {
                adapter.setListFragments(titles, mListFragments);
                tabs.getAdapter().notifyDataSetChanged();
            }
            tabs.setViewPager(viewPager);
            // Runs after tabs.setViewPager so the pager opens on the chosen category's page.
            viewPager.setCurrentItem(selectPosition);
            tabs.setOnPageSelectedCustom(new AHViewPagerTabBar.OnPageSelectedCustomListener() {
                public void onPageSelectedCustom(int position) {
                    // Because pages were added in list order, position indexes categoryList
                    // directly to give the selected category's id.
                    String objId = "" + categoryList.get(position).getId();
                    createClickTag(objId);
                }
            });
        }
    }

    /**
     * Posts the club_topic_list_tag event with the current user id and the given object id; the
     * trailing 1 and 2 are passed to put as given.
     */
    private void createClickTag(String objId){
        ClubUmsParam params = new ClubUmsParam();
        params.put("userid", String.valueOf(UmsAnalytics.getUserId()), 1);
        params.put("objectid", objId, 2);
        UmsAnalytics.postEventWithParams("club_topic_list_tag", params);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    public void onSkinChangedFragmentActivity() {

    }

    /**
     * Fragments call this through their OnErrorInfoListener; the tip is anchored on the title bar
     * with a duration argument of 2000.
     */
    @Override public void showError() {
        AHCustomSnackbar.createTextTip(this, getResources().getString(R.string.network_error_info), titleBar,
                2000);
    }

    /**
     * Recreates the list if it has been cleared to null, so registration works at any point before
     * onDestroy.
     */
    public void addServant(BaseServant servant) {
        if (mServants == null) {
            mServants = new LinkedList<>();
        }
        mServants.add(servant);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels every registered servant so its work does not continue after the activity is
        // gone; null entries are skipped.
        if (mServants != null && !mServants.isEmpty()) {
            for (BaseServant servant : mServants) {
                if (servant != null) {
                    servant.cancel();
                }
            }
        }
    }

}
