package com.calbedor.stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.function.Function;
import java.util.function.Predicate;

/**
 * A club's topic list, its head and its questions (servants OldTopicListInfoServant,
 * TopicListInfoServant, TopicListServant, TopicListHeadInfoServant, GetQuestionListServant,
 * QuestionCategotyServant, SummaryLabelsServant, TopicCattrisServant). Extra data in
 * data/topic-lists.json: "jinghuatags" {bbsid, tagid, tagname}, "questioncategories"
 * {categoryid, categoryname}, "summarylabels" {seriesid, id, name, type, schema, pac} (in clubs.json),
 * "jingxuan" {categoryid, topicid, time, smallpic, bigpic, pvid} (the recommended topics of a
 * category, servant JingXuanTopicServant) and "jingxuancategories" {categoryid, categoryname,
 * categoryColour} (JingXuanTypeServant); topics may carry isjingxuan, jximgs, tagid, ispoll 80
 * with videoinfo, zan and categoryid (questions); a pinned topic with autolink or jumpurl (its
 * link, else an H5 page) has jumptype 1, any other 0.
 *
 * <ul>
 * <li>GET /club_v9.6.0/club/topicslist?b=&r=&o=&p=&s=&qf=&t= : the club's topics (b); r 1 only
 * essence topics, t a non-zero essence tag (only its topics, essence or, with r 0, not), qf 1 only
 * selected (isjingxuan) topics; o 2 newest
 * posted first, else latest reply first, pinned topics ahead; paged by p and s.</li>
 * <li>GET /club_v9.6.0/club/topicshead?b= : the club's name, topic and member counts, picture,
 * its active users (authors of its topics and replies) and car circle (members, first heads), a
 * series club's car link, its newest hot activity (incent), its series id else its id (targetid)
 * and its picture topics (toppic).</li>
 * <li>GET /club_v8.2.0/club/question/getquestionlist?b=&c=&o=&p=&s= : the club's ask topics, c a
 * category (0 all), o 2 newest first else latest reply; the first reply as replyinfo.</li>
 * <li>GET /club_v8.2.0/club/question/questioncategory : the categories.</li>
 * <li>GET /club_v9.6.0/club/summarylabels?seriesid= : the series club's tab labels.</li>
 * <li>GET /community_v9.5.0/pic/gettopicattris?type=&ids= : per id (type 1 a topic, 2 a reply)
 * its praise and reply counts; a DouTu picture (type 1) or a video topic that is no reply (type 2)
 * gets its counts from DouTuApi.attris.</li>
 * <li>GET /club_v8.2.0/club/jingxuantopic?c=&p=&s= (and jingxuantopic.ashx?categoryid=&pageindex=
 * &pagesize=) : the recommended topics of category c, newest recommended first, paged.</li>
 * <li>GET /club_v8.2.0/club/jingxuantype and /club_v9.6.0/club/jingxuantype/all?md5= : the
 * recommended-topic categories; with md5 only when it differs from the md5 of the categories'
 * JSON (else an empty list: the client's copy is current), with that md5 as "md5".</li>
 * </ul>
 */
public class TopicListsApi {
    public static final String LIST_PATH = "/club_v9.6.0/club/topicslist";
    public static final String HEAD_PATH = "/club_v9.6.0/club/topicshead";
    public static final String QUESTION_LIST_PATH = "/club_v8.2.0/club/question/getquestionlist";
    public static final String QUESTION_CATEGORY_PATH = "/club_v8.2.0/club/question/questioncategory";
    public static final String SUMMARY_LABELS_PATH = "/club_v9.6.0/club/summarylabels";
    public static final String ATTRIS_PATH = "/community_v9.5.0/pic/gettopicattris";
    public static final String JINGXUAN_PATH = "/club_v8.2.0/club/jingxuantopic";
    public static final String JINGXUAN_ASHX_PATH = "/club_v8.2.0/club/jingxuantopic.ashx";
    public static final String JINGXUAN_TYPE_PATH = "/club_v8.2.0/club/jingxuantype";
    public static final String JINGXUAN_TYPE_ALL_PATH = "/club_v9.6.0/club/jingxuantype/all";

    private final Data data;

    private TopicListsApi(Data data) {
        this.data = data;
    }

    public static void register(ClubApiServer server) {
        final TopicListsApi api = new TopicListsApi(server.data());
        server.register(LIST_PATH, new Handler() {
            @Override
            public Object handle(Request request) {
                return api.topics(request);
            }
        });
        server.register(HEAD_PATH, new Handler() {
            @Override
            public Object handle(Request request) {
                return api.head(request);
            }
        });
        server.register(QUESTION_LIST_PATH, new Handler() {
            @Override
            public Object handle(Request request) {
                return api.questions(request);
            }
        });
        server.register(QUESTION_CATEGORY_PATH, new Handler() {
            @Override
            public Object handle(Request request) {
                JsonObject result = new JsonObject();
                result.add("list", api.array("questioncategories"));
                return Envelope.ok(result);
            }
        });
        server.register(SUMMARY_LABELS_PATH, new Handler() {
            @Override
            public Object handle(Request request) {
                return api.summaryLabels(request);
            }
        });
        server.register(ATTRIS_PATH, new Handler() {
            @Override
            public Object handle(Request request) {
                return api.attris(request);
            }
        });
        Handler jingxuan = new Handler() {
            @Override
            public Object handle(Request request) {
                return api.jingxuan(request);
            }
        };
        server.register(JINGXUAN_PATH, jingxuan);
        server.register(JINGXUAN_ASHX_PATH, jingxuan);
        Handler types = new Handler() {
            @Override
            public Object handle(Request request) {
                return api.jingxuanTypes(request);
            }
        };
        server.register(JINGXUAN_TYPE_PATH, types);
        server.register(JINGXUAN_TYPE_ALL_PATH, types);
    }

    /** c/p/s on the plain path, categoryid/pageindex/pagesize on the ashx one. */
    JsonObject jingxuan(Request request) {
        boolean ashx = request.has("categoryid");
        final long category = request.longParam(ashx ? "categoryid" : "c", 0);
        List<JsonObject> items = data.filter("jingxuan", new Predicate<JsonObject>() {
            @Override
            public boolean test(JsonObject j) {
                return Data.num(j, "categoryid") == category && data.topic(Data.num(j, "topicid")) != null;
            }
        });
        Paging<JsonObject> page = Paging.of(MoreListsApi.newestFirst(items, "time"), request, ashx ? "pageindex" : "p", ashx ? "pagesize" : "s", 30);
        return Envelope.ok(page.toJson(new Function<JsonObject, JsonElement>() {
            @Override
            public JsonElement apply(JsonObject j) {
                JsonObject t = data.topic(Data.num(j, "topicid"));
                JsonObject club = data.club(Data.num(t, "bbsid"));
                long topicid = Data.num(t, "topicid");
                JsonObject o = new JsonObject();
                o.addProperty("topicid", topicid);
                o.addProperty("title", Data.str(t, "title"));
                o.addProperty("smallpic", Data.str(j, "smallpic"));
                o.addProperty("bigpic", Data.str(j, "bigpic"));
                o.addProperty("pictype", Data.str(j, "smallpic").isEmpty() ? 0 : 1);
                o.addProperty("lastreplydate", Data.str(t, "lastreplydate"));
                o.addProperty("topictype", String.valueOf(Data.num(t, "topictype")));
                o.addProperty("bbsid", Data.num(t, "bbsid"));
                o.addProperty("bbstype", Data.str(t, "bbstype"));
                o.addProperty("bbsname", Data.str(club, "bbsname"));
                o.addProperty("postusername", Data.str(data.user(Data.num(t, "memberid")), "nickname"));
                o.addProperty("replycounts", String.valueOf(data.replyCount(topicid)));
                o.addProperty("views", String.valueOf(Data.num(t, "views")));
                if (j.has("pvid")) {
                    o.addProperty("pvid", Data.str(j, "pvid"));
                }
                o.addProperty("istheme", 0);
                o.addProperty("islive", 0);
                return o;
            }
        }));
    }

    JsonObject jingxuanTypes(Request request) {
        JsonArray list = array("jingxuancategories");
        String md5 = md5(list.toString());
        JsonObject result = new JsonObject();
        result.add("list", md5.equalsIgnoreCase(request.param("md5", "")) ? new JsonArray() : list);
        result.addProperty("md5", md5);
        return Envelope.ok(result);
    }

    private static String md5(String text) {
        try {
            byte[] d = java.security.MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    JsonObject topics(Request request) {
        final long bbsid = request.longParam("b", 0);
        final JsonObject club = data.club(bbsid);
        if (club == null) {
            return Envelope.error(Envelope.NOT_FOUND, "论坛不存在");
        }
        final boolean jing = request.intParam("r", 0) == 1;
        final long tag = request.longParam("t", 0);
        final boolean selected = request.intParam("qf", 0) == 1;
        List<JsonObject> topics = data.filter("topics", new Predicate<JsonObject>() {
            @Override
            public boolean test(JsonObject t) {
                return Data.num(t, "bbsid") == bbsid
                        && (!jing || Data.num(t, "isjing") == 1)
                        && (tag == 0 || Data.num(t, "tagid") == tag)
                        && (!selected || Data.num(t, "isjingxuan") > 0);
            }
        });
        sort(topics, "2".equals(request.param("o")) ? "posttopicdate" : "lastreplydate", true);
        final Paging<JsonObject> page = Paging.of(topics, request, "p", "s", 20);
        final int[] position = {(page.pageIndex - 1) * page.pageSize};
        JsonObject result = page.toJson(new Function<JsonObject, JsonElement>() {
            @Override
            public JsonElement apply(JsonObject t) {
                JsonObject o = topicItem(t, club);
                JsonObject statistics = new JsonObject();
                statistics.addProperty("position", ++position[0]);
                statistics.addProperty("categoryid", Data.str(t, "tagid"));
                o.add("statistics", statistics);
                return o;
            }
        });
        result.addProperty("clubid", bbsid);
        result.addProperty("friendcount", String.valueOf(Data.num(club, "membercount")));
        result.addProperty("clubpic", Data.str(club, "bbsimgurl"));
        // The forum share link is also on a reserved .example host, unlike any link the live
        // service can return.
        result.addProperty("shareurl", "https://club.m.carforum.example/bbs/forum-" + bbsid + ".html");
        result.remove("rowcount");
        result.addProperty("rowcount", String.valueOf(page.rowCount));
        JsonArray tags = new JsonArray();
        for (JsonObject t : data.filter("jinghuatags", "bbsid", bbsid)) {
            JsonObject o = new JsonObject();
            o.addProperty("tagid", Data.num(t, "tagid"));
            o.addProperty("tagname", Data.str(t, "tagname"));
            tags.add(o);
        }
        result.add("taglist", tags);
        return Envelope.ok(result);
    }

    private JsonObject topicItem(JsonObject t, JsonObject club) {
        long topicid = Data.num(t, "topicid");
        JsonObject author = data.user(Data.num(t, "memberid"));
        JsonObject o = new JsonObject();
        o.addProperty("topicid", topicid);
        o.addProperty("title", Data.str(t, "title"));
        o.addProperty("bbsid", Data.num(t, "bbsid"));
        o.addProperty("bbstype", Data.str(t, "bbstype"));
        o.addProperty("bbsname", Data.str(club, "bbsname"));
        o.addProperty("userid", Data.num(t, "memberid"));
        o.addProperty("username", Data.str(author, "nickname"));
        o.addProperty("postusername", Data.str(author, "nickname"));
        o.addProperty("userpic", Data.str(author, "headimg"));
        o.addProperty("authseries", Data.str(author, "authseries"));
        o.addProperty("vtype", Data.num(author, "vtype"));
        o.addProperty("replycounts", data.replyCount(topicid));
        o.addProperty("posttopicdate", Data.str(t, "posttopicdate"));
        o.addProperty("lastreplydate", Data.str(t, "lastreplydate"));
        boolean top = Data.num(t, "isopuptopic") == 1;
        o.addProperty("topictype", top ? "顶" : Data.num(t, "isjing") == 1 ? "精" : "");
        o.addProperty("isopuptopic", Data.num(t, "isopuptopic"));
        boolean link = !Data.str(t, "autolink").isEmpty() || !Data.str(t, "jumpurl").isEmpty();
        o.addProperty("jumptype", top && link ? 1 : 0);
        o.addProperty("autolink", Data.str(t, "autolink"));
        o.addProperty("jumpurl", Data.str(t, "jumpurl"));
        o.addProperty("isview", Data.num(t, "views"));
        o.addProperty("ispic", Data.num(t, "ispic"));
        o.addProperty("isask", Data.num(t, "isask"));
        o.addProperty("isresolve", Data.num(t, "isresolve"));
        o.addProperty("isjingxuan", Data.num(t, "isjingxuan"));
        o.addProperty("jximgs", Data.str(t, "jximgs"));
        o.addProperty("jhimgs", Data.num(t, "isjing") == 1 ? pictures(topicid) : "");
        o.addProperty("ispoll", Data.num(t, "ispoll"));
        o.addProperty("zan", Data.num(t, "zan"));
        o.addProperty("shareurl", "https://club.m.carforum.example/bbs/thread-" + topicid + ".html");
        if (t.has("videoinfo")) {
            o.add("videoinfo", t.get("videoinfo"));
        }
        if (Data.num(t, "tagid") != 0) {
            JsonObject tag = null;
            for (JsonObject g : data.filter("jinghuatags", "tagid", Data.num(t, "tagid"))) {
                tag = g;
            }
            if (tag != null) {
                JsonObject b = new JsonObject();
                b.addProperty("tagid", Data.num(tag, "tagid"));
                b.addProperty("tagname", Data.str(tag, "tagname"));
                o.add("belongtag", b);
            }
        }
        return o;
    }

    /** The topic's picture urls, comma separated. */
    private String pictures(long topicid) {
        StringBuilder sb = new StringBuilder();
        for (JsonObject p : data.filter("pictures", "topicid", topicid)) {
            sb.append(sb.length() > 0 ? "," : "").append(Data.str(p, "url"));
        }
        return sb.toString();
    }

    JsonObject head(Request request) {
        final long bbsid = request.longParam("b", 0);
        JsonObject club = data.club(bbsid);
        if (club == null) {
            return Envelope.error(Envelope.NOT_FOUND, "论坛不存在");
        }
        JsonObject title = new JsonObject();
        title.addProperty("bbsname", Data.str(club, "bbsname"));
        title.addProperty("topiccount", String.valueOf(data.topicCount(bbsid)));
        title.addProperty("friendcount", String.valueOf(Data.num(club, "membercount")));
        title.addProperty("clubpic", Data.str(club, "bbsimgurl"));
        title.addProperty("brandhouseurl", "");
        JsonArray list = new JsonArray();
        List<JsonObject> topics = data.filter("topics", "bbsid", bbsid);
        sort(topics, "posttopicdate", true);
        for (JsonObject t : topics) {
            List<JsonObject> pics = data.filter("pictures", "topicid", Data.num(t, "topicid"));
            if (pics.isEmpty()) {
                continue;
            }
            JsonObject o = new JsonObject();
            o.addProperty("userid", Data.num(t, "memberid"));
            o.addProperty("headimg", Data.str(data.user(Data.num(t, "memberid")), "headimg"));
            o.addProperty("coverimg", Data.str(pics.get(0), "url"));
            o.addProperty("infoid", Data.num(t, "topicid"));
            o.addProperty("prizecount", Data.num(t, "zan"));
            list.add(o);
        }
        JsonObject toppic = new JsonObject();
        toppic.addProperty("totalcount", list.size());
        toppic.add("list", list);
        // 活跃车友: the authors of the club's topics (as listed above) and their replies; 车友圈: its
        // members and the first three of them
        JsonArray friends = new JsonArray();
        JsonArray heads = new JsonArray();
        java.util.Set<Long> seen = new java.util.HashSet<Long>();
        for (JsonObject t : topics) {
            List<JsonObject> posts = data.filter("replies", "topicid", Data.num(t, "topicid"));
            posts.add(0, t);
            for (JsonObject p : posts) {
                JsonObject u = data.user(Data.num(p, "memberid"));
                if (u != null && seen.add(Data.num(u, "memberid"))) {
                    JsonObject f = new JsonObject();
                    f.addProperty("userid", Data.num(u, "memberid"));
                    f.addProperty("userpic", Data.str(u, "headimg"));
                    f.addProperty("sex", Data.num(u, "sex"));
                    friends.add(f);
                    if (heads.size() < 3) {
                        heads.add(Data.str(u, "headimg"));
                    }
                }
            }
        }
        JsonObject friendNum = new JsonObject();
        friendNum.addProperty("activityfriendcount", String.valueOf(friends.size()));
        friendNum.addProperty("scheme", "autohome://user/carfans?clubId=" + bbsid);
        friendNum.add("list", friends);
        JsonObject circle = new JsonObject();
        circle.addProperty("num", String.valueOf(Data.num(club, "membercount")));
        circle.add("headimgs", heads);
        JsonObject activity = new JsonObject();
        activity.add("activityfriendnum", friendNum);
        activity.add("carcirclefriendnum", circle);
        long seriesid = Data.num(club, "seriesid");
        if (seriesid > 0) {
            activity.addProperty("gcscheme", "autohome://car/seriesmain?seriesid=" + seriesid);
        }
        // 鼓励: the club's newest hot activity
        JsonObject incent = null;
        for (JsonObject a : data.list("hotactivities")) {
            JsonObject t = data.topic(Data.num(a, "topicid"));
            if (Data.num(t, "bbsid") == bbsid && (incent == null || Data.str(a, "time").compareTo(Data.str(incent, "time")) > 0)) {
                incent = a;
            }
        }
        JsonObject result = new JsonObject();
        result.add("title", title);
        result.add("activity", activity);
        if (incent != null) {
            JsonObject o = new JsonObject();
            o.addProperty("img", Data.str(incent, "pic"));
            o.addProperty("url", "https://club.m.carforum.example/bbs/thread-" + Data.num(incent, "topicid") + ".html");
            result.add("incent", o);
        }
        // the series a series club stands for, else the club
        result.addProperty("targetid", seriesid > 0 ? seriesid : bbsid);
        result.add("toppic", toppic);
        return Envelope.ok(result);
    }

    JsonObject questions(Request request) {
        final long bbsid = request.longParam("b", 0);
        final JsonObject club = data.club(bbsid);
        if (club == null) {
            return Envelope.error(Envelope.NOT_FOUND, "论坛不存在");
        }
        final long category = request.longParam("c", 0);
        List<JsonObject> asks = data.filter("topics", new Predicate<JsonObject>() {
            @Override
            public boolean test(JsonObject t) {
                return Data.num(t, "bbsid") == bbsid && Data.num(t, "isask") == 1
                        && (category == 0 || Data.num(t, "categoryid") == category);
            }
        });
        sort(asks, "2".equals(request.param("o")) ? "posttopicdate" : "lastreplydate", true);
        Paging<JsonObject> page = Paging.of(asks, request, "p", "s", 20);
        JsonObject result = page.toJson(new Function<JsonObject, JsonElement>() {
            @Override
            public JsonElement apply(JsonObject t) {
                return questionItem(t, club);
            }
        });
        result.addProperty("friendcount", String.valueOf(Data.num(club, "membercount")));
        result.addProperty("bbsname", Data.str(club, "bbsname"));
        result.addProperty("clubpic", Data.str(club, "bbsimgurl"));
        result.addProperty("shareurl", "https://club.m.carforum.example/bbs/forum-" + bbsid + ".html");
        return Envelope.ok(result);
    }

    private JsonObject questionItem(JsonObject t, JsonObject club) {
        long topicid = Data.num(t, "topicid");
        JsonObject author = data.user(Data.num(t, "memberid"));
        JsonObject o = new JsonObject();
        o.addProperty("topicid", topicid);
        o.addProperty("title", Data.str(t, "title"));
        o.addProperty("userid", Data.num(t, "memberid"));
        o.addProperty("userpic", Data.str(author, "headimg"));
        o.addProperty("username", Data.str(author, "nickname"));
        o.addProperty("uservtype", Data.num(author, "vtype"));
        o.addProperty("authlevel", Data.num(author, "vtype"));
        o.addProperty("authseries", Data.str(author, "authseries"));
        o.addProperty("replytime", Data.str(t, "lastreplydate"));
        o.addProperty("replycount", String.valueOf(data.replyCount(topicid)));
        o.addProperty("viewcount", Data.num(t, "views"));
        o.addProperty("bbstype", Data.str(t, "bbstype"));
        o.addProperty("bbsid", Data.num(t, "bbsid"));
        o.addProperty("bbsname", Data.str(club, "bbsname"));
        o.addProperty("seriesid", Data.num(club, "seriesid"));
        o.addProperty("brandid", Data.num(club, "brandid"));
        o.addProperty("isconfirm", Data.num(t, "isresolve") == 1);
        List<JsonObject> replies = data.filter("replies", "topicid", topicid);
        if (!replies.isEmpty()) {
            sort(replies, "floor", false);
            JsonObject r = replies.get(0);
            JsonObject ru = data.user(Data.num(r, "memberid"));
            JsonObject info = new JsonObject();
            info.addProperty("replyid", Data.num(r, "replyid"));
            info.addProperty("replyuserid", Data.num(r, "memberid"));
            info.addProperty("replyuserpic", Data.str(ru, "headimg"));
            info.addProperty("replyusername", Data.str(ru, "nickname"));
            info.addProperty("replyuservtype", Data.num(ru, "vtype"));
            info.addProperty("replyauthseries", Data.str(ru, "authseries"));
            info.addProperty("replycontent", Data.str(r, "content"));
            info.addProperty("replypraisedcount", String.valueOf(Data.num(r, "zan")));
            info.addProperty("replyimgs", "");
            info.addProperty("replyusercerttype", 0);
            o.add("replyinfo", info);
        }
        return o;
    }

    JsonObject summaryLabels(Request request) {
        long seriesid = request.longParam("seriesid", 0);
        JsonObject club = null;
        for (JsonObject c : data.filter("clubs", "seriesid", seriesid)) {
            club = c;
        }
        if (club == null) {
            return Envelope.error(Envelope.NOT_FOUND, "论坛不存在");
        }
        JsonObject bbs = new JsonObject();
        bbs.addProperty("bbsid", Data.num(club, "bbsid"));
        bbs.addProperty("bbstype", Data.str(club, "bbstype"));
        bbs.addProperty("bbsname", Data.str(club, "bbsname"));
        JsonArray list = new JsonArray();
        for (JsonObject l : data.filter("summarylabels", "seriesid", seriesid)) {
            JsonObject o = l.deepCopy();
            o.remove("seriesid");
            list.add(o);
        }
        JsonObject result = new JsonObject();
        result.add("bbs", bbs);
        result.add("list", list);
        return Envelope.ok(result);
    }

    JsonObject attris(Request request) {
        String[] types = request.param("type", "").split(",");
        String[] ids = request.param("ids", "").split(",");
        if (types.length != ids.length) {
            return Envelope.error(Envelope.BAD_PARAM, "参数错误");
        }
        JsonArray list = new JsonArray();
        for (int i = 0; i < ids.length; i++) {
            long id;
            int type;
            try {
                id = Long.parseLong(ids[i].trim());
                type = Integer.parseInt(types[i].trim());
            } catch (NumberFormatException e) {
                continue;
            }
            JsonObject picture = DouTuApi.attris(data, type, id);
            if (picture != null) {
                list.add(picture);
                continue;
            }
            JsonObject item = type == 2 ? data.find("replies", "replyid", id) : data.topic(id);
            if (item == null) {
                continue;
            }
            final long replyid = id;
            int replies = type == 2
                    ? data.filter("replies", "targetreplyid", replyid).size()
                    : data.replyCount(id);
            JsonObject o = new JsonObject();
            o.addProperty("id", id);
            o.addProperty("type", type);
            o.addProperty("prizecount", Data.num(item, "zan"));
            o.addProperty("negacount", Data.num(item, "nega"));
            o.addProperty("replycount", replies);
            o.add("prizeheadimgs", new JsonArray());
            list.add(o);
        }
        return Envelope.ok("list", list);
    }

    private JsonArray array(String name) {
        return data.array(name).deepCopy();
    }

    /** Pinned topics first, then by the field (text order), newest first when desc. */
    private static void sort(List<JsonObject> items, final String field, final boolean desc) {
        Collections.sort(items, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                long pa = Data.num(a, "isopuptopic");
                long pb = Data.num(b, "isopuptopic");
                if (pa != pb) {
                    return pa > pb ? -1 : 1;
                }
                int c = "floor".equals(field)
                        ? Long.compare(Data.num(a, field), Data.num(b, field))
                        : Data.str(a, field).compareTo(Data.str(b, field));
                return desc ? -c : c;
            }
        });
    }
}
