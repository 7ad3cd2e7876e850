/*
 * Loads one page of the club topic list and maps each item into a TopicEntity within a
 * ListDataResult, checking local history for each topic's read state. getRequestParams sends only
 * the page number and size, as p and s, to UrlConstant.CLUB_THEME_LIST. parseData fills totals and
 * items only when returncode is 0 and result exists. It treats some keys as required and others as
 * optional, so the shape of the reply decides whether it throws.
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

/**
 * 车主圈详情请求
 */
public class ThemeListServant extends BaseServant<ListDataResult<TopicEntity>> {

    /**
     * pageIndex 1 and pageSize 20 become p=1 and s=20. No other pairs are added.
     */
    public void getRequestParams(int pageIndex, int pageSize, ResponseListener<ListDataResult<TopicEntity>> response) {
        List<NameValuePair> pairs = new LinkedList<>();
        pairs.add(new BasicNameValuePair("p", String.valueOf(pageIndex)));
        pairs.add(new BasicNameValuePair("s", String.valueOf(pageSize)));
        URLFormatter formatter = new URLFormatter(URLFormatter.EParamType.HTML_PARAM,
                URLFormatter.EParamInfo.PM, pairs, UrlConstant.CLUB_THEME_LIST);
        getData(formatter.getFormatUrl(), response);
    }

    @Override
    public ListDataResult<TopicEntity> parseData(String jsonTxt) throws Exception {
        ListDataResult<TopicEntity> ret = new ListDataResult<>();
        JSONObject obj = new JSONObject(jsonTxt);
        // returncode and message are required, and a missing one throws out of parseData.
        ret.success = obj.getInt("returncode");
        ret.message = obj.getString("message");
        if (ret.success == 0 && obj.has("result")) {
            JSONObject resultObj = obj.getJSONObject("result");
            // rowcount and pagecount are required here and throw if absent, unlike in the tag
            // topic parser.
            ret.Total = resultObj.getInt("rowcount");
            ret.pageCount = resultObj.getInt("pagecount");
            JSONArray topicArray = resultObj.getJSONArray("list");
            for (int i = 0; i < topicArray.length(); i++) {
                JSONObject object = topicArray.getJSONObject(i);
                TopicEntity entity = new TopicEntity();
                entity.setTitle(object.optString("title"));
                entity.setImgUrl(object.optString("smallpic"));
                entity.setLastReplyDate(object.optString("lastreplydate"));
                // topicid, bbsid and bbstype are read with get methods and throw when absent. The
                // other fields default to 0 or an empty string.
                entity.setTopicId(object.getInt("topicid"));
                entity.setTopicType(object.optString("topictype"));
                entity.setBbsId(object.getInt("bbsid"));
                entity.setBbsType(object.getString("bbstype"));
                entity.setBbsName(object.optString("bbsname"));
                entity.setPostUserName(object.optString("postusername"));
                entity.setReplyCount(object.optString("replycounts"));
                entity.setViewCounts(object.optInt("views"));
                entity.setTheme(object.optInt("istheme"));
                entity.setPvid(object.optString("pvid"));
                // Any nonzero isClosed, such as 1, marks the topic closed. An absent key reads as
                // open.
                entity.setClosed(object.optInt("isClosed") != 0);
                // The read flag comes from ClubHistoryDb, keyed by the eClubDetail save type and
                // the topic id set above, with one lookup per item.
                entity.setHaveRead( ClubHistoryDb.getInstance().clubHistoryIsExist(FavoritesDBEntity.DbSaveTypeEnum.eClubDetail.value(), entity.getTopicId()));
                ret.resourceList.add(entity);
            }
        }

        // Returned even when returncode is nonzero, in which case only success and message are
        // set.
        return ret;
    }
}
