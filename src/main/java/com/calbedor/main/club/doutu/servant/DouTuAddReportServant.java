/*
 * Reports a visit to one image post. getRequestParams stores the article id and starts a POST.
 * getPostParams builds a signed body with client, version, user and article id, and parseData
 * copies returncode, message and result from the JSON reply.
 */
package com.calbedor.main.club.doutu.servant;

import com.calbedor.main.club.bean.Result;
import com.calbedor.mainlib.common.constant.AHClientConfig;
import com.calbedor.mainlib.common.net.BaseServant;
import com.calbedor.mainlib.common.user.UserHelper;
import com.calbedor.mainlib.common.util.SignHelper;
import com.calbedor.mainlib.common.util.TimeStampHelper;
import com.calbedor.net.core.ResponseListener;

import java.util.Map;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 斗图访问数据上报
 */
public class DouTuAddReportServant extends BaseServant<Result<String>> {
	private int targetId;// 目标id

	public void getRequestParams(int targetId, ResponseListener<Result<String>> responseListener) {
		// Kept in a field so that getPostParams can read it when it builds the body.
		this.targetId = targetId;

		// 数据拼接
		String url = "https://mobile.app.calbedor.com.cn/community_v9.5.0/pic/reportvisit";
		getData(url, responseListener);
	}

	// POST
	public int getMethod() {
		return 1;
	}

	public Map<String, String> getPostParams() {
		Map<String, String> params = new TreeMap<String, String>();
		params.put("pm", "2");// 表示是Android客户端
		params.put("v", AHClientConfig.getInstance().getAhClientVersion());// 版本号
		// A logged-out user is sent as userid 0.
		params.put("userid",UserHelper.isLogin() ? String.valueOf(UserHelper.getUser().getUserId()) : "0");// 用户id
		params.put("infoid",String.valueOf(targetId));// 文章id
		params.put("_timestamp", TimeStampHelper.getTimeStamp());// 时间戳
		// Put last, so the signature covers all five entries above.
		params.put("_sign", SignHelper.getInterfaceSign(params));// 签名
		return params;
	}

	@Override
	public Result<String> parseData(String txt) {
		Result<String> result = new Result<String>();
		try {
			JSONObject jsonObject = new JSONObject(txt);
			result.returncode = jsonObject.optInt("returncode");
			result.message = jsonObject.optString("message");
			result.result = jsonObject.optString("result");

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}
}
