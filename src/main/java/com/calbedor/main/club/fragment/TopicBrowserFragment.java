/*
 * Embeds a web page in a scrollable club layout. onCreate takes the "url" argument as the address
 * to load and installs CommBrowserActivity's SecretImpl. onActivityCreated replaces the error
 * layout's retry actions so they reload that same address. getScrollableView hands the WebView to
 * the ScrollableHelper container.
 */
package com.calbedor.main.club.fragment;

import android.os.Bundle;
import android.view.View;

import com.calbedor.ahcrashanalysis.tracer.VisitPathTracer;
import com.calbedor.main.club.view.scrolllayout.ScrollableHelper;
import com.calbedor.mainlib.business.ui.commonbrowser.activity.CommBrowserActivity;
import com.calbedor.mainlib.business.ui.commonbrowser.fragment.CommonBrowserFragment;
import com.calbedor.mainlib.common.view.AHErrorLayout;
import com.calbedor.mainlib.utils.NetUtil;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class TopicBrowserFragment extends CommonBrowserFragment implements ScrollableHelper.ScrollableContainer {

    // join point static part used by the woven aspect
    private static JoinPoint.StaticPart createStaticPart;

    /**
     * Kept so both retry actions reload the address that was passed in the arguments.
     */
    private String mUrl;

    static {
        initStaticParts();
    }

    /**
     * Runs once when the class loads, so createStaticPart exists before any onCreate builds a join
     * point from it.
     */
    private static void initStaticParts() {
        Factory factory = new Factory("TopicBrowserFragment.java", TopicBrowserFragment.class);
        createStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onCreate", "com.calbedor.main.club.fragment.TopicBrowserFragment",
                "android.os.Bundle", "savedInstanceState", "", "void"), 21);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        JoinPoint point = Factory.makeJP(createStaticPart, this, this, savedInstanceState);
        // The creation is recorded before the base onCreate runs, and the url is set only after
        // it.
        VisitPathTracer.aspectOf().onFragmentCreateBefore(point);
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            mUrl = arguments.getString("url");
            setLoadUrl(mUrl);
        }
        CommBrowserActivity.SecretImpl mSecretImpl = new CommBrowserActivity.SecretImpl();
        setSecretImpl(mSecretImpl);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        AHErrorLayout errorLayout = getErrorLayout();
        // The base class may provide no error layout, so the retry actions are installed only when
        // one exists.
        if (errorLayout != null) {
            errorLayout.setActionListener(new AHErrorLayout.LoadActionListener() {

                public void onFailStatusAction(View paramView) {
                    // If the network is still down, retry only resets the error type and keeps the
                    // layout showing; if it is up, the layout is hidden and the page reloads.
                    if (!NetUtil.CheckNetState()) {
                        mErrorLayout.setErrorType(1);
                    } else {
                        mErrorLayout.setVisibility(View.GONE);
                        getBrowserWebView().loadUrl(mUrl);
                    }
                }

                public void onNoDataStatusAction(View paramView) {
                    // The no-data action reloads without checking the network first.
                    mErrorLayout.setVisibility(View.GONE);
                    getBrowserWebView().loadUrl(mUrl);
                }
            });
        }
    }

    @Override
    public View getScrollableView() {
        return getBrowserWebView();
    }
}
