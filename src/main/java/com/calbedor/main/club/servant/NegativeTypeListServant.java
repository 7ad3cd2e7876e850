/*
 * Fetches the list of report reasons and turns each one into a TuTabBean. The request carries only
 * the platform and the client version. parseData returns null instead of an empty list whenever
 * the reply has no result, no list, an empty list or malformed JSON, so callers must check for
 * null.
 */
package com.calbedor.main.club.servant;

import com.calbedor.main.club.bean.TuTabBean;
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
 * 获取举报列表
 */
public class NegativeTypeListServant extends BaseServant<List<TuTabBean>>{
    public void getNegativeTypeList(ResponseListener<List<TuTabBean>> listener) {
        List<NameValuePair> nvps = new LinkedList<NameValuePair>();
        // pm and v are the only parameters, sent to a fixed endpoint in the URL_PARAM form.
        nvps.add(new BasicNameValuePair("pm", "2"));
        nvps.add(new BasicNameValuePair("v", AHClientConfig.getInstance().getAhClientVersion()));
        URLFormatter formatter = new URLFormatter(URLFormatter.EParamType.URL_PARAM
                , URLFormatter.EParamInfo.NULL
                , nvps
                , "https://mobile.app.carclub.example/community_v9.5.0/pic/negativetypelist");
        getData(formatter.getFormatUrl(), listener);
    }
    @Override
    public List<TuTabBean> parseData(String data) throws Exception {
        try {
            JSONObject jsonObject = new JSONObject(data);
            JSONObject resultObject = jsonObject.optJSONObject("result");
            if (resultObject != null) {
                JSONArray listArray = resultObject.optJSONArray("list");
                // An empty array falls through to the null return, the same as a missing one.
                if (listArray != null && listArray.length() > 0) {
                    List<TuTabBean> list = new ArrayList<>();
                    for(int i=0;i<listArray.length();i++){
                        JSONObject object = listArray.optJSONObject(i);
                        TuTabBean bean = new TuTabBean();
                        // Missing fields read as an empty name or 0.
                        bean.setName(object.optString("name"));
                        bean.setId(object.optInt("id"));
                        bean.setSort(object.optInt("sort"));
                        bean.setStatus(object.optInt("status"));
                        bean.setTypeid(object.optInt("typeid"));
                        list.add(bean);
                    }
                    return list;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
}
