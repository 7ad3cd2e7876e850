/*
 * Deletes a comment or floor reply on an image post as the logged-in user. getRequestParams stores
 * article id, comment type and comment id and starts a POST. getPostParams builds the signed body
 * with userid taken from the login state, and parseData maps the reply to a Result.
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
 * 内页删除评论回复
 */
public class DouTuDetailDeleteCommentServant extends BaseServant<Result<String>> {

    private int infoid;
    private int type;//评论类型  1 普通评论 ，2 楼层
    private int commentid;//评论id

    // POST
    public int getMethod() {
        return 1;
    }

    public Map<String, String> getPostParams() {
        Map<String, String> params = new TreeMap<String, String>();

        params.put("pm", "2");// 表示是Android客户端
        params.put("v", AHClientConfig.getInstance().getAhClientVersion());// 版本号

        // A logged-out user is sent as userid 0.
        params.put("userid", UserHelper.isLogin() ? String.valueOf(UserHelper
                .getUser().getUserId()) : "0");// 用户id
        params.put("infoid", String.valueOf(infoid));// 文章id
        params.put("type", String.valueOf(type));//评论类型  1 普通评论 ，2 楼层
        params.put("commentid", String.valueOf(commentid));// 评论id

        params.put("_timestamp", TimeStampHelper.getTimeStamp());//时间戳
        // Put last, so the signature covers all six entries above.
        params.put("_sign", SignHelper.getInterfaceSign(params));//签名

        return params;
    }

    /**
     * Values are stored without checks, so for example a commentid of 0 is sent as "0".
     */
    public void getRequestParams(int infoid, int type,
                                 int commentid, ResponseListener<Result<String>> responseListener) {
        this.infoid = infoid;
        this.type = type;
        this.commentid = commentid;

        // 数据拼接
        String url = "https://mobile.app.calbedor.com.cn/community_v9.5.0/pic/delcomment";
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
