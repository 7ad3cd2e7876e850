/*
 * Drives the B topic page end to end against the local stub server: each test opens
 * TopicPageBActivity from a topic-detail link, polls until the cards, topic info or reply pages
 * arrive, then checks what is shown or what the server stored. The shared controller is set by
 * every test, either through open or directly, and the after-method closes it. The helpers read
 * state back from the views: the reply card from the content list's adapter, the entrance label as
 * the sign that topic info has loaded, and a praise lookup in the stub data. Signed-in tests set
 * the user before opening, and teardown clears the user again.
 */
package com.calbedor.main.club.activity;

import static com.calbedor.main.club.ClubTestSupport.findText;
import static com.calbedor.main.club.ClubTestSupport.showsText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.calbedor.main.club.ClubTestSupport;
import com.calbedor.main.club.R;
import com.calbedor.main.club.adapter.TopicContentBAdapter;
import com.calbedor.main.club.bean.TopicContentCardEntity;
import com.calbedor.main.club.bean.TopicContentMenuEntity;
import com.calbedor.main.club.storage.db.ClubFavoriteDb;
import com.calbedor.main.club.view.TopicPageBMenuDialog;
import com.calbedor.main.club.view.TopicPageBottomSheetDialog;
import com.calbedor.commonlib.view.navigationbar.AHCommonNavigationBar;
import com.calbedor.main.club.view.topiccontentrefresh.view.TopAndBottomRefreshContainerView;
import com.calbedor.mainlib.business.club.view.AHClubCommentDialog;
import com.calbedor.mainlib.business.db.SpHelper;
import com.calbedor.mainlib.business.view.share.AHShareDrawer;
import com.calbedor.mainlib.common.user.User;
import com.calbedor.mainlib.common.user.UserHelper;
import com.calbedor.plugin.setting.SettingsDataProvider;
import com.calbedor.stubs.server.Data;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/**
 * The native topic page as the host opens it for the "B" group of the topic page experiment:
 * TopicPageBActivity with the topicdetail scheme, its cards and reply pages from the server.
 */
@RunWith(RobolectricTestRunner.class)
public class TopicPageBActivityTest {

    /**
     * Set by each test when it builds the activity; the after-method relies on it to run the page
     * through pause, stop and destroy.
     */
    private ActivityController<TopicPageBActivity> mController;

    @After
    public void closeAndSignOut() {
        // a closed page leaves the reply upload listeners
        mController.pause().stop().destroy();
        // Clears the signed-in user and phone auth so that the next test starts signed out, as
        // signedOutReplyAsksForSignIn needs.
        UserHelper.setUser(null);
        UserHelper.setPhoneAuth(false);
    }

    /**
     * Starts the stub server before building the activity, so the page's first requests find it;
     * setup() takes the activity through create, start and resume.
     */
    private TopicPageBActivity open(long topicId) {
        ClubTestSupport.startServer();
        // The topic id is the only value that varies; board 1001 is fixed for every test that uses
        // this helper.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("autohome://club/topicdetail?topicid=" + topicId + "&bbsid=1001"));
        // The controller is kept in the field so that teardown can close this activity.
        mController = Robolectric.buildActivity(TopicPageBActivity.class, intent).setup();
        return mController.get();
    }

    /**
     * Returns the first card of type 12 in the content list's adapter, which is the card whose
     * HTML holds the reply floors; it is null until the page has loaded, so tests poll it through
     * idleUntil.
     */
    private static TopicContentCardEntity replyCard(TopicPageBActivity activity) {
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.topic_page_b_content_view);
        List<TopicContentCardEntity> cards = ((TopicContentBAdapter) list.getAdapter()).getList();
        for (TopicContentCardEntity card : cards) {
            if (card.getCardType() == 12) {
                return card;
            }
        }
        return null;
    }

    /** Whether the topic's info (its page count, its bottom bar) is in: it labels the reply entrance. */
    static boolean topicInfoIn(TopicPageBActivity activity) {
        return "发表回帖...".contentEquals(((TextView) activity.findViewById(R.id.topic_page_b_publish_entrance)).getText());
    }

    @Test
    public void opensTopicWithItsCardsAndFirstReplyPage() {
        // Topic 80090001 has 22 reply floors in the stub data, which makes two pages.
        final TopicPageBActivity activity = open(80090001);
        // Waits up to 10 seconds for the reply card; the cards and the first reply page arrive
        // asynchronously.
        assertTrue(ClubTestSupport.idleUntil(() -> replyCard(activity) != null, 10000));
        View root = activity.getWindow().getDecorView();
        // The result is not asserted here; the call only gives the author's name up to 3 seconds
        // more to be drawn, and the assertions below do the checking.
        ClubTestSupport.idleUntil(() -> showsText(root, "小鱼儿"), 3000);
        assertTrue(showsText(root, "京郊跑山路线全攻略"));
        assertTrue(showsText(root, "小鱼儿"));
        assertTrue(showsText(root, "妙峰山盘山路弯多坡陡，适合早上出发。"));
        assertTrue(showsText(root, "发表回帖..."));
        // the club's name from the top info in the title bar
        assertTrue(showsText(root, "自驾游论坛"));
        // the first page of replies: floors 1 to 20 of 22
        String html = replyCard(activity).getHtmlData();
        // Page one ends at floor 20. Requiring that "21楼" is absent rules out page two, and "1楼"
        // would also match "21楼" without that check.
        assertTrue(html, html.contains("1楼") && html.contains("20楼") && !html.contains("21楼"));
        // Once content has loaded, the loading layout must be hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.topic_page_b_loading_layout).getVisibility());
    }

    @Test
    public void pullingUpLoadsTheNextPageAndTheMenuListsTheSections() {
        final TopicPageBActivity activity = open(80090001);
        final View menu = activity.findViewById(R.id.topic_page_b_menu_view);
        // the next page loads only once the topic's info (its page count) is in
        assertTrue(ClubTestSupport.idleUntil(() -> replyCard(activity) != null && menu.getVisibility() == View.VISIBLE
                && topicInfoIn(activity), 10000));
        menu.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(String.valueOf(dialog), dialog instanceof TopicPageBMenuDialog);
        // The menu dialog's layout is searched depth-first for its first ListView, since the
        // dialog's view ids are not used here.
        ListView sections = findList(dialog.getWindow().getDecorView());
        // Two sections are expected; position 1 is the second route.
        assertEquals(2, sections.getAdapter().getCount());
        assertEquals("路线二：百里山水画廊", ((TopicContentMenuEntity) sections.getAdapter().getItem(1)).getContent());
        // The dialog is dismissed before the pull-up so that it does not stay over the page.
        dialog.dismiss();

        ((TopAndBottomRefreshContainerView) activity.findViewById(R.id.topic_page_b_content_content_refresh_view)).footerRefreshing();
        final WebView page = (WebView) activity.findViewById(R.id.topic_page_b_content_reply_view);
        assertTrue(ClubTestSupport.idleUntil(() -> shadowOf(page).getLastLoadDataWithBaseURL() != null, 10000));
        String html = shadowOf(page).getLastLoadDataWithBaseURL().data;
        // Page two holds only floors 21 and 22, so floor 20 must not appear.
        assertTrue(html, html.contains("21楼") && html.contains("22楼") && !html.contains("20楼"));
    }

    @Test
    public void onlyTheAuthorShowsTheAuthorsFloors() {
        final TopicPageBActivity activity = open(80090001);
        assertTrue(ClubTestSupport.idleUntil(() -> replyCard(activity) != null, 10000));
        // Tapping the middle bar's look-main control reloads the reply card with the author's
        // floors only.
        activity.findViewById(R.id.topic_content_b_middle_nav_look_main).performClick();
        // the author (小鱼儿) wrote floors 4, 9, 14 and 19
        assertTrue(ClubTestSupport.idleUntil(() -> !replyCard(activity).getHtmlData().contains("id=\"f1\""), 10000));
        String html = replyCard(activity).getHtmlData();
        // The author's first and last floors are present, and floor 5 from a neighbour is gone.
        assertTrue(html, html.contains("id=\"f4\"") && html.contains("id=\"f19\"") && !html.contains("id=\"f5\""));
    }

    @Test
    public void aFloorInTheLinkOpensItsPage() throws InterruptedException {
        // Builds the activity by hand, because the link carries a floor parameter that open() does
        // not add.
        ClubTestSupport.startServer();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("autohome://club/topicdetail?topicid=80090001&bbsid=1001&floor=21"));
        mController = Robolectric.buildActivity(TopicPageBActivity.class, intent).setup();
        TopicPageBActivity activity = mController.get();
        // floor 21 is the first floor of page 2, shown in the reply view over the content; page 1 is
        // asked for a second later, so the clock stands still until page 2 is in, as on a quick network
        final WebView page = (WebView) activity.findViewById(R.id.topic_page_b_content_reply_view);
        // Uses a real-time deadline and idles the main looper every 20 ms instead of idleUntil, so
        // page two can arrive before the delayed page-one request fires.
        long end = System.currentTimeMillis() + 10000;
        while (shadowOf(page).getLastLoadDataWithBaseURL() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertNotNull(shadowOf(page).getLastLoadDataWithBaseURL());
        String html = shadowOf(page).getLastLoadDataWithBaseURL().data;
        // Floor 21 is shown and floor 20 is not, so the reply view holds page two alone.
        assertTrue(html, html.contains("id=\"f21\"") && !html.contains("id=\"f20\""));
        final View fix = activity.findViewById(R.id.topic_page_b_fix_view);
        // The fix view becomes visible once the page has jumped to a floor.
        assertTrue(ClubTestSupport.idleUntil(() -> fix.getVisibility() == View.VISIBLE, 10000));
    }

    @Test
    public void replyFromTheBottomBarLandsOnTheNextFloor() {
        // User 1 with phone auth passes the reply entrance's checks; without them the entrance
        // asks for sign-in instead.
        UserHelper.setUser(new User(1, "老王开车", "token-user1"));
        UserHelper.setPhoneAuth(true);
        // Topic 80000002 is used so that the new reply does not change the reply count of the
        // topic the other tests assert on.
        final TopicPageBActivity activity = open(80000002);
        final TextView entrance = (TextView) activity.findViewById(R.id.topic_page_b_publish_entrance);
        assertTrue(ClubTestSupport.idleUntil(() -> topicInfoIn(activity), 10000));
        Data data = ClubTestSupport.server().data();
        // The reply count is read before sending, so success is measured as exactly one more
        // reply.
        int before = data.replyCount(80000002);
        entrance.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof AHClubCommentDialog);
        ((AHClubCommentDialog) dialog).getInputView().setText("原生页回帖");
        ((AHClubCommentDialog) dialog).send();
        assertTrue(ClubTestSupport.idleUntil(() -> data.replyCount(80000002) == before + 1, 10000));
        // the answer is in (the dialog closes on it), so it reaches no page of the next test
        assertTrue(ClubTestSupport.idleUntil(() -> !dialog.isShowing(), 10000));
        // The stored reply is found by its text; its member id must be the signed-in user's id, 1.
        JsonObject reply = data.find("replies", "content", "原生页回帖");
        assertEquals(1, Data.num(reply, "memberid"));
        assertEquals(80000002, Data.num(reply, "topicid"));
    }

    @Test
    public void bottomBarKeepsEveryControlOnTheScreenWithTheReplyCountAndEachWorks() {
        // User 4 is used here, and the checks below look for member 4 in the praise records.
        UserHelper.setUser(new User(4, "改装达人", "token-user4"));
        UserHelper.setPhoneAuth(true);
        // the host keeps the signed-in user's club cookie
        SpHelper.commitString("pc_pop_club", "token-user4");
        final TopicPageBActivity activity = open(80090001);
        final View entrance = activity.findViewById(R.id.topic_page_b_publish_entrance);
        final View replies = activity.findViewById(R.id.topic_page_b_reply_view);
        final View zan = activity.findViewById(R.id.topic_page_b_zan_view);
        final View collect = activity.findViewById(R.id.topic_page_b_collect_view);
        final View share = activity.findViewById(R.id.topic_page_b_share_view);
        // the reply count (22) is shown and the bar laid out again
        assertTrue(ClubTestSupport.idleUntil(() -> topicInfoIn(activity) && ((ViewGroup) replies).getChildAt(1).isShown()
                && ClubTestSupport.onScreen(entrance) && ClubTestSupport.onScreen(replies) && ClubTestSupport.onScreen(zan)
                && ClubTestSupport.onScreen(collect) && ClubTestSupport.onScreen(share), 10000));
        entrance.performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof AHClubCommentDialog);
        ShadowDialog.getLatestDialog().dismiss();
        // the reply count takes the content to its replies, at the list's end
        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.topic_page_b_content_view);
        // Before the tap the list can still scroll down; afterwards it cannot, which shows the tap
        // moved the list to its end.
        assertTrue(list.canScrollVertically(1));
        replies.performClick();
        assertTrue(ClubTestSupport.idleUntil(() -> !list.canScrollVertically(1), 10000));
        zan.performClick();
        final Data data = ClubTestSupport.server().data();
        // Success of the praise is read from the stub server's records, not from the button's
        // state.
        assertTrue(ClubTestSupport.idleUntil(() -> praised(data, 4, 80090001), 10000));
        // the favourite is kept in the plug-in's store, and a second tap takes it out
        collect.performClick();
        // The favourite is checked in ClubFavoriteDb with 5 and the topic id; a second tap must
        // remove the same entry.
        assertTrue(ClubFavoriteDb.getInstance().isFavoriteExist(5, 80090001));
        collect.performClick();
        assertFalse(ClubFavoriteDb.getInstance().isFavoriteExist(5, 80090001));
        share.performClick();
        // Sharing opens the page's share drawer, not a dialog.
        assertTrue(((AHShareDrawer) activity.findViewById(R.id.topic_content_b_share_drawer)).isOpenDrawer());
    }

    @Test
    public void moreSheetEnlargesTheText() {
        // the host's settings plug-in keeps the font size
        Robolectric.setupContentProvider(SettingsDataProvider.class, "com.calbedor.plugin.setting.data.settings");
        final TopicPageBActivity activity = open(80090001);
        // the more button answers once the topic's info is in (the reply page may come from the cache first)
        assertTrue(ClubTestSupport.idleUntil(() -> replyCard(activity) != null && topicInfoIn(activity), 10000));
        final View root = activity.getWindow().getDecorView();
        ((AHCommonNavigationBar) activity.findViewById(R.id.topic_page_b_top_navigation_bar)).getRightIconView2().performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(String.valueOf(sheet), sheet instanceof TopicPageBottomSheetDialog);
        // the large size: the topic's text is drawn at 20sp
        ((ViewGroup) sheet.findViewById(R.id.font_size)).getChildAt(3).performClick();
        // The condition never holds, so this call just idles for the full 300 ms while the new
        // size is applied.
        ClubTestSupport.idleUntil(() -> false, 300);
        TextView text = findText(root, "妙峰山盘山路弯多坡陡，适合早上出发。");
        // 20sp is converted to pixels with the activity's display metrics, so the check holds at
        // any density; the tolerance absorbs float rounding.
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 20, activity.getResources().getDisplayMetrics());
        assertEquals(px, text.getTextSize(), 0.01f);
    }

    /**
     * Scans the topic's praise records in the stub data for the given member; it returns false
     * when there are no records.
     */
    private static boolean praised(Data data, long memberid, long topicid) {
        for (JsonObject p : data.filter("topicpraises", "topicid", topicid)) {
            if (Data.num(p, "memberid") == memberid) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void signedOutReplyAsksForSignIn() {
        final TopicPageBActivity activity = open(80090001);
        final TextView entrance = (TextView) activity.findViewById(R.id.topic_page_b_publish_entrance);
        assertTrue(ClubTestSupport.idleUntil(() -> topicInfoIn(activity), 10000));
        entrance.performClick();
        // A signed-out tap must start the login link instead of opening the comment dialog.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertTrue(String.valueOf(started), started != null && String.valueOf(started.getData()).startsWith("autohome://login"));
        assertFalse(ShadowDialog.getLatestDialog() instanceof AHClubCommentDialog);
    }

    @Test
    public void missingTopicShowsTheFailedState() {
        // Topic 89999999 does not exist on the stub server, so the load fails.
        final TopicPageBActivity activity = open(89999999);
        final View loading = activity.findViewById(R.id.topic_page_b_loading_layout);
        assertTrue(ClubTestSupport.idleUntil(() -> showsText(loading, "网络请求失败，点击重新加载"), 10000));
        assertEquals(View.VISIBLE, loading.getVisibility());
        // After a failure no reply card is ever added to the list.
        assertTrue(replyCard(activity) == null);
    }

    /**
     * Depth-first search that returns the first ListView found, or null when the tree has none.
     */
    private static ListView findList(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = findList(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
