/*
 * Requests the circle summary for a topic and maps it into a ForumCountInfo: series name, count,
 * schemes and image list. The request carries the platform, client version, topic id and type, the
 * current user id and the device id. parseData never throws. On any parse error it returns the
 * ForumCountInfo with whatever fields were set before the failure.
 */
package com.calbedor.main.club.servant;

import com.calbedor.main.club.bean.ForumCountInfo;
import com.calbedor.mainlib.common.constant.AHClientConfig;
import com.calbedor.mainlib.common.net.BaseServant;
import com.calbedor.mainlib.common.user.UserHelper;
import com.calbedor.mainlib.common.util.URLFormatter;
import com.calbedor.net.core.ResponseListener;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 圈子中车系数，和我的车型
 */
public class CircleNumAndMyCarServant extends BaseServant<ForumCountInfo> {

    public void getRequestParams(String tId, String type, String deviceId,ResponseListener<ForumCountInfo> callBack) {
        List<NameValuePair> params = new LinkedList<NameValuePair>();
        params.add(new BasicNameValuePair("pm", "2"));
        params.add(new BasicNameValuePair("v", AHClientConfig.getInstance().getAhClientVersion()));

        params.add(new BasicNameValuePair("tid", tId));
        params.add(new BasicNameValuePair("ttype", type));
        // uid is 0 when no user is logged in, otherwise the logged-in user's id.
        params.add(new BasicNameValuePair("uid", String.valueOf(UserHelper.isLogin()?UserHelper.getUser().getUserId():0)));
        params.add(new BasicNameValuePair("deviceid",deviceId));
        URLFormatter format = new URLFormatter(URLFormatter.EParamType.URL_PARAM, URLFormatter.EParamInfo.NULL, params, "https://mobile.app.example/community_v9.5.0/pic/circleactivite");
        getData(format.getFormatUrl(), callBack);
    }


    @Override
    public ForumCountInfo parseData(String jsonTxt) {
        ForumCountInfo dataResult = new ForumCountInfo();
        try {
            JSONObject json = new JSONObject(jsonTxt);
            // A missing or non-object "result" throws here and lands in the catch, so the caller
            // gets an unfilled ForumCountInfo.
            JSONObject result = json.getJSONObject("result");
            if (result != null) {
                // The opt getters return "" or 0 for absent keys, so missing fields do not abort
                // parsing.
                dataResult.setSeriesname(result.optString("seriesname"));
                dataResult.setCount(result.optInt("count"));
                dataResult.setScheme(result.optString("scheme"));
                dataResult.setMyCarScheme(result.optString("mycarscheme"));
                JSONArray array = result.optJSONArray("imgs");
                List<String> imgs = null;
                // setImgs is called only for a non-empty array. An absent or empty "imgs" leaves
                // the field as ForumCountInfo initializes it.
                if (array != null && array.length() > 0) {
                    imgs = new ArrayList<String>();
                    for (int i = 0; i < array.length(); i++) {
                        imgs.add(array.optString(i));
                    }
                    dataResult.setImgs(imgs);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dataResult;
    }

}
