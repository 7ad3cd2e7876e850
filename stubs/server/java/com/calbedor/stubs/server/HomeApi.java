package com.calbedor.stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The forum tab of the club home (servants ClubDynamicBServant and ClubBusinessServant).
 *
 * <ul>
 * <li>GET /club_v9.6.0/club/index/newdynamic?operation=&deviceid=&uid= : the dynamic feed, topics
 * by last reply and the data's "feedcards" by their "time", newest first, {@link #PAGE_SIZE} a page.
 * operation 0 (first) and 1 (refresh) give the first page, 2 (more) the page after the one this
 * device last got; past the end the list is empty. A video topic ("videoid") is a video card
 * (type 2: the video id as "id", the video's picture and size as "img"), a topic with pictures a
 * picture card (type 1, its first picture as "img"), any other a text card (type 5). A feed card
 * (a live, type 3: liveid, title, memberid, coverimg, width, height, livetype, livetypestr,
 * watchnum, scheme; the category choice, type 11) is sent with its own type and fields, its author and
 * picture. result: {"list": [{"type", "data": {...}}]}.</li>
 * <li>GET /club_v9.6.0/club/index/clubbusiness?motion= : result.uplist, the {@link #UP_COUNT} most
 * viewed essence topics with pictures (type 1) or a video (type 2: videoid, the video's picture
 * and size); activitylist, the {@link #UP_COUNT} newest "hotactivities" (topics, with their
 * "pic"); themes, the first {@link #UP_COUNT} "squarethemes" by sort (themeid, themename, its tag
 * as description, its pictures newest first as coverimg and imgs, usercount: who posted them);
 * busineslist is empty.</li>
 * <li>GET /advert_v7.9.5/ad/jingxuanad.ashx?adtype=&pageindex= : the club ad server (servant
 * ClubAdvertServant): result.adlist, the items of the data's "adverts" whose "slot" is the
 * request's adtype and whose "pageindex" (default 1) is the request's. The seed holds no ads, so
 * the list is empty: no ad.</li>
 * <li>GET /club_v9.6.0/club/index/dynamic?operation=&deviceid= : the older feed (servant
 * ClubDynamicServant), paged like newdynamic: a topic with "videoinfo" is a video card (type 2:
 * videoid, duration, imgurl), any other a picture-and-text card (type 1: imglist, the topic's
 * pictures); both with user, title, club and counts.</li>
 * </ul>
 */
public class HomeApi {
    public static final String DYNAMIC_PATH = "/club_v9.6.0/club/index/newdynamic";
    public static final String BUSINESS_PATH = "/club_v9.6.0/club/index/clubbusiness";
    public static final String ADVERT_PATH = "/advert_v7.9.5/ad/jingxuanad.ashx";
    public static final String OLD_DYNAMIC_PATH = "/club_v9.6.0/club/index/dynamic";
    public static final int PAGE_SIZE = 10;
    public static final int UP_COUNT = 2;

    private final Data data;
    /** The feed page each device last got. */
    private final Map<String, Integer> pageOfDevice = new HashMap<>();

    private HomeApi(Data data) {
        this.data = data;
    }

    public static void register(ClubApiServer server) {
        final HomeApi api = new HomeApi(server.data());
        server.register(DYNAMIC_PATH, new Handler() {
            @Override
            public Object handle(Request request) {
                return api.dynamic(request);
            }
        });
        server.register(BUSINESS_PATH, new Handler() {
            @Override
            public Object handle(Request request) {
                return api.business(request);
            }
        });
        server.register(OLD_DYNAMIC_PATH, new Handler() {
            @Override
            public Object handle(Request request) {
                return api.oldDynamic(request);
            }
        });
        server.register(ADVERT_PATH, new Handler() {
            @Override
            public Object handle(Request request) {
                return api.adverts(request);
            }
        });
    }

    JsonObject adverts(Request request) {
        String slot = request.param("adtype", "");
        int page = request.intParam("pageindex", 1);
        JsonArray adlist = new JsonArray();
        for (JsonObject ad : data.list("adverts")) {
            int adPage = ad.has("pageindex") ? Data.integer(ad, "pageindex") : 1;
            if (slot.equals(Data.str(ad, "slot")) && adPage == page) {
                adlist.add(ad);
            }
        }
        return Envelope.ok("adlist", adlist);
    }

    JsonObject dynamic(Request request) {
        List<JsonObject> items = data.list("topics");
        items.addAll(data.list("feedcards"));
        JsonArray list = new JsonArray();
        for (JsonObject topic : feedPage(request, DYNAMIC_PATH, items)) {
            if (!topic.has("topicid")) {
                list.add(feedItem(Data.integer(topic, "type"), feedCard(topic)));
                continue;
            }
            JsonObject picture = firstPicture(Data.num(topic, "topicid"));
            JsonObject d = card(topic, picture);
            if (isVideo(topic)) {
                d.addProperty("id", Data.str(topic, "videoid"));
                d.add("img", img(Data.str(topic, "videoimg"), Data.integer(topic, "videowidth"), Data.integer(topic, "videoheight")));
            }
            list.add(feedItem(isVideo(topic) ? 2 : picture != null ? 1 : 5, d));
        }
        return Envelope.ok("list", list);
    }

    /** A feed card of the data (a live, the category choice): its own fields, its author and picture. */
    private JsonObject feedCard(JsonObject c) {
        JsonObject d = c.deepCopy();
        d.addProperty("pvid", "dynamic-" + Data.str(c, "type") + "-" + Data.str(c, "time"));
        if (c.has("memberid")) {
            d.add("author", author(Data.num(c, "memberid")));
        }
        if (c.has("coverimg")) {
            d.add("img", img(Data.str(c, "coverimg"), Data.integer(c, "width"), Data.integer(c, "height")));
        }
        return d;
    }

    JsonObject oldDynamic(Request request) {
        JsonArray list = new JsonArray();
        for (JsonObject topic : feedPage(request, OLD_DYNAMIC_PATH, data.list("topics"))) {
            long topicid = Data.num(topic, "topicid");
            JsonObject club = data.club(Data.num(topic, "bbsid"));
            JsonObject author = data.user(Data.num(topic, "memberid"));
            JsonObject d = new JsonObject();
            JsonObject user = new JsonObject();
            user.addProperty("userid", Data.num(topic, "memberid"));
            user.addProperty("nickname", author != null ? Data.str(author, "nickname") : "");
            user.addProperty("headimage", author != null ? Data.str(author, "headimg") : "");
            user.addProperty("publishtime", Data.str(topic, "posttopicdate"));
            d.add("user", user);
            d.addProperty("topicid", topicid);
            d.addProperty("title", Data.str(topic, "title"));
            d.addProperty("jingtype", Data.integer(topic, "isjing"));
            d.addProperty("clubname", club != null ? Data.str(club, "bbsname") : "");
            d.addProperty("clubid", Data.num(topic, "bbsid"));
            d.addProperty("clubtype", Data.str(topic, "bbstype"));
            d.addProperty("commentnum", data.replyCount(topicid));
            d.addProperty("viewcount", Data.num(topic, "views"));
            d.addProperty("pvid", "dynamic-" + topicid);
            JsonObject video = topic.has("videoinfo") ? topic.getAsJsonObject("videoinfo") : null;
            if (video != null) {
                d.addProperty("videoid", Data.str(video, "videoid"));
                d.addProperty("duration", Data.str(video, "durstr"));
                d.addProperty("imgurl", Data.str(video, "videoimg"));
            } else {
                JsonArray imgs = new JsonArray();
                for (JsonObject p : data.pictures(topicid)) {
                    imgs.add(Data.str(p, "url"));
                }
                d.add("imglist", imgs);
            }
            list.add(feedItem(video != null ? 2 : 1, d));
        }
        return Envelope.ok("list", list);
    }

    /** A feed item: {"type", "data"}. */
    private static JsonObject feedItem(int type, JsonObject d) {
        JsonObject item = new JsonObject();
        item.addProperty("type", type);
        item.add("data", d);
        return item;
    }

    /**
     * The feed page for this request: topics by last reply and feed cards by their time, newest
     * first, paged per device and path.
     */
    private List<JsonObject> feedPage(Request request, String path, List<JsonObject> items) {
        int operation = request.intParam("operation", 0);
        String device = path + " " + request.param("deviceid", "");
        int page = 1;
        if (operation == 2) {
            Integer last = pageOfDevice.get(device);
            page = (last == null ? 1 : last) + 1;
        }
        List<JsonObject> topics = new ArrayList<>(items);
        Collections.sort(topics, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return feedTime(b).compareTo(feedTime(a));
            }
        });
        Paging<JsonObject> paging = Paging.of(topics, page, PAGE_SIZE);
        if (!paging.list.isEmpty()) {
            pageOfDevice.put(device, page);
        }
        return paging.list;
    }

    private static String feedTime(JsonObject item) {
        return Data.str(item, item.has("topicid") ? "lastreplydate" : "time");
    }

    JsonObject business(Request request) {
        List<JsonObject> topics = new ArrayList<>();
        for (JsonObject topic : data.list("topics")) {
            if (Data.integer(topic, "isjing") == 1 && (isVideo(topic) || firstPicture(Data.num(topic, "topicid")) != null)) {
                topics.add(topic);
            }
        }
        Collections.sort(topics, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return Long.compare(Data.num(b, "views"), Data.num(a, "views"));
            }
        });
        JsonArray uplist = new JsonArray();
        for (JsonObject topic : topics.subList(0, Math.min(UP_COUNT, topics.size()))) {
            JsonObject club = data.club(Data.num(topic, "bbsid"));
            JsonObject user = data.user(Data.num(topic, "memberid"));
            JsonObject picture = firstPicture(Data.num(topic, "topicid"));
            JsonObject item = new JsonObject();
            item.addProperty("type", isVideo(topic) ? 2 : 1);
            item.addProperty("topicid", Data.num(topic, "topicid"));
            item.addProperty("title", Data.str(topic, "title"));
            item.addProperty("bbsid", Data.num(topic, "bbsid"));
            item.addProperty("bbs", Data.str(topic, "bbstype"));
            item.addProperty("bbsname", club != null ? Data.str(club, "bbsname") : "");
            if (isVideo(topic)) {
                item.addProperty("videoid", Data.str(topic, "videoid"));
                item.addProperty("coverimg", Data.str(topic, "videoimg"));
                item.addProperty("wscale", Data.integer(topic, "videowidth"));
                item.addProperty("hscale", Data.integer(topic, "videoheight"));
            } else {
                item.addProperty("coverimg", Data.str(picture, "url"));
                item.addProperty("wscale", Data.integer(picture, "width"));
                item.addProperty("hscale", Data.integer(picture, "height"));
            }
            item.addProperty("userid", Data.num(topic, "memberid"));
            item.addProperty("username", user != null ? Data.str(user, "nickname") : "");
            item.addProperty("headimg", user != null ? Data.str(user, "headimg") : "");
            item.addProperty("viewcount", Data.num(topic, "views"));
            item.addProperty("targeturl", "autohome://club/topicdetail?topicid=" + Data.num(topic, "topicid"));
            uplist.add(item);
        }
        JsonObject result = new JsonObject();
        result.add("uplist", uplist);
        result.add("busineslist", new JsonArray());
        result.add("activitylist", activities());
        result.add("themes", themes());
        return Envelope.ok(result);
    }

    /** The {@link #UP_COUNT} newest hot activities (topics) with their pictures. */
    private JsonArray activities() {
        JsonArray list = new JsonArray();
        for (JsonObject a : MoreListsApi.newestFirst(data.list("hotactivities"), "time")) {
            JsonObject topic = data.topic(Data.num(a, "topicid"));
            if (topic == null || list.size() == UP_COUNT) {
                continue;
            }
            JsonObject club = data.club(Data.num(topic, "bbsid"));
            JsonObject item = new JsonObject();
            item.addProperty("topicid", Data.num(topic, "topicid"));
            item.addProperty("title", Data.str(topic, "title"));
            item.addProperty("bbsid", Data.num(topic, "bbsid"));
            item.addProperty("bbstype", Data.str(topic, "bbstype"));
            item.addProperty("bbsname", Data.str(club, "bbsname"));
            item.addProperty("replycounts", data.replyCount(Data.num(topic, "topicid")));
            item.addProperty("pic", Data.str(a, "pic"));
            item.addProperty("views", Data.num(topic, "views"));
            item.addProperty("schema", "autohome://club/topicdetail?topicid=" + Data.num(topic, "topicid"));
            list.add(item);
        }
        return list;
    }

    /** The first {@link #UP_COUNT} square themes by their sort, with their pictures and posters. */
    private JsonArray themes() {
        List<JsonObject> themes = data.list("squarethemes");
        Collections.sort(themes, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return Long.compare(Data.num(a, "sort"), Data.num(b, "sort"));
            }
        });
        JsonArray list = new JsonArray();
        for (JsonObject theme : themes.subList(0, Math.min(UP_COUNT, themes.size()))) {
            JsonObject square = new MoreListsApi(data).themeItem(theme);
            JsonArray imgs = new JsonArray();
            for (JsonElement pic : square.getAsJsonArray("list")) {
                imgs.add(Data.str(pic.getAsJsonObject(), "coverimg"));
            }
            JsonObject item = new JsonObject();
            item.addProperty("themeid", Data.num(theme, "labelid"));
            item.addProperty("themename", Data.str(theme, "labelname"));
            item.addProperty("description", Data.str(theme, "tag"));
            item.addProperty("coverimg", imgs.size() > 0 ? imgs.get(0).getAsString() : "");
            item.addProperty("usercount", Data.num(square, "membercount"));
            item.addProperty("type", Data.num(theme, "type"));
            item.add("imgs", imgs);
            list.add(item);
        }
        return list;
    }

    private JsonObject card(JsonObject topic, JsonObject picture) {
        long topicid = Data.num(topic, "topicid");
        JsonObject club = data.club(Data.num(topic, "bbsid"));
        JsonObject d = new JsonObject();
        d.addProperty("pvid", "dynamic-" + topicid);
        d.add("author", author(Data.num(topic, "memberid")));
        d.addProperty("topicid", topicid);
        d.addProperty("jingtype", Data.integer(topic, "isjing"));
        d.addProperty("title", Data.str(topic, "title"));
        if (picture != null) {
            d.add("img", img(Data.str(picture, "url"), Data.integer(picture, "width"), Data.integer(picture, "height")));
        }
        d.addProperty("clubname", club != null ? Data.str(club, "bbsname") : "");
        d.addProperty("clubid", Data.num(topic, "bbsid"));
        d.addProperty("clubtype", Data.str(topic, "bbstype"));
        d.addProperty("time", Data.str(topic, "lastreplydate"));
        d.addProperty("scheme", "autohome://club/topicdetail?topicid=" + topicid);
        d.addProperty("viewcount", Data.num(topic, "views"));
        return d;
    }

    private JsonObject author(long memberid) {
        JsonObject user = data.user(memberid);
        JsonObject author = new JsonObject();
        author.addProperty("userid", memberid);
        author.addProperty("username", user != null ? Data.str(user, "nickname") : "");
        author.addProperty("headimg", user != null ? Data.str(user, "headimg") : "");
        return author;
    }

    private static JsonObject img(String url, int width, int height) {
        JsonObject img = new JsonObject();
        img.addProperty("imgurl", url);
        img.addProperty("ratiowidth", width);
        img.addProperty("ratioheight", height);
        return img;
    }

    /** A video topic: one with a "videoid" (and "videoimg", "videowidth", "videoheight"). */
    private static boolean isVideo(JsonObject topic) {
        return !Data.str(topic, "videoid").isEmpty();
    }

    private JsonObject firstPicture(long topicid) {
        List<JsonObject> pictures = data.pictures(topicid);
        return pictures.isEmpty() ? null : pictures.get(0);
    }
}
