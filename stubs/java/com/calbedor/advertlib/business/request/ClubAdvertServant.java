package com.calbedor.advertlib.business.request;

import android.os.Handler;
import android.os.Looper;

import com.calbedor.advertlib.business.request.bean.ClubAdvertResult;
import com.calbedor.mainlib.common.net.BaseServant;
import com.calbedor.net.core.EDataFrom;
import com.calbedor.net.core.ResponseListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the ad library's club ad request: no ad. The ad type and page of each request are
 * kept ({@link #getRequests}, "TYPE/PAGE") and it is answered on the main thread with an empty
 * result, unless cancelled first (written from this plug-in's callers).
 */
public class ClubAdvertServant extends BaseServant<ClubAdvertResult> {

    private static final List<String> sRequests = new ArrayList<String>();
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public static List<String> getRequests() {
        return sRequests;
    }

    public void getAdvertData(String adType, String userId, String appVersion, String deviceId,
                              String cityId, String longitude, String latitude, String gpsCityName,
                              String screenori, ResponseListener<ClubAdvertResult> callBack) {
        getAdvertData(1, adType, "", "", userId, appVersion, deviceId, cityId, longitude, latitude,
                gpsCityName, screenori, callBack);
    }

    public void getAdvertData(int pageindex, String adType, String tabCategory, String keyword,
                              String userId, String appVersion, String deviceId, String cityId,
                              String longitude, String latitude, String gpsCityName,
                              String screenori, final ResponseListener<ClubAdvertResult> callBack) {
        sRequests.add(adType + "/" + pageindex);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (callBack != null) {
                    callBack.onReceiveData(new ClubAdvertResult(), EDataFrom.FromNet, null);
                }
            }
        });
    }

    @Override
    public void cancel() {
        mHandler.removeCallbacksAndMessages(null);
        super.cancel();
    }
}
