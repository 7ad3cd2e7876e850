/*
 * Posts an answer to a question topic. getRequestParams stores the topic id and answer cards in
 * fields, and getPostParams later reads them to build a signed, key-sorted form. parseData turns
 * the reply into a Result whose result field holds the new answer id as text.
 */
package com.calbedor.main.club.servant;

import com.calbedor.main.club.bean.NewTopicAskEntity;
import com.calbedor.main.club.bean.Result;
import com.calbedor.mainlib.common.net.BaseServant;
import com.calbedor.mainlib.common.user.UserHelper;
import com.calbedor.mainlib.common.util.SignHelper;
import com.calbedor.mainlib.common.util.TimeStampHelper;
import com.calbedor.net.core.ResponseListener;
import com.google.gson.Gson;

import org.json.JSONObject;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * 回答问题：问题帖子id和回答的卡片（文字、图片），返回回答的id。
 */
public class PublishAskTopicServant extends BaseServant<Result<String>> {

    private String mTopicId;
    private List<NewTopicAskEntity> mContent;

    public void getRequestParams(String topicId, List<NewTopicAskEntity> content, ResponseListener<Result<String>> listener) {
        // Both fields are stored before getData because the body is built afterwards from them; a
        // second call replaces both.
        mTopicId = topicId;
        mContent = content;
        getData("https://club.api.calbedor.com.cn/api/qa/answeradd", listener);
    }

    @Override
    public int getMethod() {
        return 1;
    }

    @Override
    public Map<String, String> getPostParams() {
        Map<String, String> map = new TreeMap<String, String>();
        map.put("_appid", "app.android");
        map.put("_timestamp", TimeStampHelper.getTimeStamp());
        map.put("topicid", mTopicId);
        // The whole card list becomes one JSON array string under content; Gson writes a null list
        // as the text null.
        map.put("content", new Gson().toJson(mContent));
        map.put("uc_ticket", UserHelper.isLogin() ? UserHelper.getUser().getUserToken() : "");
        map.put("_sign", SignHelper.getInterfaceSign(map));
        return map;
    }

    @Override
    public Result<String> parseData(String text) throws Exception {
        // Only text that is not a JSON object throws here. Missing keys fall back to 0 or an empty
        // string, so a reply without result gives an empty answer id that callers must check
        // against returncode.
        JSONObject json = new JSONObject(text);
        Result<String> result = new Result<String>();
        result.returncode = json.optInt("returncode");
        result.message = json.optString("message");
        result.result = json.optString("result");
        return result;
    }
}
