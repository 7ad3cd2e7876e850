/*
 * Requests one page of a forum's latest essence (精华) topics and maps each item to a TopicEntity.
 * getRequestParams sends page index, page size and forum id under one-letter keys in the
 * HTML_PARAM/PM form. parseData always fills code and message. For code 0 it also fills page
 * count, total and the topic list, and marks topics already in the club history as read.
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
 * 最新精华帖子接口
 * {@link TopicEntity}
 */
public class LatestJingHuaServant extends BaseServant<ListDataResult<TopicEntity>> {
    
    public void getRequestParams(int pageIndex,int pageSize,int bbsId,ResponseListener<ListDataResult<TopicEntity>> listener){

        List<NameValuePair> nvps = new LinkedList<NameValuePair>();
        nvps.add(new BasicNameValuePair("p",String.valueOf(pageIndex)));
        nvps.add(new BasicNameValuePair("s", String.valueOf(pageSize)));
        nvps.add(new BasicNameValuePair("b", String.valueOf(bbsId)));
        URLFormatter formatter  = new URLFormatter(URLFormatter.EParamType.HTML_PARAM
                ,URLFormatter.EParamInfo.PM
                , nvps
                , UrlConstant.JING_HUA_TOPIC);
        getData(formatter.getFormatUrl(), listener);
    }

    @Override
    public ListDataResult<TopicEntity> parseData(String data) throws Exception {
        ListDataResult<TopicEntity> models = new ListDataResult<>();
        JSONObject response = new JSONObject(data);
        // optInt and optString default to 0 and an empty string. The branch check below uses
        // getString, which throws when returncode is absent.
        models.success = response.optInt("returncode");
        models.message = response.optString("message");
        // getString returns the text of a number, so a numeric 0 compares equal to "0".
        if (response.getString("returncode").equals("0")) {
            if (response.has("result")) {
                JSONObject result = response.getJSONObject("result");
                // When result exists, list is required (getJSONArray throws without it), while
                // pagecount and rowcount default to 0.
                models.pageCount = result.optInt("pagecount");
                models.Total = result.optInt("rowcount");
                JSONArray jsonArray = result.getJSONArray("list");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject object = jsonArray.getJSONObject(i);
                    TopicEntity topicEntity =new TopicEntity();
                    topicEntity.setBbsName(object.optString("bbsname"));
                    topicEntity.setBbsType(object.optString("bbstype"));
                    topicEntity.setBbsId(object.optInt("bbsid"));
                    topicEntity.setTitle(object.optString("title"));
                    topicEntity.setLastReplyDate(object.optString("lastreplydate"));
                    topicEntity.setTopicId(object.optInt("topicid"));
                    // Closed only when isclosed is exactly 1.
                    topicEntity.setClosed(object.optInt("isclosed")==1);
                    topicEntity.setReplyCounts(object.optInt("replycount"));
                    topicEntity.setJhImgs(object.optString("jhimgs"));
                    topicEntity.setUserPic(object.optString("userpic"));
                    topicEntity.setAuthLevel(object.optInt("authlevel"));
                    topicEntity.setUserId(object.optInt("userid"));
                    topicEntity.setAuthSeries(object.optString("authseries"));
                    topicEntity.setUserName(object.optString("username"));
                    topicEntity.setHaveRead(ClubHistoryDb.getInstance().clubHistoryIsExist(
                            FavoritesDBEntity.DbSaveTypeEnum.eClubDetail.value(),topicEntity.getTopicId()));

                    int islive = object.optInt("islive");
                    // Only two content types are derived here: 5 for live topics and 0 for
                    // everything else. Unlike the featured parser, this one sets no picture or
                    // video type.
                    topicEntity.setContetType(islive == 1 ? 5 : 0);
                    topicEntity.setIsLive(islive);
                    topicEntity.setLiveId(object.optInt("liveid"));
                    topicEntity.setLiveStatusCode(object.optInt("livestatuscode"));
                    topicEntity.setHostId(object.optInt("liveanchorid"));
                    topicEntity.setHostName(object.optString("liveanchorname"));
                    topicEntity.setHostSex(object.optInt("sex"));
                    topicEntity.setHostImgUrl(object.optString("avator"));

                    topicEntity.setStartTime(object.optString("livestarttime"));
                    topicEntity.setStartFactTime(object.optString("livefactstarttime"));

                    topicEntity.setLiveEndTime(object.optString("liveendtime"));

                    topicEntity.setLiveIntro(object.optString("liveintroduction"));

                    topicEntity.setReplayshowtime(object.optString("replayshowtime"));
                    models.resourceList.add(topicEntity);
                }
            }
        }
        return models;
    }
}
