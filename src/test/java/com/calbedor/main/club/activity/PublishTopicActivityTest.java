/*
 * Drives the topic publish page under Robolectric against the loopback club server. Each test
 * opens the page through its scheme, types into row boxes, picks pictures through the real picker
 * page, presses send, then polls the server's data until the topic arrives. setUp resets the
 * server, signs in user 1, writes two PNGs into a temporary folder that becomes the picker's
 * folder, and clears the upload queue's singleton. tearDown closes every page the test opened and
 * empties the draft store, so no timer or draft reaches the next test. Other tests cover drafts,
 * refused input, video topics, broadcast senders and turning a picture.
 */
package com.calbedor.main.club.activity;

import static com.calbedor.main.club.ClubTestSupport.findShownText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.app.Dialog;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.calbedor.main.club.adapter.viewholder.BaseTopicViewHolder;
import com.calbedor.main.club.adapter.viewholder.BoldTextViewHolder;
import com.calbedor.main.club.adapter.viewholder.ImageTextViewHolder;
import com.calbedor.main.club.helper.ItemTouchHelperCallback;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.shadows.ShadowDialog;

import com.calbedor.main.club.ClubTestSupport;
import com.calbedor.main.club.R;
import com.calbedor.main.club.storage.db.ClubDraftDb;
import com.calbedor.main.club.utils.PublishPostUploadJobTools;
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
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/** The publish page (autohome://club/publishtopic): writing a topic with pictures and sending it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class PublishTopicActivityTest {
    /**
     * Each test gets its own directory, which setUp hands to the picker; the files in it are
     * deleted after the test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void setUp() throws Exception {
        // On later tests this resets the already running server to its loaded data, so topics sent
        // by one test are gone in the next.
        ClubTestSupport.startServer();
        // User 1 stays signed in for the whole test; tearDown signs out again.
        UserHelper.setUser(new User(1, "老王开车", "token-user1"));
        // a.png and b.png are the names pick looks for among the picker's check boxes.
        picture("a.png");
        picture("b.png");
        // Cleared again in tearDown, so the folder setting never outlives its temporary folder.
        System.setProperty(SelectDirectoryActivity.DIR_PROPERTY, folder.getRoot().getPath());
        // a fresh app each test: the upload queue is made anew with this app's looper
        java.lang.reflect.Field queue = PublishPostUploadJobTools.class.getDeclaredField("sInstance");
        // setAccessible lets the write through whatever access the field has, and set with a null
        // target works because the field is static.
        queue.setAccessible(true);
        queue.set(null, null);
    }

    @After
    public void tearDown() {
        // a page left open saves its draft every 30 s (real time), and the draft store outlives the
        // test: both would reach the next test
        ClubTestSupport.closeOpened();
        // The draft store outlives the application, so without this a draft saved here would show
        // up in the next test's drafts() list.
        ClubDraftDb.getInstance().deleteAllDrafts();
        System.clearProperty(SelectDirectoryActivity.DIR_PROPERTY);
        UserHelper.setUser(null);
    }

    /**
     * Writes a 40 by 30 bitmap as a lossless PNG; the rotate test relies on those sizes to see the
     * picture turned to 30 by 40.
     */
    private void picture(String name) throws Exception {
        FileOutputStream out = new FileOutputStream(folder.newFile(name));
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
    }

    /**
     * setup runs create, start and resume, and visible attaches the window so rows get laid out.
     * The page goes through opened, so tearDown closes it. The condition never holds, so idleUntil
     * simply runs the main looper for about 300 ms, letting posted work and quick server answers
     * land.
     */
    private PublishTopicActivity open(String query) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("autohome://club/publishtopic?" + query));
        PublishTopicActivity activity = ClubTestSupport.opened(Robolectric.buildActivity(PublishTopicActivity.class, intent).setup().visible());
        ClubTestSupport.idleUntil(() -> false, 300);
        return activity;
    }

    private static RecyclerView list(PublishTopicActivity activity) {
        return (RecyclerView) activity.findViewById(R.id.publish_topic_recyclerview);
    }

    /** The text box of the list's row at the adapter position (0 is the title row). */
    private static EditText box(PublishTopicActivity activity, int position) {
        // This is null for a row that is not laid out, and the cast below would then throw; the
        // tall 1600dp screen set on the class leaves room for the rows these tests reach.
        RecyclerView.ViewHolder holder = list(activity).findViewHolderForAdapterPosition(position);
        // Position 0 is the title row with its own box id; every other row keeps its box under the
        // id text.
        return (EditText) holder.itemView.findViewById(position == 0 ? R.id.et_title : R.id.text);
    }

    /** Taps "insert picture", ticks the named pictures in the picker and hands them back. */
    private void pick(PublishTopicActivity activity, String... names) {
        // Robolectric records the picker start instead of launching it, so the request is read
        // back from the shadow.
        activity.findViewById(R.id.btn_select_image).performClick();
        ShadowActivity shadow = Shadows.shadowOf(activity);
        ShadowActivity.IntentForResult request = shadow.getNextStartedActivityForResult();
        // The picker is built from the very intent the page sent, so it gets the page's extras and
        // is closed after the test.
        SelectDirectoryActivity picker = ClubTestSupport.opened(Robolectric.buildActivity(SelectDirectoryActivity.class, request.intent).setup());
        // The picker's views are reached by position: the root's child 1 holds a group of check
        // boxes, and its child 0 is the confirm control tapped below, so a change to the picker
        // layout breaks this helper.
        ViewGroup root = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        ViewGroup boxes = (ViewGroup) ((ViewGroup) root.getChildAt(1)).getChildAt(0);
        for (String name : names) {
            for (int i = 0; i < boxes.getChildCount(); i++) {
                // A box matches when its text is the file name; boxes are clicked in the order the
                // names are given.
                if (name.contentEquals(((CheckBox) boxes.getChildAt(i)).getText())) {
                    boxes.getChildAt(i).performClick();
                }
            }
        }
        root.getChildAt(0).performClick();
        // Hands the picker's own result code and intent back to the page, as if the picker had
        // finished and returned.
        shadow.receiveResult(request.intent, Shadows.shadowOf(picker).getResultCode(), Shadows.shadowOf(picker).getResultIntent());
        ClubTestSupport.idleUntil(() -> false, 300);
    }

    /**
     * The same title is typed and then looked up on the server, and the club list is searched for
     * it as well.
     */
    private static final String TITLE = "周末去妙峰山跑山";

    @Test
    public void topicWithPicturesLandsInItsClubList() {
        // type=1 starts a new topic in club 110100; the club name is passed percent-encoded.
        PublishTopicActivity activity = open("type=1&bbsid=110100&bbstype=a&bbsname=%E5%8C%97%E4%BA%AC%E8%AE%BA%E5%9D%9B");
        box(activity, 0).setText(TITLE);
        box(activity, 1).setText("今天天气很好");
        pick(activity, "a.png", "b.png");


        // The page is already finishing when send returns; the upload goes on afterwards, so the
        // server is polled for up to 15 s.
        activity.findViewById(R.id.title_bar_publish).performClick();
        assertTrue(activity.isFinishing());
        final Data data = ClubTestSupport.server().data();
        assertTrue(ClubTestSupport.idleUntil(() -> !data.filter("topics", "title", TITLE).isEmpty(), 15000));
        JsonObject topic = data.filter("topics", "title", TITLE).get(0);
        assertEquals(110100, Data.num(topic, "bbsid"));
        assertEquals("今天天气很好", Data.str(topic, "content"));
        // One picture record per picked file, tied to the new topic by its topicid.
        assertEquals(2, data.filter("pictures", "topicid", Data.num(topic, "topicid")).size());

        // the club's list shows it
        Intent list = new Intent(Intent.ACTION_VIEW, Uri.parse("autohome://club/topiclist?bbsid=110100&bbstype=a"));
        // The list page is opened for the same club, and its decor view is searched until the new
        // title is shown.
        final View root = ClubTestSupport.opened(Robolectric.buildActivity(TopicListActivity.class, list).setup()).getWindow().getDecorView();
        assertTrue(ClubTestSupport.idleUntil(() -> findShownText(root, TITLE) != null, 10000));
    }

    /** Presses delete with the caret at the start of the box, as the keyboard does. */
    private static void deleteAtStart(EditText box) {
        // With the caret at 0, the delete key acts on the boundary with the row above; both down
        // and up events are sent, as a keyboard sends them.
        box.setSelection(0);
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
        ClubTestSupport.idleUntil(() -> false, 300);
    }

    /** The drafts the draft store lists. */
    private static JSONArray drafts() {
        try {
            // The draft store is asked through a content provider's getType, which answers JSON
            // text holding result.list.
            JSONArray list = new JSONObject(RuntimeEnvironment.getApplication().getContentResolver()
                    .getType(Uri.parse("content://com.calbedor.main.club.data.roughdraft/queryall")))
                    .getJSONObject("result").optJSONArray("list");
            // an empty store lists nothing
            return list == null ? new JSONArray() : list;
        } catch (JSONException e) {
            // A malformed answer fails the test, without every caller having to declare
            // JSONException.
            throw new AssertionError(e);
        }
    }

    private static BaseTopicViewHolder row(PublishTopicActivity activity, int position) {
        return (BaseTopicViewHolder) list(activity).findViewHolderForAdapterPosition(position);
    }

    @Test
    public void editedTopicMergesAndDeletesBoldAndTextBoxes() {
        // type=15 edits the existing topic 80900001, whose rows are loaded from the server.
        PublishTopicActivity activity = open("type=15&topicid=80900001");
        // Row 5 being laid out means the loaded topic's rows are all in place.
        assertTrue(ClubTestSupport.idleUntil(() -> row(activity, 5) != null, 10000));
        assertEquals("提车作业：新车到手第一周", box(activity, 0).getText().toString());
        assertTrue(row(activity, 1) instanceof BoldTextViewHolder);
        assertEquals("第一天", box(activity, 1).getText().toString());

        // Delete at the start of box 2 joins it to the bold row above: "第一天" and "上午" become
        // "第一天上午".
        deleteAtStart(box(activity, 2));
        assertEquals("第一天上午", box(activity, 1).getText().toString());
        // Box 3 is emptied first, so the delete removes that row and the box below moves up to
        // position 3.
        box(activity, 3).setText("");
        deleteAtStart(box(activity, 3));
        assertEquals("加满油跑了趟高速", box(activity, 3).getText().toString());
        // This delete joins box 3 to box 2: "去4S店验车" and "加满油跑了趟高速" become one text.
        deleteAtStart(box(activity, 3));
        assertEquals("去4S店验车加满油跑了趟高速", box(activity, 2).getText().toString());
        assertEquals(4, list(activity).getAdapter().getItemCount());

        activity.findViewById(R.id.title_bar_publish).performClick();
        // The topic is looked up once and read again on every poll, so the check depends on the
        // server updating this same object.
        final JsonObject topic = ClubTestSupport.server().data().topic(80900001);
        assertTrue(ClubTestSupport.idleUntil(() -> "去4S店验车加满油跑了趟高速".equals(Data.str(topic, "content")), 15000));
        JsonObject bold = topic.getAsJsonArray("topiccards").get(0).getAsJsonObject();
        assertEquals(6, Data.num(bold, "ctype"));
        // The first card keeps the merged bold title.
        assertEquals("第一天上午", Data.str(bold.getAsJsonObject("otherattributes"), "title"));
        // the draft kept while sending goes once the answer is in
        assertTrue(ClubTestSupport.idleUntil(() -> drafts().length() == 0, 10000));
    }

    @Test
    public void editedTopicKeepsItsPicturesOnTheServer() {
        // Topic 80000003 already has three uploaded pictures on the server.
        PublishTopicActivity activity = open("type=15&topicid=80000003");
        // the title, its text and its three pictures, as already uploaded
        assertTrue(ClubTestSupport.idleUntil(() -> row(activity, 4) instanceof ImageTextViewHolder, 10000));
        for (int i = 2; i <= 4; i++) {
            // Rows 2 to 4 hold pictures 1 to 3 in order; for example row 2 ends with _1.jpg and
            // row 4 with _3.jpg.
            assertTrue(((ImageTextViewHolder) row(activity, i)).publishEntity.getReturnUrl().endsWith("/img/topic80000003_" + (i - 1) + ".jpg"));
        }

        activity.findViewById(R.id.title_bar_publish).performClick();
        final JsonObject topic = ClubTestSupport.server().data().topic(80000003);
        // the server writes the cards, then the pictures
        assertTrue(ClubTestSupport.idleUntil(() -> topic.has("topiccards")
                && ClubTestSupport.server().data().pictures(80000003).size() == 3, 15000));
        List<JsonObject> pictures = ClubTestSupport.server().data().pictures(80000003);
        // The third picture keeps the URL it had before editing.
        assertTrue(Data.str(pictures.get(2), "url").endsWith("/img/topic80000003_3.jpg"));
    }

    @Test
    public void picturesAreOrderedAndRemovedAndTextAddedAfterThem() {
        PublishTopicActivity activity = open("type=1&bbsid=110100&bbstype=a&bbsname=x");
        // Two pictures picked into the empty text box add them after it, plus an empty box after
        // the pictures.
        pick(activity, "a.png", "b.png");
        // the title, an empty box, a, b, an empty box and the footer
        assertEquals(6, list(activity).getAdapter().getItemCount());
        ImageTextViewHolder a = (ImageTextViewHolder) row(activity, 2);
        assertTrue(a.publishEntity.getImage().endsWith("a.png"));
        // Adds a text box right after a, which pushes b from position 3 to 4.
        a.addTextBtn.performClick();
        ClubTestSupport.idleUntil(() -> false, 300);
        box(activity, 3).setText("两张图片之间");

        // b dragged above a, then let go
        RecyclerView.ViewHolder b = row(activity, 4);
        row(activity, 4).itemView.findViewById(R.id.sort).performLongClick();
        // onMove is called directly on a fresh callback to move b onto a's position, without a
        // real drag gesture.
        new ItemTouchHelperCallback(activity).onMove(list(activity), b, row(activity, 2));
        // An ACTION_UP sent to the activity ends the drag; the empty boxes are dropped only at
        // that point.
        activity.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        ClubTestSupport.idleUntil(() -> false, 300);
        // letting go drops the empty boxes: b, a, the added text
        assertTrue(((ImageTextViewHolder) row(activity, 1)).publishEntity.getImage().endsWith("b.png"));
        assertTrue(((ImageTextViewHolder) row(activity, 2)).publishEntity.getImage().endsWith("a.png"));
        assertEquals("两张图片之间", box(activity, 3).getText().toString());

        // b removed through its menu
        ImageTextViewHolder first = (ImageTextViewHolder) row(activity, 1);
        // The delete control is reached through the row's menu, so the menu is tapped first.
        first.rayMenu.performClick();
        first.deleteBtn.performClick();
        ClubTestSupport.idleUntil(() -> false, 300);
        assertTrue(((ImageTextViewHolder) row(activity, 1)).publishEntity.getImage().endsWith("a.png"));
        // Title, a, the added text and the footer make four rows.
        assertEquals(4, list(activity).getAdapter().getItemCount());
    }

    @Test
    public void leftTopicIsKeptAsDraftAndReopensFromTheDraftBox() throws Exception {
        PublishTopicActivity activity = open("type=1&bbsid=110100&bbstype=a&bbsname=%E5%8C%97%E4%BA%AC%E8%AE%BA%E5%9D%9B");
        box(activity, 0).setText("草稿：周末去哪儿玩呢");
        box(activity, 1).setText("还没想好");
        // Back on a page with text asks whether to keep a draft; tapping the yes button saves it
        // and finishes the page.
        activity.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        findShownText(dialog.getWindow().getDecorView(), activity.getString(R.string.btn_yes)).performClick();
        assertTrue(activity.isFinishing());

        // the draft box lists it from the draft store and opens it again
        JSONArray drafts = drafts();
        // The draft is found by its title; when several match, the last one listed is kept.
        JSONObject draft = null;
        for (int i = 0; i < drafts.length(); i++) {
            if ("草稿：周末去哪儿玩呢".equals(drafts.getJSONObject(i).getString("title"))) {
                draft = drafts.getJSONObject(i);
            }
        }
        assertNotNull(draft);
        // The first page is closed before reopening, so its periodic draft saving stops.
        ClubTestSupport.closeOpened();
        // type=2 reopens the draft by its id, with the club id and the club name taken from the
        // draft.
        PublishTopicActivity again = open("type=2&draftid=" + draft.getString("id") + "&bbsid=" + draft.getString("bbsid")
                + "&bbstype=a&bbsname=" + Uri.encode(draft.getString("bbstitle")));
        assertEquals("草稿：周末去哪儿玩呢", box(again, 0).getText().toString());
        assertEquals("还没想好", box(again, 1).getText().toString());
    }

    @Test
    public void emptyTitleOrContentOrNoClubIsRefusedThenTheChosenClubTakesIt() {
        // No club is given in the query, so the club check is reached last.
        PublishTopicActivity activity = open("type=1");
        View send = activity.findViewById(R.id.title_bar_publish);
        send.performClick();
        // The checks run in a fixed order, title, title length, content, club, and each click only
        // shows the first one that fails.
        assertEquals(activity.getString(R.string.error_title_is_empty), ShadowToast.getTextOfLatestToast());
        // at least 6 Chinese characters (12 bytes in GBK)
        box(activity, 0).setText("吃火锅 ");
        send.performClick();
        assertEquals(activity.getString(R.string.error_title_is_short), ShadowToast.getTextOfLatestToast());
        box(activity, 0).setText("去成都吃火锅啦");
        send.performClick();
        assertEquals(activity.getString(R.string.error_content_is_empty), ShadowToast.getTextOfLatestToast());
        box(activity, 1).setText("春熙路附近哪家好");
        send.performClick();
        assertEquals("请选择一个论坛", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        // the club chosen by area comes back to the page
        TextView club = (TextView) activity.findViewById(R.id.select_club_tv);
        assertEquals(View.VISIBLE, club.getVisibility());
        club.performClick();
        // Choosing by area opens the club chooser page for a result.
        ShadowDialog.getLatestDialog().findViewById(R.id.select_club_area).performClick();
        ShadowActivity.IntentForResult choose = Shadows.shadowOf(activity).getNextStartedActivityForResult();
        final ClubSelectActivity chooser = ClubTestSupport.opened(Robolectric.buildActivity(ClubSelectActivity.class, choose.intent).setup().visible());
        final View provinces = chooser.findViewById(R.id.province_list_view);
        // The tap itself is the condition, so it is tried again on each poll until it returns
        // true, for up to 10 s.
        assertTrue(ClubTestSupport.idleUntil(() -> TestTouches.tapRow(provinces, "成都论坛"), 10000));
        Shadows.shadowOf(activity).receiveResult(choose.intent, Shadows.shadowOf(chooser).getResultCode(),
                Shadows.shadowOf(chooser).getResultIntent());
        assertEquals("成都论坛", club.getText().toString());

        send.performClick();
        assertTrue(activity.isFinishing());
        final Data data = ClubTestSupport.server().data();
        assertTrue(ClubTestSupport.idleUntil(() -> !data.filter("topics", "title", "去成都吃火锅啦").isEmpty(), 15000));
        // The topic lands in the club chosen in the chooser, 510100, and not in a club from the
        // query.
        assertEquals(510100, Data.num(data.filter("topics", "title", "去成都吃火锅啦").get(0), "bbsid"));
    }


    @Test
    public void emptyAnswerIsRefusedAndThePageCanStillSend() {
        // type=6 answers topic 80000001, with its title passed percent-encoded.
        PublishTopicActivity activity = open("type=6&topicid=80000001&title=%E5%8C%97%E4%BA%AC%E5%91%A8%E6%9C%AB");
        View send = activity.findViewById(R.id.title_bar_publish);
        send.performClick();
        assertEquals(activity.getString(R.string.error_content_is_empty), ShadowToast.getTextOfLatestToast());
        // no "sending" dialog is left over the page, and its send button still works
        Dialog sending = ShadowDialog.getLatestDialog();
        // Either no dialog was made at all, or the one made is already dismissed.
        assertTrue(sending == null || !sending.isShowing());
        assertTrue(send.isClickable());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void recordedVideoIsSentAsAVideoTopic() throws Exception {
        // Set before the page opens and cleared in finally, so the setting reaches only this test.
        System.setProperty("club.ab.CB_VideoTopic_Post_Android", "B");
        try {
            PublishTopicActivity activity = open("type=1&bbsid=110100&bbstype=a&bbsname=x");
            ((View) findShownText(activity.getWindow().getDecorView(), "发视频帖")).performClick();
            assertEquals(View.VISIBLE, activity.findViewById(R.id.publish_topic_video).getVisibility());
            activity.findViewById(R.id.btn_select_image).performClick();
            // In video mode the select button starts the recorder, not the picture picker.
            assertEquals("littlevideorecord", Shadows.shadowOf(activity).getNextStartedActivity().getData().getHost());

            // the recorder hands the video and its cover back by broadcast
            File movie = folder.newFile("trip.mp4");
            FileOutputStream out = new FileOutputStream(movie);
            out.write(new byte[2000]);
            out.close();
            // The video path and the cover path come back through a broadcast with these two
            // extras; the cover reuses a.png.
            activity.sendBroadcast(new Intent(PublishTopicActivity.ACTION_SMART_VIDEO_EDIT)
                    .putExtra("videopath", movie.getPath()).putExtra("imagepath", new File(folder.getRoot(), "a.png").getPath()));
            ClubTestSupport.idleUntil(() -> false, 200);
            assertEquals(View.VISIBLE, activity.findViewById(R.id.video_topic_content_container).getVisibility());

            ((EditText) activity.findViewById(R.id.video_topic_title)).setText("高速上的一段视频");
            ((EditText) activity.findViewById(R.id.video_topic_description)).setText("京港澳高速 夜里下过雨");
            activity.findViewById(R.id.title_bar_publish).performClick();
            final Data data = ClubTestSupport.server().data();
            // Unlike the picture topic, finishing is awaited here, for up to 20 s, instead of
            // being asserted straight after the click.
            assertTrue(ClubTestSupport.idleUntil(() -> activity.isFinishing(), 20000));
            assertEquals("视频审核中，通过后生成视频帖子", ShadowToast.getTextOfLatestToast());
            JsonObject topic = data.filter("topics", "title", "高速上的一段视频").get(0);
            assertEquals(110100, Data.num(topic, "bbsid"));
            assertEquals("京港澳高速 夜里下过雨", Data.str(topic, "content"));
        } finally {
            System.clearProperty("club.ab.CB_VideoTopic_Post_Android");
        }
    }


    @Test
    public void belowAndroid13OnlyThisAppsRecorderHandsInTheVideo() throws Exception {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("autohome://club/publishtopic?type=1&bbsid=110100&bbstype=a&bbsname=x"));
        ActivityController<PublishTopicActivity> controller = Robolectric.buildActivity(PublishTopicActivity.class, intent);
        int sdk = Build.VERSION.SDK_INT;
        // SDK_INT is lowered only around create, so the page registers its receiver as on an older
        // system; the finally restores it for everything after.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.S_V2);
        try {
            controller.create();
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
        // The rest of the lifecycle is run by hand, since create already ran under the lowered
        // level.
        PublishTopicActivity activity = ClubTestSupport.opened(controller.start().postCreate(null).resume().visible());
        ClubTestSupport.idleUntil(() -> false, 300);
        File movie = folder.newFile("trip.mp4");
        String cover = new File(folder.getRoot(), "a.png").getPath();

        // another app on the device sends a file of its choosing, and one without a cover
        Context otherApp = ClubTestSupport.otherApp(activity);
        otherApp.sendBroadcast(new Intent(PublishTopicActivity.ACTION_SMART_VIDEO_EDIT)
                .putExtra("videopath", movie.getPath()).putExtra("imagepath", cover));
        otherApp.sendBroadcast(new Intent(PublishTopicActivity.ACTION_SMART_VIDEO_EDIT).putExtra("videopath", movie.getPath()));
        ClubTestSupport.idleUntil(() -> false, 200);
        // Neither broadcast from the other app shows a video, the one with a cover included.
        assertEquals(View.GONE, activity.findViewById(R.id.video_topic_content_container).getVisibility());

        // the app's own recorder still hands its video back
        activity.sendBroadcast(new Intent(PublishTopicActivity.ACTION_SMART_VIDEO_EDIT)
                .putExtra("videopath", movie.getPath()).putExtra("imagepath", cover));
        ClubTestSupport.idleUntil(() -> false, 200);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.video_topic_content_container).getVisibility());
    }

    @Test
    public void pageOpensOnAndroid14WhichWantsReceiversToSayWhoMaySend() throws Exception {
        // Android 14 refuses a receiver of the app's own actions registered without
        // RECEIVER_EXPORTED or RECEIVER_NOT_EXPORTED (targetSdk 34); Robolectric checks it so when asked
        System.setProperty("robolectric.validateReceiverExportFlags", "true");
        try {
            PublishTopicActivity activity = open("type=1&bbsid=110100&bbstype=a&bbsname=x");
            activity.sendBroadcast(new Intent(PublishTopicActivity.ACTION_SMART_VIDEO_EDIT)
                    .putExtra("videopath", folder.newFile("trip.mp4").getPath())
                    .putExtra("imagepath", new File(folder.getRoot(), "a.png").getPath()));
            ClubTestSupport.idleUntil(() -> false, 200);
            // The page opened and its receiver still gets the app's own broadcast.
            assertEquals(View.VISIBLE, activity.findViewById(R.id.video_topic_content_container).getVisibility());
        } finally {
            System.clearProperty("robolectric.validateReceiverExportFlags");
        }
    }

    @Test
    public void pictureInsertedInsideATextBoxSplitsIt() {
        PublishTopicActivity activity = open("type=1&bbsid=110100&bbstype=a&bbsname=x");
        EditText text = box(activity, 1);
        // Both halves are three characters, so selection 3 puts the caret between them.
        text.setText("前半段后半段");
        text.requestFocus();
        text.setSelection(3);
        // The picture goes in at the caret and splits the box in two.
        pick(activity, "b.png");
        assertEquals("前半段", box(activity, 1).getText().toString());
        assertTrue(((ImageTextViewHolder) row(activity, 2)).publishEntity.getImage().endsWith("b.png"));
        assertEquals("后半段", box(activity, 3).getText().toString());
    }


    @Test
    public void tappedPictureIsTurnedInTheEditorAndComesBackInItsRow() {
        PublishTopicActivity activity = open("type=1&bbsid=110100&bbstype=a&bbsname=x");
        pick(activity, "a.png");
        ImageTextViewHolder row = (ImageTextViewHolder) row(activity, 2);
        row.image.performClick();
        // the editor opens a moment after the tap
        Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(400));
        ShadowActivity.IntentForResult edit = Shadows.shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("com.calbedor.main.club.pic.rotate", edit.intent.getAction());
        // The editor is built from a copy of the intent, so the request intent handed back below
        // stays as it was.
        PicRotateActivity editor = ClubTestSupport.opened(Robolectric.buildActivity(PicRotateActivity.class, new Intent(edit.intent)).setup());
        ClubTestSupport.idleUntil(() -> false, 500);
        // One tap on rotate, then finish returns the turned picture to the page.
        editor.findViewById(R.id.rotateimage).performClick();
        editor.findViewById(R.id.tvFinish).performClick();
        Shadows.shadowOf(activity).receiveResult(edit.intent, Shadows.shadowOf(editor).getResultCode(),
                Shadows.shadowOf(editor).getResultIntent());
        ClubTestSupport.idleUntil(() -> false, 300);
        PublishEntity turned = ((ImageTextViewHolder) row(activity, 2)).publishEntity;
        // The turned picture is saved as a new file, not over a.png.
        assertFalse(turned.getImage().endsWith("a.png"));
        // A quarter turn swaps the sizes: the 40 by 30 picture becomes 30 by 40.
        assertEquals(30, turned.getWidth());
        assertEquals(40, turned.getHeight());
    }
}
