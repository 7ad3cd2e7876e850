/*
 * Runs topic submission end to end through PublishInteractorImpl.publishTopic against the stub
 * server, and watches the outcome through a listener registered on the PublishPostUploadJobTools
 * singleton. Each test signs in a user (or points the client at a closed port), publishes a draft
 * built from text and picture items, then pumps the main looper in finish until the listener
 * reports an outcome. Results are checked in three places: the listener's flag, the stub server's
 * data, and ClubDraftDb, which still holds the draft only when the job failed.
 */
package com.calbedor.main.club.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;

import com.calbedor.main.club.ClubTestSupport;
import com.calbedor.main.club.activity.PublishAlertActivity;
import com.calbedor.main.club.bean.ClubEntity;
import com.calbedor.main.club.mvp.interactor.impl.PublishInteractorImpl;
import com.calbedor.main.club.storage.db.ClubDraftDb;
import com.calbedor.mainlib.business.ui.selectimg.bean.PublishEntity;
import com.calbedor.mainlib.common.user.User;
import com.calbedor.mainlib.common.user.UserHelper;
import com.calbedor.stubs.server.Data;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Submitting a topic as the publish page hands it over (PublishInteractorImpl.publishTopic): the
 * draft is kept, pictures are compressed and uploaded, the topic goes to the server.
 */
@RunWith(RobolectricTestRunner.class)
public class PublishPostUploadJobToolsTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private Listener listener;

    @Before
    public void setUp() throws Exception {
        ClubTestSupport.startServer();
        // a fresh app each test: the job queue is made anew with this app's context
        java.lang.reflect.Field instance = PublishPostUploadJobTools.class.getDeclaredField("sInstance");
        instance.setAccessible(true);
        instance.set(null, null);
        listener = new Listener();
        // The listener is added to the freshly made instance, and tearDown removes it from the
        // same instance so it does not outlive the test.
        PublishPostUploadJobTools.getInstance().addReceive(listener);
    }

    @After
    public void tearDown() {
        PublishPostUploadJobTools.getInstance().removeReceive(listener);
        UserHelper.setUser(null);
    }

    /**
     * Id 110100 is the bbsid the published topic is expected to carry.
     */
    private static ClubEntity club() {
        ClubEntity club = new ClubEntity();
        club.setBbsId(110100);
        club.setBbsType("a");
        club.setBbsName("北京论坛");
        return club;
    }

    private static PublishEntity text(String content) {
        PublishEntity e = new PublishEntity();
        // Type 2 is a text item; the success test shows text items joined with a newline into the
        // topic's content.
        e.setType(2);
        e.setContent(content);
        return e;
    }

    private PublishEntity picture(String name) throws Exception {
        File f = folder.newFile(name);
        FileOutputStream out = new FileOutputStream(f);
        // A real 40x30 PNG, so that compressing and uploading have a decodable image; the width
        // and height set below match it.
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        PublishEntity e = new PublishEntity();
        e.setType(1);
        e.setImage(f.getPath());
        e.setWidth(40);
        e.setHeight(30);
        // The small image and return URL start as empty strings.
        e.setSmallImg("");
        e.setReturnUrl("");
        return e;
    }

    private void publish(String draftId, String title, PublishEntity... items) {
        // The items are copied into a CopyOnWriteArrayList because publishTopic takes the list in
        // that type.
        CopyOnWriteArrayList<PublishEntity> list = new CopyOnWriteArrayList<PublishEntity>();
        for (PublishEntity e : items) {
            list.add(e);
        }
        new PublishInteractorImpl(null).publishTopic(1, 1, draftId, club(), title, list, 0, 0, "", "", 0);
    }

    @Test
    public void topicWithPictureLandsInItsClub() throws Exception {
        UserHelper.setUser(new User(1, "老王开车", "token-user1"));
        publish("80001", "周末跑山", text("今天去了妙峰山"), picture("a.png"), text("风景很好"));
        // Checked right after publishTopic returns and before any looper pumping, so the draft is
        // saved before the upload runs.
        assertTrue(ClubDraftDb.getInstance().draftIsExist("80001"));
        // On failure the assertion message carries the stub server's request log.
        assertTrue(String.valueOf(ClubTestSupport.server().requestLog()), finish());
        assertEquals(ClubTestSupport.server().requestLog() + " " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast(), Boolean.TRUE, listener.finished);

        Data data = ClubTestSupport.server().data();
        JsonObject topic = data.topic(listener.topicId);
        assertNotNull(topic);
        assertEquals("周末跑山", Data.str(topic, "title"));
        assertEquals(110100, Data.num(topic, "bbsid"));
        assertEquals(1, Data.num(topic, "memberid"));
        // Two text items around one picture become two lines; the picture adds no text to the
        // content.
        assertEquals("今天去了妙峰山\n风景很好", Data.str(topic, "content"));
        List<JsonObject> pictures = data.filter("pictures", "topicid", listener.topicId);
        assertEquals(1, pictures.size());
        // the uploaded (compressed) picture is served where the topic says
        HttpURLConnection c = (HttpURLConnection) new URL(Data.str(pictures.get(0), "url")).openConnection();
        assertEquals(200, c.getResponseCode());
        assertTrue(c.getContentLength() > 0);
        // A successful job removes its draft.
        assertFalse(ClubDraftDb.getInstance().draftIsExist("80001"));
    }

    @Test
    public void refusedTopicKeepsItsDraft() {
        UserHelper.setUser(new User(1, "老王开车", "token-user1"));
        int before = ClubTestSupport.server().data().list("topics").size();
        // Content that is only whitespace is refused: the job reports false and no topic is added.
        publish("80002", "没有内容", text("  "));
        assertTrue(finish());
        assertEquals(Boolean.FALSE, listener.finished);
        assertEquals(before, ClubTestSupport.server().data().list("topics").size());
        assertTrue(ClubDraftDb.getInstance().draftIsExist("80002"));
    }

    @Test
    public void mutedUserIsShownTheNotice() {
        // For user 5 the job fails and the app starts PublishAlertActivity, checked below as the
        // next started activity.
        UserHelper.setUser(new User(5, "电动先锋", "token-user5"));
        publish("80003", "发不出去", text("内容"));
        assertTrue(finish());
        assertEquals(Boolean.FALSE, listener.finished);
        Intent notice = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PublishAlertActivity.class.getName(), notice.getComponent().getClassName());
    }


    @Test
    public void pictureUploadFailingOnTheNetworkKeepsTheDraftAndSendsNothing() throws Exception {
        UserHelper.setUser(new User(1, "老王开车", "token-user1"));
        int before = ClubTestSupport.server().data().list("topics").size();
        // Binding port 0 picks a free port; pointing the client at it and then closing the socket
        // leaves an address where connections are refused.
        java.net.ServerSocket closed = new java.net.ServerSocket(0);
        System.setProperty(com.calbedor.net.core.AHBaseServant.SERVER_PROPERTY, "http://127.0.0.1:" + closed.getLocalPort());
        closed.close();
        try {
            publish("80004", "断网时发的帖子", text("路上没信号"), picture("c.png"));
            assertTrue(finish());
        } finally {
            // In finally, so the stub server is started again for later tests even if publishing
            // or waiting throws.
            ClubTestSupport.startServer();
        }
        assertEquals(Boolean.FALSE, listener.finished);
        // After the failure the job no longer reports an upload in progress.
        assertFalse(PublishPostUploadJobTools.getInstance().getUploading());
        assertEquals(before, ClubTestSupport.server().data().list("topics").size());
        assertTrue(ClubDraftDb.getInstance().draftIsExist("80004"));
    }

    /** Runs the main looper, its clock too (failures are handled 3 s later), until the job ends. */
    private boolean finish() {
        // Each round advances the looper's clock by 200 ms, so the 3 s delayed failure handling
        // comes due after about 15 rounds, well within the 15 s wall-clock limit.
        long end = System.currentTimeMillis() + 15000;
        while (listener.finished == null && System.currentTimeMillis() < end) {
            Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt ends the wait as if it had timed out.
                return false;
            }
        }
        return listener.finished != null;
    }

    /**
     * Only the draft-level finish callback records anything; the fields are volatile because the
     * callback may run on another thread than the polling loop.
     */
    private static class Listener implements PublishPostUploadJobTools.UploadListener {
        volatile Boolean finished;
        volatile int topicId;

        @Override
        public void onUploadStart(String draftId, int progress) {
        }

        @Override
        public void onUploadFinish(String draftId, int topicId, boolean isOkToDo) {
            // topicId is written before the volatile write of finished, so a reader that sees
            // finished set also sees the topic id.
            this.topicId = topicId;
            finished = isOkToDo;
        }

        @Override
        public void onUploading(String draftId, String progress) {
        }

        @Override
        public void onBackReplyJson(String replyJson) {
        }

        @Override
        public void onUploadFinish(int type, String topicId, int replyFloor, String message, String objId, boolean result) {
        }

        @Override
        public void onNotifyList() {
        }

        @Override
        public void onSuccessCallback(String topicId, String title, String content, String bbsId) {
        }
    }
}
