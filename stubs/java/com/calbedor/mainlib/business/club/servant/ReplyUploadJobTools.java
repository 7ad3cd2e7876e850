package com.calbedor.mainlib.business.club.servant;

import android.content.Context;
import android.text.TextUtils;

import com.calbedor.mainlib.business.club.bean.ReplyTopicEntity;
import com.calbedor.mainlib.common.net.BaseServant;
import com.calbedor.mainlib.common.user.UserHelper;
import com.calbedor.net.core.EDataFrom;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.net.datachecker.CheckerResult;
import com.calbedor.net.datachecker.IDataChecker;
import com.calbedor.net.error.AHError;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the host app's reply upload jobs: posts a reply (text and the pictures' paths) to
 * the club API ({@link #REPLY_URL}) and tells every registered listener how it went: start, finish
 * with the server's message, and the answer's JSON (written from this plug-in's callers).
 */
public class ReplyUploadJobTools {
    public static final String REPLY_URL = "https://club.api.carforum.example/api/reply/add";

    private static ReplyUploadJobTools sInstance;
    private final List<UploadListener> listeners = new ArrayList<UploadListener>();
    private Context dialogContext;
    private int jobCount;

    public static synchronized ReplyUploadJobTools getInstance() {
        if (sInstance == null) {
            sInstance = new ReplyUploadJobTools();
        }
        return sInstance;
    }

    /** Registers a listener (once). */
    public void OnReceive(UploadListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeReceive(UploadListener listener) {
        listeners.remove(listener);
    }

    public void setDialogContext(Context context) {
        this.dialogContext = context;
    }

    /**
     * Posts the reply of the signed-in user. type 1 is an answer (message "发表答案成功"), others a
     * reply ("回帖成功").
     */
    public void upload(final ReplyTopicEntity entity, String content, List<String> images, final int type) {
        final String objId = "reply" + (++jobCount);
        final int topicId = entity == null ? 0 : entity.getTopicId();
        final int floor = entity == null ? 0 : entity.getFloor();
        for (UploadListener l : new ArrayList<UploadListener>(listeners)) {
            l.onUploadStart(objId, topicId);
        }
        final Map<String, String> params = new HashMap<String, String>();
        params.put("au", UserHelper.isLogin() ? UserHelper.getUser().getUserToken() : "");
        params.put("topicid", String.valueOf(topicId));
        params.put("bbsid", String.valueOf(entity == null ? 0 : entity.getBbsId()));
        params.put("targetreplyid", entity == null || entity.getReplyid() == null ? "" : entity.getReplyid());
        params.put("floor", String.valueOf(floor));
        params.put("type", String.valueOf(type));
        params.put("content", content == null ? "" : content);
        params.put("images", images == null ? "" : TextUtils.join(",", images));
        BaseServant<String> servant = new BaseServant<String>() {
            @Override
            public int getMethod() {
                return METHOD_POST;
            }

            @Override
            public Map<String, String> getPostParams() {
                return params;
            }

            @Override
            public IDataChecker getDataChecker() {
                return new IDataChecker() {
                    @Override
                    public CheckerResult checkData(String body) {
                        return new CheckerResult(true, 0, "");
                    }
                };
            }

            @Override
            public String parseData(String body) {
                return body;
            }
        };
        servant.getData(REPLY_URL, new ResponseListener<String>() {
            @Override
            public void onReceiveData(String body, EDataFrom from, Object tag) {
                int code = -1;
                String message = "回帖失败";
                try {
                    JSONObject json = new JSONObject(body);
                    code = json.optInt("returncode", -1);
                    message = json.optString("message", message);
                } catch (Exception e) {
                    // 不是 JSON：按失败处理
                }
                finish(objId, type, topicId, floor, code == 0, message, body);
            }

            @Override
            public void onFailure(AHError error, Object tag) {
                finish(objId, type, topicId, floor, false, "网络错误，回帖失败", null);
            }
        });
    }

    private void finish(String objId, int type, int topicId, int floor, boolean success, String message, String body) {
        for (UploadListener l : new ArrayList<UploadListener>(listeners)) {
            l.onUploadFinish(objId, topicId, success);
            l.onUploadFinish(type, String.valueOf(topicId), floor, message, objId, success);
            if (success && body != null) {
                l.onBackReplyJson(body);
            }
            l.onNotifyList();
        }
    }

    /** Told the course of each reply upload. */
    public interface UploadListener {
        void onUploadStart(String objId, int type);

        void onUploading(String objId, String data);

        void onUploadFinish(String objId, int type, boolean status);

        void onUploadFinish(int type, String topicId, int replyfloor, String message, String objId, boolean success);

        void onNotifyList();

        void onBackReplyJson(String json);
    }
}
