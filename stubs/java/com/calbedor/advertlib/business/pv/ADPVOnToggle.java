package com.calbedor.advertlib.business.pv;

/**
 * Stand-in for the host app's ad page-view counter of one ad place: a PV runs between begin and
 * end while the place is seen; here ads give no ad, so it only keeps that state (written from
 * this plug-in's callers).
 */
public class ADPVOnToggle {
    private final String mName;
    private boolean mBegun;
    private boolean mSeen;

    public ADPVOnToggle(String name) {
        mName = name;
    }

    public void beginCurrentPV() {
        mBegun = true;
    }

    public void endCurrentPV() {
        mBegun = false;
        mSeen = false;
    }

    /** Whether the ad place is on screen now. */
    public void pv(boolean seen) {
        mSeen = mBegun && seen;
    }
}
