/*
 * Sends the older like request for a topic as URL parameters carrying topicid, replyid 0 and
 * source 1, and attaches the stored club cookies as a header. Responses are first checked by the
 * inner ClubDianZanDataChecker, which rejects anything without returncode and message or with a
 * non-zero returncode. parseData then copies those two fields into a CommonResultEntity.
 */
package com.calbedor.main.club.servant;

import com.calbedor.mainlib.business.db.SpHelper;
import com.calbedor.mainlib.common.bean.CommonResultEntity;
import com.calbedor.mainlib.common.net.BaseServant;
import com.calbedor.mainlib.common.util.URLFormatter;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.net.datachecker.CheckerResult;
import com.calbedor.net.datachecker.IDataChecker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 老版点赞接口
 */
public class ClubDianZanOldServant extends BaseServant<CommonResultEntity> {
    public void getRequestParams(String clubId, ResponseListener<CommonResultEntity> listener) {

        List<NameValuePair> vars = new ArrayList<NameValuePair>();
        vars.add(new BasicNameValuePair("topicid", clubId));
        vars.add(new BasicNameValuePair("replyid", String.valueOf(0)));
        vars.add(new BasicNameValuePair("source", String.valueOf(1)));
        URLFormatter urlFormatter = new URLFormatter(URLFormatter.EParamType.URL_PARAM, URLFormatter.EParamInfo.PM, vars, "https://club.api.carforum.example/web/zan/zanadd");

        String url = urlFormatter.getFormatUrl();
        getData(url, listener);
    }

    @Override
    public CommonResultEntity parseData(String body) throws Exception {
        CommonResultEntity result = new CommonResultEntity();
        // Unlike the checker, parsing does not catch JSONException. Malformed body text makes the
        // JSONObject constructor throw, and that exception leaves this method under its throws
        // Exception clause.
        JSONObject jObj = new JSONObject(body);
        result.setReturnCode(jObj.optInt("returncode"));
        result.setMessage(jObj.optString("message"));
        return result;
    }

    @Override
    public IDataChecker getDataChecker() {
        return new ClubDianZanDataChecker();
    }

    @Override
    public boolean isAntiHijackEnable() {
        return false;
    }

    /**
     * 设置cookie
     */
    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> headers = new HashMap<String, String>();
        StringBuilder cookie = new StringBuilder();
        // The cookie header joins the stored user-show value and the pcpopclub value with a
        // semicolon. trim removes only surrounding whitespace, so an empty stored value still
        // leaves ";pcpopclub=" in the header.
        cookie.append(SpHelper.getClubUserShow()).append(";pcpopclub=")
                .append(SpHelper.getPcPopClub());
        headers.put("Cookie", cookie.toString().trim());
        return headers;
    }


    /**
     * 校验返回数据中的returncode和message
     */
    private class ClubDianZanDataChecker implements IDataChecker {

        @Override
        public CheckerResult checkData(String data) {
            try {
                JSONObject obj = new JSONObject(data);
                // Checks run in order: returncode must exist, then message, then returncode must
                // equal 0. A missing key yields code -1 with a descriptive text, while a non-zero
                // code is passed through with the server's message.
                if (!obj.has("returncode")) {
                    return new CheckerResult(false, -1,
                            "data has no 'returncode' param!");
                } else {
                    // getInt and getString throw JSONException when the value cannot be read as
                    // that type, and the catch turns that into a failed result with code -1.
                    int returnCode = obj.getInt("returncode");
                    if (!obj.has("message")) {
                        return new CheckerResult(false, -1,
                                "data has no 'message' param!");
                    } else {
                        String message = obj.getString("message");
                        if (returnCode != 0) {
                            return new CheckerResult(false, returnCode, message);
                        } else {
                            return new CheckerResult(true, 0, "");
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                return new CheckerResult(false, -1, e.getMessage());
            }
        }
    }

}
