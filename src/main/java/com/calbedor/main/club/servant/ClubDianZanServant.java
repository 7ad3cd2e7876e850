/*
 * Sends a like for another user's post. getRequestParams stores the target, the deep link and the
 * content flags in fields and starts the request. getPostParams builds a sorted, signed parameter
 * map from those fields, so getRequestParams must run first. parseData turns the reply into a
 * Result<String>.
 */
package com.calbedor.main.club.servant;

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
 * 点赞
 */
public class ClubDianZanServant extends BaseServant<Result<String>> {

    private int mUserId; //被点赞的用户id
    /**
     * Holds the bbsId passed to getRequestParams and is sent as targetid.
     */
    private int mTargetId;
    private String title;
    private String schema;
    private boolean mIsHaveTitle, mIsHavePicture, mIsHaveVideo;
    private String imgurl;


    public void getRequestParams(String imgUrl, int userId, int bbsId, String bbsType, int topicId, String pvId,
                                 boolean isHaveTitle, boolean isHavePicture, boolean isHaveVideo, ResponseListener<Result<String>> listener) {
        this.imgurl = imgUrl;
        mIsHaveTitle = isHaveTitle;
        mIsHavePicture = isHavePicture;
        mIsHaveVideo = isHaveVideo;
        mUserId = userId;
        mTargetId = bbsId;
        title = "赞了你的帖子";
        // schema is a deep link back to the liked post, built from the forum id, forum type, topic
        // id and pv id.
        schema = "carforum://club/topicdetail?bbsid=" + bbsId + "&bbstype=" + bbsType + "&pageid=" + topicId + "&pvid=" + pvId;
        getData("https://mobile.app.carforum.example/prize_v9.3.5/prize/comprize", listener);
    }

    @Override
    public int getMethod() {
        return 1;
    }

    @Override
    public Map<String, String> getPostParams() {
        // TreeMap keeps the keys sorted. The map is passed to SignHelper only after every other
        // parameter is in it, so _sign covers all of the values sent.
        Map<String, String> allParams = new TreeMap<>();

        allParams.put("pm", "2");
        allParams.put("v", AHClientConfig.getInstance().getAhClientVersion());

        allParams.put("userid", String.valueOf(mUserId));
        // When no user is logged in, giveuid is sent as 0.
        allParams.put("giveuid", UserHelper.isLogin()
                ? String.valueOf(UserHelper.getUser().getUserId()) : "" + 0);
        allParams.put("targetid", String.valueOf(mTargetId));
        allParams.put("source", String.valueOf(18));
        // type encodes the content. With a title, video gives 7, picture gives 3 and text only
        // gives 1; without a title, video gives 6, picture gives 2 and nothing gives 0. Video wins
        // over picture, so title plus picture plus video yields 7.
        String type = "0";
        if (mIsHaveTitle) {
            if (mIsHaveVideo) {
                type = "7";
            } else if (mIsHavePicture) {
                type = "3";
            } else {
                type = "1";
            }
        } else {
            if (mIsHaveVideo) {
                type = "6";
            } else if (mIsHavePicture) {
                type = "2";
            } else {
                type = "0";
            }
        }

        allParams.put("type", type);
        allParams.put("title", title);
        allParams.put("imgurl", imgurl);
        allParams.put("videourl", "");
        allParams.put("schema", schema);

        allParams.put("iscancel", "0");// 0:赞  1:取消赞
        // ctime is the current time in whole seconds.
        allParams.put("ctime", String.valueOf(System.currentTimeMillis() / 1000));
        allParams.put("_timestamp", TimeStampHelper.getTimeStamp());//时间戳一定要在sign前面
        allParams.put("_sign", SignHelper.getInterfaceSign(allParams));

        return allParams;
    }

    @Override
    public Result<String> parseData(String body) throws Exception {
        Result<String> result = new Result<>();

        // A JSONException is only printed. The result is still returned with the fields set before
        // the failure, or with defaults if the body was not JSON.
        try {
            JSONObject jObj = new JSONObject(body);
            result.returncode = jObj.optInt("returncode");
            result.message = jObj.optString("message");
            result.result = jObj.optString("result");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return result;
    }
}
