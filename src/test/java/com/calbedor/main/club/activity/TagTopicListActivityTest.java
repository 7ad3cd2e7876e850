package com.calbedor.main.club.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import com.calbedor.main.club.ClubTestSupport;
import com.calbedor.main.club.R;
import com.calbedor.main.club.bean.TopicEntity;
import com.calbedor.commonlib.view.refreshableview.AHRefreshableListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.List;

/** The topics of one tag, as a topic page opens them with the tag's id and name. */
@RunWith(RobolectricTestRunner.class)
public class TagTopicListActivityTest {

    @Before
    public void setUp() {
        ClubTestSupport.startServer();
    }

    @Test
    public void listsTheTagsTopicsAndOpensTheTappedOne() {
        Intent intent = new Intent().putExtra("tagId", "11").putExtra("tagName", "用车");
        TagTopicListActivity activity = Robolectric.buildActivity(TagTopicListActivity.class, intent).setup().visible().get();
        final ListView list = ((AHRefreshableListView) activity.findViewById(R.id.tag_topic_list_activity_list)).getListView();
        assertTrue(ClubTestSupport.idleUntil(() -> list.getAdapter().getCount() - list.getFooterViewsCount() == 5, 10000));
        assertEquals("用车", HotActionActivityTest.texts(activity.findViewById(R.id.tag_topic_list_activity_navigation_bar)).get(0));
        List<String> shown = HotActionActivityTest.texts(list.getChildAt(0));
        assertTrue(shown.toString(), shown.contains("冬天早上车窗结霜怎么办"));

        list.performItemClick(list.getChildAt(1), 1, 0);
        Intent started = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals("80000015", started.getData().getQueryParameter("topicid"));
        assertTrue(((TopicEntity) list.getAdapter().getItem(1)).isHaveRead());
    }
}
