/*
 * Sends a "dislike" for one image post as a signed POST form. Either getRequestParams overload
 * stores its arguments in fields and starts the request at the same endpoint. getPostParams builds
 * the body from those fields, and parseData turns the reply text into a Result. Because the fields
 * live on the instance, a reused servant keeps the values of an earlier call when the shorter
 * overload is used.
 */
package com.calbedor.main.club.doutu.servant;

import android.text.TextUtils;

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
 * 对单个斗图视为不喜欢  POST
 */
public class DouTuAddNegativeServant extends BaseServant<Result<String>> {
    private int type;// 类型 0.有图有真相 1.斗图
    private int bizid;// 业务 【车系使用】
    private int negtype;// 负面类型 【车系使用】
    private int targetId;// 目标id
    private String videoid ;// 视频id

    /**
     * Sets only targetId; type, bizid, negtype and videoid keep their earlier values, or 0 and
     * null on a fresh instance.
     */
    public void getRequestParams(int targetId,ResponseListener<Result<String>> responseListener) {
        this.targetId=targetId;

        // 数据拼接
        String url = "https://mobile.app.calbedor.com.cn/community_v9.5.0/pic/addnegative";
        getData(url, responseListener);
    }
    /**
     *
     * @param type 类型 0.有图有真相 1.斗图
     * @param bizid 业务 【车系使用】
     * @param negtype 负面类型 【车系使用】
     * @param targetId 目标id
     * @param videoid 视频id
     * @param responseListener 请求回调
     */
    public void getRequestParams(int type,int bizid,int negtype,int targetId,String videoid,ResponseListener<Result<String>> responseListener) {
        this.targetId=targetId;
        this.type = type;
        this.bizid = bizid;
        this.negtype = negtype;
        this.videoid = videoid;

        // 数据拼接
        String url = "https://mobile.app.calbedor.com.cn/community_v9.5.0/pic/addnegative";
        getData(url, responseListener);
    }

    // POST
    public int getMethod() {
        return 1;
    }

    public Map<String, String> getPostParams() {
        // TreeMap keeps keys sorted, so the order of the puts does not change the map handed to
        // the signer.
        Map<String, String> params = new TreeMap<String, String>();
        params.put("pm", "2");// 表示是Android客户端
        params.put("v", AHClientConfig.getInstance().getAhClientVersion());// 版本号
        // A logged-out user is sent as userid 0.
        params.put("userid",UserHelper.isLogin() ? String.valueOf(UserHelper.getUser().getUserId()) : "0");// 用户id
        params.put("infoid",String.valueOf(targetId));// 文章id
        params.put("_timestamp", TimeStampHelper.getTimeStamp());// 时间戳
        // The signature is computed over the keys present at this moment (pm, v, userid, infoid,
        // _timestamp). The four puts below go into the body but are not in the signed map, so
        // moving a put across this line changes what the signature covers.
        params.put("_sign", SignHelper.getInterfaceSign(params));// 签名
        params.put("type",String.valueOf(type));
        params.put("bizid",String.valueOf(bizid));
        params.put("negtype",String.valueOf(negtype));
        // A null or empty videoid is sent as an empty string.
        params.put("videoid",TextUtils.isEmpty(videoid)?"":videoid);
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
