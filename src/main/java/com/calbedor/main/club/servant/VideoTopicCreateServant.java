/*
 * Asks the club server to register a new video upload and reads back where and how to send the
 * file. getRequestParams keeps the caller's VideoBean, signs a few base values, puts them and the
 * file details into a query string on a fixed endpoint, and hands the URL to getData. parseData
 * later writes the response's id, mf, server, token and userid into that same bean. parseData
 * reuses the bean only if getRequestParams ran first; otherwise it builds a fresh one.
 */
package com.calbedor.main.club.servant;

import com.calbedor.main.club.bean.VideoBean;
import com.calbedor.mainlib.common.constant.AHClientConfig;
import com.calbedor.mainlib.common.net.BaseServant;
import com.calbedor.mainlib.common.util.SignHelper;
import com.calbedor.mainlib.common.util.TimeStampHelper;
import com.calbedor.mainlib.common.util.URLFormatter;
import com.calbedor.net.core.ResponseListener;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class VideoTopicCreateServant extends BaseServant<VideoBean> {
    
    /**
     * Shared between the two calls: getRequestParams sets it and parseData fills it in, so the
     * caller's own object receives the server's values.
     */
    private VideoBean videoBean;
    
    public void getRequestParams(VideoBean bean, ResponseListener<VideoBean> responseListener) {
        videoBean = bean;
        
        String v = AHClientConfig.getInstance().getAhClientVersion();
        String timeStamp = TimeStampHelper.getTimeStamp();
        
        // TreeMap iterates keys in sorted order (pm, timestamp, v), so the input to
        // getInterfaceSign does not depend on put order. Only these three values go into the
        // signature; the other parameters below are sent beside it.
        Map<String, String> map = new TreeMap<String, String>();
        map.put("pm", "2");
        map.put("v", v);
        map.put("timestamp", timeStamp);
        
        String sign = SignHelper.getInterfaceSign(map);
        
        List<NameValuePair> params = new LinkedList<NameValuePair>();
        params.add(new BasicNameValuePair("pm", "2"));
        params.add(new BasicNameValuePair("v", v));
        params.add(new BasicNameValuePair("timestamp", timeStamp));
        params.add(new BasicNameValuePair("sign", sign));
        params.add(new BasicNameValuePair("mt", "1"));
        // The watermark flag is sent as text: true gives "1", false gives "0".
        params.add(new BasicNameValuePair("iw", bean.getWaterMark()?"1":"0"));
        params.add(new BasicNameValuePair("title", bean.getFileTitle()));
        // File size goes as decimal text, e.g. 1048576 becomes "1048576".
        params.add(new BasicNameValuePair("filesize", String.valueOf(bean.getFileSize())));
        params.add(new BasicNameValuePair("filename", bean.getFileName()));
        params.add(new BasicNameValuePair("type", "r"));
        params.add(new BasicNameValuePair("callback", ""));
        params.add(new BasicNameValuePair("isvr", "0"));
        params.add(new BasicNameValuePair("isupgrade", "0"));
        params.add(new BasicNameValuePair("md5", bean.getFileMd5()));

        URLFormatter formatter = new URLFormatter(URLFormatter.EParamType.URL_PARAM,
                URLFormatter.EParamInfo.NULL, params, "https://club.app.calbedor.com.cn/club_v9.6.0/club/mediacreate");
        
        // URL_PARAM puts every parameter into the URL's query string.
        getData(formatter.getFormatUrl(), responseListener);
    }

    @Override
    public VideoBean parseData(String paramString) throws Exception {
        try {
            JSONObject json = new JSONObject(paramString);
            // A body without "result" leaves the bean as it was and returns it unchanged.
            if (json.has("result")) {
                if (videoBean == null) {
                    videoBean = new VideoBean();
                }
                
                JSONObject result = json.optJSONObject("result");
                // optString gives an empty string for a missing key, so an absent field sets ""
                // rather than keeping the old value.
                videoBean.setId(result.optString("id"));
                videoBean.setMf(result.optString("mf"));
                videoBean.setServer(result.optString("server"));
                videoBean.setToken(result.optString("token"));
                videoBean.setVideoUserId(result.optString("userid"));
            }
            
        } catch (JSONException e) {
            // Unparsable JSON is only logged. The bean is still returned, and it is null if
            // getRequestParams never ran.
            e.printStackTrace();
        }
        
        return videoBean;
    }

    public int getSocketTimeOut() {
        return 120;
    }
}
