/*
 * Saves an uploaded video as a club topic. getRequestParams stores the bean and calls getData on a
 * fixed address. getPostParams then reads that bean to build the signed form fields, so it must
 * run after getRequestParams. parseData turns the reply into a Result that holds only returncode
 * and message.
 */
package com.calbedor.main.club.servant;

import com.calbedor.main.club.bean.VideoBean;
import com.calbedor.mainlib.business.cardbox.nonoperate.bean.Result;
import com.calbedor.mainlib.common.net.BaseServant;
import com.calbedor.mainlib.common.user.UserHelper;
import com.calbedor.mainlib.common.util.SignHelper;
import com.calbedor.mainlib.common.util.TimeStampHelper;
import com.calbedor.net.core.ResponseListener;

import java.util.Map;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoTopicSaveServant extends BaseServant<Result<String>> {
    
    private VideoBean mVideoBean;
    
    public void getRequestParams(VideoBean bean, ResponseListener<Result<String>> responseListener) {
        mVideoBean = bean;
        getData("https://club.api.calbedor.com.cn/api/VideoUser/NewSaveV2", responseListener);
    }
    
    public int getMethod() {
        return 1;
    }
    
    public Map<String, String> getPostParams() {
        Map<String, String> map = new TreeMap<String, String>();
        map.put("_appid", "app1");
        
        String timeStamp = TimeStampHelper.getTimeStamp();
        map.put("_timestamp", timeStamp);
        map.put("bbsid", mVideoBean.getBbsId());
        map.put("bbs", mVideoBean.getBbsType());
        // The video is referred to by the bean's id, the value that
        // VideoTopicCreateServant.parseData takes from the create response.
        map.put("videourl", mVideoBean.getId());
        // The same cover path goes into both videoimgs and originalImg.
        map.put("videoimgs", mVideoBean.getCoverImagePath());
        map.put("originalImg", mVideoBean.getCoverImagePath());
        map.put("title", mVideoBean.getTitle());
        map.put("videoId", "0");
        map.put("explain", mVideoBean.getContent());
        // A logged-out user sends an empty ticket, and that empty value still takes part in the
        // signature.
        map.put("uc_ticket", UserHelper.isLogin() ? UserHelper.getUser().getUserToken() : "");
        map.put("sourceType", "1");
        
        // The signature covers every field above in sorted key order. _sign is added afterwards,
        // so it is not part of its own input.
        String sign = SignHelper.getInterfaceSign(map);
        
        map.put("_sign", sign);
        
        return map;
    }
    
    @Override
    public Result<String> parseData(String paramString) throws Exception {
        // The Result is created before parsing, so bad JSON still returns one with default fields.
        // optInt and optString give 0 and "" when keys are missing.
        Result<String> result = new Result<String>();
        try {
            JSONObject json = new JSONObject(paramString);
            
            result.returncode = json.optInt("returncode");
            result.message = json.optString("message");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        
        return result;
    }
    
    public int getSocketTimeOut() {
        return 120;
    }
    
}
