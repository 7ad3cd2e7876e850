/*
 * Follows or unfollows a user through the same relation endpoints, reducing the reply to a
 * CommonResultEntity with only a return code and message. getRequestParams stores the target id
 * and direction, which getPostParams reads to name the id parameter.
 */
package com.calbedor.main.club.servant;

import com.calbedor.main.club.utils.NumberFormatUtil;
import com.calbedor.mainlib.common.bean.CommonResultEntity;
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

public class FollowOrUnfellowFriendsServant extends BaseServant<CommonResultEntity> {
	// 被关注者ID
	private String mFollowId = "";
	// 是否是关注接口
	private boolean mIsFollow;

	public void getRequestParams(String followId, boolean isFollow, ResponseListener<CommonResultEntity> response) {
		mFollowId = followId;
		mIsFollow = isFollow;
		String url = isFollow ? "https://i.api.carforum.example/api/Relations/Follow"
				: "https://i.api.carforum.example/api/Relations/UnFollower";
		getData(url, response);
	}

	@Override
	public Map<String, String> getPostParams() {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("_appid", "app.android"));
		// The token is read from the current user directly, with no login check here.
		params.add(new BasicNameValuePair("authorization", UserHelper.getUser().getUserToken()));
		params.add(new BasicNameValuePair("autohomeua", NetConstant.USER_AGENT));
		// "otheruserid" is used for follow and "followid" for unfollow, matching the endpoint
		// chosen in getRequestParams.
		if (mIsFollow) {
			params.add(new BasicNameValuePair("otheruserid", mFollowId));
		} else {
			params.add(new BasicNameValuePair("followid", mFollowId));
		}
		return SignHelper.makePostParamsWithTimeStamp(params);
	}

	@Override
	public CommonResultEntity parseData(String jsonTxt) throws Exception {
		CommonResultEntity entity = new CommonResultEntity();
		JSONObject root;
		try {
			root = new JSONObject(jsonTxt);
			// returncode arrives as a string and is converted with NumberFormatUtil. A
			// JSONException on either field returns the entity with whatever was set before it.
			entity.setReturnCode(NumberFormatUtil.parseInt(root.getString("returncode")));
			entity.setMessage(root.getString("message"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return entity;

	}

	@Override
	public int getMethod() {
		return 1;
	}

}
