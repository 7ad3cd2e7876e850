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
import com.calbedor.stubs.server.Data;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.List;

/** 热帖列表: the most viewed topics first; a tap opens the topic and keeps it as read. */
@RunWith(RobolectricTestRunner.class)
public class HotClubActivityTest {

    @Before
    public void setUp() {
        ClubTestSupport.startServer();
    }

    @Test
    public void mostViewedTopicComesFirstAndOpensAsRead() {
        JsonObject top = null;
        List<JsonObject> topics = ClubTestSupport.server().data().list("topics");
        for (JsonObject t : topics) {
            if (top == null || Data.num(t, "views") > Data.num(top, "views")) {
                top = t;
            }
        }
        HotClubActivity a = Robolectric.buildActivity(HotClubActivity.class).setup().visible().get();
        final AHRefreshableListView list = (AHRefreshableListView) a.findViewById(R.id.listview_hotclub);
        assertTrue(ClubTestSupport.idleUntil(() -> list.getVisibility() == View.VISIBLE, 10000));
        assertEquals(View.GONE, a.findViewById(R.id.error_layout).getVisibility());

        ListView lv = list.getListView();
        int first = lv.getHeaderViewsCount();
        View row = lv.getAdapter().getView(first, null, lv);
        assertEquals(Data.str(top, "title"), ((TextView) row.findViewById(R.id.tv_hotclub_title)).getText().toString());

        lv.performItemClick(row, first, 0);
        Intent started = Shadows.shadowOf(a).getNextStartedActivity();
        assertEquals(TopicPageActivity.class.getName(), started.getComponent().getClassName());
        TopicEntity opened = (TopicEntity) started.getSerializableExtra("topicinfo");
        assertEquals(Data.num(top, "topicid"), opened.getTopicId());
        assertTrue(ClubHistoryDb.getInstance().clubHistoryIsExist(5, opened.getTopicId()));
    }
}
