/*
 * Checks that a moderator operation, fetched from the local test server, opens in
 * ManagerOpActivity. The activity loads the operation's address with a return address appended,
 * then finishes with a result code chosen by the address its page navigates to. opsOf sends the
 * request and waits for the answer; open starts the activity on one operation and waits until its
 * web view has shown a page. setUp must run first, so that a server is answering and user 1 is
 * signed in before any request. The essence test goes through the topic page's drawer instead and
 * then reads the server's stored topic.
 */
package com.calbedor.main.club.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ListView;

import com.calbedor.main.club.ClubTestSupport;
import com.calbedor.main.club.R;
import com.calbedor.main.club.bean.ListDataResult;
import com.calbedor.main.club.bean.TopicPageManager;
import com.calbedor.main.club.bean.TopicPageManagerOp;
import com.calbedor.main.club.servant.TopicPageManagerOpServant;
import com.calbedor.main.club.view.AHManagerOpDrawer;
import com.calbedor.mainlib.common.user.User;
import com.calbedor.mainlib.common.user.UserHelper;
import com.calbedor.net.core.EDataFrom;
import com.calbedor.net.core.ResponseListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Moderator operations: the operations the server grants for the topic's state, opened in
 * ManagerOpActivity, whose page applies them.
 */
@RunWith(RobolectricTestRunner.class)
public class ManagerOpActivityTest {
    /**
     * Every request in opsOf and every expected operation name depends on the server's data for
     * this one topic.
     */
    private static final int TOPIC = 80000001;   // 北京论坛 110100, moderated by user 1

    /**
     * Written by the response callback and polled by opsOf's wait; it is reset to null before each
     * request so that an earlier answer is not mistaken for the new one.
     */
    private List<TopicPageManager> ops;

    @Before
    public void setUp() {
        ClubTestSupport.startServer();
        // User 1 is the signed-in moderator whose grants the tests expect;
        // plainUserIsGrantedNothing asks for user 2's grants while user 1 stays signed in.
        UserHelper.setUser(new User(1, "老王开车", "token-user1"));
    }

    @After
    public void tearDown() {
        // Signing out keeps this signed-in state from reaching other tests in the same run.
        UserHelper.setUser(null);
    }

    /**
     * The same request with different type values gives different lists, e.g. type 0 lists 删除
     * first, and type 2 lists 取消精华 second for this topic.
     */
    private List<TopicPageManager> opsOf(int userId, int type) {
        ops = null;
        new TopicPageManagerOpServant().getRequestParams(TOPIC, userId, type, new ResponseListener<ListDataResult<TopicPageManagerOp>>() {
            @Override
            public void onReceiveData(ListDataResult<TopicPageManagerOp> data, EDataFrom from, Object tag) {
                // Only the first resource of the answer is read; its operation list may be empty,
                // as it is for user 2.
                ops = data.getResourceList().get(0).getOpnlist();
            }
        });
        // The wait drives the test until the callback has run or 10000 ms pass, so the method
        // never returns before the answer; on timeout the assertion fails.
        assertTrue(ClubTestSupport.idleUntil(() -> ops != null, 10000));
        return ops;
    }

    private ManagerOpActivity open(TopicPageManager op) {
        Intent intent = new Intent().putExtra("ManagerOpEntity", op);
        // setup() takes the activity through create, start and resume, which is where it reads the
        // ManagerOpEntity extra and starts loading.
        ActivityController<ManagerOpActivity> c = Robolectric.buildActivity(ManagerOpActivity.class, intent).setup();
        // the operation's page is in (applied) before the test goes on
        assertTrue(ClubTestSupport.idleUntil(() -> Shadows.shadowOf(webView(c.get())).getLastLoadDataWithBaseURL() != null, 10000));
        return c.get();
    }

    private static WebView webView(ManagerOpActivity activity) {
        return (WebView) activity.findViewById(R.id.webview);
    }

    @Test
    public void moderatorOpensDeleteOperationAndReturnsToTheList() {
        List<TopicPageManager> granted = opsOf(1, 0);
        assertEquals("删除", granted.get(0).getOpName());
        ManagerOpActivity activity = open(granted.get(0));
        String loaded = Shadows.shadowOf(webView(activity)).getLastLoadedUrl();
        // The loaded address is the operation's value with "&backurl=actionfrom:ManagerList"
        // appended, so the page knows where to send the user back.
        assertEquals(granted.get(0).getOpValue() + "&backurl=actionfrom:ManagerList", loaded);

        WebViewClient client = Shadows.shadowOf(webView(activity)).getWebViewClient();
        assertNotNull(client);
        // Navigating to the list return address makes the activity finish with BACK_REFRESH_LIST.
        client.shouldOverrideUrlLoading(webView(activity), "actionfrom:ManagerList");
        assertTrue(activity.isFinishing());
        assertEquals(ManagerOpActivity.BACK_REFRESH_LIST, Shadows.shadowOf(activity).getResultCode());
    }

    @Test
    public void returnAddressesChooseTheResult() {
        // 80000001 is essence already
        TopicPageManager op = opsOf(1, 2).get(1);
        assertEquals("取消精华", op.getOpName());
        ManagerOpActivity activity = open(op);
        // For this operation the appended return address is ManageDetail rather than ManagerList.
        assertTrue(Shadows.shadowOf(webView(activity)).getLastLoadedUrl().endsWith("&backurl=actionfrom:ManageDetail"));
        Shadows.shadowOf(webView(activity)).getWebViewClient().shouldOverrideUrlLoading(webView(activity), "actionfrom:ManageDetail");
        assertEquals(ManagerOpActivity.BACK_REFRESH_DETAIL, Shadows.shadowOf(activity).getResultCode());

        // A second activity is opened on the same operation, because the first one has already
        // finished.
        ManagerOpActivity other = open(op);
        // An address matching neither return address gives BACK_NO_REFRESH.
        Shadows.shadowOf(webView(other)).getWebViewClient().shouldOverrideUrlLoading(webView(other), "actionfrom:manage\u32a3x");
        assertEquals(ManagerOpActivity.BACK_NO_REFRESH, Shadows.shadowOf(other).getResultCode());
    }

    /** The topic page of 80000002, once its operations and its info are in. */
    private static TopicPageActivity topicPage() {
        // The topic page is opened by a deep-link address, the same way a link from outside would
        // open it.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("autohome://club/topicdetail?topicid=80000002&bbsid=110100"));
        TopicPageActivity page = Robolectric.buildActivity(TopicPageActivity.class, intent).setup().get();
        final AHManagerOpDrawer drawer = (AHManagerOpDrawer) page.findViewById(R.id.topicPageSummary_drawer);
        // an operation needs the topic's info (the club's name in the title) as well as the list
        final View root = page.getWindow().getDecorView();
        assertTrue(ClubTestSupport.idleUntil(() -> drawer.getListCount() == 4 && ClubTestSupport.showsText(root, "北京论坛"), 10000));
        return page;
    }

    private static String secondOp(TopicPageActivity page) {
        // Reads position 1 of the drawer's operation list, the entry whose name flips between 设置精华
        // and 取消精华.
        return ((TopicPageManager) ((ListView) page.findViewById(R.id.lv_titlearray_item)).getAdapter().getItem(1)).getOpName();
    }

    @Test
    public void moderatorSetsATopicEssenceFromTheTopicPagesDrawer() {
        TopicPageActivity page = topicPage();
        assertEquals("设置精华", secondOp(page));
        ((ListView) page.findViewById(R.id.lv_titlearray_item)).performItemClick(null, 1, 1);
        ManagerOpActivity activity = Robolectric.buildActivity(ManagerOpActivity.class,
                Shadows.shadowOf(page).getNextStartedActivityForResult().intent).setup().get();

        // the web view fetches the operation's page (with the sign-in cookie the activity set) and shows it
        final ShadowWebView web = Shadows.shadowOf(webView(activity));
        assertTrue(ClubTestSupport.idleUntil(() -> web.getLastLoadDataWithBaseURL() != null, 10000));
        // The first href in the shown page is taken as the page's link back and followed as if the
        // user had tapped it.
        Matcher back = Pattern.compile("href=\"([^\"]+)\"").matcher(web.getLastLoadDataWithBaseURL().data);
        // On failure the message is the shown page itself.
        assertTrue(web.getLastLoadDataWithBaseURL().data, back.find());
        web.getWebViewClient().shouldOverrideUrlLoading(webView(activity), back.group(1));
        assertEquals(ManagerOpActivity.BACK_REFRESH_DETAIL, Shadows.shadowOf(activity).getResultCode());
        // The server's stored topic is now marked, so the operation really went through to the
        // server.
        assertEquals(1, ClubTestSupport.server().data().topic(80000002).get("isjing").getAsInt());
        // reopened, the topic is offered 取消精华 instead
        assertEquals("取消精华", secondOp(topicPage()));
    }

    @Test
    public void plainUserIsGrantedNothing() {
        assertTrue(opsOf(2, 0).isEmpty());
    }
}
