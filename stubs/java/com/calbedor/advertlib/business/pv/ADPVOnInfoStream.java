package com.calbedor.advertlib.business.pv;

import android.util.SparseArray;

/**
 * Stand-in for the host app's ad page-view counter of a list: keeps the ads by position and
 * which of them lie in the visible range while the PV runs; nothing is reported (written from
 * this plug-in's callers).
 */
public class ADPVOnInfoStream {
    private String mTag;
    private boolean mBegun;
    private final SparseArray<Object> mAds = new SparseArray<Object>();
    private final SparseArray<Object> mSeen = new SparseArray<Object>();

    public ADPVOnInfoStream(String tag) {
        mTag = tag;
    }

    public void setTAG(String tag) {
        mTag = tag;
    }

    public void beginCurrentPV() {
        mBegun = true;
    }

    public void endCurrentPV() {
        mBegun = false;
        mSeen.clear();
    }

    public void clearAD() {
        mAds.clear();
    }

    public void putADEntity(int position, Object ad) {
        mAds.put(position, ad);
    }

    /** Items first to last (inclusive) are on screen. */
    public void pv(int first, int last) {
        if (!mBegun) {
            return;
        }
        for (int i = 0; i < mAds.size(); i++) {
            int position = mAds.keyAt(i);
            if (position >= first && position <= last) {
                mSeen.put(position, mAds.valueAt(i));
            }
        }
    }
}
