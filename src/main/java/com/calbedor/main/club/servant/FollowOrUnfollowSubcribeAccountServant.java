/*
 * Subscribes to or unsubscribes from an official account with signed form parameters and parses
 * the reply into Result<String>. getRequestParams stores the account id and picks the endpoint.
 * getPostParams then reads that id into the body, so the request setup has to come first.
 */
package com.calbedor.main.club.servant;

import com.calbedor.main.club.bean.Result;
import com.calbedor.mainlib.common.net.BaseServant;
import com.calbedor.mainlib.common.net.NetConstant;
import com.calbedor.mainlib.common.user.UserHelper;
import com.calbedor.mainlib.common.util.SignHelper;
import com.calbedor.mainlib.common.util.TimeStampHelper;
import com.calbedor.net.core.ResponseListener;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 关注/取消关注官方号
 */
public class FollowOrUnfollowSubcribeAccountServant extends BaseServant<Result<String>> {
	/**
	 * Stays 0 until getRequestParams sets it.
	 */
	private int accountId;

	@Override
	public Map<String, String> getPostParams() {
		// The signature is computed over every entry put before it, including the timestamp. New
		// keys must be put before the _sign line to be covered.
		Map<String, String> params = new HashMap<String, String>();

		params.put("autohomeua", NetConstant.USER_AGENT);
		params.put("_timestamp", TimeStampHelper.getTimeStamp());
		params.put("_appid", "app.android");
		params.put("accountId", "" + accountId);
		String token = "";
		if (UserHelper.isLogin()) {
			token = UserHelper.getUser().getUserToken();
		}
		// When no one is logged in, an empty ticket is sent.
		params.put("uc_ticket", token);
		params.put("_sign", SignHelper.getInterfaceSign(params));

		return params;
	}

	public void getRequestParams(boolean isSubscribe, int accountId, ResponseListener<Result<String>> responseListener) {
		this.accountId = accountId;
		String url = isSubscribe ? "https://chat.api.carforum.example/c1/s1/api/addPublicMember"
				: "https://chat.api.carforum.example/c1/s1/api/cancelMemberAccount";

		getData(url, responseListener);

	}

	@Override
	public int getMethod() {
		return 1;
	}

	@Override
	public Result<String> parseData(String jsonTxt) throws Exception {
		Result<String> result = new Result<String>();
		JSONObject root;
		try {
			root = new JSONObject(jsonTxt);
			// The opt* calls give 0 or an empty string for missing keys. Non-JSON text is caught
			// and an empty Result is returned.
			result.returncode = root.optInt("returncode");
			result.message = root.optString("message");
			result.result = root.optString("result");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}
}
