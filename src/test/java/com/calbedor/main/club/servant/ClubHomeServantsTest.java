/*
 * Tests of two feed servants of the forum tab. ClubBusinessServant parses a fixed JSON answer
 * holding four lists into one flat list of ClubBeanB, and the test checks the order, the item
 * types and which field becomes the view count. ClubDynamicBServant requests pages from the test
 * server for a sequence of operations and is checked on paging, on refresh, and on how its parse
 * step sizes two kinds of item.
 */
package com.calbedor.main.club.servant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.calbedor.main.club.ClubTestSupport;
import com.calbedor.main.club.bean.ClubBeanB;
import com.calbedor.main.club.bean.ListDataResult;
import com.calbedor.net.core.EDataFrom;
import com.calbedor.net.core.ResponseListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The forum tab's feed servants: what each list of the answers becomes. */
@RunWith(RobolectricTestRunner.class)
public class ClubHomeServantsTest {

    @Test
    public void businessListsKeepOnlyCardTypesAndTheFirstUpVideoPlaysOnTop() {
        // Of the three uplist entries, the type 9 one is dropped, leaving two; the business,
        // activity and theme lists add one each, giving 5. The first kept up entry becomes item
        // type 20 and the second keeps type 2 with topic id 3.
        List<ClubBeanB> beans = new ClubBusinessServant().parseData("{\"result\":{"
                + "\"uplist\":[{\"type\":2,\"topicid\":1},{\"type\":9,\"topicid\":2},{\"type\":2,\"topicid\":3}],"
                + "\"busineslist\":[{\"type\":3,\"liveid\":7,\"watchnum\":40,\"viewcount\":1}],"
                + "\"activitylist\":[{\"topicid\":5,\"views\":12}],"
                + "\"themes\":[{\"themeid\":6,\"usercount\":30,\"imgs\":[\"a\",\"b\"]}]}}");
        assertEquals(5, beans.size());
        assertEquals(20, beans.get(0).getItemType());
        assertEquals(2, beans.get(1).getItemType());
        assertEquals(3, beans.get(1).getTopicId());
        // The business row takes its view count from watchnum (40), not viewcount (1); activities
        // take views and themes take usercount.
        assertEquals(40, beans.get(2).getViewCount());
        assertEquals(5, beans.get(3).getItemType());
        assertEquals(12, beans.get(3).getViewCount());
        assertEquals(6, beans.get(4).getItemType());
        assertEquals(30, beans.get(4).getViewCount());
    }

    @Test
    public void dynamicFeedPagesPerDeviceAndSmallVideosUseRealSize() {
        ClubTestSupport.startServer();
        final List<List<ClubBeanB>> pages = new ArrayList<>();
        // Operations run in the order 1, 2, 2, 1; the last page must start with the same topic as
        // the first, and the second page must not start with the first page's last topic.
        for (int operation : new int[]{1, 2, 2, 1}) {
            new ClubDynamicBServant().getRequestParams(RuntimeEnvironment.getApplication(), operation, 0,
                    new ResponseListener<ListDataResult<ClubBeanB>>() {
                        @Override
                        public void onReceiveData(ListDataResult<ClubBeanB> data, EDataFrom from, Object tag) {
                            pages.add(data.resourceList);
                        }
                    });
            // answered is the page count expected after this request, so each request is waited on
            // before the next one is sent and pages stay in request order.
            final int answered = pages.size() + 1;
            ClubTestSupport.idleUntil(() -> pages.size() == answered, 10000);
        }
        assertEquals(4, pages.size());
        assertEquals(10, pages.get(0).size());
        assertEquals(10, pages.get(2).size());
        // refresh starts again from the newest
        assertEquals(pages.get(0).get(0).getTopicId(), pages.get(3).get(0).getTopicId());
        assertTrue(pages.get(0).get(9).getTopicId() != pages.get(1).get(0).getTopicId());

        // For the type 4 item the width stays 720 and the view count comes from playcount; for the
        // type 1 item the width comes from ratiowidth (3) and the count from viewcount.
        ListDataResult<ClubBeanB> video = new ClubDynamicBServant().parseJsonData("{\"result\":{\"list\":["
                + "{\"type\":4,\"data\":{\"id\":\"v1\",\"playcount\":9,\"img\":{\"width\":720,\"height\":1280,\"ratiowidth\":3,\"ratioheight\":4}}},"
                + "{\"type\":1,\"data\":{\"topicid\":8,\"viewcount\":5,\"img\":{\"width\":720,\"height\":1280,\"ratiowidth\":3,\"ratioheight\":4}}}]}}");
        assertEquals(720, video.resourceList.get(0).getWidth());
        assertEquals(9, video.resourceList.get(0).getViewCount());
        assertEquals(3, video.resourceList.get(1).getWidth());
        assertEquals(5, video.resourceList.get(1).getViewCount());
    }
}
