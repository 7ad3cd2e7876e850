package com.calbedor.stubs.server;

import com.google.gson.JsonArray;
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
 * by last reply, newest first, {@link #PAGE_SIZE} a page. operation 0 (first) and 1 (refresh) give
 * the first page, 2 (more) the page after the one this device last got; past the end the list is
 * empty. A topic with pictures is a picture card (type 1, its first picture as "img"), any other a
 * text card (type 5). result: {"list": [{"type", "data": {...}}]}.</li>
 * <li>GET /club_v9.6.0/club/index/clubbusiness?motion= : result.uplist, the {@link #UP_COUNT} most
 * viewed essence topics with pictures (type 1) or a video (type 2: videoid, the video's picture
 * and size); busineslist, activitylist and themes are empty.</li>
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
        JsonArray list = new JsonArray();
        for (JsonObject topic : feedPage(request, DYNAMIC_PATH)) {
            JsonObject picture = firstPicture(Data.num(topic, "topicid"));
            list.add(feedItem(picture != null ? 1 : 5, card(topic, picture)));
        }
        return Envelope.ok("list", list);
    }

    JsonObject oldDynamic(Request request) {
        JsonArray list = new JsonArray();
        for (JsonObject topic : feedPage(request, OLD_DYNAMIC_PATH)) {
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

    /** The feed page for this request: topics by last reply, newest first, paged per device and path. */
    private List<JsonObject> feedPage(Request request, String path) {
        int operation = request.intParam("operation", 0);
        String device = path + " " + request.param("deviceid", "");
        int page = 1;
        if (operation == 2) {
            Integer last = pageOfDevice.get(device);
            page = (last == null ? 1 : last) + 1;
        }
        List<JsonObject> topics = MoreListsApi.newestFirst(data.list("topics"), "lastreplydate");
        Paging<JsonObject> paging = Paging.of(topics, page, PAGE_SIZE);
        if (!paging.list.isEmpty()) {
            pageOfDevice.put(device, page);
        }
        return paging.list;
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
        result.add("activitylist", new JsonArray());
        result.add("themes", new JsonArray());
        return Envelope.ok(result);
    }

    private JsonObject card(JsonObject topic, JsonObject picture) {
        long topicid = Data.num(topic, "topicid");
        JsonObject club = data.club(Data.num(topic, "bbsid"));
        JsonObject user = data.user(Data.num(topic, "memberid"));
        JsonObject d = new JsonObject();
        d.addProperty("pvid", "dynamic-" + topicid);
        JsonObject author = new JsonObject();
        author.addProperty("userid", Data.num(topic, "memberid"));
        author.addProperty("username", user != null ? Data.str(user, "nickname") : "");
        author.addProperty("headimg", user != null ? Data.str(user, "headimg") : "");
        d.add("author", author);
        d.addProperty("topicid", topicid);
        d.addProperty("jingtype", Data.integer(topic, "isjing"));
        d.addProperty("title", Data.str(topic, "title"));
        if (picture != null) {
            JsonObject img = new JsonObject();
            img.addProperty("imgurl", Data.str(picture, "url"));
            img.addProperty("ratiowidth", Data.integer(picture, "width"));
            img.addProperty("ratioheight", Data.integer(picture, "height"));
            d.add("img", img);
        }
        d.addProperty("clubname", club != null ? Data.str(club, "bbsname") : "");
        d.addProperty("clubid", Data.num(topic, "bbsid"));
        d.addProperty("clubtype", Data.str(topic, "bbstype"));
        d.addProperty("time", Data.str(topic, "lastreplydate"));
        d.addProperty("scheme", "autohome://club/topicdetail?topicid=" + topicid);
        d.addProperty("viewcount", Data.num(topic, "views"));
        return d;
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
