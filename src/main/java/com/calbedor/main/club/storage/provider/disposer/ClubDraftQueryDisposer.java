/*
 * Lists every draft from ClubDraftDb.getAllClubDraft as JSON objects under a "list" key in a
 * formatted result string. Each DraftsEntity becomes one object with fourteen keys, including the
 * reply and picture fields and the isSync flag, which is read directly from the entity's field.
 */
package com.calbedor.main.club.storage.provider.disposer;

import android.net.Uri;

import com.calbedor.main.club.bean.DraftsEntity;
import com.calbedor.main.club.storage.db.ClubDraftDb;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ClubDraftQueryDisposer extends AbsDisposer {

    @Override
    public String execute(Uri uri) {
        String msg;

        ClubDraftDb db = ClubDraftDb.getInstance();
        List<DraftsEntity> drafts = db.getAllClubDraft();

        JSONArray jsonArray = new JSONArray();
        JSONObject resultList = new JSONObject();

        try {
            // Drafts appear in the array in the order getAllClubDraft returns them.
            for (DraftsEntity item : drafts) {
                JSONObject jsonObj = new JSONObject();
                jsonObj.put("title", item.getTitle());
                jsonObj.put("content", item.getContent());
                jsonObj.put("bbstitle", item.getBbsTitle());
                jsonObj.put("bbstype", item.getBbsType());
                jsonObj.put("bbsid", item.getBbsID());
                jsonObj.put("time", item.getTime());
                jsonObj.put("type", item.getType());
                jsonObj.put("topicid", item.getTopicId());
                jsonObj.put("floor", item.getFloor());
                jsonObj.put("replyid", item.getTargetReplyId());
                jsonObj.put("replyname", item.getReplyName());
                jsonObj.put("id", item.getId());
                jsonObj.put("picurl", item.getPicUrl());
                jsonObj.put("isSync", item.isSync);

                jsonArray.put(jsonObj);
            }

            // With no drafts the result carries code -1 and an empty object with no "list" key,
            // rather than an empty list.
            if (jsonArray.length() <= 0) {
                msg = new DisposerResult(-1, "暂无草稿数据", resultList).format();
                return msg;
            }

            resultList.put("list", jsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Reached only when at least one draft was added, so code 0 always comes with a "list" key
        // unless a JSONException interrupted the loop.
        msg = new DisposerResult(0, "", resultList).format();
        return msg;
    }

}
