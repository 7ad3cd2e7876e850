/*
 * Looks up one draft by the draftid query parameter and returns its fields as a JSON object inside
 * a formatted result with code 0. getClubById yields a positional list that is mapped by index to
 * bbsid, title, content, location, lat, lon and landmark, so the order of that list must match
 * these keys.
 */
package com.calbedor.main.club.storage.provider.disposer;

import android.net.Uri;
import android.text.TextUtils;

import com.calbedor.main.club.storage.db.ClubDraftDb;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ClubDraftQueryContentDisposer extends AbsDisposer {

    @Override
    public String execute(Uri uri) {
        String msg;

        String draftId = uri.getQueryParameter("draftid");
        if(draftId != null) {
            String _draftId = draftId;
            ClubDraftDb db = ClubDraftDb.getInstance();
            List<String> ret = db.getClubById(_draftId);

            // An empty list, or an empty first element (bbsid), is taken to mean that no draft has this id.
            if (ret.isEmpty() || TextUtils.isEmpty(ret.get(0))) {
                msg = new DisposerResult(-1, "draftId=" + draftId + "的数据不存在").format();
            } else {
                JSONObject jsonObj = new JSONObject();
                try {
                    // Seven entries are read here, so whenever the first entry is non-empty the
                    // list must hold at least seven values.
                    jsonObj.put("bbsid", ret.get(0));
                    jsonObj.put("title", ret.get(1));
                    jsonObj.put("content", ret.get(2));
                    jsonObj.put("location", ret.get(3));
                    jsonObj.put("lat", ret.get(4));
                    jsonObj.put("lon", ret.get(5));
                    jsonObj.put("landmark", ret.get(6));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // A JSONException is only logged, so the result still carries code 0 with whatever
                // keys were added before it.
                msg = new DisposerResult(0, "", jsonObj).format();
            }
        } else {
            msg = new DisposerResult(-2, "draftid参数错误").format();
        }
        return msg;
    }
}
