/*
 * Requests a share code link for a club topic and turns the JSON reply into a Result holding a URL
 * string. getRequestParams builds query pairs from the client version, the topic id, the user
 * agent constant and a device id, has URLFormatter turn them into a URL, and hands that URL to the
 * inherited getData together with the caller's listener. parseData, which overrides the
 * BaseServant hook, reads the reply text into the Result.
 */
package com.calbedor.main.club.servant;

import android.content.Context;

import com.calbedor.business.devicetools.AHDeviceUtils;
import com.calbedor.main.club.bean.Result;
import com.calbedor.mainlib.common.constant.AHClientConfig;
import com.calbedor.mainlib.common.net.BaseServant;
import com.calbedor.mainlib.common.net.NetConstant;
import com.calbedor.mainlib.common.util.URLFormatter;
import com.calbedor.net.core.ResponseListener;

import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class ShareSRCodeServant extends BaseServant<Result<String>> {
    String url = "https://qrcode.api.example/api/Article/GetWxQRcode?objid=926806&type=1&_appid=test&_v=v3.1.8&_timestamp=1644582931&_imei=00000000-0000-0000-0000-000000000000&_us=&_usi=&_autohomeua=iPhone%206%096.6.3%09wxcar%09v3.1.8%09devtools&_sign=YOUR_SIGN";
    /**
     * The Context is used only to read the device id. topicId is sent as its decimal string, so 42
     * becomes topicid=42.
     */
    public void getRequestParams(Context mContext, int topicId, ResponseListener<Result<String>> responseListener) {
        List<NameValuePair> pairs = new LinkedList<>();
        pairs.add(new BasicNameValuePair("version", AHClientConfig.getInstance().getAhClientVersion()));
        pairs.add(new BasicNameValuePair("topicid", String.valueOf(topicId)));
        pairs.add(new BasicNameValuePair("autohomeua", NetConstant.USER_AGENT));
        pairs.add(new BasicNameValuePair("imei", AHDeviceUtils.getDeviceId(mContext)));
        URLFormatter format = new URLFormatter(URLFormatter.EParamType.URL_PARAM, URLFormatter.EParamInfo.PM,
                pairs, "https://club.app.example/club_v9.6.0/club/wxqrcode");
        getData(format.getFormatUrl(), responseListener);
    }

    @Override
    public Result<String> parseData(String jsonTxt) {
        Result<String> result = new Result<>();
        try {
            JSONObject jsonObject = new JSONObject(jsonTxt);
            // optInt and optString do not throw on a missing key. An absent returncode reads as 0
            // and an absent message as an empty string, so a reply without them looks like
            // returncode 0.
            result.returncode = jsonObject.optInt("returncode");
            result.message = jsonObject.optString("message");
            JSONObject result1 = jsonObject.optJSONObject("result");
            // If result is missing or is not an object, result.result keeps the default Result
            // gives it, so callers must allow for no URL even when returncode is 0.
            if (result1 != null) {
                result.result = result1.optString("url");
            }
        } catch (JSONException e) {
            // Malformed JSON is only logged. The Result is still returned, possibly partly filled,
            // instead of an exception.
            e.printStackTrace();
        }
        return result;
    }
}
