package com.calbedor.webview.jsbridge.v2;

import android.webkit.WebViewClient;

/**
 * Stand-in for the host app's JS-bridge web view client: the shapes of the protocol methods a page
 * may call ({@link Method}) and of the answer handed back to the page ({@link Callback}); the
 * methods themselves are kept by the web view (written from this plug-in's callers).
 */
public class AHJsBridgeWebViewClient extends WebViewClient {

    /** A native method the page calls by name. */
    public interface Method {
        void execute(Object param, Callback callback);
    }

    /** Hands a result back to the calling page. */
    public interface Callback {
        void execute(Object result);
    }
}
