package com.calbedor.webview.config;

/**
 * Stand-in for the host app's web view library: the cache settings of its web views.
 */
public class WebViewConfig {
    private boolean mCacheEnable;
    private Object mCacheFilter;
    private String mCachePath;

    public WebViewConfig setmCacheEnable(boolean enable) {
        mCacheEnable = enable;
        return this;
    }

    public WebViewConfig setmCacheFilter(Object filter) {
        mCacheFilter = filter;
        return this;
    }

    public WebViewConfig setmCachePath(String path) {
        mCachePath = path;
        return this;
    }

    public String getmCachePath() {
        return mCachePath;
    }
}
