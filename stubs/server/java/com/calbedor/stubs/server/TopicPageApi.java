/*
 * Serves a club topic's page from the in-memory records of the server's Data, which register
 * shares among its five handlers through one instance. The two prefix routes read numbers from
 * slash-separated path segments, where a missing or non-numeric segment becomes 0. The other three
 * routes read query parameters. Reply counts and reply pages come from the same
 * TopicDetailApi.replies lists. addView raises "views" on the stored topic object itself, so later
 * top-info and end-info calls see the new count.
 */
package com.calbedor.stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;

/**
 * The native topic page (TopicPageBActivity): the topic as content cards, its
 * top and end info, the reply pages as HTML and the view count.
 *
 * <ul>
 * <li>GET /forum_v9.9.7/forum/club/topiccontentmix/{topicid}/1/{owner}/{type}/A/{check}/{sign}/ :
 * result {topicmain {topicid, memberid, bbsid, bbs, title, topictype}, topiccards}; the cards are
 * the topic's text, one per line (ctype 2, words in "des"; a line "## title" is a section, ctype
 * 6, that the page's menu lists), then its pictures (ctype 1, url, width, height). An unknown
 * topic answers HTTP 404.</li>
 * <li>GET /forum_v9.9.7/forum/club/topicmixtopinfo?topicid=&i=&userid=&g= : result {topicinfo
 * (g=1), follow {userid, targetuserid, relationlevel}}; relationlevel 1 the user follows the
 * author, 2 the author follows the user, 3 both, else 0; pagecount counts the replies shown (i=1
 * only the author's), 20 a page.</li>
 * <li>GET /forum_v9.9.7/forum/club/topicmixendinfo?topicid=&bbsid= : result {recommendtopic}: up
 * to three other topics of the same club, most viewed first.</li>
 * <li>GET /forum_v9.9.7/forum/club/topicreplymix/{topicid}/{page}/{owner}/{type}/A/{add}/{sign}/?s=
 * : the HTML of one page of replies in floor order (owner 1: only the author's).</li>
 * <li>GET /forum_v9.9.7/forum/club/topicaddclicksajax?topicid= : one more view of the topic.</li>
 * </ul>
 */
public class TopicPageApi {
    public static final String CONTENT_PREFIX = "/forum_v9.9.7/forum/club/topiccontentmix/";
    public static final String TOP_INFO_PATH = "/forum_v9.9.7/forum/club/topicmixtopinfo";
    public static final String END_INFO_PATH = "/forum_v9.9.7/forum/club/topicmixendinfo";
    public static final String REPLY_PREFIX = "/forum_v9.9.7/forum/club/topicreplymix/";
    public static final String ADD_VIEW_PATH = "/forum_v9.9.7/forum/club/topicaddclicksajax";
    static final int PAGE_SIZE = 20;

    private final Data data;

    private TopicPageApi(Data data) {
        this.data = data;
    }

    public static void register(ClubApiServer server) {
        final TopicPageApi api = new TopicPageApi(server.data());
        server.registerPrefix(CONTENT_PREFIX, new Handler() {
            @Override
            public Object handle(Request request) {
                return api.content(request);
            }
        });
        server.register(TOP_INFO_PATH, new Handler() {
            @Override
            public Object handle(Request request) {
                return api.topInfo(request);
            }
        });
        server.register(END_INFO_PATH, new Handler() {
            @Override
            public Object handle(Request request) {
                return api.endInfo(request);
            }
        });
        server.registerPrefix(REPLY_PREFIX, new Handler() {
            @Override
            public Object handle(Request request) {
                return api.replyPage(request);
            }
        });
        server.register(ADD_VIEW_PATH, new Handler() {
            @Override
            public Object handle(Request request) {
                return api.addView(request);
            }
        });
    }

    private static String[] segments(Request request, String prefix) {
        return request.path().substring(prefix.length()).split("/");
    }

    private static long seg(String[] parts, int i) {
        try {
            return parts.length > i ? Long.parseLong(parts[i]) : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    Object content(Request request) {
        String[] parts = segments(request, CONTENT_PREFIX);
        final JsonObject topic = data.topic(seg(parts, 0));
        if (topic == null) {
            return Response.json(404, Envelope.error(Envelope.NOT_FOUND, "帖子不存在").toString());
        }
        JsonObject main = new JsonObject();
        main.addProperty("topicid", Data.num(topic, "topicid"));
        main.addProperty("memberid", Data.num(topic, "memberid"));
        main.addProperty("bbsid", Data.num(topic, "bbsid"));
        main.addProperty("bbs", Data.str(topic, "bbstype"));
        main.addProperty("title", Data.str(topic, "title"));
        main.addProperty("topictype", Data.integer(topic, "topictype"));
        JsonArray cards = new JsonArray();
        for (String line : Data.str(topic, "content").split("\n")) {
            if (line.trim().isEmpty()) {
                continue;
            }
            JsonObject card = new JsonObject();
            card.addProperty("cardid", cards.size() + 1);
            if (line.startsWith("## ")) {
                card.addProperty("ctype", 6);
                JsonObject attributes = new JsonObject();
                attributes.addProperty("title", line.substring(3).trim());
                card.add("otherattributes", attributes);
            } else {
                card.addProperty("ctype", 2);
                JsonObject word = new JsonObject();
                word.addProperty("word", line);
                word.addProperty("wordlink", 0);
                JsonArray des = new JsonArray();
                des.add(word);
                card.add("des", des);
            }
            cards.add(card);
        }
        for (JsonObject pic : data.pictures(Data.num(topic, "topicid"))) {
            JsonObject card = new JsonObject();
            card.addProperty("cardid", cards.size() + 1);
            card.addProperty("ctype", 1);
            card.addProperty("url", Data.str(pic, "url"));
            JsonObject attributes = new JsonObject();
            attributes.addProperty("width", Data.num(pic, "width"));
            attributes.addProperty("height", Data.num(pic, "height"));
            card.add("otherattributes", attributes);
            cards.add(card);
        }
        JsonObject result = new JsonObject();
        result.add("topicmain", main);
        result.add("topiccards", cards);
        return Envelope.ok(result);
    }

    private boolean follows(final long member, final long other) {
        return !data.filter("follows", new Predicate<JsonObject>() {
            @Override
            public boolean test(JsonObject f) {
                return Data.num(f, "memberid") == member && Data.num(f, "followid") == other;
            }
        }).isEmpty();
    }

    JsonObject topInfo(Request request) {
        long topicid = request.longParam("topicid", 0);
        JsonObject topic = data.topic(topicid);
        if (topic == null) {
            return Envelope.error(Envelope.NOT_FOUND, "帖子不存在");
        }
        long uid = request.longParam("userid", 0);
        long authorId = Data.num(topic, "memberid");
        JsonObject result = new JsonObject();
        JsonObject follow = new JsonObject();
        follow.addProperty("userid", uid);
        follow.addProperty("targetuserid", authorId);
        follow.addProperty("relationlevel", uid <= 0 ? 0 : (follows(uid, authorId) ? 1 : 0) + (follows(authorId, uid) ? 2 : 0));
        result.add("follow", follow);
        if (request.intParam("g", 0) == 1) {
            JsonObject author = data.user(authorId);
            JsonObject club = data.club(Data.num(topic, "bbsid"));
            List<JsonObject> all = TopicDetailApi.replies(data, topic, false);
            int shown = TopicDetailApi.replies(data, topic, request.intParam("i", 0) == 1).size();
            List<JsonObject> praises = data.filter("topicpraises", "topicid", topicid);
            JsonObject info = TopicDetailApi.infoHead(topicid, topic, club);
            info.addProperty("summary", Data.str(topic, "content"));
            info.addProperty("viewcount", String.valueOf(Data.num(topic, "views")));
            info.addProperty("postuserid", String.valueOf(authorId));
            TopicDetailApi.addAuthor(info, topic, author);
            info.addProperty("zan", String.valueOf(praises.size()));
            info.addProperty("iszan", TopicDetailApi.praisedBy(praises, uid));
            info.addProperty("replycounts", all.size());
            info.addProperty("replynumber", String.valueOf(all.size()));
            info.addProperty("pagesize", PAGE_SIZE);
            info.addProperty("pagecount", TopicDetailApi.pageCount(shown, PAGE_SIZE));
            info.addProperty("shareurl", "https://forum.app.example/forum_v9.9.7/forum/club/topicsharedcontent?t=" + topicid);
            result.add("topicinfo", info);
        }
        return Envelope.ok(result);
    }

    JsonObject endInfo(Request request) {
        final long topicid = request.longParam("topicid", 0);
        final JsonObject topic = data.topic(topicid);
        if (topic == null) {
            return Envelope.error(Envelope.NOT_FOUND, "帖子不存在");
        }
        List<JsonObject> others = data.filter("topics", new Predicate<JsonObject>() {
            @Override
            public boolean test(JsonObject t) {
                return Data.num(t, "bbsid") == Data.num(topic, "bbsid") && Data.num(t, "topicid") != topicid;
            }
        });
        Collections.sort(others, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return Long.compare(Data.num(b, "views"), Data.num(a, "views"));
            }
        });
        JsonArray recommend = new JsonArray();
        for (JsonObject t : others.subList(0, Math.min(3, others.size()))) {
            JsonObject o = new JsonObject();
            o.addProperty("topicid", Data.num(t, "topicid"));
            o.addProperty("title", Data.str(t, "title"));
            o.addProperty("bbs", Data.str(t, "bbstype"));
            o.addProperty("bbsid", Data.num(t, "bbsid"));
            recommend.add(o);
        }
        return Envelope.ok("recommendtopic", recommend);
    }

    Object replyPage(Request request) {
        String[] parts = segments(request, REPLY_PREFIX);
        JsonObject topic = data.topic(seg(parts, 0));
        if (topic == null) {
            return Response.json(404, Envelope.error(Envelope.NOT_FOUND, "帖子不存在").toString());
        }
        int page = (int) Math.max(1, seg(parts, 1));
        int pageSize = request.intParam("s", PAGE_SIZE);
        if (pageSize <= 0) {
            pageSize = PAGE_SIZE;
        }
        List<JsonObject> replies = TopicDetailApi.replies(data, topic, seg(parts, 2) == 1);
        StringBuilder html = new StringBuilder("<html><head><meta charset=\"utf-8\"></head><body>");
        int from = (page - 1) * pageSize;
        for (int i = from; i < Math.min(from + pageSize, replies.size()); i++) {
            JsonObject r = replies.get(i);
            JsonObject user = data.user(Data.num(r, "memberid"));
            String name = user == null ? "" : Data.str(user, "nickname");
            html.append("<div class=\"floor\" id=\"f").append(Data.num(r, "floor")).append("\">")
                    .append(Data.num(r, "floor")).append("楼 ").append(esc(name)).append(" ")
                    .append(esc(Data.str(r, "replydate"))).append("<p>").append(esc(Data.str(r, "content")))
                    .append("</p></div>");
        }
        if (from >= replies.size()) {
            html.append("<p>暂无回复</p>");
        }
        html.append("</body></html>");
        return Response.html(html.toString());
    }

    JsonObject addView(Request request) {
        JsonObject topic = data.topic(request.longParam("topicid", 0));
        if (topic == null) {
            return Envelope.error(Envelope.NOT_FOUND, "帖子不存在");
        }
        topic.addProperty("views", Data.num(topic, "views") + 1);
        return Envelope.ok();
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
