package com.calbedor.stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.function.Function;
import java.util.function.Predicate;

/**
 * Favourite clubs and topics of each user (servant GetFavoritesListServant and the favourites
 * sync of ClubFavoritieServantManager). Kept in the data array "favorites":
 * {"memberid", "typeid" (4 club, 5 topic), "contentid", "time"}.
 *
 * <ul>
 * <li>GET /user_v8.3.5/User/GetCollectList.ashx?type=&au=&p=&s= : type 2 clubs
 * (result.clublist), 1 topics (result.topiclist), 0 both; newest first, paged.</li>
 * <li>POST /api/collection/AppSyncCollection : authorization, bbslist and topiclist (JSON arrays
 * of {"id","action","time"}; action 0 adds, 1 deletes) as form fields, or the same object as a
 * JSON body. Answers the counts the user then has.</li>
 * </ul>
 * The user is the one whose token is "au"/"authorization": none gives 121, an unknown one 122.
 */
public class FavoritesApi {
    public static final String LIST_PATH = "/user_v8.3.5/User/GetCollectList.ashx";
    public static final String SYNC_PATH = "/api/collection/AppSyncCollection";

    public static final int TYPE_CLUB = 4;
    public static final int TYPE_TOPIC = 5;

    private final Data data;

    private FavoritesApi(Data data) {
        this.data = data;
    }

    public static void register(ClubApiServer server) {
        final FavoritesApi api = new FavoritesApi(server.data());
        server.register(LIST_PATH, new Handler() {
            @Override
            public Object handle(Request request) {
                return api.list(request);
            }
        });
        server.register(SYNC_PATH, new Handler() {
            @Override
            public Object handle(Request request) {
                return api.sync(request);
            }
        });
    }

    JsonObject list(Request request) {
        String token = request.param("au");
        if (token == null || token.isEmpty() || "null".equals(token)) {
            return Envelope.error(Envelope.NOT_LOGGED_IN, "未登录");
        }
        JsonObject user = data.userByToken(token);
        if (user == null) {
            return Envelope.error(Envelope.LOGIN_EXPIRED, "登录已过期，请重新登录");
        }
        long memberid = Data.num(user, "memberid");
        int type = request.intParam("type", 0);
        JsonObject result = new JsonObject();
        if (type == 0 || type == 2) {
            Paging<JsonObject> page = Paging.of(favorites(memberid, TYPE_CLUB), request, "p", "s", 20);
            result.add("clublist", page.toJson(new Function<JsonObject, JsonElement>() {
                @Override
                public JsonElement apply(JsonObject fav) {
                    return clubItem(fav);
                }
            }));
        }
        if (type == 0 || type == 1) {
            Paging<JsonObject> page = Paging.of(favorites(memberid, TYPE_TOPIC), request, "p", "s", 20);
            result.add("topiclist", page.toJson(new Function<JsonObject, JsonElement>() {
                @Override
                public JsonElement apply(JsonObject fav) {
                    return topicItem(fav);
                }
            }));
        }
        return Envelope.ok(result);
    }

    JsonObject sync(Request request) {
        JsonObject body = null;
        JsonElement json = request.json();
        if (json != null && json.isJsonObject()) {
            body = json.getAsJsonObject();
        }
        String token = request.param("authorization");
        if ((token == null || token.isEmpty()) && body != null) {
            token = Data.str(body, "authorization");
        }
        if (token == null || token.isEmpty() || "null".equals(token)) {
            return Envelope.error(Envelope.NOT_LOGGED_IN, "未登录");
        }
        JsonObject user = data.userByToken(token);
        if (user == null) {
            return Envelope.error(Envelope.LOGIN_EXPIRED, "登录已过期，请重新登录");
        }
        long memberid = Data.num(user, "memberid");
        JsonArray clubs = listField(request, body, "bbslist");
        JsonArray topics = listField(request, body, "topiclist");
        if (clubs == null || topics == null) {
            return Envelope.error(Envelope.BAD_PARAM, "参数错误");
        }
        int applied = apply(memberid, TYPE_CLUB, clubs) + apply(memberid, TYPE_TOPIC, topics);

        JsonObject result = new JsonObject();
        result.addProperty("applied", applied);
        result.addProperty("clubcount", favorites(memberid, TYPE_CLUB).size());
        result.addProperty("topiccount", favorites(memberid, TYPE_TOPIC).size());
        return Envelope.ok(result);
    }

    /** The favourites of one user and type, newest first. */
    List<JsonObject> favorites(final long memberid, final int typeid) {
        List<JsonObject> items = data.filter("favorites", new Predicate<JsonObject>() {
            @Override
            public boolean test(JsonObject f) {
                return Data.num(f, "memberid") == memberid && Data.num(f, "typeid") == typeid;
            }
        });
        List<JsonObject> sorted = new ArrayList<JsonObject>(items);
        Collections.sort(sorted, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return Data.str(b, "time").compareTo(Data.str(a, "time"));
            }
        });
        return sorted;
    }

    /** Applies the changes in order; answers how many changed the data. */
    private int apply(final long memberid, final int typeid, JsonArray changes) {
        int applied = 0;
        for (JsonElement e : changes) {
            if (!e.isJsonObject()) {
                continue;
            }
            JsonObject change = e.getAsJsonObject();
            final long id = Data.num(change, "id");
            Predicate<JsonObject> same = new Predicate<JsonObject>() {
                @Override
                public boolean test(JsonObject f) {
                    return Data.num(f, "memberid") == memberid && Data.num(f, "typeid") == typeid
                            && Data.num(f, "contentid") == id;
                }
            };
            if (Data.integer(change, "action") == 1) {
                applied += data.remove("favorites", same) > 0 ? 1 : 0;
            } else {
                // only what exists can be kept
                JsonObject content = typeid == TYPE_CLUB ? data.club(id) : data.topic(id);
                if (content == null) {
                    continue;
                }
                data.remove("favorites", same);
                String time = Data.str(change, "time");
                JsonObject fav = new JsonObject();
                fav.addProperty("memberid", memberid);
                fav.addProperty("typeid", typeid);
                fav.addProperty("contentid", id);
                fav.addProperty("time", time.isEmpty() ? Data.now() : time);
                data.add("favorites", fav);
                applied++;
            }
        }
        return applied;
    }

    /** A list field: a form field holding a JSON array, else the body's member; null if malformed. */
    private static JsonArray listField(Request request, JsonObject body, String name) {
        String text = request.param(name);
        if (text != null && !text.isEmpty()) {
            try {
                JsonElement e = JsonParser.parseString(text);
                return e.isJsonArray() ? e.getAsJsonArray() : null;
            } catch (RuntimeException ex) {
                return null;
            }
        }
        if (body != null && body.has(name) && body.get(name).isJsonArray()) {
            return body.getAsJsonArray(name);
        }
        return new JsonArray();
    }

    private JsonObject clubItem(JsonObject fav) {
        JsonObject club = data.club(Data.num(fav, "contentid"));
        JsonObject o = new JsonObject();
        o.addProperty("id", Data.num(fav, "contentid"));
        o.addProperty("name", Data.str(club, "bbsname"));
        o.addProperty("type", Data.str(club, "bbstype"));
        o.addProperty("time", Data.str(fav, "time"));
        o.addProperty("icon", Data.str(club, "bbsimgurl"));
        return o;
    }

    private JsonObject topicItem(JsonObject fav) {
        JsonObject topic = data.topic(Data.num(fav, "contentid"));
        JsonObject author = data.user(Data.num(topic, "memberid"));
        JsonObject o = new JsonObject();
        o.addProperty("id", Data.num(fav, "contentid"));
        o.addProperty("name", Data.str(topic, "title"));
        o.addProperty("bbsid", Data.num(topic, "bbsid"));
        o.addProperty("bbstype", Data.str(topic, "bbstype"));
        o.addProperty("time", Data.str(fav, "time"));
        o.addProperty("replycount", String.valueOf(data.replyCount(Data.num(fav, "contentid"))));
        o.addProperty("memberid", Data.num(topic, "memberid"));
        o.addProperty("nickname", Data.str(author, "nickname"));
        o.addProperty("headimg", Data.str(author, "headimg"));
        o.addProperty("authseries", Data.str(author, "authseries"));
        o.addProperty("isvip", Data.num(author, "vtype"));
        return o;
    }
}
