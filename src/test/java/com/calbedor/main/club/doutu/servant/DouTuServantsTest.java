/*
 * Calls each DouTu servant directly against the test server and checks the decoded answer or the
 * error. Answer records whichever callback fires, and await blocks the test until one has. The
 * server is started before every test and the user is cleared after it. Answers that depend on the
 * user, such as isPrize and the right to delete, therefore follow the signIn calls made earlier in
 * the same test.
 */
package com.calbedor.main.club.doutu.servant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.calbedor.main.club.ClubTestSupport;
import com.calbedor.main.club.bean.ListDataResult;
import com.calbedor.main.club.bean.PraisePicInfo;
import com.calbedor.main.club.bean.Result;
import com.calbedor.main.club.doutu.bean.DouTuBean;
import com.calbedor.main.club.doutu.bean.DouTuDetailCommentBean;
import com.calbedor.mainlib.common.user.User;
import com.calbedor.mainlib.common.user.UserHelper;
import com.calbedor.net.core.EDataFrom;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.net.error.AHError;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The DouTu lists, detail, praise, comments and deletes, asked of the club API server. */
@RunWith(RobolectricTestRunner.class)
public class DouTuServantsTest {

    /** Collects one answer (or failure) of a servant. */
    static class Answer<T> extends ResponseListener<T> {
        /**
         * Only one of data and error is set, depending on which callback fired.
         */
        T data;
        AHError error;
        boolean done;

        @Override
        public void onReceiveData(T d, EDataFrom from, Object tag) {
            data = d;
            // done is set after data, so once await returns, data is already in place.
            done = true;
        }

        @Override
        public void onFailure(AHError e, Object tag) {
            error = e;
            done = true;
        }

        T await() {
            // The test fails if neither callback fires within the limit.
            assertTrue(ClubTestSupport.idleUntil(() -> done, 10000));
            // On failure this returns null, and the caller reads error instead.
            return data;
        }
    }

    @Before
    public void setUp() {
        ClubTestSupport.startServer();
    }

    @After
    public void tearDown() {
        UserHelper.setUser(null);
    }

    private static void signIn(int id) {
        // For example, signIn(4) makes User(4, "user4", "token-user4") the current user.
        UserHelper.setUser(new User(id, "user" + id, "token-user" + id));
    }

    @Test
    public void hotListIsMostPraisedFirstAndMarksTheUsersOwnPraise() {
        signIn(2);
        Answer<ListDataResult<DouTuBean>> a = new Answer<>();
        new DouTuHotListServant().getRequestParams(1, "1", "614", a);
        List<DouTuBean> list = a.await().resourceList;
        // 速腾: 7001 has two praises, the others none
        assertEquals(7001, list.get(0).getInfoId());
        assertEquals(2, list.get(0).getPrizeCount());
        // User 2 is signed in and is one of 7001's two praisers, so 7001 is marked as praised and
        // the next picture is not.
        assertEquals(1, list.get(0).getIsPrize());
        assertEquals(0, list.get(1).getIsPrize());
        assertEquals("速腾", a.data.labelname);
        assertEquals(4, list.size());
    }

    @Test
    public void recentListPutsTheOpenedPictureFirstThenNewest() {
        Answer<ListDataResult<DouTuBean>> a = new Answer<>();
        // The opened picture, 7002, leads the list, and the rest follow newest first.
        new DouTuRecentListServant().getRequestParams(7002, 1, "1", "614", a);
        List<DouTuBean> list = a.await().resourceList;
        assertEquals(7002, list.get(0).getInfoId());
        assertEquals(7009, list.get(1).getInfoId());
        assertEquals(7004, list.get(2).getInfoId());
    }

    @Test
    public void circleListTakesTheCircleNameWhenThereIsNoLabel() {
        Answer<ListDataResult<DouTuBean>> a = new Answer<>();
        // The group list is asked for by circle id and type, with no series.
        new DouTuHotListServant().getGroupPicRequestParams(1, "510100", "5", a);
        // The answer's labelname falls back to the circle's name.
        assertEquals("成都论坛", a.await().labelname);
        assertEquals(3, a.data.resourceList.size());
    }

    @Test
    public void detailOfAPictureAndOfAMissingOne() {
        Answer<DouTuBean> a = new Answer<>();
        new DouTuDetailServant().getRequestParams("7003", "", a);
        assertEquals("川西318", a.await().getTitle());
        assertEquals(3, a.data.getPrizeCount());
        assertEquals("成都", a.data.getLocation());

        Answer<DouTuBean> missing = new Answer<>();
        new DouTuDetailServant().getRequestParams("1", "", missing);
        missing.await();
        // An unknown id comes back through onFailure, with errorcode 404.
        assertEquals(404, missing.error.errorcode);
    }

    @Test
    public void praiseCountsOncePerUserAndShowsInTheDetail() {
        signIn(5);
        // The same user praises twice. Both calls succeed, yet the detail below counts a single
        // praise.
        for (int i = 0; i < 2; i++) {
            Answer<Result<String>> a = new Answer<>();
            new DouTuAddPriceServant().getRequestParams(4, 7004, "改装后第一张", "", "", a);
            assertEquals(0, a.await().returncode);
        }
        Answer<DouTuBean> d = new Answer<>();
        new DouTuDetailServant().getRequestParams("7004", "", d);
        assertEquals(1, d.await().getPrizeCount());
        assertEquals(1, d.data.getIsPrize());

        Answer<List<PraisePicInfo>> cover = new Answer<>();
        new DouTuPraisePicServant().getRequestParams("3170", "dev", "1", cover);
        // The cover asked for series 3170 leads with picture 7003.
        assertEquals(7003, cover.await().get(0).getPicid());
    }

    @Test
    public void replyLandsAtTheTopOfTheCommentsAndOnlyItsAuthorDeletesIt() {
        signIn(4);
        Answer<Result<String>> r = new Answer<>();
        new DouTuDetailCommentReplayServant().getRequestParams(7001, 2, 2, 3, "我也想去", "在哪儿拍的？", r);
        assertEquals(0, r.await().returncode);
        // The reply's answer carries the new comment's id as a string, which the delete calls
        // below need.
        int id = Integer.parseInt(r.data.result);

        Answer<ListDataResult<DouTuDetailCommentBean>> list = new Answer<>();
        new DouTuDetailCommentServant().getRequestParams(1, 7001, list);
        DouTuDetailCommentBean top = list.await().resourceList.get(0);
        assertEquals("我也想去", top.getComcontent());
        assertEquals("川西自驾", top.getReplyname());
        // The total is 4: the three earlier comments plus the reply.
        assertEquals(4, list.data.Total);

        signIn(1);
        Answer<Result<String>> refused = new Answer<>();
        new DouTuDetailDeleteCommentServant().getRequestParams(7001, 2, id, refused);
        refused.await();
        // User 1 did not write the reply, so the delete fails with errorcode 101 and the total
        // stays the same.
        assertEquals(101, refused.error.errorcode);

        signIn(4);
        Answer<Result<String>> deleted = new Answer<>();
        new DouTuDetailDeleteCommentServant().getRequestParams(7001, 2, id, deleted);
        assertEquals(0, deleted.await().returncode);
        Answer<ListDataResult<DouTuDetailCommentBean>> after = new Answer<>();
        new DouTuDetailCommentServant().getRequestParams(1, 7001, after);
        // Only after the author's delete does the total fall back to 3.
        assertEquals(3, after.await().Total);
    }

    @Test
    public void signedOutWritesAreRefused() {
        Answer<Result<String>> a = new Answer<>();
        new DouTuAddNegativeServant().getRequestParams(7001, a);
        a.await();
        // No user is signed in here, because tearDown cleared it, so the write fails with
        // errorcode 121.
        assertEquals(121, a.error.errorcode);
    }
}
