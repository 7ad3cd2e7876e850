/*
 * Requests topic pages through TagTopicServant and LatestJingHuaServant from the test server
 * started before each test, and compares them with the server's own data. Each answer reaches a
 * listener that stores the page in an AtomicReference. The test idles until the reference is set
 * and resets it to null before the next request. A browsing-history row written first is what the
 * read flags are checked against.
 */
package com.calbedor.main.club.servant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.calbedor.main.club.ClubTestSupport;
import com.calbedor.main.club.bean.FavoritesDBEntity;
import com.calbedor.main.club.bean.HistoriesDBEntity;
import com.calbedor.main.club.bean.ListDataResult;
import com.calbedor.main.club.bean.TopicEntity;
import com.calbedor.main.club.storage.db.ClubHistoryDb;
import com.calbedor.net.core.EDataFrom;
import com.calbedor.net.core.ResponseListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

/** The essence and tag topic lists as their servants read them from the server. */
@RunWith(RobolectricTestRunner.class)
public class JingHuaTagServantsTest {

    @Before
    public void setUp() {
        ClubTestSupport.startServer();
    }

    @Test
    public void tagTopicsAreTheTaggedOnesLastReplyFirstAndVisitedOnesAreRead() {
        // Adds a club-detail history entry for topic 80000014; the isHaveRead checks below depend
        // on this history.
        HistoriesDBEntity visited = new HistoriesDBEntity();
        visited.setTypeId(FavoritesDBEntity.DbSaveTypeEnum.eClubDetail.value());
        visited.setContentId(80000014);
        visited.setTimestamp("1");
        ClubHistoryDb.getInstance().insertClubHistory(visited);

        final AtomicReference<ListDataResult<TopicEntity>> got = new AtomicReference<>();
        new TagTopicServant().getRequestParams(1, 3, "11", listener(got));
        assertTrue(ClubTestSupport.idleUntil(() -> got.get() != null, 10000));
        ListDataResult<TopicEntity> page = got.get();
        // Five tagged topics at three per page: the page holds 3 and pageCount is ceil(5 / 3) = 2.
        assertEquals(5, page.Total);
        assertEquals(2, page.pageCount);
        assertEquals(3, page.resourceList.size());
        assertEquals(80000003, page.resourceList.get(0).getTopicId());
        assertEquals("速腾论坛", page.resourceList.get(1).getBbsName());
        assertTrue(page.resourceList.get(2).isHaveRead());
        assertFalse(page.resourceList.get(0).isHaveRead());

        got.set(null);
        // A tag with no topics still answers with an empty list rather than failing, so the wait
        // ends with data.
        new TagTopicServant().getRequestParams(1, 20, "99", listener(got));
        assertTrue(ClubTestSupport.idleUntil(() -> got.get() != null, 10000));
        assertEquals(0, got.get().resourceList.size());
    }

    @Test
    public void essenceTopicsOfOneClubOrOfAll() {
        final AtomicReference<ListDataResult<TopicEntity>> got = new AtomicReference<>();
        // For club 442 the count must match the server's essence topics of that club, and every
        // returned topic must belong to it.
        new LatestJingHuaServant().getRequestParams(1, 20, 442, listener(got));
        assertTrue(ClubTestSupport.idleUntil(() -> got.get() != null, 10000));
        assertEquals(essence(442), got.get().resourceList.size());
        for (TopicEntity t : got.get().resourceList) {
            assertEquals(442, t.getBbsId());
        }

        got.set(null);
        // Club id 0 asks for essence topics of all clubs, so the count is the server's total
        // capped by the page size of 20.
        new LatestJingHuaServant().getRequestParams(1, 20, 0, listener(got));
        assertTrue(ClubTestSupport.idleUntil(() -> got.get() != null, 10000));
        assertEquals(Math.min(20, essence(0)), got.get().resourceList.size());
    }

    /** Essence topics of the club (0: all clubs) in the server's data. */
    private static int essence(final long bbsid) {
        // Counts the server's topics whose isjing is 1 and, unless bbsid is 0, whose bbsid
        // matches, so the expected sizes follow whatever the data files hold.
        return ClubTestSupport.server().data().filter("topics", t -> com.calbedor.stubs.server.Data.num(t, "isjing") == 1
                && (bbsid == 0 || com.calbedor.stubs.server.Data.num(t, "bbsid") == bbsid)).size();
    }

    /**
     * Each answer overwrites the reference. Failures are not handled here, so a failed request
     * leaves it null and the waiting assertion times out after ten seconds.
     */
    private static ResponseListener<ListDataResult<TopicEntity>> listener(final AtomicReference<ListDataResult<TopicEntity>> got) {
        return new ResponseListener<ListDataResult<TopicEntity>>() {
            @Override
            public void onReceiveData(ListDataResult<TopicEntity> data, EDataFrom from, Object tag) {
                got.set(data);
            }
        };
    }
}
