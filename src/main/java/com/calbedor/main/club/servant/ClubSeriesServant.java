/*
 * Fetches the club list grouped by each brand's "letter" field and parses it into an
 * insertion-ordered map. Each key is a letter and maps to the brand entries under it, and each
 * brand entry carries its series clubs. getRequestParams loads the last saved timestamp into a
 * field and sends it as "st". parseDataMakeCache later compares the response's timestamp with that
 * same field to decide whether to store the newer one. The read policy and cache flag given to the
 * constructor are handed back through getReadPolicy and the parse result.
 */
package com.calbedor.main.club.servant;

import android.text.TextUtils;

import com.calbedor.main.club.bean.BrandClubEntity;
import com.calbedor.main.club.bean.SeriesClubEntity;
import com.calbedor.main.club.constant.UrlConstant;
import com.calbedor.main.club.utils.SpHelper;
import com.calbedor.mainlib.common.net.BaseServant;
import com.calbedor.mainlib.common.util.URLFormatter;
import com.calbedor.net.core.AHBaseServant;
import com.calbedor.net.core.ResponseListener;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 品牌车系俱乐部servant
 */
public class ClubSeriesServant extends BaseServant<Map<String, List<BrandClubEntity>>> {
	/**
	 * Returned by getCacheKey, so every instance reports the same key.
	 */
	private String Tag = "SeriesClubRequest";
	/**
	 * Set by getRequestParams and read by parseDataMakeCache. If parsing runs without a prior
	 * request on this instance, any positive server timestamp counts as newer than 0.
	 */
	private long timestamp = 0;
	private AHBaseServant.ReadCachePolicy mReadCachePolicy = AHBaseServant.ReadCachePolicy.ReadNetOnly;
	private boolean mIsAddCache;
	/**
	 * readCachePolicy is returned as is from getReadPolicy. isAddCache is one of the conditions
	 * for saving a newer server timestamp.
	 */
	public ClubSeriesServant(AHBaseServant.ReadCachePolicy readCachePolicy,boolean isAddCache){
		mReadCachePolicy = readCachePolicy;
		mIsAddCache = isAddCache;
	}
	
	public void getRequestParams(ResponseListener<Map<String, List<BrandClubEntity>>> responseListener) {
		List<NameValuePair> urlParams = new LinkedList<NameValuePair>();
		timestamp = SpHelper.getTimestamp4SeriesClubRequest();
		urlParams.add(new BasicNameValuePair("st", "" + timestamp));
		URLFormatter format = new URLFormatter(URLFormatter.EParamType.HTML_PARAM, URLFormatter.EParamInfo.PM, urlParams, UrlConstant.CLUB_SERIES);
		getData(format.getFormatUrl(), responseListener);
	}

	@Override
	public AHBaseServant.ParseResult parseDataMakeCache(String jsonTxt) throws Exception {
		// The map keeps letters in first-seen order. For example, brands lettered A, A, B give
		// keys A then B, with two brands under A.
		Map<String, List<BrandClubEntity>> brandMap = new LinkedHashMap<String, List<BrandClubEntity>>();
		long time=0;
		if (!TextUtils.isEmpty(jsonTxt)) {
			JSONObject root = new JSONObject(jsonTxt);
			// Throws JSONException if "result" or its "timestamp" is absent, and the exception
			// leaves this method.
			time = root.getJSONObject("result").getLong("timestamp");
			String isnull = root.getString("returncode");
			// Only returncode "0" produces entries. Any other code leaves the map empty, which
			// also blocks the timestamp save below.
			if (isnull.equals("0")) {
				if (root.has("result")) {
					JSONArray brandArray = root.getJSONObject("result").getJSONArray("list");
					for (int i = 0; i < brandArray.length(); i++) {
						JSONObject obj = brandArray.getJSONObject(i);
						String firstLetter = obj.optString("letter");
						// The first brand seen for a letter creates that letter's list. Later
						// brands with the same letter are appended in the else branch, which
						// builds each brand the same way.
						if (!brandMap.containsKey(firstLetter)) {
							List<BrandClubEntity> brandClubEntityList = new ArrayList<BrandClubEntity>();
							BrandClubEntity brandClubEntity = new BrandClubEntity();
							brandClubEntity.setName(obj.optString("brandname"));
							brandClubEntity.setIcon(obj.optString("brandimg"));
							// The id holds the group letter, so brands sharing a letter share an
							// id.
							brandClubEntity.setId(firstLetter);
							List<SeriesClubEntity> seriesClubList = new ArrayList<SeriesClubEntity>();
							JSONArray seriesClub = obj.getJSONArray("seriesclub");
							for (int j = 0; j < seriesClub.length(); j++) {
								JSONObject clubObject = seriesClub.getJSONObject(j);
								SeriesClubEntity entity = new SeriesClubEntity();
								// optInt yields 0 when "bbsid" is missing or not numeric.
								entity.setBbsId(clubObject.optInt("bbsid"));
								entity.setBbsType(clubObject.optString("bbstype"));
								entity.setBbsName(clubObject.optString("bbsname"));
								seriesClubList.add(entity);
							}
							brandClubEntity.setSeriesClubList(seriesClubList);
							brandClubEntityList.add(brandClubEntity);
							brandMap.put(firstLetter, brandClubEntityList);
						} else {
							BrandClubEntity brandClubEntity = new BrandClubEntity();
							brandClubEntity.setName(obj.optString("brandname"));
							brandClubEntity.setIcon(obj.optString("brandimg"));
							brandClubEntity.setId(firstLetter);
							List<SeriesClubEntity> seriesClubList = new ArrayList<SeriesClubEntity>();
							JSONArray seriesClub = obj.getJSONArray("seriesclub");
							for (int j = 0; j < seriesClub.length(); j++) {
								JSONObject clubObject = seriesClub.getJSONObject(j);
								SeriesClubEntity entity = new SeriesClubEntity();
								entity.setBbsId(clubObject.optInt("bbsid"));
								entity.setBbsType(clubObject.optString("bbstype"));
								entity.setBbsName(clubObject.optString("bbsname"));
								seriesClubList.add(entity);
							}
							brandClubEntity.setSeriesClubList(seriesClubList);
							brandMap.get(firstLetter).add(brandClubEntity);
						}
					}
				}
			}
		}
		boolean shouldSaveTimestamp = false;
		// The timestamp is saved only when the map has entries, the server time is strictly
		// greater than the one sent, and isAddCache is true. For example, sent 100 and received
		// 120 with one brand saves 120, while received 100 saves nothing.
		if (brandMap != null && brandMap.size()>0&&time>timestamp&&mIsAddCache) {
			shouldSaveTimestamp = true;
		}
		if (shouldSaveTimestamp) {
			SpHelper.setTimestamp4SeriesClubRequest(time);
		}
		// The same flag that triggered the save is passed into the ParseResult.
		AHBaseServant.ParseResult parseResult = new AHBaseServant.ParseResult(this, brandMap,shouldSaveTimestamp);
		return parseResult;
	}
	@Override
	public AHBaseServant.ReadCachePolicy getReadPolicy() {
		return mReadCachePolicy;
	}

	@Override
	public String getCacheKey() {
		return Tag;
	}
}
