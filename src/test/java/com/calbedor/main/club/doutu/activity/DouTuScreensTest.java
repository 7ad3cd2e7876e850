package com.calbedor.main.club.doutu.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calbedor.main.club.ClubTestSupport;
import com.calbedor.main.club.R;
import com.calbedor.main.club.activity.ClubSelectDirectoryActivity;
import com.calbedor.commonlib.view.navigationbar.AHCommonNavigationBar;
import com.calbedor.main.club.doutu.adapter.DouTuComAdapter;
import com.calbedor.main.club.doutu.adapter.DoutuHotItemAdapter;
import com.calbedor.main.club.doutu.bean.DouTuBean;
import com.calbedor.main.club.doutu.view.TinderStackLayout;
import com.calbedor.mainlib.common.user.User;
import com.calbedor.mainlib.common.user.UserHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The DouTu main screen, a circle's pictures and a picture's comment list, on the server's data. */
@RunWith(RobolectricTestRunner.class)
public class DouTuScreensTest {

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        ClubTestSupport.startServer();
        intent.setClass(RuntimeEnvironment.getApplication(), type);
        return ClubTestSupport.opened(Robolectric.buildActivity(type, intent).setup());
    }

    @After
    public void closeOpened() {
        ClubTestSupport.closeOpened();
    }

    private static List<String> shown(Activity activity) {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        return DouTuDetailActivityTest.texts(root, new ArrayList<String>());
    }

    private static boolean shows(final Activity activity, final String text) {
        return ClubTestSupport.idleUntil(() -> shown(activity).contains(text), 10000);
    }

    @Test
    public void mainScreenOpensOnTheLatestCardsOfTheSeries() {
        DouTuMainActivity activity = open(DouTuMainActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("autohome://club/doutumain?topicid=3170&type=1")));
        // 途观L: the newest picture is on top of the stack
        assertTrue(shown(activity).toString(), shows(activity, "周末露营"));
        assertTrue(shown(activity).contains("最热"));
    }

    /** Whether the bar's tab with this title is marked and drawn at 26sp, the other one at 16sp. */
    private static boolean marked(View bar, String title, String other) {
        TextView tab = ClubTestSupport.findText(bar, title);
        TextView rest = ClubTestSupport.findText(bar, other);
        float sp = tab.getResources().getDisplayMetrics().scaledDensity;
        return tab.isSelected() && !rest.isSelected() && tab.getTextSize() == 26 * sp && rest.getTextSize() == 16 * sp;
    }

    @Test
    public void shownTabIsMarkedAndLargerAlsoOnceTapped() {
        DouTuMainActivity activity = open(DouTuMainActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("autohome://club/doutumain?topicid=3170&type=1")));
        final View bar = activity.findViewById(R.id.dou_tu_main_navigation_bar);
        assertTrue(shows(activity, "周末露营"));
        assertTrue(marked(bar, "最新", "最热"));
        // a tap on 最热 shows the hot list under it
        View tab = ClubTestSupport.findText(bar, "最热");
        while (!tab.isClickable()) {
            tab = (View) tab.getParent();
        }
        tab.performClick();
        assertTrue(ClubTestSupport.idleUntil(() -> ClubTestSupport.showsText(
                activity.findViewById(R.id.dou_tu_main_hot_fragment_container), "川西318"), 10000));
        assertTrue(marked(bar, "最热", "最新"));
    }

    /** A finger put down on the middle of the stack, moved by dx and lifted. */
    private static void drag(TinderStackLayout stack, float dx) {
        float x = stack.getWidth() / 2f;
        float y = stack.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        stack.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        if (dx != 0) {
            stack.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, x + dx, y, 0));
        }
        stack.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, x + dx, y, 0));
    }

    /**
     * Taps the top card; answers the infoid of the picture it opens. The card takes a press as a tap
     * only when it is lifted within 300 ms by the wall clock (not Robolectric's), and a busy machine
     * may spend that long between the two events: such a press opens nothing, so it is tapped again.
     */
    private static String tapOpens(DouTuMainActivity activity, final TinderStackLayout stack) {
        final ShadowActivity shadow = Shadows.shadowOf(activity);
        assertTrue(ClubTestSupport.idleUntil(() -> {
            drag(stack, 0);
            return shadow.peekNextStartedActivity() != null;
        }, 10000));
        return Uri.parse(shadow.getNextStartedActivity().getDataString()).getQueryParameter("infoid");
    }

    @Test
    public void tappedTopCardOpensItsPictureAlsoTheLast() {
        DouTuMainActivity activity = open(DouTuMainActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("autohome://club/doutumain?topicid=3170&type=1")));
        final TinderStackLayout stack = activity.findViewById(R.id.dou_tu_last_tinder_stack_view);
        // the top card as the window lays it out: laid out by hand at another width (shown), its
        // middle may lie past the 5/6 of the screen where a press flings it away
        assertTrue(ClubTestSupport.idleUntil(() -> stack.getChildCount() > 0
                && ClubTestSupport.onScreen(stack.getChildAt(stack.getChildCount() - 1))
                && ClubTestSupport.showsText(stack.getChildAt(stack.getChildCount() - 1), "周末露营"), 10000));
        // 途观L's pictures, newest first: 7008, 7006, 7003
        assertEquals("7008", tapOpens(activity, stack));
        for (final String next : new String[] {"冬天的第一场雪", "川西318"}) {
            drag(stack, -2 * stack.getWidth());
            assertTrue(ClubTestSupport.idleUntil(() -> ClubTestSupport.showsText(stack.getChildAt(stack.getChildCount() - 1), next), 10000));
        }
        assertEquals("7003", tapOpens(activity, stack));
    }

    @Test
    public void hotTabListsTheMostPraisedFirst() {
        DouTuMainActivity activity = open(DouTuMainActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("autohome://club/doutumain?topicid=3170&type=1&location=1")));
        assertTrue(shown(activity).toString(), shows(activity, "川西318"));
        assertTrue(marked(activity.findViewById(R.id.dou_tu_main_navigation_bar), "最热", "最新"));
    }

    /** Whether the view is laid out on the window with a height and shown. */
    private static boolean laidOut(View v) {
        return v != null && v.getHeight() > 0 && v.isShown();
    }

    @Test
    public void hotTabsCoverIsTheCurrentPeriodOfItsSeries() {
        DouTuMainActivity tiguan = open(DouTuMainActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("autohome://club/doutumain?topicid=3170&type=1&location=1")));
        // the cover's city and owner, and its picture, as the window lays them out
        final View root = tiguan.getWindow().getDecorView();
        assertTrue(ClubTestSupport.idleUntil(() -> laidOut(ClubTestSupport.findShownText(root, "成都"))
                && laidOut(ClubTestSupport.findShownText(root, "川西自驾/")), 10000));
        assertTrue(laidOut(((View) ClubTestSupport.findShownText(root, "成都").getParent()).findViewById(R.id.picimage)));
        assertTrue(shown(tiguan).toString(), shows(tiguan, "第2期"));
        DouTuMainActivity sagitar = open(DouTuMainActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("autohome://club/doutumain?topicid=614&type=1&location=1")));
        assertTrue(shown(sagitar).toString(), shows(sagitar, "第5期"));
    }

    @Test
    public void hotTabsBarLiesOverTheCoverAndItsPublishControlOpensThePicker() {
        UserHelper.setUser(new User(1, "老王开车", "token-user1"));
        try {
            DouTuMainActivity activity = open(DouTuMainActivity.class,
                    new Intent(Intent.ACTION_VIEW, Uri.parse("autohome://club/doutumain?topicid=3170&type=1&location=1")));
            final View root = activity.getWindow().getDecorView();
            final AHCommonNavigationBar bar = activity.findViewById(R.id.dou_tu_main_navigation_bar);
            // the cover's picture as the window lays it out, with the bar's white tabs over it
            assertTrue(ClubTestSupport.idleUntil(() -> laidOut(ClubTestSupport.findShownText(root, "成都"))
                    && ClubTestSupport.findText(bar, "最热").getCurrentTextColor() == Color.WHITE, 10000));
            View cover = ((View) ClubTestSupport.findShownText(root, "成都").getParent()).findViewById(R.id.picimage);
            int[] c = new int[2];
            int[] b = new int[2];
            cover.getLocationInWindow(c);
            bar.getLocationInWindow(b);
            assertTrue(c[1] <= b[1] && c[1] + cover.getHeight() >= b[1] + bar.getHeight());
            // and the cover's period clear of it
            ClubTestSupport.findShownText(root, "第2期").getLocationInWindow(c);
            assertTrue(c[1] >= b[1] + bar.getHeight());
            // the bar is drawn over the list, the cover showing through its backdrop, its back icon white
            ViewGroup page = (ViewGroup) bar.getParent();
            assertTrue(page.indexOfChild(bar) > page.indexOfChild(activity.findViewById(R.id.dou_tu_main_hot_fragment_container)));
            assertTrue(Color.alpha(((GradientDrawable) bar.getBackground()).getColor().getDefaultColor()) < 255);
            assertEquals(R.drawable.icon_back_white, Shadows.shadowOf(bar.getLeftIcon()).getCreatedFromResId());
            // the publish control, a word on it, opens the picture picker
            TextView publish = activity.findViewById(R.id.publish_container);
            assertTrue(ClubTestSupport.onScreen(publish) && "发布".contentEquals(publish.getText()));
            publish.performClick();
            Intent picker = Shadows.shadowOf(activity).getNextStartedActivity();
            assertEquals(ClubSelectDirectoryActivity.class.getName(),
                    activity.getPackageManager().resolveActivity(picker, 0).activityInfo.name);
        } finally {
            UserHelper.setUser(null);
        }
    }

    @Test
    public void circlePicturesAreThoseOfTheCircle() {
        GroupPicActivity activity = open(GroupPicActivity.class, new Intent(Intent.ACTION_VIEW,
                Uri.parse("autohome://club/grouppic?targetid=510100&targettype=5&targetname=成都论坛")));
        // the circle's head, as the window lays it out, leaves the list's first screen to its pictures
        final View root = activity.getWindow().getDecorView();
        assertTrue(ClubTestSupport.idleUntil(() -> laidOut(ClubTestSupport.findShownText(root, "#成都论坛")), 10000));
        View head = (View) ClubTestSupport.findShownText(root, "#成都论坛").getParent();
        assertTrue(head.getHeight() * 2 < ((View) head.getParent()).getHeight());
        // and the first picture cell's picture has its height
        assertTrue(laidOut(((ViewGroup) head.getParent()).getChildAt(1).findViewById(R.id.pic)));
        // the circle's name and how many pictures it has (成都: three of the ten)
        assertTrue(shown(activity).toString(), shows(activity, "#成都论坛"));
        assertTrue(shown(activity).contains("3张图"));
    }

    @Test
    public void furtherPageOfPicturesIsReportedAsInsertedBeforeTheFooter() {
        DoutuHotItemAdapter adapter = new DoutuHotItemAdapter(ClubTestSupport.opened(Robolectric.buildActivity(Activity.class).setup()));
        final List<String> inserted = new ArrayList<>();
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                inserted.add(positionStart + "+" + itemCount);
            }
        });
        // the head's slot and two pictures, then a page of three: rows 3-5, the footer at 6
        adapter.refreshData(Arrays.asList(new DouTuBean(), new DouTuBean()));
        adapter.notifyData(Arrays.asList(new DouTuBean(), new DouTuBean(), new DouTuBean()));
        assertEquals(Arrays.asList("3+3"), inserted);
        assertEquals(7, adapter.getItemCount());
    }

    @Test
    public void picturesSetWithoutHeadAreFollowedByTheFooter() {
        DoutuHotItemAdapter adapter = new DoutuHotItemAdapter(ClubTestSupport.opened(Robolectric.buildActivity(Activity.class).setup()));
        adapter.setNeedHideHeader(true);
        adapter.setData(Arrays.asList(new DouTuBean(), new DouTuBean()));
        // two picture cells, then the footer: no blank cell between
        assertEquals(3, adapter.getItemCount());
        assertEquals(DoutuHotItemAdapter.FOOT_LOAD, adapter.getItemViewType(2));
    }

    /** The comment list of picture 7001, as the picture's comment button opens it. */
    private static CommenListActivity commentsOf7001() {
        Intent intent = new Intent();
        intent.putExtra("infoid", 7001);
        intent.putExtra("userid", "1");
        intent.putExtra("username", "老王开车");
        intent.putExtra("replycount", 3);
        return open(CommenListActivity.class, intent);
    }

    @Test
    public void commentListShowsThePicturesComments() {
        CommenListActivity activity = commentsOf7001();
        assertTrue(shown(activity).toString(), shows(activity, "这张拍得真好"));
        assertTrue(shown(activity).contains("怀柔那边"));
    }

    @Test
    public void commentPraisedInTheListLandsAndCounts() {
        UserHelper.setUser(new User(5, "电动先锋", "token-user5"));
        try {
            CommenListActivity activity = commentsOf7001();
            assertTrue(shows(activity, "这张拍得真好"));
            View row = ClubTestSupport.findText(activity.getWindow().getDecorView(), "这张拍得真好");
            while (!(row.getParent() instanceof RecyclerView)) {
                row = (View) row.getParent();
            }
            // the list's rows may be bound anew once the praise is answered
            final DouTuComAdapter adapter = (DouTuComAdapter) ((RecyclerView) row.getParent()).getAdapter();
            // comment 1, praised by user 1 before
            row.findViewById(R.id.club_zan_iv).performClick();
            assertTrue(ClubTestSupport.idleUntil(() -> ClubTestSupport.server().data().filter("doutuprizes", "giveuid", 5).size() == 1
                    && "2".equals(adapter.getAdapterData().get(2).getPrizecount()), 10000));
        } finally {
            UserHelper.setUser(null);
        }
    }
}
