/*
 * Sends a new or edited topic to the server as a signed form and hands the raw response text to
 * the listener. The caller builds the servant with the topic, then calls getRequestParams to start
 * the request. getPostParams reads mTopic only when the body is built, so the topic must be
 * complete by then. The topic's three parts are each turned into one JSON string field by Gson.
 */
package com.calbedor.main.club.servant;

import com.calbedor.mainlib.business.club.bean.NewPublishTopic;
import com.calbedor.mainlib.common.net.BaseServant;
import com.calbedor.mainlib.common.user.UserHelper;
import com.calbedor.mainlib.common.util.SignHelper;
import com.calbedor.mainlib.common.util.TimeStampHelper;
import com.calbedor.net.AHRequestQueue;
import com.calbedor.net.core.ResponseListener;
import com.google.gson.Gson;

import java.util.Map;
import java.util.TreeMap;

/**
 * 发表或修改帖子：把帖子的 topicmain、topicext、topiccards 以 JSON 提交到给定地址，
 * 返回服务器的原文（result 为帖子id）。
 */
public class PublisTopicServant extends BaseServant<String> {

    private NewPublishTopic mTopic;

    public PublisTopicServant(NewPublishTopic topic) {
        mTopic = topic;
    }

    public void getRequestParams(AHRequestQueue queue, String url, ResponseListener<String> listener) {
        getData(url, listener);
    }

    @Override
    public int getMethod() {
        return 1;
    }

    @Override
    public Map<String, String> getPostParams() {
        Gson gson = new Gson();
        // A TreeMap keeps the keys sorted, so the map handed to SignHelper iterates the same way
        // on every call.
        Map<String, String> map = new TreeMap<String, String>();
        map.put("_appid", "app.android");
        map.put("_timestamp", TimeStampHelper.getTimeStamp());
        // A logged-out user sends an empty uc_ticket instead of leaving the key out, so the signed
        // key set is the same either way.
        map.put("uc_ticket", UserHelper.isLogin() ? UserHelper.getUser().getUserToken() : "");
        map.put("topicmain", gson.toJson(mTopic.getTopicmain()));
        map.put("topicext", gson.toJson(mTopic.getTopicext()));
        map.put("topiccards", gson.toJson(mTopic.getTopiccards()));
        // 签名覆盖以上全部参数
        map.put("_sign", SignHelper.getInterfaceSign(map));
        return map;
    }

    @Override
    public int getSocketTimeOut() {
        return 120;
    }
}
