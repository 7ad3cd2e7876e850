/*
 * Drives ClubDraftProvider through content URIs whose path names the operation and whose query
 * carries the fields, reading the JSON the provider returns from getType. A returncode of 0 means
 * success, -1 means nothing was found and -2 means a required parameter is missing or malformed.
 * Topic drafts are keyed by draftid, and reply drafts by topic id and reply floor together. Both
 * kinds are emptied before each test through ClubDraftDb, which some tests also read directly.
 */
package com.calbedor.main.club.storage.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.net.Uri;

import com.calbedor.main.club.storage.db.ClubDraftDb;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Topic and reply drafts as the host keeps them through the draft provider. */
@RunWith(RobolectricTestRunner.class)
public class ClubDraftProviderTest {
    private static final String DRAFTS = "content://" + ClubDraftProvider.AUTHORITY + "/";

    /**
     * getType is the channel: the provider returns a JSON string with returncode and, on success,
     * a result object. The favourites test reuses this helper.
     */
    static JSONObject ask(String uri) throws Exception {
        return new JSONObject(RuntimeEnvironment.getApplication().getContentResolver().getType(Uri.parse(uri)));
    }

    @Before
    public void setUp() {
        ClubDraftDb.getInstance().deleteAllDrafts();
        ClubDraftDb.getInstance().clearReplayDraft();
    }

    @Test
    public void topicAndReplyDraftsAreKeptUpdatedAndDeleted() throws Exception {
        // The stored fields come back under their query names from queryall and querycontent.
        assertEquals(0, ask(DRAFTS + "insert?isSync=0&draftid=7&bbstitle=北京论坛&bbsid=110100&title=跑山"
                + "&content=周末去&time=2026-12-14%2010:00:00&type=1&lat=31.2").getInt("returncode"));
        assertTrue(ask(DRAFTS + "queryexist?draftid=7").getJSONObject("result").getBoolean("isexist"));
        JSONObject listed = ask(DRAFTS + "queryall").getJSONObject("result").getJSONArray("list").getJSONObject(0);
        assertEquals("跑山", listed.getString("title"));
        assertEquals("北京论坛", listed.getString("bbstitle"));
        // Updating only content leaves the other fields, such as lat, unchanged.
        assertEquals(0, ask(DRAFTS + "update?draftid=7&content=改天去").getInt("returncode"));
        JSONObject content = ask(DRAFTS + "querycontent?draftid=7").getJSONObject("result");
        assertEquals("改天去", content.getString("content"));
        assertEquals("31.2", content.getString("lat"));
        assertEquals(0, ask(DRAFTS + "delete?draftid=7").getInt("returncode"));
        assertFalse(ask(DRAFTS + "queryexist?draftid=7").getJSONObject("result").getBoolean("isexist"));

        // Reply drafts are addressed by topicid and replyfloor together in every call that
        // follows.
        assertEquals(0, ask(DRAFTS + "insertreplay?topicid=80000001&replyfloor=2&content=同感&isuploading=0").getInt("returncode"));
        assertTrue(ask(DRAFTS + "queryexistreplay?topicid=80000001&replyfloor=2").getJSONObject("result").getBoolean("isexist"));
        // selimg is a JSON array, percent-encoded in the URI and returned decoded by
        // queryreplayinfo.
        assertEquals(0, ask(DRAFTS + "updatereplay?topicid=80000001&replyfloor=2&content=学习了&selimg=%5B%22a.jpg%22%5D&isuploading=0").getInt("returncode"));
        // Only the uploading flag changes; the content from the previous update stays.
        assertEquals(0, ask(DRAFTS + "updatereplaystatus?topicid=80000001&replyfloor=2&isuploading=1").getInt("returncode"));
        JSONObject reply = ask(DRAFTS + "queryreplay?topicid=80000001&replyfloor=2").getJSONObject("result");
        assertEquals("学习了", reply.getString("content"));
        JSONObject info = ask(DRAFTS + "queryreplayinfo?topicid=80000001&replyfloor=2").getJSONObject("result");
        assertEquals(1, info.getInt("isuploading"));
        assertEquals("[\"a.jpg\"]", info.getString("selimg"));
        assertEquals(0, ask(DRAFTS + "deletereplay?topicid=80000001&replyfloor=2").getInt("returncode"));
        // After deletion the query answers -1 instead of an empty result.
        assertEquals(-1, ask(DRAFTS + "queryreplay?topicid=80000001&replyfloor=2").getInt("returncode"));
    }

    @Test
    public void missingDraftsAnswerMinusOne() throws Exception {
        assertEquals(-1, ask(DRAFTS + "querycontent?draftid=404").getInt("returncode"));
        // queryall with no drafts answers -1 rather than an empty list, and an unknown path gets
        // the same code.
        assertEquals(-1, ask(DRAFTS + "queryall").getInt("returncode"));
        assertEquals(-1, ask(DRAFTS + "delete?draftid=404").getInt("returncode"));
        assertEquals(-1, ask(DRAFTS + "queryreplayinfo?topicid=1&replyfloor=1").getInt("returncode"));
        assertEquals(-1, ask(DRAFTS + "nosuchpath").getInt("returncode"));
    }

    @Test
    public void requiredParametersAreChecked() throws Exception {
        // Each of these answers -2: missing title, non-numeric type, missing isSync, update
        // without content, reply insert without content, and status update without isuploading.
        // None of them stores anything.
        assertEquals(-2, ask(DRAFTS + "insert?isSync=0&draftid=7&time=t&type=1").getInt("returncode"));
        assertEquals(-2, ask(DRAFTS + "insert?isSync=0&draftid=7&title=x&time=t&type=x").getInt("returncode"));
        assertEquals(-2, ask(DRAFTS + "insert?draftid=7&title=x&time=t&type=1").getInt("returncode"));
        assertEquals(-2, ask(DRAFTS + "update?draftid=7").getInt("returncode"));
        assertEquals(-2, ask(DRAFTS + "insertreplay?topicid=1&replyfloor=1&isuploading=0").getInt("returncode"));
        assertEquals(-2, ask(DRAFTS + "updatereplaystatus?topicid=1&replyfloor=1").getInt("returncode"));
        assertEquals(0, ClubDraftDb.getInstance().getCount());
    }

    @Test
    public void savingADraftAgainReplacesItAndDeleteAllClearsTopicDraftsOnly() throws Exception {
        ask(DRAFTS + "insert?isSync=0&draftid=7&title=一&time=2026-12-14%2010:00:00&type=1");
        // Saving draftid 7 again overwrites it, so the three inserts leave two drafts. The second
        // save carries the latest time, so the newest-first list starts with its title.
        ask(DRAFTS + "insert?isSync=0&draftid=7&title=二&time=2026-12-14%2011:00:00&type=1");
        ask(DRAFTS + "insert?isSync=1&draftid=8&title=三&time=2026-12-14%2009:00:00&type=1");
        assertEquals(2, ClubDraftDb.getInstance().getCount());
        // newest first
        assertEquals("二", ask(DRAFTS + "queryall").getJSONObject("result").getJSONArray("list").getJSONObject(0).getString("title"));
        ask(DRAFTS + "insertreplay?topicid=1&replyfloor=1&content=c&isuploading=0");

        // deleteall removes topic drafts only; the reply draft survives until deleteallreplay.
        assertEquals(0, ask(DRAFTS + "deleteall").getInt("returncode"));
        assertEquals(0, ClubDraftDb.getInstance().getCount());
        assertTrue(ClubDraftDb.getInstance().isExistReplyDraft(1, 1));
        assertEquals(0, ask(DRAFTS + "deleteallreplay").getInt("returncode"));
        assertFalse(ClubDraftDb.getInstance().isExistReplyDraft(1, 1));
    }

    @Test
    public void replyDraftsKeepTheNewestFifty() {
        ClubDraftDb db = ClubDraftDb.getInstance();
        // Fifty-one reply drafts on floors 1 to 51 of one topic. Only fifty are kept, so the
        // oldest, floor 1, is dropped while floors 2 and 51 remain.
        for (int floor = 1; floor <= 51; floor++) {
            assertEquals(0, db.addReplyDraft(80000001, floor, "c" + floor, "", 0));
        }
        assertFalse(db.isExistReplyDraft(80000001, 1));
        assertTrue(db.isExistReplyDraft(80000001, 2));
        assertTrue(db.isExistReplyDraft(80000001, 51));
    }
}
