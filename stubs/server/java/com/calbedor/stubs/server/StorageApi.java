package com.calbedor.stubs.server;

import com.google.gson.JsonObject;

import java.util.function.Predicate;

/**
 * Forwarding a reply to the user's followers' feed (servant ClubTopicSyncTransmitServant, sent after
 * a reply when its sync box is checked). Kept in the data array "concerns":
 * {"memberid", "contentid" (the reply), "contenttype", "topicid", "posttime"}.
 *
 * <ul>
 * <li>GET /club_v8.2.0/club/toconcern?uid=&contentid=&contenttype=&optype=1&posttime=&cid= : the
 * reply contentid must be one of topic cid's replies, written by user uid; optype 1 forwards it
 * (once: forwarding again replaces the entry). Answers the number of entries the user then has.</li>
 * </ul>
 */
public class StorageApi {
    public static final String CONCERN_PATH = "/club_v8.2.0/club/toconcern";

    private final Data data;

    private StorageApi(Data data) {
        this.data = data;
    }

    public static void register(ClubApiServer server) {
        final StorageApi api = new StorageApi(server.data());
        server.register(CONCERN_PATH, new Handler() {
            @Override
            public Object handle(Request request) {
                return api.toConcern(request);
            }
        });
    }

    JsonObject toConcern(Request request) {
        final long uid = request.longParam("uid", 0);
        if (data.user(uid) == null) {
            return Envelope.error(Envelope.NOT_LOGGED_IN, "未登录");
        }
        if (request.intParam("optype", 0) != 1) {
            return Envelope.error(Envelope.BAD_PARAM, "optype参数错误");
        }
        long topicid = request.longParam("cid", 0);
        if (data.topic(topicid) == null) {
            return Envelope.error(Envelope.NOT_FOUND, "帖子不存在");
        }
        final long replyid = request.longParam("contentid", 0);
        JsonObject reply = data.find("replies", "replyid", replyid);
        if (reply == null || Data.num(reply, "topicid") != topicid) {
            return Envelope.error(Envelope.NOT_FOUND, "回复不存在");
        }
        if (Data.num(reply, "memberid") != uid) {
            return Envelope.error(Envelope.BAD_PARAM, "只能同步自己的回复");
        }
        Predicate<JsonObject> same = new Predicate<JsonObject>() {
            @Override
            public boolean test(JsonObject c) {
                return Data.num(c, "memberid") == uid && Data.num(c, "contentid") == replyid;
            }
        };
        data.remove("concerns", same);
        String posttime = request.param("posttime", "");
        JsonObject concern = new JsonObject();
        concern.addProperty("memberid", uid);
        concern.addProperty("contentid", replyid);
        concern.addProperty("contenttype", request.intParam("contenttype", 0));
        concern.addProperty("topicid", topicid);
        concern.addProperty("posttime", posttime.isEmpty() ? Data.str(reply, "replydate") : posttime);
        data.add("concerns", concern);

        JsonObject result = new JsonObject();
        result.addProperty("count", data.filter("concerns", "memberid", uid).size());
        return Envelope.ok(result);
    }
}
