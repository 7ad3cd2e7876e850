/*
 * Loads a page of recent picture entries for a series-related list and parses the reply into a
 * ListDataResult of DouTuBean. getRequestParams sends pm, v, the page index, a page size of 90,
 * the user id, an infoid, type and objid to the recent list endpoint through the inherited
 * getData. parseData copies pagecount and pageindex, then maps each list entry and flags those
 * whose pictype is 5.
 */
package com.calbedor.main.club.doutu.servant;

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

public class DouTuRecentListServant extends BaseServant<ListDataResult<DouTuBean>> {
	
	public void getRequestParams(int infoId,int pageIndex,String type,String objId, ResponseListener<ListDataResult<DouTuBean>> responseListener) {
        List<NameValuePair> params = new LinkedList<NameValuePair>();
        params.add(new BasicNameValuePair("pm", "2"));
        params.add(new BasicNameValuePair("v", AHClientConfig.getInstance().getAhClientVersion()));
        params.add(new BasicNameValuePair("p", String.valueOf(pageIndex)));
        // The page size here is 90, against 20 in the hot list and circle list servants.
        params.add(new BasicNameValuePair("s", "90"));
        params.add(new BasicNameValuePair("userid", UserHelper.isLogin() ? String.valueOf(UserHelper.getUser().getUserId()) : "0"));
        // Unlike the hot list request, this one also carries an infoid, converted to text with
        // String.valueOf.
        params.add(new BasicNameValuePair("infoid", String.valueOf(infoId)));
        params.add(new BasicNameValuePair("type", type));
        params.add(new BasicNameValuePair("objid", objId));
        URLFormatter  urlFormatter =new URLFormatter(URLFormatter.EParamType.URL_PARAM, URLFormatter.EParamInfo.NULL, params, "https://mobile.app.carforum.example/community_v9.5.0/pic/seriesrecentlist");
        getData(urlFormatter.getFormatUrl(), responseListener);
    }
    
    @Override
    public ListDataResult<DouTuBean> parseData(String jsonTxt) {
        ListDataResult<DouTuBean> dataResult = new ListDataResult<DouTuBean>();
        try {
            JSONObject jsonObject = new JSONObject(jsonTxt);
            JSONObject data = jsonObject.getJSONObject("result");
            // getInt throws when pagecount or pageindex is missing, so such a reply skips the list
            // and returns an empty resourceList. Unlike the hot list parser, there is no
            // setPageCount call and no label handling.
            dataResult.pageCount = data.getInt("pagecount");
            // Total holds pageindex as sent in the reply.
            dataResult.Total = data.getInt("pageindex");
            // Entries are read only when success is 0, a value parseData does not set itself.
            if (dataResult.success == 0) {
                JSONArray jeeArray = data.getJSONArray("list");
                for (int i = 0; i < jeeArray.length(); i++) {
                    DouTuBean douTuBean = new DouTuBean();
                    JSONObject object = jeeArray.getJSONObject(i);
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
                    // Any other pictype, or a missing one that optInt reports as 0, leaves
                    // MultiImage false.
                    douTuBean.setMultiImage(object.optInt("pictype") == 5 ? true : false); // 5:多图
                    // Each bean is added as soon as it is filled, so a failure at entry i keeps
                    // entries 0 to i-1. For example, a list of four whose last element is not an
                    // object yields three beans.
                    dataResult.resourceList.add(douTuBean);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dataResult;
    }
}
