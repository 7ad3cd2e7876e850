/*
 * Reports whether a draft with the given draftid exists as an "isexist" boolean inside a result
 * with code 0; a missing draftid gives code -2.
 */
package com.calbedor.main.club.storage.provider.disposer;

import android.net.Uri;

import com.calbedor.main.club.storage.db.ClubDraftDb;

import org.json.JSONException;
import org.json.JSONObject;

public class ClubDraftQueryIsExitDisposer extends AbsDisposer{

    /**
     * 查询草稿是否存在
     */
    @Override
    public String execute(Uri uri) {
        String msg;
        String draftId = uri.getQueryParameter("draftid");
        if(draftId != null) {
            String _draftId = draftId;

            ClubDraftDb db = ClubDraftDb.getInstance();

            // A draft that does not exist is not an error: the code stays 0 and only the flag is
            // false.
            boolean exist = db.draftIsExist(_draftId);

            JSONObject jsonObj = new JSONObject();
            try {
                jsonObj.put("isexist", exist);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            msg = new DisposerResult(0, "", jsonObj).format();
        } else {
            msg = new DisposerResult(-2, "draftId参数错误").format();
        }
        return msg;
    }
}
