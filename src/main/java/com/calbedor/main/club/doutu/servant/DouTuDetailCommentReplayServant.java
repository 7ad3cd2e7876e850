/*
 * Posts a new comment or a reply on an image post. getRequestParams stores article id, comment
 * type, target comment, addressee and both texts, then starts the POST to the reply endpoint.
 * getPostParams assembles the signed body, adding the device id and the logged-in user as sender,
 * and parseData maps the JSON reply to a Result.
 */
package com.calbedor.main.club.doutu.servant;

import com.calbedor.business.devicetools.AHDeviceUtils;
import com.calbedor.framework.core.PluginContext;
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
 * 内页发表评论 回复评论
 */
public class DouTuDetailCommentReplayServant extends BaseServant<Result<String>> {

	private int infoid;
	private int type;// 评论类型  1 普通评论 ，2 楼层
	private int commentid;//评论id
	private int toid;//被评论人id(用于回复和楼层)
	private String commentcontent;
	private String content;

	// POST
	public int getMethod() {
		return 1;
	}

	public Map<String, String> getPostParams() {
		Map<String, String> params = new TreeMap<String, String>();
		// The device id is read from the plugin context at build time and is included in the
		// signed map.
		params.put("deviceid", AHDeviceUtils.getDeviceId(PluginContext
                .getInstance().getContext()));
		params.put("pm", "2");// 表示是Android客户端
		// This endpoint receives the version under the key "version", whereas the other servants
		// here use "v".
		params.put("version", AHClientConfig.getInstance().getAhClientVersion());// 版本号
		params.put("type", String.valueOf(type));//评论类型  1 普通评论 ，2 楼层
		params.put("content", content);//评论内容
		params.put("infoid", String.valueOf(infoid));// 文章id
		// A logged-out sender is sent as fromid 0.
		params.put("fromid", UserHelper.isLogin() ? String.valueOf(UserHelper
				.getUser().getUserId()) : "0");// 用户id
		params.put("toid", String.valueOf(toid));// 被评论人id(用于回复和楼层)
		params.put("commentid", String.valueOf(commentid));// 评论id
		params.put("commentcontent", commentcontent);// 被评论内容 首层评论时传“”
		
		params.put("_timestamp", TimeStampHelper.getTimeStamp());//时间戳
		// Put last, so the signature covers deviceid, both texts and every id above.
		params.put("_sign", SignHelper.getInterfaceSign(params));//签名

		return params;
	}

	/**
	 * The argument order puts content (the new text) before commentcontent (the quoted text).
	 * Swapping them at a call site would send the quoted text as the new comment.
	 */
	public void getRequestParams(int infoid, int type,
								 int commentid,int toid,String content,String commentcontent,
								 ResponseListener<Result<String>> responseListener) {
		this.infoid = infoid;
		this.type = type;
		this.commentid = commentid;
		this.toid = toid;
		this.commentcontent = commentcontent;
		this.content = content;

		// 数据拼接
		String url = "https://mobile.app.calbedor.com.cn/community_v9.5.0/pic/reply";
		getData(url, responseListener);
	}

	@Override
	public Result<String> parseData(String txt) throws Exception {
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
