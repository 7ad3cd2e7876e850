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

/** More topics ("更多话题"): the theme topics from the server, opening one. */
@RunWith(RobolectricTestRunner.class)
public class HotTopicActivityTest {

    @Before
    public void setUp() {
        ClubTestSupport.startServer();
    }

    @Test
    public void listsThemeTopicsAndOpensTheTappedOne() {
        HotTopicActivity activity = Robolectric.buildActivity(HotTopicActivity.class).setup().visible().get();
        final ListView list = ((AHRefreshableListView) activity.findViewById(R.id.hot_topic_activity_list)).getListView();
        assertTrue(ClubTestSupport.idleUntil(() -> list.getChildCount() > 1, 10000));
        List<String> shown = HotActionActivityTest.texts(list);
        assertEquals("更多话题", HotActionActivityTest.texts(activity.findViewById(R.id.hot_topic_activity_navigation_bar)).get(0));
        assertEquals("改装轮毂前后对比", shown.get(0));
        assertEquals("5386阅读", shown.get(1));
        assertEquals("0回帖", shown.get(2));

        TopicEntity second = (TopicEntity) list.getAdapter().getItem(1);
        list.performItemClick(list.getChildAt(1), 1, 0);
        Intent started = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals("autohome://club/topicdetail", started.getData().toString().split("\\?")[0]);
        assertEquals(String.valueOf(second.getTopicId()), started.getData().getQueryParameter("topicid"));
        assertTrue(second.isHaveRead());
    }
}
