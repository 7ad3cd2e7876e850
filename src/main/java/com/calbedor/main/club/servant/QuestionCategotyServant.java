/*
 * Retrieves question categories with no query parameters and maps each list entry to a LabelEntity
 * holding a category id and name. getRequestParams starts the request, and parseData builds the
 * list from the response text.
 */
package com.calbedor.main.club.servant;

import com.calbedor.main.club.bean.LabelEntity;
import com.calbedor.main.club.constant.UrlConstant;
import com.calbedor.mainlib.common.net.BaseServant;
import com.calbedor.mainlib.common.util.URLFormatter;
import com.calbedor.net.core.ResponseListener;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class QuestionCategotyServant extends BaseServant<List<LabelEntity>>{

	public void getRequestParams(ResponseListener<List<LabelEntity>> responseListener) {
		URLFormatter urlFormatter = new URLFormatter(URLFormatter.EParamType.HTML_PARAM, URLFormatter.EParamInfo.PM, new LinkedList<>(),
				UrlConstant.QUESTION_CATEGORY);
		getData(urlFormatter.getFormatUrl(), responseListener);
	}

	@Override
	public List<LabelEntity> parseData(String jsonTxt) throws Exception {
		List<LabelEntity> categoryLabelEntityList = new ArrayList<LabelEntity>();
		JSONObject rootObject = new JSONObject(jsonTxt);
		// No returncode is checked; only the presence of result decides. Once present, result must
		// be an object holding a list array, or JSONException propagates.
		if (rootObject.has("result")) {
			JSONObject resultObj = rootObject.getJSONObject("result");
			JSONArray jsonArray = resultObj.getJSONArray("list");
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject object = jsonArray.getJSONObject(i);
				LabelEntity labelEntity = new LabelEntity();
				// A missing categoryid becomes 0 and a missing categoryname an empty string, so
				// incomplete entries are still added.
				labelEntity.setCategoryId(object.optInt("categoryid"));
				labelEntity.setCategoryName(object.optString("categoryname"));
				categoryLabelEntityList.add(labelEntity);
			}
		}
		// The list is empty when result is absent, and is never null.
		return categoryLabelEntityList;
	}

}
