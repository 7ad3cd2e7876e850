/*
 * Drives UploadVideoTopicManager through its four steps against the stub server, chaining them as
 * the publish page does: the listener starts step n+1 on the success of step n, and stops after
 * step 4 or on any failure. Each callback appends "ok<step>" or "failed<step>:<message>" to
 * events, so a test checks the whole run as one string. video writes a 3000-byte movie file and a
 * PNG cover into a temporary folder and fills a VideoBean with them.
 */
package com.calbedor.main.club.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import com.calbedor.main.club.ClubTestSupport;
import com.calbedor.main.club.bean.VideoBean;
import com.calbedor.mainlib.common.user.User;
import com.calbedor.mainlib.common.user.UserHelper;
import com.calbedor.net.error.AHError;
import com.calbedor.stubs.server.Data;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * A video topic, in the steps the publish page runs one after another: create the upload, send
 * the video, send the cover, save the topic.
 */
@RunWith(RobolectricTestRunner.class)
public class UploadVideoTopicManagerTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    /**
     * Filled by the listener in callback order; ended is volatile because the idle loop polls it.
     */
    private final List<String> events = new ArrayList<String>();
    private volatile boolean ended;

    @Before
    public void setUp() {
        ClubTestSupport.startServer();
    }

    @After
    public void tearDown() {
        UserHelper.setUser(null);
    }

    private VideoBean video() throws Exception {
        File movie = folder.newFile("trip.mp4");
        FileOutputStream out = new FileOutputStream(movie);
        // 3000 zero bytes; the server's media row must report exactly this many bytes received.
        out.write(new byte[3000]);
        out.close();
        File cover = folder.newFile("cover.png");
        out = new FileOutputStream(cover);
        // The cover is a real 64x36 PNG, so it can be decoded and uploaded as an image.
        Bitmap.createBitmap(64, 36, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        VideoBean bean = new VideoBean();
        bean.setVideoPath(movie.getPath());
        bean.setCoverImageLocalPath(cover.getPath());
        bean.setBbsId("110100");
        bean.setBbsType("a");
        bean.setTitle("川藏线第一天");
        bean.setContent("出发");
        return bean;
    }

    /** Starts the steps as the publish page does: each success starts the next. */
    private void run(VideoBean bean) {
        final UploadVideoTopicManager manager = new UploadVideoTopicManager();
        manager.setVideoBean(bean);
        // These values are set on the manager before createVideoUploadInfo starts the first step.
        manager.setUploadCount(0);
        manager.setDevicesId("device-1");
        manager.setListener(new UploadVideoTopicManager.UploadVideoListener() {
            @Override
            public void onProgress(int progress) {
            }

            @Override
            public void onSuccess(int step) {
                events.add("ok" + step);
                // Step 1 created the upload, so the video is sent next; after step 2 the cover is
                // sent, after step 3 the topic is saved, and any later step ends the run.
                if (step == 1) {
                    manager.uploadVideoFile();
                } else if (step == 2) {
                    manager.uploadCoverImage();
                } else if (step == 3) {
                    manager.publishVideoTopic();
                } else {
                    ended = true;
                }
            }

            @Override
            public void onFailure(int step, AHError error) {
                events.add("failed" + step + ":" + error.errorMsg);
                // Any failure ends the run, so no later step is started.
                ended = true;
            }
        });
        manager.createVideoUploadInfo();
        // Waits at most 20 s; the message shows the events recorded so far.
        assertTrue(String.valueOf(events), ClubTestSupport.idleUntil(() -> ended, 20000));
    }

    @Test
    public void videoTopicLandsAfterItsFourSteps() throws Exception {
        UserHelper.setUser(new User(1, "老王开车", "token-user1"));
        VideoBean bean = video();
        run(bean);
        assertEquals("[ok1, ok2, ok3, ok4]", events.toString());

        Data data = ClubTestSupport.server().data();
        // The bean's id is filled in during the run and keys the server's media row, which links
        // to the saved topic.
        JsonObject media = data.find("media", "mediaid", bean.getId());
        assertEquals(3000, Data.num(media, "received"));
        JsonObject topic = data.topic(Data.num(media, "topicid"));
        assertNotNull(topic);
        assertEquals("川藏线第一天", Data.str(topic, "title"));
        assertEquals(1, Data.num(topic, "memberid"));
        // After the cover upload the bean's cover path is the server path under /upload/, and the
        // saved topic stores that same path as its videoimg.
        assertEquals(bean.getCoverImagePath(), Data.str(topic, "videoimg"));
        assertTrue(bean.getCoverImagePath().contains("/upload/"));
    }

    @Test
    public void savingWithoutSignInFailsOnTheLastStep() throws Exception {
        // With nobody signed in, the first three steps still succeed and only saving the topic
        // fails, with the server's message.
        run(video());
        assertEquals("[ok1, ok2, ok3, failed4:未登录]", events.toString());
    }
}
