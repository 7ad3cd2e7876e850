/*
 * Posts a voucher grant from the logged-in user to an article's author as a signed form. Both
 * getRequestParams overloads store the author, article, title, image and jump address in fields
 * and start the request at the same endpoint. Only the longer overload also sets source.
 * getPostParams reads the fields to build the body, and parseData turns the reply into a Result.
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
 * 内页增加抵扣券（可以来自评论头像，也可以来自斗图头像）
 */
public class DouTuAddPriceServant extends BaseServant<Result<String>> {
    private int userId;// 用户id（楼主id）
    private int targetId;// 目标id（文章id）
    private String title;// 标题
    private String imgUrl;// 图片地址
    private String schema;// 跳转地址
    private String source;// 来源 6：直播和斗图  8：点赞

    /**
     * Does not touch source. On a fresh instance it is null, so getPostParams sends "6". On a
     * reused instance, the value from an earlier seven-argument call is sent again.
     */
    public void getRequestParams(int userId, int targetId, String title, String imgUrl, String schema, ResponseListener<Result<String>> responseListener) {
        this.userId = userId;
        this.targetId = targetId;
        this.title = title;
        this.imgUrl = imgUrl;
        this.schema = schema;
        // 数据拼接
        String url = "https://mobile.app.calbedor.com.cn/prize_v9.3.5/prize/comprize";
        getData(url, responseListener);
    }

    public void getRequestParams(int userId, int targetId, String title, String imgUrl, String schema, String source, ResponseListener<Result<String>> responseListener) {
        this.userId = userId;
        this.targetId = targetId;
        this.title = title;
        this.imgUrl = imgUrl;
        this.schema = schema;
        this.source = source;
        // 数据拼接
        String url = "https://mobile.app.calbedor.com.cn/prize_v9.3.5/prize/comprize";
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
        params.put("userid", String.valueOf(userId));// 用户id（楼主id）
        // userid is the author passed in, while giveuid is the current user; giveuid becomes 0
        // when nobody is logged in.
        params.put("giveuid", String.valueOf(UserHelper.isLogin()?UserHelper.getUser().getUserId():0));// 点赞人id（当前登录用户）
        params.put("targetid", String.valueOf(targetId));// 目标id（文章id）
        // type, videourl and iscancel are constants here, so this servant only ever sends a grant,
        // never a cancel.
        params.put("type", "1");// 类型
        // A null or empty source falls back to "6".
        params.put("source", TextUtils.isEmpty(source)?"6":source);// 来源 6：直播和斗图  8：点赞
        params.put("title", title);// 标题
        params.put("imgurl", imgUrl);// 图片地址
        params.put("videourl", "");// 视频地址
        params.put("schema", schema);// 跳转路径
        params.put("iscancel", "0");// 0：点赞 1：取消
        // ctime is whole seconds by integer division: for example, 1234567 ms becomes "1234". It
        // is separate from _timestamp.
        params.put("ctime", String.valueOf(System.currentTimeMillis() / 1000));// 当前时间戳 秒级
        params.put("_timestamp", TimeStampHelper.getTimeStamp());// 时间戳
        // _sign is the last put, so every entry above, including ctime and the title, is in the
        // signed map.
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
