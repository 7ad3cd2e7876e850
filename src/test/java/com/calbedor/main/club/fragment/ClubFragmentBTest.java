/*
 * Drives the forum tab fragment ClubFragmentB under Robolectric against the test server from
 * ClubTestSupport, checking the rows it builds, its paging, its retries and what its taps open.
 * show() hosts the fragment in a bare activity, list() lays out its inner RecyclerView by hand,
 * and row() finds and scrolls to the first card of a given type. Most tests start the server
 * first, then poll with idleUntil until loading ends and the list holds 17 items, the first
 * screen's count. Tests that point AHBaseServant's server property elsewhere put it back in
 * finally, so later requests reach the server again. The last test checks ExposureAssistantImpl
 * alone, on a hand-made adapter.
 */
package com.calbedor.main.club.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calbedor.main.club.ClubTestSupport;
import com.calbedor.main.club.R;
import com.calbedor.main.club.activity.ClubMainActivity;
import com.calbedor.main.club.adapter.ClubMainBAdapter;
import com.calbedor.main.club.bean.ClubBeanB;
import com.calbedor.main.club.bean.FavoritesDBEntity;
import com.calbedor.main.club.storage.db.ClubFavoriteDb;
import com.calbedor.main.club.utils.ClubMainPlayUtils;
import com.calbedor.main.club.utils.pv.ExposureReportB.ExposureAssistantImpl;
import com.calbedor.main.club.view.refresh.recycle.AHRefreshableRecyclerView;
import com.calbedor.main.club.view.refresh.recycle.LoadMoreRecyclerView;
import com.calbedor.mainlib.business.view.videoplayer.widget.ahvideobizview.AHVideoBizView;
import com.calbedor.net.core.AHBaseServant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** The forum tab: my clubs, the hot topics and the dynamic feed from the server, paged. */
@RunWith(RobolectricTestRunner.class)
public class ClubFragmentBTest {

    /**
     * Builds a fresh activity for each call; commitNow runs the transaction at once, so getView()
     * is already non-null when the fragment is handed back to the test.
     */
    private static ClubFragmentB show() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ClubFragmentB fragment = new ClubFragmentB();
        activity.getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    /**
     * The measure and layout at exactly 1080x1920 make the layout manager attach rows, so
     * findViewByPosition can return them; each call lays the list out again, which picks up
     * scrolls and new data since the last call.
     */
    private static RecyclerView list(ClubFragmentB fragment) {
        RecyclerView recy = ((AHRefreshableRecyclerView) fragment.getView().findViewById(R.id.club_fragment_b_list)).getListView();
        recy.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        recy.layout(0, 0, 1080, 1920);
        return recy;
    }

    @Test
    public void feedShowsMyClubsHotTopicsAndPagesAndOpensATopic() {
        ClubTestSupport.startServer();
        // The favourite is stored before the fragment starts, so the first load can read it; the
        // test later finds it as the first club of item 0.
        FavoritesDBEntity fav = new FavoritesDBEntity();
        fav.setTypeId(ClubFavoriteDb.FAVORITES_TYPE_BBS);
        fav.setContentId(110100);
        fav.setTimestamp("2026-12-01 10:00:00");
        fav.setContent("{\"id\":110100,\"name\":\"北京论坛\",\"bbstype\":\"a\"}");
        ClubFavoriteDb.getInstance().insertFavorite(fav);

        final ClubFragmentB fragment = show();
        // The test keeps this one reference and polls its size, so it relies on the fragment
        // filling this same list object rather than replacing it.
        final List<ClubBeanB> items = fragment.getList();
        // my clubs + 2 hot topics, 2 activities, 2 themes + the first page of 10
        assertTrue(ClubTestSupport.idleUntil(() -> !fragment.isLoading() && items.size() == 17, 10000));
        // Item 0 carries the club strip; with the counts in the comment above, 1 + 2 + 2 + 2 + 10
        // gives the 17 the poll waits for.
        assertEquals(7, items.get(0).getItemType());
        assertEquals("北京论坛", items.get(0).getClubList().get(0).getName());
        // After the stored favourite comes an entry with id -1, so the strip's own adapter below
        // counts 2 entries for one stored club.
        assertEquals(-1, items.get(0).getClubList().get(1).getId());
        assertEquals(2, items.get(1).getClassifyType());

        // findViewByPosition(0) only returns a view because list() has just laid the rows out.
        RecyclerView recy = list(fragment);
        RecyclerView clubs = (RecyclerView) recy.getLayoutManager().findViewByPosition(0)
                .findViewById(R.id.club_main_common_club_item_container);
        assertEquals(2, clubs.getAdapter().getItemCount());

        // Scrolling far past the end reaches the bottom and starts the next page; the list grows
        // by a page of 10, from 17 to 27, and index 17 is that page's first topic while index 7 is
        // the first page's.
        recy.scrollBy(0, 100000);
        assertTrue(ClubTestSupport.idleUntil(() -> items.size() == 27, 10000));
        // the second page follows the first: no topic twice
        assertTrue(items.get(17).getTopicId() != items.get(7).getTopicId());

        fragment.openItem(items.get(7));
        // Robolectric records a started intent instead of opening anything, so the deep link can
        // be read back from the shadow.
        Intent opened = Shadows.shadowOf(fragment.getActivity()).getNextStartedActivity();
        assertEquals("autohome://club/topicdetail?topicid=" + items.get(7).getTopicId(), opened.getDataString());
    }

    @Test
    public void showsEachRowTypeOfTheDataAndPlaysTheVideoRow() {
        ClubTestSupport.startServer();
        final ClubFragmentB fragment = show();
        final List<ClubBeanB> items = fragment.getList();
        assertTrue(ClubTestSupport.idleUntil(() -> !fragment.isLoading() && items.size() == 17, 10000));
        assertEquals(20, items.get(1).getItemType());

        RecyclerView recy = list(fragment);
        Set<String> holders = new HashSet<>();
        List<String> texts = new ArrayList<>();
        // Starts at 1 to skip the club strip; each row is created and bound straight through the
        // adapter instead of laid out, so every row type gets a holder whatever the screen height.
        for (int i = 1; i < items.size(); i++) {
            RecyclerView.ViewHolder row = recy.getAdapter().createViewHolder(recy, recy.getAdapter().getItemViewType(i));
            recy.getAdapter().bindViewHolder(row, i);
            holders.add(row.getClass().getSimpleName());
            texts.addAll(ClubTestSupport.visibleTexts(row.itemView));
        }
        assertTrue(holders.containsAll(Arrays.asList("ClubMainPlayVideoViewHolder", "ClubMainVideoViewHolder",
                "ClubMainLiveViewHolder", "ClubMainTextViewHolder", "ClubMainThemeViewHolder")));
        // a live, an activity, a theme with its posters, a video topic with its plays
        assertTrue(texts.containsAll(Arrays.asList("速腾车友夜跑直播", "•直播中", "2580观众", "夜景车拍参数分享",
                "晒晒我的爱车", "2位车友在晒图", "Model 3 高速自动辅助驾驶体验", "3193播放")));

        // Row 1 is the type-20 row; findViewByPosition works here because list() laid it out.
        AHVideoBizView player = (AHVideoBizView) recy.getLayoutManager().findViewByPosition(1).findViewById(R.id.video_layout);
        assertEquals("V000511", player.getContentMediaInfo().mVId);
        assertTrue(ClubTestSupport.showsText(recy, "广州雨季涉水注意事项"));
        // a tap on the mobile network asks first; confirmed, the row plays
        player.getChildAt(3).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        ClubTestSupport.findText(ask.getWindow().getDecorView(), "确认").performClick();
        assertTrue(player.isPlay());
    }

    @Test
    public void choiceRowShowsTheServersCategoriesFourAtATimeAndOpensOne() {
        ClubTestSupport.startServer();
        final ClubFragmentB fragment = show();
        // Categories come with the feed, so the poll also waits until the choice row shows its
        // first one; row() scrolls to the row again on each try.
        assertTrue(ClubTestSupport.idleUntil(() -> !fragment.isLoading() && fragment.getList().size() == 17
                && ClubTestSupport.showsText(row(fragment, 11), "媳妇当车模"), 10000));
        View choice = row(fragment, 11);
        // one under another, each with its size on the card, readable on the row's colour
        int top = -1;
        for (String name : Arrays.asList("媳妇当车模", "美人生活秀", "论坛热帖", "最新精华帖")) {
            TextView tag = ClubTestSupport.findShownText(choice, name);
            assertTrue(tag.getTop() > top && tag.getWidth() > 0 && tag.getHeight() > 0 && tag.getRight() <= choice.getWidth());
            // The cast requires the row's background to be a ColorDrawable; a tag colour equal to
            // it would be invisible.
            assertTrue(((ColorDrawable) choice.getBackground()).getColor() != tag.getCurrentTextColor());
            top = tag.getTop();
        }
        ImageView change = (ImageView) choice.findViewById(R.id.club_main_choice_item_change_b);
        assertTrue(change.isShown() && change.getWidth() > 0 && change.getDrawable() != null);
        // The change button replaces the shown four with the next four, and tapping 改装有理 among
        // them opens its hottheme link with categoryid 122.
        change.performClick();
        assertTrue(ClubTestSupport.visibleTexts(choice).containsAll(Arrays.asList("论坛红人馆", "大旅行家", "改装有理", "原创大片")));
        ClubTestSupport.findText(choice, "改装有理").performClick();
        Intent opened = Shadows.shadowOf(fragment.getActivity()).getNextStartedActivity();
        assertEquals("autohome://club/hottheme?categoryid=122", opened.getDataString());
    }

    @Test
    public void choiceRowShowsAllOfFourCategoriesWithoutTheChangeButton() {
        ClubTestSupport.startServer();
        // Drops every category whose id is negative or above 200 from the server's data, so only
        // the four the poll lists remain; with no more to page through, the change button must be
        // hidden.
        ClubTestSupport.server().data().remove("jingxuancategories",
                c -> c.get("categoryid").getAsInt() < 0 || c.get("categoryid").getAsInt() > 200);
        // Opened through ClubTestSupport.opened so that closeOpened in finally tears it down,
        // since this class has no @After of its own.
        FragmentActivity activity = ClubTestSupport.opened(Robolectric.buildActivity(FragmentActivity.class).setup());
        try {
            final ClubFragmentB fragment = new ClubFragmentB();
            activity.getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commitNow();
            assertTrue(ClubTestSupport.idleUntil(() -> !fragment.isLoading() && fragment.getList().size() == 17
                    && ClubTestSupport.visibleTexts(row(fragment, 11)).containsAll(
                            Arrays.asList("媳妇当车模", "论坛红人馆", "改装有理", "原创大片")), 10000));
            assertFalse(row(fragment, 11).findViewById(R.id.club_main_choice_item_change_b).isShown());
        } finally {
            ClubTestSupport.closeOpened();
        }
    }

    @Test
    public void choiceRowIsFilledByTheRetryAfterAStartWithTheServerDown() {
        ClubTestSupport.startServer();
        // a first start: no feed kept from an earlier test
        ((Map<?, ?>) ReflectionHelpers.getStaticField(AHBaseServant.class, "CACHE")).clear();
        String server = System.getProperty(AHBaseServant.SERVER_PROPERTY);
        // Keeps the real server and points requests at an address where nothing answers; the
        // longer 20000 ms wait leaves time for the connection to fail before the error text shows.
        System.setProperty(AHBaseServant.SERVER_PROPERTY, "http://127.0.0.1:1");
        final ClubFragmentB fragment;
        try {
            fragment = show();
            assertTrue(ClubTestSupport.idleUntil(() -> !fragment.isLoading()
                    && ClubTestSupport.showsText(fragment.getView(), "网络请求失败，点击重新加载"), 20000));
        } finally {
            System.setProperty(AHBaseServant.SERVER_PROPERTY, server);
        }
        // Tapping the error layout retries the load, now against the restored server.
        fragment.getView().findViewById(R.id.club_fragment_b_error_layout).performClick();
        assertTrue(ClubTestSupport.idleUntil(() -> !fragment.isLoading() && fragment.getList().size() == 17
                && ClubTestSupport.showsText(row(fragment, 11), "媳妇当车模"), 10000));
        // a pull-down asks them again (the server's list has changed meanwhile), not adding them twice
        ClubTestSupport.server().data().remove("jingxuancategories", c -> c.get("categoryid").getAsInt() == 104);
        fragment.loadFeed(ClubFragmentB.OPERATION_REFRESH);
        assertTrue(ClubTestSupport.idleUntil(() -> !fragment.isLoading()
                && ClubTestSupport.visibleTexts(row(fragment, 11)).containsAll(Arrays.asList("美人生活秀", "论坛红人馆"))
                && !ClubTestSupport.showsText(row(fragment, 11), "媳妇当车模"), 10000));
    }

    @Test
    public void tapOnTheLiveRowOpensItsLink() {
        ClubTestSupport.startServer();
        final ClubFragmentB fragment = show();
        assertTrue(ClubTestSupport.idleUntil(() -> !fragment.isLoading() && fragment.getList().size() == 17, 10000));
        // The touch goes to the list at the live row's centre, down and up 50 ms apart, so it
        // passes through the list's own touch handling as a real tap would.
        View live = row(fragment, 3);
        float x = (live.getLeft() + live.getRight()) / 2f;
        float y = (live.getTop() + live.getBottom()) / 2f;
        long t = SystemClock.uptimeMillis();
        ((View) live.getParent()).dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        ((View) live.getParent()).dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        Intent opened = Shadows.shadowOf(fragment.getActivity()).getNextStartedActivity();
        assertEquals("autohome://liveshow/liveshowdetail?roomid=601", opened.getDataString());
    }

    /** The shown row of the feed's first card of the type, scrolled to. */
    private static View row(ClubFragmentB fragment, int type) {
        // Searches from position 0 for the first item of this type; if none exists, get() runs
        // past the end and throws, failing the test.
        int position = 0;
        while (fragment.getList().get(position).getItemType() != type) {
            position++;
        }
        // list() is called again after the scroll so the row is laid out and attached before
        // findViewByPosition looks it up.
        list(fragment).scrollToPosition(position);
        return list(fragment).getLayoutManager().findViewByPosition(position);
    }

    @Test
    public void failedPageLoadsAgainAndRefreshStartsFromFirstPage() {
        ClubTestSupport.startServer();
        final ClubFragmentB fragment = show();
        assertTrue(ClubTestSupport.idleUntil(() -> !fragment.isLoading() && fragment.getList().size() == 17, 10000));
        ClubMainBAdapter adapter = (ClubMainBAdapter) list(fragment).getAdapter();
        String server = System.getProperty(AHBaseServant.SERVER_PROPERTY);
        System.setProperty(AHBaseServant.SERVER_PROPERTY, "http://127.0.0.1:1");
        try {
            // With the server unreachable, a load-more fails: the adapter's footer turns to ERROR
            // while the list stays at 17.
            fragment.loadFeed(ClubFragmentB.OPERATION_LOAD_MORE);
            assertTrue(ClubTestSupport.idleUntil(() -> adapter.getFooter() == LoadMoreRecyclerView.LoadMoreStatus.ERROR, 10000));
        } finally {
            System.setProperty(AHBaseServant.SERVER_PROPERTY, server);
        }
        assertEquals(17, fragment.getList().size());
        // The same call after the property is restored loads the page that failed, taking the list
        // from 17 to 27.
        fragment.loadFeed(ClubFragmentB.OPERATION_LOAD_MORE);
        assertTrue(ClubTestSupport.idleUntil(() -> fragment.getList().size() == 27, 10000));
        // The first feed topic, index 7, is noted before the refresh; after it the list is back to
        // 17 and index 7 matches, so a refresh starts again at page one instead of going on from
        // page two.
        int firstOfFeed = fragment.getList().get(7).getTopicId();
        fragment.loadFeed(ClubFragmentB.OPERATION_REFRESH);
        assertTrue(ClubTestSupport.idleUntil(() -> !fragment.isLoading() && fragment.getList().size() == 17, 10000));
        assertEquals(firstOfFeed, fragment.getList().get(7).getTopicId());
    }

    @Test
    public void topVideoRowPlaysInViewAndStopsWhenScrolledAway() {
        ClubTestSupport.startServer();
        // clear is called before the activity is built, so whatever ClubMainPlayUtils holds starts
        // empty for this test.
        ClubMainPlayUtils.clear();
        // the user lets videos play by themselves on any network
        RuntimeEnvironment.getApplication().getSharedPreferences("video_definition", Context.MODE_PRIVATE).edit()
                .putInt("video_play_type", 0).commit();
        // visible() attaches the activity's window, so layout and scrolling happen as on a device
        // instead of by hand as in list().
        ClubMainActivity main = Robolectric.buildActivity(ClubMainActivity.class).setup().visible().get();
        final ClubFragmentB fragment = (ClubFragmentB) main.getSupportFragmentManager().getFragments().get(0);
        assertTrue(ClubTestSupport.idleUntil(() -> !fragment.isLoading() && fragment.getList().size() > 3, 10000));
        // the first of the server's top row is a video: the row that plays in the feed
        assertEquals(20, fragment.getList().get(1).getItemType());
        final RecyclerView recy = ((AHRefreshableRecyclerView) fragment.getView().findViewById(R.id.club_fragment_b_list)).getListView();
        assertTrue(ClubTestSupport.idleUntil(() -> recy.findViewHolderForAdapterPosition(1) != null, 10000));
        final AHVideoBizView video = (AHVideoBizView) recy.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.video_layout);
        assertTrue(ClubTestSupport.idleUntil(video::isPlay, 10000));

        // After scrolling 5000 px down, the wait needs both an idle list and no holder at position
        // 1, meaning the video row is off screen before the stopped player is checked.
        recy.smoothScrollBy(0, 5000);
        assertTrue(ClubTestSupport.idleUntil(() -> recy.getScrollState() == RecyclerView.SCROLL_STATE_IDLE
                && recy.findViewHolderForAdapterPosition(1) == null, 10000));
        assertFalse(video.isPlay());

        recy.smoothScrollToPosition(0);
        // Scrolling back may bind the row to another holder, so the player is looked up again on
        // each poll instead of reusing video.
        assertTrue(ClubTestSupport.idleUntil(() -> {
            RecyclerView.ViewHolder row = recy.findViewHolderForAdapterPosition(1);
            return recy.getScrollState() == RecyclerView.SCROLL_STATE_IDLE && row != null
                    && ((AHVideoBizView) row.itemView.findViewById(R.id.video_layout)).isPlay();
        }, 10000));
    }

    @Test
    public void exposureCaptureKeepsTheFirstTopicOfTheListAtItsPosition() {
        // Needs no server: four type-1 topics with ids 80000001 to 80000004 go into a two-column
        // staggered grid.
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        AHRefreshableRecyclerView refresh = new AHRefreshableRecyclerView(activity);
        activity.setContentView(refresh);
        final List<ClubBeanB> topics = new ArrayList<>();
        for (int id = 1; id <= 4; id++) {
            ClubBeanB topic = new ClubBeanB();
            topic.setItemType(1);
            topic.setTopicId(80000000 + id);
            topics.add(topic);
        }
        RecyclerView recy = refresh.getListView();
        recy.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        recy.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                TextView row = new TextView(parent.getContext());
                // Rows of 300 px in two columns take two lines, 600 px, so all four topics lie on
                // the 1920 px high list.
                row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 300));
                return new RecyclerView.ViewHolder(row) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                ((TextView) holder.itemView).setText(String.valueOf(topics.get(position).getTopicId()));
            }

            @Override
            public int getItemCount() {
                return topics.size();
            }
        });
        recy.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        recy.layout(0, 0, 1080, 1920);

        // reportExposureData is overridden to do nothing, so captureExposureData only hands back
        // its SparseArray, keyed by list position: topic 0 under key 0 and topic 3 under key 3.
        SparseArray<ClubBeanB> captured = new ExposureAssistantImpl(refresh, topics) {
            @Override
            public void reportExposureData(SparseArray<ClubBeanB> list) {
            }
        }.captureExposureData();
        assertEquals(4, captured.size());
        assertEquals(topics.get(0), captured.get(0));
        assertEquals(topics.get(3), captured.get(3));
    }
}
