/*
 * Validates six query parameters and stores them as a FavoritesDBEntity through
 * ClubFavoriteDb.insertFavorite, returning a formatted result string. Each parameter has its own
 * error code and the checks run in this order: typeid -2, issync -3, action -4, timestamp -5,
 * contentid -6, content -5. The first failing check returns at once.
 */
package com.calbedor.main.club.storage.provider.disposer;

import android.net.Uri;
import android.os.Handler;

import com.calbedor.main.club.bean.FavoritesDBEntity;
import com.calbedor.main.club.storage.db.ClubFavoriteDb;

public class ClubFavoriteInsertDisposer extends AbsDisposer {


    public ClubFavoriteInsertDisposer(Handler mHandler) {
    }

    @Override
    public String execute(Uri uri) {

        String msg;
        // Each of these defaults is overwritten by its parsed value or the method returns early,
        // so the defaults never reach the database.
        int _typeid = 0;
        int _isSync = 0;
        int _action = 0;
        String _timestamp = "";
        int _contentid = 0;
        String _content = "";
        String typeid = uri.getQueryParameter("typeid");
        String issync = uri.getQueryParameter("issync");
        String action = uri.getQueryParameter("action");
        String timestamp = uri.getQueryParameter("timestamp");
        String contentid = uri.getQueryParameter("contentid");
        String content = uri.getQueryParameter("content");
        // typeid, issync, action and contentid must parse as integers. A missing value fails in
        // the same way as a malformed one, because parseInt throws NumberFormatException for null.
        try {
            _typeid = Integer.parseInt(typeid);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            msg = new DisposerResult(-2, "typeid参数错误").format();
            return msg;
        }
        try {
            _isSync = Integer.parseInt(issync);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            msg = new DisposerResult(-3, "issync参数错误").format();
            return msg;
        }
        try {
            _action = Integer.parseInt(action);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            msg = new DisposerResult(-4, "action参数错误").format();
            return msg;
        }
        // timestamp and content stay strings and are checked only for presence, so empty values
        // pass.
        if (timestamp != null) {
            _timestamp = timestamp;
        } else {
            msg = new DisposerResult(-5, "timestamp参数错误").format();
            return msg;
        }
        try {
            _contentid = Integer.parseInt(contentid);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            msg = new DisposerResult(-6, "contentid参数错误").format();
            return msg;
        }
        if (content != null) {
            _content = content;
        } else {
            msg = new DisposerResult(-5, "content参数错误").format();
            return msg;
        }
        ClubFavoriteDb db = ClubFavoriteDb.getInstance();
        FavoritesDBEntity fadbEntity = new FavoritesDBEntity();
        fadbEntity.setTypeId(_typeid);
        fadbEntity.setIsSync(_isSync);
        fadbEntity.setAction(_action);
        fadbEntity.setTimestamp(_timestamp);
        fadbEntity.setContentId(_contentid);
        fadbEntity.setContent(_content);
        boolean isOk = db.insertFavorite(fadbEntity);

        // The boolean from insertFavorite becomes code 0 on success or -1 on failure.
        msg = isOk ? new DisposerResult(0, "插入成功").format() :
                new DisposerResult(-1, "插入失败").format();

        return msg;
    }

}
