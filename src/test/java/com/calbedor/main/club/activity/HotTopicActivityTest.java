/*
 * Tests HotTopicActivity ("更多话题") against the stub server: the first page's row texts, opening a
 * tapped topic through a topic-detail URI with the read flag set, and paging in pages of 20. The
 * paging test adds twenty old copies of a theme topic and counts the expected total from the data:
 * topics whose club has bbstype "o". It then fails page 2 through an unreachable server property
 * and expects the same footer's next click to fetch page 2 again. tearDown closes opened
 * activities and restarts the server.
 */
package com.calbedor.main.club.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.calbedor.main.club.ClubTestSupport;
import com.calbedor.main.club.R;
import com.calbedor.main.club.bean.TopicEntity;
import com.calbedor.commonlib.view.refreshableview.AHRefreshableListView;
import com.calbedor.net.core.AHBaseServant;
import com.calbedor.stubs.server.Data;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.List;

/** More topics ("更多话题"): the theme topics from the server, opening one, paging. */
@RunWith(RobolectricTestRunner.class)
public class HotTopicActivityTest {

    @Before
    public void setUp() {
        ClubTestSupport.startServer();
    }

    @After
    public void tearDown() {
        ClubTestSupport.closeOpened();
        ClubTestSupport.startServer();
    }

    @Test
    public void listsThemeTopicsAndOpensTheTappedOne() {
        HotTopicActivity activity = Robolectric.buildActivity(HotTopicActivity.class).setup().visible().get();
        final ListView list = ((AHRefreshableListView) activity.findViewById(R.id.hot_topic_activity_list)).getListView();
        // More than one child means the data rows have been laid out, not just the footer.
        assertTrue(ClubTestSupport.idleUntil(() -> list.getChildCount() > 1, 10000));
        List<String> shown = HotActionActivityTest.texts(list);
        assertEquals("更多话题", HotActionActivityTest.texts(activity.findViewById(R.id.hot_topic_activity_navigation_bar)).get(0));
        assertEquals("改装轮毂前后对比", shown.get(0));
        // The second and third texts of the first row are its read count and reply count.
        assertEquals("5386阅读", shown.get(1));
        assertEquals("0回帖", shown.get(2));

        // The item is fetched before the tap so that its read flag can be checked afterwards.
        TopicEntity second = (TopicEntity) list.getAdapter().getItem(1);
        list.performItemClick(list.getChildAt(1), 1, 0);
        Intent started = Shadows.shadowOf(activity).getNextStartedActivity();
        // Only the part before the query is compared, so the topic id is checked separately.
        assertEquals("autohome://club/topicdetail", started.getData().toString().split("\\?")[0]);
        assertEquals(String.valueOf(second.getTopicId()), started.getData().getQueryParameter("topicid"));
        assertTrue(second.isHaveRead());
    }

    @Test
    public void failedNextPageIsAskedForAgainByTheNextLoadMore() {
        // 20 older theme topics more: the list takes two pages of 20
        Data data = ClubTestSupport.server().data();
        // The copies of 80000024 get new ids and an old last-reply date, so they fall on page 2.
        JsonObject model = data.topic(80000024);
        for (int i = 0; i < 20; i++) {
            JsonObject t = model.deepCopy();
            t.addProperty("topicid", data.nextId("topics", "topicid"));
            t.addProperty("title", "主题旧帖" + i);
            t.addProperty("lastreplydate", "2020-01-01 00:00:00");
            data.add("topics", t);
        }
        // The expected total counts only topics whose club's bbstype is "o", the theme topics this
        // list shows.
        int themeTopics = 0;
        for (JsonObject t : data.list("topics")) {
            if ("o".equals(Data.str(data.club(Data.num(t, "bbsid")), "bbstype"))) {
                themeTopics++;
            }
        }
        final int all = themeTopics;
        HotTopicActivity activity = ClubTestSupport.opened(Robolectric.buildActivity(HotTopicActivity.class).setup().visible());
        final ListView list = ((AHRefreshableListView) activity.findViewById(R.id.hot_topic_activity_list)).getListView();
        // The first page stops at 20 rows.
        assertTrue(ClubTestSupport.idleUntil(() -> rows(list) == 20, 10000));
        // A footer view is built once and clicked twice, for the failed attempt and for the retry.
        final View footer = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);

        // page 2 fails
        String server = System.getProperty(AHBaseServant.SERVER_PROPERTY);
        System.setProperty(AHBaseServant.SERVER_PROPERTY, "http://127.0.0.1:1");
        footer.performClick();
        // After the failure the footer returns to its load-more text, and no rows are added.
        assertTrue(ClubTestSupport.idleUntil(() -> ClubTestSupport.findText(footer, "点击加载更多") != null, 10000));
        assertEquals(20, rows(list));

        // the next load-more asks for page 2 again
        System.setProperty(AHBaseServant.SERVER_PROPERTY, server);
        footer.performClick();
        // The retry appends page 2, so every theme topic is listed and the last row is the last
        // copy added.
        assertTrue(ClubTestSupport.idleUntil(() -> rows(list) == all, 10000));
        assertEquals("主题旧帖19", ((TopicEntity) list.getAdapter().getItem(list.getHeaderViewsCount() + all - 1)).getTitle());
    }

    /**
     * Counts data rows only, leaving out header and footer views.
     */
    private static int rows(ListView list) {
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }
}
