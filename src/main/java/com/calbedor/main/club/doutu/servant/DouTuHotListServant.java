/*
 * Loads pages of picture entries for two lists, a car series hot list and a circle picture list,
 * and parses either reply into a ListDataResult of DouTuBean. Both request builders add pm, v, the
 * page index, a fixed page size of 20 and the user id. They differ in their extra parameters and
 * endpoint, and each hands its formatted URL to the inherited getData. parseData serves both
 * replies and falls back from labelname to circlename for the heading.
 */
package com.calbedor.main.club.doutu.servant;

import android.text.TextUtils;

import com.calbedor.main.club.bean.ListDataResult;
import com.calbedor.main.club.doutu.bean.DouTuBean;
import com.calbedor.mainlib.common.constant.AHClientConfig;
import com.calbedor.mainlib.common.net.BaseServant;
import com.calbedor.mainlib.common.user.UserHelper;
import com.calbedor.mainlib.common.util.URLFormatter;
import com.calbedor.net.core.ResponseListener;

import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class DouTuHotListServant extends BaseServant<ListDataResult<DouTuBean>> {
    
    /**
     * 车系内容列表
     */
    public void getRequestParams(int pageIndex,String type,String objId, ResponseListener<ListDataResult<DouTuBean>> responseListener) {
        // type and objId are sent exactly as the caller passes them, with no checks.
        List<NameValuePair> params = new LinkedList<NameValuePair>();
        params.add(new BasicNameValuePair("pm", "2"));
        params.add(new BasicNameValuePair("v", AHClientConfig.getInstance().getAhClientVersion()));
        params.add(new BasicNameValuePair("p", String.valueOf(pageIndex)));
        params.add(new BasicNameValuePair("s", "20"));
        // userid is 0 when no user is logged in.
        params.add(new BasicNameValuePair("userid", UserHelper.isLogin() ? String.valueOf(UserHelper.getUser().getUserId()) : "0"));
        params.add(new BasicNameValuePair("type", type));
        params.add(new BasicNameValuePair("objid", objId));
        URLFormatter  urlFormatter =new URLFormatter(URLFormatter.EParamType.URL_PARAM, URLFormatter.EParamInfo.NULL, params, "https://mobile.app.carforum.example/community_v9.5.0/pic/serieshotlist");
        getData(urlFormatter.getFormatUrl(), responseListener);
    }
    
    /**
     * 圈子图片列表
     */
    public void getGroupPicRequestParams(int pageIndex, String tid,String ttype, ResponseListener<ListDataResult<DouTuBean>> responseListener){
        // Uses the same paging and user fields as the series list, but is keyed by tid and ttype
        // and goes to the circle picture endpoint. GroupPicListServant calls the same endpoint
        // with ttype fixed to 5.
        List<NameValuePair> params = new LinkedList<NameValuePair>();
        params.add(new BasicNameValuePair("pm", "2"));
        params.add(new BasicNameValuePair("v", AHClientConfig.getInstance().getAhClientVersion()));
        params.add(new BasicNameValuePair("p", String.valueOf(pageIndex)));
        params.add(new BasicNameValuePair("s", "20"));
        params.add(new BasicNameValuePair("tid", tid));
        params.add(new BasicNameValuePair("ttype", ttype));
        params.add(new BasicNameValuePair("userid", UserHelper.isLogin() ? String.valueOf(UserHelper.getUser().getUserId()) : "0"));
        URLFormatter  urlFormatter =new URLFormatter(URLFormatter.EParamType.URL_PARAM, URLFormatter.EParamInfo.NULL, params, "https://mobile.app.carforum.example/community_v9.5.0/pic/circlepiclist");
        getData(urlFormatter.getFormatUrl(), responseListener);
    }
    
    @Override
    public ListDataResult<DouTuBean> parseData(String jsonTxt) {
        ListDataResult<DouTuBean> dataResult = new ListDataResult<DouTuBean>();
        try {
            JSONObject jsonObject = new JSONObject(jsonTxt);
            JSONObject data = jsonObject.getJSONObject("result");
            // pagecount is written twice. setPageCount uses optInt, which yields 0 if the key is
            // absent, while the direct assignment uses getInt, which throws; a reply without
            // pagecount therefore ends parsing here with an empty list.
            dataResult.setPageCount(data.optInt("pagecount"));
            dataResult.pageCount = data.getInt("pagecount");
            // Total receives the pageindex value, not a count of items.
            dataResult.Total = data.getInt("pageindex");
            dataResult.description = data.optString("description");
            dataResult.labelname = data.optString("labelname");
            // When labelname is absent or empty, circlename is used instead, so one parser fills
            // the heading for either list.
            if (TextUtils.isEmpty(dataResult.labelname)) {
                dataResult.labelname = data.optString("circlename");
            }
            // The list is read only when success is 0. parseData never sets success itself, so its
            // value is whatever ListDataResult starts with.
            if (dataResult.success == 0) {
                JSONArray jeeArray = data.getJSONArray("list");
                for (int i = 0; i < jeeArray.length(); i++) {
                    DouTuBean douTuBean = new DouTuBean();
                    JSONObject object = jeeArray.getJSONObject(i);
                    // name and headimg are stored twice, through setName/setHeadimg and through
                    // setUserName/setUserImg, so either pair of getters returns the same values.
                    douTuBean.setName(object.optString("name"));
                    douTuBean.setHeadimg(object.optString("headimg"));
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
                    douTuBean.setThemetype(object.optInt("labelid"));
                    douTuBean.setThemename(object.optString("labelname"));
                    douTuBean.setClasstype(object.optInt("classtype"));
                    douTuBean.setWidth(object.optString("width"));
                    douTuBean.setHeight(object.optString("height"));
                    douTuBean.setSource(object.optInt("source"));
                    douTuBean.setPlayCount(object.optString("playcount"));
                    douTuBean.setBizid(object.optInt("bizid"));
                    douTuBean.setBizname(object.optString("bizname"));
                    // Beans are added one by one, so an exception on a later entry keeps the
                    // earlier ones. For example, with three entries where the third is not an
                    // object, getJSONObject throws at i = 2 and resourceList holds two beans.
                    dataResult.resourceList.add(douTuBean);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dataResult;
    }
}
