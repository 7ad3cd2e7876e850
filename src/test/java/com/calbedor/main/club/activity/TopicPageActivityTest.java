/*
 * Opens the topic page through its detail scheme against the club test server. It checks the HTML
 * in the first web view, the bottom bar's reply, praise, favourite and share, the scheme's bbsid
 * rule and the moderator drawer. Tests wait for the club's name in the title, which shows the
 * topic info has loaded, before pressing title or bar buttons. Praise is checked on screen by
 * reading the last text drawn into a canvas, and on the server by counting logged praise requests
 * and topicpraises rows. Users are signed in through UserHelper or the club.user system property
 * and cleared in finally.
 */
package com.calbedor.main.club.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.calbedor.main.club.ClubTestSupport;
import com.calbedor.main.club.R;
import com.calbedor.commonlib.view.navigationbar.AHCommonNavigationBar;
import com.calbedor.main.club.bean.TopicPageManager;
import com.calbedor.main.club.constant.ClubStringConstant;
import com.calbedor.main.club.storage.db.ClubFavoriteDb;
import com.calbedor.main.club.view.AHManagerOpDrawer;
import com.calbedor.main.club.view.AHMultipleWebViewContainer;
import com.calbedor.mainlib.business.club.view.AHClubCommentDialog;
import com.calbedor.mainlib.business.view.share.AHShareDrawer;
import com.calbedor.mainlib.common.user.User;
import com.calbedor.mainlib.common.user.UserHelper;
import com.calbedor.stubs.server.Data;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

/** The topic page opened by its scheme: the topic's first HTML page from the server in its web view. */
@RunWith(RobolectricTestRunner.class)
public class TopicPageActivityTest {

    @Test
    public void schemeOpensTopicWithPostAndReplies() {
        ClubTestSupport.startServer();
        // the scheme's rule needs bbsid next to topicid (without it the page closes)
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("autohome://club/topicdetail?topicid=80000001&bbsid=110100"));
        TopicPageActivity activity = Robolectric.buildActivity(TopicPageActivity.class, intent).setup().get();
        AHMultipleWebViewContainer container = (AHMultipleWebViewContainer) activity.findViewById(R.id.web_container);
        final ShadowWebView web = Shadows.shadowOf(container.getFirstWebView());
        // ShadowWebView records loadDataWithBaseURL calls, and the HTML is read from that record;
        // it must contain both the post and a reply.
        assertTrue(ClubTestSupport.idleUntil(() -> web.getLastLoadDataWithBaseURL() != null, 10000));
        String html = web.getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.contains("北京周末去哪儿跑山？") && html.contains("学习了，谢谢分享"));
    }

    /** The praise requests the server was asked so far. */
    private static int praiseRequests() {
        int n = 0;
        // The log covers everything since the server started, so callers compare against a count
        // taken before their click.
        for (String r : ClubTestSupport.server().requestLog()) {
            if (r.contains("/prize/comprize") || r.contains("/web/zan/zanadd")) {
                n++;
            }
        }
        return n;
    }

    /** The count the praise button shows (its last digit drawn), "" while hidden. */
    private static String shownCount(View zan) {
        // Child 1 of the praise button is the count view.
        View count = ((ViewGroup) zan).getChildAt(1);
        // The bitmap only gives the canvas somewhere to draw; the text is read from the shadow
        // canvas's history, not from its pixels.
        Canvas canvas = new Canvas(Bitmap.createBitmap(100, 60, Bitmap.Config.ARGB_8888));
        count.draw(canvas);
        ShadowCanvas drawn = Shadows.shadowOf(canvas);
        // Visibility is tested first, so a hidden count gives "" without reading history at index
        // -1; otherwise the last drawn text is returned, so if "1" was drawn last the result is
        // "1".
        return count.getVisibility() != View.VISIBLE ? "" : drawn.getDrawnTextEvent(drawn.getTextHistoryCount() - 1).text;
    }

    @Test
    public void bottomBarPraiseShowsTheServersCountLandsOnceAndASecondTapSendsNothing() {
        ClubTestSupport.startServer();
        UserHelper.setUser(new User(4, "改装达人", "token-user4"));
        try {
            // user 3 praised 80000001 before
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("autohome://club/topicdetail?topicid=80000001&bbsid=110100"));
            TopicPageActivity activity = Robolectric.buildActivity(TopicPageActivity.class, intent).setup().get();
            final View root = activity.getWindow().getDecorView();
            assertTrue(ClubTestSupport.idleUntil(() -> ClubTestSupport.showsText(root, "北京论坛"), 10000));
            // Baseline taken after the page has loaded, so the page's own requests are not
            // counted.
            final int before = praiseRequests();
            View zan = activity.findViewById(R.id.club_zan_iv);
            // The one earlier praise shows as "1" before the tap.
            assertEquals("1", shownCount(zan));
            zan.performClick();
            final Data data = ClubTestSupport.server().data();
            assertTrue(ClubTestSupport.idleUntil(() -> data.filter("topicpraises", "topicid", 80000001).stream()
                    .anyMatch(p -> Data.num(p, "memberid") == 4) && praiseRequests() == before + 2, 10000));
            // The count went from 1 to 2.
            assertEquals("2", shownCount(zan));
            zan.performClick();
            // The one-second wait only gives a stray second request time to arrive; its result is
            // ignored, and the count must stay at before + 2.
            ClubTestSupport.idleUntil(() -> praiseRequests() > before + 2, 1000);
            assertEquals(before + 2, praiseRequests());
        } finally {
            UserHelper.setUser(null);
        }
    }

    @Test
    public void bottomBarKeepsEveryControlOnTheScreenWithThePraiseCountAndEachWorks() {
        ClubTestSupport.startServer();
        UserHelper.setUser(new User(4, "改装达人", "token-user4"));
        UserHelper.setPhoneAuth(true);
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("autohome://club/topicdetail?topicid=80000001&bbsid=110100"));
            TopicPageActivity activity = Robolectric.buildActivity(TopicPageActivity.class, intent).setup().get();
            final View root = activity.getWindow().getDecorView();
            final View reply = activity.findViewById(R.id.publish_topic_tv);
            final View zan = activity.findViewById(R.id.club_zan_iv);
            final View favorite = activity.findViewById(R.id.club_favorit_iv);
            final View share = activity.findViewById(R.id.club_share_iv);
            // the praise count (user 3's) is shown and the bar laid out again
            assertTrue(ClubTestSupport.idleUntil(() -> ClubTestSupport.showsText(root, "北京论坛") && ((ViewGroup) zan).getChildAt(1).isShown()
                    && ClubTestSupport.onScreen(reply) && ClubTestSupport.onScreen(zan)
                    && ClubTestSupport.onScreen(favorite) && ClubTestSupport.onScreen(share), 10000));
            reply.performClick();
            // Reply opens the comment dialog.
            assertTrue(ShadowDialog.getLatestDialog() instanceof AHClubCommentDialog);
            ShadowDialog.getLatestDialog().dismiss();
            zan.performClick();
            final Data data = ClubTestSupport.server().data();
            assertTrue(ClubTestSupport.idleUntil(() -> data.filter("topicpraises", "topicid", 80000001).stream()
                    .anyMatch(p -> Data.num(p, "memberid") == 4), 10000));
            // the favourite is kept in the plug-in's store; a second tap takes it out again
            favorite.performClick();
            // After the first tap the favourite is in ClubFavoriteDb; the second tap's removal is
            // not checked.
            assertTrue(ClubFavoriteDb.getInstance().isFavoriteExist(5, 80000001));
            favorite.performClick();
            share.performClick();
            // Share opens the page's share drawer rather than a dialog.
            assertTrue(((AHShareDrawer) activity.findViewById(R.id.more_drawer)).isOpenDrawer());
        } finally {
            UserHelper.setUser(null);
            UserHelper.setPhoneAuth(false);
        }
    }

    @Test
    public void userOfTheSettingWithABoundPhoneRepliesOnTheLoadedPageAndAnEmptyReplyShowsTheServersMessage() {
        ClubTestSupport.startServer();
        // Here the user comes from the club.user property; finally clears the property as well as
        // UserHelper's user and phone auth.
        System.setProperty("club.user", "1,老王开车,token-user1,phone");
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("autohome://club/topicdetail?topicid=80000003&bbsid=110100"));
            TopicPageActivity activity = Robolectric.buildActivity(TopicPageActivity.class, intent).setup().get();
            // the page's end hides the loading layout; the reply box answers once the topic's info
            // (the club's name in the title) is in
            final View loading = activity.findViewById(R.id.topic_page_loading_layout);
            final View root = activity.getWindow().getDecorView();
            // A GONE loading layout marks the page's end, and the title's club name marks the
            // topic info as in.
            assertTrue(ClubTestSupport.idleUntil(() -> loading.getVisibility() == View.GONE
                    && ClubTestSupport.showsText(root, "北京论坛"), 10000));
            activity.findViewById(R.id.publish_topic_tv).performClick();
            assertTrue(ShadowDialog.getLatestDialog() instanceof AHClubCommentDialog);
            ((AHClubCommentDialog) ShadowDialog.getLatestDialog()).send();
            assertTrue(ClubTestSupport.idleUntil(() -> "回复内容不能为空".equals(ShadowToast.getTextOfLatestToast()), 10000));
        } finally {
            System.clearProperty("club.user");
            UserHelper.setUser(null);
            UserHelper.setPhoneAuth(false);
        }
    }

    @Test
    public void schemeWithoutBbsIdClosesThePage() {
        ClubTestSupport.startServer();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("autohome://club/topicdetail?topicid=80000001"));
        TopicPageActivity activity = Robolectric.buildActivity(TopicPageActivity.class, intent).setup().get();
        // Finishing during setup is the whole check, so nothing is waited for.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void moderatorOpensAnOperationFromTheManagerDrawer() {
        ClubTestSupport.startServer();
        // user 1 moderates 北京论坛 (110100), the club of topic 80000001
        UserHelper.setUser(new User(1, "老王开车", "token-user1"));
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("autohome://club/topicdetail?topicid=80000001&bbsid=110100"));
            TopicPageActivity activity = Robolectric.buildActivity(TopicPageActivity.class, intent).setup().get();
            final AHManagerOpDrawer drawer = (AHManagerOpDrawer) activity.findViewById(R.id.topicPageSummary_drawer);
            final View root = activity.getWindow().getDecorView();
            // the title bar's buttons answer once the topic's info (its club's name) is in
            assertTrue(ClubTestSupport.idleUntil(() -> drawer.getListCount() > 0 && ClubTestSupport.showsText(root, "北京论坛"), 10000));

            // the title bar's "more" opens the sheet, whose moderator row opens the drawer
            ((AHCommonNavigationBar) activity.findViewById(R.id.topic_page_title)).getRightIconView2().performClick();
            Dialog sheet = ShadowDialog.getLatestDialog();
            // The sheet's moderator row opens the drawer.
            sheet.findViewById(R.id.banzhu_layout).performClick();
            assertTrue(drawer.isOpenDrawer());

            ListView ops = (ListView) drawer.findViewById(R.id.lv_titlearray_item);
            TopicPageManager first = (TopicPageManager) ops.getAdapter().getItem(0);
            // The item is clicked with a null view at position 0, and the started intent carries
            // that operation as the ManagerOpEntity extra.
            ops.performItemClick(null, 0, 0);
            Intent opened = shadowOf(activity).getNextStartedActivity();
            assertEquals(ManagerOpActivity.class.getName(), opened.getComponent().getClassName());
            // The started operation must have the first item's value, and its name must be the
            // expected one.
            assertEquals("删除", ((TopicPageManager) opened.getSerializableExtra("ManagerOpEntity")).getOpName());
            assertEquals(first.getOpValue(), ((TopicPageManager) opened.getSerializableExtra("ManagerOpEntity")).getOpValue());
        } finally {
            UserHelper.setUser(null);
        }
    }

    @Test
    public void userWhoModeratesNothingHasNoModeratorRow() {
        ClubTestSupport.startServer();
        UserHelper.setUser(new User(2, "小鱼儿", "token-user2"));
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("autohome://club/topicdetail?topicid=80000001&bbsid=110100"));
            TopicPageActivity activity = Robolectric.buildActivity(TopicPageActivity.class, intent).setup().get();
            // the answer of the operations request is kept per user
            final View root = activity.getWindow().getDecorView();
            // masterClub gets an entry for user 2 once the operations answer has come, even though
            // the user moderates nothing, so waiting on it keeps the sheet from being checked
            // early.
            assertTrue(ClubTestSupport.idleUntil(() -> ClubStringConstant.masterClub.containsKey(2) && ClubTestSupport.showsText(root, "北京论坛"), 10000));
            ((AHCommonNavigationBar) activity.findViewById(R.id.topic_page_title)).getRightIconView2().performClick();
            // With no operations, the sheet hides the moderator row and the drawer holds no items.
            assertEquals(View.GONE, ShadowDialog.getLatestDialog().findViewById(R.id.banzhu_layout).getVisibility());
            assertEquals(0, ((AHManagerOpDrawer) activity.findViewById(R.id.topicPageSummary_drawer)).getListCount());
        } finally {
            UserHelper.setUser(null);
        }
    }
}
