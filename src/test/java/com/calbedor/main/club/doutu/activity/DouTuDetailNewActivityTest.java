/*
 * Robolectric tests for DouTuDetailNewActivity, opened through links that the package manager
 * resolves the way the host would, covering both picture and video topic links. Tests that write
 * to the server first seed their own pictures with addPicture; then they open a page, wait for the
 * list, and check card texts, started Intents, analytics parameters, dialogs, toasts and the
 * server's data. The server is started before each test, and because its data lasts for the whole
 * run, signOut closes the pages, clears the user and removes every picture seeded in the 79xx
 * range after each test.
 */
package com.calbedor.main.club.doutu.activity;

import static com.calbedor.main.club.ClubTestSupport.findText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.calbedor.main.club.ClubTestSupport;
import com.calbedor.main.club.R;
import com.calbedor.mainlib.business.analysis.UmsAnalytics;
import com.calbedor.mainlib.business.analysis.UmsParams;
import com.calbedor.mainlib.business.view.videoplayer.widget.ahvideobizview.AHVideoBizView;
import com.calbedor.mainlib.common.user.User;
import com.calbedor.mainlib.common.user.UserHelper;
import com.calbedor.stubs.server.Data;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The light community picture detail, opened from its autohome://club/doutudetail link. */
@RunWith(RobolectricTestRunner.class)
public class DouTuDetailNewActivityTest {

    @Before
    public void setUp() {
        ClubTestSupport.startServer();
    }

    /** Opens the link as the host does: the Activity the manifest answers it with. */
    public static DouTuDetailNewActivity open(String infoId) {
        // ischecked=1 marks the picture as checked; uncheckedPictureIsNotShared opens its link
        // with 0 instead.
        return openLink("autohome://club/doutudetail?infoid=" + infoId + "&ischecked=1");
    }

    static DouTuDetailNewActivity openLink(String link) {
        ClubTestSupport.server();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        // Resolution goes through the manifest, and the assertion fails if any link, video topic
        // links included, reaches a different Activity.
        ResolveInfo found = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        assertEquals(DouTuDetailNewActivity.class.getName(), found.activityInfo.name);
        // The resolved component is set on the Intent so that it names the Activity the manifest
        // answered with.
        intent.setClassName(found.activityInfo.packageName, found.activityInfo.name);
        return ClubTestSupport.opened(Robolectric.buildActivity(DouTuDetailNewActivity.class, intent).setup());
    }

    /** The list, once it holds the picture, its count recommendations and the footer. */
    public static RecyclerView loaded(Activity activity, final int recommendations) {
        final RecyclerView list = activity.findViewById(R.id.dout_tu_detail_list);
        // The adapter can be null until the first answer arrives, hence the null check before
        // counting the picture, the recommendations and the footer.
        assertTrue(ClubTestSupport.idleUntil(() -> list.getAdapter() != null
                && list.getAdapter().getItemCount() == recommendations + 2, 10000));
        // A height of 20000 lets the list bind every row at once, so cards can be found without
        // scrolling.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        return list;
    }

    private static List<String> shown(View v) {
        return DouTuDetailActivityTest.texts(v, new ArrayList<String>());
    }

    /** Taps the more button of the picture's card; answers the menu it opens. */
    private static View moreMenu(DouTuDetailNewActivity activity) {
        // The card for the picture is always the first row; the method assumes the click shows a
        // dialog and returns that latest dialog's view.
        loaded(activity, 0).getChildAt(0).findViewById(R.id.im_more).performClick();
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    private static boolean has(String array, final long infoid, final String field, final Object value) {
        for (JsonObject o : ClubTestSupport.server().data().filter(array, "infoid", infoid)) {
            // The value is turned into a string with String.valueOf, so a number such as 11 is
            // compared as "11" against the field read by Data.str.
            if (String.valueOf(value).equals(Data.str(o, field))) {
                return true;
            }
        }
        return false;
    }

    /**
     * A picture of its own series (none other), older than the seed's, for tests that write: the
     * server's data lives as long as the test run.
     */
    public static long addPicture(long infoid, long userid, String title) {
        JsonObject p = new JsonObject();
        p.addProperty("infoid", infoid);
        p.addProperty("userid", userid);
        p.addProperty("coverimg", "/img/doutu" + infoid + ".jpg");
        p.addProperty("title", title);
        p.addProperty("time", "2024-01-01 08:00:00");
        // Using the infoid as both series and label keeps the picture alone in its series, so its
        // page shows no recommendations.
        p.addProperty("seriesid", infoid);
        p.addProperty("labelid", infoid);
        p.addProperty("width", 800);
        p.addProperty("height", 600);
        p.addProperty("ischecked", 1);
        ClubTestSupport.server().data().add("doutupics", p);
        return infoid;
    }

    /** Takes the pictures of {@link #addPicture} (79xx) out again, with what was written on them. */
    public static void removeAddedPictures() {
        Data data = ClubTestSupport.server().data();
        // Integer division picks out infoids 7900 to 7999; for example, 7901 / 100 = 79 while 7001
        // / 100 = 70.
        data.remove("doutupics", o -> Data.num(o, "infoid") / 100 == 79);
        data.remove("doutucomments", o -> Data.num(o, "infoid") / 100 == 79);
        data.remove("doutunegatives", o -> Data.num(o, "infoid") / 100 == 79);
        // Praises are matched on targetid, and rows whose source is 8 are kept even when their
        // targetid falls in that range.
        data.remove("doutuprizes", o -> Data.num(o, "targetid") / 100 == 79 && Data.integer(o, "source") != 8);
    }

    @After
    public void signOut() {
        // the pages are closed before their user signs out (a liked card binds with the user)
        ClubTestSupport.closeOpened();
        UserHelper.setUser(null);
        // Seeded data is removed last, after the pages that show it have been closed.
        removeAddedPictures();
    }

    @Test
    public void linkShowsThePictureThenTheOlderPicturesOfItsSeries() {
        DouTuDetailNewActivity activity = open("7009");
        // 7009 城市霓虹 (速腾): 7004, 7002 and 7001 are the older pictures of the series
        List<String> shown = shown(loaded(activity, 3));
        assertTrue(shown.toString(), shown.contains("城市霓虹"));
        // Each indexOf depends on the visible order of texts that texts collects, so the heading
        // must appear before the first recommendation, and each recommendation before the next
        // older one.
        assertTrue(shown.indexOf("相关推荐") < shown.indexOf("改装后第一张"));
        assertTrue(shown.indexOf("改装后第一张") < shown.indexOf("夜色中的速腾"));
        assertTrue(shown.indexOf("夜色中的速腾") < shown.indexOf("雨后的山路"));
        // 7001's card: two praises, its comments counted and the first two shown
        assertTrue(shown.contains("2人赞"));
        assertTrue(shown.contains("小鱼儿: 这张拍得真好"));
        assertEquals("改装达人", ((TextView) activity.findViewById(R.id.tv_user_name)).getText().toString());

        // the card's comment button opens the picture's comment list
        ((RecyclerView) activity.findViewById(R.id.dout_tu_detail_list)).getChildAt(0).findViewById(R.id.btn_com).performClick();
        // The comment list receives the picture's id as an int extra named infoid.
        Intent comments = shadowOf(activity).getNextStartedActivity();
        assertEquals(CommenListActivity.class.getName(), comments.getComponent().getClassName());
        assertEquals(7009, comments.getIntExtra("infoid", 0));
    }

    @Test
    public void commentButtonClickReportsThePictureAndTheButtonEachUnderItsOwnKey() {
        DouTuDetailNewActivity activity = open("7009");
        try {
            loaded(activity, 3).getChildAt(0).findViewById(R.id.btn_com).performClick();
            // The analytics parameters are read from the map under the event name; clearing it in
            // finally keeps them from reaching other tests even when an assertion fails.
            UmsParams sent = UmsAnalytics.PARAMS.get("club_comm_page_video_pic");
            assertEquals("7009", sent.get("objectid"));
            assertEquals("4", sent.get("classid")); // the comment button
            assertEquals("0", sent.get("typeid")); // a picture
        } finally {
            UmsAnalytics.PARAMS.clear();
        }
    }

    @Test
    public void videoLinkShowsTheVideoTopicThenOlderVideosAndPlaysTheFirst() {
        // the user lets videos play by themselves on any network
        RuntimeEnvironment.getApplication().getSharedPreferences("video_definition", Context.MODE_PRIVATE).edit().putInt("video_play_type", 0).commit();
        final DouTuDetailNewActivity activity = openLink("autohome://club/videotopicdetail?topicid=80100006&videoid=V000505");
        final RecyclerView list = activity.findViewById(R.id.dout_tu_detail_list);
        // The number of older videos is not fixed, so the wait only asks for more than the head
        // and the footer.
        assertTrue(ClubTestSupport.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 2, 10000));
        // the page plays the first video it shows, half a second after the list is filled
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        AHVideoBizView first = list.getChildAt(0).findViewById(R.id.video_layout);
        assertTrue(first.isPlay());
        assertEquals("V000505", first.getContentMediaInfo().mVId);

        // Passing the current count minus two waits for nothing more and just lays the list out
        // tall.
        List<String> shown = shown(loaded(activity, list.getAdapter().getItemCount() - 2));
        // 80100009 is the next older video topic
        assertTrue(shown.toString(), shown.indexOf("北京周边跑山路线航拍") < shown.indexOf("夜景拍车参数分享"));
    }

    @Test
    public void signedInUserPraisesAndCommentsOnTheCard() {
        UserHelper.setUser(new User(2, "小鱼儿", "token-user2"));
        addPicture(7901, 5, "充电站");
        DouTuDetailNewActivity activity = open("7901");
        View card = loaded(activity, 0).getChildAt(0);

        card.findViewById(R.id.re_zan).performClick();
        assertTrue(ClubTestSupport.idleUntil(() -> ClubTestSupport.server().data().filter("doutuprizes", "targetid", 7901).size() == 1, 10000));
        // The first praise on a new picture reads as 1人赞.
        assertEquals("1人赞", ((TextView) card.findViewById(R.id.tv_zan_count)).getText().toString());

        card.findViewById(R.id.quick_com).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.dou_tu_comment_send_rela).getVisibility());
        ((TextView) activity.findViewById(R.id.dou_tu_comment_content)).setText("充电很快");
        activity.findViewById(R.id.dou_tu_comment_send).performClick();
        assertTrue(ClubTestSupport.idleUntil(() -> has("doutucomments", 7901, "content", "充电很快"), 10000));
        // The card is fetched again on each try because the list binds it anew after the comment
        // is sent.
        assertTrue(ClubTestSupport.idleUntil(() -> shown(loaded(activity, 0).getChildAt(0)).contains("小鱼儿: 充电很快"), 10000));
        // After a send, the bar for writing a comment is hidden again.
        assertEquals(View.GONE, activity.findViewById(R.id.dou_tu_comment_send_rela).getVisibility());
        // the card, bound again, still opens its more menu
        int dialogs = ShadowDialog.getShownDialogs().size();
        loaded(activity, 0).getChildAt(0).findViewById(R.id.im_more).performClick();
        assertEquals(dialogs + 1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void authorDeletesThePictureFromTheMoreMenu() {
        UserHelper.setUser(new User(4, "改装达人", "token-user4"));
        addPicture(7902, 4, "轮毂特写");
        DouTuDetailNewActivity activity = open("7902");
        moreMenu(activity).findViewById(R.id.dou_tu_more_del).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(shown(confirm.getWindow().getDecorView()).contains("是否删除？"));
        findText(confirm.getWindow().getDecorView(), "确定").performClick();

        assertTrue(ClubTestSupport.idleUntil(activity::isFinishing, 10000));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The page returns the deleted picture's infoid, as a string, inside a JSON result extra.
        assertEquals("{\"result\":\"7902\"}", shadowOf(activity).getResultIntent().getStringExtra("native_async_dat"));
        assertEquals(null, ClubTestSupport.server().data().find("doutupics", "infoid", 7902));
    }

    @Test
    public void anotherUserReportsButCannotDelete() {
        UserHelper.setUser(new User(2, "小鱼儿", "token-user2"));
        addPicture(7903, 4, "尾翼");
        DouTuDetailNewActivity activity = open("7903");
        View more = moreMenu(activity);
        // For a user who is not the author, the delete entry is hidden while the report entry
        // stays available.
        assertEquals(View.GONE, more.findViewById(R.id.dou_tu_more_del).getVisibility());
        more.findViewById(R.id.dou_tu_more_report).performClick();

        final Dialog report = ShadowDialog.getLatestDialog();
        // The report types fill the dialog only after they load, so the wait lasts until 广告
        // appears.
        assertTrue(ClubTestSupport.idleUntil(() -> findText(report.getWindow().getDecorView(), "广告") != null, 10000));
        findText(report.getWindow().getDecorView(), "广告").performClick();
        // 广告 is the second report type (typeid 11)
        assertTrue(ClubTestSupport.idleUntil(() -> has("doutunegatives", 7903, "negtype", 11), 10000));
    }

    @Test
    public void uncheckedPictureIsNotShared() {
        UserHelper.setUser(new User(5, "电动先锋", "token-user5"));
        addPicture(7904, 5, "待审核");
        // This link carries ischecked=0, so the page treats the picture as unchecked.
        DouTuDetailNewActivity activity = openLink("autohome://club/doutudetail?infoid=7904&ischecked=0");
        int dialogs = ShadowDialog.getShownDialogs().size();
        loaded(activity, 0).getChildAt(0).findViewById(R.id.btn_share).performClick();
        assertEquals("图片尚未审核通过", ShadowToast.getTextOfLatestToast());
        // The dialog count is unchanged, which shows that sharing stopped at the toast and opened
        // no share dialog.
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void missingPictureShowsTheErrorLayout() {
        // No picture 9999 exists in the data, so the list is hidden and the error layout is shown
        // in its place.
        final DouTuDetailNewActivity activity = open("9999");
        final View error = activity.findViewById(R.id.dou_tu_detail_error_view);
        assertTrue(ClubTestSupport.idleUntil(() -> activity.findViewById(R.id.dout_tu_detail_list).getVisibility() == View.GONE, 10000));
        assertEquals(View.VISIBLE, error.getVisibility());
    }
}
