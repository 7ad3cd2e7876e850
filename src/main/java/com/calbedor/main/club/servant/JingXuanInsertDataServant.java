/*
 * Fetches insert content for the curated feed and flattens it into one list with one entity per
 * content item. getRequestParams stores the caller's cache policy before starting the request, so
 * getReadPolicy returns that policy for the request. getCacheKey supplies a fixed key.
 * parseDataMakeCache returns the parsed result wrapped with a flag that allows caching only when
 * at least one item was parsed.
 */
package com.calbedor.main.club.servant;

import com.calbedor.main.club.bean.JingXuanInsertDataEntity;
import com.calbedor.main.club.bean.ListDataResult;
import com.calbedor.main.club.constant.UrlConstant;
import com.calbedor.mainlib.common.net.BaseServant;
import com.calbedor.mainlib.common.util.URLFormatter;
import com.calbedor.net.core.AHBaseServant;
import com.calbedor.net.core.ResponseListener;

import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONObject;

public class JingXuanInsertDataServant extends BaseServant<ListDataResult<JingXuanInsertDataEntity>> {

	/**
	 * Null until getRequestParams is first called; each call overwrites it, so the most recent
	 * caller's policy is the one reported.
	 */
	private AHBaseServant.ReadCachePolicy mReadCachePolicy;

	public void getRequestParams(AHBaseServant.ReadCachePolicy policy, ResponseListener<ListDataResult<JingXuanInsertDataEntity>> responseListener) {
		mReadCachePolicy = policy;
		URLFormatter formatter = new URLFormatter(URLFormatter.EParamType.HTML_PARAM, URLFormatter.EParamInfo.PM, new LinkedList<>(),
				UrlConstant.INSERT_CONTENT);
		getData(formatter.getFormatUrl(), responseListener);
	}

	/**
	 * Throws when returncode, list or any contentlist is missing, or when an element is not an
	 * object; a returncode other than "0", or an absent result, leaves the list empty.
	 */
	public AHBaseServant.ParseResult parseDataMakeCache(String jsonTxt) throws Exception {
		ListDataResult<JingXuanInsertDataEntity> ret = new ListDataResult<>();
		JSONObject root = new JSONObject(jsonTxt);
		if (root.getString("returncode").equals("0")) {
			if (root.has("result")) {
				JSONObject result = root.getJSONObject("result");
				JSONArray jsonArray = result.getJSONArray("list");
				// Each outer group passes its insert type and show flag to every content item
				// under it; for example, a group with insertype 2 and three contentlist entries
				// yields three entities, all of type 2.
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject object = jsonArray.getJSONObject(i);
					JSONArray contentJsonArray = object.getJSONArray("contentlist");
					for (int j = 0; j < contentJsonArray.length(); j++) {
						JingXuanInsertDataEntity insertDataEntity = new JingXuanInsertDataEntity();
						insertDataEntity.setInserType(object.optInt("insertype"));
						// Only an isshow of exactly 1 counts as shown; a missing value reads as 0
						// and so gives false.
						insertDataEntity.setShow(object.optInt("isshow") == 1);
						JSONObject contentJsonObject = contentJsonArray.getJSONObject(j);
						insertDataEntity.setBbsId(contentJsonObject.optInt("bbsid"));
						insertDataEntity.setBbsName(contentJsonObject.optString("bbsname"));
						insertDataEntity.setBbsType(contentJsonObject.optString("bbstype"));
						insertDataEntity.setTopicId(contentJsonObject.optInt("topicid"));
						insertDataEntity.setTitle(contentJsonObject.optString("title"));
						// The reply's replycounts string is stored through setReplayCounts without
						// conversion.
						insertDataEntity.setReplayCounts(contentJsonObject.optString("replycounts"));
						insertDataEntity.setPic(contentJsonObject.optString("pic"));
						insertDataEntity.setViews(contentJsonObject.optInt("views"));
						ret.resourceList.add(insertDataEntity);
					}
				}
			}
		}
		// 仅在有数据时写缓存
		return new AHBaseServant.ParseResult(this, ret, ret != null && ret.resourceList != null && !ret.resourceList.isEmpty());
	}

	/**
	 * Every instance returns this same constant key, whatever policy or response is involved.
	 */
	public String getCacheKey() {
		return "jingxuaninsertdataservant";
	}

	public AHBaseServant.ReadCachePolicy getReadPolicy() {
		return mReadCachePolicy;
	}
}
