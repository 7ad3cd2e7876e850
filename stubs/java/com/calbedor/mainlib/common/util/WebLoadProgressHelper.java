package com.calbedor.mainlib.common.util;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;

import com.calbedor.mainlib.common.view.WebLoadProgressBar;

/**
 * Stand-in for the host app's web load progress helper: shows the bar while a page loads, moves it
 * with the load progress and hides it when the page finished; each step answers its callback with
 * whether the load was ended by an error (written from this plug-in's callers).
 */
public class WebLoadProgressHelper {
    private final WebLoadProgressBar progressBar;
    private boolean error;

    public WebLoadProgressHelper(Activity activity, WebView webView, WebLoadProgressBar progressBar) {
        this.progressBar = progressBar;
    }

    public void onProgressChanged(int progress) {
        if (progressBar != null) {
            progressBar.setProgress(progress);
        }
    }

    public void onPageStarted(boolean reload, Callback callback) {
        error = false;
        if (progressBar != null) {
            progressBar.setProgress(0);
            progressBar.setVisibility(View.VISIBLE);
        }
        if (callback != null) {
            callback.onCallback(false);
        }
    }

    public void onPageFinished(Callback callback) {
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
        if (callback != null) {
            callback.onCallback(error);
        }
    }

    public void onReceivedError() {
        error = true;
    }

    public void onDestory() {
    }

    /** Told when a load step is done; initiativeFinish is true when an error ended the load. */
    public interface Callback {
        void onCallback(boolean initiativeFinish);
    }
}
