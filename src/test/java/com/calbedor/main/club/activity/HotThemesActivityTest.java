/*
 * Opens HotThemesActivity through its view URI with a categoryid, waits for a fragment to be
 * attached, and then finds the right fragment's list through RecommendTopicListActivityTest's list
 * and position helpers. The first test also checks that the server's category list ends up in
 * ClubJingxuanListDb. Since that store outlives each test's application, tearDown empties it so
 * the next test starts with no stored categories.
 */
package com.calbedor.main.club.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.widget.ListView;

import com.calbedor.main.club.ClubTestSupport;
import com.calbedor.main.club.R;
import com.calbedor.main.club.bean.RecommentEntity;
import com.calbedor.main.club.fragment.HotThemesLatestTopicFragment;
import com.calbedor.main.club.fragment.HotThemesPostFragment;
import com.calbedor.main.club.storage.db.ClubJingxuanListDb;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * Hot themes ("热门主题", autohome://club/hottheme): the category of the URI with its recommended
 * topics, the hot-post and latest tabs, and the server's category list kept for the next visit.
 */
@RunWith(RobolectricTestRunner.class)
public class HotThemesActivityTest {

    @Before
    public void setUp() {
        ClubTestSupport.startServer();
    }

    @Test
    public void uriCategoryShowsItsTopicsAndTheServersCategoriesAreKept() {
        HotThemesActivity activity = open("autohome://club/hottheme?categoryid=292");
        // The list helper finds the list of the fragment for category "292", taken from the URI.
        final ListView list = RecommendTopicListActivityTest.list(activity, "292", R.id.recommend_list_fragment_list);
        // position gives the adapter position of a topic id; the tests treat -1 as meaning the
        // topic is not listed.
        assertTrue(ClubTestSupport.idleUntil(() -> RecommendTopicListActivityTest.position(list, 80000005) >= 0, 10000));
        assertTrue(HotActionActivityTest.texts(list).contains("滴水湖环湖骑行+自驾"));
        // The navigation bar shows the category name along with the list.
        assertTrue(HotActionActivityTest.texts(activity.findViewById(R.id.navigation_bar)).contains("美人生活秀"));

        // the category list of the server replaces the built-in one in the store
        assertTrue(ClubTestSupport.idleUntil(() -> ClubJingxuanListDb.getInstance().getAllJingxuanList(-1).size() == 9, 10000));
        List<String> values = new ArrayList<>();
        for (RecommentEntity e : ClubJingxuanListDb.getInstance().getAllJingxuanList(-1)) {
            values.add(e.getValue());
        }
        // Both a built-in-style value and a server value must be among the stored entries.
        assertTrue(values.contains("-1") && values.contains("172"));
    }

    @Test
    public void hotAndLatestTabsListTheirTopics() {
        HotThemesActivity hot = open("autohome://club/hottheme?categoryid=-1");
        // With categoryid -1 the hot-post fragment holds the list, found by its class.
        final ListView posts = RecommendTopicListActivityTest.list(hot, HotThemesPostFragment.class, R.id.hot_topic_fragment_list);
        assertTrue(ClubTestSupport.idleUntil(() -> RecommendTopicListActivityTest.position(posts, 80100013) >= 0, 10000));
        // Topic 80100013 must be listed before 80100012 in the hot-post order.
        assertTrue(RecommendTopicListActivityTest.position(posts, 80100013) < RecommendTopicListActivityTest.position(posts, 80100012));

        HotThemesActivity latest = open("autohome://club/hottheme?categoryid=-2");
        // With categoryid -2 the latest-topic fragment holds the list.
        final ListView jing = RecommendTopicListActivityTest.list(latest, HotThemesLatestTopicFragment.class, R.id.latest_topic_fragment_list);
        assertTrue(ClubTestSupport.idleUntil(() -> RecommendTopicListActivityTest.position(jing, 80000028) >= 0, 10000));
        assertTrue(RecommendTopicListActivityTest.position(jing, 80700002) < RecommendTopicListActivityTest.position(jing, 80000028));
        // Topic 80000002 is not part of this list at all.
        assertEquals(-1, RecommendTopicListActivityTest.position(jing, 80000002));
    }

    @After
    public void tearDown() {
        // the stored categories outlive the test's application: leave none for the next test
        ClubJingxuanListDb.getInstance().inserJingxuanList(null);
    }

    /**
     * Fragments are attached after setup returns, so this waits up to 10000 ms for at least one
     * before the tests look up a list.
     */
    private static HotThemesActivity open(String uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        HotThemesActivity activity = Robolectric.buildActivity(HotThemesActivity.class, intent).setup().visible().get();
        ClubTestSupport.idleUntil(() -> activity.getSupportFragmentManager().getFragments().size() > 0, 10000);
        return activity;
    }
}
