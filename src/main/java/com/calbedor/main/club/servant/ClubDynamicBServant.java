/*
 * Loads the club home dynamic feed and parses it into a ListDataResult of ClubBeanB items with
 * classify type 1. getRequestParams records the operation value, builds URL parameters from
 * device, network, location and login data, and calls getData. The recorded operation later
 * decides, through getReadPolicy, whether cached data is read first. parseDataMakeCache delegates
 * to parseJsonData and marks the result usable only when the list is non-empty, and all operations
 * share one cache key.
 */
package com.calbedor.main.club.servant;

import android.content.Context;
import android.text.TextUtils;

import com.calbedor.main.club.bean.ClubBeanB;
import com.calbedor.main.club.bean.ListDataResult;
import com.calbedor.main.club.preload.TopicDetailContentCacheUtil;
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

import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 首页
 */
public class ClubDynamicBServant extends BaseServant<ListDataResult<ClubBeanB>> {
    private static final String TAG = "ClubDynamicBServant";
    /**
     * Set by getRequestParams and read by getReadPolicy, so a request must be configured before
     * the cache policy is asked for.
     */
    private int mOperation = 0;
    private Context mContext;


    public void getRequestParams(Context context, int type, int currentPage, ResponseListener<ListDataResult<ClubBeanB>> responseListener) {
        mOperation = type;
        mContext = context;
        List<NameValuePair> formParams = new LinkedList();

        formParams.add(new BasicNameValuePair("version", AHClientConfig.getInstance().getAhClientVersion()));
        formParams.add(new BasicNameValuePair("deviceid", DeviceHelper.getIMSI()));
        // Logged-out users send uid 0 and an empty uc token.
        formParams.add(new BasicNameValuePair("uid", UserHelper.isLogin() ? UserHelper.getUser().getUserId() + "" : "" + 0));
        formParams.add(new BasicNameValuePair("netstate", "" + PhoneHelper.getNetWorkCode()));
        formParams.add(new BasicNameValuePair("userip", DeviceHelper.getIpAdress()));
        formParams.add(new BasicNameValuePair("gps", getGPS()));
        formParams.add(new BasicNameValuePair("operation", type + ""));
        formParams.add(new BasicNameValuePair("uc", UserHelper.isLogin() ? UserHelper.getUser().getUserToken() : ""));
        
        URLFormatter urlFormatter = new URLFormatter(URLFormatter.EParamType.URL_PARAM, URLFormatter.EParamInfo.PM,
                formParams, "https://club.app.carforum.example/club_v9.6.0/club/index/newdynamic");

        String url = urlFormatter.getFormatUrl();
        getData(url, responseListener);
    }

    /**
     * 返回"纬度,经度"，缺失的一项用0代替
     */
    private String getGPS() {

        //lo= 经度
        //la = 纬度
        String localLo = LocationHelper.getInstance().getCurrentLongitude();
        String localLa = LocationHelper.getInstance().getCurrentLatitude();
        StringBuilder builder = new StringBuilder();
        // Example: longitude "116.4" with no latitude gives "0,116.4"; latitude "39.9" with no
        // longitude gives "39.9,0"; both missing gives "0,0".
        if (!TextUtils.isEmpty(localLo) && TextUtils.isEmpty(localLa)) {
            builder.append(0).append(",").append(localLo);
        } else if (TextUtils.isEmpty(localLo) && !TextUtils.isEmpty(localLa)) {
            builder.append(localLa).append(",").append(0);
        } else if (!TextUtils.isEmpty(localLo) && !TextUtils.isEmpty(localLa)) {
            builder.append(localLa).append(",").append(localLo);
        } else {
            builder.append(0).append(",").append(0);
        }
        return builder.toString().trim();
    }

    @Override
    public AHBaseServant.ParseResult parseDataMakeCache(String body) {
        LogUtil.d(TAG, body);

        ListDataResult<ClubBeanB> result = parseJsonData(body);
        // The third argument is true only for a non-null, non-empty list, so an empty or failed
        // parse is flagged differently from a list with items.
        AHBaseServant.ParseResult parseResult = new AHBaseServant.ParseResult(this, result, result.resourceList != null && !result.resourceList.isEmpty());
        return parseResult;
    }

    // operation为0时先读缓存再请求网络，否则只请求网络
    @Override
    public AHBaseServant.ReadCachePolicy getReadPolicy() {
        return mOperation == 0 ? AHBaseServant.ReadCachePolicy.ReadCacheAndNet : AHBaseServant.ReadCachePolicy.ReadNetOnly;
    }

    @Override
    public String getCacheKey() {
        // The key is a constant, so every operation value reads and writes the same cache entry.
        return "ClubDynamicBServant";
    }

    public ListDataResult<ClubBeanB> parseJsonData(String body) {
        // The preload flag is read before parsing, so the cache start at the end runs whenever the
        // flag is set, whether or not parsing succeeded.
        boolean mIsPrefectureLoad = ABTestUtil.getPreLoad();
        ListDataResult<ClubBeanB> listRet = new ListDataResult<>();
        try {
            JSONObject jObj = new JSONObject(body);
            JSONObject resultObj = jObj.optJSONObject("result");
            // A missing result object leaves resultObj null and makes this call throw. The catch
            // below then returns the list as built so far.
            if (resultObj.has("list")) {
                JSONArray listArray = resultObj.optJSONArray("list");
                for (int i = 0; i < listArray.length(); i++) {
                    ClubBeanB beanB = new ClubBeanB();
                    JSONObject obj = listArray.optJSONObject(i);
                    beanB.setClassifyType(1);
                    int type = obj.optInt("type");
                    beanB.setItemType(type);
                    // Items without a data object are still added, carrying only classify type 1
                    // and their item type.
                    if (obj.has("data")) {
                        JSONObject dataObj = obj.optJSONObject("data");
                        beanB.setPvId(dataObj.optString("pvid"));
                        if (dataObj.has("author")) {
                            JSONObject authorObj = dataObj.optJSONObject("author");
                            beanB.setUserId(authorObj.optInt("userid"));
                            beanB.setUserName(authorObj.optString("username"));
                            beanB.setHeadImg(authorObj.optString("headimg"));
                        }
                        beanB.setTopicId(dataObj.optInt("topicid"));
                        beanB.setJingType(dataObj.optInt("jingtype"));
                        beanB.setClassTypeId(dataObj.optInt("classtypeid"));
                        beanB.setClassTypeName(dataObj.optString("classtypename"));
                        beanB.setTitle(dataObj.optString("title"));

                        if (dataObj.has("img")) {
                            JSONObject imgObj = dataObj.optJSONObject("img");
                            beanB.setCoverImg(imgObj.optString("imgurl"));
                            // Type 4 items take absolute width and height from the image; other
                            // types use ratiowidth and ratioheight instead.
                            if (beanB.getItemType() == 4) {
                                beanB.setWidth(imgObj.optInt("width"));
                                beanB.setHeight(imgObj.optInt("height"));
                            } else {
                                beanB.setWidth(imgObj.optInt("ratiowidth"));
                                beanB.setHeight(imgObj.optInt("ratioheight"));
                            }
                        }
                        beanB.setBbsName(dataObj.optString("clubname"));
                        beanB.setBbsId(dataObj.optInt("clubid"));
                        beanB.setBbs(dataObj.optString("clubtype"));
                        // The video id comes from the data object's generic id key, and the target
                        // URL from scheme.
                        beanB.setVideoId(dataObj.optString("id"));
                        beanB.setLiveId(dataObj.optInt("liveid"));
                        beanB.setLiveType(dataObj.optInt("livetype"));
                        beanB.setLiveTypeStr(dataObj.optString("livetypestr"));
                        beanB.setTime(dataObj.optString("time"));
                        beanB.setTargetUrl(dataObj.optString("scheme"));
                        beanB.setDataType(dataObj.optInt("datatype"));
                        // The view count source depends on type: viewcount for 1 and 2, watchnum
                        // for live type 3, playcount for 4. Any other type leaves it unset.
                        if (type == 1 || type == 2) {
                            beanB.setViewCount(dataObj.optInt("viewcount"));
                        } else if (type == 3) {//直播
                            beanB.setViewCount(dataObj.optInt("watchnum"));
                        } else if (type == 4) {
                            beanB.setViewCount(dataObj.optInt("playcount"));
                        }
                        beanB.setSmallVideoUrl(dataObj.optString("url"));
                    }
                    listRet.resourceList.add(beanB);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Topic detail content preloading starts after parsing, also when parsing failed or found
        // nothing.
        if (mIsPrefectureLoad) {//开启了预加载
            TopicDetailContentCacheUtil.getInstance().start();
        }
        return listRet;
    }

}
