/*
 * Requests cover-picture information for a target and turns the first entry of the reply's list
 * into a PraisePicInfo. getRequestParams builds the query from the target id, device id and target
 * type and hands the URL to the inherited getData. parseData returns a list with zero or one
 * element.
 */
package com.calbedor.main.club.doutu.servant;

import com.calbedor.main.club.bean.PraisePicInfo;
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
import org.json.JSONObject;

public class DouTuPraisePicServant extends BaseServant<List<PraisePicInfo>> {

    public void getRequestParams(String targetId, String deviceId, String tType,
            ResponseListener<List<PraisePicInfo>> responseListener) {
        List<NameValuePair> params = new LinkedList<NameValuePair>();
        params.add(new BasicNameValuePair("pm", "2"));
        // This endpoint takes the client version under the key version, where the other servants
        // here use v.
        params.add(new BasicNameValuePair("version", AHClientConfig.getInstance().getAhClientVersion()));
        params.add(new BasicNameValuePair("tid", targetId));
        params.add(new BasicNameValuePair("deviceid", deviceId));
        params.add(new BasicNameValuePair("ttype", tType));
        URLFormatter urlFormatter = new URLFormatter(URLFormatter.EParamType.URL_PARAM, URLFormatter.EParamInfo.NULL, params,
                "https://mobile.app.carforum.example/community_v9.5.0/pic/getcoverpic");
        getData(urlFormatter.getFormatUrl(), responseListener);
    }

    @Override
    public List<PraisePicInfo> parseData(String jsonTxt) {
        List<PraisePicInfo> dataList = new ArrayList<PraisePicInfo>();
        try {
            JSONObject jsonObject = new JSONObject(jsonTxt);
            JSONObject data = jsonObject.getJSONObject("result");
            if (data != null) {
                JSONArray jsonArray = data.optJSONArray("list");
                // Only index 0 is read, so the returned list holds at most one item even when the
                // server sends more. An empty or absent list gives an empty result.
                if (jsonArray != null && jsonArray.length() > 0) {
                    PraisePicInfo info = new PraisePicInfo();
                    // If the first element is not an object, j is null, the next call throws, and
                    // the catch returns the still empty list.
                    JSONObject j = jsonArray.optJSONObject(0);
                    info.setHeadimage(j.optString("headimage"));
                    info.setUserid(j.optInt("userid"));
                    info.setNickname(j.optString("nickname"));
                    info.setPicid(j.optInt("picid"));
                    info.setPicimage(j.optString("picimage"));
                    info.setTitle(j.optString("title"));
                    info.setPeriods(j.optString("periods"));
                    info.setLocation(j.optString("location"));
                    info.setYear(j.optInt("year"));
                    info.setStage(j.optInt("stage"));
                    info.setPictitle(j.optString("pictitle"));
                    // window is optional; without it, wtitle and wcontent stay at the bean's
                    // defaults.
                    JSONObject object = j.optJSONObject("window");
                    if (object != null) {
                        info.setWtitle(object.optString("wtitle"));
                        info.setWcontent(object.optString("wcontent"));
                    }
                    // strategyurl is read after the optional window block, so it is set whether or
                    // not window exists.
                    info.setStrategyUrl(j.optString("strategyurl"));
                    dataList.add(info);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dataList;
    }

}
