package com.calbedor.advertlib.common.util;

import android.webkit.WebView;

/**
 * Stand-in for the advert library's web view binding: there are no adverts here, so no advert
 * script is loaded (written from this plug-in's callers).
 */
public class AdvertWebViewBindMethod {
    public static void loadAdvertJs(WebView webView) {
    }
}
