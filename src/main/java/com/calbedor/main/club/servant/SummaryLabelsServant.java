/*
 * Fetches label entries for a car series, converts them to SummaryLabelEntity objects and can
 * write the raw reply to AHCache. getRequestParams stores the cache flag and series id in fields
 * before issuing the request, and parseData later reads those same fields. Calls on one instance
 * must therefore pair up: a second getRequestParams before the first reply is parsed changes the
 * cache key and flag used for that reply.
 */
package com.calbedor.main.club.servant;

import com.calbedor.main.club.bean.SummaryLabelEntity;
import com.calbedor.mainlib.common.constant.AHClientConfig;
import com.calbedor.mainlib.common.net.BaseServant;
import com.calbedor.mainlib.common.util.URLFormatter;
import com.calbedor.net.cache.AHCache;
import com.calbedor.net.core.ResponseListener;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class SummaryLabelsServant extends BaseServant<List<SummaryLabelEntity>> {
    /**
     * Set by getRequestParams and read by parseData to decide whether to cache and to build the
     * cache key.
     */
    private boolean mIsWriteCache;
    private String mSeriesId;

    public void getRequestParams(boolean isWriteCache, String seriesId, ResponseListener<List<SummaryLabelEntity>> responseListener) {
        mIsWriteCache = isWriteCache;
        mSeriesId = seriesId;

        List<NameValuePair> urlParams = new LinkedList<>();
        urlParams.add(new BasicNameValuePair("bbstype", "c"));
        urlParams.add(new BasicNameValuePair("seriesid", seriesId));
        urlParams.add(new BasicNameValuePair("v", AHClientConfig.getInstance().getAhClientVersion()));

        URLFormatter formatter = new URLFormatter(URLFormatter.EParamType.URL_PARAM, URLFormatter.EParamInfo.PM,
                urlParams, "https://club.app.example/club_v9.6.0/club/summarylabels");
        getData(formatter.getFormatUrl(), responseListener);
    }

    @Override
    public List<SummaryLabelEntity> parseData(String jsonTxt) throws Exception {
        List<SummaryLabelEntity> list = new ArrayList<>();
        JSONObject rootObj = new JSONObject(jsonTxt);
        if (rootObj.has("result")) {
            if (mIsWriteCache) {
                // The key is the simple class name, a hyphen and the series id, so series 123
                // gives SummaryLabelsServant-123. The lifetime argument is 6*60*60 = 21600. The
                // cache is written before the list is read, so a reply whose list later fails to
                // parse is still cached.
                AHCache.writeCache(SummaryLabelsServant.class.getSimpleName().concat("-").concat(mSeriesId), jsonTxt, 6 * 60 *60);
            }
            JSONObject result = rootObj.getJSONObject("result");
            // bbs is optional because optJSONObject gives null when it is absent. list is
            // required: getJSONArray throws if it is missing, and the exception leaves parseData.
            JSONObject bbs = result.optJSONObject("bbs");
            JSONArray jsonArray = result.getJSONArray("list");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject obj = jsonArray.getJSONObject(i);
                SummaryLabelEntity bean = new SummaryLabelEntity();
                bean.setName(obj.optString("name"));
                bean.setId(obj.optInt("id"));
                bean.setType(obj.optInt("type"));
                bean.setSchema(obj.optString("schema"));
                bean.setPackageName(obj.optString("pac"));
                // Every entry gets the same forum id, type and name, all taken from the single bbs
                // object.
                if (bbs != null) {
                    bean.setBbsId(bbs.optInt("bbsid"));
                    bean.setBbsType(bbs.optString("bbstype"));
                    bean.setBbsName(bbs.optString("bbsname"));
                }
                list.add(bean);
            }
        }
        // When result is absent the list is empty, not null, and nothing is cached.
        return list;
    }
}
