/*
 * Sets up the app process at start-up. attachBaseContext installs MultiDex before onCreate runs.
 * onCreate then configures the network library, the data cache, WebView caching and debugging, the
 * skin mode and the advert SDK. It also relaxes network protections in debug builds, starts the
 * log system with the channel, device and location, and registers a callback that forwards
 * operation-slot page views to UMS analytics.
 */
package com.calbedor.main.club;

import android.content.Context;
import android.os.Build;
import android.support.multidex.MultiDex;
import android.text.TextUtils;
import android.webkit.WebView;

import com.calbedor.advertlib.common.sdk.util.AdvertSDKUtil;
import com.calbedor.business.devicetools.AHDeviceUtils;
import com.calbedor.framework.core.PluginContext;
import com.calbedor.main.club.utils.NumberFormatUtil;
import com.calbedor.mainlib.business.analysis.UmsAnalytics;
import com.calbedor.mainlib.business.analysis.UmsParams;
import com.calbedor.mainlib.business.db.SpHelper;
import com.calbedor.mainlib.common.constant.AHClientConfig;
import com.calbedor.mainlib.common.location.LocationHelper;
import com.calbedor.mainlib.common.net.NetConstant;
import com.calbedor.mainlib.common.skin.SkinHelper;
import com.calbedor.mainlib.common.stroage.InitDataHelper;
import com.calbedor.mainlib.core.AHBaseApplication;
import com.calbedor.mainlib.utils.DiskUtil;
import com.calbedor.net.AHNetConfigs;
import com.calbedor.net.antihijack.AntiHijackConfigs;
import com.calbedor.operatesdk.common.bean.OperateItemBean;
import com.calbedor.operatesdk.common.visibility.OperateReportManager;
import com.calbedor.webview.config.WebViewConfig;
import com.miravex.autohome.logsystem.AHLogSystem;

import java.io.File;
import java.net.URLEncoder;
import java.util.HashMap;

public class ClubApplication extends AHBaseApplication {
    @Override
    public void onCreate() {
        super.onCreate();
        AHNetConfigs.getInstance().regist(PluginContext.getInstance().getContext());
        AHNetConfigs.getInstance().enableRuntimeLog(true);
        AHNetConfigs.getInstance().enableDebugLog(true);

        InitDataHelper.getInstance().initCache();

        /** webView缓存配置 */
        WebViewConfig config = new WebViewConfig();
        // The SD card cache directory is used when it exists; if it is null or missing, the root
        // cache directory is used instead.
        File path = DiskUtil.SaveDir.getSDCARDVcloudCache();
        // Caching is turned off with no filter, yet a cache path is still chosen below.
        config.setmCacheEnable(false).setmCacheFilter(null);
        if (null == path || !path.exists()) {
            config.setmCachePath(DiskUtil.SaveDir.getROOTVcloudCache().getAbsolutePath());
        } else {
            config.setmCachePath(path.getAbsolutePath());
        }

        SkinHelper.initSkinMode(getApplicationContext());

        // WebView.setWebContentsDebuggingEnabled exists only from API 19 (KITKAT), so older
        // devices skip it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //noinspection ConstantConditions
              WebView.setWebContentsDebuggingEnabled(AHClientConfig.getInstance().isDebug());
        }

        AdvertSDKUtil.initAdvertSDK(this);


        // Debug builds switch off anti-hijack, HTTP DNS and the reverse proxy. They also turn off
        // the runtime and debug network logs enabled above, and put UMS into debug mode.
        if (AHClientConfig.getInstance().isDebug()) {
            AntiHijackConfigs.getInstance().setEnableAntiHijack(false);
            AHNetConfigs.getInstance().enableDebugLog(false);
            AHNetConfigs.getInstance().setAntiHijackEnable(false);
            AHNetConfigs.getInstance().setHttpDNSEnable(false);
            AHNetConfigs.getInstance().setReverseProxyEnable(false);
            AHNetConfigs.getInstance().enableRuntimeLog(false);
            UmsAnalytics.setDebug(true);
        }

        String channel = AHBaseApplication.getInstance().getUMSChannelValue();
        String devid = AHDeviceUtils.getDeviceId(this);
        String cityIdStr = LocationHelper.getInstance().getCurrentProvinceId(false);
        // An empty province id becomes "0" so the log system always gets a value.
        if (TextUtils.isEmpty(cityIdStr)) {
            cityIdStr = "0";
        }
        String subCityStr = LocationHelper.getInstance().getCurrentCityId(false);
        // An empty city id likewise falls back to "0".
        if (TextUtils.isEmpty(subCityStr)) {
            subCityStr = "0";
        }
        // The user agent is URL-encoded with the one-argument URLEncoder.encode, which uses the
        // platform default charset.
        AHLogSystem.getInstance().init(getApplicationContext(), channel, URLEncoder.encode(NetConstant.USER_AGENT), devid, cityIdStr, subCityStr,
                "0", NumberFormatUtil.parseInt("2"), null, "2");

        //运营位上报
        OperateReportManager.PVReporter listener = new OperateReportManager.PVReporter() {
            @Override
            public void reportPV(OperateItemBean pItem, String refer, String pvType) {
                // 上报pv数据
                if (null != pItem && null != pItem.pvdata && !pItem.pvdata.isEmpty()) {
                    UmsParams umsParams = new UmsParams();
                    try {
                        // Each pvdata key and value is cast to String. A non-String entry throws a
                        // ClassCastException, caught below, and no event is posted for that item.
                        for (Object key : (pItem.pvdata.keySet())) {
                            umsParams.put((String) key, (String) pItem.pvdata.get(key));
                        }
                        // A pvType of "click" posts a normal event and "show" posts a show event,
                        // both with the copied params. Any other type posts the raw pvdata map
                        // through postEvent.
                        if ("click".equals(pvType)) {
//                        UMS数据
                            UmsAnalytics.postEventWithParams(refer, umsParams);
                        } else if ("show".equals(pvType)) {
                            UmsAnalytics.postEventWithShowParams(refer, umsParams);
                        } else {
                            UmsAnalytics.postEvent(AHBaseApplication.getContext(), refer, null, (HashMap)(pItem.pvdata));
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                }
            }
        };

        // The reporter is initialised with the client version and the operator card state stored
        // in SpHelper.
        OperateReportManager.init(listener, AHClientConfig.getInstance().getAhClientVersion(), SpHelper.getOperatorCardState());
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex must be installed in attachBaseContext so classes in secondary dex files can
        // load before onCreate.
        MultiDex.install(this);
    }
}
