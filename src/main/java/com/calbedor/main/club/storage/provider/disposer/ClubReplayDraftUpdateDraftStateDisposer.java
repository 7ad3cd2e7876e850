/*
 * Handles a request to set the uploading state of one reply draft. It reads topicid, replyfloor
 * and isuploading from the URI's query parameters, passes them to the ClubDraftDb singleton, and
 * returns the outcome as a DisposerResult JSON string.
 */
package com.calbedor.main.club.storage.provider.disposer;

import android.net.Uri;
import android.text.TextUtils;

import com.calbedor.main.club.storage.db.ClubDraftDb;

/**
 * 回帖草稿更新状态
 */
public class ClubReplayDraftUpdateDraftStateDisposer extends AbsDisposer {
    @Override
    public String execute(Uri uri) {
        String result = "";
        String topicid = uri.getQueryParameter("topicid");
        String replyfloor = uri.getQueryParameter("replyfloor");
        String isuploading = uri.getQueryParameter("isuploading");
        // The parameters are checked in order: topicid, then replyfloor, then isuploading. The
        // first one that is empty yields returncode -2 with a message naming it. A value that is
        // present but not numeric makes Integer.parseInt throw NumberFormatException, which is not
        // caught here.
        if (!TextUtils.isEmpty(topicid)) {
            int _topicid = Integer.parseInt(topicid);
            if (!TextUtils.isEmpty(replyfloor)) {
                int _replyfloor = Integer.parseInt(replyfloor);
                if (!TextUtils.isEmpty(isuploading)) {
                    int _isuploading = Integer.parseInt(isuploading);
                    boolean isOK = ClubDraftDb.getInstance().updateReplyDraft(_topicid, _replyfloor, _isuploading);
                    // The boolean returned by updateReplyDraft is mapped to returncode 0 or -1.
                    result = isOK ? new DisposerResult(0, "操作成功").format() : new DisposerResult(-1, "操作失败").format();
                } else {
                    result = new DisposerResult(-2, "isuploading参数错误").format();
                }
            } else {
                result = new DisposerResult(-2, "replyfloor参数错误").format();
            }
        } else {
            result = new DisposerResult(-2, "topicid参数错误").format();
        }
        return result;
    }
}
