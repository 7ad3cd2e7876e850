/*
 * Opens the old and new recommended-topic screens with a categoryId extra, finds the fragment each
 * one shows, and reads its list once the test server's page is in. A real category id shows that
 * category's topics, and -1 and -2 select the hot-posts and latest tabs. The static helpers chain
 * together: fragment picks a fragment by type and categoryId argument, list unwraps its
 * refreshable list, and position finds a topic's adapter index. setUp starts the server; tearDown
 * closes pages registered through ClubTestSupport.opened.
 */
package com.calbedor.main.club.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;

import com.calbedor.commonlib.view.refreshableview.AHRefreshableListView;
import com.calbedor.main.club.ClubTestSupport;
import com.calbedor.main.club.R;
import com.calbedor.main.club.bean.TopicEntity;
import com.calbedor.main.club.fragment.HotPostsFragment;
import com.calbedor.main.club.fragment.HotPostsFragmentNew;
import com.calbedor.main.club.fragment.LatestTopicFragment;
import com.calbedor.main.club.fragment.LatestTopicFragmentNew;
import com.calbedor.main.club.fragment.RecommendTopicListFragment;
import com.calbedor.net.core.AHBaseServant;
import com.calbedor.stubs.server.Data;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.List;

/**
 * Recommended topics ("精选推荐", old and new screen): a category's topics from the server, opening
 * one; the hot posts (-1) and latest essence (-2) tabs; a failed first page.
 */
@RunWith(RobolectricTestRunner.class)
public class RecommendTopicListActivityTest {

    @Before
    public void setUp() {
        ClubTestSupport.startServer();
    }

    @After
    public void tearDown() {
        ClubTestSupport.closeOpened();
    }

    @Test
    public void categoryTabListsItsRecommendedTopicsAndOpensOne() {
        Intent intent = new Intent().putExtra("categoryId", "104");
        RecommendTopicListActivity activity = Robolectric.buildActivity(RecommendTopicListActivity.class, intent)
                .setup().visible().get();
        // The list is found through the fragment whose categoryId argument is 104.
        final ListView list = list(activity, "104", R.id.recommend_list_fragment_list);
        // Waits until the list holds more than two child views, which only happens once the
        // server's page has been added.
        assertTrue(ClubTestSupport.idleUntil(() -> list.getChildCount() > 2, 10000));
        List<String> shown = HotActionActivityTest.texts(list);
        assertEquals("夜景车拍参数分享", shown.get(0));
        assertTrue(shown.indexOf("海南环岛自驾七日游") > 0);
        assertTrue(shown.indexOf("思域提车作业") > shown.indexOf("海南环岛自驾七日游"));
        // The no-more footer shows that the whole category fit on one page.
        assertTrue(shown.contains("没有更多了"));

        int row = position(list, 80000025);
        // position gives an adapter index, which performItemClick takes as is; getChildAt counts
        // from the first visible row, hence the subtraction.
        list.performItemClick(list.getChildAt(row - list.getFirstVisiblePosition()), row, 0);
        Intent started = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(TopicPageActivity.class.getName(), started.getComponent().getClassName());
        // The tapped topic is passed whole, as a serializable TopicEntity.
        assertEquals(80000025, ((TopicEntity) started.getSerializableExtra("topicinfo")).getTopicId());
        assertEquals(1, started.getIntExtra("from", 0));
    }

    @Test
    public void newScreenListsTheChosenCategory() {
        Intent intent = new Intent().putExtra("categoryId", "292");
        RecommendTopicListActivityNew activity = Robolectric.buildActivity(RecommendTopicListActivityNew.class, intent)
                .setup().visible().get();
        final ListView list = list(activity, "292", R.id.recommend_list_fragment_list);
        assertTrue(ClubTestSupport.idleUntil(() -> list.getChildCount() > 1, 10000));
        List<String> shown = HotActionActivityTest.texts(list);
        assertEquals("滴水湖环湖骑行+自驾", shown.get(0));
        assertEquals("上海论坛", shown.get(1));
    }

    @Test
    public void hotPostsTabsListTheMostViewedTopics() {
        Intent intent = new Intent().putExtra("categoryId", "-1");
        FragmentActivity old = Robolectric.buildActivity(RecommendTopicListActivity.class, intent).setup().visible().get();
        // Both screens are built from the same intent, and -1 selects the hot-posts fragment in
        // each.
        FragmentActivity neu = Robolectric.buildActivity(RecommendTopicListActivityNew.class, intent).setup().visible().get();
        for (FragmentActivity activity : new FragmentActivity[]{old, neu}) {
            // The old screen holds HotPostsFragment and the new one HotPostsFragmentNew, so the
            // list is found by type with no categoryId.
            final ListView list = list(activity, activity == old ? HotPostsFragment.class : HotPostsFragmentNew.class,
                    R.id.hot_topic_fragment_list);
            assertTrue(ClubTestSupport.idleUntil(() -> position(list, 80100013) >= 0, 10000));
            // 80100013 must come before 80100012.
            assertTrue(position(list, 80100013) < position(list, 80100012));
            assertTrue(HotActionActivityTest.texts(list).contains("速腾保养全过程"));
        }
    }

    @Test
    public void latestTabsListEssenceTopicsByLastReply() {
        Intent intent = new Intent().putExtra("categoryId", "-2");
        FragmentActivity old = Robolectric.buildActivity(RecommendTopicListActivity.class, intent).setup().visible().get();
        FragmentActivity neu = Robolectric.buildActivity(RecommendTopicListActivityNew.class, intent).setup().visible().get();
        for (FragmentActivity activity : new FragmentActivity[]{old, neu}) {
            final ListView list = list(activity, activity == old ? LatestTopicFragment.class : LatestTopicFragmentNew.class,
                    R.id.latest_topic_fragment_list);
            assertTrue(ClubTestSupport.idleUntil(() -> position(list, 80000028) >= 0, 10000));
            // Rows must come in the order 80700002, 80700006, 80000028.
            assertTrue(position(list, 80700002) < position(list, 80700006));
            assertTrue(position(list, 80700006) < position(list, 80000028));
            // 80000002 must be absent from this tab.
            assertEquals(-1, position(list, 80000002));
        }
    }

    @Test
    public void failedFirstPageShowsTheErrorLayout() {
        // Nothing listens on port 1 of the local host, so the first page request fails.
        System.setProperty(AHBaseServant.SERVER_PROPERTY, "http://127.0.0.1:1");
        Intent intent = new Intent().putExtra("categoryId", "104");
        RecommendTopicListActivity activity = Robolectric.buildActivity(RecommendTopicListActivity.class, intent)
                .setup().visible().get();
        Fragment fragment = fragment(activity, RecommendTopicListFragment.class, "104");
        final View error = fragment.getView().findViewById(R.id.recommend_list_fragment_error_view);
        assertTrue(ClubTestSupport.idleUntil(() -> HotActionActivityTest.texts(error).contains("网络请求失败，点击重新加载"), 10000));
        // When the first page fails, the error view is shown and the list is hidden.
        assertEquals(View.GONE, fragment.getView().findViewById(R.id.recommend_list_fragment_list).getVisibility());
    }

    @Test
    public void newScreenEndsTheLoadOfACategoryWithoutTopics() {
        // All of category 292's entries are removed from the server data, so the new screen loads
        // an empty first page.
        ClubTestSupport.server().data().remove("jingxuan", j -> Data.num(j, "categoryid") == 292);
        Intent intent = new Intent().putExtra("categoryId", "292");
        RecommendTopicListActivityNew activity = ClubTestSupport.opened(
                Robolectric.buildActivity(RecommendTopicListActivityNew.class, intent).setup().visible());
        // Fragment.class accepts any fragment type, so only the categoryId argument picks it.
        Fragment fragment = fragment(activity, Fragment.class, "292");
        final View error = fragment.getView().findViewById(R.id.recommend_list_fragment_error_view);
        assertTrue(ClubTestSupport.idleUntil(() -> HotActionActivityTest.texts(error).contains("暂无数据"), 10000));
    }

    /** The list of the fragment whose "categoryId" argument is the given one. */
    static ListView list(FragmentActivity activity, String categoryId, int listId) {
        // With Fragment.class as the type, any support fragment matches, so only the categoryId
        // argument decides.
        return list(activity, Fragment.class, categoryId, listId);
    }

    static ListView list(FragmentActivity activity, Class<?> type, int listId) {
        return list(activity, type, null, listId);
    }

    static ListView list(FragmentActivity activity, Class<?> type, String categoryId, int listId) {
        // The view with this id is an AHRefreshableListView, and the plain ListView inside it is
        // returned.
        View list = fragment(activity, type, categoryId).getView().findViewById(listId);
        return ((AHRefreshableListView) list).getListView();
    }

    /** The shown fragment of the type (and, unless null, of that "categoryId" argument). */
    static Fragment fragment(FragmentActivity activity, Class<?> type, String categoryId) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            // Fragments without a view are skipped. Since && binds tighter than ||, a null
            // categoryId accepts any fragment of the type, while a given one also requires
            // arguments with an equal categoryId.
            if (type.isInstance(f) && f.getView() != null && (categoryId == null
                    || f.getArguments() != null && categoryId.equals(f.getArguments().getString("categoryId")))) {
                return f;
            }
        }
        // No match is a test failure that names the type and category sought.
        throw new AssertionError("no " + type.getSimpleName() + " of category " + categoryId);
    }

    static int position(ListView list, int topicId) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object o = list.getAdapter().getItem(i);
            // Header and footer items are not TopicEntity and are skipped; -1 when absent lets
            // tests assert that a topic is not listed.
            if (o instanceof TopicEntity && ((TopicEntity) o).getTopicId() == topicId) {
                return i;
            }
        }
        return -1;
    }
}
