/*
 * Fetches the ids of forums whose posts should be shown as questions, and turns the
 * comma-separated reply into a list of strings. getRequestParams sends an empty parameter list to
 * the CLUB_ASK_TAG URL, and parseData builds the list from the response text.
 */
package com.calbedor.main.club.servant;

import android.text.TextUtils;

import com.calbedor.main.club.constant.UrlConstant;
import com.calbedor.mainlib.common.net.BaseServant;
import com.calbedor.mainlib.common.util.URLFormatter;
import com.calbedor.net.core.ResponseListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取需要展示成问题的论坛id
 * 
 */
public class GetShowQuestionIdsServant extends BaseServant<List<String>> {

	public void getRequestParams(ResponseListener<List<String>> responseListener) {

		List<NameValuePair> params = new LinkedList<NameValuePair>();

		URLFormatter urlFormatter = new URLFormatter(URLFormatter.EParamType.HTML_PARAM, URLFormatter.EParamInfo.PM, params,
				UrlConstant.CLUB_ASK_TAG);
		getData(urlFormatter.getFormatUrl(), responseListener);
	}

	@Override
	public List<String> parseData(String jsonTxt) throws JSONException {

		List<String> bbsIds = new ArrayList<String>();

		JSONObject root = new JSONObject(jsonTxt);

		if (root.has("result")) {

			String bbsIdStr = root.optJSONObject("result").optString("bbsids");

			// A non-empty value is split on commas. An empty value leaves the list empty.
			if (!TextUtils.isEmpty(bbsIdStr)) {

				// Pieces are not trimmed, and String.split drops trailing empty strings: "12,34,"
				// gives ["12","34"], while "12,,34" keeps an empty middle entry.
				String[] bbsId = bbsIdStr.split(",");

				bbsIds.addAll(Arrays.asList(bbsId));
			}

		}

		// The list is empty when result is absent or bbsids is empty, and is never null.
		return bbsIds;
	}
}
