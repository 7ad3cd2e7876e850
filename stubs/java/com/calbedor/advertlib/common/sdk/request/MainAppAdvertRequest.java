package com.calbedor.advertlib.common.sdk.request;

import android.os.Handler;
import android.os.Looper;

import com.calbedor.advertlib.common.sdk.model.AdvertCommonModel;
import com.calbedor.advertsdk.common.bean.AdvertResultBean;
import com.calbedor.net.core.AHBaseServant;
import com.calbedor.net.core.EDataFrom;
import com.calbedor.net.core.ResponseListener;

import java.util.HashMap;

/**
 * Stand-in for the ad library's ad request of the host app: no ad; the request is kept with the
 * others ({@link AdvertCommonModel#getRequests}) and answered on the main thread with an empty
 * result (written from this plug-in's callers).
 */
public class MainAppAdvertRequest {
    private AHBaseServant.AHPriority mPriority;

    public void setPriority(AHBaseServant.AHPriority priority) {
        mPriority = priority;
    }

    public void getAdvertData(HashMap<String, String> params, final ResponseListener<AdvertResultBean> listener) {
        AdvertCommonModel.getRequests().add(new HashMap<String, String>(params));
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onReceiveData(new AdvertResultBean(), EDataFrom.FromNet, null);
                }
            }
        });
    }
}
