/*
 * Requests the club business feed and turns its JSON into one flat list of ClubBeanB items.
 * getRequestParams signs the request parameters, builds the URL and hands it to getData from
 * BaseServant. The response text comes back through parseData, which walks up to four arrays of
 * the result object in a fixed order and tags each bean with a classify type of 2, 3, 4 or 5.
 * getClubBeanB holds the field mapping shared by the uplist section and addText.
 */
package com.calbedor.main.club.servant;

import android.support.annotation.NonNull;

import com.calbedor.main.club.bean.ClubBeanB;
import com.calbedor.mainlib.common.constant.AHClientConfig;
import com.calbedor.mainlib.common.net.BaseServant;
import com.calbedor.mainlib.common.util.SignHelper;
import com.calbedor.mainlib.common.util.TimeStampHelper;
import com.calbedor.mainlib.common.util.URLFormatter;
import com.calbedor.net.core.ResponseListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ClubBusinessServant extends BaseServant<List<ClubBeanB>> {

    public void getRequestParams(String motion, ResponseListener<List<ClubBeanB>> responseListener) {
        List<NameValuePair> formParams = new LinkedList();
        // One timestamp string goes into both the signed map and the form parameters, so the
        // version, timestamp and motion values that are sent match the ones the signature was
        // computed from; pm=2 is in the signed map but not in formParams here.
        String timeStamp = TimeStampHelper.getTimeStamp();
        Map<String, String> allParams = new HashMap();
        allParams.put("pm", String.valueOf(2));
        allParams.put("version", AHClientConfig.getInstance().getAhClientVersion());
        allParams.put("_timestamp", timeStamp);
        allParams.put("motion", motion);
        formParams.add(new BasicNameValuePair("version", AHClientConfig.getInstance().getAhClientVersion()));
        formParams.add(new BasicNameValuePair("_timestamp", timeStamp));
        formParams.add(new BasicNameValuePair("motion", motion));
        // _sign is added last because it is derived from allParams, so the signature does not
        // cover itself.
        formParams.add(new BasicNameValuePair("_sign", SignHelper.getInterfaceSign(allParams)));
        // The URL is built by URLFormatter from formParams and the fixed endpoint, with the
        // URL_PARAM and PM options passed through as given.
        URLFormatter urlFormatter = new URLFormatter(URLFormatter.EParamType.URL_PARAM, URLFormatter.EParamInfo.PM, formParams, "https://club.app.carforum.example/club_v9.6.0/club/index/clubbusiness");

        String url = urlFormatter.getFormatUrl();
        getData(url, responseListener);
    }

    @Override
    public List<ClubBeanB> parseData(String jsonTxt) {
        // Sections are appended in the order uplist, busineslist, activitylist, themes, so the
        // caller receives them in that order. Any exception is caught below, and the list is
        // returned with whatever was added before the failure, possibly empty. Examples are a
        // missing result object, which leaves resultObj null, or a non-array value in a section.
        List<ClubBeanB> lists = new ArrayList<>();
        try {
            JSONObject jobj = new JSONObject(jsonTxt);
            JSONObject resultObj = jobj.optJSONObject("result");
            int type;
            // uplist items keep only types 1, 2 and 3 and are built by getClubBeanB with classify
            // type 2. i is the raw array index and counts skipped items too, which matters for the
            // itemType 20 rule there.
            if (resultObj.has("uplist")) {
                JSONArray upListArray = resultObj.optJSONArray("uplist");
                for (int i = 0; i < upListArray.length(); i++) {
                    JSONObject upListItem = upListArray.optJSONObject(i);
                    type = upListItem.optInt("type");
                    //如果不属于这些type，跳过；
                    if (type != 1 && type != 2 && type != 3) {
                        continue;
                    }
                    ClubBeanB beanB = getClubBeanB(i, upListItem, type);
                    lists.add(beanB);
                }

            }
            // busineslist items use the same type filter and the same field mapping as
            // getClubBeanB, but with classify type 3 and without the index-0 special case, so
            // itemType is always the raw type 1, 2 or 3.
            if (resultObj.has("busineslist")) {
                JSONArray upListArray = resultObj.optJSONArray("busineslist");
                for (int i = 0; i < upListArray.length(); i++) {
                    JSONObject upListItem = upListArray.optJSONObject(i);
                    type = upListItem.optInt("type");
                    //如果不属于这些type，跳过；
                    if (type != 1 && type != 2 && type != 3) {
                        continue;
                    }
                    ClubBeanB beanB = new ClubBeanB();
                    beanB.setClassifyType(3);
                    beanB.setBbs(upListItem.optString("bbs"));
                    beanB.setBbsId(upListItem.optInt("bbsid"));
                    beanB.setBbsName(upListItem.optString("bbsname"));
                    beanB.setTitle(upListItem.optString("title"));
                    beanB.setTopicId(upListItem.optInt("topicid"));
                    beanB.setCoverImg(upListItem.optString("coverimg"));
                    beanB.setItemType(upListItem.optInt("type"));
                    beanB.setTargetUrl(upListItem.optString("targeturl"));
                    beanB.setUserId(upListItem.optInt("userid"));
                    beanB.setUserName(upListItem.optString("username"));
                    beanB.setHeadImg(upListItem.optString("headimg"));
                    beanB.setVideoId(upListItem.optString("videoid"));
                    beanB.setLiveId(upListItem.optInt("liveid"));
                    beanB.setLiveType(upListItem.optInt("livetype"));
                    beanB.setLiveTypeStr(upListItem.optString("livetypestr"));
                    beanB.setLiveTime(upListItem.optString("livetime"));
                    beanB.setWidth(upListItem.optInt("wscale"));
                    beanB.setHeight(upListItem.optInt("hscale"));
                    beanB.setPv(upListItem.optInt("pv"));
                    beanB.setSchema(upListItem.optString("schema"));
                    // Live items (type 3) report their audience as watchnum, while types 1 and 2
                    // use viewcount.
                    if (type == 1 || type == 2) {
                        beanB.setViewCount(upListItem.optInt("viewcount"));
                    } else if (type == 3) {//直播
                        beanB.setViewCount(upListItem.optInt("watchnum"));
                    }
                    lists.add(beanB);
                }
            }
            // activitylist items have no type filter. Every entry becomes classify type 4 with
            // fixed itemType 5, and several fields come from differently named keys: bbs from
            // bbstype, the cover from pic, the view count from views and the target URL from
            // schema.
            if (resultObj.has("activitylist")) {
                JSONArray activityListArray = resultObj.optJSONArray("activitylist");
                for (int i = 0; i < activityListArray.length(); i++) {
                    ClubBeanB beanB = new ClubBeanB();
                    beanB.setClassifyType(4);
                    JSONObject upListItem = activityListArray.optJSONObject(i);
                    beanB.setBbs(upListItem.optString("bbstype"));
                    beanB.setBbsId(upListItem.optInt("bbsid"));
                    beanB.setBbsName(upListItem.optString("bbsname"));
                    beanB.setTitle(upListItem.optString("title"));
                    beanB.setTopicId(upListItem.optInt("topicid"));
                    beanB.setReplyCounts(upListItem.optInt("replycounts"));
                    beanB.setCoverImg(upListItem.optString("pic"));
                    beanB.setViewCount(upListItem.optInt("views"));
                    beanB.setTargetUrl(upListItem.optString("schema"));
                    beanB.setItemType(5);
                    beanB.setWidth(upListItem.optInt("wscale"));
                    beanB.setHeight(upListItem.optInt("hscale"));
                    beanB.setPv(upListItem.optInt("pv"));
                    lists.add(beanB);

                }
            }
            //话题
            if (resultObj.has("themes")) {
                // Each theme becomes classify type 5 with fixed itemType 6. themeid fills the
                // topic id and usercount the view count, while the theme's own type goes to
                // themeType instead of itemType.
                JSONArray themesListArray = resultObj.optJSONArray("themes");
                for (int i = 0; i < themesListArray.length(); i++) {
                    ClubBeanB beanB = new ClubBeanB();
                    beanB.setClassifyType(5);
                    JSONObject upListItem = themesListArray.optJSONObject(i);
                    beanB.setTopicId(upListItem.optInt("themeid"));
                    beanB.setTitle(upListItem.optString("themename"));
                    beanB.setContent(upListItem.optString("description"));
                    beanB.setCoverImg(upListItem.optString("coverimg"));
                    beanB.setViewCount(upListItem.optInt("usercount"));
                    beanB.setThemeType(upListItem.optInt("type"));
                    beanB.setPv(upListItem.optInt("pv"));

                    // The image list is set only when imgs is present, so a theme without it
                    // leaves the bean's image list at ClubBeanB's default.
                    if (upListItem.has("imgs")) {
                        JSONArray imgsListArray = upListItem.optJSONArray("imgs");
                        List<String> imgs = new ArrayList<>();
                        for (int j = 0; j < imgsListArray.length(); j++) {
                            imgs.add(imgsListArray.optString(j));
                        }
                        beanB.setImgs(imgs);
                    }
                    beanB.setItemType(6);
                    lists.add(beanB);

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return lists;
    }

    //测试文字区域
    private void addText(List<ClubBeanB> lists) {
        // Appends one bean built from a fixed JSON sample through getClubBeanB at index 0 with
        // type 2, so that bean gets itemType 20 and its view count from viewcount. A JSONException
        // is only printed and leaves the list unchanged.
        try {

            String temp = "{\"biztype\":-1,\"userid\":100525097,\"username\":\"示例用户\",\"headimg\":\"https://x.carimg.example/space/images/head_120X120.png\",\"topicid\":83767579,\"jingtype\":2,\"title\":\"宝马高速上蛇形走位,被判拘役3个月\",\"coverimg\":\"https://club2.carimg.example/g1/M0A/6A/82/ChsEmV2GJ7qAErPbAAE-rtKZ4mE569.jpg\",\"wscale\":16,\"hscale\":9,\"bbsname\":\"宝马3系论坛\",\"bbsid\":66,\"bbstype\":\"c\",\"viewcount\":1711,\"videoid\":\"E1C8C5252B649AE96F15C4841F4F2CE2\",\"cardtype\":0,\"schema\":\"\",\"type\":2}";
            JSONObject jobj = new JSONObject(temp);

            ClubBeanB tempB = getClubBeanB(0, jobj, 2);
            lists.add(tempB);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps one uplist-style object to a bean with classify type 2. itemType is the raw type,
     * except that index 0 with type 2 becomes 20. For example, the first uplist entry of type 2
     * gets 20, but if entry 0 was skipped and entry 1 is type 2, it keeps 2 because the index is
     * 1. Types other than 1, 2 and 3 leave the view count unset.
     */
    @NonNull
    private ClubBeanB getClubBeanB(int i, JSONObject obj, int type) {
        ClubBeanB beanB = new ClubBeanB();
        beanB.setClassifyType(2);
        beanB.setBbs(obj.optString("bbs"));
        beanB.setBbsId(obj.optInt("bbsid"));
        beanB.setBbsName(obj.optString("bbsname"));
        beanB.setTitle(obj.optString("title"));
        beanB.setTopicId(obj.optInt("topicid"));
        beanB.setCoverImg(obj.optString("coverimg"));

        if (i == 0 && type == 2) {
            beanB.setItemType(20);
        } else {
            beanB.setItemType(obj.optInt("type"));
        }

        beanB.setTargetUrl(obj.optString("targeturl"));
        beanB.setUserId(obj.optInt("userid"));
        beanB.setUserName(obj.optString("username"));
        beanB.setHeadImg(obj.optString("headimg"));
        beanB.setVideoId(obj.optString("videoid"));
        beanB.setLiveId(obj.optInt("liveid"));
        beanB.setLiveType(obj.optInt("livetype"));
        beanB.setLiveTypeStr(obj.optString("livetypestr"));
        beanB.setLiveTime(obj.optString("livetime"));
        beanB.setWidth(obj.optInt("wscale"));
        beanB.setHeight(obj.optInt("hscale"));
        beanB.setPv(obj.optInt("pv"));
        beanB.setSchema(obj.optString("schema"));
        if (type == 1 || type == 2) {
            beanB.setViewCount(obj.optInt("viewcount"));
        } else if (type == 3) {//直播
            beanB.setViewCount(obj.optInt("watchnum"));
        }
        return beanB;
    }


}
