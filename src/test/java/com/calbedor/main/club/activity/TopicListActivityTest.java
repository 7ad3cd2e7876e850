/*
 * Tests the club topic list page opened by its scheme for club 442, against the loopback club
 * server. Each test starts or resets the server itself, opens the page, and polls the main looper
 * until the server's answers show up in the page. The open helper waits for club 442's pinned
 * topic, so a test starts with the list loaded. view finds a tab's fragment view, and followed
 * reads the server's favourites to check following and unfollowing. The last test checks page time
 * reports through the log alone, without any page.
 */
package com.calbedor.main.club.activity;

import static com.calbedor.main.club.ClubTestSupport.findText;
import static com.calbedor.main.club.ClubTestSupport.showsText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.calbedor.main.club.ClubTestSupport;
import com.calbedor.commonlib.view.AHViewPager;
import com.calbedor.commonlib.view.refreshableview.AHRefreshableListView;
import com.calbedor.main.club.bean.ClubEntity;
import com.calbedor.main.club.bean.TopicEntity;
import com.calbedor.main.club.fragment.TopicListTypeFragment;
import com.calbedor.main.club.R;
import com.calbedor.main.club.fragment.TopicAskFragment;
import com.calbedor.main.club.fragment.TopicListJingFragment;
import com.calbedor.main.club.utils.PageTimeUtils;
import com.calbedor.mainlib.common.user.User;
import com.calbedor.mainlib.common.user.UserHelper;
import com.calbedor.stubs.server.Data;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The club's topic list opened by its scheme: the club's head and its topics from the server, the
 * essence and ask tabs, opening a topic, the publish entries, following and unfollowing the club.
 */
@RunWith(RobolectricTestRunner.class)
public class TopicListActivityTest {

    @Test
    public void schemeOpensClubWithItsTopics() {
        // There is no @Before here, so each test starts or resets the server itself.
        ClubTestSupport.startServer();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("autohome://club/topiclist?bbsid=442&bbstype=c&bbsname=速腾"));
        // The page is not made visible; its decor view is searched instead.
        final TopicListActivity activity = Robolectric.buildActivity(TopicListActivity.class, intent).setup().get();
        final View root = activity.getWindow().getDecorView();
        // the pinned topic of club 442 reaches the list
        assertTrue(ClubTestSupport.idleUntil(() -> showsText(root, "速腾 1.5T 三万公里保养记录"), 10000));
        // the name (as the program links it, without the suffix) gets the topic suffix once; the
        // list is built before the head info comes, and its ad keyword needs the name
        assertEquals("速腾论坛", ((TextView) activity.findViewById(R.id.tv_topic_list_club_name)).getText().toString());
    }

    @Test
    public void essenceAndAskTabsListTheirTopics() {
        ClubTestSupport.startServer();
        final TopicListActivity activity = open();
        AHViewPager pager = (AHViewPager) activity.findViewById(R.id.question_list_viewpager);
        // Index 1 is the essence tab and index 3 the ask tab.
        pager.setCurrentItem(1);
        assertTrue(ClubTestSupport.idleUntil(() -> showsText(view(activity, TopicListJingFragment.class), "速腾原厂机油滤芯拆装全图解"), 10000));
        // Each tab lists only its own kind of topic, so a topic of another tab must not show.
        assertFalse(showsText(view(activity, TopicListJingFragment.class), "速腾油耗实测：市区 7.8L"));
        pager.setCurrentItem(3);
        assertTrue(ClubTestSupport.idleUntil(() -> showsText(view(activity, TopicAskFragment.class), "速腾轮毂换 17 寸会影响油耗吗？"), 10000));
        assertFalse(showsText(view(activity, TopicAskFragment.class), "速腾原厂机油滤芯拆装全图解"));
        // the head (above the first question, as the list scrolls up) shows each question category once
        ListView asks = ((AHRefreshableListView) view(activity, TopicAskFragment.class).findViewById(R.id.lv_topic_list_content)).getListView();
        // Each poll scrolls up by a whole list height, bringing the head above the first question
        // into view.
        assertTrue(ClubTestSupport.idleUntil(() -> {
            asks.scrollListBy(-asks.getHeight());
            return showsText(asks, "保养");
        }, 10000));
        // Collections.frequency counts the category among the visible texts, so a category
        // repeated in the head fails here.
        assertEquals(1, Collections.frequency(ClubTestSupport.visibleTexts(asks), "保养"));
    }

    @Test
    public void followAndUnfollowReachTheUsersFavourites() {
        ClubTestSupport.startServer();
        // User 5 is set for this test only and signed out in finally.
        UserHelper.setUser(new User(5, "user5", "token-user5"));
        try {
            final TopicListActivity activity = open();
            TextView status = (TextView) activity.findViewById(R.id.tv_topic_list_club_collect_status);
            assertEquals("关注", status.getText().toString());
            // The label flips at once, before the server answers; the favourite itself is then
            // polled for.
            activity.findViewById(R.id.layout_collect_status).performClick();
            assertEquals("已关注", status.getText().toString());
            assertTrue(ClubTestSupport.idleUntil(() -> followed(5, 442), 10000));

            activity.findViewById(R.id.layout_collect_status).performClick();
            View cancel = findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "取消关注");
            ((View) cancel.getParent()).performClick();
            assertEquals("关注", status.getText().toString());
            assertTrue(ClubTestSupport.idleUntil(() -> !followed(5, 442), 10000));
        } finally {
            UserHelper.setUser(null);
        }
    }

    @Test
    public void tappedTopicOpensItsPageAndThePublishEntryTheEditor() {
        ClubTestSupport.startServer();
        final TopicListActivity activity = open();
        ListView list = ((AHRefreshableListView) view(activity, TopicListTypeFragment.class)
                .findViewById(R.id.lv_topic_list_content)).getListView();
        // The adapter position of topic 80000014 in the list.
        int row = RecommendTopicListActivityTest.position(list, 80000014);
        // getChildAt counts only rows laid out, so the first visible position is subtracted from
        // the adapter position.
        list.performItemClick(list.getChildAt(row - list.getFirstVisiblePosition()), row, list.getAdapter().getItemId(row));
        Intent detail = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals("80000014", detail.getData().getQueryParameter("topicid"));
        // Opening a topic marks it as read in the list's data.
        assertTrue(((TopicEntity) list.getAdapter().getItem(row)).isHaveRead());

        UserHelper.setUser(new User(1, "老王开车", "token-user1"));
        try {
            // Signed in, the topic entrance opens the publish page with the club passed along.
            activity.findViewById(R.id.club_main_publish_entrance_topic_b).performClick();
            Intent publish = Shadows.shadowOf(activity).getNextStartedActivity();
            assertEquals(PublishTopicActivity.class.getName(), publish.getComponent().getClassName());
            assertEquals(442, ((ClubEntity) publish.getSerializableExtra("club")).getBbsId());
        } finally {
            UserHelper.setUser(null);
        }
    }

    @Test
    public void publishEntrancesShowAsControlsAndOpenTheirPublishersOrTheLogin() {
        ClubTestSupport.startServer();
        final TopicListActivity activity = open();
        // With no user signed in, each of the three entrances opens the login page.
        for (int id : new int[]{R.id.club_main_publish_entrance_topic_b, R.id.club_main_publish_entrance_dou_tu_b,
                R.id.club_main_publish_entrance_small_video_b}) {
            View entrance = activity.findViewById(id);
            // a placeholder behind each word, so it reads as a control over the cards
            assertTrue(entrance.isShown() && entrance.getBackground() != null);
            entrance.performClick();
            assertEquals("autohome://login/login", Shadows.shadowOf(activity).getNextStartedActivity().getDataString());
        }
        UserHelper.setUser(new User(1, "老王开车", "token-user1"));
        try {
            activity.findViewById(R.id.club_main_publish_entrance_dou_tu_b).performClick();
            assertEquals("/selectpicturefordoutu", Shadows.shadowOf(activity).getNextStartedActivity().getData().getPath());
            activity.findViewById(R.id.club_main_publish_entrance_small_video_b).performClick();
            // The array lets the lambda store the started intent, since a lambda cannot assign a
            // local variable.
            final Intent[] video = new Intent[1];
            assertTrue(ClubTestSupport.idleUntil(() -> (video[0] = Shadows.shadowOf(activity).getNextStartedActivity()) != null, 10000));
            assertEquals("littlevideorecord", video[0].getData().getHost());
            // The recorder gets the club's id, 442, as its seriesid.
            assertEquals("442", video[0].getData().getQueryParameter("seriesid"));
        } finally {
            UserHelper.setUser(null);
        }
    }

    @Test
    public void signedInUserOpensThePublishDrawerAndFromItThePublishPageOfTheClub() {
        ClubTestSupport.startServer();
        UserHelper.setUser(new User(1, "老王开车", "token-user1"));
        // Phone authentication is turned on along with the user and turned off again in finally.
        UserHelper.setPhoneAuth(true);
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("autohome://club/topiclist?bbsid=442&bbstype=c&bbsname=速腾论坛"));
            TopicListActivity activity = Robolectric.buildActivity(TopicListActivity.class, intent).setup().visible().get();
            // the head's active car friends and car circle come from the club's data
            TextView friends = (TextView) activity.findViewById(R.id.tv_post);
            assertTrue(ClubTestSupport.idleUntil(() -> friends.isShown(), 10000));
            assertTrue(friends.getText().toString().startsWith("活跃车友 "));
            // The count shown is the club's membercount in the server's data.
            assertEquals(String.valueOf(Data.num(ClubTestSupport.server().data().club(442), "membercount")),
                    ((TextView) activity.findViewById(R.id.textview_count)).getText().toString());
            View add = activity.findViewById(R.id.publish_entrance_add_ahimage);
            assertTrue(add.isShown());
            add.performClick();
            ShadowActivity.IntentForResult drawerIntent = Shadows.shadowOf(activity).getNextStartedActivityForResult();
            assertEquals(1238, drawerIntent.requestCode);
            assertEquals(PublishDrawerActivity.class.getName(), drawerIntent.intent.getComponent().getClassName());
            assertEquals(442, drawerIntent.intent.getIntExtra("seriesId", -1));

            // The drawer is built from the intent the list page sent.
            PublishDrawerActivity drawer = Robolectric.buildActivity(PublishDrawerActivity.class, drawerIntent.intent).setup().visible().get();
            final View root = drawer.getWindow().getDecorView();
            assertTrue(ClubTestSupport.idleUntil(() -> ClubTestSupport.findShownText(root, "帖子") != null, 10000));
            ((View) ClubTestSupport.findShownText(root, "帖子").getParent()).performClick();
            Intent publish = Shadows.shadowOf(drawer).getNextStartedActivityForResult().intent;
            assertEquals("442", publish.getData().getQueryParameter("bbsid"));
            assertEquals("c", publish.getData().getQueryParameter("bbstype"));
        } finally {
            UserHelper.setUser(null);
            UserHelper.setPhoneAuth(false);
        }
    }

    @Test
    public void pinnedTopicWithoutLinkOpensItsPage() {
        ClubTestSupport.startServer();
        final TopicListActivity activity = open();
        ListView list = ((AHRefreshableListView) view(activity, TopicListTypeFragment.class)
                .findViewById(R.id.lv_topic_list_content)).getListView();
        int row = RecommendTopicListActivityTest.position(list, 80000012);
        // getIsopuptopic returns 1 for this topic, which marks it as pinned.
        assertEquals(1, ((TopicEntity) list.getAdapter().getItem(row)).getIsopuptopic());
        list.performItemClick(list.getChildAt(row - list.getFirstVisiblePosition()), row, list.getAdapter().getItemId(row));
        Intent detail = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals("80000012", detail.getData().getQueryParameter("topicid"));
    }

    /**
     * Waits up to 10 s for club 442's pinned topic to show, and fails the test if it does not.
     */
    private static TopicListActivity open() {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("autohome://club/topiclist?bbsid=442&bbstype=c&bbsname=速腾"));
        final TopicListActivity activity = Robolectric.buildActivity(TopicListActivity.class, intent).setup().visible().get();
        assertTrue(ClubTestSupport.idleUntil(() -> showsText(activity.getWindow().getDecorView(), "速腾 1.5T 三万公里保养记录"), 10000));
        return activity;
    }

    /**
     * A favourite counts when it has the member, typeid 4 and the club's id as contentid.
     */
    private static boolean followed(long memberid, long bbsid) {
        for (JsonObject f : ClubTestSupport.server().data().list("favorites")) {
            if (f.get("memberid").getAsLong() == memberid && f.get("typeid").getAsInt() == 4
                    && f.get("contentid").getAsLong() == bbsid) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the view of the first fragment of that type that has one, or an empty detached View,
     * so text searches find nothing instead of failing while the tab is not yet made.
     */
    private static View view(TopicListActivity activity, Class<?> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.getView() != null) {
                return f.getView();
            }
        }
        return new View(activity);
    }

    @Test
    public void cachedVideoPageReportsAPageTypeOfItsOwn() {
        // setProperty returns the old value, which finally puts back, or clears the property when
        // there was none.
        String debug = System.setProperty("club.debug", "true"); // debug builds record the page times
        try {
            // Two plain objects serve as the keys of two pages.
            Object commonPage = new Object();
            Object videoPage = new Object();
            PageTimeUtils.getInstance().pageCreate(commonPage, PageTimeUtils.TYPE_DEFAULT);
            PageTimeUtils.getInstance().pageCreate(videoPage, PageTimeUtils.TYPE_DEFAULT);
            PageTimeUtils.getInstance().pageType(commonPage, PageTimeUtils.PAGE_TYPE_COMMON_CACHE);
            PageTimeUtils.getInstance().pageType(videoPage, PageTimeUtils.PAGE_TYPE_VIDEO_CACHE);
            // The common page reports when it uploads; the video page reports only once its video
            // is ready.
            PageTimeUtils.getInstance().upload(commonPage);
            PageTimeUtils.getInstance().pageVideoReady(videoPage);
        } finally {
            if (debug == null) {
                System.clearProperty("club.debug");
            } else {
                System.setProperty("club.debug", debug);
            }
        }
        List<String> types = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("TemplateReport")) {
            // Takes the pageType value out of each TemplateReport log message, and fails if a
            // message has none.
            Matcher m = Pattern.compile("\"pageType\":\"([^\"]*)\"").matcher(item.msg);
            assertTrue(item.msg, m.find());
            types.add(m.group(1));
        }
        assertEquals(2, types.size());
        // Exactly two reports, with different page types.
        assertFalse(types.toString(), types.get(0).equals(types.get(1)));
    }
}
