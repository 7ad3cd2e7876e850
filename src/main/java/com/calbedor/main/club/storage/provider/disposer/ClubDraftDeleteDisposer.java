/*
 * Deletes the draft named by the URI's draftid query parameter directly from the roughdraft table
 * of the writable club database, and answers with a formatted result string.
 */
package com.calbedor.main.club.storage.provider.disposer;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import com.calbedor.main.club.storage.db.ClubDb;

public class ClubDraftDeleteDisposer extends AbsDisposer {

    @Override
    public String execute(Uri uri) {
        String msg;
        String draftId = uri.getQueryParameter("draftid");
        if(draftId != null) {
            String _draftId = draftId;

            SQLiteOpenHelper sqLiteOpenHelper = ClubDb.getClubDbOpenHelperInstance();
            SQLiteDatabase db = sqLiteOpenHelper.getWritableDatabase();

            // SQLiteDatabase.delete returns the number of rows removed, so zero means no row
            // matched and is reported as failure (-1) rather than success (0).
            int rowId = db.delete("roughdraft", "draftId=?", new String[]{_draftId});
            if (rowId > 0) {
                msg = new DisposerResult(0, "删除成功", null).format();
            } else {
                msg = new DisposerResult(-1, "删除失败", null).format();
            }
        } else {
            // An absent draftid gives code -2 without touching the database.
            msg = new DisposerResult(-2, "draftid参数错误").format();
        }
        return msg;
    }

}
