/*
 * Posts a like on a comment inside an image post, using the same voucher endpoint as the grant
 * servant. getRequestParams stores author id, article id, title and jump address and starts the
 * POST. getPostParams builds and signs the body, sending source 8 and type 1 as constants, and
 * parseData returns the reply as a Result.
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
 * 内页评论点赞
 */
public class DouTuDetailCommentPrizeServant extends BaseServant<Result<String>> {
	private int userid;// 用户id
	private int targetid;// 目标id（文章id）---评论列表接口返回infoid
	private String title;// 标题
	private String schema;// 跳转地址
	private int giveuid;//点赞人id
	private String videourl;//视频地址
	private String imgurl;//图片地址
	private int iscancel;//0：点赞 1：取消
	private int source;//来源 6：直播和斗图  8：点赞
	private int type;//类型
	private int ctime;

	// POST
	public int getMethod() {
		return 1;
	}

	public Map<String, String> getPostParams() {
		Map<String, String> params = new TreeMap<String, String>();
		params.put("pm", "2");// 表示是Android客户端
		params.put("v", AHClientConfig.getInstance().getAhClientVersion());// 版本号
		params.put("userid", String.valueOf(userid));// 用户id（楼主id）
		// The liker is the logged-in user, or 0 when logged out; userid is the author passed by
		// the caller.
		params.put("giveuid", UserHelper.isLogin() ? String.valueOf(UserHelper.getUser().getUserId()) : "0");// 点赞人id（当前登录用户）
		params.put("targetid", String.valueOf(targetid));// 目标id（文章id）
		// Sent as the constants 8 and 1, not taken from the fields of the same names.
		params.put("source", String.valueOf(8));// 来源
		params.put("type", String.valueOf(1));// 类型
		params.put("title", title);// 标题
		// The image and video URLs are always sent as empty strings.
		params.put("imgurl", "");// 图片地址，传空
		params.put("videourl", "");// 视频地址，传空
		params.put("schema", schema);// 跳转路径
		params.put("iscancel", "0");// 0：点赞 1：取消
		// Whole seconds from the clock, for example 1234567 ms becomes "1234".
		params.put("ctime", String.valueOf(System.currentTimeMillis() / 1000));// 当前时间戳 秒级

		params.put("_timestamp", TimeStampHelper.getTimeStamp());// 时间戳
		// Every entry above, including ctime, is in the signed map because _sign is put last.
		params.put("_sign", SignHelper.getInterfaceSign(params));// 签名
		return params;
	}

	/**
	 * Stores the four values that getPostParams reads, then starts the request.
	 */
	public void getRequestParams(int userid, int targetid, String title,
                                 String schema, ResponseListener<Result<String>> responseListener) {
		this.userid = userid;
		this.targetid = targetid;
		this.title = title;
		this.schema = schema;

		// 数据拼接
		String url = "https://mobile.app.calbedor.com.cn/prize_v9.3.5/prize/comprize";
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
