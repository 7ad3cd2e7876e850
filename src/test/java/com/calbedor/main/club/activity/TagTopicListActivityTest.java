/*
 * Starts the tag topic list with a tag id and name in its intent against the club test server. It
 * then waits up to ten seconds for the refreshable list's adapter to hold topics and checks that a
 * known title is among them. The titles helper reads only TopicEntity items, so other adapter
 * items add nothing to the title list.
 */
package com.calbedor.main.club.activity;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.calbedor.main.club.ClubTestSupport;
import com.calbedor.main.club.R;
import com.calbedor.main.club.bean.TopicEntity;
import com.calbedor.commonlib.view.refreshableview.AHRefreshableListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** A tag's topic list opened with the tag's id and name, filled from the server. */
@RunWith(RobolectricTestRunner.class)
public class TagTopicListActivityTest {

    @Test
    public void listShowsTheTagsTopics() {
        ClubTestSupport.startServer();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TagTopicListActivity.class)
                .putExtra("tagId", "11").putExtra("tagName", "用车");
        TagTopicListActivity activity = Robolectric.buildActivity(TagTopicListActivity.class, intent).setup().get();
        final ListView list = ((AHRefreshableListView) activity.findViewById(R.id.tag_topic_list_activity_list)).getListView();
        // The null check comes first because the list has no adapter until the activity sets one,
        // and size > 0 waits for the server's answer rather than accepting an empty first state.
        assertTrue(ClubTestSupport.idleUntil(() -> list.getAdapter() != null && titles(list.getAdapter()).size() > 0, 10000));
        List<String> titles = titles(list.getAdapter());
        // The titles are passed as the message, so a failure shows the whole list that was found.
        assertTrue(titles.toString(), titles.contains("速腾 1.5T 三万公里保养记录"));
    }

    private static List<String> titles(ListAdapter adapter) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Items that are not TopicEntity are skipped, so an adapter holding only other rows
            // yields an empty list and the wait above keeps idling.
            if (adapter.getItem(i) instanceof TopicEntity) {
                titles.add(((TopicEntity) adapter.getItem(i)).getTitle());
            }
        }
        return titles;
    }
}
