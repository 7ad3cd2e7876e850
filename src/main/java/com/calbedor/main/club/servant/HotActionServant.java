/*
 * Loads a paged list of forum activities and turns each entry into a TopicEntity. getRequestParams
 * puts the page number and page size into a URL and starts the fetch. parseData reads the return
 * code and message, fills in the paging totals and the list only on success, and marks each entry
 * as read when the local club history holds its id.
 */
package com.calbedor.main.club.servant;

import com.calbedor.main.club.bean.FavoritesDBEntity;
import com.calbedor.main.club.bean.ListDataResult;
import com.calbedor.main.club.bean.TopicEntity;
import com.calbedor.main.club.constant.UrlConstant;
import com.calbedor.main.club.storage.db.ClubHistoryDb;
import com.calbedor.mainlib.common.net.BaseServant;
import com.calbedor.mainlib.common.util.URLFormatter;
import com.calbedor.net.core.ResponseListener;

import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class HotActionServant extends BaseServant<ListDataResult<TopicEntity>> {

    /**
     * pageNo and pageSize go out as the "p" and "s" URL parameters.
     */
    public void getRequestParams(int pageNo, int pageSize, ResponseListener<ListDataResult<TopicEntity>> requestListener) {
        List<NameValuePair> params = new LinkedList<NameValuePair>();
        params.add(new BasicNameValuePair("p", String.valueOf(pageNo)));
        params.add(new BasicNameValuePair("s", String.valueOf(pageSize)));
        URLFormatter urlfForamtter = new URLFormatter(URLFormatter.EParamType.URL_PARAM, URLFormatter.EParamInfo.PM, params, UrlConstant.CLUB_ACTION_LIST);
        getData(urlfForamtter.getFormatUrl(), requestListener);
    }

    @Override
    public ListDataResult<TopicEntity> parseData(String s) throws Exception {
        ListDataResult<TopicEntity> dataResult = new ListDataResult<TopicEntity>();
        JSONObject json = new JSONObject(s);
        // "returncode" and "message" are required, and a missing one throws; a code of 0 means
        // success.
        dataResult.success = json.getInt("returncode");
        dataResult.message = json.getString("message");
        // On a non-zero code or a missing "result", the list stays empty and the totals keep their
        // defaults.
        if (dataResult.success == 0 && json.has("result")) {
            JSONObject result = json.getJSONObject("result");
            dataResult.Total = result.getInt("rowcount");
            dataResult.pageCount = result.getInt("pagecount");
            JSONArray jsonArr = result.getJSONArray("list");
            for (int i = 0; i < jsonArr.length(); i++) {
                JSONObject subJson = jsonArr.getJSONObject(i);
                TopicEntity entity = new TopicEntity();

                entity.setTitle(subJson.optString("activitytitle"));
                entity.setImgUrl(subJson.optString("pic"));
                // "activityid", "bbsid" and "bbstype" are required and throw if missing, which
                // aborts the whole parse; the other fields fall back to empty or zero.
                entity.setTopicId(subJson.getInt("activityid"));
                entity.setBbsId(subJson.getInt("bbsid"));
                entity.setBbsType(subJson.getString("bbstype"));
                entity.setBbsName(subJson.optString("bbsname"));
                entity.setReplyCount(subJson.optString("replycount"));
                entity.setViewCounts(subJson.optInt("views"));
                // Makes one history database lookup per entry, keyed on the activity id stored as
                // the topic id.
                entity.setHaveRead(ClubHistoryDb.getInstance().clubHistoryIsExist(FavoritesDBEntity.DbSaveTypeEnum.eClubDetail.value(), entity.getTopicId()));

                dataResult.resourceList.add(entity);
            }

        }
        return dataResult;
    }

}
