package com.calbedor.stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/**
 * The video tab of the club home (servants VideoFragmentHeadBannerServant,
 * VideoFragmentHotTopicServant and VideoFragmentListServant). Video topics are the "topics" that
 * have a "videoid" (with "videoimg", "playtime", "videowidth", "videoheight"; "views" is the play
 * count); the banners are the data array "video_banners" {"id","img","scheme","sort"}, the hot
 * themes "video_themes" {"id" (a category of "jingxuancategories"),"title","sort"}.
 *
 * <ul>
 * <li>GET .../pic/forumvc/banner : result.list of the banners, by "sort".</li>
 * <li>GET .../pic/forumvc/theme : result.list of the themes by "sort" (scheme opens the theme),
 * result.moreschema, and result.hotclublist: the clubs that have video topics, most video topics
 * first, each with its active users (authors of its topics, latest first, up to five) and its
 * newest three videos.</li>
 * <li>GET .../pic/forumvc/videos?operation=&number=&bsdata= : the video topics, newest first,
 * "number" of them (default 20, at most 50). Operation 2 (more) starts at the place the bsdata of
 * the page before names; any other operation starts at the newest. result.bsdata names the place
 * after this page.</li>
 * </ul>
 */
public class VideoApi {
    public static final String BANNER_PATH = "/community_v9.5.0/pic/forumvc/banner";
    public static final String THEME_PATH = "/community_v9.5.0/pic/forumvc/theme";
    public static final String VIDEOS_PATH = "/community_v9.5.0/pic/forumvc/videos";

    /** Card types of the feed: a video, a small video (club row). */
    static final int CARD_VIDEO = 2;
    static final int CARD_SMALL_VIDEO = 4;
    static final int DEFAULT_NUMBER = 20;
    static final int MAX_NUMBER = 50;

    private final Data data;

    private VideoApi(Data data) {
        this.data = data;
    }

    public static void register(ClubApiServer server) {
        final VideoApi api = new VideoApi(server.data());
        server.register(BANNER_PATH, new Handler() {
            @Override
            public Object handle(Request request) {
                return api.banner();
            }
        });
        server.register(THEME_PATH, new Handler() {
            @Override
            public Object handle(Request request) {
                return api.theme();
            }
        });
        server.register(VIDEOS_PATH, new Handler() {
            @Override
            public Object handle(Request request) {
                return api.videos(request);
            }
        });
    }

    JsonObject banner() {
        JsonArray list = new JsonArray();
        for (JsonObject b : sortedBySort("video_banners")) {
            JsonObject o = new JsonObject();
            o.addProperty("id", Data.num(b, "id"));
            o.addProperty("img", Data.str(b, "img"));
            o.addProperty("scheme", Data.str(b, "scheme"));
            list.add(o);
        }
        JsonObject result = new JsonObject();
        result.addProperty("returncode", 0);
        result.add("list", list);
        return Envelope.ok(result);
    }

    JsonObject theme() {
        JsonArray list = new JsonArray();
        for (JsonObject t : sortedBySort("video_themes")) {
            JsonObject o = new JsonObject();
            o.addProperty("id", Data.num(t, "id"));
            o.addProperty("title", Data.str(t, "title"));
            o.addProperty("scheme", "autohome://club/hottheme?categoryid=" + Data.num(t, "id"));
            list.add(o);
        }
        JsonObject result = new JsonObject();
        result.addProperty("returncode", 0);
        result.addProperty("moreschema", "autohome://club/hottheme");
        result.add("list", list);
        result.add("hotclublist", hotClubs());
        return Envelope.ok(result);
    }

    JsonObject videos(Request request) {
        List<JsonObject> all = videoTopics(null);
        int number = request.intParam("number", DEFAULT_NUMBER);
        if (number <= 0) {
            number = DEFAULT_NUMBER;
        }
        number = Math.min(number, MAX_NUMBER);
        int start = 0;
        if (request.intParam("operation", 0) == 2) {
            start = Math.max(0, Math.min(all.size(), cursor(request.param("bsdata"))));
        }
        int end = Math.min(all.size(), start + number);
        JsonArray list = new JsonArray();
        for (JsonObject topic : all.subList(start, end)) {
            list.add(card(topic, CARD_VIDEO));
        }
        JsonObject result = new JsonObject();
        result.addProperty("returncode", 0);
        result.addProperty("bsdata", "offset=" + end);
        result.addProperty("pvid", "video-" + start + "-" + end);
        result.add("list", list);
        return Envelope.ok(result);
    }

    /** The place a bsdata names ("offset=N"); 0 for none or another text. */
    static int cursor(String bsdata) {
        if (bsdata == null || !bsdata.startsWith("offset=")) {
            return 0;
        }
        try {
            return Integer.parseInt(bsdata.substring("offset=".length()));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private JsonArray hotClubs() {
        final Map<Long, List<JsonObject>> byClub = new LinkedHashMap<Long, List<JsonObject>>();
        for (JsonObject topic : videoTopics(null)) {
            long bbsid = Data.num(topic, "bbsid");
            if (data.club(bbsid) == null) {
                continue;
            }
            if (!byClub.containsKey(bbsid)) {
                byClub.put(bbsid, new ArrayList<JsonObject>());
            }
            byClub.get(bbsid).add(topic);
        }
        List<Long> clubs = new ArrayList<Long>(byClub.keySet());
        Collections.sort(clubs, new Comparator<Long>() {
            @Override
            public int compare(Long a, Long b) {
                int c = byClub.get(b).size() - byClub.get(a).size();
                if (c != 0) {
                    return c;
                }
                return Long.compare(Data.num(data.club(b), "membercount"), Data.num(data.club(a), "membercount"));
            }
        });
        JsonArray list = new JsonArray();
        for (Long bbsid : clubs) {
            JsonObject club = data.club(bbsid);
            JsonObject o = new JsonObject();
            o.addProperty("clubname", Data.str(club, "bbsname"));
            o.addProperty("clubid", bbsid);
            o.addProperty("clubtype", Data.str(club, "bbstype"));
            o.addProperty("seriesid", Data.num(club, "seriesid"));
            JsonObject active = new JsonObject();
            active.addProperty("num", Data.num(club, "membercount") + "车友");
            active.add("userlist", activeUsers(bbsid));
            o.add("activenum", active);
            JsonArray small = new JsonArray();
            List<JsonObject> videos = byClub.get(bbsid);
            for (int i = 0; i < videos.size() && i < 3; i++) {
                small.add(card(videos.get(i), CARD_SMALL_VIDEO));
            }
            o.add("smallvoidelist", small);
            list.add(o);
        }
        return list;
    }

    /** Authors of the club's topics, latest post first, each once, up to five. */
    private JsonArray activeUsers(final long bbsid) {
        List<JsonObject> topics = new ArrayList<JsonObject>(data.filter("topics", new Predicate<JsonObject>() {
            @Override
            public boolean test(JsonObject t) {
                return Data.num(t, "bbsid") == bbsid;
            }
        }));
        Collections.sort(topics, NEWEST_FIRST);
        JsonArray users = new JsonArray();
        List<Long> seen = new ArrayList<Long>();
        for (JsonObject t : topics) {
            long memberid = Data.num(t, "memberid");
            JsonObject user = data.user(memberid);
            if (user == null || seen.contains(memberid) || seen.size() >= 5) {
                continue;
            }
            seen.add(memberid);
            JsonObject u = new JsonObject();
            u.addProperty("username", Data.str(user, "nickname"));
            u.addProperty("headimg", Data.str(user, "headimg"));
            u.addProperty("sex", Data.num(user, "sex"));
            users.add(u);
        }
        return users;
    }

    /** The video topics (of one club, or all for null), newest first. */
    private List<JsonObject> videoTopics(final Long bbsid) {
        List<JsonObject> topics = new ArrayList<JsonObject>(data.filter("topics", new Predicate<JsonObject>() {
            @Override
            public boolean test(JsonObject t) {
                return !Data.str(t, "videoid").isEmpty() && (bbsid == null || Data.num(t, "bbsid") == bbsid);
            }
        }));
        Collections.sort(topics, NEWEST_FIRST);
        return topics;
    }

    private static final Comparator<JsonObject> NEWEST_FIRST = new Comparator<JsonObject>() {
        @Override
        public int compare(JsonObject a, JsonObject b) {
            int c = Data.str(b, "posttopicdate").compareTo(Data.str(a, "posttopicdate"));
            return c != 0 ? c : Long.compare(Data.num(b, "topicid"), Data.num(a, "topicid"));
        }
    };

    /** One feed card {"scheme","cardtype","data"} of a video topic. */
    private JsonObject card(JsonObject topic, int cardtype) {
        long topicid = Data.num(topic, "topicid");
        String videoid = Data.str(topic, "videoid");
        JsonObject author = data.user(Data.num(topic, "memberid"));
        JsonObject club = data.club(Data.num(topic, "bbsid"));

        JsonObject d = new JsonObject();
        d.addProperty("id", topicid);
        d.addProperty("title", Data.str(topic, "title"));
        d.addProperty("content", Data.str(topic, "content"));
        d.addProperty("imgurl", Data.str(topic, "videoimg"));
        d.addProperty("imgurl4x3", Data.str(topic, "videoimg"));
        d.addProperty("imgurl34", Data.str(topic, "videoimg"));
        d.addProperty("playcount", String.valueOf(Data.num(topic, "views")));
        d.addProperty("replycount", data.replyCount(topicid));
        d.addProperty("videoid", videoid);
        d.addProperty("mediatype", cardtype);
        d.addProperty("type", cardtype);
        d.addProperty("width", Data.num(topic, "videowidth"));
        d.addProperty("height", Data.num(topic, "videoheight"));
        d.addProperty("playtime", Data.str(topic, "playtime"));
        d.addProperty("time", Data.str(topic, "posttopicdate"));
        d.addProperty("lasttime", Data.str(topic, "lastreplydate"));
        d.addProperty("updatetime", Data.str(topic, "lastreplydate"));
        d.addProperty("medianame", Data.str(club, "bbsname"));
        JsonObject a = new JsonObject();
        a.addProperty("userid", Data.num(topic, "memberid"));
        a.addProperty("username", Data.str(author, "nickname"));
        a.addProperty("headimg", Data.str(author, "headimg"));
        a.addProperty("levelid", Data.num(author, "vtype"));
        a.addProperty("seriesid", Data.num(club, "seriesid"));
        a.addProperty("seriesname", Data.str(author, "authseries"));
        d.add("author", a);

        JsonObject card = new JsonObject();
        card.addProperty("cardtype", cardtype);
        card.addProperty("scheme", "autohome://club/videotopicdetail?topicid=" + topicid + "&videoid=" + videoid);
        card.add("data", d);
        return card;
    }

    private List<JsonObject> sortedBySort(String name) {
        List<JsonObject> items = new ArrayList<JsonObject>(data.list(name));
        Collections.sort(items, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return Long.compare(Data.num(a, "sort"), Data.num(b, "sort"));
            }
        });
        return items;
    }
}
