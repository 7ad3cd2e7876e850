/*
 * Drives the club module's manifest receivers in Robolectric. Broadcasts go into the app's own
 * package, and the tests then read what the receivers did: favourite rows in ClubFavoriteDb, reply
 * broadcasts recorded by the shadow application, and switches on AHNetConfigs. setUp starts the
 * stub server before each test. tearDown signs out and clears the club.debug property, so user and
 * debug state don't carry into the next test. send delivers a broadcast, while replies and
 * lastReply scan every recorded broadcast for answers tagged with a given from value.
 */
package com.calbedor.main.club.broadreceiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.calbedor.main.club.ClubTestSupport;
import com.calbedor.main.club.debugManager.DebugManagerReceiver;
import com.calbedor.main.club.storage.db.ClubFavoriteDb;
import com.calbedor.mainlib.common.user.User;
import com.calbedor.mainlib.common.user.UserHelper;
import com.calbedor.net.AHNetConfigs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.List;

/** The receivers of the manifest, reached by broadcasts as the host sends them. */
@RunWith(RobolectricTestRunner.class)
public class ReceiversTest {
    /**
     * Shared by sync and page-load requests; the int extra "type" picks the operation (1006 in one
     * test, 1007 with a "pagenum" in another).
     */
    private static final String SYNC_ACTION = "com.miravex.autohome.ACTION_CLUB_SYNC_OR_LOAD_DATA";
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        ClubTestSupport.startServer();
    }

    @After
    public void tearDown() {
        UserHelper.setUser(null);
        System.clearProperty("club.debug");
    }

    /**
     * Setting the package makes the broadcast reach only this app's receivers. idleUntil gets a
     * condition that is never true and a zero timeout, so it just gives queued work a turn before
     * send returns.
     */
    private void send(Intent intent) {
        app.sendBroadcast(intent.setPackage(app.getPackageName()));
        ClubTestSupport.idleUntil(() -> false, 0);
    }

    @Test
    public void loginSyncsFavouritesFromServerAndLogoutClearsThem() {
        UserHelper.setUser(new User(1, "老王开车", "token-user1"));
        send(new Intent("com.miravex.autohome.ACTION_USER_STATUS_CHANGED").putExtra("bundle_login_state", true));
        // Login makes the receiver fetch favourites from the server: the wait holds until 3 rows
        // of type id 4 and 2 of type id 5 are stored, or fails after 10 s.
        assertTrue(ClubTestSupport.idleUntil(() -> ClubFavoriteDb.getInstance().getAllFavoriteByTypeId(4).size() == 3
                && ClubFavoriteDb.getInstance().getAllFavoriteByTypeId(5).size() == 2, 10000));

        send(new Intent("com.miravex.autohome.ACTION_USER_STATUS_CHANGED").putExtra("bundle_login_state", false));
        // Checked with no wait, so the logout broadcast must already have emptied type id 4 by the
        // time send returns.
        assertEquals(0, ClubFavoriteDb.getInstance().getAllFavoriteByTypeId(4).size());
    }

    @Test
    public void clubSyncRequestIsAnsweredByBroadcast() {
        // not signed in: failed at once; signed in: ok once the server answered
        send(new Intent(SYNC_ACTION).putExtra("from", "club").putExtra("type", 1006).putExtra("typeid", 4));
        // Before any user is set the request is answered "failed" on the same send, with no server
        // wait.
        assertEquals("failed", lastReply("fromClub"));

        UserHelper.setUser(new User(1, "老王开车", "token-user1"));
        send(new Intent(SYNC_ACTION).putExtra("from", "CLUB").putExtra("type", 1006).putExtra("typeid", 5));
        // This request (from "CLUB", typeid 5) is answered under the tag "fromTopic", not
        // "fromClub".
        assertTrue(ClubTestSupport.idleUntil(() -> "ok".equals(lastReply("fromTopic")), 10000));
    }

    @Test
    public void loadingALaterPageOfFavouritesKeepsTheFirstPage() {
        UserHelper.setUser(new User(1, "老王开车", "token-user1"));
        send(new Intent(SYNC_ACTION).putExtra("from", "club").putExtra("type", 1007).putExtra("typeid", 4).putExtra("pagenum", 1));
        // Recorded broadcasts pile up through the test, so waiting for a count of 1 and then 2
        // tells the first page's answer apart from the second's.
        assertTrue(ClubTestSupport.idleUntil(() -> replies("fromClub") == 1, 10000));
        assertEquals(3, ClubFavoriteDb.getInstance().getAllFavoriteByTypeId(4).size());

        // the server has no second page: the clubs of the first stay
        send(new Intent(SYNC_ACTION).putExtra("from", "club").putExtra("type", 1007).putExtra("typeid", 4).putExtra("pagenum", 2));
        assertTrue(ClubTestSupport.idleUntil(() -> replies("fromClub") == 2, 10000));
        assertEquals("ok", lastReply("fromClub"));
        assertEquals(3, ClubFavoriteDb.getInstance().getAllFavoriteByTypeId(4).size());
        // Removes the rows this test synced for type id 4.
        ClubFavoriteDb.getInstance().clearSyncFavorieByTypeId(4);
    }

    /**
     * Counts every recorded broadcast whose "from" extra matches, including ones from earlier
     * sends in the same test.
     */
    private int replies(String from) {
        int count = 0;
        for (Intent sent : Shadows.shadowOf(app).getBroadcastIntents()) {
            if (from.equals(sent.getStringExtra("from"))) {
                count++;
            }
        }
        return count;
    }

    /**
     * Walks from the newest recorded broadcast back, so the latest matching answer wins; returns
     * its "status" extra, or null if none matches.
     */
    private String lastReply(String from) {
        List<Intent> sent = Shadows.shadowOf(app).getBroadcastIntents();
        for (int i = sent.size() - 1; i >= 0; i--) {
            if (from.equals(sent.get(i).getStringExtra("from"))) {
                return sent.get(i).getStringExtra("status");
            }
        }
        return null;
    }

    @Test
    public void debugSwitchesApplyOnlyInDebugBuilds() {
        // The receiver is called directly rather than broadcast to. Without club.debug the intent
        // is ignored and HttpDNS stays off; once the property is "true", the same intent turns it
        // on.
        Intent on = new Intent("com.miravex.autohome.plugindebugmanager").putExtra("type", "httpdns").putExtra("isOpen", true);
        AHNetConfigs.getInstance().setHttpDNSEnable(false);
        new DebugManagerReceiver().onReceive(app, on);
        assertFalse(AHNetConfigs.getInstance().isHttpDNSEnable());

        System.setProperty("club.debug", "true");
        new DebugManagerReceiver().onReceive(app, on);
        assertTrue(AHNetConfigs.getInstance().isHttpDNSEnable());
        // Turning anti-hijack off must leave the HttpDNS switch as it was, which the last
        // assertion checks.
        new DebugManagerReceiver().onReceive(app, new Intent("com.miravex.autohome.plugindebugmanager")
                .putExtra("type", "antihijack").putExtra("isOpen", false));
        assertFalse(AHNetConfigs.getInstance().isAntiHijackEnable());
        assertTrue(AHNetConfigs.getInstance().isHttpDNSEnable());
    }
}
