/*
 * Loads one page of comments for an image post and turns it into beans. getRequestParams packs
 * client, version, page, a page size of 20, the user and the article id into name-value pairs and
 * hands the URL built by URLFormatter to getData. parseData reads the page count and total from
 * the result object and, when success is 0, builds one DouTuDetailCommentBean per list entry.
 * Unlike the POST servants here, no timestamp or signature is added.
 */
package com.calbedor.main.club.doutu.servant;

import com.calbedor.main.club.bean.ListDataResult;
import com.calbedor.main.club.doutu.bean.DouTuDetailCommentBean;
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

/**
 * 斗图内页评论列表
 */
public class DouTuDetailCommentServant extends
        BaseServant<ListDataResult<DouTuDetailCommentBean>> {

    /**
     * The page size is fixed at 20 through the s pair, so p selects which block of up to 20
     * comments is returned.
     */
    public void getRequestParams(int p, int infoId,
                                 ResponseListener<ListDataResult<DouTuDetailCommentBean>> responseListener) {
        // 数据拼接
        List<NameValuePair> params = new LinkedList<NameValuePair>();
        params.add(new BasicNameValuePair("pm", "2"));// 表示是Android客户端

        params.add(new BasicNameValuePair("v", AHClientConfig.getInstance()
                .getAhClientVersion()));// 版本号
        params.add(new BasicNameValuePair("p", String.valueOf(p)));// 页码
        params.add(new BasicNameValuePair("s", "20"));// 条数
        // A logged-out viewer is sent as userid 0.
        params.add(new BasicNameValuePair("userid", UserHelper.isLogin() ? String
                .valueOf(UserHelper.getUser().getUserId()) : "0"));
        params.add(new BasicNameValuePair("infoid", String.valueOf(infoId)));
        String baseUrl = "https://mobile.app.calbedor.com.cn/community_v9.5.0/pic/commentlist";
        URLFormatter uf = new URLFormatter(URLFormatter.EParamType.URL_PARAM,
                URLFormatter.EParamInfo.NULL, params, baseUrl);
        // getMethod is not overridden here, so the request uses whatever method BaseServant uses
        // by default.
        getData(uf.getFormatUrl(), responseListener);
    }

    @Override
    public ListDataResult<DouTuDetailCommentBean> parseData(String txt)
            throws Exception {
        ListDataResult<DouTuDetailCommentBean> listData = new ListDataResult<DouTuDetailCommentBean>();
        try {
            JSONObject jsonObject = new JSONObject(txt);
            // getJSONObject and getInt throw when result, pagecount or totalcount is missing. The
            // catch below then returns listData with only the values set before the failure.
            JSONObject json2 = jsonObject.getJSONObject("result");
            listData.pageCount = json2.getInt("pagecount");
            listData.Total = json2.getInt("totalcount");
            // success is not assigned in this method, so whether the list is read depends on the
            // value ListDataResult already holds.
            if (listData.success == 0) {
                JSONArray jsonArray = json2.getJSONArray("list");
                // Entries are appended in response order, and duplicates are kept as separate
                // items.
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject json3 = jsonArray.getJSONObject(i);
                    DouTuDetailCommentBean item = new DouTuDetailCommentBean();
                    // optString and optInt fill absent keys with "" and 0, so a sparse entry still
                    // produces a bean.
                    item.setComauthcar(json3.optString("comauthcar"));
                    item.setComcontent(json3.optString("comcontent"));
                    item.setCommentid(json3.optInt("commentid"));
                    item.setCommentimg(json3.optString("commentimg"));
                    item.setCommentname(json3.optString("commentname"));
                    item.setCommentuid(json3.optInt("commentuid"));
                    item.setId(json3.optInt("id"));
                    item.setInfoid(json3.optInt("infoid"));
                    item.setIsprize(json3.optInt("isprize"));
                    // Every comment gets this same constant, regardless of its type field.
                    item.setItemType(101010);// 评论条目类型
                    item.setPrizecount(json3.optString("prizecount"));
                    item.setReplycontent(json3.optString("replycontent"));
                    item.setReplyimg(json3.optString("replyimg"));
                    item.setReplyname(json3.optString("replyname"));
                    item.setReplyuid(json3.optInt("replyuid"));
                    item.setShowtime(json3.optString("showtime"));
                    item.setState(json3.optInt("state"));
                    item.setTime(json3.optString("time"));
                    item.setType(json3.optInt("type"));
                    listData.resourceList.add(item);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        return listData;
    }

}
