/*
 * Loads the video page's head banner list with a GET, turns each item into a
 * VideoFragmentHeadBannerBean, and keeps the raw reply in SpHelper storage. parseData handles live
 * replies and saves them. loadCache parses the saved copy through the same code without saving it
 * again. A live reply whose list is empty is not saved, so the last non-empty banner list stays
 * available offline.
 */
package com.calbedor.main.club.servant;

import android.text.TextUtils;

import com.calbedor.main.club.bean.ListDataResult;
import com.calbedor.main.club.bean.VideoFragmentHeadBannerBean;
import com.calbedor.mainlib.business.db.SpHelper;
import com.calbedor.mainlib.common.constant.AHClientConfig;
import com.calbedor.mainlib.common.net.BaseServant;
import com.calbedor.mainlib.common.util.URLFormatter;
import com.calbedor.net.core.ResponseListener;

import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class VideoFragmentHeadBannerServant extends BaseServant<ListDataResult<VideoFragmentHeadBannerBean>> {

    /**
     * SpHelper key under which the last reply with a non-empty list is kept as raw JSON.
     */
    private static final String VIDEO_HEAD_BANNER_CACHE = "video_head_banner_cache";

    public void getRequestParams(ResponseListener<ListDataResult<VideoFragmentHeadBannerBean>> responseListener) {
        List<NameValuePair> params = new LinkedList<>();
        params.add(new BasicNameValuePair("pm", "2"));
        params.add(new BasicNameValuePair("v", AHClientConfig.getInstance().getAhClientVersion()));
        // The two query parameters are added to the endpoint URL by URLFormatter; no user or
        // device data is sent.
        URLFormatter formatter = new URLFormatter(URLFormatter.EParamType.URL_PARAM, URLFormatter.EParamInfo.NULL, params, "https://mobile.app.carportal.example/community_v9.5.0/pic/forumvc/banner");

        getData(formatter.getFormatUrl(), responseListener);
    }

    public ListDataResult<VideoFragmentHeadBannerBean> loadCache() {
        String bannerString = SpHelper.getString(VIDEO_HEAD_BANNER_CACHE);
        // Returns null when nothing is cached, but an empty result when the cached text cannot be
        // parsed.
        return TextUtils.isEmpty(bannerString) ? null : parseJsonData(bannerString, false);
    }

    @Override
    public ListDataResult<VideoFragmentHeadBannerBean> parseData(String result) throws Exception {
        return parseJsonData(result, true);
    }

    /**
     * needCache is true only for live replies, so parsing the cached copy never writes it back.
     */
    private ListDataResult<VideoFragmentHeadBannerBean> parseJsonData(String result, boolean needCache) {
        ListDataResult<VideoFragmentHeadBannerBean> dataResult = new ListDataResult<>();
        try {
            // The reply must hold a "result" object with a "list" array; if either is missing, the
            // exception is caught and an empty result is returned.
            JSONObject resultObject = new JSONObject(result).getJSONObject("result");
            // A non-zero or missing returncode (optInt gives 0 when absent) decides the case: only
            // 0 fills the list.
            if (resultObject.optInt("returncode") == 0) {
                JSONArray arr = resultObject.getJSONArray("list");
                for (int i = 0; i < arr.length(); i++) {
                    JSONObject obj = arr.getJSONObject(i);
                    VideoFragmentHeadBannerBean bean = new VideoFragmentHeadBannerBean();
                    bean.setId(obj.optInt("id"));
                    bean.setImg(obj.optString("img"));
                    // The server key "scheme" is stored through setSchema.
                    bean.setSchema(obj.optString("scheme"));
                    dataResult.resourceList.add(bean);
                }
                if (needCache) {
                    // Example: a reply with two banners is saved, and a reply with an empty list
                    // leaves the earlier saved reply in place.
                    if (arr != null && arr.length() > 0) {
                        SpHelper.commitString(VIDEO_HEAD_BANNER_CACHE, result);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return dataResult;
    }
}
