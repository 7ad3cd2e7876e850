/*
 * Loads one page of topics for a tag and maps each reply item into a TopicEntity inside a
 * ListDataResult, marking each topic read or unread from local history. getRequestParams sends the
 * page number, page size and tag id as p, s and t to UrlConstant.TAG_TOPIC through the inherited
 * getData. parseData needs returncode and message to be present and fills totals and items only
 * when returncode is 0. It also performs one ClubHistoryDb lookup per item to set the read flag,
 * so parsing touches the local database as well as the JSON.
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
import org.json.JSONException;
import org.json.JSONObject;

public class TagTopicServant extends BaseServant<ListDataResult<TopicEntity>> {

    /**
     * Both numbers go out as decimal strings, so pageIndex 2 and pageSize 20 become p=2 and s=20.
     * tagId is passed as given.
     */
    public void getRequestParams(int pageIndex, int pageSize, String tagId, ResponseListener<ListDataResult<TopicEntity>> response) {
        List<NameValuePair> pairs = new LinkedList<>();
        pairs.add(new BasicNameValuePair("p", String.valueOf(pageIndex)));
        pairs.add(new BasicNameValuePair("s", String.valueOf(pageSize)));
        pairs.add(new BasicNameValuePair("t", tagId));

        URLFormatter formatter = new URLFormatter(URLFormatter.EParamType.HTML_PARAM,
                URLFormatter.EParamInfo.PM, pairs, UrlConstant.TAG_TOPIC);
        getData(formatter.getFormatUrl(), response);
    }

    @Override
    public ListDataResult<TopicEntity> parseData(String jsonTxt) throws JSONException {
        ListDataResult<TopicEntity> ret = new ListDataResult<>();
        JSONObject rootObj = new JSONObject(jsonTxt);
        // getInt and getString throw JSONException if returncode or message is missing. The method
        // declares that exception, so such a reply fails instead of producing a default result.
        ret.success = rootObj.getInt("returncode");
        ret.message = rootObj.getString("message");
        // A nonzero returncode sets only success and message. Total, pageCount and resourceList
        // keep whatever ListDataResult starts with.
        if (ret.success == 0 && rootObj.has("result")) {
            JSONObject resultObj = rootObj.getJSONObject("result");
            // rowcount and pagecount are optional and read as 0 when absent, but list is required
            // once result exists.
            ret.Total = resultObj.optInt("rowcount");
            ret.pageCount = resultObj.optInt("pagecount");
            JSONArray jsonArray = resultObj.getJSONArray("list");
            // object and topicEntity are declared once outside the loop, but each pass assigns a
            // new TopicEntity, so no entry is shared between items.
            JSONObject object;
            TopicEntity topicEntity;
            for (int i = 0; i < jsonArray.length(); i++) {
                object = jsonArray.getJSONObject(i);
                topicEntity = new TopicEntity();
                // Forum fields are read from each item, so topics in one page can belong to
                // different forums.
                topicEntity.setBbsType(object.optString("bbstype"));
                topicEntity.setBbsId(object.optInt("bbsid"));
                topicEntity.setBbsName(object.optString("bbsname"));

                topicEntity.setTopicId(object.optInt("topicid"));
                topicEntity.setTopicType(object.optString("topictype"));
                topicEntity.setTitle(object.optString("title"));
                topicEntity.setPostUserName(object.optString("postusername"));
                topicEntity.setUserId(object.optInt("userid"));
                topicEntity.setUserName(object.optString("username"));
                topicEntity.setUserPic(object.optString("userpic"));

                topicEntity.setLastReplyDate(object.optString("lastreplydate"));
                topicEntity.setPostTopicDate(object.optString("posttopicdate"));
                // replycounts is stored as the reply's string, not parsed into a number.
                topicEntity.setReplyCount(object.optString("replycounts"));
                topicEntity.setIsView(object.optInt("isview"));
                // Any nonzero isclosed, such as 1 or 2, marks the topic closed. A missing key
                // reads as 0, which means open.
                topicEntity.setClosed(object.optInt("isclosed") != 0);
                topicEntity.setIsHavePic(object.optInt("ispic"));
                topicEntity.setIsopuptopic(object.optInt("isopuptopic"));
                topicEntity.setIsask(object.optInt("isask"));
                topicEntity.setIsresolve(object.optInt("isresolve"));
                topicEntity.setJumptype(object.optInt("jumptype"));
                topicEntity.setH5Url(object.optString("jumpurl"));
                // 关注
                topicEntity.setFocuscount(object.optInt("focuscount"));
                // 副标题
                topicEntity.setSubtitle(object.optString("subtitle"));
                // 是否精选
                topicEntity.setIsjingxuan(object.optInt("isjingxuan"));
                // 精选资讯图片地址
                topicEntity.setJximgs(object.optString("jximgs"));
                // 作者认证级别
                topicEntity.setAuthLevel(object.optInt("authlevel"));
                // 作者认证车系
                topicEntity.setAuthSeries(object.optString("authseries"));
                // 课程信息
                topicEntity.setTopicInfo(object.optString("topicinfo"));
                // 精华帖图集
                topicEntity.setJhImgs(object.optString("jhimgs"));
                // 活动标识
                topicEntity.setIsActivity(object.optInt("isactivity"));
                // 是否已经看过
                topicEntity.setHaveRead(ClubHistoryDb.getInstance().clubHistoryIsExist(FavoritesDBEntity.DbSaveTypeEnum.eClubDetail.value(), topicEntity.getTopicId()));

                //直播
                //是否直播
                topicEntity.setIsLive(object.optInt("islive"));
                //直播Id
                topicEntity.setLiveId(object.optInt("liveid"));
                //直播状态码
                topicEntity.setLiveStatusCode(object.optInt("livestatuscode"));
                //主播id
                topicEntity.setHostId(object.optInt("liveanchorid"));
                //主播名称
                topicEntity.setHostName(object.optString("liveanchorname"));
                //主播性别
                topicEntity.setHostSex(object.optInt("sex"));

                //主播头像Url
                topicEntity.setHostImgUrl(object.optString("avator"));
                //设置开始时间
                topicEntity.setStartTime(object.optString("livestarttime"));
                //设置实际开始时间
                topicEntity.setStartFactTime(object.optString("livefactstarttime"));
                //设置结束时间
                topicEntity.setLiveEndTime(object.optString("liveendtime"));
                //直播介绍
                topicEntity.setLiveIntro(object.optString("liveintroduction"));
                //回看时间
                topicEntity.setReplayshowtime(object.optString("replayshowtime"));

                // Items are added in reply order. The topic id is set before the history lookup,
                // so that lookup uses this item's id to decide its read flag.
                ret.resourceList.add(topicEntity);
            }
        }

        // Returned even for a nonzero returncode, so callers should check success rather than rely
        // on the list size.
        return ret;
    }
}
