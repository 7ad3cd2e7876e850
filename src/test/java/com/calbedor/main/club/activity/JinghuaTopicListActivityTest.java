/*
 * Covers the essence-topic screens for club 442. The type list is started with extras holding the
 * club's labels; tapping a label starts JinghuaTopicListActivity and finishes the type list, and
 * that started intent is then used to open the topic list. A view URI with tagid and tagname opens
 * one label's topics titled by its name. The private list helper finds the JingHuaItemFragment
 * whose "categoryId" argument matches a label, so each check reads the right tab.
 */
package com.calbedor.main.club.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.widget.ListView;

import com.calbedor.commonlib.view.refreshableview.AHRefreshableListView;
import com.calbedor.main.club.ClubTestSupport;
import com.calbedor.main.club.R;
import com.calbedor.main.club.bean.RecommentEntity;
import com.calbedor.main.club.fragment.JingHuaItemFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.ArrayList;

/**
 * Essence topics of a club by label: the label list ("精华分类") opens the topic list of the tapped
 * label ("精华帖"), one tab per label; a URI opens one label's topics under its name; a tapped
 * topic opens its page.
 */
@RunWith(RobolectricTestRunner.class)
public class JinghuaTopicListActivityTest {

    @Before
    public void setUp() {
        ClubTestSupport.startServer();
    }

    @Test
    public void tappedLabelOpensItsEssenceTopics() {
        // the club's essence labels, as the topic list's essence tab hands them on
        ArrayList<RecommentEntity> labels = new ArrayList<>();
        // Labels carry only an id and title, set through the label helper; 7002 is the one tapped
        // below.
        labels.add(label(7001, "用车养护"));
        labels.add(label(7002, "改装升级"));
        Intent start = new Intent().putParcelableArrayListExtra("category_key", labels)
                .putExtra("bbs_id", 442).putExtra("bbs_type", "c").putExtra("bbs_order_by", "0");
        JingHuaTypeListActivity types = Robolectric.buildActivity(JingHuaTypeListActivity.class, start).setup().visible().get();
        ListView rows = ((AHRefreshableListView) types.findViewById(R.id.lv_jingxuan_club_list)).getListView();
        assertTrue(HotActionActivityTest.texts(rows).contains("改装升级"));
        // Child 1 is position 1, the second label, "改装升级", while the list is at its top.
        rows.performItemClick(rows.getChildAt(1), 1, 0);
        Intent next = Shadows.shadowOf(types).getNextStartedActivity();
        assertEquals(JinghuaTopicListActivity.class.getName(), next.getComponent().getClassName());
        // Starting the topic list also finishes the type list.
        assertTrue(types.isFinishing());

        // The intent recorded from the tap is reused to build the topic list, so the hand-off
        // extras are what it reads.
        JinghuaTopicListActivity activity = Robolectric.buildActivity(JinghuaTopicListActivity.class, next).setup().visible().get();
        assertEquals("精华帖", HotActionActivityTest.texts(activity.findViewById(R.id.recommend_topic_list_navigation_bar)).get(0));
        final ListView list = list(activity, 7002);
        assertTrue(ClubTestSupport.idleUntil(() -> RecommendTopicListActivityTest.position(list, 80700006) >= 0, 10000));
        // A topic of the other label, 7001, must not be shown under 7002.
        assertEquals(-1, RecommendTopicListActivityTest.position(list, 80700002));
        assertTrue(HotActionActivityTest.texts(list).contains("速腾加装氛围灯作业"));
    }

    @Test
    public void uriOpensOneLabelUnderItsName() {
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("autohome://club/jinghua?bbsid=442&bbstype=c&tagid=7001&tagname=用车养护"));
        JinghuaTopicListActivity activity = Robolectric.buildActivity(JinghuaTopicListActivity.class, intent).setup().visible().get();
        assertEquals("用车养护", HotActionActivityTest.texts(activity.findViewById(R.id.recommend_topic_list_navigation_bar)).get(0));
        final ListView list = list(activity, 7001);
        assertTrue(ClubTestSupport.idleUntil(() -> RecommendTopicListActivityTest.position(list, 80700002) >= 0, 10000));
        assertEquals(-1, RecommendTopicListActivityTest.position(list, 80700006));
        // Topics from outside the club's essence labels, such as 80000013, are also absent.
        assertEquals(-1, RecommendTopicListActivityTest.position(list, 80000013));

        int row = RecommendTopicListActivityTest.position(list, 80700002);
        // getChildAt counts only laid-out rows, so the child index is the adapter position minus
        // the first visible position.
        list.performItemClick(list.getChildAt(row - list.getFirstVisiblePosition()), row, list.getAdapter().getItemId(row));
        Intent detail = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals("80700002", detail.getData().getQueryParameter("topicid"));
    }

    private static RecommentEntity label(int id, String name) {
        RecommentEntity e = new RecommentEntity();
        e.setId(id);
        e.setTitle(name);
        return e;
    }

    /**
     * Returns the list of the attached JingHuaItemFragment whose view exists and whose categoryId
     * argument matches. Fragments whose views are not created yet are skipped, and if none matches
     * it throws an AssertionError, which fails the test with the label id.
     */
    private static ListView list(JinghuaTopicListActivity activity, int categoryId) {
        for (android.support.v4.app.Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof JingHuaItemFragment && f.getView() != null && f.getArguments().getInt("categoryId") == categoryId) {
                return ((AHRefreshableListView) f.getView().findViewById(R.id.recommend_list_fragment_list)).getListView();
            }
        }
        throw new AssertionError("no list of label " + categoryId);
    }
}
