/*
 * Requests the friends list for one club activity and turns the JSON reply into a list of
 * ActivityFriendEntity objects. getRequestParams packs the club id, request source, count, current
 * user id and paging into query parameters. It formats them into a URL with URLFormatter and hands
 * that URL and the listener to the inherited getData. parseData builds the list from the reply's
 * result object.
 */
package com.calbedor.main.club.servant;

import com.calbedor.main.club.bean.ActivityFriendEntity;
import com.calbedor.main.club.constant.UrlConstant;
import com.calbedor.mainlib.business.analysis.UmsAnalytics;
import com.calbedor.mainlib.common.net.BaseServant;
import com.calbedor.mainlib.common.util.URLFormatter;
import com.calbedor.net.core.ResponseListener;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 获取活动好友
 */
public class GetActivityFriendsServant extends BaseServant<List<ActivityFriendEntity>>{

	public void getRequestParams(int clubId, int requestSource, int requestCount,
								 int pageIndex, int pageSize, ResponseListener<List<ActivityFriendEntity>> responseListener) {
		// Parameters are added in a fixed order; the user id is read from UmsAnalytics at call
		// time rather than passed in by the caller.
		LinkedList<NameValuePair> params = new LinkedList<NameValuePair>();
		//b = clubId
		params.add(new BasicNameValuePair("b", String.valueOf(clubId)));
		//t = requestSource
		params.add(new BasicNameValuePair("t", String.valueOf(requestSource)));
		//c = requestCount
		params.add(new BasicNameValuePair("c", String.valueOf(requestCount)));
		//u = user id
		params.add(new BasicNameValuePair("u", String.valueOf(UmsAnalytics.getUserId())));
		//p = page index
		params.add(new BasicNameValuePair("p", String.valueOf(pageIndex)));
		//s = page size
		params.add(new BasicNameValuePair("s", String.valueOf(pageSize)));

		URLFormatter urlFormatter = new URLFormatter(URLFormatter.EParamType.HTML_PARAM, URLFormatter.EParamInfo.PM, params,
				UrlConstant.GET_ACTIVITY_FRIEND);
		getData(urlFormatter.getFormatUrl(), responseListener);
	}

	@Override
	public List<ActivityFriendEntity> parseData(String jsonTxt) throws Exception {
		// The list is created up front, so every path returns a list and never null.
		List<ActivityFriendEntity> activityFriendEntityList = new ArrayList<ActivityFriendEntity>();
		JSONObject rootObject = new JSONObject(jsonTxt);
		JSONObject resultObj = rootObject.optJSONObject("result");
		JSONArray jsonArray = null;
		if (resultObj != null){
			// The total friend count is read once and copied onto every entity, so it can be read
			// from any element; optString gives an empty string when the key is missing.
			String friendCount = resultObj.optString("activityfriendcount");
			jsonArray = resultObj.optJSONArray("list");
			// A missing or non-array list leaves the result empty instead of failing, but an
			// element that is not an object makes getJSONObject throw out of parseData.
			for (int i = 0; jsonArray != null && i < jsonArray.length(); ++i){
				JSONObject obj = jsonArray.getJSONObject(i);
				ActivityFriendEntity activityFriendEntity= new ActivityFriendEntity();
				activityFriendEntity.setActivityFriendCount(friendCount);
				// optInt yields 0 for a missing userid or sex, and optString yields an empty
				// string for a missing userpic.
				activityFriendEntity.setUserId(obj.optInt("userid"));
				activityFriendEntity.setUserPic(obj.optString("userpic"));
				activityFriendEntity.setSex(obj.optInt("sex"));
				activityFriendEntityList.add(activityFriendEntity);
			}
		}
		return activityFriendEntityList;
	}

}
