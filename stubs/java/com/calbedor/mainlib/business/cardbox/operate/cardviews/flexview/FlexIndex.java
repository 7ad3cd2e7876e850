package com.calbedor.mainlib.business.cardbox.operate.cardviews.flexview;

/**
 * Stand-in for the host app's cell address in an operate card: the card's index and the cell's
 * index in it (written from this plug-in's callers).
 */
public class FlexIndex {
    private final int mPIndex;
    private final int mCIndex;

    public FlexIndex(int pIndex, int cIndex) {
        mPIndex = pIndex;
        mCIndex = cIndex;
    }

    public int getCIndex() {
        return mCIndex;
    }
}
