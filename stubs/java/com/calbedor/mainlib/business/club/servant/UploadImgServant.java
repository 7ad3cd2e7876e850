package com.calbedor.mainlib.business.club.servant;

import com.calbedor.mainlib.business.cardbox.nonoperate.bean.Result;
import com.calbedor.mainlib.common.net.BaseServant;
import com.calbedor.mainlib.common.user.UserHelper;
import com.calbedor.net.AHRequestQueue;
import com.calbedor.net.core.FilePart;
import com.calbedor.net.core.ResponseListener;

import org.json.JSONObject;

import java.io.File;
import java.util.Map;
import java.util.TreeMap;

/**
 * Stand-in for the host app's picture upload (the club's second upload interface): posts the file
 * as the multipart part "upfile" with the user's ticket, and answers the address the server gives
 * (result.url).
 */
public class UploadImgServant extends BaseServant<Result<String>> {
    public static final String URL = "https://clubimg.api.example/api/upload/clubimage";
    private String mFilePath;

    public void getRequestParams(AHRequestQueue queue, String filePath, ResponseListener<Result<String>> listener) {
        mFilePath = filePath;
        getData(URL, listener);
    }

    @Override
    public int getMethod() {
        return METHOD_POST;
    }

    @Override
    public Map<String, String> getPostParams() {
        Map<String, String> params = new TreeMap<String, String>();
        params.put("uc_ticket", UserHelper.isLogin() ? UserHelper.getUser().getUserToken() : "");
        return params;
    }

    @Override
    public Map<String, FilePart> getPostParts() {
        File file = new File(mFilePath);
        Map<String, FilePart> parts = new TreeMap<String, FilePart>();
        parts.put("upfile", new FilePart(file.getName(), file.getPath(), "image/jpeg"));
        return parts;
    }

    @Override
    public Result<String> parseData(String text) throws Exception {
        JSONObject json = new JSONObject(text);
        Result<String> result = new Result<String>();
        result.returncode = json.optInt("returncode");
        result.message = json.optString("message");
        JSONObject r = json.optJSONObject("result");
        result.result = r == null ? "" : r.optString("url");
        return result;
    }
}
