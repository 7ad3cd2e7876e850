/*
 * Lets a debug build switch network features on or off through a broadcast. When the action
 * matches, the extras pick one of three toggles (HTTP DNS, reverse proxy or anti-hijack) and an
 * on/off state, which are passed to the shared AHNetConfigs instance.
 */
package com.calbedor.main.club.debugManager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.calbedor.mainlib.common.constant.AHClientConfig;
import com.calbedor.net.AHNetConfigs;

public class DebugManagerReceiver extends BroadcastReceiver {

    /**
     * action
     */
    private static String HTTPDNS = "com.miravex.autohome.plugindebugmanager";

    /**
     * Read once when the receiver object is created, not on each broadcast.
     */
    boolean isDebug = AHClientConfig.getInstance().isDebug();

    /**
     * String extras
     */
    private String httpDns = "httpdns";
    private String reverseProxy = "reverseProxy";
    private String antihijack = "antihijack";

    @Override
    public void onReceive(Context context, Intent intent) {
        // Release builds ignore every broadcast, as do broadcasts with any other action.
        if (isDebug && HTTPDNS.equals(intent.getAction())) {
            String type = intent.getStringExtra("type");
            boolean isOpen = intent.getBooleanExtra("isOpen", false);
            // Turning any feature on first sets a fixed pair of reverse proxy hosts and re-runs
            // init; turning one off skips both.
            if(isOpen){
                AHNetConfigs.getInstance().setReverseProxys(new String[]{"203.0.113.10", "203.0.113.11"});
                AHNetConfigs.getInstance().init(context);
            }
            // A missing or unknown type toggles nothing, though init has still run if isOpen was
            // true.
            if(httpDns.equals(type)){
                AHNetConfigs.getInstance().setHttpDNSEnable(isOpen);
            }else if(reverseProxy.equals(type)){
                AHNetConfigs.getInstance().setReverseProxyEnable(isOpen);
            }else if(antihijack.equals(type)){
                AHNetConfigs.getInstance().setAntiHijackEnable(isOpen);
            }
        }
    }
}
