/*
 * Requests the details of one forum topic and maps the first topicinfo entry of the reply onto a
 * TopicPageEntity. getRequestParams sends the topic id, flags, client version and current user id
 * to a fixed endpoint through URLFormatter and the inherited getData. parseData overrides the base
 * hook and reads fields with opt accessors, so an absent key gives a default value instead of
 * failing.
 */
package com.calbedor.main.club.servant;

import com.calbedor.main.club.bean.TopicPageEntity;
import com.calbedor.mainlib.common.constant.AHClientConfig;
import com.calbedor.mainlib.common.net.BaseServant;
import com.calbedor.mainlib.common.user.UserHelper;
import com.calbedor.mainlib.common.util.URLFormatter;
import com.calbedor.net.core.ResponseListener;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TopicInfoServant extends BaseServant<TopicPageEntity> {
    public void getRequestParams(int topicId, int isOwner, int isReplay, ResponseListener<TopicPageEntity> responseListener) {
        List<NameValuePair> params = new LinkedList<>();
        params.add(new BasicNameValuePair("v", AHClientConfig.getInstance().getAhClientVersion()));
        params.add(new BasicNameValuePair("t", String.valueOf(topicId)));
        params.add(new BasicNameValuePair("i", String.valueOf(isOwner)));
        // A logged-out user is sent as uid 0; the user object is fetched only after isLogin
        // confirms a login.
        params.add(new BasicNameValuePair("uid", String.valueOf(UserHelper.isLogin() ? UserHelper.getUser().getUserId() : 0)));
        params.add(new BasicNameValuePair("ry",String.valueOf(isReplay)));
        URLFormatter formatter = new URLFormatter(URLFormatter.EParamType.URL_PARAM, URLFormatter.EParamInfo.PM, params, "https://forum.app.example/forum_v9.9.7/forum/club/topicinfo");
        getData(formatter.getFormatUrl(), responseListener);
    }

    /**
     * Only malformed JSON text throws here; a reply without result, or whose result is not an
     * object, yields an entity with no fields set.
     */
    @Override
    public TopicPageEntity parseData(String jsonTxt) throws JSONException {
        TopicPageEntity topicInfo = new TopicPageEntity();
        JSONObject root = new JSONObject(jsonTxt);
        if (root.has("result")) {
            JSONObject result = root.optJSONObject("result");
            if (result == null)
                return topicInfo;
            if (result.has("topicinfo")) {
                JSONArray topicInfoArray = result.optJSONArray("topicinfo");
                if (topicInfoArray != null && topicInfoArray.length() > 0) {
                    // Only the first element of topicinfo is used; any further elements are
                    // ignored.
                    JSONObject topicInfoJson = topicInfoArray.optJSONObject(0);
                    topicInfo.setTitle(topicInfoJson.optString("title"));
                    topicInfo.setTopicId(topicInfoJson.optInt("topicid"));
                    topicInfo.setBbsId(topicInfoJson.optInt("bbsid"));
                    topicInfo.setBbsType(topicInfoJson.optString("bbstype"));
                    topicInfo.setBbsName(topicInfoJson.optString("bbsname"));
                    topicInfo.setIsClosed(topicInfoJson.optInt("isclosed"));
                    // logo is set only when the key is present, so a missing key keeps the
                    // entity's own value instead of being overwritten.
                    if (topicInfoJson.has("logo")) {
                        topicInfo.setLogo(topicInfoJson.optString("logo"));
                    }
                    topicInfo.setSummary(topicInfoJson.optString("summary"));
                    topicInfo.setViewCount(topicInfoJson.optString("viewcount"));
                    topicInfo.setPostUserId(topicInfoJson.optInt("postuserid"));
                    topicInfo.setPostUserName(topicInfoJson.optString("postusername"));
                    topicInfo.setPostUserPic(topicInfoJson.optString("postuserpic"));
                    topicInfo.setPostTime(topicInfoJson.optString("posttime"));
                    topicInfo.setZan(topicInfoJson.optString("zan"));
                    topicInfo.setIsZan(topicInfoJson.optInt("iszan"));
                    if (topicInfoJson.has("imgs")) {
                        JSONArray imgListObj = topicInfoJson.optJSONArray("imgs");
                        ArrayList<String> imageList = new ArrayList<>(3);
                        // At most three image URLs are kept: a reply with five entries yields the
                        // first three, and one with two yields both.
                        for (int j = 0; j < Math.min(imgListObj.length(), 3); j++) {
                            imageList.add(imgListObj.optString(j));
                        }
                        topicInfo.setImgs(imageList);
                    }
                    topicInfo.setAuthSeries(topicInfoJson.optString("authseries"));
                    topicInfo.setvType(topicInfoJson.optInt("vtype"));
                    topicInfo.setPageCount(topicInfoJson.optInt("pagecount"));
                    topicInfo.setPageSize(topicInfoJson.optInt("pagesize"));
                    topicInfo.setShareUrl(topicInfoJson.optString("shareurl"));

                    topicInfo.setIsAnswer(topicInfoJson.optInt("isanswer"));
                    // hasClubVideo is set only when the key exists; then 1 gives true and any
                    // other number gives false.
                    if (topicInfoJson.has("hasclubvideo")) {
                        topicInfo.setHasClubVideo(topicInfoJson.optInt("hasclubvideo") == 1);
                    }
                    topicInfo.setClubVideoId(topicInfoJson.optString("clubvideoid"));
                    topicInfo.setReplyNumber(topicInfoJson.optString("replynumber"));

                    // replynumber above is kept as text while replycounts is parsed as a number;
                    // the two are read independently.
                    topicInfo.setReplyCounts(topicInfoJson.optInt("replycounts"));
                    topicInfo.setLastReplyDate(topicInfoJson.optString("lastreplydate"));

                    // optInt gives 0 for a missing ismodify, so modify is true only for an
                    // explicit 1.
                    topicInfo.setModify(topicInfoJson.optInt("ismodify") == 1);

                    //主贴Type
                    topicInfo.setTopicType(topicInfoJson.optInt("topictype"));

                }
            }
        }
        return topicInfo;
    }
}
