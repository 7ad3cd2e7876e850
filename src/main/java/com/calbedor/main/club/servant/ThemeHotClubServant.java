/*
 * Fetches the hot club list and converts each item into a ClubEntity, adding no query pairs of its
 * own. getRequestParams passes an empty pair list to URLFormatter and issues the request, and
 * parseData returns a plain list. The private read policy field keeps its initial ReadNetOnly,
 * which getReadPolicy reports.
 */
package com.calbedor.main.club.servant;

import com.calbedor.main.club.bean.ClubEntity;
import com.calbedor.main.club.constant.UrlConstant;
import com.calbedor.mainlib.common.net.BaseServant;
import com.calbedor.mainlib.common.util.URLFormatter;
import com.calbedor.net.core.AHBaseServant;
import com.calbedor.net.core.ResponseListener;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 热门车主圈页请求
 */
public class ThemeHotClubServant extends BaseServant<List<ClubEntity>> {

    private AHBaseServant.ReadCachePolicy mReadCachePolicy = AHBaseServant.ReadCachePolicy.ReadNetOnly;

    public void getRequestParams(ResponseListener<List<ClubEntity>> response) {
        // With an empty LinkedList, the URL holds only what URLFormatter adds for the HTML_PARAM
        // and PM options.
        URLFormatter formatter = new URLFormatter(URLFormatter.EParamType.HTML_PARAM,
                URLFormatter.EParamInfo.PM, new LinkedList<>(), UrlConstant.HOT_CLUB);
        getData(formatter.getFormatUrl(), response);
    }

    @Override
    public List<ClubEntity> parseData(String jsonTxt) throws Exception {
        List<ClubEntity> ret = new ArrayList<>();
        JSONObject object = new JSONObject(jsonTxt);
        // returncode is compared as a string, so numeric 0 and "0" both match. getString throws if
        // returncode is missing.
        if (object.getString("returncode").equals("0") && object.has("result")) {
            JSONArray jsonArray = object.getJSONObject("result").getJSONArray("list");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonNode = jsonArray.getJSONObject(i);
                ClubEntity clubEntity = new ClubEntity();
                // Missing fields fall back to 0 or an empty string instead of failing the parse.
                clubEntity.setBbsId(jsonNode.optInt("bbsid"));
                clubEntity.setBbsType(jsonNode.optString("bbstype"));
                clubEntity.setBbsName(jsonNode.optString("bbsname"));
                ret.add(clubEntity);
            }
        }
        // Failure codes give an empty list, not null.
        return ret;
    }

    public AHBaseServant.ReadCachePolicy getReadPolicy() {
        return mReadCachePolicy;
    }
}
