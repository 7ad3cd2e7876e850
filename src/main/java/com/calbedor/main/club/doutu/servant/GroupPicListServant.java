/*
 * Loads a page of pictures from one circle and parses the reply into a ListDataResult of
 * DouTuBean. getRequestParams sends pm, v, the page index, a page size of 20, the circle id tid, a
 * fixed ttype of 5 and the user id to the circle picture endpoint via the inherited getData.
 * parseData fills the paging, description and label fields, then builds one bean per list entry.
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

public class GroupPicListServant extends BaseServant<ListDataResult<DouTuBean>> {
    
  
    /**
     * 圈子图片列表
     */
    public void getRequestParams(int pageIndex, String tid, ResponseListener<ListDataResult<DouTuBean>> responseListener){
        List<NameValuePair> params = new LinkedList<NameValuePair>();
        params.add(new BasicNameValuePair("pm", "2"));
        params.add(new BasicNameValuePair("v", AHClientConfig.getInstance().getAhClientVersion()));
        params.add(new BasicNameValuePair("p", String.valueOf(pageIndex)));
        params.add(new BasicNameValuePair("s", "20"));
        params.add(new BasicNameValuePair("tid", tid));
        // ttype is fixed at 5 here, whereas DouTuHotListServant.getGroupPicRequestParams lets the
        // caller choose it for the same endpoint.
        params.add(new BasicNameValuePair("ttype", "5"));
        // Anonymous users are sent as userid 0.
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
            // setPageCount takes optInt and so cannot fail here. The following getInt calls throw
            // when pagecount or pageindex is missing, which skips the list and returns no beans.
            dataResult.setPageCount(data.optInt("pagecount"));
            dataResult.pageCount = data.getInt("pagecount");
            // Total is filled from pageindex.
            dataResult.Total = data.getInt("pageindex");
            dataResult.description = data.optString("description");
            // labelname has no circlename fallback here, so an absent value stays an empty string.
            dataResult.labelname = data.optString("labelname");
            // The list is read only when success is 0; parseData does not assign success.
            if (dataResult.success == 0) {
                JSONArray jeeArray = data.getJSONArray("list");
                for (int i = 0; i < jeeArray.length(); i++) {
                    DouTuBean douTuBean = new DouTuBean();
                    JSONObject object = jeeArray.getJSONObject(i);
                    // name and headimg go into both the plain setters and the user-prefixed
                    // setters of the bean.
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
                    // width and height are kept as strings, as read with optString; missing ones
                    // become empty strings.
                    douTuBean.setWidth(object.optString("width"));
                    douTuBean.setHeight(object.optString("height"));
                    // Beans are appended one at a time, so a bad entry at index i leaves the first
                    // i beans in the result. With 20 entries and a failure at index 5, five beans
                    // are returned.
                    dataResult.resourceList.add(douTuBean);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dataResult;
    }
}
