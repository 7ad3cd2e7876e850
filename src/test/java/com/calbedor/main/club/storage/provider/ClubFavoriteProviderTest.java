/*
 * Signs in a user and drives the favourites providers through content URIs, reading their JSON
 * answers with the draft test's ask helper, while the test server keeps its own favourites list.
 * An updatesync call answers at once and pushes the change to the server afterwards, after which
 * the local row's isSync becomes 1. syncClubFavorite pulls the server list back into the local
 * table. Each test starts with that user's server favourites and all local type-4 favourites
 * removed, and sign-in is undone after each test.
 */
package com.calbedor.main.club.storage.provider;

import static com.calbedor.main.club.storage.provider.ClubDraftProviderTest.ask;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.net.Uri;

import com.calbedor.main.club.ClubTestSupport;
import com.calbedor.main.club.bean.FavoritesDBEntity;
import com.calbedor.main.club.servant.ClubFavoritieServantManager;
import com.calbedor.main.club.storage.db.ClubFavoriteDb;
import com.calbedor.mainlib.common.user.User;
import com.calbedor.mainlib.common.user.UserHelper;
import com.calbedor.stubs.server.Data;
import com.calbedor.stubs.server.FavoritesApi;
import com.google.gson.JsonObject;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** Favourite clubs and topics kept through the favourites providers and synchronised with the server. */
@RunWith(RobolectricTestRunner.class)
public class ClubFavoriteProviderTest {
    private static final String FAV = "content://com.calbedor.main.club.data.favorites/";
    /**
     * A club favourite's content: a JSON object, URI-encoded so it can travel as a query value.
     */
    private static final String CLUB_310100 = Uri.encode("{\"id\":310100,\"name\":\"上海论坛\",\"bbstype\":\"a\"}");
    private static final long USER = 2;

    @Before
    public void setUp() {
        ClubTestSupport.startServer();
        // Removes only this user's server favourites, so other members' data stays as the server
        // loaded it.
        serverData().remove("favorites", f -> Data.num(f, "memberid") == USER);
        // Whatever type-4 rows remain after this call are deleted one by one below, so the local
        // list starts empty.
        ClubFavoriteDb.getInstance().clearSyncFavorieByTypeId(4);
        for (FavoritesDBEntity e : ClubFavoriteDb.getInstance().getAllFavoriteByTypeId(4)) {
            ClubFavoriteDb.getInstance().deleteFavorite(4, e.getContentId());
        }
        UserHelper.setUser(new User((int) USER, "小鱼儿", "token-user2"));
    }

    @After
    public void tearDown() {
        UserHelper.setUser(null);
    }

    private static Data serverData() {
        return ClubTestSupport.server().data();
    }

    private static List<JsonObject> serverClubs() {
        return serverData().filter("favorites", f -> Data.num(f, "memberid") == USER && Data.num(f, "typeid") == FavoritesApi.TYPE_CLUB);
    }

    /**
     * True only when a local type-4 row for the id exists with isSync 1; a missing row counts as
     * not synced.
     */
    private static boolean synced(int contentId) {
        for (FavoritesDBEntity e : ClubFavoriteDb.getInstance().getAllFavoriteByTypeId(4)) {
            if (e.getContentId() == contentId) {
                return e.getIsSync() == 1;
            }
        }
        return false;
    }

    @Test
    public void favouriteIsKeptSyncedToTheServerAndPulledBack() throws Exception {
        // The favourite starts unsynced. queryexist on this provider and getfavoritesisexist on
        // the club.favorite provider both see it, the latter under the key isexit.
        assertEquals(0, ask(FAV + "insert?typeid=4&issync=0&action=0&timestamp=2026-12-14%2010:00:00&contentid=310100&content=" + CLUB_310100).getInt("returncode"));
        assertTrue(ask(FAV + "queryexist?typeid=4&contentid=310100").getJSONObject("result").getBoolean("isexist"));
        assertEquals(1, ask("content://club.favorite/getfavoritesisexist?typeid=4&contentid=310100").getJSONObject("result").getInt("isexit"));

        // Answers 0 before the server is reached, so the test waits for the local sync flag before
        // checking the server.
        assertEquals(0, ask(FAV + "updatesync?typeid=4&contentid=310100&action=0&timestamp=2026-12-14%2010:00:00&isupdate=1").getInt("returncode"));
        assertTrue(ClubTestSupport.idleUntil(() -> synced(310100), 10000));
        assertEquals(1, serverClubs().size());
        assertEquals(310100, Data.num(serverClubs().get(0), "contentid"));

        // another device adds a club on the server; the next sync pulls the whole list
        JsonObject other = new JsonObject();
        other.addProperty("memberid", USER);
        other.addProperty("typeid", 4);
        other.addProperty("contentid", 110100);
        other.addProperty("time", "2026-12-14 11:00:00");
        serverData().add("favorites", other);
        // The pull brings in the club added on the server, giving two local rows.
        ClubFavoritieServantManager.getInstance().syncClubFavorite(4);
        assertTrue(ClubTestSupport.idleUntil(() -> ClubFavoriteDb.getInstance().getAllFavoriteByTypeId(4).size() == 2, 10000));
        JSONArray rn = ask(FAV + "queryallRN?typeid=4").getJSONObject("result").getJSONArray("list");
        assertEquals(2, rn.length());
        JSONArray brief = ask("content://club.favorite/getfavoritelist?typeid=4").getJSONObject("result").getJSONArray("list");
        // The brief list carries each favourite's content as an object. Its first entry is not the
        // locally added club, whose content names another club, so it is the one pulled from the
        // server.
        assertEquals("北京论坛", brief.getJSONObject(0).getJSONObject("content").getString("name"));

        // action=1 removes the club on the server; the local row stays until the delete call
        // below.
        assertEquals(0, ask(FAV + "updatesync?typeid=4&contentid=110100&action=1&timestamp=2026-12-14%2012:00:00&isupdate=1").getInt("returncode"));
        assertTrue(ClubTestSupport.idleUntil(() -> serverClubs().size() == 1, 10000));
        assertEquals(0, ask(FAV + "delete?typeid=4&contentid=110100").getInt("returncode"));
        assertFalse(ask(FAV + "queryexist?typeid=4&contentid=110100").getJSONObject("result").getBoolean("isexist"));
    }

    @Test
    public void withoutSignInOrWithAStaleTokenNothingReachesTheServer() throws Exception {
        ask(FAV + "insert?typeid=4&issync=0&action=0&timestamp=2026-12-14%2010:00:00&contentid=310100&content=" + CLUB_310100);
        UserHelper.setUser(null);
        // Signed out, updatesync still answers 0, but after idling 500 ms the row is still
        // unsynced.
        assertEquals(0, ask(FAV + "updatesync?typeid=4&contentid=310100&action=0&timestamp=t&isupdate=1").getInt("returncode"));
        ClubTestSupport.idleUntil(() -> false, 500);
        assertFalse(synced(310100));

        // With a token the server rejects, the sync raises UserHelper.sReloginRequests. The row
        // stays unsynced and the server list stays empty.
        UserHelper.setUser(new User((int) USER, "小鱼儿", "token-expired"));
        int relogins = UserHelper.sReloginRequests;
        ask(FAV + "updatesync?typeid=4&contentid=310100&action=0&timestamp=t&isupdate=1");
        assertTrue(ClubTestSupport.idleUntil(() -> UserHelper.sReloginRequests > relogins, 10000));
        assertFalse(synced(310100));
        assertEquals(0, serverClubs().size());
    }

    @Test
    public void parametersAreCheckedInOrderAndContentCanBeUpdated() throws Exception {
        // The codes follow the order of the checks. A missing typeid gives -2 before issync is
        // looked at, and a non-numeric issync gives -3. A non-numeric contentid gives -6 even
        // though content is absent. A missing timestamp or content gives -4, and an empty list
        // gives -1.
        assertEquals(-2, ask(FAV + "insert?issync=0").getInt("returncode"));
        assertEquals(-3, ask(FAV + "insert?typeid=4&issync=x").getInt("returncode"));
        assertEquals(-6, ask(FAV + "insert?typeid=4&issync=0&action=0&timestamp=t&contentid=x").getInt("returncode"));
        assertEquals(-4, ask(FAV + "updatesync?typeid=4&contentid=1&action=0").getInt("returncode"));
        assertEquals(-4, ask(FAV + "updatecontent?typeid=4&contentid=1").getInt("returncode"));
        assertEquals(-1, ask(FAV + "queryall?typeid=4").getInt("returncode"));

        ask(FAV + "insert?typeid=4&issync=1&action=0&timestamp=t&contentid=310100&content=" + CLUB_310100);
        // The percent-encoded JSON is stored decoded and comes back as the content from queryall.
        assertEquals(0, ask(FAV + "updatecontent?typeid=4&contentid=310100&content=%7B%22name%22%3A%22%E6%B2%AA%22%7D").getInt("returncode"));
        assertEquals("{\"name\":\"沪\"}", ask(FAV + "queryall?typeid=4").getJSONObject("result").getJSONArray("list").getJSONObject(0).getString("content"));
        // a favourite kept with content that is not JSON is left out of the host's list
        ask(FAV + "insert?typeid=4&issync=1&action=0&timestamp=t&contentid=1&content=x");
        // Two rows are stored, but queryallRN lists only the one with JSON content.
        assertEquals(1, ask(FAV + "queryallRN?typeid=4").getJSONObject("result").getJSONArray("list").length());
    }
}
