package com.calbedor.advertlib.common.util;

import android.content.Context;

import com.calbedor.mainlib.business.ui.commonbrowser.activity.CommBrowserActivity;

/**
 * Stand-in for the ad library's click handling: the link of a tapped ad (an autohome:// scheme or
 * a web address) is opened through the host's browser router, as a plain ACTION_VIEW intent.
 */
public class AdvertAHSchemaParser {
    public static void clickAction(Context context, String url) {
        CommBrowserActivity.invoke(context, url);
    }
}
