/*
 * Opens ClubSeriesActivity through a deep link carrying a series id. It checks the tabs built from
 * the server's summary labels, the fragment behind each tab, the label cache for a visited series
 * and the error view for an unknown id. It also covers ClubSeriesFragment's select argument and
 * the publish button's sign-in requirement. The pager's adapter stays null until the labels
 * arrive, so tests wait for it with ClubTestSupport.idleUntil. User state set by a test is cleared
 * in finally.
 */
package com.calbedor.main.club.activity;

import static com.calbedor.main.club.ClubTestSupport.visibleTexts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.calbedor.main.club.ClubTestSupport;
import com.calbedor.main.club.R;
import com.calbedor.main.club.bean.ClubEntity;
import com.calbedor.main.club.fragment.ClubSeriesBrowserFragment;
import com.calbedor.main.club.fragment.ClubSeriesFragment;
import com.calbedor.main.club.fragment.TopicAskFragment;
import com.calbedor.main.club.fragment.TopicListJingFragment;
import com.calbedor.main.club.fragment.TopicListTypeFragment;
import com.calbedor.mainlib.business.reactnative.base.AHCommRNFragment;
import com.calbedor.mainlib.common.user.User;
import com.calbedor.mainlib.common.user.UserHelper;
import com.calbedor.mainlib.common.view.BaseFragmentPagerAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

/** 车系论坛: the series club's tabs from its summary labels, and the error state. */
@RunWith(RobolectricTestRunner.class)
public class ClubSeriesActivityTest {

    @Before
    public void setUp() {
        // Each test starts from freshly loaded data; one test below renames a label in the live
        // data.
        ClubTestSupport.startServer();
    }

    private static ClubSeriesActivity open(String seriesId) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("autohome://club/clubseries?seriesid=" + seriesId));
        // visible attaches the window, so texts count as shown and pages can be laid out.
        return Robolectric.buildActivity(ClubSeriesActivity.class, intent).setup().visible().get();
    }

    private static List<String> tabs(ViewPager pager) {
        List<String> out = new ArrayList<String>();
        PagerAdapter adapter = pager.getAdapter();
        // A null adapter yields an empty list instead of throwing.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            out.add(String.valueOf(adapter.getPageTitle(i)));
        }
        return out;
    }

    @Test
    public void seriesClubShowsATabPerLabelAndItsTopics() {
        ClubSeriesActivity a = open("135");
        final ViewPager pager = (ViewPager) a.findViewById(R.id.club_series_fragment_viewpager);
        // The adapter is set only once the labels have arrived from the server.
        assertTrue(ClubTestSupport.idleUntil(() -> pager.getAdapter() != null, 10000));
        // the quality page of another plug-in (not installed) and the label without a schema make no tab
        assertEquals("[论坛, 精华, 问答, 口碑, 车友圈]", tabs(pager).toString());
        BaseFragmentPagerAdapter adapter = (BaseFragmentPagerAdapter) pager.getAdapter();
        assertTrue(adapter.getItem(0) instanceof TopicListTypeFragment);
        assertTrue(adapter.getItem(1) instanceof TopicListJingFragment);
        assertTrue(adapter.getItem(2) instanceof TopicAskFragment);
        assertTrue(adapter.getItem(3) instanceof ClubSeriesBrowserFragment);
        // The cast to Object lets instanceof compile even when getItem's declared return type and
        // AHCommRNFragment are not in one class hierarchy.
        assertTrue((Object) adapter.getItem(4) instanceof AHCommRNFragment);
        assertEquals(View.GONE, a.findViewById(R.id.club_series_fragment_error_view).getVisibility());
        // Topics load after the tabs, so the test waits until a topic title from the first tab is
        // among the visible texts.
        assertTrue(ClubTestSupport.idleUntil(() -> visibleTexts(a.getWindow().getDecorView()).contains("思域改排气合法吗"), 10000));

        // the 口碑 tab is the label's web page
        pager.setCurrentItem(3);
        // A condition that never holds, with a timeout of 0, gives exactly one looper pass, so the
        // selected page's fragment creates its web view and loads its URL.
        ClubTestSupport.idleUntil(() -> false, 0);
        android.webkit.WebView web = (android.webkit.WebView) ((ClubSeriesBrowserFragment) adapter.getItem(3)).getScrollableView();
        String loaded = Shadows.shadowOf(web).getLastLoadedUrl();
        // The loaded URL is passed as the assertion message, so a failure shows what was actually
        // loaded.
        assertTrue(loaded, loaded.endsWith("/koubei/135"));
    }

    @Test
    public void anotherSeriesClubShowsItsOwnTabs() {
        ClubSeriesActivity a = open("442");
        final ViewPager pager = (ViewPager) a.findViewById(R.id.club_series_fragment_viewpager);
        assertTrue(ClubTestSupport.idleUntil(() -> pager.getAdapter() != null, 10000));
        assertEquals("[论坛, 精华, 问答]", tabs(pager).toString());
        // The first tab's fragment receives the series club's id as its bbsId argument, here the
        // same number as the series id.
        assertEquals(442, ((BaseFragmentPagerAdapter) pager.getAdapter()).getItem(0).getArguments().getInt("bbsId"));
    }

    @Test
    public void labelsOfAVisitedSeriesComeFromTheCache() {
        final ViewPager first = (ViewPager) open("135").findViewById(R.id.club_series_fragment_viewpager);
        assertTrue(ClubTestSupport.idleUntil(() -> first.getAdapter() != null, 10000));
        // find returns the live JsonObject held in the server's data, so renaming it changes what
        // the server would answer next.
        com.google.gson.JsonObject label = ClubTestSupport.server().data().find("summarylabels", "id", 11);
        label.addProperty("name", "新论坛");
        try {
            // The adapter is read right after setup without idleUntil; that works only because the
            // cached labels build the tabs synchronously.
            ViewPager again = (ViewPager) open("135").findViewById(R.id.club_series_fragment_viewpager);
            // built at once from the cached labels, without asking the server
            assertEquals("论坛", String.valueOf(again.getAdapter().getPageTitle(0)));
        } finally {
            // The name is put back even when the assertion fails.
            label.addProperty("name", "论坛");
        }
    }

    @Test
    public void unknownSeriesShowsTheErrorLayout() {
        ClubSeriesActivity a = open("999999");
        final View error = a.findViewById(R.id.club_series_fragment_error_view);
        assertTrue(ClubTestSupport.idleUntil(() -> error.getVisibility() == View.VISIBLE, 10000));
        ViewPager pager = (ViewPager) a.findViewById(R.id.club_series_fragment_viewpager);
        // Without labels no adapter is set, so the pager stays empty.
        assertEquals(null, pager.getAdapter());
    }

    @Test
    public void selectArgumentOpensThatLabelsTab() {
        // A plain FragmentActivity hosts the fragment, so its arguments are set directly rather
        // than parsed from a link.
        android.support.v4.app.FragmentActivity host = Robolectric.buildActivity(android.support.v4.app.FragmentActivity.class).setup().get();
        ClubSeriesFragment fragment = new ClubSeriesFragment();
        android.os.Bundle args = new android.os.Bundle();
        args.putString("seriesid", "135");
        // 13 is a label id; the pager should start on that label's tab instead of the first one.
        args.putInt("select", 13);
        fragment.setArguments(args);
        // commitNow attaches the fragment and creates its view synchronously, so getView is not
        // null on the next line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        final ViewPager pager = (ViewPager) fragment.getView().findViewById(R.id.club_series_fragment_viewpager);
        assertTrue(ClubTestSupport.idleUntil(() -> pager.getAdapter() != null, 10000));
        assertEquals("问答", String.valueOf(pager.getAdapter().getPageTitle(pager.getCurrentItem())));
    }

    @Test
    public void publishButtonAsksToSignInThenOpensThePublisherForTheSeriesClub() {
        ClubSeriesActivity a = open("135");
        final ViewPager pager = (ViewPager) a.findViewById(R.id.club_series_fragment_viewpager);
        assertTrue(ClubTestSupport.idleUntil(() -> pager.getAdapter() != null, 10000));
        ClubSeriesFragment fragment = (ClubSeriesFragment) a.getSupportFragmentManager().findFragmentById(R.id.activity_club_series_container);
        try {
            // With nobody signed in, the button opens the login link instead of the publisher.
            fragment.onFloatClick();
            assertEquals("autohome://login/login", String.valueOf(Shadows.shadowOf(a).getNextStartedActivity().getData()));

            UserHelper.setUser(new User(1, "老王开车", "token-user1"));
            UserHelper.setPhoneAuth(true);
            // With a user set and phone authorisation on, the same call starts
            // PublishTopicActivity for a result.
            fragment.onFloatClick();
            ShadowActivity.IntentForResult publish = Shadows.shadowOf(a).getNextStartedActivityForResult();
            assertEquals(PublishTopicActivity.class.getName(), publish.intent.getComponent().getClassName());
            ClubEntity club = (ClubEntity) publish.intent.getSerializableExtra("club");
            // The club handed to the publisher is the series club, id 135, with the name the
            // server data gives it.
            assertEquals(135, club.getBbsId());
            assertEquals("思域论坛", club.getBbsName());
        } finally {
            // User state is process-wide, so it is cleared here and later tests start signed out.
            UserHelper.setUser(null);
            UserHelper.setPhoneAuth(false);
        }
    }
}
