/*
 * Replaces the content of the draft named by draftid through ClubDraftDb.updateDraft and returns a
 * formatted result string. draftid and content must both be present, with draftid checked first,
 * and each absence gives code -2. A return of 0 from updateDraft maps to code 0, and any other
 * value to -1.
 */
package com.calbedor.main.club.storage.provider.disposer;

import android.net.Uri;

import com.calbedor.main.club.storage.db.ClubDraftDb;

public class ClubDraftUpdateDisposer extends AbsDisposer {

    /**
     * 更新草稿内容
     */
    @Override
    public String execute(Uri uri) {
        String msg;
        String draftId = uri.getQueryParameter("draftid");
        String content = uri.getQueryParameter("content");
        if(draftId != null) {
            String _draftId = draftId;
            // An empty content value is accepted; only an absent parameter is rejected.
            if(content != null) {
                String _content = content;

                ClubDraftDb db = ClubDraftDb.getInstance();
                int ret = db.updateDraft(String.valueOf(_draftId), _content);
                if (ret == 0) {
                    msg = new DisposerResult(0, "操作成功").format();
                } else {
                    msg = new DisposerResult(-1, "操作失败").format();
                }

            } else {
                msg = new DisposerResult(-2, "content参数错误").format();
            }
        } else {
            msg = new DisposerResult(-2, "draftid参数错误").format();
        }

        return msg;
    }

}
