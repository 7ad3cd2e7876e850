/*
 * Calls deleteAllDrafts on the ClubDraftDb singleton and turns its boolean into a formatted result
 * string: code 0 when it returns true, -1 otherwise.
 */
package com.calbedor.main.club.storage.provider.disposer;

import android.net.Uri;

import com.calbedor.main.club.storage.db.ClubDraftDb;

public class ClubDraftDeleteAllDraftDisposer extends AbsDisposer {

    @Override
    public String execute(Uri uri) {
        ClubDraftDb priceDraftDb = ClubDraftDb.getInstance();
        boolean isOk = priceDraftDb.deleteAllDrafts();
        String msg = isOk ? new DisposerResult(0, "删除成功", null).format() :
                new DisposerResult(-1, "删除失败", null).format();

        return msg;
    }
}
