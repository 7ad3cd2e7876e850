package com.calbedor.mainlib.common.view;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.View;

import com.calbedor.mainlib.business.analysis.UmsAnalytics;
import com.calbedor.mainlib.business.analysis.UmsParams;
import com.calbedor.mainlib.common.net.ApiException;

/**
 * Stand-in for the host app's mainlib: the base of this plug-in's fragments, a support Fragment
 * told when the skin changes. It keeps the page-view (PV) label and parameters of the fragment:
 * a PV begins while the fragment is resumed and shown (or when asked) and ends when it pauses;
 * PVs are recorded by {@link UmsAnalytics}. With {@link #openThread} set, {@link #loadData()} runs
 * on a background thread once the view exists and {@link #fillUI()} follows on the main thread;
 * meanwhile {@link #getErrorLayout()} shows loading, and a failure (ApiException) shows its
 * failed state. A message sent to {@link #_handler} shows the error-layout state of that number
 * (written from this plug-in's callers).
 */
public class BaseFragment extends Fragment {
    /** The parameters of this fragment's page view. */
    protected UmsParams mPvParams;
    /** The layout that shows loading / failed / no-data states, when the fragment keeps one here. */
    protected AHErrorLayout mErrorLayout;
    /** Whether loadData() runs on a background thread after the view is created. */
    protected boolean openThread;
    /** True between onViewCreated and onDestroyView. */
    protected boolean isViewCreated;
    /** Whether the refresh running now was started by the page itself (not by the user). */
    protected boolean isAutoRefreshPv;
    /** Main-thread handler: a message shows the error-layout state of its number; 0 fills the UI. */
    protected final Handler _handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            onBaseMessage(msg);
        }
    };
    private static final int MSG_DATA_LOADED = 0;
    private static final int MSG_LOAD_FAILED = 1;
    private static final int MSG_LOADING = 4;
    private String mPvLabel;
    private boolean mPvEnabled = true;
    private boolean mPvBegun;
    private boolean mIsExistViewPage;
    private boolean mADEnabled;

    /** Called when the day / night skin changes. */
    public void onSkinChangedFragment() {
    }

    /** Tells the fragment it is a page of a ViewPager, so it is shown only while selected. */
    public void setIsExistViewPage(boolean isExistViewPage) {
        mIsExistViewPage = isExistViewPage;
    }

    /** Lets the fragment show ads (ads here give no ad). */
    public void setADEnabled() {
        mADEnabled = true;
    }

    public void setPvLabel(String label) {
        mPvLabel = label;
    }

    public void setPvEnabled(boolean enabled) {
        mPvEnabled = enabled;
        if (!enabled) {
            endPv();
        }
    }

    public Handler getHander() {
        return _handler;
    }

    /** The layout that shows loading / failed / no-data states: {@link #mErrorLayout} by default. */
    protected AHErrorLayout getErrorLayout() {
        return mErrorLayout;
    }

    /** Reads the fragment's data; run on a background thread when {@link #openThread} is set. */
    public void loadData() throws ApiException {
    }

    /** Shows the data read by {@link #loadData()}; run on the main thread. */
    public void fillUI() {
    }

    /** Fills the views that don't wait for data; run once the view exists. */
    public void fillStaticUIData() {
    }

    public boolean isMenuVisable() {
        return isMenuVisible();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        isViewCreated = true;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        fillStaticUIData();
        if (openThread) {
            _handler.sendEmptyMessage(MSG_LOADING);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        loadData();
                        _handler.sendEmptyMessage(MSG_DATA_LOADED);
                    } catch (Exception e) {
                        _handler.sendEmptyMessage(MSG_LOAD_FAILED);
                    }
                }
            }, "BaseFragment-loadData").start();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        isViewCreated = false;
    }

    private void onBaseMessage(Message msg) {
        if (getActivity() == null || !isAdded()) {
            return;
        }
        AHErrorLayout errorLayout = getErrorLayout();
        if (msg.what == MSG_DATA_LOADED) {
            if (errorLayout != null) {
                errorLayout.setVisibility(View.GONE);
            }
            fillUI();
        } else if (errorLayout != null) {
            errorLayout.setErrorType(msg.what);
            errorLayout.setVisibility(View.VISIBLE);
        }
    }

    /** Shows the failed (network error) state of the error layout, when the fragment keeps one. */
    public void showException() {
        AHErrorLayout errorLayout = getErrorLayout();
        if (errorLayout != null) {
            errorLayout.setErrorType(1);
            errorLayout.setVisibility(View.VISIBLE);
        }
    }

    /** Ends the running page view and begins one with these parameters. */
    public void endCurrentDataBeginPv(UmsParams params) {
        mPvParams = params;
        endPv();
        beginPv(params);
    }

    /** Ends the running page view and begins one with these parameters, if the page is shown. */
    public void addPvForMenuVisible(UmsParams params) {
        mPvParams = params;
        if (isResumed() && (!mIsExistViewPage || isMenuVisible())) {
            endPv();
            beginPv(params);
        }
    }

    public void beginPv(UmsParams params) {
        if (mPvEnabled && mPvLabel != null && !mPvBegun) {
            mPvBegun = true;
            UmsAnalytics.pvBegin(mPvLabel, params);
        }
    }

    public void endPv() {
        if (mPvBegun) {
            mPvBegun = false;
            UmsAnalytics.pvEnd(mPvLabel);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!mIsExistViewPage || isMenuVisible()) {
            beginPv(mPvParams);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        endPv();
    }
}
