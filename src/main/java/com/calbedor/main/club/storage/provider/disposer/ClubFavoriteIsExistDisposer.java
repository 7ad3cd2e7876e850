/*
 * Checks whether a favorite with the given integer typeid and contentid exists, and returns the
 * answer in one of two shapes chosen by the method argument. Method 9 gives an integer flag under
 * "isexit" with an empty message; any other method gives a boolean under "isexist" with a success
 * message.
 */
package com.calbedor.main.club.storage.provider.disposer;

import android.net.Uri;

import com.calbedor.main.club.storage.db.ClubFavoriteDb;

import org.json.JSONException;
import org.json.JSONObject;

public class ClubFavoriteIsExistDisposer extends AbsDisposer {

    /**
     * 查询收藏记录是否存在
     */
    @Override
    public String execute(int method, Uri uri) {
        String msg;
        int typeid = 0;
        int contentid = 0;
        String typeId = uri.getQueryParameter("typeid");
        String contentId = uri.getQueryParameter("contentid");
        // Parsing works as in the delete handler: a missing or non-numeric typeid gives -2, and a
        // bad contentid gives -6.
        try {
            typeid = Integer.parseInt(typeId);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            msg = new DisposerResult(-2, "typeid参数错误").format();
            return msg;
        }

        try {
            contentid = Integer.parseInt(contentId);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            msg = new DisposerResult(-6, "contentid参数错误").format();
            return msg;
        }
        ClubFavoriteDb db = ClubFavoriteDb.getInstance();

        boolean exist = db.isFavoriteExist(typeid,contentid);
        // For example, an existing favorite gives isexit 1 for method 9 and isexist true
        // otherwise. Callers must read the key that matches the method they used.
        if(9 == method) {
            JSONObject jsonObj = new JSONObject();
            try {
                if (exist) {
                    jsonObj.put("isexit", 1);
                }else{
                    jsonObj.put("isexit", 0);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            msg = new DisposerResult(0, "", jsonObj).format();

        }else {
            JSONObject jsonObj = new JSONObject();
            try {
                jsonObj.put("isexist", exist);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            msg = new DisposerResult(0, "查询成功", jsonObj).format();
        }

        return msg;
    }
}
