/*
 * Serves the stored list of synced topic ids from ClubTopicSyncDb through two entry points. The
 * typed execute parses topicid first, then dispatches on type 1 to 4: insert, list, exists check
 * or delete. The URI-only execute runs just the list query. Every answer is a DisposerResult JSON
 * string, except that an unknown type or a null list returns an empty string.
 */
package com.calbedor.main.club.storage.provider.disposer;

import android.net.Uri;

import com.calbedor.main.club.storage.db.ClubTopicSyncDb;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 帖子同步分发
 */
public class ClubTopicSyncDisposer extends AbsDisposer {
    @Override
    public String execute(int type, Uri uri) {
        String queryParameter = uri.getQueryParameter("topicid");
        int topicid = 0;
        // A missing topicid also ends here, because Integer.parseInt(null) throws
        // NumberFormatException. The method then returns -2 before any database call.
        try {
            topicid = Integer.parseInt(queryParameter);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return new DisposerResult(-2, "typeid参数错误").format();
        }
        String resultStr = "";
        ClubTopicSyncDb clubTopicSyncDb = ClubTopicSyncDb.getInstance();
        switch (type) {
            case 1: //insert
                long isOK = clubTopicSyncDb.insertTopicSync(topicid);
                // Only a return value of exactly 0 from insertTopicSync is reported as success.
                // Any other long value gives -1.
                resultStr = isOK == 0 ? new DisposerResult(0, "插入成功").format() : new DisposerResult(-1, "插入失败").format();
                break;
            case 2: //query
                // The list ignores the parsed topicid and returns every stored id.
                List<String> syncList = clubTopicSyncDb.getAllTopicId();
                if (syncList != null) {
                    JSONArray jsonArray = new JSONArray();
                    JSONObject resultList = new JSONObject();
                    try {
                        for (String item : syncList) {
                            JSONObject obj = new JSONObject();
                            obj.put("topicid", item);
                            jsonArray.put(obj);
                        }
                        // An empty list gives returncode -1, with an empty result object that has
                        // no list key.
                        if (jsonArray.length() > 0) {
                            resultList.put("list", jsonArray);
                            resultStr = new DisposerResult(0, "查询成功", resultList).format();
                        } else {
                            resultStr = new DisposerResult(-1, "暂无浏览数据", resultList).format();
                        }
                    } catch (JSONException e) {
                        resultStr = new DisposerResult(-1, "查询浏览数据转Gson失败").format();
                    }
                }
                break;
            case 3: //query isExist
                boolean flag = clubTopicSyncDb.topicidIsExist(topicid);
                // A missing id is reported with returncode 1, not a negative error code. Callers
                // must tell 0 and 1 apart instead of treating non-zero as failure.
                resultStr = flag ? new DisposerResult(0, "已存在").format() : new DisposerResult(1, "不存在").format();
                break;
            case 4: //delete
                int id = clubTopicSyncDb.deleteTopicId(topicid);
                // A delete counts as successful only when deleteTopicId returns 0.
                resultStr = id == 0 ? new DisposerResult(0, "删除成功").format() : new DisposerResult(-1, "删除失败").format();
                break;
            default:
                break;
        }
        return resultStr;
    }

    @Override
    public String execute(Uri uri) {
        String resultStr = "";
        ClubTopicSyncDb clubTopicSyncDb = ClubTopicSyncDb.getInstance();
        List<String> syncList = clubTopicSyncDb.getAllTopicId();
        if (syncList != null) {
            JSONArray jsonArray = new JSONArray();
            JSONObject resultList = new JSONObject();
            try {
                for (String item : syncList) {
                    JSONObject obj = new JSONObject();
                    obj.put("topicid", item);
                    jsonArray.put(obj);
                }
                if (jsonArray.length() > 0) {
                    resultList.put("list", jsonArray);
                    resultStr = new DisposerResult(0, "查询成功", resultList).format();
                } else {
                    resultStr = new DisposerResult(-1, "暂无浏览数据", resultList).format();
                }
            } catch (JSONException e) {
                resultStr = new DisposerResult(-1, "查询浏览数据转Gson失败").format();
            }
        }
        return resultStr;
    }
}
