/*
 * Loads the hot club list with no query parameters and maps each entry to a ClubEntity holding its
 * id, type and name. The constructor fixes the read-cache policy to network-only, and
 * getReadPolicy reports that policy.
 */
package com.calbedor.main.club.servant;

import com.calbedor.main.club.bean.ClubEntity;
import com.calbedor.main.club.constant.UrlConstant;
import com.calbedor.mainlib.common.net.BaseServant;
import com.calbedor.mainlib.common.util.URLFormatter;
import com.calbedor.net.core.AHBaseServant;
import com.calbedor.net.core.ResponseListener;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class HotClubListServant extends BaseServant<List<ClubEntity>> {

	/**
	 * Assigned only in the constructor and never changed afterwards.
	 */
	private AHBaseServant.ReadCachePolicy mReadCachePolicy;

	public HotClubListServant() {
		mReadCachePolicy = AHBaseServant.ReadCachePolicy.ReadNetOnly;
	}

	public void getRequestParams(ResponseListener<List<ClubEntity>> responseListener) {

		URLFormatter urlFormatter = new URLFormatter(URLFormatter.EParamType.HTML_PARAM, URLFormatter.EParamInfo.PM, new LinkedList<>(),
				UrlConstant.HOT_CLUB);
		getData(urlFormatter.getFormatUrl(), responseListener);
	}

	@Override
	public List<ClubEntity> parseData(String jsonTxt) throws Exception {
		List<ClubEntity> ret = new ArrayList<ClubEntity>();
		JSONObject root = new JSONObject(jsonTxt);

		// getString throws JSONException when returncode is missing; any other returncode value
		// leaves the returned list empty.
		if (root.getString("returncode").equals("0")) {
			if (root.has("result")) {
				JSONObject result = root.getJSONObject("result");
				// Once result is present, it must hold a list array, or parsing throws.
				JSONArray jsonArray = result.getJSONArray("list");
				ClubEntity club = null;
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject object = jsonArray.getJSONObject(i);
					club = new ClubEntity();
					// Missing fields fall back to 0 or an empty string, so an entry is kept even
					// when it is incomplete.
					club.setBbsId(object.optInt("bbsid"));
					club.setBbsType(object.optString("bbstype"));
					club.setBbsName(object.optString("bbsname"));
					ret.add(club);
				}
			}
		}
		return ret;
	}

	public AHBaseServant.ReadCachePolicy getReadPolicy() {
		return mReadCachePolicy;
	}
}
