/*
 * Tests the publish entrance against the server. It checks which shortcut cards show, what a tap
 * opens for signed-in, signed-out and different users, the add-car button, and the draft dot fed
 * by the Messages content provider. open() waits until the server's cards have replaced the
 * bundled ones. The controller is kept so that tearDown can destroy the last activity, and the
 * user is cleared after every test. Taps go through click, which first resets the app-wide
 * double-tap guard.
 */
package com.calbedor.main.club.feature.publish;

import static com.calbedor.main.club.ClubTestSupport.findShownText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.view.View;

import com.calbedor.main.club.ClubTestSupport;
import com.calbedor.main.club.R;
import com.calbedor.mainlib.common.user.User;
import com.calbedor.mainlib.common.user.UserHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

/** The publish entrance: the shortcut cards from the server, my car and the draft dot. */
@RunWith(RobolectricTestRunner.class)
public class PublishEntranceActivityTest {
    /**
     * This holds only the last opened activity. Tests that open twice destroy the first activity
     * themselves.
     */
    private ActivityController<PublishEntranceActivity> controller;

    @Before
    public void setUp() {
        ClubTestSupport.startServer();
    }

    @After
    public void tearDown() {
        if (controller != null) {
            // pause, stop and destroy run in lifecycle order, so the activity is released before
            // the next test.
            controller.pause().stop().destroy();
        }
        UserHelper.setUser(null);
    }

    private PublishEntranceActivity open() {
        // visible() attaches the window, so views are laid out and isShown can hold.
        controller = Robolectric.buildActivity(PublishEntranceActivity.class).setup().visible();
        final PublishEntranceActivity activity = controller.get();
        // the server's cards (not the bundled ones, which alone hold 话题) are shown
        assertTrue(ClubTestSupport.idleUntil(() -> findShownText(activity.getWindow().getDecorView(), "保养") != null
                && findShownText(activity.getWindow().getDecorView(), "话题") == null, 10000));
        return activity;
    }

    @Test
    public void tappingACardOpensItsSchemeFromTheServer() {
        UserHelper.setUser(new User(1, "老王开车", "token-user1"));
        PublishEntranceActivity activity = open();
        View root = activity.getWindow().getDecorView();
        assertNotNull(findShownText(root, "车主价格"));
        // type 8 is only for V users
        assertTrue(findShownText(root, "视频") == null);

        // The card's text sits in the view that holds the click handler, so its parent is tapped.
        click((View) findShownText(root, "帖子").getParent());
        Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
        // The scheme comes from the server's card for 帖子.
        assertEquals("autohome://club/publishtopic?type=1", next.getDataString());
    }

    @Test
    public void addCarShowsOnlyForAnOwnerNotCertified() {
        UserHelper.setUser(new User(2, "小鱼儿", "token-user2"));
        PublishEntranceActivity activity = open();
        // Two parents up from the share title is the car section, which contains the add-car
        // button.
        View car = (View) findShownText(activity.getWindow().getDecorView(), "爱车分享").getParent().getParent();
        // The button only shows once the user's cars are known, so this waits for it.
        assertTrue(ClubTestSupport.idleUntil(() -> car.findViewById(R.id.btn_add_car).getVisibility() == View.VISIBLE, 10000));
        // The first activity is destroyed here because tearDown destroys only the last one.
        controller.pause().stop().destroy();

        UserHelper.setUser(new User(1, "老王开车", "token-user1"));
        activity = open();
        View certified = (View) findShownText(activity.getWindow().getDecorView(), "爱车分享").getParent().getParent();
        // The condition is always false, so this waits the full 500. That gives a late answer time
        // to show the button before GONE is asserted.
        ClubTestSupport.idleUntil(() -> false, 500);
        assertEquals(View.GONE, certified.findViewById(R.id.btn_add_car).getVisibility());
    }

    @Test
    public void smallVideoRecordsLongerOnlyForOneMinuteUsers() {
        UserHelper.setUser(new User(1, "老王开车", "token-user1"));
        // User 1 gets 1 and user 2 gets 0, each on a fresh open.
        assertEquals("1", smallVideo(open()).getQueryParameter("canChangeDuration"));
        controller.pause().stop().destroy();

        UserHelper.setUser(new User(2, "小鱼儿", "token-user2"));
        assertEquals("0", smallVideo(open()).getQueryParameter("canChangeDuration"));
    }

    /** Taps the small-video card; answers the recorder page it opens once the users are known. */
    private Uri smallVideo(PublishEntranceActivity activity) {
        click((View) findShownText(activity.getWindow().getDecorView(), "小视频").getParent());
        final Intent[] started = new Intent[1];
        // Each poll consumes any started intent and keeps it in the array. The page only opens
        // once the users are known.
        assertTrue(ClubTestSupport.idleUntil(() -> (started[0] = Shadows.shadowOf(activity).getNextStartedActivity()) != null, 10000));
        // The host confirms the intent is the recorder page before its query is read.
        assertEquals("littlevideorecord", started[0].getData().getHost());
        return started[0].getData();
    }

    @Test
    public void signedOutTapOpensLogin() {
        PublishEntranceActivity activity = open();
        click((View) findShownText(activity.getWindow().getDecorView(), "帖子").getParent());
        // With no user set, the tap opens the login page instead of the card's scheme.
        assertEquals("autohome://login/login", Shadows.shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void draftDotFollowsTheDraftCount() {
        // Registers Messages under the authority that the entrance queries for its counts.
        Robolectric.buildContentProvider(Messages.class).create("com.calbedor.main.me.data.messages");
        Messages.count = "3";
        PublishEntranceActivity activity = open();
        // A draft count of "3" shows the dot on open.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.draft_dot).getVisibility());

        Messages.count = "0";
        // A pause and resume makes the entrance read the count again.
        controller.pause().resume();
        assertEquals(View.GONE, activity.findViewById(R.id.draft_dot).getVisibility());

        Messages.count = "2";
        controller.pause().resume();
        click(activity.findViewById(R.id.publish_navigation_draft));
        // Tapping drafts hides the dot even while the count is still 2, and opens the drafts page.
        assertEquals(View.GONE, activity.findViewById(R.id.draft_dot).getVisibility());
        assertEquals("autohomeinside://user/drafts", Shadows.shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void noDraftInfoForTheUserLeavesTheDotHidden() {
        Robolectric.buildContentProvider(Messages.class).create("com.calbedor.main.me.data.messages");
        Messages.count = null;
        PublishEntranceActivity activity = open();
        assertEquals(View.GONE, activity.findViewById(R.id.draft_dot).getVisibility());
    }


    @Test
    public void bundledCardsShowUntilTheServerAnswers() throws Exception {
        // a fresh install: no cards held in memory, no cached answer
        java.lang.reflect.Field held = PublishShortcutPresenter.class.getDeclaredField("sBean");
        held.setAccessible(true);
        held.set(null, null);
        java.lang.reflect.Field cache = com.calbedor.net.core.AHBaseServant.class.getDeclaredField("CACHE");
        cache.setAccessible(true);
        ((java.util.Map<?, ?>) cache.get(null)).clear();
        // The flag is set to true, so this start uses the bundled cards.
        com.calbedor.main.club.utils.SpHelper.setUsePublishShortcutCache(true);
        // A free port is bound and then closed, so requests to it are refused rather than
        // answered.
        java.net.ServerSocket closed = new java.net.ServerSocket(0);
        System.setProperty(com.calbedor.net.core.AHBaseServant.SERVER_PROPERTY, "http://127.0.0.1:" + closed.getLocalPort());
        closed.close();
        try {
            controller = Robolectric.buildActivity(PublishEntranceActivity.class).setup().visible();
            // the server is down: the cards bundled with the app (话题 is only there)
            assertTrue(ClubTestSupport.idleUntil(() -> findShownText(controller.get().getWindow().getDecorView(), "话题") != null, 10000));
        } finally {
            // The server is restarted in finally, so later steps and tests reach it even if the
            // wait fails.
            ClubTestSupport.startServer();
        }
        controller.pause().stop().destroy();
        // The held cards are cleared again, so the next start must take the server's answer.
        held.set(null, null);
        // once the server answered, its cards alone are shown, on this start and the next
        open();
        assertTrue(findShownText(controller.get().getWindow().getDecorView(), "话题") == null);
        // After the server has answered, the flag is false, so the bundled cards are no longer
        // used.
        assertFalse(com.calbedor.main.club.utils.SpHelper.getUsePublishShortcutCache());
    }

    /** The me plug-in's message counts, as the entrance reads them; a null count: no draft info. */
    public static class Messages extends ContentProvider {
        static String count;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            // A single column, "data", holds one JSON string, which is what the entrance parses.
            MatrixCursor c = new MatrixCursor(new String[]{"data"});
            // For example, a count of "3" gives {"returncode":0,"result":{"draftCount":"3"}}. A
            // null count leaves result out.
            c.addRow(new Object[]{count == null ? "{\"returncode\":0}" : "{\"returncode\":0,\"result\":{\"draftCount\":\"" + count + "\"}}"});
            return c;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues v) {
            return null;
        }

        @Override
        public int delete(Uri uri, String s, String[] a) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues v, String s, String[] a) {
            return 0;
        }
    }

    /** A tap well after the last one: the double-tap guard keeps one app-wide time, which the
     *  clock of a new test starts below. */
    static void click(View v) {
        try {
            java.lang.reflect.Field last = com.calbedor.commonlib.tools.ClickUtil.class.getDeclaredField("sLastClick");
            last.setAccessible(true);
            // A value of -1 lies before any time the guard can compare against, so the next tap is
            // never taken as a double tap.
            last.setLong(null, -1L);
        } catch (ReflectiveOperationException e) {
            // The checked reflection failure is wrapped so that callers need not declare it.
            throw new IllegalStateException(e);
        }
        v.performClick();
    }
}
