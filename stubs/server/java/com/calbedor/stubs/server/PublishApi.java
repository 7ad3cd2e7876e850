package com.calbedor.stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * Publishing: the publish entrance and drawer (shortcut cards, the activity banner, my car, the
 * users who may post one-minute videos). Data arrays of stubs/server/data/publish.json:
 * "shortcutcards" {group content|car, title, schema, type, pushtype, icon?, cityids?},
 * "publishbanners" {pic, schema, begin, end}, "cars" {memberid, seriesname, certstatus},
 * "oneminuteusers" {memberid, role}.
 *
 * <ul>
 * <li>GET /community_v9.5.0/pic/themecard?cid= : result {pic, schema, contentlist, carlist}; cards
 * limited to cities (cityids) leave out other cities; the banner is the first whose days hold
 * today.</li>
 * <li>GET /user_v8.3.5/user/mycar?auth= : result {car: {seriesname, certstatus}} of the signed-in
 * user, an empty result for a user without a car or without auth; unknown auth 122.</li>
 * <li>GET /club_v8.2.0/club/oneminusers : result [{userid, username, role}].</li>
 * <li>GET /community_v9.5.0/pic/publishactivity : result {pic, schema} of the current banner.</li>
 * <li>POST /api/topic/topidcardadd, /api/topic/topiccardupdate : uc_ticket and the topic as JSON
 * fields topicmain {topicid, bbsid, bbs, title}, topicext {lat, lon, postaddress, landmark},
 * topiccards [{ctype 1 picture / 2 text / 6 bold, des, url, otherattributes {width, height}}];
 * adds the topic (to "topics", its pictures to "pictures", its cards kept on the topic) or
 * changes the signed-in author's own topic; answers result = topic id. An empty title, or
 * neither text nor picture, is refused (101), a picture card without address too (101), an unknown club is 404, a
 * user in "mutedusers" gets 2020204.</li>
 * <li>POST /club_v9.6.0/club/upload/upimg (part upimg) and /api/upload/clubimage (part upfile,
 * uc_ticket) : keeps the picture (data array "uploads") and answers result.url
 * "/upload/NAME"; GET /upload/NAME answers its bytes; GET /img/NAME (a picture of the data)
 * answers a plain placeholder picture.</li>
 * <li>GET /club_v9.6.0/club/mediacreate?filename=&filesize=&md5= : a video upload
 * (array "media"), result {id, mf, server, token, userid}; POST /upload/media?mediaid=&token=
 * (part data) appends the part at "range" and answers result {finished, canupload, offset};
 * POST /api/VideoUser/NewSaveV2 (uc_ticket, bbsid, bbs, videourl = media id, videoimgs, title,
 * explain) makes a video topic of a finished upload.</li>
 * <li>GET /community_v9.5.0/pic/circleactivite?tid=&ttype=&uid= : the club tid as a car circle,
 * result {seriesname, count (its members), scheme, mycarscheme (the club of the user's own car,
 * empty without one), imgs (head pictures of its latest authors, at most 3)}.</li>
 * <li>GET /club_v8.2.0/club/getcardtopic.ashx?topicid= : the topic as the publish page edits it, result {topicmain
 * {topicid, memberid, bbsid, bbs, title}, topicext, topiccards}: the cards it was sent with, else
 * one text card of its content and a picture card (ctype 1) for each of its pictures; topicext
 * {lat, lon, postaddress, landmark} as sent, else 0 and "".</li>
 * <li>POST /api/qa/answeradd (uc_ticket, topicid, content [{name, entity {text, url}}]) : adds
 * the answer as a reply of a question topic; answers result = reply id.</li>
 * </ul>
 */
public class PublishApi {
    public static final String THEME_CARD_PATH = "/community_v9.5.0/pic/themecard";
    public static final String MY_CAR_PATH = "/user_v8.3.5/user/mycar";
    public static final String ONE_MIN_USERS_PATH = "/club_v8.2.0/club/oneminusers";
    public static final String ACTIVITY_PATH = "/community_v9.5.0/pic/publishactivity";
    public static final String TOPIC_ADD_PATH = "/api/topic/topidcardadd";
    public static final String TOPIC_UPDATE_PATH = "/api/topic/topiccardupdate";
    public static final String UPLOAD_IMAGE_PATH = "/club_v9.6.0/club/upload/upimg";
    public static final String UPLOAD_CLUB_IMAGE_PATH = "/api/upload/clubimage";
    public static final String UPLOADED_PREFIX = "/upload/";
    public static final String PICTURE_PREFIX = "/img/";
    /** A plain light grey PNG of 16 x 12. */
    private static final String PLACEHOLDER = "iVBORw0KGgoAAAANSUhEUgAAABAAAAAMCAIAAADkharWAAAAE0lEQVR42mO4SyJgGNUwqgE7AAAzQfFQ5daszAAAAABJRU5ErkJggg==";
    public static final String MEDIA_CREATE_PATH = "/club_v9.6.0/club/mediacreate";
    public static final String MEDIA_UPLOAD_PATH = "/upload/media";
    public static final String VIDEO_SAVE_PATH = "/api/VideoUser/NewSaveV2";
    public static final String ANSWER_ADD_PATH = "/api/qa/answeradd";
    public static final String CIRCLE_PATH = "/community_v9.5.0/pic/circleactivite";
    public static final String CARD_TOPIC_PATH = "/club_v8.2.0/club/getcardtopic.ashx";
    public static final int MUTED = 2020204;

    private final Data data;

    private PublishApi(Data data) {
        this.data = data;
    }

    public static void register(ClubApiServer server) {
        final PublishApi api = new PublishApi(server.data());
        server.register(THEME_CARD_PATH, new Handler() {
            @Override
            public Object handle(Request request) {
                return api.themeCard(request);
            }
        });
        server.register(MY_CAR_PATH, new Handler() {
            @Override
            public Object handle(Request request) {
                return api.myCar(request);
            }
        });
        server.register(ONE_MIN_USERS_PATH, new Handler() {
            @Override
            public Object handle(Request request) {
                return api.oneMinUsers();
            }
        });
        server.register(ACTIVITY_PATH, new Handler() {
            @Override
            public Object handle(Request request) {
                JsonObject banner = api.currentBanner();
                JsonObject result = new JsonObject();
                result.addProperty("pic", banner == null ? "" : Data.str(banner, "pic"));
                result.addProperty("schema", banner == null ? "" : Data.str(banner, "schema"));
                return Envelope.ok(result);
            }
        });
        server.register(TOPIC_ADD_PATH, new Handler() {
            @Override
            public Object handle(Request request) {
                return api.saveTopic(request, false);
            }
        });
        server.register(TOPIC_UPDATE_PATH, new Handler() {
            @Override
            public Object handle(Request request) {
                return api.saveTopic(request, true);
            }
        });
        Handler upload = new Handler() {
            @Override
            public Object handle(Request request) {
                return api.uploadImage(request);
            }
        };
        server.register(UPLOAD_IMAGE_PATH, upload);
        server.register(UPLOAD_CLUB_IMAGE_PATH, upload);
        server.register(MEDIA_CREATE_PATH, new Handler() {
            @Override
            public Object handle(Request request) {
                return api.mediaCreate(request);
            }
        });
        server.register(MEDIA_UPLOAD_PATH, new Handler() {
            @Override
            public Object handle(Request request) {
                return api.mediaUpload(request);
            }
        });
        server.registerPrefix(UPLOADED_PREFIX, new Handler() {
            @Override
            public Object handle(Request request) {
                return api.uploaded(request);
            }
        });
        server.registerPrefix(PICTURE_PREFIX, new Handler() {
            @Override
            public Object handle(Request request) {
                return Response.bytes(java.util.Base64.getDecoder().decode(PLACEHOLDER), "image/png");
            }
        });
        server.register(VIDEO_SAVE_PATH, new Handler() {
            @Override
            public Object handle(Request request) {
                return api.saveVideoTopic(request);
            }
        });
        server.register(CIRCLE_PATH, new Handler() {
            @Override
            public Object handle(Request request) {
                return api.circle(request);
            }
        });
        server.register(CARD_TOPIC_PATH, new Handler() {
            @Override
            public Object handle(Request request) {
                return api.cardTopic(request.longParam("topicid", 0));
            }
        });
        server.register(ANSWER_ADD_PATH, new Handler() {
            @Override
            public Object handle(Request request) {
                return api.addAnswer(request);
            }
        });
    }

    JsonObject themeCard(Request request) {
        long cid = request.longParam("cid", 0);
        JsonObject result = new JsonObject();
        JsonObject banner = currentBanner();
        result.addProperty("pic", banner == null ? "" : Data.str(banner, "pic"));
        result.addProperty("schema", banner == null ? "" : Data.str(banner, "schema"));
        result.add("contentlist", cards("content", cid));
        result.add("carlist", cards("car", cid));
        return Envelope.ok(result);
    }

    /** The first banner whose begin..end days hold today, else null. */
    JsonObject currentBanner() {
        String today = Data.now().substring(0, 10);
        for (JsonObject b : data.list("publishbanners")) {
            if (Data.str(b, "begin").compareTo(today) <= 0 && Data.str(b, "end").compareTo(today) >= 0) {
                return b;
            }
        }
        return null;
    }

    private JsonArray cards(String group, long cid) {
        JsonArray out = new JsonArray();
        for (JsonObject card : data.list("shortcutcards")) {
            if (!group.equals(Data.str(card, "group")) || !forCity(card, cid)) {
                continue;
            }
            JsonObject o = new JsonObject();
            o.addProperty("title", Data.str(card, "title"));
            o.addProperty("schema", Data.str(card, "schema"));
            o.addProperty("type", Data.integer(card, "type"));
            o.addProperty("pushtype", Data.integer(card, "pushtype"));
            o.addProperty("icon", Data.str(card, "icon"));
            out.add(o);
        }
        return out;
    }

    private static boolean forCity(JsonObject card, long cid) {
        if (!card.has("cityids") || !card.get("cityids").isJsonArray()) {
            return true;
        }
        for (JsonElement e : card.getAsJsonArray("cityids")) {
            if (e.getAsLong() == cid) {
                return true;
            }
        }
        return false;
    }

    JsonObject myCar(Request request) {
        String token = request.param("auth");
        JsonObject result = new JsonObject();
        if (token == null || token.isEmpty()) {
            return Envelope.ok(result);
        }
        JsonObject user = data.userByToken(token);
        if (user == null) {
            return Envelope.error(Envelope.LOGIN_EXPIRED, "登录已过期，请重新登录");
        }
        List<JsonObject> cars = data.filter("cars", "memberid", Data.num(user, "memberid"));
        if (!cars.isEmpty()) {
            JsonObject car = new JsonObject();
            car.addProperty("seriesname", Data.str(cars.get(0), "seriesname"));
            car.addProperty("certstatus", Data.integer(cars.get(0), "certstatus"));
            result.add("car", car);
        }
        return Envelope.ok(result);
    }

    JsonObject oneMinUsers() {
        JsonArray list = new JsonArray();
        for (JsonObject o : data.list("oneminuteusers")) {
            JsonObject user = data.user(Data.num(o, "memberid"));
            if (user == null) {
                continue;
            }
            JsonObject u = new JsonObject();
            u.addProperty("userid", Data.num(o, "memberid"));
            u.addProperty("username", Data.str(user, "nickname"));
            u.addProperty("role", Data.integer(o, "role"));
            list.add(u);
        }
        return Envelope.ok(list);
    }

    /** The signed-in user of the ticket, or an error envelope. */
    private Object author(Request request) {
        String token = request.param("uc_ticket");
        if (token == null || token.isEmpty()) {
            return Envelope.error(Envelope.NOT_LOGGED_IN, "未登录");
        }
        JsonObject user = data.userByToken(token);
        if (user == null) {
            return Envelope.error(Envelope.LOGIN_EXPIRED, "登录已过期，请重新登录");
        }
        if (!data.filter("mutedusers", "memberid", Data.num(user, "memberid")).isEmpty()) {
            return Envelope.error(MUTED, "您已被禁言");
        }
        return user;
    }

    private static JsonElement json(Request request, String name) {
        String text = request.param(name);
        if (text == null || text.isEmpty()) {
            return null;
        }
        try {
            return JsonParser.parseString(text);
        } catch (RuntimeException e) {
            return null;
        }
    }

    JsonObject saveTopic(Request request, boolean update) {
        Object who = author(request);
        if (!(who instanceof JsonObject) || ((JsonObject) who).has("returncode")) {
            return (JsonObject) who;
        }
        JsonObject user = (JsonObject) who;
        JsonElement mainEl = json(request, "topicmain");
        JsonElement cardsEl = json(request, "topiccards");
        if (mainEl == null || !mainEl.isJsonObject() || cardsEl == null || !cardsEl.isJsonArray()) {
            return Envelope.error(Envelope.BAD_PARAM, "参数错误");
        }
        JsonObject main = mainEl.getAsJsonObject();
        String title = Data.str(main, "title").trim();
        StringBuilder content = new StringBuilder();
        JsonArray pictures = new JsonArray();
        for (JsonElement e : cardsEl.getAsJsonArray()) {
            JsonObject card = e.getAsJsonObject();
            int ctype = Data.integer(card, "ctype");
            if (ctype == 1) {
                if (Data.str(card, "url").isEmpty()) {
                    return Envelope.error(Envelope.BAD_PARAM, "图片未上传");
                }
                pictures.add(card);
            } else if (!Data.str(card, "des").trim().isEmpty()) {
                if (content.length() > 0) {
                    content.append('\n');
                }
                content.append(Data.str(card, "des").trim());
            }
        }
        if (title.isEmpty()) {
            return Envelope.error(Envelope.BAD_PARAM, "标题不能为空");
        }
        if (content.length() == 0 && pictures.size() == 0) {
            return Envelope.error(Envelope.BAD_PARAM, "内容不能为空");
        }
        JsonObject topic;
        long topicid;
        if (update) {
            topicid = Data.num(main, "topicid");
            topic = data.topic(topicid);
            if (topic == null) {
                return Envelope.error(Envelope.NOT_FOUND, "帖子不存在");
            }
            if (Data.num(topic, "memberid") != Data.num(user, "memberid")) {
                return Envelope.error(Envelope.BAD_PARAM, "只能修改自己的帖子");
            }
            final long id = topicid;
            data.remove("pictures", new java.util.function.Predicate<JsonObject>() {
                @Override
                public boolean test(JsonObject p) {
                    return Data.num(p, "topicid") == id;
                }
            });
        } else {
            JsonObject club = data.club(Data.num(main, "bbsid"));
            if (club == null) {
                return Envelope.error(Envelope.NOT_FOUND, "论坛不存在");
            }
            topicid = data.nextId("topics", "topicid");
            topic = new JsonObject();
            topic.addProperty("topicid", topicid);
            topic.addProperty("bbsid", Data.num(club, "bbsid"));
            topic.addProperty("bbstype", Data.str(club, "bbstype"));
            topic.addProperty("memberid", Data.num(user, "memberid"));
            topic.addProperty("posttopicdate", Data.now());
            topic.addProperty("lastreplydate", Data.now());
            topic.addProperty("views", 0);
            topic.addProperty("isjing", 0);
            topic.addProperty("topictype", 0);
            topic.addProperty("isask", 0);
            topic.addProperty("isresolve", 0);
            topic.addProperty("isopuptopic", 0);
        }
        topic.addProperty("title", title);
        topic.addProperty("content", content.toString());
        topic.addProperty("ispic", pictures.size() > 0 ? 1 : 0);
        topic.add("topiccards", cardsEl);
        JsonElement ext = json(request, "topicext");
        if (ext != null && ext.isJsonObject()) {
            topic.add("topicext", ext);
        }
        for (JsonElement e : pictures) {
            JsonObject card = e.getAsJsonObject();
            JsonObject attrs = card.has("otherattributes") && card.get("otherattributes").isJsonObject()
                    ? card.getAsJsonObject("otherattributes") : new JsonObject();
            JsonObject pic = new JsonObject();
            pic.addProperty("picid", data.nextId("pictures", "picid"));
            pic.addProperty("topicid", topicid);
            pic.addProperty("url", Data.str(card, "url"));
            pic.addProperty("width", Data.num(attrs, "width"));
            pic.addProperty("height", Data.num(attrs, "height"));
            data.add("pictures", pic);
        }
        if (!update) {
            // a new topic shows only once it is whole, pictures included
            data.add("topics", topic);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("returncode", 0);
        answer.addProperty("message", "");
        answer.addProperty("result", topicid);
        return answer;
    }

    JsonObject cardTopic(long topicid) {
        JsonObject topic = data.topic(topicid);
        if (topic == null) {
            return Envelope.error(Envelope.NOT_FOUND, "帖子不存在");
        }
        JsonObject main = new JsonObject();
        main.addProperty("topicid", topicid);
        main.addProperty("memberid", Data.num(topic, "memberid"));
        main.addProperty("bbsid", Data.num(topic, "bbsid"));
        main.addProperty("bbs", Data.str(topic, "bbstype"));
        main.addProperty("title", Data.str(topic, "title"));
        JsonArray cards;
        if (topic.has("topiccards") && topic.get("topiccards").isJsonArray()) {
            cards = topic.getAsJsonArray("topiccards").deepCopy();
        } else {
            cards = new JsonArray();
            JsonObject text = new JsonObject();
            text.addProperty("ctype", 2);
            text.addProperty("des", Data.str(topic, "content"));
            cards.add(text);
            for (JsonObject pic : data.filter("pictures", "topicid", topicid)) {
                JsonObject card = new JsonObject();
                card.addProperty("ctype", 1);
                card.addProperty("url", Data.str(pic, "url"));
                JsonObject attrs = new JsonObject();
                attrs.addProperty("width", Data.num(pic, "width"));
                attrs.addProperty("height", Data.num(pic, "height"));
                card.add("otherattributes", attrs);
                cards.add(card);
            }
        }
        int cardid = 1;
        for (JsonElement e : cards) {
            e.getAsJsonObject().addProperty("cardid", cardid++);
        }
        JsonObject result = new JsonObject();
        result.add("topicmain", main);
        JsonObject ext = new JsonObject();
        ext.addProperty("lat", 0);
        ext.addProperty("lon", 0);
        ext.addProperty("postaddress", "");
        ext.addProperty("landmark", "");
        if (topic.has("topicext") && topic.get("topicext").isJsonObject()) {
            for (java.util.Map.Entry<String, JsonElement> e : topic.getAsJsonObject("topicext").entrySet()) {
                ext.add(e.getKey(), e.getValue().deepCopy());
            }
        }
        result.add("topicext", ext);
        result.add("topiccards", cards);
        return Envelope.ok(result);
    }

    JsonObject uploadImage(Request request) {
        Request.FilePart part = request.file("upimg");
        if (part == null) {
            part = request.file("upfile");
        }
        if (part == null || part.bytes.length == 0) {
            return Envelope.error(Envelope.BAD_PARAM, "没有图片");
        }
        long id = data.nextId("uploads", "uploadid");
        String name = id + "_" + part.fileName.replaceAll("[^A-Za-z0-9._-]", "_");
        JsonObject upload = new JsonObject();
        upload.addProperty("uploadid", id);
        upload.addProperty("name", name);
        upload.addProperty("contenttype", part.contentType);
        upload.addProperty("bytes", java.util.Base64.getEncoder().encodeToString(part.bytes));
        data.add("uploads", upload);
        JsonObject result = new JsonObject();
        result.addProperty("url", UPLOADED_PREFIX + name);
        return Envelope.ok(result);
    }

    Object uploaded(Request request) {
        String name = request.path().substring(UPLOADED_PREFIX.length());
        JsonObject upload = data.find("uploads", "name", name);
        if (upload == null) {
            return Response.json(404, Envelope.error(Envelope.NOT_FOUND, "no picture " + name).toString());
        }
        return Response.bytes(java.util.Base64.getDecoder().decode(Data.str(upload, "bytes")),
                Data.str(upload, "contenttype").isEmpty() ? "image/jpeg" : Data.str(upload, "contenttype"));
    }

    JsonObject mediaCreate(Request request) {
        long size = request.longParam("filesize", 0);
        if (size <= 0) {
            return Envelope.error(Envelope.BAD_PARAM, "视频为空");
        }
        long id = data.nextId("media", "mediaid");
        JsonObject media = new JsonObject();
        media.addProperty("mediaid", id);
        media.addProperty("filename", request.param("filename", ""));
        media.addProperty("filesize", size);
        media.addProperty("md5", request.param("md5", ""));
        media.addProperty("token", Integer.toHexString(("media" + id + size).hashCode()));
        media.addProperty("userid", "u" + id);
        media.addProperty("received", 0);
        data.add("media", media);
        JsonObject result = new JsonObject();
        result.addProperty("id", String.valueOf(id));
        result.addProperty("mf", Data.str(media, "filename"));
        result.addProperty("server", "https://video.upload.example" + MEDIA_UPLOAD_PATH);
        result.addProperty("token", Data.str(media, "token"));
        result.addProperty("userid", Data.str(media, "userid"));
        return Envelope.ok(result);
    }

    JsonObject mediaUpload(Request request) {
        JsonObject media = data.find("media", "mediaid", request.param("mediaid"));
        if (media == null || !Data.str(media, "token").equals(request.param("token"))) {
            return Envelope.error(Envelope.BAD_PARAM, "上传信息有误");
        }
        long received = Data.num(media, "received");
        long range = request.longParam("range", 0);
        Request.FilePart part = request.file("data");
        JsonObject result = new JsonObject();
        if (range != received || part == null) {
            // the client goes on from where the server is
            result.addProperty("finished", "false");
            result.addProperty("canupload", "true");
            result.addProperty("offset", received);
            return Envelope.ok(result);
        }
        received = Math.min(Data.num(media, "filesize"), received + part.bytes.length);
        media.addProperty("received", received);
        boolean finished = received >= Data.num(media, "filesize");
        result.addProperty("finished", String.valueOf(finished));
        result.addProperty("canupload", String.valueOf(!finished));
        result.addProperty("offset", received);
        return Envelope.ok(result);
    }

    JsonObject saveVideoTopic(Request request) {
        Object who = author(request);
        if (!(who instanceof JsonObject) || ((JsonObject) who).has("returncode")) {
            return (JsonObject) who;
        }
        JsonObject user = (JsonObject) who;
        JsonObject media = data.find("media", "mediaid", request.param("videourl"));
        if (media == null || Data.num(media, "received") < Data.num(media, "filesize")) {
            return Envelope.error(Envelope.BAD_PARAM, "视频未上传完成");
        }
        String title = request.param("title", "").trim();
        if (title.isEmpty()) {
            return Envelope.error(Envelope.BAD_PARAM, "标题不能为空");
        }
        JsonObject club = data.club(request.longParam("bbsid", 0));
        if (club == null) {
            return Envelope.error(Envelope.NOT_FOUND, "论坛不存在");
        }
        long topicid = data.nextId("topics", "topicid");
        JsonObject topic = new JsonObject();
        topic.addProperty("topicid", topicid);
        topic.addProperty("bbsid", Data.num(club, "bbsid"));
        topic.addProperty("bbstype", Data.str(club, "bbstype"));
        topic.addProperty("title", title);
        topic.addProperty("content", request.param("explain", ""));
        topic.addProperty("memberid", Data.num(user, "memberid"));
        topic.addProperty("posttopicdate", Data.now());
        topic.addProperty("lastreplydate", Data.now());
        topic.addProperty("views", 0);
        topic.addProperty("isjing", 0);
        topic.addProperty("topictype", 2);
        topic.addProperty("isask", 0);
        topic.addProperty("isresolve", 0);
        topic.addProperty("isopuptopic", 0);
        topic.addProperty("ispic", 0);
        topic.addProperty("videoid", Data.num(media, "mediaid"));
        topic.addProperty("videoimg", request.param("videoimgs", ""));
        data.add("topics", topic);
        media.addProperty("topicid", topicid);
        JsonObject answer = new JsonObject();
        answer.addProperty("returncode", 0);
        answer.addProperty("message", "");
        answer.addProperty("result", String.valueOf(topicid));
        return answer;
    }

    JsonObject addAnswer(Request request) {
        Object who = author(request);
        if (!(who instanceof JsonObject) || ((JsonObject) who).has("returncode")) {
            return (JsonObject) who;
        }
        JsonObject user = (JsonObject) who;
        JsonObject topic = data.topic(request.longParam("topicid", 0));
        if (topic == null || Data.integer(topic, "isask") != 1) {
            return Envelope.error(Envelope.NOT_FOUND, "问题不存在");
        }
        JsonElement content = json(request, "content");
        StringBuilder text = new StringBuilder();
        if (content != null && content.isJsonArray()) {
            for (JsonElement e : content.getAsJsonArray()) {
                JsonObject entity = e.getAsJsonObject().getAsJsonObject("entity");
                String part = "image".equals(Data.str(e.getAsJsonObject(), "name"))
                        ? "[图片]" + Data.str(entity, "url") : Data.str(entity, "text").trim();
                if (!part.isEmpty()) {
                    text.append(text.length() > 0 ? "\n" : "").append(part);
                }
            }
        }
        if (text.length() == 0) {
            return Envelope.error(Envelope.BAD_PARAM, "回答不能为空");
        }
        final long topicid = Data.num(topic, "topicid");
        JsonObject reply = new JsonObject();
        long replyid = data.nextId("replies", "replyid");
        reply.addProperty("replyid", replyid);
        reply.addProperty("topicid", topicid);
        reply.addProperty("memberid", Data.num(user, "memberid"));
        reply.addProperty("floor", data.replyCount(topicid) + 1);
        reply.addProperty("content", text.toString());
        reply.addProperty("replydate", Data.now());
        reply.addProperty("targetreplyid", 0);
        data.add("replies", reply);
        topic.addProperty("lastreplydate", Data.now());
        JsonObject answer = new JsonObject();
        answer.addProperty("returncode", 0);
        answer.addProperty("message", "");
        answer.addProperty("result", String.valueOf(replyid));
        return answer;
    }

    JsonObject circle(Request request) {
        JsonObject club = data.club(request.longParam("tid", 0));
        if (club == null) {
            return Envelope.error(Envelope.NOT_FOUND, "论坛不存在");
        }
        final long bbsid = Data.num(club, "bbsid");
        List<JsonObject> topics = new java.util.ArrayList<JsonObject>(data.filter("topics", "bbsid", bbsid));
        java.util.Collections.sort(topics, new java.util.Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return Data.str(b, "posttopicdate").compareTo(Data.str(a, "posttopicdate"));
            }
        });
        JsonArray imgs = new JsonArray();
        java.util.Set<Long> seen = new java.util.HashSet<Long>();
        for (JsonObject t : topics) {
            JsonObject author = data.user(Data.num(t, "memberid"));
            if (author != null && seen.add(Data.num(author, "memberid")) && imgs.size() < 3) {
                imgs.add(Data.str(author, "headimg"));
            }
        }
        String mycarscheme = "";
        List<JsonObject> cars = data.filter("cars", "memberid", request.longParam("uid", 0));
        if (!cars.isEmpty()) {
            for (JsonObject c : data.list("clubs")) {
                if (Data.str(c, "bbsname").startsWith(Data.str(cars.get(0), "seriesname"))) {
                    mycarscheme = "autohome://club/topiclist?bbsid=" + Data.num(c, "bbsid") + "&bbstype=" + Data.str(c, "bbstype");
                    break;
                }
            }
        }
        JsonObject result = new JsonObject();
        result.addProperty("seriesname", Data.str(club, "bbsname"));
        result.addProperty("count", Data.num(club, "membercount"));
        result.addProperty("scheme", "autohome://club/topiclist?bbsid=" + bbsid + "&bbstype=" + Data.str(club, "bbstype"));
        result.addProperty("mycarscheme", mycarscheme);
        result.add("imgs", imgs);
        return Envelope.ok(result);
    }
}
