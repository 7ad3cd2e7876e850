/*
 * Checks the video tab fragment against the stub club server: the head with hot topics and clubs,
 * the paged video list, retry after a failed load, and restoring the saved list. setUp starts the
 * server, replaces the static VideoFragmentCacheBean on AHConstant so no saved list carries over
 * from another test, and builds a plain host activity. Robolectric does not lay views out by
 * itself, so layout measures and places the RecyclerView at a fixed size before views are looked
 * up by position. It has to be called again after each scroll. videos counts the adapter's data,
 * not the rows on screen.
 */
package com.calbedor.main.club.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calbedor.main.club.ClubTestSupport;
import com.calbedor.main.club.R;
import com.calbedor.main.club.activity.ClubMainActivity;
import com.calbedor.main.club.activity.HotThemesActivity;
import com.calbedor.main.club.adapter.VideoFragmentAdapter;
import com.calbedor.main.club.bean.VideoFragmentCacheBean;
import com.calbedor.main.club.constant.AHConstant;
import com.calbedor.main.club.storage.db.ClubJingxuanListDb;
import com.calbedor.main.club.view.banner.VideoFragmentHeadFocusBanner;
import com.calbedor.mainlib.common.view.AHErrorLayout;
import com.calbedor.net.cache.AHCache;
import com.calbedor.net.core.AHBaseServant;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

/** The video tab: head, club row and the paged video list from the club API server. */
@RunWith(RobolectricTestRunner.class)
public class VideoFragmentTest {
    private ActivityController<FragmentActivity> controller;
    private FragmentActivity activity;

    @Before
    public void setUp() {
        ClubTestSupport.startServer();
        // This static bean holds the list that comingBackShowsTheSavedListAndPagesOnFromIt reads
        // back within one test; a fresh one keeps earlier tests out.
        AHConstant.videoFragmentCacheBean = new VideoFragmentCacheBean();
        controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        activity = controller.get();
    }

    private VideoFragment show() {
        VideoFragment fragment = new VideoFragment();
        fragment.setIsExistViewPage(true);
        // replace lets show be called twice on the same activity, with the second fragment taking
        // the place of whatever is shown.
        activity.getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    private static RecyclerView list(VideoFragment fragment) {
        return (RecyclerView) fragment.getView().findViewById(R.id.video_fragment_recy);
    }

    private static int videos(VideoFragment fragment) {
        return ((VideoFragmentAdapter) list(fragment).getAdapter()).getData().size();
    }

    /**
     * 1080 by 1920 exact specs give the list a screen-sized area, so findViewByPosition returns
     * the rows inside it.
     */
    private static void layout(RecyclerView recy) {
        recy.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        recy.layout(0, 0, 1080, 1920);
    }

    @Test
    public void videoTabShowsHeadAndPagesVideosAndOpensOne() {
        final VideoFragment fragment = show();
        // The first page holds 20 videos.
        assertTrue(ClubTestSupport.idleUntil(() -> videos(fragment) == 20, 10000));
        final RecyclerView recy = list(fragment);
        // the head is bound again (a new holder) as its answers come in
        assertTrue(ClubTestSupport.idleUntil(() -> {
            layout(recy);
            View head = recy.getLayoutManager().findViewByPosition(0);
            RecyclerView topics = head == null ? null : (RecyclerView) head.findViewById(R.id.club_fragment_head_topic_recy);
            RecyclerView clubs = head == null ? null : (RecyclerView) head.findViewById(R.id.video_fragment_head_club_recy);
            return topics != null && topics.getAdapter() != null && topics.getAdapter().getItemCount() == 4
                    && clubs.getAdapter() != null && clubs.getAdapter().getItemCount() > 0;
        }, 10000));
        // the newest video comes first
        recy.scrollToPosition(1);
        layout(recy);
        View first = recy.getLayoutManager().findViewByPosition(1);
        // Position 1 is the first video, because position 0 is the head.
        assertEquals("Model 3 高速自动辅助驾驶体验", ((TextView) first.findViewById(R.id.video_fragment_item_content)).getText().toString());

        // Scrolling far past the end reaches the last row and asks for the next page; 24 in total
        // means the second page held 4 videos.
        recy.scrollBy(0, 100000);
        assertTrue(ClubTestSupport.idleUntil(() -> videos(fragment) == 24, 10000));

        recy.scrollToPosition(1);
        layout(recy);
        // Clicking the first video starts an activity whose data carries that video's topic id and
        // video id.
        recy.getLayoutManager().findViewByPosition(1).performClick();
        Intent started = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals("autohome://club/videotopicdetail?topicid=80100004&videoid=V000503", started.getDataString());
    }

    @Test
    public void hotTopicOfTheVideoTabOpensItsThemeList() {
        ActivityController<ClubMainActivity> main = Robolectric.buildActivity(ClubMainActivity.class).setup();
        ((ViewPager) main.get().findViewById(R.id.vp_club_main_pager)).setCurrentItem(4, false);
        final RecyclerView recy = (RecyclerView) main.get().findViewById(R.id.video_fragment_recy);
        assertTrue(ClubTestSupport.idleUntil(() -> {
            layout(recy);
            View head = recy.getLayoutManager().findViewByPosition(0);
            return head != null && ClubTestSupport.findShownText(head, "#改装日记#") != null;
        }, 10000));
        View head = recy.getLayoutManager().findViewByPosition(0);
        ((View) ClubTestSupport.findShownText(head, "#改装日记#").getParent()).performClick();
        Intent theme = Shadows.shadowOf(main.get()).getNextStartedActivity();
        assertEquals("autohome://club/hottheme?categoryid=122", theme.getDataString());
        // Resolving the intent against the package manager confirms that the link maps to
        // HotThemesActivity.
        assertEquals(HotThemesActivity.class.getName(),
                main.get().getPackageManager().resolveActivity(theme, 0).activityInfo.name);
        // each hot topic's themes page opens on its own category, which lists topics
        String[][] hots = {{"#自驾游记#", "大旅行家", "国道 318 全程作业"}, {"#改装日记#", "改装有理", "轮毂升级 18 寸的得失"},
                {"#夜拍大赛#", "原创大片", "卡罗拉后排空间实拍"}, {"#用车小技巧#", "车主有话说", "冬天早上车窗结霜怎么办"}};
        // For each hot topic: click it in the head, build HotThemesActivity from the started
        // intent, then check the selected page's title and that a known topic is shown there.
        for (String[] hot : hots) {
            layout(recy);
            ((View) ClubTestSupport.findShownText(recy.getLayoutManager().findViewByPosition(0), hot[0]).getParent()).performClick();
            theme = Shadows.shadowOf(main.get()).getNextStartedActivity();
            HotThemesActivity themes = Robolectric.buildActivity(HotThemesActivity.class, theme).setup().visible().get();
            ViewPager pages = (ViewPager) themes.findViewById(R.id.attention_pager);
            assertTrue(ClubTestSupport.idleUntil(() -> pages.getAdapter() != null, 10000));
            assertEquals(hot[1], pages.getAdapter().getPageTitle(pages.getCurrentItem()));
            assertTrue(ClubTestSupport.idleUntil(() -> ClubTestSupport.showsText(pages, hot[2]), 10000));
        }
        // the server's categories it keeps outlive the test's application: leave none for the next test
        assertTrue(ClubTestSupport.idleUntil(() -> !ClubJingxuanListDb.getInstance().getAllJingxuanList(-1).isEmpty(), 10000));
        ClubJingxuanListDb.getInstance().inserJingxuanList(null);
    }

    @Test
    public void failedFirstLoadShowsRetryAndRetryLoads() {
        // A closed local port makes the first load fail, so the error layout shows its failure
        // text.
        System.setProperty(AHBaseServant.SERVER_PROPERTY, "http://127.0.0.1:1");
        final VideoFragment fragment = show();
        final AHErrorLayout error = (AHErrorLayout) fragment.getView().findViewById(R.id.video_fragment_error_layout);
        // 20000 ms allows for the failing connection before the error text appears.
        assertTrue(ClubTestSupport.idleUntil(() -> texts(error).contains("网络请求失败"), 20000));

        // startServer is called before the retry so that the reload reaches the stub server.
        ClubTestSupport.startServer();
        error.performClick();
        assertTrue(ClubTestSupport.idleUntil(() -> videos(fragment) == 20 && error.getVisibility() == View.GONE, 10000));
    }

    @Test
    public void comingBackShowsTheSavedListAndPagesOnFromIt() throws Exception {
        final VideoFragment first = show();
        assertTrue(ClubTestSupport.idleUntil(() -> videos(first) == 20, 10000));
        // A plain Fragment replaces the video tab, destroying it while the saved list stays in the
        // static bean.
        activity.getSupportFragmentManager().beginTransaction().replace(android.R.id.content, new Fragment()).commitNow();

        final VideoFragment again = show();
        // Checked without waiting: the second fragment shows the 20 saved videos at once.
        assertEquals(20, videos(again));
        RecyclerView recy = list(again);
        layout(recy);
        recy.scrollBy(0, 100000);
        assertTrue(ClubTestSupport.idleUntil(() -> videos(again) == 24, 10000));
        // the next page is added after the feed kept for the video player page
        JSONArray feed = new JSONArray(AHCache.readCache("video_fragment_small_video_cache_key"));
        // The kept feed in AHCache grew from 20 to 24 with the next page appended; entry 0 is
        // still the newest video.
        assertEquals(24, feed.length());
        assertEquals(80100004, feed.getJSONObject(0).getJSONObject("data").getInt("id"));
        // the end of the feed (an empty page) leaves the kept feed as it was
        recy.scrollBy(0, 100000);
        assertTrue(ClubTestSupport.idleUntil(() -> {
            layout(recy);
            return ClubTestSupport.showsText(recy, "没有更多了");
        }, 10000));
        // Compared as JSON text, so any change to the kept feed after the empty page fails here.
        assertEquals(feed.toString(), new JSONArray(AHCache.readCache("video_fragment_small_video_cache_key")).toString());
    }

    @Test
    public void headOpensTheClubAndTheMoreThemes() {
        final VideoFragment fragment = show();
        final RecyclerView recy = list(fragment);
        assertTrue(ClubTestSupport.idleUntil(() -> {
            layout(recy);
            View head = recy.getLayoutManager().findViewByPosition(0);
            RecyclerView clubs = head == null ? null : (RecyclerView) head.findViewById(R.id.video_fragment_head_club_recy);
            return clubs != null && clubs.getChildCount() > 0;
        }, 10000));
        View head = recy.getLayoutManager().findViewByPosition(0);
        RecyclerView clubs = (RecyclerView) head.findViewById(R.id.video_fragment_head_club_recy);
        // the club with most videos (a tie: the most members) comes first
        clubs.getChildAt(0).performClick();
        Intent club = Shadows.shadowOf(activity).getNextStartedActivity();
        // The club is identified by its bbsid query parameter, and the rest of the link is
        // compared with the query cleared.
        assertEquals("442", club.getData().getQueryParameter("bbsid"));
        assertEquals("autohome://club/topiclist", club.getData().buildUpon().clearQuery().build().toString());

        head.findViewById(R.id.club_fragment_head_topic_more_theme).performClick();
        // The head's more-themes control starts the hot-theme page with no query at all.
        assertEquals("autohome://club/hottheme", Shadows.shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void bannerShowsItsFirstPageAsSoonAsItsDataComes() {
        // no banner yet: the head is laid out with an empty banner
        ClubTestSupport.server().data().remove("video_banners", b -> true);
        // With no banners on the server the head still lays out; the wait also requires a hot
        // topic to show so the head is complete.
        final VideoFragment fragment = show();
        final RecyclerView recy = list(fragment);
        assertTrue(ClubTestSupport.idleUntil(() -> {
            layout(recy);
            return videos(fragment) == 20 && ClubTestSupport.showsText(recy, "#改装日记#");
        }, 10000));
        // A one-element array lets the anonymous observer update the count.
        final int[] headChanges = {0};
        recy.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                // Only changes that start at position 0, the head, are counted.
                headChanges[0] += positionStart == 0 ? 1 : 0;
            }
        });
        // the banners come with a pull to refresh (its listener), while the head is scrolled away
        ClubTestSupport.startServer();
        final SwipeRefreshLayout pull = (SwipeRefreshLayout) fragment.getView().findViewById(R.id.video_fragment_refresh);
        pull.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(pull, "mListener")).onRefresh();
        // The head is scrolled out of view while the refresh runs, so the banner data arrives for
        // a head that isn't shown.
        recy.scrollBy(0, 3000);
        layout(recy);
        // At least two head changes and an ended refresh mean the new banner data has been bound.
        assertTrue(ClubTestSupport.idleUntil(() -> headChanges[0] >= 2 && !pull.isRefreshing(), 10000));
        recy.scrollToPosition(0);
        layout(recy);
        ViewPager banner = ((VideoFragmentHeadFocusBanner) recy.getLayoutManager().findViewByPosition(0)
                .findViewById(R.id.head_banner)).getViewPager();
        // A first banner page with a width above zero shows it was laid out when its data came,
        // not left empty.
        assertTrue(banner.getChildCount() > 0 && banner.getChildAt(0).getWidth() > 0);
    }

    /**
     * Collects the text of every TextView under the view depth-first, one line per child, so a
     * message can be found anywhere inside a layout.
     */
    private static String texts(View v) {
        if (v instanceof TextView) {
            return ((TextView) v).getText().toString();
        }
        StringBuilder b = new StringBuilder();
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                b.append(texts(((ViewGroup) v).getChildAt(i))).append('\n');
            }
        }
        return b.toString();
    }
}
