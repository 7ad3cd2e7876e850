/*
 * Loads the category tabs shown at the top of the featured channel and parses them into
 * RecommentEntity items. The request form depends on whether the caller passes an md5. A
 * successful, non-empty reply is also stored raw through SpHelper.setClubMainTabData.
 */
package com.calbedor.main.club.servant;

import android.text.TextUtils;

import com.calbedor.main.club.bean.RecommentEntity;
import com.calbedor.main.club.constant.UrlConstant;
import com.calbedor.main.club.utils.SpHelper;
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
 * 精选频道顶部的TAB标签
 * {@link RecommentEntity}
 */
public class JingXuanTypeServant extends BaseServant<List<RecommentEntity>> {

    public void getRequestParams(String md5,ResponseListener<List<RecommentEntity>> listener) {
        List<NameValuePair> nvps = new LinkedList<NameValuePair>();
        URLFormatter formatter;
        // With no md5, the constant endpoint is called with no parameters in the HTML_PARAM/PM
        // form. Otherwise md5 and the client version are sent as URL parameters to a fixed
        // versioned endpoint.
        if (TextUtils.isEmpty(md5)) {
             formatter = new URLFormatter(URLFormatter.EParamType.HTML_PARAM
                    , URLFormatter.EParamInfo.PM
                    , nvps, UrlConstant.JING_XUAN_TYPE);
        }else{
            nvps.add(new BasicNameValuePair("md5", md5));
            nvps.add(new BasicNameValuePair("v", AHClientConfig.getInstance().getAhClientVersion()));
             formatter = new URLFormatter(URLFormatter.EParamType.URL_PARAM
                    , URLFormatter.EParamInfo.NULL
                    , nvps, "https://club.app.carclub.example/club_v9.6.0/club/jingxuantype/all");
        }
        getData(formatter.getFormatUrl(), listener);
    }

    @Override
    public List<RecommentEntity> parseData(String json) throws JSONException {
        List<RecommentEntity> jingXuanTypeEntityList = new ArrayList<>();
        JSONObject rootObject = new JSONObject(json);
        // A non-zero code or a missing result returns an empty list. When result is present, a
        // missing list throws from getJSONArray.
        if (rootObject.optInt("returncode") == 0) {
            if (rootObject.has("result")) {
                JSONObject result = rootObject.optJSONObject("result");
                JSONArray jingXuanTypeArray = result.getJSONArray("list");
                if (jingXuanTypeArray.length() > 0) {
                    for (int i = 0; i < jingXuanTypeArray.length(); i++) {
                        JSONObject obj = jingXuanTypeArray.getJSONObject(i);
                        RecommentEntity recommentEntity = new RecommentEntity();
                        // The numeric categoryid becomes the string value, and an absent id reads
                        // as "0"; categoryColour is kept as the subtitle.
                        recommentEntity.setValue(String.valueOf(obj.optInt("categoryid")));
                        recommentEntity.setSubTitle(obj.optString("categoryColour"));
                        recommentEntity.setTitle(obj.optString("categoryname"));
                        jingXuanTypeEntityList.add(recommentEntity);
                    }
                    // The raw reply is saved only when at least one tab was parsed, so an empty
                    // list is never stored.
                    SpHelper.setClubMainTabData(json);
                }
            }
        }
        return jingXuanTypeEntityList;
    }
}
