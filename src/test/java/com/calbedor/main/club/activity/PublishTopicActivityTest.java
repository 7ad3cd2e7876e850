package com.calbedor.main.club.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.calbedor.main.club.ClubTestSupport;
import com.calbedor.main.club.R;
import com.calbedor.mainlib.business.ui.selectimg.activity.SelectDirectoryActivity;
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
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/** The publish page (autohome://club/publishtopic): writing a topic with pictures and sending it. */
@RunWith(RobolectricTestRunner.class)
public class PublishTopicActivityTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private ActivityController<PublishTopicActivity> controller;

    @Before
    public void setUp() throws Exception {
        ClubTestSupport.startServer();
        UserHelper.setUser(new User(1, "老王开车", "token-user1"));
        picture("a.png");
        picture("b.png");
        System.setProperty(SelectDirectoryActivity.DIR_PROPERTY, folder.getRoot().getPath());
    }

    @After
    public void tearDown() {
        System.clearProperty(SelectDirectoryActivity.DIR_PROPERTY);
        UserHelper.setUser(null);
    }

    private void picture(String name) throws Exception {
        FileOutputStream out = new FileOutputStream(folder.newFile(name));
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
    }

    private PublishTopicActivity open(String query) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("autohome://club/publishtopic?" + query));
        controller = Robolectric.buildActivity(PublishTopicActivity.class, intent).setup().visible();
        ClubTestSupport.idleUntil(() -> false, 300);
        return controller.get();
    }

    private static RecyclerView list(PublishTopicActivity activity) {
        return (RecyclerView) activity.findViewById(R.id.publish_topic_recyclerview);
    }

    /** The text box of the list's row at the adapter position (0 is the title row). */
    private static EditText box(PublishTopicActivity activity, int position) {
        RecyclerView.ViewHolder holder = list(activity).findViewHolderForAdapterPosition(position);
        return (EditText) holder.itemView.findViewById(position == 0 ? R.id.et_title : R.id.text);
    }

    /** Taps "insert picture", ticks the named pictures in the picker and hands them back. */
    private void pick(PublishTopicActivity activity, String... names) {
        activity.findViewById(R.id.btn_select_image).performClick();
        ShadowActivity shadow = Shadows.shadowOf(activity);
        ShadowActivity.IntentForResult request = shadow.getNextStartedActivityForResult();
        SelectDirectoryActivity picker = Robolectric.buildActivity(SelectDirectoryActivity.class, request.intent).setup().get();
        ViewGroup root = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        ViewGroup boxes = (ViewGroup) ((ViewGroup) root.getChildAt(1)).getChildAt(0);
        for (String name : names) {
            for (int i = 0; i < boxes.getChildCount(); i++) {
                if (name.contentEquals(((CheckBox) boxes.getChildAt(i)).getText())) {
                    boxes.getChildAt(i).performClick();
                }
            }
        }
        root.getChildAt(0).performClick();
        shadow.receiveResult(request.intent, Shadows.shadowOf(picker).getResultCode(), Shadows.shadowOf(picker).getResultIntent());
        ClubTestSupport.idleUntil(() -> false, 300);
    }

    private static final String TITLE = "周末去妙峰山跑山";

    static TextView find(View v, String text) {
        if (v instanceof TextView && v.isShown() && text.contentEquals(((TextView) v).getText())) {
            return (TextView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView t = find(((ViewGroup) v).getChildAt(i), text);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    @Test
    public void topicWithPicturesLandsInItsClubList() {
        PublishTopicActivity activity = open("type=1&bbsid=110100&bbstype=a&bbsname=%E5%8C%97%E4%BA%AC%E8%AE%BA%E5%9D%9B");
        box(activity, 0).setText(TITLE);
        box(activity, 1).setText("今天天气很好");
        pick(activity, "a.png", "b.png");


        activity.findViewById(R.id.title_bar_publish).performClick();
        assertTrue(activity.isFinishing());
        final Data data = ClubTestSupport.server().data();
        assertTrue(ClubTestSupport.idleUntil(() -> !data.filter("topics", "title", TITLE).isEmpty(), 15000));
        JsonObject topic = data.filter("topics", "title", TITLE).get(0);
        assertEquals(110100, Data.num(topic, "bbsid"));
        assertEquals("今天天气很好", Data.str(topic, "content"));
        assertEquals(2, data.filter("pictures", "topicid", Data.num(topic, "topicid")).size());

        // the club's list shows it
        Intent list = new Intent(Intent.ACTION_VIEW, Uri.parse("autohome://club/topiclist?bbsid=110100&bbstype=a"));
        final View root = Robolectric.buildActivity(TopicListActivity.class, list).setup().get().getWindow().getDecorView();
        assertTrue(ClubTestSupport.idleUntil(() -> find(root, TITLE) != null, 10000));
    }
}
