package com.calbedor.mainlib.common.view;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.calbedor.net.core.AHBaseServant;
import com.calbedor.net.core.EDataFrom;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.net.datachecker.IDataChecker;
import com.calbedor.net.error.AHError;
import com.calbedor.webview.jsbridge.v2.AHJsBridgeWebViewClient;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the host app's base web view: a plain {@link WebView} that keeps the JS-bridge
 * methods bound by name, reports its vertical scroll to a listener, remembers the URL it shows and
 * the error layout asked for, and whose chrome client can show a full-screen (video) view in a
 * root layout (written from this plug-in's callers). As a web engine would, it tells its
 * {@link WebViewClient} that a load started and then finished (on the main looper, after the call);
 * a "javascript:" call loads no page. An http(s) URL is fetched through the net replacement with
 * the view's cookies and its HTML shown (loadDataWithBaseURL); a failed fetch is told to the client.
 */
public class AHBaseWebView extends WebView {
    private final Map<String, AHJsBridgeWebViewClient.Method> protocolMethods = new HashMap<String, AHJsBridgeWebViewClient.Method>();
    private WebViewScrollListener scrollListener;
    private WebChromeClient chromeClient;
    private WebViewClient viewClient;
    private String curUrl;
    private int errorLayoutType;
    private int fromType;

    public AHBaseWebView(Context context) {
        super(context);
    }

    public AHBaseWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AHBaseWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setWebViewClient(WebViewClient client) {
        super.setWebViewClient(client);
        this.viewClient = client;
    }

    @Override
    public void loadUrl(String url) {
        super.loadUrl(url);
        fetch(url);
    }

    @Override
    public void loadUrl(String url, Map<String, String> additionalHttpHeaders) {
        super.loadUrl(url, additionalHttpHeaders);
        fetch(url);
    }

    /** Fetches an http(s) page and shows it; any other URL is only told as loaded. */
    private void fetch(final String url) {
        if (url == null || !url.matches("(?i)https?://.*")) {
            pageLoaded(url);
            return;
        }
        final String cookie = CookieManager.getInstance().getCookie(url);
        new AHBaseServant<String>() {
            @Override
            public Map<String, String> getHeaders() {
                return cookie == null ? null : Collections.singletonMap("Cookie", cookie);
            }

            @Override
            public IDataChecker getDataChecker() {
                return null;
            }
        }.getData(url, new ResponseListener<String>() {
            @Override
            public void onReceiveData(String html, EDataFrom from, Object tag) {
                loadDataWithBaseURL(url, html, "text/html", "utf-8", null);
            }

            @Override
            public void onFailure(AHError error, Object tag) {
                if (viewClient != null) {
                    viewClient.onReceivedError(AHBaseWebView.this, WebViewClient.ERROR_CONNECT, error.errorMsg, url);
                }
                pageLoaded(url);
            }
        });
    }

    @Override
    public void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
        super.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
        pageLoaded(baseUrl == null ? "about:blank" : baseUrl);
    }

    @Override
    public void reload() {
        super.reload();
        pageLoaded(getUrl());
    }

    /** Tells the client that the page at url started loading, then that it finished. */
    private void pageLoaded(final String url) {
        if (url != null && url.startsWith("javascript:")) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                WebViewClient client = viewClient;
                if (client != null) {
                    client.onPageStarted(AHBaseWebView.this, url, null);
                    client.onPageFinished(AHBaseWebView.this, url);
                }
            }
        });
    }

    public void bindProtocolMethod(String name, AHJsBridgeWebViewClient.Method method) {
        protocolMethods.put(name, method);
    }

    /** The method bound under this name, or null. */
    public AHJsBridgeWebViewClient.Method getProtocolMethod(String name) {
        return protocolMethods.get(name);
    }

    public void setWebviewscrolllistener(WebViewScrollListener listener) {
        this.scrollListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollListener != null) {
            scrollListener.topDistance(t);
        }
    }

    public void setChromeClient(WebChromeClient client) {
        this.chromeClient = client;
        setWebChromeClient(client);
    }

    public boolean inCustomView() {
        return chromeClient instanceof MyWebViewChromeClient && ((MyWebViewChromeClient) chromeClient).inCustomView();
    }

    public void hideCustomView() {
        if (chromeClient instanceof MyWebViewChromeClient) {
            ((MyWebViewChromeClient) chromeClient).onHideCustomView();
        }
    }

    /** Where the page is shown from (a number of the host's). */
    public void setFromType(int fromType) {
        this.fromType = fromType;
    }

    public int getFromType() {
        return fromType;
    }

    public void setCurUrl(String url) {
        this.curUrl = url;
    }

    public String getCurUrl() {
        return curUrl;
    }

    public void setWebViewErrorLayout(int type) {
        this.errorLayoutType = type;
    }

    public int getWebViewErrorLayout() {
        return errorLayoutType;
    }

    /** Told how far the page is scrolled from its top. */
    public interface WebViewScrollListener {
        void topDistance(int distance);
    }

    /** Web view client of the host: keeps whether the last load failed. */
    public static class AHWebViewClient extends AHJsBridgeWebViewClient {
        protected boolean isError;
        protected Context mContext;
        protected WebView mWebView;

        public AHWebViewClient() {
        }

        public AHWebViewClient(Context context, WebView webView) {
            this.mContext = context;
            this.mWebView = webView;
        }

        /** Loads the page again. */
        protected void reloadData() {
            if (mWebView != null) {
                mWebView.reload();
            }
        }
    }

    /** Chrome client of the host: shows a page's full-screen view in the given root layout. */
    public static class MyWebViewChromeClient extends WebChromeClient {
        private final Activity activity;
        private final FrameLayout rootView;
        private View customView;
        private CustomViewCallback customViewCallback;

        public MyWebViewChromeClient(Activity activity, FrameLayout rootView) {
            this.activity = activity;
            this.rootView = rootView;
        }

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            if (customView != null || rootView == null) {
                if (callback != null) {
                    callback.onCustomViewHidden();
                }
                return;
            }
            customView = view;
            customViewCallback = callback;
            rootView.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            rootView.setVisibility(View.VISIBLE);
        }

        @Override
        public void onHideCustomView() {
            if (customView == null) {
                return;
            }
            rootView.removeView(customView);
            rootView.setVisibility(View.GONE);
            customView = null;
            if (customViewCallback != null) {
                customViewCallback.onCustomViewHidden();
                customViewCallback = null;
            }
        }

        public boolean inCustomView() {
            return customView != null;
        }
    }
}
