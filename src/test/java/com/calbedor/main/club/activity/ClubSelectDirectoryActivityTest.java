/*
 * Builds a temporary directory holding two pictures and a text file, and points
 * SelectDirectoryActivity at it through its system property. Each test opens
 * ClubSelectDirectoryActivity through a deep link. The activity starts the picker for a result
 * during setup; pick ticks boxes and hands the picker's result back. The activity then builds the
 * send-post link from its own query and the chosen paths, or closes. The property is cleared after
 * each test so the picker's directory does not leak to other tests.
 */
package com.calbedor.main.club.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.calbedor.mainlib.business.ui.selectimg.activity.SelectDirectoryActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;

/** Picking pictures from a directory for a light-community post (autohome://club/selectpicturefordoutu). */
@RunWith(RobolectricTestRunner.class)
public class ClubSelectDirectoryActivityTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    /**
     * The File objects are kept so their paths can be compared with the imagepath parameter.
     */
    private File a;
    private File b;

    @Before
    public void setUp() throws Exception {
        // The sizes differ, so the two files hold different pictures.
        a = picture("a.png", 30, 20);
        b = picture("b.jpg", 10, 10);
        // This non-picture file sits in the same directory; the picker showing only two boxes
        // proves it is left out.
        new File(folder.getRoot(), "notes.txt").createNewFile();
        // The property is set before any activity opens, because the picker reads the directory as
        // it is created.
        System.setProperty(SelectDirectoryActivity.DIR_PROPERTY, folder.getRoot().getPath());
    }

    @After
    public void tearDown() {
        System.clearProperty(SelectDirectoryActivity.DIR_PROPERTY);
    }

    private File picture(String name, int w, int h) throws Exception {
        File f = folder.newFile(name);
        FileOutputStream out = new FileOutputStream(f);
        // The file always holds PNG data, whatever its extension, so b.jpg is PNG-encoded too.
        Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return f;
    }

    private ClubSelectDirectoryActivity open(String query) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("autohome://club/selectpicturefordoutu?" + query));
        return Robolectric.buildActivity(ClubSelectDirectoryActivity.class, intent).setup().get();
    }

    /** Ticks the named pictures in the picker the activity opened and hands the result back. */
    private void pick(ClubSelectDirectoryActivity activity, String... names) {
        ShadowActivity shadow = Shadows.shadowOf(activity);
        // The activity starts the picker during setup, so the request has already been recorded.
        ShadowActivity.IntentForResult request = shadow.getNextStartedActivityForResult();
        assertEquals(SelectDirectoryActivity.REQUEST_CODE, request.requestCode);
        SelectDirectoryActivity picker = Robolectric.buildActivity(SelectDirectoryActivity.class, request.intent).setup().get();
        // The picker's views are reached by position: the content view's first child holds the
        // list at index 1 and the confirm control at index 0. The helper therefore depends on the
        // picker's layout.
        ViewGroup list = (ViewGroup) ((ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1);
        ViewGroup boxes = (ViewGroup) list.getChildAt(0);
        // The two boxes are a.png and b.jpg; notes.txt gets no box.
        assertEquals(2, boxes.getChildCount());
        for (String name : names) {
            for (int i = 0; i < boxes.getChildCount(); i++) {
                CheckBox box = (CheckBox) boxes.getChildAt(i);
                // Boxes are matched by their text, the file name, and are ticked in the order the
                // names are given.
                if (name.contentEquals(box.getText())) {
                    box.performClick();
                }
            }
        }
        ((ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0).performClick();
        ShadowActivity picked = Shadows.shadowOf(picker);
        // The picker's result is passed to the activity by hand, after which the activity starts
        // the send-post page.
        shadow.receiveResult(request.intent, picked.getResultCode(), picked.getResultIntent());
    }

    @Test
    public void picturesPickedInAClubGoToTheSendPostPage() {
        ClubSelectDirectoryActivity activity = open("bbsId=110100&bbsname=%E5%8C%97%E4%BA%AC&bbstype=a&labelid=7&labelname=%E8%B7%91%E5%B1%B1");
        pick(activity, "a.png", "b.jpg");

        Intent post = Shadows.shadowOf(activity).getNextStartedActivity();
        String rn = post.getData().getQueryParameter("url");
        // The paths are joined with commas in the order they were ticked. From the link, bbsId
        // becomes topicid, bbstype becomes topictype and labelname becomes topicname, while
        // labelid passes through unchanged; bbsname does not appear in the route.
        assertEquals("rn://ClubProject/LightCommunitySendPost?imagepath=" + a.getPath() + "," + b.getPath()
                + "&topicid=110100&topictype=a&topicname=%E8%B7%91%E5%B1%B1&labelid=7", rn);
        // animationtype is a parameter of the outer link, not of the inner route.
        assertEquals("1", post.getData().getQueryParameter("animationtype"));
    }

    @Test
    public void sendPostResultOpensThePictureGameOrCloses() {
        ClubSelectDirectoryActivity activity = open("multiimage=1&topicid=12&topicname=x&topictype=1");
        pick(activity, "b.jpg");
        Intent post = Shadows.shadowOf(activity).getNextStartedActivity();
        // The send-post page answers with JSON under native_async_dat. A non-zero objid opens the
        // picture game: objid 12 becomes topicid=12, the result's topicid 7 becomes infoid=7, type
        // and labelname pass through, and location is 0.
        Intent result = new Intent().putExtra("native_async_dat",
                "{\"result\":{\"objid\":12,\"topicid\":7,\"type\":1,\"labelname\":\"run\"}}");
        Shadows.shadowOf(activity).receiveResult(post, Activity.RESULT_OK, result);
        assertEquals("autohome://club/doutumain?location=0&infoid=7&type=1&topicid=12&labelname=run",
                Shadows.shadowOf(activity).getNextStartedActivity().getDataString());
        assertTrue(activity.isFinishing());

        ClubSelectDirectoryActivity second = open("multiimage=1&topicid=12");
        pick(second, "a.png");
        Intent post2 = Shadows.shadowOf(second).getNextStartedActivity();
        Shadows.shadowOf(second).receiveResult(post2, Activity.RESULT_OK,
                new Intent().putExtra("native_async_dat", "{\"result\":{\"objid\":0}}"));
        assertTrue(second.isFinishing());
    }

    @Test
    public void noUriClosesAndCancelledPickerCloses() {
        // With no data URI the activity finishes during setup.
        ClubSelectDirectoryActivity none = Robolectric.buildActivity(ClubSelectDirectoryActivity.class, new Intent()).setup().get();
        assertTrue(none.isFinishing());

        ClubSelectDirectoryActivity activity = open("bbsId=1");
        ShadowActivity.IntentForResult request = Shadows.shadowOf(activity).getNextStartedActivityForResult();
        // A cancelled picker with no result data makes the activity finish.
        Shadows.shadowOf(activity).receiveResult(request.intent, Activity.RESULT_CANCELED, null);
        assertTrue(activity.isFinishing());
    }
}
