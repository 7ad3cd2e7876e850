package com.calbedor.mainlib.core;

import android.support.v4.app.FragmentActivity;

import com.calbedor.mainlib.business.analysis.UmsAnalytics;
import com.calbedor.mainlib.business.analysis.UmsParams;

/**
 * Stand-in for the host app's mainlib: a base screen (support FragmentActivity) of the older
 * pages. It keeps the page-view (PV) label and parameters: when PV is enabled a PV begins in
 * onResume and ends in onPause, recorded by {@link UmsAnalytics}; activityAnimationStyle picks the
 * open / close animation (written from this plug-in's callers).
 */
public class BaseActivity extends FragmentActivity {
    /** 1: slide in from the right; 0: fade. */
    protected int activityAnimationStyle = 1;
    /** The parameters of this page's page view. */
    protected UmsParams mPvParams;
    private String mPvLabel;
    private boolean mPvEnabled;
    private boolean mPvBegun;

    /** Called when the day / night skin changes. */
    public void onSkinChangedActivity() {
    }

    public void setPvLabel(String label) {
        mPvLabel = label;
    }

    public void setPvEnabled(boolean enabled) {
        mPvEnabled = enabled;
    }

    /** The parameters a new page view of this page begins with. */
    public UmsParams createPvEntity() {
        return new UmsParams();
    }

    /** Ends the running page view and begins the next one with these parameters. */
    public void endLastedBeginNext(UmsParams params) {
        mPvParams = params;
        endPv();
        beginPv(params);
    }

    private void beginPv(UmsParams params) {
        if (mPvEnabled && mPvLabel != null && !mPvBegun) {
            mPvBegun = true;
            UmsAnalytics.pvBegin(mPvLabel, params);
        }
    }

    private void endPv() {
        if (mPvBegun) {
            mPvBegun = false;
            UmsAnalytics.pvEnd(mPvLabel);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        beginPv(mPvParams != null ? mPvParams : createPvEntity());
    }

    @Override
    protected void onPause() {
        super.onPause();
        endPv();
    }

    @Override
    public void finish() {
        super.finish();
        if (activityAnimationStyle == 1) {
            overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
        } else {
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }
    }
}
