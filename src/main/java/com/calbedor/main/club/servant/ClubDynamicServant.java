/*
 * Builds the request for a community activity feed and turns its JSON reply into a ListDataResult
 * of ClubBean items. getRequestParams stores the operation code, gathers client, device, user,
 * network and location values into URL parameters, and passes the formatted URL to the base
 * servant's getData. The overridden read policy, cache key and parse hook answer the base
 * servant's cache questions, and the parse hook delegates to parseJsonData. Parsing fills one bean
 * per list entry according to its type field. When the preload switch is on, it also queues each
 * image-text post's topic id and then starts the detail preloader.
 */
package com.calbedor.main.club.servant;

import android.text.TextUtils;

import com.calbedor.main.club.bean.ClubBean;
import com.calbedor.main.club.bean.ListDataResult;
import com.calbedor.main.club.preload.TopicDetailContentCacheUtil;
import com.calbedor.main.club.storage.db.ClubHistoryDb;
import com.calbedor.main.club.utils.ABTestUtil;
import com.calbedor.main.club.utils.PhoneHelper;
import com.calbedor.mainlib.common.constant.AHClientConfig;
import com.calbedor.mainlib.common.location.LocationHelper;
import com.calbedor.mainlib.common.net.BaseServant;
import com.calbedor.mainlib.common.user.UserHelper;
import com.calbedor.mainlib.common.util.DeviceHelper;
import com.calbedor.mainlib.common.util.LogUtil;
import com.calbedor.mainlib.common.util.URLFormatter;
import com.calbedor.net.core.AHBaseServant;
import com.calbedor.net.core.ResponseListener;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 社区动态接口
 */
public class ClubDynamicServant extends BaseServant<ListDataResult<ClubBean>> {

    /**
     * Besides tagging log output, this is what getCacheKey returns, so every request of this
     * servant shares one cache key whatever its operation.
     */
    private static final String TAG = "ClubDynamicServant";
    /**
     * Written by getRequestParams before the request goes out and read by getReadPolicy: 0 allows
     * cache plus network, any other value means network only.
     */
    private int mOperation;

    /**
     * 用户动态
     */
    public void getRequestParams(int operation,
        ResponseListener<ListDataResult<ClubBean>> responseListener) {

        // Stored before getData so that the read policy consulted for this request matches this
        // operation.
        this.mOperation = operation;
        List<NameValuePair> params = new LinkedList<NameValuePair>();
        params.add(new BasicNameValuePair("version", AHClientConfig.getInstance()
            .getAhClientVersion()));
        params.add(new BasicNameValuePair("deviceid", DeviceHelper.getIMSI()));
        // A logged-out user sends uid 0 here and an empty uc token below.
        params.add(new BasicNameValuePair("uid",
            String.valueOf(UserHelper.isLogin() ? UserHelper.getUser().getUserId() : 0)));
        params.add(new BasicNameValuePair("netstate", String.valueOf(PhoneHelper.getNetWorkCode())));
        params.add(new BasicNameValuePair("userip", DeviceHelper.getIpAdress()));
        // getGPS always yields a "latitude,longitude" pair, with 0 standing in for any missing
        // half.
        params.add(new BasicNameValuePair("gps", getGPS()));
        params.add(new BasicNameValuePair("operation", String.valueOf(operation)));
        params.add(new BasicNameValuePair("uc", UserHelper.isLogin() ? UserHelper.getUser()
            .getUserToken() : ""));
        URLFormatter formatter = new URLFormatter(URLFormatter.EParamType.URL_PARAM,
            URLFormatter.EParamInfo.PM, params,
            "https://club.api.example/club_v9.6.0/club/index/dynamic");
        // The reply comes back through responseListener once the base servant has fetched and
        // parsed it.
        getData(formatter.getFormatUrl(), responseListener);

    }

    /**
     * 获取经纬度，格式为 "纬度,经度"，缺失的一项用 0 代替
     */
    private String getGPS() {
        String localLo = LocationHelper.getInstance().getCurrentLongitude();
        String localLa = LocationHelper.getInstance().getCurrentLatitude();
        StringBuilder builder = new StringBuilder();
        // The order is latitude first, so a lone longitude fills the second slot: longitude
        // "116.4" with an empty latitude gives "0,116.4".
        if (!TextUtils.isEmpty(localLo) && TextUtils.isEmpty(localLa)) {
            builder.append(0).append(",").append(localLo);
        } else if (TextUtils.isEmpty(localLo) && !TextUtils.isEmpty(localLa)) {
            builder.append(localLa).append(",").append(0);
        } else if (!TextUtils.isEmpty(localLo) && !TextUtils.isEmpty(localLa)) {
            builder.append(localLa).append(",").append(localLo);
        } else {
            // Both values empty or null per TextUtils gives "0,0".
            builder.append(0).append(",").append(0);
        }
        return builder.toString().trim();
    }

    @Override
    public AHBaseServant.ParseResult parseDataMakeCache(String data) {
        LogUtil.d(TAG, data);
        ListDataResult<ClubBean> ret = parseJsonData(data);
        // The flag passed is true only when at least one bean was parsed; an empty or failed parse
        // still yields a non-null result object.
        return new AHBaseServant.ParseResult(this, ret, ret.resourceList != null && !ret.resourceList.isEmpty());
    }

    @Override
    public AHBaseServant.ReadCachePolicy getReadPolicy() {
        // Example: operation 0 gives ReadCacheAndNet, while operation 1 or -1 gives ReadNetOnly.
        return (mOperation == 0) ? AHBaseServant.ReadCachePolicy.ReadCacheAndNet
            : AHBaseServant.ReadCachePolicy.ReadNetOnly;
    }

    @Override
    public String getCacheKey() {
        // Because the key ignores mOperation, a cached reply is shared by all operations of this
        // servant.
        return TAG;
    }

    //TODO 可能数据为空的情况需要处理
    public ListDataResult<ClubBean> parseJsonData(String response) {
        // Read once so that the per-topic queueing inside the loop and the start call after it
        // follow the same switch value.
        boolean couldPreload = ABTestUtil.getPreLoad();
        
        ListDataResult<ClubBean> ret = new ListDataResult<ClubBean>();
        
        try {
            // Any exception thrown while parsing ends the loop early. Beans added before it stay
            // in ret, which is still returned.
            JSONObject root = new JSONObject(response);
            JSONObject resultObj = root.optJSONObject("result");            
            if(resultObj.has("list")) {
                JSONArray listArray = resultObj.optJSONArray("list");
                for (int i = 0; i < listArray.length(); i++) {
                    ClubBean bean = new ClubBean();
                    JSONObject obj = listArray.optJSONObject(i);
                    // The type picks the branch that fills the bean. An entry of any other type,
                    // or one without "data", is still added with only its content type set.
                    bean.setContentType(obj.optInt("type"));
                    if (obj.has("data")) {
                        JSONObject dataObj = obj.optJSONObject("data");
                        // 1: 图文帖, 2: 视频帖, 3: 直播, 4: 小视频
                        if (bean.getContentType() == 1
                            || bean.getContentType() == 2
                            || bean.getContentType() == 3) {
                            // Types 1 to 3 share the same author block; type 4 reads its author
                            // from a different, nested layout further down.
                            if (dataObj.has("user")) {
                                JSONObject userObj = dataObj.optJSONObject("user");
                                bean.setUserId(userObj.optInt("userid"));
                                bean.setUserName(userObj.optString("nickname"));
                                bean.setUserImage(userObj.optString("headimage"));
                                bean.setPublishTime(userObj.optString("publishtime"));
                                bean.setAuthType(userObj.optInt("authtype"));
                                bean.setAuthSeriesName(userObj.optString("authseriesname"));
                            }
                            if (bean.getContentType() == 1
                                || bean.getContentType() == 2) {
                                // Post fields are common to image-text (1) and video (2) posts;
                                // live entries (3) read their own subset in the else-if branch.
                                bean.setJingType(dataObj.optInt("jingtype"));
                                bean.setClassifyId(dataObj.optInt("classtypeid"));
                                bean.setClassifyName(dataObj.optString("classtypename"));
                                bean.setTitle(dataObj.optString("title"));
                                bean.setIsTopic(dataObj.optInt("istopic"));
                                bean.setUserIsZan(dataObj.optInt("useriszan"));
                                bean.setClubName(dataObj.optString("clubname"));
                                bean.setClubId(dataObj.optInt("clubid"));
                                bean.setClubType(dataObj.optString("clubtype"));
                                bean.setPraiseNumber(dataObj.optInt("praisenum"));
                                bean.setCommentNumber(dataObj.optInt("commentnum"));
                                bean.setShareUrl(dataObj.optString("shareurl"));
                                bean.setSummary(dataObj.optString("summary"));
                                bean.setViewCount(dataObj.optInt("viewcount"));
                               
                                if (dataObj.has("hotcomment")) {
                                    JSONObject commentObj = dataObj.optJSONObject("hotcomment");
                                    bean.setCommentUserId(commentObj.optInt("commentuid"));
                                    bean.setCommentUserImage(commentObj.optString("commentheadimg"));
                                    bean.setCommentUserName(commentObj
                                        .optString("commentnickname"));
                                    bean.setCommentContent(commentObj.optString("content"));
                                    bean.setCommentPraiseNumber(commentObj
                                        .optInt("commentpraisenum"));
                                }
                                if (bean.getContentType() == 1) {
                                    bean.setTopicId(dataObj.optInt("topicid"));
                                    // 5: 帖子浏览历史类型
                                    bean.setHaveRead(ClubHistoryDb.getInstance()
                                        .clubHistoryIsExist(5,
                                            bean.getTopicId()));
                                    if (dataObj.has("imglist")) {
                                        JSONArray imgListObj = dataObj.optJSONArray("imglist");
                                        List<String> imageList = new ArrayList<String>(3);
                                        // Keeps at most the first three images: an imglist of 5
                                        // URLs gives a list of 3, and one of 2 URLs gives 2.
                                        for (int j = 0; j < Math.min(imgListObj.length(), 3); j++) {
                                            imageList.add(imgListObj.optString(j));
                                        }
                                        bean.setImageList(imageList);
                                    }
                                    
                                    // Each image-text post is queued with false as the second
                                    // argument; the queue only runs once start is called after the
                                    // loop.
                                    if(couldPreload) {
                                        TopicDetailContentCacheUtil.getInstance().add(bean.getTopicId(), false);
                                    }
                                    
                                }
                                if (bean.getContentType() == 2) {
                                    bean.setTopicId(dataObj.optInt("topicid"));
                                    bean.setVideoId(dataObj.optString("videoid"));
                                    bean.setVideoTime(dataObj.optString("videotime"));
                                    bean.setDuration(dataObj.optString("duration"));
                                    bean.setQuality(dataObj.optString("quality"));
                                    List<String> imageList = new ArrayList<String>(1);
                                    String imgUrl = dataObj.optString("imgurl");
                                    // Only the first of comma-separated URLs is kept:
                                    // "a.jpg,b.jpg" becomes "a.jpg". A missing key gives "", so
                                    // the list then holds one empty string.
                                    if (imgUrl.contains(",")) {
                                        imgUrl = imgUrl.split(",")[0];
                                    }
                                    imageList.add(imgUrl);
                                    bean.setImageList(imageList);
                                }
                            } else if (bean.getContentType() == 3) {
                                bean.setTopicId(dataObj.optInt("topicid"));
                                bean.setLiveId(dataObj.optInt("liveid"));
                                bean.setTitle(dataObj.optString("title"));
                                String imgUrl = dataObj.optString("imgurl");
                                if (imgUrl.contains(",")) {
                                    imgUrl = imgUrl.split(",")[0];
                                }
                                List<String> imageList = new ArrayList<String>(1);
                                imageList.add(imgUrl);
                                bean.setImageList(imageList);
                                bean.setLiveType(dataObj.optInt("livetype"));
                                bean.setTime(dataObj.optString("time"));
                                bean.setWatchNumber(dataObj.optInt("watchnum"));
                                bean.setAnchorName(dataObj.optString("anchorname"));
                                bean.setAnchorId(dataObj.optInt("anchorid"));
                                bean.setLiveTypeStr(dataObj.optString("livetypestr"));
                                bean.setIsTopic(dataObj.optInt("istopic"));
                            }

                            // datatype and pvid are read for every type from 1 to 3, after the
                            // type-specific fields.
                            bean.setDataType(dataObj.optInt("datatype"));
                            bean.setPvId(dataObj.optString("pvid"));
                        } else if (bean.getContentType() == 4) {
                            // Short-video entries nest a second "data" object inside the first,
                            // and every field of this branch comes from that inner object.
                            if (dataObj.has("data")) {
                                JSONObject dataObject = dataObj.optJSONObject("data");
                                if (dataObject.has("author")) {
                                    JSONObject authorObj = dataObject.optJSONObject("author");
                                    bean.setUserId(authorObj.optInt("userid"));
                                    bean.setUserName(authorObj.optString("username"));
                                    bean.setUserImage(authorObj.optString("headimg"));
                                    bean.setAuthSeriesName(authorObj.optString("seriesname"));
                                    bean.setPublishTime(authorObj.optString("publishtime"));
                                }
                                bean.setTitle(dataObject.optString("title"));
                                // The item's "id" is stored in the live-id field of the bean.
                                bean.setLiveId(dataObject.optInt("id"));
                                String imgUrl = dataObject.optString("imgurl");
                                if (imgUrl.contains(",")) {
                                    imgUrl = imgUrl.split(",")[0];
                                }
                                List<String> imageList = new ArrayList<String>(1);
                                imageList.add(imgUrl);
                                bean.setImageList(imageList);
                                bean.setDataType(dataObject.optInt("datatype"));
                                bean.setPvId(dataObject.optString("pvid"));
                                bean.setVideoUrl(dataObject.optString("url"));
                                bean.setVideoId(dataObject.optString("videoid"));
                                int width = dataObject.optInt("width");
                                int height = dataObject.optInt("height");
                                // The ratio is height over width, falling back to 1.75 when either
                                // side is missing or not positive. For example, width 720 and
                                // height 1280 give 1280 / 720.0 ≈ 1.78.
                                double ratio = 1.75;
                                if (height > 0 && width > 0) {
                                    ratio = height / (width * 1.0);
                                }
                                bean.setRatio(ratio);
                            }
                        }
                    }
                    // Added after each loop pass, so the result keeps the server's order of
                    // entries.
                    ret.resourceList.add(bean);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        //只要动态帖子预加载功能打开，就启动
        if(couldPreload) {
            // Runs even when nothing was queued or parsing stopped on an exception, as long as the
            // switch is on.
            TopicDetailContentCacheUtil.getInstance().start();
        }
        return ret;
    }
}
