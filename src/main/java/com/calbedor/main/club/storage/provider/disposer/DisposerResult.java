/*
 * Holds one disposer response and turns it into the JSON string that every disposer returns. The
 * fields are returncode, message and an optional result object. In the shown disposers, 0 means
 * success, -1 means failure or not found, and -2 means a bad parameter.
 */
package com.calbedor.main.club.storage.provider.disposer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 分发器处理之后的返回数据格式
 */
public class DisposerResult {

    private int returncode = 0;
    private String msg;
    private JSONObject result;

    public DisposerResult(int returncode, String msg) {
        this.returncode = returncode;
        this.msg = msg;
    }

    public DisposerResult(int returncode, String msg, JSONObject result) {
        this.returncode = returncode;
        this.msg = msg;
        this.result = result;
    }

    /**
     * 格式
     */
    public String format() {
        // The result key is added only when a result object was given. A JSONException is printed,
        // and whatever was already added is still serialized.
        JSONObject jsonroot = new JSONObject();
        try {
            jsonroot.put("returncode", returncode);
            jsonroot.put("message", msg);
            if (result != null) {
                jsonroot.put("result", result);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonroot.toString();
    }
}
