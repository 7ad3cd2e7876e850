/*
 * Opens the old curated-category screen with no extras. It checks the first two categories in the
 * list's adapter, then clicks the second and expects the recommended-topic list for id 292 to
 * start while this screen finishes.
 */
package com.calbedor.main.club.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.calbedor.commonlib.view.refreshableview.AHRefreshableListView;
import com.calbedor.main.club.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** 精选推荐: the recommended categories; a tap opens that category's topic list. */
@RunWith(RobolectricTestRunner.class)
public class RecommendClubActivityTest {

    @Test
    public void tappingACategoryOpensItsRecommendedTopics() {
        RecommendClubActivity a = Robolectric.buildActivity(RecommendClubActivity.class).setup().visible().get();
        // AHRefreshableListView wraps the ListView; the adapter and the clicks go through the
        // inner list.
        ListView lv = ((AHRefreshableListView) a.findViewById(R.id.lv_jingxuan_club_list)).getListView();
        ListAdapter adapter = lv.getAdapter();
        // Adapter positions count the header views first, so the first category sits at
        // getHeaderViewsCount().
        int first = lv.getHeaderViewsCount();
        // getView builds each row straight from the adapter, without needing the row to be laid
        // out on screen.
        assertEquals("媳妇当车模", name(adapter.getView(first, null, lv)));
        assertEquals("美人生活秀", name(adapter.getView(first + 1, null, lv)));

        // The click is sent at adapter position first+1, with a null view, straight to the list's
        // item listener.
        lv.performItemClick(null, first + 1, 0);
        Intent started = Shadows.shadowOf(a).getNextStartedActivity();
        assertEquals(RecommendTopicListActivity.class.getName(), started.getComponent().getClassName());
        // The category id passes as a string extra, 292 for 美人生活秀.
        assertEquals("292", started.getStringExtra("categoryId"));
        assertTrue(a.isFinishing());
    }

    private static String name(View row) {
        return ((TextView) row.findViewById(R.id.tv_recommend_club_item_name)).getText().toString();
    }
}
