package com.calbedor.mainlib.business.ui.commonbrowser.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.calbedor.mainlib.common.view.AHErrorLayout;
import com.calbedor.mainlib.common.view.BaseFragment;

/**
 * Stand-in for the host app's browser fragment: a {@link CommonBrowserWebView} that loads the URL
 * set with {@link #setLoadUrl}, with an error layout over it (written from this plug-in's callers).
 */
public class CommonBrowserFragment extends BaseFragment {

    private String mLoadUrl;
    private Object mSecretImpl;
    private CommonBrowserWebView mWebView;

    public void setLoadUrl(String url) {
        mLoadUrl = url;
    }

    public void setSecretImpl(Object secretImpl) {
        mSecretImpl = secretImpl;
    }

    public CommonBrowserWebView getBrowserWebView() {
        return mWebView;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(inflater.getContext());
        mWebView = new CommonBrowserWebView(inflater.getContext());
        root.addView(mWebView);
        mErrorLayout = new AHErrorLayout(inflater.getContext());
        mErrorLayout.setVisibility(View.GONE);
        root.addView(mErrorLayout);
        if (mLoadUrl != null) {
            mWebView.loadUrl(mLoadUrl);
        }
        return root;
    }
}
