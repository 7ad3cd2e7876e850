/*
 * Loads a forum topic's mixed content and parses it into a TopicContentEntity. getRequestParams
 * signs a key built from the topic arguments and assembles a path-and-query URL sized to the
 * device screen. It stores that URL in the url field and calls the inherited getData. The
 * overrides accept every response text and configure the transport. parseData maps the JSON into
 * header, location, included tags, cards, menus and descriptions. If any step throws, it keeps the
 * raw text and the stored url as HTML instead.
 */
package com.calbedor.main.club.servant;

import android.content.Context;
import android.text.TextUtils;

import com.calbedor.commonlib.tools.AHPadAdaptUtil;
import com.calbedor.commontools.android.ScreenUtils;
import com.calbedor.main.club.bean.TopicContentCardDescriptionEntity;
import com.calbedor.main.club.bean.TopicContentCardEntity;
import com.calbedor.main.club.bean.TopicContentCardIncludeEntity;
import com.calbedor.main.club.bean.TopicContentCardIncludeItemEntity;
import com.calbedor.main.club.bean.TopicContentEntity;
import com.calbedor.main.club.bean.TopicContentMenuEntity;
import com.calbedor.main.club.bean.TopicContentPvEntity;
import com.calbedor.main.club.utils.DataSourceUtil;
import com.calbedor.main.club.utils.PhoneHelper;
import com.calbedor.main.club.utils.SchemeCheckUtil;
import com.calbedor.mainlib.common.constant.AHClientConfig;
import com.calbedor.mainlib.common.net.BaseServant;
import com.calbedor.mainlib.common.user.UserHelper;
import com.calbedor.mainlib.common.util.ARUtil;
import com.calbedor.mainlib.common.util.SignHelper;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.net.datachecker.CheckerResult;
import com.calbedor.net.datachecker.IDataChecker;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetTopicContentServant extends BaseServant<TopicContentEntity> {
    /**
     * Last request URL, written by getRequestParams and read by the HTML fallback in parseData, so
     * a parse reports the most recent request made on this instance.
     */
    private String url;

    public void getRequestParams(Context context, int topicId, int showAll,
                                 int linktype, int topicischeck, int floor, int shouldGetRecommended,
                                 ResponseListener<TopicContentEntity> listener) {
        // A stored font size of -1 is sent as 0; any other value goes out unchanged.
        int fontSize = (DataSourceUtil.getFontSize() == -1) ? 0 : DataSourceUtil.getFontSize();
        String type = "A";

        // After the leading empty string every term is joined as text. For example, topic 123,
        // showAll 0, linktype 2 and topicischeck 1 give "123102A1". The constant 1 and type "A"
        // sit where the path below repeats them, so the two should change together.
        String s = (topicId + "" + 1 + "" + showAll + linktype + type + topicischeck).trim();

        TreeMap<String, String> treeMap = new TreeMap<>();
        treeMap.put("sign", s);
        String sign = SignHelper.getInterfaceSign(treeMap, 10);
        // fall back to a fixed sign when signing fails
        if (TextUtils.isEmpty(sign)) {
            // The failure is reported with the unsigned key before the fallback replaces the sign.
            SchemeCheckUtil.reportError("(0x100@getUrl) s=" + s + "&sign=" + sign, "");
            sign = "topic" + topicId + "";
        }

        // Path segments follow the signed key's order: topicId, 1, showAll, linktype, type and
        // topicischeck, then the sign, with a trailing slash before the query.
        StringBuilder urlStringBuild = new StringBuilder();
        // cw is the screen width divided by density, so 1080 px at density 3 gives 360. ch
        // subtracts 150 dp from the height before the same division, so 2340 px gives (2340 - 450)
        // / 3 = 630. mid is 0 for a guest, and hd is 1 on pads and foldables.
        urlStringBuild.append("https://api.forum.example/forum_v9.9.7/forum/club/topiccontentmix/")
                .append(topicId).append("/").append(1).append("/").append(showAll)
                .append("/").append(linktype).append("/").append(type).append("/")
                .append(topicischeck).append("/").append(sign).append("/").append("?")
                .append("cw=").append((int) (ScreenUtils.getScreenWidth(context) / PhoneHelper.getPhoneDensity(context)))
                .append("&s=").append(20).append("&ch=")
                .append((ScreenUtils.getScreenHeight(context) - ScreenUtils.dpToPxInt(context, 150.0F)) / PhoneHelper.getPhoneDensity(context))
                .append("&mid=").append(UserHelper.isLogin() ? UserHelper.getUser().getUserId() : 0)
                .append("&al=").append(floor)
                .append("&fs=").append(fontSize)
                .append("&ct=").append(shouldGetRecommended)
                .append("&isar=").append((ARUtil.isShowAR() ? "1" : "0"))
                .append("&v=").append(AHClientConfig.getInstance().getAhClientVersion())
                .append("&pm=").append(2)
                .append("&hd=").append(((AHPadAdaptUtil.isPad(context) || AHPadAdaptUtil.isFoldable(context)) ? 1 : 0));

        // The URL is stored before the request starts so parseData can attach it to an HTML
        // fallback.
        url = urlStringBuild.toString().trim();
        getData(url, listener);
    }

    @Override
    public IDataChecker getDataChecker() {
        // Every response text passes this check with code 0, so the decision between JSON and HTML
        // is left to parseData.
        return new IDataChecker() {
            @Override
            public CheckerResult checkData(String s) {
                return new CheckerResult(true, 0, "");
            }
        };
    }

    @Override
    public boolean isHttpDNSEnable() {
        return true;
    }

    @Override
    public boolean isAntiHijackEnable() {
        return false;
    }


    @Override
    public boolean isRetryPolicyEnable() {
        return true;
    }

    @Override
    public boolean isReverseProxyEnable() {
        return true;
    }

    @Override
    public TopicContentEntity parseData(String jsonTxt) throws JSONException {
        // The bean is returned even for empty text, carrying only its defaults.
        TopicContentEntity bean = new TopicContentEntity();

        if (!TextUtils.isEmpty(jsonTxt)) {
            try {
                JSONObject jsonObject = new JSONObject(jsonTxt);
                // htmlType is cleared only once the text parses as a JSON object; a parse failure
                // goes straight to the catch, which sets it.
                bean.setHtmlType(false);
                if (jsonObject.has("result")) {


                    JSONObject resultJson = jsonObject.optJSONObject("result");


                    // Each section is read only when its key exists, so a missing section leaves
                    // the matching bean fields at their defaults.
                    if (resultJson.has("topicmain")) {

                        JSONObject topicmainJson = resultJson.optJSONObject("topicmain");
                        bean.setTopicId(topicmainJson.optInt("topicid"));
                        bean.setMemberId(topicmainJson.optInt("memberid"));
                        // getInt, unlike the opt reads around it, throws when bbsid is missing or
                        // not numeric. That sends the whole response to the HTML branch, and
                        // fields already set stay on the bean.
                        bean.setBbsId(topicmainJson.getInt("bbsid"));
                        bean.setBbsType(topicmainJson.optString("bbs"));
                        bean.setTitle(topicmainJson.optString("title"));
                        bean.setTopicType(topicmainJson.optInt("topictype"));
                    }
                    if (resultJson.has("topicext")) {
                        JSONObject topicextJson = resultJson.optJSONObject("topicext");
                        bean.setLongitude(topicextJson.optDouble("lon"));
                        bean.setLatitude(topicextJson.optDouble("lat"));
                        bean.setPostAddress(topicextJson.optString("postaddress"));
                        bean.setLandMark(topicextJson.optString("landmark"));
                    }
                    // included is an array of arrays. Each inner array becomes one include entity
                    // holding its text and scheme pairs in order.
                    if (resultJson.has("included")) {

                        List<TopicContentCardIncludeEntity> contentIncludeEntityList = new ArrayList<>();

                        JSONArray includeArray = resultJson.optJSONArray("included");

                        for (int i = 0; i < includeArray.length(); i++) {
                            TopicContentCardIncludeEntity topicContentCardIncludeEntity = new TopicContentCardIncludeEntity();
                            JSONArray includeArryItem = includeArray.optJSONArray(i);
                            List<TopicContentCardIncludeItemEntity> entityList = new ArrayList<>();
                            for (int j = 0; j < includeArryItem.length(); j++) {
                                JSONObject includItemJsonObject = includeArryItem.optJSONObject(j);

                                TopicContentCardIncludeItemEntity includeItemEntity = new TopicContentCardIncludeItemEntity();

                                includeItemEntity.setIncludedText(includItemJsonObject.optString("includedtxt"));
                                includeItemEntity.setIncludedScheme(includItemJsonObject.optString("includedscheme"));

                                entityList.add(includeItemEntity);

                            }
                            topicContentCardIncludeEntity.setEntityList(entityList);
                            contentIncludeEntityList.add(topicContentCardIncludeEntity);
                        }
                        bean.setInclude(contentIncludeEntityList);
                    }


                    if (resultJson.has("topiccards")) {

                        List<TopicContentCardEntity> topicContentCardEntityList = new ArrayList<>();
                        // Menu entries are collected in the same pass as the cards, so menu order
                        // follows card order.
                        List<TopicContentMenuEntity> topicContentMenuEntityList = new ArrayList<>();

                        JSONArray topicCardsJsonArray = resultJson.optJSONArray("topiccards");

                        for (int i = 0; i < topicCardsJsonArray.length(); i++) {

                            TopicContentCardEntity entity = new TopicContentCardEntity();

                            JSONObject topicCardsJsonItem = topicCardsJsonArray.optJSONObject(i);

                            int cardId = topicCardsJsonItem.optInt("cardid");

                            entity.setCardId(cardId);
                            entity.setUrl(topicCardsJsonItem.optString("url"));

                            int cType = topicCardsJsonItem.optInt("ctype");

                            entity.setCardType(cType);

                            if (topicCardsJsonItem.has("otherattributes")) {

                                JSONObject otherAttributions = topicCardsJsonItem.optJSONObject("otherattributes");

                                // The title is kept in a local because a ctype 6 card reuses it
                                // for its menu entry.
                                String title = otherAttributions.optString("title");

                                entity.setTitle(title);

                                entity.setVideoId(otherAttributions.optString("vid"));
                                entity.setVideoImg(otherAttributions.optString("img"));
                                entity.setVideoType(otherAttributions.optInt("type"));
                                entity.setLinkUrl(otherAttributions.optString("linkurl"));
                                entity.setUrlType(otherAttributions.optInt("urltype"));

                                // optDouble returns NaN for a missing size, and NaN fails both
                                // comparisons, so an absent or non-positive size gives ratio 0. A
                                // width of 640 and a height of 360 give 360 / 640 = 0.5625.
                                double width = otherAttributions.optDouble("width");
                                double height = otherAttributions.optDouble("height");

                                if(width > 0 && height > 0){
                                    entity.setRatio(height/width);
                                }else{
                                    entity.setRatio(0.0d);
                                }

                                // A ctype 6 card becomes a menu entry only when it has attributes.
                                // Its position is the card id, not the card's index in the array.
                                if (cType == 6) {

                                    TopicContentMenuEntity topicContentMenuEntity = new TopicContentMenuEntity();

                                    topicContentMenuEntity.setContent(title);
                                    topicContentMenuEntity.setPosition(cardId);

                                    topicContentMenuEntityList.add(topicContentMenuEntity);

                                }
                            }

                            // Descriptions keep the server's order; each word carries its link
                            // flag, scheme and optional pv list.
                            if (topicCardsJsonItem.has("des")) {

                                JSONArray desJsonArray = topicCardsJsonItem.optJSONArray("des");

                                List<TopicContentCardDescriptionEntity> topicContentCardDescriptionEntityList = new ArrayList<>();

                                for (int j = 0; j < desJsonArray.length(); j++) {
                                    TopicContentCardDescriptionEntity topicContentCardDescriptionEntity = new TopicContentCardDescriptionEntity();

                                    JSONObject desJsonArrayItem = desJsonArray.optJSONObject(j);

                                    topicContentCardDescriptionEntity.setWord(desJsonArrayItem.optString("word"));
                                    topicContentCardDescriptionEntity.setWordLink(desJsonArrayItem.optInt("wordlink"));
                                    topicContentCardDescriptionEntity.setWordScheme(desJsonArrayItem.optString("androidwordscheme"));

                                    if (desJsonArrayItem.has("pv")) {
                                        JSONArray pvJsonArray = desJsonArrayItem.optJSONArray("pv");
                                        // An empty pv array leaves pvs unset rather than setting
                                        // an empty list.
                                        if (pvJsonArray.length() > 0) {
                                            List<TopicContentPvEntity> topicContentPvEntityList = new ArrayList<>();
                                            for (int k = 0; k < pvJsonArray.length(); k++) {

                                                TopicContentPvEntity topicContentPvEntity = new TopicContentPvEntity();
                                                JSONObject pvJsonObject = pvJsonArray.optJSONObject(k);
                                                topicContentPvEntity.setType(pvJsonObject.optString("type"));
                                                topicContentPvEntity.setName(pvJsonObject.optString("name"));
                                                topicContentPvEntity.setValue(pvJsonObject.optString("androidvalue"));

                                                topicContentPvEntityList.add(topicContentPvEntity);
                                            }
                                            topicContentCardDescriptionEntity.setPvs(topicContentPvEntityList);
                                        }
                                    }
                                    topicContentCardDescriptionEntityList.add(topicContentCardDescriptionEntity);
                                }
                                entity.setCardDescriptions(topicContentCardDescriptionEntityList);
                            }
                            topicContentCardEntityList.add(entity);
                        }

                        // Both lists are set whenever topiccards exists, even when either one is
                        // empty.
                        bean.setTopicMenus(topicContentMenuEntityList);
                        bean.setTopicCards(topicContentCardEntityList);
                    }
                }

            } catch (Exception ex) {
                // Any exception, including text that is not JSON, marks the bean as HTML and keeps
                // the raw text and the last request URL; fields filled before the failure are not
                // cleared.
                bean.setHtmlType(true);
                bean.setHtmlData(jsonTxt);
                bean.setHtmlUrl(url);
            }

        }


        return bean;
    }
}
