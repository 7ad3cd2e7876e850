/*
 * Fetches like, reply and negative counts plus liker avatars for a batch of topics or replies, and
 * parses them into TopicAttris items. getTopicCattris joins the parallel type and id lists into
 * comma-separated strings. It sends a request only when both lists are non-empty and the same
 * length; otherwise it returns without calling getData. parseData returns null, not an empty list,
 * when the reply lacks result or list or is malformed JSON.
 */
package com.calbedor.main.club.servant;

import com.calbedor.main.club.bean.TopicAttris;
import com.calbedor.mainlib.common.constant.AHClientConfig;
import com.calbedor.mainlib.common.net.BaseServant;
import com.calbedor.mainlib.common.util.URLFormatter;
import com.calbedor.net.core.ResponseListener;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <b>描述信息</b>: 主题是否点赞，帖子数，回复数，点赞数获取服务器请求
 */
public class TopicCattrisServant extends BaseServant<List<TopicAttris>> {

    /**
     * 根据bbsid和topicid组装成url参数获取点赞数等信息
     * @param types 多个帖子或回复类型type用【，】拼起来
     * @param ids 多个帖子或回复其bbsid或topicid用【，】拼起来
     */
    public void getTopicCattris(ResponseListener<List<TopicAttris>> listener,List<Integer> types ,List<Integer> ids) {
        List<NameValuePair> pairs = new LinkedList<>();
        pairs.add(new BasicNameValuePair("pm", "2"));
        pairs.add(new BasicNameValuePair("v", AHClientConfig.getInstance().getAhClientVersion()));
        // Each type pairs with the id at the same index. Lists of unequal length, such as three
        // types and two ids, are not sent at all.
        if(types != null && ids != null && types.size()>0 && ids.size() > 0 && (types.size() == ids.size())){
            String  s_type = "";
            for (int i = 0; i < types.size(); i++) {
                // The first element gets a trailing comma, middle elements get a value plus comma,
                // and the last gets no comma, so types [1,2,3] give "1,2,3". With a single
                // element, index 0 is also the last index, but the i == 0 branch runs, so [5]
                // gives "5,".
                if (i == types.size()-1 || i==0) {
                    if (i == 0) {
                        s_type = String.valueOf(types.get(i)) +",";
                    }else{
                        s_type = s_type + String.valueOf(types.get(i));
                    }
                }else{
                    s_type = s_type + String.valueOf(types.get(i)) + ",";
                }
            }
            String s_ids = "";
            // Same joining rule as for the types, so ids [10,20] give "10,20".
            for (int i = 0; i < ids.size(); i++) {
                if (i == ids.size()-1  || i==0) {
                    if (i == 0) {
                        s_ids = String.valueOf(ids.get(i)) +",";
                    }else{
                        s_ids = s_ids +  String.valueOf(ids.get(i));
                    }
                }else{
                    s_ids = s_ids + String.valueOf(ids.get(i)) + ",";
                }
            }
            pairs.add(new BasicNameValuePair("type",s_type));
            pairs.add(new BasicNameValuePair("ids",s_ids));
            // The formatter uses URL_PARAM with EParamInfo.NULL, while pm=2 is added as an
            // explicit pair above.
            URLFormatter formatter = new URLFormatter(URLFormatter.EParamType.URL_PARAM,
                    URLFormatter.EParamInfo.NULL,
                    pairs, "https://mobile.app.example/community_v9.5.0/pic/gettopicattris");
            getData(formatter.getFormatUrl(), listener);
        }

    }

    @Override
    public List<TopicAttris> parseData(String data) throws Exception {
        try {
            JSONObject result = new JSONObject(data).optJSONObject("result");
            // A missing or non-object result gives null rather than an empty list.
            if (result == null) return null;

            JSONArray list = result.optJSONArray("list");
            // An empty list also gives null, so callers cannot tell "no items" from a reply
            // without a list.
            if (list == null || list.length() <= 0) return null;

            List<TopicAttris> resultData = new ArrayList<>();
            JSONObject object;
            TopicAttris bean;
            for (int i = 0; i < list.length(); i++) {
                object = list.optJSONObject(i);
                bean = new TopicAttris();
                bean.setNegacount(object.optInt("negacount"));
                bean.setId(object.optInt("id"));
                bean.setPrizecount(object.optInt("prizecount"));
                bean.setReplycount(object.optInt("replycount"));
                bean.setType(object.optInt("type"));
                // prizeheadimgs is required on every item. getJSONArray throws JSONException when
                // it is missing, and the catch below turns that into null for the whole batch.
                JSONArray mJSONArray = object.getJSONArray("prizeheadimgs");
                List<String> pcHeadImgs = new ArrayList<>();
                int len = mJSONArray.length();
                // With zero entries, the item still gets an empty, non-null avatar list.
                if(len>0) {
                    for (int m = 0; m < len; m++) {
                        pcHeadImgs.add((String) mJSONArray.get(m));
                    }
                }
                bean.setPrizeheadimgs(pcHeadImgs);
                resultData.add(bean);
            }
            return resultData;
        } catch (JSONException e) {
            // Parse errors are logged and fall through to return null.
            e.printStackTrace();
        }
        return null;
    }
}
