package com.calbedor.net;

import android.content.Context;

/**
 * Stand-in for the host app's net library settings. The switches are kept; the replacement
 * requests honour none of them (no anti-hijack, HTTP DNS or reverse proxy here).
 */
public class AHNetConfigs {
    private static final AHNetConfigs INSTANCE = new AHNetConfigs();

    private Context mContext;
    private boolean mDebugLog;
    private boolean mRuntimeLog;
    private boolean mAntiHijackEnable;
    private boolean mHttpDNSEnable;
    private boolean mReverseProxyEnable;
    private String[] mReverseProxys;

    public static AHNetConfigs getInstance() {
        return INSTANCE;
    }

    public void regist(Context context) {
        mContext = context;
    }

    public void init(Context context) {
        mContext = context;
    }

    public Context getContext() {
        return mContext;
    }

    public void enableDebugLog(boolean enable) {
        mDebugLog = enable;
    }

    public boolean isDebugLog() {
        return mDebugLog;
    }

    public void enableRuntimeLog(boolean enable) {
        mRuntimeLog = enable;
    }

    public boolean isRuntimeLog() {
        return mRuntimeLog;
    }

    public void setAntiHijackEnable(boolean enable) {
        mAntiHijackEnable = enable;
    }

    public boolean isAntiHijackEnable() {
        return mAntiHijackEnable;
    }

    public void setHttpDNSEnable(boolean enable) {
        mHttpDNSEnable = enable;
    }

    public boolean isHttpDNSEnable() {
        return mHttpDNSEnable;
    }

    public void setReverseProxyEnable(boolean enable) {
        mReverseProxyEnable = enable;
    }

    public boolean isReverseProxyEnable() {
        return mReverseProxyEnable;
    }

    public void setReverseProxys(String[] proxys) {
        mReverseProxys = proxys;
    }
}
