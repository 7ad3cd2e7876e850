/*
 * Tests TopicListAdapter in a 20000-pixel-tall ListView, using club 442's first page as fetched
 * from the local test server. setUp registers every click listener so that each adds a tagged
 * string to clicks, and tests compare that list in click order. row finds a topic's view from its
 * index in topics less the first visible position. This relies on the adapter keeping the order of
 * topics and on the tall list holding every row. addClubTopics is public and static, so the ad
 * model test reuses it to get the same topics.
 */
package com.calbedor.main.club.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.calbedor.main.club.ClubTestSupport;
import com.calbedor.main.club.R;
import com.calbedor.main.club.bean.ListDataResult;
import com.calbedor.main.club.bean.TopicEntity;
import com.calbedor.main.club.servant.TopicListInfoServant;
import com.calbedor.net.core.EDataFrom;
import com.calbedor.net.core.ResponseListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The club topic list rows, bound from the server's page of club 442 in a ListView. */
@RunWith(RobolectricTestRunner.class)
public class TopicListAdapterTest {
    private Activity activity;
    private ListView listView;
    private TopicListAdapter adapter;
    /**
     * Filled by addClubTopics in setUp and handed to the adapter, so the indexes here are the
     * adapter's positions.
     */
    private final List<TopicEntity> topics = new ArrayList<>();
    private final List<String> clicks = new ArrayList<>();

    @Before
    public void setUp() {
        // The server must be up before addClubTopics asks it for topics.
        ClubTestSupport.startServer();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        addClubTopics(activity, topics);
        listView = new ListView(activity);
        // A width of -1 is MATCH_PARENT. The height fits every row of the page in one layout.
        activity.setContentView(listView, new FrameLayout.LayoutParams(-1, 20000));
        adapter = new TopicListAdapter(activity);
        adapter.setOnUserInfoClickListener((id, name) -> clicks.add("user " + id + " " + name));
        adapter.setOnClickBelongTagListener(bean -> clicks.add("tag " + bean.getBelongtagBeans().getTagid()));
        adapter.setZanClickListener(bean -> clicks.add("zan " + bean.getTopicId()));
        adapter.setReplycountsClickListener(bean -> clicks.add("reply " + bean.getTopicId()));
        adapter.setOnShareClickListener(bean -> clicks.add("share " + bean.getTopicId()));
        adapter.setOnVideoContentClickListener((bean, pos) -> clicks.add("video " + bean.getVideoId() + " at " + pos));
        adapter.setOnVideoUserClickListener(bean -> clicks.add("videouser " + bean.getUserId()));
        adapter.setList(topics);
        listView.setAdapter(adapter);
        layoutList();
    }

    /**
     * Asks the server for club 442's first page of topics as the topic list does; what it answers
     * goes into topics, waited for until there are some.
     */
    public static void addClubTopics(Activity activity, final List<TopicEntity> topics) {
        // Asks for page 1 with 50 topics a page. The answer's resourceList is appended to topics.
        new TopicListInfoServant().getRequestParams(activity, "0", "c", "442", "442", 1, 50, "0", "0", 0,
                new ResponseListener<ListDataResult<TopicEntity>>() {
                    @Override
                    public void onReceiveData(ListDataResult<TopicEntity> data, EDataFrom from, Object tag) {
                        topics.addAll(data.resourceList);
                    }
                });
        // Fails the test if no topic arrives within 10000 ms.
        assertTrue(ClubTestSupport.idleUntil(() -> !topics.isEmpty(), 10000));
    }

    private void layoutList() {
        // Lays the list out on the spot, so its children exist for row to read.
        listView.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        listView.layout(0, 0, 1080, 20000);
    }

    private TopicEntity topic(int topicId) {
        for (TopicEntity t : topics) {
            if (t.getTopicId() == topicId) {
                return t;
            }
        }
        throw new AssertionError("no topic " + topicId);
    }

    private View row(int topicId) {
        for (int i = 0; i < topics.size(); i++) {
            if (topics.get(i).getTopicId() == topicId) {
                // ListView children are counted from the first visible row, so the topic index is
                // shifted by that row.
                return listView.getChildAt(i - listView.getFirstVisiblePosition());
            }
        }
        throw new AssertionError("no row " + topicId);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void rowsShowPinnedTitleEssenceLabelsAndTheVideo() {
        View pinned = listView.getChildAt(0);
        assertEquals("【版规】速腾论坛发帖须知", text(row(80700001), R.id.tv_topic_list_config_item_title));
        // The pinned row uses a layout without a user name view, so the lookup returns null.
        assertNull(pinned.findViewById(R.id.tv_user_name));

        View essence = row(80700002);
        // Labels are joined by a space: here the essence label and the picture label.
        assertEquals("精选 图", text(essence, R.id.tv_topic_label));
        assertEquals(View.VISIBLE, essence.findViewById(R.id.rl_quality_picture_layout).getVisibility());
        // The third picture view stays INVISIBLE, not GONE, so it keeps its space in the row.
        assertEquals(View.INVISIBLE, essence.findViewById(R.id.iv_third_topic_picture).getVisibility());
        assertEquals("35", text(essence, R.id.tv_zan));

        // The label of this question topic is "问".
        assertEquals("问  ", text(row(80700004), R.id.tv_topic_label) + "  ");
        // The video length is shown as minutes and seconds, "03:05".
        assertEquals("03:05", text(row(80700003), R.id.tv_video_time));
    }

    @Test
    public void clicksReachTheListenersWithTheRowsTopic() {
        // Clicks run in the same order as the expected list below, because clicks records them in
        // sequence.
        row(80700002).findViewById(R.id.head_view).performClick();
        row(80700002).findViewById(R.id.tv_zan).performClick();
        row(80700003).findViewById(R.id.iv_video_picture).performClick();
        row(80700003).findViewById(R.id.head_view).performClick();
        row(80700003).findViewById(R.id.tv_reply_count).performClick();
        row(80700006).findViewById(R.id.iv_share).performClick();
        // The video listener gets the topic's index in topics, so the expected string is built
        // from that index.
        int videoPos = topics.indexOf(topic(80700003));
        assertEquals(java.util.Arrays.asList("user 4 改装达人", "zan 80700002", "video V442001 at " + videoPos,
                "videouser 3", "reply 80700003", "share 80700006"), clicks);
    }

    @Test
    public void tagShowsOnlyAfterBelongIsRevealedAndReadRowsTurnGrey() {
        View essence = row(80700002);
        // The belong tag stays hidden until setShowBelong(true) and a rebind.
        assertEquals(View.GONE, essence.findViewById(R.id.tv_belong_tag).getVisibility());
        topic(80700002).setShowBelong(true);
        adapter.notifyDataSetChanged();
        layoutList();
        View shown = row(80700002).findViewById(R.id.tv_belong_tag);
        assertEquals(View.VISIBLE, shown.getVisibility());
        shown.performClick();
        assertEquals(java.util.Arrays.asList("tag 7001"), clicks);

        // updataView takes the row's child index inside the ListView, not the topic's adapter
        // position.
        int index = listView.indexOfChild(row(80700006));
        adapter.updataView(index, listView);
        // After updataView, the row's title is drawn in color_b4.
        assertEquals(activity.getResources().getColor(R.color.color_b4),
                ((TextView) row(80700006).findViewById(R.id.tv_topic_title)).getCurrentTextColor());
    }
}
