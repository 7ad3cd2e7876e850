/*
 * Uploads one image file as a multipart POST and returns the URL the server reports for it. The
 * caller passes a device id and a file path to getRequestParams, which stores them in fields
 * before calling getData, so the getters below read this call's values. getPostParams builds the
 * signed form fields and getPostParts supplies the single file part. parseData turns the JSON
 * reply into a Result whose result holds the URL.
 */
package com.calbedor.main.club.servant;

import com.calbedor.mainlib.business.cardbox.nonoperate.bean.Result;
import com.calbedor.mainlib.common.constant.AHClientConfig;
import com.calbedor.mainlib.common.net.BaseServant;
import com.calbedor.mainlib.common.net.NetConstant;
import com.calbedor.mainlib.common.user.UserHelper;
import com.calbedor.mainlib.common.util.SignHelper;
import com.calbedor.mainlib.common.util.TimeStampHelper;
import com.calbedor.net.core.FilePart;
import com.calbedor.net.core.ResponseListener;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadImageTopicServant extends BaseServant<Result<String>> {

    /**
     * Path of the image to upload; getPostParts reads it, so it must be set by getRequestParams
     * first.
     */
    private String mFilePath;

    private String deviceId;

    public void getRequestParams(String deviceID, String filePath, ResponseListener<Result<String>> responseListener) {
        // Both fields are assigned before getData so the request built from them uses this call's
        // device id and path.
        deviceId = deviceID;
        mFilePath = filePath;
        getData("https://club.app.carportal.example/club_v9.6.0/club/upload/upimg", responseListener);
    }

    // 1 = POST
    public int getMethod() {
        return 1;
    }

    public Map<String, String> getPostParams() {
        // A TreeMap keeps the keys in sorted String order, so the map handed to SignHelper always
        // iterates in the same order.
        Map<String, String> params = new TreeMap<String, String>();
        params.put("pm", "2");
        params.put("version", AHClientConfig.getInstance().getAhClientVersion());
        params.put("deviceid", deviceId);
        params.put("_timestamp", TimeStampHelper.getTimeStamp());
        params.put("autohomeua", NetConstant.USER_AGENT);
        params.put("album_id", "0");
        // Millisecond clock followed by a random 0–999 in decimal, e.g. 12345 and 7 give "123457".
        params.put("random_num", System.currentTimeMillis() + String.valueOf(new Random().nextInt(1000)));
        // A user who is not logged in is sent as userid "0".
        params.put("userid", String.valueOf(UserHelper.isLogin() ? UserHelper.getUser().getUserId() : 0));
        params.put("randomvalue", System.currentTimeMillis() + String.valueOf(new Random().nextInt(1000)));
        // The sign is computed over every field above and added last, so it does not cover itself;
        // a field put after this line would be sent unsigned.
        params.put("_sign", SignHelper.getInterfaceSign(params));
        return params;
    }

    public Map<String, FilePart> getPostParts() {
        FilePart part;
        File file = new File(mFilePath);
        // The part takes the file's last path segment as its name and is always typed
        // "image/jpeg", whatever the file holds.
        part = new FilePart(file.getName(), file.getPath(), "image/jpeg");

        TreeMap<String, FilePart> treeMap = new TreeMap<String, FilePart>();
        // The file is the only part and is sent under the form name "upimg".
        treeMap.put("upimg", part);
        return treeMap;
    }

    @Override
    public Result<String> parseData(String res) throws Exception {
        Result<String> resultBean = new Result<>();
        try {
            // Malformed JSON is printed and caught, so the caller gets a Result with default
            // fields rather than an exception.
            JSONObject jsonObject = new JSONObject(res);
            resultBean.returncode = jsonObject.optInt("returncode");
            resultBean.message = jsonObject.optString("message");
            JSONObject resultObject = jsonObject.optJSONObject("result");
            // With no "result" object the URL stays unset while returncode and message are still
            // filled.
            if (resultObject != null) {
                resultBean.result = resultObject.optString("url");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return resultBean;
    }

    @Override
    public Map<String, String> getHeaders() {
        // Any headers from the base class are dropped, so only User-Agent and Connection: close
        // are sent.
        Map<String, String> headers = super.getHeaders();
        if (headers == null) {
            headers = new HashMap<>();
        } else {
            headers.clear();
        }
        headers.put("User-Agent", NetConstant.USER_AGENT);
        headers.put("Connection", "close");
        return headers;
    }

    public int getSocketTimeOut() {
        return 120;
    }
}
