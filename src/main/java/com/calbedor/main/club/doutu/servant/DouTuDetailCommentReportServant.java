/*
 * Reports a comment or reply on an image post. getRequestParams stores the reported user, article,
 * comment, quoted texts and replied user, then starts a POST. getPostParams adds the reporting
 * user from the login state, signs the body, and parseData returns the reply as a Result.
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
 * 内页举报
 */
public class DouTuDetailCommentReportServant extends BaseServant<Result<String>> {

	private int type;// 举报类型  1 斗图
	private int comuid;// 被举报者id
	private String comname;// 被举报者名称
	private int infoid;// 文章id
	private int commentid;// 评论id
	private String comment;// 被举报评论内容，结构<p>内容</p>
	private String commentreply;// 被举报评回复内容，结构<p>内容</p>
	private int replyuid;// 回复人id

	private String reportname;// 举报人名称（当前登入用户）
	private int reportuid;// 举报人id（当前登入用户）

	// POST
	public int getMethod() {
		return 1;
	}

	public Map<String, String> getPostParams() {
		Map<String, String> params = new TreeMap<String, String>();
		params.put("pm", "2");// 表示是Android客户端
		params.put("v", AHClientConfig.getInstance().getAhClientVersion());// 版本号
		params.put("type", String.valueOf(type));
		params.put("comuid", String.valueOf(comuid));
		params.put("comname", comname);
		// When logged out, both reportuid and reportname are sent as "0".
		params.put("reportuid", UserHelper.isLogin() ? String.valueOf(UserHelper.getUser().getUserId()) : "0");// 用户id
		// String.valueOf turns a null user name into the text "null" rather than an empty string.
		params.put("reportname", UserHelper.isLogin() ? String.valueOf(UserHelper.getUser().getUserName()) : "0");// 用户名
		params.put("infoid", String.valueOf(infoid));// 文章id
		params.put("commentid", String.valueOf(commentid));// 评论id
		// Both texts are passed through unchanged, markup included.
		params.put("comment", comment);// 评论内容
		params.put("commentreply", commentreply);// 回复内容
		params.put("replyuid", String.valueOf(replyuid));// 被回复人id

		params.put("_timestamp", TimeStampHelper.getTimeStamp());// 时间戳
		// Put last, so all eleven entries above are in the signed map.
		params.put("_sign", SignHelper.getInterfaceSign(params));// 签名
		return params;
	}

	/**
	 * The arguments are only stored; none is checked, so a 0 id or a null text goes into the body
	 * as given.
	 */
	public void getRequestParams(int type, int comuid,
								 String comname, int infoid, int commentid, String comment,String commentreply,int replyuid,
                                 ResponseListener<Result<String>> responseListener) {
		this.type = type;
		this.comuid = comuid;
		this.comname = comname;
		this.infoid = infoid;
		this.commentid = commentid;
		this.comment = comment;
		this.commentreply = commentreply;
		this.replyuid = replyuid;

		// 数据拼接
		String url = "https://mobile.app.calbedor.com.cn/community_v9.5.0/pic/reportcomment";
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
