package com.calbedor.advertlib.business.pv;

/**
 * Stand-in for the host app's ad page-view counter of a banner: a PV runs between begin and end
 * while the banner's top lies below the visible top; ads give no ad here, so it only keeps that
 * state (written from this plug-in's callers).
 */
public class ADPVOnAxes {
    private String mTag;
    private boolean mBegun;
    private boolean mSeen;
    private boolean mStable;
    private int mVisibleTop;
    private Object mData;

    public ADPVOnAxes(String tag) {
        mTag = tag;
    }

    public void setTAG(String tag) {
        mTag = tag;
    }

    public void initPVData(Object data) {
        mData = data;
    }

    public void beginCurrentPV() {
        mBegun = true;
    }

    public void endCurrentPV() {
        mBegun = false;
        mSeen = false;
    }

    public void forceEndPV() {
        mSeen = false;
    }

    public boolean isStableAxesVisibleTop() {
        return mStable;
    }

    public void setAxesVisibleTop(int top) {
        mStable = top == mVisibleTop && top != 0;
        mVisibleTop = top;
    }

    /** The banner's top on screen. */
    public void pv(int top) {
        mSeen = mBegun && mData != null && top >= mVisibleTop;
    }
}
