package com.calbedor.stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;

/**
 * The topic page: the topic's info and its HTML pages, praise, follow, replies
 * and the moderator operations.
 *
 * <ul>
 * <li>GET /forum_v9.9.7/forum/club/topicinfo?t=&i=&uid= : result.topicinfo[0] of topic t, with its
 * page count for all floors (i=0) or only the author's (i=1), praise count and whether uid
 * praised it.</li>
 * <li>GET /forum_v9.9.7/forum/club/topiccontentv3/{topicid}/{page}/{owner}/... ?s= : the HTML of
 * one page: page 1 holds the main post; each page holds s replies in floor order (owner 1: only
 * the author's replies).</li>
 * <li>GET /web/zan/zanadd?topicid= (cookie pcpopclub=token) and POST
 * /prize_v9.3.5/prize/comprize (giveuid, targetid, schema): praise of the topic, once per user.</li>
 * <li>POST /api/Relations/Follow (authorization, otheruserid) and /api/Relations/UnFollower
 * (authorization, followid): the "follows" array {memberid, followid}; praises are kept in "topicpraises" {memberid, topicid}.</li>
 * <li>POST /api/reply/add (au, topicid, targetreplyid, content): a new reply on the next floor;
 * answers result {topicid, replyid, replycount, replydate}.</li>
 * <li>GET /club_v9.6.0/club/clubmasterop?topicid=&userid=&type= : the moderator's clubs
 * ("clubmasters" {memberid, bbsid, roleid}) and, for a moderator of the topic's club (type 0 or 2),
 * the operations the topic's state allows: 删除, 设置精华 or 取消精华 (isjing), 置顶 or 取消置顶
 * (isopuptopic), 锁定 while not closed (isclosed); each opens the operation's page.</li>
 * <li>GET /manage/op?topicid=&op=&backurl= (cookie pcpopclub=token) : the operation's page: an
 * operation the signed-in user is offered on the topic is applied to the data (删除 removes the
 * topic); the page tells the outcome and links back to backurl.</li>
 * </ul>
 */
public class TopicDetailApi {
    public static final String INFO_PATH = "/forum_v9.9.7/forum/club/topicinfo";
    public static final String CONTENT_PREFIX = "/forum_v9.9.7/forum/club/topiccontentv3/";
    public static final String ZAN_PATH = "/web/zan/zanadd";
    public static final String PRIZE_PATH = "/prize_v9.3.5/prize/comprize";
    public static final String FOLLOW_PATH = "/api/Relations/Follow";
    public static final String UNFOLLOW_PATH = "/api/Relations/UnFollower";
    public static final String REPLY_PATH = "/api/reply/add";
    public static final String MASTER_OP_PATH = "/club_v9.6.0/club/clubmasterop";
    public static final String MANAGE_OP_PATH = "/manage/op";

    private final Data data;

    private TopicDetailApi(Data data) {
        this.data = data;
    }

    public static void register(ClubApiServer server) {
        final TopicDetailApi api = new TopicDetailApi(server.data());
        server.register(INFO_PATH, new Handler() {
            @Override
            public Object handle(Request request) {
                return api.info(request);
            }
        });
        server.registerPrefix(CONTENT_PREFIX, new Handler() {
            @Override
            public Object handle(Request request) {
                return api.content(request);
            }
        });
        server.register(ZAN_PATH, new Handler() {
            @Override
            public Object handle(Request request) {
                return api.praise(request, tokenFromCookie(request));
            }
        });
        server.register(PRIZE_PATH, new Handler() {
            @Override
            public Object handle(Request request) {
                return api.prize(request);
            }
        });
        server.register(FOLLOW_PATH, new Handler() {
            @Override
            public Object handle(Request request) {
                return api.follow(request, request.param("otheruserid"), true);
            }
        });
        server.register(UNFOLLOW_PATH, new Handler() {
            @Override
            public Object handle(Request request) {
                return api.follow(request, request.param("followid"), false);
            }
        });
        server.register(REPLY_PATH, new Handler() {
            @Override
            public Object handle(Request request) {
                return api.reply(request);
            }
        });
        server.register(MASTER_OP_PATH, new Handler() {
            @Override
            public Object handle(Request request) {
                return api.masterOp(request);
            }
        });
        server.register(MANAGE_OP_PATH, new Handler() {
            @Override
            public Object handle(Request request) {
                return api.manageOp(request);
            }
        });
    }

    static String tokenFromCookie(Request request) {
        String cookie = request.header("Cookie");
        if (cookie == null) {
            return null;
        }
        for (String part : cookie.split(";")) {
            String p = part.trim();
            if (p.startsWith("pcpopclub=")) {
                return p.substring("pcpopclub=".length());
            }
        }
        return null;
    }

    /** The replies of a topic in floor order; only the author's when ownerOnly. */
    static List<JsonObject> replies(Data data, final JsonObject topic, final boolean ownerOnly) {
        final long topicid = Data.num(topic, "topicid");
        final long author = Data.num(topic, "memberid");
        List<JsonObject> list = data.filter("replies", new Predicate<JsonObject>() {
            @Override
            public boolean test(JsonObject r) {
                return Data.num(r, "topicid") == topicid && (!ownerOnly || Data.num(r, "memberid") == author);
            }
        });
        Collections.sort(list, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return Long.compare(Data.num(a, "floor"), Data.num(b, "floor"));
            }
        });
        return list;
    }

    static int pageCount(int replies, int pageSize) {
        return Math.max(1, (replies + pageSize - 1) / pageSize);
    }

    /** A topic info object with the topic's id, title and club (both topic pages start so). */
    static JsonObject infoHead(long topicid, JsonObject topic, JsonObject club) {
        JsonObject info = new JsonObject();
        info.addProperty("topicid", topicid);
        info.addProperty("title", Data.str(topic, "title"));
        info.addProperty("bbsid", Data.num(topic, "bbsid"));
        info.addProperty("bbstype", Data.str(topic, "bbstype"));
        info.addProperty("bbsname", club == null ? "" : Data.str(club, "bbsname"));
        return info;
    }

    /** The author's name, picture, vtype and series, then the topic's post and last reply dates. */
    static void addAuthor(JsonObject info, JsonObject topic, JsonObject author) {
        info.addProperty("postusername", author == null ? "" : Data.str(author, "nickname"));
        info.addProperty("postuserpic", author == null ? "" : Data.str(author, "headimg"));
        info.addProperty("vtype", author == null ? 0 : Data.integer(author, "vtype"));
        info.addProperty("authseries", author == null ? "" : Data.str(author, "authseries"));
        info.addProperty("posttime", Data.str(topic, "posttopicdate"));
        info.addProperty("lastreplydate", Data.str(topic, "lastreplydate"));
    }

    /** 1 when the user uid (signed in: above 0) is among the praises, else 0. */
    static int praisedBy(List<JsonObject> praises, long uid) {
        int iszan = 0;
        for (JsonObject p : praises) {
            if (uid > 0 && Data.num(p, "memberid") == uid) {
                iszan = 1;
            }
        }
        return iszan;
    }

    private List<JsonObject> praises(final long topicid) {
        return data.filter("topicpraises", "topicid", topicid);
    }

    JsonObject info(Request request) {
        long topicid = request.longParam("t", 0);
        JsonObject topic = data.topic(topicid);
        if (topic == null) {
            return Envelope.error(Envelope.NOT_FOUND, "帖子不存在");
        }
        boolean owner = request.intParam("i", 0) == 1;
        long uid = request.longParam("uid", 0);
        int pageSize = 20;
        int replycounts = replies(data, topic, false).size();
        JsonObject author = data.user(Data.num(topic, "memberid"));
        JsonObject club = data.club(Data.num(topic, "bbsid"));
        JsonObject info = infoHead(topicid, topic, club);
        info.addProperty("isclosed", Data.integer(topic, "isclosed"));
        info.addProperty("summary", Data.str(topic, "content"));
        info.addProperty("viewcount", String.valueOf(Data.num(topic, "views")));
        info.addProperty("postuserid", Data.num(topic, "memberid"));
        addAuthor(info, topic, author);
        List<JsonObject> praises = praises(topicid);
        info.addProperty("zan", String.valueOf(praises.size()));
        info.addProperty("iszan", praisedBy(praises, uid));
        JsonArray imgs = new JsonArray();
        for (JsonObject pic : data.filter("pictures", "topicid", topicid)) {
            imgs.add(Data.str(pic, "url"));
        }
        info.add("imgs", imgs);
        info.addProperty("topictype", Data.integer(topic, "topictype"));
        info.addProperty("replycounts", replycounts);
        info.addProperty("replynumber", String.valueOf(replycounts));
        info.addProperty("pagesize", pageSize);
        info.addProperty("pagecount", pageCount(replies(data, topic, owner).size(), pageSize));
        // The share link is built on a reserved .example host, which never resolves on the public
        // internet, so it cannot match the link the live service returns.
        info.addProperty("shareurl", "https://forum.app.example/forum_v9.9.7/forum/club/topicsharedcontent?t=" + topicid + "&o=" + (owner ? 1 : 0));
        JsonArray infos = new JsonArray();
        infos.add(info);
        return Envelope.ok("topicinfo", infos);
    }

    /** Path: {topicid}/{page}/{owner}/{type}/A/{ry}/{sign}/ */
    Object content(Request request) {
        String[] parts = request.path().substring(CONTENT_PREFIX.length()).split("/");
        long topicid = parts.length > 0 ? parseLong(parts[0]) : 0;
        int page = parts.length > 1 ? (int) parseLong(parts[1]) : 1;
        boolean owner = parts.length > 2 && "1".equals(parts[2]);
        JsonObject topic = data.topic(topicid);
        if (topic == null) {
            return Response.html("<html><body><p>帖子不存在</p></body></html>");
        }
        int pageSize = request.intParam("s", 20);
        if (pageSize <= 0) {
            pageSize = 20;
        }
        List<JsonObject> replies = replies(data, topic, owner);
        int count = pageCount(replies.size(), pageSize);
        page = Math.max(1, Math.min(page, count));
        StringBuilder html = new StringBuilder();
        html.append("<html><head><meta charset=\"utf-8\"><title>").append(esc(Data.str(topic, "title")))
                .append("</title></head><body>");
        html.append("<div class=\"page\">第").append(page).append("/").append(count).append("页</div>");
        if (page == 1) {
            JsonObject author = data.user(Data.num(topic, "memberid"));
            String name = author == null ? "" : Data.str(author, "nickname");
            html.append("<h1>").append(esc(Data.str(topic, "title"))).append("</h1>");
            html.append("<div class=\"floor\" id=\"f0\"><a href=\"actionfrom:user㊣").append(Data.num(topic, "memberid"))
                    .append("㊣").append(esc(name)).append("\">").append(esc(name)).append("</a> 楼主 ")
                    .append(esc(Data.str(topic, "posttopicdate"))).append("<p>").append(esc(Data.str(topic, "content")))
                    .append("</p></div>");
        }
        int from = (page - 1) * pageSize;
        for (int i = from; i < Math.min(from + pageSize, replies.size()); i++) {
            JsonObject r = replies.get(i);
            JsonObject user = data.user(Data.num(r, "memberid"));
            String name = user == null ? "" : Data.str(user, "nickname");
            long floor = Data.num(r, "floor");
            html.append("<div class=\"floor\" id=\"f").append(floor).append("\">").append(floor).append("楼 ")
                    .append("<a href=\"actionfrom:user㊣").append(Data.num(r, "memberid")).append("㊣").append(esc(name))
                    .append("\">").append(esc(name)).append("</a> ").append(esc(Data.str(r, "replydate")))
                    .append("<p>").append(esc(Data.str(r, "content"))).append("</p>")
                    .append("<a href=\"actionfrom:Topic㊣").append(Data.num(r, "replyid")).append("㊣").append(esc(name))
                    .append("㊣").append(floor).append("\">回复</a></div>");
        }
        html.append("</body></html>");
        return Response.html(html.toString());
    }

    private JsonObject signedIn(String token) {
        if (token == null || token.isEmpty() || "null".equals(token)) {
            return null;
        }
        return data.userByToken(token);
    }

    JsonObject praise(Request request, String token) {
        JsonObject user = signedIn(token);
        if (user == null) {
            return Envelope.error(Envelope.NOT_LOGGED_IN, "未登录");
        }
        long topicid = request.longParam("topicid", 0);
        if (data.topic(topicid) == null) {
            return Envelope.error(Envelope.NOT_FOUND, "帖子不存在");
        }
        addPraise(Data.num(user, "memberid"), topicid);
        return Envelope.ok();
    }

    private void addPraise(final long memberid, final long topicid) {
        for (JsonObject p : praises(topicid)) {
            if (Data.num(p, "memberid") == memberid) {
                return;
            }
        }
        JsonObject p = new JsonObject();
        p.addProperty("memberid", memberid);
        p.addProperty("topicid", topicid);
        p.addProperty("time", Data.now());
        data.add("topicpraises", p);
    }

    /** The praise notice of the newer service: the topic id is read from its schema (pageid=). */
    JsonObject prize(Request request) {
        long giver = request.longParam("giveuid", 0);
        if (giver <= 0 || data.user(giver) == null) {
            return Envelope.error(Envelope.NOT_LOGGED_IN, "未登录");
        }
        String schema = request.param("schema", "");
        int at = schema.indexOf("pageid=");
        if (at < 0) {
            return Envelope.error(Envelope.BAD_PARAM, "参数错误");
        }
        String rest = schema.substring(at + "pageid=".length());
        int amp = rest.indexOf('&');
        long topicid = parseLong(amp < 0 ? rest : rest.substring(0, amp));
        if (data.topic(topicid) == null) {
            return Envelope.error(Envelope.NOT_FOUND, "帖子不存在");
        }
        addPraise(giver, topicid);
        return Envelope.ok();
    }

    JsonObject follow(Request request, String otherId, boolean follow) {
        JsonObject user = signedIn(request.param("authorization"));
        if (user == null) {
            JsonObject e = Envelope.error(Envelope.NOT_LOGGED_IN, "未登录");
            e.addProperty("returncode", String.valueOf(Envelope.NOT_LOGGED_IN));
            return e;
        }
        final long me = Data.num(user, "memberid");
        final long other = parseLong(otherId);
        if (other <= 0 || data.user(other) == null) {
            JsonObject e = Envelope.error(Envelope.BAD_PARAM, "用户不存在");
            e.addProperty("returncode", String.valueOf(Envelope.BAD_PARAM));
            return e;
        }
        data.remove("follows", new Predicate<JsonObject>() {
            @Override
            public boolean test(JsonObject f) {
                return Data.num(f, "memberid") == me && Data.num(f, "followid") == other;
            }
        });
        if (follow) {
            JsonObject f = new JsonObject();
            f.addProperty("memberid", me);
            f.addProperty("followid", other);
            data.add("follows", f);
        }
        JsonObject ok = Envelope.ok();
        ok.addProperty("returncode", "0");
        ok.addProperty("message", follow ? "关注成功" : "取消关注成功");
        return ok;
    }

    JsonObject reply(Request request) {
        JsonObject user = signedIn(request.param("au"));
        if (user == null) {
            return Envelope.error(Envelope.NOT_LOGGED_IN, "未登录");
        }
        long topicid = request.longParam("topicid", 0);
        JsonObject topic = data.topic(topicid);
        if (topic == null) {
            return Envelope.error(Envelope.NOT_FOUND, "帖子不存在");
        }
        String content = request.param("content", "").trim();
        if (content.isEmpty()) {
            return Envelope.error(Envelope.BAD_PARAM, "回复内容不能为空");
        }
        List<JsonObject> all = replies(data, topic, false);
        long floor = all.isEmpty() ? 1 : Data.num(all.get(all.size() - 1), "floor") + 1;
        long replyid = data.nextId("replies", "replyid");
        String now = Data.now();
        JsonObject r = new JsonObject();
        r.addProperty("replyid", replyid);
        r.addProperty("topicid", topicid);
        r.addProperty("memberid", Data.num(user, "memberid"));
        r.addProperty("floor", floor);
        r.addProperty("content", content);
        r.addProperty("replydate", now);
        r.addProperty("targetreplyid", request.longParam("targetreplyid", 0));
        data.add("replies", r);
        topic.addProperty("lastreplydate", now);
        JsonObject result = new JsonObject();
        result.addProperty("topicid", topicid);
        result.addProperty("replyid", replyid);
        result.addProperty("replycount", all.size() + 1);
        result.addProperty("replydate", now);
        JsonObject ok = Envelope.ok(result);
        ok.addProperty("message", request.intParam("type", 0) == 1 ? "发表答案成功" : "回帖成功");
        return ok;
    }

    JsonObject masterOp(Request request) {
        long topicid = request.longParam("topicid", 0);
        final long userid = request.longParam("userid", 0);
        int type = request.intParam("type", 0);
        JsonObject topic = data.topic(topicid);
        List<JsonObject> masters = data.filter("clubmasters", "memberid", userid);
        JsonObject result = new JsonObject();
        int roleid = 0;
        List<String> clubs = new ArrayList<String>();
        for (JsonObject m : masters) {
            clubs.add(String.valueOf(Data.num(m, "bbsid")));
            roleid = Math.max(roleid, Data.integer(m, "roleid"));
        }
        result.addProperty("roleid", roleid);
        result.addProperty("masterclubids", String.join(",", clubs));
        JsonArray ops = new JsonArray();
        if (type == 0 || type == 2) {
            for (String name : opsOf(topic, userid)) {
                JsonObject op = new JsonObject();
                op.addProperty("opname", name);
                // Each operation link points at a reserved .example host and resolves only when a
                // client maps that host to this server; a live service's links cannot use that
                // host.
                op.addProperty("opvalue", "https://club.m.motorportal.example" + MANAGE_OP_PATH + "?topicid=" + topicid
                        + "&op=" + java.net.URLEncoder.encode(name, java.nio.charset.StandardCharsets.UTF_8));
                ops.add(op);
            }
        }
        result.add("opnlist", ops);
        return Envelope.ok(result);
    }

    /** The operations the topic's state allows a moderator of its club; none for anybody else. */
    private List<String> opsOf(final JsonObject topic, final long userid) {
        List<String> ops = new ArrayList<String>();
        if (topic == null || data.filter("clubmasters", new Predicate<JsonObject>() {
            @Override
            public boolean test(JsonObject m) {
                return Data.num(m, "memberid") == userid && Data.num(m, "bbsid") == Data.num(topic, "bbsid");
            }
        }).isEmpty()) {
            return ops;
        }
        ops.add("删除");
        ops.add(Data.integer(topic, "isjing") == 1 ? "取消精华" : "设置精华");
        ops.add(Data.integer(topic, "isopuptopic") == 1 ? "取消置顶" : "置顶");
        if (Data.integer(topic, "isclosed") == 0) {
            ops.add("锁定");
        }
        return ops;
    }

    Response manageOp(Request request) {
        JsonObject user = signedIn(tokenFromCookie(request));
        final long topicid = request.longParam("topicid", 0);
        JsonObject topic = data.topic(topicid);
        String op = request.param("op", "");
        String backurl = request.param("backurl", "");
        // 取消置顶的地址后面接的是 "?backurl=..."
        int q = op.indexOf("?backurl=");
        if (q >= 0) {
            backurl = op.substring(q + "?backurl=".length());
            op = op.substring(0, q);
        }
        String outcome = op + "成功";
        if (user == null || !opsOf(topic, Data.num(user, "memberid")).contains(op)) {
            outcome = "无权进行此操作";
        } else if ("删除".equals(op)) {
            data.remove("topics", new Predicate<JsonObject>() {
                @Override
                public boolean test(JsonObject t) {
                    return Data.num(t, "topicid") == topicid;
                }
            });
        } else if (op.endsWith("精华")) {
            topic.addProperty("isjing", "设置精华".equals(op) ? 1 : 0);
        } else if (op.endsWith("置顶")) {
            topic.addProperty("isopuptopic", "置顶".equals(op) ? 1 : 0);
        } else {
            topic.addProperty("isclosed", 1);
        }
        return Response.html("<html><head><meta charset=\"utf-8\"></head><body><p>" + esc(outcome) + "</p>"
                + (backurl.isEmpty() ? "" : "<a href=\"" + esc(backurl) + "\">返回</a>") + "</body></html>");
    }

    private static long parseLong(String s) {
        try {
            return Long.parseLong(s.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
