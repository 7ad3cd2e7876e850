/*
 * Fetches the drawer's activity picture for the current city. The only parameter is the city id,
 * which URLFormatter combines with the fixed address using the PM_V option. The raw response text
 * is passed to the listener.
 */
package com.calbedor.main.club.servant;

import com.calbedor.mainlib.common.location.LocationHelper;
import com.calbedor.mainlib.common.net.BaseServant;
import com.calbedor.mainlib.common.util.URLFormatter;
import com.calbedor.net.core.ResponseListener;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import java.util.LinkedList;
import java.util.List;

/**
 * 发布抽屉的活动图：返回服务器原文，result 中有 pic 和 schema。
 */
public class PublishActivityServant extends BaseServant<String> {

    public void getRequestParams(ResponseListener<String> listener) {
        List<NameValuePair> params = new LinkedList<NameValuePair>();
        // The city id is sent as decimal text, e.g. 110100 becomes "110100".
        params.add(new BasicNameValuePair("cid", String.valueOf(LocationHelper.getInstance().getCurrentCityId(0))));
        URLFormatter formatter = new URLFormatter(URLFormatter.EParamType.URL_PARAM, URLFormatter.EParamInfo.PM_V, params,
                "https://mobile.app.carclub.example/community_v9.5.0/pic/publishactivity");
        getData(formatter.getFormatUrl(), listener);
    }
}
