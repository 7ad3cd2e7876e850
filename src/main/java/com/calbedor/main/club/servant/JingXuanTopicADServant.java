/*
 * Fetches and parses ads for topic lists. getRequestParams builds a GET URL from the ad type, page
 * index and user id and passes it to BaseServant.getData, which later hands the response text to
 * parseData. Each adlist entry under result becomes a TopicEntity flagged as an ad, carrying the
 * position at which it is inserted into the topic list. Each banneradlist entry becomes a
 * ClubBannerAdEntity whose image and link come from a nested addata object. Both lists end up in
 * one AdEntity.
 */
package com.calbedor.main.club.servant;

import android.content.Context;

import com.calbedor.main.club.bean.AdEntity;
import com.calbedor.main.club.bean.ClubBannerAdEntity;
import com.calbedor.main.club.bean.TopicEntity;
import com.calbedor.main.club.constant.UrlConstant;
import com.calbedor.mainlib.common.net.BaseServant;
import com.calbedor.mainlib.common.user.UserHelper;
import com.calbedor.net.core.ResponseListener;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 精选广告（jingxuanad.ashx）：adlist 为按 posindex 插入列表的广告帖，banneradlist 为顶部横幅。
 */
public class JingXuanTopicADServant extends BaseServant<AdEntity> {

    /**
     * @param pageIndex 页码
     * @param adType    广告位：1 精选日报，2 常用论坛
     */
    public void getRequestParams(Context context, String pageIndex, String adType, ResponseListener<AdEntity> listener) {
        // Logged-out users are sent as userid 0.
        String userId = UserHelper.isLogin() ? String.valueOf(UserHelper.getUser().getUserId()) : "0";
        // Parameters are appended without URL encoding, so pageIndex and adType are expected to be
        // plain values such as "1".
        String url = UrlConstant.CLUB_JING_XUAN_AD_URL + "?adtype=" + adType + "&pageindex=" + pageIndex
                + "&userid=" + userId;
        getData(url, listener);
    }

    @Override
    public AdEntity parseData(String jsonText) throws Exception {
        // A missing result object throws and fails the whole parse, whereas a missing array below
        // it only gives an empty list.
        JSONObject result = new JSONObject(jsonText).getJSONObject("result");
        AdEntity adEntity = new AdEntity();
        List<TopicEntity> topicList = new ArrayList<TopicEntity>();
        JSONArray adList = result.optJSONArray("adlist");
        // The null check sits in the loop condition, so a response without adlist yields an empty
        // topic list rather than an exception.
        for (int i = 0; adList != null && i < adList.length(); i++) {
            JSONObject ad = adList.getJSONObject(i);
            TopicEntity topic = new TopicEntity();
            topic.setAD(true);
            // Flags arrive as integers and only 1 counts as true, so a missing key, which optInt
            // reads as 0, becomes false.
            topic.setIshavead(ad.optInt("ishavead") == 1);
            topic.setAdpvid(ad.optString("pvid"));
            topic.setRdposturl(ad.optString("rdposturl"));
            // posindex defaults to 0 when the key is absent.
            topic.setPosIndex(ad.optInt("posindex"));
            topic.setThirdadurl(ad.optString("thirdadurl"));
            topic.setTitle(ad.optString("title"));
            topic.setImgUrl(ad.optString("imgpath"));
            topic.setJumpUrl(ad.optString("url"));
            topicList.add(topic);
        }
        adEntity.setTopicList(topicList);
        List<ClubBannerAdEntity> bannerList = new ArrayList<ClubBannerAdEntity>();
        JSONArray banners = result.optJSONArray("banneradlist");
        for (int i = 0; banners != null && i < banners.length(); i++) {
            JSONObject ad = banners.getJSONObject(i);
            // Banners without addata are still added; they keep their pvid, rdposturl and flag
            // fields but get no image, URL or third-party URL.
            JSONObject addata = ad.optJSONObject("addata");
            ClubBannerAdEntity banner = new ClubBannerAdEntity();
            banner.setHavead(ad.optInt("ishavead") == 1);
            banner.setPvId(ad.optString("pvid"));
            banner.setRdpostUrl(ad.optString("rdposturl"));
            banner.setIsClubAd(ad.optInt("isclubad") == 1);
            if (addata != null) {
                banner.setImgPath(addata.optString("imgpath"));
                banner.setUrl(addata.optString("url"));
                banner.setThirdadUrl(addata.optString("thirdadurl"));
            }
            bannerList.add(banner);
        }
        adEntity.setBannerAdList(bannerList);
        return adEntity;
    }
}
