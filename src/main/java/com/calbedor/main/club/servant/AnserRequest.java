/*
 * Builds a signed JavaScript call that accepts an answer, then runs it in a WebView.
 * doInBackground timestamps and signs the parameters off the main thread, and onPostExecute loads
 * the resulting javascript: URL on the main thread, so the page's named callback receives the
 * values and the signature.
 */
package com.calbedor.main.club.servant;

import android.os.AsyncTask;
import android.os.Handler;
import android.webkit.WebView;

import com.calbedor.mainlib.common.util.LogUtil;
import com.calbedor.mainlib.common.util.SignHelper;
import com.calbedor.mainlib.common.util.TimeStampHelper;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 采纳答案
 * 
 */
public class AnserRequest extends AsyncTask<Void, Void, String> {
	private String callbackName, r_memberid, replyid, auth, topicid, type;
	private WebView mWebView;
	private Handler mHandler;

	public AnserRequest(Handler handler, WebView mWebView, String callbackName, String r_memberid, String replyId, String auth, String topicid,
			String type) {
		this.mHandler = handler;
		this.mWebView = mWebView;
		this.callbackName = callbackName;
		this.r_memberid = r_memberid;
		this.replyid = replyId;
		this.auth = auth;
		this.topicid = topicid;
		this.type = type;
	}

	@Override
	protected String doInBackground(Void... params) {
		// _sign is computed over these seven pairs. The JavaScript call passes the same values
		// with the sign placed after the timestamp, in the order appid, timestamp, sign,
		// r_memberid, Auth, topicid, replyid, type.
		String _appid = "app";
		String _timestamp = TimeStampHelper.getTimeStamp();
		List<NameValuePair> map = new ArrayList<NameValuePair>();
		map.add(new BasicNameValuePair("_appid", _appid));
		map.add(new BasicNameValuePair("_timestamp", _timestamp));
		map.add(new BasicNameValuePair("r_memberid", r_memberid));
		map.add(new BasicNameValuePair("Auth", auth));
		map.add(new BasicNameValuePair("topicid", topicid));
		map.add(new BasicNameValuePair("replyid", replyid));
		map.add(new BasicNameValuePair("type", type));

		String _sign = SignHelper.getInterfaceSign(map);
		// For a callback named cb the result looks like
		// javascript:cb('app','<timestamp>','<sign>','<memberid>','<auth>','<topicid>','<replyid>','<type>').
		return "javascript:" + callbackName + "('" + _appid + "','" + _timestamp + "','" + _sign + "','" + r_memberid + "','" + auth + "','"
				+ topicid + "','" + replyid + "','" + type + "')";
	}

	@Override
	protected void onPostExecute(String result) {
		// A null result with a handler present sends the empty message 222. Otherwise the string
		// is logged and loaded into the WebView.
		if (result == null && mHandler != null) {
			mHandler.sendEmptyMessage(222);
		} else {
			LogUtil.d("hh", "采纳答案：" + result);
			mWebView.loadUrl(result);
		}
	}
}
