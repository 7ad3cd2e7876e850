/*
 * Deletes one community picture. getRequestParams stores the user, info, series and label ids in
 * fields and calls the inherited getData. getPostParams builds a signed parameter map from those
 * fields, and parseData turns the reply into a Result.
 */
package com.calbedor.main.club.doutu.servant;

import com.calbedor.main.club.bean.Result;
import com.calbedor.mainlib.common.constant.AHClientConfig;
import com.calbedor.mainlib.common.net.BaseServant;
import com.calbedor.mainlib.common.util.SignHelper;
import com.calbedor.mainlib.common.util.TimeStampHelper;
import com.calbedor.net.core.ResponseListener;

import java.util.Map;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 删除社区图片
 */
public class DouTuDetailDeleteServant extends BaseServant<Result<String>>{

    /**
     * Set by getRequestParams and read by getPostParams; they keep the last call's ids until the
     * next call overwrites them.
     */
    private int userId;// 用户Id
    private int infoid;
    private int seriesid;
    private int labelid;
    
    public int getMethod() {
        return 1;
    }

    public Map<String, String> getPostParams() {
        // TreeMap keeps its keys sorted, so the map given to SignHelper iterates in a fixed order
        // whatever the order of the put calls.
        Map<String, String> mapParams = new TreeMap<String, String>();
        mapParams.put("pm", "2");
        mapParams.put("v", AHClientConfig.getInstance().getAhClientVersion());
        mapParams.put("userid", String.valueOf(userId));
        mapParams.put("infoid", String.valueOf(infoid));
        mapParams.put("seriesid", String.valueOf(seriesid));
        mapParams.put("labelid", String.valueOf(labelid));
        mapParams.put("_timestamp", TimeStampHelper.getTimeStamp());
        // Signed after _timestamp is added, so the timestamp is covered, and before _sign is
        // stored, so the signature is not part of its own input.
        mapParams.put("_sign", SignHelper.getInterfaceSign(mapParams));
        return mapParams;
    }

    public void getRequestParams(int userId, int infoId ,int seriesid ,int labeid , ResponseListener<Result<String>> responseListener) {
        this.userId = userId;
        this.infoid = infoId;
        this.seriesid = seriesid;
        this.labelid = labeid;
        String detailApi = "https://mobile.app.carforum.example/community_v9.5.0/pic/delpic";
        getData(detailApi, responseListener);
    }

    @Override
    public Result<String> parseData(String jsonTxt) throws Exception {
        Result<String> result = new Result<String>();
        try {
            JSONObject jsonObject = new JSONObject(jsonTxt);
            // Missing keys become 0 or an empty string. On malformed JSON the catch leaves the
            // Result unfilled, and it is still returned.
            result.returncode = jsonObject.optInt("returncode");
            result.message = jsonObject.optString("message");
            result.result = jsonObject.optString("result");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }
    
}
