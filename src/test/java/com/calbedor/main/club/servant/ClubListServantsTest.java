/*
 * Tests of the club list servants against the test server, which is started before each test. into
 * and answer work as a pair. into gives a listener that adds each answer to a list and fails the
 * test on any error. answer polls until that list is non-empty and returns its first entry. Series
 * clubs are checked for grouping by brand letter and for the timestamp SpHelper keeps across
 * requests. Area clubs are checked for order and for keeping no timestamp. Hot topics are checked
 * for paging against the server's own data, and theme hot clubs for count and order.
 */
package com.calbedor.main.club.servant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.calbedor.main.club.ClubTestSupport;
import com.calbedor.main.club.bean.BrandClubEntity;
import com.calbedor.main.club.bean.ClubEntity;
import com.calbedor.main.club.bean.ListDataResult;
import com.calbedor.main.club.bean.TopicEntity;
import com.calbedor.main.club.utils.SpHelper;
import com.calbedor.net.core.AHBaseServant;
import com.calbedor.stubs.server.Data;
import com.google.gson.JsonObject;
import com.calbedor.net.core.EDataFrom;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.net.error.AHError;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The club lists the selection screens read, and the timestamp that keeps them up to date. */
@RunWith(RobolectricTestRunner.class)
public class ClubListServantsTest {

    @Before
    public void setUp() {
        ClubTestSupport.startServer();
    }

    /**
     * Fails the test if nothing arrives within ten seconds; only the first entry is returned, so a
     * box must be cleared before it is reused for a second request.
     */
    private static <T> T answer(final List<T> box) {
        assertTrue(ClubTestSupport.idleUntil(() -> !box.isEmpty(), 10000));
        return box.get(0);
    }

    private static <T> ResponseListener<T> into(final List<T> box) {
        return new ResponseListener<T>() {
            @Override
            public void onReceiveData(T data, EDataFrom from, Object tag) {
                box.add(data);
            }

            @Override
            public void onFailure(AHError error, Object tag) {
                // Any failure answer becomes an AssertionError carrying the error's text, instead
                // of leaving answer to time out.
                throw new AssertionError(error.toString());
            }
        };
    }

    @Test
    public void seriesClubsComeGroupedByBrandLetterAndOnlyNewerListsAreKept() {
        List<Map<String, List<BrandClubEntity>>> box = new ArrayList<Map<String, List<BrandClubEntity>>>();
        // Built with true as its second argument, which the test pairs with a timestamp being
        // kept, unlike the area servant built with false below.
        new ClubSeriesServant(AHBaseServant.ReadCachePolicy.ReadNetOnly, true).getRequestParams(into(box));
        Map<String, List<BrandClubEntity>> brands = answer(box);
        // The map's keys come out as the sorted letters B, D, F and T.
        assertEquals("[B, D, F, T]", brands.keySet().toString());
        BrandClubEntity vw = brands.get("D").get(0);
        assertEquals("大众", vw.getName());
        // A brand entity carries its group letter as its id.
        assertEquals("D", vw.getId());
        assertEquals("速腾论坛", vw.getSeriesClubList().get(0).getBbsName());
        assertEquals(442, vw.getSeriesClubList().get(0).getBbsId());
        long saved = SpHelper.getTimestamp4SeriesClubRequest();
        // The first answer must have stored a positive timestamp, which the next request sends.
        assertTrue(saved > 0);

        // the kept timestamp is sent again: nothing newer, the map is empty and the timestamp stays
        box.clear();
        new ClubSeriesServant(AHBaseServant.ReadCachePolicy.ReadNetOnly, true).getRequestParams(into(box));
        // The kept timestamp makes the server return nothing newer, so the map is empty and the
        // stored timestamp does not change.
        assertTrue(answer(box).isEmpty());
        assertEquals(saved, SpHelper.getTimestamp4SeriesClubRequest());
    }

    @Test
    public void areaClubsComeByFirstLetterAndAreNotKeptWithoutCaching() {
        List<List<ClubEntity>> box = new ArrayList<List<ClubEntity>>();
        new AreaClubServant(AHBaseServant.ReadCachePolicy.ReadNetOnly, false).getRequestParams(into(box));
        List<ClubEntity> clubs = answer(box);
        assertEquals(5, clubs.size());
        assertEquals("北京论坛", clubs.get(0).getBbsName());
        assertEquals("B", clubs.get(0).getFirstLetter());
        assertEquals("上海论坛", clubs.get(3).getBbsName());
        // With false as the second argument, no timestamp is stored for area clubs.
        assertEquals(0, SpHelper.getTimestamp4AreaClubRequest());
    }

    @Test
    public void hotTopicsComeMostViewedFirstPageByPage() {
        List<ListDataResult<TopicEntity>> box = new ArrayList<ListDataResult<TopicEntity>>();
        new HotClubServant(AHBaseServant.ReadCachePolicy.ReadNetOnly, false).getRequestParams(1, 10, into(box));
        ListDataResult<TopicEntity> first = answer(box);
        assertEquals(10, first.resourceList.size());
        // pageCount is Total rounded up to pages of 10, so 23 topics would give (23 + 9) / 10 = 3.
        assertEquals((first.Total + 9) / 10, first.pageCount);
        box.clear();
        new HotClubServant(AHBaseServant.ReadCachePolicy.ReadNetOnly, false).getRequestParams(2, 10, into(box));
        ListDataResult<TopicEntity> second = answer(box);
        List<TopicEntity> both = new ArrayList<TopicEntity>(first.resourceList);
        both.addAll(second.resourceList);
        // Compares each topic only with the one before it, across both pages, which includes the
        // last of page 1 against the first of page 2.
        for (int i = 1; i < both.size(); i++) {
            assertTrue(both.get(i - 1).getTopicId() != both.get(i).getTopicId());
        }
        JsonObject mostViewed = null;
        for (JsonObject t : ClubTestSupport.server().data().list("topics")) {
            // Keeps the topic with the most views; since the comparison is strict, the earliest
            // such topic wins a tie.
            if (mostViewed == null || Data.num(t, "views") > Data.num(mostViewed, "views")) {
                mostViewed = t;
            }
        }
        assertEquals(first.Total, ClubTestSupport.server().data().list("topics").size());
        assertEquals(Data.str(mostViewed, "title"), first.resourceList.get(0).getTitle());
        // The first topic's forum name must match the server's club record for that topic's bbsid.
        assertEquals(Data.str(ClubTestSupport.server().data().club(Data.num(mostViewed, "bbsid")), "bbsname"),
                first.resourceList.get(0).getBbsName());
    }

    @Test
    public void hotClubsAreTheMostFollowedOnes() {
        List<List<ClubEntity>> box = new ArrayList<List<ClubEntity>>();
        new ThemeHotClubServant().getRequestParams(into(box));
        List<ClubEntity> clubs = answer(box);
        // Exactly ten clubs come back, 速腾论坛 first, and even the last one has its bbs type set.
        assertEquals(10, clubs.size());
        assertEquals("速腾论坛", clubs.get(0).getBbsName());
        assertNotNull(clubs.get(9).getBbsType());
    }
}
