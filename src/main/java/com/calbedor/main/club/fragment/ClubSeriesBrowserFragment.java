/*
 * Shows a web page inside a scrollable tab. onCreate reads the url from the arguments only when
 * isFromClubSeries is true, onCreateView inflates the layout and loads that url, and onRefresh
 * reloads it. onCreate reports to VisitPathTracer before anything else. The body of onCreateView
 * runs inside AHUIInjector's around advice through AjcClosure1. The web view is returned as the
 * scrollable view.
 */
package com.calbedor.main.club.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calbedor.ahcrashanalysis.tracer.VisitPathTracer;
import com.calbedor.main.club.R;
import com.calbedor.mainlib.business.ui.commonbrowser.fragment.CommonBrowserWebView;
import com.calbedor.mainlib.business.view.scrolllayout.BaseScrollFragment;
import com.calbedor.uianalysis.AHUIInjector;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.reflect.Factory;

/**
 * 车系车版列表
 */
public class ClubSeriesBrowserFragment extends BaseScrollFragment {

    /**
     * Join point descriptions for onCreate and onCreateView, set once by the static initializer.
     */
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    private static JoinPoint.StaticPart ajc$tjp_1 = null;
    private boolean mIsFromClubSeries; //标识是否 来自车系车版
    private String mUrl = "";

    private CommonBrowserWebView mWebView;

    static {
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("ClubSeriesBrowserFragment.java", ClubSeriesBrowserFragment.class);
        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onCreate", "com.calbedor.main.club.fragment.ClubSeriesBrowserFragment",
                "android.os.Bundle", "savedInstanceState", "", "void"), 25);
        ajc$tjp_1 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onCreateView", "com.calbedor.main.club.fragment.ClubSeriesBrowserFragment",
                "android.view.LayoutInflater:android.view.ViewGroup:android.os.Bundle",
                "inflater:container:savedInstanceState", "", "android.view.View"), 37);
    }

    public void onSkinChangedFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this, savedInstanceState);
        // The tracer is told about the creation before the superclass onCreate runs.
        VisitPathTracer.aspectOf().onFragmentCreateBefore(point);
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            mIsFromClubSeries = bundle.getBoolean("isFromClubSeries");
            // The url is read only for the club-series case; otherwise mUrl stays empty and no
            // page loads.
            if (mIsFromClubSeries) {
                mUrl = bundle.getString("url");
            }
        }

    }

    /**
     * Real body of onCreateView. It relies on mUrl set in onCreate, which the fragment lifecycle
     * calls first.
     */
    static final View onCreateView_aroundBody0(ClubSeriesBrowserFragment fragment, LayoutInflater inflater,
            ViewGroup container, Bundle savedInstanceState, JoinPoint point) {
        View view = inflater.inflate(R.layout.club_series_browser_fragment, null);
        fragment.mWebView = (CommonBrowserWebView) view.findViewById(R.id.club_series_browser_webview);
        // An empty url or a missing web view skips loading, leaving a blank view.
        if (!TextUtils.isEmpty(fragment.mUrl) && fragment.mWebView != null){
            fragment.mWebView.loadUrl(fragment.mUrl);
        }
        return view;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The state order must match what AjcClosure1 unpacks.
        JoinPoint point = Factory.makeJP(ajc$tjp_1, this, this, new Object[]{inflater, container, savedInstanceState});
        AHUIInjector injector = AHUIInjector.aspectOf();
        Object[] state = {this, inflater, container, savedInstanceState, point};
        return injector.aroundAllFragmentCreateView(new AjcClosure1(state)
                .linkClosureAndJoinPoint(69648));
    }

    @Override
    public View getScrollableView() {
        // Null until onCreateView has run.
        return mWebView;
    }

    public void onRefresh() {
        super.onRefresh();
        // Reloads only in the club-series case, the same case in which a url was loaded.
        if(mWebView != null && mIsFromClubSeries)
            mWebView.reload();
    }

    /**
     * Unpacks the state in the order onCreateView packed it, then calls the real body; args is not
     * used.
     */
    static class AjcClosure1 extends AroundClosure {
        public AjcClosure1(Object[] state) {
            super(state);
        }

        public Object run(Object[] args) {
            Object[] state = this.state;
            ClubSeriesBrowserFragment fragment = (ClubSeriesBrowserFragment)state[0];
            LayoutInflater inflater = (LayoutInflater)state[1];
            ViewGroup container = (ViewGroup)state[2];
            Bundle savedInstanceState = (Bundle)state[3];
            return ClubSeriesBrowserFragment.onCreateView_aroundBody0(fragment, inflater, container, savedInstanceState, (JoinPoint)state[4]);
        }
    }
}
