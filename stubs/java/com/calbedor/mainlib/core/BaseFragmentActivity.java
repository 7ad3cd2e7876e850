package com.calbedor.mainlib.core;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.calbedor.mainlib.business.analysis.UmsAnalytics;
import com.calbedor.mainlib.business.analysis.UmsParams;

import java.util.List;

/**
 * Stand-in for the host app's mainlib: the base of this plug-in's screens, a support
 * FragmentActivity told when the skin changes.
 * It also keeps the page-view (PV) label and parameters (a PV begins in onResume and ends in
 * onPause while PV is enabled, recorded by {@link UmsAnalytics}), asks an
 * {@link OnBackPressedListener} first on Back, closes with the animation its fields pick, and makes
 * fragments for "autohomefragment://" URIs named in the application's meta-data (URI to class
 * name); other plug-ins' fragments are not here, so those give null.
 */
public abstract class BaseFragmentActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /** Called when the day / night skin changes. */
    public void onSkinChangedFragmentActivity() {
    }

    /** The parameters of this page's page view. */
    protected UmsParams mBaseParams;
    /** 1: slide in from the right; 0: fade. */
    protected int activityAnimationStyle = 1;
    /** False: no closing animation. */
    protected boolean defaultAnimationEnable = true;
    /** Set by subclasses once their views exist. */
    protected boolean isViewCreated;
    private String mPvLabel;
    private boolean mPvEnabled = true;
    private boolean mPvBegun;
    private OnBackPressedListener mOnBackPressedListener;

    public void setPvLabel(String label) {
        mPvLabel = label;
    }

    public void setPvEnabled(boolean enabled) {
        mPvEnabled = enabled;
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

    /** Ends the running page view and begins one with these parameters. */
    public void endCurrentDataBeginPv(UmsParams params) {
        mBaseParams = params;
        endPv();
        beginPv(params);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        isViewCreated = true;
        getWindow().getDecorView().setBackgroundColor(getRootViewBackgroundColor());
        onCreateAnim();
    }

    /** The colour behind the page; white unless a subclass animates over what is under it. */
    protected int getRootViewBackgroundColor() {
        return Color.WHITE;
    }

    /** Plays the opening animation that the animation fields pick. */
    protected void onCreateAnim() {
        if (!defaultAnimationEnable) {
            overridePendingTransition(0, 0);
        } else if (activityAnimationStyle == 1) {
            overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.fade_out);
        } else {
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        beginPv(mBaseParams);
    }

    @Override
    protected void onPause() {
        super.onPause();
        endPv();
    }

    /** Asked first when Back is pressed; a true answer consumes the press. */
    public void setOnBackPressedListener(OnBackPressedListener listener) {
        mOnBackPressedListener = listener;
    }

    @Override
    public void onBackPressed() {
        if (mOnBackPressedListener != null && mOnBackPressedListener.onBackPressed()) {
            return;
        }
        super.onBackPressed();
    }

    /** Package names of other plug-ins this screen uses; all are present here, so nothing is loaded. */
    protected List<String> onAddPlugins() {
        return null;
    }

    /**
     * A fragment for an "autohomefragment://" URI: the application's meta-data maps the URI to a
     * Fragment class name; null when none is named or it can't be made.
     */
    public Fragment createFragment(String uri, Bundle args) {
        try {
            ApplicationInfo info = getPackageManager().getApplicationInfo(getPackageName(),
                    PackageManager.GET_META_DATA);
            String className = info.metaData == null || uri == null ? null : info.metaData.getString(uri);
            if (className == null) {
                return null;
            }
            Fragment fragment = (Fragment) Class.forName(className).newInstance();
            if (args != null) {
                fragment.setArguments(args);
            }
            return fragment;
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public void finish() {
        super.finish();
        if (!defaultAnimationEnable) {
            overridePendingTransition(0, 0);
        } else if (activityAnimationStyle == 1) {
            overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
        } else {
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }
    }
}
