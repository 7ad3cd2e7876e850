/*
 * Opens the publish drawer with a club entity in its intent, as a club's topic list would. It
 * checks which entries a type "a" club offers, and that the topic entry starts the publish page
 * for a result carrying the club's id, name and type. A RESULT_OK coming back must finish the
 * drawer with that same result, and the banner loaded from the test server must open its page.
 * setUp starts the server and logs in a phone-verified user; tearDown clears both, so later tests
 * start logged out.
 */
package com.calbedor.main.club.activity;

import static com.calbedor.main.club.ClubTestSupport.findShownText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.calbedor.main.club.ClubTestSupport;
import com.calbedor.main.club.R;
import com.calbedor.main.club.bean.ClubEntity;
import com.calbedor.mainlib.common.user.User;
import com.calbedor.mainlib.common.user.UserHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

/** The publish drawer a club's topic list opens: what can be published in that club. */
@RunWith(RobolectricTestRunner.class)
public class PublishDrawerActivityTest {

    @Before
    public void setUp() {
        ClubTestSupport.startServer();
        UserHelper.setUser(new User(1, "老王开车", "token-user1"));
        // The drawer is opened by a user with phone verification, so the drawer shows its entries
        // and not a verification step.
        UserHelper.setPhoneAuth(true);
    }

    @After
    public void tearDown() {
        UserHelper.setUser(null);
        UserHelper.setPhoneAuth(false);
    }

    /** Opened as the topic list opens it, with its club. */
    private static PublishDrawerActivity open() {
        ClubEntity club = new ClubEntity();
        // Id, type and name are the three values the publish URI asserted below must carry.
        club.setBbsId(110100);
        club.setBbsType("a");
        club.setBbsName("北京论坛");
        Intent intent = new Intent().putExtra("club", club).putExtra("isfromedoutu", "3").putExtra("seriesId", 0);
        // visible() attaches the window, which findShownText needs to find labels that are
        // actually shown.
        return Robolectric.buildActivity(PublishDrawerActivity.class, intent).setup().visible().get();
    }

    @Test
    public void topicItemOpensThePublishPageOfTheClubAndItsResultClosesTheDrawer() {
        PublishDrawerActivity drawer = open();
        View root = drawer.getWindow().getDecorView();
        // The entries appear only once loading is done, so the test runs the looper for up to 10 s
        // until 图文 is shown; the lookups that follow rely on that wait.
        assertTrue(ClubTestSupport.idleUntil(() -> findShownText(root, "图文") != null, 10000));
        assertNotNull(findShownText(root, "小视频"));
        // 问大家 only in series clubs (type c)
        assertNull(findShownText(root, "问大家"));

        ((View) findShownText(root, "帖子").getParent()).performClick();
        ShadowActivity shadow = Shadows.shadowOf(drawer);
        ShadowActivity.IntentForResult publish = shadow.getNextStartedActivityForResult();
        assertEquals(1238, publish.requestCode);
        // The club name 北京论坛 set in open arrives percent-encoded as UTF-8, between bbsid 110100
        // and bbstype a.
        assertEquals("autohome://club/publishtopic?bbsid=110100&bbsname=%E5%8C%97%E4%BA%AC%E8%AE%BA%E5%9D%9B&bbstype=a",
                publish.intent.getDataString());

        // Robolectric does not return results between activities, so the publish page's RESULT_OK
        // is fed back to the drawer by hand.
        shadow.receiveResult(publish.intent, Activity.RESULT_OK, new Intent());
        assertTrue(drawer.isFinishing());
        // The drawer passes on the same result code it received.
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
    }

    @Test
    public void bannerFromTheServerOpensItsPage() {
        PublishDrawerActivity drawer = open();
        // a tap does nothing until the server's banner is in
        assertTrue(ClubTestSupport.idleUntil(() -> {
            // Each poll round taps the banner and checks whether an activity was started. The wait
            // ends at the first tap that starts one, i.e. once the server's banner has arrived.
            drawer.findViewById(R.id.publish_activity_ahimage).performClick();
            return Shadows.shadowOf(drawer).peekNextStartedActivity() != null;
        }, 10000));
        assertEquals("autohome://club/doutumain?location=0&topicid=1&type=1",
                Shadows.shadowOf(drawer).getNextStartedActivity().getDataString());
    }
}
