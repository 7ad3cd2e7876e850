/*
 * Loads one page of the topic square. getRequestParam sends the page index and size along with the
 * pm and v pairs. parseData turns the reply into beans with their cover items and also records the
 * total page count, which getPageCount then returns. pageCount is shared between the two, so it
 * belongs to the last page that parsed far enough.
 */
package com.calbedor.main.club.servant;

import com.calbedor.main.club.bean.TopicSquareBean;
import com.calbedor.main.club.constant.UrlConstant;
import com.calbedor.mainlib.common.constant.AHClientConfig;
import com.calbedor.mainlib.common.net.BaseServant;
import com.calbedor.mainlib.common.util.URLFormatter;
import com.calbedor.net.core.ResponseListener;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 话题广场列表，分页；每页之后 getPageCount 是服务器给的总页数
 */
public class TopicSquareServant extends BaseServant<List<TopicSquareBean>> {

    /**
     * It is 0 until a response gets past the returncode check. A later failure that stops before
     * pagecount is read leaves the old value in place.
     */
    private int pageCount;

    public void getRequestParam(int pageIndex, int pageSize, ResponseListener<List<TopicSquareBean>> responseListener) {
        List<NameValuePair> params = new LinkedList<NameValuePair>();
        params.add(new BasicNameValuePair("pm", "2"));
        params.add(new BasicNameValuePair("v", AHClientConfig.getInstance().getAhClientVersion()));
        params.add(new BasicNameValuePair("p", String.valueOf(pageIndex)));
        params.add(new BasicNameValuePair("s", String.valueOf(pageSize)));
        URLFormatter urlFormatter = new URLFormatter(URLFormatter.EParamType.URL_PARAM, URLFormatter.EParamInfo.NULL, params, UrlConstant.TOPIC_SQUARE);
        getData(urlFormatter.getFormatUrl(), responseListener);
    }

    public int getPageCount() {
        return pageCount;
    }

    /**
     * 返回码不为 0 或格式不对时返回 null
     */
    @Override
    public List<TopicSquareBean> parseData(String jsonTxt) {
        try {
            JSONObject jsonObject = new JSONObject(jsonTxt);
            // A missing returncode defaults to -1, so such a response is treated as a failure, not
            // as a success.
            if (jsonObject.optInt("returncode", -1) != 0) {
                return null;
            }
            // getJSONObject and getJSONArray throw when result or list is missing, and the catch
            // turns that into null. A missing pagecount only gives 0.
            JSONObject result = jsonObject.getJSONObject("result");
            pageCount = result.optInt("pagecount");
            JSONArray array = result.getJSONArray("list");
            List<TopicSquareBean> list = new ArrayList<TopicSquareBean>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);
                TopicSquareBean bean = new TopicSquareBean();
                bean.setLabelId(object.optString("labelid"));
                bean.setLabelName(object.optString("labelname"));
                bean.setType(object.optInt("type"));
                bean.setTag(object.optString("tag"));
                bean.setMemberCount(object.optString("membercount"));
                // Each entry's nested list holds its cover items; a missing one gives an empty
                // item list.
                JSONArray pics = object.optJSONArray("list");
                List<TopicSquareBean.Item> items = new ArrayList<TopicSquareBean.Item>();
                for (int j = 0; pics != null && j < pics.length(); j++) {
                    // A non-object element throws, and through the catch this discards the whole
                    // page, not just the one entry.
                    JSONObject pic = pics.getJSONObject(j);
                    TopicSquareBean.Item item = new TopicSquareBean.Item();
                    item.setInfoId(pic.optString("infoid"));
                    item.setIsChecked(pic.optInt("ischecked"));
                    item.setCoverImg(pic.optString("coverimg"));
                    items.add(item);
                }
                bean.setItems(items);
                list.add(bean);
            }
            return list;
        } catch (Exception e) {
            return null;
        }
    }
}
