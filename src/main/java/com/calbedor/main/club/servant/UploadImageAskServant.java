/*
 * Uploads one answer image as a multipart request. getRequestParams stores the file path.
 * getPostParams adds pm and the user id, and getPostParts attaches the file under upimg. parseData
 * returns the uploaded image's address in result.
 */
package com.calbedor.main.club.servant;

import com.calbedor.main.club.bean.Result;
import com.calbedor.mainlib.common.net.BaseServant;
import com.calbedor.mainlib.common.user.UserHelper;
import com.calbedor.net.core.FilePart;
import com.calbedor.net.core.ResponseListener;

import org.json.JSONObject;

import java.io.File;
import java.util.Map;
import java.util.TreeMap;

/**
 * 回答问题的图片上传：以 upimg 提交图片文件，返回图片地址（result.url）。
 */
public class UploadImageAskServant extends BaseServant<Result<String>> {

    private String mFilePath;

    public void getRequestParams(String filePath, ResponseListener<Result<String>> listener) {
        // The path must be stored before getData, because getPostParts reads it when the request
        // body is built.
        mFilePath = filePath;
        getData("https://club.app.carportal.example/club_v9.6.0/club/upload/upimg", listener);
    }

    @Override
    public int getMethod() {
        return 1;
    }

    @Override
    public Map<String, String> getPostParams() {
        Map<String, String> params = new TreeMap<String, String>();
        params.put("pm", "2");
        // A logged-out user sends userid "0".
        params.put("userid", String.valueOf(UserHelper.isLogin() ? UserHelper.getUser().getUserId() : 0));
        return params;
    }

    @Override
    public Map<String, FilePart> getPostParts() {
        // The file is not opened here. Only its name and path go into the part, which is always
        // labeled image/jpeg.
        File file = new File(mFilePath);
        Map<String, FilePart> parts = new TreeMap<String, FilePart>();
        parts.put("upimg", new FilePart(file.getName(), file.getPath(), "image/jpeg"));
        return parts;
    }

    @Override
    public Result<String> parseData(String text) throws Exception {
        JSONObject json = new JSONObject(text);
        Result<String> result = new Result<String>();
        result.returncode = json.optInt("returncode");
        result.message = json.optString("message");
        JSONObject r = json.optJSONObject("result");
        // A missing result gives an empty url, so only returncode tells a failed upload from a
        // successful one.
        result.result = r == null ? "" : r.optString("url");
        return result;
    }
}
