/*
 * Looks up the reply draft for a topicid and replyfloor taken from the URI query. It returns the
 * draft's text, image field and uploading flag as the result object of a DisposerResult JSON
 * string, or an error code when a parameter is empty or no draft exists.
 */
package com.calbedor.main.club.storage.provider.disposer;

import android.net.Uri;
import android.text.TextUtils;

import com.calbedor.main.club.storage.db.ClubDraftDb;
import com.calbedor.mainlib.business.club.bean.ReplyCacheEntity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 查询回帖草稿
 */
public class ClubReplayInfoStateDisposer extends AbsDisposer {
    @Override
    public String execute(Uri uri) {
        String result = "";
        String topicid = uri.getQueryParameter("topicid");
        String replyfloor = uri.getQueryParameter("replyfloor");
        // As in the update disposer, an empty parameter gives -2, and a non-numeric value throws
        // NumberFormatException out of execute.
        if (!TextUtils.isEmpty(topicid)) {
            int _topicid = Integer.parseInt(topicid);
            if (!TextUtils.isEmpty(replyfloor)) {
                int _replyfloor = Integer.parseInt(replyfloor);
                ReplyCacheEntity ret = ClubDraftDb.getInstance().getReplayDraftInfo(_topicid, _replyfloor);
                // The not-found message names only topicid, even though the lookup uses both
                // topicid and replyfloor.
                if (ret == null) {
                    result = new DisposerResult(-1, "topicid=" + _topicid + "的数据不存在").format();
                } else {
                    JSONObject jsonObj = new JSONObject();
                    // The boolean uploading flag is sent as 1 or 0 so callers read the same
                    // integer form that the update disposer accepts.
                    try {
                        jsonObj.put("content", ret.getReplyContent()); //文本
                        jsonObj.put("selimg", ret.getSelimg()); //图片地址
                        jsonObj.put("isuploading", ret.isUploading() ? 1 : 0);
                    } catch (JSONException e) {
                        // A JSONException is only printed. The object, possibly partly filled, is
                        // still returned under returncode 0.
                        e.printStackTrace();
                    }
                    result = new DisposerResult(0, "", jsonObj).format();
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
