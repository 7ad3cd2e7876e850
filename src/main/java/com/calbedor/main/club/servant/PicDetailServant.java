/*
 * Loads a single image or video detail item. getPicDetail builds query parameters through
 * URLFormatter and requests them with BaseServant.getData. parseData wraps the response's result
 * object as a one-element list so that the recommendation parser in PicDetailRcmServant fills the
 * shared fields, then adds source and pvname, which only this response carries. Any piece missing
 * along the way gives null instead of a bean.
 */
package com.calbedor.main.club.servant;

import com.calbedor.main.club.bean.LightCommunityBean;
import com.calbedor.main.club.bean.LightCommunityList;
import com.calbedor.mainlib.common.constant.AHClientConfig;
import com.calbedor.mainlib.common.net.BaseServant;
import com.calbedor.mainlib.common.user.UserHelper;
import com.calbedor.mainlib.common.util.URLFormatter;
import com.calbedor.net.core.ResponseListener;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

import java.util.LinkedList;
import java.util.List;

/**
 * 图片（pageType 1，按 infoid）或视频（pageType 2，按 topicid）详情：result 是一条与推荐列表
 * （PicDetailRcmServant）同样字段的内容，另有 source 和 pvname。取不到时为 null。
 */
public class PicDetailServant extends BaseServant<LightCommunityBean> {

    public void getPicDetail(String pageType, String id, String videoId, String nocheck, ResponseListener<LightCommunityBean> listener) {
        List<NameValuePair> params = new LinkedList<NameValuePair>();
        params.add(new BasicNameValuePair("pm", "2"));
        params.add(new BasicNameValuePair("v", AHClientConfig.getInstance().getAhClientVersion()));
        // Logged-out users are sent as userid 0.
        params.add(new BasicNameValuePair("userid", UserHelper.isLogin() ? String.valueOf(UserHelper.getUser().getUserId()) : "0"));
        params.add(new BasicNameValuePair("type", pageType));
        // The name of the id parameter follows pageType: exactly "1" uses infoid, and any other
        // value, null included, uses topicid.
        params.add(new BasicNameValuePair("1".equals(pageType) ? "infoid" : "topicid", id));
        // A null videoId or nocheck is sent as an empty value rather than being left out of the
        // query.
        params.add(new BasicNameValuePair("videoid", videoId == null ? "" : videoId));
        params.add(new BasicNameValuePair("nocheck", nocheck == null ? "" : nocheck));
        URLFormatter formatter = new URLFormatter(URLFormatter.EParamType.URL_PARAM, URLFormatter.EParamInfo.NULL, params,
                "https://mobile.app.carforum.example/community_v9.5.0/pic/detail");
        getData(formatter.getFormatUrl(), listener);
    }

    @Override
    public LightCommunityBean parseData(String txt) throws Exception {
        JSONObject result = new JSONObject(txt).optJSONObject("result");
        if (result == null) {
            return null;
        }
        // 单条内容按推荐列表的解析读出
        JSONObject wrapped = new JSONObject().put("result", new JSONObject().put("list", new JSONArray().put(result)));
        LightCommunityList list = new PicDetailRcmServant().parseData(wrapped.toString());
        // A null or empty list from the recommendation parser is treated the same as a missing
        // result.
        if (list == null || list.getList() == null || list.getList().isEmpty()) {
            return null;
        }
        LightCommunityBean bean = list.getList().get(0);
        // Both fields are read from the original result object, not the wrapped copy; absent keys
        // give 0 and an empty string.
        bean.setSource(result.optInt("source"));
        bean.setPvName(result.optString("pvname"));
        return bean;
    }
}
