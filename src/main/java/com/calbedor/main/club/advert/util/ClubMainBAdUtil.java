/*
 * Requests list-mode feed adverts from the main app advert service. The no-argument overload fixes
 * a set of area ids and delegates. The other overload records an ad-request page view, fills
 * request parameters from the client version, device id and current location, and sends a
 * high-priority request whose result goes to the caller's listener.
 */
package com.calbedor.main.club.advert.util;

import android.content.Context;

import com.calbedor.advertlib.common.sdk.request.MainAppAdvertRequest;
import com.calbedor.advertsdk.common.bean.AdvertResultBean;
import com.calbedor.business.devicetools.AHDeviceUtils;
import com.calbedor.framework.core.PluginContext;
import com.calbedor.main.club.utils.PvAnalyticsUtil;
import com.calbedor.mainlib.common.constant.AHClientConfig;
import com.calbedor.mainlib.common.location.LocationHelper;
import com.calbedor.net.core.AHBaseServant;
import com.calbedor.net.core.ResponseListener;

import java.util.HashMap;

public class ClubMainBAdUtil {


    public static void getFeedListAd(ResponseListener<AdvertResultBean> responseListener) {
        // Builds the comma-separated text "7357,7253,7254,7255", which is sent as a single areaid
        // value.
        StringBuilder areaids = new StringBuilder("7357");
        areaids.append(",").append("7253");
        areaids.append(",").append("7254");
        areaids.append(",").append("7255");
        getFeedListAd(areaids.toString(), responseListener);
    }

    public static void getFeedListAd(String areaId, ResponseListener<AdvertResultBean> responseListener) {
        // Runs before any parameter is built, using the same area id string that goes into the
        // request.
        PvAnalyticsUtil.createAdRequestUploadPV(areaId);
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("areaid", areaId);
        map.put("v", AHClientConfig.getInstance().getAhClientVersion());
        Context context = PluginContext.getInstance().getContext();
        // Without a plugin context the device id is still sent, as an empty string.
        String deviceId = context == null ? "" : AHDeviceUtils.getDeviceId(context);
        map.put("deviceid", deviceId);
        // City is always sent as "0", while longitude, latitude and GPS city come from
        // LocationHelper. The wd, wdc and wdt keys are always present but empty.
        map.put("city", "0");
        map.put("lng", LocationHelper.getInstance().getCurrentLongitude());
        map.put("lat", LocationHelper.getInstance().getCurrentLatitude());
        map.put("gps_city", LocationHelper.getInstance().getCurrentCityId(false));
        map.put("islistmodel", "1");
        map.put("wd", "");
        map.put("wdc", "");
        map.put("wdt", "");
        MainAppAdvertRequest request = new MainAppAdvertRequest();
        // The priority is set on the request before the data call is made.
        request.setPriority(AHBaseServant.AHPriority.HIGH);
        request.getAdvertData(map, responseListener);
    }
}
