package com.calbedor.stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Function;
import java.util.function.Predicate;

/**
 * The more topic lists: the topic square, hot activities, essence topics and
 * tagged topics. Data arrays: "squarethemes" {labelid, labelname, type, tag, sort}, "squarepics"
 * {infoid, labelid, memberid, coverimg, ischecked, time}, "hotactivities" {topicid, pic, time}
 * (an activity is a topic) and "topictags" {tagid, tagname, topicid}; topics, clubs, users and
 * replies come from the seed.
 *
 * <ul>
 * <li>GET /community_v9.5.0/pic/themesquare?p=&s= : themes in their sort order, each with its
 * pictures newest first and membercount, the number of users who posted in it.</li>
 * <li>GET /club_v8.2.0/club/hotactivity?p=&s= : activities newest first.</li>
 * <li>GET /club_v8.2.0/club/jinghuatopic?p=&s=&b= : essence topics (isjing 1) of club b (0 or
 * none: all clubs), last reply first.</li>
 * <li>GET /club_v8.2.0/club/tagtopic?p=&s=&t= : topics with tag t, last reply first; an unknown
 * or missing tag gives an empty list.</li>
 * </ul>
 */
public class MoreListsApi {
    public static final String SQUARE_PATH = "/community_v9.5.0/pic/themesquare";
    public static final String ACTIVITY_PATH = "/club_v8.2.0/club/hotactivity";
    public static final String JINGHUA_PATH = "/club_v8.2.0/club/jinghuatopic";
    public static final String TAG_PATH = "/club_v8.2.0/club/tagtopic";

    private final Data data;

    MoreListsApi(Data data) {
        this.data = data;
    }

    public static void register(ClubApiServer server) {
        final MoreListsApi api = new MoreListsApi(server.data());
        server.register(SQUARE_PATH, new Handler() {
            @Override
            public Object handle(Request request) {
                return api.square(request);
            }
        });
        server.register(ACTIVITY_PATH, new Handler() {
            @Override
            public Object handle(Request request) {
                return api.activities(request);
            }
        });
        server.register(JINGHUA_PATH, new Handler() {
            @Override
            public Object handle(Request request) {
                return api.jinghua(request);
            }
        });
        server.register(TAG_PATH, new Handler() {
            @Override
            public Object handle(Request request) {
                return api.tagTopics(request);
            }
        });
    }

    JsonObject square(Request request) {
        List<JsonObject> themes = new ArrayList<JsonObject>(data.list("squarethemes"));
        Collections.sort(themes, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return Long.compare(Data.num(a, "sort"), Data.num(b, "sort"));
            }
        });
        Paging<JsonObject> page = Paging.of(themes, request, "p", "s", 5);
        return Envelope.ok(page.toJson(new Function<JsonObject, JsonElement>() {
            @Override
            public JsonElement apply(JsonObject theme) {
                return themeItem(theme);
            }
        }));
    }

    JsonObject themeItem(JsonObject theme) {
        final long labelid = Data.num(theme, "labelid");
        List<JsonObject> pics = newestFirst(data.filter("squarepics", new Predicate<JsonObject>() {
            @Override
            public boolean test(JsonObject p) {
                return Data.num(p, "labelid") == labelid;
            }
        }), "time");
        Set<Long> members = new HashSet<Long>();
        JsonArray list = new JsonArray();
        for (JsonObject p : pics) {
            members.add(Data.num(p, "memberid"));
            JsonObject o = new JsonObject();
            o.addProperty("infoid", Data.num(p, "infoid"));
            o.addProperty("ischecked", Data.num(p, "ischecked"));
            o.addProperty("coverimg", Data.str(p, "coverimg"));
            list.add(o);
        }
        JsonObject o = new JsonObject();
        o.addProperty("labelid", labelid);
        o.addProperty("labelname", Data.str(theme, "labelname"));
        o.addProperty("type", Data.num(theme, "type"));
        o.addProperty("tag", Data.str(theme, "tag"));
        o.addProperty("membercount", members.size());
        o.add("list", list);
        return o;
    }

    JsonObject activities(Request request) {
        List<JsonObject> acts = new ArrayList<JsonObject>();
        for (JsonObject a : newestFirst(data.list("hotactivities"), "time")) {
            if (data.topic(Data.num(a, "topicid")) != null) {
                acts.add(a);
            }
        }
        Paging<JsonObject> page = Paging.of(acts, request, "p", "s", 20);
        return Envelope.ok(page.toJson(new Function<JsonObject, JsonElement>() {
            @Override
            public JsonElement apply(JsonObject a) {
                JsonObject topic = data.topic(Data.num(a, "topicid"));
                JsonObject club = data.club(Data.num(topic, "bbsid"));
                JsonObject o = new JsonObject();
                o.addProperty("activityid", Data.num(topic, "topicid"));
                o.addProperty("activitytitle", Data.str(topic, "title"));
                o.addProperty("pic", Data.str(a, "pic"));
                o.addProperty("bbsid", Data.num(topic, "bbsid"));
                o.addProperty("bbstype", Data.str(topic, "bbstype"));
                o.addProperty("bbsname", Data.str(club, "bbsname"));
                o.addProperty("replycount", String.valueOf(data.replyCount(Data.num(topic, "topicid"))));
                o.addProperty("views", Data.num(topic, "views"));
                return o;
            }
        }));
    }

    JsonObject jinghua(Request request) {
        final long bbsid = request.longParam("b", 0);
        List<JsonObject> topics = data.filter("topics", new Predicate<JsonObject>() {
            @Override
            public boolean test(JsonObject t) {
                return Data.num(t, "isjing") == 1 && (bbsid == 0 || Data.num(t, "bbsid") == bbsid);
            }
        });
        return topicPage(newestFirst(topics, "lastreplydate"), request);
    }

    JsonObject tagTopics(Request request) {
        final long tagid = request.longParam("t", -1);
        final Set<Long> ids = new HashSet<Long>();
        for (JsonObject tag : data.filter("topictags", new Predicate<JsonObject>() {
            @Override
            public boolean test(JsonObject t) {
                return Data.num(t, "tagid") == tagid;
            }
        })) {
            ids.add(Data.num(tag, "topicid"));
        }
        List<JsonObject> topics = data.filter("topics", new Predicate<JsonObject>() {
            @Override
            public boolean test(JsonObject t) {
                return ids.contains(Data.num(t, "topicid"));
            }
        });
        return topicPage(newestFirst(topics, "lastreplydate"), request);
    }

    /** A page of topics with the fields the topic list servants read. */
    private JsonObject topicPage(List<JsonObject> topics, Request request) {
        Paging<JsonObject> page = Paging.of(topics, request, "p", "s", 20);
        return Envelope.ok(page.toJson(new Function<JsonObject, JsonElement>() {
            @Override
            public JsonElement apply(JsonObject t) {
                return topicItem(t);
            }
        }));
    }

    private JsonObject topicItem(JsonObject t) {
        long topicid = Data.num(t, "topicid");
        JsonObject club = data.club(Data.num(t, "bbsid"));
        JsonObject author = data.user(Data.num(t, "memberid"));
        int replies = data.replyCount(topicid);
        JsonObject o = new JsonObject();
        o.addProperty("topicid", topicid);
        o.addProperty("title", Data.str(t, "title"));
        o.addProperty("bbsid", Data.num(t, "bbsid"));
        o.addProperty("bbstype", Data.str(t, "bbstype"));
        o.addProperty("bbsname", Data.str(club, "bbsname"));
        o.addProperty("topictype", String.valueOf(Data.num(t, "topictype")));
        o.addProperty("posttopicdate", Data.str(t, "posttopicdate"));
        o.addProperty("lastreplydate", Data.str(t, "lastreplydate"));
        o.addProperty("replycount", replies);
        o.addProperty("replycounts", String.valueOf(replies));
        o.addProperty("views", Data.num(t, "views"));
        o.addProperty("ispic", Data.num(t, "ispic"));
        o.addProperty("isask", Data.num(t, "isask"));
        o.addProperty("isresolve", Data.num(t, "isresolve"));
        o.addProperty("isopuptopic", Data.num(t, "isopuptopic"));
        o.addProperty("isclosed", 0);
        o.addProperty("islive", 0);
        o.addProperty("userid", Data.num(t, "memberid"));
        o.addProperty("username", Data.str(author, "nickname"));
        o.addProperty("postusername", Data.str(author, "nickname"));
        o.addProperty("userpic", Data.str(author, "headimg"));
        o.addProperty("authseries", Data.str(author, "authseries"));
        o.addProperty("authlevel", Data.num(author, "vtype"));
        return o;
    }

    /** A copy of the items, the largest value of the field (text order) first. */
    static List<JsonObject> newestFirst(List<JsonObject> items, final String field) {
        List<JsonObject> sorted = new ArrayList<JsonObject>(items);
        Collections.sort(sorted, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return Data.str(b, field).compareTo(Data.str(a, field));
            }
        });
        return sorted;
    }
}
