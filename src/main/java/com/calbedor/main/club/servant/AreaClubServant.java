/*
 * Fetches the area club list and parses the reply into ClubEntity objects, keeping a server
 * timestamp so cache writes happen only when the data is newer. getRequestParams reads the stored
 * timestamp into the static localtime and sends it as "st". parseDataMakeCache compares the
 * reply's timestamp with that value and, if it is newer, stores it and marks the result for
 * caching under a fixed key. The constructor supplies the read policy and whether caching is
 * allowed.
 */
package com.calbedor.main.club.servant;

import com.calbedor.main.club.bean.ClubEntity;
import com.calbedor.main.club.constant.UrlConstant;
import com.calbedor.main.club.utils.SpHelper;
import com.calbedor.mainlib.common.net.BaseServant;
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

public class AreaClubServant extends BaseServant<List<ClubEntity>> {

    private String Tag = "AreaClubRequest";
    /**
     * The default is network-only, but both the default and mIsAddCache are always replaced by the
     * constructor arguments.
     */
    private AHBaseServant.ReadCachePolicy mReadCachePolicy      = AHBaseServant.ReadCachePolicy.ReadNetOnly;
    private boolean mIsAddCache;

    public AreaClubServant(AHBaseServant.ReadCachePolicy readCachePolicy, boolean isAddCache) {
        this.mReadCachePolicy = readCachePolicy;
        this.mIsAddCache = isAddCache;
    }

    public void getRequestParams(ResponseListener<List<ClubEntity>> callBack) {
        List<NameValuePair> urlParams = new LinkedList<NameValuePair>();
        // localtime is static, so the value read here is shared by every instance and is the
        // baseline that parseDataMakeCache compares against.
        localtime = SpHelper.getTimestamp4AreaClubRequest();
        urlParams.add(new BasicNameValuePair("st", "" + localtime));
        URLFormatter format = new URLFormatter(URLFormatter.EParamType.HTML_PARAM, URLFormatter.EParamInfo.PM, urlParams, UrlConstant.CLUB_AREA);

        getData(format.getFormatUrl(), callBack);
    }
    private static long localtime = 0 ;
    @Override
    public AHBaseServant.ParseResult parseDataMakeCache(String jsonTxt) throws Exception {
        long time = 0 ;
        JSONObject returnJson = null;
        JSONObject object = null;

        List<ClubEntity> mDataListTemp = new ArrayList<ClubEntity>();
        returnJson = new JSONObject(jsonTxt);
        String returncode = returnJson.getString("returncode");
        // Only returncode "0" with a "result" object is parsed. Any other reply yields an empty
        // list, which is never cached. A missing "list" or "timestamp" inside result throws out of
        // the method.
        if (returncode.equals("0")&&returnJson.has("result")) {
            JSONArray dataArray = returnJson.getJSONObject("result").getJSONArray("list");
            time = returnJson.getJSONObject("result").getLong("timestamp");
            for (int i = 0; i < dataArray.length(); i++) {
                object = dataArray.getJSONObject(i);
                ClubEntity clubEntity = new ClubEntity();
                clubEntity.setBbsId(object.getInt("bbsid"));
                clubEntity.setBbsType(object.getString("bbstype"));
                clubEntity.setBbsName(object.getString("bbsname"));
                clubEntity.setFirstLetter(object.getString("firstletter"));
                mDataListTemp.add(clubEntity);
            }
        }
        // Example: with stored localtime 100, a reply timestamp of 150, a non-empty list and
        // mIsAddCache true, the result is cached and 150 is persisted. A reply timestamp of 100 is
        // not cached.
        boolean isCache = mDataListTemp != null && !mDataListTemp.isEmpty()
                && time > localtime && mIsAddCache;
        if(isCache){
            SpHelper.setTimestamp4AreaClubRequest(time);
        }
        AHBaseServant.ParseResult pr = new AHBaseServant.ParseResult(this, mDataListTemp, isCache);
        return pr;
    }

    @Override
    public AHBaseServant.ReadCachePolicy getReadPolicy() {
        return mReadCachePolicy;
    }

    /**
     * The key is the fixed Tag string, so all instances read and write the same cache entry.
     */
    @Override
    public String getCacheKey() {
        return Tag;
    }


}
