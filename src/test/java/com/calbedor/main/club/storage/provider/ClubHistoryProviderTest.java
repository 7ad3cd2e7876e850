package com.calbedor.main.club.storage.provider;

import static com.calbedor.main.club.storage.provider.ClubDraftProviderTest.ask;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.net.Uri;

import com.calbedor.main.club.storage.db.ClubHistoryDb;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Browse history kept through the history providers. */
@RunWith(RobolectricTestRunner.class)
public class ClubHistoryProviderTest {
    /**
     * The operation name and its query follow the slash, e.g. HISTORY + "queryall?typeid=5".
     */
    private static final String HISTORY = "content://com.calbedor.main.club.data.histories/";

    @Before
    public void setUp() {
        // The tests count rows exactly (one row after a revisit, twenty after the cap, -1 for an
        // empty list), so rows left over from another test would break them.
        ClubHistoryDb.getInstance().clearClubHistory();
    }

    private static String club(int id, String name) {
        // Uri.encode keeps the braces, quotes and non-ASCII names intact inside the query string;
        // club(2, "") gives a row with an empty name.
        return Uri.encode("{\"id\":" + id + ",\"name\":\"" + name + "\",\"bbstype\":\"c\"}");
    }

    @Test
    public void visitsAreRecordedListedUpdatedAndDeleted() throws Exception {
        // Return code 0 means success throughout these tests.
        assertEquals(0, ask(HISTORY + "insert?typeid=5&contentid=80000001&content=" + Uri.encode("{\"title\":\"跑山\"}")).getInt("returncode"));
        assertTrue(ask(HISTORY + "queryexist?typeid=5&contentid=80000001").getJSONObject("result").getBoolean("isexist"));
        // The second root answers the same question as an int under "isexit": 1 while the row
        // exists, and 0 after the delete below.
        assertEquals(1, ask("content://club.history/gethistoryisexist?typeid=5&contentid=80000001").getJSONObject("result").getInt("isexit"));

        assertEquals(0, ask(HISTORY + "update?typeid=5&contentid=80000001&content=" + Uri.encode("{\"title\":\"改\"}")).getInt("returncode"));
        // The update replaced the content of the row keyed by typeid 5 and contentid 80000001, so
        // the only listed row carries the new title.
        JSONObject row = ask(HISTORY + "queryall?typeid=5").getJSONObject("result").getJSONArray("list").getJSONObject(0);
        assertEquals(80000001, row.getInt("contentid"));
        assertEquals("{\"title\":\"改\"}", row.getString("content"));

        assertEquals(0, ask(HISTORY + "delete?typeid=5&contentid=80000001").getInt("returncode"));
        assertEquals(0, ask("content://club.history/gethistoryisexist?typeid=5&contentid=80000001").getJSONObject("result").getInt("isexit"));
        ask(HISTORY + "insert?typeid=4&contentid=110100&content=" + club(110100, "北京论坛"));
        assertEquals(0, ask(HISTORY + "deleteall?typeid=4").getInt("returncode"));
        // Once deleteall has removed the only type-4 row, queryall reports the empty list as code
        // -1 rather than as an empty array.
        assertEquals(-1, ask(HISTORY + "queryall?typeid=4").getInt("returncode"));
    }

    @Test
    public void aRevisitReplacesItsRowAndEachTypeKeepsTwenty() throws Exception {
        ask(HISTORY + "insert?typeid=4&contentid=1&content=" + club(1, "first"));
        // The same typeid and contentid again: the second insert replaces the first, so one row
        // remains and it holds the newer content.
        ask(HISTORY + "insert?typeid=4&contentid=1&content=" + club(1, "again"));
        assertEquals(1, ClubHistoryDb.getInstance().getAllClubHistory(4).size());
        assertTrue(ClubHistoryDb.getInstance().getAllClubHistory(4).get(0).getContent().contains("again"));

        // Contentids 2 to 21 add twenty more type-4 rows, 21 in all; the cap keeps twenty, and
        // contentid 1, the oldest, is the one dropped.
        for (int id = 2; id <= 21; id++) {
            ask(HISTORY + "insert?typeid=4&contentid=" + id + "&content=" + club(id, "论坛" + id));
        }
        // A type-5 row added afterwards shows that the cap counts per type: it evicts nothing of
        // type 4 and is kept itself.
        ask(HISTORY + "insert?typeid=5&contentid=1&content=x");
        assertEquals(20, ClubHistoryDb.getInstance().getAllClubHistory(4).size());
        assertFalse(ClubHistoryDb.getInstance().clubHistoryIsExist(4, 1));
        assertTrue(ClubHistoryDb.getInstance().clubHistoryIsExist(5, 1));
    }

    @Test
    public void listsForTheHostDropNamelessClubsAndGiveBriefEntries() throws Exception {
        ask(HISTORY + "insert?typeid=4&contentid=110100&content=" + club(110100, "北京论坛"));
        ask(HISTORY + "insert?typeid=4&contentid=1&content=" + club(1, "论坛"));
        ask(HISTORY + "insert?typeid=4&contentid=2&content=" + club(2, ""));

        // Of the three type-4 rows inserted above, queryallRN lists only the one for 110100.
        JSONArray rn = ask(HISTORY + "queryallRN?typeid=4").getJSONObject("result").getJSONArray("list");
        assertEquals(1, rn.length());
        assertEquals("北京论坛", rn.getJSONObject(0).getJSONObject("content").getString("name"));
        // gethistorylist keeps all three rows, each wrapped as {"content":{...}}, with the id
        // written as a string.
        JSONArray brief = ask("content://club.history/gethistorylist?typeid=4").getJSONObject("result").getJSONArray("list");
        assertEquals(3, brief.length());
        assertTrue(brief.toString().contains("{\"content\":{\"id\":\"110100\",\"name\":\"北京论坛\",\"bbstype\":\"c\"}}"));
        // the selected page shows the clubs browsed last
        assertEquals(2, ClubHistoryDb.getInstance().getHistoryClub(4, 2).size());
        // Asking for five when three are stored returns the three, with nothing added.
        assertEquals(3, ClubHistoryDb.getInstance().getHistoryClub(4, 5).size());
    }

    @Test
    public void parametersAreChecked() throws Exception {
        // A missing typeid gives -2, a missing contentid gives -3, and an insert on the second
        // root without content gives -1; none of them stores a row.
        assertEquals(-2, ask(HISTORY + "queryall").getInt("returncode"));
        assertEquals(-3, ask(HISTORY + "insert?typeid=5&content=x").getInt("returncode"));
        assertEquals(-1, ask("content://club.history/insert?typeid=5&contentid=1").getInt("returncode"));
        assertEquals(0, ClubHistoryDb.getInstance().getAllClubHistory(5).size());
    }
}
