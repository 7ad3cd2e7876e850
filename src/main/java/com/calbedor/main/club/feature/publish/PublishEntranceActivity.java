/*
 * Publish entry screen with two tabs in a view pager: a shortcut fragment that is always present,
 * and a publish-history fragment shown only while a user is logged in. Views are looked up in
 * onPostCreate, after onCreate has set the layout, and then the pager and tab bar are built. Each
 * onResume reads a draft count from a content URI to show or hide a dot, and adds or removes the
 * history tab to match the login state. Tapping the draft entry opens the drafts screen, hides the
 * dot and posts an analytics event.
 */
package com.calbedor.main.club.feature.publish;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;

import com.calbedor.commonlib.tools.ClickUtil;
import com.calbedor.commonlib.view.AHViewPager;
import com.calbedor.commonlib.view.tabbar.AHViewPagerTabBar;
import com.calbedor.main.club.R;
import com.calbedor.main.club.bean.Bean;
import com.calbedor.main.club.bean.publish.QueryMessageBean;
import com.calbedor.main.club.feature.GsonUtils;
import com.calbedor.mainlib.common.helper.PluginDataHelper;
import com.calbedor.mainlib.common.user.UserHelper;
import com.calbedor.mainlib.common.view.BaseFragment;
import com.calbedor.mainlib.common.view.BaseFragmentPagerAdapter;
import com.calbedor.mainlib.core.AHBaseActivity;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PublishEntranceActivity extends AHBaseActivity  {

    /**
     * Both titles are passed to the adapter, even when only the first fragment is present.
     */
    private String[] mTitles = {"快速发布", "我的发布"};
    private AHViewPagerTabBar mTabBar;
    private BaseFragmentPagerAdapter mFragmentPagerAdapter;
    private ArrayList<BaseFragment> mListFragments;
    private AHViewPager mViewPager;
    /**
     * Created only while logged in, and kept after logout so it can be added again without being
     * rebuilt.
     */
    private BaseFragment mHistoryFragment;
    private View mDraftDot;

    /**
     * Source of the draft count that updateDraftRead parses.
     */
    private static final Uri QUERY_CONTENT_URI = Uri.parse("content://com.calbedor.main.me.data.messages/querymessage");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        activityAnimationStyle = 1;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.club_activity_publish_entrance);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // initView must come first, because initData uses the pager and tab bar it looks up.
        initView();
        initData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every return to the screen, so login changes and draft changes made elsewhere
        // show up here.
        updateDraftRead();
        updateFragment();
    }

    private Context getContext() {
        return this;
    }

    private View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            switch (id) {
                case R.id.publish_title_close_btn:
                    finish();
                    break;
                case R.id.publish_navigation_draft:
                    // Taps that ClickUtil flags as fast repeats do nothing.
                    if(!ClickUtil.isFastDoubleClick()) {
                        PluginUtil.invokeDraft(getContext());
                        // The dot is hidden at once; the next onResume reads the count again and
                        // may show it.
                        PublishEntranceActivity.this.setReadOfDraft(true);
                        PVUtil.postEventWithParams("15");
                    }
                    break;
            }
        }
    };

    protected void initView() {
        findViewById(R.id.publish_title_close_btn).setOnClickListener(mClickListener);
        mTabBar = (AHViewPagerTabBar) findViewById(R.id.publish_navigation_bar);
        mTabBar.setStyle(1);
        mTabBar.enableTextSizeZoom(22);
        findViewById(R.id.publish_navigation_draft).setOnClickListener(mClickListener);
        mViewPager = (AHViewPager) this.findViewById(R.id.publish_view_pager);
        mDraftDot = findViewById(R.id.draft_dot);
    }

    protected List<String> onAddPlugins() {
        List<String> keys = new ArrayList<String>();
        keys.add(PluginUtil.PLUGIN_PACKAGE_ME);
        keys.add(PluginUtil.PLUGIN_KOUBEI_URL);
        keys.add(PluginUtil.PLUGIN_ASK_URL);
        keys.add(PluginUtil.PLUGIN_TOUR_URL);
        keys.add(PluginUtil.PLUGIN_TUAN_URL);
        return keys;
    }

    private void initData() {
        // Capacity 2 is the most tabs this screen can hold.
        mListFragments = new ArrayList<>(2);

        PublishShortcutFragment shortcutFragment = new PublishShortcutFragment();
        shortcutFragment.setIsExistViewPage(true);
        mListFragments.add(shortcutFragment);

        // The history tab is added only if createHistoryFragment produced a BaseFragment;
        // otherwise the pager has one tab.
        if (UserHelper.isLogin()) {
            createHistoryFragment();
            if (mHistoryFragment != null) {
                mListFragments.add(mHistoryFragment);
            }
        }

        mFragmentPagerAdapter = new BaseFragmentPagerAdapter(getSupportFragmentManager(), Arrays.asList(mTitles), mListFragments);
        mViewPager.setAdapter(mFragmentPagerAdapter);
        mTabBar.setViewPager(mViewPager);
        mTabBar.setOnPageSelectedCustom(new AHViewPagerTabBar.OnPageSelectedCustomListener() {
            public void onPageSelectedCustom(int position) {
            }
        });
    }

    /**
     * Keeps the history tab in step with the login state. After each list change, the adapter is
     * notified and the tab bar is set on the pager again. A fragment already in the list is not
     * added again, so repeated resumes while logged in change nothing.
     */
    private void updateFragment() {
        if (UserHelper.isLogin()) {
            if (mHistoryFragment == null) {
                createHistoryFragment();
            }
            if (mHistoryFragment != null && !mListFragments.contains(mHistoryFragment)) {
                mListFragments.add(mHistoryFragment);
                mFragmentPagerAdapter.notifyDataSetChanged();
                mTabBar.setViewPager(mViewPager);
                mTabBar.setIndicatorVisible(true);
            }
        } else {
            // If the fragment was never created, contains(null) is false and nothing changes.
            if (mListFragments.contains(mHistoryFragment)) {
                mListFragments.remove(mHistoryFragment);
                mFragmentPagerAdapter.notifyDataSetChanged();
                mTabBar.setViewPager(mViewPager);
                mTabBar.setIndicatorVisible(false);
            }
        }
    }

    /**
     * A result that is not a BaseFragment leaves mHistoryFragment as it was.
     */
    private void createHistoryFragment() {
        String path = "autohomefragment://ownercenter/publishhistory";
        Fragment extraFragment = createFragment(path, null);
        if (extraFragment instanceof BaseFragment) {
            mHistoryFragment = (BaseFragment) extraFragment;
            Bundle bundle = new Bundle();
            mHistoryFragment.setArguments(bundle);
            mHistoryFragment.setIsExistViewPage(true);
        }
    }

    /**
     * isRead true hides the dot; false shows it.
     */
    private void setReadOfDraft(boolean isRead) {
        mDraftDot.setVisibility(isRead ? View.GONE : View.VISIBLE);
    }

    /**
     * The dot shows whenever parsed data has a result whose draft count is anything other than
     * exactly "0", including a null or empty count. Example: a count of "3" shows it. Empty data,
     * unparseable JSON or a missing result hide it.
     */
    private void updateDraftRead() {
        String data = PluginDataHelper.getData(QUERY_CONTENT_URI);
        if (!TextUtils.isEmpty(data)) {
            Type type = new TypeToken<Bean<QueryMessageBean>>() {
            }.getType();
            Bean<QueryMessageBean> queryMessageBeanBean = null;
            try {
                queryMessageBeanBean = GsonUtils.getInstance().fromJson(data, type);
            } catch (Exception e) {
                queryMessageBeanBean = null;
            }
            if (queryMessageBeanBean == null || queryMessageBeanBean.getResult() == null) {
                setReadOfDraft(true);
                return;
            }
            String draftCount = queryMessageBeanBean.getResult().getDraftCount();
            if (!TextUtils.isEmpty(draftCount) && "0".equals(draftCount)) {
                setReadOfDraft(true);
            } else {
                setReadOfDraft(false);
            }
        } else {
            setReadOfDraft(true);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
}
