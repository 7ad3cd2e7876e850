/*
 * Checks HotClubActivity against the stub server's topic data. The expected first row comes from
 * scanning that data for the highest view count. The paging test adds thirty more topics to the
 * data before opening, forces page 2 to fail by repointing the server property, and then expects
 * the error layout's retry to reload from page 1. The server is restarted and opened activities
 * are closed after every test, so added topics and changed properties do not leak.
 */
package com.calbedor.main.club.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.calbedor.commonlib.view.refreshableview.AHRefreshableListView;
import com.calbedor.main.club.ClubTestSupport;
import com.calbedor.main.club.R;
import com.calbedor.main.club.bean.TopicEntity;
import com.calbedor.main.club.storage.db.ClubHistoryDb;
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

/**
 * 热帖列表: the most viewed topics first; a tap opens the topic and keeps it as read; a retry after
 * a failed page starts again at page 1.
 */
@RunWith(RobolectricTestRunner.class)
public class HotClubActivityTest {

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
    public void mostViewedTopicComesFirstAndOpensAsRead() {
        // Scans for the topic with the most views; the strict greater-than keeps the earlier topic
        // when two counts are equal.
        JsonObject top = null;
        List<JsonObject> topics = ClubTestSupport.server().data().list("topics");
        for (JsonObject t : topics) {
            if (top == null || Data.num(t, "views") > Data.num(top, "views")) {
                top = t;
            }
        }
        HotClubActivity a = Robolectric.buildActivity(HotClubActivity.class).setup().visible().get();
        final AHRefreshableListView list = (AHRefreshableListView) a.findViewById(R.id.listview_hotclub);
        // The list turns visible only once a page has loaded, so its visibility is what the test
        // waits on.
        assertTrue(ClubTestSupport.idleUntil(() -> list.getVisibility() == View.VISIBLE, 10000));
        assertEquals(View.GONE, a.findViewById(R.id.error_layout).getVisibility());

        ListView lv = list.getListView();
        // Data rows start after the header views, so the first topic's adapter position equals the
        // header count.
        int first = lv.getHeaderViewsCount();
        // getView builds a fresh row for that position, so the check does not depend on which
        // children are laid out.
        View row = lv.getAdapter().getView(first, null, lv);
        assertEquals(Data.str(top, "title"), ((TextView) row.findViewById(R.id.tv_hotclub_title)).getText().toString());

        lv.performItemClick(row, first, 0);
        Intent started = Shadows.shadowOf(a).getNextStartedActivity();
        assertEquals(TopicPageActivity.class.getName(), started.getComponent().getClassName());
        TopicEntity opened = (TopicEntity) started.getSerializableExtra("topicinfo");
        assertEquals(Data.num(top, "topicid"), opened.getTopicId());
        // The opened topic must now be in ClubHistoryDb under type 5.
        assertTrue(ClubHistoryDb.getInstance().clubHistoryIsExist(5, opened.getTopicId()));
    }

    @Test
    public void retryAfterAFailedNextPageShowsTheFirstPageAgain() {
        // 30 little viewed topics more: the list takes two pages of 50
        Data data = ClubTestSupport.server().data();
        // Each copy of topic 80000001 gets a new id from nextId and a view count of 0, so the
        // copies sort after the existing topics.
        JsonObject model = data.topic(80000001);
        for (int i = 0; i < 30; i++) {
            JsonObject t = model.deepCopy();
            t.addProperty("topicid", data.nextId("topics", "topicid"));
            t.addProperty("title", "少人看的帖" + i);
            t.addProperty("views", 0);
            data.add("topics", t);
        }
        HotClubActivity a = ClubTestSupport.opened(Robolectric.buildActivity(HotClubActivity.class).setup().visible());
        final ListView lv = ((AHRefreshableListView) a.findViewById(R.id.listview_hotclub)).getListView();
        // The first page holds 50 rows, as counted by rows, which leaves out headers and footers.
        assertTrue(ClubTestSupport.idleUntil(() -> rows(lv) == 50, 10000));
        // The first title is kept so the reload after the retry can be compared against it.
        String first = ((TopicEntity) lv.getAdapter().getItem(lv.getHeaderViewsCount())).getTitle();

        // page 2 fails: the error layout takes the place of the list
        String server = System.getProperty(AHBaseServant.SERVER_PROPERTY);
        System.setProperty(AHBaseServant.SERVER_PROPERTY, "http://127.0.0.1:1");
        // The last adapter position is the load-more footer; clicking a freshly built footer view
        // asks for page 2.
        lv.getAdapter().getView(lv.getAdapter().getCount() - 1, null, lv).performClick();
        final View error = a.findViewById(R.id.error_layout);
        assertTrue(ClubTestSupport.idleUntil(() -> error.getVisibility() == View.VISIBLE, 10000));

        // its retry brings page 1 back, from its first row
        System.setProperty(AHBaseServant.SERVER_PROPERTY, server);
        error.performClick();
        assertTrue(ClubTestSupport.idleUntil(() -> error.getVisibility() == View.GONE, 10000));
        // The retry reloads rather than appends: still exactly 50 rows, with the same first title.
        assertEquals(50, rows(lv));
        assertEquals(first, ((TopicEntity) lv.getAdapter().getItem(lv.getHeaderViewsCount())).getTitle());
    }

    /**
     * Counts only data rows by subtracting header and footer views from the adapter count.
     */
    private static int rows(ListView lv) {
        return lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount();
    }
}
