/*
 * Sends one request that raises a topic's click count and reads the JSON reply into a Result
 * holding only the return code and message. The base servant fetches the URL built by
 * getRequestParams and passes the body to parseData, whose Result reaches the listener.
 */
package com.calbedor.main.club.servant;

import com.calbedor.main.club.bean.Result;
import com.calbedor.main.club.utils.NumberFormatUtil;
import com.calbedor.mainlib.common.net.BaseServant;
import com.calbedor.mainlib.common.util.URLFormatter;
import com.calbedor.net.core.ResponseListener;

import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 增加帖子点击数
 */
public class AddViewServant extends BaseServant<Result<String>>{
	public AddViewServant() {
	}

	/**
	 * The topic id is sent as the single query parameter "topicid" and is not checked, so zero or
	 * negative ids go out unchanged.
	 */
	public void getRequestParams(int topicID,ResponseListener<Result<String>> responseListener) {
		// 拼url
		List<NameValuePair> urlParams = new LinkedList<NameValuePair>();
		urlParams.add(new BasicNameValuePair("topicid", String.valueOf(topicID)));
		URLFormatter format = new URLFormatter(URLFormatter.EParamType.URL_PARAM, URLFormatter.EParamInfo.NULL, urlParams, "https://forum.app.example/forum_v9.9.7/forum/club/topicaddclicksajax");
		// 请求网络
		getData(format.getFormatUrl(), responseListener);
	}

	@Override
	public Result<String> parseData(String jsonTxt) throws Exception {
		Result<String> mcontent = new Result<String>();
		JSONObject returnStr;
		try {
			returnStr = new JSONObject(jsonTxt);
			mcontent.returncode  = NumberFormatUtil.parseInt(returnStr.getString("returncode"));
			mcontent.message = returnStr.getString("message");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mcontent;
	}
}
