/*
 * Builds a request for a topic's image list and turns the JSON reply into a TopicImageDataResult.
 * getRequestParams puts together the query pairs, has URLFormatter render them onto a fixed
 * endpoint, and hands the URL and listener to the inherited getData. parseData overrides the base
 * hook that turns response text into the result object.
 */
package com.calbedor.main.club.servant;

import com.calbedor.main.club.bean.ImageEntity;
import com.calbedor.main.club.bean.TopicImageDataResult;
import com.calbedor.mainlib.common.constant.AHClientConfig;
import com.calbedor.mainlib.common.net.ApiException;
import com.calbedor.mainlib.common.net.BaseServant;
import com.calbedor.mainlib.common.util.URLFormatter;
import com.calbedor.net.core.ResponseListener;

import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * TopicImage请求servant
 *
 */
public class TopicImageServant extends BaseServant<TopicImageDataResult> {
    /**
     * Fixed key returned by getCachekey; its value does not depend on any request parameter.
     */
    private String cacheKey = "TopicImageRequest";


    /**
     * The "r" pair is always "0", href and hd are added as given, and the client version is read
     * from AHClientConfig on each call.
     */
    public void getRequestParams(int topicId, int isLandlord, String href, String hd, ResponseListener<TopicImageDataResult> responseListener) {
        List<NameValuePair> params = new LinkedList<>();
        params.add(new BasicNameValuePair("t", String.valueOf(topicId)));
        params.add(new BasicNameValuePair("r", "0"));
        params.add(new BasicNameValuePair("o", String.valueOf(isLandlord)));
        params.add(new BasicNameValuePair("h", href));
        params.add(new BasicNameValuePair("hd", hd));
        params.add(new BasicNameValuePair("version", AHClientConfig.getInstance().getAhClientVersion()));
        URLFormatter formatter = new URLFormatter(URLFormatter.EParamType.URL_PARAM, URLFormatter.EParamInfo.PM, params, "https://forum.app.example/forum_v9.9.7/forum/club/appdutu");
        getData(formatter.getFormatUrl(), responseListener);
    }


    public String getCachekey() {
        return this.cacheKey;
    }

    @Override
    public TopicImageDataResult parseData(String jsonTxt) throws ApiException {
        TopicImageDataResult ret = new TopicImageDataResult();
        try {
            JSONObject root = new JSONObject(jsonTxt);
            ret.success = Integer.parseInt(root.get("returncode").toString());
            ret.message = root.get("message").toString();
            // Image data is filled in only when returncode is 0 and a result object exists;
            // otherwise the returned object carries just the code and message.
            if (ret.success == 0) {
                if (root.has("result")) {
                    ret.ImageEntity.index = root.getJSONObject("result").getInt("pageindex");
                    ret.ImageEntity.total = root.getJSONObject("result").getInt("rowcount");
                    ret.ImageEntity.topicType = root.getJSONObject("result").getInt("topictype");
                    // bigpic and shareurl are read with getString, so an entry lacking either
                    // raises JSONException, while description is read with optString and may be
                    // absent.
                    JSONArray jsonArray_imageUrl = root.getJSONObject("result").getJSONArray("list");
                    for (int i = 0; i < jsonArray_imageUrl.length(); i++) {
                        JSONObject configObject = jsonArray_imageUrl.getJSONObject(i);
                        ImageEntity imgEntity = new ImageEntity();
                        imgEntity.setSmallPic(configObject.getString("bigpic"));
                        imgEntity.setSpecName(configObject.optString("description"));
                        imgEntity.setShareUrl(configObject.getString("shareurl"));
                        ret.ImageEntity.imageUrlList.add(imgEntity);
                    }
                }
            }
            return ret;
        } catch (JSONException e) {
            // Any JSON problem, including a missing required key above, surfaces as ApiException
            // code -20002 with the original exception attached.
            throw new ApiException(-20002, "解析Json异常", e);
        }
    }
}
