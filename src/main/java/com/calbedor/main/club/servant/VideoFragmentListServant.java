/*
 * Loads pages of the video feed, passing a cursor (bsdata), an operation code and a count, and
 * turns each card into a VideoFragmentBean. parseData also keeps two caches. The raw card array is
 * stored under an AHCache key, and the operation recorded by the last getRequestParams decides
 * whether new cards go after the stored ones, go before them, or replace them. The whole reply is
 * stored in SpHelper for loadCache, which parses it with the same parseJsonData. Because operation
 * is an instance field, one servant instance should not run overlapping requests with different
 * operations.
 */
package com.calbedor.main.club.servant;

import android.content.Context;
import android.text.TextUtils;

import com.calbedor.business.devicetools.AHDeviceUtils;
import com.calbedor.main.club.bean.ListDataResult;
import com.calbedor.main.club.bean.VideoFragmentBean;
import com.calbedor.main.club.utils.PhoneHelper;
import com.calbedor.mainlib.business.db.SpHelper;
import com.calbedor.mainlib.common.constant.AHClientConfig;
import com.calbedor.mainlib.common.net.BaseServant;
import com.calbedor.mainlib.common.user.User;
import com.calbedor.mainlib.common.user.UserHelper;
import com.calbedor.mainlib.common.util.URLFormatter;
import com.calbedor.net.cache.AHCache;
import com.calbedor.net.core.ResponseListener;

import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class VideoFragmentListServant extends BaseServant<ListDataResult<VideoFragmentBean>> {

    /**
     * SpHelper key for the last full reply whose list was non-empty; loadCache reads it.
     */
    private static String VIDEO_LIST_CACHE = "video_list_cache";

    /**
     * Operation of the most recent request; with the default 0, parseData replaces the AHCache
     * array instead of merging.
     */
    private int operation = 0;

    public void getRequestParams(Context mContext, int operation, int number, String bsdata, ResponseListener<ListDataResult<VideoFragmentBean>> responseListener) {
        List<NameValuePair> params = new LinkedList<>();
        params.add(new BasicNameValuePair("pm", "2"));
        params.add(new BasicNameValuePair("v", AHClientConfig.getInstance().getAhClientVersion()));
        params.add(new BasicNameValuePair("deviceid", AHDeviceUtils.getDeviceId(mContext)));
        params.add(new BasicNameValuePair("bsdata", bsdata));
        // Sends "0" when no user is available.
        params.add(new BasicNameValuePair("uid", getUserId()));
        params.add(new BasicNameValuePair("operation", String.valueOf(operation)));
        params.add(new BasicNameValuePair("devicetype", "android." + PhoneHelper.getDeviceMode()));
        params.add(new BasicNameValuePair("netstate", String.valueOf(PhoneHelper.getNetWorkCode())));
        // Sent as "latitude,longitude" from SpHelper, with 0 standing in for a missing coordinate.
        params.add(new BasicNameValuePair("gps", getGPS()));
        params.add(new BasicNameValuePair("number", String.valueOf(number)));
        URLFormatter formatter = new URLFormatter(URLFormatter.EParamType.URL_PARAM, URLFormatter.EParamInfo.NULL, params, "https://mobile.app.carportal.example/community_v9.5.0/pic/forumvc/videos");
        // Stored before getData so parseData, which has no other access to the argument, merges
        // the reply the way this request asked.
        this.operation = operation;

        getData(formatter.getFormatUrl(), responseListener);
    }


    /**
     * Unlike parseData, this only parses and never writes either cache.
     */
    public ListDataResult<VideoFragmentBean> loadCache() {
        String videoString = SpHelper.getString(VIDEO_LIST_CACHE);
        if (TextUtils.isEmpty(videoString)) {
            // Nothing saved gives null; a saved reply with a non-zero returncode or bad JSON gives
            // an empty result instead.
            return null;
        }
        ListDataResult<VideoFragmentBean> dataResult = new ListDataResult<>();
        try {
            JSONObject resultObject = new JSONObject(videoString).getJSONObject("result");
            if (resultObject.optInt("returncode") == 0) {
                JSONArray arr = resultObject.getJSONArray("list");
                dataResult = parseJsonData(resultObject, arr);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dataResult;
    }

    private String getUserId() {
        User user = UserHelper.getUser();
        return String.valueOf(user == null ? 0 : user.getUserId());
    }

    private String getGPS() {
        String localLo = SpHelper.getLocalLo();
        String localLa = SpHelper.getLocalLa();
        StringBuilder builder = new StringBuilder();
        // Example: longitude "121.5" with no latitude gives "0,121.5"; both present, latitude
        // "31.2", gives "31.2,121.5"; neither gives "0,0".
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
    public ListDataResult<VideoFragmentBean> parseData(String result) throws Exception {
        ListDataResult<VideoFragmentBean> dataResult = new ListDataResult<>();
        // No try here: malformed JSON or a missing "result" object makes parseData throw to its
        // caller, and no cache is touched.
        JSONObject resultObject = new JSONObject(result).getJSONObject("result");
        if (resultObject.optInt("returncode") == 0) {
            JSONArray arr = resultObject.getJSONArray("list");
            // The new cards as a JSON string, used as the head of the merged array in the
            // operation 1 branch.
            String listJsonStr = arr.toString();
            // operation 2 appends the new items after the cached array, operation 1 puts them before it
            if (!TextUtils.isEmpty(AHCache.readCache("video_fragment_small_video_cache_key")) && operation == 2) {
                StringBuilder sbStr = new StringBuilder();
                // Example: cached "[{A},{B}]" followed by the items of the new "[{C}]" gives
                // "[{A},{B},{C}]".
                JSONArray merged = new JSONArray(AHCache.readCache("video_fragment_small_video_cache_key"));
                for (int i = 0; i < arr.length(); i++) {
                    merged.put(arr.get(i));
                }
                sbStr.append(merged.toString());
                // The merged array replaces the cached one, with a lifetime of 3600 in AHCache's
                // unit.
                AHCache.writeCache("video_fragment_small_video_cache_key", sbStr.toString(), 3600);
            } else if (!TextUtils.isEmpty(AHCache.readCache("video_fragment_small_video_cache_key")) && operation == 1) {
                StringBuilder sbStr = new StringBuilder();
                String oldCacheStr = AHCache.readCache("video_fragment_small_video_cache_key");
                // Example: new "[{C}]" followed by the items of the cached "[{A},{B}]" gives
                // "[{C},{A},{B}]".
                JSONArray merged = new JSONArray(listJsonStr);
                JSONArray oldArr = new JSONArray(oldCacheStr);
                for (int i = 0; i < oldArr.length(); i++) {
                    merged.put(oldArr.get(i));
                }
                sbStr.append(merged.toString());
                AHCache.writeCache("video_fragment_small_video_cache_key", sbStr.toString(), 3600);
            } else {
                // Used when nothing is cached yet or operation is neither 1 nor 2, e.g. operation
                // 0 with cached "[{A}]" and new "[{C}]" leaves "[{C}]".
                AHCache.writeCache("video_fragment_small_video_cache_key", arr.toString(), 3600);
            }
            // An empty page does not overwrite the saved reply, so loadCache keeps showing the
            // last non-empty page.
            if (arr != null && arr.length() > 0) {
                SpHelper.commitString(VIDEO_LIST_CACHE, result);
            }
            // Beans are built only from the new cards, not the merged cache.
            dataResult = parseJsonData(resultObject, arr);
        }
        return dataResult;
    }

    /**
     * resultObject supplies page-level values (bsdata, pvid) copied onto every bean; arr supplies
     * the cards.
     */
    private ListDataResult<VideoFragmentBean> parseJsonData(JSONObject resultObject, JSONArray arr) {
        ListDataResult<VideoFragmentBean> dataResult = new ListDataResult<>();
        try {
            for (int i = 0; i < arr.length(); i++) {
                JSONObject objData = arr.getJSONObject(i);
                VideoFragmentBean bean = new VideoFragmentBean();
                // Each bean carries the reply's cursor and pvid, so any item can supply the bsdata
                // for the next request.
                bean.setBsdata(resultObject.optString("bsdata"));
                bean.setPvid(resultObject.optString("pvid"));
                bean.setScheme(objData.optString("scheme"));
                bean.setCardtype(objData.optInt("cardtype"));
                JSONObject obj = objData.optJSONObject("data");
                // A card without a "data" object, or below without an "author" object, throws
                // here; the catch stops the loop, and the beans already parsed are returned.
                bean.setId(obj.optInt("id"));
                bean.setPlaycount(obj.optString("playcount"));
                bean.setMediatype(obj.optInt("mediatype"));
                // The bean's content is filled from the server's "title" key.
                bean.setContent(obj.optString("title"));
                bean.setImgurl(obj.optString("imgurl"));
                bean.setImgurl4x3(obj.optString("imgurl4x3"));
                bean.setReplycount(obj.optInt("replycount"));
                bean.setIscurplay(obj.optInt("iscurplay"));
                bean.setIsheadline(obj.optInt("isheadline"));
                bean.setLikecount(obj.optString("likecount"));
                bean.setHeight(obj.optInt("height"));
                bean.setNotallowcomment(obj.optInt("notallowcomment"));
                bean.setPlaycount(obj.optString("playcount"));
                bean.setSharetitle(obj.optString("sharetitle"));
                bean.setShareurl(obj.optString("shareurl"));
                bean.setSubjectid(obj.optInt("subjectid"));
                bean.setBusinessname(obj.optString("businessname"));
                bean.setCardsize(obj.optInt("cardsize"));
                bean.setVideoid(obj.optInt("videoid"));
                bean.setVideotype(obj.optInt("videotype"));
                bean.setWidth(obj.optInt("width"));
                bean.setMedianame(obj.optString("medianame"));
                bean.setThirdsource(obj.optString("thirdsource"));
                bean.setTime(obj.optString("time"));
                bean.setUpdatetime(obj.optString("updatetime"));
                bean.setCardimg(obj.optString("cardimg"));
                bean.setPlaytime(obj.optString("playtime"));
                bean.setSession_id(obj.optString("session_id"));
                JSONObject author = obj.optJSONObject("author");
                bean.setUserid(author.optInt("userid"));
                bean.setUsername(author.optString("username"));
                bean.setHeadimg(author.optString("headimg"));
                bean.setLevelid(author.optInt("levelid"));
                bean.setSeriesid(author.optInt("seriesid"));
                bean.setSeriesname(author.optString("seriesname"));
                dataResult.resourceList.add(bean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dataResult;
    }
}
