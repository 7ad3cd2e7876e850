package com.calbedor.advertlib.common.sdk.model;

import android.os.Handler;
import android.os.Looper;

import com.calbedor.advertsdk.common.bean.AdvertResultBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the ad SDK's model of one ad request: the SDK gives no ad, so each request is
 * kept (see {@link #getRequests}) and answered on the main thread with an empty result, unless
 * it was cancelled first (written from this plug-in's callers).
 */
public abstract class AdvertCommonModel {

    private static final List<Map<String, String>> sRequests = new ArrayList<Map<String, String>>();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private boolean mCanceled;

    /** The parameters of every ad request made so far, oldest first. */
    public static List<Map<String, String>> getRequests() {
        return sRequests;
    }

    public void loadSDKAdvert(HashMap<String, String> params) {
        loadSDKAdvert(params, null);
    }

    protected void loadSDKAdvert(HashMap<String, String> params, final Object tag) {
        sRequests.add(new HashMap<String, String>(params));
        mCanceled = false;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!mCanceled) {
                    onReceiveData(new AdvertResultBean(), tag);
                }
            }
        });
    }

    public abstract void onReceiveData(AdvertResultBean resultBean, Object tag);

    /** Pending answers are dropped. */
    public void cancelSDKAdvert() {
        mCanceled = true;
        mHandler.removeCallbacksAndMessages(null);
    }
}
