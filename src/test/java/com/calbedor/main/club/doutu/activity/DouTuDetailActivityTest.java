/*
 * Robolectric tests that open DouTuDetailActivity from a view Intent carrying an infoid and
 * ischecked=0, wait until its list is filled from the test server, lay the views out at fixed
 * pixel sizes, then read texts, tap rows and menus, and check what the server's data recorded. The
 * helpers build on one another: loaded waits for the head, comments and footer and then calls
 * layOut, while row, tap and tapSecondMenuRow need that layout to find and touch real views. Two
 * pieces of state are shared across tests, the signed-in user in UserHelper and the pages tracked
 * by ClubTestSupport, and signOut resets both after each test.
 */
package com.calbedor.main.club.doutu.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calbedor.main.club.ClubTestSupport;
import com.calbedor.main.club.R;
import com.calbedor.main.club.doutu.view.DouTuUpDrawer;
import com.calbedor.main.club.view.NewAwesomeView;
import com.calbedor.commonlib.view.navigationbar.AHCommonNavigationBar;
import com.calbedor.mainlib.common.user.User;
import com.calbedor.mainlib.common.user.UserHelper;
import com.calbedor.stubs.server.Data;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** The DouTu picture detail opened from its autohome://club/doutudetail link. */
@RunWith(RobolectricTestRunner.class)
public class DouTuDetailActivityTest {

    /**
     * The server is started before setup(), which runs the activity's lifecycle, and setClass
     * makes the Intent explicit, so the link is not resolved through the manifest here.
     */
    static DouTuDetailActivity open(String infoId) {
        ClubTestSupport.startServer();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("autohome://club/doutudetail?infoid=" + infoId + "&ischecked=0"));
        intent.setClass(org.robolectric.RuntimeEnvironment.getApplication(), DouTuDetailActivity.class);
        return ClubTestSupport.opened(Robolectric.buildActivity(DouTuDetailActivity.class, intent).setup());
    }

    /**
     * Walks the tree depth first and collects non-empty texts in child order, which is why tests
     * can compare positions with indexOf. A view that is not VISIBLE is skipped together with its
     * whole subtree, so an invisible container hides every text inside it.
     */
    public static List<String> texts(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) {
            return out;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                texts(((ViewGroup) v).getChildAt(i), out);
            }
        }
        return out;
    }

    @Test
    public void detailShowsThePictureItsAuthorAndItsComments() {
        DouTuDetailActivity activity = open("7001");
        final RecyclerView list = activity.findViewById(R.id.dout_tu_detail_list);
        // Five items means the head, three comments and the footer; a lower count would leave rows
        // unbound.
        assertTrue(ClubTestSupport.idleUntil(() -> list.getAdapter().getItemCount() == 5, 10000));
        // The RecyclerView has no child rows until it is measured and laid out, so without this
        // texts would find nothing; a height of 4000 gives room for all five items.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        List<String> shown = texts(list, new ArrayList<String>());
        assertTrue(shown.toString(), shown.contains("雨后的山路"));
        assertTrue(shown.toString(), shown.contains("老王开车"));
        // comments newest first
        assertTrue(shown.toString(), shown.indexOf("怀柔那边") < shown.indexOf("这张拍得真好"));
        assertEquals(View.VISIBLE, list.getVisibility());
    }

    @Test
    public void pictureFillsTheWidthWithTheHeightOfItsRatio() {
        final DouTuDetailActivity activity = open("7001");
        final View root = activity.getWindow().getDecorView();
        // the picture loaded, as the window lays it out
        assertTrue(ClubTestSupport.idleUntil(() -> {
            ImageView picture = activity.findViewById(R.id.dou_tu_head_image);
            return ClubTestSupport.onScreen(picture) && picture.getDrawable() instanceof BitmapDrawable
                    && picture.getWidth() == root.getWidth();
        }, 10000));
        ImageView picture = activity.findViewById(R.id.dou_tu_head_image);
        Drawable d = picture.getDrawable();
        // Expected height is width times intrinsic height divided by intrinsic width, in integer
        // arithmetic, and the delta of 1 absorbs rounding; for example, a 1080-wide view showing
        // an 800x600 drawable should be 1080 * 600 / 800 = 810 high.
        assertEquals(picture.getWidth() * d.getIntrinsicHeight() / d.getIntrinsicWidth(), picture.getHeight(), 1);
    }

    @After
    public void signOut() {
        // Closing the pages comes before signing out, so no page is left running while the user
        // changes.
        ClubTestSupport.closeOpened();
        UserHelper.setUser(null);
    }

    private static boolean hasComment(long infoId, String text) {
        // Only comments on this infoid are scanned, and the content must match exactly; false when
        // none match or none exist.
        for (JsonObject c : ClubTestSupport.server().data().filter("doutucomments", "infoid", infoId)) {
            if (text.equals(Data.str(c, "content"))) {
                return true;
            }
        }
        return false;
    }

    /**
     * The page laid out on a 1080 x 1920 screen, once the list holds the head, count comments and the footer,
     * and the picture's detail (which hides the loading layout) is in.
     */
    private static RecyclerView loaded(DouTuDetailActivity activity, final int count) {
        final RecyclerView list = activity.findViewById(R.id.dout_tu_detail_list);
        final View loading = activity.findViewById(R.id.dou_tu_detail_error_view);
        // Both conditions are needed: the list can reach its item count before the detail arrives
        // and hides the loading layout.
        assertTrue(ClubTestSupport.idleUntil(() -> list.getAdapter().getItemCount() == count + 2 && loading.getVisibility() == View.GONE, 10000));
        layOut(activity);
        return list;
    }

    private static void layOut(DouTuDetailActivity activity) {
        View root = activity.getWindow().getDecorView();
        // Laying out the whole window, not only the list, gives every view a real position, which
        // tap's getLocationInWindow and the drawer's rows depend on.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
    }

    /** The row of the list that shows the text. */
    private static View row(RecyclerView list, String text) {
        // The text must lie inside the list: the loop climbs parents until it reaches the direct
        // child of the list, and that child is the row.
        View v = ClubTestSupport.findText(list, text);
        while (v.getParent() != list) {
            v = (View) v.getParent();
        }
        return v;
    }

    /** A finger's tap on the middle of the view, given to the list as the screen gives it. */
    private static void tap(RecyclerView list, View target) {
        int[] l = new int[2];
        int[] t = new int[2];
        list.getLocationInWindow(l);
        target.getLocationInWindow(t);
        // The centre of the target is expressed in the list's coordinates; for example, a list at
        // (0, 200) and a 100 x 60 target at (40, 500) give x = 40 + 50 = 90 and y = 300 + 30 =
        // 330.
        float x = t[0] - l[0] + target.getWidth() / 2f;
        float y = t[1] - l[1] + target.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same point, 50 ms apart and with no move in between, form a tap
        // rather than a scroll or a long press.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Idling with a condition that is already true lets work queued by the touch handling run
        // before the caller goes on.
        ClubTestSupport.idleUntil(() -> true, 0);
    }

    /** Taps the second row of the page's up drawer, once it is open. */
    private static void tapSecondMenuRow(DouTuDetailActivity activity) {
        // The drawer must already be open, and the page is laid out again because the drawer's own
        // list has no child rows until then.
        assertTrue(((DouTuUpDrawer) activity.findViewById(R.id.dou_tu_detail_up_drawer)).isOpenDrawer());
        layOut(activity);
        ((RecyclerView) activity.findViewById(R.id.dou_tu_up_drawer_recy)).getChildAt(1).performClick();
    }

    @Test
    public void commentPraiseLandsAndRowsShowOnlyTheirOwnQuotes() {
        // User 5 praises here, and the checks below count that user's praise rows.
        UserHelper.setUser(new User(5, "电动先锋", "token-user5"));
        RecyclerView list = loaded(open("7001"), 3);
        final View plain = row(list, "这张拍得真好");
        // A plain comment shows no reply name, while the reply below shows the comment it quotes.
        assertFalse(plain.findViewById(R.id.dou_tu_item_comment_replay_name).isShown());
        assertTrue(texts(row(list, "怀柔那边"), new ArrayList<String>()).contains("原评论：川西自驾"));

        // user 1 praised it before
        plain.findViewById(R.id.dou_tu_item_prize_rela).performClick();
        // The praise counts as landed once the server holds exactly one praise given by user 5.
        assertTrue(ClubTestSupport.idleUntil(() -> ClubTestSupport.server().data().filter("doutuprizes", "giveuid", 5).size() == 1, 10000));
        assertTrue(ClubTestSupport.idleUntil(() -> "2".contentEquals(((TextView) plain.findViewById(R.id.dou_tu_item_prize_num)).getText()), 10000));
    }

    @Test
    public void anotherUsersCommentIsReportedFromItsMenu() {
        UserHelper.setUser(new User(5, "电动先锋", "token-user5"));
        DouTuDetailActivity activity = open("7001");
        RecyclerView list = loaded(activity, 3);
        // a finger on the comment opens 回复 / 举报
        tap(list, ClubTestSupport.findText(list, "这张拍得真好"));
        tapSecondMenuRow(activity);
        // The report is keyed by commentid 1 on the server.
        assertTrue(ClubTestSupport.idleUntil(() -> ClubTestSupport.server().data().filter("doutureports", "commentid", 1).size() == 1, 10000));
    }

    @Test
    public void authorDeletesThePictureFromTheMoreMenu() {
        UserHelper.setUser(new User(5, "电动先锋", "token-user5"));
        // Picture 7005 has no comments, so the list holds only the head and the footer.
        DouTuDetailActivity activity = open("7005");
        loaded(activity, 0);
        // 分享 / 删除 for the author of a checked picture
        ((AHCommonNavigationBar) activity.findViewById(R.id.dou_tu_detail_navigation_bar)).getRightIconView1().performClick();
        tapSecondMenuRow(activity);
        // The delete confirmation is the latest dialog, and its 确定 button triggers the deletion.
        ClubTestSupport.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
        // After the deletion the page closes itself, and the server no longer holds the picture.
        assertTrue(ClubTestSupport.idleUntil(activity::isFinishing, 10000));
        assertEquals(null, ClubTestSupport.server().data().find("doutupics", "infoid", 7005));
    }

    @Test
    public void signedInUserPraisesAndCommentsThePicture() {
        // User 4 signs in, and this test adds both a praise and a comment.
        UserHelper.setUser(new User(4, "改装达人", "token-user4"));
        DouTuDetailActivity activity = open("7005");
        final RecyclerView list = loaded(activity, 0);

        activity.findViewById(R.id.new_awesome_awesome_tv).performClick();
        // Two praise rows on 7005 means the new one was added next to the one already in the data.
        assertTrue(ClubTestSupport.idleUntil(() -> ClubTestSupport.server().data().filter("doutuprizes", "targetid", 7005).size() == 2, 10000));

        // Tapping the comment count opens the bar for writing a comment, which must be visible
        // before text is typed.
        activity.findViewById(R.id.dou_tu_comment_num_rela).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.dou_tu_comment_send_rela).getVisibility());
        ((TextView) activity.findViewById(R.id.dou_tu_comment_content)).setText("充电桩在哪？");
        activity.findViewById(R.id.dou_tu_comment_send).performClick();
        assertTrue(ClubTestSupport.idleUntil(() -> hasComment(7005, "充电桩在哪？"), 10000));
        // the list is loaded again with the new comment
        assertTrue(ClubTestSupport.idleUntil(() -> list.getAdapter().getItemCount() == 3, 10000));
    }

    /** The colours of the vote bar's not-good text, awesome text, not-good icon and awesome icon backgrounds. */
    private static List<Integer> voteBackgrounds(View votes) {
        // Each background is read as a GradientDrawable's default colour, in a fixed order, so
        // that two lists compare side by side.
        List<Integer> out = new ArrayList<Integer>();
        for (int id : new int[]{R.id.new_awesome_notgood_tv, R.id.new_awesome_awesome_tv, R.id.new_awesome_notgood_image, R.id.new_awesome_awesome_image}) {
            out.add(((GradientDrawable) votes.findViewById(id).getBackground()).getColor().getDefaultColor());
        }
        return out;
    }

    @Test
    public void voteBarClosedFromOutsideGivesEachSideItsOwnBackground() {
        DouTuDetailActivity activity = open("7005");
        loaded(activity, 0);
        NewAwesomeView votes = activity.findViewById(R.id.new_awesome_view);
        votes.setNotGoodClose(true);
        // Snapshot taken after only the not-good side was closed, used as the baseline for the
        // comparison.
        List<Integer> closed = voteBackgrounds(votes);
        // the awesome side restored open, then closed again: each side as the not-good side closed left it
        votes.setAwesomeClose(false);
        votes.setAwesomeClose(true);
        assertEquals(closed, voteBackgrounds(votes));
    }
}
