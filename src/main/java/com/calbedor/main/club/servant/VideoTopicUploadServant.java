/*
 * Sends the video file to the upload server named by the create step and records how far the
 * upload got. getRequestParams builds the URL from the bean's server with mediaid, userid, token
 * and range. getPostParams repeats the same four values as form fields, and getPostParts attaches
 * the file under "data". parseData writes finished, canupload, offset and message back into the
 * same bean, so a later request built from that bean sends the server's offset as its range. All
 * three builders read mVideoBean, so getRequestParams must run first.
 */
package com.calbedor.main.club.servant;

import com.calbedor.main.club.bean.VideoBean;
import com.calbedor.mainlib.common.net.BaseServant;
import com.calbedor.mainlib.common.util.URLFormatter;
import com.calbedor.net.core.FilePart;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.net.datachecker.CheckerResult;
import com.calbedor.net.datachecker.IDataChecker;

import java.io.File;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class VideoTopicUploadServant extends BaseServant<VideoBean> {
    
    private VideoBean mVideoBean;
    
    public void getRequestParams(VideoBean bean, ResponseListener<VideoBean> responseListener) {
        mVideoBean = bean;
        
        List<NameValuePair> params = new LinkedList<NameValuePair>();
        params.add(new BasicNameValuePair("mediaid", mVideoBean.getId()));
        params.add(new BasicNameValuePair("userid", mVideoBean.getVideoUserId()));
        params.add(new BasicNameValuePair("token", mVideoBean.getToken()));
        // range carries the bean's current offset as decimal text.
        params.add(new BasicNameValuePair("range", String.valueOf(mVideoBean.getOffset())));
        
        // The base URL is the bean's server, the address filled in from the create response.
        URLFormatter formatter = new URLFormatter(URLFormatter.EParamType.URL_PARAM, URLFormatter.EParamInfo.NULL,
                params, bean.getServer());
        
        getData(formatter.getFormatUrl(), responseListener);
    }
    
    public int getMethod() {
        return 1;
    }
    
    public Map<String, String> getPostParams() {
        Map<String, String> map = new TreeMap<String, String>();
        map.put("mediaid", mVideoBean.getId());
        map.put("userid", mVideoBean.getVideoUserId());
        map.put("token", mVideoBean.getToken());
        map.put("range", String.valueOf(mVideoBean.getOffset()));
        
        return map;
    }
    
    public Map<String, FilePart> getPostParts() {
        // Only the path is read here. The part's file name is the last path segment, e.g.
        // "clip.mp4" for "/sdcard/clip.mp4", and the type is fixed to video/mp4.
        File videoFile = new File(mVideoBean.getVideoPath());
        
        FilePart fp = new FilePart(videoFile.getName(), videoFile.getPath(), "video/mp4");
        Map<String, FilePart> stringFilePartMap = new TreeMap<String, FilePart>();
        stringFilePartMap.put("data", fp);
        return stringFilePartMap;
    }
    
    @Override
    public VideoBean parseData(String paramString) throws Exception {
        
        try {
            JSONObject json = new JSONObject(paramString);
            if (json.has("result")) {
                if (mVideoBean == null) {
                    mVideoBean = new VideoBean();
                }
                
                JSONObject result = json.optJSONObject("result");
                // Only "true" in any letter case counts. "false", any other text or a missing key
                // gives false.
                mVideoBean.setFinished("true".equalsIgnoreCase(result.optString("finished")));
                mVideoBean.setCanUpload("true".equalsIgnoreCase(result.optString("canupload")));
                // optLong yields 0 when the key is missing, and a negative value such as -1 is
                // clamped to 0, so the stored offset never goes below 0.
                long offset = result.optLong("offset");
                if (offset < 0) {
                    offset = 0;
                }
                mVideoBean.setOffset(offset);
                // message comes from the top level of the reply, not from result.
                mVideoBean.setMessage(json.optString("message"));
            }
            
        } catch (JSONException e) {
            e.printStackTrace();
        }
        
        return mVideoBean;
    }
    
    public int getSocketTimeOut() {
        return 120;
    }
    
    public IDataChecker getDataChecker() {
        // Reports every response string as valid, with code 0 and an empty message.
        return new IDataChecker() {
            public CheckerResult checkData(String data) {
                return new CheckerResult(true, 0, "");
            }
        };
    }
}
