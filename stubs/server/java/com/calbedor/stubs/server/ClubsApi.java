/*
 * Builds the club-choosing answers from the server's shared Data. register makes one ClubsApi per
 * server and binds each path to a handler that only delegates to it. The three club lists go
 * through clubs(), which filters by type and sorts, then through versioned() or series(), which
 * turn the sorted list into a version and send the items only when the client's st differs from
 * it. The topic lists go through topics(), which filters, sorts and pages, and topicItem(), which
 * joins each topic with its club, its author and its reply count. Every answer is a JsonObject
 * from Envelope, which ClubApiServer.toResponse sends as a 200 JSON body.
 */
package com.calbedor.stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Predicate;

/**
 * Choosing clubs: the lists of series, area and theme clubs, hot clubs, hot topics,
 * theme-club topics and club pictures, all from the data array "clubs" (bbstype "c" series
 * clubs with brandname / letter / brandimg, "a" area clubs, "o" theme clubs) and "topics".
 *
 * <ul>
 * <li>GET /club_v8.2.0/club/clubsseries?st= : result {timestamp, list: brands by letter then
 * brand name, each {letter, brandname, brandimg, seriesclub: [{bbsid, bbstype, bbsname}]}}.</li>
 * <li>GET /club_v8.2.0/club/clubsarea?st= : result {timestamp, list: area clubs by first letter,
 * each {bbsid, bbstype, bbsname, firstletter, cityid, cityname}}.</li>
 * <li>GET /club_v8.2.0/club/clubstheme?st= : result {timestamp, list: theme clubs by theme, then
 * name}.</li>
 * <li>The timestamp is a version of that list computed from its clubs; a request whose "st" is
 * already that version gets an empty list (nothing newer than what the client keeps).</li>
 * <li>GET /club_v8.2.0/club/hotclub : result {list: the 10 clubs with most members}.</li>
 * <li>GET /club_v8.2.0/club/shotfoumlist?p=&s= : hot topics, most viewed first, paged.</li>
 * <li>GET /club_v8.2.0/club/clubthemelist?p=&s= : topics of theme clubs, latest reply first,
 * paged.</li>
 * <li>POST /club_v9.6.0/club/clubinfobyids (ids "1,2,") : {bbsid, bbs, bbsname, bbsimgurl,
 * yesterdaytopicnum (the club's topic count)} of each known id.</li>
 * </ul>
 */
public class ClubsApi {
    /**
     * These are passed to ClubApiServer.register, which lowercases them, so a request path matches
     * in any case.
     */
    public static final String SERIES_PATH = "/club_v8.2.0/club/clubsseries";
    public static final String AREA_PATH = "/club_v8.2.0/club/clubsarea";
    public static final String THEME_PATH = "/club_v8.2.0/club/clubstheme";
    public static final String HOT_CLUB_PATH = "/club_v8.2.0/club/hotclub";
    public static final String HOT_TOPIC_PATH = "/club_v8.2.0/club/shotfoumlist";
    public static final String THEME_TOPIC_PATH = "/club_v8.2.0/club/clubthemelist";
    public static final String CLUB_INFO_PATH = "/club_v9.6.0/club/clubinfobyids";

    /**
     * The server's own Data object, as returned by server.data(), shared by every handler
     * registered below.
     */
    private final Data data;

    private ClubsApi(Data data) {
        this.data = data;
    }

    public static void register(ClubApiServer server) {
        // One instance per server; it is final so the anonymous handlers can capture it.
        final ClubsApi api = new ClubsApi(server.data());
        server.register(SERIES_PATH, new Handler() {
            @Override
            public Object handle(Request request) {
                return api.series(request);
            }
        });
        server.register(AREA_PATH, new Handler() {
            @Override
            public Object handle(Request request) {
                // Area clubs are ordered by firstletter, and that field is also copied into each
                // item.
                return api.versioned(request, api.clubs("a", "firstletter"), "firstletter");
            }
        });
        server.register(THEME_PATH, new Handler() {
            @Override
            public Object handle(Request request) {
                // With a null letter field, themeid only orders the theme clubs and is not sent in
                // the items.
                return api.versioned(request, api.clubs("o", "themeid"), null);
            }
        });
        server.register(HOT_CLUB_PATH, new Handler() {
            @Override
            public Object handle(Request request) {
                return api.hotClubs();
            }
        });
        server.register(HOT_TOPIC_PATH, new Handler() {
            @Override
            public Object handle(Request request) {
                // No club type is given, so hot topics come from every club, ordered by views as a
                // number.
                return api.topics(request, null, "views");
            }
        });
        server.register(THEME_TOPIC_PATH, new Handler() {
            @Override
            public Object handle(Request request) {
                // Only topics whose club is a theme club ("o") are kept, ordered by lastreplydate.
                return api.topics(request, "o", "lastreplydate");
            }
        });
        server.register(CLUB_INFO_PATH, new Handler() {
            @Override
            public Object handle(Request request) {
                return api.clubInfo(request);
            }
        });
    }

    /** The clubs of a type, ordered by the field, then by name. */
    List<JsonObject> clubs(final String bbstype, final String orderField) {
        List<JsonObject> list = data.filter("clubs", new Predicate<JsonObject>() {
            @Override
            public boolean test(JsonObject c) {
                return bbstype.equals(Data.str(c, "bbstype"));
            }
        });
        Collections.sort(list, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                // This compares text, not numbers: "10" sorts before "9".
                int r = Data.str(a, orderField).compareTo(Data.str(b, orderField));
                return r != 0 ? r : Data.str(a, "bbsname").compareTo(Data.str(b, "bbsname"));
            }
        });
        return list;
    }

    /** The version of a list: changes whenever one of its clubs does. */
    static long version(List<JsonObject> clubs) {
        // The hash of the list's text form is masked to 0..2^31-1 and raised by 1, so a version is
        // never 0. A request without st (read as 0) therefore always gets the full list. For
        // example, a hash of -5 gives 2147483643 after the mask, then 2147483644. Any change to a
        // club's fields, or to the order of the clubs, changes the text and so almost always the
        // version.
        return (clubs.toString().hashCode() & 0x7fffffffL) + 1;
    }

    static JsonObject clubItem(JsonObject c, String letterField) {
        JsonObject o = new JsonObject();
        o.addProperty("bbsid", Data.num(c, "bbsid"));
        o.addProperty("bbstype", Data.str(c, "bbstype"));
        o.addProperty("bbsname", Data.str(c, "bbsname"));
        if (letterField != null) {
            o.addProperty(letterField, Data.str(c, letterField));
        }
        // cityid and cityname are added only when the club record has cityid.
        if (c.has("cityid")) {
            o.addProperty("cityid", Data.num(c, "cityid"));
            o.addProperty("cityname", Data.str(c, "cityname"));
        }
        return o;
    }

    JsonObject versioned(Request request, List<JsonObject> clubs, String letterField) {
        long timestamp = version(clubs);
        JsonArray list = new JsonArray();
        // A matching st still returns the timestamp, but with an empty list, so the client keeps
        // its own copy.
        if (request.longParam("st", 0) != timestamp) {
            for (JsonObject c : clubs) {
                list.add(clubItem(c, letterField));
            }
        }
        JsonObject result = new JsonObject();
        result.addProperty("timestamp", timestamp);
        result.add("list", list);
        return Envelope.ok(result);
    }

    JsonObject series(Request request) {
        List<JsonObject> clubs = clubs("c", "letter");
        // This re-sorts by letter, then brand name, then club name. The brands then appear in the
        // list in that order, because each brand is placed where its first club is met. The
        // version below is also taken from this final order.
        Collections.sort(clubs, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                int r = Data.str(a, "letter").compareTo(Data.str(b, "letter"));
                if (r == 0) {
                    r = Data.str(a, "brandname").compareTo(Data.str(b, "brandname"));
                }
                return r != 0 ? r : Data.str(a, "bbsname").compareTo(Data.str(b, "bbsname"));
            }
        });
        long timestamp = version(clubs);
        JsonArray list = new JsonArray();
        if (request.longParam("st", 0) != timestamp) {
            // The first club of a brand creates that brand's entry, with that club's letter and
            // brandimg. Later clubs of the same brand only add to seriesclub. So if two clubs of
            // one brand differ in brandimg, the first one in sort order wins.
            Map<String, JsonObject> brands = new LinkedHashMap<String, JsonObject>();
            for (JsonObject c : clubs) {
                String brand = Data.str(c, "brandname");
                JsonObject b = brands.get(brand);
                if (b == null) {
                    b = new JsonObject();
                    b.addProperty("letter", Data.str(c, "letter"));
                    b.addProperty("brandname", brand);
                    b.addProperty("brandimg", Data.str(c, "brandimg"));
                    b.add("seriesclub", new JsonArray());
                    brands.put(brand, b);
                    // The entry goes into the list when it is created, and later clubs are added
                    // to its seriesclub in place.
                    list.add(b);
                }
                b.getAsJsonArray("seriesclub").add(clubItem(c, null));
            }
        }
        JsonObject result = new JsonObject();
        result.addProperty("timestamp", timestamp);
        result.add("list", list);
        return Envelope.ok(result);
    }

    JsonObject hotClubs() {
        // Clubs of every type are ranked here, by membercount with the largest first.
        // Collections.sort is stable, so tied clubs keep their data order.
        List<JsonObject> clubs = data.list("clubs");
        Collections.sort(clubs, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return Long.compare(Data.num(b, "membercount"), Data.num(a, "membercount"));
            }
        });
        JsonArray list = new JsonArray();
        // min(10, size) keeps the cut inside the list: with 4 clubs all 4 are sent, and with none
        // an empty list is sent.
        for (JsonObject c : clubs.subList(0, Math.min(10, clubs.size()))) {
            list.add(clubItem(c, null));
        }
        return Envelope.ok("list", list);
    }

    /** Topics (of clubs of the type, or all), the largest / latest value of the field first, paged. */
    JsonObject topics(Request request, final String bbstype, final String orderField) {
        List<JsonObject> topics = data.filter("topics", new Predicate<JsonObject>() {
            @Override
            public boolean test(JsonObject t) {
                // With a type given, a topic is kept only if the club found by its bbsid has that
                // bbstype.
                return bbstype == null || bbstype.equals(Data.str(data.club(Data.num(t, "bbsid")), "bbstype"));
            }
        });
        Collections.sort(topics, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                if ("views".equals(orderField)) {
                    return Long.compare(Data.num(b, orderField), Data.num(a, orderField));
                }
                // Other fields are compared as text in reverse. This puts the latest first only
                // where the dates are written so that text order matches time order.
                return Data.str(b, orderField).compareTo(Data.str(a, orderField));
            }
        });
        // Paging reads the p and s parameters, and each topic on the page is turned into JSON by
        // topicItem.
        Paging<JsonObject> page = Paging.of(topics, request, "p", "s", 20);
        return Envelope.ok(page.toJson(new Function<JsonObject, JsonElement>() {
            @Override
            public JsonElement apply(JsonObject t) {
                return topicItem(t);
            }
        }));
    }

    JsonObject topicItem(JsonObject t) {
        long topicid = Data.num(t, "topicid");
        JsonObject club = data.club(Data.num(t, "bbsid"));
        JsonObject user = data.user(Data.num(t, "memberid"));
        JsonObject o = new JsonObject();
        o.addProperty("topicid", topicid);
        o.addProperty("title", Data.str(t, "title"));
        o.addProperty("topicinfo", Data.str(t, "content"));
        o.addProperty("bbsid", Data.num(t, "bbsid"));
        // bbstype is taken from the topic record, not from its club, while bbsname comes from the
        // club.
        o.addProperty("bbstype", Data.str(t, "bbstype"));
        o.addProperty("bbsname", Data.str(club, "bbsname"));
        o.addProperty("postdate", Data.str(t, "posttopicdate"));
        o.addProperty("lastreplydate", Data.str(t, "lastreplydate"));
        // The reply count is computed from the data on each request and sent as a string.
        o.addProperty("replycounts", String.valueOf(data.replyCount(topicid)));
        o.addProperty("views", Data.num(t, "views"));
        o.addProperty("topictype", Data.str(t, "topictype"));
        o.addProperty("ispictopic", Data.num(t, "ispic"));
        o.addProperty("memberid", Data.num(t, "memberid"));
        // The author's nickname fills postusername, nickname and username alike.
        o.addProperty("postusername", Data.str(user, "nickname"));
        o.addProperty("nickname", Data.str(user, "nickname"));
        o.addProperty("username", Data.str(user, "nickname"));
        o.addProperty("headimg", Data.str(user, "headimg"));
        o.addProperty("authseries", Data.str(user, "authseries"));
        o.addProperty("authlevel", Data.num(user, "vtype"));
        return o;
    }

    JsonObject clubInfo(Request request) {
        JsonArray list = new JsonArray();
        // The ids are split on commas and blank segments are skipped: "1,,2," yields 1 and 2.
        // Spaces around an id are trimmed, an unknown id is left out, and a repeated id appears
        // twice.
        for (String id : request.param("ids", "").split(",")) {
            if (id.trim().isEmpty()) {
                continue;
            }
            JsonObject c;
            try {
                c = data.club(Long.parseLong(id.trim()));
            } catch (NumberFormatException e) {
                // Any id that is not a number drops the whole answer for a BAD_PARAM error, even
                // when the earlier ids were valid.
                return Envelope.error(Envelope.BAD_PARAM, "参数错误");
            }
            if (c != null) {
                JsonObject o = new JsonObject();
                o.addProperty("bbsid", Data.num(c, "bbsid"));
                // The key "bbs" carries the club's type.
                o.addProperty("bbs", Data.str(c, "bbstype"));
                o.addProperty("bbsname", Data.str(c, "bbsname"));
                o.addProperty("bbsimgurl", Data.str(c, "bbsimgurl"));
                o.addProperty("yesterdaytopicnum", String.valueOf(data.topicCount(Data.num(c, "bbsid"))));
                list.add(o);
            }
        }
        return Envelope.ok("list", list);
    }
}
