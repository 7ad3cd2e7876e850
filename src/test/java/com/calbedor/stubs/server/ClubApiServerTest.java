/*
 * Each test starts its own replacement server and calls its favourites list and sync paths over
 * HTTP, as a client would. The private call helper sends one request, with an optional form body,
 * and parses the reply as a JSON object. Expected values are read back from the server's own data
 * through data(), filter and club, so the assertions track the seed instead of fixed counts.
 */
package com.calbedor.stubs.server;

import static org.junit.Assert.assertEquals;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** The club API replacement server answers the favourites paths from its seed data. */
public class ClubApiServerTest {
    private ClubApiServer server;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port; baseUrl() then carries the port actually bound.
        server = ClubApiServer.start(0);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void favouriteClubsArePagedFromTheData() throws Exception {
        JsonObject page1 = call("GET", FavoritesApi.LIST_PATH + "?type=2&au=token-user1&p=1&s=2", null)
                .getAsJsonObject("result").getAsJsonObject("clublist");
        long clubs = server.data().filter("favorites", "memberid", 1).stream()
                .filter(f -> Data.num(f, "typeid") == 4).count();
        assertEquals(clubs, page1.get("rowcount").getAsLong());
        // With a page size of 2 this is the page count rounded up, e.g. 5 clubs give (5 + 1) / 2 =
        // 3 pages.
        assertEquals((clubs + 1) / 2, page1.get("pagecount").getAsLong());
        JsonObject first = page1.getAsJsonArray("list").get(0).getAsJsonObject();
        // newest favourite first, named from the club data
        assertEquals(442, first.get("id").getAsInt());
        assertEquals(Data.str(server.data().club(442), "bbsname"), first.get("name").getAsString());

        JsonArray page2 = call("GET", FavoritesApi.LIST_PATH + "?type=2&au=token-user1&p=2&s=2", null)
                .getAsJsonObject("result").getAsJsonObject("clublist").getAsJsonArray("list");
        // The second page is expected to hold all the rest, so this holds only while the seed
        // gives member 1 between two and four such clubs.
        assertEquals(clubs - 2, page2.size());

        // A request whose au is the text null is expected to get returncode 121 back.
        assertEquals(121, call("GET", FavoritesApi.LIST_PATH + "?type=1&au=null", null).get("returncode").getAsInt());
    }

    @Test
    public void syncAddsAndDeletesFavourites() throws Exception {
        // Club 442 is sent with action 0 and club 526 with action 1; the list read afterwards must
        // hold only 442, carrying the time given here.
        String form = "authorization=token-user2&bbslist=" + enc("[{\"id\":442,\"action\":0,\"time\":\"2024-06-01 08:00:00\"},"
                + "{\"id\":526,\"action\":1,\"time\":\"2024-06-01 08:01:00\"}]") + "&topiclist=" + enc("[]");
        JsonObject sync = call("POST", FavoritesApi.SYNC_PATH, form);
        assertEquals(0, sync.get("returncode").getAsInt());

        JsonArray list = call("GET", FavoritesApi.LIST_PATH + "?type=2&au=token-user2&p=1&s=20", null)
                .getAsJsonObject("result").getAsJsonObject("clublist").getAsJsonArray("list");
        assertEquals(1, list.size());
        assertEquals(442, list.get(0).getAsJsonObject().get("id").getAsInt());
        assertEquals("2024-06-01 08:00:00", list.get(0).getAsJsonObject().get("time").getAsString());
    }

    private static String enc(String s) throws Exception {
        return URLEncoder.encode(s, "UTF-8");
    }

    private JsonObject call(String method, String path, String form) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
        conn.setRequestMethod(method);
        conn.setRequestProperty("X-Club-Host", "mobile.app.carforum.example");
        if (form != null) {
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream out = conn.getOutputStream();
            out.write(form.getBytes(StandardCharsets.UTF_8));
            out.close();
        }
        // HttpURLConnection throws an IOException here on an error status, so each call in these
        // tests must be answered successfully.
        InputStream in = conn.getInputStream();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        in.transferTo(bytes);
        in.close();
        // The whole body is parsed as a single JSON object; a reply that is an array or plain text
        // fails here.
        return JsonParser.parseString(bytes.toString("UTF-8")).getAsJsonObject();
    }
}
