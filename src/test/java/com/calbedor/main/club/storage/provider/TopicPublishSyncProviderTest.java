/*
 * Checks the publish-sync provider that stores topic ids, and the transmit servant that forwards a
 * reply of such a topic to the stub server, where the forward appears as a "concerns" row for
 * member 2. setUp starts the stub server, deletes every stored topic id and signs in user 2;
 * tearDown signs out again. transmit turns the servant's asynchronous callback into a return value
 * by idling the looper until the listener has answered.
 */
package com.calbedor.main.club.storage.provider;

import static com.calbedor.main.club.storage.provider.ClubDraftProviderTest.ask;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.calbedor.main.club.ClubTestSupport;
import com.calbedor.main.club.servant.ClubTopicSyncTransmitServant;
import com.calbedor.main.club.storage.db.ClubTopicSyncDb;
import com.calbedor.mainlib.common.user.User;
import com.calbedor.mainlib.common.user.UserHelper;
import com.calbedor.net.core.EDataFrom;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.net.error.AHError;
import com.calbedor.stubs.server.Data;
import com.google.gson.JsonObject;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** Topics whose replies are forwarded: kept through the publish-sync provider, forwarded by the transmit servant. */
@RunWith(RobolectricTestRunner.class)
public class TopicPublishSyncProviderTest {
    /**
     * The operation name follows the slash, e.g. SYNC + "queryall".
     */
    private static final String SYNC = "content://com.calbedor.main.club.data.publishtopicsync/";

    @Before
    public void setUp() {
        ClubTestSupport.startServer();
        // The store hands ids back as strings, while deleteTopicId takes an int, hence the parse.
        for (String id : ClubTopicSyncDb.getInstance().getAllTopicId()) {
            ClubTopicSyncDb.getInstance().deleteTopicId(Integer.parseInt(id));
        }
        // The signed-in user is the member whose concerns rows the tests count.
        UserHelper.setUser(new User(2, "小鱼儿", "token-user2"));
    }

    @After
    public void tearDown() {
        UserHelper.setUser(null);
    }

    private static Boolean transmit(String replyId, int topicId) {
        // A one-element array lets the anonymous listener hand back its result; null means "no
        // answer yet", which is what the wait below polls.
        final Object[] answer = new Object[1];
        new ClubTopicSyncTransmitServant().getRequestParams(replyId, "2026-12-14 10:00:00", topicId, new ResponseListener<Boolean>() {
            @Override
            public void onReceiveData(Boolean ok, EDataFrom from, Object tag) {
                answer[0] = ok;
            }

            @Override
            public void onFailure(AHError error, Object tag) {
                // A failure is reported as false, so callers test one Boolean whatever the
                // outcome.
                answer[0] = Boolean.FALSE;
            }
        });
        // Waits at most 10000 ms for either callback.
        ClubTestSupport.idleUntil(() -> answer[0] != null, 10000);
        return (Boolean) answer[0];
    }

    private static List<JsonObject> concerns() {
        // The stub server's concerns rows whose memberid is 2, the signed-in user.
        return ClubTestSupport.server().data().filter("concerns", "memberid", 2);
    }

    @Test
    public void topicIsMarkedForSyncAndItsReplyForwarded() throws Exception {
        assertEquals(0, ask(SYNC + "insert?topicid=80000003").getInt("returncode"));
        // For queryexist the code is the answer: 0 while the id is stored, and 1 once it is
        // deleted.
        assertEquals(0, ask(SYNC + "queryexist?topicid=80000003").getInt("returncode"));
        JSONArray list = ask(SYNC + "queryall").getJSONObject("result").getJSONArray("list");
        assertEquals("80000003", list.getJSONObject(0).getString("topicid"));

        int before = concerns().size();
        assertTrue(transmit("90000006", 80000003));
        assertEquals(before + 1, concerns().size());
        // Sending the same reply again still succeeds but adds no second row, so a reply is
        // counted once.
        assertTrue(transmit("90000006", 80000003));
        assertEquals(before + 1, concerns().size());

        assertEquals(0, ask(SYNC + "delete?topicid=80000003").getInt("returncode"));
        assertEquals(1, ask(SYNC + "queryexist?topicid=80000003").getInt("returncode"));
    }

    @Test
    public void onlyOwnRepliesOfTheTopicAreForwarded() {
        int before = concerns().size();
        assertFalse(transmit("90000001", 80000001)); // written by another user
        assertFalse(transmit("90000006", 80000001)); // not a reply of this topic
        assertEquals(before, concerns().size());
        Data data = ClubTestSupport.server().data();
        // The other user's reply left no concerns row for anyone, not just none for member 2.
        assertEquals(null, data.find("concerns", "contentid", 90000001));
    }

    @Test
    public void emptyListAndBadIdsAreReported() throws Exception {
        // An empty store gives -1, a non-numeric id gives -2 and an unknown path gives -1; none of
        // these stored an id.
        assertEquals(-1, ask(SYNC + "queryall").getInt("returncode"));
        assertEquals(-2, ask(SYNC + "insert?topicid=x").getInt("returncode"));
        assertEquals(-1, ask(SYNC + "nosuchpath").getInt("returncode"));
        assertTrue(ClubTopicSyncDb.getInstance().getAllTopicId().isEmpty());
    }
}
