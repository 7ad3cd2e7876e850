/*
 * Lists the stored favorites of one integer typeid from ClubFavoriteDb. When method is 8,
 * getClubTopicData reshapes the JSON content of forum (typeid 4) or car-series (typeid 5)
 * favorites. For any other method, every favorite of the type is listed with its stored fields
 * under a "list" key. Both paths wrap the result in a formatted DisposerResult string, except that
 * method 8 with another typeid returns an empty string.
 */
package com.calbedor.main.club.storage.provider.disposer;

import android.net.Uri;
import android.text.TextUtils;

import com.calbedor.main.club.bean.FavoritesDBEntity;
import com.calbedor.main.club.storage.db.ClubFavoriteDb;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ClubFavoriteQueryDisposer extends AbsDisposer {

    @Override
    public String execute(int method,Uri uri) {
        String msg;
        int typeid = 0;
        String queryParameter = uri.getQueryParameter("typeid");
        try {
            // A missing or non-numeric typeid stops here with code -2, before the database is
            // queried.
            typeid = Integer.parseInt(queryParameter);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            msg = new DisposerResult(-2, "typeid参数错误").format();
            return msg;
        }
        ClubFavoriteDb db = ClubFavoriteDb.getInstance();

        List<FavoritesDBEntity> favoritesList = db.getAllFavoriteByTypeId(typeid);

        if(8 == method){

            msg=getClubTopicData(db,typeid);

        }else {
            JSONArray jsonArray = new JSONArray();
            JSONObject resultList = new JSONObject();

            try {
                for (FavoritesDBEntity item : favoritesList) {
                    JSONObject jsonObj = new JSONObject();

                    jsonObj.put("typeid", typeid);
                    // action is always written as 0 instead of being read from the entity, and
                    // typeid repeats the requested value.
                    jsonObj.put("action", 0);
                    jsonObj.put("issync", item.getIsSync());
                    jsonObj.put("timestamp", item.getTimestamp());
                    jsonObj.put("contentid", item.getContentId());
                    jsonObj.put("content", item.getContent());

                    jsonArray.put(jsonObj);
                }

                // No favorites gives code -1 and an empty object with no "list" key.
                if (jsonArray.length() <= 0) {
                    msg = new DisposerResult(-1, "暂无收藏数据", resultList).format();
                    return msg;
                }

                resultList.put("list", jsonArray);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            msg = new DisposerResult(0, "", resultList).format();
        }

        return msg;

    }

    /**
     * Parses each favorite's content string as JSON and keeps a few fields; entries with null or
     * empty content are skipped. For typeid 4 each entry becomes content {id, name, bbstype}, and
     * for typeid 5 it becomes content {id, bbsid, name, bbstype}. id and bbsid are turned into
     * strings, e.g. stored {"id":12,"name":"A"} gives id "12". optInt yields 0 and optString an
     * empty string for absent keys.
     */
    private String getClubTopicData(ClubFavoriteDb db,int typeid){

        if(typeid == 4){//论坛数据

            List<FavoritesDBEntity> historyList = db.getAllFavoriteByTypeId(typeid);
            if(historyList != null) {
                JSONArray jsonArray = new JSONArray();
                JSONObject resultList = new JSONObject();
                try {
                    for (FavoritesDBEntity item : historyList) {
                        JSONObject jsonObj = new JSONObject();
                        String ss=item.getContent();
                        if (!TextUtils.isEmpty(ss)) {
                            // Content that is not valid JSON throws JSONException, which abandons
                            // the whole list and returns code -1 with an empty message.
                            JSONObject jo = new JSONObject(ss);
                            JSONObject o = new JSONObject();
                            o.put("id",""+jo.optInt("id"));
                            o.put("name",""+jo.optString("name"));
                            o.put("bbstype",jo.optString("bbstype"));
                            jsonObj.put("content", o);
                            jsonArray.put(jsonObj);

                        }
                    }
                    if (jsonArray.length() <= 0) {
                        new DisposerResult(-1, "", resultList).format();
                    }
                    // The "list" key is added even when the array is empty, so a type with no
                    // usable entries still returns code 0 with an empty list.
                    resultList.put("list", jsonArray);
                    return new DisposerResult(0, "", resultList).format();

                } catch (JSONException e) {
                    return new DisposerResult(-1, "").format();
                }
            }
        }else if(typeid == 5) {//车系数据

            List<FavoritesDBEntity> historyList = db.getAllFavoriteByTypeId(typeid);
            if(historyList != null) {
                JSONArray jsonArray = new JSONArray();
                JSONObject resultList = new JSONObject();
                try {
                    for (FavoritesDBEntity item : historyList) {
                        JSONObject jsonObj = new JSONObject();
                        String ss=item.getContent();
                        if (!TextUtils.isEmpty(ss)) {
                            JSONObject o=new JSONObject(ss);
                            JSONObject oo = new JSONObject();
                            oo.put("id",""+o.optInt("id"));
                            oo.put("bbsid",""+o.optInt("bbsid"));
                            oo.put("name", o.optString("name"));
                            oo.put("bbstype",o.optString("bbstype"));
                            jsonObj.put("content", oo);
                            jsonArray.put(jsonObj);
                        }
                    }
                    if (jsonArray.length() <= 0) {
                        new DisposerResult(-1, "", resultList).format();
                    }
                    resultList.put("list", jsonArray);
                    return new DisposerResult(0, "", resultList).format();
                } catch (JSONException e) {
                    return new DisposerResult(-1, "").format();
                }
            }
        }

        // Reached for any typeid other than 4 or 5, or when the database returns a null list.
        return "";
    }



}
