/*
 * Follows or unfollows a user by sending signed form parameters, then parses the reply into
 * Result<Integer>. getRequestParams stores the direction and target id in fields and picks the
 * endpoint. getPostParams and parseData both read those fields, so the latest getRequestParams
 * call decides both the body and how the response is read.
 */
package com.calbedor.main.club.servant;

import com.calbedor.main.club.bean.Result;
import com.calbedor.main.club.utils.NumberFormatUtil;
import com.calbedor.mainlib.common.net.BaseServant;
import com.calbedor.mainlib.common.net.NetConstant;
import com.calbedor.mainlib.common.user.UserHelper;
import com.calbedor.mainlib.common.util.SignHelper;
import com.calbedor.net.core.ResponseListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class FollowOrUnFollowFriendServant extends BaseServant<Result<Integer>> {

	private boolean follow;
	private String userId;

	public void getRequestParams(boolean follow, String userId, ResponseListener<Result<Integer>> responseListener) {
		this.follow = follow;
		this.userId = userId;
		String url = follow ? "https://i.api.carforum.example/api/Relations/Follow"
				: "https://i.api.carforum.example/api/Relations/UnFollower";
		getData(url, responseListener);
	}

	@Override
	public int getMethod() {
		return 1;
	}

	@Override
	public Map<String, String> getPostParams() {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("_appid", "app.android"));
		// When no one is logged in, an empty authorization value is sent.
		String token = "";
		if (UserHelper.isLogin()) {
			token = UserHelper.getUser().getUserToken();
		}
		params.add(new BasicNameValuePair("authorization", token));
		params.add(new BasicNameValuePair("autohomeua", NetConstant.USER_AGENT));
		// The target id goes under a different name per direction: "otheruserid" when following,
		// "followid" when unfollowing.
		if (follow) {
			params.add(new BasicNameValuePair("otheruserid", userId));
		} else {
			params.add(new BasicNameValuePair("followid", userId));
		}
		// The list is passed to SignHelper, and the map it returns becomes the request body.
		return SignHelper.makePostParamsWithTimeStamp(params);
	}

	@Override
	public Result<Integer> parseData(String jsonTxt) {
		Result<Integer> result = new Result<Integer>();
		JSONObject root;
		try {
			root = new JSONObject(jsonTxt);
			// returncode is read as a string and converted with NumberFormatUtil.
			result.returncode = NumberFormatUtil.parseInt(root.getString("returncode"));
			result.message = root.getString("message");
			// Following reads "result" and unfollowing reads "RelationLevel". optInt gives 0 when
			// the key is absent.
			if (follow) {
				result.result = root.optInt("result");
			} else {
				result.result = root.optInt("RelationLevel");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}

}
