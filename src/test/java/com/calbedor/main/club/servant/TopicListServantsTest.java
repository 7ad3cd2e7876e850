/*
 * Drives TopicListInfoServant, TopicListServant, GetQuestionListServant and
 * QuestionCategoryServant against the test server started before each test, for club 442 unless a
 * test asks for an unknown club. Answers collects every callback in arrival order, so a test can
 * wait for a given number of answers and see whether each came from the cache or the network.
 * Expected counts come from the server's data through clubTopics. The helpers topics and ids
 * reduce results to topic ids for the order checks.
 */
package com.calbedor.main.club.servant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.calbedor.main.club.ClubTestSupport;
import com.calbedor.main.club.bean.LabelEntity;
import com.calbedor.main.club.bean.ListDataResult;
import com.calbedor.main.club.bean.QuestionEntity;
import com.calbedor.main.club.bean.TopicEntity;
import com.calbedor.net.core.EDataFrom;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.net.error.AHError;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The topic-list servants against the club API server: what the lists and their filters get. */
@RunWith(RobolectricTestRunner.class)
public class TopicListServantsTest {

    /** Keeps every answer (data or error) in arrival order. */
    static class Answers<T> extends ResponseListener<T> {
        /**
         * data and from are parallel lists: entry i of from tells where answer i came from.
         */
        final List<T> data = new ArrayList<T>();
        final List<EDataFrom> from = new ArrayList<EDataFrom>();
        /**
         * Only the latest failure is kept; once set, await stops waiting and fails.
         */
        AHError error;

        @Override
        public void onReceiveData(T d, EDataFrom f, Object tag) {
            data.add(d);
            from.add(f);
        }

        @Override
        public void onFailure(AHError e, Object tag) {
            error = e;
        }

        /**
         * Idles up to ten seconds until at least count answers or a failure arrive, and fails with
         * the error's text as its message if a failure came. Otherwise it returns the newest
         * answer, so with count 2 the returned answer is the second one.
         */
        T await(int count) {
            assertTrue(ClubTestSupport.idleUntil(() -> data.size() >= count || error != null, 10000));
            assertTrue(error == null ? "" : error.toString(), error == null);
            return data.get(data.size() - 1);
        }
    }

    @Before
    public void setUp() {
        ClubTestSupport.startServer();
    }

    /**
     * Asks club 442 for one page. Tag "0", quality "0" and jing 0 are the unfiltered values the
     * tests pass, and order selects the sort.
     */
    private ListDataResult<TopicEntity> topics(String tag, int page, int size, String order, String quality, int jing) {
        Answers<ListDataResult<TopicEntity>> answers = new Answers<>();
        new TopicListInfoServant().getRequestParams(RuntimeEnvironment.getApplication(), tag, "c", "442", "442",
                page, size, order, quality, jing, answers);
        return answers.await(1);
    }

    /** How many topics club 442 has in the server's data (the other data files add some too). */
    private static int clubTopics() {
        return ClubTestSupport.server().data().topicCount(442);
    }

    private static List<Integer> ids(List<TopicEntity> topics) {
        List<Integer> ids = new ArrayList<>();
        for (TopicEntity t : topics) {
            ids.add(t.getTopicId());
        }
        return ids;
    }

    @Test
    public void clubPageKeepsPinnedFirstAndReadsVideoTagAndZan() {
        // A page of 50 holds every topic of the club, so its size must equal the server's count.
        ListDataResult<TopicEntity> result = topics("0", 1, 50, "0", "0", 0);
        List<TopicEntity> list = result.resourceList;
        assertEquals(clubTopics(), list.size());
        assertEquals("顶", list.get(0).getTopicType());
        assertEquals(2, result.getJinghuaTags().size());
        // Topics are found by id rather than position, so these checks do not depend on the sort
        // order.
        TopicEntity video = list.get(ids(list).indexOf(80700003));
        assertEquals(80, video.getIspoll());
        assertEquals("03:05", video.getVideoinfo().getDurstr());
        assertEquals("V442001", video.getVideoId());
        TopicEntity jing = list.get(ids(list).indexOf(80700002));
        assertEquals("用车养护", jing.getBelongtagBeans().getTagname());
        assertEquals(35, jing.getZan());
        assertEquals(1, jing.getIsjingxuan());
    }

    @Test
    public void filtersOrderAndPaging() {
        // essence with one tag
        assertEquals(Arrays.asList(80700006), ids(topics("7002", 1, 50, "0", "0", 1).resourceList));
        // selected (quality) topics only
        List<TopicEntity> selected = topics("0", 1, 50, "0", "1", 0).resourceList;
        // Quality "1" keeps only topics whose isjingxuan is above zero.
        assertTrue(ids(selected).contains(80700002));
        for (TopicEntity t : selected) {
            assertTrue(t.getIsjingxuan() > 0);
        }
        // pinned first, then newest posted first; second page of two
        List<TopicEntity> byPost = topics("0", 1, 50, "2", "0", 0).resourceList;
        // The first two entries are not date-checked. The loop compares from index 2 onward and
        // requires each posting date to be no later than the one before it.
        assertEquals(Arrays.asList(80000012, 80700001), ids(byPost.subList(0, 2)));
        for (int i = 3; i < byPost.size(); i++) {
            assertTrue(byPost.get(i - 1).getPostTopicDate().compareTo(byPost.get(i).getPostTopicDate()) >= 0);
        }
        // Page two at two per page must equal entries 2 and 3 of the full list. pageCount rounds
        // up as (n + 1) / 2, so 7 topics give 4 pages.
        ListDataResult<TopicEntity> page2 = topics("0", 2, 2, "2", "0", 0);
        assertEquals(ids(byPost.subList(2, 4)), ids(page2.resourceList));
        assertEquals((clubTopics() + 1) / 2, page2.pageCount);
    }

    @Test
    public void olderListServantReadsTheSameListAndAnUnknownClubFails() {
        Answers<ListDataResult<TopicEntity>> answers = new Answers<>();
        new TopicListServant().getRequestParams("0", "c", "442", "442", 1, 20, "0", "0", 0, answers);
        ListDataResult<TopicEntity> result = answers.await(1);
        // The topic count comes back as a string, and the club is reported as having question
        // topics.
        assertEquals(0, result.success);
        assertEquals(String.valueOf(clubTopics()), result.getTopicCount());
        assertTrue(result.isHasAskTopic());

        Answers<ListDataResult<TopicEntity>> unknown = new Answers<>();
        // For the unknown club 999 the test waits on the error directly, because await would fail
        // on it.
        new TopicListServant().getRequestParams("0", "c", "999", "", 1, 20, "0", "0", 0, unknown);
        assertTrue(ClubTestSupport.idleUntil(() -> unknown.error != null, 10000));
        // The server's 404 reaches onFailure as errorcode, and no data callback is made.
        assertEquals(404, unknown.error.errorcode);
        assertTrue(unknown.data.isEmpty());
    }

    @Test
    public void questionsByCategoryWithBestReplyAndCachedCategories() {
        Answers<ListDataResult<QuestionEntity>> answers = new Answers<>();
        // Category 3 of club 442 holds one question, whose confirmed best reply text is carried in
        // the entity.
        new GetQuestionListServant().getRequestParams(1, 20, "442", 3, "c", "0", answers);
        List<QuestionEntity> list = answers.await(1).resourceList;
        assertEquals(1, list.size());
        assertEquals(80700004, list.get(0).getTopicId());
        assertTrue(list.get(0).getConfirm());
        assertEquals("17 寸百公里大约多 0.3L。", list.get(0).getReplyContent());

        Answers<ListDataResult<QuestionEntity>> all = new Answers<>();
        // Category 0 gives all of the club's questions, here two.
        new GetQuestionListServant().getRequestParams(1, 20, "442", 0, "c", "0", all);
        assertEquals(2, all.await(1).resourceList.size());

        Answers<List<LabelEntity>> first = new Answers<>();
        new QuestionCategoryServant().getRequestParams(true, first);
        assertEquals("保养", first.await(1).get(0).getCategoryName());
        // the second read is answered from the cache first, then from the net
        Answers<List<LabelEntity>> second = new Answers<>();
        new QuestionCategoryServant().getRequestParams(true, second);
        // Waits for two answers: the cached one first, then the network one, which must not be
        // empty.
        second.await(2);
        assertEquals(EDataFrom.FromCache, second.from.get(0));
        assertFalse(second.data.get(1).isEmpty());
    }
}
