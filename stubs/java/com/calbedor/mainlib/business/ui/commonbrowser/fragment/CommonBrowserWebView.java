package com.calbedor.mainlib.business.ui.commonbrowser.fragment;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * Stand-in for the host app's browser WebView: a plain WebView; the URL it loads goes through
 * the same {@code club.api.server} redirect as the net replacement (written from this plug-in's
 * callers).
 */
public class CommonBrowserWebView extends WebView {

    public CommonBrowserWebView(Context context) {
        super(context);
    }

    public CommonBrowserWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void loadUrl(String url) {
        super.loadUrl(com.calbedor.net.core.AHBaseServant.redirect(url));
    }
}
