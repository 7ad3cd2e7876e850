/*
 * Requests the user's car data and parses the JSON reply into Bean<MyCarBean>. getRequestParams
 * gathers city, province, login token, client version and device id as name-value pairs. It
 * formats them as URL parameters on a fixed endpoint and passes the URL and listener to the
 * inherited getData. parseData turns the response text into the typed bean with the shared Gson
 * instance.
 */
package com.calbedor.main.club.feature.publish;

import android.content.Context;

import com.calbedor.business.devicetools.AHDeviceUtils;
import com.calbedor.framework.core.PluginContext;
import com.calbedor.main.club.bean.Bean;
import com.calbedor.main.club.bean.publish.MyCarBean;
import com.calbedor.main.club.feature.GsonUtils;
import com.calbedor.mainlib.common.constant.AHClientConfig;
import com.calbedor.mainlib.common.location.LocationHelper;
import com.calbedor.mainlib.common.net.BaseServant;
import com.calbedor.mainlib.common.user.UserHelper;
import com.calbedor.mainlib.common.util.URLFormatter;
import com.calbedor.net.core.ResponseListener;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.LinkedList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class MyCarServant extends BaseServant<Bean<MyCarBean>> {

    public void getRequestParams(ResponseListener<Bean<MyCarBean>> listener) {

        LinkedList<NameValuePair> list = new LinkedList<NameValuePair>();

        int cid = LocationHelper.getInstance().getCurrentCityId(0);
        String pid = LocationHelper.getInstance().getCurrentProvinceId();
        String v = AHClientConfig.getInstance().getAhClientVersion();
        list.add(new BasicNameValuePair("cid", String.valueOf(cid)));
        // String.valueOf turns a null province id into the text "null" instead of throwing.
        list.add(new BasicNameValuePair("pid", String.valueOf(pid)));
        // A logged-out user sends an empty auth value; the parameter is still included.
        String auth = "";
        if (UserHelper.isLogin()) {
            auth = UserHelper.getUser().getUserToken();
        }
        list.add(new BasicNameValuePair("auth", auth));//登录校验
        list.add(new BasicNameValuePair("pm", "2"));
        list.add(new BasicNameValuePair("v", v));//app版本
        Context context = PluginContext.getInstance().getContext();
        // With no plugin context, the device id is sent as an empty string.
        list.add(new BasicNameValuePair("deviceid", context == null ? "" : AHDeviceUtils.getDeviceId(context)));

        URLFormatter formatter = new URLFormatter(URLFormatter.EParamType.URL_PARAM, URLFormatter.EParamInfo.NULL, list, "https://mobile.app.example/user_v8.3.5/user/mycar");
        getData(formatter.getFormatUrl(), listener);
    }

    @Override
    public Bean<MyCarBean> parseData(String content) throws Exception {
        // The anonymous TypeToken subclass keeps the full generic type, so Gson builds a nested
        // MyCarBean rather than generic maps.
        Type type = new TypeToken<Bean<MyCarBean>>() {
        }.getType();

        // Any Gson parse error propagates to the caller through the throws clause.
        return GsonUtils.getInstance().fromJson(content, type);
    }
}
