package com.calbedor.stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.function.Function;
import java.util.function.Predicate;

/**
 * The DouTu picture game (servants in doutu/servant). Data arrays:
 * "doutupics" {infoid, userid, coverimg, title, time, seriesid, seriesname, labelid, labelname,
 * circleid, circlename, width, height, location, cityid, cityname, ischecked},
 * "doutucomments" {commentid, infoid, commentuid, content, time, type (1 comment, 2 reply),
 * replyuid, replycontent}, "doutuprizes" {targetid, giveuid, source (8 a comment, else a picture)},
 * "doutunegatives" {infoid, userid, negtype}, "doutureports" {infoid, userid, commentid, kind},
 * "doutucovers" {seriesid, periods, stage, title} (a series' current cover period).
 * Counts (prizes, negatives, comments) and the asking user's isprize/isnegative are computed.
 *
 * <ul>
 * <li>GET .../pic/serieshotlist?type&amp;objid&amp;p&amp;s&amp;userid: pictures of the series or
 * label objid (none: all), most praised first.</li>
 * <li>GET .../pic/seriesrecentlist?type&amp;objid&amp;infoid&amp;p&amp;s&amp;userid: newest first,
 * the picture infoid (if any) at the top.</li>
 * <li>GET .../pic/circlepiclist?tid&amp;ttype&amp;p&amp;s&amp;userid: pictures of circle tid, newest
 * first; circlename.</li>
 * <li>GET .../pic/getinfo?infoid&amp;userid: result.pic; 404 when there is no such picture.</li>
 * <li>GET .../pic/getcoverpic?tid&amp;ttype&amp;deviceid: the most praised picture of tid, with the
 * period, stage and title of tid's "doutucovers" (none: empty, 0).</li>
 * <li>GET .../pic/commentlist?infoid&amp;p&amp;s&amp;userid: comments, newest first.</li>
 * <li>POST .../prize/comprize (giveuid, targetid, source, iscancel), .../pic/addnegative (userid,
 * infoid, negtype), .../pic/reportvisit and .../pic/reportcomment (reports), .../pic/reply
 * (fromid, toid, infoid, type, content, commentid, commentcontent), .../pic/delcomment (userid,
 * commentid) and .../pic/delpic (userid, infoid): only the author deletes (else 101).</li>
 * <li>GET .../pic/detail?infoid&amp;userid, .../pic/detailrcm?bizid&amp;themetype&amp;themeid&amp;tdate&amp;p&amp;s:
 * the picture, and the older pictures of its series or label, as light community items; .../pic/negativetypelist: the
 * report types.</li>
 * <li>.../pic/gettopicattris (TopicListsApi) answers a picture (type 1) or a video topic (type 2,
 * no reply of that id) through {@link #attris}.</li>
 * <li>type=2 (autohome://club/videotopicdetail): .../pic/detail?topicid is the video topic, and
 * .../pic/detailrcm the older video topics.</li>
 * <li>GET /forum_v9.9.7/forum/club/appdutu?t&amp;o&amp;h: a topic's pictures for the picture page
 * (list {bigpic, description, shareurl} in picture order, rowcount, topictype); pageindex is the
 * place of the picture h (its "-size" suffix and address before the path ignored), -1 if it is not
 * the topic's; an unknown topic has none.</li>
 * </ul>
 * Writes need a signed-in user id (else 121).
 */
public class DouTuApi {
    private static final String PIC = "/community_v9.5.0/pic/";

    private final Data data;

    private DouTuApi(Data data) {
        this.data = data;
    }

    public static void register(ClubApiServer server) {
        final DouTuApi api = new DouTuApi(server.data());
        server.register(PIC + "serieshotlist", new Handler() {
            @Override
            public Object handle(Request r) {
                return api.list(r, true);
            }
        });
        server.register(PIC + "seriesrecentlist", new Handler() {
            @Override
            public Object handle(Request r) {
                return api.list(r, false);
            }
        });
        server.register(PIC + "circlepiclist", new Handler() {
            @Override
            public Object handle(Request r) {
                return api.circle(r);
            }
        });
        server.register(PIC + "getinfo", new Handler() {
            @Override
            public Object handle(Request r) {
                return api.info(r);
            }
        });
        server.register(PIC + "getcoverpic", new Handler() {
            @Override
            public Object handle(Request r) {
                return api.cover(r);
            }
        });
        server.register(PIC + "commentlist", new Handler() {
            @Override
            public Object handle(Request r) {
                return api.comments(r);
            }
        });
        // the topic page praises through the same path (a schema with pageid): its handler answers those
        final Handler topicPrize = server.route(TopicDetailApi.PRIZE_PATH);
        server.register(TopicDetailApi.PRIZE_PATH, new Handler() {
            @Override
            public Object handle(Request r) throws Exception {
                return topicPrize != null && r.param("schema", "").contains("pageid=") ? topicPrize.handle(r) : api.prize(r);
            }
        });
        server.register(PIC + "addnegative", new Handler() {
            @Override
            public Object handle(Request r) {
                return api.negative(r);
            }
        });
        server.register(PIC + "reportvisit", new Handler() {
            @Override
            public Object handle(Request r) {
                return api.report(r, "userid", "visit");
            }
        });
        server.register(PIC + "reportcomment", new Handler() {
            @Override
            public Object handle(Request r) {
                return api.report(r, "reportuid", "comment");
            }
        });
        server.register(PIC + "reply", new Handler() {
            @Override
            public Object handle(Request r) {
                return api.reply(r);
            }
        });
        server.register(PIC + "delcomment", new Handler() {
            @Override
            public Object handle(Request r) {
                return api.deleteComment(r);
            }
        });
        server.register(PIC + "detail", new Handler() {
            @Override
            public Object handle(Request r) {
                return api.lightDetail(r);
            }
        });
        server.register(PIC + "detailrcm", new Handler() {
            @Override
            public Object handle(Request r) {
                return api.lightRecommend(r);
            }
        });
        server.register(PIC + "negativetypelist", new Handler() {
            @Override
            public Object handle(Request r) {
                return api.negativeTypes();
            }
        });
        server.register("/forum_v9.9.7/forum/club/appdutu", new Handler() {
            @Override
            public Object handle(Request r) {
                return api.topicPictures(r);
            }
        });
        server.register(PIC + "delpic", new Handler() {
            @Override
            public Object handle(Request r) {
                return api.deletePicture(r);
            }
        });
    }

    // ---- lists ----

    JsonObject topicPictures(Request r) {
        long topicid = r.longParam("t", 0);
        JsonObject topic = data.topic(topicid);
        List<JsonObject> pics = topic == null ? new ArrayList<JsonObject>() : data.pictures(topicid);
        // "/img/p.jpg-1" or "https://host/img/p.jpg-240x180" is the picture "/img/p.jpg"
        String href = r.param("h", "").replaceAll("(\\.[A-Za-z]+)-[^/]*$", "$1").toLowerCase();
        JsonArray list = new JsonArray();
        int index = -1;
        for (JsonObject pic : pics) {
            String url = Data.str(pic, "url");
            if (index < 0 && !href.isEmpty() && href.endsWith(url.toLowerCase())) {
                index = list.size();
            }
            JsonObject item = new JsonObject();
            item.addProperty("bigpic", url);
            item.addProperty("description", Data.str(pic, "description"));
            item.addProperty("shareurl", "https://forum.app.example/forum_v9.9.7/forum/club/topicsharedcontent?t=" + topicid);
            list.add(item);
        }
        JsonObject result = new JsonObject();
        result.addProperty("pageindex", index);
        result.addProperty("rowcount", list.size());
        result.addProperty("topictype", topic == null ? 0 : Data.num(topic, "topictype"));
        result.add("list", list);
        return Envelope.ok(result);
    }

    JsonObject list(Request r, boolean hot) {
        final long objid = r.longParam("objid", 0);
        List<JsonObject> pics = data.filter("doutupics", new Predicate<JsonObject>() {
            @Override
            public boolean test(JsonObject p) {
                return objid == 0 || Data.num(p, "seriesid") == objid || Data.num(p, "labelid") == objid;
            }
        });
        sort(pics, hot);
        if (!hot) {
            JsonObject first = pic(r.longParam("infoid", 0));
            if (first != null && pics.remove(first)) {
                pics.add(0, first);
            }
        }
        JsonObject result = page(pics, r);
        String labelname = pics.isEmpty() ? "" : (objid == Data.num(pics.get(0), "seriesid")
                ? Data.str(pics.get(0), "seriesname") : Data.str(pics.get(0), "labelname"));
        result.addProperty("labelname", objid == 0 ? "" : labelname);
        result.addProperty("description", pics.size() + "张图");
        return Envelope.ok(result);
    }

    JsonObject circle(Request r) {
        List<JsonObject> pics = data.filter("doutupics", "circleid", r.param("tid", ""));
        sort(pics, false);
        JsonObject result = page(pics, r);
        result.addProperty("circlename", pics.isEmpty() ? "" : Data.str(pics.get(0), "circlename"));
        result.addProperty("description", pics.size() + "张图");
        return Envelope.ok(result);
    }

    JsonObject info(Request r) {
        JsonObject pic = pic(r.longParam("infoid", 0));
        if (pic == null) {
            return Envelope.error(Envelope.NOT_FOUND, "图片不存在");
        }
        JsonObject result = new JsonObject();
        result.add("pic", item(pic, r.longParam("userid", 0)));
        return Envelope.ok(result);
    }

    JsonObject cover(Request r) {
        final long tid = r.longParam("tid", 0);
        List<JsonObject> pics = data.filter("doutupics", new Predicate<JsonObject>() {
            @Override
            public boolean test(JsonObject p) {
                return tid == 0 || Data.num(p, "seriesid") == tid || Data.num(p, "labelid") == tid
                        || Data.num(p, "circleid") == tid;
            }
        });
        sort(pics, true);
        JsonArray list = new JsonArray();
        JsonObject period = data.find("doutucovers", "seriesid", tid);
        if (!pics.isEmpty()) {
            JsonObject p = pics.get(0);
            JsonObject author = data.user(Data.num(p, "userid"));
            JsonObject o = new JsonObject();
            o.addProperty("picid", Data.num(p, "infoid"));
            o.addProperty("picimage", Data.str(p, "coverimg"));
            o.addProperty("pictitle", Data.str(p, "title"));
            o.addProperty("title", Data.str(period, "title"));
            o.addProperty("userid", Data.num(p, "userid"));
            o.addProperty("nickname", Data.str(author, "nickname"));
            o.addProperty("headimage", Data.str(author, "headimg"));
            o.addProperty("location", Data.str(p, "location"));
            o.addProperty("periods", Data.str(period, "periods"));
            o.addProperty("year", Data.str(p, "time").length() >= 4 ? Integer.parseInt(Data.str(p, "time").substring(0, 4)) : 0);
            o.addProperty("stage", Data.integer(period, "stage"));
            list.add(o);
        }
        return Envelope.ok("list", list);
    }

    JsonObject comments(Request r) {
        final long infoid = r.longParam("infoid", 0);
        final long userid = r.longParam("userid", 0);
        List<JsonObject> items = data.filter("doutucomments", "infoid", infoid);
        Collections.sort(items, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                int c = Data.str(b, "time").compareTo(Data.str(a, "time"));
                return c != 0 ? c : Long.compare(Data.num(b, "commentid"), Data.num(a, "commentid"));
            }
        });
        Paging<JsonObject> page = Paging.of(items, r, "p", "s", 20);
        JsonObject result = page.toJson(new Function<JsonObject, JsonElement>() {
            @Override
            public JsonElement apply(JsonObject c) {
                JsonObject from = data.user(Data.num(c, "commentuid"));
                JsonObject to = data.user(Data.num(c, "replyuid"));
                long id = Data.num(c, "commentid");
                JsonObject o = new JsonObject();
                o.addProperty("id", id);
                o.addProperty("commentid", id);
                o.addProperty("infoid", infoid);
                o.addProperty("type", Data.integer(c, "type"));
                o.addProperty("commentuid", Data.num(c, "commentuid"));
                o.addProperty("commentname", Data.str(from, "nickname"));
                o.addProperty("commentimg", Data.str(from, "headimg"));
                o.addProperty("comauthcar", Data.str(from, "authseries"));
                o.addProperty("comcontent", Data.str(c, "content"));
                o.addProperty("replyuid", Data.num(c, "replyuid"));
                o.addProperty("replyname", Data.str(to, "nickname"));
                o.addProperty("replyimg", Data.str(to, "headimg"));
                o.addProperty("replycontent", Data.str(c, "replycontent"));
                o.addProperty("prizecount", String.valueOf(prizes(id, true).size()));
                o.addProperty("isprize", prizedBy(prizes(id, true), userid) ? 1 : 0);
                o.addProperty("time", Data.str(c, "time"));
                o.addProperty("showtime", Data.str(c, "time"));
                o.addProperty("state", 0);
                return o;
            }
        });
        result.addProperty("totalcount", items.size());
        return Envelope.ok(result);
    }

    // ---- writes ----

    JsonObject prize(Request r) {
        final long giveuid = r.longParam("giveuid", 0);
        if (giveuid == 0) {
            return Envelope.error(Envelope.NOT_LOGGED_IN, "未登录");
        }
        final long targetid = r.longParam("targetid", 0);
        final boolean comment = r.intParam("source", 6) == 8;
        if (comment ? data.find("doutucomments", "commentid", targetid) == null : pic(targetid) == null) {
            return Envelope.error(Envelope.NOT_FOUND, "内容不存在");
        }
        Predicate<JsonObject> same = new Predicate<JsonObject>() {
            @Override
            public boolean test(JsonObject p) {
                return Data.num(p, "targetid") == targetid && Data.num(p, "giveuid") == giveuid
                        && (Data.integer(p, "source") == 8) == comment;
            }
        };
        if (r.intParam("iscancel", 0) == 1) {
            data.remove("doutuprizes", same);
        } else if (data.filter("doutuprizes", same).isEmpty()) {
            JsonObject p = new JsonObject();
            p.addProperty("targetid", targetid);
            p.addProperty("giveuid", giveuid);
            p.addProperty("source", comment ? 8 : 6);
            data.add("doutuprizes", p);
        }
        return Envelope.ok(Data.text(prizes(targetid, comment).size()));
    }

    JsonObject negative(Request r) {
        final long userid = r.longParam("userid", 0);
        if (userid == 0) {
            return Envelope.error(Envelope.NOT_LOGGED_IN, "未登录");
        }
        final long infoid = r.longParam("infoid", 0);
        if (pic(infoid) == null) {
            return Envelope.error(Envelope.NOT_FOUND, "图片不存在");
        }
        Predicate<JsonObject> same = new Predicate<JsonObject>() {
            @Override
            public boolean test(JsonObject n) {
                return Data.num(n, "infoid") == infoid && Data.num(n, "userid") == userid;
            }
        };
        if (data.filter("doutunegatives", same).isEmpty()) {
            JsonObject n = new JsonObject();
            n.addProperty("infoid", infoid);
            n.addProperty("userid", userid);
            n.addProperty("negtype", r.intParam("negtype", 0));
            data.add("doutunegatives", n);
        }
        return Envelope.ok(Data.text(data.filter("doutunegatives", "infoid", infoid).size()));
    }

    JsonObject report(Request r, String userField, String kind) {
        long userid = r.longParam(userField, 0);
        if (userid == 0) {
            return Envelope.error(Envelope.NOT_LOGGED_IN, "未登录");
        }
        JsonObject o = new JsonObject();
        o.addProperty("infoid", r.longParam("infoid", 0));
        o.addProperty("userid", userid);
        o.addProperty("commentid", r.longParam("commentid", 0));
        o.addProperty("kind", kind);
        data.add("doutureports", o);
        return Envelope.ok(Data.text("ok"));
    }

    JsonObject reply(Request r) {
        long fromid = r.longParam("fromid", 0);
        if (fromid == 0) {
            return Envelope.error(Envelope.NOT_LOGGED_IN, "未登录");
        }
        long infoid = r.longParam("infoid", 0);
        String content = r.param("content", "").trim();
        if (pic(infoid) == null) {
            return Envelope.error(Envelope.NOT_FOUND, "图片不存在");
        }
        if (content.isEmpty()) {
            return Envelope.error(Envelope.BAD_PARAM, "评论内容不能为空");
        }
        long id = data.nextId("doutucomments", "commentid");
        JsonObject c = new JsonObject();
        c.addProperty("commentid", id);
        c.addProperty("infoid", infoid);
        c.addProperty("commentuid", fromid);
        c.addProperty("content", content);
        c.addProperty("time", Data.now());
        c.addProperty("type", r.intParam("type", 1));
        c.addProperty("replyuid", r.intParam("type", 1) == 2 ? r.longParam("toid", 0) : 0);
        c.addProperty("replycontent", r.intParam("type", 1) == 2 ? r.param("commentcontent", "") : "");
        data.add("doutucomments", c);
        return Envelope.ok(Data.text(id));
    }

    JsonObject deleteComment(Request r) {
        final long userid = r.longParam("userid", 0);
        if (userid == 0) {
            return Envelope.error(Envelope.NOT_LOGGED_IN, "未登录");
        }
        final long commentid = r.longParam("commentid", 0);
        JsonObject c = data.find("doutucomments", "commentid", commentid);
        if (c == null) {
            return Envelope.error(Envelope.NOT_FOUND, "评论不存在");
        }
        if (Data.num(c, "commentuid") != userid) {
            return Envelope.error(Envelope.BAD_PARAM, "只能删除自己的评论");
        }
        data.remove("doutucomments", new Predicate<JsonObject>() {
            @Override
            public boolean test(JsonObject o) {
                return Data.num(o, "commentid") == commentid;
            }
        });
        return Envelope.ok(Data.text("ok"));
    }

    JsonObject deletePicture(Request r) {
        final long userid = r.longParam("userid", 0);
        if (userid == 0) {
            return Envelope.error(Envelope.NOT_LOGGED_IN, "未登录");
        }
        final long infoid = r.longParam("infoid", 0);
        JsonObject p = pic(infoid);
        if (p == null) {
            return Envelope.error(Envelope.NOT_FOUND, "图片不存在");
        }
        if (Data.num(p, "userid") != userid) {
            return Envelope.error(Envelope.BAD_PARAM, "只能删除自己的图片");
        }
        Predicate<JsonObject> same = new Predicate<JsonObject>() {
            @Override
            public boolean test(JsonObject o) {
                return Data.num(o, "infoid") == infoid;
            }
        };
        data.remove("doutupics", same);
        data.remove("doutucomments", same);
        return Envelope.ok(Data.text("ok"));
    }

    // ---- light community (picture detail page) ----

    JsonObject lightDetail(Request r) {
        if (r.intParam("type", 1) == 2) {
            JsonObject topic = videoTopic(r.longParam("topicid", 0));
            if (topic == null) {
                return Envelope.error(Envelope.NOT_FOUND, "内容不存在");
            }
            JsonObject o = lightVideoItem(topic);
            o.addProperty("source", 1);
            o.addProperty("pvname", "club_comm_page_video");
            return Envelope.ok(o);
        }
        JsonObject pic = pic(r.longParam("infoid", 0));
        if (pic == null) {
            return Envelope.error(Envelope.NOT_FOUND, "图片不存在");
        }
        JsonObject o = lightItem(pic, r.longParam("userid", 0));
        o.addProperty("source", 1);
        o.addProperty("pvname", "cf_dynamic_detail");
        return Envelope.ok(o);
    }

    /**
     * The pictures after the anchor bizid: of its series (themetype 2) or label (else, themeid),
     * older than tdate (the anchor's time; none: every page by p), newest first, s (5) a page.
     */
    JsonObject lightRecommend(Request r) {
        final long bizid = r.longParam("bizid", 0);
        final long themeid = r.longParam("themeid", 0);
        final String theme = r.intParam("themetype", 1) == 2 ? "seriesid" : "labelid";
        final String tdate = r.param("tdate", "");
        if (r.intParam("type", 1) == 2) {
            return videoRecommend(r, bizid, tdate);
        }
        List<JsonObject> pics = data.filter("doutupics", new Predicate<JsonObject>() {
            @Override
            public boolean test(JsonObject p) {
                return Data.num(p, "infoid") != bizid && (themeid == 0 || Data.num(p, theme) == themeid)
                        && (tdate.isEmpty() || Data.str(p, "time").compareTo(tdate) < 0);
            }
        });
        sort(pics, false);
        final long userid = r.longParam("userid", 0);
        Paging<JsonObject> page = tdate.isEmpty() ? Paging.of(pics, r, "p", "s", 5)
                : Paging.of(pics, 1, r.intParam("s", 5));
        JsonObject result = page.toJson(new Function<JsonObject, JsonElement>() {
            @Override
            public JsonElement apply(JsonObject p) {
                return lightItem(p, userid);
            }
        });
        result.addProperty("isloadmore", page.pageIndex < page.pageCount ? 1 : 0);
        return Envelope.ok(result);
    }

    /** After the video topic bizid (type 2): the older video topics, newest first, s (5) a page. */
    private JsonObject videoRecommend(Request r, final long bizid, final String tdate) {
        List<JsonObject> topics = data.filter("topics", new Predicate<JsonObject>() {
            @Override
            public boolean test(JsonObject t) {
                return !Data.str(t, "videoid").isEmpty() && Data.num(t, "topicid") != bizid
                        && (tdate.isEmpty() || Data.str(t, "posttopicdate").compareTo(tdate) < 0);
            }
        });
        Collections.sort(topics, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return Data.str(b, "posttopicdate").compareTo(Data.str(a, "posttopicdate"));
            }
        });
        Paging<JsonObject> page = tdate.isEmpty() ? Paging.of(topics, r, "p", "s", 5)
                : Paging.of(topics, 1, r.intParam("s", 5));
        JsonObject result = page.toJson(new Function<JsonObject, JsonElement>() {
            @Override
            public JsonElement apply(JsonObject t) {
                return lightVideoItem(t);
            }
        });
        result.addProperty("isloadmore", page.pageIndex < page.pageCount ? 1 : 0);
        return Envelope.ok(result);
    }

    /** A topic of the data that carries a video, or null. */
    private JsonObject videoTopic(long topicid) {
        JsonObject t = data.topic(topicid);
        return t != null && !Data.str(t, "videoid").isEmpty() ? t : null;
    }

    /** One video topic as PicDetailRcmServant reads a light community item of type 2. */
    private JsonObject lightVideoItem(JsonObject t) {
        long topicid = Data.num(t, "topicid");
        JsonObject author = data.user(Data.num(t, "memberid"));
        JsonObject o = new JsonObject();
        o.addProperty("type", 2);
        o.addProperty("bizid", topicid);
        o.addProperty("title", Data.str(t, "title"));
        o.addProperty("time", Data.str(t, "posttopicdate"));
        o.addProperty("showtime", Data.str(t, "posttopicdate"));
        o.addProperty("authcar", Data.str(author, "authseries"));
        o.addProperty("name", Data.str(author, "nickname"));
        o.addProperty("userimg", Data.str(author, "headimg"));
        o.addProperty("userid", Data.num(t, "memberid"));
        o.addProperty("authlevel", Data.integer(author, "vtype"));
        o.addProperty("videoid", Data.str(t, "videoid"));
        o.addProperty("duration", Data.str(t, "playtime"));
        o.addProperty("coverimg", Data.str(t, "videoimg"));
        o.addProperty("prizecount", Data.num(t, "zan"));
        o.addProperty("negcount", Data.num(t, "nega"));
        o.addProperty("commenturl", "autohome://club/topicdetail?topicid=" + topicid);
        o.addProperty("shareurl", "https://club.carforum.example/video/" + topicid);
        JsonArray coms = new JsonArray();
        for (JsonObject reply : data.filter("replies", "topicid", topicid)) {
            JsonObject com = new JsonObject();
            com.addProperty("comment", Data.str(reply, "content"));
            com.addProperty("name", Data.str(data.user(Data.num(reply, "memberid")), "nickname"));
            com.addProperty("pic", Data.num(reply, "replyid"));
            coms.add(com);
        }
        o.add("comlist", coms);
        return o;
    }

    /** The report (negative) types, in their order. */
    JsonObject negativeTypes() {
        String[] names = {"色情低俗", "广告", "与车无关", "侵权盗图", "其他"};
        JsonArray list = new JsonArray();
        for (int i = 0; i < names.length; i++) {
            JsonObject o = new JsonObject();
            o.addProperty("id", i + 1);
            o.addProperty("name", names[i]);
            o.addProperty("sort", i + 1);
            o.addProperty("status", 1);
            o.addProperty("typeid", 10 + i);
            list.add(o);
        }
        return Envelope.ok("list", list);
    }

    /** One picture as PicDetailRcmServant reads a light community item. */
    private JsonObject lightItem(JsonObject p, long userid) {
        JsonObject d = item(p, userid);
        JsonObject o = new JsonObject();
        o.addProperty("type", 1);
        o.addProperty("pictype", 1);
        o.addProperty("bizid", Data.num(p, "infoid"));
        o.addProperty("title", Data.str(p, "title"));
        o.addProperty("time", Data.str(p, "time"));
        o.addProperty("showtime", Data.str(p, "time"));
        o.addProperty("authcar", Data.str(d, "authcar"));
        o.addProperty("name", Data.str(d, "name"));
        o.addProperty("userimg", Data.str(d, "headimg"));
        o.addProperty("userid", Data.num(p, "userid"));
        o.addProperty("seriesid", Data.num(p, "seriesid"));
        o.addProperty("seriesname", Data.str(p, "seriesname"));
        o.addProperty("themeid", Data.num(p, "labelid"));
        o.addProperty("themename", Data.str(p, "labelname"));
        o.addProperty("coverimg", Data.str(p, "coverimg"));
        o.addProperty("width", Data.num(p, "width"));
        o.addProperty("height", Data.num(p, "height"));
        o.addProperty("location", Data.str(p, "location"));
        o.addProperty("prizecount", Data.num(d, "prizecount"));
        o.addProperty("negcount", Data.num(d, "negativecount"));
        o.addProperty("prizestate", Data.num(d, "isprize"));
        o.addProperty("negstate", Data.num(d, "isnegative"));
        o.addProperty("shareurl", "https://club.carforum.example/doutu/" + Data.num(p, "infoid"));
        JsonArray labels = new JsonArray();
        JsonObject label = new JsonObject();
        label.addProperty("labelid", String.valueOf(Data.num(p, "labelid")));
        label.addProperty("labelname", Data.str(p, "labelname"));
        label.addProperty("labschema", "autohome://club/doutumain?labelid=" + Data.num(p, "labelid"));
        labels.add(label);
        o.add("labels", labels);
        JsonArray coms = new JsonArray();
        for (JsonObject c : data.filter("doutucomments", "infoid", Data.num(p, "infoid"))) {
            JsonObject com = new JsonObject();
            com.addProperty("comment", Data.str(c, "content"));
            com.addProperty("name", Data.str(data.user(Data.num(c, "commentuid")), "nickname"));
            com.addProperty("pic", Data.num(c, "commentid"));
            coms.add(com);
        }
        o.add("comlist", coms);
        return o;
    }

    /**
     * The counts of an id as .../pic/gettopicattris answers the light community page: type 1 a
     * picture (praises, negatives, comments and the praising users' heads, newest first), type 2 a
     * video topic that no reply's id names (praises, negatives, replies); null for anything else.
     */
    static JsonObject attris(Data data, int type, long infoid) {
        DouTuApi api = new DouTuApi(data);
        if (type == 2 && data.find("replies", "replyid", infoid) == null && api.videoTopic(infoid) != null) {
            JsonObject topic = api.videoTopic(infoid);
            JsonObject o = new JsonObject();
            o.addProperty("id", infoid);
            o.addProperty("type", 2);
            o.addProperty("prizecount", Data.num(topic, "zan"));
            o.addProperty("negacount", Data.num(topic, "nega"));
            o.addProperty("replycount", data.replyCount(infoid));
            o.add("prizeheadimgs", new JsonArray());
            return o;
        }
        if (type != 1 || api.pic(infoid) == null) {
            return null;
        }
        List<JsonObject> prizes = api.prizes(infoid, false);
        JsonArray heads = new JsonArray();
        for (int i = prizes.size() - 1; i >= 0; i--) {
            heads.add(Data.str(data.user(Data.num(prizes.get(i), "giveuid")), "headimg"));
        }
        JsonObject o = new JsonObject();
        o.addProperty("id", infoid);
        o.addProperty("type", 1);
        o.addProperty("prizecount", prizes.size());
        o.addProperty("negacount", data.filter("doutunegatives", "infoid", infoid).size());
        o.addProperty("replycount", data.filter("doutucomments", "infoid", infoid).size());
        o.add("prizeheadimgs", heads);
        return o;
    }

    // ---- helpers ----

    private JsonObject pic(long infoid) {
        return infoid == 0 ? null : data.find("doutupics", "infoid", infoid);
    }

    private List<JsonObject> prizes(final long targetid, final boolean comment) {
        return data.filter("doutuprizes", new Predicate<JsonObject>() {
            @Override
            public boolean test(JsonObject p) {
                return Data.num(p, "targetid") == targetid && (Data.integer(p, "source") == 8) == comment;
            }
        });
    }

    private static boolean prizedBy(List<JsonObject> prizes, long userid) {
        for (JsonObject p : prizes) {
            if (userid != 0 && Data.num(p, "giveuid") == userid) {
                return true;
            }
        }
        return false;
    }

    /** Most praised first (hot) or newest first; ties by id, newest first. */
    private void sort(List<JsonObject> pics, final boolean hot) {
        Collections.sort(pics, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                if (hot) {
                    int c = Integer.compare(prizes(Data.num(b, "infoid"), false).size(), prizes(Data.num(a, "infoid"), false).size());
                    if (c != 0) {
                        return c;
                    }
                }
                int c = Data.str(b, "time").compareTo(Data.str(a, "time"));
                return c != 0 ? c : Long.compare(Data.num(b, "infoid"), Data.num(a, "infoid"));
            }
        });
    }

    private JsonObject page(List<JsonObject> pics, final Request r) {
        final long userid = r.longParam("userid", 0);
        return Paging.of(new ArrayList<JsonObject>(pics), r, "p", "s", 20).toJson(new Function<JsonObject, JsonElement>() {
            @Override
            public JsonElement apply(JsonObject p) {
                return item(p, userid);
            }
        });
    }

    /** One picture as the list and detail parsers read it. */
    private JsonObject item(JsonObject p, final long userid) {
        long infoid = Data.num(p, "infoid");
        JsonObject author = data.user(Data.num(p, "userid"));
        List<JsonObject> prizes = prizes(infoid, false);
        List<JsonObject> negatives = data.filter("doutunegatives", "infoid", infoid);
        boolean negative = false;
        for (JsonObject n : negatives) {
            negative |= userid != 0 && Data.num(n, "userid") == userid;
        }
        JsonObject o = new JsonObject();
        o.addProperty("id", infoid);
        o.addProperty("infoid", infoid);
        o.addProperty("bizid", infoid);
        o.addProperty("type", 1);
        o.addProperty("userid", Data.num(p, "userid"));
        o.addProperty("name", Data.str(author, "nickname"));
        o.addProperty("headimg", Data.str(author, "headimg"));
        o.addProperty("userlevel", Data.integer(author, "vtype"));
        o.addProperty("authcar", Data.str(author, "authseries"));
        o.addProperty("coverimg", Data.str(p, "coverimg"));
        o.addProperty("title", Data.str(p, "title"));
        o.addProperty("time", Data.str(p, "time"));
        o.addProperty("showtime", Data.str(p, "time"));
        o.addProperty("prizecount", prizes.size());
        o.addProperty("negativecount", negatives.size());
        o.addProperty("commentcount", data.filter("doutucomments", "infoid", infoid).size());
        o.addProperty("isprize", prizedBy(prizes, userid) ? 1 : 0);
        o.addProperty("isnegative", negative ? 1 : 0);
        o.addProperty("ischecked", Data.integer(p, "ischecked"));
        o.addProperty("seriesid", Data.num(p, "seriesid"));
        o.addProperty("seriesname", Data.str(p, "seriesname"));
        o.addProperty("labelid", Data.num(p, "labelid"));
        o.addProperty("labelname", Data.str(p, "labelname"));
        o.addProperty("classtype", 0);
        o.addProperty("width", String.valueOf(Data.num(p, "width")));
        o.addProperty("height", String.valueOf(Data.num(p, "height")));
        o.addProperty("cityid", Data.num(p, "cityid"));
        o.addProperty("cityname", Data.str(p, "cityname"));
        o.addProperty("location", Data.str(p, "location"));
        o.addProperty("source", 1);
        o.addProperty("playcount", "0");
        o.addProperty("pictype", 1);
        return o;
    }
}
