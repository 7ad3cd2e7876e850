package com.calbedor.main.club.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;

import com.calbedor.commonlib.view.refreshableview.AHRefreshableListView;
import com.calbedor.main.club.ClubTestSupport;
import com.calbedor.main.club.R;
import com.calbedor.main.club.bean.TopicEntity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.List;

/** Recommended topics ("精选推荐"): a category's topics from the server, opening one. */
@RunWith(RobolectricTestRunner.class)
public class RecommendTopicListActivityTest {

    @Before
    public void setUp() {
        ClubTestSupport.startServer();
    }

    @Test
    public void categoryTabListsItsRecommendedTopicsAndOpensOne() {
        Intent intent = new Intent().putExtra("categoryId", "104");
        RecommendTopicListActivity activity = Robolectric.buildActivity(RecommendTopicListActivity.class, intent)
                .setup().visible().get();
        final ListView list = list(activity, "104", R.id.recommend_list_fragment_list);
        assertTrue(ClubTestSupport.idleUntil(() -> list.getChildCount() > 2, 10000));
        List<String> shown = HotActionActivityTest.texts(list);
        assertEquals("夜景车拍参数分享", shown.get(0));
        assertTrue(shown.indexOf("海南环岛自驾七日游") > 0);
        assertTrue(shown.indexOf("思域提车作业") > shown.indexOf("海南环岛自驾七日游"));
        assertTrue(shown.contains("没有更多了"));

        int row = position(list, 80000025);
        list.performItemClick(list.getChildAt(row - list.getFirstVisiblePosition()), row, 0);
        Intent started = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(TopicPageActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(80000025, ((TopicEntity) started.getSerializableExtra("topicinfo")).getTopicId());
        assertEquals(1, started.getIntExtra("from", 0));
    }

    /** The list of the fragment whose "categoryId" argument is the given one. */
    static ListView list(FragmentActivity activity, String categoryId, int listId) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f.getArguments() != null && categoryId.equals(f.getArguments().getString("categoryId")) && f.getView() != null) {
                return ((AHRefreshableListView) f.getView().findViewById(listId)).getListView();
            }
        }
        throw new AssertionError("no list of category " + categoryId);
    }

    static int position(ListView list, int topicId) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object o = list.getAdapter().getItem(i);
            if (o instanceof TopicEntity && ((TopicEntity) o).getTopicId() == topicId) {
                return i;
            }
        }
        throw new AssertionError("no row of topic " + topicId);
    }
}
