/*
 * Requests the owner's club list with a last-seen timestamp, parses it into ClubEntity items and
 * decides whether the reply should be stored for later cache reads. getRequestParams records the
 * read policy, the store flag and the timestamp held in SpHelper, and sends that timestamp as st.
 * parseDataMakeCache compares the reply's timestamp with that same recorded value and, when it
 * stores, writes the new value back to SpHelper, so the next request carries it. getReadPolicy and
 * getCacheKey expose the chosen policy and a fixed key.
 */
package com.calbedor.main.club.servant;

import com.calbedor.main.club.bean.ClubEntity;
import com.calbedor.main.club.bean.ListDataResult;
import com.calbedor.main.club.constant.UrlConstant;
import com.calbedor.main.club.utils.SpHelper;
import com.calbedor.mainlib.common.net.BaseServant;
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
 * 车主页圈子请求
 */
public class ThemeClubServant extends BaseServant<ListDataResult<ClubEntity>> {
    private String Tag = "ThemeClubRequest";
    private AHBaseServant.ReadCachePolicy mReadCachePolicy = AHBaseServant.ReadCachePolicy.ReadNetOnly;
    /**
     * This is a snapshot taken when the request is built. parseDataMakeCache compares against this
     * snapshot and does not reread SpHelper.
     */
    private long localtime = 0;//记录上一次接口返回的时间戳
    private boolean mIsAddCache;

    public void getRequestParams(AHBaseServant.ReadCachePolicy readCachePolicy, boolean isAddCache, ResponseListener<ListDataResult<ClubEntity>> response) {
        List<NameValuePair> pairs = new LinkedList<>();
        mReadCachePolicy = readCachePolicy;
        mIsAddCache = isAddCache;
        localtime = SpHelper.getTimestamp4ThemeClubRequest();
        pairs.add(new BasicNameValuePair("st",String.valueOf(localtime)));
        URLFormatter formatter = new URLFormatter(URLFormatter.EParamType.HTML_PARAM,
                URLFormatter.EParamInfo.PM, pairs, UrlConstant.CLUB_THEME);
        getData(formatter.getFormatUrl(), response);
    }

    public AHBaseServant.ParseResult parseDataMakeCache(String jsonStr) throws Exception{
        ListDataResult<ClubEntity> ret = new ListDataResult<>();
        JSONObject objectAll = new JSONObject(jsonStr);
        // returncode is parsed from its string form, so both 0 and "0" are accepted. A non-numeric
        // value throws NumberFormatException.
        ret.success = Integer.parseInt(objectAll.get("returncode").toString());
        ret.message = objectAll.get("message").toString();
        // The timestamp is read before returncode is checked. A reply without result or
        // result.timestamp therefore throws here, even when it reports a failure.
        long time = objectAll.getJSONObject("result").getLong("timestamp");
        if (objectAll.getString("returncode").equals("0") && objectAll.has("result")) {
            JSONArray jsonArray = objectAll.getJSONObject("result").getJSONArray("list");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object = jsonArray.getJSONObject(i);
                ClubEntity clubEntity = new ClubEntity();
                // These fields are required. getInt and getString throw on a missing bbsid,
                // bbstype or bbsname, which fails the whole parse.
                clubEntity.setBbsId(object.getInt("bbsid"));
                clubEntity.setBbsType(object.getString("bbstype"));
                clubEntity.setBbsName(object.getString("bbsname"));
                ret.resourceList.add(clubEntity);
            }
        }
        // Storing needs all three: a non-empty list, a reply timestamp newer than the one sent,
        // and the caller's isAddCache. For example, if 100 was sent and 100 comes back, nothing is
        // stored; if 150 comes back, the reply is stored and 150 is saved.
        boolean isStore = ret != null && (ret.resourceList!=null && !ret.resourceList.isEmpty()) && (time > localtime) && mIsAddCache;
        if (isStore) {//更新体验优化的前一次的时间戳
            SpHelper.setTimestamp4ThemeClubRequest(time);
        }
        // The ParseResult carries this servant, the parsed list and the store decision together.
        return new ParseResult(this, ret, isStore);
    }

    public AHBaseServant.ReadCachePolicy getReadPolicy() {
        return mReadCachePolicy;
    }

    /**
     * The key is a constant string, so every instance shares one cache key whatever timestamp was
     * sent.
     */
    public String getCacheKey() {
        return Tag;
    }
}
