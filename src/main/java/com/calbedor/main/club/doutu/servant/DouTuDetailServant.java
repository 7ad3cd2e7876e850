/*
 * Fetches the detail of one community picture and maps it into a DouTuBean. getRequestParams puts
 * infoid, nocheck and the user id into a URL built by URLFormatter and hands that URL to the
 * inherited getData. parseData then reads the pic object under result, field by field.
 */
package com.calbedor.main.club.doutu.servant;

import com.calbedor.main.club.doutu.bean.DouTuBean;
import com.calbedor.mainlib.common.net.BaseServant;
import com.calbedor.mainlib.common.user.UserHelper;
import com.calbedor.mainlib.common.util.URLFormatter;
import com.calbedor.net.core.ResponseListener;

import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class DouTuDetailServant extends BaseServant<DouTuBean> {

    public void getRequestParams(String infoId,String nocheck , ResponseListener<DouTuBean> responseListener) {
        List<NameValuePair> params = new LinkedList<NameValuePair>();
        params.add(new BasicNameValuePair("infoid",infoId));
        params.add(new BasicNameValuePair("nocheck", nocheck));
        // Logged-out users are sent as userid 0; getUser is only called once isLogin has returned
        // true.
        params.add(new BasicNameValuePair("userid", UserHelper.isLogin() ? String.valueOf(UserHelper.getUser().getUserId()) : "0"));
        // Passes PM_V instead of NULL and adds no pm or v pair itself, while the list servants in
        // this package add both pairs by hand and pass NULL.
        URLFormatter urlFormatter = new URLFormatter(URLFormatter.EParamType.URL_PARAM, URLFormatter.EParamInfo.PM_V, params,
                "https://mobile.app.carforum.example/community_v9.5.0/pic/getinfo");
        getData(urlFormatter.getFormatUrl(), responseListener);
    }
    
    @Override
    public DouTuBean parseData(String jsonTxt) {
        DouTuBean douTuBean = new DouTuBean();
        try {
            // optJSONObject returns null when result or pic is missing; the following call then
            // throws, the catch swallows it, and a bean with its default values is returned.
            // Missing scalar fields become 0 or an empty string.
            JSONObject data = new JSONObject(jsonTxt).optJSONObject("result");
            JSONObject object = data.optJSONObject("pic");
            douTuBean.setId(object.optInt("id"));
            douTuBean.setInfoId(object.optInt("infoid"));
            douTuBean.setType(object.optInt("type"));
            douTuBean.setUserId(object.optInt("userid"));
            douTuBean.setUserImg(object.optString("headimg"));
            douTuBean.setUserName(object.optString("name"));
            douTuBean.setUserLevel(object.optInt("userlevel"));
            douTuBean.setAuthCar(object.optString("authcar"));
            douTuBean.setCoverImg(object.optString("coverimg"));
            douTuBean.setTime(object.optString("time"));
            douTuBean.setPrizeCount(object.optInt("prizecount"));
            douTuBean.setCommentCount(object.optInt("commentcount"));
            douTuBean.setNegativeCount(object.optInt("negativecount"));
            douTuBean.setTitle(object.optString("title"));
            douTuBean.setIsPrize(object.optInt("isprize"));
            douTuBean.setIsNegative(object.optInt("isnegative"));
            douTuBean.setIsChecked(object.optInt("ischecked"));
            douTuBean.setSeriesid(object.optInt("seriesid"));
            douTuBean.setSeriesname(object.optString("seriesname"));
            // The reply's labelid and labelname are stored as the bean's theme type and theme
            // name.
            douTuBean.setThemetype(object.optInt("labelid"));
            douTuBean.setThemename(object.optString("labelname"));
            douTuBean.setClasstype(object.optInt("classtype"));
            douTuBean.setCityid(object.optInt("cityid"));
            douTuBean.setCityname(object.optString("cityname"));
            douTuBean.setLocation(object.optString("location"));
            douTuBean.setShowtime(object.optString("showtime"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return douTuBean;
    }
}
