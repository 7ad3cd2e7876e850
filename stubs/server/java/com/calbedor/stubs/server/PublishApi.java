package com.calbedor.stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;

/**
 * Publishing: the publish entrance and drawer (shortcut cards, the activity banner, my car, the
 * users who may post one-minute videos). Data arrays of stubs/server/data/publish.json:
 * "shortcutcards" {group content|car, title, schema, type, pushtype, icon?, cityids?},
 * "publishbanners" {pic, schema, begin, end}, "cars" {memberid, seriesname, certstatus},
 * "oneminuteusers" {memberid, role}.
 *
 * <ul>
 * <li>GET /community_v9.5.0/pic/themecard?cid= : result {pic, schema, contentlist, carlist}; cards
 * limited to cities (cityids) leave out other cities; the banner is the first whose days hold
 * today.</li>
 * <li>GET /user_v8.3.5/user/mycar?auth= : result {car: {seriesname, certstatus}} of the signed-in
 * user, an empty result for a user without a car or without auth; unknown auth 122.</li>
 * <li>GET /club_v8.2.0/club/oneminusers : result [{userid, username, role}].</li>
 * </ul>
 */
public class PublishApi {
    public static final String THEME_CARD_PATH = "/community_v9.5.0/pic/themecard";
    public static final String MY_CAR_PATH = "/user_v8.3.5/user/mycar";
    public static final String ONE_MIN_USERS_PATH = "/club_v8.2.0/club/oneminusers";

    private final Data data;

    private PublishApi(Data data) {
        this.data = data;
    }

    public static void register(ClubApiServer server) {
        final PublishApi api = new PublishApi(server.data());
        server.register(THEME_CARD_PATH, new Handler() {
            @Override
            public Object handle(Request request) {
                return api.themeCard(request);
            }
        });
        server.register(MY_CAR_PATH, new Handler() {
            @Override
            public Object handle(Request request) {
                return api.myCar(request);
            }
        });
        server.register(ONE_MIN_USERS_PATH, new Handler() {
            @Override
            public Object handle(Request request) {
                return api.oneMinUsers();
            }
        });
    }

    JsonObject themeCard(Request request) {
        long cid = request.longParam("cid", 0);
        JsonObject result = new JsonObject();
        JsonObject banner = currentBanner();
        result.addProperty("pic", banner == null ? "" : Data.str(banner, "pic"));
        result.addProperty("schema", banner == null ? "" : Data.str(banner, "schema"));
        result.add("contentlist", cards("content", cid));
        result.add("carlist", cards("car", cid));
        return Envelope.ok(result);
    }

    /** The first banner whose begin..end days hold today, else null. */
    JsonObject currentBanner() {
        String today = Data.now().substring(0, 10);
        for (JsonObject b : data.list("publishbanners")) {
            if (Data.str(b, "begin").compareTo(today) <= 0 && Data.str(b, "end").compareTo(today) >= 0) {
                return b;
            }
        }
        return null;
    }

    private JsonArray cards(String group, long cid) {
        JsonArray out = new JsonArray();
        for (JsonObject card : data.list("shortcutcards")) {
            if (!group.equals(Data.str(card, "group")) || !forCity(card, cid)) {
                continue;
            }
            JsonObject o = new JsonObject();
            o.addProperty("title", Data.str(card, "title"));
            o.addProperty("schema", Data.str(card, "schema"));
            o.addProperty("type", Data.integer(card, "type"));
            o.addProperty("pushtype", Data.integer(card, "pushtype"));
            o.addProperty("icon", Data.str(card, "icon"));
            out.add(o);
        }
        return out;
    }

    private static boolean forCity(JsonObject card, long cid) {
        if (!card.has("cityids") || !card.get("cityids").isJsonArray()) {
            return true;
        }
        for (JsonElement e : card.getAsJsonArray("cityids")) {
            if (e.getAsLong() == cid) {
                return true;
            }
        }
        return false;
    }

    JsonObject myCar(Request request) {
        String token = request.param("auth");
        JsonObject result = new JsonObject();
        if (token == null || token.isEmpty()) {
            return Envelope.ok(result);
        }
        JsonObject user = data.userByToken(token);
        if (user == null) {
            return Envelope.error(Envelope.LOGIN_EXPIRED, "登录已过期，请重新登录");
        }
        List<JsonObject> cars = data.filter("cars", "memberid", Data.num(user, "memberid"));
        if (!cars.isEmpty()) {
            JsonObject car = new JsonObject();
            car.addProperty("seriesname", Data.str(cars.get(0), "seriesname"));
            car.addProperty("certstatus", Data.integer(cars.get(0), "certstatus"));
            result.add("car", car);
        }
        return Envelope.ok(result);
    }

    JsonObject oneMinUsers() {
        JsonArray list = new JsonArray();
        for (JsonObject o : data.list("oneminuteusers")) {
            JsonObject user = data.user(Data.num(o, "memberid"));
            if (user == null) {
                continue;
            }
            JsonObject u = new JsonObject();
            u.addProperty("userid", Data.num(o, "memberid"));
            u.addProperty("username", Data.str(user, "nickname"));
            u.addProperty("role", Data.integer(o, "role"));
            list.add(u);
        }
        return Envelope.ok(list);
    }
}
