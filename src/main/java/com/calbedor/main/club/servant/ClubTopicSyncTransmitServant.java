/*
 * Reports a posted reply within a topic through a signed request and reduces the response to a
 * boolean. getRequestParams builds fixed and user-specific query parameters, adds a timestamp,
 * signs the list, and appends the signature. parseData returns true only for returncode 0.
 */
package com.calbedor.main.club.servant;

import com.calbedor.main.club.bean.Result;
import com.calbedor.main.club.constant.UrlConstant;
import com.calbedor.mainlib.common.constant.AHClientConfig;
import com.calbedor.mainlib.common.net.BaseServant;
import com.calbedor.mainlib.common.user.UserHelper;
import com.calbedor.mainlib.common.util.SignHelper;
import com.calbedor.mainlib.common.util.TimeStampHelper;
import com.calbedor.mainlib.common.util.URLFormatter;
import com.calbedor.net.core.ResponseListener;
import com.google.gson.Gson;

import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ClubTopicSyncTransmitServant extends BaseServant<Boolean> {

	public void getRequestParams(String replyId, String replyDate, int topicId, ResponseListener<Boolean> listener) {
		List<NameValuePair> urlParams = new LinkedList<NameValuePair>();
		urlParams.add(new BasicNameValuePair("pm", "2"));
		urlParams.add(new BasicNameValuePair("v", AHClientConfig.getInstance().getAhClientVersion()));
		// The user id comes from the current user held by UserHelper.
		urlParams.add(new BasicNameValuePair("uid", String.valueOf(UserHelper.getUser().getUserId())));
		urlParams.add(new BasicNameValuePair("utype", "1"));
		urlParams.add(new BasicNameValuePair("contentid", replyId));
		urlParams.add(new BasicNameValuePair("contenttype", "212"));
		urlParams.add(new BasicNameValuePair("optype", "1"));
		urlParams.add(new BasicNameValuePair("posttime", replyDate));
		urlParams.add(new BasicNameValuePair("cid", String.valueOf(topicId)));
		// The signature below covers every parameter added so far, including this timestamp. Any
		// new parameter must be added before the signing call to be covered.
		String stamp = TimeStampHelper.getTimeStamp();
		urlParams.add(new BasicNameValuePair("_timestamp", stamp));
		String _sign = SignHelper.getInterfaceSign(urlParams);
		// _sign is appended after signing, so it is not part of its own input.
		urlParams.add(new BasicNameValuePair("_sign", _sign));

		getData(URLFormatter.getEqualsListsReqURL(UrlConstant.CLUB_TOPIC_SYNC_URL, urlParams), listener);
	}

	@Override
	public Boolean parseData(String jsonTxt) throws Exception {
		Result result = new Gson().fromJson(jsonTxt, Result.class);
		// A null parse result and any nonzero returncode both give false. Malformed JSON makes
		// Gson throw, and the exception leaves parseData.
		if (result != null && result.returncode == 0) {
			return true;
		} else {
			return false;
		}
	}

}
