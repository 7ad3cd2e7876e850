/*
 * Requests club advertising for one ad slot and parses the reply into a ClubAdvertResult carrying
 * topic feed ads, an optional super-driver item and an optional banner. getAdvertData gathers app,
 * device, network, location and page data into a query through URLParamFormater, and the base
 * servant fetches it using ADRetryInterceptor. parseData then walks "adlist" and "banneradlist".
 * adlist entries with adtype 0 become TopicAdvertEntity items, and adtype 1 goes through
 * parseSuperDriver.
 */
package com.calbedor.main.club.servant;

import com.calbedor.advertlib.common.net.ADRetryInterceptor;
import com.calbedor.advertlib.common.net.URLParamFormater;
import com.calbedor.advertlib.common.storage.AdvertSPHelper;
import com.calbedor.advertlib.common.util.L;
import com.calbedor.advertsdk.common.util.AdvertDeviceHelper;
import com.calbedor.main.club.bean.ClubAdvertResult;
import com.calbedor.main.club.bean.ClubBannerAdvertEntity;
import com.calbedor.main.club.bean.SuperDriverEntity;
import com.calbedor.main.club.bean.TopicAdvertEntity;
import com.calbedor.mainlib.common.net.BaseServant;
import com.calbedor.mainlib.common.util.LogUtil;
import com.calbedor.mainlib.core.AHBaseApplication;
import com.calbedor.net.antihijack.interceptor.RetryInterceptor;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.ums.UmsAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 获取广告
 */
public class ClubAdvertServant extends BaseServant<ClubAdvertResult> {
    //精选帖banner
    public static final String ADVERT_TYPE_JINGXUAN         = "1";

    /**
     * The ADVERT_TYPE_* values are sent as the adtype parameter. Within this class only
     * ADVERT_TYPE_SERIES changes which parameters are sent.
     */
    public static final String ADVERT_TYPE_CHANGYONG        = "2";

    public static final String ADVERT_TYPE_SERIES    = "48";

    public static final String ADVERT_TYPE_AREA             = "49";
    //主题banner
    public static final String ADVERT_TYPE_THEME    = "50";

    public static final String ADVERT_TYPE_SALON_GIRLS    = "51";

    public static final String ADVERT_TYPE_BEAUTY    = "52";

    public static final String ADVERT_TAB_REPLAY = "1";
    //最新
    public static final String ADVERT_TAB_PUBLISH = "2";

    public static final String ADVERT_TAB_BEST_TOPIC = "3";
    //意见建议
    public static final String ADVERT_TAB_FEED_BACK = "4";

    /**
     * Overwritten with adType on every getAdvertData call.
     */
    private String advertType;

    /**
     * Shorthand that requests page 1 with empty tabCategory and keyword. Because keyword is sent
     * only for the series type, a series request through this overload sends an empty wd.
     */
    public void getAdvertData(String adType, String userId,
                                String appVersion, String deviceId, String cityId,
                                String longitude, String latitude, String gpsCityName,
                                String screenori, ResponseListener<ClubAdvertResult> callBack) {
        getAdvertData(1,adType,"","",userId,appVersion,deviceId,cityId
                ,longitude,latitude,gpsCityName,screenori,callBack);
    }

    public void getAdvertData(int pageindex, String adType,String tabCategory,String keyword, String userId,
                                String appVersion, String deviceId,String cityId,
                                String longitude, String latitude, String gpsCityName,
                                String screenori, ResponseListener<ClubAdvertResult> callBack) {
        LogUtil.e("abc","loadAdvert："+adType);
        // advertType is recorded before the request is built, so it reflects the most recent call
        // even while an earlier request is still pending.
        advertType = adType;
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("appid", "2");
        params.put("platform", "2");
        params.put("version", appVersion);
        params.put("networkid", AdvertDeviceHelper.getNetProvider());
        params.put("idfa", "0");
        params.put("deviceid", deviceId);
        params.put("mac", AdvertDeviceHelper.getMAC());
        params.put("size", AdvertSPHelper.getScreenSize());
        params.put("devicebrand", AdvertDeviceHelper.getDeviceBrand());
        params.put("devicemodel", AdvertDeviceHelper.getDeviceModel());
        params.put("adtype", adType);
        params.put("pageindex", String.valueOf(pageindex));
        params.put("userid", userId);

        // Only the series ad type adds wd with the keyword, plus the constant wdc and wdt values.
        if (ADVERT_TYPE_SERIES.equals(adType)) {
            params.put("wd", keyword);//车系id
            params.put("wdc", "999");
            params.put("wdt", "1003");
        }

        params.put("conn", AdvertDeviceHelper.getNetWorkMode());//网络状态
        params.put("scori", screenori);//横竖屏
        //系统版本号
        params.put("osver", AdvertDeviceHelper.getOS_VER());
        //屏幕密度
        params.put("scden", AdvertDeviceHelper.getDensity());
        //google广告ID
        params.put("aaid", AdvertDeviceHelper.getAAID());
        //android id
        params.put("aid", AdvertDeviceHelper.getAndroid_ID());
        //全局cityId
        params.put("cityid", cityId);
        //地理经度
        params.put("lng", longitude);
        //地理纬度
        params.put("lat", latitude);
        //GPS定位城市名
        params.put("gps_city", gpsCityName);

        // Each call gets a fresh random pageid, so two requests for the same slot never share one.
        // isretry is always sent as "0" from here.
        String pageid = UUID.randomUUID().toString();
        params.put("pageid",pageid);
        params.put("isretry","0");
        // loadid is the current page-view id reported by UmsAgent for the application context.
        params.put("loadid", UmsAgent.getCurPVId(AHBaseApplication.getContext()));
        URLParamFormater f = new URLParamFormater("https://club.app.example/advert_v7.9.5/ad/jingxuanad.ashx", params);
        getData(f.toString(), callBack);
    }

    /**
     * A new ADRetryInterceptor is returned on every call and replaces the base servant's retry
     * handling for this request.
     */
    @Override
    public RetryInterceptor getRetryInterceptor() {
        return new ADRetryInterceptor();
    }

    @Override
    public ClubAdvertResult parseData(String jsonText) throws Exception {
        L.d("ADDATA","jingxuan:"+jsonText);
        // Unlike the other parsers here, JSON errors propagate. A missing "result", or a missing
        // required field in any ad entry, makes parseData throw.
        JSONObject json = new JSONObject(jsonText);
        ClubAdvertResult adEntity = new ClubAdvertResult();
        JSONObject result = json.getJSONObject("result");
        if (result.has("adlist")) {
            JSONArray adListArray = result.getJSONArray("adlist");
            // topicList is assigned only for a non-empty adlist. An empty array leaves it as
            // ClubAdvertResult initializes it.
            if(adListArray.length()>0){
                List<TopicAdvertEntity> topicList = new ArrayList<>();
                JSONObject adObject = null;
                TopicAdvertEntity ad = null;
                int adType;
                for(int i=0;i<adListArray.length();i++){
                    adObject = adListArray.getJSONObject(i);
                    adType = adObject.getInt("adtype");
                    // adtype 0 entries are added even when ishavead is not 1. pvid, rdposturl,
                    // posindex and areaid are required in both cases, so entries without an ad
                    // still carry them.
                    if(adType==0){
                        ad = new TopicAdvertEntity();
                        ad.isHaveAd = adObject.getInt("ishavead")==1;
                        ad.pvid = adObject.getString("pvid");
                        ad.rdPostUrl = adObject.getString("rdposturl");
                        ad.posIndex = adObject.getInt("posindex");
                        ad.areaId = adObject.getInt("areaid");
                        // Creative fields are required only when ishavead is 1. dspname and
                        // showtype are optional and default to "" and 0.
                        if(ad.isHaveAd){
                            ad.feedbackThirdAdUrl(adObject.getString("thirdadurl"));
                            ad.dspName = adObject.optString("dspname");
                            ad.title = adObject.getString("title");
                            ad.imgUrl = adObject.getString("imgpath");
                            ad.jumpUrl = adObject.getString("url");
                            ad.pubTime = adObject.getString("pubtime");
                            ad.showType = adObject.optInt("showtype");
                            JSONArray jImgList = adObject.optJSONArray("imglist");
                            if(null!=jImgList){
                                // The array is sized to imglist, for example three URLs give three
                                // slots. When imglist is absent, imgUrls is left unset.
                                ad.imgUrls = new String[jImgList.length()];
                                for(int index=0;index<ad.imgUrls.length;index++)
                                    ad.imgUrls[index] = jImgList.getString(index);
                            }
                        }
                        topicList.add(ad);
                    }else if(adType==1){
                        // A later adtype 1 entry overwrites an earlier one, and superDriver
                        // becomes null when parseSuperDriver rejects the entry. adtype values
                        // other than 0 and 1 are skipped.
                        adEntity.superDriver = parseSuperDriver(adObject);
                    }
                }
                adEntity.topicList = topicList;
            }
        }
        if (result.has("banneradlist")) {
            // Only the first banner entry is read, and an empty banneradlist array throws.
            JSONObject adObject = result.getJSONArray("banneradlist").getJSONObject(0);
            ClubBannerAdvertEntity bannerAdvert = new ClubBannerAdvertEntity();
            // ishavead is required, while pvid and rdposturl are optional and default to "".
            bannerAdvert.isHaveAd = adObject.getInt("ishavead")==1;
            bannerAdvert.pvid = adObject.optString("pvid");
            bannerAdvert.rdPostUrl = adObject.optString("rdposturl");
            if(bannerAdvert.isHaveAd){
                // The addata object is required when ishavead is 1, but all of its fields are read
                // optionally.
                JSONObject dataObject = adObject.getJSONObject("addata");
                bannerAdvert.feedbackThirdAdUrl(dataObject.optString("thirdadurl"));
                bannerAdvert.dspName = dataObject.optString("dspname");
                bannerAdvert.imgPath = dataObject.optString("imgpath");
                bannerAdvert.url = dataObject.optString("url");
                bannerAdvert.closeUrl = dataObject.optString("closeurl");
            }
            adEntity.bannerAdvert = bannerAdvert;
        }
        return adEntity;
    }
    /**
     * Returns null unless objid is positive and ishavead is 1. For example, objid 0 yields null
     * without reading further fields. Any missing required field is caught and also gives null, so
     * one bad entry cannot fail the whole parseData.
     */
    private SuperDriverEntity parseSuperDriver(JSONObject adObject){
        SuperDriverEntity superDriver = null;
        try{
            int objId = adObject.optInt("objid");
            boolean isHaveAd = adObject.getInt("ishavead")==1;
            if(objId>0&&isHaveAd){
                superDriver = new SuperDriverEntity();
                superDriver.isHaveContent = true;

                superDriver.title = adObject.getString("title");
                superDriver.imgPath = adObject.getString("imgpath");
                superDriver.pubTime = adObject.getString("pubtime");

                superDriver.topicId = objId;
                superDriver.bbsId = adObject.getInt("bbsid");
                superDriver.bbsType = adObject.getString("bbstype");
                // bbsName is a fixed label rather than a value from the reply.
                superDriver.bbsName = "超级试驾员";
                superDriver.replyCount = adObject.getInt("replycount");
                superDriver.posIndex = adObject.getInt("posindex");
                superDriver.jumpUrl = adObject.getString("url");
            }
        }catch(Exception ext){
            superDriver = null;
        }

        return superDriver;
    }
}
