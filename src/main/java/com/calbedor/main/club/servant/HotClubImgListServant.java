/*
 * Fetches icons and yesterday's topic counts for a set of forums by id and merges them into the
 * caller's club list. getRequestParam keeps the list and builds a comma-joined id string;
 * getPostParams sends that string in a signed POST body. parseData caches the raw response,
 * updates matching clubs in place and appends clubs the response adds.
 */
package com.calbedor.main.club.servant;

import com.calbedor.main.club.bean.Club;
import com.calbedor.mainlib.common.constant.AHClientConfig;
import com.calbedor.mainlib.common.net.BaseServant;
import com.calbedor.mainlib.common.util.SignHelper;
import com.calbedor.mainlib.common.util.TimeStampHelper;
import com.calbedor.net.cache.AHCache;
import com.calbedor.net.core.ResponseListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 论坛图标请求工具类
 */
public class HotClubImgListServant extends BaseServant<List<Club>> {

    /**
     * Holds the caller's own list, so the updates and appended clubs show up in that list.
     */
    private List<Club> updateClubs;
    private String ids;

    /**
     * 获取论坛图标
     *
     * @param clubs 论坛实体
     */
    public void getRequestParam(List<Club> clubs, ResponseListener<List<Club>> responseListener) {

        this.updateClubs = clubs;
        StringBuilder sb = new StringBuilder();
        for (Club c : clubs) {
            sb.append(c.getId()).append(",");
        }
        // Each id is followed by a comma, so the ids 5 and 9 give "5,9,".
        this.ids = sb.toString();
        getData("https://club.app.example/club_v9.6.0/club/clubinfobyids", responseListener);
    }

    @Override
    public List<Club> parseData(String rawDataStr) {
        if (updateClubs == null) {
            updateClubs = new ArrayList<>();
        }
        // The raw body is written to the cache before parsing, even if it later fails to parse.
        AHCache.writeCache(HotClubImgListServant.class.getSimpleName(), rawDataStr, -1);
        List<Club> clubEntities = parseJson(rawDataStr);
        // parseJson has already updated matching clubs, so only the clubs that were not found are
        // added here.
        if (!clubEntities.isEmpty()) {
            updateClubs.addAll(clubEntities);
        }
        return updateClubs;
    }

    @Override
    public int getMethod() {
        // POST
        return 1;
    }

    @Override
    public Map<String, String> getPostParams() {
        // A TreeMap keeps the keys sorted, and the signature is computed over the four entries put
        // before it.
        Map<String, String> params = new TreeMap<String, String>();

        params.put("pm", "2");
        params.put("version", AHClientConfig.getInstance().getAhClientVersion());
        params.put("ids", this.ids);
        params.put("_timestamp", TimeStampHelper.getTimeStamp());
        // "_sign" goes in last, so it signs only the other four parameters.
        params.put("_sign", SignHelper.getInterfaceSign(params));

        return params;
    }

    /**
     * Returns an empty list when "result" or "list" is missing, and on any exception it returns
     * the new clubs collected up to that point.
     */
    public List<Club> parseJson(String rawDataStr) {
        List<Club> clubEntities = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(rawDataStr);
            if (!jsonObject.has("result"))
                return clubEntities;
            JSONObject result = jsonObject.optJSONObject("result");
            if (!result.has("list"))
                return clubEntities; 
            JSONArray jsonArray = result.optJSONArray("list");
            int length = jsonArray.length();
            for (int i = 0; i < length; i++) {
                JSONObject object = jsonArray.optJSONObject(i);
                int id = object.optInt("bbsid");
                String img = object.optString("bbsimgurl");
                String topicNum = object.optString("yesterdaytopicnum");

                boolean hasFind = false;
                // A linear scan by id; a match has its image, icon and topic count updated in
                // place.
                for (Club club : updateClubs) {
                    if (id == club.getId()) {
                        club.setClubImg(img);
                        club.setIcon(img);
                        club.setYesterdayTopicNum(topicNum);
                        hasFind = true;
                        break;
                    }
                }
                if (!hasFind) {
                    // A club the response adds is built from the response fields alone; its type
                    // comes from the "bbs" field.
                    Club clubEntity = new Club();
                    clubEntity.setBbstype(object.optString("bbs"));
                    clubEntity.setName(object.optString("bbsname"));
                    clubEntity.setId(id);
                    clubEntity.setClubImg(img);
                    clubEntity.setYesterdayTopicNum(topicNum);
                    clubEntity.setIcon(img);
                    clubEntities.add(clubEntity);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return clubEntities;
    }
}
