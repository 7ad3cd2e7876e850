/*
 * Deletes the favorite identified by the integer query parameters typeid and contentid through
 * ClubFavoriteDb. After a successful delete it asks ClubFavoritieServantManager to sync favorites
 * of that type, using the Handler supplied at construction.
 */
package com.calbedor.main.club.storage.provider.disposer;

import android.net.Uri;
import android.os.Handler;

import com.calbedor.main.club.servant.ClubFavoritieServantManager;
import com.calbedor.main.club.storage.db.ClubFavoriteDb;

/**
 * 删除 收藏
 */
public class ClubFavoriteDeleteDisposer extends AbsDisposer {

    /**
     * Not used here except as the argument to the sync call after a successful delete.
     */
    private Handler mHandler;

    public ClubFavoriteDeleteDisposer(Handler handler) {
        mHandler = handler;
    }

    @Override
    public String execute(Uri uri) {
        String msg;
        int typeid = 0;
        int contentid = 0;
        String typeId = uri.getQueryParameter("typeid");
        String contentId = uri.getQueryParameter("contentid");
        try {
            // parseInt rejects absent and non-numeric values alike. A typeid failure gives code -2
            // and a contentid failure gives -6, so callers can tell which parameter was wrong.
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
        boolean result = db.deleteFavorite(typeid, contentid);
        if (result) {
            // Sync starts only when the delete reported success; a failed delete skips it and
            // returns -1.
            ClubFavoritieServantManager.getInstance().syncClubFavorite(typeid, mHandler);
            msg = new DisposerResult(0, "删除成功", null).format();
        } else {
            msg = new DisposerResult(-1, "删除失败", null).format();
        }
        return msg;
    }
}
