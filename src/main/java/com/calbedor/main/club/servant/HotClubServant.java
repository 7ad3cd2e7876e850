/*
 * Loads a paged list of hot forum topics, including live-stream fields, and returns it through the
 * base class's cache-aware parse path. The constructor fixes the cache read policy and whether
 * results are added to the cache. getRequestParams builds the URL with the pm, page and size
 * parameters. parseDataMakeCache fills a ListDataResult and wraps it in a ParseResult together
 * with the add-to-cache flag, and getCacheKey and getReadPolicy supply the key and the policy.
 */
package com.calbedor.main.club.servant;

import com.calbedor.main.club.bean.ListDataResult;
import com.calbedor.main.club.bean.TopicEntity;
import com.calbedor.main.club.constant.UrlConstant;
import com.calbedor.main.club.storage.db.ClubHistoryDb;
import com.calbedor.mainlib.common.net.BaseServant;
import com.calbedor.mainlib.common.util.URLFormatter;
import com.calbedor.net.core.AHBaseServant;
import com.calbedor.net.core.ResponseListener;

import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 热点论坛请求工具类
 */
public class HotClubServant extends BaseServant<ListDataResult<TopicEntity>> {

    private static final String TAG = "HotClubRequest";

    /**
     * Passed to each ParseResult and decides whether that parse result is added to the cache.
     */
    private boolean isAddCache;

    /**
     * Returned unchanged by getReadPolicy.
     */
    private AHBaseServant.ReadCachePolicy mReadCachePolicy;

    public HotClubServant(AHBaseServant.ReadCachePolicy readPolicy, boolean isAddCache) {
        this.mReadCachePolicy = readPolicy;
        this.isAddCache = isAddCache;
    }

    /**
     * pm is fixed at 2, and pageNo and pageSize become "p" and "s".
     */
    public void getRequestParams(int pageNo, int pageSize, ResponseListener<ListDataResult<TopicEntity>> responseListener) {
        List<NameValuePair> params = new LinkedList<NameValuePair>();
        params.add(new BasicNameValuePair("pm", String.valueOf(2)));
        params.add(new BasicNameValuePair("p", String.valueOf(pageNo)));
        params.add(new BasicNameValuePair("s", String.valueOf(pageSize)));
        URLFormatter urlF = new URLFormatter(URLFormatter.EParamType.HTML_PARAM, URLFormatter.EParamInfo.NULL, params, UrlConstant.CLUB_SHOTFOUMLIST);
        getData(urlF.getFormatUrl(), responseListener);
    }

    @Override
    public boolean isAntiHijackEnable() {
        return false;
    }

    @Override
    public AHBaseServant.ParseResult parseDataMakeCache(String s) throws JSONException {
        ListDataResult<TopicEntity> dataResult = new ListDataResult<TopicEntity>();

        JSONObject json = null;

        json = new JSONObject(s);
        dataResult.success = json.getInt("returncode");
        dataResult.message = json.getString("message");
        JSONObject res = json.getJSONObject("result");
        dataResult.pageCount = res.getInt("pagecount");
        dataResult.Total = res.getInt("rowcount");
        // Topics are read only when the code is 0; otherwise the list stays empty while the paging
        // totals are kept.
        if (dataResult.success == 0) {
            JSONArray arr = res.getJSONArray("list");
            for (int x = 0; x < arr.length(); x++) {
                TopicEntity h = new TopicEntity();
                JSONObject o = arr.getJSONObject(x);
                h.setTopicId(o.optInt("topicid"));
                h.setTitle(o.optString("title"));
                h.setLastReplyDate(o.optString("lastreplydate"));
                h.setPostUserName(o.optString("postusername"));
                h.setReplyCount(o.optString("replycounts"));
                // "ispictopic" is read twice: here as a flag that is true for any non-zero value,
                // and again below as the raw int.
                h.setIsPicTopic(o.optInt("ispictopic") != 0);
                h.setBbsId(o.optInt("bbsid"));
                h.setBbsName(o.optString("bbsname"));
                h.setPostTopicDate(o.optString("postdate"));
                h.setMemberId(o.optInt("memberid"));
                h.setHeadImg(o.optString("headimg"));
                h.setAuthLevel(o.optInt("authlevel"));
                h.setAuthSeries(o.optString("authseries"));
                h.setNickName(o.optString("nickname"));
                h.setTopicInfo(o.optString("topicinfo"));
                h.setIsHavePic(o.optInt("ispictopic"));
                h.setJhImgs(o.optString("jhimgs"));
                h.setUserName(o.optString("username"));
                // Read state comes from the history database with type 5 and the topic id, one
                // lookup per topic.
                h.setHaveRead(ClubHistoryDb.getInstance().clubHistoryIsExist(5, h.getTopicId()));
                //直播
                h.setIsLive(o.optInt("islive"));
                h.setLiveId(o.optInt("liveid"));
                h.setLiveStatusCode(o.optInt("livestatuscode"));
                h.setHostId(o.optInt("liveanchorid"));
                h.setHostName(o.optString("liveanchorname"));
                // The host's sex and avatar come from the generic "sex" and "avator" fields of the
                // same entry.
                h.setHostSex(o.optInt("sex"));
                h.setHostImgUrl(o.optString("avator"));
                h.setStartTime(o.optString("livestarttime"));
                h.setStartFactTime(o.optString("livefactstarttime"));
                h.setLiveEndTime(o.optString("liveendtime"));
                h.setLiveIntro(o.optString("liveintroduction"));
                h.setLivelookcount(o.optString("livelookcount"));
                h.setLiveclapcount(o.optString("liveclapcount"));
                h.setReplayshowtime(o.optString("replayshowtime"));

                dataResult.resourceList.add(h);
            }
        }
        // The parsed data goes to the base class together with isAddCache, so whether it is cached
        // is decided by the flag given at construction.
        AHBaseServant.ParseResult parseResult = new AHBaseServant.ParseResult(this, dataResult, isAddCache);
        return parseResult;
    }

    @Override
    public AHBaseServant.ReadCachePolicy getReadPolicy() {
        return mReadCachePolicy;
    }

    @Override
    public String getCacheKey() {
        // The key is the fixed TAG, so the same key is returned for every page and page size this
        // class requests.
        return TAG;
    }

}
