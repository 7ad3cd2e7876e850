/*
 * Checks the current user's live status with one request that carries the user token, a source id,
 * the platform and the client version. The reply body is handed to the listener as an unparsed
 * string.
 */
package com.calbedor.main.club.servant;

import com.calbedor.mainlib.common.constant.AHClientConfig;
import com.calbedor.mainlib.common.net.BaseServant;
import com.calbedor.mainlib.common.user.UserHelper;
import com.calbedor.mainlib.common.util.URLFormatter;
import com.calbedor.net.core.ResponseListener;

import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 直播所需
 */
public class LiveCheckServant extends BaseServant<String> {

    public void getRequestParams(ResponseListener<String> listener) {
        // auth: 用户token，未登录时为空
        String uc_ticket = "";
        if(UserHelper.getUser()!= null){
            uc_ticket = UserHelper.getUser().getUserToken();
        }
        List<NameValuePair> nvps = new LinkedList<NameValuePair>();
        nvps.add(new BasicNameValuePair("auth", uc_ticket));
        // sourceid and pm are fixed values, sent on every call.
        nvps.add(new BasicNameValuePair("sourceid", "1"));
        nvps.add(new BasicNameValuePair("pm", String.valueOf(2)));
        nvps.add(new BasicNameValuePair("v", AHClientConfig.getInstance().getAhClientVersion()));
        URLFormatter formatter = new URLFormatter(URLFormatter.EParamType.URL_PARAM
                , URLFormatter.EParamInfo.NULL
                , nvps
                , "https://mobile.app.carclub.example/user_v8.3.5/user/userlivecheck");
        getData(formatter.getFormatUrl(), listener);
    }


    @Override
    public String parseData(String data) throws Exception {
        // No parsing is done: the raw JSON text is the result, so callers decode it themselves.
        return data;
    }
}
