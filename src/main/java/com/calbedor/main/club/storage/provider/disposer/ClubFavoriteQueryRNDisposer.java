/*
 * Lists favorites of one integer typeid, keeping only those whose stored content Gson can parse
 * into a Club with a non-empty name other than the literal 论坛. Each kept entry is returned under a
 * "list" key, with the stored object wrapped as its content. Every outcome carries code 0,
 * including a bad typeid and an empty result, so callers tell them apart by message or by list
 * contents.
 */
package com.calbedor.main.club.storage.provider.disposer;

import android.net.Uri;
import android.text.TextUtils;

import com.calbedor.main.club.bean.Club;
import com.calbedor.main.club.bean.FavoritesDBEntity;
import com.calbedor.main.club.storage.db.ClubFavoriteDb;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ClubFavoriteQueryRNDisposer  extends AbsDisposer {

    @Override
    public String execute(Uri uri) {

        String msg;
        int typeid = 0;
        String queryParameter = uri.getQueryParameter("typeid");
        try {
            typeid = Integer.parseInt(queryParameter);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            // A bad typeid returns code 0 with an error message and no data object.
            msg = new DisposerResult(0, "typeid参数错误").format();
            return msg;
        }
        ClubFavoriteDb db = ClubFavoriteDb.getInstance();

        List<FavoritesDBEntity> favoritesList = db.getAllFavoriteByTypeId(typeid);

        JSONArray jsonArray = new JSONArray();
        JSONObject resultList = new JSONObject();

        try {

            for (FavoritesDBEntity item : favoritesList) {
                String contentRN = item.getContent();

                if(!TextUtils.isEmpty(contentRN)){
                    Gson gson = new Gson();
                    Club clubData;
                    try {
                        // Content that Gson cannot parse is skipped instead of failing the whole
                        // list.
                        clubData = gson.fromJson(contentRN, Club.class);
                    } catch (JsonParseException e) {
                        e.printStackTrace();
                        continue;
                    }

                    if("论坛".equals(clubData.getName()) || TextUtils.isEmpty(clubData.getName())){
                        continue;
                    }else {
                        JSONObject jsonObjContenRN = new JSONObject();
                        // The full stored object is re-parsed with org.json and embedded instead
                        // of the Club, so every stored field reaches the caller.
                        JSONObject jsonObjRN = new JSONObject(contentRN);
                        jsonObjContenRN.put("content", jsonObjRN);
                        jsonArray.put(jsonObjContenRN);
                    }

                }

            }

           // An empty result still includes an empty list and code 0, with a message saying there
           // is no favorite data.
           if (jsonArray.length() <= 0) {
                resultList.put("list", jsonArray);
                msg = new DisposerResult(0, "暂无收藏数据", resultList).format();
                return msg;
            }

            resultList.put("list", jsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        msg = new DisposerResult(0, "", resultList).format();
        return msg;
    }
}
