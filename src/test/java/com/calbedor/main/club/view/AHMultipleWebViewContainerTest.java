/*
 * Loads topic pages from the stub server into the current web view of AHMultipleWebViewContainer
 * and reads the HTML it is finally given through Robolectric's ShadowWebView. load asks for the
 * container's URL of a page and waits until a new loadDataWithBaseURL call is recorded, so the
 * checks see the markup the container hands the web view rather than the URL. tearDown removes the
 * reply the second test sends, leaving the server's replies as they were for other tests.
 */
package com.calbedor.main.club.view;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.calbedor.main.club.ClubTestSupport;
import com.calbedor.mainlib.business.club.bean.ReplyTopicEntity;
import com.calbedor.mainlib.business.club.view.AHClubCommentDialog;
import com.calbedor.mainlib.common.user.User;
import com.calbedor.mainlib.common.user.UserHelper;
import com.calbedor.stubs.server.Data;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowWebView;

/** The topic's HTML pages from the server in the page container's web views, as the topic page loads them. */
@RunWith(RobolectricTestRunner.class)
public class AHMultipleWebViewContainerTest {
    private static final int TOPIC = 80000001;   // by 小鱼儿 (2); floors 1 and 2 by users 3 and 4

    private AHMultipleWebViewContainer container;

    @Before
    public void setUp() {
        ClubTestSupport.startServer();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        container = new AHMultipleWebViewContainer(activity);
        activity.setContentView(container);
    }

    @After
    public void tearDown() {
        UserHelper.setUser(null);
        ClubTestSupport.server().data().remove("replies", r -> "周末一起去妙峰山".equals(Data.str(r, "content")));
    }

    private String load(int page) {
        AHDnsWebView view = container.getCurrentView();
        final ShadowWebView shadow = Shadows.shadowOf(view);
        // The last recorded load is kept, and the wait compares by reference, so only a new load
        // call ends it.
        final ShadowWebView.LoadDataWithBaseURL before = shadow.getLastLoadDataWithBaseURL();
        view.loadUrl(container.getUrl(page));
        // Waits at most 10 s for the page to arrive.
        assertTrue(ClubTestSupport.idleUntil(() -> shadow.getLastLoadDataWithBaseURL() != before, 10000));
        return shadow.getLastLoadDataWithBaseURL().data;
    }

    @Test
    public void topicPageShowsPostAndRepliesAndOnlyOwnerHidesOthers() {
        container.initUrlParams(TOPIC, 1, 0, 0, 0);
        String all = load(1);
        // The full page holds the topic text and both floor replies.
        assertTrue(all, all.contains("北京周末去哪儿跑山？") && all.contains("学习了，谢谢分享") && all.contains("楼主厉害"));

        // With setIsOwner(1) the next load leaves out the other users' replies while keeping the
        // topic itself.
        container.setIsOwner(1);
        String owner = load(1);
        assertTrue(owner, owner.contains("北京周末去哪儿跑山？"));
        assertFalse(owner, owner.contains("学习了，谢谢分享"));
    }

    @Test
    public void replySentFromTheCommentDialogShowsAfterReload() {
        UserHelper.setUser(new User(1, "老王开车", "token-user1"));
        container.initUrlParams(TOPIC, 1, 0, 0, 0);
        load(1);

        ReplyTopicEntity target = new ReplyTopicEntity();
        target.setTopicId(TOPIC);
        target.setBbsId(110100);
        // The dialog is aimed at the same topic, in club 110100.
        AHClubCommentDialog dialog = new AHClubCommentDialog(container.getContext()).setReplyTopicEntity(target);
        dialog.show();
        dialog.getInputView().setText("周末一起去妙峰山");
        dialog.send();
        // The dialog closes once the send is done, so the reply must be on the server by the count
        // that follows.
        assertTrue(ClubTestSupport.idleUntil(() -> !dialog.isShowing(), 10000));
        assertTrue(ClubTestSupport.server().data().filter("replies", "content", "周末一起去妙峰山").size() == 1);

        // as the topic page does after a reply: the next load asks the page again
        container.setIsAddRy1(true);
        container.setFirstLoad();
        String page = load(1);
        // The new reply appears as the third floor, with its text and the sender's name.
        assertTrue(page, page.contains("3楼") && page.contains("周末一起去妙峰山") && page.contains("老王开车"));
    }
}
