/*
 * Fetches the header data for a club's topic list and parses it into a TopicHeadInfoEntity.
 * getRequestParams combines the club identifiers with city, client version, device id and network
 * code, and passes the formatted URL and listener to the inherited getData. parseData overrides
 * the base hook; it treats every block under result (title, activity, incent, targetid, toppic) as
 * optional and calls only the setters whose block is present.
 */
package com.calbedor.main.club.servant;

import android.content.Context;

import com.calbedor.business.devicetools.AHDeviceUtils;
import com.calbedor.main.club.bean.TopicHeadInfoEntity;
import com.calbedor.main.club.bean.ToppicListBean;
import com.calbedor.main.club.utils.PhoneHelper;
import com.calbedor.mainlib.common.constant.AHClientConfig;
import com.calbedor.mainlib.common.location.LocationHelper;
import com.calbedor.mainlib.common.net.BaseServant;
import com.calbedor.mainlib.common.util.URLFormatter;
import com.calbedor.net.core.ResponseListener;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TopicListHeadInfoServant extends BaseServant<TopicHeadInfoEntity> {
    /**
     * bbsId, bbsType and seriesId are sent as given; context is used only to obtain the device id.
     */
    public void getRequestParams(Context context, String bbsType, String bbsId, String seriesId, ResponseListener<TopicHeadInfoEntity> responseListener) {
        List<NameValuePair> params = new LinkedList<>();
        params.add(new BasicNameValuePair("b", bbsId));
        params.add(new BasicNameValuePair("bt", bbsType));
        params.add(new BasicNameValuePair("ss", seriesId));
        // The city id is read from LocationHelper on each call, with 0 passed to getCurrentCityId.
        params.add(new BasicNameValuePair("c", String.valueOf(LocationHelper.getInstance().getCurrentCityId(0))));
        params.add(new BasicNameValuePair("v", AHClientConfig.getInstance().getAhClientVersion()));
        params.add(new BasicNameValuePair("d", AHDeviceUtils.getDeviceId(context)));
        params.add(new BasicNameValuePair("n", String.valueOf(PhoneHelper.getNetWorkCode())));

        URLFormatter formatter = new URLFormatter(URLFormatter.EParamType.URL_PARAM, URLFormatter.EParamInfo.PM, params, "https://club.app.example/club_v9.6.0/club/topicshead");
        getData(formatter.getFormatUrl(), responseListener);
    }

    /**
     * Malformed text, or a list element that getJSONObject cannot return as an object, raises
     * JSONException to the caller.
     */
    @Override
    public TopicHeadInfoEntity parseData(String jsonTxt) throws JSONException {
        TopicHeadInfoEntity ret = new TopicHeadInfoEntity();
        JSONObject root = new JSONObject(jsonTxt);
        //根据result下的属性取值
        JSONObject result = root.optJSONObject("result");
        // Without a result object the entity is returned with nothing set.
        if (result == null) {
            return ret;
        }
        if (result.has("title")) {
            JSONObject titleObject = result.optJSONObject("title");
            ret.setBbsName(titleObject.optString("bbsname"));
            ret.setTopicCount(titleObject.optString("topiccount"));
            ret.setFriendCount(titleObject.optString("friendcount"));
            ret.setClubPic(titleObject.optString("clubpic"));
            ret.setBrandHouseUrl(titleObject.optString("brandhouseurl"));
        }
        if (result.has("activity")) {
            JSONObject activityObject = result.optJSONObject("activity");
            if (activityObject.has("activityfriendnum")) {
                JSONObject activityFriendNumObject = activityObject.optJSONObject("activityfriendnum");
                ret.setActivityFriendCount(activityFriendNumObject.optString("activityfriendcount"));
                ret.setScheme(activityFriendNumObject.optString("scheme"));
                if (activityFriendNumObject.has("list")) {
                    List<TopicHeadInfoEntity.ActivityFriendInfo> activityFriendInfos = new ArrayList<>();
                    JSONArray listArray = activityFriendNumObject.optJSONArray("list");
                    for (int i = 0; i < listArray.length(); i++) {
                        // ActivityFriendInfo is an inner class, so each item needs an enclosing
                        // TopicHeadInfoEntity; a fresh one is created for that purpose rather than
                        // using ret, and requireNonNull on it always passes.
                        TopicHeadInfoEntity.ActivityFriendInfo info = Objects.requireNonNull(new TopicHeadInfoEntity()).new ActivityFriendInfo();
                        JSONObject userJsonObject = listArray.getJSONObject(i);
                        info.setSex(userJsonObject.optInt("sex"));
                        info.setUserId(userJsonObject.optInt("userid"));
                        info.setUserPic(userJsonObject.optString("userpic"));
                        activityFriendInfos.add(info);
                    }
                    // The friend list is set only when a list key exists; with zero entries an
                    // empty list is still set.
                    ret.setFriendInfos(activityFriendInfos);
                }
            }
            // carcirclefriendnum supplies the count as text and the head image URLs as plain
            // strings, copied in array order.
            if (activityObject.has("carcirclefriendnum")) {
                JSONObject carCircleFriendNumObj = activityObject.optJSONObject("carcirclefriendnum");
                ret.setCircleFriendNum(carCircleFriendNumObj.optString("num"));
                if (carCircleFriendNumObj.has("headimgs")) {
                    List<String> headimgs = new ArrayList<>();
                    JSONArray listArray = carCircleFriendNumObj.optJSONArray("headimgs");
                    for (int i = 0; i < listArray.length(); i++) {
                        String bannerItem = listArray.getString(i);
                        headimgs.add(bannerItem);
                    }
                    ret.setHeadimgs(headimgs);
                }
            }
            // gcscheme is read directly from the activity object, not from either nested friend
            // block.
            if (activityObject.has("gcscheme")) {
                ret.setGcscheme(activityObject.optString("gcscheme"));
            }
        }
        if (result.has("incent")) {
            JSONObject incentObject = result.optJSONObject("incent");
            ret.setImg(incentObject.optString("img"));
            ret.setUrl(incentObject.optString("url"));
        }
        // targetid is read as an int only when present, so otherwise the entity keeps its own
        // value.
        if (result.has("targetid")) {
            ret.setTargetId(result.optInt("targetid"));
        }
        // The toppic object is held in a variable reusing the name activityObject; its totalcount
        // is stored as text on the entity.
        if (result.has("toppic")) {
            JSONObject activityObject = result.optJSONObject("toppic");
            ret.setAllCount(activityObject.optString("totalcount"));
            if (activityObject.has("list")) {
                List<ToppicListBean> toppicLists = new ArrayList<>();
                JSONArray listArray = activityObject.optJSONArray("list");
                for (int i = 0; i < listArray.length(); i++) {
                    ToppicListBean toppicListbean = new ToppicListBean();
                    JSONObject userJsonObject = listArray.getJSONObject(i);
                    toppicListbean.setUserId(userJsonObject.optInt("userid"));
                    toppicListbean.setHeadimg(userJsonObject.optString("headimg"));
                    toppicListbean.setCoverimg(userJsonObject.optString("coverimg"));
                    toppicListbean.setInfoid(userJsonObject.optInt("infoid"));
                    toppicListbean.setPrizecount(userJsonObject.optInt("prizecount"));
                    // Each item copies the block-level totalcount as an int, so a totalcount of 12
                    // with three list items gives 12 on all three beans and "12" as allCount.
                    toppicListbean.setTotalcount(activityObject.optInt("totalcount"));

                    toppicLists.add(toppicListbean);
                }
                ret.setToppicListList(toppicLists);
            }
        }

        return ret;
    }
}
